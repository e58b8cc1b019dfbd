/*
 * A one-entry list resource bundle; USER_PRIVS_CONTEXT names the privilege or SYSDBA login needed
 * before objects owned by SYS can be analyzed.
 */
package oracle.sysman.db.rsc.stats;

import java.util.ListResourceBundle;

/**
 * Messages of the optimizer statistics pages.
 */
public class StatsMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"USER_PRIVS_CONTEXT", "Analyzing objects of SYS needs the ANALYZE ANY DICTIONARY privilege (before 10g, ANALYZE ANY) or a SYSDBA login."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
