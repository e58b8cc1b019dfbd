package oracle.sysman.db.rac.util;

/**
 * The chart of a host's metric that the browser draws (SVG); the page fetches its data.
 */
public class RacHostsSVGChart extends RacGenericChart
{
    public RacHostsSVGChart(String[] seriesLabels, String[] groupLabels, double[][] values)
    {
        // Adds nothing to the data; only the class marks the chart as the SVG kind.
        super(seriesLabels, groupLabels, values);
    }
}
