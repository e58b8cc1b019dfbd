/*
 * Supplies the English texts of the wizard that moves a database's storage to ASM, each found by
 * its key through the platform's bundle lookup under this class's name.
 */
package oracle.sysman.db.rsc.convert;

import java.util.ListResourceBundle;

/**
 * Messages of the wizard that converts a database's storage to ASM.
 */
public class ConvertMsg extends ListResourceBundle
{
    /**
     * Keys are matched exactly; NOT_A_NUMBER is a pattern whose {0} takes the value that was
     * given.
     */
    private static final Object[][] CONTENTS =
    {
        {"ASM_LOGIN_FAILED", "The ASM instance refused the login: the user name or password is not valid."},
        {"COL_MEMBER", "Member"},
        {"COL_NAME", "Name"},
        {"DEFAULT", "Default"},
        {"DISK_GROUP_EMPTY", "Give the disk group of the database area."},
        {"ERR_TITLE_TEXT", "Error"},
        {"MULTIPLEXED", "Multiplexed"},
        {"MULTIPLEX_APPLIED", "The multiplexed locations have been applied."},
        {"MULTIPLEX_CANCELLED", "The multiplexed locations have been left as they were."},
        {"NO", "No"},
        {"NOT_A_NUMBER", "{0} is not a number."},
        {"RECOVERY_AREA_SIZE_INVALID", "The size of the recovery area must be a number larger than 0."},
        {"SYS_PASSWORD_EMPTY", "Give the password of the ASM instance's SYS user."},
        {"TABLESPACE_HEADER", "Tablespaces"},
        {"VIEW_REDOLOGS_CONTROLFILES_INSTRUCTION", "The log files and control files of the database."},
    };

    protected Object[][] getContents()
    {
        // The array itself is returned; the base class reads it once, on the first lookup.
        return CONTENTS;
    }
}
