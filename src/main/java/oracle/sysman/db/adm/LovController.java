package oracle.sysman.db.adm;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The list-of-values pages (pick a host, a database, ...).
 */
public class LovController
{
    static final String SPECIAL_CONNECTION_ATTR = LovController.class.getName() + ".specialConnection";

    /** The connection the list-of-values pages of the session query with, in place of the login's. */
    public static void setSpecialEMConnection(PageInfo pageInfo, EMConnection conn)
    {
        // Kept in the session, so it applies to later requests too. Under the servlet API a null
        // conn removes the attribute.
        pageInfo.getServletRequest().getSession(true).setAttribute(SPECIAL_CONNECTION_ATTR, conn);
    }
}
