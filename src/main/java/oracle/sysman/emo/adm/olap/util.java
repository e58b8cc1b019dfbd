package oracle.sysman.emo.adm.olap;

/**
 * Text helpers of the OLAP pages.
 */
public class util
{
    /** The text with every occurrence of oldText replaced by newText. */
    public static String stringSubstitute(String text, String oldText, String newText)
    {
        // Null text comes back as is. An empty oldText would put newText between every character,
        // so the text is returned unchanged.
        if (text == null || oldText == null || oldText.length() == 0)
            return text;
        return text.replace(oldText, newText);
    }
}
