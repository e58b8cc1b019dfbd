package oracle.sysman.db.rac.util;

import java.util.Vector;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.sysman.emSDK.chart.SimpleChartDataSource;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Lays the tile charts out in rows of the given number of charts, in the order given.
 */
public class TileChartLayout
{
    /**
     * The rows of tiles. Each tile shows its host and its chart's values (the values in yAxisLabel,
     * on an axis up to yAxisMaxValue).
     */
    public static UINode getTileChart(PageInfo pageInfo, Vector items, int numChartsPerRow, String yAxisLabel,
                                      double yAxisMaxValue, boolean usingSVG, String fillOption)
    {
        StackLayoutBean stack = new StackLayoutBean();
        // Example: label "CPU" and maximum 100 give "CPU (0 - 100.0):", since the double prints
        // with its decimal.
        stack.addIndexedChild(new StyledTextBean(yAxisLabel + " (0 - " + yAxisMaxValue + "):", "OraInstructionText"));
        RowLayoutBean row = null;
        for (int i = 0; i < items.size(); i++)
        {
            // A count below 1 is treated as 1, so there is never a division by zero. Example: 5
            // items at 2 a row give rows of 2, 2 and 1. With no items only the header is shown.
            if (i % Math.max(1, numChartsPerRow) == 0)
            {
                row = new RowLayoutBean();
                stack.addIndexedChild(row);
            }
            TileChartLayoutItem item = (TileChartLayoutItem) items.elementAt(i);
            StringBuffer text = new StringBuffer("[").append(item.m_name);
            // Tiles whose chart is of another kind show the host name only.
            if (item.m_chart instanceof SimpleChartDataSource)
            {
                SimpleChartDataSource chart = (SimpleChartDataSource) item.m_chart;
                for (int r = 0; r < chart.getRowCount(); r++)
                    for (int c = 1; c < chart.getColumnCount(); c++)
                        text.append(c == 1 ? ": " : ", ").append(chart.getDataAt(r, c));
            }
            // row is never null here, because item 0 always starts a row.
            row.addIndexedChild(new StyledTextBean(text.append("]").toString(), "OraDataText"));
        }
        return stack;
    }
}
