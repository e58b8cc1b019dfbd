package oracle.sysman.emo.adm.schema.java.javasource;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A Java source.
 */
public abstract class JavaSource extends SchemaObject
{
}
