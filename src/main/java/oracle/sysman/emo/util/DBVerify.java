package oracle.sysman.emo.util;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import oracle.jdbc.OracleConnection;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Checks and helpers about the targets the console manages, its own machine and its agents.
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
        // The repository is asked only when no URL is given. With no matching target, the client
        // gets a null URL.
        if (emdUrl == null && repConn != null)
        {
            PreparedStatement stmt = repConn.prepareStatement(
                "SELECT emd_url FROM mgmt_targets WHERE target_name = ? AND target_type = ?");
            try
            {
                stmt.setString(1, targetName);
                stmt.setString(2, targetType);
                ResultSet rs = stmt.executeQuery();
                // Only the first matching row is read.
                emdUrl = rs.next() ? rs.getString(1) : null;
            }
            finally
            {
                // Closed even when the query fails.
                stmt.close();
            }
        }
        return new EMDClient(emdUrl, repConn);
    }

    /** The value with each single quote doubled, for a quoted SQL text. */
    public static String escapeSingleQuotes(String value)
    {
        // Example: "it's" becomes "it''s". Null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /** The perl program on the console's machine: the first perl on the PATH, else "perl". */
    public static String getOMSPerlPath(PageInfo pageInfo, String home)
    {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator))
        {
            File perl = new File(dir, "perl");
            // Empty PATH entries are skipped, and only a file named exactly perl counts.
            if (dir.length() > 0 && perl.canExecute())
                return perl.getPath();
        }
        // With no perl found on the PATH, the lookup is left to whatever runs the command.
        return "perl";
    }

    /**
     * The version of the agent monitoring the target (target property AgentVersion in the
     * repository): exit value, severity, error message ("" when none) and the version.
     */
    public static ArrayList getAgentVersion(OracleConnection repConn, String target, String type, Locale locale)
    {
        String version = null, error = "";
        try
        {
            version = ClusterUtil.getPropValue(repConn, target, type, "AgentVersion");
            // A target without the AgentVersion property counts as an error too.
            if (version == null)
                error = "The agent version of " + target + " is not known.";
        }
        catch (SQLException e)
        {
            error = e.getMessage();
        }
        ArrayList result = new ArrayList();
        // The error text is "" only when a version was found. In that case the first two entries
        // are "0" and "", otherwise "1" and "ERROR". On failure the version is null.
        result.add(error.length() == 0 ? "0" : "1");
        result.add(error.length() == 0 ? "" : "ERROR");
        result.add(error);
        result.add(version);
        return result;
    }
}
