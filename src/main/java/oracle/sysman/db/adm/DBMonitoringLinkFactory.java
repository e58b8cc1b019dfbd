/*
 * Builds the breadcrumb link to a database instance's home, its site map page, for the current
 * target. The target and type come from the request parameters, or from the session when the
 * request has none, and go into both the link's text and its query.
 */
package oracle.sysman.db.adm;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Links of the database monitoring pages' navigator paths.
 */
public class DBMonitoringLinkFactory
{
    /**
     * Adds the link to the target's home page (its page pageNum) for the target of the request,
     * or else of the session.
     */
    public static void addTargetLinks(PageInfo pageInfo, Vector links, int pageNum)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        HttpSession session = request.getSession(true);
        String target = request.getParameter("target");
        String type = request.getParameter("type");
        // Only a missing target parameter switches to the session, and then type is read from the
        // session as well, so a type given in the request is dropped in that case.
        if (target == null)
        {
            target = (String) session.getAttribute("target");
            type = (String) session.getAttribute("type");
        }
        HashMap props = new HashMap();
        props.put("event", "doLoad");
        props.put("target", target);
        props.put("type", type);
        // The page number travels as a string, e.g. pageNum 2 gives pageNum=2 beside event=doLoad.
        props.put("pageNum", String.valueOf(pageNum));
        Link link = new Link();
        link.setName("target");
        link.setText(MessageFormat.format(NLSUtil.getBundle(DBMsg.class.getName(), request).getString("DATABASE_INSTANCE_LINK"),
                                          new Object[] {target}));
        link.setDestination(URLUtil.getURL(request.getContextPath() + "/console/database/instance/sitemap", props));
        links.addElement(link);
    }
}
