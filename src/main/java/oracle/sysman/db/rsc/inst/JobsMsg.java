/*
 * Maps the keys of the scheduler job pages to English texts: column titles, job event names,
 * priority levels, program types and the confirmations shown after an action on a job or chain
 * step. Pages look each text up by key through the platform's bundle lookup under this class's
 * name.
 */
package oracle.sysman.db.rsc.inst;

import java.util.ListResourceBundle;

/**
 * Messages of the scheduler job pages. The chain step states (NOT_STARTED, RUNNING, ...) are keys
 * too, so a state shown in a table reads in plain words.
 */
public class JobsMsg extends ListResourceBundle
{
    /**
     * Five texts are patterns taking one argument in {0}: CHAIN_STEP_RESTART, PAUSE_CHANGE and
     * SKIP_CHANGE take a step name, and JOB_STOP and EVALUATE_CHAIN_MSG take a job name. EDIT_JOB
     * and VIEW_JOB end in a colon and a space so that the job's name can follow directly. Keys are
     * matched exactly and case-sensitively, so TRUE, FALSE and the level names from VERY_LOW to
     * VERY_HIGH must be passed in upper case.
     */
    private static final Object[][] CONTENTS =
    {
        {"CHAIN", "Chain"},
        {"CHAIN_NAME", "Chain Name"},
        {"CHAIN_OWNER", "Chain Owner"},
        {"CHAIN_STALLED", "Chain Stalled"},
        {"CHAIN_STEP_RESTART", "The chain step {0} has been restarted."},
        {"CREATE_JOB", "Create Job"},
        {"DURATION", "Duration (minutes)"},
        {"EDIT_JOB", "Edit Job: "},
        {"ERROR", "Error"},
        {"ERROR_CODE", "Error Code"},
        {"EVALUATE_CHAIN_MSG", "The running chain of job {0} has been evaluated."},
        {"EXECUTABLE", "Executable"},
        {"FAILED", "Failed"},
        {"FAILED_RUNS", "Failed Runs"},
        {"FALSE", "False"},
        {"FULL", "Full"},
        {"HIGH", "High"},
        {"JOB_BROKEN", "Job Broken"},
        {"JOB_CHAIN_STALLED", "Job Chain Stalled"},
        {"JOB_COMPLETED", "Job Completed"},
        {"JOB_DISABLED", "Job Disabled"},
        {"JOB_FAILED", "Job Failed"},
        {"JOB_OVER_MAX_DUR", "Job Over Maximum Duration"},
        {"JOB_SCH_LIM_REACHED", "Job Schedule Limit Reached"},
        {"JOB_STARTED", "Job Started"},
        {"JOB_STOP", "The job {0} has been stopped."},
        {"JOB_STOPPED", "Job Stopped"},
        {"JOB_SUCCEEDED", "Job Succeeded"},
        {"LOG_DATE", "Log Date"},
        {"LOG_ID", "Log ID"},
        {"LOW", "Low"},
        {"MEDIUM", "Medium"},
        {"NAME", "Name"},
        {"NAME_SPECIFY", "Enter a name for the job."},
        {"NONE", "None"},
        {"NOT_STARTED", "Not Started"},
        {"OFF", "Off"},
        {"OPERATION", "Operation"},
        {"OPTION", "Option"},
        {"ORDER", "Order"},
        {"OWNER", "Owner"},
        {"OWNER_SPECIFY", "Enter the owner of the job."},
        {"PAUSE", "Pause"},
        {"PAUSE_CHANGE", "The pause setting of chain step {0} has been changed."},
        {"PAUSED", "Paused"},
        {"PLSQL", "PL/SQL Block"},
        {"PROC", "Stored Procedure"},
        {"REAL_TIME_1MIN", "Real Time: 1 Minute Refresh"},
        {"REAL_TIME_MANUAL", "Real Time: Manual Refresh"},
        {"RUNNING", "Running"},
        {"RUNS", "Runs"},
        {"SCHEDULED", "Scheduled"},
        {"SKIP", "Skip"},
        {"SKIP_CHANGE", "The skip setting of chain step {0} has been changed."},
        {"STALLED", "Stalled"},
        {"START_DATE", "Start Date"},
        {"STATE", "State"},
        {"STATUS", "Status"},
        {"STEP_NAME", "Step Name"},
        {"STOPPED", "Stopped"},
        {"SUCCEEDED", "Succeeded"},
        {"TRUE", "True"},
        {"TYPE", "Type"},
        {"USE_DEFAULT", "Use Default"},
        {"USER_DEFINED", "User Defined"},
        {"VALUE", "Value"},
        {"VERY_HIGH", "Very High"},
        {"VERY_LOW", "Very Low"},
        {"VIEW_JOB", "View Job: "},
        {"VIEW_JOB_STATUS", "View Job Status"},
    };

    /**
     * The same array is returned on each call; the base class reads it into a lookup table when
     * the first text is asked for, so entries changed later would not be seen.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
