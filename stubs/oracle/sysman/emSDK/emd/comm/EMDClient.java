// Stand-in for the console framework's oracle.sysman.emSDK.emd.comm.EMDClient (outside code, not available):
// the client of a host's management agent. The agent stands in as table SYS.EM$AGENT_METRICS of the stand-in
// database (one row a value: target, metric, key, column, value, collection time); a metric listed in
// SYS.EM$AGENT_TIMEOUTS for the target times out as an agent that does not answer.
package oracle.sysman.emSDK.emd.comm;

import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;

public class EMDClient
{
    private final String m_emdUrl;
    private final Connection m_conn;

    /** The agent at the URL; its metrics are read on the connection to the stand-in database. */
    public EMDClient(String emdUrl, Connection conn)
    {
        m_emdUrl = emdUrl;
        m_conn = conn;
    }

    /**
     * The metric's current values: one row for each key and collection time, oldest first; the
     * row's value 0 is the key, the others the metric's columns (see MetricResult.getColumnIndex).
     */
    public MetricResult getMetric(MetricQuery query, boolean synchronous)
        throws CommException, SocketTimeoutException
    {
        if (m_conn == null)
            throw new CommException();
        try
        {
            PreparedStatement ps = m_conn.prepareStatement(
                "SELECT COUNT(*) FROM EM$AGENT_TIMEOUTS WHERE TARGET_NAME = ? AND METRIC_NAME = ?");
            ps.setString(1, query.m_targetName);
            ps.setString(2, query.m_metricName);
            ResultSet rs = ps.executeQuery();
            rs.next();
            boolean timeout = rs.getInt(1) > 0;
            ps.close();
            if (timeout)
                throw new SocketTimeoutException("The agent at " + m_emdUrl + " did not answer for " + query.m_metricName);
            ps = m_conn.prepareStatement(
                "SELECT KEY_VALUE, COLLECTION_TIMESTAMP, METRIC_COLUMN, VALUE FROM EM$AGENT_METRICS "
                + "WHERE TARGET_TYPE = ? AND TARGET_NAME = ? AND METRIC_NAME = ? ORDER BY COLLECTION_TIMESTAMP, KEY_VALUE");
            ps.setString(1, query.m_targetType);
            ps.setString(2, query.m_targetName);
            ps.setString(3, query.m_metricName);
            rs = ps.executeQuery();
            List<String> columns = new ArrayList<String>();
            // a row for each key and collection time: the key, then the values by column
            Map<String, Map<String, String>> rows = new LinkedHashMap<String, Map<String, String>>();
            Map<String, String> keys = new LinkedHashMap<String, String>();
            Map<String, Timestamp> times = new LinkedHashMap<String, Timestamp>();
            while (rs.next())
            {
                String rowKey = rs.getString(1) + "\n" + rs.getTimestamp(2);
                if (!columns.contains(rs.getString(3)))
                    columns.add(rs.getString(3));
                rows.computeIfAbsent(rowKey, k -> new LinkedHashMap<String, String>()).put(rs.getString(3), rs.getString(4));
                keys.put(rowKey, rs.getString(1));
                times.put(rowKey, rs.getTimestamp(2));
            }
            ps.close();
            MetricResult result = new MetricResult(columns);
            for (Map.Entry<String, Map<String, String>> e : rows.entrySet())
            {
                String[] values = new String[columns.size() + 1];
                values[0] = keys.get(e.getKey());
                for (int i = 0; i < columns.size(); i++)
                    values[i + 1] = e.getValue().get(columns.get(i));
                result.getValueRows().add(new ValueRow(values, times.get(e.getKey())));
            }
            return result;
        }
        catch (SQLException e)
        {
            throw new CommException();
        }
    }
}
