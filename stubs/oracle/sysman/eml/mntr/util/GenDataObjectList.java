// Stand-in for the console framework's oracle.sysman.eml.mntr.util.GenDataObjectList (outside code,
// not available): the rows of a page table. The project's own oracle.sysman.db.util.GenDataObjectList
// is the same thing; this one is that class under the framework's name, with the block size given
// when made and the sort kept when rows are added.
package oracle.sysman.eml.mntr.util;

public class GenDataObjectList extends oracle.sysman.db.util.GenDataObjectList
{
    private int m_sortColumn = -1;
    private boolean m_ascending = true;

    public GenDataObjectList(boolean blocked)
    {
        super(blocked);
    }

    public GenDataObjectList(boolean blocked, int blockSize)
    {
        super(blocked);
        setBlockSize(blockSize);
    }

    public void sort(int column, boolean ascending)
    {
        m_sortColumn = column;
        m_ascending = ascending;
        setSortState(column, ascending);
        super.sort(column, ascending);
    }

    /** Sorts again as last sorted (after rows were added). */
    public void resort()
    {
        if (m_sortColumn >= 0)
            super.sort(m_sortColumn, m_ascending);
    }
}
