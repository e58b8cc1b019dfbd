// Stand-in for the console framework's oracle.sysman.emSDK.emd.comm.NoSuchMetricException (outside code, not
// available): a metric the agent does not have. Called members only.
package oracle.sysman.emSDK.emd.comm;

public class NoSuchMetricException extends Exception
{
}
