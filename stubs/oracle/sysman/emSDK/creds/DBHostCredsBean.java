// Stand-in for the console framework's oracle.sysman.emSDK.creds.DBHostCredsBean (outside code, not
// available): the operating system credentials for the host of a database target. Saved
// (preferred) credentials are kept in the session, per target. Called members only.
package oracle.sysman.emSDK.creds;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class DBHostCredsBean
{
    private String m_key;
    private String m_credsLabelWidth;
    private String m_userName;
    private String m_password;
    private boolean m_savePrefCreds;

    /** The credentials of the target's host, filled with the ones saved before, if any. */
    public DBHostCredsBean(PageInfo pageInfo, String targetName, String targetType)
    {
        initCreds(pageInfo, targetName, targetType);
    }

    /** Points the bean at another target, taking that target's saved credentials, if any. */
    public void initCreds(PageInfo pageInfo, String targetName, String targetType)
    {
        m_key = DBHostCredsBean.class.getName() + "." + targetType + "." + targetName;
        String[] saved = (String[]) pageInfo.getServletRequest().getSession(true).getAttribute(m_key);
        if (saved != null)
        {
            m_userName = saved[0];
            m_password = saved[1];
        }
    }

    public String getUserName() { return m_userName; }
    public void setUserName(String userName) { m_userName = userName; }
    public String getPassword() { return m_password; }
    public void setPassword(String password) { m_password = password; }
    /** Sets the password given in a password field. */
    public void setSecretPassword(String password) { m_password = password; }
    /** The password of the password field; empty when none is given. */
    public String getSecretPassword() { return m_password == null ? "" : m_password; }
    public void setCredsLabelWidth(String width) { m_credsLabelWidth = width; }
    /** The privilege delegation settings given with the credentials: none can be given here. */
    public java.util.Hashtable getPdpValues() { return new java.util.Hashtable(); }
    public void setSavePrefCreds(boolean save) { m_savePrefCreds = save; }

    /** Keeps the credentials as the target's preferred ones, if the user asked for it. */
    public void saveCreds(PageInfo pageInfo)
    {
        HttpSession session = pageInfo.getServletRequest().getSession(true);
        if (m_savePrefCreds)
            session.setAttribute(m_key, new String[] {m_userName, m_password});
    }

    /**
     * Checks the user and password against the host users of the stand-in database (table
     * EM$HOST_USERS, read on the repository connection). Returns the error, or null if they are good.
     */
    public String validateCreds(PageInfo pageInfo)
    {
        ConnectionService service = (ConnectionService)
            ServiceUtil.getService(pageInfo.getServletContext(), ConnectionService.class.getName());
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            EMConnection conn = (EMConnection) service.getConnection(pageInfo.getServletRequest());
            stmt = conn.prepareStatement("SELECT COUNT(*) FROM EM$HOST_USERS WHERE USER_NAME = ? AND PASSWORD = ?");
            stmt.setString(1, m_userName);
            stmt.setString(2, m_password);
            rs = stmt.executeQuery();
            rs.next();
            return rs.getInt(1) > 0 ? null : "The host user name or password is not valid.";
        }
        catch (SQLException e)
        {
            return e.getMessage();
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }
}
