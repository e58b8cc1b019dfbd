// Stand-in for the console framework's oracle.sysman.emSDK.intg.IntegrationManager (outside code, not
// available): the links to the pages other parts of the console register under an id. This console has none
// of those pages: a link goes to /console/<id> with the properties as parameters (answered 404).
package oracle.sysman.emSDK.intg;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class IntegrationManager
{
    public static IntegrationManager getInstance(ServletContext context)
    {
        return new IntegrationManager();
    }

    public static String getPageURL(ServletContext context, HttpServletRequest request, String pageId, Map props)
    {
        return new URLGenerator(pageId).getURL(context, request, props);
    }

    public URLGenerator getPageURLGenerator(ServletContext context, HttpServletRequest request, String pageId, Map props)
    {
        return new URLGenerator(pageId);
    }
}
