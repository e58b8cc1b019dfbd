// Stand-in for the console framework's oracle.sysman.eml.rca.RcaServicesImpactedSegmentHandler (outside code,
// not available): the services a target's problem affects, from the root cause analysis, which this console
// does not run: none known.
package oracle.sysman.eml.rca;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class RcaServicesImpactedSegmentHandler
{
    public static HashMap getServicesImpacted(HttpServletRequest request, String target, String type)
    {
        return null;
    }
}
