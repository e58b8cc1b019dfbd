package oracle.sysman.emo.adm.storage.archivelog;

import oracle.sysman.emo.adm.DBObject;

/**
 * An archived redo log.
 */
public abstract class Archivelog extends DBObject
{
}
