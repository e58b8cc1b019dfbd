package oracle.sysman.emo.adm.security.dv.util;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Checks made before a page runs, for databases with Database Vault: a user holding one of its
 * roles uses the console only when the database grants that role access.
 */
public class DVRolesCheckUtil
{
    static final String[] DV_ROLES = {"DV_OWNER", "DV_ADMIN", "DV_ACCTMGR", "DV_SECANALYST"};

    /** Whether the console manages this one database and the session has no connection to it. */
    public static boolean isDBConsoleModeAndEMConnectionNull(PageInfo pageInfo, EMConnection conn)
    {
        // True only outside enterprise mode and when there is no connection.
        return conn == null && !EMServletUtil.isEnterpriseMode(pageInfo.getServletContext());
    }

    /**
     * Null if the page may run; otherwise where to go instead (the session end page), for a
     * user holding a Database Vault role without access granted.
     */
    public static PageForward checkDVRoles(PageInfo pageInfo, EMConnection conn)
    {
        try
        {
            // The page runs when there is no connection, no Database Vault role, or a role whose
            // access is granted.
            if (conn == null || !conn.hasRole(DV_ROLES, 0) || conn.hasDVRoleGrantedAccess())
                return null;
        }
        catch (SQLException e)
        {
            // An error while checking the roles also lets the page run.
            return null;
        }
        HttpServletRequest request = pageInfo.getServletRequest();
        // The request's target and type parameters are carried on to the session end page.
        return new PageForward(ParamUtil.appendParams(request.getContextPath() + "/console/database/sessionTimeout",
                                                      "target,type", request), true);
    }
}
