package oracle.sysman.emo.adm.security;

import java.util.Vector;

/**
 * A list of object privileges (ObjPriv).
 */
public class ObjPrivList extends Vector
{
    /** The privilege of that name on the object; null if the list has none. */
    public ObjPriv findByPrivName(String privName, String objectName)
    {
        for (int i = 0; i < size(); i++)
        {
            ObjPriv priv = (ObjPriv) elementAt(i);
            // The arguments must not be null. A null name in a stored ObjPriv never matches. The
            // first match wins, so later duplicates are never returned.
            if (privName.equalsIgnoreCase(priv.privName) && objectName.equalsIgnoreCase(priv.objectName))
                return priv;
        }
        return null;
    }
}
