package oracle.sysman.db.conn;

import javax.servlet.http.HttpSession;

import oracle.sysman.db.adm.LoginController;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The session's connection details per database target: those of the session's login, which is
 * to the target the console administers.
 */
public class DBMetaConnectionMgr
{
    private final HttpSession m_session;

    private DBMetaConnectionMgr(HttpSession session)
    {
        m_session = session;
    }

    public static DBMetaConnectionMgr getMetaConnectionMgr(HttpSession session)
    {
        // A new manager is made on every call. It holds only the session, so callers need not keep
        // it.
        return new DBMetaConnectionMgr(session);
    }

    /** The target's meta connection, or null when the session is not logged in. */
    public DBMetaConnection getMetaConnection(String targetName, String targetType)
    {
        LoginController.LoginBean login = LoginController.getLoginBean(m_session);
        // The session counts as logged in only when it has both the login bean and an EMConnection
        // attribute.
        if (login == null || m_session.getAttribute(EMConnection.class.getName()) == null)
            return null;
        return new DBMetaConnection(m_session.getServletContext(), login.getUserName(),
                                    login.getPassword(), login.getRole());
    }
}
