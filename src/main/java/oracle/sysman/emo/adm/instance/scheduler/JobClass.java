package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.DBObject;

/**
 * A scheduler job class.
 */
public abstract class JobClass extends DBObject
{
}
