package oracle.sysman.emo.model;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * One instance of a database: the database id, the instance number and the connection to it.
 */
public class OraInstance
{
    private EMConnection m_conn;
    private final long m_dbId;
    private final int m_instanceNumber;

    public OraInstance(EMConnection conn, long dbId, int instanceNumber)
    {
        m_conn = conn;
        m_dbId = dbId;
        m_instanceNumber = instanceNumber;
    }

    public long getDbId()
    {
        return m_dbId;
    }

    public int getInstanceNumber()
    {
        return m_instanceNumber;
    }

    /** Uses the given connection from now on (the session may have logged in again). */
    public void refreshConnection(EMConnection conn)
    {
        m_conn = conn;
    }
}
