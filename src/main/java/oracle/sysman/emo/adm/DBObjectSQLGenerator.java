package oracle.sysman.emo.adm;

import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.util.check.CheckFailedException;

/**
 * SQL generator of a database object, which can also be dropped.
 */
public abstract class DBObjectSQLGenerator extends EMObjectSQLGenerator
{
    /**
     * Returns the statements that drop the object, in the order they are to run.
     */
    public abstract Vector getDropSQLs(DBObject object);

    /**
     * Puts the bindings in place of the "%s" marks of fmt, in order.
     */
    protected String doSubs(String fmt, String[] bindings)
    {
        StringBuffer buf = new StringBuffer();
        int from = 0;
        for (int i = 0; i < bindings.length; i++)
        {
            // Bindings beyond the number of marks are dropped, and marks beyond the bindings stay
            // as they are, e.g. ("a %s b %s", {"x"}) gives "a x b %s".
            int at = fmt.indexOf("%s", from);
            if (at < 0)
                break;
            buf.append(fmt, from, at).append(bindings[i]);
            // Skips the two characters of the mark just replaced.
            from = at + 2;
        }
        return buf.append(fmt.substring(from)).toString();
    }

    /**
     * Rejects a name that could not sit between double quotes inside a quoted SQL literal.
     */
    protected void validateSimpleSQLName(String name)
    {
        if (name == null || name.length() == 0 || BeanUtils.containsSpecialChar(name))
            throw new CheckFailedException("Not a valid SQL name: " + name);
    }
}
