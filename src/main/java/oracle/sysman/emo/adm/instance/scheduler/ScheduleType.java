package oracle.sysman.emo.adm.instance.scheduler;

/**
 * The schedule part of a scheduler bean, as a page shows it: it reads the schedule type attributes
 * it is bound to.
 */
public class ScheduleType
{
    /**
     * Not final: the bean rebinds it when its attributes are replaced.
     */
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
        // Getters and setters go straight to the bound attributes; no values are kept here. After
        // a rebind they see the new attributes.
        return m_attrs.m_uiScheduleType;
    }

    public void setUiScheduleType(String value)
    {
        m_attrs.m_uiScheduleType = value;
    }

    public String getRepeatInterval()
    {
        return m_attrs.m_repeatInterval;
    }

    public void setRepeatInterval(String value)
    {
        m_attrs.m_repeatInterval = value;
    }

    public String getScheduleSchema()
    {
        return m_attrs.m_scheduleSchema;
    }

    public void setScheduleSchema(String value)
    {
        m_attrs.m_scheduleSchema = value;
    }

    public String getScheduleName()
    {
        return m_attrs.m_scheduleName;
    }

    public void setScheduleName(String value)
    {
        m_attrs.m_scheduleName = value;
    }

    public String getWindowSchema()
    {
        return m_attrs.m_windowSchema;
    }

    public void setWindowSchema(String value)
    {
        m_attrs.m_windowSchema = value;
    }

    public String getWindowName()
    {
        return m_attrs.m_windowName;
    }

    public void setWindowName(String value)
    {
        m_attrs.m_windowName = value;
    }

    /** Whether the job stops when its window closes. */
    public boolean getStopWinExit()
    {
        return m_attrs.m_stopWinExit;
    }
}
