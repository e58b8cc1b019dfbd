package oracle.sysman.db.conn;

import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * How to connect to a database target: the credentials of the login to it.
 */
public class DBMetaConnection
{
    private final ServletContext m_context;
    private final String m_username;
    private final String m_password;
    private final String m_role;

    /**
     * Package private: only DBMetaConnectionMgr makes these, from the session's login.
     */
    DBMetaConnection(ServletContext context, String username, String password, String role)
    {
        m_context = context;
        m_username = username;
        m_password = password;
        m_role = role;
    }

    public String getUsername()
    {
        return m_username;
    }

    /**
     * A new connection, with the login's credentials, to the target's instance of that name (the
     * console's connection service reaches the target's database).
     */
    public EMConnection getDBConnection(String instanceName) throws SQLException
    {
        // The service is looked up on every call. The connection uses the login's user name,
        // password and role.
        ConnectionService service = (ConnectionService)
            ServiceUtil.getService(m_context, ConnectionService.class.getName());
        return service.getConnection(m_username, m_password, m_role);
    }
}
