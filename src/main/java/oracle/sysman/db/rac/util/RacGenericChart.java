package oracle.sysman.db.rac.util;

import oracle.sysman.emSDK.chart.SimpleChartDataSource;

/**
 * The data of one chart of the cluster pages (series by collection time), with its name and the
 * title of its value axis.
 */
public class RacGenericChart extends SimpleChartDataSource
{
    /**
     * Neither is set by the constructor; both stay null until their setters are called.
     */
    private String m_chartName;
    private String m_yAxisTitle;

    public RacGenericChart(String[] seriesLabels, String[] groupLabels, double[][] values)
    {
        super(seriesLabels, groupLabels, values);
    }

    public String getChartName() { return m_chartName; }
    public void setChartName(String name) { m_chartName = name; }
    public String getYAxisTitle() { return m_yAxisTitle; }
    public void setYAxisTitle(String title) { m_yAxisTitle = title; }
}
