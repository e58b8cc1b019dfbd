// Stand-in for the console framework's oracle.sysman.emSDK.emd.comm.CommException (outside code, not
// available): a failed exchange with the agent. Called members only.
package oracle.sysman.emSDK.emd.comm;

public class CommException extends Exception
{
}
