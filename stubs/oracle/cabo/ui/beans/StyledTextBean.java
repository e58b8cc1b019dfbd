// Stand-in for the console framework's oracle.cabo.ui.beans.StyledTextBean (outside code, not available):
// a text with a style class. Called members only.
package oracle.cabo.ui.beans;

public class StyledTextBean extends BaseWebBean
{
    private final String m_text;

    public StyledTextBean(String text, String styleClass)
    {
        // The style class is dropped here, while UIX renders it on the text.
        m_text = text;
    }

    public String getText()
    {
        return m_text;
    }
}
