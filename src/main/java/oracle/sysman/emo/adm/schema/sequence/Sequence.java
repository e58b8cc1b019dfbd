package oracle.sysman.emo.adm.schema.sequence;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A sequence.
 */
public abstract class Sequence extends SchemaObject
{
}
