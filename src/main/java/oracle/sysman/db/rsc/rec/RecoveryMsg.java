/*
 * A one-entry list resource bundle: the recovery pages look up INVALID_COMPATIBLE_ERROR by key
 * when the compatible setting is too low for the recycle bin.
 */
package oracle.sysman.db.rsc.rec;

import java.util.ListResourceBundle;

/**
 * Messages of the recovery pages.
 */
public class RecoveryMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"INVALID_COMPATIBLE_ERROR", "The recycle bin needs the database parameter compatible set to 10.0 or higher."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
