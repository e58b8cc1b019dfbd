package oracle.sysman.emo.adm;

/**
 * The selection state of one row of the object search results in multiple selection mode.
 */
public class DBObjectMultiSelItem
{
    /**
     * False until the user ticks the row; every search starts with all rows unselected.
     */
    public boolean m_isSelected = false;
}
