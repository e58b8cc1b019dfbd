package oracle.sysman.db.rac;

/**
 * Values shared by the cluster pages.
 */
public class RacConstants
{
    /** How many hosts (or instances) the summary chart shows unless the user chose otherwise. */
    public static final int DEFAULT_NUM = 4;
}
