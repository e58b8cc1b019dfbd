// Stand-in for the console framework's oracle.sysman.emSDK.sch.ScheduleBean (outside code, not
// available): when a console job runs: start (now or later), repeat and end. Called members only.
package oracle.sysman.emSDK.sch;

import java.util.Date;
import java.util.Locale;

public class ScheduleBean
{
    private Locale m_locale = Locale.getDefault();
    private String m_startType;
    private String m_repeatType;
    private String m_endType;
    private int m_frequency;
    private Date m_startDate;
    private Date m_endDate;

    /** Sets every part of the schedule at once, e.g. ("now", "oneTimeOnly", "indefinite", ...). */
    public void init(String startType, String repeatType, String endType, int frequency, Date startDate,
                     Date endDate, int durationHours, int durationMinutes, boolean useTimeZone)
    {
        m_startType = startType;
        m_repeatType = repeatType;
        m_endType = endType;
        m_frequency = frequency;
        m_startDate = startDate;
        m_endDate = endDate;
    }

    /** Start times are picked in steps of five minutes. */
    public void set5MinuteAccuracy() { }

    public Locale getLocale() { return m_locale; }
    public void setLocale(Locale locale) { m_locale = locale; }
    /** How the schedule's fields show: nothing is drawn here. */
    public void setUseLocaleDateFormat(boolean b) { }
    public void setShowTimeZoneInStartDate(boolean b) { }
    public String getStartType() { return m_startType; }
    public void setStartType(String s) { m_startType = s; }
    public String getRepeatType() { return m_repeatType; }
    public void setRepeatType(String s) { m_repeatType = s; }
    public String getEndType() { return m_endType; }
    public void setEndType(String s) { m_endType = s; }
    public int getFrequency() { return m_frequency; }
    public void setFrequency(int n) { m_frequency = n; }
    public Date getStartDate() { return m_startDate; }
    public void setStartDate(Date d) { m_startDate = d; }
    public Date getEndDate() { return m_endDate; }
    /** How the schedule's fields show: nothing is drawn here. */
    public void setShowOneTimeOnlyRepeatTypeSB(boolean b) { }
    public void setShowDurationSB(boolean b) { }

    /** The schedule's start as the schedule fields show it: "now" or "later". */
    public String getScheduleTypeSB() { return "now".equals(m_startType) ? "now" : "later"; }
    public String getStartDateSB() { return m_startDate == null ? "" : java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, m_locale).format(m_startDate); }
    public String getStartHourSB() { return m_startDate == null ? "" : new java.text.SimpleDateFormat("h").format(m_startDate); }
    public String getStartMinuteSB() { return m_startDate == null ? "" : new java.text.SimpleDateFormat("mm").format(m_startDate); }
    /** AM_VALUE or PM_VALUE. */
    public String getStartAmPmSB() { return m_startDate != null && new java.text.SimpleDateFormat("a", Locale.US).format(m_startDate).equals("PM") ? "PM_VALUE" : "AM_VALUE"; }
    public void setEndDate(Date d) { m_endDate = d; }
}
