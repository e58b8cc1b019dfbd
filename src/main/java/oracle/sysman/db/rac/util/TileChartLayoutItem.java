package oracle.sysman.db.rac.util;

/**
 * One tile of the tile charts: the host, the link to its page (may be null) and its chart data.
 */
public class TileChartLayoutItem
{
    /**
     * Package-private and final; the layout reads them directly.
     */
    final String m_name;
    final String m_destination;
    final Object m_chart;

    /**
     * Nothing is checked; the destination may be null.
     */
    public TileChartLayoutItem(String name, String destination, Object chart)
    {
        m_name = name;
        m_destination = destination;
        m_chart = chart;
    }
}
