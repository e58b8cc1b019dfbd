/*
 * Maps the keys of the database pages to their English texts (titles, prompts and error messages),
 * which the platform's bundle lookup finds under this class's name.
 */
package oracle.sysman.db.rsc.inst;

import java.util.ListResourceBundle;

/**
 * Messages of the database pages.
 */
public class DBMsg extends ListResourceBundle
{
    /**
     * Keys are exact strings, so 0001 is looked up as written, not as a number. Texts with {0} or
     * {1} are patterns: METRICGET_AGENT_ERR takes two arguments, and INVALID_NAME and
     * DATABASE_INSTANCE_LINK take one each.
     */
    private static final Object[][] CONTENTS =
    {
        {"0001", "An unexpected error occurred. See the log file for details."},
        {"ADDITIONAL_MON_LINKS", "Additional Monitoring Links"},
        {"BASELINE_NORMALIZED_METRICS", "Baseline Normalized Metrics"},
        {"CHANGE_STATE", "Change State"},
        {"COMM_AGENT_ERR", "The agent on the target's host could not be reached."},
        {"CONFIRMATION", "Confirmation"},
        {"DATABASE_INSTANCE_LINK", "Database Instance: {0}"},
        {"ENTER_VALID_NAME", "Enter a valid name."},
        {"ERROR_VALIDATION_TEXT", "Examine and correct the following errors, then try again."},
        {"ERROR_VALIDATION_TITLE", "Validation Error"},
        {"HOST_CREDENTIALS", "Host Credentials"},
        {"HOST_LOGIN_INFO", "The database is not available. Log in to its host to see the data read from the instance's memory."},
        {"INFORMATION", "Information"},
        {"INVALID_NAME", "The name {0} is not a valid SQL name."},
        {"LOGIN_FAILED", "Login failed"},
        {"METRICGET_AGENT_ERR", "The agent could not get the data for {0}: {1}"},
        {"NO_CHANGES_MSG", "There are no changes to run."},
        {"PERIOD_SQL", "Period SQL"},
        {"SGA_UNSUPPORTED_ERR", "Memory access mode is not supported for this target."},
        {"SHUTDOWN", "Shutdown"},
        {"SITEMAP_LW", "Memory Access Mode"},
        {"SQL_ERROR", "Database Error"},
        {"STARTUP", "Startup"},
        {"USERNAME_REQUIRED", "Enter a user name."},
        {"VIEW_TOP_SQL", "Top SQL"},
    };

    protected Object[][] getContents()
    {
        // Returns the table as it is; a key found in no bundle of the lookup chain makes getString
        // throw MissingResourceException.
        return CONTENTS;
    }
}
