package oracle.sysman.emo.adm.schema.mvlog;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A materialized view log.
 */
public abstract class MViewLog extends SchemaObject
{
}
