package oracle.sysman.emo.adm.schema.table;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A table.
 */
public abstract class Table extends SchemaObject
{
    private String m_deleteOption = "0";
    private boolean m_deleteCascade = false;

    /** How the table is deleted: "0" drop, "1" delete its rows, "2" truncate. */
    public String getDeleteOption()
    {
        return m_deleteOption;
    }

    public void setDeleteOption(String deleteOption)
    {
        m_deleteOption = deleteOption;
    }

    /** Whether a drop also drops the constraints that refer to the table. */
    public boolean getDeleteCascade()
    {
        return m_deleteCascade;
    }

    public void setDeleteCascade(boolean deleteCascade)
    {
        m_deleteCascade = deleteCascade;
    }

    private TableColumns m_tableColumns = new TableColumns();

    /** The columns part of the table. */
    public TableColumns getTableColumns()
    {
        return m_tableColumns;
    }
}
