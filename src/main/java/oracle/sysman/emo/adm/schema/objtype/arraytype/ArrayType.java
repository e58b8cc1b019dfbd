package oracle.sysman.emo.adm.schema.objtype.arraytype;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A varying array type.
 */
public abstract class ArrayType extends SchemaObject
{
}
