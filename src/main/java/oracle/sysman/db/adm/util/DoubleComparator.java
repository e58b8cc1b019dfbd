package oracle.sysman.db.adm.util;

import oracle.cabo.ui.data.DictionaryData;

/**
 * Orders table rows by the number written under one name, e.g. "12.5"; a row whose text is not a
 * number comes first.
 */
public class DoubleComparator extends NamedValueComparator
{
    public DoubleComparator(String name)
    {
        super(name);
    }

    protected Object getValue(DictionaryData row)
    {
        Object value = super.getValue(row);
        try
        {
            // Trimmed, so " 12.5 " sorts as 12.5. Text that is not a number becomes null and sorts
            // first. Double.valueOf also accepts "NaN", which sorts after every number.
            return value == null ? null : Double.valueOf(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
