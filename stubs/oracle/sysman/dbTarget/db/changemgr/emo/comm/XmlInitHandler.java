// Stand-in for the change manager's oracle.sysman.dbTarget.db.changemgr.emo.comm.XmlInitHandler
// (outside code, not available): builds admin beans from objects captured in a baseline. This
// host has no change manager, so there is no handler. Called members only.
package oracle.sysman.dbTarget.db.changemgr.emo.comm;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;

public class XmlInitHandler
{
    /** The handler of this console; null, as no baselines are kept here. */
    public static XmlInitHandler instance()
    {
        return null;
    }

    public static AdminObject getBLObject(HttpServletRequest request, ServletContext context, String guid,
                                          int version, String schemaName, String objectName, int objectType)
        throws AdminObjectException
    {
        throw new AdminObjectException("No baseline " + guid + " version " + version + " is kept here.");
    }
}
