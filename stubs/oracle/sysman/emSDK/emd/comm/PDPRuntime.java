// Stand-in for the console framework's oracle.sysman.emSDK.emd.comm.PDPRuntime (outside code, not
// available): a privilege delegation setting (run host commands as another user). Only the type is
// named here.
package oracle.sysman.emSDK.emd.comm;

public class PDPRuntime
{
}
