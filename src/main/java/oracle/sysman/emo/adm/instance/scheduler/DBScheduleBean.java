package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The console's schedule bean as a database scheduler object uses it: it turns the start, repeat and
 * end into the scheduler's SQL values (TIMESTAMP WITH TIME ZONE expressions and a calendar
 * expression) and also holds the iCal expression and the queue event of the other schedule kinds.
 * Dates are wall-clock times in the bean's time zone.
 */
public class DBScheduleBean extends ScheduleBean implements Cloneable
{
    /**
     * Pairs of the bean's repeat type and the calendar FREQ value. Both getScheduleExpr and
     * setScheduleExpr search this table.
     */
    private static final String[][] FREQUENCIES = {{"byMinutes", "MINUTELY"}, {"byHours", "HOURLY"},
        {"byDays", "DAILY"}, {"byWeeks", "WEEKLY"}, {"byMonths", "MONTHLY"}, {"byYears", "YEARLY"}};

    private EMConnection m_conn;
    private String m_timeZone;
    private String m_icalExpr = "";
    private String m_queueSchema = "";
    private String m_queueObject = "";
    private String m_eventAgent = "";
    private String m_eventCondition = "";
    private boolean m_isSecure = false;
    private String m_eventScheduleType = "standard";

    public DBScheduleBean()
    {
        init("now", "oneTimeOnly", "indefinite", 1, null, null, 0, 0, true);
    }

    public void setConnection(EMConnection conn)
    {
        m_conn = conn;
    }

    /** The time zone of the database instance, e.g. "Europe/Berlin"; null without a connection. */
    public String getDefaultTimeZone()
    {
        // A failed lookup also gives null rather than an exception.
        try
        {
            return m_conn == null ? null : m_conn.getInstanceTimeZone().getID();
        }
        catch (SQLException e)
        {
            return null;
        }
    }

    /** A region name ("Europe/Berlin") or an offset ("+01:00"). */
    public void setTimeZone(String timeZone)
    {
        m_timeZone = timeZone;
    }

    /** "oneTimeOnly", or the unit of the repeat: "byMinutes", "byHours", ... "byYears". */
    public String getRepeatTypeSB()
    {
        return getRepeatType();
    }

    public void setRepeatTypeSB(String type)
    {
        setRepeatType(type);
    }

    /** "indefinite" or "custom" (until the end date). */
    public String getRepeatUntilTypeSB()
    {
        return getEndType();
    }

    /**
     * The calendar expression of the repeat, e.g. "FREQ=HOURLY;INTERVAL=2"; "" for a single run.
     */
    public String getScheduleExpr() throws SQLException
    {
        for (int i = 0; i < FREQUENCIES.length; i++)
        {
            if (FREQUENCIES[i][0].equals(getRepeatType()))
                return "FREQ=" + FREQUENCIES[i][1] + ";INTERVAL=" + Math.max(1, getFrequency());
        }
        return "";
    }

    /**
     * Sets the repeat from a calendar expression of the form getScheduleExpr makes; false (and
     * nothing set) for any other expression.
     */
    public boolean setScheduleExpr(String expr)
    {
        for (int i = 0; i < FREQUENCIES.length; i++)
        {
            String prefix = "FREQ=" + FREQUENCIES[i][1] + ";INTERVAL=";
            // The prefix matches case-insensitively. The interval must be 1 to 9 digits and
            // nothing else, so parseInt cannot overflow (at most 999999999). Any further part such
            // as ";BYDAY=MON" fails the match. INTERVAL=0 is accepted here.
            if (expr.toUpperCase().startsWith(prefix) && expr.substring(prefix.length()).matches("[0-9]{1,9}"))
            {
                setRepeatType(FREQUENCIES[i][0]);
                setFrequency(Integer.parseInt(expr.substring(prefix.length())));
                return true;
            }
        }
        return false;
    }

    /**
     * The kind of a schedule: "standard" (start, repeat and end), "ical" (a calendar expression)
     * or "useEvent" (an event on a queue).
     */
    public String getEventScheduleTypeSB()
    {
        return m_eventScheduleType;
    }

    public void setEventScheduleTypeSB(String type)
    {
        m_eventScheduleType = type;
    }

    /** The start date as a SQL expression; "" when there is none. */
    public String getStartTIMESTAMPTZStr()
    {
        return toTimestampTZ(getStartDate());
    }

    /** The end date as a SQL expression; "" when there is none. */
    public String getEndTIMESTAMPTZStr()
    {
        return toTimestampTZ(getEndDate());
    }

    /** The SQL expression of the present time, in the bean's time zone when it has one. */
    public String getImmediateStartDate()
    {
        // A blank zone gives plain SYSTIMESTAMP. Otherwise the zone sits inside a quoted SQL
        // literal, so it passes through escapeQuote.
        return isBlank(m_timeZone) ? "SYSTIMESTAMP" : "SYSTIMESTAMP AT TIME ZONE '" + BeanUtils.escapeQuote(m_timeZone) + "'";
    }

    public String getIcalExpr()
    {
        return m_icalExpr;
    }

    public void setIcalExpr(String expr)
    {
        m_icalExpr = expr;
    }

    public String getQueueSchema()
    {
        return m_queueSchema;
    }

    public void setQueueSchema(String schema)
    {
        m_queueSchema = schema;
    }

    public String getQueueObject()
    {
        return m_queueObject;
    }

    public void setQueueObject(String object)
    {
        m_queueObject = object;
    }

    /** The queue of the event, e.g. "SCOTT"."EVQ"; "" when no queue is named. */
    public String getScheduleQueueSpecExpr()
    {
        if (isBlank(m_queueObject))
            return "";
        // A blank schema gives the quoted object alone.
        return (isBlank(m_queueSchema) ? "" : BeanUtils.addQuotes(m_queueSchema) + ".") + BeanUtils.addQuotes(m_queueObject);
    }

    /** The agent that the event is dequeued as, on a secure queue. */
    public String getScheduleEventAgent()
    {
        return m_eventAgent;
    }

    public void setScheduleEventAgent(String agent)
    {
        m_eventAgent = agent;
    }

    public String getScheduleEventConditionExpr()
    {
        return m_eventCondition;
    }

    public void setScheduleEventConditionExpr(String condition)
    {
        m_eventCondition = condition;
    }

    public boolean getIsSecure()
    {
        return m_isSecure;
    }

    public void setIsSecure(boolean secure)
    {
        m_isSecure = secure;
    }

    public Object clone()
    {
        try
        {
            // The checked exception becomes unchecked, so callers need no handler.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private String toTimestampTZ(Date date)
    {
        if (date == null)
            return "";
        // SimpleDateFormat is not thread-safe, so a new one is made for each call. It formats in
        // the JVM's default zone, giving the 24-hour fields that the SQL format mask below
        // expects.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        // Without a zone the value is a plain TO_TIMESTAMP. With one, the region name or offset is
        // appended and read by TZR.
        if (isBlank(m_timeZone))
            return "TO_TIMESTAMP('" + text + "', 'YYYY-MM-DD HH24:MI:SS')";
        return "TO_TIMESTAMP_TZ('" + text + " " + BeanUtils.escapeQuote(m_timeZone) + "', 'YYYY-MM-DD HH24:MI:SS TZR')";
    }

    private static boolean isBlank(String value)
    {
        return value == null || value.trim().length() == 0;
    }
}
