package oracle.sysman.db.rac.util;

import java.net.SocketTimeoutException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.perf.metric.eng.MetricCollectorTimeoutException;
import oracle.sysman.emo.util.DBVerify;

import org.apache.log4j.Category;

/**
 * The performance charts of a cluster's hosts (CPU, memory, I/O), from the agents' metrics: the
 * metric "Load" of each host target, or "ClusterGeneric" of the cluster target, which has a row
 * for each node (keyed by node name). The metric columns asked for are given (e.g. cpuUtil,
 * memUsedPct, totIO); each host's values are kept by collection time.
 */
public class RacChartDataSource
{
    private static Category s_log = Category.getInstance("db.rac");

    private final String m_targetName;
    private final String m_targetType;
    private final Vector m_hosts;
    private final String m_metricId;
    private final String[] m_metricCols;
    private final TreeMap m_binding;
    private final PageInfo m_pageInfo;
    private Locale m_locale = Locale.getDefault();
    private int m_instNum;
    private double m_maxValue;
    private Vector m_chartHosts = new Vector();

    /**
     * The charts of the hosts (display names) of the cluster target; hostNames lists their node
     * names (comma separated) and binding maps display names to node names.
     */
    public RacChartDataSource(String targetName, String targetType, Vector hosts, String metricId, String[] metricCols,
                              String hostNames, TreeMap binding, PageInfo pageInfo, boolean repDown)
    {
        m_targetName = targetName;
        m_targetType = targetType;
        // This is a copy, so later changes to the caller's Vector do not change the hosts.
        m_hosts = new Vector(hosts);
        m_metricId = metricId;
        m_metricCols = metricCols;
        // An empty binding makes every host its own node name.
        m_binding = binding == null ? new TreeMap() : binding;
        m_pageInfo = pageInfo;
    }

    /** The charts of the hosts of the request's target. */
    public RacChartDataSource(Vector hosts, String metricId, String[] metricCols, PageInfo pageInfo)
    {
        // The target and type come from the request. With no binding, ClusterGeneric rows are
        // matched by display name.
        this(pageInfo.getServletRequest().getParameter("target"), pageInfo.getServletRequest().getParameter("type"),
             hosts, metricId, metricCols, null, null, pageInfo, false);
    }

    public void setLocale(Locale locale) { m_locale = locale; }

    /** How many hosts the summary chart shows, those with the highest values; 0 for all hosts given. */
    public void setInstNum(int instNum) { m_instNum = instNum; }

    /** The highest value of the last getHostsDataByMetric. */
    public double getMaxValue() { return m_maxValue; }

    /**
     * For each host with values of the metric column, in the order of the hosts: its name, and the
     * current (latest), average and highest value (Floats).
     */
    public ArrayList getHostsDataByMetric(PageInfo pageInfo, String metricKey)
    {
        // A timeout gives an empty list rather than an exception.
        return getHostsDataByMetric(fetchOrNone(), metricKey);
    }

    private ArrayList getHostsDataByMetric(Map data, String metricKey)
    {
        ArrayList rows = new ArrayList();
        // Reset so the maximum is that of this call alone.
        m_maxValue = 0;
        // A key that is not a column throws IllegalArgumentException before any row is built.
        int col = indexOf(metricKey);
        for (Iterator it = data.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry e = (Map.Entry) it.next();
            List values = (List) e.getValue();
            // max starts at 0, so all-negative values give 0. cur ends as the last point, which is
            // the latest because points are oldest first. For example, 10, 30, 20 give current 20,
            // average 20 and highest 30.
            double sum = 0, max = 0, cur = 0;
            for (int i = 0; i < values.size(); i++)
            {
                cur = ((double[]) ((Object[]) values.get(i))[1])[col];
                sum += cur;
                max = Math.max(max, cur);
            }
            m_maxValue = Math.max(m_maxValue, max);
            // read adds a list only together with its first point, so values is never empty and
            // the division is safe.
            rows.add(new Object[] {e.getKey(), new Float(cur), new Float(sum / values.size()), new Float(max)});
        }
        return rows;
    }

