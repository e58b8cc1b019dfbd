package oracle.sysman.emo.adm.schema.mview;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A materialized view.
 */
public abstract class MView extends SchemaObject
{
}
