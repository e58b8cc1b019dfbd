package oracle.sysman.db.rac;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The reconfiguration activities (targets relocated, nodes added, ...) the repository records
 * for clusters (MGMT_RAC_RECONFIG_ACTIVITIES: one row an activity with its status).
 */
public class RelocateTargetUtil
{
    /** The status of an activity waiting for a node to be added. */
    public static final int STATUS_PENDING_ADD_NODE = 103;

    /** The number of reconfiguration activities of the cluster; 0 if unknown. */
    public static int getReconfigActivityCountForCluster(PageInfo pageInfo, String clusterName)
    {
        return count(pageInfo, clusterName, null);
    }

    /** The number of the cluster's activities in the status (any status if null); 0 if unknown. */
    static int count(PageInfo pageInfo, String clusterName, Integer status)
    {
        EMConnection conn = ClusterUtil.getRepConnection(pageInfo);
        // No query is made without a repository connection or a cluster name.
        if (conn == null || clusterName == null)
            return 0;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // The status clause is added only when a status is given, so bind index 2 exists only
            // then.
            stmt = conn.prepareStatement("SELECT COUNT(*) FROM mgmt_rac_reconfig_activities WHERE cluster_name = ?"
                                         + (status == null ? "" : " AND status = ?"));
            stmt.setString(1, clusterName);
            if (status != null)
                stmt.setInt(2, status.intValue());
            rs = stmt.executeQuery();
            // COUNT(*) always returns one row; the 0 covers an empty result anyway.
            return rs.next() ? rs.getInt(1) : 0;
        }
        catch (Exception e)
        {
            // Any failure counts as 0, the same as unknown.
            return 0;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }
}
