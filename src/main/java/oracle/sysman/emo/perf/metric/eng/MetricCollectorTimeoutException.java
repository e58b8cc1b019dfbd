package oracle.sysman.emo.perf.metric.eng;

/**
 * The agent did not answer a metric collection in time; the caller may ask again.
 */
public class MetricCollectorTimeoutException extends Exception
{
    /**
     * The message is the only state kept; no cause is attached.
     */
    public MetricCollectorTimeoutException(String message)
    {
        super(message);
    }
}
