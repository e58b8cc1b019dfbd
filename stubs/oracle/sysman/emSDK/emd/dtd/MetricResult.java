// Stand-in for the console framework's oracle.sysman.emSDK.emd.dtd.MetricResult (outside code, not available): called members only.
package oracle.sysman.emSDK.emd.dtd;

public class MetricResult
{
}
