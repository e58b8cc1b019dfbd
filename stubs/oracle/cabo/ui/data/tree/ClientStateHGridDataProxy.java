// Stand-in for the console framework's oracle.cabo.ui.data.tree.ClientStateHGridDataProxy (outside code,
// not available): the expand/focus state of a hierarchical table, as the client posted it. The generic
// page view draws no such table, so no state is kept. Called members only.
package oracle.cabo.ui.data.tree;

public class ClientStateHGridDataProxy
{
    public ClientStateHGridDataProxy()
    {
    }

    /** The state with the node expanded. */
    public ClientStateHGridDataProxy(String state, String root, String node)
    {
    }

    /** The state focused on the root. */
    public ClientStateHGridDataProxy(String state, String root)
    {
    }

    /** The state with all nodes expanded (true) or collapsed (false). */
    public ClientStateHGridDataProxy(String state, String root, boolean expandAll)
    {
    }

    public void setBreadCrumbsEnabled(boolean enabled)
    {
    }
}
