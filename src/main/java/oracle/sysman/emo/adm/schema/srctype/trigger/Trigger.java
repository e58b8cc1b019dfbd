/*
 * Trigger schema object that records whether the trigger is enabled, true unless set otherwise.
 */
package oracle.sysman.emo.adm.schema.srctype.trigger;

import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A trigger.
 */
public abstract class Trigger extends SchemaObject
{
    private boolean m_enable = true;

    public void setEnable(boolean enable)
    {
        m_enable = enable;
    }
}
