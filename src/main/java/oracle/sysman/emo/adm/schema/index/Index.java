package oracle.sysman.emo.adm.schema.index;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * An index.
 */
public abstract class Index extends SchemaObject
{
}
