// Stand-in for the console framework's oracle.sysman.emSDK.emd.comm.MetricGetException (outside code, not
// available): a metric the agent failed to collect. Called members only.
package oracle.sysman.emSDK.emd.comm;

public class MetricGetException extends Exception
{
}
