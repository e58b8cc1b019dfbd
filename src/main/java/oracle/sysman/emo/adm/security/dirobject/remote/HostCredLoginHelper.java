package oracle.sysman.emo.adm.security.dirobject.remote;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.DBController;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Finds what the host login of a directory object operation needs from the repository.
 */
public class HostCredLoginHelper
{
    static final String TARGET_GUID_SQL =
        "SELECT target_guid FROM mgmt_targets WHERE target_name = ? AND target_type = ?";

    /**
     * The repository GUID of the page's target (the target and type parameters), kept in the
     * controller's cache; null if the repository does not know it.
     */
    public String getTargetGuid(PageInfo pageInfo, DBController controller) throws AdminObjectException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String target = request.getParameter("target");
        String type = request.getParameter("type");
        // Type and target together, e.g. type "t", target "db1" gives "targetGuid@@t@@db1". A
        // missing parameter shows as "null" in the key.
        String key = "targetGuid@@" + type + "@@" + target;
        String guid = (String) controller.getCachedObject(pageInfo, "", key);
        // The repository is asked only when nothing is cached and the target parameter is present.
        // Otherwise, or without a repository connection, the cached value is returned, possibly
        // null.
        EMConnection conn = guid != null || target == null ? null : ClusterUtil.getRepConnection(pageInfo);
        if (conn == null)
            return guid;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement(TARGET_GUID_SQL);
            stmt.setString(1, target);
            stmt.setString(2, type);
            rs = stmt.executeQuery();
            // Only the first row is read. No row gives null, and a cached null reads as a miss, so
            // an unknown target is queried again on every call.
            guid = rs.next() ? rs.getString(1) : null;
        }
        catch (SQLException e)
        {
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        // Reached only after a successful query; a failure caches nothing.
        controller.setCachedObject(pageInfo, "", key, guid);
        return guid;
    }
}
