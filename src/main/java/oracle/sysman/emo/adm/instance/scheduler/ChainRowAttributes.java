package oracle.sysman.emo.adm.instance.scheduler;

import java.util.Arrays;

/**
 * One row of a chain's steps or rules: its values by column. Two rows are equal when all their
 * values are, which tells the generators whether a row changed.
 */
abstract class ChainRowAttributes implements Cloneable
{
    String[] m_values;

    ChainRowAttributes(String[] defaults)
    {
        // The array is kept, not copied; each subclass passes a new one, so rows never share
        // values.
        m_values = defaults;
    }

    public boolean equals(Object o)
    {
        // Only rows of the same class can be equal, so a step never equals a rule with the same
        // values.
        return o != null && o.getClass() == getClass() && Arrays.equals(m_values, ((ChainRowAttributes) o).m_values);
    }

    public int hashCode()
    {
        // Hashed on the values, matching equals.
        return Arrays.hashCode(m_values);
    }

    public Object clone()
    {
        try
        {
            ChainRowAttributes copy = (ChainRowAttributes) super.clone();
            // The copy gets its own values array, so a change to one row's values never shows in
            // the other.
            copy.m_values = m_values.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
