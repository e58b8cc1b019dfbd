package oracle.sysman.emo.perf.bean.sql;

import java.util.Locale;

/**
 * Helpers for SQL run from the pages.
 */
public class SqlUtil
{
    /**
     * Drops from a database error text the lines that only trace the PL/SQL call stack
     * ("ORA-06512: at ..."), keeping the errors themselves.
     */
    public static String cleanORAErrors(String msg, Locale locale)
    {
        if (msg == null)
            return null;
        return msg.replaceAll("(?m)^\\s*ORA-06512:.*(\\r?\\n)?", "").trim();
    }
}
