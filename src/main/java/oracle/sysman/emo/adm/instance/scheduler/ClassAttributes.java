package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a job class, in the form its SQL uses: the logging level as
 * DBMS_SCHEDULER.LOGGING_..., the log history in days, the resource consumer group, the service,
 * the log purge policy and the comments.
 */
public class ClassAttributes extends Attributes
{
    /**
     * Every field starts as "", so a class that is never loaded shows blank values rather than
     * null.
     */
    String m_loggingLevel = "";
    String m_logHistory = "";
    String m_rscGroup = "";
    String m_service = "";
    String m_purgePolicy = "";
    String m_comments = "";
}
