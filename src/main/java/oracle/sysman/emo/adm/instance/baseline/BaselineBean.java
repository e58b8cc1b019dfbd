/*
 * Keeps two BaselineAttributes: the current one, which the setters edit, and the original one,
 * which getDetailsBean returns. An existing baseline is read by name and DBID when it is
 * initialized. A new one only has the time picker pointed at the connected instance. Start and end
 * times come in as text and are parsed once. The resulting Calendar goes to the time picker and to
 * both setting beans, so switching settingType keeps the span. The getters format the span of
 * whichever setting bean settingType currently selects.
 */
package oracle.sysman.emo.adm.instance.baseline;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.emo.model.OraInstance;
import oracle.sysman.emo.perf.bean.TimePickerImpl;
import oracle.sysman.emo.perf.bean.WaitsBean;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A workload repository baseline. A new one is single (settingType "single") or a repeating
 * template ("repeating"); its span (dates as yyyy-MM-dd HH:mm) is the time picker's and its
 * settings'. An existing one is loaded from DBA_HIST_BASELINE: it can be renamed, and the moving
 * window resized.
 */
public class BaselineBean extends DBObject implements BaselineConst
{
    /**
     * Minute precision on a 24-hour clock, so formatting drops seconds and parsing sets them to
     * zero.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private final BaselineSingleSettingBean m_single = new BaselineSingleSettingBean();
    private final BaselineRepeatingSettingBean m_repeating = new BaselineRepeatingSettingBean();
    /**
     * Any value other than exactly "repeating" selects the single settings; see getSettingBean.
     */
    private String m_settingType = "single";
    private final TimePickerImpl m_timePicker = new TimePickerImpl();

    public BaselineBean()
    {
        // Both sets start with an empty name, the static type and a window size of 0 until load
        // overwrites them.
        setCurrentAttributes(new BaselineAttributes());
        setOriginalAttributes(new BaselineAttributes());
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        return BaselineSQLGenerator.getInstance();
    }

    public EMObjectInitializer getInitializer()
    {
        return new EMObjectInitializer()
        {
            public void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException
            {
                load((BaselineAttributes) attrs, conn);
            }
        };
    }

    public void initializeAll() throws AdminObjectException
    {
        // Only an existing baseline is read from the dictionary; a new one skips the query
        // entirely.
        if (!isCreating())
            initialize();
    }

    /** The time picker shows the connected instance, whose snapshots a single baseline spans. */
    protected void initCreating()
    {
        try
        {
            EMConnection conn = getEMConnection();
            // If reading the DBID or thread number throws, the picker keeps no instance and
            // creation continues without an error.
            m_timePicker.getWaitsBean().setInstance(new OraInstance(conn, conn.getDBID(), conn.getThreadNumber()));
        }
        catch (SQLException e)
        {
            // no instance: the baseline has no snapshots to span
        }
    }

    private void load(BaselineAttributes attrs, EMConnection conn) throws AdminObjectException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement("SELECT baseline_type, moving_window_size FROM dba_hist_baseline "
                + "WHERE dbid = ? AND baseline_name = ?");
            stmt.setLong(1, conn.getDBID());
            stmt.setString(2, getName());
            rs = stmt.executeQuery();
            // No row for this DBID and name returns quietly, so the attributes keep their defaults
            // and no error is raised.
            if (!rs.next())
                return;
            attrs.m_baselineName = getName();
            // Every type text other than MOVING_WINDOW, including null, is taken as a static
            // baseline.
            attrs.m_baselineTypeID = "MOVING_WINDOW".equals(rs.getString(1)) ? BASELINE_TYPE_MOVING_WINDOW : BASELINE_TYPE_STATIC;
            // JDBC getInt returns 0 for SQL NULL, so a baseline without a window size gets 0.
            attrs.m_mwSize = rs.getInt(2);
        }
        catch (SQLException e)
        {
            // Only the driver's message is carried into the AdminObjectException.
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /** The settings of the kind of baseline being made. */
    public BaselineSettingBean getSettingBean()
    {
        // The comparison is case-sensitive: "Repeating" or null both return the single settings.
        return "repeating".equals(m_settingType) ? (BaselineSettingBean) m_repeating : m_single;
    }

    public TimePickerImpl getTimePickerBean()
    {
        return m_timePicker;
    }

    /** The baseline as loaded. */
    public BaselineAttributes getDetailsBean()
    {
        return (BaselineAttributes) getOriginalAttributes();
    }

    private BaselineAttributes current()
    {
        return (BaselineAttributes) getCurrentAttributes();
    }

    public String getBaselineName()
    {
        return current().m_baselineName;
    }

    public void setBaselineName(String name)
    {
        // The name is copied into both setting beans so it survives a later change of settingType.
        current().m_baselineName = name;
        m_single.setBaselineName(name);
        m_repeating.setBaselineName(name);
    }

    /** The size of the moving window in days. */
    public int getMWSize()
    {
        return current().m_mwSize;
    }

    public void setMWSize(int days)
    {
        current().m_mwSize = days;
    }

    /** "single" or "repeating". */
    public String getSettingType()
    {
        return m_settingType;
    }

    public void setSettingType(String type)
    {
        m_settingType = type;
    }

    public int getRangeType()
    {
        return m_single.getRangeType();
    }

    public void setRangeType(int type)
    {
        m_single.setRangeType(type);
    }

    public String getStartTime()
    {
        // Before any setStartTime call, this formats the Calendar the setting bean created for
        // itself.
        return format(getSettingBean().getStartTime());
    }

    public void setStartTime(String time)
    {
        // Parsing happens before any assignment, so text that is not a date throws and leaves all
        // three spans unchanged.
        Calendar c = parse(time);
        m_timePicker.setStartTime(c);
        m_single.setStartTime(c);
        m_repeating.setStartTime(c);
    }

    public String getEndTime()
    {
        return format(getSettingBean().getEndTime());
    }

    public void setEndTime(String time)
    {
        Calendar c = parse(time);
        m_timePicker.setEndTime(c);
        m_single.setEndTime(c);
        m_repeating.setEndTime(c);
    }

    public void setRepeatHour(int hour)
    {
        m_repeating.setRepeatHour(hour);
    }

    public void setRepeatAM(boolean am)
    {
        m_repeating.setRepeatAM(am);
    }

    public void setDurationHour(int hours)
    {
        m_repeating.setDurationHour(hours);
    }

    public void setRetentionHour(int days)
    {
        m_repeating.setRetentionHour(days);
    }

    /** 0 every day, 1 every week on the frequency day. */
    public void setFrequencyType(int type)
    {
        m_repeating.setFrequencyType(type);
    }

    public void setFrequencyDay(String day)
    {
        m_repeating.setFrequencyDayString(day);
    }

    private static String format(Calendar time)
    {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads;
        // the default time zone applies.
        return new SimpleDateFormat(DATE_FORMAT).format(time.getTime());
    }

    private static Calendar parse(String time)
    {
        try
        {
            Calendar c = Calendar.getInstance();
            // Surrounding blanks are trimmed first, and a null time throws NullPointerException
            // here. The parser is lenient by default, so minute 75 rolls into the next hour.
            c.setTime(new SimpleDateFormat(DATE_FORMAT).parse(time.trim()));
            return c;
        }
        catch (ParseException e)
        {
            // The ParseException itself is dropped; only the pattern and the rejected text are
            // kept.
            throw new IllegalArgumentException("Not a date (" + DATE_FORMAT + "): " + time);
        }
    }
}
