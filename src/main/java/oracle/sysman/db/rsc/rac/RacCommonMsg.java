package oracle.sysman.db.rsc.rac;

import java.util.ListResourceBundle;

/**
 * Messages shared by the cluster database pages.
 */
public class RacCommonMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"ADDITIONAL_INSTANCE_MONITORING_LINKS", "Additional Instance Monitoring Links"},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
