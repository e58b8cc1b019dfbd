/*
 * Serves the cluster home pages of a servlet console: a pageNum request parameter from 1 to 6, or
 * a customizeDetails drill-down, picks the page path, onEvent and onDoLoad handle named events or
 * redirect, and setRequestAttributes fills the request and session attributes the templates read.
 * A RacCluster bean is kept per target and type under a key built from both, and getBean
 * re-initialises it for a page number only the first time that page is seen; resetBean clears the
 * key. Chart customization state is spread across a RacCustomization object, paired work and orig
 * data sources on the bean, and session attributes, so the customize events depend on being issued
 * in page order.
 */
package oracle.sysman.db.rac.cluster;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.LabeledFieldLayoutBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.data.BundleDataObject;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.sysman.db.rac.ConfigHostController;
import oracle.sysman.db.rac.RacBaseController;
import oracle.sysman.db.rac.RacConstants;
import oracle.sysman.db.rac.RacLinkFactory;
import oracle.sysman.db.rac.ReconfigActivitiesController;
import oracle.sysman.db.rac.RelocateTargetUtil;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.db.rac.util.RacChartDataSource;
import oracle.sysman.db.rac.util.RacCustomization;
import oracle.sysman.db.rac.util.RacGenericChart;
import oracle.sysman.db.rac.util.RacHostsSVGChart;
import oracle.sysman.db.rac.util.RacTargetUtil;
import oracle.sysman.db.rac.util.TileChartLayout;
import oracle.sysman.db.rac.util.TileChartLayoutItem;
import oracle.sysman.db.rsc.impexp.LoadMsg;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.rac.RacCommonMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.chart.SimpleChartDataSource;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.topo.Graph;
import oracle.sysman.emSDK.topo.TopoController;
import oracle.sysman.emSDK.topo.TopoManager;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.admin.rep.blackout.BlackoutUtil;
import oracle.sysman.eml.ecm.inv.EcmInvBean;
import oracle.sysman.eml.rca.RcaServicesImpactedSegmentHandler;
import oracle.sysman.eml.rsc.target.MultiTargetMsg;
import oracle.sysman.eml.target.MultiTargetUtil;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.emo.perf.metric.eng.MetricCollectorTimeoutException;
import oracle.sysman.emo.rac.RacBaseDataSource;
import oracle.sysman.emo.rac.RacTileChartInstsDS;
import oracle.sysman.emo.rac.RacTopChartInstsDS;
import oracle.sysman.emo.rac.cluster.RacCluster;
import oracle.sysman.emo.rac.cluster.RacClusterDBDataSource;
import oracle.sysman.emo.smap.DBInstance;
import oracle.sysman.emo.util.DBVerify;
import oracle.sysman.emo.util.UIXDataSource;
import oracle.sysman.has.util.HASUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.gui.TimeUtil;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.VersionUtil;
import oracle.sysman.util.servlet.ServletUtil;

import org.apache.log4j.Category;

/**
 * Most methods override or feed hooks of RacBaseController; per-request state lives in the cached
 * RacCluster bean and RacCustomization object, and the only instance fields are the three SQL
 * strings near the end.
 */
public class RacClusterSitemapController extends RacBaseController
{
    /**
     * Cache key for the hierarchy-grid proxy of the cluster interconnects table; resetBean and the
     * filterByType event set it to null so setHGridProxy builds a fresh proxy.
     */
    private static final String CLUSTER_INTR_HGRID_ID = "racClusterInterconnsHgrid";
    /**
     * Cache key for the second hierarchy-grid proxy, which setHGridProxy replaces whenever the
     * request's source is neither the interconnects grid nor clusterDatabases, including when
     * source is absent.
     */
    private static final String CLUSTER_DB_INTR_HGRID_ID = "racClusterDBInterconnsHgrid";
    /**
     * Request attribute under which the topology page (pageNum 5) receives the summary layout
     * built by getSummaryUINode.
     */
    private static final String SUMMARY_LIST_ATTRIBUTE_NAME = "summaryList";
    private static final int MAX_RECORDS = 60;

    /**
     * Maps pageNum to a template path: a missing value counts as "1", values "2" to "6" return
     * their page getters, and anything else (for example "1", "7" or "abc") falls through. Only in
     * that fall-through case is drillDown=customizeDetails checked, so a customize request that
     * also carries pageNum=2 gets the performance page instead of the customize page.
     */
    public String getDefaultPage(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String pagenum = request.getParameter("pageNum");
        if (pagenum == null) {
            pagenum = "1";
        }

        if (pagenum.equals("2")) {
            return getPerformPage();
        }

        if (pagenum.equals("3")) {
            return getTargetsPage();
        }

        if (pagenum.equals("4")) {
            return getInterconnsPage();
        }

        if (pagenum.equals("5")) {
            return getTopoPage();
        }

        if (pagenum.equals("6")) {
            return getAdminPage();
        }

        // Reached for pageNum "1", a missing pageNum or any unrecognised value; onCustomizeCharts
        // builds its redirect without pageNum precisely so that this check is reached.
        String drilldown = request.getParameter("drillDown");
        if ("customizeDetails".equals(drilldown)) {
            return getCustomizePage();
        }

        return "/rac/cluster/overview";
    }

    /**
     * These getters hold template paths; setRequestAttributes compares pageInfo.getFileName()
     * against several of them to decide which page is rendering, so changing a path here also
     * changes that detection and the lastVisitedPage value it records.
     */
    public String getCompPage()
    {
        return "/rac/cluster/comp";
    }

    public String getPerformPage()
    {
        return "/rac/cluster/perform";
    }

    public String getAdminPage()
    {
        return "/rac/cluster/admin";
    }

    public String getTargetsPage()
    {
        return "/rac/cluster/targets";
    }

    public String getInterconnsPage()
    {
        return "/rac/cluster/interconns";
    }

    public String getTopoPage()
    {
        return "/rac/cluster/topo";
    }

    public String getCustomizePage()
    {
        return "/rac/customizeDetails";
    }

    public String getPropertiesPage()
    {
        return "/rac/cluster/clusterProps";
    }

    /**
     * getBean creates the bean reflectively with newInstance on this class, so RacCluster must
     * keep a public no-argument constructor.
     */
    public Class getBeanClass (PageInfo pageInfo)
    {
        return RacCluster.class;
    }

    protected String getDefaultBeanName(PageInfo pageInfo)
    {
        return "racClusterBean";
    }

    /**
     * Builds the per-target cache key, reading target and type first from request parameters and
     * then from request attributes. Example: type "cluster" and target "c1" give
     * "cluster:c1:racClusterBean". If either value is missing the bare bean name is returned, so
     * all such requests share one cache slot.
     */
    protected String getCacheName(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        String target = request.getParameter("target");
        if (target == null) {
            target = (String)request.getAttribute("target");
        }
    
        String type = request.getParameter("type");
        if (type == null) {
            type = (String)request.getAttribute("type");
        }
        // getSecondCacheName, the chart caches and the detailsMetric key all derive from this
        // return value, so every key for one target and type changes together.
        if ( target == null || type == null)
            return getDefaultBeanName(pageInfo);
        else
            return type + ":" + target + ":" + getDefaultBeanName(pageInfo);
    }

