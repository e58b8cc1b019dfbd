/*
 * A list resource bundle for the datafile pages: a Cannot Drop title and two drop errors, where
 * the caller fills {0} with the datafile before showing the message.
 */
package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the datafile pages.
 */
public class DatafileMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"CANT_DROP", "Cannot Drop"},
        {"ERR_CANT_DROP", "The datafile {0} cannot be dropped: the database reports that it is in use."},
        {"ERR_SYSTEM_TS", "The datafile {0} belongs to the SYSTEM tablespace and cannot be dropped."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
