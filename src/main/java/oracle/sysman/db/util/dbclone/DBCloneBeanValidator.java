package oracle.sysman.db.util.dbclone;

import java.util.Hashtable;

public class DBCloneBeanValidator
{
    private final DBCloneBean m_bean;

    public DBCloneBeanValidator(DBCloneBean bean)
    {
        m_bean = bean;
    }

    public void validate(Hashtable errors, Hashtable warnings, Hashtable infos, Hashtable messageTypes)
    {
    }

    public static void verifyTargetExists(String name, String type, Hashtable errors, DBCloneBean bean)
    {
    }

    public static Hashtable _readParamsFromBean(DBCloneBean bean)
    {
        return null;
    }
}
