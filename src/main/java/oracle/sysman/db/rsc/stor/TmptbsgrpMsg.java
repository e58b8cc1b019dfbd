/*
 * A one-entry list resource bundle whose FAILED_TO_CREATELIKE message tells the temporary
 * tablespace group pages that the default group offers no Create Like.
 */
package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the temporary tablespace group pages.
 */
public class TmptbsgrpMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"FAILED_TO_CREATELIKE", "Create Like is not available for the default temporary tablespace group."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
