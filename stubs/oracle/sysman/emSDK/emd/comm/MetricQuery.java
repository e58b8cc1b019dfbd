// Stand-in for the console framework's oracle.sysman.emSDK.emd.comm.MetricQuery (outside code, not
// available): which metric of which target the agent is asked for. Called members only.
package oracle.sysman.emSDK.emd.comm;

public class MetricQuery
{
    final String m_targetType;
    final String m_targetName;
    final String m_metricName;

    public MetricQuery(String targetType, String targetName, String metricName)
    {
        m_targetType = targetType;
        m_targetName = targetName;
        m_metricName = metricName;
    }
}
