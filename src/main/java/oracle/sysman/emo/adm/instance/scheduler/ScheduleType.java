package oracle.sysman.emo.adm.instance.scheduler;

/**
 * The schedule part of a scheduler bean, as a page shows it: it reads the schedule type attributes
 * it is bound to.
 */
public class ScheduleType
{
    private ScheduleTypeAttributes m_attrs;

    public ScheduleType(ScheduleTypeAttributes attrs)
    {
        m_attrs = attrs;
    }

    /** Binds to other attributes, e.g. after the bean's attributes were reverted. */
    public void setScheduleTypeAttributes(ScheduleTypeAttributes attrs)
    {
        m_attrs = attrs;
    }

    public String getUiScheduleType()
    {
        return m_attrs.m_uiScheduleType;
    }

    public String getRepeatInterval()
    {
        return m_attrs.m_repeatInterval;
    }

    public String getScheduleSchema()
    {
        return m_attrs.m_scheduleSchema;
    }

    public String getScheduleName()
    {
        return m_attrs.m_scheduleName;
    }

    public String getWindowSchema()
    {
        return m_attrs.m_windowSchema;
    }

    public String getWindowName()
    {
        return m_attrs.m_windowName;
    }

    /** Whether the job stops when its window closes. */
    public boolean getStopWinExit()
    {
        return m_attrs.m_stopWinExit;
    }
}
