/*
 * Loads a cluster's state from the repository and holds it for the cluster pages, together with
 * the user's choices on those pages. Each repository read goes through query, which turns a result
 * set into a list of Object[] rows. init then reshapes those rows into the RacBaseDataSource
 * tables, the status counts and the property map that the getters return. The interconnect table
 * is filtered again whenever the type or cluster database filter changes. The customize page keeps
 * original and working copies of the chart host tables, and the copy methods move rows and
 * selections between them.
 */
package oracle.sysman.emo.rac.cluster;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.sysman.db.rac.util.RacChartDataSource;
import oracle.sysman.db.rsc.rac.RacCommonMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.emo.rac.RacAlertsDataSource;
import oracle.sysman.emo.rac.RacBaseDataSource;
import oracle.sysman.emo.rac.RacTileChartInstsDS;
import oracle.sysman.emo.rac.RacTopChartInstsDS;
import oracle.sysman.emo.smap.DBInstance;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A cluster as the console's repository knows it: its status, hosts (its member instances; the
 * clusterware runs on each, with the host's status), cluster databases and their instances, alerts, interconnects, the targets on its hosts, its
 * topology and properties; and what the user chose on its pages (filters, views, the detail
 * charts). Availability statuses: 1 up, 0 down, 2 metric error, 3 agent down, 4 unreachable,
 * 5 blackout, else unknown.
 */
public class RacCluster extends DBMonitoringObject
{
    /** The cluster's hosts and their statuses. */
    static final String HOSTS_SQL =
        "SELECT m.member_target_name, a.current_status FROM mgmt$target_members m " +
        "LEFT JOIN mgmt_targets t ON t.target_name = m.member_target_name AND t.target_type = m.member_target_type " +
        "LEFT JOIN mgmt_current_availability a ON a.target_guid = t.target_guid " +
        "WHERE m.aggregate_target_name = ? AND m.aggregate_target_type = ? AND m.member_target_type = 'host' " +
        "ORDER BY m.member_target_name";
    /**
     * Subquery for the cluster's host names; it takes two binds (cluster name and type), so every
     * query that embeds it needs those two values again at its own position.
     */
    static final String HOSTS_OF_CLUSTER =
        "(SELECT member_target_name FROM mgmt$target_members WHERE aggregate_target_name = ? " +
        "AND aggregate_target_type = ? AND member_target_type = 'host')";
    /**
     * Returns at most one row; init reads a missing row or a null status as an unknown status.
     */
    static final String STATUS_SQL =
        "SELECT a.current_status FROM mgmt_current_availability a, mgmt_targets t " +
        "WHERE a.target_guid = t.target_guid AND t.target_name = ? AND t.target_type = ?";
    /**
     * MAX always yields exactly one row, null when the cluster has no current metrics, so init can
     * read row 0 without a check.
     */
    static final String LAST_UPDATED_SQL =
        "SELECT MAX(collection_timestamp) FROM mgmt$metric_current WHERE target_name = ? AND target_type = ?";
    /**
     * Rows are name and value pairs; init stores them in the property map and also shows them as
     * the properties table.
     */
    static final String PROPERTIES_SQL =
        "SELECT p.property_name, p.property_value FROM mgmt_target_properties p, mgmt_targets t " +
        "WHERE p.target_guid = t.target_guid AND t.target_name = ? AND t.target_type = ? ORDER BY p.property_name";
    /** The cluster databases (ClusterName property) with their instances, hosts and statuses. */
    static final String DATABASES_SQL =
        "SELECT d.target_name, da.current_status, m.member_target_name, i.host_name, ia.current_status " +
        "FROM mgmt_targets d JOIN mgmt_target_properties p ON p.target_guid = d.target_guid AND p.property_name = 'ClusterName' " +
        "LEFT JOIN mgmt_current_availability da ON da.target_guid = d.target_guid " +
        "LEFT JOIN mgmt$target_members m ON m.aggregate_target_name = d.target_name " +
        "AND m.aggregate_target_type = d.target_type AND m.member_target_type = 'oracle_database' " +
        "LEFT JOIN mgmt_targets i ON i.target_name = m.member_target_name AND i.target_type = m.member_target_type " +
        "LEFT JOIN mgmt_current_availability ia ON ia.target_guid = i.target_guid " +
        "WHERE d.target_type = 'rac_database' AND p.property_value = ? ORDER BY d.target_name, m.member_target_name";
    /** The current alerts of the cluster and of the targets on its hosts, newest first. */
    static final String ALERTS_SQL =
        "SELECT t.target_name, t.target_type, s.severity_code, s.message, s.collection_timestamp, s.metric_name " +
        "FROM mgmt_current_severity s JOIN mgmt_targets t ON t.target_guid = s.target_guid " +
        "WHERE (t.target_name = ? AND t.target_type = ?) OR t.host_name IN " + HOSTS_OF_CLUSTER +
        " ORDER BY s.collection_timestamp DESC";
    /**
     * Binds only the name and type for the host subquery, so this finds each target whose host
     * belongs to the cluster, not the cluster itself.
     */
    static final String TARGETS_SQL =
        "SELECT t.target_name, t.target_type, t.host_name, a.current_status FROM mgmt_targets t " +
        "LEFT JOIN mgmt_current_availability a ON a.target_guid = t.target_guid " +
        "WHERE t.host_name IN " + HOSTS_OF_CLUSTER + " ORDER BY t.target_type, t.target_name";
    /** The network interfaces of the cluster's hosts (current values of their metric Network). */
    static final String INTERCONNECTS_SQL =
        "SELECT c.target_name, c.key_value, c.metric_column, c.value FROM mgmt$metric_current c " +
        "WHERE c.target_type = 'host' AND c.metric_name = '" + RacCluster.INTERCONNECT_METRIC + "' AND c.target_name IN " +
        HOSTS_OF_CLUSTER + " ORDER BY c.target_name, c.key_value";
    /**
     * Used both in the interconnect query and to pick out interconnect alerts by metric name.
     */
    static final String INTERCONNECT_METRIC = "Network";
    /**
     * Order matters: the metric column at index c fills cell c + 2 of an interface row, and the
     * first two cells are kept as text while the others are parsed as numbers.
     */
    static final String[] INTERCONNECT_COLUMNS = {"subnet", "type", "totalThroughput", "totalErrorRate"};

