/*
 * A one-entry list resource bundle whose NO_OP_ON_PUBLIC_USER_GRP message the user and role pages
 * read by key to refuse acting on PUBLIC.
 */
package oracle.sysman.db.rsc.sec;

import java.util.ListResourceBundle;

/**
 * Messages of the user and role pages.
 */
public class UserMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"NO_OP_ON_PUBLIC_USER_GRP", "PUBLIC is a user group, not a user: this operation cannot be done on it."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
