package oracle.sysman.emo.util.dbclone;

/**
 * Helpers of the clone job.
 */
public class DBCloneUtil
{
    /** The values joined with commas. */
    public static String convertStringArrayToString(String[] values)
    {
        // Null gives "". Items are joined with "," and no space, unlike the ", " used in the clone
        // parameters; a null item becomes "null".
        return values == null ? "" : String.join(",", values);
    }
}
