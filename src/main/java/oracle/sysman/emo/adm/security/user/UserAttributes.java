package oracle.sysman.emo.adm.security.user;

import oracle.sysman.emo.adm.security.GranteeAttributes;

/**
 * The attributes of a database user.
 */
public class UserAttributes extends GranteeAttributes
{
    /**
     * Empty, not null, by default, like confirmePassword.
     */
    public String password = "";
    /** The password typed a second time, to check it. */
    public String confirmePassword = "";
}
