// Stand-in for the console framework's oracle.sysman.util.jdbc.JDBCUtil (outside code, not available):
// quiet closing of JDBC objects. Called members only.
package oracle.sysman.util.jdbc;

import java.sql.ResultSet;
import java.sql.Statement;

public class JDBCUtil
{
    public static void close(Statement stmt)
    {
        close(stmt, null);
    }

    public static void close(Statement stmt, ResultSet rs)
    {
        try { if (rs != null) rs.close(); } catch (Exception e) { }
        try { if (stmt != null) stmt.close(); } catch (Exception e) { }
    }

    public static void close(oracle.jdbc.OracleConnection conn)
    {
        try { if (conn != null) conn.close(); } catch (Exception e) { }
    }

    public static void close(EMConnection conn, Statement stmt, ResultSet rs)
    {
        close(stmt, rs);
    }
}
