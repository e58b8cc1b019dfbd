package oracle.sysman.emo.perf.bean;

/**
 * An area chart of the waits over time, with two sliders that mark a span of it. A subclass
 * holds the data points; times are in milliseconds.
 */
public abstract class BaseWaitsAreaChart
{
    /**
     * Long, not long, so null can mean hidden; both sliders start hidden. Nothing checks that
     * start is before end or within getBeginTime..getEndTime.
     */
    private Long m_sliderStart;
    private Long m_sliderEnd;

    /** The number of points of the series. */
    public abstract int getPointCount(int series);

    /** The time of the first point. */
    public abstract long getBeginTime();

    /** The time of the last point. */
    public abstract long getEndTime();

    /** The time at the left slider; null when it is hidden. */
    public Object getSliderLeft()
    {
        // Returned as Object; it holds a Long or null.
        return m_sliderStart;
    }

    /** The time at the right slider; null when it is hidden. */
    public Object getSliderRight()
    {
        return m_sliderEnd;
    }

    /** Puts the left slider at the time; null hides it. */
    public void setSliderStartTime(Long time)
    {
        m_sliderStart = time;
    }

    /** Puts the right slider at the time; null hides it. */
    public void setSliderEndTime(Long time)
    {
        m_sliderEnd = time;
    }
}
