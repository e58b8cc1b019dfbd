package oracle.sysman.emo.adm;

import oracle.sysman.emo.model.OraInstance;

/**
 * A monitoring object that shows the data of one instance over a span of time.
 */
public abstract class DBHistoricalObject extends DBMonitoringObject
{
    /**
     * Both are null until their setters are called. Nothing here checks them.
     */
    private OraInstance m_instance;
    private TimeInterval m_timeInterval;

    public void setInstance(OraInstance instance)
    {
        m_instance = instance;
    }

    public void setTimeInterval(TimeInterval timeInterval)
    {
        m_timeInterval = timeInterval;
    }
}
