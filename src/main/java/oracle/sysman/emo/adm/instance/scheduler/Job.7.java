package oracle.sysman.emo.adm.instance.scheduler;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.NUMBER;
import oracle.sysman.db.adm.AdminObjectInfoException;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.util.jdbc.JDBCUtil;

public class Job extends oracle.sysman.emo.adm.schema.SchemaObject
{

  /**
   * Builds and runs the PL/SQL block that creates the scheduler job or
   * applies the changed attributes to it.
   */
  public void commit()
      throws oracle.sysman.emSDK.admObj.AdminObjectException
  {
    String name = getName();
    try
    {
      name = oracle.sysman.emSDK.util.check.SQLCheckUtil.SimpleSQLName(name);
    }
    catch (oracle.sysman.emSDK.util.check.CheckFailedException cfe)
    {
      ResourceBundle rbd = ResourceBundle
          .getBundle("oracle.sysman.db.rsc.inst.DBMsg", getLocale());
      MessageFormat fmt = new MessageFormat(rbd.getString("INVALID_NAME"),
          getLocale());
      Object[] args =
      { name };
      throw new oracle.sysman.emSDK.admObj.AdminObjectException(
          fmt.format(args));
    }
    oracle.sysman.util.jdbc.EMConnection myConn;
    myConn = getEMConnection();
    if (myConn == null)
    {
      throw new oracle.sysman.emSDK.admObj.AdminObjectException(
          "There is no existing database connection");
    }
    JobAttributes current = (JobAttributes) getCurrentAttributes();
    String prepStmt = null;
    String jobFullName = BeanUtils.addQuotes(getSchemaName()) + "."
        + BeanUtils.addQuotes(getName());
    try
    {
      if (isCreating())
      {
        String jobCName = jobFullName;

        StringBuffer strbuf = new StringBuffer();
        strbuf.append("BEGIN\n");
        strbuf.append("  sys.dbms_scheduler.create_job( ");

        strbuf.append(" job_name => ?, ");
        boolean typeProg = false, schedule1 = false, schedule2 = false;
        boolean repeatInt1 = false;
        String repString1 = "";
        boolean eventCond = false;
        String eventCondition = null;
        boolean setQueueSpec = false;
        String queueSpecStr = null;
        boolean repeatInt2 = false;
        String repString2 = null;
        boolean repeatInt3 = false;
        String repString3 = null;

        if ("1".equals(getProgramType()))
        {
          strbuf.append(" program_name => ?, ");
          typeProg = true;
        }
        else
        {
          strbuf.append(" job_type => ?, ");
          strbuf.append(" job_action => ?, ");
        }
        ScheduleType stype = getScheduleTypeBean();
        String uitype = stype.getUiScheduleType();
        if ("3".equals(uitype))
        {
          strbuf.append(" schedule_name => ?, ");
          schedule1 = true;
        }
        else if ("4".equals(uitype))
        {
          strbuf.append(" schedule_name => ?, ");
          schedule2 = true;
        }
        else
        {
          if ("1".equals(uitype))
          {
            if (!"oneTimeOnly".equals(current.m_scheduleTypeAttributes.m_scheduleBean
                .getRepeatTypeSB()))
            {
              String rexpr = "";
              try
              {
                rexpr = current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleExpr();
                if (rexpr != null && ! rexpr.equals(""))
                {
                  strbuf.append(" repeat_interval => ?, ");
                  repeatInt1 = true;
                  repString1 = rexpr;
                }
                current.m_scheduleTypeAttributes.m_repeatIntervalCal = rexpr;
              }
              catch (SQLException e)
              { }
            }
          }
          else if ("6".equals(uitype))
          {
            eventCondition =
              current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventConditionExpr();
            if (eventCondition != null && ! eventCondition.equals(""))
            {
              strbuf.append(" event_condition => ?, ");
              eventCond = true;
            }
            else
              strbuf.append(" event_condition => null, ");

            String queueSpec =
                current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleQueueSpecExpr();
            String agentName =
                current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventAgent();
            if (queueSpec != null && ! queueSpec.equals(""))
            {
              strbuf.append(" queue_spec => ?, ");
              queueSpecStr = queueSpec;
              if (agentName != null && ! agentName.equals(""))
                queueSpecStr += ("," + BeanUtils.addQuotes(agentName));
              setQueueSpec = true;
            }
            else
              strbuf.append(" queue_spec => null, ");
          }
          else if ("7".equals(uitype))
          {
            repString2 = current.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr();
            if (repString2 != null && ! repString2.equals(""))
            {
              strbuf.append(" repeat_interval => ?, ");
              repeatInt2 = true;
            }
            else
              strbuf.append(" repeat_interval => null, ");
          }
          else
          {
            repString3 = stype.getRepeatInterval();
            if (repString3 != null && ! repString3.equals(""))
            {
              strbuf.append(" repeat_interval => ?, ");
              repeatInt3 = true;
            }
          }

          if ("later".equals(current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleTypeSB()))
          {
            String startDate = current.m_scheduleTypeAttributes.m_scheduleBean.getStartTIMESTAMPTZStr();
            if (startDate != null && ! startDate.equals(""))
              strbuf.append(" start_date => " + startDate + ", ");
            current.m_scheduleTypeAttributes.m_startDateExpr = startDate;
          }
          else
          {
            String startDate = current.m_scheduleTypeAttributes.m_scheduleBean.getImmediateStartDate();
            strbuf.append(" start_date => " + startDate + ", ");
          }
          if ("custom".equals(current.m_scheduleTypeAttributes.m_scheduleBean.getRepeatUntilTypeSB()))
          {
            String endDate = current.m_scheduleTypeAttributes.m_scheduleBean.getEndTIMESTAMPTZStr();
            if (endDate != null && ! endDate.equals(""))
              strbuf.append(" end_date => " + endDate + ", ");
            current.m_scheduleTypeAttributes.m_endDateExpr = endDate;
          }
        }
        boolean setJobClass = false;
        String jobClass = getJobClass();
        if (jobClass != null && ! jobClass.equals(""))
        {
          strbuf.append(" job_class => ?, ");
          setJobClass = true;
        }
        boolean setComment = false;
        String jobComment = getComment();
        if (jobComment != null && ! jobComment.equals(""))
        {
          strbuf.append(" comments => ?, ");
          setComment = true;
        }
        String persistent = getPersistent();
        if (persistent != null)
        {
          boolean validVal = false;
          if ("TRUE".equals(persistent))
            validVal = true;
          else if ("FALSE".equals(persistent))
            validVal = true;
          if (validVal)
            strbuf.append(" auto_drop => " + persistent + ", ");
        }
        if (! "1".equals(getProgramType()))
        {
          int size = -1;
          GenDataObjectList list = getProgArgList();
          if (list != null)
            size = list.getMax();
          if (size > 0)
            strbuf.append(" number_of_arguments => " + size + ", ");
        }
        StringBuffer addbuf = new StringBuffer();
        JobDefault jobDefault = getJobDefault();
        String attrVal = getScheduleLimit();
        if (attrVal != null && ! attrVal.equals(""))
        {
          String newval = "numtodsinterval(" + toNumberLiteral(attrVal) + ", 'minute')";
          addbuf.append(getEAttrSQLVal(jobCName, "schedule_limit", newval));
        }
        boolean setJobPrio = false;
        attrVal = getPriority();
        if (attrVal != null && ! attrVal.equals(""))
        {
          if (jobDefault != null)
          {
            if (jobDefault.m_priority == null ||
                ! jobDefault.m_priority.equals(attrVal))
            {
              addbuf.append(getEAttrSQL(jobCName, "job_priority", 1));
              setJobPrio = true;
            }
          }
          else
          {
            addbuf.append(getEAttrSQL(jobCName, "job_priority", 1));
            setJobPrio = true;
          }
        }
        boolean setMaxRuns = false;
        attrVal = getMaxRuns();
        if (attrVal != null && ! attrVal.equals(""))
        {
          addbuf.append(getEAttrSQL(jobCName, "max_runs", 1));
          setMaxRuns = true;
        }
        attrVal = getMaxRunDuration();
        if (attrVal != null && ! attrVal.equals(""))
        {
          String newval = "numtodsinterval(" + toNumberLiteral(attrVal) + ", 'minute')";
          addbuf.append(getEAttrSQLVal(jobCName, "max_run_duration", newval));
        }
        JobAttributes attr = (JobAttributes) getCurrentAttributes();
        attrVal = getRaiseEventsSQL(attr);
        if (attrVal != null && ! attrVal.equals(""))
          addbuf.append(getEAttrSQLVal(jobCName, "raise_events", attrVal));

        boolean setMaxFail = false;
        attrVal = getMaxFailues();
        if (attrVal != null && ! attrVal.equals(""))
        {
          addbuf.append(getEAttrSQL(jobCName, "max_failures", 1));
          setMaxFail = true;
        }
        attrVal = getLoggingLevel();
        if (attrVal != null && ! attrVal.equals(""))
        {
          boolean validVal = false;
          if ("DBMS_SCHEDULER.LOGGING_FULL".equals(attrVal))
            validVal = true;
          else if ("DBMS_SCHEDULER.LOGGING_RUNS".equals(attrVal))
            validVal = true;
          else if ("DBMS_SCHEDULER.LOGGING_OFF".equals(attrVal))
            validVal = true;
          else if ("DBMS_SCHEDULER.LOGGING_FAILED_RUNS".equals(attrVal))
            validVal = true;
          if (jobDefault != null)
          {
            if (jobDefault.m_loggingLevel == null ||
                ! jobDefault.m_loggingLevel.equals(attrVal))
            {
              if (validVal)
                addbuf.append(getEAttrSQLVal(jobCName, "logging_level", attrVal));
            }

          }
          else
          {
            if (validVal)
              addbuf.append(getEAttrSQLVal(jobCName, "logging_level", attrVal));
          }
        }

        boolean setJobWeight = false;
        attrVal = getJobWeight();
        if (attrVal != null && ! attrVal.equals(""))
        {
          addbuf.append(getEAttrSQL(jobCName, "job_weight", 1));
          setJobWeight = true;
        }
        attrVal = getInstStick();
        if (attrVal != null && ! attrVal.equals(""))
        {
          boolean validVal = false;
          if ("TRUE".equals(attrVal))
            validVal = true;
          else if ("FALSE".equals(attrVal))
            validVal = true;
          if (jobDefault != null)
          {
            if (jobDefault.m_instStick == null ||
                ! jobDefault.m_instStick.equals(attrVal))
            {
              if (validVal)
                addbuf.append(getEAttrSQLVal(jobCName, "instance_stickiness", attrVal));
            }
          }
          else
          {
            if (validVal)
              addbuf.append(getEAttrSQLVal(jobCName, "instance_stickiness", attrVal));
          }
        }

        if ("4".equals(stype.getUiScheduleType()))
          if (! isStopExe())  // only if current app does not stop exe
          {
            boolean stop = stype.getStopWinExit();
            attrVal = stop ? "TRUE" : "FALSE";
            addbuf.append(getEAttrSQLVal(jobCName, "stop_on_window_close", attrVal));
          }
        attrVal = getRestartable();
        if (attrVal != null && ! attrVal.equals(""))
        {
          boolean validVal = false;
          if ("TRUE".equals(current.m_restartable))
            validVal = true;
          else if ("FALSE".equals(current.m_restartable))
            validVal = true;
          if (jobDefault != null)
          {
            if (jobDefault.m_restartable == null ||
                ! jobDefault.m_restartable.equals(attrVal))
            {
              if (validVal)
                addbuf.append(getEAttrSQLVal(jobCName, "restartable", attrVal));
            }
          }
          else
          {
            if (validVal)
              addbuf.append(getEAttrSQLVal(jobCName, "restartable", attrVal));
          }
        }
        StringBuffer strbuf2 = new StringBuffer();
        GenDataObjectList list = getProgArgList();
        int size = list.getMax();
        for (int l = 0; l < size; l++)
        {
          DictionaryData targetData =
            (DictionaryData) ((GenDataObjectList) list).getActualItem(l);
          strbuf2.append(getArgValSQL(targetData));
        }
        addbuf.append(strbuf2);
        // 11g and higher: remote destination and credential.
        StringBuffer remoteJob = new StringBuffer();
        boolean setDestination = false;
        boolean setCredential = false;
        if(getIsVer11Higher())
        {
          String jobDest = getJobDestination();
          if (jobDest != null && ! jobDest.equals("")
             && jobDest.matches("[a-zA-Z0-9.:%]*"))
          {
            remoteJob.append(
              " DBMS_SCHEDULER.SET_ATTRIBUTE(" +
              "name => ?, " +
              "attribute => 'destination', " +
              "value => ? ); ");
            setDestination = true;
          }
          String credentialName = getCredentialName();
          if (credentialName != null && ! credentialName.equals(""))
          {
            remoteJob.append(
              " DBMS_SCHEDULER.SET_ATTRIBUTE(" +
              "name => ?, " +
              "attribute => 'credential_name', " +
              "value => ? ); ");
            setCredential = true;
          }
        }
        boolean lastEna = false;
        if (addbuf.length() > 0)
        {
          String enabled = getEnabled();
          strbuf.append(" enabled => FALSE);"); // false at the moment, we will enable at the end.
          strbuf.append(addbuf);
          if (remoteJob.length() > 0)
            strbuf.append(remoteJob.toString());
          if ("TRUE".equals(enabled))
          {
            strbuf.append("  sys.dbms_scheduler.enable( ? ); \n");
            lastEna = true;
          }
        }
        else if (remoteJob.length() > 0)
        {
          strbuf.append(" enabled => FALSE);"); // false at the moment, we will enable at the end.
          strbuf.append(remoteJob.toString());
          if ("TRUE".equals(getEnabled()))
          {
            strbuf.append("  sys.dbms_scheduler.enable( ? ); \n");
            lastEna = true;
          }
        }
        else
        {
          String enabled = getEnabled();
          if ("TRUE".equals(enabled))
            strbuf.append(" enabled => TRUE); ");
          else
            strbuf.append(" enabled => FALSE); ");
        }
        strbuf.append("END; ");
        prepStmt = strbuf.toString();
        if (prepStmt == null)
        {
          ResourceBundle rb = getBundle(DBObjectMsg.class.getName());
          String objectNotChanged = rb.getString("RESTORED_ORIGINAL");
          throw new AdminObjectInfoException(objectNotChanged);
        }
        OraclePreparedStatement stmt = null;
        OracleResultSet result = null;
        try
        {
          stmt =
              (OraclePreparedStatement) myConn.prepareStatement(prepStmt);
          int i = 1;
          stmt.setString(i++, jobCName);
          if (typeProg)
            stmt.setString(i++, getAction());
          else
          {
            stmt.setString(i++, getActionType());
            stmt.setString(i++, getAction());
          }
          if (schedule1)
          {
            String sschema = stype.getScheduleSchema();
            String sname = "";
            if (sschema != null && sschema.trim().length() > 0)
              sname = BeanUtils.addQuotes(sschema) + ".";
            sname += BeanUtils.addQuotes(stype.getScheduleName());
            stmt.setString(i++, sname);
          }
          else if (schedule2)
          {
            String sschema = stype.getWindowSchema();
            String sname = "";
            if (sschema != null && sschema.trim().length() > 0)
              sname = BeanUtils.addQuotes(sschema) + ".";
            sname += BeanUtils.addQuotes(stype.getWindowName());
            stmt.setString(i++, sname);
          }
          else
          {
            if (repeatInt1)
              stmt.setString(i++, repString1);
            if (eventCond)
              stmt.setString(i++, eventCondition);
            if (setQueueSpec)
              stmt.setString(i++, queueSpecStr);
            if (repeatInt2)
              stmt.setString(i++, repString2);
            if (repeatInt3)
              stmt.setString(i++, repString3);
          }
          if (setJobClass)
            stmt.setString(i++, BeanUtils.addQuotes(jobClass));
          if (setComment)
            stmt.setString(i++, jobComment);
          if (setJobPrio)
            stmt.setNUMBER(i++, new NUMBER(getPriority()));
          if (setMaxRuns)
            stmt.setNUMBER(i++, new NUMBER(getMaxRuns()));
          if (setMaxFail)
            stmt.setNUMBER(i++, new NUMBER(getMaxFailues()));
          if (setJobWeight)
            stmt.setNUMBER(i++, new NUMBER(getJobWeight()));
          if(setDestination)
          {
            stmt.setString(i++, jobCName);
            stmt.setString(i++, getJobDestination());
          }
          if(setCredential)
          {
            String credentialName = getCredentialName();
            int ind = credentialName.indexOf('.');
            String credentialNameMod = "";
            if(ind > 0) {
              credentialNameMod =  BeanUtils.addQuotes(credentialName.substring(0, ind))
              + "." + BeanUtils.addQuotes(credentialName.substring(ind + 1));
            } else
              credentialNameMod = credentialName;
            stmt.setString(i++, jobCName);
            stmt.setString(i++, credentialNameMod);
          }
          if (lastEna)
            stmt.setString(i++, jobCName);
          result = (OracleResultSet) stmt.executeQuery();
        }
        catch (SQLException e)
        {
          throw e;
        }
        finally
        {
          JDBCUtil.close(stmt, result);
        }
        Attributes curr = getCurrentAttributes();
        setOriginalAttributes((Attributes) curr.clone());
        setModified(false);
        setCreating(false);
        setInitialized(true);
      }
      else if (isEditing()) // editing
      {
        String jobEName = jobFullName;
        StringBuffer strbuf = new StringBuffer();
        StringBuffer nbuf = new StringBuffer();
        JobAttributes original = (JobAttributes) getOriginalAttributes();
        if (original.m_programType == null)
          original.m_programType = "";
        if (current.m_programType == null)
          current.m_programType = "";

        boolean setProgName = false;
        boolean setJobType = false;
        boolean setJobAction = false;
        boolean setRepeatInterval1 = false;
        boolean setRepeatInterval2 = false;
        boolean setRepeatInterval3 = false;
        boolean setScheduleName1 = false;
        boolean setScheduleName2 = false;
        boolean setEventSpec = false;
        String temp1 = null;
        String temp2 = null;
        boolean setJobClass1 = false;
        boolean setComments = false;
        boolean setJobPrio = false;
        boolean setMaxRun = false;
        boolean setMaxFail = false;
        boolean setJobWeight = false;
        boolean setDestination = false;
        boolean setCredentialName = false;

        if ("1".equals(current.m_programType))
        {
          if (! original.m_programType.equals(current.m_programType))
          {
            strbuf.append(getEAttrNullSQL(jobEName, "job_type"));
            strbuf.append(getEAttrNullSQL(jobEName, "job_action"));
            strbuf.append(getEAttrNullSQL(jobEName, "number_of_arguments"));
          }
          if (current.m_program != null && ! current.m_program.equals(""))
          {
            if (! current.m_programSchema.equals(original.m_programSchema) ||
                ! current.m_program.equals(original.m_program))
            {
              strbuf.append(getEAttrSQL(jobEName, "program_name", 1));
              setProgName = true;
            }
          }
          else
          {
            if (original.m_program != null && ! original.m_program.equals(""))
              strbuf.append(getEAttrNullSQL(jobEName, "program_name"));
          }
        }
        else
        {
          if (! original.m_programType.equals(current.m_programType))
          {
            strbuf.append(getEAttrNullSQL(jobEName, "program_name"));
          }
          if (current.m_actionType != null && ! current.m_actionType.equals(""))
          {
            if (! current.m_actionType.equals(original.m_actionType))
            {
              strbuf.append(getEAttrSQL(jobEName, "job_type", 1));
              setJobType = true;
            }
          }
          else
          {
            if (original.m_actionType != null && ! original.m_actionType.equals(""))
              strbuf.append(getEAttrNullSQL(jobEName, "job_type"));
          }
          String curAction = getAction();
          if (curAction != null && ! curAction.equals(""))
          {
            if (! curAction.equals(original.m_action))
            {
              strbuf.append(getEAttrSQL(jobEName, "job_action", 1));
              setJobAction = true;
            }
          }
          else
          {
            if (original.m_action != null && ! original.m_action.equals(""))
              strbuf.append(getEAttrNullSQL(jobEName, "job_action"));
          }
        }

        // now we need to compare the schedule stuff.
        if (! original.m_scheduleTypeAttributes.m_uiScheduleType.equals(
            current.m_scheduleTypeAttributes.m_uiScheduleType))
        {
          if (("3".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
              "4".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
              &&
              ("1".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
               "7".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
               "2".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
               "6".equals(original.m_scheduleTypeAttributes.m_uiScheduleType)))
          {
            strbuf.append(getEAttrNullSQL(jobEName, "start_date"));
            if ("6".equals(original.m_scheduleTypeAttributes.m_uiScheduleType))
            {
              strbuf.append(getEAttrNullSQL(jobEName, "QUEUE_SPEC"));
              strbuf.append(getEAttrNullSQL(jobEName, "EVENT_CONDITION"));
            }
            else
              strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
            strbuf.append(getEAttrNullSQL(jobEName, "end_date"));
          }
          else if (("3".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
                    "4".equals(original.m_scheduleTypeAttributes.m_uiScheduleType)) &&
                   ("1".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
                    "7".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
                    "2".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
                    "6".equals(original.m_scheduleTypeAttributes.m_uiScheduleType)))
            strbuf.append(getEAttrNullSQL(jobEName, "schedule_name"));
        }
        if ("2".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
            "1".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
            "7".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
        {
          if ("2".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
          {
            if (current.m_scheduleTypeAttributes.m_repeatInterval != null
                && ! current.m_scheduleTypeAttributes.m_repeatInterval.equals(""))
            {
              if (! current.m_scheduleTypeAttributes.m_repeatInterval.equals(
                        original.m_scheduleTypeAttributes.m_repeatInterval))
              {
                strbuf.append(getEAttrSQL(jobEName, "repeat_interval", 1));
                setRepeatInterval1 = true;
              }
            }
            else
            {
              if (original.m_scheduleTypeAttributes.m_repeatInterval != null &&
                  ! original.m_scheduleTypeAttributes.m_repeatInterval.equals(""))
                  strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
            }
          }
          else if ("7".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
          {
            String currEx = current.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr();
            String origEx = original.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr();
            if (currEx != null && ! currEx.equals(""))
            {
              if (! currEx.equals(origEx))
              {
                strbuf.append(getEAttrSQL(jobEName, "repeat_interval", 1));
                setRepeatInterval2 = true;
              }
            }
            else
            {
              if (origEx != null && ! origEx.equals(""))
                  strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
            }
          }
          else
          {
            String cRepeatType =
                current.m_scheduleTypeAttributes.m_scheduleBean.getRepeatTypeSB();
            String oRepeatType =
                original.m_scheduleTypeAttributes.m_scheduleBean.getRepeatTypeSB();
            if ("oneTimeOnly".equals(cRepeatType))
            {
              if (! cRepeatType.equals(oRepeatType))
                strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
            }
            else
            {
              try
              {
                current.m_scheduleTypeAttributes.m_repeatIntervalCal =
                    current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleExpr();
              }
              catch (SQLException e)
              { }
              if (current.m_scheduleTypeAttributes.m_repeatIntervalCal != null &&
                   ! current.m_scheduleTypeAttributes.m_repeatIntervalCal.equals(""))
              {
                if (! current.m_scheduleTypeAttributes.m_repeatIntervalCal.equals(original.m_scheduleTypeAttributes.m_repeatIntervalCal))
                {
                  strbuf.append(getEAttrSQL(jobEName, "repeat_interval", 1));
                  setRepeatInterval3 = true;
                }
              }
              else
              {
                if (original.m_scheduleTypeAttributes.m_repeatIntervalCal != null &&
                    ! original.m_scheduleTypeAttributes.m_repeatIntervalCal.equals(""))
                    strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
              }
            }
          }
          // start date
          String cScheduleType = current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleTypeSB();
          String oScheduleType = original.m_scheduleTypeAttributes.m_scheduleBean.getScheduleTypeSB();

          current.m_scheduleTypeAttributes.m_startDateExpr =
            current.m_scheduleTypeAttributes.m_scheduleBean.getStartTIMESTAMPTZStr();
          if ("now".equals(cScheduleType))
          {
            if (! cScheduleType.equals(oScheduleType))
            {
              String startDate = current.m_scheduleTypeAttributes.m_scheduleBean.getImmediateStartDate();
              strbuf.append(getEAttrSQLVal(jobEName, "start_date", startDate));
            }
          }
          else
          {
            if (current.m_scheduleTypeAttributes.m_startDateExpr != null &&
                ! current.m_scheduleTypeAttributes.m_startDateExpr.equals(""))
            {
              if (! current.m_scheduleTypeAttributes.m_startDateExpr.equals(original.m_scheduleTypeAttributes.m_startDateExpr))
                strbuf.append(getEAttrSQLVal(jobEName, "start_date", current.m_scheduleTypeAttributes.m_startDateExpr));
            }
            else
            {
              if (original.m_scheduleTypeAttributes.m_startDateExpr != null &&
                  ! original.m_scheduleTypeAttributes.m_startDateExpr.equals(""))
                strbuf.append(getEAttrNullSQL(jobEName, "start_date"));
            }
          }
          String cRepeatUntilType = current.m_scheduleTypeAttributes.m_scheduleBean.getRepeatUntilTypeSB();
          String oRepeatUntilType = original.m_scheduleTypeAttributes.m_scheduleBean.getRepeatUntilTypeSB();

          current.m_scheduleTypeAttributes.m_endDateExpr =
            current.m_scheduleTypeAttributes.m_scheduleBean.getEndTIMESTAMPTZStr();
          if ("indefinite".equals(cRepeatUntilType))
          {
            if (! cRepeatUntilType.equals(oRepeatUntilType))
              strbuf.append(getEAttrNullSQL(jobEName, "end_date"));
          }
          else
          {
            if (current.m_scheduleTypeAttributes.m_endDateExpr != null &&
                ! current.m_scheduleTypeAttributes.m_endDateExpr.equals(""))
            {
              if (! current.m_scheduleTypeAttributes.m_endDateExpr.equals(original.m_scheduleTypeAttributes.m_endDateExpr))
                strbuf.append(getEAttrSQLVal(jobEName, "end_date", current.m_scheduleTypeAttributes.m_endDateExpr));
            }
            else
            {
              if (original.m_scheduleTypeAttributes.m_endDateExpr != null &&
                  ! original.m_scheduleTypeAttributes.m_endDateExpr.equals(""))
                strbuf.append(getEAttrNullSQL(jobEName, "end_date"));
            }
          }
        }
        else if ("3".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
        {
          if (current.m_scheduleTypeAttributes.m_scheduleName != null &&
              ! current.m_scheduleTypeAttributes.m_scheduleName.equals(""))
          {
            if (! current.m_scheduleTypeAttributes.m_scheduleSchema.equals(original.m_scheduleTypeAttributes.m_scheduleSchema) ||
                ! current.m_scheduleTypeAttributes.m_scheduleName.equals(original.m_scheduleTypeAttributes.m_scheduleName))
            {
              strbuf.append(getEAttrSQL(jobEName, "schedule_name", 1));
              setScheduleName1 = true;
            }
          }
          else
          {
            if (original.m_scheduleTypeAttributes.m_scheduleName != null &&
                ! original.m_scheduleTypeAttributes.m_scheduleName.equals(""))
                strbuf.append(getEAttrNullSQL(jobEName, "schedule_name"));
          }
        }
        else if ("4".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
        {
          if (current.m_scheduleTypeAttributes.m_windowName != null &&
              ! current.m_scheduleTypeAttributes.m_windowName.equals(""))
          {
            if (! current.m_scheduleTypeAttributes.m_windowSchema.equals(original.m_scheduleTypeAttributes.m_windowSchema) ||
                ! current.m_scheduleTypeAttributes.m_windowName.equals(original.m_scheduleTypeAttributes.m_windowName))
            {
              strbuf.append(getEAttrSQL(jobEName, "schedule_name", 1));
              setScheduleName2 = true;
            }
          }
          else
          {
            if (original.m_scheduleTypeAttributes.m_windowName != null &&
                ! original.m_scheduleTypeAttributes.m_windowName.equals(""))
                strbuf.append(getEAttrNullSQL(jobEName, "schedule_name"));
          }
        }
        else if ("6".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
        {
          String queueSpec = current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleQueueSpecExpr();

          if (queueSpec != null && ! queueSpec.equals(""))
          {
            boolean isSecure =
              current.m_scheduleTypeAttributes.m_scheduleBean.getIsSecure();
            String agentName =
                current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventAgent();
            String condition =
                current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventConditionExpr();
            if (agentName == null)
              agentName = "";
            if (condition == null)
              condition = "";

            String oagentName =
                original.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventAgent();
            String ocondition =
                original.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventConditionExpr();
            if (oagentName == null)
              oagentName = "";
            if (ocondition == null)
              ocondition = "";
            if (! (queueSpec.equals(original.m_scheduleTypeAttributes.m_scheduleBean.
                                       getScheduleQueueSpecExpr()) &&
                agentName.equals(oagentName) && condition.equals(ocondition)))
            {
              if (isSecure && agentName != null && ! agentName.trim().equals(""))
                agentName = "," + BeanUtils.addQuotes(agentName);
              else
                agentName = "";
              strbuf.append(getEAttrSQL(jobEName, "event_spec", 2));
              temp1 = condition;
              temp2 = queueSpec + agentName;
              setEventSpec = true;
            }
          }
          else
          {
            if (original.m_scheduleTypeAttributes.
                  m_scheduleBean.getScheduleQueueSpecExpr() != null &&
                ! original.m_scheduleTypeAttributes.
                  m_scheduleBean.getScheduleQueueSpecExpr().equals(""))
                strbuf.append(getEAttrNullSQL(jobEName, "event_spec"));
          }
        }
        // End schedule_type
        // schedule_limit
        if (current.m_scheduleLimit != null && ! current.m_scheduleLimit.equals(""))
        {
          if (! current.m_scheduleLimit.equals(original.m_scheduleLimit))
          {
            String newval = "numtodsinterval(" + toNumberLiteral(current.m_scheduleLimit) + ", 'minute')";
            strbuf.append(getEAttrSQLVal(jobEName, "schedule_limit", newval));
          }
        }
        else
        {
          if (original.m_scheduleLimit != null && ! original.m_scheduleLimit.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "schedule_limit"));
        }
        //jobClass
        if (current.m_jobClass != null && ! current.m_jobClass.equals(""))
        {
          if (! current.m_jobClass.equals(original.m_jobClass))
          {
            strbuf.append(getEAttrSQL(jobEName, "job_class", 1));
            setJobClass1 = true;
          }
        }
        else
        {
          if (original.m_jobClass != null && ! original.m_jobClass.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "job_class"));
        }
        // comment
        if (current.m_jobComment != null && ! current.m_jobComment.equals(""))
        {
          if (! current.m_jobComment.equals(original.m_jobComment))
          {
            strbuf.append(getEAttrSQL(jobEName, "comments", 1));
            setComments = true;
          }
        }
        else
        {
          if (original.m_jobComment != null && ! original.m_jobComment.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "comments"));
        }
        // priority
        if (current.m_priority != null && ! current.m_priority.equals(""))
        {
          if (! current.m_priority.equals(original.m_priority))
          {
            strbuf.append(getEAttrSQL(jobEName, "job_priority", 1));
            setJobPrio = true;
          }
        }
        else
        {
          if (original.m_priority != null && ! original.m_priority.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "job_priority"));
        }
        // max runs
        if (current.m_maxRuns != null && ! current.m_maxRuns.equals(""))
        {
          if (! current.m_maxRuns.equals(original.m_maxRuns))
          {
            strbuf.append(getEAttrSQL(jobEName, "max_runs", 1));
            setMaxRun = true;
          }
        }
        else
        {
          if (original.m_maxRuns != null && ! original.m_maxRuns.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "max_runs"));
        }
        // max_run_duration
        if (current.m_maxRunDuration != null && !current.m_maxRunDuration.equals("") )
        {
          if (! current.m_maxRunDuration.equals(original.m_maxRunDuration))
          {
            String newval = "numtodsinterval(" + toNumberLiteral(current.m_maxRunDuration) + ", 'minute')";
            strbuf.append(getEAttrSQLVal(jobEName, "max_run_duration", newval));
          }
        }
        else
        {
          if (original.m_maxRunDuration != null && ! original.m_maxRunDuration.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "max_run_duration"));
        }
        //raise_events
        String currRaiseEvents = getRaiseEventsSQL(current);
        String origRaiseEvents = getRaiseEventsSQL(original);
        if (currRaiseEvents != null && ! currRaiseEvents.equals(""))
        {
          if (! currRaiseEvents.equals(origRaiseEvents))
            strbuf.append(
              getEAttrSQLVal(jobEName, "raise_events", currRaiseEvents));
        }
        else
        {
          if (original.m_maxRunDuration != null && ! origRaiseEvents.equals(""))
            strbuf.append(getEAttrSQLVal(jobEName, "raise_events", "0"));
        }
        // max_failues
        if (current.m_maxFailues != null && ! current.m_maxFailues.equals(""))
        {
          if (! current.m_maxFailues.equals(original.m_maxFailues))
          {
            strbuf.append(getEAttrSQL(jobEName, "max_failures", 1));
            setMaxFail = true;
          }
        }
        else
        {
          if (original.m_maxFailues != null && ! original.m_maxFailues.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "max_failures"));
        }
        // logging_level
        if (current.m_loggingLevel != null && ! current.m_loggingLevel.equals(""))
        {
          if (! current.m_loggingLevel.equals(original.m_loggingLevel))
          {
            boolean validVal = false;
            if ("DBMS_SCHEDULER.LOGGING_FULL".equals(current.m_loggingLevel))
              validVal = true;
            else if ("DBMS_SCHEDULER.LOGGING_RUNS".equals(current.m_loggingLevel))
              validVal = true;
            else if ("DBMS_SCHEDULER.LOGGING_OFF".equals(current.m_loggingLevel))
              validVal = true;
            else if ("DBMS_SCHEDULER.LOGGING_FAILED_RUNS".equals(current.m_loggingLevel))
              validVal = true;
            if (validVal)
              strbuf.append(getEAttrSQLVal(jobEName, "logging_level", current.m_loggingLevel));
          }
        }
        else
        {
          if (original.m_loggingLevel != null && ! original.m_loggingLevel.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "logging_level"));
        }
        // job_weight
        if (current.m_jobWeight != null && ! current.m_jobWeight.equals(""))
        {
          if (! current.m_jobWeight.equals(original.m_jobWeight))
          {
            strbuf.append(getEAttrSQL(jobEName, "job_weight", 1));
            setJobWeight = true;
          }
        }
        else
        {
          if (original.m_jobWeight != null && ! original.m_jobWeight.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "job_weight"));
        }
        if (current.m_instStick != null && ! current.m_instStick.equals(""))
        {
          if (! current.m_instStick.equals(original.m_instStick))
          {
            boolean validVal = false;
            if ("TRUE".equals(current.m_instStick))
              validVal = true;
            else if ("FALSE".equals(current.m_instStick))
              validVal = true;
            if (validVal)
              strbuf.append(getEAttrSQLVal(jobEName, "instance_stickiness", current.m_instStick));
          }
        }
        else
        {
          if (original.m_instStick != null && ! original.m_instStick.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "instance_stickiness"));
        }
        if ("4".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
        {
          if (current.m_scheduleTypeAttributes.m_stopWinExit !=
              original.m_scheduleTypeAttributes.m_stopWinExit &&
              ! isStopExe())
          {
            String val = current.m_scheduleTypeAttributes.m_stopWinExit ?
              "TRUE" : "FALSE";
            strbuf.append(getEAttrSQLVal(jobEName, "stop_on_window_close", val));
          }
        }
        // persistent
        if (current.m_persistent != null && !current.m_persistent.equals(""))
        {
          if (! current.m_persistent.equals(original.m_persistent))
          {
            boolean validVal = false;
            if ("TRUE".equals(current.m_persistent))
              validVal = true;
            else if ("FALSE".equals(current.m_persistent))
              validVal = true;
            if (validVal)
              strbuf.append(getEAttrSQLVal(jobEName, "auto_drop", current.m_persistent));
          }
        }
        else
        {
          if (original.m_persistent != null && ! original.m_persistent.equals("") )
            strbuf.append(getEAttrNullSQL(jobEName, "auto_drop"));
        }
        //restartable
        if (current.m_restartable != null && !current.m_restartable.equals(""))
        {
          if (! current.m_restartable.equals(original.m_restartable))
          {
            boolean validVal = false;
            if ("TRUE".equals(current.m_restartable))
              validVal = true;
            else if ("FALSE".equals(current.m_restartable))
              validVal = true;
            if (validVal)
              strbuf.append(getEAttrSQLVal(jobEName, "restartable", current.m_restartable));
          }
        }
        else
        {
          if (original.m_restartable != null && ! original.m_restartable.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "restartable"));
        }
        //destination
        if(getIsVer11Higher())
        {
          if (current.m_job_destination != null && ! current.m_job_destination.equals(""))
          {
            if (! current.m_job_destination.equals(original.m_job_destination))
            {
              strbuf.append(getEAttrSQL(jobEName, "destination", 1));
              setDestination = true;
            }
          }
          else
          {
            if (original.m_job_destination != null && ! original.m_job_destination.equals(""))
              strbuf.append(getEAttrNullSQL(jobEName, "destination"));
          }
          //credential name
          if (current.m_credential_name != null && ! current.m_credential_name.equals(""))
          {
            if (! current.m_credential_name.equals(original.m_credential_name))
            {
              strbuf.append(getEAttrSQL(jobEName, "credential_name", 1));
              setCredentialName = true;
            }
          }
          else
          {
            if (original.m_credential_name != null && ! original.m_credential_name.equals(""))
              strbuf.append(getEAttrNullSQL(jobEName, "credential_name"));
          }
        }
        // now program arguments
        strbuf.append(getNewArgEditSQLs());
        if (strbuf.length() > 0)
        {
          String[] bindings = new String[1];
          if ("TRUE".equals(original.m_enabled))
              nbuf.append(enaDisableJob(jobEName, false));
          nbuf.append(strbuf);
          if ("TRUE".equals(current.m_enabled))
            nbuf.append(enaDisableJob(jobEName, true));
        }
        else if (current.m_enabled != null && ! current.m_enabled.equals(original.m_enabled))
        {
          if ("TRUE".equals(current.m_enabled))
            nbuf.append(enaDisableJob(jobEName, true));
          else
            nbuf.append(enaDisableJob(jobEName, false));
        }
        if (nbuf.length() > 0)
        {
          nbuf.insert(0, "BEGIN\n");
          nbuf.append("END;\n");
          prepStmt = nbuf.toString();
        }
        if (prepStmt == null)
        {
          ResourceBundle rb = getBundle(DBObjectMsg.class.getName());
          String objectNotChanged = rb.getString("RESTORED_ORIGINAL");
          throw new AdminObjectInfoException(objectNotChanged);
        }
        OraclePreparedStatement stmt = null;
        OracleResultSet result = null;
        try
        {
          stmt =
              (OraclePreparedStatement) myConn.prepareStatement(prepStmt);
          int i = 1;
          if (setProgName)
            stmt.setString(i++, BeanUtils.addQuotes(current.m_programSchema) +
                "." + BeanUtils.addQuotes(current.m_program));
          if (setJobType)
            stmt.setString(i++, current.m_actionType);
          if (setJobAction)
            stmt.setString(i++, getAction());
          if (setRepeatInterval1)
            stmt.setString(i++, current.m_scheduleTypeAttributes.m_repeatInterval);
          if (setRepeatInterval2)
            stmt.setString(i++,
              current.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr());
          if (setRepeatInterval3)
            stmt.setString(i++, current.m_scheduleTypeAttributes.m_repeatIntervalCal);
          if (setScheduleName1)
          {
            String sschema = current.m_scheduleTypeAttributes.m_scheduleSchema;
            String sname = "";
            if (sschema != null && sschema.trim().length() > 0)
              sname = BeanUtils.addQuotes(sschema) + ".";
            sname += BeanUtils.addQuotes(current.m_scheduleTypeAttributes.m_scheduleName);
            stmt.setString(i++, sname);
          }
          if (setScheduleName2)
          {
            String sschema = current.m_scheduleTypeAttributes.m_windowSchema;
            String sname = "";
            if (sschema != null && sschema.trim().length() > 0)
              sname = BeanUtils.addQuotes(sschema) + ".";
            sname += BeanUtils.addQuotes(current.m_scheduleTypeAttributes.m_windowName);
            stmt.setString(i++, sname);
          }
          if (setEventSpec)
          {
            stmt.setString(i++, temp1);
            stmt.setString(i++, temp2);
          }
          if (setJobClass1)
            stmt.setString(i++, BeanUtils.addQuotes(current.m_jobClass));
          if (setComments)
            stmt.setString(i++, current.m_jobComment);
          if (setJobPrio)
            stmt.setNUMBER(i++, new NUMBER(current.m_priority));
          if (setMaxRun)
            stmt.setNUMBER(i++, new NUMBER(current.m_maxRuns));
          if (setMaxFail)
            stmt.setNUMBER(i++, new NUMBER(current.m_maxFailues));
          if (setJobWeight)
            stmt.setNUMBER(i++, new NUMBER(current.m_jobWeight));
          if( setDestination )
          {
            stmt.setString(i++, current.m_job_destination);
          }
          if(setCredentialName)
          {
            int ind = current.m_credential_name.indexOf('.');
            String credentialNameMod = "";
            if(ind > 0) {
              credentialNameMod =  BeanUtils.addQuotes(current.m_credential_name.substring(0, ind))
              + "." + BeanUtils.addQuotes(current.m_credential_name.substring(ind + 1));
            } else
              credentialNameMod = current.m_credential_name;
            stmt.setString(i++, credentialNameMod);
          }
          result = (OracleResultSet) stmt.executeQuery();
        }
        catch (SQLException e)
        {
          throw e;
        }
        finally
        {
          JDBCUtil.close(stmt, result);
        }
        Attributes curr = getCurrentAttributes();
        setOriginalAttributes((Attributes) curr.clone());
        setModified(false);
      }
    }
    catch (SQLException e)
    {
      MessageFormat fmt = new MessageFormat(
          getBundle(DBObjectMsg.class.getName()).getString("FAILED_TO_COMMIT"));
      Object[] args =
      { e.getMessage() };
      throw new AdminObjectException(fmt.format(args));
    }
  }

  private static String toNumberLiteral(String value)
      throws SQLException
  {
    try
    {
      return new BigDecimal(value.trim()).toPlainString();
    }
    catch (NumberFormatException e)
    {
      throw new SQLException("Invalid number: " + value);
    }
  }

}
