package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a window group: whether it is enabled (TRUE or FALSE) and its member windows.
 */
public class WindowGroupAttributes extends Attributes
{
    String m_enabled = "TRUE";
    WindowGroupMembers m_members = new WindowGroupMembers();

    public Object clone()
    {
        WindowGroupAttributes copy = (WindowGroupAttributes) super.clone();
        // The copy gets its own member list, so edits to one list leave the other as it was.
        copy.m_members = (WindowGroupMembers) m_members.clone();
        return copy;
    }
}
