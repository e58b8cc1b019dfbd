package oracle.sysman.db.rac.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.sysman.db.rsc.rac.RacCommonMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Helpers of the cluster target pages.
 */
public class RacTargetUtil
{
    /**
     * Whether the database target is a cluster database or one of its instances; read from the
     * repository on each call, whatever useCache says.
     */
    public static boolean isRac(ServletContext context, HttpServletRequest request, String target,
                                String type, boolean useCache)
    {
        // True for a cluster database by type alone, else only when a parent is found.
        return getRacTargetName(context, request, target, type, useCache) != null;
    }

    /**
     * The instance name of the database instance target (its InstanceName property in the
     * repository); null if unknown. Read on each call, whatever useCache says.
     */
    public static String getRacInstName(ServletContext context, HttpServletRequest request, String target,
                                        String type, boolean useCache)
    {
        // A page context carrying only the servlet context and request, nulls for the rest.
        EMConnection conn = ClusterUtil.getRepConnection(new PageInfo(null, null, null, context, request, null));
        try
        {
            // No connection reads as an unknown name, the same as a missing property.
            return conn == null ? null : ClusterUtil.getPropValue(conn, target, type, "InstanceName");
        }
        catch (SQLException e)
        {
            // A repository error is reported as "unknown" (null), not passed on.
            return null;
        }
    }

    /**
     * The cluster database target of a database target: the target itself for a cluster
     * database, else the cluster database it is an instance of (null if none). The repository is
     * read on each call, whatever useCache says.
     */
    public static String getRacTargetName(ServletContext context, HttpServletRequest request,
                                          String targetName, String targetType, boolean useCache)
    {
        // The type alone decides here; the repository is not read for a cluster database.
        if ("rac_database".equals(targetType))
            return targetName;
        return ClusterUtil.getParent(new PageInfo(null, null, null, context, request, null), targetName, targetType);
    }

