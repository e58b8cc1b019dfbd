package oracle.sysman.db.uix;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.msg.MessageUtil;
import oracle.sysman.emSDK.page.msg.PageMsgBoxData;

/**
 * Shows the message box that a former page left for this one before it redirected here.
 */
public class PageMsgBoxDataUtil
{
    /** The request attribute that holds the page's message box. */
    public static final String PAGE_MSG_BOX_DATA_ATTR = "pageMsgBoxData";

    public static void populatePageMsgBoxData(HttpServletRequest request)
    {
        PageMsgBoxData data = MessageUtil.getDestinationPageMsgBoxData(request);
        // When no message box was left for this page, the attribute is not touched, so any value
        // this request already holds stays.
        if (data != null)
            request.setAttribute(PAGE_MSG_BOX_DATA_ATTR, data);
    }
}
