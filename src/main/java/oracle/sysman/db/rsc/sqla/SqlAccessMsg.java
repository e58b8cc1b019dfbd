/*
 * A one-entry list resource bundle that gives the SQL access pages their View Job Details label by
 * key.
 */
package oracle.sysman.db.rsc.sqla;

import java.util.ListResourceBundle;

/**
 * Messages of the SQL access pages.
 */
public class SqlAccessMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"VIEW_JOB_DETAILS", "View Job Details"},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
