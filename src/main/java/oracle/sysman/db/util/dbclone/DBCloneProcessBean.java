package oracle.sysman.db.util.dbclone;

import java.util.Locale;

import oracle.sysman.db.adm.inst.SimpleProcessBean;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Submits the clone job in the background while the wizard shows its progress page: builds the
 * job's attributes from the wizard's bean and submits it. The progress page asks whether it is
 * done and, once done, for the error, if any.
 */
public class DBCloneProcessBean extends SimpleProcessBean
{
    private final DBCloneBean m_bean;

    public DBCloneProcessBean(DBCloneBean bean, Locale locale, EMConnection conn)
    {
        m_bean = bean;
        // The connection is given to the bean before process runs, so the job submission can use
        // it.
        bean.setBeanEMConnection(conn);
    }

    protected void process() throws Exception
    {
        // The job's attributes are built from the wizard's bean before the job is submitted.
        m_bean.getCloneAttributes();
        m_bean.submitDBCloneJob();
    }

    public boolean isProcessingDone()
    {
        return processingDone();
    }

    /** The error of the submission; null when it worked (or is not done). */
    public String getProcessingError()
    {
        // This is null when the submission worked or is not done yet.
        return getError();
    }
}
