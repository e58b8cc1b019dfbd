package oracle.sysman.emo.adm.instance.scheduler;

/**
 * The values a new job gets when it does not set them. Creating a job sets these attributes only
 * where the job's value differs.
 */
public class JobDefault
{
    /**
     * Each field is null until assigned.
     */
    String m_priority;
    String m_loggingLevel;
    String m_instStick;
    String m_restartable;
}
