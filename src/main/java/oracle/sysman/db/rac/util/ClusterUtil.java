/*
 * Reads cluster membership and target properties from the console's repository with prepared
 * statements. getParent and getMembers share getNames, which takes a repository connection from
 * the connection service. getNames returns an empty Vector when there is no target, no connection
 * or a failed query, and it logs the failure. getPropValue instead uses the caller's connection
 * and lets SQLException propagate. Each path closes its statement and result set in a finally
 * block.
 */
package oracle.sysman.db.rac.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Cluster targets as the console's repository knows them: a cluster database (rac_database)
 * and the database instances that are its members.
 */
public class ClusterUtil
{
    /**
     * The parameters are the member's name and type, and only aggregates of type rac_database
     * match, so membership in any other aggregate gives no parent.
     */
    private static final String PARENT_SQL =
        "SELECT aggregate_target_name FROM mgmt$target_members " +
        "WHERE member_target_name = ? AND member_target_type = ? AND aggregate_target_type = 'rac_database'";
    /**
     * Sorting by member name gives getMembers a stable, sorted list.
     */
    private static final String MEMBERS_SQL =
        "SELECT member_target_name FROM mgmt$target_members " +
        "WHERE aggregate_target_name = ? AND aggregate_target_type = ? ORDER BY member_target_name";

    /**
     * The join goes through target_guid because callers know only the target's name and type. It
     * takes three parameters in order: the name, the type and the property name.
     */
    private static final String PROP_SQL =
        "SELECT p.property_value FROM mgmt_target_properties p, mgmt_targets t " +
        "WHERE p.target_guid = t.target_guid AND t.target_name = ? AND t.target_type = ? AND p.property_name = ?";

    private static Category s_log = Category.getInstance("oracle.sysman.db.rac.util");

    /** The connection to the console's repository; null if there is none. */
    public static EMConnection getRepConnection(PageInfo pageInfo)
    {
        try
        {
            ConnectionService service = (ConnectionService)
                ServiceUtil.getService(pageInfo.getServletContext(), ConnectionService.class.getName());
            // A missing service gives null, just as a failure does, so callers check for null
            // rather than catching exceptions.
            return service == null ? null : (EMConnection) service.getConnection(pageInfo.getServletRequest());
        }
        catch (Exception e)
        {
            s_log.error("No repository connection: " + e.getMessage());
            return null;
        }
    }

    /** The value of the target's property in the repository; null if it has none. */
    public static String getPropValue(Connection conn, String target, String type, String name)
        throws SQLException
    {
        // The statement is prepared outside the try, so if preparing it throws, nothing is left
        // open; rs starts as null so the finally block can close it.
        PreparedStatement stmt = conn.prepareStatement(PROP_SQL);
        ResultSet rs = null;
        try
        {
            stmt.setString(1, target);
            stmt.setString(2, type);
            stmt.setString(3, name);
            rs = stmt.executeQuery();
            // Only the first row is read, and no row gives null.
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /** The cluster database the instance target belongs to; null if none. */
    public static String getParent(PageInfo pageInfo, String target, String type)
    {
        Vector names = getNames(pageInfo, PARENT_SQL, target, type);
        // The first name returned is taken, and no rows gives null.
        return names.isEmpty() ? null : (String) names.elementAt(0);
    }

    /** The names of the member targets of the cluster target, in order. */
    public static Vector getMembers(PageInfo pageInfo, String target, String type)
    {
        return getNames(pageInfo, MEMBERS_SQL, target, type);
    }

    private static Vector getNames(PageInfo pageInfo, String sql, String target, String type)
    {
        Vector names = new Vector();
        // A null target skips the connection lookup entirely and yields the empty Vector.
        EMConnection conn = target == null ? null : getRepConnection(pageInfo);
        if (conn == null)
            return names;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // The sql must take exactly two parameters, target and then type, as both name queries
            // do.
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, target);
            stmt.setString(2, type);
            rs = stmt.executeQuery();
            while (rs.next())
                names.addElement(rs.getString(1));
        }
        catch (SQLException e)
        {
            // The error is logged, not thrown, so any rows read before the failure stay in the
            // returned Vector.
            s_log.error("Cluster query failed for " + target + ": " + e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        return names;
    }

    public static void logStackTrace(Category log, String message, Exception e)
    {
        // The exception goes to the log at error level along with its stack trace.
        log.error(message, e);
    }
}
