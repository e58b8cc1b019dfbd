package oracle.sysman.db.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

/**
 * The rows of a page table or choice list. A blocked list (the default) shows one block of rows at
 * a time, from a start row; an unblocked one (column formats, headers, choices) shows all its rows.
 * A table list can carry its columns (ColumnInfo), sort by them and give their header data.
 */
public class GenDataObjectList implements DataObjectList
{
    private final Vector m_items = new Vector();
    private final boolean m_blocked;
    /**
     * A value of 0 or less means no block size: a blocked list then shows every row from the start
     * row on.
     */
    private int m_blockSize = 0;
    private int m_start = 0;
    private ColumnInfo[] m_columns = new ColumnInfo[0];
    /**
     * The value -1 marks no column as sorted in the header data.
     */
    private int m_sortColumn = -1;
    private boolean m_ascending = true;

    public GenDataObjectList()
    {
        this(true);
    }

    public GenDataObjectList(boolean blocked)
    {
        m_blocked = blocked;
    }

    public void addItem(DictionaryData item)
    {
        m_items.addElement(item);
    }

    /** Removes the row at the index, counted from the first row of the whole list. */
    public void removeItem(int index)
    {
        m_items.removeElementAt(index);
    }

    /** The row at the index, counted from the first row of the whole list. */
    public Object getActualItem(int index)
    {
        return m_items.elementAt(index);
    }

    /** The number of rows of the whole list. */
    public int getMax()
    {
        return m_items.size();
    }

    /** The number of rows shown: the block from the start row (all rows when no block size is set). */
    public int getLength()
    {
        if (!m_blocked)
            return m_items.size();
        // A start past the end gives 0 shown rows, never a negative count.
        int rest = Math.max(0, m_items.size() - m_start);
        // For example, with 25 rows, start 20 and block size 10, the rest is 5 rows, so 5 are
        // shown.
        return m_blockSize > 0 ? Math.min(m_blockSize, rest) : rest;
    }

    /** The row at the index, counted from the first row shown; null past the end. */
    public Object getItem(int index)
    {
        // An unblocked list ignores the start row.
        int at = (m_blocked ? m_start : 0) + index;
        return (index < 0 || at >= m_items.size()) ? null : m_items.elementAt(at);
    }

    public int getBlockSize()
    {
        return m_blockSize;
    }

    public void setBlockSize(int blockSize)
    {
        m_blockSize = blockSize;
    }

    /** Sets the first row shown, counted from 0. */
    public void setStart(int start)
    {
        // A negative start becomes 0. A start past the end is kept and shows no rows.
        m_start = Math.max(0, start);
    }

    public void setColumnInfo(ColumnInfo[] columns)
    {
        m_columns = columns;
    }

    /** Sorts the rows ascending by the column. */
    public void sort(int column)
    {
        sort(column, true);
    }

    public void sort(int column, boolean ascending)
    {
        // A column out of range or not sortable leaves the order unchanged, without an error.
        if (column < 0 || column >= m_columns.length || !m_columns[column].isSortable())
            return;
        Comparator c = m_columns[column].getComparator();
        // Collections.sort is stable, so rows that compare equal keep their order. This call does
        // not update the header state; setSortState must be called for that.
        Collections.sort(m_items, ascending ? c : Collections.reverseOrder(c));
    }

    /** Records which column the rows are sorted by, and how, for the column headers. */
    public void setSortState(int column, boolean ascending)
    {
        m_sortColumn = column;
        m_ascending = ascending;
    }

    /** One row per column: its header "text", whether it is "sortable" and its "sortState". */
    public DataObjectList getColumnData()
    {
        // The list is unblocked so that every column is listed, whatever the block size.
        GenDataObjectList list = new GenDataObjectList(false);
        for (int i = 0; i < m_columns.length; i++)
        {
            DictionaryData column = new DictionaryData();
            column.put("text", m_columns[i].getHeader());
            column.put("sortable", m_columns[i].isSortable() ? "yes" : "no");
            // The value is an empty string for every column but the sorted one.
            column.put("sortState", i != m_sortColumn ? "" : (m_ascending ? "ascending" : "descending"));
            list.addItem(column);
        }
        return list;
    }
}
