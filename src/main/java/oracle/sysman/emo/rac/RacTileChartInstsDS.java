package oracle.sysman.emo.rac;

import java.util.List;

/**
 * The hosts (or instances) of the tile charts, one row each with their metric values, in the
 * order the charts are shown; all rows at once.
 */
public class RacTileChartInstsDS extends RacBaseDataSource
{
    public RacTileChartInstsDS(int columnCount, List rows)
    {
        super(columnCount, rows);
        setShowAll(true);
    }

    /**
     * Moves the row named target (column 0) one place up (event customizeTileChartMoveUp) or down
     * (customizeTileChartMoveDown); the first row does not move up, nor the last down.
     */
    public void reorder(String target, String event)
    {
        for (int i = 0; i < m_rows.size(); i++)
        {
            if (!target.equals(((Object[]) m_rows.get(i))[0]))
                continue;
            // Any event other than customizeTileChartMoveUp moves the row down.
            int j = "customizeTileChartMoveUp".equals(event) ? i - 1 : i + 1;
            if (j >= 0 && j < m_rows.size())
                m_rows.set(j, m_rows.set(i, m_rows.get(j)));
            return;
        }
    }
}
