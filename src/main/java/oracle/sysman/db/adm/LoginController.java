/*
 * Logs a session into the database for the console pages. handleEvent copies the submitted user
 * name, password and role into the session's LoginBean, clears any earlier connection, and calls
 * doLogin. doLogin opens a connection through the ConnectionService and stores it in the session,
 * where RootController.getEMConnection finds it. On success the user goes back to the page
 * recorded before the login; otherwise the login page is shown again with the errors.
 */
package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The database login page (/console/database/login). It takes a user name, a password and a
 * role (NORMAL, SYSDBA or SYSOPER), connects to the database, keeps the connection in the
 * session and goes back to the page that asked for the login.
 */
public class LoginController extends RootController
{
    static final String LOGIN_PAGE = "/database/login";
    static final String LOGIN_BEAN_ATTR = LoginController.class.getName() + ".loginBean";

    /** The credentials of the session's login. */
    public static class LoginBean
    {
        private String m_userName = "";
        private String m_password = "";
        private String m_role = "NORMAL";

        public String getUserName() { return m_userName; }
        /**
         * A null user name or password becomes empty, and the user name is trimmed but the
         * password is not. A blank role becomes NORMAL, and any other role is trimmed and
         * upper-cased, e.g. " sysdba " gives SYSDBA.
         */
        public void setUserName(String userName) { m_userName = userName == null ? "" : userName.trim(); }
        public String getPassword() { return m_password; }
        public void setPassword(String password) { m_password = password == null ? "" : password; }
        public String getRole() { return m_role; }
        public void setRole(String role) { m_role = role == null || role.trim().length() == 0 ? "NORMAL" : role.trim().toUpperCase(); }
    }

    /** The session's login bean, created when there is none. */
    public static LoginBean getLoginBean(PageInfo pageInfo)
    {
        HttpSession session = pageInfo.getServletRequest().getSession(true);
        LoginBean bean = (LoginBean) session.getAttribute(LOGIN_BEAN_ATTR);
        if (bean == null)
        {
            bean = new LoginBean();
            session.setAttribute(LOGIN_BEAN_ATTR, bean);
        }
        return bean;
    }

    /** The session's login bean, or null when there is none. */
    public static LoginBean getLoginBean(HttpSession session)
    {
        return (LoginBean) session.getAttribute(LOGIN_BEAN_ATTR);
    }

    /**
     * Connects with the credentials of the session's login bean and keeps the connection in the
     * session. Returns the errors: an empty table means success.
     */
    public static Hashtable doLogin(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
        LoginBean bean = getLoginBean(pageInfo);
        Hashtable errors = new Hashtable();
        // An empty user name fails before any connection is tried, and since the setter trims, a
        // name of only spaces fails here too.
        if (bean.getUserName().length() == 0)
        {
            errors.put("titleText", rb.getString("LOGIN_FAILED"));
            errors.put("mainText", rb.getString("USERNAME_REQUIRED"));
            return errors;
        }
        try
        {
            ConnectionService service = (ConnectionService)
                ServiceUtil.getService(pageInfo.getServletContext(), ConnectionService.class.getName());
            EMConnection conn = service.getConnection(bean.getUserName(), bean.getPassword(), bean.getRole());
            // The connection is stored under the EMConnection class name, the key that
            // RootController.getEMConnection and resetLoginState read.
            request.getSession(true).setAttribute(EMConnection.class.getName(), conn);
        }
        catch (SQLException e)
        {
            errors.put("titleText", rb.getString("LOGIN_FAILED"));
            // The database's own message becomes the main text, and no connection is stored in the
            // session.
            errors.put("mainText", e.getMessage());
        }
        return errors;
    }

    /** Logs the session out: drops its connection and its login. */
    public static void resetLoginState(HttpServletRequest request, String target, String type)
    {
        HttpSession session = request.getSession(true);
        EMConnection conn = (EMConnection) session.getAttribute(EMConnection.class.getName());
        // Both attributes are removed before the close, so even when close throws, the session no
        // longer holds the connection, and a close failure is ignored.
        session.removeAttribute(EMConnection.class.getName());
        session.removeAttribute(LOGIN_BEAN_ATTR);
        try
        {
            if (conn != null)
                conn.close();
        }
        catch (SQLException e)
        {
        }
    }

    protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        LoginBean bean = getLoginBean(pageInfo);
        if ("login".equals(request.getParameter("event")))
        {
            bean.setUserName(request.getParameter("userName"));
            bean.setPassword(request.getParameter("password"));
            bean.setRole(request.getParameter("role"));
            // resetLoginState removes the login bean too. The next step puts it back, since
            // otherwise doLogin's getLoginBean would create an empty bean and fail with
            // USERNAME_REQUIRED.
            resetLoginState(request, null, null);
            request.getSession().setAttribute(LOGIN_BEAN_ATTR, bean);
            Hashtable errors = doLogin(pageInfo);
            if (errors.isEmpty())
            {
                HttpSession session = request.getSession();
                // The referer is removed once read, so a later login does not return to it.
                // Without one, the cancelURL cached in this controller's namespace is used, and
                // with neither the login page is shown again.
                String url = (String) session.getAttribute(DBController.LOGIN_REFERER_ATTR);
                session.removeAttribute(DBController.LOGIN_REFERER_ATTR);
                if (url == null)
                    url = (String) getCachedObject(pageInfo, "cancelURL");
                if (url != null)
                    return new PageForward(url, true);
            }
            else
                request.setAttribute("errors", errors);
        }
        // A fresh bean carries only the user name and role to the page, so the password is never
        // placed in the request.
        LoginBean shown = new LoginBean();
        shown.setUserName(bean.getUserName());
        shown.setRole(bean.getRole());
        request.setAttribute("loginBean", shown);
        // Returning null lets RootController.handleRequest use a page forward set earlier, or else
        // forward to this file name.
        pageInfo.setFileName(LOGIN_PAGE);
        return null;
    }
}
