package oracle.sysman.emo.adm.security.profiles;

import oracle.sysman.emo.adm.DBObject;

/**
 * A profile.
 */
public abstract class ProfileBean extends DBObject
{
}
