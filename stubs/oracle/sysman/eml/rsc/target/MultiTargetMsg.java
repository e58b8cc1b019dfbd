// Stand-in for the console framework's oracle.sysman.eml.rsc.target.MultiTargetMsg (outside code, not
// available): texts of the pages that work on several targets. Called keys only.
package oracle.sysman.eml.rsc.target;

import java.util.ListResourceBundle;

public class MultiTargetMsg extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return new Object[][] {
            {"EXECUTE_CMD_CRUMB", "Execute Host Command"},
        };
    }
}
