// Stand-in for the console framework's oracle.sysman.emSDK.svc.ServiceUtil (outside code, not available): called members only.
// The host stand-in (consolehost.ConsoleHost) keeps each service as a servlet context attribute under its name.
package oracle.sysman.emSDK.svc;

import javax.servlet.ServletContext;

public class ServiceUtil
{
    /** The service registered under the name (a class name), or null. */
    public static Object getService(ServletContext context, String name)
    {
        return context.getAttribute(name);
    }
}
