// Stand-in for the console framework's oracle.sysman.util.jdk.VersionUtil (outside code, not available):
// called members only.
package oracle.sysman.util.jdk;

public class VersionUtil
{
    /**
     * Compares dotted versions number by number (a missing number is 0): below 0 if v1 is lower, 0 if
     * equal, above 0 if higher. An unknown (null or empty) version is lower than any other.
     */
    public static int compareVersion(String v1, String v2)
    {
        if (v1 == null || v1.trim().isEmpty() || v2 == null || v2.trim().isEmpty())
            return (v1 == null || v1.trim().isEmpty() ? 0 : 1) - (v2 == null || v2.trim().isEmpty() ? 0 : 1);
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y)
                return x < y ? -1 : 1;
        }
        return 0;
    }
}
