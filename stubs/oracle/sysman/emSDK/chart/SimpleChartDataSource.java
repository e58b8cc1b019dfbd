// Stand-in for the console framework's oracle.sysman.emSDK.chart.SimpleChartDataSource (outside code, not
// available): the data of a chart, series by groups (e.g. hosts by time). No drawing: the generic page view
// shows its rows, one series a row: the series name, then its values.
package oracle.sysman.emSDK.chart;

public class SimpleChartDataSource
{
    private final String[] m_seriesLabels;
    private final String[] m_groupLabels;
    private final double[][] m_values;

    public SimpleChartDataSource(String[] seriesLabels, String[] groupLabels, double[][] values)
    {
        m_seriesLabels = seriesLabels;
        m_groupLabels = groupLabels;
        m_values = values;
    }

    public String[] getGroupLabels() { return m_groupLabels; }

    public int getRowCount()
    {
        return m_seriesLabels.length;
    }

    public int getColumnCount()
    {
        return m_groupLabels.length + 1;
    }

    public Object getDataAt(int row, int col)
    {
        return col == 0 ? m_seriesLabels[row] : Double.valueOf(m_values[row][col - 1]);
    }
}
