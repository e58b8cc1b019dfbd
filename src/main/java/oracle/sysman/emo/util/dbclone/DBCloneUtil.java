package oracle.sysman.emo.util.dbclone;

/**
 * Helpers of the clone job.
 */
public class DBCloneUtil
{
    /** The values joined with commas. */
    public static String convertStringArrayToString(String[] values)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; values != null && i < values.length; i++)
            sb.append(i == 0 ? "" : ",").append(values[i]);
        return sb.toString();
    }
}
