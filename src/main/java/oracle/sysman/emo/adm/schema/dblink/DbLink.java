package oracle.sysman.emo.adm.schema.dblink;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A database link.
 */
public abstract class DbLink extends SchemaObject
{
}
