// Stand-in for the console framework's oracle.sysman.emSDK.page.seg.PageSegmentContext (outside code, not
// available): a named segment (a region other parts of the console fill) of the page of a request.
package oracle.sysman.emSDK.page.seg;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PageSegmentContext
{
    private final String m_name;

    public PageSegmentContext(HttpServletRequest request, HttpServletResponse response, String name, Object params)
    {
        m_name = name;
    }
}
