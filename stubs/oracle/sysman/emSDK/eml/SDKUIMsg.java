// Stand-in for the console framework's oracle.sysman.emSDK.eml.SDKUIMsg (outside code, not available):
// the framework's page texts. Called keys only.
package oracle.sysman.emSDK.eml;

import java.util.ListResourceBundle;

public class SDKUIMsg extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return new Object[][] {
            {"TITLE", "{0}"},
            {"ALERT_HISTORY", "Alert History"},
            {"TASKS", "Tasks"},
            {"METRIC_COLLECTION_ERRORS", "Metric Collection Errors"},
            {"ERROR", "Error"},
            {"METRIC", "Metric"},
            {"CPU_UTILIZATION", "CPU Utilization (%)"},
        };
    }
}
