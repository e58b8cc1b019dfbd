package oracle.sysman.emo.adm.schema.srctype.plsqlobject;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A PL/SQL package body.
 */
public abstract class Packagebody extends SchemaObject
{
}
