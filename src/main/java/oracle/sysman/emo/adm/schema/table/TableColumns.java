package oracle.sysman.emo.adm.schema.table;

/**
 * The columns part of a table bean, holding the XML schema attributes of an XMLType table.
 */
public class TableColumns
{
    /**
     * Null until set or made by getXmlTypeTableAttrs(true).
     */
    private XmlTypeTableAttributes m_xmlTypeTableAttrs;

    /** The XML schema attributes; empty ones are made first if there are none and create is true. */
    public XmlTypeTableAttributes getXmlTypeTableAttrs(boolean create)
    {
        // With create false this returns null when none are held, so callers that only read must
        // check.
        if (m_xmlTypeTableAttrs == null && create)
            m_xmlTypeTableAttrs = new XmlTypeTableAttributes();
        return m_xmlTypeTableAttrs;
    }

    public void setXmlTypeTableAttrs(XmlTypeTableAttributes attrs)
    {
        m_xmlTypeTableAttrs = attrs;
    }
}
