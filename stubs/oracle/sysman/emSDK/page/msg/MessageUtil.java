// Stand-in for the console framework's oracle.sysman.emSDK.page.msg.MessageUtil (outside code, not
// available): a message box left in the session for the page a redirect leads to. Called members only.
package oracle.sysman.emSDK.page.msg;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class MessageUtil
{
    static final String DEST_ATTR = MessageUtil.class.getName() + ".destinationMsgBox";

    public static void setDestinationPageMsgBoxData(HttpServletRequest request, PageMsgBoxData data)
    {
        request.getSession(true).setAttribute(DEST_ATTR, data);
    }

    /** The message box left for this page, taken out of the session; null if none. */
    public static PageMsgBoxData getDestinationPageMsgBoxData(HttpServletRequest request)
    {
        HttpSession session = request.getSession(false);
        if (session == null)
            return null;
        PageMsgBoxData data = (PageMsgBoxData) session.getAttribute(DEST_ATTR);
        session.removeAttribute(DEST_ATTR);
        return data;
    }
}