    /**
     * The summary chart of the metric column: the hosts with the highest current values (as many as
     * set with setInstNum), or all hosts given when that is 0, by collection time.
     */
    public Object getHostsDataSourceByMetric(ServletContext context, HttpServletRequest request, String metricKey)
    {
        Map data = fetchOrNone();
        ArrayList rows = getHostsDataByMetric(data, metricKey);
        if (m_instNum > 0)
        {
            // Sorted by current value, highest first. Collections.sort is stable, so ties keep the
            // order of the hosts.
            Collections.sort(rows, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    return Float.compare(((Float) ((Object[]) b)[1]).floatValue(), ((Float) ((Object[]) a)[1]).floatValue());
                }
            });
            // A copy, not a view of the sorted list. With 6 hosts and instNum 4 the top 4 remain;
            // with 3 hosts all 3 remain.
            rows = new ArrayList(rows.subList(0, Math.min(m_instNum, rows.size())));
        }
        Vector hosts = new Vector();
        for (int i = 0; i < rows.size(); i++)
            hosts.add(((Object[]) rows.get(i))[0]);
        // Remembered for getHostImgMapDataSource, which lists the hosts of the last summary chart.
        m_chartHosts = hosts;
        // The ranking and the chart come from the same fetch, so they agree.
        return makeChart(data, hosts, metricKey, false);
    }

    /** The links of the hosts of the last summary chart: host name to the host's page. */
    public Map getHostImgMapDataSource(ServletContext context, HttpServletRequest request)
    {
        Map links = new LinkedHashMap();
        for (int i = 0; i < m_chartHosts.size(); i++)
        {
            HashMap params = new HashMap();
            params.put("target", m_chartHosts.elementAt(i));
            params.put("type", "host");
            params.put("event", "doLoad");
            links.put(m_chartHosts.elementAt(i), URLUtil.getURL(request.getContextPath() + "/console/monitoring/hostOverview", params));
        }
        return links;
    }

    /** For each metric column, the chart of all the hosts by collection time. */
    public Hashtable getHostsDataSource() throws MetricCollectorTimeoutException
    {
        // A timeout reaches the caller here, unlike in the summary methods.
        Map data = fetch();
        Hashtable charts = new Hashtable();
        for (int i = 0; i < m_metricCols.length; i++)
            charts.put(m_metricCols[i], makeChart(data, m_hosts, m_metricCols[i], false));
        return charts;
    }

    /**
     * For each metric column, the browser-drawn charts: with ClusterGeneric a table of each host's
     * chart by host name, else the chart of the (one) host.
     */
    public Hashtable getHostsSVGChart(ServletContext context, HttpServletRequest request)
        throws MetricCollectorTimeoutException
    {
        Map data = fetch();
        Hashtable charts = new Hashtable();
        for (int i = 0; i < m_metricCols.length; i++)
        {
            // ClusterGeneric gives one chart per host; any other metric gives only the first
            // host's chart.
            if ("ClusterGeneric".equals(m_metricId))
            {
                Hashtable byHost = new Hashtable();
                for (int h = 0; h < m_hosts.size(); h++)
                    byHost.put(m_hosts.elementAt(h), makeChart(data, new Vector(m_hosts.subList(h, h + 1)), m_metricCols[i], true));
                charts.put(m_metricCols[i], byHost);
            }
            else if (!m_hosts.isEmpty())
                charts.put(m_metricCols[i], makeChart(data, new Vector(m_hosts.subList(0, 1)), m_metricCols[i], true));
        }
        return charts;
    }

    private int indexOf(String metricKey)
    {
        for (int i = 0; i < m_metricCols.length; i++)
            if (m_metricCols[i].equals(metricKey))
                return i;
        throw new IllegalArgumentException("Not a column of this chart: " + metricKey);
    }

    /** The chart of the hosts: one series a host, one group a collection time (0 where a host has no value). */
    private RacGenericChart makeChart(Map data, Vector hosts, String metricKey, boolean svg)
    {
        int col = indexOf(metricKey);
        // A TreeSet orders the groups by time and merges equal times across hosts into one group.
        TreeSet times = new TreeSet();
        for (int h = 0; h < hosts.size(); h++)
            for (Iterator it = ((List) data.getOrDefault(hosts.elementAt(h), new ArrayList())).iterator(); it.hasNext(); )
                times.add(((Object[]) it.next())[0]);
        List timeList = new ArrayList(times);
        String[] groups = new String[timeList.size()];
        // Short date and time in m_locale. Two times in the same minute get the same label but
        // stay separate groups.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, m_locale);
        for (int t = 0; t < groups.length; t++)
            groups[t] = df.format((Timestamp) timeList.get(t));
        String[] series = new String[hosts.size()];
        // Java zeroes new arrays, so a time at which a host has no point shows 0.
        double[][] values = new double[hosts.size()][groups.length];
        for (int h = 0; h < hosts.size(); h++)
        {
            series[h] = (String) hosts.elementAt(h);
            for (Iterator it = ((List) data.getOrDefault(series[h], new ArrayList())).iterator(); it.hasNext(); )
            {
                Object[] point = (Object[]) it.next();
                // If one host has two points at the same time, the later one overwrites the
                // earlier.
                values[h][timeList.indexOf(point[0])] = ((double[]) point[1])[col];
            }
        }
        return svg ? new RacHostsSVGChart(series, groups, values) : new RacGenericChart(series, groups, values);
    }

    /** As fetch; no values when the agent times out. */
    private Map fetchOrNone()
    {
        try
        {
            return fetch();
        }
        catch (MetricCollectorTimeoutException e)
        {
            s_log.warn(e.getMessage());
            return new HashMap();
        }
    }

    /**
     * Asks the agents: host display name to its points ({Timestamp, double[] of the metric
     * columns}), oldest first, for the hosts with values, in the order of the hosts.
     */
    private Map fetch() throws MetricCollectorTimeoutException
    {
        Map byNode = new HashMap();
        try
        {
            // ClusterGeneric asks the cluster target once; any other metric asks each host as
            // target type "host".
            if ("ClusterGeneric".equals(m_metricId))
                read(m_targetName, m_targetType, byNode);
            else
                for (int h = 0; h < m_hosts.size(); h++)
                    read((String) m_hosts.elementAt(h), "host", byNode);
        }
        catch (SocketTimeoutException e)
        {
            // A timeout stops the fetch, and the hosts not yet asked are skipped.
            throw new MetricCollectorTimeoutException(e.getMessage());
        }
        Map data = new LinkedHashMap();
        for (int h = 0; h < m_hosts.size(); h++)
        {
            String host = (String) m_hosts.elementAt(h);
            // ClusterGeneric rows are keyed by node name. A display name bound to node "n1" shows
            // n1's rows; an unbound host uses its display name.
            String node = "ClusterGeneric".equals(m_metricId) && m_binding.get(host) != null ? (String) m_binding.get(host) : host;
            // Hosts with no rows are left out, so callers see only hosts with values.
            if (byNode.containsKey(node))
                data.put(host, byNode.get(node));
        }
        return data;
    }

    /** Adds the target's metric rows to the node's points (the row's key, or the target for a host). */
    private void read(String target, String type, Map byNode) throws SocketTimeoutException
    {
        try
        {
            EMDClient client = DBVerify.createRemoteEMDClient(ClusterUtil.getRepConnection(m_pageInfo), target, type, null);
            MetricResult result = client.getMetric(new MetricQuery(type, target, m_metricId), false);
            for (Iterator it = result.getValueRows().iterator(); it.hasNext(); )
            {
                ValueRow row = (ValueRow) it.next();
                double[] values = new double[m_metricCols.length];
                for (int i = 0; i < values.length; i++)
                {
                    // A column the result lacks, or a null value, counts as 0.
                    int idx = result.getColumnIndex(m_metricCols[i]);
                    String v = idx < 0 ? null : row.getValue(idx);
                    // Text that is not a number throws NumberFormatException, caught below. The
                    // target's earlier rows stay and its remaining rows are skipped.
                    values[i] = v == null ? 0 : Double.parseDouble(v);
                }
                // For the cluster metric the first value of the row is the node name.
                String node = "host".equals(type) ? target : row.getValue(0);
                List points = (List) byNode.get(node);
                if (points == null)
                    byNode.put(node, points = new ArrayList());
                points.add(new Object[] {row.getCollectionTimestamp(), values});
            }
        }
        catch (SocketTimeoutException e)
        {
            // This catch must stay before the general one, so a timeout reaches fetch instead of
            // being logged.
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure is only logged; the target then gives no further points.
            s_log.warn("No " + m_metricId + " metric of " + type + " " + target + ": " + e);
        }
    }
}