    /**
     * When set, init reads nothing and getNoDataMessage reports the repository as down.
     */
    private boolean m_repDown;
    /**
     * Set by init when the repository knows the cluster's status, any host or any property.
     */
    private boolean m_hasData;
    private String m_currentStatus;
    private Timestamp m_lastUpdatedTime;
    private Map m_properties = new LinkedHashMap();
    /**
     * Hosts counted by status, indexed as statusIndex returns; index 0 stays 0, so the sum of
     * indices 1 to 7 is the host count.
     */
    private int[] m_crsCounts = new int[8];
    /**
     * Highest severity code among the current alerts on the interconnect metric; 0 when there are
     * none.
     */
    private int m_intrconnSeverity;
    private RacBaseDataSource m_hostsDS = new RacBaseDataSource(2);
    private RacClusterDBDataSource m_dbDS = new RacClusterDBDataSource(new ArrayList());
    private RacAlertsDataSource m_alertsDS = new RacAlertsDataSource(new ArrayList(), new int[0], null);
    private RacBaseDataSource m_targetsDS = new RacBaseDataSource(4);
    private RacBaseDataSource m_interconnDS = new RacBaseDataSource(6);
    private RacBaseDataSource m_topologyDS = new RacBaseDataSource(4);
    private RacBaseDataSource m_propertiesDS = new RacBaseDataSource(2);
    /**
     * Every interface read for the interconnect page, before filtering; the interconnect table
     * shows the rows of this list that pass the filter.
     */
    private List m_interconnects = new ArrayList();
    /**
     * Cluster database name to the hosts of its instances, in query order; filterInterconnects
     * uses it to limit interfaces to one database's hosts.
     */
    private Map m_dbHosts = new LinkedHashMap();

    /**
     * Kept here because init replaces the alerts table and must hand the current filter to the new
     * one.
     */
    private String m_alertsFilter;
    private String m_filterType;
    private String m_filterRacDB;
    private String m_focusRacDB;
    private String m_dbServicesView;
    private String m_viewChoice;
    private Boolean m_contentChoice = Boolean.FALSE;
    private boolean m_gcMode;
    private boolean m_isHostCredsValid;
    private transient PageInfo m_pageInfo;
    private ClientStateHGridDataProxy m_proxy;

