package oracle.sysman.emo.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of a table on a page, shown a range at a time: getRowCount and getDataAt give the
 * rows of the range, from the start index (1 is the first row) on, or all rows when showing all.
 * Sorting orders all rows by one column.
 */
public class UIXDataSource
{
    /** The rows shown at a time, unless showing all. */
    public static final int RANGE_SIZE = 10;

    protected List m_rows = new ArrayList();
    private final int m_columnCount;
    /**
     * Counts from 1. A start of 11 shows the second range, rows 11 to 20.
     */
    private int m_startIndex = 1;
    private boolean m_showAll;
    /**
     * -1 means no column is sorted, so no column reports a sorting status.
     */
    private int m_sortColumn = -1;
    private boolean m_ascending;

    public UIXDataSource(int columnCount)
    {
        m_columnCount = columnCount;
    }

    /** Sets the rows (Object[] each) in their order; the range starts again at the first row. */
    public void setRows(List rows)
    {
        // The list is copied, so later changes to the caller's list are not seen. The old sort
        // status is dropped because the rows are now in the given order.
        m_rows = new ArrayList(rows);
        m_startIndex = 1;
        m_sortColumn = -1;
    }

    public int getRowCount()
    {
        // The rows left from the start, at most RANGE_SIZE. With 23 rows and a start of 21 this is
        // 3; a start past the end gives 0.
        return m_showAll ? m_rows.size() : Math.max(0, Math.min(RANGE_SIZE, m_rows.size() - m_startIndex + 1));
    }

    public int getColumnCount()
    {
        return m_columnCount;
    }

    /** The value in the column of the row of the range shown. */
    public Object getDataAt(int row, int col)
    {
        // row counts from 0 within the range. With a start of 11, row 0 reads list index 10.
        return ((Object[]) m_rows.get(m_showAll ? row : m_startIndex - 1 + row))[col];
    }

    public int getStartIndex() { return m_startIndex; }

    /** The first row shown (1 is the first); past the last row, the last range. */
    public void setStartIndex(int index)
    {
        // last is the start of the last range: 23 rows give 21, 20 rows give 11, no rows give 1.
        // Other indexes are kept as given and are not moved to a range boundary.
        int last = m_rows.isEmpty() ? 1 : (m_rows.size() - 1) / RANGE_SIZE * RANGE_SIZE + 1;
        m_startIndex = Math.max(1, Math.min(index, last));
    }

    public boolean isShowAll() { return m_showAll; }
    public void setShowAll(boolean showAll) { m_showAll = showAll; }

    /** "ascending" or "descending" for the column the rows are sorted by; null for the others. */
    public String getColumnSortingStatusString(int col)
    {
        return col != m_sortColumn ? null : (m_ascending ? "ascending" : "descending");
    }

    /** Orders all rows by the column: text without regard to case, numbers by value, empty values first. */
    public void sort(final int col, boolean ascending)
    {
        m_sortColumn = col;
        m_ascending = ascending;
        Comparator c = new Comparator()
        {
            public int compare(Object a, Object b)
            {
                Object x = ((Object[]) a)[col];
                Object y = ((Object[]) b)[col];
                // Nulls sort before any value, so they come last when descending.
                if (x == null || y == null)
                    return x == null ? (y == null ? 0 : -1) : 1;
                if (x instanceof Number && y instanceof Number)
                    return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                // When a number meets text, both compare as text, so 10 comes before "9".
                return String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
            }
        };
        // Collections.sort is stable, so equal rows keep their previous order in either direction.
        Collections.sort(m_rows, ascending ? c : Collections.reverseOrder(c));
    }
}
