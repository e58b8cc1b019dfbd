package oracle.sysman.emo.adm;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Loads the attributes of an existing object from the database.
 */
public abstract class EMObjectInitializer
{
    /**
     * Loads all the attributes.
     */
    public abstract void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException;

    /**
     * Loads only the parts named by the flag bits; an initializer without parts loads everything.
     */
    public void initialize(Attributes attrs, EMConnection conn, int flag) throws AdminObjectException
    {
        // This default ignores the flag and loads everything; initializers with parts override it.
        initialize(attrs, conn);
    }
}
