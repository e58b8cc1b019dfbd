package oracle.sysman.emo.adm.storage.rbsegment;

import oracle.sysman.emo.adm.DBObject;

/**
 * A rollback segment.
 */
public abstract class Rbsegment extends DBObject
{
}
