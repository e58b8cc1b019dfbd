package oracle.sysman.emo.adm.security.dirobject;

import oracle.sysman.emo.adm.DBObject;

/**
 * A directory object.
 */
public abstract class DirObject extends DBObject
{
}
