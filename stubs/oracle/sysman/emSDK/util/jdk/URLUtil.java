// Stand-in for the console framework's oracle.sysman.emSDK.util.jdk.URLUtil (outside code, not
// available): builds URLs with encoded query parameters. Called members only.
package oracle.sysman.emSDK.util.jdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLUtil
{
    public static String encode(String value)
    {
        try
        {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The URL with each property (a null value skipped) added as an encoded query parameter. */
    public static String getURL(String url, Map props)
    {
        return getURL(url, props, null, true);
    }

    /** The URL with the properties, then the further ones, as encoded query parameters. */
    public static String getURL(String url, Map props, Map moreProps)
    {
        return getURL(getURL(url, props), moreProps);
    }

    /** The URL of a page with the properties as parameters (the context's page renderer serves it). */
    public static String getUixURL(HttpServletRequest request, HttpServletResponse response, ServletContext context,
                                   String page, Map props, String anchor)
    {
        return getURL(page, props, anchor, true);
    }

    public static String getURL(String url, Map props, String anchor, boolean encode)
    {
        StringBuffer sb = new StringBuffer(url == null ? "" : url);
        if (props != null)
        {
            for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry e = (Map.Entry) it.next();
                if (e.getValue() == null)
                    continue;
                String value = e.getValue().toString();
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                  .append(encode ? encode(value) : value);
            }
        }
        if (anchor != null)
            sb.append('#').append(anchor);
        return sb.toString();
    }
}
