package oracle.sysman.emo.adm.instance.scheduler;

/**
 * A rule of a chain: its name, condition, action and comment, and whether the database made up
 * its name (TRUE or FALSE).
 */
public class ChainRuleAttributes extends ChainRowAttributes
{
    public ChainRuleAttributes()
    {
        super(new String[] {"", "", "", "", "FALSE"});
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

    public String getSystemGeneratedFlag()
    {
        return m_values[4];
    }
}
