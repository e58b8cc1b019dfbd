package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A scheduler program.
 */
public abstract class Program extends SchemaObject
{
}
