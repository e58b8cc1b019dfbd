package oracle.sysman.db.adm.inst;

/**
 * A piece of work run in the background while the process page refreshes. A subclass does the
 * work in process() and sets the pages to go to when it ends (success, error, cancel).
 */
public abstract class SimpleProcessBean
{
    /**
     * Shared by all beans. It is changed only inside nextId, under the class lock.
     */
    private static int s_lastId = 0;

    private final String m_processId = nextId();
    /**
     * Volatile, so the page's request threads see what the worker thread writes.
     */
    private volatile boolean m_done = false;
    private volatile String m_error = null;
    protected volatile boolean m_cancelled = false;
    protected String m_successURL;
    protected String m_errorURL;
    protected String m_cancelURL;
    protected String m_successMsg;

    /**
     * Synchronized, so two beans made at once never get the same id. Ids count from 1 per class
     * load, and past Integer.MAX_VALUE they wrap to negative numbers.
     */
    private static synchronized String nextId()
    {
        return String.valueOf(++s_lastId);
    }

    /** The work. An exception ends it, its message becoming the error. */
    protected abstract void process() throws Exception;

    /** Starts the work in its own thread. */
    public void startProcessing()
    {
        Thread thread = new Thread("process " + m_processId)
        {
            public void run()
            {
                try
                {
                    process();
                }
                catch (Exception e)
                {
                    // An exception with no message still leaves an error, its toString, so
                    // encounterErrors reports it.
                    m_error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                finally
                {
                    // Set after m_error, so a reader that sees done also sees the error.
                    m_done = true;
                }
            }
        };
        // A daemon thread, so unfinished work does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    public String getProcessId()
    {
        return m_processId;
    }

    /** Whether the work has ended (see encounterErrors for how). */
    public boolean processingDone()
    {
        return m_done;
    }

    public boolean processingCancelled()
    {
        return m_cancelled;
    }

    public boolean encounterErrors()
    {
        return m_error != null;
    }

    public String getError()
    {
        return m_error;
    }

    public String getSuccessURL()
    {
        return m_successURL;
    }

    public String getErrorURL()
    {
        return m_errorURL;
    }

    public String getCancelURL()
    {
        return m_cancelURL;
    }

    public String getSuccessMsg()
    {
        return m_successMsg;
    }
}
