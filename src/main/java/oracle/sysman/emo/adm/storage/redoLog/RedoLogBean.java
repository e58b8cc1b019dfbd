package oracle.sysman.emo.adm.storage.redoLog;

import oracle.sysman.emo.adm.DBObject;

/**
 * A redo log group.
 */
public abstract class RedoLogBean extends DBObject
{
    /**
     * Readies a copy of another redo log group for creation: the copied attributes stay, so create
     * mode's defaults are not loaded over them.
     */
    public void createLikeInit()
    {
        // Only the flag changes; the attributes must already be in place.
        setInitialized(true);
    }
}
