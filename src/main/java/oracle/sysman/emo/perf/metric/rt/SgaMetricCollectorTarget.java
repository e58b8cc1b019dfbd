package oracle.sysman.emo.perf.metric.rt;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.BaseController;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Reading a target's performance data straight from its instance's memory (the SGA) rather
 * than by SQL: the memory access mode, for a database that can't be queried.
 */
public class SgaMetricCollectorTarget
{
    /**
     * SgaStatus has no fields, so one shared instance serves every request.
     */
    private static final SgaStatus s_status = new SgaStatus();

    private final String m_targetName;
    private final String m_targetType;

    public SgaMetricCollectorTarget(String targetName, String targetType)
    {
        m_targetName = targetName;
        m_targetType = targetType;
    }

    /** Whether the request is served in memory access mode. */
    public static boolean isSGAMode(HttpServletRequest request)
    {
        return BaseController.isSGAMode(request);
    }

    /** The collector of the target; null without a target. */
    public static SgaMetricCollectorTarget getSgaCollector(HttpServletRequest request, String targetName,
                                                           String targetType)
    {
        // The request is not used; a new collector is made per call.
        return targetName == null ? null : new SgaMetricCollectorTarget(targetName, targetType);
    }

    /**
     * Memory access needs a database of release 10 or later: the target's Version property in
     * the repository tells. False when the repository does not know.
     */
    public boolean supportsSGAAccess(PageInfo pageInfo)
    {
        // A null repository connection gives false.
        EMConnection rep = ClusterUtil.getRepConnection(pageInfo);
        try
        {
            String version = rep == null ? null
                : ClusterUtil.getPropValue(rep, m_targetName, m_targetType, "Version");
            return version != null && Integer.parseInt(version.split("\\.")[0].trim()) >= 10;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static SgaStatus getStatus()
    {
        return s_status;
    }

    /** Whether memory access mode is switched on for a target. */
    public static class SgaStatus
    {
        /** On when the session's view mode of the target is SGA. */
        public boolean isEnable(HttpServletRequest request, String targetName, String targetType) throws Exception
        {
            // The key joins name and type with no separator. getSession(true) creates a session
            // when there is none, so the result is then false.
            return "SGA".equals(request.getSession(true).getAttribute("viewMode" + targetName + targetType));
        }
    }
}
