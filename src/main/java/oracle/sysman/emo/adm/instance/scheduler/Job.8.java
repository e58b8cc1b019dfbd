package oracle.sysman.emo.adm.instance.scheduler;

import java.util.ResourceBundle;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * Job-level SQL builders that each emit one dbms_scheduler call as text, with a leading space pair
 * and trailing "; ", so the pieces can be concatenated into one block.
 */
public class Job extends SchemaObject
{
  
  private ResourceBundle getBundle(String className)
  {
  	ResourceBundle rb = ResourceBundle.getBundle(className, getLocale());
  	return rb;
  }

  // create a list of command strings for creating new arguments, resetting 
  // arguments not needed and modifying arguments 
  public StringBuffer getNewArgEditSQLs()
  {
  	StringBuffer strbuf = new StringBuffer();
  	DictionaryData origData, curData;
  	String oname, opos, oval, ousedef;
  	String cname, cpos, cval, cusedef;
    String same;
  	boolean found, needSet, needReset;
    String jName = BeanUtils.addQuotes(getSchemaName()) + "." + BeanUtils.addQuotes(getName());
  	
    JobAttributes  current  = (JobAttributes) getCurrentAttributes();
    JobAttributes  original = (JobAttributes) getOriginalAttributes();
  	GenDataObjectList  origlist = original.m_progArgList;
  	GenDataObjectList  curlist = current.m_progArgList;
  	int osize = origlist.getMax();
  	int csize = curlist.getMax();
    boolean isprog = "1".equals(this.getCmdType());

    // Set when at least one reset was emitted, so number_of_arguments is rewritten to 0 even when
    // the current list is empty.
    needReset = false; 
    // reset arguments not needed based on 2 loops, outer loop is original list
    // inner loop is current list
  	for ( int l = 0; l < osize; l++)
  	{
  		origData = (DictionaryData)origlist.getActualItem(l);
  		oname = (String)origData.selectValue(null, "name");
  		opos = (String)origData.selectValue(null, "order");
  		oval = (String)origData.selectValue(null, "argVal");
    	ousedef = (String)origData.selectValue(null, "use_default");
    		
  		found = false;
      boolean same_exists = false;
  		for (int j = 0; j < csize; j++)
  		{
  		  curData = (DictionaryData)curlist.getActualItem(j);
  		  cname = (String)curData.selectValue(null, "name");
  		  cpos = (String)curData.selectValue(null, "order");
  		  cval = (String)curData.selectValue(null, "argVal");
    	  cusedef = (String)curData.selectValue(null, "use_default");
  		  // Originals with a position are matched by position first; the name check below runs
  		  // only if no position match broke out of this iteration.
  		  if ((opos != null) && (!opos.equals("")))
  		  {
  		  	if (opos.equals(cpos))
          {
  		  		found = true;
            // values differ: leave it unmarked so that it is set again
            if ((!isprog || !"TRUE".equals(ousedef) || !ousedef.equals(cusedef)) && cval != oval && (cval == null || !cval.equals(oval)) && (oval == null || !oval.equals(cval) ))
              break;

            // A program argument that switches from an explicit value to the default is left
            // unmarked, so the original gets reset. getArgValSQL then emits nothing for the
            // current entry.
            if (!isprog || !"FALSE".equals(ousedef) || !"TRUE".equals(cusedef))
            { // this argument already exists, so mark it as the same in the current
              // list so that we don't process it in some other section of this method
              // and set an "s" for same in the current list for it's position.
              curData.put("state", "s");
              same_exists = true;
            }
  		  	  break;
  		  	}
      	}
        // no position match: try to match by name
        if ((oname != null) && (!oname.equals("")))
        {
        	if (oname.equals(cname))
        	{
  		  		found = true;
            if ((!isprog || !"TRUE".equals(ousedef) || !ousedef.equals(cusedef)) && cval != oval && (cval == null || !cval.equals(oval)) && (oval == null || !oval.equals(cval)))
              break;

            if (!isprog || !"FALSE".equals(ousedef) || !"TRUE".equals(cusedef))
            {
              // this argument already exists, so mark it as the same in the current
              // list so that we don't process it in some other section of this method
              // and set an "s" for same in the current list for it's position.
              curData.put("state", "s");
              same_exists = true;
            }
  		  	break;
		    }
      }
  		}	 // end for inner loop
        
      // Equivalent to !same_exists. It also covers originals with no counterpart in the current
      // list.
      if (!found || (found && !same_exists))
      {
        // Position wins over name when both are present, matching the order of the lookup above.
        if ((opos != null) && (!opos.equals("")))  
        {
  	      // An original using the program default never had a value set, so there is nothing to
  	      // reset.
  	      if (!"TRUE".equals(ousedef)) 
  	      {
  	        strbuf.append("  sys.dbms_scheduler.reset_job_argument_value( job_name => '" );
  	        strbuf.append(jName);
  	  			strbuf.append("', argument_position => ");
  	  			strbuf.append(toSQLNumber(opos));
  	  			strbuf.append("); ");
            needReset = true;
  	      }
        }
        else if ((oname != null) && (!oname.equals("")))
        {
          if (!"TRUE".equals(ousedef)) 
          {
  	        strbuf.append("  sys.dbms_scheduler.reset_job_argument_value( job_name => '" );
  	        strbuf.append(jName);
  	  			strbuf.append("', argument_name => '");
  	  			strbuf.append(escapeSQLString(oname));
  	  			strbuf.append("'); ");
            needReset = true;
          }
        }
      }

  	}	// end for outer loop

    needSet = false; // current arguments
  	// A single current entry without state "s" is enough to require number_of_arguments to be set.
  	for (int j = 0; j < csize; j++)
  	{
  	  curData = (DictionaryData)curlist.getActualItem(j);
      same = (String)curData.selectValue(null, "state");
      if (same == null)
      {
        needSet = true;
        break;
      }
    }

    // number_of_arguments is only written when the current program type is not "1"; csize + ""
    // turns 3 into the literal 3.
    if (!("1".equals(current.m_programType))) 
    {
      if (csize > 0)
      {
        if (needSet)
          strbuf.append(getEAttrSQLVal(jName, "number_of_arguments", csize + ""));
  	  } else
      {
        // The list is now empty; 0 is written only if something was reset or the job previously
        // ran a type "1" program.
        if (needReset || "1".equals(original.m_programType))  
          strbuf.append(getEAttrSQLVal(jName, "number_of_arguments", "0"));
      }
    }
   
    // now set the current arguments that need to be
    for (int j = 0; j < csize; j++)
    {
      curData = (DictionaryData)curlist.getActualItem(j);
      same = (String)curData.selectValue(null, "state");
      if (same == null)
      {
  			strbuf.append(getArgValSQL(curData));
      }
    }
      
	 return strbuf;
  }
  
