package oracle.sysman.emo.smap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Looks up facts of a database instance target.
 */
public class DBInstanceInitializer
{
    /**
     * The instance number of the target: asked of the instance when logged in, else read from
     * the target's InstanceNumber property in the repository. 0 when neither knows.
     */
    public static int getInstanceNumber(EMConnection conn, String targetName, String targetType,
                                        EMConnection repConn)
        throws SQLException
    {
        String number = null;
        // A live connection is asked first; the repository is read only when there is none.
        if (conn != null)
        {
            // Prepared outside the try, so if this fails there is nothing yet to close.
            PreparedStatement stmt = conn.prepareStatement("SELECT instance_number FROM v$instance");
            ResultSet rs = null;
            try
            {
                rs = stmt.executeQuery();
                if (rs.next())
                    number = rs.getString(1);
            }
            finally
            {
                JDBCUtil.close(stmt, rs);
            }
        }
        else if (repConn != null)
            number = ClusterUtil.getPropValue(repConn, targetName, targetType, "InstanceNumber");
        // No row and no property both give 0. Spaces around the number are allowed; other text
        // throws NumberFormatException.
        return number == null ? 0 : Integer.parseInt(number.trim());
    }
}
