package oracle.sysman.emo.adm.instance.memory;

import oracle.sysman.emo.adm.DBObject;

/**
 * The memory settings of the instance.
 */
public abstract class Memory extends DBObject
{
}