    private String m_clusterPerfMetric;
    private String m_customizeCancelURL;
    private RacChartDataSource m_chartDS;
    /**
     * Tile chart tables for the customize page, in an original and a working copy, with and
     * without the move columns.
     */
    private RacTileChartInstsDS m_tileOrig, m_tileWork, m_tileOrigWoMove, m_tileWorkWoMove;
    private RacTopChartInstsDS m_topOrig, m_topWork;
    private List m_tileChartList;
    private double m_tileYAxisMaxValue;
    private int m_tileNoOfChartsPerRow;

    protected void init(EMConnection conn) throws Exception
    {
        // Page 1 reads neither the targets on the hosts nor the interconnects.
        init(conn, 1, true);
    }

    /**
     * Reads what the repository holds about the cluster for the page (pageNum): everything but the
     * targets on its hosts (page 3) and the interconnects (page 4), which are read for their pages.
     * With the repository down nothing is read.
     */
    public void init(EMConnection conn, int pageNum, boolean isNew) throws SQLException
    {
        // With no connection or the repository down, every field keeps what the last successful
        // read left in it.
        if (m_repDown || conn == null)
            return;
        String name = getTargetName();
        String type = getTargetType();
        List status = query(conn, STATUS_SQL, new String[] {name, type});
        // The status number becomes text, for example 1 becomes "1"; no row or a null column gives
        // null, which getTrafficStatusStr shows as unknown.
        m_currentStatus = status.isEmpty() || ((Object[]) status.get(0))[0] == null ? null : String.valueOf(((Object[]) status.get(0))[0]);
        List last = query(conn, LAST_UPDATED_SQL, new String[] {name, type});
        m_lastUpdatedTime = (Timestamp) ((Object[]) last.get(0))[0];
        m_properties.clear();
        List props = query(conn, PROPERTIES_SQL, new String[] {name, type});
        for (int i = 0; i < props.size(); i++)
            m_properties.put(((Object[]) props.get(i))[0], ((Object[]) props.get(i))[1]);
        // The same rows feed both the map behind getCRSHome and getCRSVersion and the properties
        // table.
        m_propertiesDS.setRows(props);

        List hosts = query(conn, HOSTS_SQL, new String[] {name, type});
        // A fresh array keeps counts from an earlier init from adding to this one.
        m_crsCounts = new int[8];
        List hostRows = new ArrayList();
        List links = new ArrayList();
        for (int i = 0; i < hosts.size(); i++)
        {
            Object[] h = (Object[]) hosts.get(i);
            m_crsCounts[statusIndex(h[1])]++;
            hostRows.add(new Object[] {h[0], statusText(h[1])});
            // Topology links are added as from name, from type, to name, to type; each host
            // becomes a cluster-to-host link.
            links.add(new Object[] {name, type, h[0], "host"});
        }
        m_hostsDS.setRows(hostRows);

        // The only bind is the cluster name, matched against each database's ClusterName property.
        List dbs = query(conn, DATABASES_SQL, new String[] {name});
        m_dbHosts.clear();
        // One row per database, keyed by name; the query returns one row per instance, and the
        // insertion order keeps the database order of the query.
        Map dbRows = new LinkedHashMap();
        for (int i = 0; i < dbs.size(); i++)
        {
            Object[] d = (Object[]) dbs.get(i);
            Object[] row = (Object[]) dbRows.get(d[0]);
            if (row == null)
            {
                // Row cells are name, status text, instance count and instance text; the count
                // starts at 0 and the text empty, then both grow with each instance row.
                dbRows.put(d[0], row = new Object[] {d[0], statusText(d[1]), Integer.valueOf(0), ""});
                m_dbHosts.put(d[0], new ArrayList());
                links.add(new Object[] {name, type, d[0], "rac_database"});
            }
            // A database with no instances comes back as one row with a null instance because of
            // the left join; it keeps count 0 and empty text.
            if (d[2] == null)
                continue;
            row[2] = Integer.valueOf(((Integer) row[2]).intValue() + 1);
            // Instances are joined with ", ": two instances on h1 and h2 give count 2 and the
            // INSTANCE_ON_HOST text of each, separated by a comma.
            row[3] = row[3] + (((String) row[3]).length() > 0 ? ", " : "")
                + MessageFormat.format(getMsg("INSTANCE_ON_HOST"), d[2], d[3], statusText(d[4]));
            ((List) m_dbHosts.get(d[0])).add(d[3]);
            links.add(new Object[] {d[0], "rac_database", d[2], "oracle_database"});
            // An instance with no known host gets no instance-to-host link, but its null host is
            // still added to the database's host list above.
            if (d[3] != null)
                links.add(new Object[] {d[2], "oracle_database", d[3], "host"});
        }
        m_dbDS.setRows(new ArrayList(dbRows.values()));
        m_topologyDS.setRows(links);

        // Binds are the cluster name and type for the cluster itself, then the same pair again for
        // the host subquery.
        List alerts = query(conn, ALERTS_SQL, new String[] {name, type, name, type});
        int[] severities = new int[alerts.size()];
        List alertRows = new ArrayList();
        m_intrconnSeverity = 0;
        for (int i = 0; i < alerts.size(); i++)
        {
            Object[] a = (Object[]) alerts.get(i);
            severities[i] = ((Number) a[2]).intValue();
            // Only alerts on the Network metric count; the highest wins, so a warning (20) and a
            // critical (25) leave 25.
            if (INTERCONNECT_METRIC.equals(a[5]))
                m_intrconnSeverity = Math.max(m_intrconnSeverity, severities[i]);
            // Severity 25 reads as critical, 20 as warning, and every other code as informational.
            alertRows.add(new Object[] {a[0], a[1], getMsg(severities[i] == DBInstance.SEVERITY_CRITICAL ? "CRITICAL" : severities[i] == DBInstance.SEVERITY_WARNING ? "WARNING" : "INFORMATIONAL"), a[3], a[4]});
        }
        // The alerts table is rebuilt each time, taking the filter the user last chose.
        m_alertsDS = new RacAlertsDataSource(alertRows, severities, m_alertsFilter);
        // Any one of status, hosts or properties is enough for the pages to show the cluster.
        m_hasData = m_currentStatus != null || !hosts.isEmpty() || !props.isEmpty();

        // On other pages the targets table keeps the rows from its last read.
        if (pageNum == 3)
        {
            List targets = query(conn, TARGETS_SQL, new String[] {name, type});
            for (int i = 0; i < targets.size(); i++)
                ((Object[]) targets.get(i))[3] = statusText(((Object[]) targets.get(i))[3]);
            m_targetsDS.setRows(targets);
        }
        if (pageNum == 4)
        {
            List values = query(conn, INTERCONNECTS_SQL, new String[] {name, type});
            Map interfaces = new LinkedHashMap();
            for (int i = 0; i < values.size(); i++)
            {
                Object[] v = (Object[]) values.get(i);
                // Values arrive one metric column per row; rows are grouped by host and interface,
                // so "h1/eth0" collects the subnet, type, throughput and error rate of that
                // interface.
                Object[] row = (Object[]) interfaces.get(v[0] + "/" + v[1]);
                if (row == null)
                    interfaces.put(v[0] + "/" + v[1], row = new Object[] {v[0], v[1], null, null, null, null});
                for (int c = 0; c < INTERCONNECT_COLUMNS.length; c++)
                    if (INTERCONNECT_COLUMNS[c].equals(v[2]))
                        row[c + 2] = c < 2 ? v[3] : v[3] == null || String.valueOf(v[3]).trim().length() == 0 ? null : Double.valueOf(String.valueOf(v[3]));
            }
            m_interconnects = new ArrayList(interfaces.values());
            // Applies the current type and database filters to the freshly read interfaces.
            filterInterconnects();
        }
    }

