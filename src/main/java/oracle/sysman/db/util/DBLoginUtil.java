/*
 * Reads the user name, password and role from the session's login bean, fetching the bean from
 * LoginController again on each call and keeping nothing in this class.
 */
package oracle.sysman.db.util;

import oracle.sysman.db.adm.LoginController;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The credentials the session logged in to the database with.
 */
public class DBLoginUtil
{
    public static String getUsername(PageInfo pageInfo)
    {
        return LoginController.getLoginBean(pageInfo).getUserName();
    }

    public static String getPassword(PageInfo pageInfo)
    {
        return LoginController.getLoginBean(pageInfo).getPassword();
    }

    public static String getRole(PageInfo pageInfo)
    {
        return LoginController.getLoginBean(pageInfo).getRole();
    }
}
