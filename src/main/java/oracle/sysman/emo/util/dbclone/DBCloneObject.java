package oracle.sysman.emo.util.dbclone;

import java.io.File;
import java.sql.SQLException;

import oracle.sysman.emSDK.job.JobSystem;
import oracle.sysman.emSDK.sch.ScheduleBean;

/**
 * A clone job: submitted to the console's job system with its attributes.
 */
public class DBCloneObject
{
    public static final String JOB_TYPE = "CloneDB";

    private final DBCloneAttributes m_attributes;
    public DBCloneObject(DBCloneAttributes attributes)
    {
        m_attributes = attributes;
    }

    /**
     * Submits the job, on the source database and the destination host, with its credentials, and
     * returns the id of its execution.
     */
    public String submitDBCloneJob() throws SQLException
    {
        ScheduleBean schedule = m_attributes.getSchedule();
        String when = schedule == null || "now".equals(schedule.getScheduleTypeSB()) ? "IMMEDIATE"
            : schedule.getStartDateSB() + " " + schedule.getStartHourSB() + ":" + schedule.getStartMinuteSB()
              + " " + ("PM_VALUE".equals(schedule.getStartAmPmSB()) ? "PM" : "AM");
        String[] targets = {m_attributes.getSrcDbName() + ":oracle_database", m_attributes.getDestHostName() + ":host"};
        return JobSystem.submitJob(m_attributes.getRepConnection(), m_attributes.getJobName(),
                                       m_attributes.getJobDescription(), JOB_TYPE, targets,
                                       m_attributes.getParameters(), m_attributes.getCredentials(), when);
    }

    /** Deletes the (temporary) file; whether it is gone. */
    public static boolean deleteFile(String path)
    {
        return path != null && new File(path).delete();
    }
}
