package oracle.sysman.db.rac.util;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Helpers of the cluster target pages.
 */
public class RacTargetUtil
{
    /**
     * Whether the database target is a cluster database or one of its instances; read from the
     * repository on each call, whatever useCache says.
     */
    public static boolean isRac(ServletContext context, HttpServletRequest request, String target,
                                String type, boolean useCache)
    {
        return getRacTargetName(context, request, target, type, useCache) != null;
    }

    /**
     * The instance name of the database instance target (its InstanceName property in the
     * repository); null if unknown. Read on each call, whatever useCache says.
     */
    public static String getRacInstName(ServletContext context, HttpServletRequest request, String target,
                                        String type, boolean useCache)
    {
        EMConnection conn = ClusterUtil.getRepConnection(new PageInfo(null, null, null, context, request, null));
        try
        {
            return conn == null ? null : ClusterUtil.getPropValue(conn.getConnection(), target, type, "InstanceName");
        }
        catch (SQLException e)
        {
            return null;
        }
    }

    /**
     * The cluster database target of a database target: the target itself for a cluster
     * database, else the cluster database it is an instance of (null if none). The repository is
     * read on each call, whatever useCache says.
     */
    public static String getRacTargetName(ServletContext context, HttpServletRequest request,
                                          String targetName, String targetType, boolean useCache)
    {
        if ("rac_database".equals(targetType))
            return targetName;
        return ClusterUtil.getParent(new PageInfo(null, null, null, context, request, null), targetName, targetType);
    }

    /**
     * The URL with each of the properties as a query parameter: a parameter already in the URL
     * takes the new value, the others are added.
     */
    public static String replaceUrl(String url, Map props)
    {
        int q = url.indexOf('?');
        Map params = new LinkedHashMap();
        if (q >= 0)
        {
            String[] pairs = url.substring(q + 1).split("&");
            for (int i = 0; i < pairs.length; i++)
            {
                int eq = pairs[i].indexOf('=');
                if (pairs[i].length() > 0)
                    params.put(eq < 0 ? pairs[i] : pairs[i].substring(0, eq), eq < 0 ? "" : pairs[i].substring(eq + 1));
            }
        }
        for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry e = (Map.Entry) it.next();
            params.put(e.getKey(), URLUtil.encode(String.valueOf(e.getValue())));
        }
        StringBuffer sb = new StringBuffer(q < 0 ? url : url.substring(0, q));
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry e = (Map.Entry) it.next();
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
