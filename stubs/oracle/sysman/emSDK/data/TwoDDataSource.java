// Stand-in for the console framework's oracle.sysman.emSDK.data.TwoDDataSource (outside code, not
// available): the rows and columns of a page table. Called members only.
package oracle.sysman.emSDK.data;

public interface TwoDDataSource
{
    public int getRowCount();

    public int getColumnCount();

    public Object getDataAt(int row, int column);

    /** Sorts the rows by the column. */
    public void sort(int column, boolean ascending);
}
