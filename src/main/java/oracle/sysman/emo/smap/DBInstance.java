package oracle.sysman.emo.smap;

/**
 * Facts about a database target shown on the home pages.
 */
public class DBInstance
{
    public static final int SEVERITY_CRITICAL = 25;
    public static final int SEVERITY_WARNING = 20;

    /** The image (under the context path) of the alert severity: critical, warning, else clear. */
    public static String getSeverityImage(int severity)
    {
        // Only the codes 25 and 20 have their own images; 0 and every other code get the clear
        // image.
        if (severity == SEVERITY_CRITICAL)
            return "images/critical.gif";
        if (severity == SEVERITY_WARNING)
            return "images/warning.gif";
        return "images/clear.gif";
    }
}
