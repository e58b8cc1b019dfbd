package oracle.sysman.emo.adm.schema.synonym;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A synonym.
 */
public abstract class Synonym extends SchemaObject
{
}
