// Stand-in for the console framework's oracle.sysman.eml.host.admin.HostAdminUtils (outside code, not
// available): hands the remote file selector its launch data (kept in the session under a key that
// the returned URL carries). Called members only.
package oracle.sysman.eml.host.admin;

import oracle.sysman.emSDK.page.rfs.RfsMsgBean;
import oracle.sysman.emSDK.svlt.PageInfo;

public class HostAdminUtils
{
    public static String setIpmData(PageInfo pageInfo, RfsMsgBean bean, boolean launch, String url, String owner)
    {
        String key = owner + "." + bean.getLovName();
        pageInfo.getServletRequest().getSession(true).setAttribute(key, bean);
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "ipmKey=" + java.net.URLEncoder.encode(key, java.nio.charset.StandardCharsets.UTF_8);
    }
}
