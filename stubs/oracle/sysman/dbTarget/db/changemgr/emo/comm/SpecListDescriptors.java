// Stand-in for the change manager's oracle.sysman.dbTarget.db.changemgr.emo.comm.SpecListDescriptors
// (outside code, not available): object type codes of captured baselines. This host has no change
// manager, so it knows no type. Called members only.
package oracle.sysman.dbTarget.db.changemgr.emo.comm;

import java.util.HashMap;
import java.util.Map;

public class SpecListDescriptors
{
    /** Object type name to its Integer code. */
    public static final Map s_bitPosTypeIDMap = new HashMap();
}
