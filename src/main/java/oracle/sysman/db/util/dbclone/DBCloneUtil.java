package oracle.sysman.db.util.dbclone;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Helpers of the clone wizard: request values, paths, page help and connections.
 */
public class DBCloneUtil
{
    /** The request value without surrounding blanks. */
    public static String trimReqParam(String value)
    {
        // A null value stays null, so callers can tell a missing parameter from a blank one.
        return value == null ? null : value.trim();
    }

    /**
     * Names the help topic of the page (the page's last part, and the variant of the page when
     * given, e.g. ASM) in the request, and returns the page.
     */
    public static String mapHelpPage(HttpServletRequest request, String page)
    {
        return mapHelpPage(request, page, null);
    }

    /**
     * The topic is the text after the last forward slash, plus "_" and the variant when there is
     * one. For example, "clone/review" with variant "ASM" gives "review_ASM". A page with no slash
     * is its own topic, and a null page throws.
     */
    public static String mapHelpPage(HttpServletRequest request, String page, String variant)
    {
        String topic = page.substring(page.lastIndexOf('/') + 1);
        request.setAttribute("helpTopic", variant == null ? topic : topic + "_" + variant);
        return page;
    }

    /** The path without its ending slash (or backslash). */
    public static String rmEndingSlash(String path)
    {
        // The length check keeps a lone "/" or "\" as it is. Only one ending slash is removed, so
        // "a//" gives "a/".
        if (path != null && path.length() > 1 && (path.endsWith("/") || path.endsWith("\\")))
            return path.substring(0, path.length() - 1);
        return path;
    }

    /** The folder that holds the path's last part ("/u01/oradata/orcl/system01.dbf" gives "/u01/oradata/orcl"). */
    public static String getDirAboveLeaf(String path)
    {
        path = rmEndingSlash(path);
        // Either kind of slash counts. When i <= 0 there is no folder above, so the path itself is
        // returned; "/u01" gives "/u01". A null path throws here.
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return i <= 0 ? path : path.substring(0, i);
    }

    public static String convertSlashFowardToBack(String path)
    {
        return path == null ? null : path.replace('/', '\\');
    }

    /** The sub folder in the folder, joined with the folder's kind of slash. */
    public static String addSubdir(String dir, String subdir)
    {
        // A folder holding any backslash is taken to use backslashes. For example, "C:\app\" with
        // "oradata" gives "C:\app\oradata", and "/u01" gives "/u01/oradata".
        String slash = dir != null && dir.indexOf('\\') >= 0 ? "\\" : "/";
        return rmEndingSlash(dir) + slash + subdir;
    }

    /** The path of the console servlet (the context path and /console). */
    public static String getConsolePath(PageInfo pageInfo)
    {
        return pageInfo.getServletRequest().getContextPath() + "/console";
    }

    /** A new connection to the console's repository; the caller closes it. */
    public static OracleConnection getRepConnection(PageInfo pageInfo) throws SQLException
    {
        return getService(pageInfo).getNewConnection();
    }

    /** A new repository connection kept by the caller for a series of queries; the caller closes it. */
    public static OracleConnection getPrivateRepConnection(PageInfo pageInfo) throws SQLException
    {
        return getService(pageInfo).getNewConnection();
    }

    /**
     * Tries to log in to the database as the user, in the role. Returns null when that works, else
     * the database's error.
     */
    public static String testDBConnection(PageInfo pageInfo, String target, String user, String password, String role)
    {
        // Only an SQLException becomes the returned message; any other failure is thrown to the
        // caller. The connection is closed right away, and a failure to close is also returned as
        // a message.
        try
        {
            EMConnection conn = getService(pageInfo).getConnection(user, password, role);
            conn.close();
            return null;
        }
        catch (SQLException e)
        {
            return e.getMessage();
        }
    }

    private static ConnectionService getService(PageInfo pageInfo)
    {
        // The connection service is looked up in the servlet context on every call, by its class
        // name.
        return (ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(), ConnectionService.class.getName());
    }
}
