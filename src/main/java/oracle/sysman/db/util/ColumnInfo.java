package oracle.sysman.db.util;

import java.util.Comparator;

/**
 * One column of a sortable table: its header text and how its rows are ordered.
 */
public class ColumnInfo
{
    private final String m_header;
    private final Comparator m_comparator;
    private final boolean m_sortable;

    /**
     * The comparator orders the list's row objects. GenDataObjectList.sort uses it only when
     * sortable is true.
     */
    public ColumnInfo(String header, Comparator comparator, boolean sortable)
    {
        m_header = header;
        m_comparator = comparator;
        m_sortable = sortable;
    }

    public String getHeader()
    {
        return m_header;
    }

    public Comparator getComparator()
    {
        return m_comparator;
    }

    public boolean isSortable()
    {
        return m_sortable;
    }
}
