package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A scheduler schedule.
 */
public abstract class Schedule extends SchemaObject
{
}
