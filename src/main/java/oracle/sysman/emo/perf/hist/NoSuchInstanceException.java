package oracle.sysman.emo.perf.hist;

/**
 * There is no database instance to read the workload repository of.
 */
public class NoSuchInstanceException extends Exception
{
}
