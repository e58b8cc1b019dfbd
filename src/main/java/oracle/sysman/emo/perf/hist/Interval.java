package oracle.sysman.emo.perf.hist;

import java.sql.Timestamp;

/**
 * A span of time, from a start to an end time.
 */
public class Interval
{
    private final Timestamp m_start;
    private final Timestamp m_end;

    public Interval(Timestamp start, Timestamp end)
    {
        m_start = start;
        m_end = end;
    }

    /** The interval as the startLong and endLong parameters (milliseconds) to add to a link. */
    public String getParametersForLink()
    {
        // Times are epoch milliseconds. A null start or end throws NullPointerException.
        return "&startLong=" + m_start.getTime() + "&endLong=" + m_end.getTime();
    }
}
