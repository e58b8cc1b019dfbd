package oracle.sysman.db.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Carries request parameters over to another URL.
 */
public class ParamUtil
{
    /**
     * Appends to the URL each parameter named in the comma separated list that the request
     * holds. Blank names in the list are skipped.
     */
    public static String appendParams(String url, String names, HttpServletRequest request)
    {
        // LinkedHashMap keeps the order of the list. A name listed twice keeps its first position
        // and appears once.
        Map values = new LinkedHashMap();
        // For example, "a, ,b" gives the names a and b. A null list gives no parameters.
        String[] list = names == null ? new String[0] : names.split(",");
        for (int i = 0; i < list.length; i++)
        {
            if (list[i].trim().length() > 0)
                values.put(list[i].trim(), request.getParameter(list[i].trim()));
        }
        return URLUtil.getURL(url, values);
    }

    /** Appends each entry of the map to the URL as a query parameter. */
    public static String appendParams(String url, Map params)
    {
        return URLUtil.getURL(url, params);
    }
}
