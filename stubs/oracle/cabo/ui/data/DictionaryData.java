// Stand-in for the console framework's oracle.cabo.ui.data.DictionaryData (outside code, not available):
// one row of a page table, its values read by key. Called members only.
package oracle.cabo.ui.data;

import java.util.HashMap;
import java.util.Map;

public class DictionaryData
{
    private final Map m_values = new HashMap();

    public void put(Object key, Object value)
    {
        m_values.put(key, value);
    }

    /** The value under the key; the rendering context is not needed here. */
    public Object selectValue(Object context, Object key)
    {
        return m_values.get(key);
    }

    /** A copy holding the same values. */
    public Object clone()
    {
        DictionaryData copy = new DictionaryData();
        copy.m_values.putAll(m_values);
        return copy;
    }

    public String toString()
    {
        return m_values.toString();
    }
}
