package oracle.sysman.emo.adm.schema.srctype.plsqlobject;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A PL/SQL procedure.
 */
public abstract class Procedure extends SchemaObject
{
}
