// Stand-in for the console framework's oracle.sysman.has.util.HASUtil (outside code, not available): called
// members only.
package oracle.sysman.has.util;

public class HASUtil
{
    /** Whether the string has a value: not null and not blank. */
    public static boolean isProperString(String s)
    {
        return s != null && s.trim().length() > 0;
    }
}
