package oracle.sysman.emo.adm;

/**
 * What the object search knows of one object type: the page that administers it, the list query
 * and its columns (where the schema and the name are), the actions offered on the list, the SQL
 * keyword of its DDL, the admin bean class and the command handler.
 */
public class DBObjectDescriptor
{
    /** The display information of the result list: the plural name (a bundle key) and the columns. */
    public static class MCWInfo
    {
        private final String m_displayName;
        private final String[] m_columnNames;

        /**
         * Only classes in this package build these. The columns array is kept and returned as
         * given, not copied.
         */
        MCWInfo(String displayName, String[] columnNames)
        {
            m_displayName = displayName;
            m_columnNames = columnNames;
        }

        public String getDisplayName()
        {
            return m_displayName;
        }

        public String[] getColumnNames()
        {
            return m_columnNames;
        }
    }

    private final String m_sqlKeyword;
    private final String m_url;
    private final String m_emoClassName;
    /**
     * -1 means the type has no schema column. Its list query then takes only name keys.
     */
    private final int m_schemaColumnIndex;
    private final int m_nameColumnIndex;
    private final MCWInfo m_mcwInfo;
    private final String m_sql;
    private final String[] m_operations;
    private final DBObjectCommandHandler m_commandHandler;

    /**
     * Arrays are stored and returned without copies, so callers must not change them.
     */
    DBObjectDescriptor(String sqlKeyword, String url, String emoClassName,
                       int schemaColumnIndex, int nameColumnIndex, MCWInfo mcwInfo, String sql,
                       String[] operations, DBObjectCommandHandler commandHandler)
    {
        m_sqlKeyword = sqlKeyword;
        m_url = url;
        m_emoClassName = emoClassName;
        m_schemaColumnIndex = schemaColumnIndex;
        m_nameColumnIndex = nameColumnIndex;
        m_mcwInfo = mcwInfo;
        m_sql = sql;
        m_operations = operations;
        m_commandHandler = commandHandler;
    }

    /** The context-relative URL of the object's page, e.g. /console/database/schema/table. */
    public String getUrl()
    {
        return m_url;
    }

    /** The column of the result rows holding the schema, or -1 for objects outside schemas. */
    public int getSchemaColumnIndex()
    {
        return m_schemaColumnIndex;
    }

    /** The column of the result rows holding the object's name. */
    public int getNameColumnIndex()
    {
        return m_nameColumnIndex;
    }

    public DBObjectCommandHandler getCommandHandler()
    {
        return m_commandHandler;
    }

    /** The class of the admin bean of one such object; null when there is none. */
    public String getEMOClassName()
    {
        return m_emoClassName;
    }

    public MCWInfo getMCWInfo()
    {
        return m_mcwInfo;
    }

    /** The object kind in DDL (DROP <keyword> ...), e.g. PACKAGE BODY; null when it has no DDL. */
    String getSqlKeyword()
    {
        return m_sqlKeyword;
    }

    /**
     * The list query: its parameters are the schema and name search keys in turn (the name keys
     * only, for objects outside schemas). Null when a data source of its own lists the type.
     */
    String getSql()
    {
        return m_sql;
    }

    /** The actions the result list offers on the type's objects (optionChoice values). */
    String[] getOperations()
    {
        return m_operations;
    }
}
