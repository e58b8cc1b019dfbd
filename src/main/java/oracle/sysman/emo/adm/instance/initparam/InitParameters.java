package oracle.sysman.emo.adm.instance.initparam;

import oracle.sysman.emo.adm.DBObject;

/**
 * The initialization parameters of the instance.
 */
public abstract class InitParameters extends DBObject
{
}
