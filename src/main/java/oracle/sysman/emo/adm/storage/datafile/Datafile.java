package oracle.sysman.emo.adm.storage.datafile;

import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.DBObject;

/**
 * A datafile.
 */
public abstract class Datafile extends DBObject
{
    /**
     * Readies this bean for creating a data file like the original: it takes a copy of the
     * original's attributes, and create mode's defaults are not loaded over them.
     */
    public void createLikeInit(Datafile original)
    {
        // An original without attributes copies nothing; this bean keeps its own attributes and is
        // still marked initialized.
        if (original.getCurrentAttributes() != null)
            setCurrentAttributes((Attributes) original.getCurrentAttributes().clone());
        setInitialized(true);
    }
}
