package oracle.sysman.emo.adm.schema.objtype.objecttype;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * An object type.
 */
public abstract class ObjectType extends SchemaObject
{
}
