// Stand-in for the console framework's oracle.sysman.emSDK.util.http.Em2goUtil (outside code, not
// available): request helpers shared with the console's mobile (em2go) pages. Called members only.
package oracle.sysman.emSDK.util.http;

import javax.servlet.http.HttpServletRequest;

public class Em2goUtil
{
    /** A request parameter; this host serves no mobile pages, so it is the plain parameter. */
    public static String getParameterFromRequest(HttpServletRequest request, String name)
    {
        return request.getParameter(name);
    }

    /** The mobile form of a console path: /console/database/x becomes /console/database/em2go/x. */
    public static String getEm2goPathForLink(String path)
    {
        String prefix = "/console/database/";
        return path.startsWith(prefix) ? prefix + "em2go/" + path.substring(prefix.length()) : path;
    }
}
