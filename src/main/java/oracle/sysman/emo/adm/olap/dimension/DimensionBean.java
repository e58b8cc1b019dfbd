package oracle.sysman.emo.adm.olap.dimension;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A dimension.
 */
public abstract class DimensionBean extends SchemaObject
{
}
