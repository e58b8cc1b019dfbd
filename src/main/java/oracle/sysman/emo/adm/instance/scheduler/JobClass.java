/*
 * Edits a job class through ClassAttributes, whose getters and setters act on the current
 * attributes only. initializeAll queries the database only for a class that already exists: the
 * initializer it reaches calls load, which looks the class up in DBA_SCHEDULER_JOB_CLASSES by this
 * object's name and fills five fields. When no row is found, the attributes keep their values. SQL
 * errors surface as an AdminObjectException carrying the driver's message, and statements are
 * closed in every case.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A scheduler job class (they all belong to SYS). An existing one is loaded from
 * DBA_SCHEDULER_JOB_CLASSES.
 */
public class JobClass extends DBObject
{
    public JobClass()
    {
        // Current and original get separate instances, so setters change only the current one.
        setCurrentAttributes(new ClassAttributes());
        setOriginalAttributes(new ClassAttributes());
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        return ClassSQLGenerator.getSQLGenerator();
    }

    public EMObjectInitializer getInitializer()
    {
        // A new anonymous initializer on each call, bound to this object so that load can query by
        // getName().
        return new EMObjectInitializer()
        {
            public void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException
            {
                load((ClassAttributes) attrs, conn);
            }
        };
    }

    public void initializeAll() throws AdminObjectException
    {
        // A class being created has no row yet, so there is nothing to load.
        if (!isCreating())
            initialize();
    }

    private void load(ClassAttributes attrs, EMConnection conn) throws AdminObjectException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement("SELECT logging_level, log_history, resource_consumer_group, service, comments "
                + "FROM dba_scheduler_job_classes WHERE job_class_name = ?");
            // The name is bound as given, so the match against job_class_name is exact, including
            // case.
            stmt.setString(1, getName());
            rs = stmt.executeQuery();
            // No row means the class is not there; the method returns and the fields keep their
            // values.
            if (!rs.next())
                return;
            String logging = Schedule.text(rs.getString(1));
            // A stored "FULL" becomes "DBMS_SCHEDULER.LOGGING_FULL", the form getLoggingLevel
            // hands out; a blank level stays "".
            attrs.m_loggingLevel = logging.length() == 0 ? "" : "DBMS_SCHEDULER.LOGGING_" + logging.replace(' ', '_');
            attrs.m_logHistory = Schedule.text(rs.getString(2));
            attrs.m_rscGroup = Schedule.text(rs.getString(3));
            attrs.m_service = Schedule.text(rs.getString(4));
            attrs.m_comments = Schedule.text(rs.getString(5));
        }
        catch (SQLException e)
        {
            // Only the driver's message is passed on, without a localized prefix.
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    private ClassAttributes current()
    {
        // The constructor sets a ClassAttributes, which this cast relies on.
        return (ClassAttributes) getCurrentAttributes();
    }

    /** DBMS_SCHEDULER.LOGGING_OFF, _RUNS or _FULL; blank for the default. */
    public String getLoggingLevel()
    {
        return current().m_loggingLevel;
    }

    public void setLoggingLevel(String level)
    {
        current().m_loggingLevel = level;
    }

    /** The days the log keeps; blank for the default. */
    public String getLogHistory()
    {
        return current().m_logHistory;
    }

    public void setLogHistory(String days)
    {
        current().m_logHistory = days;
    }

    public String getRscGroup()
    {
        return current().m_rscGroup;
    }

    public void setRscGroup(String group)
    {
        current().m_rscGroup = group;
    }

    public String getService()
    {
        return current().m_service;
    }

    public void setService(String service)
    {
        current().m_service = service;
    }

    public String getPurgePolicy()
    {
        return current().m_purgePolicy;
    }

    public void setPurgePolicy(String policy)
    {
        current().m_purgePolicy = policy;
    }

    public String getComments()
    {
        return current().m_comments;
    }

    public void setComments(String comments)
    {
        current().m_comments = comments;
    }
}
