package oracle.sysman.emo.dist.streams;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * An advanced queue.
 */
public abstract class Queue extends SchemaObject
{
}
