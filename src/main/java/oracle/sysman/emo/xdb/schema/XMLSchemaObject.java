package oracle.sysman.emo.xdb.schema;

/**
 * A registered XML schema, as its delete page sees it.
 */
public class XMLSchemaObject
{
    /**
     * Null until the delete page sets it.
     */
    private String m_deleteOption;

    /** The delete option chosen on the delete page. */
    public String getDeleteOption()
    {
        return m_deleteOption;
    }

    public void setDeleteOption(String deleteOption)
    {
        m_deleteOption = deleteOption;
    }
}
