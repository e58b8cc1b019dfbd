package oracle.sysman.emo.perf.bean;

import oracle.sysman.emo.model.OraInstance;

/**
 * The waits of the database instance that a time picker shows a span of.
 */
public class WaitsBean
{
    /**
     * Null means no instance is known, and getInstance hands it back unchanged.
     */
    private OraInstance m_instance;

    /** The instance; null when none is known. */
    public OraInstance getInstance()
    {
        return m_instance;
    }

    public void setInstance(OraInstance instance)
    {
        m_instance = instance;
    }
}
