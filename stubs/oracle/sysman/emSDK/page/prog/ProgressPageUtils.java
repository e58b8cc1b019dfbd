// Stand-in for the console framework's oracle.sysman.emSDK.page.prog.ProgressPageUtils (outside code,
// not available): the console's progress page runs the steps of a ProcessBean (each a method of its
// processing object), then goes to its return URL, or its error URL when a step fails. Here the steps
// run at once. Called members only.
package oracle.sysman.emSDK.page.prog;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageForward;

public class ProgressPageUtils
{
    public static PageForward getPageForwardForProgressPage(HttpServletRequest request, ProcessBean pb)
    {
        try
        {
            for (Iterator it = pb.getSteps().iterator(); it.hasNext(); )
            {
                String method = ((String[]) it.next())[0];
                Object o = pb.getProcessingObject();
                o.getClass().getMethod(method).invoke(o);
            }
            return new PageForward(pb.getReturnURL(), true);
        }
        catch (Exception e)
        {
            return new PageForward(pb.getErrorURL(), true);
        }
    }
}
