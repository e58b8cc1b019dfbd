package oracle.sysman.emo.perf.bean;

import java.util.Calendar;

/**
 * A picked span of time, from a start to an end time, over the waits of an instance.
 */
public class TimePickerImpl
{
    /**
     * Both start at the time the picker is made. The setters keep the Calendar given, not a copy,
     * so later changes to it move the span. Nothing checks that start is before end.
     */
    private Calendar m_startTime = Calendar.getInstance();
    private Calendar m_endTime = Calendar.getInstance();
    /**
     * One WaitsBean for the picker's whole life.
     */
    private final WaitsBean m_waitsBean = new WaitsBean();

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

    public WaitsBean getWaitsBean()
    {
        return m_waitsBean;
    }
}
