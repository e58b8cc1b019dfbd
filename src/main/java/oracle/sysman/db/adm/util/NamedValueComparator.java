package oracle.sysman.db.adm.util;

import java.util.Comparator;

import oracle.cabo.ui.data.DictionaryData;

/**
 * Orders table rows (DictionaryData) by the value under one name. Values of one kind compare
 * naturally; a missing value or one of another kind, such as the blank of an empty cell, comes first.
 */
public class NamedValueComparator implements Comparator
{
    private final String m_name;

    public NamedValueComparator(String name)
    {
        m_name = name;
    }

    public int compare(Object row1, Object row2)
    {
        Object v1 = getValue((DictionaryData) row1);
        Object v2 = getValue((DictionaryData) row2);
        // Values are compared directly only when both are of the same class. An Integer against a
        // Long falls to rank, and the two count as equal.
        if (v1 instanceof Comparable && v2 != null && v1.getClass() == v2.getClass())
            return compareValues((Comparable) v1, v2);
        // Null and text rank 0, any other value 1; e.g. null against 3.0 gives -1, and null
        // against "" gives 0.
        return rank(v1) - rank(v2);
    }

    /**
     * The value the row is ordered by.
     */
    protected Object getValue(DictionaryData row)
    {
        return row.selectValue(null, m_name);
    }

    /**
     * Compares two values of the same kind.
     */
    protected int compareValues(Comparable v1, Object v2)
    {
        return v1.compareTo(v2);
    }

    private static int rank(Object value)
    {
        return (value == null || value instanceof String) ? 0 : 1;
    }
}
