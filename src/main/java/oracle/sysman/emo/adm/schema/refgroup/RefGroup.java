package oracle.sysman.emo.adm.schema.refgroup;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A refresh group.
 */
public abstract class RefGroup extends SchemaObject
{
}
