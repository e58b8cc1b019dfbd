// Stand-in for the console framework's oracle.sysman.emSDK.emd.dtd.ValueRow (outside code, not available):
// one row of a metric the agent answered. Called members only.
package oracle.sysman.emSDK.emd.dtd;

import java.sql.Timestamp;

public class ValueRow
{
    private final String[] m_values;
    private final Timestamp m_time;

    public ValueRow(String[] values, Timestamp time)
    {
        m_values = values;
        m_time = time;
    }

    public String getValue(int i) { return m_values[i]; }
    public Timestamp getCollectionTimestamp() { return m_time; }
}
