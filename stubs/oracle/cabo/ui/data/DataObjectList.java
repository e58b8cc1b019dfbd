// Stand-in for the console framework's oracle.cabo.ui.data.DataObjectList (outside code, not available):
// the rows a page table or choice list shows. Called members only.
package oracle.cabo.ui.data;

public interface DataObjectList
{
    /** The number of rows shown. */
    public int getLength();

    /** The row at the index, counted from the first row shown. */
    public Object getItem(int index);
}
