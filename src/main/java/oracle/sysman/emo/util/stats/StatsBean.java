package oracle.sysman.emo.util.stats;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Optimizer statistics: the privilege checks made before objects of SYS are analyzed.
 */
public class StatsBean
{
    /** Whether the session holds the ANALYZE ANY DICTIONARY privilege (10g and later). */
    public static boolean getHasAnalyzeAnyDictPrivs(EMConnection conn)
    {
        return hasSessionPriv(conn, "ANALYZE ANY DICTIONARY");
    }

    /** Whether the session holds the ANALYZE ANY system privilege (before 10g). */
    public static boolean getHasSysPrivs(EMConnection conn)
    {
        return hasSessionPriv(conn, "ANALYZE ANY");
    }

    /** Whether session_privs lists the privilege; a failed query answers false. */
    private static boolean hasSessionPriv(EMConnection conn, String privilege)
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement("SELECT privilege FROM session_privs WHERE privilege = ?");
            stmt.setString(1, privilege);
            rs = stmt.executeQuery();
            // One row is enough. The WHERE clause can return only the privilege asked for, so any
            // row means the session holds it.
            return rs.next();
        }
        catch (SQLException e)
        {
            // A check that cannot run gives the same answer as a missing privilege.
            return false;
        }
        finally
        {
            // Runs after both the true and the false answers, so the statement and result set are
            // closed in every case.
            JDBCUtil.close(stmt, rs);
        }
    }
}
