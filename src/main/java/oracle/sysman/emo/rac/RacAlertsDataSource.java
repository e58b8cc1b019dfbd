package oracle.sysman.emo.rac;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emo.smap.DBInstance;

/**
 * The current alerts of a cluster and the targets on its hosts: target, type, severity, message,
 * time. It shows those of the chosen severity (all unless filtered); the counts are of all.
 */
public class RacAlertsDataSource extends RacBaseDataSource
{
    public static final int COLUMNS = 5;

    /**
     * m_all and m_severities run in parallel: the severity of row i is m_severities[i], so both
     * must have the same length.
     */
    private final List m_all;
    private final int[] m_severities;

    /** The rows, and the severity code of each (25 critical, 20 warning). */
    public RacAlertsDataSource(List rows, int[] severities, String filter)
    {
        super(COLUMNS);
        m_all = rows;
        m_severities = severities;
        // setFilter reads m_all and m_severities, so both are assigned before it is called.
        setFilter(filter);
    }

    /** Shows the alerts of the severity: "critical", "warning"; else (null, "all", ...) all alerts. */
    public void setFilter(String filter)
    {
        // 0 stands for no severity filter; any other filter text, null included, keeps every row.
        int severity = "critical".equalsIgnoreCase(filter) ? DBInstance.SEVERITY_CRITICAL : "warning".equalsIgnoreCase(filter) ? DBInstance.SEVERITY_WARNING : 0;
        List rows = new ArrayList();
        for (int i = 0; i < m_all.size(); i++)
            if (severity == 0 || m_severities[i] == severity)
                rows.add(m_all.get(i));
        setRows(rows);
    }

    /** The number of alerts of the severity code, whatever the filter. */
    public int getSeverityCount(int severity)
    {
        int count = 0;
        for (int i = 0; i < m_severities.length; i++)
            if (m_severities[i] == severity)
                count++;
        return count;
    }
}
