// Stand-in for the console's front servlet host (outside code, not available): opens the H2 stand-in
// database (creating it when new) and serves /console/* with an embedded Jetty through ConsoleServlet.
package consolehost;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.Random;

import oracle.sysman.emSDK.svc.conn.ConnectionService;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.h2.engine.Role;
import org.h2.engine.SessionLocal;
import org.h2.jdbc.JdbcConnection;
import org.h2.tools.RunScript;
import org.h2.tools.SimpleResultSet;

/**
 * The console host. Settings (Java system properties): console.port (7801), console.host
 * (127.0.0.1), console.data (./data, the database folder), console.admin.user (SYS) and
 * console.admin.password (sys) of the administrator made with a new database, and what a new
 * database says of itself: console.db.version (11.2.0.4.0), console.db.name (CONSOLE),
 * console.db.instance (console); console.db.scripts (stubs/db) holds the dictionary scripts.
 */
public class ConsoleHost
{
    private final Server m_server;
    private final Connection m_adminConn;
    private final ConnectionService m_connService;
    private final String m_adminUser = System.getProperty("console.admin.user", "SYS");
    private final String m_adminPassword = System.getProperty("console.admin.password", "sys");

    private ConsoleHost(int port, File dataDir) throws Exception
    {
        String url = "jdbc:h2:" + new File(dataDir, "console").getAbsolutePath()
            + ";MODE=Oracle;DATABASE_TO_UPPER=TRUE;NON_KEYWORDS=VALUE,USER,KEY;AUTO_SERVER=TRUE";
        boolean created = !new File(dataDir, "console.mv.db").exists();
        m_connService = new ConnectionService(url, m_adminUser, m_adminPassword);
        m_adminConn = m_connService.openConnection(m_adminUser, m_adminPassword);
        if (created)
            createDictionary();

        m_server = new Server();
        ServerConnector connector = new ServerConnector(m_server);
        connector.setHost(System.getProperty("console.host", "127.0.0.1"));
        connector.setPort(port);
        m_server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.setAttribute(ConnectionService.class.getName(), m_connService);
        context.addServlet(new ServletHolder(new ConsoleServlet()), "/console/*");
        m_server.setHandler(context);
        m_server.start();
    }

    /** Opens (or creates) the database in dataDir and serves on the port; port 0 takes a free one. */
    public static ConsoleHost start(int port, File dataDir) throws Exception
    {
        return new ConsoleHost(port, dataDir);
    }

    public static void main(String[] args) throws Exception
    {
        ConsoleHost host = start(Integer.getInteger("console.port", 7801),
                                 new File(System.getProperty("console.data", "data")));
        System.out.println("Console at " + host.getBaseUrl() + "/console/database/login?target=orcl&type=oracle_database");
        host.m_server.join();
    }

    /** The port the host listens on. */
    public int getPort()
    {
        return ((ServerConnector) m_server.getConnectors()[0]).getLocalPort();
    }

    /** e.g. http://127.0.0.1:7801 */
    public String getBaseUrl()
    {
        return "http://" + ((ServerConnector) m_server.getConnectors()[0]).getHost() + ":" + getPort();
    }

    /** A new administrator's JDBC connection (schema SYS), e.g. for test data; the caller closes it. */
    public Connection openAdminConnection() throws SQLException
    {
        return m_connService.openConnection(m_adminUser, m_adminPassword);
    }

    /** Stops the server and closes the database. */
    public void stop() throws Exception
    {
        m_server.stop();
        Statement stmt = m_adminConn.createStatement();
        stmt.execute("SHUTDOWN");
        m_adminConn.close();
    }

    /** Runs the dictionary scripts in name order, then writes the rows describing this database. */
    private void createDictionary() throws Exception
    {
        Statement stmt = m_adminConn.createStatement();
        stmt.execute("CREATE SCHEMA IF NOT EXISTS " + ConnectionService.DICTIONARY_SCHEMA
                     + " AUTHORIZATION \"" + m_adminConn.getMetaData().getUserName() + "\"");
        stmt.execute("SET SCHEMA " + ConnectionService.DICTIONARY_SCHEMA);
        File[] scripts = new File(System.getProperty("console.db.scripts", "stubs/db")).listFiles((d, n) -> n.endsWith(".sql"));
        if (scripts == null)
            throw new IllegalStateException("No dictionary scripts: set console.db.scripts to the stubs/db folder");
        Arrays.sort(scripts);
        for (File script : scripts)
        {
            try (Reader in = new FileReader(script, StandardCharsets.UTF_8))
            {
                RunScript.execute(m_adminConn, in);
            }
            catch (SQLException e)
            {
                throw new SQLException(script + ": " + e.getMessage(), e);
            }
        }
        String name = System.getProperty("console.db.name", "CONSOLE");
        PreparedStatement ps = m_adminConn.prepareStatement(
            "INSERT INTO V$INSTANCE (INSTANCE_NUMBER, INSTANCE_NAME, HOST_NAME, VERSION, THREAD#, STATUS) VALUES (1, ?, ?, ?, 1, 'OPEN')");
        ps.setString(1, System.getProperty("console.db.instance", name.toLowerCase()));
        ps.setString(2, InetAddress.getLoopbackAddress().getHostName());
        ps.setString(3, System.getProperty("console.db.version", "11.2.0.4.0"));
        ps.executeUpdate();
        ps = m_adminConn.prepareStatement("INSERT INTO V$DATABASE (DBID, NAME) VALUES (?, ?)");
        ps.setLong(1, 1 + new Random().nextInt(Integer.MAX_VALUE - 1));
        ps.setString(2, name);
        ps.executeUpdate();
    }

    /** SYS_EXTRACT_UTC (see stubs/db/30-scheduler-jobs.sql): the time with a time zone as a time in UTC. */
    public static java.sql.Timestamp sysExtractUtc(java.time.OffsetDateTime time)
    {
        return time == null ? null
            : java.sql.Timestamp.valueOf(time.atZoneSameInstant(java.time.ZoneOffset.UTC).toLocalDateTime());
    }

    /** SESSION_ROLES (see stubs/db/10-base.sql): the H2 roles granted to the session's user, but PUBLIC. */
    public static ResultSet sessionRoles(Connection conn)
    {
        SessionLocal session = (SessionLocal) ((JdbcConnection) conn).getSession();
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("ROLE", Types.VARCHAR, 128, 0);
        for (Object owner : session.getDatabase().getAllUsersAndRoles())
            if (owner instanceof Role && owner != session.getDatabase().getPublicRole()
                && (session.getUser().isAdmin() || session.getUser().isRoleGranted((Role) owner)))
                rs.addRow(((Role) owner).getName());
        return rs;
    }
}
