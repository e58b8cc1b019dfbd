// Stand-in for the console framework's oracle.sysman.emSDK.sec.auth.LoginUtil (outside code, not
// available). Whether the console administers databases only is the servlet context's init
// parameter dbAdminOnly (false when not set). Called members only.
package oracle.sysman.emSDK.sec.auth;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class LoginUtil
{
    /** The console user of the request: the database user the session logged in as, else null. */
    public static String getUserName(HttpServletRequest request)
    {
        javax.servlet.http.HttpSession session = request.getSession(false);
        Object conn = session == null ? null : session.getAttribute(oracle.sysman.util.jdbc.EMConnection.class.getName());
        try
        {
            return conn == null ? null : ((oracle.sysman.util.jdbc.EMConnection) conn).getUserName();
        }
        catch (java.sql.SQLException e)
        {
            return null;
        }
    }

    public static boolean isDBAdminOnly(ServletContext context, HttpServletRequest request)
    {
        return context != null && Boolean.parseBoolean(context.getInitParameter("dbAdminOnly"));
    }
}
