// Stand-in for the console framework's oracle.sysman.util.gui.TimeUtil (outside code, not available):
// the "page refreshed" time shown on pages. Called members only.
package oracle.sysman.util.gui;

import java.text.DateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

public class TimeUtil
{
    /** Puts the time the page was refreshed (in the client's locale) and the URL that refreshes it on the request. */
    public static void setRefreshTime(HttpServletRequest request, Date time, String refreshURL)
    {
        request.setAttribute("refreshTime", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,
                                                                           NLSUtil.getClientLocale(request)).format(time));
        request.setAttribute("refreshURL", refreshURL);
    }

    /**
     * Puts the time the target's data was last collected (nothing when unknown) and the URL that
     * refreshes the page on the request.
     */
    public static void setLatestFromTarget(HttpServletRequest request, Date latest, String refreshURL)
    {
        if (latest != null)
            request.setAttribute("latestDataTime", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,
                                                                                 NLSUtil.getClientLocale(request)).format(latest));
        request.setAttribute("refreshURL", refreshURL);
    }
}
