package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A scheduler chain.
 */
public abstract class Chain extends SchemaObject
{
}
