package oracle.sysman.db.adm.inst.schr;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Links to the pages of one scheduler job.
 */
public class JobsBean
{
    /**
     * No leading slash; it is joined to the servlet path with "/".
     */
    private static final String JOB_PAGE = "database/instance/schr/job";

    /**
     * The job page for the event (e.g. "view"), carrying the target name and type of the request.
     */
    public static String getEventURL(PageInfo pageInfo, String sname, String oname, String event)
    {
        return getJobURL(pageInfo, sname, oname, event, null);
    }

    /**
     * The page of the job's running chain: the job page, viewed on its "run" part.
     */
    public static String getViewRunURL(PageInfo pageInfo, String sname, String oname)
    {
        // The "run" pageName is what makes the job page's "view" event show the running chain.
        return getJobURL(pageInfo, sname, oname, "view", "run");
    }

    private static String getJobURL(PageInfo pageInfo, String sname, String oname, String event, String pageName)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        HashMap props = new HashMap(4);
        props.put("event", event);
        props.put("sname", sname);
        props.put("oname", oname);
        props.put("pageName", pageName);
        String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + JOB_PAGE, props, null, true);
        // The request's target and type are appended, so the link stays on the same target.
        return ParamUtil.appendParams(url, "target,type", request);
    }
}
