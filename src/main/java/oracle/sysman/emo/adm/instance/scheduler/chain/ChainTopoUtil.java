package oracle.sysman.emo.adm.instance.scheduler.chain;

/**
 * Helpers of the chain topology.
 */
public class ChainTopoUtil
{
    /** The class that draws a chain topology; it may be missing from the installation. */
    private static final String TOPO_DATA_SOURCE = "oracle.sysman.emo.adm.instance.scheduler.chain.ChainTopoDataSource";

    /**
     * Whether chain topologies can be shown: the class that draws them is present.
     */
    public static boolean isChainSupported()
    {
        try
        {
            // forName also initializes the class. Each call checks again; a missing class gives
            // false.
            Class.forName(TOPO_DATA_SOURCE);
            return true;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }
}
