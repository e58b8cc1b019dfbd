package oracle.sysman.emo.adm.instance.baseline;

/**
 * The settings of a repeating baseline template: from the start to the end time, a baseline each
 * day (frequency type 0) or each week on a day (MONDAY ...), starting at an hour (1 to 12, AM or
 * PM) and lasting some hours, kept for some days.
 */
public class BaselineRepeatingSettingBean extends BaselineSettingBean
{
    /**
     * The defaults give a daily baseline that starts at 12 AM, lasts one hour and is kept 0 days.
     */
    private int m_repeatHour = 12;
    private boolean m_repeatAM = true;
    private int m_durationHour = 1;
    private int m_retentionHour = 0;
    private int m_frequencyType = 0;
    /**
     * Used by a weekly template (frequency type 1); empty until set.
     */
    private String m_frequencyDay = "";

    public int getRepeatHour()
    {
        return m_repeatHour;
    }

    public void setRepeatHour(int hour)
    {
        m_repeatHour = hour;
    }

    public boolean isRepeatAM()
    {
        return m_repeatAM;
    }

    public void setRepeatAM(boolean am)
    {
        m_repeatAM = am;
    }

    public int getDurationHour()
    {
        return m_durationHour;
    }

    public void setDurationHour(int hours)
    {
        m_durationHour = hours;
    }

    /** How long each baseline is kept: the template's expiration. */
    public int getRetentionHour()
    {
        return m_retentionHour;
    }

    public void setRetentionHour(int days)
    {
        m_retentionHour = days;
    }

    public int getFrequencyType()
    {
        return m_frequencyType;
    }

    /**
     * 0 means daily and 1 weekly on the frequency day; the value is stored as given, unchecked.
     */
    public void setFrequencyType(int type)
    {
        m_frequencyType = type;
    }

    /** The day of the week of a weekly template, e.g. MONDAY. */
    public String getFrequencyDayString()
    {
        return m_frequencyDay;
    }

    public void setFrequencyDayString(String day)
    {
        m_frequencyDay = day;
    }
}
