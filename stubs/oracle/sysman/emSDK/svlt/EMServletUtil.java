// Stand-in for the console framework's oracle.sysman.emSDK.svlt.EMServletUtil (outside code, not
// available): servlet helpers of the console. Called members only.
package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.sec.authz.EMSecurityContext;

public class EMServletUtil
{
    static final String SECURITY_CONTEXT_ATTR = EMSecurityContext.class.getName();

    /** The session's security context, made on first use. */
    public static EMSecurityContext getSecurityContext(HttpSession session)
    {
        synchronized (session)
        {
            EMSecurityContext context = (EMSecurityContext) session.getAttribute(SECURITY_CONTEXT_ATTR);
            if (context == null)
            {
                context = new EMSecurityContext();
                session.setAttribute(SECURITY_CONTEXT_ATTR, context);
            }
            return context;
        }
    }

    /** Whether the request comes from the console's mobile (em2go) application: this host has none. */
    public static boolean isEm2goApp(HttpServletRequest request)
    {
        return false;
    }

    /** The path of the console servlet: the context path and /console. */
    public static String getConsoleServletPath(ServletContext context)
    {
        return context.getContextPath() + "/console";
    }

    /** Whether the console manages many targets; set by the context init parameter enterpriseMode. */
    public static boolean isEnterpriseMode(ServletContext context)
    {
        return context != null && Boolean.parseBoolean(context.getInitParameter("enterpriseMode"));
    }

    /** Whether the console is embedded in one database; set by the context init parameter embeddedDBConsoleMode. */
    public static boolean isEmbeddedDBConsoleMode(ServletContext context)
    {
        return context != null && Boolean.parseBoolean(context.getInitParameter("embeddedDBConsoleMode"));
    }
}