    /**
     * Binds each string at positions 1, 2, and so on, and copies every column of every row into an
     * Object[] with as many cells as the result has columns; the statement and result set are
     * closed even when the query fails.
     */
    private static List query(EMConnection conn, String sql, String[] binds) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List rows = new ArrayList();
        try
        {
            stmt = conn.prepareStatement(sql);
            for (int i = 0; i < binds.length; i++)
                stmt.setString(i + 1, binds[i]);
            rs = stmt.executeQuery();
            int cols = rs.getMetaData().getColumnCount();
            while (rs.next())
            {
                Object[] row = new Object[cols];
                for (int c = 0; c < cols; c++)
                    row[c] = rs.getObject(c + 1);
                rows.add(row);
            }
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        return rows;
    }

    /** Index of the status in the counts: 0 total is not used, 1 up, 2 down, 3 error, 4 unreachable, 5 blackout, 6 agent down, 7 unknown. */
    private static int statusIndex(Object status)
    {
        // A null status becomes -1, which falls to the default case and is counted as unknown.
        int s = status == null ? -1 : ((Number) status).intValue();
        switch (s)
        {
            case 1: return 1;
            case 0: return 2;
            case 2: return 3;
            case 4: return 4;
            case 5: return 5;
            case 3: return 6;
            default: return 7;
        }
    }

