package oracle.sysman.emo.rac;

import java.util.List;

/**
 * The hosts (or instances) the summary (top) chart can show, one row each with their metric
 * values; all rows at once.
 */
public class RacTopChartInstsDS extends RacBaseDataSource
{
    public RacTopChartInstsDS(int columnCount, List rows)
    {
        super(columnCount, rows);
        // Every row is shown on one page, with no paging.
        setShowAll(true);
    }
}
