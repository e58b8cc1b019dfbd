// Stand-in for the console framework's oracle.sysman.emSDK.data.TableUIDataSource (outside code, not
// available): a page table over a TwoDDataSource (whose rows it gives and sorts), with the first row
// shown. Called members only.
package oracle.sysman.emSDK.data;

public class TableUIDataSource implements TwoDDataSource
{
    private final TwoDDataSource m_source;
    private int m_firstVisibleRow = 0;

    public TableUIDataSource(TwoDDataSource source)
    {
        m_source = source;
    }

    public TwoDDataSource getTwoDDataSource()
    {
        return m_source;
    }

    public void setIndexOfFirstVisibleRow(int row)
    {
        m_firstVisibleRow = row;
    }

    public int getRowCount()
    {
        return m_source.getRowCount();
    }

    public int getColumnCount()
    {
        return m_source.getColumnCount();
    }

    public Object getDataAt(int row, int column)
    {
        return m_source.getDataAt(row, column);
    }

    public void sort(int column, boolean ascending)
    {
        m_source.sort(column, ascending);
    }
}
