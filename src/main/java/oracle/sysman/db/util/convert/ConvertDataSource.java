package oracle.sysman.db.util.convert;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.sysman.emSDK.data.TwoDDataSource;

/**
 * The rows of a table of a conversion (files, tablespaces), as text. It is made from a list that
 * holds a title (not shown), the column names (String[]), the column types (int[], java.sql.Types) and then one
 * String[] per row.
 */
public class ConvertDataSource implements TwoDDataSource
{
    private String[] m_columnNames = new String[0];
    private int[] m_columnTypes = new int[0];
    private List m_data = new ArrayList();

    public ConvertDataSource(List list)
    {
        // A list shorter than 3 gives an empty table with no columns. Item 0, the title, is never
        // read.
        if (list == null || list.size() < 3)
            return;
        // The arrays are cloned, and setData copies the rows, so later changes to the caller's
        // list do not reach this table.
        m_columnNames = ((String[]) list.get(1)).clone();
        m_columnTypes = ((int[]) list.get(2)).clone();
        setData(list.subList(3, list.size()));
    }

    public int getRowCount()
    {
        return m_data.size();
    }

    public int getColumnCount()
    {
        return m_columnNames.length;
    }

    /** The value at the row and column; null past the last row or column. */
    public Object getDataAt(int row, int column)
    {
        if (row < 0 || row >= m_data.size())
            return null;
        String[] r = (String[]) m_data.get(row);
        // A row shorter than the column count gives null for the missing columns.
        return column < r.length ? r[column] : null;
    }

    /**
     * Unlike getDataAt, a row or column out of range throws here.
     */
    public void setDataAt(int row, int column, String value)
    {
        ((String[]) m_data.get(row))[column] = value;
    }

    public String[] getColumnNames()
    {
        // The array itself is returned, and setColumnName changes it in place.
        return m_columnNames;
    }

    public int[] getColumnTypes()
    {
        return m_columnTypes;
    }

    public void setColumnName(int column, String name)
    {
        m_columnNames[column] = name;
    }

    /** A copy of the rows (each row copied too). */
    public List getDataCopy()
    {
        List copy = new ArrayList();
        for (int i = 0; i < m_data.size(); i++)
            copy.add(((String[]) m_data.get(i)).clone());
        return copy;
    }

    /** Takes a copy of the rows. */
    public void setData(List rows)
    {
        m_data = new ArrayList();
        for (int i = 0; i < rows.size(); i++)
            m_data.add(((String[]) rows.get(i)).clone());
    }

    /** Sorts the rows by the column: as numbers for a number column, else as text. */
    public void sort(final int column, boolean ascending)
    {
        // A column past the known types is sorted as text.
        final boolean numeric = column < m_columnTypes.length && m_columnTypes[column] == Types.NUMERIC;
        Comparator c = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                String a = ((String[]) o1)[column], b = ((String[]) o2)[column];
                if (a == null || b == null)
                    return a == null ? (b == null ? 0 : -1) : 1;
                if (numeric)
                {
                    try
                    {
                        // Comparing as numbers orders "9" before "10", where text would not. If
                        // either value is no number, this pair falls back to text comparison.
                        return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
                return a.compareTo(b);
            }
        };
        // Descending reverses the whole comparison, so nulls go last.
        Collections.sort(m_data, ascending ? c : Collections.reverseOrder(c));
    }
}
