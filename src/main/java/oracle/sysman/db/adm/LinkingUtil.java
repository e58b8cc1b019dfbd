/*
 * Builds the URLs of the console's database pages from a context path and query parameters. Most
 * methods are thin wrappers over getInstancePageURL, each naming one page under
 * /console/database/instance with its event, target, type and at most one extra pair. getObjectURL
 * builds the object page's URL from seven named values. getCancelUrl and
 * getOptimizerStatsDestinationUrl read their values from the request. Nothing is kept between
 * calls.
 */
package oracle.sysman.db.adm;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.emo.adm.TimeInterval;

/**
 * URLs of console pages that other pages link to.
 */
public class LinkingUtil
{
    // ---- the instance monitoring pages: contextPath/console/database/instance/<page>

    public static String getWaitDetailsURL(String contextPath, String target, String type, String waitClass)
    {
        // The wait class is the single extra pair, placed after event, target and type in the
        // query.
        return getInstancePageURL(contextPath, "waitDetails", "doLoad", target, type, "waitClass", waitClass);
    }

    public static String getTopSessionsURL(String contextPath, String target, String type)
    {
        // The short form fixes the event to doLoad and passes no refresh choice.
        return getTopSessionsURL(contextPath, "doLoad", target, type, null);
    }

    public static String getTopSessionsURL(String contextPath, String event, String target, String type,
                                           String refreshChoice)
    {
        return getInstancePageURL(contextPath, "topSessions", event, target, type, "refreshChoice", refreshChoice);
    }

    /**
     * Unlike its neighbours, this method takes the event last, after target and type, so callers
     * must pass the arguments in that order.
     */
    public static String getTopSqlURL(String contextPath, String target, String type, String event)
    {
        return getInstancePageURL(contextPath, "topSqls", event, target, type);
    }

    /** Top SQL over a past period (the refresh choice HIST_CUST). */
    public static String getTopSqlHistoricalURL(String contextPath, String target, String type)
    {
        // The fixed refresh choice HIST_CUST is the only thing that separates this link from a
        // default top SQL link with event doLoad.
        return getInstancePageURL(contextPath, "topSqls", "doLoad", target, type, "refreshChoice", "HIST_CUST");
    }

    public static String getTopConsumersOverviewURL(String contextPath, String event, String target, String type,
                                                    String refreshChoice)
    {
        return getInstancePageURL(contextPath, "topConsumersOverview", event, target, type, "refreshChoice", refreshChoice);
    }

