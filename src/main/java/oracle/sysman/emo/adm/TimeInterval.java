package oracle.sysman.emo.adm;

import java.sql.Timestamp;
import java.util.Locale;

import oracle.sysman.emo.perf.hist.Interval;

/**
 * The time span a page shows, in the client's locale.
 */
public class TimeInterval
{
    private final Locale m_locale;
    private final Interval m_interval;

    /**
     * Start and end go to Interval as given; this class does not check their order.
     */
    public TimeInterval(Locale locale, Timestamp start, Timestamp end)
    {
        m_locale = locale;
        m_interval = new Interval(start, end);
    }

    public Interval getInterval()
    {
        return m_interval;
    }

    /** The span as parameters to add to a link. */
    public String getParametersForLink()
    {
        return m_interval.getParametersForLink();
    }
}
