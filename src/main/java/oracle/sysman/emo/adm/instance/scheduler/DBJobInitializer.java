/*
 * Loads one scheduler job into a JobAttributes using two queries. initialize reads the job's row
 * through a running column index; the destination and credential columns are read only from
 * version 11.0 on. It passes parts of the row to readAction, readSchedule and readEvents, which
 * turn the stored job type, schedule type and event list into the command type, UI schedule type
 * and TRUE/FALSE flags that the attributes use. A second query then rebuilds the argument list.
 * When no row matches, only m_jobExist changes. The one locale held by the instance is used for
 * the schedule bean and for the message of a failed load.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Loads a scheduler job's attributes (named by the attributes' name and schema name; a blank schema
 * is the connected user's) from ALL_SCHEDULER_JOBS and its argument values from
 * ALL_SCHEDULER_JOB_ARGS.
 */
public class DBJobInitializer extends EMObjectInitializer
{
    /**
     * The instance getInstance returns. Its m_locale is one field, so a setLocale call changes the
     * locale for every caller that uses this instance.
     */
    private static final DBJobInitializer s_instance = new DBJobInitializer();

    /** The job types of an inline action, by command type "2" to "5". */
    private static final String[] ACTION_TYPES = {"PLSQL_BLOCK", "STORED_PROCEDURE", "EXECUTABLE", "CHAIN"};

    /** The raise_events names, in the order of the job's event flags. */
    private static final String[] EVENTS = {"JOB_STARTED", "JOB_SUCCEEDED", "JOB_FAILED", "JOB_BROKEN", "JOB_COMPLETED",
        "JOB_STOPPED", "JOB_SCH_LIM_REACHED", "JOB_OVER_MAX_DUR", "JOB_DISABLED", "JOB_CHAIN_STALLED"};

    /**
     * Used both for the schedule bean's locale and for the bundle of the error message in
     * initialize.
     */
    private Locale m_locale = Locale.getDefault();

    public static DBJobInitializer getInstance()
    {
        return s_instance;
    }

