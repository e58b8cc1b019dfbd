package oracle.sysman.db.adm;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The links of the navigator path (breadcrumbs) of the database object pages.
 */
public class DBObjectLinkFactory
{
    /** Adds the link to the database target's home page, opened at the sub-page pageNum. */
    public static void addTargetLinks(PageInfo pageInfo, Vector links, int pageNum)
    {
        // Uses the monitoring pages' link, so object pages and monitoring pages show the same
        // breadcrumb to the target.
        DBMonitoringLinkFactory.addTargetLinks(pageInfo, links, pageNum);
    }

    /** Adds the link back to the object search results, with the plural object type name as text. */
    public static void addSearchResultLink(PageInfo pageInfo, Vector links, String pluralName)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Link link = new Link();
        link.setName("searchResult");
        link.setText(pluralName);
        // The search page is redisplayed with the search parameters taken from this request, so
        // the user goes back to the same results.
        link.setDestination(ParamUtil.appendParams(request.getContextPath()
            + DatabaseObjectsSearchController.SEARCH_PG_REDISPLAY,
            DatabaseObjectsSearchController.SEARCH_PG_PARAMS, request));
        links.addElement(link);
    }
}
