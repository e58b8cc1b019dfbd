// Stand-in for the object pages of the larger console (the table page, the scheduler's schedule,
// chain, job class and window group pages and the baseline page here; those pages are not in this
// project): it runs the generic flows that DBController gives them (create, edit, view, show SQL,
// apply, revert, the delete confirmation) and nothing of its own. Its page is the one the request
// names (pageName), else the page at its path (e.g. /database/instance/schr/schedule).
package consolehost;

import oracle.sysman.db.adm.DBController;
import oracle.sysman.emSDK.svlt.PageInfo;

public class ObjectPageController extends DBController
{
    protected String getNewPage(PageInfo pageInfo)
    {
        String page = pageInfo.getServletRequest().getParameter("pageName");
        return page != null ? page : "/" + pageInfo.getPath();
    }
}
