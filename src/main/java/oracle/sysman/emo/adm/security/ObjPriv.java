package oracle.sysman.emo.adm.security;

/**
 * An object privilege: a privilege (SELECT, EXECUTE, ...) on one object.
 */
public class ObjPriv
{
    /**
     * Both names are compared ignoring case by ObjPrivList.findByPrivName.
     */
    public String privName;
    public String objectName;
}
