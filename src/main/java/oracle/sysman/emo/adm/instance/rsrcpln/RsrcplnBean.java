package oracle.sysman.emo.adm.instance.rsrcpln;

import oracle.sysman.emo.adm.DBObject;

/**
 * A resource plan.
 */
public abstract class RsrcplnBean extends DBObject
{
}
