// Stand-in for the console framework's oracle.sysman.emSDK.util.jdk.NLSUtil (outside code, not
// available): message bundles and dates in the client's locale. Called members only.
package oracle.sysman.emSDK.util.jdk;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class NLSUtil
{
    public static Locale getClientLocale(HttpServletRequest request)
    {
        return request == null || request.getLocale() == null ? Locale.getDefault() : request.getLocale();
    }

    public static ResourceBundle getBundle(String name, HttpServletRequest request)
    {
        return ResourceBundle.getBundle(name, getClientLocale(request));
    }

    public static String getFormattedDate(ServletContext context, HttpServletRequest request, Date date)
    {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, getClientLocale(request)).format(date);
    }
}
