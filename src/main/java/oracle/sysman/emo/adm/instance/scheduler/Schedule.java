/*
 * Keeps a scheduler schedule as two ScheduleAttributes, current and original, each wrapping its
 * own DBScheduleBean, and exposes the current bean's fields to the page, turning dates into and
 * out of yyyy-MM-dd HH:mm text. When the schedule already exists, initializeAll calls initialize,
 * and the initializer from getInitializer hands the attributes to load. load reads one row of
 * DBA_SCHEDULER_SCHEDULES and decides whether the schedule is an event, a standard or a calendar
 * schedule. The SQL comes from ScheduleSQLGenerator.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A scheduler schedule: a standard one (start, repeat and end), a calendar (iCal) expression, or an
 * event on a queue. An existing one is loaded from DBA_SCHEDULER_SCHEDULES; the page's values
 * (dates as yyyy-MM-dd HH:mm) go to its schedule bean.
 */
public class Schedule extends SchemaObject
{
    /**
     * format and parse share this pattern, so a date the page shows parses back to the same
     * minute.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    public Schedule()
    {
        // Both attribute sets exist from construction, so bean() and the other accessors work
        // before anything is loaded.
        setCurrentAttributes(new ScheduleAttributes());
        setOriginalAttributes(new ScheduleAttributes());
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        return ScheduleSQLGenerator.getSQLGenerator();
    }

    public EMObjectInitializer getInitializer()
    {
        return new EMObjectInitializer()
        {
            public void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException
            {
                load((ScheduleAttributes) attrs, conn);
            }
        };
    }

    public void initializeAll() throws AdminObjectException
    {
        // A schedule being created has no dictionary row to read, so initialization is skipped.
        if (!isCreating())
            initialize();
    }

    /** A new schedule is in the connected user's schema unless the page names another. */
    protected void initCreating()
    {
        // defaultSchema replaces a blank schema with the connected user's name.
        setSchemaName(defaultSchema(getSchemaName(), getEMConnection()));
    }

