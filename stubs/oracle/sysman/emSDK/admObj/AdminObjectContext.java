// Stand-in for the console framework's oracle.sysman.emSDK.admObj.AdminObjectContext (outside code,
// not available): named values handed to an admin object operation. Called members only.
package oracle.sysman.emSDK.admObj;

import java.util.HashMap;
import java.util.Map;

public class AdminObjectContext
{
    private final Map m_attributes = new HashMap();

    public Object getContextAttribute(String name)
    {
        return m_attributes.get(name);
    }

    public void setContextAttribute(String name, Object value)
    {
        m_attributes.put(name, value);
    }
}
