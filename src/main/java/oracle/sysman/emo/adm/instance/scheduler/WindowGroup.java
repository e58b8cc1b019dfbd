package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.DBObject;

/**
 * A scheduler window group.
 */
public abstract class WindowGroup extends DBObject
{
}
