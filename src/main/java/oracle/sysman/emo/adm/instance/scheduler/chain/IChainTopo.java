package oracle.sysman.emo.adm.instance.scheduler.chain;

import java.util.HashMap;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The topology (steps and rules as a graph) of a scheduler chain, shown on the chain and job pages.
 */
public interface IChainTopo
{
    /**
     * Reads the chain sname.oname again. The job owner and name, its log id and the return URL are
     * given when the chain is shown for a job run (null otherwise); stateIDMap maps step ids to their
     * run states.
     */
    public void refreshChain(PageInfo pageInfo, EMConnection conn, String sname, String oname, String jobOwner,
                             String jobName, String logID, String cancelURL, HashMap stateIDMap);
}
