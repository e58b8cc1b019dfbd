// Stand-in for the console framework's oracle.sysman.emSDK.admObj.AdminObject (outside code, not
// available): a named admin bean. Called members only.
package oracle.sysman.emSDK.admObj;

public class AdminObject extends BaseAdminObject
{
    private String m_name;

    public String getName() { return m_name; }
    /** The name is also given to the current attributes, so that an initializer can load the object. */
    public void setName(String name)
    {
        m_name = name;
        if (getCurrentAttributes() != null)
            getCurrentAttributes().setName(name);
    }
}