  // create argument with this value
  public String getArgValSQL(DictionaryData data)
  {
    String jName = BeanUtils.addQuotes(getSchemaName()) + "." + BeanUtils.addQuotes(getName());
    String bindings1 = null;
    String bindings2 = null;
  	boolean ispos = true;
    
    String name = (String)data.selectValue(null, "name");
    String pos = (String)data.selectValue(null, "order");
    String val = (String)data.selectValue(null, "argVal");

    // Only for program type "1" is the name preferred over the position; otherwise the position is
    // always used.
    if ("1".equals(getProgramType())) 
    {
      String useDefault = (String)data.selectValue(null, "use_default");
      // program default value is used, nothing to set
      if ("TRUE".equals(useDefault))
        return "";

      if ((name != null) && !name.equals(""))
      {
        ispos = false;
        bindings1 = name;
      }
      else
        bindings1 = pos;
    } else
    {
      bindings1 = pos;
    }

    if (ispos)
    {
      if ((pos == null) || pos.equals(""))
        return "";
    } else
    {
      if ((name == null) || name.equals(""))
        return "";
    }

    if (val == null)
      return "";

    // escape quotes so the value stays inside its SQL string literal
    bindings2 = val.replace("'", "''");
    if (ispos)
    {
      return "  sys.dbms_scheduler.set_job_argument_value( job_name => '" + jName + "', " + 
       "argument_position => " + toSQLNumber(bindings1) + ", argument_value => '" + bindings2 + "'); "; 
    } else
    {
      return "  sys.dbms_scheduler.set_job_argument_value( job_name => '" + jName + "', " + 
       "argument_name => '" + escapeSQLString(bindings1) + "', argument_value => '" + bindings2 + "'); "; 
    }
  }

