package oracle.sysman.emo.adm.instance.rsrcmap;

import oracle.sysman.emo.adm.DBObject;

/**
 * The mapping of sessions to resource consumer groups.
 */
public abstract class RsrcmapBean extends DBObject
{
}
