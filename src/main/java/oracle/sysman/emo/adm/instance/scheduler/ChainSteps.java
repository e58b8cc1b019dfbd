package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emo.adm.ComponentDBObject;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;

/**
 * The steps of a chain, a part of it: the chain loads them and puts their SQL into its own.
 */
public class ChainSteps extends ComponentDBObject
{
    public ChainSteps(Chain chain)
    {
        super(chain);
        // Current and original are separate instances, so edits to the current steps leave the
        // original steps for comparison.
        setCurrentAttributes(new ChainStepsAttributes());
        setOriginalAttributes(new ChainStepsAttributes());
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        return new ChainStepsSQLGenerator();
    }

    /** None: the chain loads its steps. */
    public EMObjectInitializer getInitializer()
    {
        return null;
    }

    /**
     * Nothing to load here: the chain fills its steps when it loads itself.
     */
    public void initializeAll()
    {
    }
}
