package oracle.sysman.emo.adm.schema.srctype.plsqlobject;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A PL/SQL package specification.
 */
public abstract class Package extends SchemaObject
{
}
