package oracle.sysman.emo.adm.instance.scheduler;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a scheduler job, in the form the job's SQL uses. The command type (m_cmdType)
 * is "1" a program, "2" a PL/SQL block, "3" a stored procedure, "4" an executable, "5" a chain;
 * m_programType is "1" for a program and "2" for an inline action. Flags hold "TRUE" or "FALSE".
 */
public class JobAttributes extends Attributes
{
    /**
     * These stay null until the initializer or a caller sets them, and a job with no row in the
     * database leaves them null.
     */
    String m_schemaName;
    String m_programSchema;
    String m_program;
    String m_cmdType;
    String m_programType;
    String m_actionType;
    /** The action as read from the database, to tell whether it changed. */
    String m_action;
    String m_plsql;
    String m_spSchema;
    String m_sp;
    String m_exe;
    String m_chainSchema;
    String m_chain;
    String m_argNum;
    /**
     * When loaded, m_scheduleLimit and m_maxRunDuration are minutes with up to two decimals.
     */
    String m_scheduleLimit;
    String m_jobClass;
    String m_jobComment;
    String m_priority;
    String m_enabled;
    String m_maxRuns;
    String m_maxRunDuration;
    String m_maxFailues;
    String m_loggingLevel;
    String m_jobWeight;
    String m_instStick;
    String m_persistent;
    String m_restartable;
    String m_job_destination;
    /**
     * When loaded, this is OWNER.NAME, or NAME alone when there is no owner.
     */
    String m_credential_name;
    String m_job_started;
    String m_job_succeeded;
    String m_job_failed;
    String m_job_broken;
    String m_job_completed;
    String m_job_stopped;
    String m_job_sch_lim_reached;
    String m_job_over_max_dur;
    String m_job_disabled;
    String m_job_chain_stalled;
    /** Whether the job was found in the database. */
    boolean m_jobExist = false;
    /** The arguments: rows with "name", "order", "type", "argVal", "defVal" and "use_default". */
    GenDataObjectList m_progArgList = new GenDataObjectList();
    int m_progArgVal = 1;
    ScheduleTypeAttributes m_scheduleTypeAttributes = new ScheduleTypeAttributes();

    /** A copy with its own argument rows and schedule, so that editing one leaves the other as it was. */
    public Object clone()
    {
        JobAttributes copy = (JobAttributes) super.clone();
        copy.m_scheduleTypeAttributes = (ScheduleTypeAttributes) m_scheduleTypeAttributes.clone();
        copy.m_progArgList = new GenDataObjectList();
        for (int i = 0; i < m_progArgList.getMax(); i++)
            copy.m_progArgList.addItem((DictionaryData) ((DictionaryData) m_progArgList.getActualItem(i)).clone());
        return copy;
    }
}
