// Stand-in for the console framework's oracle.cabo.ui.data.tree.ClientStateHGridDataProxy (outside code,
// not available): the expand/focus state of a hierarchical table, as the client posted it. Called members only.
package oracle.cabo.ui.data.tree;

public class ClientStateHGridDataProxy
{
    private final String m_state;
    private final String m_root;
    private final String m_node;
    private final Boolean m_expandAll;
    private boolean m_breadCrumbsEnabled = true;

    public ClientStateHGridDataProxy()
    {
        this(null, null, null, null);
    }

    /** The state with the node expanded. */
    public ClientStateHGridDataProxy(String state, String root, String node)
    {
        this(state, root, node, null);
    }

    /** The state focused on the root. */
    public ClientStateHGridDataProxy(String state, String root)
    {
        this(state, root, null, null);
    }

    /** The state with all nodes expanded (true) or collapsed (false). */
    public ClientStateHGridDataProxy(String state, String root, boolean expandAll)
    {
        this(state, root, null, Boolean.valueOf(expandAll));
    }

    private ClientStateHGridDataProxy(String state, String root, String node, Boolean expandAll)
    {
        m_state = state;
        m_root = root;
        m_node = node;
        m_expandAll = expandAll;
    }

    public void setBreadCrumbsEnabled(boolean enabled) { m_breadCrumbsEnabled = enabled; }
}
