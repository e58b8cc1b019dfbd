// Stand-in for the console framework's oracle.sysman.emSDK.page.msg.PageMsgBoxData (outside code,
// not available): a message box of a page: its type, summary and items. Called members only.
package oracle.sysman.emSDK.page.msg;

import java.util.ArrayList;
import java.util.List;

public class PageMsgBoxData
{
    private String m_messageType;
    private String m_summaryMessageText;
    private final List m_items = new ArrayList();

    public String getMessageType() { return m_messageType; }
    public void setMessageType(String type) { m_messageType = type; }
    public String getSummaryMessageText() { return m_summaryMessageText; }
    public void setSummaryMessageText(String text) { m_summaryMessageText = text; }
    public void addItem(PageMsgBoxItem item) { m_items.add(item); }
}
