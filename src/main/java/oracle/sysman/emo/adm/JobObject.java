package oracle.sysman.emo.adm;

import java.sql.SQLException;
import java.util.Hashtable;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * A bean whose changes can be submitted as a console job, run on a schedule with the database
 * and host credentials it is given, instead of being applied at once. An interface, as beans
 * of any kind (e.g. a table) can offer it.
 */
public interface JobObject
{
    /** The database login the job runs with. */
    public void setTargetUserName(String userName);

    /**
     * The password of the database login set by setTargetUserName.
     */
    public void setTargetPassword(String password);

    /** The operating system login on the database's host the job runs with. */
    public void setHostUserName(String userName);

    /**
     * The password of the host login set by setHostUserName.
     */
    public void setHostPassword(String password);

    /** A job id no other job of the console has. */
    public String getUniqueJobId(PageInfo pageInfo);

    /**
     * Sets the job's id; getUniqueJobId gives one that no other job of the console has.
     */
    public void setJobUniqueId(String id);

    /** Puts a message into errors for each schedule option that is not valid. */
    public void validateScheduleOptions(Hashtable errors);

    /** Checks the host login; puts a message into errors if the host refuses it. */
    public void hostCredentialVerified(PageInfo pageInfo, Hashtable errors) throws AdminObjectException;

    /** Submits the job on the schedule. Returns the errors: empty or null when it was submitted. */
    public Hashtable submitJob(PageInfo pageInfo, ScheduleBean schedule) throws AdminObjectException, SQLException;

    /** The name of the submitted job. */
    public String getJobName();

    /** The id of the submitted job's execution. */
    public String getExecId();
}
