// Stand-in for the console framework's oracle.cabo.ui.beans.BaseWebBean (outside code, not available): a
// page node holding its child nodes in order. No drawing: its text is its children's texts.
package oracle.cabo.ui.beans;

import java.util.ArrayList;
import java.util.List;

import oracle.cabo.ui.UINode;

public class BaseWebBean implements UINode
{
    private final List<UINode> m_children = new ArrayList<UINode>();

    public void addIndexedChild(UINode child)
    {
        m_children.add(child);
    }

    public String getText()
    {
        StringBuilder sb = new StringBuilder();
        for (UINode child : m_children)
            sb.append(sb.length() == 0 ? "" : " ").append(child.getText());
        return sb.toString();
    }
}
