package oracle.sysman.emo.adm.instance.baseline;

/**
 * Values of the workload repository's baselines.
 */
public interface BaselineConst
{
    /** The type of the system moving window baseline. */
    int BASELINE_TYPE_MOVING_WINDOW = 1;

    /** The type of a baseline made of a fixed span of snapshots. */
    int BASELINE_TYPE_STATIC = 0;
}
