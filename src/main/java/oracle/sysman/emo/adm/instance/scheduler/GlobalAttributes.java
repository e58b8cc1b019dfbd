package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.DBObject;

/**
 * The global attributes of the scheduler.
 */
public abstract class GlobalAttributes extends DBObject
{
}