    private String statusText(Object status)
    {
        // statusIndex never returns 0, so the null entry is never looked up; status 3 gives index
        // 6 and so AGENT_DOWN.
        return getMsg(new String[] {null, "UP", "DOWN", "ERROR", "UNREACHABLE", "BLACKOUT", "AGENT_DOWN", "UNKNOWN"}[statusIndex(status)]);
    }

    private String getMsg(String key)
    {
        // Looks the key up in the RacCommonMsg bundle for the bean's locale; a missing key throws
        // MissingResourceException.
        return ResourceBundle.getBundle(RacCommonMsg.class.getName(), getLocale()).getString(key);
    }

    /** Keeps the interfaces of the chosen type (all if none) on the hosts of the chosen cluster database (all if none). */
    private void filterInterconnects()
    {
        // A database name absent from m_dbHosts also gives null here, so every host is kept.
        List hosts = m_filterRacDB == null ? null : (List) m_dbHosts.get(m_filterRacDB);
        List rows = new ArrayList();
        for (int i = 0; i < m_interconnects.size(); i++)
        {
            Object[] row = (Object[]) m_interconnects.get(i);
            // The type filter compares, ignoring case, with cell 3 (interface type); null or "all"
            // keeps every type.
            if ((m_filterType == null || "all".equalsIgnoreCase(m_filterType) || m_filterType.equalsIgnoreCase(String.valueOf(row[3])))
                && (hosts == null || hosts.contains(row[0])))
                rows.add(row);
        }
        m_interconnDS.setRows(rows);
    }

    public String getHeader()
    {
        return MessageFormat.format(getMsg("CLUSTER_LINK"), getTargetName());
    }

    /** Why the pages show nothing of the cluster: the repository is down, or knows nothing of it; else null. */
    public String getNoDataMessage()
    {
        // A down repository takes priority over missing data.
        if (m_repDown)
            return getMsg("REPOSITORY_DOWN");
        return m_hasData ? null : MessageFormat.format(getMsg("NO_CLUSTER_DATA"), getTargetName());
    }

    public boolean getRepDown() { return m_repDown; }
    public void setRepDown(boolean repDown) { m_repDown = repDown; }
    public String getClusterName() { return getTargetName(); }
    /** The availability status of the cluster ("1" up, ...); null if unknown. */
    public String getCurrentStatus() { return m_currentStatus; }
    /**
     * Parses the stored status back to a number so it goes through the same text mapping as the
     * hosts.
     */
    public String getTrafficStatusStr() { return statusText(m_currentStatus == null ? null : Integer.valueOf(m_currentStatus)); }
    public Timestamp getLastUpdatedTime() { return m_lastUpdatedTime; }
    public String getCRSHome() { return (String) m_properties.get("CRSHome"); }
    public String getCRSVersion() { return (String) m_properties.get("CRSVersion"); }
    /** The clusterware status is shown when its version is known. */
    public boolean isCrsStatusShowing() { return getCRSVersion() != null; }
    /** Up (1) when the clusterware of every host is up, else down (0). */
    public int getComputedCRSStatus()
    {
        // For example, 3 hosts with 3 up gives 1; 3 hosts with 2 up, or no hosts at all, gives 0.
        int hosts = getTotalInstanceCount();
        return hosts > 0 && m_crsCounts[1] == hosts ? 1 : 0;
    }
    /** The image of the most severe alert on the interconnects. */
    public String getRacIntrconnSeverity() { return DBInstance.getSeverityImage(m_intrconnSeverity); }