    public static String getBlockingLocksURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "lock", "doLoad", target, type);
    }

    public static String getInstanceActivityDefaultURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "instanceActivity", "doLoad", target, type);
    }

    /** Instance activity over a past period (the refresh choice HIST_CUST). */
    public static String getInstanceActivityHistoricalURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "instanceActivity", "doLoad", target, type, "refreshChoice", "HIST_CUST");
    }

    public static String getBlockingSessionsURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "blockingSessions", "doLoad", target, type);
    }

    public static String getHangAnalysisURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "hangAnalysis", "doLoad", target, type);
    }

    public static String getDuplicateSqlURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "duplicateSql", "doLoad", target, type);
    }

    public static String getSearchSessionsURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "searchSessions", "doLoad", target, type);
    }

    public static String getSearchSQLsURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "searchSQLs", "doLoad", target, type);
    }

    /** The workload repository's snapshots. */
    public static String getSwrfSnapshotsURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "snapshots", "doLoad", target, type);
    }

    public static String getAwrBaselinesURL(String contextPath, String event, String target, String type)
    {
        return getInstancePageURL(contextPath, "awrBaselines", event, target, type);
    }

    public static String getSqlTuningSetsURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "sqlTuningSets", "doLoad", target, type);
    }

    /** The SQL Performance Analyzer's summary page. */
    public static String getSpiaURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "SPIASummary", "doLoad", target, type);
    }

    /** The SQL tuning set creation wizard, which goes to backUrl when done. */
    public static String getStsCreateWziardURL(String contextPath, String target, String type, String backUrl)
    {
        // The back URL goes out under the name cancelURL, the same parameter name getCancelUrl
        // looks for.
        return getInstancePageURL(contextPath, "createSqlTuningSet", "doLoad", target, type, "cancelURL", backUrl);
    }

    /** The optimizer statistics pages (event "launch": manage them, "editPreferences": gathering options). */
    public static String getOptimizerStatsDestinationUrl(HttpServletRequest request, String event, String cancelURL)
    {
        // Target and type are copied from the current request's parameters, so a request without
        // them passes null for each.
        return getInstancePageURL(request.getContextPath(), "optimizerStats", event, request.getParameter("target"),
                                  request.getParameter("type"), "cancelURL", cancelURL);
    }

    /** Where a page leads back to: the request's cancelURL, else the controller on this target. */
    public static String getCancelUrl(HttpServletRequest request, String destController)
    {
        String url = request.getParameter("cancelURL");
        // An empty cancelURL counts as missing, so cancelURL= in the query still falls back to the
        // controller path with the request's target and type appended.
        if (url == null || url.length() == 0)
            url = ParamUtil.appendParams(request.getContextPath() + destController, "target,type", request);
        return url;
    }

    public static String getSqlPlanManagementURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "sqlPlanManagement", "doLoad", target, type);
    }

    public static String getIOCalibrationURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "ioCalibration", "doLoad", target, type);
    }

    public static String getPerfStatURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "perfStat", "doLoad", target, type);
    }

    public static String getSqlMonitorURL(String contextPath, String target, String type)
    {
        return getInstancePageURL(contextPath, "sqlMonitor", "doLoad", target, type);
    }

    /** The link to the object's target's metrics normalized by their baseline, over the interval if given. */
    public static Link getBaselineNormalizedMetricsLink(PageInfo pageInfo, DBMonitoringObject object,
                                                        TimeInterval timeInterval)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Link link = new Link();
        link.setText(NLSUtil.getBundle(DBMsg.class.getName(), request).getString("BASELINE_NORMALIZED_METRICS"));
        // The text comes from the request locale's bundle, and the link gets no name. The
        // interval's parameter text is appended unchanged after the built URL, and a null interval
        // adds nothing.
        link.setDestination(getInstancePageURL(request.getContextPath(), "baselineNormalizedMetrics", "doLoad",
                                               object.getTargetName(), object.getTargetType())
                            + (timeInterval == null ? "" : timeInterval.getParametersForLink()));
        return link;
    }

    /** The page's URL with the event, target and type, then the extra name/value pairs; null values are left out. */
    private static String getInstancePageURL(String contextPath, String page, String event, String target,
                                             String type, String... extra)
    {
        // A LinkedHashMap keeps the parameters in insertion order: event, target, type, then the
        // extras as given.
        LinkedHashMap props = new LinkedHashMap();
        props.put("event", event);
        props.put("target", target);
        props.put("type", type);
        // Extras are read as name/value pairs. With {"refreshChoice", "HIST_CUST"}, i=0 puts one
        // pair and i=2 stops. A third, unpaired element is ignored because i+1 is then past the
        // end, and a repeated name keeps the later value.
        for (int i = 0; i + 1 < extra.length; i += 2)
            props.put(extra[i], extra[i + 1]);
        // For example, page "lock" gives contextPath + /console/database/instance/lock with the
        // map as its query.
        return URLUtil.getURL(contextPath + "/console/database/instance/" + page, props);
    }

    /**
     * The page of one database object, e.g. ("view", "", "SCOTT", "USER", ...) for the user SCOTT:
     * contextPath/console/database/object?event=..&otype=..&sname=..&oname=.. with the return URL
     * and the target name and type. Blank values are left out.
     */
    public static String getObjectURL(String event, String sname, String oname, String otype, String contextPath,
                                      String cancelURL, String target, String type)
    {
        // Each row is a parameter name and its value, so these seven names are the only ones that
        // can appear.
        String[][] params = {{"event", event}, {"otype", otype}, {"sname", sname}, {"oname", oname},
                             {"cancelURL", cancelURL}, {"target", target}, {"type", type}};
        // This is a plain HashMap, so unlike getInstancePageURL the parameter order in the URL is
        // not fixed.
        HashMap props = new HashMap();
        for (int i = 0; i < params.length; i++)
        {
            // Null and empty values are both skipped, so the empty schema name of the user SCOTT
            // example leaves sname out of the URL.
            if (params[i][1] != null && params[i][1].length() > 0)
                props.put(params[i][0], params[i][1]);
        }
        // A null context path is treated as empty, giving a URL that starts at
        // /console/database/object.
        return URLUtil.getURL((contextPath == null ? "" : contextPath) + "/console/database/object", props, null, true);
    }
}
