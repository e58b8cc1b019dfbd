package oracle.sysman.emo.adm.security.dirobject;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a directory object.
 */
public class DirObjectAttributes extends Attributes
{
    /**
     * Empty, not null, until setDoName is called.
     */
    private String m_doName = "";

    public void setDoName(String doName)
    {
        m_doName = doName;
    }
}
