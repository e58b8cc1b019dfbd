// Stand-in for the console framework's oracle.sysman.emSDK.page.msg.PageMsgBoxItem (outside code,
// not available): one line of a message box, a label with an optional link. Called members only.
package oracle.sysman.emSDK.page.msg;

public class PageMsgBoxItem
{
    private String m_label;
    private String m_destination;

    public void setLabel(String label) { m_label = label; }
    public void setDestination(String destination) { m_destination = destination; }
}
