// Stand-in for the console framework's oracle.sysman.emSDK.admObj.BaseAdminObject (outside code, not
// available): the base of admin beans, holding current and original attributes, the create/edit mode
// and the initialized and modified flags. Called members only.
package oracle.sysman.emSDK.admObj;

public class BaseAdminObject
{
    private Attributes m_current;
    private Attributes m_original;
    private boolean m_creating = true;
    private boolean m_initialized = false;
    private boolean m_modified = false;

    public Attributes getCurrentAttributes() { return m_current; }
    public void setCurrentAttributes(Attributes attrs) { m_current = attrs; }
    public Attributes getOriginalAttributes() { return m_original; }
    public void setOriginalAttributes(Attributes attrs) { m_original = attrs; }

    /** 0 is create mode, any other value edit mode. */
    public void setMode(int mode) { m_creating = (mode == 0); }
    public void setCreating(boolean creating) { m_creating = creating; }
    public boolean isCreating() { return m_creating; }
    public boolean isEditing() { return !m_creating; }

    public boolean isInitialized() { return m_initialized; }
    public void setInitialized(boolean initialized) { m_initialized = initialized; }
    public void setModified(boolean modified) { m_modified = modified; }

    /** The current attributes are loaded: they become the original ones. */
    public void initialize() throws AdminObjectException
    {
        keepCurrent();
        m_initialized = true;
    }

    /** The current attributes are in the database: they become the original ones, in edit mode. */
    public void commit() throws AdminObjectException
    {
        keepCurrent();
        m_creating = false;
        m_initialized = true;
    }

    /** Loads the attributes again through the subclass's initialize(). */
    public void reinitialize() throws AdminObjectException
    {
        m_initialized = false;
        initialize();
    }

    /** Drops the edits: the current attributes are a copy of the original ones again. */
    public void revert()
    {
        if (m_original != null)
            m_current = (Attributes) m_original.clone();
        m_modified = false;
    }

    private void keepCurrent()
    {
        if (m_current != null)
            m_original = (Attributes) m_current.clone();
        m_modified = false;
    }
}
