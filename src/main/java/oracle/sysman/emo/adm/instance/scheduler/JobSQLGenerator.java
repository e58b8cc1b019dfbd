package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.SQLException;
import java.util.Vector;

import oracle.sql.NUMBER;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emSDK.util.check.CheckFailedException;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

/**
 * SQL generator of a scheduler job: the create and edit blocks that the job commits (Job's
 * getCreateBlock and getEditBlock), with their values written in as literals. A job is dropped by
 * DBObjectCommandHandler, as the scheduler's other objects are.
 */
public class JobSQLGenerator extends DBObjectSQLGenerator
{
    public static JobSQLGenerator getSQLGenerator()
    {
        return new JobSQLGenerator();
    }

    public Vector getCreateSQLs(BaseAdminObject object)
    {
        return getSQLs((Job) object, true);
    }

    /** An empty list when nothing has changed. */
    public Vector getEditSQLs(BaseAdminObject object)
    {
        return getSQLs((Job) object, false);
    }

    public Vector getDropSQLs(DBObject object)
    {
        // Jobs are not dropped through this generator.
        return null;
    }

    private Vector getSQLs(Job job, boolean create)
    {
        // The name is checked before any block is built, so a bad name fails without touching the
        // job's values.
        validateSimpleSQLName(job.getName());
        Vector values = new Vector();
        Vector sqls = new Vector();
        try
        {
            // The block adds one value per ? mark, in order; withLiterals takes them back in that
            // same order.
            String block = create ? job.getCreateBlock(values) : job.getEditBlock(values);
            // A null block (an edit with nothing changed) leaves the list empty.
            if (block != null)
                sqls.addElement(withLiterals(block, values));
        }
        catch (SQLException e)
        {
            throw new CheckFailedException(e.getMessage());
        }
        return sqls;
    }

    /** The block with each ? outside its quoted text replaced by the next value as a literal. */
    private static String withLiterals(String block, Vector values)
    {
        StringBuffer buf = new StringBuffer();
        boolean quoted = false;
        int next = 0;
        for (int i = 0; i < block.length(); i++)
        {
            char c = block.charAt(i);
            // A doubled quote toggles twice, so 'a''b?' stays quoted through the ? and keeps it as
            // text.
            if (c == '\'')
                quoted = !quoted;
            if (c != '?' || quoted)
            {
                buf.append(c);
                continue;
            }
            // There must be at least as many values as unquoted ? marks, or elementAt throws.
            Object value = values.elementAt(next++);
            // A NUMBER is written plainly, e.g. 1E+3 as 1000. Any other non-null value must be a
            // String, and its quotes are doubled: O'Brien becomes 'O''Brien'.
            if (value instanceof NUMBER)
                buf.append(((NUMBER) value).bigDecimalValue().toPlainString());
            else if (value == null)
                buf.append("NULL");
            else
                buf.append('\'').append(((String) value).replace("'", "''")).append('\'');
        }
        return buf.toString();
    }
}
