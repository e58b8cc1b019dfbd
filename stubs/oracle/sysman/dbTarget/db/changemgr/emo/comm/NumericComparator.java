// Stand-in for the console framework's oracle.sysman.dbTarget.db.changemgr.emo.comm.NumericComparator
// (outside code, not available): orders rows by a column's number; text that is no number comes
// first. Called members only.
package oracle.sysman.dbTarget.db.changemgr.emo.comm;

public class NumericComparator extends ColumnComparator
{
    public NumericComparator(int column)
    {
        super(column);
    }

    protected int compareValues(Object a, Object b)
    {
        return Double.compare(number(a), number(b));
    }

    private static double number(Object value)
    {
        try
        {
            return Double.parseDouble(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return Double.NEGATIVE_INFINITY;
        }
    }
}
