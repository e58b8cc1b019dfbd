// Stand-in for the console framework's oracle.cabo.ui.data.BundleDataObject (outside code, not available):
// a message bundle handed to a page, read by key. Called members only.
package oracle.cabo.ui.data;

import java.util.ResourceBundle;

public class BundleDataObject
{
    private final ResourceBundle m_bundle;

    public BundleDataObject(ResourceBundle bundle)
    {
        m_bundle = bundle;
    }
}
