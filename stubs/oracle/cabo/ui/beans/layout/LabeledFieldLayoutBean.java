// Stand-in for the console framework's oracle.cabo.ui.beans.layout.LabeledFieldLayoutBean (outside code,
// not available): label and field children in turn; no drawing. Called members only.
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class LabeledFieldLayoutBean extends BaseWebBean
{
    /**
     * The width is ignored here, while UIX uses it for the label column.
     */
    public void setLabelWidth(String width)
    {
    }
}
