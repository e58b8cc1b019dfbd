package oracle.sysman.db.rac;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.db.adm.BaseController;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.emSDK.creds.DBHostCredsBean;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.rac.cluster.RacCluster;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;

/**
 * The base of the cluster pages' controllers: the repository connection, the host credentials
 * the performance pages ask for, refresh choices, message boxes, related links and the tables
 * (data sources) of the page's bean that paging and sorting work on.
 */
public abstract class RacBaseController extends BaseController
{
    private static Category s_log = Category.getInstance("db.rac");
    static final String RELATED_LINKS_ATTR = "relatedLinks";

    /** The connection to the console's repository; null if there is none. */
    protected EMConnection getRepConnection(PageInfo pageInfo)
    {
        return ClusterUtil.getRepConnection(pageInfo);
    }

    /**
     * Keeps the request's target in the session (the page's bean is made from it, before the
     * events) and puts the page's segments on the request.
     */
    @Override
    protected PageForward prepareData(PageInfo pageInfo) throws IOException, ServletException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // Both target and type are needed. Otherwise the session keeps the values of an earlier
        // request.
        if (request.getParameter("target") != null && request.getParameter("type") != null)
        {
            // getSession(true) makes the session if there is none, so the plain getSession() on
            // the next line finds it.
            request.getSession(true).setAttribute("target", request.getParameter("target"));
            request.getSession().setAttribute("type", request.getParameter("type"));
        }
        // The segments go on the request before the base class runs the events and the page.
        request.setAttribute("pageSegments",
            instantiatePageSegmentContexts(pageInfo.getPath(), pageInfo.getServletRequest(), pageInfo.getServletResponse()));
        return super.prepareData(pageInfo);
    }

    /** The segments of the page; the cluster pages have none in common. */
    protected PageSegmentContext[] instantiatePageSegmentContexts(String path, HttpServletRequest request,
                                                                  HttpServletResponse response)
    {
        return new PageSegmentContext[0];
    }

    /** An event the page does not handle shows its default page. */
    @Override
    protected String onEvent(String event, PageInfo pageInfo) throws ServletException, IOException
    {
        // Every event shows the default page; a controller that handles events overrides this
        // method.
        return getDefaultPage(pageInfo);
    }

    /** The cache key shared by the pages of the request's target. */
    protected String getShareableCompartmentKey(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // For example, type "cluster" and target "c1" give "cluster:c1". A missing parameter
        // appears as "null".
        return request.getParameter("type") + ":" + request.getParameter("target");
    }

    /**
     * Checks the host credentials of the target: the ones the user submitted (submitted true: user
     * name and password of the request, kept as preferred if savePrefCreds is set), else those
     * saved before (none saved: false, with no error). Wrong credentials put the error in errors
     * and on the request. Good ones are kept and mark the page's bean.
     */
    protected boolean validateHostCredentials(PageInfo pageInfo, String target, Hashtable errors, boolean submitted)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBHostCredsBean creds = new DBHostCredsBean(pageInfo, target, request.getParameter("type"));
        if (submitted)
        {
            creds.setUserName(request.getParameter("userName"));
            creds.setSecretPassword(request.getParameter("password"));
            // Only the exact text "true" keeps the credentials as preferred.
            creds.setSavePrefCreds("true".equals(request.getParameter("savePrefCreds")));
        }
        else if (creds.getUserName() == null)
            return false;
        ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
        // A blank user name such as "  " fails here, and validateCreds is not called for it.
        String error = creds.getUserName() == null || creds.getUserName().trim().length() == 0
            ? rb.getString("USERNAME_REQUIRED") : creds.validateCreds(pageInfo);
        if (error != null)
        {
            errors.put("titleText", rb.getString("LOGIN_FAILED"));
            errors.put("mainText", error);
            // The caller's errors table is filled and also put on the request for the page.
            request.setAttribute("errors", errors);
            return false;
        }
        // Credentials are saved only after they pass validation.
        creds.saveCreds(pageInfo);
        Object bean = getBean(pageInfo);
        if (bean instanceof RacCluster)
            ((RacCluster) bean).setIsHostCredsValid(true);
        return true;
    }

    /** The host credentials page, sending event credsOk (or credsCancel) back to this page. */
    protected String getLoginPage(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Map params = new HashMap();
        params.put("target", request.getParameter("target"));
        params.put("type", request.getParameter("type"));
        params.put("event", "credsOk");
        // The destination is this same servlet path with event credsOk, so the login returns to
        // the page that asked.
        request.setAttribute("loginDest", URLUtil.getURL(request.getContextPath() + request.getServletPath() + request.getPathInfo(), params));
        return "/rac/hostCredentials";
    }

    /** A message box: its type (error, warning, info), title and text. */
    protected Hashtable setMessage(HttpServletRequest request, String type, String title, String text)
    {
        // This only builds the table; the caller puts it where the page reads it.
        Hashtable msg = new Hashtable();
        msg.put("messageType", type);
        msg.put("titleText", title);
        msg.put("mainText", text);
        return msg;
    }

    /** The auto refresh of the page: the request's refreshChoice, else every seconds (auto) or none. */
    protected void setRefreshRequest(HttpServletRequest request, String seconds, boolean auto)
    {
        String choice = request.getParameter("refreshChoice");
        // The text "null" counts as no choice, like a missing or empty parameter.
        if (choice == null || choice.length() == 0 || "null".equals(choice))
            choice = auto ? "RT_" + seconds : "RT_MAN";
        request.setAttribute("refreshChoice", choice);
        // The value is the text after the first underscore: "RT_30" gives "30". RT_MAN gives "-1".
        request.setAttribute("refreshChoiceValue", "RT_MAN".equals(choice) ? "-1" : choice.substring(choice.indexOf('_') + 1));
    }

    protected void setRefreshRequest(HttpServletRequest request, String seconds)
    {
        // Auto refresh is the default.
        setRefreshRequest(request, seconds, true);
    }

    /** Whether the browser draws the charts (SVG): the session's svgVersion is set. */
    protected boolean usingSVG(PageInfo pageInfo)
    {
        Object version = pageInfo.getServletRequest().getSession(true).getAttribute("svgVersion");
        // An empty svgVersion counts as not set.
        return version != null && version.toString().length() > 0;
    }

    protected void setNoCachingOnResponse(PageInfo pageInfo)
    {
        HttpServletResponse response = pageInfo.getServletResponse();
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
    }

    /** The link to the host's home page. */
    protected String getHostDestinationURL(PageInfo pageInfo, String host)
    {
        Map params = new HashMap();
        params.put("target", host);
        params.put("type", "host");
        params.put("event", "doLoad");
        return URLUtil.getURL(pageInfo.getServletRequest().getContextPath() + "/console/monitoring/hostOverview", params);
    }

    /**
     * Adds the links other parts of the console register for the page (all but the excluded
     * ones); none are registered in this console.
     */
    protected void addIntegratedRelatedLinks(PageInfo pageInfo, String pageId, boolean memberStatus, String[] excluded)
    {
    }

    /** Adds the link to the page's related links (request attribute relatedLinks: text to link). */
    protected void addRelatedLink(PageInfo pageInfo, Link link)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // A LinkedHashMap keeps the links in the order they were added. A second link with the
        // same text replaces the destination but keeps its place.
        Map links = (Map) request.getAttribute(RELATED_LINKS_ATTR);
        if (links == null)
            request.setAttribute(RELATED_LINKS_ATTR, links = new LinkedHashMap());
        links.put(link.getText(), link.getDestination());
    }

    /** The link to the security page of the target, on the properties section. */
    protected void integrateSecuritySection(HttpServletRequest request, ServletContext context)
    {
        Map props = new HashMap();
        props.put("target", request.getParameter("target"));
        props.put("type", request.getParameter("type"));
        request.setAttribute("securityDest", IntegrationManager.getPageURL(context, request, "SECURITY", props));
    }

    /** The table (data source) named source: the page bean's property of that name; null if none. */
    protected Object getSourceObject(PageInfo pageInfo, String source) throws Exception
    {
        Object bean = getBean(pageInfo);
        // With no bean the result is null; errors from reading the property reach the caller.
        return bean == null ? null : BeanUtils.readBeanProperty(bean, source);
    }

    protected void logException(Exception e)
    {
        // The exception is passed along so the log keeps its stack trace.
        s_log.error(e.toString(), e);
    }
}
