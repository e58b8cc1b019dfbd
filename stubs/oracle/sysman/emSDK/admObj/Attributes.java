// Stand-in for the console framework's oracle.sysman.emSDK.admObj.Attributes (outside code, not
// available): the base of an admin bean's attribute set, copied field by field by clone().
package oracle.sysman.emSDK.admObj;

public class Attributes implements Cloneable
{
    private String m_name;

    /** The name of the object these attributes belong to. */
    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
