// Stand-in for the console framework's oracle.sysman.emSDK.emd.dtd.MetricResult (outside code, not available): called members only.
package oracle.sysman.emSDK.emd.dtd;

import java.util.List;
import java.util.Vector;

public class MetricResult
{
    private final List<String> m_columns;
    private final Vector m_rows = new Vector();

    public MetricResult(List<String> columns)
    {
        m_columns = columns;
    }

    /** The rows (ValueRow), oldest first. */
    public Vector getValueRows() { return m_rows; }

    /** The index of the column's value in each row; -1 if the metric has no such column. */
    public int getColumnIndex(String column)
    {
        int i = m_columns.indexOf(column);
        return i < 0 ? -1 : i + 1;
    }
}
