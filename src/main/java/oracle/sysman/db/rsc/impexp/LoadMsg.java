/*
 * Holds the one English message of the data load pages, found by its key through the platform's
 * bundle lookup.
 */
package oracle.sysman.db.rsc.impexp;

import java.util.ListResourceBundle;

/**
 * Messages of the data load pages.
 */
public class LoadMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"SPECIFY_INTEGER_GREATER_THAN_ZERO", "Specify a whole number greater than zero."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
