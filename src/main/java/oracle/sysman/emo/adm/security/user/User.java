package oracle.sysman.emo.adm.security.user;

import oracle.sysman.emo.adm.security.Grantee;

/**
 * A database user.
 */
public abstract class User extends Grantee
{
}
