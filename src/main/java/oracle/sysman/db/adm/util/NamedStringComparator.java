package oracle.sysman.db.adm.util;

import oracle.cabo.ui.data.DictionaryData;

/**
 * Orders table rows by the text under one name, ignoring case.
 */
public class NamedStringComparator extends NamedValueComparator
{
    public NamedStringComparator(String name)
    {
        super(name);
    }

    protected Object getValue(DictionaryData row)
    {
        Object value = super.getValue(row);
        // A missing value becomes "", so it sorts as empty text, before any other text.
        return value == null ? "" : value.toString();
    }

    protected int compareValues(Comparable v1, Object v2)
    {
        // Always reached for this class: getValue returns only Strings, so both values share a
        // class.
        return ((String) v1).compareToIgnoreCase((String) v2);
    }
}
