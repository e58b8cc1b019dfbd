package oracle.sysman.emo.adm.instance.scheduler;

/**
 * A rule of a chain: its name, condition, action and comment.
 */
public class ChainRuleAttributes extends ChainRowAttributes
{
    public ChainRuleAttributes()
    {
        // Name, condition, action and comment, all blank until read or set.
        super(new String[] {"", "", "", ""});
    }

    public String getRuleName()
    {
        return m_values[0];
    }

    public String getCondition()
    {
        return m_values[1];
    }

    public String getRuleAction()
    {
        return m_values[2];
    }

    public String getComment()
    {
        return m_values[3];
    }

    /** TRUE when the database made up the rule's name (a rule defined without one), else FALSE. */
    public String getSystemGeneratedFlag()
    {
        // The SCHED_RULE$ prefix is what marks a name as the database's. The check is
        // case-sensitive, and any other name gives FALSE.
        return getRuleName().startsWith("SCHED_RULE$") ? "TRUE" : "FALSE";
    }
}
