// Stand-in for the console framework's oracle.sysman.emSDK.svlt.PageForward (outside code, not available):
// where the front servlet goes after a controller ran: a redirect to a URL, or a page to render.
package oracle.sysman.emSDK.svlt;

public class PageForward
{
    private final String m_path;
    private final boolean m_redirect;

    public PageForward(String path, boolean redirect)
    {
        m_path = path;
        m_redirect = redirect;
    }

    public String getPath() { return m_path; }
    public boolean isRedirect() { return m_redirect; }

    public String toString() { return (m_redirect ? "redirect:" : "page:") + m_path; }
}
