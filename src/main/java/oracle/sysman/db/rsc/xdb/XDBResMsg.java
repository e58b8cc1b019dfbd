package oracle.sysman.db.rsc.xdb;

import java.util.ListResourceBundle;

/**
 * Messages of the XML DB repository pages (resources and their access control lists).
 */
public class XDBResMsg extends ListResourceBundle
{
    /**
     * These are the column headers and empty-state texts of the access control list search. Each
     * is looked up by its key.
     */
    private static final Object[][] CONTENTS =
    {
        {"ACL_NAME", "Name"},
        {"ACL_OWNER", "Owner"},
        {"ACL_PATH", "Path"},
        {"NO_ACLS_FOUND", "No access control lists were found."},
        {"NO_SEARCH_YET", "Enter the search criteria and click Go."},
        {"VIEW_LINK", "View"},
    };

    /**
     * Renaming a key here makes the pages' lookup of it fail.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
