/*
 * Builds the text of sys.dbms_scheduler calls that define the steps of one scheduler chain,
 * without a BEGIN/END wrapper. getCreateSQL emits a define call and two alter_chain calls for
 * every step in the current attribute list. getEditSQL compares current steps with the original
 * steps by step name: it re-emits the full call set for new or changed steps and a drop_chain_step
 * call for each original step that is gone. Both name the chain as the parent Chain's quoted
 * schema and name joined by a dot.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

import org.apache.log4j.Category;

public class ChainStepsSQLGenerator extends DBObjectSQLGenerator
{
  /**
   * Shared by both builders to log the finished text at debug level.
   */
  private static Category logger = Category.getInstance(
            "oracle.sysman.emo.adm.instance.scheduler");
  		
  public Vector getDropSQLs(DBObject obj)
  {
    return null;
  }


   public String getCreateSQL(BaseAdminObject base)
  {
    StringBuffer strbuf=new StringBuffer();
    ChainSteps obj =(ChainSteps) base;    
    Chain parent=(Chain)obj.getParentAdminObject();   
    // Built once and reused verbatim in every call, so each step targets the same parent chain.
    String chainName=BeanUtils.addQuotes(parent.getSchemaName())+"."+BeanUtils.addQuotes(parent.getName());
   
    ChainStepsAttributes attrs=(ChainStepsAttributes)obj.getCurrentAttributes();
    List ats=attrs.getStepList();
    int size=ats.size();
    // Steps are emitted in list order, and each adds three calls unless skipped for a blank name.
    for (int i=0;i<size;i++) 
    {
       ChainStepAttributes at=(ChainStepAttributes)ats.get(i);
       appendStepCreateSQL(strbuf,at,chainName);
    }          
    logger.debug("string is "+strbuf.toString());  
    return strbuf.toString();
  }
  
  /**
   * Appends a define call followed by pause and skip alter_chain calls for one step; the step name
   * and object name are checked with validateSimpleSQLName before being passed through addQuotes.
   */
  private void appendStepCreateSQL(StringBuffer strbuf, ChainStepAttributes chainStepAttr,String chainName)
  {    
    String stepName=chainStepAttr.getChainStepName();
    String programName=chainStepAttr.getObjectName();
    String type=chainStepAttr.getType();
    // A step with no name or no program/event-schedule name is skipped silently, so it adds
    // nothing to the output.
    if (  stepName==null || stepName.equals("") 
          ||
          programName==null || programName.equals("")
        )
     return;
    
    validateSimpleSQLName(stepName);   
    stepName=BeanUtils.addQuotes(stepName);    
    String schemaPrefix="";
    // The schema prefix is added only when the object schema is non-blank after trimming; for
    // example, schema "HR" and object "P1" give the quoted HR, a dot, then the quoted P1.
    if ((chainStepAttr.getObjectSchema()!=null)
       && (chainStepAttr.getObjectSchema().trim().length()) > 0)
    {
       validateSimpleSQLName(chainStepAttr.getObjectSchema());
       schemaPrefix=BeanUtils.addQuotes(chainStepAttr.getObjectSchema())+".";
    }   
    validateSimpleSQLName(programName);    
    programName=schemaPrefix+BeanUtils.addQuotes(programName);
    // Only the exact type "EVENT_SCHEDULE" makes an event step; any other value, including null,
    // defines a program step.
    if ("EVENT_SCHEDULE".equals(type))
    {
      strbuf.append("  sys.dbms_scheduler.define_chain_event_step( \n");
      strbuf.append("     chain_name => '"+chainName+"',\n");
      strbuf.append("     step_name => '"+stepName+"',\n");
      strbuf.append("     event_schedule_name => '"+programName+"');\n");
    }
    else
    {
      strbuf.append("  sys.dbms_scheduler.define_chain_step( \n");
      strbuf.append("     chain_name => '"+chainName+"',\n");
      strbuf.append("     step_name => '"+stepName+"',\n");
      strbuf.append("     program_name => '"+programName+"');\n");
    }
    
    strbuf.append("  sys.dbms_scheduler.alter_chain( \n");
    strbuf.append("     chain_name => '"+chainName+"',\n");
    strbuf.append("     step_name => '"+stepName+"',\n");
    strbuf.append("     attribute => 'pause',\n");
    // Pause and skip values are inserted unquoted, so they must already be valid PL/SQL literals.
    strbuf.append("     value => "+chainStepAttr.getPause()+");\n");
    
    strbuf.append("  sys.dbms_scheduler.alter_chain( \n");
    strbuf.append("     chain_name => '"+chainName+"',\n");
    strbuf.append("     step_name => '"+stepName+"',\n");
    strbuf.append("     attribute => 'skip',\n");
    strbuf.append("     value => "+chainStepAttr.getSkip()+");\n");    
  }
  
  /**
   * Drops one step by name and skips null or empty names; chainName is expected already quoted.
   */
  private void appendStepDropSQL(StringBuffer strbuf, String stepName,String chainName)
  {
    if (  stepName==null || stepName.equals("") )
     return;
    
    validateSimpleSQLName(stepName);
    stepName=BeanUtils.addQuotes(stepName);    
       
    strbuf.append("  sys.dbms_scheduler.drop_chain_step( \n");
    strbuf.append("     chain_name => '"+chainName+"',\n");
    strbuf.append("     step_name => '"+stepName+"');\n");
  }
   
  public String getEditSQL(BaseAdminObject base)
  {
    StringBuffer strbuf=new StringBuffer(); 
    ChainSteps obj =(ChainSteps) base;  
    Chain parent=(Chain)obj.getParentAdminObject();
    String chainName=BeanUtils.addQuotes(parent.getSchemaName())+"."+BeanUtils.addQuotes(parent.getName());    
    ChainStepsAttributes attrs=(ChainStepsAttributes)obj.getCurrentAttributes();
    ChainStepsAttributes oattrs=(ChainStepsAttributes)obj.getOriginalAttributes();
    
    // Maps each original step name to its attributes; if two original steps share a name, the
    // later one wins.
    HashMap childrenMap=new HashMap();
    List stepsOrig=oattrs.getStepList();
    Iterator origIter=stepsOrig.iterator();
    while (origIter.hasNext())
    {
      ChainStepAttributes o=(ChainStepAttributes)origIter.next();
      childrenMap.put(o.getChainStepName(),o);      
    }
    
    List stepsCurr=attrs.getStepList();
    Iterator currIter=stepsCurr.iterator();
    while (currIter.hasNext())
    {
      ChainStepAttributes current=(ChainStepAttributes)currIter.next();
      String name=current.getChainStepName();
      
      Object o=childrenMap.get(name);
      if (o==null)
      {
        //newly created
        appendStepCreateSQL(strbuf,current,chainName);
      }
      else
      {
        ChainStepAttributes original=(ChainStepAttributes)o;
        // Change detection depends on ChainStepAttributes.equals, and a changed step gets the same
        // define, pause and skip calls as a new one.
        if (!current.equals(original))
        {
          appendStepCreateSQL(strbuf,current,chainName);
        }
        // Removing matched names leaves in the map exactly the original steps that no longer
        // exist.
        childrenMap.remove(name);
      }
    }
    // Drop calls follow HashMap iteration order, which is unspecified, and they come after all
    // define and alter calls.
    Iterator removeIter=childrenMap.keySet().iterator();    
    while (removeIter.hasNext())
    {
      String key=(String)removeIter.next();
      appendStepDropSQL(strbuf,key,chainName);
    }
     
    logger.debug("editsql string is "+strbuf.toString());  
    return strbuf.toString(); 
  }
  


}
