package oracle.sysman.emo.adm;

/**
 * The page of the object search results that the list shows: the rows from the first visible
 * row of the search (see DBObjectsDataSource for the paging) on, at most a page full.
 */
public class DBObjectsTwoDUIDataSource
{
    private final DBObjectsDataSource m_dataSource;

    public DBObjectsTwoDUIDataSource(DBObjectsDataSource dataSource)
    {
        m_dataSource = dataSource;
    }

    /** The index, among all result rows, of the first row shown. */
    public int getIndexOfFirstVisibleRow()
    {
        return m_dataSource.m_firstRow;
    }

    public int getRowCount()
    {
        // For example, 60 rows with the first row at 50 gives 10. A page never has more than 25
        // rows or fewer than 0.
        return Math.max(0, Math.min(DBObjectsDataSource.ROWS_PER_PAGE,
                                    m_dataSource.getRowCount() - getIndexOfFirstVisibleRow()));
    }

    public int getColumnCount()
    {
        return m_dataSource.getColumnCount();
    }

    /** The value in the row of this page (0 is the first visible row) and the column. */
    public Object getDataAt(int row, int col)
    {
        // Rows beyond the results give null.
        return m_dataSource.getDataAt(getIndexOfFirstVisibleRow() + row, col);
    }
}
