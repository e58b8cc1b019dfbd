package oracle.sysman.emo.adm.security.role;

import oracle.sysman.emo.adm.security.Grantee;

/**
 * A role.
 */
public abstract class Role extends Grantee
{
}