  // argument positions are numeric literals in the generated block
  private String toSQLNumber(String val)
  {
    // Throws NumberFormatException for non-numeric text; " 2 " becomes "2", so only digits reach
    // the SQL.
    return String.valueOf(Integer.parseInt(val.trim()));
  }

  // double quotes so the text stays inside its SQL string literal
  private String escapeSQLString(String val)
  {
    return val.replace("'", "''");
  }

  // concatenate the constants for existing raise on flags 
  private String getRaiseEventsSQL(JobAttributes attr)
  {
    StringBuffer sb = new StringBuffer();
    boolean isfirst = true;

    // Job Started
    if ("TRUE".equals(attr.m_job_started))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_started");
    }
    // Succeeded
    if ("TRUE".equals(attr.m_job_succeeded))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_succeeded");
    }
    // Job Failed
    if ("TRUE".equals(attr.m_job_failed))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_failed");
    }
    // Job Broken
    if ("TRUE".equals(attr.m_job_broken))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_broken");
    }
    // Completed
    if ("TRUE".equals(attr.m_job_completed))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_completed");
    }
    // Stopped
    if ("TRUE".equals(attr.m_job_stopped))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_stopped");
    }
    // Schedule Limit Reached
    if ("TRUE".equals(attr.m_job_sch_lim_reached))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_sch_lim_reached");
    }
    // Disabled
    if ("TRUE".equals(attr.m_job_disabled))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_disabled");
    }
    // Chain Stalled
    if ("TRUE".equals(attr.m_job_chain_stalled))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_chain_stalled");
    }
    return sb.toString();
  }

  /**
   * val is inserted without quoting, so callers pass a ready SQL literal such as 0 or a quoted
   * string.
   */
  private String getEAttrSQLVal(String jobName, String attrName, String val)
  {
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.set_attribute(name =>'");
  	strBuf.append(jobName);
  	strBuf.append("', attribute=>'");
  	strBuf.append(attrName);
  	strBuf.append("', value=>");
  	strBuf.append(val);
  	strBuf.append("); ");
  	
  	return strBuf.toString(); 
  }

  /**
   * Emits bind placeholders the caller must fill: one for numVal 1, two (value, value2) for numVal
   * 2.
   */
  private String getEAttrSQL(String jobName, String attrName, int numVal)
  {                                                                  
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.set_attribute(name =>'");
  	strBuf.append(jobName);
  	strBuf.append("', attribute=>'");
  	strBuf.append(attrName);
  	strBuf.append("', value=> ?");
  	if (numVal == 1)
  		strBuf.append("); ");
  	else if (numVal == 2)
  		strBuf.append(",value2=> ?); ");

  	return strBuf.toString(); 
  }

  /**
   * Clears the attribute instead of setting a value.
   */
  private String getEAttrNullSQL(String jobName, String attrName)
  {
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.set_attribute_null(name=>'");
  	strBuf.append(jobName);
  	strBuf.append("',  attribute=>'");
  	strBuf.append(attrName);
  	strBuf.append("'); ");
  	
  	return strBuf.toString(); 
  }

  /**
   * ena chooses between enable and disable for the given quoted job name.
   */
  private String enaDisableJob(String jobName, boolean ena)
  {
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.");
    if (ena) 
      strBuf.append("enable('");
    else
      strBuf.append("disable('");
  	strBuf.append(jobName);
  	strBuf.append("'); ");
  	
  	return strBuf.toString(); 
  }

}
