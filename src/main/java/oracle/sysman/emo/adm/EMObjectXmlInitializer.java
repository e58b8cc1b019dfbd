package oracle.sysman.emo.adm;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.util.jdbc.EMConnection;

import org.w3c.dom.Node;

/**
 * Loads the attributes of an object from its XML description in a saved baseline.
 */
public interface EMObjectXmlInitializer
{
    /**
     * The baseline is named by blGuid and blVersion; xml is the object's description in it.
     */
    public void initialize(Attributes attrs, Node xml, EMConnection repConn, String blGuid, int blVersion)
        throws AdminObjectException;
}