    public int getTotalInstanceCount()
    {
        int total = 0;
        // Starts at 1 because index 0 is never counted; the sum equals the number of hosts read.
        for (int i = 1; i < m_crsCounts.length; i++)
            total += m_crsCounts[i];
        return total;
    }
    /**
     * The instance and clusterware counts read the same per-host status counts, so each pair
     * returns the same value.
     */
    public int getUpInstCount() { return m_crsCounts[1]; }
    public int getDownInstCount() { return m_crsCounts[2]; }
    public int getErrorInstCount() { return m_crsCounts[3]; }
    public int getUnreachableInstCount() { return m_crsCounts[4]; }
    public int getBlackoutInstCount() { return m_crsCounts[5]; }
    public int getAgentDownInstCount() { return m_crsCounts[6]; }
    public int getUnknownInstCount() { return m_crsCounts[7]; }
    public int getUpCrsCount() { return m_crsCounts[1]; }
    public int getDownCrsCount() { return m_crsCounts[2]; }
    public int getErrorCrsCount() { return m_crsCounts[3]; }
    public int getUnreachableCrsCount() { return m_crsCounts[4]; }
    public int getBlackoutCrsCount() { return m_crsCounts[5]; }
    public int getAgentDownCrsCount() { return m_crsCounts[6]; }
    public int getUnknownCrsCount() { return m_crsCounts[7]; }

    /** The hosts: name, status. */
    public RacBaseDataSource getRacClusterCompDataSource() { return m_hostsDS; }
    public RacClusterDBDataSource getRacDBDataSource() { return m_dbDS; }
    public RacAlertsDataSource getRacAlertsDataSource() { return m_alertsDS; }
    /** The targets on the cluster's hosts: name, type, host, status. */
    public RacBaseDataSource getRacTargetsDataSource() { return m_targetsDS; }
    /** The interfaces: host, interface, subnet, type, total throughput, total error rate. */
    public RacBaseDataSource getRacInterconnDataSource() { return m_interconnDS; }
    /** The links of the topology: from target, its type, to target, its type. */
    public RacBaseDataSource getRacTopologyDataSource() { return m_topologyDS; }
    /** The properties of the cluster: name, value. */
    public RacBaseDataSource getRacPropertiesDataSource() { return m_propertiesDS; }

    public void setAlertsFilter(String filter)
    {
        m_alertsFilter = filter;
        // The alerts table is updated at once; init also passes this value on to the next table it
        // builds.
        m_alertsDS.setFilter(filter);
    }
    public String getAlertsFilter() { return m_alertsFilter; }
    public String getFilterType() { return m_filterType; }
    public void setFilterType(String filterType)
    {
        m_filterType = filterType;
        // Refilters every time, even when the type is unchanged.
        filterInterconnects();
    }
    public String getFilterRacDB() { return m_filterRacDB; }
    public void setFilterRacDB(String db)
    {
        // An empty choice means no database filter.
        if (db != null && db.length() == 0)
            db = null;
        // Refilters only when the choice really changes, including a change from one database to
        // none or back.
        boolean changed = db == null ? m_filterRacDB != null : !db.equals(m_filterRacDB);
        m_filterRacDB = db;
        if (changed)
            filterInterconnects();
    }
    public String getFocusRacDB() { return m_focusRacDB; }
    public void setFocusRacDB(String db) { m_focusRacDB = db; }
    public String getDbServicesView() { return m_dbServicesView; }
    public void setDbServicesView(String view) { m_dbServicesView = view; }
    public String getViewChoice() { return m_viewChoice; }
    public void setViewChoice(String choice) { m_viewChoice = choice; }
    public Boolean getContentChoice() { return m_contentChoice; }
    public void setContentChoice(Boolean choice) { m_contentChoice = choice; }
    public void setGCMode(boolean gcMode) { m_gcMode = gcMode; }
    public boolean getIsHostCredsValid() { return m_isHostCredsValid; }
    public void setIsHostCredsValid(boolean valid) { m_isHostCredsValid = valid; }
    public void setPageInfo(PageInfo pageInfo) { m_pageInfo = pageInfo; }
    public void setProxy(ClientStateHGridDataProxy proxy) { m_proxy = proxy; }
    /** The key under which the session keeps this bean for the browser-drawn charts. */
    public String getFlexKey() { return "racClusterFlex@@" + getTargetName(); }

