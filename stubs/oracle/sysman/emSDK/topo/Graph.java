// Stand-in for the console framework's oracle.sysman.emSDK.topo.Graph (outside code, not available): a
// topology graph drawn once and kept until destroyed. No drawing.
package oracle.sysman.emSDK.topo;

import javax.servlet.http.HttpServletRequest;

public class Graph
{
    public void init(HttpServletRequest request)
    {
    }

    public void destroy(HttpServletRequest request)
    {
    }
}
