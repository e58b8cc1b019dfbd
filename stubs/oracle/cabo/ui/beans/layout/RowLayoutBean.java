// Stand-in for the console framework's oracle.cabo.ui.beans.layout.RowLayoutBean (outside code, not available):
// a layout of child nodes; no drawing. Called members only.
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class RowLayoutBean extends BaseWebBean
{
}