    public String getClusterPerfMetric() { return m_clusterPerfMetric; }
    public void setClusterPerfMetric(String metric) { m_clusterPerfMetric = metric; }
    public String getCustomizeCancelURL() { return m_customizeCancelURL; }
    public void setCustomizeCancelURL(String url) { m_customizeCancelURL = url; }
    public RacChartDataSource getRacChartDataSource() { return m_chartDS; }
    public void setRacChartDataSource(RacChartDataSource ds) { m_chartDS = ds; }
    public List getTileChartList() { return m_tileChartList; }
    public void setTileChartList(List charts) { m_tileChartList = charts; }
    public double getFlexTileChartYAxisMaxValue() { return m_tileYAxisMaxValue; }
    public void setFlexTileChartYAxisMaxValue(double max) { m_tileYAxisMaxValue = max; }
    public int getTileNoOfChartsPerRow() { return m_tileNoOfChartsPerRow; }
    public void setTileNoOfChartsPerRow(int num) { m_tileNoOfChartsPerRow = num; }

    // The customize page's tables: the original (as saved) and a working copy the user edits.

    /** Rows: host, move-up icon, move-down icon, current, average, maximum, host link, move-up link, move-down link, 0. */
    public void initRacTileChartInstsDSOrig(List rows) { m_tileOrig = new RacTileChartInstsDS(10, rows); }
    public RacTileChartInstsDS getRacTileChartInstsDSOrig() { return m_tileOrig; }
    public RacTileChartInstsDS getRacTileChartInstsDSWork() { return m_tileWork; }
    /**
     * Leaves the working copy null when there is no original.
     */
    public void copyRacTileChartInstsDSOrigToWork() { m_tileWork = copy(m_tileOrig, 10); }
    public void copyRacTileChartInstsDSWorkToOrig()
    {
        // Without a working copy the original stays as it is.
        if (m_tileWork != null)
            m_tileOrig = copy(m_tileWork, 10);
    }
    public void setTileChartSelInstsOrig(Vector hosts)
    {
        if (m_tileOrig != null)
            m_tileOrig.setSelectedItems(hosts);
    }
    public void setTileChartSelInstsWork(Vector hosts)
    {
        if (m_tileWork != null)
            m_tileWork.setSelectedItems(hosts);
    }
    /** Rows: host, current, average, maximum, host link, 0. */
    public void initRacTileChartInstsDSOrigWoMove(List rows) { m_tileOrigWoMove = new RacTileChartInstsDS(6, rows); }
    public RacTileChartInstsDS getRacTileChartInstsDSOrigWoMove() { return m_tileOrigWoMove; }
    public RacTileChartInstsDS getRacTileChartInstsDSWorkWoMove() { return m_tileWorkWoMove; }
    /**
     * Like the tile copy above, this gives null when there is no original table.
     */
    public void copyRacTileChartInstsDSOrigToWorkWoMove() { m_tileWorkWoMove = copy(m_tileOrigWoMove, 6); }
    public void setTileChartSelInstsOrigWoMove(Vector hosts)
    {
        if (m_tileOrigWoMove != null)
            m_tileOrigWoMove.setSelectedItems(hosts);
    }
    /** Rows: host, current, average, maximum, host link. */
    public void initRacTopChartInstsDSOrig(List rows) { m_topOrig = new RacTopChartInstsDS(5, rows); }
    public RacTopChartInstsDS getRacTopChartInstsDSWork() { return m_topWork; }
    public void setTopChartSelInstsOrig(Vector hosts)
    {
        if (m_topOrig != null)
            m_topOrig.setSelectedItems(hosts);
    }
    public void copyRacTopChartInstsDSOrigToWork()
    {
        if (m_topOrig != null)
        {
            // The working table starts empty and then takes the rows, the show-all flag and a copy
            // of the selection of the original.
            m_topWork = new RacTopChartInstsDS(5, new ArrayList());
            m_topWork.copyFrom(m_topOrig);
        }
    }

    /**
     * Builds a new table with the given column count, then takes the other table's rows, show-all
     * flag and a copy of its selection; a null source gives null.
     */
    private static RacTileChartInstsDS copy(RacTileChartInstsDS from, int columns)
    {
        if (from == null)
            return null;
        RacTileChartInstsDS to = new RacTileChartInstsDS(columns, new ArrayList());
        to.copyFrom(from);
        return to;
    }
}
