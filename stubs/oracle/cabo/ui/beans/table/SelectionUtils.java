// Stand-in for the console framework's oracle.cabo.ui.beans.table.SelectionUtils (outside code, not
// available): the rows checked in a page table, sent as the table's "selected" parameter (row
// indexes). Called members only.
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.data.ServletRequestDataSet;

public class SelectionUtils
{
    /** The indexes of the checked rows; an empty array when none is checked. */
    public static int[] getSelectedIndices(ServletRequestDataSet dataSet)
    {
        String[] values = dataSet.getValues("selected");
        if (values == null)
            return new int[0];
        int[] indexes = new int[values.length];
        for (int i = 0; i < values.length; i++)
            indexes[i] = Integer.parseInt(values[i].trim());
        return indexes;
    }
}
