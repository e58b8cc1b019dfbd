package oracle.sysman.db.rac.util;

import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Facts about cluster (RAC) databases.
 */
public class RacDatabaseUtil
{
    /**
     * Whether the database target is a cluster database or one of its instances. The answer is
     * read from the repository on each call, whatever useCache says.
     */
    public static boolean isRac(PageInfo pageInfo, String target, String type, boolean useCache)
    {
        // A cluster database is known by its type alone; any other target counts when the
        // repository gives it a parent.
        return "rac_database".equals(type) || ClusterUtil.getParent(pageInfo, target, type) != null;
    }
}
