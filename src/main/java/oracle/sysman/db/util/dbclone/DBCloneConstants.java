package oracle.sysman.db.util.dbclone;

/**
 * Names shared by the clone wizard's controller and bean.
 */
public interface DBCloneConstants
{
    /** The keys of the columns of the masking script tables (search results and selected scripts). */
    static final String[] S_SEARCH_MASK_IDS = {"SCRIPT_NAME", "SCRIPT_MODIFY_DATE", "HAS_MASK_SCRIPT"};
    /**
     * These are the same keys, in the same order, as S_SEARCH_MASK_IDS.
     */
    static final String[] S_SELECTED_MASK_IDS = {"SCRIPT_NAME", "SCRIPT_MODIFY_DATE", "HAS_MASK_SCRIPT"};
}
