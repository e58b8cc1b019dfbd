// Stand-in for the console framework's oracle.sysman.util.cabo.PageUtil (outside code, not available):
// called members only.
package oracle.sysman.util.cabo;

import java.util.Map;

import oracle.sysman.emSDK.util.jdk.URLUtil;

public class PageUtil
{
    /** The page's URL with the properties and the events as parameters. */
    public static String getDestination(String page, Map props, Map events)
    {
        return URLUtil.getURL(page, props, events);
    }
}
