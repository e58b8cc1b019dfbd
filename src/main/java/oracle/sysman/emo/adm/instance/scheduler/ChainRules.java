package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.ComponentDBObject;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;

/**
 * The rules of a chain, a part of it: the chain loads them and puts their SQL into its own.
 */
public class ChainRules extends ComponentDBObject
{
    public ChainRules(Chain chain)
    {
        super(chain);
        // Current and original are separate instances, so edits to the current rules leave the
        // original rules for comparison.
        setCurrentAttributes(new ChainRulesAttributes());
        setOriginalAttributes(new ChainRulesAttributes());
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        return new ChainRulesSQLGenerator();
    }

    /** None: the chain loads its rules. */
    public EMObjectInitializer getInitializer()
    {
        return null;
    }

    /**
     * Nothing to load here: the chain fills its rules when it loads itself.
     */
    public void initializeAll()
    {
    }
}
