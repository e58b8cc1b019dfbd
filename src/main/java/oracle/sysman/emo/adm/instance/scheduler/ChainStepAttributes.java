package oracle.sysman.emo.adm.instance.scheduler;

/**
 * A step of a chain: its name, its type (PROGRAM or EVENT_SCHEDULE), the schema and name of the
 * program or event schedule it runs, and its pause and skip flags (TRUE or FALSE).
 */
public class ChainStepAttributes extends ChainRowAttributes
{
    public ChainStepAttributes()
    {
        // Defaults by index, as the getters below read them: 0 name blank, 1 type PROGRAM, 2 and 3
        // object schema and name blank, 4 pause and 5 skip FALSE.
        super(new String[] {"", "PROGRAM", "", "", "FALSE", "FALSE"});
    }

    public String getChainStepName()
    {
        return m_values[0];
    }

    public String getType()
    {
        return m_values[1];
    }

    public String getObjectSchema()
    {
        return m_values[2];
    }

    public String getObjectName()
    {
        return m_values[3];
    }

    public String getPause()
    {
        return m_values[4];
    }

    public String getSkip()
    {
        return m_values[5];
    }
}
