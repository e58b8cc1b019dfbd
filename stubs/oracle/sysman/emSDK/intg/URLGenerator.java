// Stand-in for the console framework's oracle.sysman.emSDK.intg.URLGenerator (outside code, not available):
// makes the link to a registered page (see IntegrationManager). Called members only.
package oracle.sysman.emSDK.intg;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.URLUtil;

public class URLGenerator
{
    private final String m_pageId;

    URLGenerator(String pageId)
    {
        m_pageId = pageId;
    }

    public String getURL(ServletContext context, HttpServletRequest request, Map props)
    {
        return URLUtil.getURL(request.getContextPath() + "/console/" + m_pageId, props);
    }
}
