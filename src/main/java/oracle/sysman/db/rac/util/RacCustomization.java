package oracle.sysman.db.rac.util;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rac.RacConstants;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * How the user wants the detail charts of a cluster's performance page: the kind of chart, and
 * for the summary (top) chart how its hosts are chosen, for the tile charts how many a row and
 * in which order. Kept in the user's session for each target.
 */
public class RacCustomization
{
    public static final String TOP_CHART = "topChart";
    public static final String TILE_CHART = "tileChart";
    public static final String SELECTION_AUTOMATIC = "automatic";
    public static final String SELECTION_MANUAL = "manual";
    public static final String ORDER_BY_NAME = "orderByName";
    public static final String ORDER_BY_AVG_VALUE = "orderByAvgValue";
    public static final String ORDER_BY_MAX_VALUE = "orderByMaxValue";
    public static final String ORDER_USING_TABLE = "orderUsingTable";

    private String m_chartType = TOP_CHART;
    private String m_selectionOption = SELECTION_AUTOMATIC;
    private int m_numItemsInChart = RacConstants.DEFAULT_NUM;
    private int m_numChartsPerRow = 4;
    private String m_orderOption = ORDER_BY_AVG_VALUE;
    private Vector m_selectedItems;

    /** The customization of the request's target: the one saved, else the defaults. */
    public static RacCustomization getObject(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        RacCustomization obj = (RacCustomization) request.getSession(true).getAttribute(getKey(request));
        return obj != null ? obj : new RacCustomization();
    }

    public static void saveObject(PageInfo pageInfo, RacCustomization obj)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        request.getSession(true).setAttribute(getKey(request), obj);
    }

    private static String getKey(HttpServletRequest request)
    {
        // One entry for each target type and name. A missing parameter joins in as "null", e.g.
        // "...RacCustomization:rac_database:null", so every request lacking it shares that one
        // entry.
        return RacCustomization.class.getName() + ":" + request.getParameter("type") + ":" + request.getParameter("target");
    }

    public String getChartType() { return m_chartType; }
    /** The tile charts if asked for, else the summary chart. */
    public void setChartType(String chartType) { m_chartType = TILE_CHART.equals(chartType) ? TILE_CHART : TOP_CHART; }
    public String getSelectionOption() { return m_selectionOption; }
    /**
     * Stored as given, unlike the chart type; any string, including null, is kept.
     */
    public void setSelectionOption(String option) { m_selectionOption = option; }
    public int getNumItemsInChart() { return m_numItemsInChart; }
    public void setNumItemsInChart(int num) { m_numItemsInChart = num; }
    public int getNumChartsPerRow() { return m_numChartsPerRow; }
    public void setNumChartsPerRow(int num) { m_numChartsPerRow = num; }
    public String getOrderOption() { return m_orderOption; }
    public void setOrderOption(String option) { m_orderOption = option; }
    /** The hosts chosen, in order; null if the user chose none. */
    public Vector getSelectedItems() { return m_selectedItems; }
    /**
     * Copies the caller's vector, so later changes to it do not reach the saved list. The getter
     * hands out the stored vector itself.
     */
    public void setSelectedItems(Vector items) { m_selectedItems = items == null ? null : new Vector(items); }
}