    private void load(ScheduleAttributes attrs, EMConnection conn) throws AdminObjectException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement("SELECT start_date, repeat_interval, event_queue_owner, event_queue_name, "
                + "event_queue_agent, event_condition, end_date, comments FROM dba_scheduler_schedules "
                + "WHERE owner = ? AND schedule_name = ?");
            stmt.setString(1, getSchemaName());
            stmt.setString(2, getName());
            rs = stmt.executeQuery();
            // When no row matches the schema and name, the attributes keep their defaults and no
            // error is raised.
            if (!rs.next())
                return;
            DBScheduleBean bean = attrs.m_scheduleBean;
            Date start = rs.getTimestamp(1);
            attrs.m_rExpr = text(rs.getString(2));
            bean.setQueueSchema(text(rs.getString(3)));
            bean.setQueueObject(text(rs.getString(4)));
            bean.setScheduleEventAgent(text(rs.getString(5)));
            bean.setScheduleEventConditionExpr(text(rs.getString(6)));
            Date end = rs.getTimestamp(7);
            attrs.m_comments = text(rs.getString(8));
            // The repeat type is reset before the schedule kind is chosen.
            bean.setRepeatTypeSB("oneTimeOnly");
            // A queue name means an event schedule. Otherwise an empty interval, or one that
            // setScheduleExpr accepts (returns true), is standard. Any other interval is kept as
            // an iCal expression. text() has already turned a null queue name into "", so length()
            // is safe here.
            if (bean.getQueueObject().length() > 0)
                bean.setEventScheduleTypeSB("useEvent");
            else if (attrs.m_rExpr.length() == 0 || bean.setScheduleExpr(attrs.m_rExpr))
                bean.setEventScheduleTypeSB("standard");
            else
            {
                bean.setEventScheduleTypeSB("ical");
                bean.setIcalExpr(attrs.m_rExpr);
            }
            // A null start date means "now" and a null end date means "indefinite".
            bean.setStartType(start == null ? "now" : "later");
            bean.setStartDate(start);
            bean.setEndType(end == null ? "indefinite" : "custom");
            bean.setEndDate(end);
            // These expressions are taken after the dates are set on the bean, so they reflect the
            // loaded start and end.
            attrs.m_startDateExpr = bean.getStartTIMESTAMPTZStr();
            attrs.m_endDateExpr = bean.getEndTIMESTAMPTZStr();
        }
        catch (SQLException e)
        {
            // A failed query is rethrown as AdminObjectException, carrying the database's message.
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            // Runs on every path, including the early return when no row is found.
            JDBCUtil.close(stmt, rs);
        }
    }

    /** Sets the schedule bean's secure flag from the queue it names, as the job's is set. */
    void setSecureFromQueue()
    {
        DBScheduleBean bean = bean();
        // Blank keys make the data source read all queues. The name looked up is "schema.name",
        // and a queue that is not found counts as not secure. A new data source is built on each
        // call, so the queues are read again every time.
        bean.setIsSecure(new QueueDataSource(getEMConnection(), null, null)
            .isQueueSecure(bean.getQueueSchema() + "." + bean.getQueueObject()));
    }

    private DBScheduleBean bean()
    {
        return ((ScheduleAttributes) getCurrentAttributes()).m_scheduleBean;
    }

    public String getComments()
    {
        return ((ScheduleAttributes) getCurrentAttributes()).m_comments;
    }

    public void setComments(String comments)
    {
        ((ScheduleAttributes) getCurrentAttributes()).m_comments = comments;
    }

    /** "standard", "ical" or "useEvent". */
    public String getEventScheduleType()
    {
        return bean().getEventScheduleTypeSB();
    }

    public void setEventScheduleType(String type)
    {
        bean().setEventScheduleTypeSB(type);
    }

    /** "oneTimeOnly", "byMinutes", "byHours", "byDays", "byWeeks", "byMonths" or "byYears". */
    public String getRepeatType()
    {
        return bean().getRepeatTypeSB();
    }

    public void setRepeatType(String type)
    {
        bean().setRepeatTypeSB(type);
    }

    /** Every how many units of the repeat type. */
    public int getFrequency()
    {
        return bean().getFrequency();
    }

    public void setFrequency(int frequency)
    {
        bean().setFrequency(frequency);
    }

    /** "now" or "later" (at the start date). */
    public String getStartType()
    {
        return bean().getScheduleTypeSB();
    }

    public void setStartType(String type)
    {
        bean().setStartType(type);
    }

    public String getStartDate()
    {
        // An unset date is shown as "".
        return format(bean().getStartDate());
    }

    public void setStartDate(String date)
    {
        // Blank text clears the date. Text that is not in the pattern raises
        // IllegalArgumentException.
        bean().setStartDate(parse(date));
    }

    /** "indefinite" or "custom" (until the end date). */
    public String getRepeatUntilType()
    {
        return bean().getRepeatUntilTypeSB();
    }

    public void setRepeatUntilType(String type)
    {
        bean().setEndType(type);
    }

    public String getEndDate()
    {
        return format(bean().getEndDate());
    }

    public void setEndDate(String date)
    {
        bean().setEndDate(parse(date));
    }

    public String getIcalExpr()
    {
        return bean().getIcalExpr();
    }

    public void setIcalExpr(String expr)
    {
        bean().setIcalExpr(expr);
    }

    public String getQueueSchema()
    {
        return bean().getQueueSchema();
    }

    public void setQueueSchema(String schema)
    {
        bean().setQueueSchema(schema);
    }

    public String getQueueObject()
    {
        return bean().getQueueObject();
    }

    public void setQueueObject(String queue)
    {
        bean().setQueueObject(queue);
    }

    public String getEventAgent()
    {
        return bean().getScheduleEventAgent();
    }

    public void setEventAgent(String agent)
    {
        bean().setScheduleEventAgent(agent);
    }

    public String getEventCondition()
    {
        return bean().getScheduleEventConditionExpr();
    }

    public void setEventCondition(String condition)
    {
        bean().setScheduleEventConditionExpr(condition);
    }

    /** The schema, or the connected user's when it is blank. */
    static String defaultSchema(String schema, EMConnection conn)
    {
        try
        {
            // The connected user is used only when the schema is null or blank and a connection
            // exists. Otherwise the schema is returned as given.
            return (schema == null || schema.trim().length() == 0) && conn != null ? conn.getUserName() : schema;
        }
        catch (SQLException e)
        {
            // If the user name cannot be read, the schema is returned unchanged, possibly blank.
            return schema;
        }
    }

    static String text(String value)
    {
        // Turns null into "" so callers can call length() and compare without null checks.
        return value == null ? "" : value;
    }

    static String format(Date date)
    {
        // A new formatter is made on each call, since SimpleDateFormat instances are not meant to
        // be shared between threads.
        return date == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    /** The date of a yyyy-MM-dd HH:mm text; null for a blank one. */
    static Date parse(String date)
    {
        if (date == null || date.trim().length() == 0)
            return null;
        try
        {
            // DateFormat.parse(String) stops after the minutes, so any trailing text after the
            // pattern is ignored.
            return new SimpleDateFormat(DATE_FORMAT).parse(date.trim());
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("Not a date (" + DATE_FORMAT + "): " + date);
        }
    }
}
