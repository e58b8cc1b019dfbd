// Stand-in for the console framework's oracle.sysman.emSDK.util.check.SQLCheckUtil (outside code, not
// available): checks that a text is a SQL name and nothing more. Called members only.
package oracle.sysman.emSDK.util.check;

public class SQLCheckUtil
{
    /** A plain identifier, or a double-quoted one holding no double quote. */
    private static final String SIMPLE = "([A-Za-z][A-Za-z0-9_$#]*|\"[^\"]+\")";

    /** The name, if it is one simple SQL name. */
    public static String SimpleSQLName(String name) throws CheckFailedException
    {
        return check(name, SIMPLE);
    }

    /** The name, if it is simple SQL names joined by dots, e.g. "SCOTT"."JOB1". */
    public static String QualifiedSQLName(String name) throws CheckFailedException
    {
        return check(name, SIMPLE + "(\\." + SIMPLE + ")*");
    }

    /** The text as a SQL string literal: in single quotes, each single quote in it doubled. */
    public static String enquoteLiteral(String value)
    {
        return "'" + value.replace("'", "''") + "'";
    }

    private static String check(String name, String pattern)
    {
        if (name == null || !name.trim().matches(pattern))
            throw new CheckFailedException("Not a valid SQL name: " + name);
        return name.trim();
    }
}
