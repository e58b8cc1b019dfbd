package oracle.sysman.db.adm.util;

/**
 * Search keys for schema and object names. A key in double quotes is an exact name and keeps its
 * case; any other key is upper-cased, as the database does with unquoted names, and matches the
 * names that begin with it (it may hold the % and _ wildcards of LIKE).
 */
public class SearchKeyUtils
{
    /** Whether the value is wrapped in double quotes. A null value is not. */
    public static boolean isDoubleQuoted(String value)
    {
        // Needs at least two characters, so a lone double quote is not taken as both the opening
        // and the closing quote.
        return value != null && value.length() >= 2 && value.charAt(0) == '"'
            && value.charAt(value.length() - 1) == '"';
    }

    /**
     * The LIKE pattern for a search key: "\"Emp\"" gives "Emp" (exact), "emp" gives "EMP%".
     */
    public static String convertSearchKey(String key)
    {
        // The key is trimmed before the quote test, so spaces around a quoted name do not hide its
        // quotes. A null key throws NullPointerException here.
        String value = key.trim();
        if (isDoubleQuoted(value))
            return value.substring(1, value.length() - 1);
        value = value.toUpperCase();
        // A key that already ends in % gets no second one: "emp%" gives "EMP%".
        return value.endsWith("%") ? value : value + "%";
    }

    /** The text without any of the given character, e.g. "INDEX TYPE" without ' ' gives "INDEXTYPE". */
    public static String yankCharFromString(String value, char c)
    {
        if (value == null)
            return null;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) != c)
                sb.append(value.charAt(i));
        }
        return sb.toString();
    }
}
