/*
 * Holds a chain's rule rows. getRuleList hands out the live list that callers edit, and clone
 * gives its copy the list Chain.copyRows returns for this one.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The rules of a chain (ChainRuleAttributes), in order.
 */
public class ChainRulesAttributes extends Attributes
{
    List m_rules = new ArrayList();

    public List getRuleList()
    {
        return m_rules;
    }

    public Object clone()
    {
        ChainRulesAttributes copy = (ChainRulesAttributes) super.clone();
        copy.m_rules = Chain.copyRows(m_rules);
        return copy;
    }
}
