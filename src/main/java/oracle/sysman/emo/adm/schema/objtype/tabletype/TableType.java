package oracle.sysman.emo.adm.schema.objtype.tabletype;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A nested table type.
 */
public abstract class TableType extends SchemaObject
{
}
