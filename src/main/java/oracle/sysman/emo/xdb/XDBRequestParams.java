package oracle.sysman.emo.xdb;

/**
 * What the XML DB beans need of the page request: the console's context path, the target and
 * its type, and the URL the object pages they link to return to (cancelURL).
 */
public class XDBRequestParams
{
    private final String m_contextPath;
    private final String m_target;
    private final String m_type;
    private final String m_cancelURL;

    /**
     * The values are kept as given, nulls included. Nothing is checked or trimmed here.
     */
    public XDBRequestParams(String contextPath, String target, String type, String cancelURL)
    {
        m_contextPath = contextPath;
        m_target = target;
        m_type = type;
        m_cancelURL = cancelURL;
    }

    public String getContextPath()
    {
        return m_contextPath;
    }

    public String getTarget()
    {
        return m_target;
    }

    public String getType()
    {
        return m_type;
    }

    public String getCancelURL()
    {
        return m_cancelURL;
    }
}