    /**
     * The URL with each of the properties as a query parameter: a parameter already in the URL
     * takes the new value, the others are added.
     */
    public static String replaceUrl(String url, Map props)
    {
        int q = url.indexOf('?');
        // Insertion order is kept: existing parameters stay where they were even when replaced,
        // and new ones go at the end. A repeated parameter keeps only its last value.
        Map params = new LinkedHashMap();
        if (q >= 0)
        {
            // Example: "p?a=1&b=2" with props {b=3, c=4} gives parameters a=1, b=3, c=4.
            String[] pairs = url.substring(q + 1).split("&");
            for (int i = 0; i < pairs.length; i++)
            {
                int eq = pairs[i].indexOf('=');
                // Empty pairs, as in "a=1&&b=2", are skipped.
                if (pairs[i].length() > 0)
                    params.put(eq < 0 ? pairs[i] : pairs[i].substring(0, eq), eq < 0 ? "" : pairs[i].substring(eq + 1));
            }
        }
        for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry e = (Map.Entry) it.next();
            // Only the new values are encoded; values already in the URL are kept as they came. A
            // null value becomes the text "null".
            params.put(e.getKey(), URLUtil.encode(String.valueOf(e.getValue())));
        }
        // Without a '?' the whole URL is the base.
        return URLUtil.getURL(q < 0 ? url : url.substring(0, q), params, null, false);
    }

    /** The hosts of the cluster target (display names) and their node names (NodeName property; null if unknown). */
    private static final String HOSTS_SQL =
        "SELECT m.member_target_name, p.property_value FROM mgmt$target_members m " +
        "LEFT JOIN mgmt_targets t ON t.target_name = m.member_target_name AND t.target_type = m.member_target_type " +
        "LEFT JOIN mgmt_target_properties p ON p.target_guid = t.target_guid AND p.property_name = 'NodeName' " +
        "WHERE m.aggregate_target_name = ? AND m.aggregate_target_type = ? AND m.member_target_type = 'host' " +
        "ORDER BY m.member_target_name";

    /** The cluster's hosts: display name to node name (null when the repository has none); empty if unknown. */
    public static TreeMap getTgtToHostnameBinding(Connection conn, String targetName, String targetType)
    {
        // Sorted by display name; if two rows share a name, the later row's node name wins.
        TreeMap binding = new TreeMap();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // Any failure here, a null connection included, is logged and the hosts read so far
            // are returned, so the result may be partial.
            stmt = conn.prepareStatement(HOSTS_SQL);
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            rs = stmt.executeQuery();
            while (rs.next())
                binding.put(rs.getString(1), rs.getString(2));
        }
        catch (Exception e)
        {
            logStackTrace(s_log, "RacTargetUtil.getTgtToHostnameBinding(): " + e, e);
        }
        finally
        {
            // Closes the statement and result set in every case; the connection stays open and
            // belongs to the caller.
            JDBCUtil.close(stmt, rs);
        }
        return binding;
    }

    /** The names of the cluster's hosts, in order; empty if unknown. */
    public static Vector getComps(Connection conn, String targetName, String targetType)
    {
        // In display-name order, as the keys of the sorted map.
        return new Vector(getTgtToHostnameBinding(conn, targetName, targetType).keySet());
    }

    public static void logStackTrace(Category log, String message, Exception e)
    {
        // Logged at error level with the stack trace.
        log.error(message, e);
    }

    /** The status of the target, as a line. */
    public static RowLayoutBean getOneRow(HttpServletRequest request, String targetName, String targetType,
                                          String statusStr, String refreshDest)
    {
        RowLayoutBean row = new RowLayoutBean();
        row.addIndexedChild(new StyledTextBean(statusStr, "OraDataText"));
        return row;
    }

    /** The number of the target's members (instances), in all and in each status that has any. */
    public static RowLayoutBean getMembersRow(PageInfo pageInfo, String targetName, String targetType, String refreshDest,
                                              int total, int up, int down, int error, int unreachable, int blackout,
                                              int agentDown, int unknown)
    {
        RowLayoutBean row = new RowLayoutBean();
        // The total is shown as given; it is not checked against the status counts.
        addCounts(pageInfo.getServletRequest(), row, total, up, down, error, unreachable, blackout, agentDown, unknown);
        return row;
    }

    /** The clusterware status (an availability status) and the number of hosts in each status that has any. */
    public static FlowLayoutBean getCRSMembersRow(PageInfo pageInfo, String targetName, String targetType, int crsStatus,
                                                  int up, int down, int error, int unreachable, int blackout,
                                                  int agentDown, int unknown)
    {
        ResourceBundle rb = NLSUtil.getBundle(RacCommonMsg.class.getName(), pageInfo.getServletRequest());
        FlowLayoutBean row = new FlowLayoutBean();
        // Only status 1 reads as up; any other value reads as down.
        row.addIndexedChild(new StyledTextBean(rb.getString(crsStatus == 1 ? "UP" : "DOWN"), "OraDataText"));
        // Here the total is the sum of the host counts.
        addCounts(pageInfo.getServletRequest(), row, up + down + error + unreachable + blackout + agentDown + unknown,
                  up, down, error, unreachable, blackout, agentDown, unknown);
        return row;
    }

    /** The number of critical and warning alerts of the target. */
    public static RowLayoutBean getAlertsRow(HttpServletRequest request, String targetName, String targetType,
                                             int warnings, int criticals)
    {
        ResourceBundle rb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        RowLayoutBean row = new RowLayoutBean();
        // ALERTS_COUNTS gets the criticals as {0} and the warnings as {1}, the reverse of the
        // parameter order.
        row.addIndexedChild(new StyledTextBean(MessageFormat.format(rb.getString("ALERTS_COUNTS"),
                                                                    Integer.valueOf(criticals), Integer.valueOf(warnings)), "OraDataText"));
        return row;
    }

    private static void addCounts(HttpServletRequest request, BaseWebBean row, int total, int up, int down, int error,
                                  int unreachable, int blackout, int agentDown, int unknown)
    {
        ResourceBundle rb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        // Keys and counts pair up by index; change both arrays together.
        String[] keys = {"TOTAL", "UP", "DOWN", "ERROR", "UNREACHABLE", "BLACKOUT", "AGENT_DOWN", "UNKNOWN"};
        int[] counts = {total, up, down, error, unreachable, blackout, agentDown, unknown};
        for (int i = 0; i < keys.length; i++)
            if (i == 0 || counts[i] > 0)
                row.addIndexedChild(new StyledTextBean(rb.getString(keys[i]) + " " + counts[i], "OraDataText"));
    }

    /**
     * Declared below its use, but static initialization runs when the class loads, before any
     * method can run.
     */
    private static Category s_log = Category.getInstance("db.rac");
}