    /** The locale of the messages of a failed load. */
    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    public void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException
    {
        JobAttributes job = (JobAttributes) attrs;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // A null, empty or all-space schema falls back to the connection's user name. The
            // attributes keep their blank value; only the queries use the user name.
            String sname = job.m_schemaName;
            if (sname == null || sname.trim().length() == 0)
                sname = conn.getUserName();
            // The same flag widens the SELECT and guards the three reads at the end, so the column
            // index stays aligned on either version.
            boolean is11 = conn.isVersionEqualOrHigher("11.0");
            // Columns are read below in exactly this order through the index i, so adding or
            // moving a column needs the same change in the reads. Start and end are cast to
            // TIMESTAMP, and the start's zone is fetched separately as an offset such as "+01:00".
            // The two durations come back in minutes through minutes().
            stmt = conn.prepareStatement("SELECT program_owner, program_name, job_type, job_action, number_of_arguments, "
                + "schedule_owner, schedule_name, schedule_type, CAST(start_date AS TIMESTAMP), to_char(start_date, 'TZH:TZM'), "
                + "repeat_interval, event_queue_owner, event_queue_name, event_queue_agent, event_condition, "
                + "CAST(end_date AS TIMESTAMP), job_class, enabled, auto_drop, restartable, job_priority, max_runs, "
                + "max_failures, " + minutes("schedule_limit") + ", " + minutes("max_run_duration") + ", logging_level, "
                + "stop_on_window_close, instance_stickiness, raise_events, job_weight, comments"
                + (is11 ? ", destination, credential_owner, credential_name" : "")
                + " FROM all_scheduler_jobs WHERE owner = ? AND job_name = ? AND job_subname IS NULL");
            stmt.setString(1, sname);
            stmt.setString(2, job.getName());
            rs = stmt.executeQuery();
            // Without a row the method returns at once, leaving every other field, including the
            // argument list, as it was before the call.
            job.m_jobExist = rs.next();
            if (!job.m_jobExist)
                return;
            // 1-based JDBC column index; each read moves it on by one.
            int i = 1;
            job.m_programSchema = Schedule.text(rs.getString(i++));
            job.m_program = Schedule.text(rs.getString(i++));
            job.m_actionType = Schedule.text(rs.getString(i++));
            job.m_action = Schedule.text(rs.getString(i++));
            job.m_argNum = Schedule.text(rs.getString(i++));
            // Needs program, job type and action, so it must follow their reads. It also rewrites
            // m_action for procedures and chains.
            readAction(job);
            ScheduleTypeAttributes sched = job.m_scheduleTypeAttributes;
            DBScheduleBean bean = sched.m_scheduleBean;
            // The locale is set before readSchedule fills the bean.
            bean.setLocale(m_locale);
            String schedOwner = Schedule.text(rs.getString(i++));
            String schedName = Schedule.text(rs.getString(i++));
            String schedType = Schedule.text(rs.getString(i++));
            java.sql.Timestamp start = rs.getTimestamp(i++);
            String zone = rs.getString(i++);
            String repeat = Schedule.text(rs.getString(i++));
            bean.setQueueSchema(Schedule.text(rs.getString(i++)));
            bean.setQueueObject(Schedule.text(rs.getString(i++)));
            bean.setScheduleEventAgent(Schedule.text(rs.getString(i++)));
            bean.setScheduleEventConditionExpr(Schedule.text(rs.getString(i++)));
            java.sql.Timestamp end = rs.getTimestamp(i++);
            // Called only after the end date is read, because it needs the start, zone, repeat and
            // end together.
            readSchedule(sched, schedType, schedOwner, schedName, repeat, start, zone, end);
            job.m_jobClass = Schedule.text(rs.getString(i++));
            job.m_enabled = Schedule.text(rs.getString(i++));
            job.m_persistent = Schedule.text(rs.getString(i++));
            job.m_restartable = Schedule.text(rs.getString(i++));
            job.m_priority = Schedule.text(rs.getString(i++));
            job.m_maxRuns = Schedule.text(rs.getString(i++));
            job.m_maxFailues = Schedule.text(rs.getString(i++));
            job.m_scheduleLimit = Schedule.text(rs.getString(i++));
            job.m_maxRunDuration = Schedule.text(rs.getString(i++));
            String logging = Schedule.text(rs.getString(i++));
            // A stored level such as "FULL" becomes "DBMS_SCHEDULER.LOGGING_FULL", with any spaces
            // turned into underscores. A blank level stays "".
            job.m_loggingLevel = logging.length() == 0 ? "" : "DBMS_SCHEDULER.LOGGING_" + logging.replace(' ', '_');
            // Compares the raw value, so null or anything but "TRUE" gives false. The flag is kept
            // on the schedule attributes, not on the job.
            sched.m_stopWinExit = "TRUE".equals(rs.getString(i++));
            job.m_instStick = Schedule.text(rs.getString(i++));
            // Uppercasing, removing spaces and wrapping in commas turns "job_started, job_failed"
            // into ",JOB_STARTED,JOB_FAILED,", so readEvents can match whole names. A blank list
            // gives ",," and every flag FALSE.
            readEvents(job, "," + Schedule.text(rs.getString(i++)).toUpperCase().replace(" ", "") + ",");
            job.m_jobWeight = Schedule.text(rs.getString(i++));
            job.m_jobComment = Schedule.text(rs.getString(i++));
            if (is11)
            {
                job.m_job_destination = Schedule.text(rs.getString(i++));
                String credOwner = rs.getString(i++);
                String credName = rs.getString(i++);
                // Owner "SCOTT" and name "CRED" give "SCOTT.CRED". A null owner gives just the
                // name, and a null name gives "".
                job.m_credential_name = credName == null ? "" : (credOwner == null ? "" : credOwner + ".") + credName;
            }
            JDBCUtil.close(stmt, rs);
            // After the first statement is closed, rs is cleared so that the finally block does
            // not close that result set again if preparing the second query fails.
            rs = null;
            // Rows come in position order, so the list's order follows the arguments' positions.
            stmt = conn.prepareStatement("SELECT argument_name, argument_position, argument_type, value "
                + "FROM all_scheduler_job_args WHERE owner = ? AND job_name = ? ORDER BY argument_position");
            stmt.setString(1, sname);
            stmt.setString(2, job.getName());
            rs = stmt.executeQuery();
            // A fresh list, so arguments from an earlier load of the same attributes do not
            // remain. Each row is marked use_default "FALSE".
            job.m_progArgList = new GenDataObjectList();
            while (rs.next())
            {
                DictionaryData arg = new DictionaryData();
                arg.put("name", Schedule.text(rs.getString(1)));
                arg.put("order", Schedule.text(rs.getString(2)));
                arg.put("type", Schedule.text(rs.getString(3)));
                arg.put("argVal", Schedule.text(rs.getString(4)));
                arg.put("use_default", "FALSE");
                job.m_progArgList.addItem(arg);
            }
        }
        catch (SQLException e)
        {
            // The FAILED_TO_INITIALIZE text from the DBObjectMsg bundle in m_locale, followed
            // directly by the driver's message.
            ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale);
            throw new AdminObjectException(rb.getString("FAILED_TO_INITIALIZE") + e.getMessage());
        }
        finally
        {
            // Closes whichever statement and result set are open when the method leaves, including
            // on the early return for a missing job.
            JDBCUtil.close(stmt, rs);
        }
    }

    /**
     * Sets the command type and the fields of the action from the program, job type and action.
     */
    private static void readAction(JobAttributes job)
    {
        // A named program takes precedence and gives "1". Otherwise the first ACTION_TYPES match
        // gives its index plus two, so "EXECUTABLE" at index 2 gives "4". The loop stops as soon
        // as the type is set; with no program and no match, the type stays "" and m_programType
        // becomes "2".
        job.m_cmdType = job.m_program.length() > 0 ? "1" : "";
        for (int t = 0; t < ACTION_TYPES.length && job.m_cmdType.length() == 0; t++)
        {
            if (ACTION_TYPES[t].equals(job.m_actionType))
                job.m_cmdType = String.valueOf(t + 2);
        }
        job.m_programType = "1".equals(job.m_cmdType) ? "1" : "2";
        String action = job.m_action;
        // Splits at the first dot only when it is not at position 0. "\"SCOTT\".\"PKG\".\"P\""
        // gives schema SCOTT and name PKG.P, while a plain "PROC" gives no schema and name PROC.
        int dot = action.indexOf('.');
        String schema = dot > 0 ? unquote(action.substring(0, dot)) : "";
        String name = unquoteParts(dot > 0 ? action.substring(dot + 1) : action);
        // PL/SQL blocks and executables keep the whole action text; procedures and chains get the
        // schema and name split above.
        if ("2".equals(job.m_cmdType))
            job.m_plsql = action;
        else if ("3".equals(job.m_cmdType))
        {
            job.m_spSchema = schema;
            job.m_sp = name;
        }
        else if ("4".equals(job.m_cmdType))
            job.m_exe = action;
        else if ("5".equals(job.m_cmdType))
        {
            job.m_chainSchema = schema;
            job.m_chain = name;
        }
        // a procedure or chain action is kept quoted, as the job gives its action
        if ("3".equals(job.m_cmdType) || "5".equals(job.m_cmdType))
            job.m_action = (schema.length() > 0 ? BeanUtils.addQuotes(schema) + "." : "") + quoteParts(name);
    }

    /**
     * Sets the UI schedule type and its values from the job's schedule type (NAMED, WINDOW,
     * WINDOW_GROUP, EVENT, CALENDAR, PLSQL, ONCE or IMMEDIATE).
     */
    private static void readSchedule(ScheduleTypeAttributes sched, String type, String owner, String name, String repeat,
                                     java.util.Date start, String zone, java.util.Date end) throws SQLException
    {
        // NAMED and WINDOW kinds return early and leave the bean untouched, since only their owner
        // and name are kept.
        DBScheduleBean bean = sched.m_scheduleBean;
        if ("NAMED".equals(type))
        {
            sched.m_uiScheduleType = "3";
            sched.m_scheduleSchema = owner;
            sched.m_scheduleName = name;
            return;
        }
        // The prefix test covers both WINDOW and WINDOW_GROUP.
        if (type.startsWith("WINDOW"))
        {
            sched.m_uiScheduleType = "4";
            sched.m_windowSchema = owner;
            sched.m_windowName = name;
            return;
        }
        // EVENT maps to "6", CALENDAR to "7" and PLSQL to "2"; every other type, ONCE and
        // IMMEDIATE among them, maps to "1".
        sched.m_uiScheduleType = "EVENT".equals(type) ? "6" : "CALENDAR".equals(type) ? "7" : "PLSQL".equals(type) ? "2" : "1";
        if ("7".equals(sched.m_uiScheduleType))
            bean.setIcalExpr(repeat);
        else if ("2".equals(sched.m_uiScheduleType))
            sched.m_repeatInterval = repeat;
        // Every remaining kind is stored as a single run, so getScheduleExpr has no FREQUENCIES
        // match and m_repeatIntervalCal below becomes "".
        bean.setRepeatType("oneTimeOnly");
        // A null offset leaves the bean's earlier zone in place, and the expressions below are
        // built with that zone.
        if (zone != null)
            bean.setTimeZone(zone);
        // A null start means "now" and a null end means "indefinite". The dates are still passed
        // on, so the expressions below come out "".
        bean.setStartType(start == null ? "now" : "later");
        bean.setStartDate(start);
        bean.setEndType(end == null ? "indefinite" : "custom");
        bean.setEndDate(end);
        // Built only after the zone and dates are set, because the bean formats each date with its
        // zone into a TO_TIMESTAMP_TZ expression.
        sched.m_startDateExpr = bean.getStartTIMESTAMPTZStr();
        sched.m_endDateExpr = bean.getEndTIMESTAMPTZStr();
        sched.m_repeatIntervalCal = bean.getScheduleExpr();
    }

    /**
     * Sets the job's event flags from the names of the events it raises, given as ",A,B,".
     */
    private static void readEvents(JobAttributes job, String events)
    {
        // Flag e is "TRUE" when EVENTS[e] appears between commas, so ",JOB_FAILED," sets only
        // flags[2]. The assignments below depend on the order of EVENTS.
        String[] flags = new String[EVENTS.length];
        for (int e = 0; e < EVENTS.length; e++)
            flags[e] = events.indexOf("," + EVENTS[e] + ",") >= 0 ? "TRUE" : "FALSE";
        job.m_job_started = flags[0];
        job.m_job_succeeded = flags[1];
        job.m_job_failed = flags[2];
        job.m_job_broken = flags[3];
        job.m_job_completed = flags[4];
        job.m_job_stopped = flags[5];
        job.m_job_sch_lim_reached = flags[6];
        job.m_job_over_max_dur = flags[7];
        job.m_job_disabled = flags[8];
        job.m_job_chain_stalled = flags[9];
    }

    /** The SQL of an interval column in minutes. */
    private static String minutes(String col)
    {
        // Days times 1440, plus hours times 60, plus minutes, plus seconds over 60, truncated to
        // two decimals. For example, 1 day 2 h 30 min 30 s gives 1440+120+30+0.5 = 1590.5.
        return "TRUNC(EXTRACT(DAY FROM " + col + ")*24*60+EXTRACT(HOUR FROM " + col + ")*60+EXTRACT(MINUTE FROM " + col
            + ")+EXTRACT(SECOND FROM " + col + ")/60,2)";
    }

    /** The dot-separated parts of a name, each unquoted. */
    private static String unquoteParts(String name)
    {
        // Splits at every dot; String.split drops trailing empty parts, so "A." gives just "A".
        // "\"Pkg\".\"Proc\"" becomes Pkg.Proc.
        String[] parts = name.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < parts.length; p++)
            sb.append(p > 0 ? "." : "").append(unquote(parts[p]));
        return sb.toString();
    }

    /** The dot-separated parts of a name, each quoted. */
    private static String quoteParts(String name)
    {
        // The reverse of unquoteParts, with each dot-separated part passed through
        // BeanUtils.addQuotes.
        String[] parts = name.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < parts.length; p++)
            sb.append(p > 0 ? "." : "").append(BeanUtils.addQuotes(parts[p]));
        return sb.toString();
    }

    private static String unquote(String name)
    {
        // Trims the name, then strips one pair of surrounding double quotes. The length test keeps
        // a lone quote character as it is, and "\"Sc\"" becomes Sc.
        name = name.trim();
        return (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) ? name.substring(1, name.length() - 1) : name;
    }
}
