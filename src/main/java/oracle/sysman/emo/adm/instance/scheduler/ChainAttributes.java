package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a chain itself: its comments, its evaluation interval in minutes, and whether
 * it is enabled (TRUE or FALSE). Its steps and rules are parts of their own.
 */
public class ChainAttributes extends Attributes
{
    String m_comments = "";
    /**
     * A blank interval means none. A new chain starts disabled with no comments.
     */
    String m_evalInterval = "";
    String m_enabled = "FALSE";

    public String getComments()
    {
        return m_comments;
    }

    public String getEvalInterval()
    {
        return m_evalInterval;
    }

    public String getEnabled()
    {
        return m_enabled;
    }
}
