/*
 * A list resource bundle with two tablespace messages: a bigfile tablespace takes no added
 * datafile, and a temporary tablespace has no storage map.
 */
package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the tablespace pages.
 */
public class TablespaceMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"BFT_DATAFILE_ERROR", "A bigfile tablespace has only one datafile: no datafile can be added to it."},
        {"TS_NO_MAP_FOR_TEMP", "The storage map is not available for a temporary tablespace."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
