/*
 * Holds a new baseline's name and its start and end times. Each setter stores the reference it
 * receives without checking that start precedes end. Both times default to the moment the bean is
 * constructed.
 */
package oracle.sysman.emo.adm.instance.baseline;

import java.util.Calendar;

/**
 * The settings of a new baseline: its name and its span of time.
 */
public class BaselineSettingBean
{
    private String m_baselineName = "";
    private Calendar m_startTime = Calendar.getInstance();
    private Calendar m_endTime = Calendar.getInstance();

    public String getBaselineName()
    {
        return m_baselineName;
    }

    public void setBaselineName(String name)
    {
        m_baselineName = name;
    }

    public Calendar getStartTime()
    {
        return m_startTime;
    }

    public void setStartTime(Calendar time)
    {
        m_startTime = time;
    }

    public Calendar getEndTime()
    {
        return m_endTime;
    }

    public void setEndTime(Calendar time)
    {
        m_endTime = time;
    }
}
