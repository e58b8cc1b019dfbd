package oracle.sysman.emo.adm.schema.view;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A view.
 */
public abstract class View extends SchemaObject
{
}
