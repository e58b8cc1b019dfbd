// Stand-in for the console framework's oracle.sysman.emSDK.nav.Link (outside code, not available):
// one link of a page's navigator path (breadcrumbs). Called members only.
package oracle.sysman.emSDK.nav;

import java.util.Locale;

public class Link
{
    private String m_name;
    private String m_text;
    private String m_destination;
    private Locale m_locale;

    public void setName(String name) { m_name = name; }
    public String getText() { return m_text; }
    public void setText(String text) { m_text = text; }
    public String getDestination() { return m_destination; }
    public void setDestination(String destination) { m_destination = destination; }
    /** A link is shown when it leads somewhere. */
    public boolean isRendered() { return m_destination != null; }
    /** The locale the text is shown in; the text is kept as given. */
    public void setLocale(Locale locale) { m_locale = locale; }
}
