package oracle.sysman.emo.adm;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * A part of a database object (e.g. the steps of a chain) edited with it: its SQL goes into the
 * parent's statements, so it is committed and reinitialized along with the parent.
 */
public abstract class ComponentDBObject extends DBObject
{
    private DBObject m_parent;

    /**
     * The part registers with its parent while it is being built, so the parent must not be null.
     * From then on, the parent carries this part's SQL and its commits.
     */
    protected ComponentDBObject(DBObject parent)
    {
        m_parent = parent;
        parent.register(this);
    }

    public DBObject getParentAdminObject()
    {
        return m_parent;
    }

    public String getCreateSQL()
    {
        return getSQLGenerator().getCreateSQL(this);
    }

    public String getEditSQL()
    {
        return getSQLGenerator().getEditSQL(this);
    }

    /**
     * The parent's statements have been run: the current values become the original ones.
     */
    public void pseudoCommit()
    {
        // The clone becomes the new baseline, so later edits are measured from what was just
        // committed.
        setOriginalAttributes((Attributes) getCurrentAttributes().clone());
        setModified(false);
        setCreating(false);
    }
}
