// Stand-in for the console framework's oracle.cabo.ui.UINode (outside code, not available): a piece of a
// page that the page renderer draws. Called members only.
package oracle.cabo.ui;

public interface UINode
{
    /** The text the node shows, for the generic page view. */
    String getText();
}
