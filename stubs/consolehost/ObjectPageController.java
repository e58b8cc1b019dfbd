// Stand-in for the object pages of the larger console (the table page, the XML DB ACL page, the
// scheduler's schedule, chain, job class and window group pages and the baseline page here; those
// pages are not in this project): it runs the generic flows that DBController gives them (create,
// edit, view, show SQL, apply, revert, the delete confirmation that the object search and the ACL
// search redirect to) and nothing of its own. A type whose admin bean is not in this project (the
// XML DB ACL) is shown without one. Like those pages it knows the object type of its path, for the
// links that name none (e.g. the job page's link to its job class). Its page is the one the request
// names (pageName), else the page at its path (e.g. /database/instance/schr/schedule).
package consolehost;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.db.adm.DBController;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;

public class ObjectPageController extends DBController
{
    private static final Map<String, String> OTYPES = Map.of("database/schema/table", "TABLE",
        "database/instance/schr/schedule", "SCHEDULE", "database/instance/schr/chain", "CHAIN",
        "database/instance/schr/class", "JOB_CLASS", "database/instance/schr/windowGroup", "WINDOW_GROUP",
        "database/instance/baseline", "BASELINE");

    public PageForward handleRequest(String path, Map properties, Map queryParams, ServletContext context,
                                     HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        String otype = OTYPES.get(path);
        if (otype != null && request.getParameter("otype") == null)
        {
            request = new HttpServletRequestWrapper(request)
            {
                public String getParameter(String name)
                {
                    return "otype".equals(name) ? otype : super.getParameter(name);
                }
            };
        }
        return super.handleRequest(path, properties, queryParams, context, request, response);
    }

    protected String getNewPage(PageInfo pageInfo)
    {
        String page = pageInfo.getServletRequest().getParameter("pageName");
        return page != null ? page : "/" + pageInfo.getPath();
    }

    protected AdminObject instantiateBean(PageInfo pageInfo, String event) throws AdminObjectException
    {
        return hasNoBean(pageInfo) ? null : super.instantiateBean(pageInfo, event);
    }

    protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
    {
        return hasNoBean(pageInfo) ? fileName != null : super.validateFileNameState(fileName, pageInfo);
    }

    private boolean hasNoBean(PageInfo pageInfo)
    {
        DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(getRealOType(pageInfo));
        return desc != null && desc.getEMOClassName() == null;
    }
}
