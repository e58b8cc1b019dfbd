// Stand-in for the console framework's oracle.sysman.emSDK.svc.conn.ConnectionService (outside code, not available): called members only.
// Connections to the H2 stand-in database (see consolehost.ConsoleHost): the console's repository (the
// administrator's connection) and database users' logins, checked by H2.
package oracle.sysman.emSDK.svc.conn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.util.jdbc.EMConnection;

import org.h2.jdbcx.JdbcDataSource;

public class ConnectionService
{
    /** The schema of the dictionary views and tables, searched after the user's own schema. */
    public static final String DICTIONARY_SCHEMA = "SYS";

    private final JdbcDataSource m_dataSource = new JdbcDataSource();
    private final String m_adminUser;
    private final String m_adminPassword;
    private EMConnection m_repConn;

    public ConnectionService(String url, String adminUser, String adminPassword)
    {
        m_dataSource.setURL(url);
        m_adminUser = adminUser;
        m_adminPassword = adminPassword;
    }

    /** The repository connection (the administrator's), shared; opened again once closed. */
    public synchronized Object getConnection(HttpServletRequest request) throws SQLException
    {
        if (m_repConn == null || m_repConn.isClosed())
            m_repConn = getConnection(m_adminUser, m_adminPassword, "NORMAL");
        return m_repConn;
    }

    /** A new repository connection (the administrator's), for the caller alone; the caller closes it. */
    public EMConnection getNewConnection() throws SQLException
    {
        return getConnection(m_adminUser, m_adminPassword, "NORMAL");
    }

    /** A database user's connection; a wrong password fails in H2. The role is kept as given. */
    public EMConnection getConnection(String user, String password, String role) throws SQLException
    {
        Connection conn = openConnection(user, password);
        return new EMConnection(conn, conn.getMetaData().getUserName(), role);
    }

    /**
     * Opens a JDBC connection whose session is set to the user's own schema, when there is one,
     * with the dictionary schema on the search path.
     */
    public Connection openConnection(String user, String password) throws SQLException
    {
        Connection conn = m_dataSource.getConnection(user, password);
        String name = conn.getMetaData().getUserName();
        PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?");
        ps.setString(1, name);
        ResultSet rs = ps.executeQuery();
        rs.next();
        boolean own = rs.getInt(1) > 0;
        ps.close();
        Statement stmt = conn.createStatement();
        String quoted = "\"" + name.replace("\"", "\"\"") + "\"";
        if (own)
            stmt.execute("SET SCHEMA " + quoted);
        stmt.execute("SET SCHEMA_SEARCH_PATH " + (own && !name.equals(DICTIONARY_SCHEMA) ? quoted + ", " : "") + DICTIONARY_SCHEMA);
        stmt.close();
        return conn;
    }
}
