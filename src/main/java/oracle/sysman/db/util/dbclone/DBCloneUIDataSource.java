package oracle.sysman.db.util.dbclone;

import oracle.sysman.emSDK.data.TableUIDataSource;

/**
 * A table of the clone wizard (files, directories, destinations): editable or read only, with or
 * without its destination columns shown.
 */
public class DBCloneUIDataSource extends TableUIDataSource
{
    /**
     * By default a table is editable and shows its destination columns.
     */
    private boolean m_readOnly = false;
    private boolean m_hideDest = false;

    public DBCloneUIDataSource(DBCloneDataSource source)
    {
        super(source);
    }

    public boolean getReadOnly()
    {
        return m_readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        m_readOnly = readOnly;
    }

    public boolean getHideDest()
    {
        return m_hideDest;
    }

    public void setHideDest(boolean hideDest)
    {
        m_hideDest = hideDest;
    }
}
