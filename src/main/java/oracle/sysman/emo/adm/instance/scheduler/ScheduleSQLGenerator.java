/*
 * Builds PL/SQL anonymous blocks that create or alter a scheduler schedule through
 * sys.dbms_scheduler, reading values from a Schedule's current and original attribute beans.
 * getCreateSQL emits one create call whose parameters depend on the bean's event schedule type,
 * start type and repeat-until type. getEditSQLs compares current against original attributes and
 * collects one set_attribute or set_attribute_null call per changed field, built by the getAttrSQL
 * and getAttrNullSQL helpers, inside a single BEGIN/END block. Before comparing, getEditSQLs also
 * writes into the current bean, clearing fields that the chosen schedule type does not use.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.SQLException;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emSDK.util.check.CheckFailedException;
import oracle.sysman.emSDK.util.check.SQLCheckUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

public class ScheduleSQLGenerator extends DBObjectSQLGenerator
{
  /**
   * Returns a new generator on each call; no instance is cached.
   */
  public static ScheduleSQLGenerator getSQLGenerator() 
  {
    return new ScheduleSQLGenerator();
  }
 
  public String getCreateSQL(BaseAdminObject object) 
  {
    StringBuffer strbuf = new StringBuffer();
    Schedule schedule = (Schedule) object;
    
    String name = schedule.getName();
    validateSimpleSQLName(name);

    // The schema and name are each quoted and joined with a dot, then passed through
    // SQLCheckUtil.QualifiedSQLName; the checked result is what is written as schedule_name.
    String tstSchName = BeanUtils.addQuotes(schedule.getSchemaName()) 
                      + "." 
                      + BeanUtils.addQuotes(schedule.getName());
    // check the 'hacking' text
    try
    {
    	tstSchName = SQLCheckUtil.QualifiedSQLName(tstSchName);
    }
    catch(CheckFailedException cfe)
    {
    	// When the check fails, an empty string is returned in place of a block, so callers must
    	// treat "" as no SQL to run.
    	return "";
    }

    ScheduleAttributes current = (ScheduleAttributes) (schedule.getCurrentAttributes());

    strbuf.append("BEGIN\n");

    // The event schedule type picks the procedure: "standard" and "ical" open create_schedule,
    // "useEvent" opens create_event_schedule.
    if ( ( "standard" ).equals(current.m_scheduleBean.getEventScheduleTypeSB())) 
    {
      strbuf.append("  sys.dbms_scheduler.create_schedule( \n");

      // A one-time-only standard schedule gets an explicit null repeat_interval; a repeating one
      // gets the parameter only when getScheduleExpr returns a non-empty string, and a
      // SQLException from it is swallowed, leaving the parameter out.
      if ( ! ( "oneTimeOnly" ).equals(current.m_scheduleBean.getRepeatTypeSB()) ) 
      {
        String rexpr = "";
        try 
        {
          rexpr = current.m_scheduleBean.getScheduleExpr();
          if ( (rexpr != null) && ( ! rexpr.equals("") ) ) 
          {
            // escapeQuote is applied before the value goes inside a single-quoted literal, so
            // quotes in the expression cannot end the literal early.
            strbuf.append("     repeat_interval => '"+BeanUtils.escapeQuote(rexpr)+"',\n");
          }
        } catch (SQLException e) {}
      } 
      else
        strbuf.append("     repeat_interval => null,\n");
    } 
    else if ( ( "useEvent").equals(current.m_scheduleBean.getEventScheduleTypeSB())) 
    {
      strbuf.append("  sys.dbms_scheduler.create_event_schedule( \n");

      String eventCondition = "";
      eventCondition = current.m_scheduleBean.getScheduleEventConditionExpr();
      if ( (eventCondition != null) && ( ! eventCondition.equals("") ) ) 
        strbuf.append("     event_condition => '"+ BeanUtils.escapeQuote(eventCondition)+"',\n");
      else
        strbuf.append("     event_condition => null,\n");

      String queueSpec = "";
      String agentName = "";
      queueSpec = current.m_scheduleBean.getScheduleQueueSpecExpr();
      agentName = current.m_scheduleBean.getScheduleEventAgent();
      if ( (queueSpec != null) && ( ! queueSpec.equals("") ) ) 
      {
        // queue_spec is one literal holding the queue spec, then a comma and the agent name when
        // an agent is given; the closing quote is appended afterwards in both cases.
        strbuf.append("     queue_spec => '"+BeanUtils.escapeQuote(queueSpec));
        if ( (agentName != null) && ( ! agentName.equals("") ) )
        {
          strbuf.append(",");
           	  String aname = agentName;
      	          // The agent is quoted with BeanUtils.addQuotes only when
      	          // SearchKeyUtils.isDoubleQuoted says it is not already double-quoted, so a
      	          // pre-quoted name is not wrapped twice.
      	          if(!SearchKeyUtils.isDoubleQuoted(aname))
      	        	  aname  = BeanUtils.addQuotes(aname);	  
      	      strbuf.append(BeanUtils.escapeQuote(aname));
        }
        strbuf.append("',\n");
      }
      else
        strbuf.append("     queue_spec => null,\n");
    } 
    else if ( ( "ical" ).equals(current.m_scheduleBean.getEventScheduleTypeSB())) 
    {
      strbuf.append("  sys.dbms_scheduler.create_schedule( \n");

      String rexpr = "";
      rexpr = current.m_scheduleBean.getIcalExpr();
      if ( (rexpr != null) && ( ! rexpr.equals("") ) ) 
      {
        strbuf.append("     repeat_interval => '"+BeanUtils.escapeQuote(rexpr)+"',\n");
      }
      else
        strbuf.append("     repeat_interval => null,\n");
    }

    // A "later" start uses the timestamp string only when it is non-empty; every other start type
    // always writes the immediate start date. Both are inserted without quotes, so the getters
    // must return a ready SQL expression.
    if ( ( "later").equals(current.m_scheduleBean.getScheduleTypeSB())) 
    {
      String startDate = current.m_scheduleBean.getStartTIMESTAMPTZStr();
      if ( (startDate != null) && ( ! startDate.equals("") ) )
        strbuf.append("     start_date => "+startDate+",\n");
    } 
    else
    {
      String startDate = current.m_scheduleBean.getImmediateStartDate();
      strbuf.append("     start_date => "+startDate+",\n");
    }

    // end_date is written only for the "custom" repeat-until type and only when a non-empty end
    // timestamp exists.
    if ( ( "custom" ).equals(current.m_scheduleBean.getRepeatUntilTypeSB()) ) 
    {
      String endDate = current.m_scheduleBean.getEndTIMESTAMPTZStr();
      if ( (endDate != null) && ( ! endDate.equals("") ) ) 
        strbuf.append("     end_date => "+endDate+",\n");
    }

    String comment = schedule.getComments();
    if ( (comment != null) && ( ! comment.equals("") ) ) 
      strbuf.append("     comments => '"+ BeanUtils.escapeQuote(comment)+"',\n");

    // schedule_name comes last because it closes the call with ");", while every earlier parameter
    // ends with a comma.
    strbuf.append("     schedule_name => '"
      + tstSchName +"');\n");

    strbuf.append("END;\n");

    return strbuf.toString();
  }

  /**
   * doSubs fills the placeholders in order; attrVal is inserted without quotes, so callers pass an
   * already-quoted string literal or a SQL expression such as a timestamp.
   */
  public String getAttrSQL(BaseAdminObject object, String attrName, String attrVal)
  {
    Schedule obj = (Schedule) object;
    String[] bindings = new String[3];
    bindings[0] = BeanUtils.addQuotes(obj.getSchemaName()) + "." + BeanUtils.addQuotes(obj.getName());
    bindings[1] = attrName;
    bindings[2] = attrVal;
    return doSubs("  sys.dbms_scheduler.set_attribute( name => '%s', attribute => '%s', value => %s); \n", bindings);
  }

  /**
   * Same as the three-argument form with a value2 argument added; getEditSQLs uses it for
   * event_spec with the condition as value and the queue spec as value2.
   */
  public String getAttrSQL(BaseAdminObject object, String attrName, String attrVal, String attrVal2)
  {
    Schedule obj = (Schedule) object;
    String[] bindings = new String[4];
    bindings[0] = BeanUtils.addQuotes(obj.getSchemaName()) + "." + BeanUtils.addQuotes(obj.getName());
    bindings[1] = attrName;
    bindings[2] = attrVal;
    bindings[3] = attrVal2;
    return doSubs("  sys.dbms_scheduler.set_attribute( name => '%s', attribute => '%s', value => %s, value2 => %s); \n", bindings);
  }

  /**
   * Produces a set_attribute_null call that clears the named attribute on the schema-qualified
   * schedule.
   */
  public String getAttrNullSQL(BaseAdminObject object, String attrName)
  {
    Schedule obj = (Schedule) object;
    String[] bindings = new String[2];
    bindings[0] = BeanUtils.addQuotes(obj.getSchemaName()) + "." + BeanUtils.addQuotes(obj.getName());
    bindings[1] = attrName;
    return doSubs("  sys.dbms_scheduler.set_attribute_null( name => '%s', attribute => '%s'); \n", bindings);
  }

  /**
   * Returns null when no field differs from the original; otherwise returns a one-element Vector
   * holding a single block with every set_attribute and set_attribute_null call in order: event or
   * repeat fields, start_date, end_date, comments.
   */
  @Override
  public Vector getEditSQLs(BaseAdminObject object) 
  {
    Vector stmts = new Vector();
    StringBuffer strbuf = new StringBuffer();
    Schedule obj = (Schedule) object;
    ScheduleAttributes current = (ScheduleAttributes) (obj.getCurrentAttributes());
    ScheduleAttributes original = (ScheduleAttributes) (obj.getOriginalAttributes());

    if(( "useEvent").equals(current.m_scheduleBean.getEventScheduleTypeSB())) 
    {
      // For event schedules the repeat type is cleared and setSecureFromQueue runs on the object
      // before the secure flag is read below.
      current.m_scheduleBean.setRepeatTypeSB("");
      obj.setSecureFromQueue();

      String queueSpec = current.m_scheduleBean.getScheduleQueueSpecExpr();
      boolean isSecure = current.m_scheduleBean.getIsSecure();
      String agentName = current.m_scheduleBean.getScheduleEventAgent();
      String condition = current.m_scheduleBean.getScheduleEventConditionExpr();
      if ( (queueSpec != null) && ( ! queueSpec.equals("") ) ) 
      {
        // Null agent and condition values on both sides are turned into "", so null and empty
        // compare as equal; a change in the queue spec, agent or condition sends one event_spec
        // update.
        if (agentName == null) agentName = "";
        if (condition == null) condition = "";
        String oagentName = original.m_scheduleBean.getScheduleEventAgent();
        String ocondition = original.m_scheduleBean.getScheduleEventConditionExpr();
        if (oagentName == null) oagentName = "";
        if (ocondition == null) ocondition = "";
        if( ! queueSpec.equals(original.m_scheduleBean.getScheduleQueueSpecExpr()) ||
          ! agentName.equals(oagentName) || 
          ! condition.equals(ocondition))
        {
          // The agent is added to value2 only when the secure flag is set and the name is not
          // blank; for example, queue spec "q" with agent x becomes "q," followed by the quoted
          // agent, and otherwise value2 is just "q".
          if (isSecure && (agentName != null) && ( ! agentName.trim().equals("") ) )
          {
   	  String aname = agentName;
	          if(!SearchKeyUtils.isDoubleQuoted(aname))
	        	  aname  = BeanUtils.addQuotes(aname);
             	  agentName = ","+aname;
          }
          else{
            agentName = "";
          }
          strbuf.append(getAttrSQL(object, "event_spec", "'"+BeanUtils.escapeQuote(condition)+"'", "'"+BeanUtils.escapeQuote(queueSpec + agentName) +"'"));
        }
      } 
      else if ( ( original.m_scheduleBean.getScheduleQueueSpecExpr() != null ) && 
        ( ! original.m_scheduleBean.getScheduleQueueSpecExpr().equals("") ) ) 
      {
        // The queue spec was cleared but the original had one, so event_spec is set to null.
        strbuf.append(getAttrNullSQL(object, "event_spec"));
      }
    } 
    else if ( ( "standard"  ).equals(current.m_scheduleBean.getEventScheduleTypeSB())) 
    {
      // Switching to a standard schedule wipes the event fields in the current bean, so these
      // values are lost from the object itself, not only from the SQL.
      current.m_scheduleBean.setQueueSchema("");
      current.m_scheduleBean.setQueueObject("");
      current.m_scheduleBean.setScheduleEventAgent("");
      current.m_scheduleBean.setScheduleEventConditionExpr("");

      String cRepeatType = current.m_scheduleBean.getRepeatTypeSB();
      String oRepeatType = original.m_scheduleBean.getRepeatTypeSB();
      if ( ( "oneTimeOnly" ).equals(cRepeatType)) {
        // For one-time-only schedules repeat_interval is nulled only when the repeat type itself
        // changed.
        if ( ! cRepeatType.equals(oRepeatType) )
        {
          strbuf.append(getAttrNullSQL(object, "repeat_interval"));
        }
      }
      else
      {
        try {
          // The expression is stored in current.m_rExpr and compared with original.m_rExpr while
          // ignoring case; if getScheduleExpr throws, m_rExpr keeps its earlier value.
          current.m_rExpr = current.m_scheduleBean.getScheduleExpr();
        } catch (SQLException e) {}
        if ( (current.m_rExpr != null) && ( ! current.m_rExpr.equals("") ) )
        {
          if ( ! current.m_rExpr.equalsIgnoreCase(original.m_rExpr) )
            strbuf.append(getAttrSQL(object, "repeat_interval", "'"+BeanUtils.escapeQuote(current.m_rExpr)+"'"));
        } 
        else if ( (original.m_rExpr != null) && ( ! original.m_rExpr.equals("") ) )
        {
          strbuf.append(getAttrNullSQL(object, "repeat_interval"));
        }
      }
    } 
    else if ( ( "ical").equals(current.m_scheduleBean.getEventScheduleTypeSB())) 
    {
      String curExpr = current.m_scheduleBean.getIcalExpr();
      String origExpr = original.m_scheduleBean.getIcalExpr();
      // Unlike the standard branch, iCalendar expressions are compared with case taken into
      // account.
      if ( (curExpr != null) && ( ! curExpr.equals("") ) ) 
      {
        if ( ! curExpr.equals(origExpr) )
            strbuf.append(getAttrSQL(object, "repeat_interval", "'"+BeanUtils.escapeQuote(curExpr)+"'"));
      }
      else if ( (origExpr != null) && ( ! origExpr.equals("") ) )
      {
          strbuf.append(getAttrNullSQL(object, "repeat_interval"));
      }
    }

    String cScheduleType = current.m_scheduleBean.getScheduleTypeSB();
    String oScheduleType = original.m_scheduleBean.getScheduleTypeSB();
    // The current start expression is refreshed from the bean before it is compared, while the
    // original's stored value is used as is.
    current.m_startDateExpr = current.m_scheduleBean.getStartTIMESTAMPTZStr();
    
    if ( ( "now").equals(cScheduleType)) 
    {
      // An immediate start is resent only when the start type changes to "now"; staying on "now"
      // sends nothing.
      if ( ! cScheduleType.equals(oScheduleType) )
      {
        String startDate = current.m_scheduleBean.getImmediateStartDate();
        strbuf.append(getAttrSQL(object, "start_date", startDate));
      }
    } 
    else if ( (current.m_startDateExpr != null) && ( ! current.m_startDateExpr.equals("") ) ) 
    {
      if ( ! current.m_startDateExpr.equals(original.m_startDateExpr) )
      {
        strbuf.append(getAttrSQL(object, "start_date", current.m_startDateExpr));
      }
    } 
    else if ( (original.m_startDateExpr != null) && ( ! original.m_startDateExpr.equals("") ) )
    {
      strbuf.append(getAttrNullSQL(object, "start_date"));
    }
    
    String cRepeatUntilType = current.m_scheduleBean.getRepeatUntilTypeSB();
    String oRepeatUntilType = original.m_scheduleBean.getRepeatUntilTypeSB();
    current.m_endDateExpr = current.m_scheduleBean.getEndTIMESTAMPTZStr();

    // Switching to "indefinite" clears end_date once; staying indefinite sends nothing.
    if ( ( "indefinite").equals(cRepeatUntilType)) 
    {
      if ( ! cRepeatUntilType.equals(oRepeatUntilType) )
        strbuf.append(getAttrNullSQL(object, "end_date"));
    } 
    else if ( (current.m_endDateExpr != null) && ( ! current.m_endDateExpr.equals("") ) ) 
    {
      if ( ! current.m_endDateExpr.equals(original.m_endDateExpr) )
      {
        strbuf.append(getAttrSQL(object, "end_date", current.m_endDateExpr));
      }
    } 
    else if ( (original.m_endDateExpr != null) && ( ! original.m_endDateExpr.equals("") ) )
    {
      strbuf.append(getAttrNullSQL(object, "end_date"));
    }

    // Comments are read from current.m_comments, not from the schedule bean.
    if ( (current.m_comments != null) && ( ! current.m_comments.equals("") ) ) 
    {
      if ( ! current.m_comments.equals(original.m_comments) )
        strbuf.append(getAttrSQL(object, "comments", "'"+ BeanUtils.escapeQuote(current.m_comments)+"'"));
    } 
    else if ( (original.m_comments != null) && ( ! original.m_comments.equals("") ) )
    {
      strbuf.append(getAttrNullSQL(object, "comments"));
    }

    if (strbuf.length() > 0)
    {
      // BEGIN and END are added only when at least one call was collected, so an empty edit yields
      // null instead of an empty block.
      strbuf.insert(0, "BEGIN\n");
      strbuf.append("END;\n");
      stmts.addElement(strbuf.toString());
      return stmts;
    }
    return null;
  }

  @Override
  public Vector getDropSQLs(DBObject object) 
  {
    // No drop statement is produced; null is returned.
    return null;
  }
}
