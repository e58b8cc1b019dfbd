package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.DBObject;

/**
 * A scheduler window.
 */
public abstract class Window extends DBObject
{
}
