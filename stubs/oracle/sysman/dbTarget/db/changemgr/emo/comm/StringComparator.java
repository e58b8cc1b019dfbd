// Stand-in for the console framework's oracle.sysman.dbTarget.db.changemgr.emo.comm.StringComparator
// (outside code, not available): orders rows by a column's text, ignoring case. Called members only.
package oracle.sysman.dbTarget.db.changemgr.emo.comm;

public class StringComparator extends ColumnComparator
{
    public StringComparator(int column)
    {
        super(column);
    }

    protected int compareValues(Object a, Object b)
    {
        return a.toString().compareToIgnoreCase(b.toString());
    }
}
