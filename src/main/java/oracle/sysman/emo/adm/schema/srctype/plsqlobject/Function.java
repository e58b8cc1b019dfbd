package oracle.sysman.emo.adm.schema.srctype.plsqlobject;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A PL/SQL function.
 */
public abstract class Function extends SchemaObject
{
}
