package oracle.sysman.db.rac;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * The reconfiguration activities page of a cluster (a part of the larger console); here only the
 * link to it.
 */
public class ReconfigActivitiesController
{
    /** The link to the activities of the target, coming back to fromUrl, with the extra parameters. */
    public static String getHomeURL(String targetName, String targetType, String fromUrl, Map addParams)
    {
        HashMap params = new HashMap();
        if (addParams != null)
            params.putAll(addParams);
        // The fixed parameters are put after the extras, so they win over extras of the same name.
        params.put("target", targetName);
        params.put("type", targetType);
        params.put("event", "doLoad");
        params.put("fromUrl", fromUrl);
        return URLUtil.getURL("/console/rac/reconfigActivities", params);
    }
}
