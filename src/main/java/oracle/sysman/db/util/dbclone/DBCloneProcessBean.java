package oracle.sysman.db.util.dbclone;

import java.util.Locale;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * Submits the clone job in the background while the wizard shows its progress page: builds the
 * job's attributes from the wizard's bean and submits it. The progress page asks whether it is
 * done and, once done, for the error, if any.
 */
public class DBCloneProcessBean implements Runnable
{
    private static int s_lastId = 0;

    private final DBCloneBean m_bean;
    private final String m_processId;
    private volatile boolean m_done = false;
    private volatile String m_error = null;

    public DBCloneProcessBean(DBCloneBean bean, Locale locale, EMConnection conn)
    {
        m_bean = bean;
        bean.setBeanEMConnection(conn);
        synchronized (DBCloneProcessBean.class)
        {
            m_processId = "dbclone" + (++s_lastId);
        }
    }

    public String getProcessId()
    {
        return m_processId;
    }

    /** Starts the submission in its own thread. */
    public void startProcessing()
    {
        Thread t = new Thread(this, m_processId);
        t.setDaemon(true);
        t.start();
    }

    public void run()
    {
        try
        {
            m_bean.getCloneAttributes();
            m_bean.submitDBCloneJob();
        }
        catch (Exception e)
        {
            m_error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        finally
        {
            m_done = true;
        }
    }

    public boolean isProcessingDone()
    {
        return m_done;
    }

    /** The error of the submission; null when it worked (or is not done). */
    public String getProcessingError()
    {
        return m_error;
    }
}
