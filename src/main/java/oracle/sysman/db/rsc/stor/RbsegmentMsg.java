/*
 * A one-entry list resource bundle that tells the rollback segment pages, by key, that automatic
 * undo management leaves rollback segments unused.
 */
package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the rollback segment pages.
 */
public class RbsegmentMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"AUTO_UNDO_MGMT_DB", "The database manages undo automatically: rollback segments are not used."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