    /**
     * Prefers the bean already cached under getCacheName and only falls back to getBean, which
     * builds, initialises and caches one; most other methods obtain the bean through here, so
     * repeated calls within a request reuse one object.
     */
    protected Object getClusterBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // Creates the session if it does not yet exist before the cache is consulted.
        request.getSession(true);
        RacCluster object = (RacCluster)getCachedObject(pageInfo, getCacheName(pageInfo));
        if (object == null)
            return (RacCluster)getBean(pageInfo);
        else
            return object;
    }

    /**
     * Normalises the auto-refresh selection into five request attributes: "RT_60" gives a
     * 60-second refresh with autoRefresh true, any other non-null value gives "-1" and RT_MAN with
     * autoRefresh false, and an absent value gets the 60-second defaults. The overview block reads
     * autoRefresh right after calling this.
     */
    private void refreshClusterHomePage(HttpServletRequest request)
    {
        // Read what value the refresh combobox is set to
        String refchoice = request.getParameter("refreshChoice");

        // The literal string "null" is handled like a missing parameter, so it falls to the
        // 60-second defaults instead of manual refresh.
        if (refchoice != null && !"null".equals(refchoice)) {
            if (refchoice.equals("RT_60")) {
                request.setAttribute("refreshChoiceValue", "60");
                request.setAttribute("refreshChoiceGIF", "60");
                request.setAttribute("refreshChoiceSVG", "60");
                request.setAttribute("refreshChoice", "RT_60");
                request.setAttribute("autoRefresh", new Boolean(true));
            }
            else {
                request.setAttribute("refreshChoiceValue", "-1");
                request.setAttribute("refreshChoiceGIF", "-1");
                request.setAttribute("refreshChoiceSVG", "-1");
                request.setAttribute("refreshChoice", "RT_MAN");
                request.setAttribute("autoRefresh", new Boolean(false));
            }
        }
        else
        {
            // Set defaults
            request.setAttribute("refreshChoiceValue", "60");
            request.setAttribute("refreshChoiceGIF", "60");
            request.setAttribute("refreshChoiceSVG", "60");
            request.setAttribute("refreshChoice", "RT_60");
            request.setAttribute("autoRefresh", new Boolean(true));
        }
    }

    /**
     * Builds the link for the state change dialog from the request's own target and type
     * parameters plus event=doLoad, and stores it as changeStateURL; only the overview branch of
     * setRequestAttributes calls it.
     */
    private void setStateChangeURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        // Set the proper url for the state change dialog
        Hashtable params = new Hashtable();
        params.put("target", request.getParameter("target"));
        params.put("type", request.getParameter("type"));
        params.put("event", "doLoad");
        String changeStateURL = URLUtil.getURL(request.getContextPath() + "/console/has/stateChange",
                params);
        request.setAttribute("changeStateURL", changeStateURL);
    }

    /**
     * Chooses the state change button text from instance counts or the bean's current status and
     * stores it as changeStateButtonLabel. In embedded console mode with 3 instances: 0 up gives
     * STARTUP, 2 up gives CHANGE_STATE and 3 up gives SHUTDOWN.
     */
    private void setStateChangeButtonLabel (PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
        RacCluster s = (RacCluster)getBean(pageInfo);
        int allInstCnt = s.getTotalInstanceCount();
        int upInstCnt = s.getUpInstCount();
        String changeStateButtonLabel = "";
        // Check to see if mode is HAS or embedded
        if (EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext())) {
            // Zero is tested first, so a cluster with no instances at all (0 of 0) is labelled
            // STARTUP rather than SHUTDOWN.
            if (upInstCnt == 0) {
                changeStateButtonLabel = rb.getString("STARTUP");
            }
            else if (upInstCnt < allInstCnt) {
                changeStateButtonLabel = rb.getString("CHANGE_STATE");
            }
            else {
                changeStateButtonLabel = rb.getString("SHUTDOWN");
            }
        }
        else
        {
            // Outside embedded mode the status string drives the label: "1" behaves like the count
            // check above, "0" gives STARTUP, and null or any other value gives CHANGE_STATE; the
            // null case sets the attribute and returns early.
            String currentStatus = s.getCurrentStatus();
            if (currentStatus == null)
            {
                request.setAttribute("changeStateButtonLabel", rb.getString("CHANGE_STATE"));
                return;
            }

            if (currentStatus.equals("1"))
            {
                if (upInstCnt < allInstCnt)
                {
                    changeStateButtonLabel = rb.getString("CHANGE_STATE");
                }
                else
                {
                    changeStateButtonLabel = rb.getString("SHUTDOWN");
                }
            }
            else if (currentStatus.equals("0"))
            {
                changeStateButtonLabel = rb.getString("STARTUP");
            }
            else
            {
                changeStateButtonLabel = rb.getString("CHANGE_STATE");
            }
        }
        request.setAttribute("changeStateButtonLabel", changeStateButtonLabel);
    }

    /**
     * Fills every request attribute the cluster templates read. It runs common setup and the
     * navigation URLs first, then a block chosen by the rendered file name, then blocks chosen by
     * the pageNum parameter; those two choices can differ, for example a missing pageNum runs the
     * overview block. Any exception is logged at the end and the page renders with whatever
     * attributes were already set.
     */
    @Override
    protected void setRequestAttributes(PageInfo pageInfo)
    {
        // The base attributes are set first so the values below can override any with the same
        // name.
        super.setRequestAttributes(pageInfo);
        
        try {
            HttpServletRequest request = pageInfo.getServletRequest();
            HttpSession session = request.getSession(true);

            // Bundles are wrapped as BundleDataObject so templates can look up localised strings
            // by key.
            request.setAttribute("DBMsgBundle", new BundleDataObject (NLSUtil.getBundle(DBMsg.class.getName(), request)));
            request.setAttribute("racMsgBundle", new BundleDataObject (NLSUtil.getBundle(RacCommonMsg.class.getName(), request)));
            request.setAttribute("SDKBundle", new BundleDataObject (NLSUtil.getBundle(SDKUIMsg.class.getName(), request)));

            // The bean gets the current page info and its component data source gets the servlet
            // context and request before anything reads from it, because that data source is used
            // later in this request.
            RacCluster s = (RacCluster)getClusterBean(pageInfo);
            s.setPageInfo(pageInfo);
            s.getRacClusterCompDataSource().setServletContext(pageInfo.getServletContext());
            s.getRacClusterCompDataSource().setServletRequest(request);

            request.setAttribute(getDefaultBeanName(pageInfo), s);

            // setting the chart properties
            RacCustomization customizationObj = RacCustomization.getObject(pageInfo);
            // The chart type comes from the user's saved RacCustomization and decides both the
            // customize-page setup here and the performance-page chart branch further down.
            String chartType = customizationObj.getChartType();
            request.setAttribute("chartType", chartType);

            // The customize page needs its table data source prepared before rendering; top and
            // tile charts keep separate data sources, so only the matching one is built.
            String drilldown = request.getParameter("drillDown");
            if ("customizeDetails".equals(drilldown)) {
                if (chartType.equals(RacCustomization.TOP_CHART))
                    setRequestAttrCustomizeTopChart(pageInfo);
                else
                    setRequestAttrCustomizeTileChart(pageInfo);
            }

            // Set parent bean for version job. Sometimes a user performs the
            // version check for a target, but then navigates away while
            // the job is still running. We need to keep any version info for
            // a job in a unique location for each parent bean.
            //
            request.setAttribute("jobParentBean", s);

            ConfigManager.getInstance(pageInfo.getServletContext());
            final boolean repDown = s.getRepDown();
            // One parameter table is reused for every sitemap link, and each step overwrites
            // pageNum, so the links differ mainly in pageNum. Keys are never removed, so an event
            // added for the performance link stays in the targets and interconnects links until
            // the topology step sets event to doLoad.
            Hashtable params = new Hashtable();
            params.put("target", s.getTargetName());
            params.put("type", s.getTargetType());
            params.put("isRepDown", Boolean.toString(repDown) );
            request.setAttribute("sitemapDest",
                                          URLUtil.getURL(request.getContextPath()
                    + "/console/rac/cluster/racClusterSitemap", params));
            // sitemapDest was built before pageNum was added, so it carries only target, type and
            // isRepDown.
            params.put("pageNum", "1");
            String overviewDest = URLUtil.getURL(request.getContextPath()
                    + "/console/rac/cluster/racClusterSitemap", params);
            request.setAttribute("overviewDest", overviewDest);

            params.put("pageNum", "2");
            // When the repository is down and host credentials are not yet valid, the performance
            // link goes through the credsValid event, which prompts for credentials before page 2
            // is shown.
            if (repDown && !s.getIsHostCredsValid())
            {
                // this allows credsValid to prompt creds if they have not yet
                // been entered.
                params.put("event", "credsValid");
            }
            request.setAttribute("performDest",
                                          URLUtil.getURL(request.getContextPath()
                    + "/console/rac/cluster/racClusterSitemap", params));

            params.put("pageNum", "3");
            request.setAttribute("targetsDest",
                                          URLUtil.getURL(request.getContextPath()
                    + "/console/rac/cluster/racClusterSitemap", params));

            params.put("pageNum", "4");
            request.setAttribute("interconnsDest",
                                          URLUtil.getURL(request.getContextPath()
                    + "/console/rac/cluster/racClusterSitemap", params));

            // From here on event=doLoad stays in the table, so the admin link and the refresh URLs
            // built later all carry it.
            params.put("pageNum", "5");
            params.put("event", "doLoad");
            request.setAttribute("topologyDest",
                                          URLUtil.getURL(request.getContextPath()
                    + "/console/rac/cluster/racClusterSitemap", params));

            params.put("pageNum", "6");
            request.setAttribute("adminDest",
                                          URLUtil.getURL(request.getContextPath()
                    + "/console/rac/cluster/racClusterSitemap", params));
            // The rendered file decides pageNum for the refresh URL and records lastVisitedPage in
            // the session; onEvent reads lastVisitedPage when credentials entry is cancelled. The
            // overview check is separate from the chain below, so for the overview page the final
            // else branch also runs.
            String fileName = pageInfo.getFileName();
            if ("/rac/cluster/overview".equals(fileName))
            {
            	request.getSession().setAttribute("lastVisitedPage", "1");
            }
            if (getPerformPage().equals(fileName)) {
                params.put("pageNum", "2");
                request.getSession().setAttribute("lastVisitedPage", "2");
            }
            else if (getTargetsPage().equals(fileName)) {
                params.put("pageNum", "3");
                request.getSession().setAttribute("lastVisitedPage", "3");
            }
            else if (getInterconnsPage().equals(fileName)) {
                params.put("pageNum", "4");
                request.getSession().setAttribute("lastVisitedPage", "4");

                // add the filterDB to dest url for interconn page
                String tmp = request.getParameter("filterDB");
                // The database filter is copied only when present, so without it the refresh URL
                // drops any earlier filter from the request.
                if (tmp != null) {
                    params.put("filterDB", tmp);
                }

                // add filter type
                if ("doLoad".equals(request.getParameter("event")) ) {
                    // The filter type on the bean changes only on a doLoad request that carries
                    // filterType; otherwise the value kept on the cached bean persists between
                    // requests and is copied into the refresh URL.
                    if (request.getParameter("filterType") != null) {
                        s.setFilterType(request.getParameter("filterType"));
                    }
                }

                if (s.getFilterType() != null) {
                    params.put("filterType", s.getFilterType());
                }
            }
            else if (getTopoPage().equals(fileName)) {
                params.put("pageNum"  , "5");
                request.getSession().setAttribute("lastVisitedPage", "5");
            }
            else if (getAdminPage().equals(fileName)) {
                params.put("pageNum" , "6");
                request.getSession().setAttribute("lastVisitedPage", "6");

                // The admin page keeps the clusterware home in the session under CRS_HOME and
                // publishes the workload management links; cancelURL points back to this admin
                // page.
                Help.setHelpTopic(request, "rac_cs_cluster_administration_page");
                RacCluster bean = (RacCluster)getBean(pageInfo);
                HttpSession sess = request.getSession(true);

                // setting CRSHome attribute
                sess.setAttribute ("CRS_HOME", bean.getCRSHome());
                
                // Each WLM link is built by getWLMLink from the request's target and type with
                // event=doLoad; only the create-policy link adds create=true.
                request.setAttribute("wlmCreatePolicy", getWLMCreatePolicyLink(pageInfo));
                request.setAttribute("wlmPolicy", getWLMPolicyLink(pageInfo));
                request.setAttribute("wlmBottleNexk", getWLMBottleNeckLink(pageInfo));
                request.setAttribute("wlmMetrics", getWLMMetricLink(pageInfo));
                request.setAttribute("cancelURL", getClusterAdminPage(pageInfo));
                request.setAttribute("wlmConfig", getWLMConfigLink(pageInfo));
                request.setAttribute("wlmManageUsers", getWLMManageUsersLink(pageInfo));
            }
            else {
                // Most likely overview page. Should always have a pageNum
                // of 1
                params.put("pageNum", "1");

                // set the state change button label
                setStateChangeButtonLabel(pageInfo);
    
                // set the state change destination URL
                setStateChangeURL(pageInfo);
            }

            // refreshDest keeps the pageNum of the current page and feeds the last-updated time
            // display; refreshDest2 forces pageNum 2 and carries refreshChoice, and the
            // performance block stores it as the customize cancel URL.
            params.put("event", "doLoad");
            String refreshDest = URLUtil.getURL(request.getContextPath()
                                                       + "/console/rac/cluster/racClusterSitemap",
                                                               params);
            // This overwrite happens after refreshDest was built, so only refreshDest2 sees
            // pageNum 2.
            params.put("pageNum", "2");
            String choice = request.getParameter("refreshChoice");
            if (choice != null)
                params.put("refreshChoice", choice);
            String refreshDest2 = URLUtil.getURL(request.getContextPath()
                                                       + "/console/rac/cluster/racClusterSitemap",
                                                               params);

            // Availability history link for the whole cluster with pageType byDay, built with a
            // separate event table through PageUtil.
            Hashtable props = new Hashtable();
            props.put("pageType", "byDay");
            props.put("type", s.getTargetType());
            props.put("target", s.getTargetName());
            Hashtable events = new Hashtable();
            events.put("event", "doLoad");

            String url = PageUtil.getDestination(request.getContextPath() + "/console/monitoring/availOverview", props, events);
            request.setAttribute("availDest", url);

            // The bean's database filter is overwritten on every request, so a request without
            // filterDB clears it to null.
            String tmp = request.getParameter("filterDB");
            s.setFilterRacDB(tmp);

            // From here the blocks key on the pageNum parameter rather than the file name; a
            // missing pageNum counts as "1" and runs the overview block.
            String pagenum = request.getParameter("pageNum");

            if (pagenum == null)
                pagenum = "1" ;

            // Publishes the bean's last update time with refreshDest as the link that reloads the
            // current page.
            TimeUtil.setLatestFromTarget(request, s.getLastUpdatedTime(), refreshDest);

            // Overview page block: alerts, blackout button, interconnect status, managed resources
            // link, configuration and patch data, impacted services, clusterware status and
            // reconfiguration notices.
            if (pagenum.equals("1")) {
                Help.setHelpTopic(request, "rac_cs_cluster_home_page");

                // make sure the jdbc driver is set up for alerts datasource
                s.getRacAlertsDataSource().setServletContext(pageInfo.getServletContext());
                // The alerts data source needs the servlet context and request before the severity
                // counts below are read from it.
                s.getRacAlertsDataSource().setServletRequest(request);

                //check and set the buttons in blackout for the request depending on the current blackout status.
                setupBlackoutButton(pageInfo, s);

                // setup alerts image and string
                int numCriticalAlerts = s.getRacAlertsDataSource().getSeverityCount(DBInstance.SEVERITY_CRITICAL);
                // Counts become "true"/"false" flags and string counts. Example: 2 critical and 0
                // warning alerts give hasAlertCritical "true", hasAlertWarning "false",
                // alertCriticalCount "2" and alertWarningCount "0".
                int numWarningAlerts = s.getRacAlertsDataSource().getSeverityCount(DBInstance.SEVERITY_WARNING);

                request.setAttribute("hasAlertWarning", (0 != numWarningAlerts) ? "true" : "false");
                request.setAttribute("hasAlertCritical", (0 != numCriticalAlerts) ? "true" : "false");

                request.setAttribute("warningImage",
                                               getImagePath(pageInfo, DBInstance.getSeverityImage(DBInstance.SEVERITY_WARNING)));

                request.setAttribute("criticalImage",
                                               getImagePath(pageInfo, DBInstance.getSeverityImage(DBInstance.SEVERITY_CRITICAL)));

                request.setAttribute("alertCriticalCount", String.valueOf(numCriticalAlerts));
                request.setAttribute("alertWarningCount", String.valueOf(numWarningAlerts));

                // The same property map serves both alert links; only alertType changes between
                // the two getPageURL calls, so each link filters the current alerts of the cluster
                // members by one severity.
                HashMap alertProps = new HashMap();
                alertProps.put("target", s.getTargetName());
                alertProps.put("type", s.getTargetType());
                alertProps.put("memberStatus", "true");
                alertProps.put("timePeriod", "current");
                alertProps.put("alertType", "critical");
                ServletContext context = pageInfo.getServletContext();
                request.setAttribute("alertCriticalLink",
                                               IntegrationManager.getPageURL(context, request,
                                                  "ALERT_DETAILS", alertProps));

                alertProps.put("alertType", "warning");
                request.setAttribute("alertWarningLink",
                                               IntegrationManager.getPageURL(context, request,
                                                  "ALERT_DETAILS", alertProps));


                // Initialize hidden/show state of alerts table
                Object discloseAlertsTable =
                   getCachedObject(pageInfo, "ClsDiscloseHideShowAlerts");
                // The show/hide state of the alerts table starts as shown the first time and is
                // afterwards toggled by the hide and show events in onEvent, which write the same
                // cache key.
                if (discloseAlertsTable == null)
                {
                    discloseAlertsTable = Boolean.TRUE;
                    setCachedObject(pageInfo, "ClsDiscloseHideShowAlerts",
                        discloseAlertsTable);
                }
                request.setAttribute("ClsDiscloseHideShowAlerts", discloseAlertsTable);

                // setup interconnects image and string
                HashMap propMap = new HashMap();
                // The interconnects link always uses type cluster and pageNum 1, matching the
                // overview that contains it.
                propMap.put("target", s.getTargetName());
                propMap.put("type", "cluster");
                propMap.put("event", "doLoad");
                propMap.put("pageNum", "1");

                // Set the refresh choice for auto refresh on cluster home page.
                refreshClusterHomePage(request);
                // refreshClusterHomePage always sets autoRefresh, so this cast yields a non-null
                // Boolean; when auto refresh is on, refreshChoice is copied into the interconnects
                // link so the setting survives navigation.
                Boolean refchoice = (Boolean)request.getAttribute("autoRefresh");

                // If auto refresh is on, grab the refresh choice param and put it
                // in the url to be used to refresh the interconnects page.
                if (refchoice.booleanValue() == true)
                    propMap.put("refreshChoice", request.getAttribute("refreshChoice"));

                // intrconnFlag turns the bean's interconnect severity into an image path through
                // getImagePath.
                request.setAttribute("interconnDest", URLUtil.getURL(request.getContextPath()
                                                                           + "/console/rac/cluster/racClusterSitemap",
                                                                               propMap));

                request.setAttribute ("intrconnFlag", getImagePath(pageInfo, s.getRacIntrconnSeverity()));

                // Build the manage resources URL
                Hashtable resParams = new Hashtable();
                // The managed resources link takes target and type from the request parameters
                // rather than the bean, so it reflects exactly what the browser asked for.
                resParams.put("target", request.getParameter("target"));
                resParams.put("type", request.getParameter("type"));
                resParams.put("event", "doLoad");

                String isRepDown = request.getParameter("isRepDown");

                // A missing or blank isRepDown is sent as "false", so the resources page always
                // receives an explicit value.
                if ( ( isRepDown == null ) || ( "".equals( isRepDown.trim()) == true ) )
                {
                    isRepDown = "false";
                }
                
                resParams.put("isRepDown", isRepDown);
                
                // crsHome is added only when the bean knows a clusterware home; otherwise the
                // parameter is omitted.
                if (s.getCRSHome() != null) 
                {
                    resParams.put ("crsHome", s.getCRSHome());
                }

                String manageResUrl = URLUtil.getURL(request.getContextPath()
                                                                                            + "/console/has/resources",
                                                                                                    resParams);
                request.setAttribute("manageResUrl", manageResUrl);
                
                //Integrating properties section with security framework 
                integrateSecuritySection(request, context);

                // A fresh map is used so the properties link carries event=viewProperties and none
                // of the refresh settings added to the earlier map.
                propMap = new HashMap();
                propMap.put("target", s.getTargetName());
                propMap.put("type", "cluster");
                propMap.put("event", "viewProperties");

                request.setAttribute("viewPropDest", URLUtil.getURL(request.getContextPath()
                                                                              + "/console/rac/cluster/racClusterSitemap",
                                                                                     propMap));

                // The inventory bean is set up with no Oracle home or host filter, so its data
                // covers the whole cluster target; the policy violations search URL, limited to
                // the Configuration category and this target, is passed in as the destination for
                // the patch summary.
                EcmInvBean bean = new EcmInvBean();
                bean.register("default");
                bean.setFormName("refForm");
                bean.setOracleHomeLocation(null);
                bean.setHostName(null);
				String targetName = s.getTargetName();
				HashMap newparams = new HashMap();
                newparams.put("category", "Configuration");
                newparams.put("event","doSearch");
                newparams.put("target", targetName);
                String destUrl = URLUtil.getURL(
                ServletUtil.getServletContextPath(request,"ecm/policy/policyViolations"),
                newparams);
                // The inventory table must exist before getGroupCPFData builds the patch node from
                // it.
                bean.createInventoryTable(pageInfo);
                UINode patchNode =
                             bean.getGroupCPFData(pageInfo.getServletContext(), request,
                                                    s.getTargetName(), s.getTargetType(), destUrl);
                request.setAttribute("EcmPatch", patchNode);
                
                // The services-impacted attribute is set only when the handler returns a map, so
                // templates must tolerate it being absent.
                HashMap svcImpBean = RcaServicesImpactedSegmentHandler.getServicesImpacted(request, s.getTargetName(), s.getTargetType());
                if(svcImpBean!=null)
                	request.setAttribute("svcImpBean",svcImpBean);

                // Set the CRS status string and image
                int crsStatus = s.getComputedCRSStatus();
                // Clusterware status row built from the computed status and one count per state
                // (up, down, error, unreachable, blackout, agent down, unknown).
                FlowLayoutBean hostsRow = RacTargetUtil.getCRSMembersRow(
                                            pageInfo, s.getTargetName(), s.getTargetType(),
                                            crsStatus, s.getUpCrsCount(),
                                            s.getDownCrsCount(),
                                            s.getErrorCrsCount(),
                                            s.getUnreachableCrsCount(),
                                            s.getBlackoutCrsCount(),
                                            s.getAgentDownCrsCount(),
                                            s.getUnknownCrsCount());
                request.setAttribute("CRSStatusUINode", hostsRow);
                
                // Prepares the hierarchy-grid proxies the overview tables read from the request.
                setHGridProxy(pageInfo);

                // Both flags start as "false" so templates can read them on clusters whose
                // clusterware version is below 11.2.0.0.0, where the checks are skipped.
                request.setAttribute("reconfigActivityExist", "false");
                request.setAttribute("pendingNodeExist", "false");
                // compareVersion returns zero or more when the CRS version is at or above
                // 11.2.0.0.0; only then are reconfiguration activities and pending add-node
                // entries counted.
                boolean isVersionSupported = VersionUtil.compareVersion(s.getCRSVersion(), "11.2.0.0.0") >= 0;              
                if (isVersionSupported)
                {
                    // Check for reconfiguration activities on the cluster
                    int reconfigActivitiesCount = RelocateTargetUtil.getReconfigActivityCountForCluster(pageInfo, s.getClusterName());    
                    if (reconfigActivitiesCount > 0)
                    {
                        request.setAttribute("reconfigActivityExist", "true");
                        request.setAttribute("reconfigActivityCount", reconfigActivitiesCount);
                        // The return URL is rebuilt from the current query string so the
                        // activities page can link back to this exact view.
                        String fromUrl = "/rac/cluster/racClusterSitemap?" + request.getQueryString();
                        HashMap<String, String> addParams = new HashMap<String, String>();
                        // Passes -1 for both the status filter and the time interval. The
                        // pending-node link below passes status filter STATUS_PENDING_ADD_NODE instead.
                        addParams.put("activityStatusFilter", String.valueOf(-1));
                        addParams.put("activityTimeInterval", String.valueOf(-1));
                        String reconfigUrl = ReconfigActivitiesController.getHomeURL(s.getTargetName(), s.getTargetType(), fromUrl, addParams);
                        request.setAttribute("reconfigActivityPageURL", reconfigUrl);
                    }
                    // Check if any pending node(s) for add node
                    int pendingNodeCount = ConfigHostController.getPendingNodeForAddCount(pageInfo);
                    // Pending add-node entries are counted separately and linked with the activity
                    // status filter set to the pending-add-node status instead of -1.
                    if (pendingNodeCount > 0)
                    {
                        request.setAttribute("pendingNodeExist", "true");
                        request.setAttribute("pendingNodeCount", pendingNodeCount);
                        String fromUrl = "/rac/cluster/racClusterSitemap?" + request.getQueryString();
                        HashMap<String, String> addParams = new HashMap<String, String>();
                        addParams.put("activityStatusFilter", String.valueOf(RelocateTargetUtil.STATUS_PENDING_ADD_NODE));
                        addParams.put("activityTimeInterval", String.valueOf(-1));
                        String reconfigUrl = ReconfigActivitiesController.getHomeURL(s.getTargetName(), s.getTargetType(), fromUrl, addParams);
                        request.setAttribute("pendingNodeAddPage", reconfigUrl);
                    }
                }
                else
                {
                    request.setAttribute("reconfigActivityExist", "false");
                }
            } // end of "1" pageNum

            // The targets page only needs its help topic; its data comes from the bean.
            if (pagenum.equals("3")) {
                Help.setHelpTopic(request, "rac_cs_cluster_targets_page");
            }

            if (pagenum.equals("4")) {
                // The interconnects page shares the hierarchy-grid proxies with the overview and
                // defaults to a 60-second refresh.
                setHGridProxy(pageInfo);
                Help.setHelpTopic(request, "rac_cs_cluster_interconnects_page");

                // setting refresh choice to be 60sec by default
                setRefreshRequest(request, "60", true);

                // Add the database filter info if it was submitted
                Hashtable pms = new Hashtable();
                // switching back and forth b/w pages (home page and interconnects page)
                pms.put("target", s.getTargetName());
                // The auto-refresh URL repeats target, page 4, refreshChoice, filterDB and filter
                // type so an automatic reload keeps the same filtered view.
                pms.put("type", "cluster");
                pms.put("event", "doLoad");
                pms.put("pageNum", "4");
                // refreshChoice is read from the request attribute set by setRefreshRequest, not
                // from the raw parameter.
                if (request.getAttribute("refreshChoice") != null)
                    pms.put("refreshChoice", request.getAttribute("refreshChoice"));

                // add the db filter to the autorefresh
                if (request.getParameter("filterDB") != null)
                    pms.put("filterDB", request.getParameter("filterDB"));

                // add filter type to autorefresh
                if (s.getFilterType() != null) 
                    pms.put("filterType", s.getFilterType());

                // Published as ClusterIntrconnRefreshURL for the page's automatic reload.
                String refreshURL = URLUtil.getURL(request.getContextPath()
                                                 + "/console/rac/cluster/racClusterSitemap",
                                                         pms);
                request.setAttribute("ClusterIntrconnRefreshURL", refreshURL);
            }

            // Performance page block: it resolves host names, picks the performance metric and
            // builds either the top chart or the tile charts.
            if (pagenum.equals("2")) {
                Help.setHelpTopic(request, "rac_cs_cluster_performance_page");
                // Default refresh for this page is 15 seconds; the last-updated link is then
                // pointed at refreshDest2.
                setRefreshRequest(request, "15");
                request.setAttribute("pageNum", "2");
                TimeUtil.setLatestFromTarget(request, s.getLastUpdatedTime(), refreshDest2);

                // The repository connection is used only when the repository is up; otherwise the
                // target-to-host binding stays empty and getHostNames takes its repository-down
                // path.
                Connection conn = null;
                conn = this.getRepConnection(pageInfo);
                setRequestAttrForChartType(pageInfo, chartType);
                s.setCustomizeCancelURL(refreshDest2);

                // binding of target display name to host name
                TreeMap tgtToHostNameBinding = new TreeMap();
                // Maps each host display name to its node name; a TreeMap keeps the display names
                // sorted, which sets the order getHostNames adds them to hosts.
                if ( ! s.getRepDown() ) 
                {
                    tgtToHostNameBinding = RacTargetUtil.
                            getTgtToHostnameBinding(conn, s.getTargetName(), s.getTargetType());
                }
                
                // getHostNames fills the hosts vector and returns the comma-separated node names;
                // it may also switch the bean's metric to "Load".
                Vector hosts = new Vector();
                StringBuffer hostNameBuf = getHostNames(pageInfo, tgtToHostNameBinding, hosts);

                // get instance number parameter
                String  instNumParam = request.getParameter("instNum");
                // instNum starts at RacConstants.DEFAULT_NUM and is replaced by the instNum
                // parameter when present; a non-numeric value throws NumberFormatException, which
                // ends this method in the outer catch.
                int instNum = RacConstants.DEFAULT_NUM;

                if(instNumParam !=null)
                {
                    instNum = Integer.valueOf(instNumParam);
                }

                // For top charts the customization overrides instNum: automatic selection uses the
                // saved item count, and manual selection uses 0 and replaces hosts with the saved
                // selection, or an empty vector when none is saved.
                if (chartType.equals(RacCustomization.TOP_CHART))
                {
                    if (customizationObj.getSelectionOption().equals(RacCustomization.SELECTION_AUTOMATIC))
                    {
                        instNum = customizationObj.getNumItemsInChart();
                    }
                    else 
                    {
                        instNum = 0;
                        hosts = customizationObj.getSelectedItems();
                        if (hosts == null)
                        {
                            hosts = new Vector();
                        }
                    }
                }
                
                // Column keys shared by all three charts: cpuUtil for CPU, memUsedPct for memory
                // and totIO for I/O.
                String metricCols[] = { "cpuUtil", "memUsedPct", "totIO"};
                // Uses the metric stored on the bean if getHostNames or an earlier call set one,
                // otherwise decides it now and stores it.
                final String metricId = getClusterPerfMetric(s, pageInfo);
                // The chart data source is stored on the bean so the customize page,
                // getYAxisMaxValue and initTileChartDS reuse it instead of building their own.
                RacChartDataSource ds =
                    new RacChartDataSource(s.getTargetName(), s.getTargetType(), hosts, metricId,
                                           metricCols, hostNameBuf.toString(),
                                           tgtToHostNameBinding, pageInfo, s.getRepDown());
                ds.setLocale(NLSUtil.getClientLocale(request));
                ds.setInstNum(instNum);
                s.setRacChartDataSource(ds);
     
                // Top chart: with SVG the bean is published in the session under its flex key for
                // the client chart; without SVG three image charts are built, each followed by the
                // image map of the data source.
                if (chartType.equals(RacCustomization.TOP_CHART))
                {
                    ServletContext context = pageInfo.getServletContext();
                    if (usingSVG(pageInfo)) {
                        session.setAttribute(s.getFlexKey(), s);
                        // chartKeys stays empty, so this attribute is built only from the
                        // refreshChoice parameter.
                        String chartKeys = "";
                        request.setAttribute("flexClusterMetricChartKeys", "&metricChartKeys=" + chartKeys + "="+request.getParameter("refreshChoice"));
                    } else {
                        request.setAttribute("cpuChart",
                                ds.getHostsDataSourceByMetric(context, request, "cpuUtil"));
                        request.setAttribute("cpuChartImageMap", ds.getHostImgMapDataSource(context, request));
                        request.setAttribute("memChart",
                                ds.getHostsDataSourceByMetric (context, request, "memUsedPct"));
                        request.setAttribute("memChartImageMap", ds.getHostImgMapDataSource(context, request));
                        request.setAttribute("ioChart",
                                ds.getHostsDataSourceByMetric(context, request, "totIO"));
                        request.setAttribute("ioChartImageMap", ds.getHostImgMapDataSource(context, request));
                    }
                    // The data source is cached under the target's key plus ":topChartRacChartDS";
                    // onSwitchDetailsMetric removes that entry when the metric changes.
                    setCachedObject(pageInfo, getCacheName(pageInfo) + ":topChartRacChartDS", ds);
                    request.setAttribute("renderCustomizeButton", Boolean.FALSE);
                    request.setAttribute("needRefresh", Boolean.FALSE);
                }
                else { // tile chart
                    // Tile charts publish the bean under its flex key and under
                    // "racTileChartBean@@" plus the target name, so both lookups find the same
                    // object.
                    session.setAttribute(s.getFlexKey(), s);
                    session.setAttribute("racTileChartBean@@" + s.getTargetName(), s);
                    // Builds the tile charts from the host data gathered above; with SVG it
                    // returns an empty layout and leaves the charts on the bean instead.
                    UINode uiNode = getTileChartUINode(pageInfo, tgtToHostNameBinding, hosts, hostNameBuf);
                    request.setAttribute("tileChartUINode", uiNode);
                    request.setAttribute("renderCustomizeButton", Boolean.TRUE);
                    request.setAttribute("needRefresh", Boolean.TRUE);
                    request.setAttribute("flexClusterMetricChartKeys", "&refreshChoice=" + request.getParameter("refreshChoice") +
                                        "&noOfChartsPerRow=" + customizationObj.getNumChartsPerRow());
                }
            }

            // will go to the page where only a topology is shown
            else if (pagenum.equals("5")) {
                // Topology page block: summary layout, database selector, view and content
                // choices, and a refresh URL rebuilt from the current settings.
                Help.setHelpTopic(request, "rac_cs_cluster_topology_page");
                setRefreshRequest(request, "60", true);

                // The summary layout shows status, host counts, optional clusterware status and
                // alert counts, as assembled in getSummaryUINode.
                UINode summaryList = getSummaryUINode(pageInfo);
                request.setAttribute(SUMMARY_LIST_ATTRIBUTE_NAME,summaryList);

                // Column 0 of each row of the cluster database data source is a database name; the
                // literal "Cluster" is appended last and is also the value the switchRacDB event
                // recognises.
                Vector racdbTargets = new Vector();
                RacClusterDBDataSource ds = s.getRacDBDataSource();
                for (int i=0; i<ds.getRowCount(); i++) {
                    String racdb = (String)ds.getDataAt(i,0);
                    racdbTargets.addElement(racdb);
                }
                // add cluster
                racdbTargets.addElement("Cluster");

                // "Cluster" is preselected, so the topology view opens on the cluster rather than
                // on one database.
                request.setAttribute("racdbList", racdbTargets );
                request.setAttribute("racdb", "Cluster" );

                // **** Need to know if detail visibility flag has changed
                String viewChoice = request.getParameter( "viewChoice");
                // The view choice comes from the request, then from the bean, then defaults to
                // "0", and is written back so later requests keep it; refreshGraph applies the
                // same order.
                if (viewChoice == null) {
                    viewChoice = s.getViewChoice();
                }
                if (viewChoice == null) {
                    viewChoice = "0";
                }
                s.setViewChoice(viewChoice);
                request.setAttribute ("viewChoice", viewChoice);
                // showHostsView is false only for "0"; any other view choice shows the hosts view.
                request.setAttribute ("showHostsView", viewChoice.equals("0") ? new Boolean(false) : new Boolean(true));
                request.setAttribute ("contentChoice", s.getContentChoice());

                // **** Need to know if new content or refresh was chosen
                StringBuffer refreshDestURL = new StringBuffer();
                // The refresh URL is assembled by hand with each value encoded, and optional parts
                // are appended only when non-null. Example: target c1, type cluster, viewChoice
                // "0" and no content or refresh choice give
                // "/rac/cluster/racClusterSitemap?pageNum=5&target=c1&type=cluster&event=doLoad&viewChoice=0".
                refreshDestURL.append("/rac/cluster/racClusterSitemap?pageNum=");
                refreshDestURL.append(URLUtil.encode("5"));
                // Target and type come from request parameters here, while the content, view and
                // refresh choices come from request attributes set earlier in this method.
                if (request.getParameter("target") != null) {
                    refreshDestURL.append("&target=");
                    refreshDestURL.append(URLUtil.encode(request.getParameter("target")));
                }
                if (request.getParameter("type") != null) {
                    refreshDestURL.append("&type=");
                    refreshDestURL.append(URLUtil.encode(request.getParameter("type")));
                }
                refreshDestURL.append("&event=");
                refreshDestURL.append(URLUtil.encode("doLoad"));
                if (request.getAttribute("contentChoice") != null) {
                    refreshDestURL.append("&contentChoice=");
                    refreshDestURL.append(URLUtil.encode(request.getAttribute("contentChoice").toString()));
                }
                if (request.getAttribute("viewChoice") != null) {
                    refreshDestURL.append("&viewChoice=");
                    refreshDestURL.append(URLUtil.encode(request.getAttribute("viewChoice").toString()));
                }
                if (request.getAttribute("refreshChoice") != null) {
                    refreshDestURL.append("&refreshChoice=");
                    refreshDestURL.append(URLUtil.encode(request.getAttribute("refreshChoice").toString()));
                }

                // The local url variable is reused; it no longer holds the availability link,
                // which was already stored as availDest.
                url = refreshDestURL.toString();
                String topoRefreshUrl = request.getContextPath() + "/console" + url;
                
                // The session cancelURL is set to the topology refresh URL, so a dialog cancelled
                // from this page returns to the same view.
                session.setAttribute("cancelURL", topoRefreshUrl);
                TimeUtil.setLatestFromTarget(request, s.getLastUpdatedTime(), topoRefreshUrl);
                request.setAttribute("ClusterTopoRefreshURL", topoRefreshUrl);
                // The legend URL is stored under LEGEND_KEY for the topology template.
                String legendUrl = EMServletUtil.getConsoleServletPath(pageInfo.getServletContext()) + "/rac/racTopoLegend";
                request.setAttribute(LEGEND_KEY, legendUrl);
            }

            // A message passed on the query string is echoed into request attributes; messageType
            // and msgUrls are copied only when msgBox is non-empty.
            String msgBox = request.getParameter("msgBox");

            // Both null and empty strings are skipped, so an empty msgBox sets none of the three
            // attributes.
            if (msgBox != null && msgBox.length() > 0) {
                request.setAttribute("msgBox", msgBox);
                String messageType = request.getParameter("messageType");

                if (messageType != null && messageType.length() > 0) {
                    request.setAttribute("messageType", messageType);
                }

                String msgUrls = request.getParameter("msgUrls");

                if (msgUrls != null && msgUrls.length() > 0) {
                    request.setAttribute("msgUrls", msgUrls);
                }
            }
        } catch (Exception e) {
            // Any failure above is logged with its stack trace and swallowed, so the page still
            // renders with the attributes set before the failure.
            RacTargetUtil.logStackTrace(s_log, "ERROR in " +
                            "RacClusterSitemapController.setRequestAttributes(): " + e.toString(), e);
        }
    }

    /**
     * Returns the cached bean, initialising it for the requested page the first time that page is
     * seen for this target. The pages already loaded are kept as a string of digits under
     * getSecondCacheName; for example visiting pages 1 and then 4 stores "14", and a later request
     * for page 4 returns the bean without calling init again.
     */
    protected Object getBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // Ensures a session exists before cached objects are read.
        request.getSession(true);

        // Maintain which Cluster Page data has been loaded; do not load again
        String storedPageParam =
            (String)getCachedObject(pageInfo, getSecondCacheName(pageInfo));

        // Figure out which page we are supposed to be on
        int pagenum = 1;
        // pagenum defaults to 1 and repDown to false; each parse sits in its own try, so a bad
        // pageNum is logged and leaves page 1 without affecting the repDown parse.
        boolean repDown = false;
        try
        {
            // Integer.parseInt throws on a non-numeric pageNum; the catch logs it and pagenum
            // stays 1.
            String pageNumParam = request.getParameter("pageNum");
            if (pageNumParam != null)
            {
                pagenum = Integer.parseInt(pageNumParam);
            }
        }
        catch (Exception e)
        {
            RacTargetUtil.logStackTrace(s_log, "ERROR in " +
                            "RacClusterSitemapController.getBean(): " + e.toString(), e);
        }

        try
        {
            String repDownParam = request.getParameter("isRepDown");
            if (repDownParam != null)
            {
                // Boolean.parseBoolean does not throw; only "true" in any letter case gives true,
                // and any other value gives false.
                repDown = Boolean.parseBoolean(repDownParam);
            }
        }
        catch (Exception e)
        {
            RacTargetUtil.logStackTrace(s_log, "ERROR in " +
                            "RacClusterSitemapController.getBean(): " + e.toString(), e);
        }

        // The cached bean and a repository connection are both fetched before branching; the
        // connection is passed to init in either branch.
        RacCluster object = (RacCluster)getCachedObject(pageInfo, getCacheName(pageInfo));
        EMConnection conn = this.getRepConnection(pageInfo);

        // No cached bean: a new one is built, given its properties and repDown, and initialised
        // for the current page with the last argument true; on failure the error is logged and
        // object may stay uninitialised or null.
        if (object == null)
        {
            try
            {
                object = (RacCluster)getBeanClass(pageInfo).newInstance();
                setBeanProperties(pageInfo, object);
                object.setRepDown(repDown);
                object.init(conn, pagenum, true);
            }
            catch (Exception e)
            {
                RacTargetUtil.logStackTrace(s_log, "ERROR in " +
                                "RacClusterSitemapController.getBean(): " + e.toString(), e);
            }
        }
        else {
            // The page digit is searched within the stored string, so a page already loaded
            // returns immediately, skipping setRepDown, the context path, focusDB and enterprise
            // mode updates below.
            if (object != null && storedPageParam != null &&
                    storedPageParam.indexOf(new Integer(pagenum).toString()) != -1) {
                return object;
            }

            try
            {
                // A page not yet loaded on an existing bean refreshes credentials and repDown,
                // re-initialises with the last argument false, and appends its digit to the
                // loaded-pages string.
                setCredentials(pageInfo, object);
                object.setRepDown(repDown);
                object.init(conn, pagenum, false);
                if (storedPageParam != null)
                    storedPageParam = storedPageParam + (new Integer(pagenum)).toString();
                else
                    storedPageParam = (new Integer(pagenum)).toString();
            } catch (Exception e) {
                RacTargetUtil.logStackTrace(s_log, "ERROR in " +
                                "RacClusterSitemapController.getBean(): " + e.toString(), e);
            }
        }

        // Post-processing runs only for a non-null bean; a bean that failed to instantiate is
        // returned as null without being cached.
        if (object != null)
        {
            // set context path needed for http links in tables
            object.setContextPath(request.getContextPath());

            // A non-empty focusDB selects that database and switches the bean to the services
            // view.
            String focusdb = request.getParameter("focusDB");
            // check if we have a database to focus on
            if (HASUtil.isProperString(focusdb))
            {
                object.setFocusRacDB(focusdb);
                object.setDbServicesView("SERVICES_VIEW");
            }

            // Check if in enterprise mode
            if (EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()))
            {
                // Enterprise mode is only ever switched on here; nothing in this method sets it
                // back to false.
                object.setGCMode(true);
            }

            // The bean is cached again even when unchanged, so later calls to getClusterBean in
            // this request find it.
            setCachedObject(pageInfo, getCacheName(pageInfo), object);

            // For a newly created bean the stored string is written back unchanged when one
            // already existed, otherwise it starts as the current page digit; for a re-initialised
            // bean it holds the appended digit.
            if (storedPageParam != null)
                setCachedObject(pageInfo, getSecondCacheName(pageInfo), storedPageParam);
            else
                setCachedObject(pageInfo, getSecondCacheName(pageInfo), (new Integer(pagenum)).toString());

        }

        // May return null when the bean class could not be instantiated.
        return object;
    }

    /**
     * Builds the breadcrumb links: the tab links always, and on the viewProperties event the
     * cluster links plus a final VIEW_ALL link that has a name and text but no destination.
     */
    public Link[] getNavigatorPath(PageInfo pageInfo)
    {
        Vector links = new Vector();
        RacLinkFactory.addTabsInfo(pageInfo.getServletContext(), pageInfo.getServletRequest(), new Link() , links);
        HttpServletRequest request = pageInfo.getServletRequest();
        String m_event = request.getParameter("event");

        if ("viewProperties".equals(m_event))
        {
            RacCluster s = (RacCluster)getBean(pageInfo);
            RacLinkFactory.addRacClusterLinks(pageInfo.getServletContext(), pageInfo.getServletRequest(), s.getTargetName(), links);
            // The bundle is loaded with the request's locale through ResourceBundle.getBundle, not
            // through NLSUtil like elsewhere in this class.
            ResourceBundle rb =
                 ResourceBundle.getBundle(RacCommonMsg.class.getName(),
                                          request.getLocale());
            Link tmpLink = new Link();
            tmpLink.setName(rb.getString("VIEW_ALL"));
            tmpLink.setText(rb.getString("VIEW_ALL"));
            links.addElement(tmpLink);
        }
        // Converts the vector to the array the framework expects; the order of insertion is the
        // order shown.
        Link path[] = new Link[links.size()];
        links.copyInto(path);
        return path;
    }

    /**
     * Dispatches named events. A credentials gate for page 2 runs first; then each event either
     * redirects and returns null, returns a page path, or falls through to the base class. Events
     * that only change state (filterByType, filterAlerts, changeDbServiceView, hide/show,
     * switchChartOrderMechanism, flexUpdateTileChartEvent) fall through to super.onEvent.
     */
    @Override
    protected String onEvent(String event, PageInfo pageInfo)
    throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        // The bean is fetched up front because the credentials check and several branches read it.
        RacCluster bean = (RacCluster)getClusterBean(pageInfo);

        String pageNumber = request.getParameter("pageNum");
        String isRepDown = request.getParameter("isRepDown");
        // lastVisitedPage is read from the session before any branch runs; setRequestAttributes
        // keeps it current as pages render, and credsCancel uses it to choose where to return.
        final String lastVisitedPage = (String)request.getSession().getAttribute("lastVisitedPage");

        // Any event other than credsValid on page 2 redirects to credsValid while the bean reports
        // invalid host credentials, carrying isRepDown when supplied; excluding credsValid keeps
        // that redirect from triggering itself.
        if (null != pageNumber && !event.equals("credsValid"))
        {
            // the performance page does a cred check, unless credentials have already been validated
            if (pageNumber.equals("2"))
            {
                if (!bean.getIsHostCredsValid())
                {
                    // prompt for creds
                    Hashtable params = new Hashtable();
                    params.put("target", bean.getTargetName());
                    params.put("type", "cluster");
                    params.put("event", "credsValid");
                    params.put("pageNum", pageNumber);

                    if (null != isRepDown)
                    {
                        params.put("isRepDown", isRepDown);
                    }

                    String forwardURL =
                        URLUtil.getURL(request.getContextPath() + "/console/rac/cluster/racClusterSitemap", params);
                    setPageForward(pageInfo, new PageForward(forwardURL, true));

                    return null;
                }
                // else pass through
            }
            // else pass through
        }

        // Changing the filter type empties both hierarchy-grid proxy caches so expanded rows from
        // the old filter are not reused; setHGridProxy recreates them on the next render.
        if ("filterByType".equals(event))
        {
            // must flush out the cached hgrid state
            setCachedObject(pageInfo, CLUSTER_DB_INTR_HGRID_ID, null);
            setCachedObject(pageInfo, CLUSTER_INTR_HGRID_ID, null);

            bean.setFilterType(request.getParameter("filterType"));
        }
        else if (event.equals("switchRacDB")) 
        {
            // "Cluster" reopens this cluster's topology page; any other value is treated as a
            // database name and opens that rac_database target's topology under racSitemap; a
            // missing value falls back to getDefaultPage.
            String target = request.getParameter("racdbChoice");
            if (target != null && target.equals("Cluster")) 
            {
                Hashtable params = new Hashtable();
                params.put("target", bean.getTargetName());
                params.put("type", "cluster");
                params.put("event", "doLoad");
                params.put("pageNum", "5");
                String forwardURL =
                    URLUtil.getURL(request.getContextPath() + "/console/rac/cluster/racClusterSitemap", params);
                setPageForward(pageInfo, new PageForward(forwardURL, true));
                return null;
            }
            else if (target != null) 
            {
                Hashtable params = new Hashtable();
                params.put("target", target);
                params.put("type", "rac_database");
                params.put("event", "doLoad");
                params.put("pageNum", "5");
                String forwardURL =
                    URLUtil.getURL(request.getContextPath() + "/console/rac/racSitemap", params);
                setPageForward(pageInfo, new PageForward(forwardURL, true));
                return null;
            }
            else
                return getDefaultPage(pageInfo);
        }
        else if (event.equals("switchContentChoice")) 
        {
            // The content choice is inverted on the bean; on the topology page the graph is
            // destroyed and re-initialised so the new content shows.
            RacCluster s = (RacCluster) getClusterBean(pageInfo);
            Boolean cfgView = s.getContentChoice();
            s.setContentChoice(!cfgView);

            // refresh will force to redraw when configuration view changes
            String pagenum = request.getParameter("pageNum");
            if (pagenum != null && pagenum.equals("5")) {
                refreshGraph(pageInfo);
            }

            return getDefaultPage(pageInfo);
        }
        else if (event.equals("filterAlerts")) {
            RacCluster s = (RacCluster)getClusterBean(pageInfo);
            // The alerts table scrolls back to its first row before the filter changes, so a new,
            // shorter result is not viewed from an old offset.
            s.getRacAlertsDataSource().setIndexOfFirstVisibleRow(0);
            s.setAlertsFilter(request.getParameter("alertsFilter"));
        }
        else if("changeDbServiceView".equals(event))
        {
            // The services view changes only when dbServicesView is a non-empty string; otherwise
            // the bean keeps its current view.
            RacCluster s = (RacCluster)getClusterBean(pageInfo);
            String selectedView= request.getParameter("dbServicesView");

            if(HASUtil.isProperString(selectedView))
            {
                s.setDbServicesView(selectedView);
            }
        }
        else if (event.equals("hide") ||
            event.equals("show"))
        {
            // do we have alerts table show/hide event
            String source = request.getParameter("source");
            // Only hide/show events from the cluster alerts table header are handled here;
            // hide/show from other sources changes nothing in this branch and goes to the base
            // class.
            if (source != null && source.equals("clshideShowAlertsTableHeader"))
            {
                setCachedObject(pageInfo, "ClsDiscloseHideShowAlerts",
                  (event.equals("show") ? Boolean.TRUE : Boolean.FALSE));
            }
        }
        else if (event.equals("switchDetailsMetric"))
        {
            // These handlers redirect or return a page themselves, so onEvent returns their result
            // directly.
            return onSwitchDetailsMetric(pageInfo);
        }
        else if (event.equals("switchChartType"))
        {
            return onSwitchChartType(pageInfo);
        }
        else if (event.equals("customizeDetails"))
        {
            return onCustomizeCharts(pageInfo);  
        }
        else if (event.equals("updateCustomizeDetails"))
        {
            return onUpdateCustomizeDetails(pageInfo);
        }
        else if (event.equals("switchChartOrderMechanism"))
        {
            onSwitchChartOrderMechanism(pageInfo);
        }
        else if (event.equals("cancelCustomizeDetails"))
        {
            // Cancelling the customize page drops the session chart order and redirects to the
            // bean's cancel URL, which the performance block set to refreshDest2.
            HttpSession session = request.getSession();
            session.removeAttribute("sessionClustercustChartOrder");
            setPageForward(pageInfo, new PageForward(bean.getCustomizeCancelURL(), true));
            return null;
        }
        else if (event.equals("customizeTileChartMoveUp") ||
                     event.equals("customizeTileChartMoveDown"))
        {
            // value carries the host name built into the move links by
            // getCustomizeChartsDestinationURL; an empty or missing value skips the reorder but
            // still renders the default page.
            String target = request.getParameter("value");

            if (target != null && !target.equals(""))
            {
                RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
                // The move is applied to the work data source and then copied to the orig one, so
                // both show the same order on the next render.
                RacTileChartInstsDS racTileChartInstsDS = racCluster.getRacTileChartInstsDSWork();
                racTileChartInstsDS.reorder(target, event);
                racCluster.copyRacTileChartInstsDSWorkToOrig();
            }

            return getDefaultPage(pageInfo);
        }
        else if (event.equals("flexUpdateTileChartEvent"))
        {
            // The returned layout is discarded; the call is made for its side effects, which store
            // the chart list, y-axis maximum and selected hosts on the bean and in the saved
            // customization.
            getTileChartUINode(pageInfo);
        }
        else if ("viewProperties".equals(event))
        {
            // The properties page needs the home page link and the master agent attributes set
            // before its template renders.
            setHomePageURL(pageInfo);
            getMasterAgent(pageInfo);
            return getPropertiesPage();
        }
        else if ("credsOk".equals(event))
        {
            // credsOk and credsValid differ only in the last argument passed to
            // validateHostCredentials; both redirect to page 2 on success and show the login page
            // otherwise.
            String target = request.getParameter("target");
            Hashtable errors = new Hashtable();

            // errors collects validation messages from the check; it is not read afterwards in
            // this method.
            if (this.validateHostCredentials(pageInfo, target, errors, true))
            {
                getClusterPerfPageFwd(pageInfo);
                return null;
            }
            else {
                return this.getLoginPage(pageInfo);
            }
        }
        else if ("credsValid".equals(event))
        {
            // validate if the creds are complete prior to going
            // to the perform page

            // get the target name and issue the call to the
            // validateHostCredentials
            String target = request.getParameter("target");
            Hashtable errors = new Hashtable();

            if (this.validateHostCredentials(pageInfo, target, errors, false))
            {
                // Set the URL again in case the other page has changed it
                getClusterPerfPageFwd(pageInfo);

                return null;
            }
            else
            {
                return this.getLoginPage(pageInfo);
            }
        }

        else if ("credsCancel".equals(event))
        {
            // go to previous page ( admin page should be default)
            RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
            Hashtable<String, String> params = new Hashtable<String, String>();
            // The redirect keeps target, type and isRepDown from the bean and adds event=doLoad.
            params.put("target", racCluster.getTargetName());
            params.put("type", racCluster.getTargetType());
            final boolean repDown = racCluster.getRepDown();
            params.put("isRepDown", Boolean.toString(repDown));

            // With the repository down the return is the admin page (6); otherwise it is the last
            // page recorded in the session, or 6 when none is recorded.
            if (repDown) {
                params.put("pageNum", "6");
            } else {
                // use the lastVisitedPage variable from session scope, which will not be always 6
                if(lastVisitedPage != null) {
                    params.put("pageNum", lastVisitedPage);
                } else {
                    params.put("pageNum", "6");
                }
            }

            params.put("event", "doLoad");

            String url = URLUtil.getURL(request.getContextPath() + "/console/rac/cluster/racClusterSitemap", params);

            // issue a redirect
            setPageForward(pageInfo, new PageForward(url, true));

            return null;
        }

        // Unhandled events, and handled events that did not return, are passed to the base class.
        return super.onEvent(event, pageInfo);
    }

    /**
     * Plain page loads pass through the same page-2 credentials gate as onEvent, but the redirect
     * built here does not carry isRepDown; all other loads return the page path from
     * getDefaultPage.
     */
    public String onDoLoad(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        RacCluster bean = (RacCluster)getClusterBean(pageInfo);

        String pageNumber = request.getParameter("pageNum");

        if ((null != pageNumber) && pageNumber.equals("2"))
        {
            if (!bean.getIsHostCredsValid())
            {
                // prompt for creds
                Hashtable params = new Hashtable();
                params.put("target", bean.getTargetName());
                params.put("type", "cluster");
                params.put("event", "credsValid");
                params.put("pageNum", pageNumber);

                String forwardURL =
                    URLUtil.getURL(request.getContextPath() + "/console/rac/cluster/racClusterSitemap", params);
                setPageForward(pageInfo, new PageForward(forwardURL, true));

                return null;
            }
        }

        return getDefaultPage(pageInfo);
    }

    //**************************************************************
    // generate proper url and forward to the perform page
    //**************************************************************
    public void getClusterPerfPageFwd(PageInfo pageInfo)
    {
        // Redirects to the performance page with target, type and isRepDown from the bean; the URL
        // has no event parameter.
        RacCluster racCluster  = (RacCluster)getClusterBean(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();

        Hashtable params = new Hashtable();
        params.put("target", racCluster.getTargetName());
        params.put("type", racCluster.getTargetType());
        final boolean repDown = racCluster.getRepDown();
        params.put("isRepDown", Boolean.toString(repDown));
        params.put("pageNum", "2");
        String url = URLUtil.getURL(request.getContextPath() + "/console/rac/cluster/racClusterSitemap", params);

        // issue a redirect
        setPageForward(pageInfo, new PageForward(url, true));
    }

    //**************************************************************
    // this method overrides the isLoginRequired method in Base
    // Controller so that it is possible to show the cluster home
    // page regardless of the credential status.
    //**************************************************************
    public boolean isLoginRequired(PageInfo pageInfo)
        {
           return false;
        }

    /**
     * Uses the shareable compartment key from the base class.
     */
    protected String getCompartmentKey(PageInfo pageInfo)
    {
        return getShareableCompartmentKey(pageInfo);
    }
    
    /**
     * The overview (pageNum missing, empty or "1") gets only the job activity segment; every other
     * page gets the segments from the base class.
     */
    @Override
    protected PageSegmentContext[] instantiatePageSegmentContexts
                                         (String path, 
                                          HttpServletRequest request,
                                          HttpServletResponse response)
    {
        PageSegmentContext[] pageSegmentContext = null;
        String pagenum = request.getParameter("pageNum");
        
        if(pagenum != null && !pagenum.equals("") && !pagenum.equals("1"))
        {
            pageSegmentContext = super.instantiatePageSegmentContexts(path,request,response);
        }
        else
        {
            pageSegmentContext = new PageSegmentContext[1];
            pageSegmentContext[0] = new PageSegmentContext(request,response,"JOB_ACTIVITY_SEGMENT",null);
        }
        return pageSegmentContext;
    }
    
    /**
     * Adds related links for the home page after the base class sets up segments; when the
     * repository is down it returns right after fetching the bean, without adding links.
     */
    @Override
    protected PageForward prepareData(PageInfo pageInfo)
        throws IOException, ServletException
    {
        super.prepareData(pageInfo); //Setting the segments
        
        HttpServletRequest  request  = pageInfo.getServletRequest();
        HttpServletResponse response = pageInfo.getServletResponse();
        request.getSession(true);
        ServletContext context = pageInfo.getServletContext();
        ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
        
        RacCluster s = (RacCluster)getClusterBean(pageInfo);
        String target   = s.getTargetName();
        String type     = s.getTargetType();
        if (s.getRepDown()) {
            return null;
        }

        // Integrated links are added for the racCluster_homepage context, with ALERT_DETAILS
        // passed as the one extra name.
        addIntegratedRelatedLinks(pageInfo, "racCluster_homepage", true, 
                                             new String[] {"ALERT_DETAILS"});

        Link    link  = null;
        HashMap props = null;

        //--------------------------------------------------
        // add relative link to view history Alerts
        //--------------------------------------------------
        link = new Link();
        // Alert history link covering the cluster members' alerts, with timePeriod byDay.
        props = new HashMap();
        props.put("target", target);
        props.put("type", type);
        props.put("memberStatus", "true");
        props.put("timePeriod", "byDay");
        link.setText(sdkrb.getString("ALERT_HISTORY"));
        link.setDestination(
            IntegrationManager.getPageURL(context, request, "ALERT_DETAILS", props));
        addRelatedLink(pageInfo, link);

        //---------------------------------
        // Tasks
        //---------------------------------
        link = new Link();
        // A new map is built for the tasks link, and the metric errors link below reuses this same
        // map.
        props = new HashMap();
        props.put("target", target);
        props.put("type", type);
        link.setText(sdkrb.getString("TASKS"));
        link.setDestination(
            IntegrationManager.getPageURL(context, request, "DEPLOYMENTS", props));
        addRelatedLink(pageInfo, link);

        //---------------------------------
        // Metric Collection Errors
        //---------------------------------
        link = new Link();
        // This map never had timePeriod, so the remove leaves target, type and memberStatus=true
        // for the metric collection errors link.
        String pageName =
                      request.getContextPath() + "/console/" + "target/targetMetricErrors";
        props.remove("timePeriod");
        props.put("memberStatus", "true");
        link.setText(sdkrb.getString("METRIC_COLLECTION_ERRORS"));
        link.setDestination(URLUtil.getUixURL(request, response, context, pageName, props, null));
        addRelatedLink(pageInfo, link);
        
        // Related link for Execute Command Across Hosts for the cluster
        if (EMServletUtil.isEnterpriseMode(context))
        {
          // Only enterprise mode gets the link for running a command across all hosts of the
          // cluster.
          ResourceBundle mtrb = NLSUtil.getBundle(MultiTargetMsg.class.getName(), request);
          Link linkExecuteCMD =  new Link();
          linkExecuteCMD.setText(mtrb.getString("EXECUTE_CMD_CRUMB"));
          linkExecuteCMD.setDestination(MultiTargetUtil.getExecuteHostCommandURL(pageInfo, s.getTargetName(), s.getTargetType(), "Hosts"));
          addRelatedLink(pageInfo, linkExecuteCMD);
        }

        return null;
    }
    
    /**
     * The page header text comes from the cached bean.
     */
    public String getPageHeader(PageInfo pageInfo)
    {
        RacCluster rc = (RacCluster)getClusterBean(pageInfo);
        return rc.getHeader();
    }

    /**
     * Forces a full reload: clearing the bean and loaded-pages keys makes getBean create and
     * initialise a new bean; the hierarchy-grid proxies are dropped too.
     */
    protected void resetBean(PageInfo pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      request.getSession(true);
      // Both cache keys are derived from the same target and type, so they are cleared together.
      setCachedObject(pageInfo, getCacheName(pageInfo),null);
      setCachedObject(pageInfo, getSecondCacheName(pageInfo),null);

      // flushing the cached hgrid
      setCachedObject(pageInfo, CLUSTER_DB_INTR_HGRID_ID, null);
      setCachedObject(pageInfo, CLUSTER_INTR_HGRID_ID, null);

      // if the refresh button clicked from topo page, force to
      // redraw the graph
      String pagenum = request.getParameter("pageNum");
      // On the topology page the cached graph is also redrawn.
      if (pagenum != null && pagenum.equals("5")) {
          refreshGraph(pageInfo);
      }
    }

    /**
     * Key for the loaded-pages string. Example: "cluster:c1:racClusterBean_pageNum".
     */
    protected String getSecondCacheName(PageInfo pageInfo)
    {
        return getCacheName(pageInfo) + "_pageNum";
    }

    //Create a proxy object used by HGrid
    private void setHGridProxy(PageInfo pageInfo)
    {
        // Builds a proxy from the grid event and its state, root and node parameters: expand opens
        // one node, focus moves the root, expandAll and collapseAll pass true or false, and any
        // other event gives an empty proxy.
        HttpServletRequest request = pageInfo.getServletRequest();
        String event    = request.getParameter("event");
        String state    = request.getParameter("state");

        String root     = request.getParameter("root");
        String node     = request.getParameter("node");
        String source   = request.getParameter("source");

        // The root is read from "_root" when "root" is absent.
        if(root == null)
        {
            root = request.getParameter("_root");
        }

        ClientStateHGridDataProxy proxy;

        if("expand".equals(event))
        {
            proxy = new ClientStateHGridDataProxy(state, root, node);
        }
        else if("focus".equals(event))
        {
            proxy = new ClientStateHGridDataProxy(state, root);
        }
        else if("expandAll".equals(event))
        {
            proxy = new ClientStateHGridDataProxy(state, root, true);
        }
        else if("collapseAll".equals(event))
        {
            proxy = new ClientStateHGridDataProxy(state, root, false);
        }
        else
        {
            proxy = new ClientStateHGridDataProxy();
        }

        // Breadcrumbs are turned off on every proxy this method creates.
        proxy.setBreadCrumbsEnabled(false);

        // Both cached proxies are created on first use so the request attributes below are never
        // null.
        ClientStateHGridDataProxy proxy1 = (ClientStateHGridDataProxy)getCachedObject(pageInfo,CLUSTER_INTR_HGRID_ID);

        if(proxy1 == null)
        {
            proxy1 =  new ClientStateHGridDataProxy();
            proxy1.setBreadCrumbsEnabled(false);
            setCachedObject(pageInfo, CLUSTER_INTR_HGRID_ID, proxy1);
        }

        ClientStateHGridDataProxy proxy2 = (ClientStateHGridDataProxy)getCachedObject(pageInfo,CLUSTER_DB_INTR_HGRID_ID);

        if(proxy2 == null)
        {
            proxy2 =  new ClientStateHGridDataProxy();
            proxy2.setBreadCrumbsEnabled(false);
            setCachedObject(pageInfo, CLUSTER_DB_INTR_HGRID_ID, proxy2);
        }

        // The source parameter names the grid the event came from, and only that grid's proxy is
        // replaced: the interconnects grid is cached under its key, clusterDatabases goes onto the
        // bean, and anything else, including no source, replaces the second cached proxy.
        if(CLUSTER_INTR_HGRID_ID.equals(source))
        {
            proxy1 = proxy;
            setCachedObject(pageInfo, CLUSTER_INTR_HGRID_ID, proxy1);
        }
        else if("clusterDatabases".equals(source))
        {
            // The cluster databases proxy is stored on the bean rather than in the cache and is
            // not published as a request attribute here.
            RacCluster s = (RacCluster)getBean(pageInfo);
            s.setProxy(proxy);
        }
        else
        {
            // This branch also runs on plain page loads without a source, so the second proxy is
            // reset to an empty one then.
            proxy2 = proxy;
            setCachedObject(pageInfo, CLUSTER_DB_INTR_HGRID_ID, proxy2);
        }

        // Templates read the interconnects proxy as "proxy" and the second one as "proxy2".
        request.setAttribute("proxy", proxy1);

        request.setAttribute("proxy2", proxy2);
    }

    //**************************************************************
    // this method is used to refresh (draw again) the graph
    // when the refresh button on the topo page is clicked.
    // otherwise, we will draw the graph from cache.
    //**************************************************************
    public void refreshGraph(PageInfo pageInfo) {

        // Redraws the cached topology graph for the current view.
        HttpServletRequest request     = pageInfo.getServletRequest();
        RacCluster s = (RacCluster)getClusterBean(pageInfo);

        // The controller name depends on the view: "0" uses the cluster controller, any other
        // value the hosts controller.
        String topoPageType   = "clusterTopoPageType";

        // if you change the content choice for topo, then must also refresh proper controller
        String viewChoice = request.getParameter("viewChoice");
        // Same precedence as the topology block: request, then bean, then "0", written back to the
        // bean.
        if (viewChoice == null) {
            viewChoice = s.getViewChoice();
        }
        if (viewChoice == null) {
            viewChoice = "0";
        }
        s.setViewChoice(viewChoice);
        request.setAttribute ("viewChoice", viewChoice);
        request.setAttribute ("showHostsView", viewChoice.equals("0") ? new Boolean(false) : new Boolean(true));
        if (viewChoice != null && !viewChoice.equals("0")) {
            topoPageType   = "clusterHostsTopoPageType";
        }

        // "on" means true; any other value goes through new Boolean(String), which is true only
        // for "true" in any letter case. Example: "false" or "1" give false. A missing parameter
        // leaves the bean's choice unchanged.
        String contentChoice = request.getParameter("contentChoice");
        if (contentChoice != null) {
            if (contentChoice.equals("on"))
                s.setContentChoice(Boolean.TRUE);
            else
                s.setContentChoice(new Boolean(contentChoice));
        }

        // The graph id is derived from target, type and controller name, so each view of each
        // cluster has its own graph.
        TopoManager topoManager = TopoManager.getInstance(pageInfo.getServletContext());
        TopoController tc = topoManager.getTopoController(topoPageType);

        Map keyParams           = new HashMap();
        keyParams.put("target",s.getTargetName());
        keyParams.put("type",s.getTargetType());
        keyParams.put("topoPageType", topoPageType);
        String graphID          = topoManager.getGraphIDFromKeyParam(request, keyParams);
        // With no controller registered, or no existing graph, nothing is redrawn.
        if (tc != null) {
            Graph currentGraph      = tc.getGraph(request, graphID, false);
            try {
                // delete and re-initialize the graph to redraw it.
                if (currentGraph != null) {
                    // destroy followed by init rebuilds the graph in place; failures are printed
                    // and otherwise ignored.
                    currentGraph.destroy(request);
                    currentGraph.init(request);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paging for tables backed by a UIXDataSource: "all" shows every row from index 1, and a
     * number sets the start index with show-all off.
     */
    @Override
    protected void onGoto(PageInfo pageInfo) throws ServletException, IOException
    {
        super.onGoto(pageInfo);
        
        HttpServletRequest request = pageInfo.getServletRequest();
        
        try {
           // Extract source value
           String source = request.getParameter("source");

           // Missing source, unknown source object or missing value all return quietly after the
           // base class has run.
           if (source == null || source.equals("")) {
              return;
           }

           // Source value specifies the table (in case there are more than one) and also the data source
           // itself.
           Object sourceObject = getSourceObject(pageInfo, source);

           if (sourceObject == null) {
              return;
           }

           // Currently, we are using applications on top of UIXDataSource
           if (sourceObject instanceof UIXDataSource) {
              // Only UIXDataSource objects are paged here; other source types are left to the base
              // class.
              UIXDataSource uixDataSource = (UIXDataSource) sourceObject;

              // Get value of the source
              String value = request.getParameter("value");

              if (value == null || value.equals("")) {
                 return;
              }

              // Manipulate the source value accordingly
              if (value.equals("all")) {
                 uixDataSource.setShowAll(true);
                 uixDataSource.setStartIndex(1);
              } else {
                 // A non-numeric value throws NumberFormatException, which is logged and rethrown
                 // as ServletException.
                 int rowIndex = Integer.parseInt(value);
                 uixDataSource.setStartIndex(rowIndex);
                 uixDataSource.setShowAll(false);
              }
           }
        } catch(Exception e) {
           // Any failure in this handler ends the request with a ServletException.
           logException(e);
           throw new ServletException(e.toString());
        }       
    }
    

    /**
     * Sorting for tables backed by a UIXDataSource: the value is a column index, the sort flag is
     * false only when that column is currently "ascending" and true otherwise, and paging restarts
     * at index 1.
     */
    @Override
    protected void onSort(PageInfo pageInfo) throws ServletException, IOException
    {
        super.onSort(pageInfo);
        
        HttpServletRequest request = pageInfo.getServletRequest();
        
        try {
           // Extract source value
           String source = request.getParameter("source");

           if (source == null || source.equals("")) {
              return;
           }

           // Source value specifies the table (in case there are more than one) and also the data source
           // itself.
           Object sourceObject = getSourceObject(pageInfo, source);

           if (sourceObject == null) {
              return;
           }

           // Currently, we are using applications on top of UIXDataSource
           if (sourceObject instanceof UIXDataSource) {
              UIXDataSource uixDataSource = (UIXDataSource) sourceObject;

              // Extract the column according to which we have to sort
              String value = request.getParameter("value");

              if (value == null || value.equals("")) {
                 return;
              }

              // Read the sorting status
              int columnIndex = Integer.parseInt(value);
              // Example: first click on column 2 has no status, so sort(2, true); the next click
              // sees "ascending" and calls sort(2, false).
              String state = uixDataSource.getColumnSortingStatusString(columnIndex);

              // sort it
              uixDataSource.sort(columnIndex, state == null || !state.equals("ascending"));
              uixDataSource.setStartIndex(1);
           }
        } catch(Exception e) {
           logException(e);
           throw new ServletException(e.toString());
        }
    }

    /**
     * Builds the topology page summary as label and value pairs in a LabeledFieldLayoutBean;
     * children are added in label-then-value order, so each pair of calls forms one row.
     */
    protected UINode getSummaryUINode(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        pageInfo.getServletContext();
        RacCluster s = (RacCluster)getClusterBean(pageInfo);
        String targetName = s.getTargetName();
        String targetType = s.getTargetType();

        Hashtable params = new Hashtable();
        params.put("target", targetName);
        params.put("type", targetType);
        params.put("event", "doLoad");
        params.put("pageNum", "1");
        // Status and member links point back to the overview page (pageNum 1) with event doLoad.
        String refreshDest = URLUtil.getURL(request.getContextPath()
                                    + "/console/rac/cluster/racClusterSitemap",params);

        ResourceBundle rb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        LabeledFieldLayoutBean lfLayout = new LabeledFieldLayoutBean();
        StyledTextBean statusText = new StyledTextBean(rb.getString("CURRENT_STATUS"), "OraInstructionText");
        RowLayoutBean statusRow = RacTargetUtil.getOneRow(request, targetName, targetType,
                s.getTrafficStatusStr(), refreshDest);
        lfLayout.addIndexedChild(statusText);
        lfLayout.addIndexedChild(statusRow);

        StyledTextBean instancesText = new StyledTextBean(rb.getString("HOST_COMPONENTS"), "OraInstructionText");
        RowLayoutBean instancesRow = RacTargetUtil.getMembersRow(
                                pageInfo, targetName, targetType,
                                refreshDest,
                                s.getTotalInstanceCount(),
                                s.getUpInstCount(), s.getDownInstCount(),
                                s.getErrorInstCount(), s.getUnreachableInstCount(),
                                s.getBlackoutInstCount(), s.getAgentDownInstCount(),
                                s.getUnknownInstCount());
        lfLayout.addIndexedChild(instancesText);
        lfLayout.addIndexedChild(instancesRow);

        // The clusterware row is added only when the bean says it is showing, and the label column
        // is then widened to 70%.
        if (s.isCrsStatusShowing())
        {
            lfLayout.setLabelWidth("70%");
            StyledTextBean crsText = new StyledTextBean(rb.getString("CLUSTERWARE_STATUS"), "OraInstructionText");
            int crsStatus = s.getComputedCRSStatus();
            FlowLayoutBean crsRow = RacTargetUtil.getCRSMembersRow(
                                            pageInfo, s.getTargetName(), s.getTargetType(),
                                            crsStatus, s.getUpCrsCount(),
                                            s.getDownCrsCount(),
                                            s.getErrorCrsCount(),
                                            s.getUnreachableCrsCount(),
                                            s.getBlackoutCrsCount(),
                                            s.getAgentDownCrsCount(),
                                            s.getUnknownCrsCount());
            lfLayout.addIndexedChild(crsText);
            lfLayout.addIndexedChild(crsRow);
        }

        // The alert counts are read again from the alerts data source rather than reused from the
        // overview attributes.
        int critAlerts = s.getRacAlertsDataSource().getSeverityCount(DBInstance.SEVERITY_CRITICAL);
        int warnAlerts = s.getRacAlertsDataSource().getSeverityCount(DBInstance.SEVERITY_WARNING);
        StyledTextBean alertsText = new StyledTextBean(rb.getString("NUM_OF_ALERTS"), "OraInstructionText");
        RowLayoutBean alertsRow = RacTargetUtil.getAlertsRow(request, targetName, targetType,
                warnAlerts, critAlerts);
        lfLayout.addIndexedChild(alertsText);
        lfLayout.addIndexedChild(alertsRow);
        return lfLayout;
    }
    
    /**
     * Logger shared by the error paths of this class.
     */
    private static Category s_log = Category.getInstance("db.rac");
        
    
    /**
     * Shows a stop-blackout link when the status is "5" and a create link otherwise. A null or
     * non-numeric status gets the create link.
     */
    protected static void setupBlackoutButton(PageInfo pageInfo, RacCluster instance)
    {
        // Sets isStopBlackout and isCreateBlackout as opposite flags and stores one link as
        // blackoutsLinkDest.
        String targetName = instance.getTargetName();
        String targetType = instance.getTargetType();
    
        ServletContext servletContext = pageInfo.getServletContext();
        HttpServletRequest request = pageInfo.getServletRequest();
        HashMap propertiesHashMap = new HashMap();
        String strDestination = null;
        IntegrationManager im = IntegrationManager.getInstance(servletContext);
        URLGenerator ug = null;
        
        // status 5: target is under blackout
        if ("5".equals(instance.getCurrentStatus()))
        {
          request.setAttribute("isStopBlackout", Boolean.TRUE);
          request.setAttribute("isCreateBlackout", Boolean.FALSE);
          // Looks up the active blackout for this target to decide between stopping one blackout
          // and opening a search of blackouts.
          HashMap blackoutDetailsMap =
                        BlackoutUtil.getBlackoutForTarget(targetName,
                                                          targetType,
                                                          request,
                                                          servletContext);
          
          // Without blackout details the link opens the stop-blackout search, filtered to active
          // blackouts whose criteria match this target name and type and including included
          // targets.
          if (blackoutDetailsMap == null)
          {
            propertiesHashMap.put("selTargetType", targetType);
            propertiesHashMap.put("searchCriteria", targetName);
            propertiesHashMap.put("selView", "active");
            propertiesHashMap.put("showIncludedTargets", "true");
            ug = im.getPageURLGenerator(servletContext, request,
                                         "STOP_BLACKOUT",
                                         propertiesHashMap);
            strDestination = ug.getURL(servletContext, request, propertiesHashMap);
            request.setAttribute("blackoutsLinkDest", strDestination);
          }
          else
          {
            // With details, the map is extended with action=stop and from=homePage and used as the
            // parameter set for the single-blackout stop page.
            blackoutDetailsMap.put("action", "stop");
            blackoutDetailsMap.put("from", "homePage");
            ug = im.getPageURLGenerator(servletContext, request,
                                   "STOP_SINGLE_BLACKOUT",
                                       blackoutDetailsMap);
            strDestination = ug.getURL(servletContext, request, blackoutDetailsMap);
            
            request.setAttribute("blackoutsLinkDest", strDestination);
            
            // Blackout session properties are cleared with getSession(false), so no session is
            // created just for this.
            BlackoutUtil.clearSessionProperties(request.getSession(false));
          }
        }
        else
        {
          // Any status other than "5" gets the create link, carrying target, type and
          // from=homePage.
          request.setAttribute("isCreateBlackout", Boolean.TRUE);
          request.setAttribute("isStopBlackout", Boolean.FALSE);
          propertiesHashMap.put("target", targetName);
          propertiesHashMap.put("type", targetType);
          propertiesHashMap.put("from", "homePage");
          ug = im.getPageURLGenerator(servletContext, request,
                                    "CREATE_BLACKOUT",
                                        propertiesHashMap);
          strDestination = ug.getURL(servletContext, request, propertiesHashMap);
          request.setAttribute("blackoutsLinkDest", strDestination);
        }
    }
    
    
    /**
     * Prepares the customize page for the top chart: labels and tips, the current item count and
     * selection option, and a table with one row per host. The table is built in the orig data
     * source and copied to the work one, which the page edits.
     */
    private void setRequestAttrCustomizeTopChart(PageInfo pageInfo)
    {
        Vector hosts = new Vector();
        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
        
        if (racCluster == null)
        {
            return;
        }

        HttpServletRequest request = pageInfo.getServletRequest();
        request.setAttribute("customizeDetailsController", getControllerPath(pageInfo));
        request.setAttribute("customizeDetailsBean", getClusterBean(pageInfo));
        ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
        // Tips explain the number-of-hosts field; the numeric tip is hidden and the selection tip
        // shown with the CPU utilization metric name.
        request.setAttribute("topChartNumItemsMsg", racrb.getString("SUMMARY_CHART_NUM_HOSTS"));
        request.setAttribute("topChartNumItemsTip", racrb.getString("SUMMARY_CHART_NUM_HOSTS_TIP2"));
        request.setAttribute("topChartSelItemsMsg", racrb.getString("SUMMARY_CHART_SEL_HOSTS"));
        request.setAttribute("topChartNumItemsTipRender", Boolean.FALSE);
        request.setAttribute("topChartSelectTipRender", Boolean.TRUE);
        String tip = sdkrb.getString("METRIC") + ": " + sdkrb.getString("CPU_UTILIZATION");
        request.setAttribute("topChartSelectTip", tip);

        RacCustomization customizationObj = RacCustomization.getObject(pageInfo);
        // A blank or missing topChartNumItemsInChart falls back to the saved count, so a
        // re-rendered form shows either the user's last input or the saved value.
        String strNumItemsInChart = request.getParameter("topChartNumItemsInChart");
        if (strNumItemsInChart == null || strNumItemsInChart.trim().equals(""))
        {
            int intNumItemsInChart = customizationObj.getNumItemsInChart();
            strNumItemsInChart = Integer.toString(intNumItemsInChart);
        }
        request.setAttribute("topChartNumItemsInChart", strNumItemsInChart);

        // The selection option falls back to the saved one only when missing; an empty string is
        // kept as is.
        String selectionOption = request.getParameter("topChartSelectionOption");
        if (selectionOption == null)
        {
            selectionOption = customizationObj.getSelectionOption();
        }
        request.setAttribute("topChartSelectionOption", selectionOption);

        // A sort event returns here, before the host table is rebuilt, so the work data source
        // keeps its sorted rows.
        String event = request.getParameter("event");
        if (event != null && event.equals("sort"))
        {
            return;
        }

        // With the repository up the host list comes from the repository; otherwise getHostNames
        // fills it, which gives hosts only in embedded console mode.
        boolean repDown = racCluster.getRepDown();
        if (!repDown)
        {
            hosts = RacTargetUtil.getComps(this.getRepConnection(pageInfo),
                                       racCluster.getTargetName(),
                                       racCluster.getTargetType());
        }
        else
        {
            getHostNames(pageInfo, new TreeMap(), hosts);
        }

        // The customize table is always based on CPU utilization, whatever metric the tile charts
        // use.
        String metricKey = "cpuUtil";
        String metricColumn[] = { metricKey };
        // Reuses the chart data source stored by the performance page, building a minimal one only
        // when none exists.
        RacChartDataSource racChartDS = racCluster.getRacChartDataSource();
        if (racChartDS == null)
        {
            String metricName = getClusterPerfMetric(racCluster, pageInfo);
            racChartDS = new RacChartDataSource(hosts, metricName, metricColumn, pageInfo);
            racChartDS.setLocale(NLSUtil.getClientLocale(request));
        }
        // Each data row holds the host in element 0 and three values in elements 1 to 3.
        ArrayList dataArray = racChartDS.getHostsDataByMetric(pageInfo, metricKey);

        // Rows have five columns: host, three metric values and, when the repository is up, the
        // host page URL in column 4.
        ArrayList dsArray = new ArrayList(dataArray.size());
        Vector addSelectedTargets = new Vector(dataArray.size());
        for (int i=0; i<dataArray.size(); i++)
        {
            Object[] hostRow = ((Object[])dataArray.get(i));
            Object[] dsRow = new Object[5];
            
            dsRow[0] = hostRow[0];
            dsRow[1] = hostRow[1];
            dsRow[2] = hostRow[2];
            dsRow[3] = hostRow[3];
            if (!racCluster.getRepDown())
            {
                dsRow[4] = getHostDestinationURL(pageInfo, (String)dsRow[0]);
            }

            dsArray.add(dsRow);
            // Removing each host that has data leaves only hosts without data for the next loop.
            // Example: hosts [a, b, c] with data for a and b give rows a and b with values, then c
            // with zeros.
            hosts.remove((String)dsRow[0]);
            addSelectedTargets.add(dsRow[0]);
        }
        // Hosts without data get 0.0 values so every cluster host still appears in the table.
        for (int i=0; i<hosts.size(); i++)
        {
            Object[] dsRow = new Object[5];
            dsRow[0] = hosts.elementAt(i);
            dsRow[1] = new Float(0.0f);
            dsRow[2] = new Float(0.0f);
            dsRow[3] = new Float(0.0f);
            if (!racCluster.getRepDown())
            {
                dsRow[4] = getHostDestinationURL(pageInfo, (String)dsRow[0]);
            }
            dsArray.add(dsRow);
        }
        // The rows replace the orig data source, then the selection is set and everything is
        // copied to the work copy the page edits.
        racCluster.initRacTopChartInstsDSOrig(dsArray);

        // Without a saved selection, every host that returned data starts selected; hosts filled
        // with zeros start unselected.
        Vector selectedTargets = customizationObj.getSelectedItems();
        if (selectedTargets == null)
            selectedTargets = addSelectedTargets;
        racCluster.setTopChartSelInstsOrig(selectedTargets);
        // From here the customize page reads and edits the work copy; the orig copy is left as
        // built.
        racCluster.copyRacTopChartInstsDSOrigToWork();
    }

    /**
     * Prepares the customize page for tile charts. Two table variants exist on the bean: one with
     * move columns used for the ORDER_USING_TABLE option, and a WoMove one for the other orders.
     * The matching variant is built on first use; later renders only refresh the selection and
     * order unless a move or sort event is being shown.
     */
    private void setRequestAttrCustomizeTileChart(PageInfo pageInfo)
    {
        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
        if (racCluster == null)
        {
            return;
        }

        HttpServletRequest request = pageInfo.getServletRequest();
        HttpSession session = request.getSession();
        ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        // Page text names hosts for the customize tip and for the order-by-name choice.
        request.setAttribute("customizeDetailsController", getControllerPath(pageInfo));
        request.setAttribute("customizeDetailsBean", racCluster);
        request.setAttribute("tileChartCustomizeTip",
                                       racrb.getString("TILE_CHART_CSTMZ_TIP_HOSTS"));
        request.setAttribute("tileChartOrderByNameText",
                                       racrb.getString("TILE_CHART_ORDER_BY_HOST_NAME"));

        RacCustomization customizationObj = RacCustomization.getObject(pageInfo);

        // Charts per row come from the form, or, after a move click which posts no form, from the
        // session value saved below; otherwise from the saved customization.
        String strNumOfCharts = request.getParameter("tileChartNumChartsPerRow");
        if (strNumOfCharts == null || strNumOfCharts.trim().equals(""))
        {
            // if move up/down icon clicked, then strNumOfCharts = null
            String event = request.getParameter("event");
            if (event != null && (event.equals("customizeTileChartMoveUp") ||
                event.equals("customizeTileChartMoveDown")))
            {
                strNumOfCharts = (String)session.getAttribute("sesssionClustileChartNumChartsPerRow");
            }
            else
            {
                int intNumChartsPerRow = customizationObj.getNumChartsPerRow();
                strNumOfCharts = Integer.toString(intNumChartsPerRow);
            }
        }
        request.setAttribute("tileChartNumChartsPerRow", strNumOfCharts);
        // The value is kept in the session so the next move click can restore it.
        session.setAttribute("sesssionClustileChartNumChartsPerRow", strNumOfCharts);

        // The order option falls back from the form to the session to the saved customization and
        // finally to ordering by average value, and is stored back in the session for move clicks.
        String orderOption = request.getParameter("custChartOrder");

        // for the moveup/down icon
        if (orderOption == null)
        {
            orderOption = (String)session.getAttribute("sessionClustercustChartOrder");
            if (orderOption == null)
            {
                orderOption = customizationObj.getOrderOption();
                if (orderOption == null)
                {
                    orderOption = RacCustomization.ORDER_BY_AVG_VALUE;
                }
            }
        }

        request.setAttribute("tileChartOrderOption", orderOption);
        session.setAttribute("sessionClustercustChartOrder", orderOption);

        // The tile metric is cached per target under the ":detailsMetric" suffix by
        // onSwitchDetailsMetric; CPU is used when nothing is cached.
        String metric = (String)getCachedObject(pageInfo, getCacheName(pageInfo) + ":detailsMetric");
        if (metric == null)
        {
            metric = "CPU_UTIL_HEADER";
        }
        
        // Builds the table only when the variant needed by the order option does not exist yet:
        // the move variant for ORDER_USING_TABLE, the WoMove variant for every other option.
        if ((racCluster.getRacTileChartInstsDSOrig() == null &&
            orderOption.equals(RacCustomization.ORDER_USING_TABLE))   ||
            (racCluster.getRacTileChartInstsDSOrigWoMove() == null &&
            !orderOption.equals(RacCustomization.ORDER_USING_TABLE)))
        {
            // Passing an order option builds the sorted WoMove variant, while null builds the move
            // variant.
            if (!orderOption.equals(RacCustomization.ORDER_USING_TABLE))
            {
                initTileChartDS(pageInfo, metric, orderOption);
                racCluster.copyRacTileChartInstsDSOrigToWorkWoMove();
            }
            else
            {
                initTileChartDS(pageInfo, metric, null);
                racCluster.copyRacTileChartInstsDSOrigToWork();
            }
        }
        else
        {
            // Move and sort events return without touching the table, so the reorder or sort just
            // applied to the work copy is what the page shows.
            String event = request.getParameter("event");
            if (event != null && (event.equals("customizeTileChartMoveUp") ||
                event.equals("customizeTileChartMoveDown") || event.equals("sort")))
            {
                return;
            }

            // The selection posted in the form wins; without one the saved selection is used.
            Vector selectedTargets = getSelectedTileChartTargets(pageInfo);
            if (selectedTargets == null)
                selectedTargets = customizationObj.getSelectedItems();
            // Non-table orders re-sort the WoMove orig data and copy it to work; table order
            // copies the move variant unchanged.
            if (!orderOption.equals(RacCustomization.ORDER_USING_TABLE))
            {
                racCluster.setTileChartSelInstsOrigWoMove(selectedTargets);
                sortBasedonOption(racCluster, orderOption);
                racCluster.copyRacTileChartInstsDSOrigToWorkWoMove();
            }
            else
            {
                racCluster.setTileChartSelInstsOrig(selectedTargets);
                racCluster.copyRacTileChartInstsDSOrigToWork();
            }
        }
    }

    /**
     * Sorts the WoMove orig data source in place. Its rows hold the host in column 0 and the three
     * values of each data row in columns 1 to 3, so average uses column 2 and maximum column 3,
     * both descending, and name uses column 0 ascending; any other option leaves the order as is.
     */
    private void sortBasedonOption (RacCluster racCluster, String orderOption)
    {
        if (orderOption.equals(RacCustomization.ORDER_BY_AVG_VALUE))
        {
            // sort by avg value
            RacBaseDataSource ds = racCluster.getRacTileChartInstsDSOrigWoMove();
            // Column 2 holds the same value that initTileChartDS stores in column 4 of the move
            // variant.
            ds.sort(2, false);
        }
        else if (orderOption.equals(RacCustomization.ORDER_BY_MAX_VALUE))
        {
            // sort by max value
            RacBaseDataSource ds = racCluster.getRacTileChartInstsDSOrigWoMove();
            ds.sort(3, false);
        }
        else if (orderOption.equals(RacCustomization.ORDER_BY_NAME))
        {
            // sort by name
            RacBaseDataSource ds = racCluster.getRacTileChartInstsDSOrigWoMove();
            ds.sort(0, true);
        }
    }

    /**
     * Top charts hide the metric dropdown; tile charts show it with three choices and the metric
     * cached for this target preselected.
     */
    private void setRequestAttrForChartType(PageInfo pageInfo, String chartType)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        if (chartType.equals(RacCustomization.TOP_CHART))
        {
            request.setAttribute("renderDetailsMetricsDropdown", Boolean.FALSE);
        }
        else // tile chart
        {
            // A missing or blank cached metric preselects CPU utilization.
            String metric = (String)getCachedObject(pageInfo, getCacheName(pageInfo) + ":detailsMetric");
            if (metric == null || metric.trim().equals(""))
                metric = "CPU_UTIL_HEADER";

            // Each option is a map with display text from the bundle and the value
            // onSwitchDetailsMetric caches.
            ArrayList metrics = new ArrayList();
            HashMap item = new HashMap(2);
            item.put("text", racrb.getString("CPU_UTIL_HEADER"));
            item.put("value", "CPU_UTIL_HEADER");
            metrics.add(item);
            item = new HashMap(2);
            item.put("text", racrb.getString("MEM_UTIL_HEADER"));
            item.put("value", "MEM_UTIL_HEADER");
            metrics.add(item);
            item = new HashMap(2);
            item.put("text", racrb.getString("IO_UTIL_HEADER"));
            item.put("value", "IO_UTIL_HEADER");
            metrics.add(item);

            request.setAttribute("detailsMetric", metric);
            request.setAttribute("detailsMetrics", metrics);
            request.setAttribute("detailsMetricsLabel", racrb.getString("METRIC"));
            request.setAttribute("renderDetailsMetricsDropdown", Boolean.TRUE);
        }
    }

    /**
     * Stores the chosen tile metric in the cache and redirects back to page 2. A missing parameter
     * stores CPU.
     */
    private String onSwitchDetailsMetric(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);

        String metric = request.getParameter("detailsMetric");
        if (metric == null)
            metric = "CPU_UTIL_HEADER";
        // The key is per target and type, so each cluster keeps its own metric choice.
        setCachedObject(pageInfo, getCacheName(pageInfo) + ":detailsMetric", metric);

        Hashtable params = new Hashtable();
        params.put("target", racCluster.getTargetName());
        params.put("type", racCluster.getTargetType());
        params.put("pageNum", "2");

        //reset this value based on rep in case things changed.
        if (racCluster.getRepDown())
        {
          params.put("isRepDown", "true");
        }

        // remove cached top chart
        removeCachedObject(pageInfo, getCacheName(pageInfo) + ":topChartRacChartDS");
        removeCachedObject(pageInfo, getCacheName(pageInfo) + ":topChartSelectedTargets");
        removeCachedObject(pageInfo, getCacheName(pageInfo) + ":topChartNumTargetsInChart");
        
        // refreshChoice is carried over so the redirect keeps the refresh setting; isRepDown is
        // added only when the repository is down.
        String choice = request.getParameter("refreshChoice");
        if (choice != null)
            params.put("refreshChoice", choice);

        // A redirect rather than a direct render means reloading the page repeats a plain load,
        // not the event.
        setPageForward(pageInfo,
                new PageForward(URLUtil.getURL(getControllerPath(pageInfo), params), true));
        return null;
    }

    private String onSwitchChartType(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
        RacCustomization customizationObj = RacCustomization.getObject(pageInfo);
        // The new chart type is written to the customization and saved before the redirect, so
        // setRequestAttributes reads it on the next request.
        customizationObj.setChartType(request.getParameter("chartType"));
        RacCustomization.saveObject(pageInfo, customizationObj);
        
        Hashtable params = new Hashtable();
        params.put("target", racCluster.getTargetName());
        params.put("type", racCluster.getTargetType());
        params.put("pageNum", "2");

        //reset this value based on rep in case things changed.
        if (racCluster.getRepDown())
        {
          params.put("isRepDown", "true");
        }

        String choice = request.getParameter("refreshChoice");
        if (choice != null)
            params.put("refreshChoice", choice);

        setPageForward(pageInfo,
                new PageForward(URLUtil.getURL(getControllerPath(pageInfo), params), true));
        return null;
    }

    /**
     * Redirects to the customize page; the URL has drillDown=customizeDetails and no pageNum, so
     * getDefaultPage reaches its drill-down check.
     */
    private String onCustomizeCharts(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);

        HashMap params = new HashMap();
        params.put("target", racCluster.getTargetName());
        params.put("type", racCluster.getTargetType());
        // isRepDown is always passed, as "true" or "false" from the bean.
        params.put("drillDown", "customizeDetails");
        params.put("isRepDown", String.valueOf(racCluster.getRepDown()));
        String choice = request.getParameter("refreshChoice");
        if (choice != null)
            params.put("refreshChoice", choice);

        setPageForward(pageInfo,
                new PageForward(URLUtil.getURL(getControllerPath(pageInfo), params), true));
        return null;
    }

    /**
     * Full path of this controller's page; customize redirects and move links are built from it.
     */
    protected String getControllerPath(PageInfo pageInfo)
    {
        return EMServletUtil.getConsoleServletPath(pageInfo.getServletContext()) + "/rac/cluster/racClusterSitemap";
    }
    
    public static void updateTileChart(ServletContext context, RacCluster bean)
    {

    }

    /**
     * Public entry used by the flexUpdateTileChartEvent event: it gathers the host binding and
     * names the same way the performance block does, then delegates.
     */
    public UINode getTileChartUINode(PageInfo pageInfo)
    {
        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
        Connection conn = null;
        conn = this.getRepConnection(pageInfo);
        TreeMap tgtToHostNameBinding =  new TreeMap();

        Vector hosts = new Vector();
        
        // The host binding is read from the repository only when it is up; otherwise getHostNames
        // uses its repository-down path.
        if (!racCluster.getRepDown())
        {
            tgtToHostNameBinding =
                RacTargetUtil.getTgtToHostnameBinding(conn, racCluster.getTargetName(),
                                                             racCluster.getTargetType());
        }

        // hosts and hostNameBuf are filled by getHostNames before the charts are built from them.
        StringBuffer hostNameBuf = getHostNames(pageInfo, tgtToHostNameBinding, hosts);
        return getTileChartUINode(pageInfo, tgtToHostNameBinding, hosts, hostNameBuf);
    }

    /**
     * Builds the tile charts. It picks the metric, orders the hosts, then creates one chart per
     * host, capped at 16 with SVG and 8 with images. It saves the ordered hosts as the selection
     * and returns either an empty layout (SVG, charts kept on the bean) or the image tile layout.
     */
    private UINode getTileChartUINode(PageInfo pageInfo,
                                             TreeMap tgtToHostNameBinding, Vector hosts,
                                             StringBuffer hostNameBuf)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
        ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);

        // SVG output is marked not to be cached by the browser.
        if (usingSVG(pageInfo)) {
            setNoCachingOnResponse(pageInfo);
        }

        RacCustomization customizationObj = RacCustomization.getObject(pageInfo);
        // The charts-per-row setting is also copied to the bean for the client-side layout.
        int intNumChartsPerRow = customizationObj.getNumChartsPerRow();

        racCluster.setTileNoOfChartsPerRow(intNumChartsPerRow);
        
        String orderOption = customizationObj.getOrderOption();
        String fillOption = null;

        // The fill option passed to the tile layout is "false" for SVG and "none" otherwise.
        if (usingSVG(pageInfo))
        {
            fillOption = "false";
        }
        else {
            fillOption = "none";
        }
        
        // The cached metric name maps to a y-axis unit, a data column key and a chart name prefix;
        // an unknown or missing name uses CPU.
        String metric = (String)getCachedObject(pageInfo, getCacheName(pageInfo) + ":detailsMetric");
        if (metric == null)
        {
            metric = "CPU_UTIL_HEADER";
        }
        String yAxisLabel = null;
        String metricKey = null;
        String chartName = null;
        if (metric.equals("CPU_UTIL_HEADER"))
        {
            yAxisLabel = racrb.getString("CPU_UTIL_UNIT");
            metricKey = "cpuUtil";
            chartName = "cpuChart";
        }
        else if (metric.equals("MEM_UTIL_HEADER"))
        {
            yAxisLabel = racrb.getString("MEM_UTIL_UNIT");
            metricKey = "memUsedPct";
            chartName = "memoryChart";
        }
        else if (metric.equals("IO_UTIL_HEADER"))
        {
            yAxisLabel = racrb.getString("IO_UTIL_UNIT");
            metricKey = "totIO";
            chartName = "ioChart";
        }
        else {
            yAxisLabel = racrb.getString("CPU_UTIL_UNIT");
            metricKey = "cpuUtil";
            chartName = "cpuChart";
        }
        String metricColumn[] = { metricKey };
        
        // An empty saved selection is treated like none, which later selects every host.
        Vector selectedTargets = customizationObj.getSelectedItems();
        if (selectedTargets != null && selectedTargets.size() == 0)
            selectedTargets = null;

        Vector orderedHosts = null;
        // Table order with a saved selection uses the selection's own order; the data source is
        // still built with move columns and sorted by name.
        if (orderOption.equals(RacCustomization.ORDER_USING_TABLE) && selectedTargets != null)
        {
            orderedHosts = selectedTargets;

            RacBaseDataSource ds = initTileChartDS(pageInfo, metric, null);
            ds.sort(0, true);
        }
        else
        {
            // Other orders sort the move-column data source, where values sit in columns 3 to 5,
            // so average is column 4 and maximum column 5, both descending; name and unknown
            // options sort column 0 ascending.
            RacBaseDataSource ds = initTileChartDS(pageInfo, metric, null);
            if (orderOption.equals(RacCustomization.ORDER_BY_NAME))
            {
                // sort by name
                ds.sort(0, true);
            }
            else if (orderOption.equals(RacCustomization.ORDER_BY_AVG_VALUE))
            {
                // sort by avg value
                ds.sort(4, false);
            }
            else if (orderOption.equals(RacCustomization.ORDER_BY_MAX_VALUE))
            {
                // sort by max value
                ds.sort(5, false);
            }
            else {
                // default order by name
                ds.sort(0, true);
            }

            // With no selection every row is taken in sorted order; with one, only selected hosts
            // are kept, still in sorted order. Example: rows sorted [b, a, c] with selection {a,
            // c} give [a, c].
            if (selectedTargets == null)
            {
                // default. select all
                orderedHosts = new Vector();
                for (int i=0; i<ds.getRowCount(); i++)
                {
                    orderedHosts.add(ds.getDataAt(i,0));
                }
            }
            else
            {
                orderedHosts = new Vector();
                for (int i=0; i<ds.getRowCount(); i++)
                {
                    String name = (String)ds.getDataAt(i,0);
                    if (selectedTargets.contains(name))
                        orderedHosts.add(name);
                }
            }
        }
        

        // vecTileChart collects layout items; listTileChart collects the same chart objects for
        // the SVG case.
        Vector vecTileChart = new Vector();
        ArrayList listTileChart = new ArrayList();
        
        
        // The ClusterGeneric metric with SVG fetches all hosts in one call; every other
        // combination builds one data source per host.
        String metricId = getClusterPerfMetric(racCluster, pageInfo);
        if ("ClusterGeneric".equals(metricId) && usingSVG(pageInfo)) {
            try {
                // One data source covers every host in hosts, so a single fetch returns a table of
                // charts per metric key, each keyed by host.
                RacChartDataSource racChartDS =
                        new RacChartDataSource(racCluster.getTargetName(),
                                               racCluster.getTargetType(),
                                               hosts, metricId, metricColumn, hostNameBuf.toString(),
                                               tgtToHostNameBinding, pageInfo, racCluster.getRepDown());
                racChartDS.setLocale(NLSUtil.getClientLocale(request));
                Hashtable charts = null;
                // retry when the metric collection times out
                int x=0;
                // The fetch is tried up to five times, retrying only when it throws
                // MetricCollectorTimeoutException; any other exception ends the loop through the
                // outer catch.
                while(x<5) {
                    try {
                        charts = racChartDS.getHostsSVGChart(pageInfo.getServletContext(), request);
                    }
                    catch (MetricCollectorTimeoutException e) {
                        x++;
                        continue;
                    }
                    break;
                }
                for (int i=0; i<orderedHosts.size(); i++)
                {
                    String host = (String)orderedHosts.elementAt(i);
                    // At most the first 16 hosts in order get a chart; the chart name joins
                    // prefix, host and metric with "@".
                    if (i < 16)
                    {    
                            // Looks up the metric's table and then the host's chart in it; any
                            // failure here stops the loop and is logged by the outer catch.
                            Hashtable hostsChartTable =  (Hashtable)charts.get(metricKey);
                            RacGenericChart chartDS = (RacHostsSVGChart)hostsChartTable.get(host);
                            
                            chartDS.setChartName(chartName + "@" + host + "@" + metric);
                            chartDS.setYAxisTitle(yAxisLabel);
                           
                            // we can not use direct destination since we have javascript code
                            // to generate the final url.

                            TileChartLayoutItem item = new TileChartLayoutItem(host, null, chartDS);
                            vecTileChart.add(item);
                            listTileChart.add(chartDS);
                    }
                }
            } catch (Exception e) {
                
                e.printStackTrace();
                
                RacTargetUtil.logStackTrace(s_log, "RacClusterSitemapController.getTileChartUINode() exception " +
                                e.toString(), e);
            }
    
        }  else { // one chart per host
            // Each host is handled in its own try, so a failing host is logged and skipped while
            // the others still get charts.
            for (int i=0; i<orderedHosts.size(); i++)
            {
                try {
                    String host = (String)orderedHosts.elementAt(i);
                    Vector hostVec = new Vector();
                    hostVec.add(host);

                    RacChartDataSource racChartDS =
                        new RacChartDataSource(racCluster.getTargetName(),
                                           racCluster.getTargetType(),
                                           hostVec, metricId, metricColumn, hostNameBuf.toString(),
                                           tgtToHostNameBinding, pageInfo, racCluster.getRepDown());
                    racChartDS.setLocale(NLSUtil.getClientLocale(request));
                    // With SVG the first 16 hosts get charts, fetched with the same five-attempt
                    // retry on timeouts.
                    if (usingSVG(pageInfo)) {
                        if (i < 16)
                        {    
                                Hashtable charts = null;
                                // retry when the metric collection times out
                                int x=0;
                                while(x<5) {
                                    try {
                                        charts = racChartDS.getHostsSVGChart(pageInfo.getServletContext(), request);
                                    }
                                    catch (MetricCollectorTimeoutException e) {
                                        x++;
                                        continue;
                                    }
                                    break;
                                }
                                // The per-host data source returns a table keyed by metric key, so
                                // the chart is read directly from it.
                                RacGenericChart chartDS = (RacHostsSVGChart)charts.get(metricKey);
                                
                                chartDS.setChartName(chartName + "@" + host + "@" + metric);
                                chartDS.setYAxisTitle(yAxisLabel);
                               
                                // we can not use direct destination since we have javascript code
                                // to generate the final url.
    
                                TileChartLayoutItem item = new TileChartLayoutItem(host, null, chartDS);
                                vecTileChart.add(item);
                                listTileChart.add(chartDS);
                        }
                    } else {
    
                        // Without SVG only the first 8 hosts get image charts, each linked to its
                        // host page when the repository is up.
                        if (i < 8)
                        {    
                            Hashtable charts = racChartDS.getHostsDataSource();
                            SimpleChartDataSource chartDS = (SimpleChartDataSource)charts.get(metricKey);
    
                            String dest = null;
                            if (!racCluster.getRepDown())
                            {
                                dest = getHostDestinationURL(pageInfo, host);
                            }
                            TileChartLayoutItem item = new TileChartLayoutItem(host, dest, chartDS);
                            vecTileChart.add(item);
                        }
                    }
                } catch (Exception e) {
                    RacTargetUtil.logStackTrace(s_log, "RacClusterSitemapController.getTileChartUINode() exception " +
                                    e.toString(), e);
                }
            }
        }

        // The ordered host list, including hosts beyond the chart caps, is saved as the selection
        // on the bean and in the customization.
        racCluster.setTileChartSelInstsOrig(orderedHosts);
        customizationObj.setSelectedItems(orderedHosts);
        RacCustomization.saveObject(pageInfo, customizationObj);

        // get maximum value 
        double yAxisMaxValue = getYAxisMaxValue(pageInfo, metric);
        
        // With SVG the charts and y-axis maximum go on the bean for the client, and an empty stack
        // keeps the page layout valid.
        if (usingSVG(pageInfo))
            {   
                // set chart list
            racCluster.setTileChartList(listTileChart);
            racCluster.setFlexTileChartYAxisMaxValue(yAxisMaxValue);
            // return empty stack, will be used to prevent error on the page layout
            return (new StackLayoutBean ());
            }
        // Without SVG the image charts are laid out in rows of the configured width with a shared
        // y-axis maximum.
        return TileChartLayout.getTileChart(pageInfo, vecTileChart,
                                            intNumChartsPerRow, yAxisLabel,
                                            yAxisMaxValue, usingSVG(pageInfo), fillOption);
    }

    private void onSwitchChartOrderMechanism(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();
        RacCustomization customizationObj = RacCustomization.getObject(pageInfo);
        RacCustomization.saveObject(pageInfo, customizationObj);
    }

    /**
     * Validates and saves the customize form. Any invalid entry sets an error msgBox with
     * showWarning and re-renders through getDefaultPage without saving; success saves the
     * customization and redirects to the bean's cancel URL.
     */
    private String onUpdateCustomizeDetails(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        HttpSession session = request.getSession();

        RacCustomization customizationObj = RacCustomization.getObject(pageInfo);
        String chartType = customizationObj.getChartType();
        // The chart type comes from the saved customization, not the form, so the form applies to
        // whichever chart type is current.
        if (chartType.equals(RacCustomization.TOP_CHART))
        {
            // A missing or blank selection option defaults to automatic.
            String selectionOption = request.getParameter("topChartSelectionOption");
            if (selectionOption == null || selectionOption.trim().equals(""))
            {
                selectionOption = RacCustomization.SELECTION_AUTOMATIC;
            }

            if (selectionOption.equals(RacCustomization.SELECTION_AUTOMATIC))
            {
                // A missing count defaults to "4"; a non-numeric value parses as 0. Example: "abc"
                // and "0" both fail the check below, while " 5 " is trimmed and accepted as 5.
                String strNumItemsInChart = request.getParameter("topChartNumItemsInChart");
                if (strNumItemsInChart == null)
                {
                    strNumItemsInChart = String.valueOf(4);
                }

                int intNumItemsInChart;
                try
                {
                    intNumItemsInChart = Integer.parseInt(strNumItemsInChart.trim());
                }
                catch (Exception e)
                {
                    intNumItemsInChart = 0;
                }

                // Counts below 1 raise the integer-greater-than-zero error.
                if (intNumItemsInChart < 1)
                {
                    ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
                    NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
                    ResourceBundle loadrb = NLSUtil.getBundle(LoadMsg.class.getName(), request);

                    String msgType = "error";
                    String msgTitle = sdkrb.getString("ERROR");
                    String msgText = loadrb.getString("SPECIFY_INTEGER_GREATER_THAN_ZERO");

                    Hashtable errors = setMessage(request, msgType, msgTitle, msgText);
                    request.setAttribute("showWarning", "true");
                    request.setAttribute("msgBox", errors);

                    return getDefaultPage(pageInfo);
                }

                // Only the count is saved for automatic selection; the saved host selection is
                // left as it was.
                customizationObj.setNumItemsInChart(intNumItemsInChart);
            }
            else
            {
                Vector selectedTargets = getSelectedTopChartTargets(pageInfo);
                // Manual selection needs 1 to 8 checked hosts, read from the work table of the top
                // chart.
                if (selectedTargets == null || selectedTargets.size() == 0)
                {
                    ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
                    NLSUtil.getBundle(RacCommonMsg.class.getName(), request);

                    String msgType = "error";
                    String msgTitle = sdkrb.getString("ERROR");
                    String msgText = "No hosts have been selected. Select at least one host for the summary chart.";

                    Hashtable errors = setMessage(request, msgType, msgTitle, msgText);
                    request.setAttribute("showWarning", "true");
                    request.setAttribute("msgBox", errors);

                    return getDefaultPage(pageInfo);
                }

                // chart only can handle up to 8 items
                if (selectedTargets.size() > 8)
                {
                    ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
                    NLSUtil.getBundle(RacCommonMsg.class.getName(), request);

                    String msgType = "error";
                    String msgTitle = sdkrb.getString("ERROR");
                    String msgText = "More than 8 hosts have been selected. The summary chart can include up to 8 hosts only.";

                    Hashtable errors = setMessage(request, msgType, msgTitle, msgText);
                    request.setAttribute("showWarning", "true");
                    request.setAttribute("msgBox", errors);

                    return getDefaultPage(pageInfo);
                }

                // Valid manual selections replace the saved host list.
                customizationObj.setSelectedItems(selectedTargets);
            }
            // The selection option is saved after either branch passes validation.
            customizationObj.setSelectionOption(selectionOption);
        }
        else // tile chart
        {
            // A missing value defaults to "4"; this value is not trimmed before parsing, and a
            // failed parse becomes 0.
            String strNumChartsPerRow = request.getParameter("tileChartNumChartsPerRow");
            if (strNumChartsPerRow == null)
            {
                strNumChartsPerRow = String.valueOf(4);
            }
            int intNumChartsPerRow;
            try
            {
                intNumChartsPerRow = Integer.parseInt(strNumChartsPerRow);
            }
            catch (Exception e)
            {
                intNumChartsPerRow = 0;
            }

            // Fewer than 1 chart per row is rejected, with the message text chosen by whether SVG
            // charts are in use.
            if (intNumChartsPerRow < 1)
            {
                ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
                ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);

                String msgType = "error";
                String msgTitle = sdkrb.getString("ERROR");
                String msgText;
                // For now, we limit 4 tile charts per row when using SVG charts
                if (usingSVG(pageInfo)) {
                    msgText = racrb.getString("TILE_CHART_INV_PER_ROW_WITH_SVG");
                }
                else {
                    msgText = racrb.getString("TILE_CHART_INV_PER_ROW_WITHOUT_SVG");
                }
                Hashtable errors = setMessage(request, msgType, msgTitle, msgText);
                request.setAttribute("showWarning", "true");
                request.setAttribute("msgBox", errors);

                return getDefaultPage(pageInfo);
            }
            // at most 4 SVG tile charts per row
            if (usingSVG(pageInfo) && intNumChartsPerRow > 4) {
                ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
                ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);

                String msgType = "error";
                String msgTitle = sdkrb.getString("ERROR");
                String msgText = racrb.getString("TILE_CHART_INV_PER_ROW_WITH_SVG");
                Hashtable errors = setMessage(request, msgType, msgTitle, msgText);
                request.setAttribute("showWarning", "true");
                request.setAttribute("msgBox", errors);

                return getDefaultPage(pageInfo);
            }

            // A missing or blank order defaults to ordering by average value.
            String orderOption = request.getParameter("tileChartOrderOption");
            if (orderOption == null || orderOption.trim().equals(""))
            {
                orderOption = RacCustomization.ORDER_BY_AVG_VALUE;
            }

            // Reads the checked hosts from whichever table variant matches the order option.
            Vector selectedTargets = getSelectedTileChartTargets(pageInfo);

            if (selectedTargets == null || selectedTargets.size() == 0)
            {
                ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
                ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);

                String msgType = "error";
                String msgTitle = sdkrb.getString("ERROR");
                String msgText = racrb.getString("TILE_CHART_NO_HOSTS");

                Hashtable errors = setMessage(request, msgType, msgTitle, msgText);
                request.setAttribute("showWarning", "true");
                request.setAttribute("msgBox", errors);

                return getDefaultPage(pageInfo);
            }
            // at most 16 hosts for SVG tile charts
            if (usingSVG(pageInfo) && selectedTargets.size() > 16) {
                ResourceBundle sdkrb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
                ResourceBundle racrb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
                String msgType = "error";
                String msgTitle = sdkrb.getString("ERROR");
                String msgText = MessageFormat.format(racrb.getString("TILE_CHART_MAX_HOSTS"), new Integer(16));
                Hashtable errors = setMessage(request, msgType, msgTitle, msgText);
                request.setAttribute("showWarning", "true");
                request.setAttribute("msgBox", errors);
    
                return getDefaultPage(pageInfo);
            }

            // set customization params
            customizationObj.setNumChartsPerRow(intNumChartsPerRow);
            // Charts per row, order and selection are saved together after all checks pass.
            customizationObj.setOrderOption(orderOption);
            customizationObj.setSelectedItems(selectedTargets);
            // Dropping the session order makes the next customize render read the saved order
            // instead.
            session.removeAttribute("sessionClustercustChartOrder");

            // The selection is applied to the work table and copied to the orig table.
            RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
            racCluster.setTileChartSelInstsWork(selectedTargets);
            racCluster.copyRacTileChartInstsDSWorkToOrig();
        }

        // Saving happens once for both chart types, followed by the redirect to the cancel URL
        // stored on the bean.
        RacCustomization.saveObject(pageInfo, customizationObj);
        setPageForward(pageInfo,
                    new PageForward(((RacCluster)getClusterBean(pageInfo)).getCustomizeCancelURL(), true));
        return null;
    }

    /**
     * Collects the hosts checked in the top chart table. Expects racTopChartInstsDSWork:length to
     * be present; Integer.parseInt throws NumberFormatException when it is missing.
     */
    private Vector getSelectedTopChartTargets(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
        RacTopChartInstsDS racTopChartInstsDS = racCluster.getRacTopChartInstsDSWork();

        Vector selectedTargets = new Vector();
        int length = Integer.parseInt(request.getParameter("racTopChartInstsDSWork:length"));
        for (int i=0; i<length; i++)
        {
            // Row i counts as selected when the parameter "racTopChartInstsDSWork:selected:" plus
            // i exists. Example: length 3 with selected:0 and selected:2 gives the hosts in rows 0
            // and 2 of the work table.
            String strRowNum = request.getParameter("racTopChartInstsDSWork:selected:" + i);
            if (strRowNum != null)
            {
                selectedTargets.add((String)racTopChartInstsDS.getDataAt(i, 0));
            }
        }
        
        return selectedTargets;
    }

    /**
     * Collects the hosts checked in the tile chart table. Returns null when the form sent no order
     * option, or when no usable table length was posted.
     */
    private Vector getSelectedTileChartTargets(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        // get the ordering mechanism
        String orderOption = request.getParameter("tileChartOrderOption");
        // Without an order option there is no posted table to read, so null tells callers to fall
        // back to the saved selection.
        if (orderOption == null)
            return null;

        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
        String reqValue = null;
        String lengthStr = null;

        RacBaseDataSource racTileChartInstsDS;
        // The table variant matching the order option is tried first; if its length parameter is
        // missing or blank, the other variant's prefix and data source are used.
        if (orderOption.equals(RacCustomization.ORDER_USING_TABLE))
        {
            racTileChartInstsDS = racCluster.getRacTileChartInstsDSWork();
            reqValue = "racTileChartInstsDSWork";
            lengthStr = request.getParameter(reqValue + ":length");
            // The move variant posts under "racTileChartInstsDSWork" and the other under
            // "racTileChartInstsDSWorkWoMove".
            if (lengthStr == null || lengthStr.trim().equals(""))
            {
                reqValue = "racTileChartInstsDSWorkWoMove";
                racTileChartInstsDS = racCluster.getRacTileChartInstsDSWorkWoMove();
                lengthStr = request.getParameter(reqValue + ":length");
            }
        }
        else
        {
            racTileChartInstsDS = racCluster.getRacTileChartInstsDSWorkWoMove();
            reqValue = "racTileChartInstsDSWorkWoMove";
            lengthStr = request.getParameter(reqValue + ":length");
            if (lengthStr == null || lengthStr.trim().equals(""))
            {
                reqValue = "racTileChartInstsDSWork";
                racTileChartInstsDS = racCluster.getRacTileChartInstsDSWork();
                lengthStr = request.getParameter(reqValue + ":length");
            }
        }

        Vector selectedTargets = null;
        // A data source that does not exist, or a length that is missing or the text "null",
        // yields null; otherwise rows are read like the top chart's, by the presence of each
        // "selected" parameter.
        if (racTileChartInstsDS != null && lengthStr != null &&
             !lengthStr.equals("null"))
        {
            int length = Integer.parseInt(lengthStr);
            selectedTargets = new Vector();

            for (int i=0; i<length; i++)
            {
                String strRowNum = request.getParameter(reqValue + ":selected:" + i);
                if (strRowNum != null)
                {
                    selectedTargets.add((String)racTileChartInstsDS.getDataAt(i, 0));
                }
            }
        }
        
        return selectedTargets;
    }

    /**
     * Builds the tile chart host table from the repository host list and the chart data. A null
     * order option builds the move variant in the orig slot; any other value builds the WoMove
     * variant, sorts it and sets its selection.
     */
    private RacBaseDataSource initTileChartDS(PageInfo pageInfo, String metric, String orderOption)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);

        // This call reads the host list from the repository connection.
        Vector hosts = RacTargetUtil.getComps(this.getRepConnection(pageInfo),
                                               racCluster.getTargetName(),
                                               racCluster.getTargetType());

        // Unknown metric names keep the cpuUtil default.
        String metricKey = "cpuUtil";
        if (metric.equals("CPU_UTIL_HEADER"))
            metricKey = "cpuUtil";
        else if (metric.equals("MEM_UTIL_HEADER"))
            metricKey = "memUsedPct";
        else if (metric.equals("IO_UTIL_HEADER"))
            metricKey = "totIO";

        String metricColumn[] = { metricKey };
        // Reuses the chart data source stored on the bean and builds a minimal one only when none
        // is stored.
        RacChartDataSource racChartDS = racCluster.getRacChartDataSource();
        if (racChartDS == null)
        {
            String metricName = getClusterPerfMetric(racCluster, pageInfo);
            racChartDS = new RacChartDataSource(hosts, metricName, metricColumn, pageInfo);
            racChartDS.setLocale(NLSUtil.getClientLocale(request));
        }
        // Each data row holds the host in element 0 and three values in elements 1 to 3.
        ArrayList dataArray = racChartDS.getHostsDataByMetric(pageInfo, metricKey);

        // Move variant with ten columns: host; move-up and move-down icons; three values; host URL
        // when the repository is up; move-up and move-down event URLs; and Integer 0.
        if (orderOption == null)
        {
            // get icons
            String moveUpIcon = request.getContextPath() + "/" +
                "sdk/images/moveup_enabled.gif";
            String moveDownIcon = request.getContextPath() + "/" +
                "sdk/images/movedown_enabled.gif";

            ArrayList dsArray = new ArrayList(dataArray.size());
            for (int i=0; i<dataArray.size(); i++)
            {
                Object[] hostRow = ((Object[])dataArray.get(i));
                // The three values land in columns 3 to 5, after the two icon columns.
                Object[] dsRow = new Object[10];
                
                dsRow[0] = hostRow[0];
                dsRow[3] = hostRow[1];
                dsRow[4] = hostRow[2];
                dsRow[5] = hostRow[3];
                dsRow[1] = moveUpIcon;
                dsRow[2] = moveDownIcon;
                if (!racCluster.getRepDown())
                {
                    dsRow[6] = getHostDestinationURL(pageInfo, (String)dsRow[0]);
                }
                dsRow[7] = getCustomizeChartsDestinationURL(pageInfo, racCluster, "customizeTileChartMoveUp", (String)dsRow[0]);
                dsRow[8] = getCustomizeChartsDestinationURL(pageInfo, racCluster, "customizeTileChartMoveDown", (String)dsRow[0]);
                dsRow[9] = new Integer(0);
                dsArray.add(dsRow);
                // Removing hosts that have data leaves only hosts without data for the zero-filled
                // rows.
                hosts.remove((String)dsRow[0]);
            }
            // Hosts without data get 0.0 values and the same icons and links, so every host can
            // still be moved.
            for (int i=0; i<hosts.size(); i++)
            {
                Object[] dsRow = new Object[10];
                dsRow[0] = hosts.elementAt(i);

                dsRow[3] = new Float(0.0f);
                dsRow[4] = new Float(0.0f);
                dsRow[5] = new Float(0.0f);
                dsRow[1] = moveUpIcon;
                dsRow[2] = moveDownIcon;

                if (!racCluster.getRepDown())
                {
                    dsRow[6] = getHostDestinationURL(pageInfo, (String)dsRow[0]);
                }
                dsRow[7] = getCustomizeChartsDestinationURL(pageInfo, racCluster, "customizeTileChartMoveUp", (String)dsRow[0]);
                dsRow[8] = getCustomizeChartsDestinationURL(pageInfo, racCluster, "customizeTileChartMoveDown", (String)dsRow[0]);
                dsRow[9] = new Integer(0);
                dsArray.add(dsRow);
            }
            // The rows replace the orig move table, which is returned for the caller to sort.
            racCluster.initRacTileChartInstsDSOrig(dsArray);
            return racCluster.getRacTileChartInstsDSOrig();
        }
        else
        {
            // WoMove variant with six columns: host, three values, host URL when the repository is
            // up, and Integer 0.
            ArrayList dsArray = new ArrayList(dataArray.size());
            Vector addSelectedTargets = new Vector(dataArray.size());
            for (int i=0; i<dataArray.size(); i++)
            {
                Object[] hostRow = ((Object[])dataArray.get(i));
                // The values keep their data-row positions 1 to 3, which is what sortBasedonOption
                // relies on.
                Object[] dsRow = new Object[6];
                
                dsRow[0] = hostRow[0];
                dsRow[1] = hostRow[1];
                dsRow[2] = hostRow[2];
                dsRow[3] = hostRow[3];
                if (!racCluster.getRepDown())
                {
                    dsRow[4] = getHostDestinationURL(pageInfo, (String)hostRow[0]);
                }
                dsRow[5] = new Integer(0);
                dsArray.add(dsRow);

                hosts.remove((String)dsRow[0]);
                addSelectedTargets.add(dsRow[0]);
            }

            for (int i=0; i<hosts.size(); i++)
            {
                Object[] dsRow = new Object[6];
                dsRow[0] = hosts.elementAt(i);

                dsRow[1] = new Float(0.0f);
                dsRow[2] = new Float(0.0f);
                dsRow[3] = new Float(0.0f);

                if (!racCluster.getRepDown())
                {
                    dsRow[4] = getHostDestinationURL(pageInfo, (String)dsRow[0]);
                }
                dsRow[5] = new Integer(0);
                dsArray.add(dsRow);
            }

            // After storing, the rows are sorted in place by the requested order.
            racCluster.initRacTileChartInstsDSOrigWoMove(dsArray);
            sortBasedonOption(racCluster, orderOption);

            // Selection order of preference: the posted form, then the saved customization, then
            // every host that returned data.
            Vector selectedTargets = getSelectedTileChartTargets(pageInfo);
            if (selectedTargets == null)
            {
                RacCustomization customizationObj = RacCustomization.getObject(pageInfo);
                selectedTargets = customizationObj.getSelectedItems();
                if (selectedTargets == null)
                    selectedTargets = addSelectedTargets;
            }
            // The chosen selection is stored on the bean before the sorted table is returned.
            racCluster.setTileChartSelInstsOrigWoMove(selectedTargets);

            return racCluster.getRacTileChartInstsDSOrigWoMove();
        }
    }

    /**
     * Returns the largest value seen for the metric: getHostsDataByMetric is called first for its
     * effect on the data source, then getMaxValue is read.
     */
    private double getYAxisMaxValue(PageInfo pageInfo, String metric)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);

        Vector hosts = RacTargetUtil.getComps(this.getRepConnection(pageInfo),
                                               racCluster.getTargetName(),
                                               racCluster.getTargetType());

        String metricKey = "cpuUtil";
        if (metric.equals("CPU_UTIL_HEADER"))
            metricKey = "cpuUtil";
        else if (metric.equals("MEM_UTIL_HEADER"))
            metricKey = "memUsedPct";
        else if (metric.equals("IO_UTIL_HEADER"))
            metricKey = "totIO";

        String metricColumn[] = { metricKey };
        RacChartDataSource racChartDS = racCluster.getRacChartDataSource();
        if (racChartDS == null)
        {
            String metricName = getClusterPerfMetric(racCluster, pageInfo);
            racChartDS = new RacChartDataSource(hosts, metricName, metricColumn, pageInfo);
            racChartDS.setLocale(NLSUtil.getClientLocale(request));
        }
        // The data array returned here is discarded.
        racChartDS.getHostsDataByMetric(pageInfo, metricKey);
        return racChartDS.getMaxValue();
    }

    /**
     * Builds a move-up or move-down link for one host of the customize table. custChartOrder is
     * set to the table order so the move request keeps table ordering, and value carries the host
     * name that onEvent reorders.
     */
    protected String getCustomizeChartsDestinationURL(PageInfo pageInfo, 
                                                DBMonitoringObject monitoringObj, 
                                                String event,
                                                String target)
    {
        pageInfo.getServletRequest();
        Hashtable params = new Hashtable();
        params.put("target", monitoringObj.getTargetName());
        params.put("type", monitoringObj.getTargetType());
        params.put("drillDown", "customizeDetails");
        params.put("event", event);
        params.put("value", target);
        // The target and type in the link are the monitored object's, while value is the host
        // being moved.
        params.put("custChartOrder", RacCustomization.ORDER_USING_TABLE);

        return URLUtil.getURL(getControllerPath(pageInfo), params);
    }

    //**************************************************************
    //                  WLM LINKS
    //**************************************************************

    private String getWLMLink(PageInfo pageInfo, String type, HashMap extraParams)
    {
        // Builds a workload management page URL from the console path and the page name. Example:
        // "wlmpolicy" with create=true gives the wlmpolicy page with target, type, event=doLoad
        // and create=true.
        String wlmURL = EMServletUtil.getConsoleServletPath(pageInfo.getServletContext()) + "/wlm/" + type;

        HttpServletRequest request = pageInfo.getServletRequest();
        Hashtable params =  new Hashtable();
        params.put("target", request.getParameter("target"));
        params.put("type", request.getParameter("type"));
        params.put("event", "doLoad");

        // Extra entries are copied after the base ones, so an extra key with the same name
        // replaces the base value; keys and values must be Strings for these casts.
        if (extraParams != null) {
          Iterator paramIter = extraParams.entrySet().iterator();
          while (paramIter.hasNext()) {
            Map.Entry param = (Map.Entry)paramIter.next();
            params.put((String)param.getKey(), (String)param.getValue());
          }
        }
        
        return URLUtil.getURL(wlmURL, params);
    }

    private String getWLMPolicyLink(PageInfo pageInfo)
    {
        return getWLMLink(pageInfo, "wlmpolicy", null);
    }

    /**
     * Same page as the policy link, with create=true added.
     */
    private String getWLMCreatePolicyLink(PageInfo pageInfo)
    {
      HashMap params = new HashMap();
      params.put("create", "true");
      return getWLMLink(pageInfo, "wlmpolicy", params);
    }

    private String getWLMConfigLink(PageInfo pageInfo)
    {
        return getWLMLink(pageInfo, "wlmConfigure", null);
    }

    private String getWLMBottleNeckLink(PageInfo pageInfo)
    {
        return getWLMLink(pageInfo, "wlmRecommendation", null);
    }

    private String getWLMMetricLink(PageInfo pageInfo)
    {
        return getWLMLink(pageInfo, "wlmMetrics", null);
    }

    private String getWLMManageUsersLink(PageInfo pageInfo)
    {
        return getWLMLink(pageInfo, "wlmManageUsers", null);
    }

    /**
     * Admin page URL (pageNum 6, event doLoad) used as the WLM cancel link.
     */
    private String getClusterAdminPage(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Hashtable params =  new Hashtable();
        params.put("target", request.getParameter("target"));
        params.put("type", request.getParameter("type"));
        params.put("pageNum", "6");
        params.put("event", "doLoad");

        return URLUtil.getURL(EMServletUtil.getConsoleServletPath(pageInfo.getServletContext()) + "/rac/cluster/racClusterSitemap", params);
    }

    //**************************************************************
    //               PROPERTIES PAGE METHODS
    //**************************************************************

    private void getMasterAgent(PageInfo pageInfo)
    {
      // Sets the master agent attributes for the properties page with up to three queries on one
      // repository connection: agent host, the mediation property, and, when mediated, the start
      // time of the current master agent.
      HttpServletRequest request = pageInfo.getServletRequest();

      PreparedStatement stmt = null;
      ResultSet rs = null;

      String masterAgentHost = null;

      // get agent host
      try
      {
        // Each query binds the target parameter of the request into its single placeholder.
        EMConnection conn = this.getRepConnection(pageInfo);
        stmt = conn.prepareStatement(masterAgentSQL);
        stmt.setString(1, request.getParameter("target"));

        rs = stmt.executeQuery();
        // Each row overwrites both attributes, so with several rows the last host wins; with none
        // the attributes stay unset.
        while (rs.next())
        {
          masterAgentHost = rs.getString(1);
          String masterAgentURL = getDestUrl(masterAgentHost, pageInfo);
          request.setAttribute("masterAgentURL", masterAgentURL);
          request.setAttribute("masterAgentHost", masterAgentHost);
        }
        JDBCUtil.close(stmt, rs);

        // Check for Agent Mediation property
        stmt = conn.prepareStatement(agentMediatedSQL);
        stmt.setString(1, request.getParameter("target"));
        rs = stmt.executeQuery();

        // The mediation value starts empty, so a cluster without the property is treated as not
        // mediated and gets "n/a".
        String agentMediated = "";
        while (rs.next())
        {
          agentMediated = rs.getString(1);
        }
        JDBCUtil.close(stmt, rs);

        // The comparison ignores letter case.
        if (agentMediated.equalsIgnoreCase("AgentMediated"))
        {
          stmt = conn.prepareStatement(masterAgentSinceSQL);
          stmt.setString(1, request.getParameter("target"));

          rs = stmt.executeQuery();
          while (rs.next())
          {
            String masterAgentSince = "";
            // The start time is formatted with medium date and time in the request locale; a null
            // timestamp gives an empty string.
            Timestamp masterAgentSinceTS = rs.getTimestamp(1);
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                    DateFormat.MEDIUM, request.getLocale());
            if (masterAgentSinceTS != null)
              masterAgentSince = formatter.format(masterAgentSinceTS);
            request.setAttribute("masterAgentSince", masterAgentSince);
          }
        }
        else
        {
          request.setAttribute("masterAgentSince", "n/a");
        }
      }
      catch (SQLException e)
      {
        // A database error is printed and the method returns; the finally block still closes the
        // last statement and result set.
        e.printStackTrace();
        return;
      }
      finally
      {
        // Closing here also covers statements left open by a failed query; the earlier closes
        // release each statement before the next is prepared.
        JDBCUtil.close(stmt, rs);
      }
    }

    private void setHomePageURL(PageInfo pageInfo)
    {
      // Home page link built from this controller path, the request's target and type, and the
      // "#instances" anchor.
      HttpServletRequest request = pageInfo.getServletRequest();

      String dbHomePageURL = request.getContextPath() + "/console/rac/cluster/racClusterSitemap";
      dbHomePageURL = ParamUtil.appendParams(dbHomePageURL, "target,type", request);

      dbHomePageURL += "#instances";

      request.setAttribute("homePageURL", dbHomePageURL);
    }

    /**
     * Fills hosts with host display names and returns their node names as a comma-separated list;
     * it also sets the bean's performance metric and may switch it to "Load". With the repository
     * down outside embedded mode, the list stays empty and hosts is untouched.
     */
    public StringBuffer getHostNames(PageInfo pageInfo, TreeMap tgtToHostNameBinding,
                                     Vector hosts)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      ServletContext context = pageInfo.getServletContext();
      RacCluster racCluster = (RacCluster)getClusterBean(pageInfo);
      final String targetName = request.getParameter("target");
      final String targetType = request.getParameter("type");
      String emdUrl = null;
      StringBuffer hostNameBuf = new StringBuffer();
      
      // The metric decided here replaces whatever the bean held, so every call re-evaluates it.
      String metricName = decideClusterPerfMetricToUse(racCluster, pageInfo);
      racCluster.setClusterPerfMetric(metricName);
      // Repository up: names come from the binding map, sorted by display name.
      if ( ! racCluster.getRepDown()) 
        {
          // collect the host display names into hosts and the node names
          // into a comma separated list
          for (Iterator<String> hostsIter = tgtToHostNameBinding.keySet().iterator();
                   hostsIter.hasNext(); ) 
            {
              String displayName = hostsIter.next();
              hosts.add(displayName);
              String nodeName = (String) tgtToHostNameBinding.get(displayName);
              // A host with no node name uses its display name in the list and forces the "Load"
              // metric. Example: {h1 to n1, h2 to ""} gives hosts [h1, h2], the list "n1,h2" and
              // metric "Load".
              if ( (nodeName == null) || (nodeName.length() == 0)) 
                {
                  nodeName = displayName;
                  racCluster.setClusterPerfMetric("Load");
                }
              hostNameBuf.append(nodeName);
              hostNameBuf.append(",");
            }
   
          // With no hosts from the binding, the list falls back to the repository host list and
          // the metric to "Load".
          if((hosts==null) || (hosts.size()==0) ||
              (hostNameBuf==null) || (hostNameBuf.length()==0))
          {
            racCluster.setClusterPerfMetric("Load");
            Vector hostList = RacTargetUtil.getComps(this.getRepConnection(pageInfo),
                                               racCluster.getTargetName(),
                                               racCluster.getTargetType());
            for (int i=0; hostList != null && i < hostList.size(); i++)
            {
              hosts.add((String)hostList.get(i));
              hostNameBuf.append((String)hostList.get(i));
              hostNameBuf.append(",");
            }
          }
          // Every name was followed by a comma, so the last character is dropped. Example:
          // "n1,n2," becomes "n1,n2".
          if (hostNameBuf !=null && hostNameBuf.length() > 0) {
              hostNameBuf.deleteCharAt(hostNameBuf.length() - 1);
          }
        } else if (EMServletUtil.isEmbeddedDBConsoleMode(context)) {
            // Repository down in embedded mode: the agent URL is read from configuration and the
            // node list is queried from the agent directly.
            ConfigManager cfgmgr = ConfigManager.getInstance(context);
            if (cfgmgr != null) {
                emdUrl = cfgmgr.getProperty("EMD_URL");
            }
              // cluster rep down, so query metric directly from emd
              try {
                  EMDClient emdClient = DBVerify.createRemoteEMDClient(null, null, null, emdUrl);
                  // The crs_olsnodes metric is queried for the target and type from the request;
                  // column 0 of each row is taken as the node name.
                  MetricQuery metric = new MetricQuery(targetType, targetName, "crs_olsnodes");
                  MetricResult result = emdClient.getMetric(metric, false);
                  Vector vec = result.getValueRows();
                  // Each node name is used both as display name and node name in the binding map.
                  for (Iterator<ValueRow> iter = vec.iterator(); iter.hasNext();) {
                      ValueRow row = iter.next();
                      String name = row.getValue(0);
                      hosts.add(name);
                      tgtToHostNameBinding.put(name, name);
                      hostNameBuf.append(name);
                      hostNameBuf.append(",");
                  }
                  if (hostNameBuf.length() > 0) {
                      hostNameBuf.deleteCharAt(hostNameBuf.length() - 1);
                  }
              } catch (Exception e) {
                ClusterUtil.logStackTrace(s_log, "RacClusterSitemapController.getHostNames()\n", e);
              }
          }
        return hostNameBuf;
    }

    /**
     * Builds a host overview link with "$" before each parameter instead of "?" and "&". Example:
     * host "h1" gives the context path plus
     * "/console/monitoring/hostOverview$target=h1$type=host"; the host name is not encoded.
     */
    protected String getDestUrl(String target, PageInfo pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();

      String url = request.getContextPath() + "/console/" +
                    "monitoring/hostOverview" +
                 "$target=" + target +
                 "$type=host";

      return url;
    }

    /**
     * Decides the cluster performance metric in this order: the configuration property set to
     * "false" gives "Load"; a down repository gives "ClusterGeneric"; an OS property other than
     * "Linux", or a missing one, gives "Load"; any exception gives "Load"; otherwise
     * "ClusterGeneric".
     */
    public String decideClusterPerfMetricToUse(RacCluster bean, PageInfo pageInfo)
    {
        try {
          final ConfigManager mgr = ConfigManager.getInstance(pageInfo.getServletContext());
          final String useRemoteCollection = 
                      mgr.getProperty("oracle.sysman.db.rac.useRemoteCollection");      
          
          // remote collection can be turned off by configuration
          if (useRemoteCollection != null && useRemoteCollection.equals("false")) 
          {
            return "Load";
          }

          // The repository-down check comes after the configuration check, so configuration can
          // still force "Load".
          if (bean.getRepDown()) {
              return "ClusterGeneric";
          }
          Connection conn = this.getRepConnection(pageInfo);

          // Whitespace around the OS property value is ignored, but the comparison with "Linux" is
          // case-sensitive.
          String os = ClusterUtil.getPropValue(conn,
               bean.getTargetName(), bean.getTargetType(), "OS");

          // ClusterGeneric is only used on Linux
          if (os == null || !os.trim().equals("Linux"))
          {
              return "Load";
          }
        }
        catch (Exception e)
        {
          ClusterUtil.logStackTrace(s_log, "RacClusterSitemapController.getClusterLoadMetric()\n", e);
          return "Load";
        }

     return "ClusterGeneric";
   }

    /**
     * Returns the metric stored on the bean, deciding and storing it only when none is set;
     * getHostNames overwrites the stored value on each call.
     */
    public String getClusterPerfMetric(RacCluster bean, PageInfo pageInfo)
    {
        String metricName = bean.getClusterPerfMetric();
        if (metricName == null)
        {
            metricName = decideClusterPerfMetricToUse(bean, pageInfo);
            bean.setClusterPerfMetric(metricName);
        }
        return  metricName;
    }

    /////////////// SQL QUERIES USED //////////////////////////
    /// MASTERAGENTSQL
    public String masterAgentSQL =
        "select host_name from mgmt_targets where TARGET_TYPE = 'cluster' " +
                                      " and target_name = ? and emd_url IS NOT NULL";
    // Query to get the agent mediated property of the cluster
    public String agentMediatedSQL =
        "select property_value from mgmt$target_properties where " +
        "target_name= ? and target_type='cluster' " +
        " and property_name='medProp'";

    //  MASTERAGENTSINCESQL
    public String masterAgentSinceSQL =
        "select a.start_timestamp from sysman.mgmt_master_agent a,sysman.mgmt_targets t " +
        " where a.target_guid=t.target_guid and a.end_timestamp is NULL and a.instance_target_guid is not NULL" +
        " and t.target_name= ? and t.target_type='cluster'";

    /**
     * Request attribute name under which the topology page receives the legend URL.
     */
    protected static final String LEGEND_KEY = "rac_legend_key";
}
