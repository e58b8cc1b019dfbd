// Stand-in for the console framework's oracle.sysman.util.servlet.ServletUtil (outside code, not available):
// called members only.
package oracle.sysman.util.servlet;

import javax.servlet.http.HttpServletRequest;

public class ServletUtil
{
    /** The path of the console page: the context path, /console/ and the page. */
    public static String getServletContextPath(HttpServletRequest request, String page)
    {
        return request.getContextPath() + "/console/" + page;
    }
}
