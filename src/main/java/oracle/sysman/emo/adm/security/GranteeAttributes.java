package oracle.sysman.emo.adm.security;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a grantee (user or role).
 */
public class GranteeAttributes extends Attributes
{
    /** The object privileges granted to the grantee. */
    public ObjPrivList objPrivList = new ObjPrivList();
}
