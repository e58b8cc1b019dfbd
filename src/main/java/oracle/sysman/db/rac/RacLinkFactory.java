/*
 * Builds the breadcrumb links of the cluster pages, appending each to the caller's Vector in call
 * order. Calling addTabsInfo before addRacClusterLinks therefore puts the Targets tab ahead of the
 * cluster link. Both methods read localized text from the RacCommonMsg bundle for the request's
 * locale.
 */
package oracle.sysman.db.rac;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.rac.RacCommonMsg;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * The links of the navigator path (breadcrumbs) of the cluster pages.
 */
public class RacLinkFactory
{
    /** Makes the link the console's Targets tab, and adds it. */
    public static void addTabsInfo(ServletContext context, HttpServletRequest request, Link link, Vector links)
    {
        ResourceBundle rb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        // The name and the text both take the same localized string, and the caller's Link is
        // filled in place before it is added.
        link.setName(rb.getString("TARGETS"));
        link.setText(rb.getString("TARGETS"));
        HashMap params = new HashMap();
        // The request's target and type are passed on as they are, so a missing parameter leaves a
        // null value in the map.
        params.put("target", request.getParameter("target"));
        params.put("type", request.getParameter("type"));
        link.setDestination(URLUtil.getURL(request.getContextPath() + "/console/targets", params));
        links.addElement(link);
    }

    /** Adds the link to the home page of the cluster. */
    public static void addRacClusterLinks(ServletContext context, HttpServletRequest request, String targetName, Vector links)
    {
        ResourceBundle rb = NLSUtil.getBundle(RacCommonMsg.class.getName(), request);
        HashMap params = new HashMap();
        params.put("target", targetName);
        // The type is always cluster, whatever the request's type, and event doLoad has the home
        // page load that cluster.
        params.put("type", "cluster");
        params.put("event", "doLoad");
        Link link = new Link();
        link.setName(targetName);
        // The bundle text is a pattern whose first argument takes the cluster's name.
        link.setText(MessageFormat.format(rb.getString("CLUSTER_LINK"), targetName));
        link.setDestination(URLUtil.getURL(request.getContextPath() + "/console/rac/cluster/racClusterSitemap", params));
        links.addElement(link);
    }
}
