// Stand-in for the console framework's oracle.sysman.eml.target.MultiTargetUtil (outside code, not
// available): links to the console's pages that work on several targets. Called members only.
package oracle.sysman.eml.target;

import java.util.HashMap;
import java.util.Vector;

import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.jdbc.EMConnection;

public class MultiTargetUtil
{
    /**
     * The console's Execute SQL page for the target, filled with the statements (one a line).
     * The statements with clear passwords and the connection are not put in a link.
     */
    public static String getExecuteSQLURL(PageInfo pageInfo, String target, String type, String category,
                                          Vector sqlList, Vector sqlListUnencrypted, EMConnection conn)
    {
        StringBuffer sql = new StringBuffer();
        for (int i = 0; sqlList != null && i < sqlList.size(); i++)
            sql.append(i == 0 ? "" : "\n").append(sqlList.elementAt(i));
        HashMap props = new HashMap();
        props.put("target", target);
        props.put("type", type);
        props.put("category", category);
        props.put("sql", sql.toString());
        return URLUtil.getURL(EMServletUtil.getConsoleServletPath(pageInfo.getServletContext())
                              + "/multiTarget/executeSQL", props);
    }

    /** The console's Execute Host Command page for the member targets (of the category) of the target. */
    public static String getExecuteHostCommandURL(PageInfo pageInfo, String target, String type, String category)
    {
        HashMap props = new HashMap();
        props.put("target", target);
        props.put("type", type);
        props.put("category", category);
        return URLUtil.getURL(EMServletUtil.getConsoleServletPath(pageInfo.getServletContext())
                              + "/multiTarget/executeHostCommand", props);
    }
}
