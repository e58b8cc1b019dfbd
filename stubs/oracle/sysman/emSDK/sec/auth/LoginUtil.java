// Stand-in for the console framework's oracle.sysman.emSDK.sec.auth.LoginUtil (outside code, not
// available). Whether the console administers databases only is the servlet context's init
// parameter dbAdminOnly (false when not set). Called members only.
package oracle.sysman.emSDK.sec.auth;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class LoginUtil
{
    public static boolean isDBAdminOnly(ServletContext context, HttpServletRequest request)
    {
        return context != null && Boolean.parseBoolean(context.getInitParameter("dbAdminOnly"));
    }
}
