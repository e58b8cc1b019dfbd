package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emo.adm.DBObject;

/**
 * A tablespace.
 */
public abstract class Tablespace extends DBObject
{
    /**
     * Readies a copy of another tablespace for creation: the copied attributes stay, so create
     * mode's defaults are not loaded over them.
     */
    public void createLikeInit()
    {
        // Only the flag changes; the attributes must already be in place.
        setInitialized(true);
    }
}
