/*
 * Gives the SQL performance analysis pages their text as key-to-message pairs for Java's resource
 * bundle lookup. ResourceBundle.getBundle finds this class by its qualified name and locale and
 * calls getContents once to build its lookup table. Pages then read each message by key with
 * getString. In messages holding {0} or {1}, the caller fills those positions, for example with a
 * job name and a task name. A class of the same name with a locale suffix, when present, is
 * searched first, and this one serves as the fallback.
 */
package oracle.sysman.db.rsc.inst;

import java.util.ListResourceBundle;

/**
 * Messages of the SQL performance analysis pages.
 */
public class SPIAMsg extends ListResourceBundle
{
    /**
     * Each row is a key followed by its message, both strings. ListResourceBundle throws
     * NullPointerException on a null key or value, and when a key appears twice the later row
     * wins. Row order has no effect on lookup, and the comma after the last row is legal Java. A
     * key that is missing here makes getString throw MissingResourceException, unless a parent
     * bundle has it.
     */
    private static final Object[][] CONTENTS =
    {
        {"ANALYSIS_TASK", "SQL Performance Analysis: {0}"},
        {"CHOOSE_TWO_DIFFERENT_TRIALS", "Choose two different trials to compare."},
        {"COMPARE_SQL_REPLAY_TTL", "Compare SQL Trials: {0}"},
        {"CONFIRM_UPGRADE", "Confirm that the database has been upgraded."},
        {"CREATE_SAGE_CONFIRM", "The job {0} that runs the storage cell simulation of task {1} has been submitted."},
        {"CREATE_UPGRADE_CONFIRM", "The job {0} that collects the performance before the upgrade for task {1} has been submitted."},
        {"ENTER_BASE_VALUE", "Enter the base value of the parameter."},
        {"ENTER_CHANGED_VALUE", "Enter the changed value of the parameter."},
        {"ENTER_PARAMETER_NAME", "Enter the name of the parameter."},
        {"ENTER_PASSWORD", "Enter your database password."},
        {"ENTER_VALID_DB_LINK", "Enter the name of an existing database link."},
        {"ENTER_VALID_TASK_NAME", "Enter a name for the analysis task."},
        {"FOLLOWUP", "The performance before the upgrade is being collected for task {0}. Upgrade the database, then submit to collect the performance after the upgrade and compare."},
        {"INVALID_PARAMETER_NAME", "The parameter does not exist or cannot be changed in a session."},
        {"INVALID_START_DATE", "Enter the start date as year-month-day hours:minutes, e.g. 2030-01-31 22:00."},
        {"NEW_ANALYSIS", "New SQL Performance Analysis"},
        {"OPTIMIZER_STATS_NOT_GATHERED", "Confirm that the new optimizer statistics have been gathered."},
        {"PASSWORD_INVALID", "The password is not valid for the logged in user."},
        {"POST_UPGRADE_CONFIRM", "The job {0} that collects the performance after the upgrade and compares for task {1} has been submitted."},
        {"SAGE_SIMULATION", "Exadata Simulation"},
        {"SELECT_STS_ERROR", "Select a SQL tuning set."},
        {"SPIA", "SQL Performance Analyzer"},
        {"SQL_REPLAY_OPTIMIZER_STATS", "Optimizer Statistics"},
        {"SQL_REPLAY_PARAMETER_CHANGE", "Parameter Change"},
        {"START_DATE_IN_PAST", "The start date is in the past. Choose a later date or start now."},
        {"STEP_COMPARE", "Compare performance"},
        {"STEP_CREATE_TASK", "Create the analysis task"},
        {"STEP_REPORT", "View the analysis result"},
        {"STEP_SELECT_STS", "Select a SQL tuning set"},
        {"STEP_TRIAL_AFTER", "Collect the performance after the change"},
        {"STEP_TRIAL_BEFORE", "Collect the performance before the change"},
        {"TEST_PARAMETER_CHANGE_CONFIRM", "The job {0} that creates and runs the analysis task {1} has been submitted."},
        {"TRIAL_ENVIRONMENT_NOT_ESTABLISHED", "Confirm that the trial environment has been set up."},
        {"UPGRADE_TITLE", "Upgrade"},
    };

    /**
     * Returns the shared static array itself, not a copy; the bundle reads it only once, when it
     * first builds its lookup table.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
