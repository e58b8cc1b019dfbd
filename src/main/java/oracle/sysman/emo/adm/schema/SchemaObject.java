package oracle.sysman.emo.adm.schema;

import oracle.sysman.emo.adm.DBObject;

/**
 * Base for objects that belong to a schema: the object is named by its schema name and its name.
 */
public abstract class SchemaObject extends DBObject
{
    /**
     * Starts empty, not null; the setter stores null as given.
     */
    private String m_schemaName = "";

    public String getSchemaName()
    {
        return m_schemaName;
    }

    public void setSchemaName(String schemaName)
    {
        m_schemaName = schemaName;
    }
}
