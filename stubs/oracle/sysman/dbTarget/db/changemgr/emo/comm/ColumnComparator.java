// Stand-in for the console framework's oracle.sysman.dbTarget.db.changemgr.emo.comm.ColumnComparator
// (outside code, not available): orders table rows (DictionaryData) by the value of one column,
// read under the column's key. Called members only.
package oracle.sysman.dbTarget.db.changemgr.emo.comm;

import java.util.Comparator;

import oracle.cabo.ui.data.DictionaryData;

public abstract class ColumnComparator implements Comparator
{
    private final int m_column;
    private String m_key;

    public ColumnComparator(int column)
    {
        m_column = column;
    }

    public void setKey(String key)
    {
        m_key = key;
    }

    /** Compares two values of the column, neither null. */
    protected abstract int compareValues(Object a, Object b);

    public int compare(Object o1, Object o2)
    {
        Object key = m_key != null ? (Object) m_key : Integer.valueOf(m_column);
        Object a = o1 == null ? null : ((DictionaryData) o1).selectValue(null, key);
        Object b = o2 == null ? null : ((DictionaryData) o2).selectValue(null, key);
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        return compareValues(a, b);
    }
}
