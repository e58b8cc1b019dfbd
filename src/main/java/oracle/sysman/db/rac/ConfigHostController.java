package oracle.sysman.db.rac;

import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The add-node pages of a cluster (a part of the larger console); here only the count the
 * cluster home page shows.
 */
public class ConfigHostController
{
    /** The number of nodes waiting to be added to the cluster of the request's target. */
    public static int getPendingNodeForAddCount(PageInfo pageInfo)
    {
        // This gives 0 when the request has no target or the repository cannot be reached, since
        // count returns 0 then.
        return RelocateTargetUtil.count(pageInfo, pageInfo.getServletRequest().getParameter("target"),
                                        Integer.valueOf(RelocateTargetUtil.STATUS_PENDING_ADD_NODE));
    }
}
