/*
 * Holds a chain's step rows. getStepList hands out the live list that callers edit, and clone
 * gives its copy the list Chain.copyRows returns for this one.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The steps of a chain (ChainStepAttributes), in order.
 */
public class ChainStepsAttributes extends Attributes
{
    List m_steps = new ArrayList();

    public List getStepList()
    {
        return m_steps;
    }

    public Object clone()
    {
        ChainStepsAttributes copy = (ChainStepsAttributes) super.clone();
        copy.m_steps = Chain.copyRows(m_steps);
        return copy;
    }
}
