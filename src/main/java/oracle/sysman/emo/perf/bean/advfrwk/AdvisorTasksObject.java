package oracle.sysman.emo.perf.bean.advfrwk;

import oracle.sysman.emo.adm.DBObject;

/**
 * The tasks of an advisor.
 */
public abstract class AdvisorTasksObject extends DBObject
{
}
