// Stand-in for the console framework's oracle.sysman.emSDK.topo.TopoController (outside code, not
// available): the graphs of one kind of topology page, kept in the session by graph id.
package oracle.sysman.emSDK.topo;

import javax.servlet.http.HttpServletRequest;

public class TopoController
{
    private final String m_pageType;

    TopoController(String pageType)
    {
        m_pageType = pageType;
    }

    /** The graph of the id; a new one if create, else null when there is none. */
    public Graph getGraph(HttpServletRequest request, String graphId, boolean create)
    {
        String key = Graph.class.getName() + ":" + m_pageType + ":" + graphId;
        Graph graph = (Graph) request.getSession(true).getAttribute(key);
        if (graph == null && create)
        {
            graph = new Graph();
            graph.init(request);
            request.getSession().setAttribute(key, graph);
        }
        return graph;
    }
}
