/*
 * A list resource bundle holding two XML DB error texts, keyed for lookup: a not-installed message
 * and a setup error title.
 */
package oracle.sysman.db.rsc.xdb;

import java.util.ListResourceBundle;

/**
 * Error messages of the XML DB pages.
 */
public class XDBErrMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"XDB_NOT_INSTALLED", "XML DB is not installed in this database."},
        {"XDB_SETUP_ERROR", "XML DB Setup Error"},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
