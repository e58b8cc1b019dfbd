package oracle.sysman.emo.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emSDK.emd.comm.EMDClient;

/**
 * Checks and helpers about the targets the console manages.
 */
public class DBVerify
{
    /**
     * A client of the agent that monitors the target: the agent at emdUrl when given, else the one
     * the repository names for the target (mgmt_targets.emd_url). The agent's metrics are read
     * on the repository connection.
     */
    public static EMDClient createRemoteEMDClient(Connection repConn, String targetName, String targetType, String emdUrl)
        throws SQLException
    {
        if (emdUrl == null && repConn != null)
        {
            PreparedStatement stmt = repConn.prepareStatement(
                "SELECT emd_url FROM mgmt_targets WHERE target_name = ? AND target_type = ?");
            try
            {
                stmt.setString(1, targetName);
                stmt.setString(2, targetType);
                ResultSet rs = stmt.executeQuery();
                emdUrl = rs.next() ? rs.getString(1) : null;
            }
            finally
            {
                stmt.close();
            }
        }
        return new EMDClient(emdUrl, repConn);
    }
}
