package oracle.sysman.emo.adm;

import java.util.Vector;

import oracle.sysman.emSDK.admObj.BaseAdminObject;

/**
 * Turns a bean's attributes into the statements that create it or apply its changes. A generator
 * gives one statement (getCreateSQL, getEditSQL) or overrides the list forms.
 */
public abstract class EMObjectSQLGenerator
{
    public String getCreateSQL(BaseAdminObject object)
    {
        // Null means no statement, which gives an empty list form.
        return null;
    }

    public String getEditSQL(BaseAdminObject object)
    {
        return null;
    }

    public Vector getCreateSQLs(BaseAdminObject object)
    {
        return toVector(getCreateSQL(object));
    }

    /**
     * An empty list means nothing has changed.
     */
    public Vector getEditSQLs(BaseAdminObject object)
    {
        return toVector(getEditSQL(object));
    }

    private static Vector toVector(String sql)
    {
        Vector v = new Vector();
        // Null or empty gives an empty list, which getEditSQLs reports as no change.
        if (sql != null && sql.length() != 0)
            v.addElement(sql);
        return v;
    }
}
