// Stand-in for the console framework's oracle.sysman.eml.mntr.util.ColumnInfo (outside code, not
// available): one column of a sortable table. The project's own oracle.sysman.db.util.ColumnInfo is
// the same thing; this one is that class under the framework's name.
package oracle.sysman.eml.mntr.util;

import java.util.Comparator;

public class ColumnInfo extends oracle.sysman.db.util.ColumnInfo
{
    public ColumnInfo(String header, Comparator comparator, boolean sortable)
    {
        super(header, comparator, sortable);
    }
}
