package oracle.sysman.emo.adm.instance.scheduler;
import java.sql.SQLException;
import java.util.Date;
import java.util.ResourceBundle;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.inst.JobsMsg;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import java.util.Hashtable;
import java.sql.Clob;
import java.sql.Timestamp;
import java.util.Locale;
import javax.servlet.ServletContext;
import oracle.jdbc.OracleResultSet;
import oracle.sysman.db.adm.util.NamedStringComparator;
import oracle.sysman.db.adm.util.NamedValueComparator;
import oracle.sysman.db.adm.util.TimestampComparator;
import oracle.sysman.db.util.ColumnInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.instance.scheduler.chain.ChainTopoUtil;
import oracle.sysman.emo.adm.instance.scheduler.chain.IChainTopo;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;
import oracle.sysman.db.adm.LinkingUtil;
import oracle.sysman.db.adm.inst.schr.JobsBean;
import oracle.sysman.db.adm.util.DoubleComparator;
import oracle.sysman.db.rsc.DBObjectMsg;
import java.math.BigDecimal;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.NUMBER;
import oracle.sysman.db.adm.AdminObjectInfoException;
import oracle.sysman.emSDK.admObj.Attributes;

public class Job extends SchemaObject
{
	private static final Category m_log = Category.getInstance(Job.class);
	private JobSQLGenerator m_JobSQLGenerator = null;
	private GenDataObjectList m_priorityList = null;
	private GenDataObjectList m_booleanList = null;
	private GenDataObjectList m_loggingList = null;
	private GenDataObjectList m_credentialNameList = null;
	private GenDataObjectList m_actionTypeList = null;
	private GenDataObjectList m_optionList = null;
	private GenDataObjectList m_programList = null;
	private String m_programOwner = "";
	private String m_programName = "";
	private int m_programVal = 1;
	private boolean m_bNewProgSearch = true;
	private GenDataObjectList m_classList = null;
	private String m_className = "";
	private int m_classVal = 1;
	private boolean m_bNewClassSearch = true;
	private GenDataObjectList m_procList = null;
	private String m_procOwner = "";
	private String m_procName = "";
	private int m_procVal = 1;
	private boolean m_bNewProcSearch = true;
	private GenDataObjectList m_chainList = null;
	private String m_chainOwner = "";
	private String m_chainName = "";
	private int m_chainVal = 1;
	private boolean m_bNewChainSearch = true;
	private GenDataObjectList m_inlineArgList = null;
	private int m_inlineArgVal = 1;
	private String m_argState = "3";
	private GenDataObjectList m_histList = null;
	private int m_histVal = 1;
	private JobHist m_jobHist = null;
	private GenDataObjectList m_runChainList = null;
	private int m_runChainVal = 1;
	private String m_fromPage = "";
	private boolean m_needInit = false;
	private JobDefault m_jobDefault = null;
	private ScheduleType m_scheduleType = null;
	private boolean m_b102 = false;
	private GenDataObjectList m_refreshChoiceList = null;
	private String m_refreshChoice = "RT";
	private boolean m_isShowTopo = true;
	private Date m_topoDate = null;
	private boolean m_isStatusShowTopo = true;
	private GenDataObjectList m_statusList = null;
	private int m_statusVal = 1;
	private String m_logID = "";
	private String m_completedStatus = "";
	private String m_completedDate = "";
	private double m_completedDuration = 0.0;
	private QueueDataSource m_queueDataSource = null;
	private QueueUIDataSource m_queueUIDataSource = null;
	private String m_searchQueueSchema = null;
	private String m_searchQueueObject = null;
	private String m_runStatus = "";
	private int jobNum = -1;

	/**
	 * Creates the current and original attributes and the schedule type bound to the current ones
	 */
	public Job()
	{
		// The same attributes object is passed to the schedule type below, so the schedule type
		// reads and writes the current attributes and not a copy held by the job.
		JobAttributes curAttr = new JobAttributes();
		setCurrentAttributes(curAttr);
		// Original and current attributes are distinct instances, which keeps the edited values
		// apart from the originals.
		setOriginalAttributes(new JobAttributes());

		m_scheduleType = new JobScheduleType(this, curAttr.m_scheduleTypeAttributes);
	}

	/**
	 * This method returns true if version is 10.2 or higher, false otherwise. If there is no handle to an
	 * existing database connection it returns false. For now we assume that if version is not 10.2 or higher it is less.
	 */
	public boolean getIsVer102Higher()
	{
		EMConnection conn = this.getEMConnection();
		if (conn != null)
		{
			return conn.isVersionEqualOrHigher("10.2");
		}
		return (false);
	}

	/**
	 * This method returns true if version is 11 or higher, false otherwise. If there is no handle to an
	 * existing database connection it returns false. For now we assume that if version is not 11 or higher it is less.
	 */
	public boolean getIsVer11Higher()
	{
		EMConnection conn = this.getEMConnection();
		if (conn != null)
		{
			return conn.isVersionEqualOrHigher("11.0");
		}
		return (false);
	}

	/**
	 * Sets the job default bean
	 * @param jobDefault
	 */
	public void setJobDefault(JobDefault jobDefault)
	{
		m_jobDefault = jobDefault;
	}

	/**
	 * @return jobDefault bean
	 */
	public JobDefault getJobDefault()
	{
		return (m_jobDefault);
	}



	/**
	 * Each SchemaObject has a SQLGenerator for generating SQL query.
	 */
	public EMObjectSQLGenerator getSQLGenerator()
	{
		// The generator is fetched once per job and cached in this instance.
		if (m_JobSQLGenerator == null)
			m_JobSQLGenerator = JobSQLGenerator.getSQLGenerator();

		return m_JobSQLGenerator;
	}

	public EMObjectInitializer getInitializer()
	{
		int iniType = getInitializationType();
		// Only initialization type 0 has an initializer; every other type returns null, so callers
		// must handle a null initializer.
		if (iniType == 0)
			return DBJobInitializer.getInstance();
		else
			return null;
	}

	/**
	 * Sets up the schedule beans and, unless the job is being created, initializes the job data
	 */
	public void initializeAll() throws AdminObjectException
	{
		EMConnection conn = this.getEMConnection();

		// Set database version boolean and give bean a connection
		if (conn != null)
		{
			// The version flag is captured once here; without a connection it keeps its default of
			// false.
			m_b102 = conn.isVersionEqualOrHigher("10.2");

			// Give schedulebean a connection
			((JobAttributes)this.getCurrentAttributes()).m_scheduleTypeAttributes.m_scheduleBean.setConnection(conn);
			((JobAttributes)this.getOriginalAttributes()).m_scheduleTypeAttributes.m_scheduleBean.setConnection(conn);

			// Get default timezone for schedulebean
			DBScheduleBean sb = ((JobAttributes)this.getCurrentAttributes()).m_scheduleTypeAttributes.m_scheduleBean;
			// The default time zone is read through the current bean and then applied to both the
			// current and the original bean, so they compare equal on time zone until the user
			// changes it.
			String tz = sb.getDefaultTimeZone();

			((JobAttributes)this.getCurrentAttributes()).m_scheduleTypeAttributes.m_scheduleBean.setTimeZone(tz);
			((JobAttributes)this.getOriginalAttributes()).m_scheduleTypeAttributes.m_scheduleBean.setTimeZone(tz);
		}

		// Only existing jobs load their data; a job being created keeps its default attributes.
		if (!isCreating())
			initialize();
	}

	/**
	 * Returns the schedule bean; for queue based schedules its secure flag is refreshed first
	 */
	public Object getScheduleBean()
	{
		JobAttributes current = (JobAttributes)this.getCurrentAttributes();

		String schemaName = current.m_scheduleTypeAttributes.m_scheduleBean.getQueueSchema();
		String owner = current.m_scheduleTypeAttributes.m_scheduleBean.getQueueObject();
		// A null schema or object still yields a non-null string such as "null.null", so the blank
		// check that follows only fires in narrow cases; the queue name always carries a dot
		// separator.
		String queueName = schemaName + "." +owner;
		// Only UI schedule type "6" is queue based; for every other type the bean is returned
		// without touching the queue data source or the secure flag.
		if ("6".equals(getScheduleTypeBean().getUiScheduleType()))
		{
			// Falls back to the first known queue name, so getQueueNames() must return at least
			// one entry here or get(0) throws.
			if(queueName == null || queueName.trim().equals(""))
                queueName = getQueueNames().get(0).toString();
			// The queue data source is created lazily on first use and rebuilt when a lookup for
			// the current queue name comes back null.
			if (m_queueDataSource == null)
	        {
				resetQueueDataSource();
	        }
	        else{
	        	Boolean isQueueExist = m_queueDataSource.checkQueueExist(queueName);
	        	if(isQueueExist == null)
	   				resetQueueDataSource();
	        }

	        // The secure flag is rewritten on every call so it follows the queue currently named
	        // in the bean rather than one chosen earlier.
	        if (m_queueDataSource.isQueueSecure(queueName))
	           current.m_scheduleTypeAttributes.m_scheduleBean.setIsSecure(true);
	        else
	           current.m_scheduleTypeAttributes.m_scheduleBean.setIsSecure(false);
		}

		return current.m_scheduleTypeAttributes.m_scheduleBean;
	}

	/** The schedule's start date, as the schedule page takes it (yyyy-MM-dd HH:mm). */
	public String getStartDate()
	{
		return Schedule.format(((JobAttributes)getCurrentAttributes()).m_scheduleTypeAttributes.m_scheduleBean.getStartDate());
	}

	public void setStartDate(String date)
	{
		((JobAttributes)getCurrentAttributes()).m_scheduleTypeAttributes.m_scheduleBean.setStartDate(Schedule.parse(date));
	}

	/** The schedule's end date, as the schedule page takes it (yyyy-MM-dd HH:mm). */
	public String getEndDate()
	{
		return Schedule.format(((JobAttributes)getCurrentAttributes()).m_scheduleTypeAttributes.m_scheduleBean.getEndDate());
	}

	public void setEndDate(String date)
	{
		((JobAttributes)getCurrentAttributes()).m_scheduleTypeAttributes.m_scheduleBean.setEndDate(Schedule.parse(date));
	}

	/**
	 * Set job number
	 * @param jobNum
	 */
	public void setJobNum(int jobNum)
	{
		this.jobNum = jobNum;
	}

	/**
	 * @return Job number
	 */
	public int getJobNum()
	{
		return this.jobNum;
	}

	/**
	 * Sets the internal job schemaName
	 * @param val
	 */
	public void setInternalSchemaName(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_schemaName = val;
	}

	/**
	 * @return internal job schemaName
	 */
	public String getInternalSchemaName()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		String schemaName = current.m_schemaName;
		try
		{
			// A blank or null schema falls back to the connection user. A SQLException during that
			// lookup is swallowed and the blank value is returned as is.
			if (schemaName == null || schemaName.trim().length() == 0)
			{
				schemaName = getEMConnection().getUserName();
			}
		}
		catch (SQLException e)
		{
			// NOOP do nothing
		}
		return schemaName;
	}

	/**
	 * Sets the job's schema name, which is also its internal schema name
	 */
	@Override
	public void setSchemaName(String schemaName)
	{
		super.setSchemaName(schemaName);
		setInternalSchemaName(schemaName);
	}

	/**
	 * Get job Name
	 * @return Job Name
	 */
	public String getJobName()
	{
		// Null names become "" rather than being passed to prepForDisplay; non-null names are
		// converted from the stored SQL form back to display form.
		String name = this.getName();
		if (name == null)
		{
			name = "";
			return "";
		}
		return BeanUtils.prepForDisplay(name);
	}

	/**
	 * Sets Job Name
	 * @param name
	 */
	public void setJobName(String name)
	{
		// Names are stored in SQL-prepared form and converted back on read, so setJobName and
		// getJobName are meant to round-trip.
		this.setName(BeanUtils.prepForSQL(name));
	}

	/**
	 * Set internal program schema
	 * @param programSchema
	 */
	public void setInternalProgramSchema(String programSchema)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_programSchema = programSchema;

	}

	/**
	 * Get internal Program Schema
	 * @return InternalProgramSchema
	 */
	public String getInternalProgramSchema()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_programSchema;

	}

	/**
	 * Set ProgramSchema
	 */
	public void setProgramSchema(String programSchema)
	{
		// Program schema is stored in SQL form; getProgramSchema reverses it for display.
		setInternalProgramSchema(BeanUtils.prepForSQL(programSchema));
	}

	/**
	 * @return ProgramSchema
	 */
	public String getProgramSchema()
	{
		String name = getInternalProgramSchema();
		if (name == null)
		{
			name = "";
			return "";
		}
		return BeanUtils.prepForDisplay(name);
	}

	/**
	 * Sets internal program
	 * @param program
	 */
	public void setInternalProgram(String program)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_program = program;

	}

	/**
	 * @return internal Program
	 */
	public String getInternalProgram()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_program;

	}

	/**
	 * Sets program
	 */
	public void setProgram(String program)
	{
		setInternalProgram(BeanUtils.prepForSQL(program));
	}

	/**
	 * @return program
	 */
	public String getProgram()
	{
		String name = getInternalProgram();
		if (name == null)
		{
			name = "";
			return "";
		}
		return BeanUtils.prepForDisplay(name);
	}

	/**
	 * @return the full program name with no quotes
	 */
	public String getProgramSchemaName()
	{
		return getProgramSchemaName(false);
	}

	/**
	 * @param isQuotes: whether add quotes in the schema/program name
	 * @return the full program name
	 */
	public String getProgramSchemaName(boolean isQuotes)
	{
		// Schema and name come from the display getters, which never return null, so the null
		// checks below only guard against a future change.
		String schema = getProgramSchema();
		String name = getProgram();
		String fullName = "";
		// A blank schema is dropped together with its dot, so with only a program name set, for
		// example program "P", the result is "P" and not ".P".
		if (schema != null && schema.trim().length() > 0)
		{
			if (isQuotes)
			{
				schema = BeanUtils.addQuotes(schema);
			}
			fullName = schema + ".";
		}
		// A blank name leaves a trailing dot; for example schema "S" with no program yields "S."
		// unquoted.
		if (name != null && name.trim().length() > 0)
		{
			if (isQuotes)
			{
				name = BeanUtils.addQuotes(name);
			}
			fullName += name;
		}
		return fullName;
	}

	/**
	 * @return the full action based on cmd type
	 */
	public String getAction()
	{
		// Which field supplies the action depends on the command type: "1" gives the quoted
		// program name, "2" the PL/SQL text, "3" the quoted procedure name, "4" the executable,
		// "5" the quoted chain name; anything else, including null, gives "".
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		String type = current.m_cmdType;

		if ("1".equals(type))
			return getProgramSchemaName(true);
		else if ("2".equals(type))
			return current.m_plsql;
        else if ("3".equals(type))
            return getProcSchemaName(true);
		else if ("4".equals(type))
			return current.m_exe;
		else if ("5".equals(type))
			return getChainSchemaName(true);
		else
			return "";
	}

	/**
	 * 	Sets actionType
	 */
	public void setActionType(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_actionType = val;

	}

	/**
	 * 	@return actionType
	 */
	public String getActionType()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_actionType;
	}

	/**
	 * 	Sets number of arguments
	 */
	public void setArgNum(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_argNum = val;
	}

	/**
	 * 	@return number of arguments
	 */
	public String getArgNum()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_argNum;
	}

	/**
	 * Sets schedule limit value
	 * @param val
	 */
	public void setScheduleLimit(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_scheduleLimit = val;
	}

	/**
	 * @return schedule limit value
	 */
	public String getScheduleLimit()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_scheduleLimit;
	}

	/**
	 * @return value for uixan schedule limit view
	 */
	public String getViewScheduleLimit()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return checkForBlank(current.m_scheduleLimit);
	}

	/**
	 * Sets jobClass
	 * @param jobClass
	 */
	public void setJobClass(String jobClass)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_jobClass = jobClass;
	}

	/**
	 * @return jobClass
	 */
	public String getJobClass()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_jobClass;
	}

	/**
	 * Sets displayJobClass string, will transform to quote string if possible
	 * @param jobClass
	 */
	public void setDisplayJobClass(String jobClass)
	{
		// The job class is stored in SQL form; getDisplayJobClass converts it back for display and
		// maps null to "".
		setJobClass(BeanUtils.prepForSQL(jobClass));
	}

	/**
	 * @return jobClass
	 */
	public String getDisplayJobClass()
	{
		String name = getJobClass();

		if (name == null)
		{
			name = "";
			return "";
		}// endif
		return BeanUtils.prepForDisplay(name);
	}

	/**
	 * @return jobclass value for uixan jobclass view
	 */
	public String getViewJobClass()
	{
		String jobclass = getDisplayJobClass();

		return checkForBlank(jobclass);
	}

	/**
	 * Sets job comment
	 * @param comment
	 */
	public void setComment(String comment)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_jobComment = comment;
	}

	/**
	 * @return job comment
	 */
	public String getComment()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_jobComment;
	}

	/**
	 * @return comment value for uixan job class view
	 */
	public String getViewComment()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return checkForBlank(current.m_jobComment);
	}

	/**
	 * Set Priority value
	 * @param priority
	 */
	public void setPriority(String priority)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_priority = priority;
	}

	/**
	 * @return Priority
	 */
	public String getPriority()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_priority;
	}

	/**
	 * Sets enabled
	 * @param enabled, TRUE of FALSE
	 */
	public void setEnabled(String enabled)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_enabled = enabled;
	}

	/**
	 * @return enabled
	 */
	public String getEnabled()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_enabled;
	}

	/**
	 * Sets maximum number of runs
	 * @param runs
	 */
	public void setMaxRuns(String runs)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_maxRuns = runs;
	}

	/**
	 * @return maximum number of runs
	 */
	public String getMaxRuns()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_maxRuns;
	}

	/**
	 * @return maxruns value for uixan maxruns view
	 */
	public String getViewMaxRuns()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return checkForBlank(current.m_maxRuns);
	}

	/**
	 * Sets maximum run duration
	 * @param val
	 */
	public void setMaxRunDuration(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_maxRunDuration = val;
	}

	/**
	 * @return maximum run duration
	 */
	public String getMaxRunDuration()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_maxRunDuration;
	}

	/**
	 * @return maxrunduration value for uixan maxrunduration view
	 */
	public String getViewMaxRunDuration()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return checkForBlank(current.m_maxRunDuration);
	}

	/**
	 * @return String for raise_events value for UIXan raise events view
	 */
	public String getViewRaiseEvents()
	{
		StringBuffer sb = new StringBuffer();
		ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), this.getLocale());
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		boolean isfirst = true;

		// Each event flag is only counted when it holds exactly "TRUE", compared case-sensitively,
		// and the labels are joined with ", " in this fixed order.
		if ("TRUE".equals(current.m_job_started))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_STARTED"));
		}

		if ("TRUE".equals(current.m_job_succeeded))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_SUCCEEDED"));
		}

		if ("TRUE".equals(current.m_job_failed))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_FAILED"));
		}

		if ("TRUE".equals(current.m_job_broken))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_BROKEN"));
		}

		if ("TRUE".equals(current.m_job_completed))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_COMPLETED"));
		}

		if ("TRUE".equals(current.m_job_stopped))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_STOPPED"));
		}

		if ("TRUE".equals(current.m_job_sch_lim_reached))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_SCH_LIM_REACHED"));
		}

		if ("TRUE".equals(current.m_job_over_max_dur))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_OVER_MAX_DUR"));
		}

		if ("TRUE".equals(current.m_job_disabled))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_DISABLED"));
		}

		if ("TRUE".equals(current.m_job_chain_stalled))
		{
			if (!isfirst)
			{
				sb.append(", ");
			}
			else
			{
				isfirst = false;
			}
			sb.append(rb.getString("JOB_CHAIN_STALLED"));
		}
		// With no event flags set the buffer is empty, so the blank check decides what the view
		// shows in that case.
		return (checkForBlank(sb.toString()));
	}

	/**
	 * Set if job started event raised
	 */
	public void setEventStarted(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_started = val;
	}

	/**
	 * @return if job started event raised
	 */
	public String getEventStarted()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_started;
	}

	/**
	 * Set if job succedded event raised
	 */
	public void setEventSucceeded(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_succeeded = val;
	}

	/**
	 * @return if job succeeded event raised
	 */
	public String getEventSucceeded()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_succeeded;
	}

	/**
	 * Set if job failed event raised
	 */
	public void setEventFailed(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_failed = val;
	}

	/**
	 * @return if job failed event raised
	 */
	public String getEventFailed()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_failed;
	}

	/**
	 * Sets if job_broken event is raised
	 * @param val
	 */
	public void setEventBroken(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_broken = val;
	}

	/**
	 * @return if job_broken event is raised
	 */
	public String getEventBroken()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_broken;
	}


	/**
	 * Sets if job_completed event is raised
	 * @param val
	 */
	public void setEventCompleted(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_completed = val;
	}

	/**
	 * @return if job_completed event is raised
	 */
	public String getEventCompleted()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_completed;
	}

	/**
	 * Sets if job_stopped event is raised
	 * @param val
	 */
	public void setEventStopped(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_stopped = val;
	}

	/**
	 * @return if job_stopped event is raised
	 */
	public String getEventStopped()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_stopped;
	}

	/**
	 * Sets if job_over_max_dur event is raised
	 * @param val
	 */
	public void setEventOverMaxDuration(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_over_max_dur = val;
	}

	/**
	 * @return if job_over_max_dur event is raised
	 */
	public String getEventOverMaxDuration()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_over_max_dur;
	}

	/**
	 * Sets if job_sch_lim_reached event is raised
	 * @param val
	 */
	public void setEventSchLimitReached(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_sch_lim_reached = val;
	}

	/**
	 * @return if job_sch_lim_reached event is raised
	 */
	public String getEventSchLimitReached()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_sch_lim_reached;
	}

	/**
	 * Sets if job_disabled event is raised
	 * @param val
	 */
	public void setEventDisabled(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_disabled = val;
	}

	/**
	 * @return if job_disabled event is raised
	 */
	public String getEventDisabled()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_disabled;
	}

	/**
	 * Sets if job_chain_stalled event is raised
	 * @param val
	 */
	public void setEventChainStalled(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_chain_stalled = val;
	}

	/**
	 * @return if job_chain_stalled event is raised
	 */
	public String getEventChainStalled()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_chain_stalled;
	}

	/**
	 * Sets the maximum nuber of failures
	 * @param failues
	 */
	public void setMaxFailues(String failues)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_maxFailues = failues;
	}

	/**
	 * @return the maximum number of failures
	 */
	public String getMaxFailues()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_maxFailues;
	}

	/**
	 * @return string of maximum number of failures for uixan maxfailues view
	 */
	public String getViewMaxFailues()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return checkForBlank(current.m_maxFailues);
	}

	/**
	 * Set logging detail level
	 */
	public void setLoggingLevel(String level)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_loggingLevel = level;
	}

	/**
	 * @return logging detail level
	 */
	public String getLoggingLevel()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_loggingLevel;
	}

	/**
	 * Sets the Job Weight
	 * @param weight
	 */
	public void setJobWeight(String weight)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_jobWeight = weight;
	}

	/**
	 * @return Job Weight
	 */
	public String getJobWeight()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_jobWeight;
	}

	/**
	 * @return Job Weight value for uixan job weight view
	 */
	public String getViewJobWeight()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return checkForBlank(current.m_jobWeight);
	}

	/**
	 * Sets the instance stick
	 * @param stick
	 */
	public void setInstStick(String stick)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_instStick = stick;
	}

	/**
	 * @return the instance stick
	 */
	public String getInstStick()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_instStick;
	}

	/**
	 * Set that chain is persistent
	 */
	public void setPersistent(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_persistent = val;
	}

	/**
	 * @return if chain is persistent
	 */
	public String getPersistent()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_persistent;
	}


	/**
	 * Set if chain steps are restartable
	 */
	public void setRestartable(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_restartable = val;
	}

	/**
	 * @return if chain steps are restartable
	 */
	public String getRestartable()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_restartable;
	}

	/**
	 * sets external Destination
	 * @param val
	 */
	public void setJobDestination(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_job_destination = val;
	}

	/**
	 * @return external Destination
	 */
	public String getJobDestination()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_job_destination;
	}

	/**
	 * sets Credential Name
	 * @param val
	 */
	public void setCredentialName(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_credential_name = val;
	}

	/**
	 * @return  Credential Name
	 */
	public String getCredentialName()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_credential_name;
	}

	/**
	 * This method sets the program type
	 * @param type
	 */
	public void setProgramType(String type)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		current.m_programType = type;
	}

	/**
	 * @return ProgramType
	 */
	public String getProgramType()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_programType;
	}

	/**
	 * This method sets cmd type together with the matching program type and action type
	 * @param type
	 */
	public void setCmdType(String type)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
        
	    // Command type drives both program type and action type. Types "2" to "5" all map to
	    // program type "2" and differ only in the action type string; "1" maps to program type "1"
	    // with an empty action type, and any other value, including null, maps to program type "3"
	    // with an empty action type.
	    if("1".equals(type)){
			current.m_programType = "1";
			current.m_actionType = "";
		}else if("2".equals(type)){
			current.m_programType = "2";
			current.m_actionType = "PLSQL_BLOCK";
		} else if("3".equals(type)){
			current.m_programType = "2";
			current.m_actionType = "STORED_PROCEDURE";
		} else if("4".equals(type)){
			current.m_programType = "2";
			current.m_actionType = "EXECUTABLE";
		} else if("5".equals(type)){
			current.m_programType = "2";
			current.m_actionType = "CHAIN";
		} else {
			current.m_programType = "3";
			current.m_actionType = "";
		}// end if
		
		// The command type is stored after the derived fields, and it is stored as given even when
		// it matched none of the branches, so getAction() then returns "".
		current.m_cmdType = type;
	}

	/**
	 * @return cmdType
	 */
	public String getCmdType()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_cmdType;
	}

	/**
	 * Sets Plsql script
	 */
	public void setPlsql(String val)
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		// PL/SQL text is passed through processAction before storage, so getPlsql returns the
		// processed text and not the raw input.
		current.m_plsql = processAction(val);
	}

	/**
	 * @return Plsql script
	 */
	public String getPlsql()
	{
		JobAttributes current = (JobAttributes)getCurrentAttributes();
		return current.m_plsql;
	}


    public Vector getPlsqlList()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        Vector sqlVector = new Vector();
        sqlVector.addElement(current.m_plsql);
        return sqlVector;
    }

    public Vector getViewPlsqlList()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        Vector sqlVector = new Vector();
        sqlVector.addElement(checkForBlank(current.m_plsql));
        return sqlVector;
    }

    public void setInternalProcSchema(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_spSchema = val;
    }

    public String getInternalProcSchema()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_spSchema;
    }

    public void setProcSchema(String val)
    {
        setInternalProcSchema(BeanUtils.prepForSQL(val));
    }

    /**
     * Values are stored in SQL-ready form by setProcSchema and turned back by prepForDisplay here.
     * A null stored value reads back as an empty string.
     */
    public String getProcSchema()
    {
        String name = getInternalProcSchema();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public void setInternalProc(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_sp = val;
    }

    public String getInternalProc()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_sp;
    }

    public void setProc(String val)
    {
        setInternalProc(BeanUtils.prepForSQL(val));
    }

    /**
     * Null reads back as an empty string. Otherwise the stored SQL form is converted for display,
     * mirroring setProc.
     */
    public String getProc()
    {
        String name = getInternalProc();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public String getProcSchemaName()
    {
        return getProcSchemaName(false);
    }

    /**
     * Builds "schema.name". The schema part and its dot are left out when the schema is blank.
     * When isQuotes is true, each dot-separated part of the name is quoted on its own, so a
     * package procedure gets each part wrapped separately.
     */
    public String getProcSchemaName(boolean isQuotes)
    {
        String schema = getProcSchema();
        String name = getProc();
        String fullName = "";

        if ((schema != null) && (schema.trim().length() > 0))
        {
            if (isQuotes == true)
            {
                schema = BeanUtils.addQuotes(schema);
            }
            fullName = schema + ".";
        }
        if ((name != null) && (name.trim().length() > 0))
        { // name was entered
            if (isQuotes == true)
            {

                // It is possible that the name entered is of the form - pkg.proc
                // In this case we must add quotes around pkg and also around proc
                // e.g. - "pkg"."proc"

                String completeName = "";

                // StringTokenizer drops empty tokens, so a name like "a..b" yields two quoted
                // parts joined by a single dot.
                StringTokenizer st = new StringTokenizer(name, ".");

                while (st.hasMoreTokens() == true)
                {
                    completeName += BeanUtils.addQuotes(st.nextToken());

                    if (st.hasMoreTokens() == true)
                    {
                        completeName += ".";
                    }
                }

                name = completeName;
            }
            fullName += name;
        }

        return fullName;
    }

    public String getViewProc()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return checkForBlank(current.m_sp);
    }

    public void setExe(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_exe = val;
    }

    public String getExe()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_exe;
    }

    public String getViewExe()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return checkForBlank(current.m_exe);
    }

    public void setInternalChainSchema(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_chainSchema = val;
    }

    public String getInternalChainSchema()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_chainSchema;
    }

    public void setChainSchema(String val)
    {
        setInternalChainSchema(BeanUtils.prepForSQL(val));
    }

    /**
     * Null reads back as an empty string, mirroring setChainSchema.
     */
    public String getChainSchema()
    {
        String name = getInternalChainSchema();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public void setInternalChain(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_chain = val;
    }

    public String getInternalChain()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_chain;
    }

    public void setChain(String val)
    {
        setInternalChain(BeanUtils.prepForSQL(val));
    }

    /**
     * Null reads back as an empty string, mirroring setChain.
     */
    public String getChain()
    {
        String name = getInternalChain();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public String getChainSchemaName()
    {
        return getChainSchemaName(false);
    }

    /**
     * Unlike the procedure variant, the chain name is quoted as one whole piece, not split on
     * dots.
     */
    public String getChainSchemaName(boolean isQuotes)
    {
        String schema = getChainSchema();
        String name = getChain();
        String fullName = "";

        if ((schema != null) && (schema.trim().length() > 0))
        {
            if (isQuotes == true)
            {
                schema = BeanUtils.addQuotes(schema);
            }
            fullName = schema + ".";
        }
        if ((name != null) && (name.trim().length() > 0))
        {
            if (isQuotes == true)
            {
                name = BeanUtils.addQuotes(name);
            }
            fullName += name;
        }

        return fullName;
    }

    public String getViewChain()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return checkForBlank(current.m_chain);
    }

    /**
     * Checkbox parameters are only sent when checked. Presence of a parameter, whatever its value,
     * means "TRUE", and absence means "FALSE". Every event flag is therefore overwritten on each
     * call.
     */
    public void setRaiseEvents(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        if (request.getParameter("eventStarted") == null)
        {
            setEventStarted("FALSE");
        }
        else
        {
            setEventStarted("TRUE");
        }

        if (request.getParameter("eventBroken") == null)
        {
            setEventBroken("FALSE");
        }
        else
        {
            setEventBroken("TRUE");
        }

        if (request.getParameter("eventChainStalled") == null)
        {
            setEventChainStalled("FALSE");
        }
        else
        {
            setEventChainStalled("TRUE");
        }

        if (request.getParameter("eventCompleted") == null)
        {
            setEventCompleted("FALSE");
        }
        else
        {
            setEventCompleted("TRUE");
        }

        if (request.getParameter("eventDisabled") == null)
        {
            setEventDisabled("FALSE");
        }
        else
        {
            setEventDisabled("TRUE");
        }

        if (request.getParameter("eventFailed") == null)
        {
            setEventFailed("FALSE");
        }
        else
        {
            setEventFailed("TRUE");
        }

        if (request.getParameter("eventSchLimitReached") == null)
        {
            setEventSchLimitReached("FALSE");
        }
        else
        {
            setEventSchLimitReached("TRUE");
        }

        if (request.getParameter("eventStopped") == null)
        {
            setEventStopped("FALSE");
        }
        else
        {
            setEventStopped("TRUE");
        }

        if (request.getParameter("eventSucceeded") == null)
        {
            setEventSucceeded("FALSE");
        }
        else
        {
            setEventSucceeded("TRUE");
        }
    }

    // utility method used to see if we are creating or editing a job
    public boolean getIsEditing()
    {
        return isEditing();
    }

    /**
     * The edit header appends "schema.job" directly after the localized label with no added
     * separator.
     */
    public String getHeader()
    {

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        String header = "";
        if (isCreating())
        {
            header = rb.getString("CREATE_JOB");
        }
        else
        {
            header = rb.getString("EDIT_JOB") + getSchemaName() + "." + getJobName();
        }
        return header;
    }

    // builds the header "<VIEW_JOB_STATUS>:SCH.JOB_NAME"
    public String getViewRunHeader()
    {

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        return (rb.getString("VIEW_JOB_STATUS") + ":" + getSchemaName() + "." + getJobName());
    }

    public String getViewHeader()
    {

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        return (rb.getString("VIEW_JOB") + getSchemaName() + "." + getJobName());
    }

    public String getSchemaURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        String url = "job?event=selectSchemaName&state=create";

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    public String getQueueURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        String url = "job?event=selectQueueName&state=create";

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    /**
     * Unlike getQueueURL, the target is an absolute path under the context root, so the popup
     * resolves the same way from any page.
     */
    public String getQueueURLWithPath(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();
        String mode = "create";

        // Add common properties to the map
        props.put("event", "selectQueueName");
        props.put("state", mode);

        String url = URLUtil.getURL((request.getContextPath() + "/console/database/instance/schr/job"), props, null, true);

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    /**
     * Rebuilt on every call in the current locale. "jval" 1 is the highest priority and 5 the
     * lowest.
     */
    public GenDataObjectList getPriorityList()
    {

        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_priorityList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("VERY_HIGH"));
        row.put("jval", "1");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("HIGH"));
        row.put("jval", "2");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("MEDIUM"));
        row.put("jval", "3");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("LOW"));
        row.put("jval", "4");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("VERY_LOW"));
        row.put("jval", "5");
        m_priorityList.addItem(row);

        return (m_priorityList);
    }

    /**
     * Rebuilt on every call; the submitted values are the literal strings TRUE and FALSE.
     */
    public GenDataObjectList getBooleanList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_booleanList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("TRUE"));
        row.put("jval", "TRUE");
        m_booleanList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("FALSE"));
        row.put("jval", "FALSE");
        m_booleanList.addItem(row);

        return (m_booleanList);
    }

    /**
     * The submitted values are DBMS_SCHEDULER constant names, not literals, so they are meant to
     * be placed unquoted into generated PL/SQL.
     */
    public GenDataObjectList getLoggingList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_loggingList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("FULL"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_FULL");
        m_loggingList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("RUNS"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_RUNS");
        m_loggingList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("OFF"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_OFF");
        m_loggingList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("FAILED_RUNS"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_FAILED_RUNS");
        m_loggingList.addItem(row);

        return (m_loggingList);
    }

    /**
     * Rebuilt from the database on every call. Each entry shows and submits
     * "OWNER.CREDENTIAL_NAME".
     */
    public GenDataObjectList getCredentialNameList()
    {
        m_credentialNameList = new GenDataObjectList(false);

        PreparedStatement stmt = null;
        ResultSet result = null;

        try
        {
            stmt = getEMConnection().prepareStatement("  select OWNER, CREDENTIAL_NAME from ALL_SCHEDULER_CREDENTIALS");
            result = stmt.executeQuery();

            // Add an initial empty row

            DictionaryData firstRow = new DictionaryData();
            firstRow.put("jtext", "");
            firstRow.put("jval", "");
            m_credentialNameList.addItem(firstRow);

            // If prepareStatement or executeQuery throws, this loop is never reached and the list
            // stays empty, without the blank row.
            while ((result != null) && result.next())
            {
                int i = 1;
                DictionaryData row = new DictionaryData();
                // Column order in the select is owner first, then credential name, read by
                // position.
                String rowData = result.getString(i++) + "." + result.getString(i++);
                row.put("jtext", rowData);
                row.put("jval", rowData);
                m_credentialNameList.addItem(row);
            }
        }
        catch (SQLException e)
        {
        }
        finally
        {
            JDBCUtil.close(stmt, result);
        }
        return (m_credentialNameList);
    }

    /**
     * The values are the job action type keywords placed in the generated call; the text is the
     * localized label.
     */
    public GenDataObjectList getActionTypeList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_actionTypeList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("PLSQL"));
        row.put("jval", "PLSQL_BLOCK");
        m_actionTypeList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("PROC"));
        row.put("jval", "STORED_PROCEDURE");
        m_actionTypeList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("EXECUTABLE"));
        row.put("jval", "EXECUTABLE");
        m_actionTypeList.addItem(row);

        return (m_actionTypeList);
    }

    /**
     * "Use default" submits TRUE and "user defined" submits FALSE.
     */
    public GenDataObjectList getOptionList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_optionList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("USE_DEFAULT"));
        row.put("jval", "TRUE");
        m_optionList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("USER_DEFINED"));
        row.put("jval", "FALSE");
        m_optionList.addItem(row);

        return (m_optionList);
    }

    /**
     * In edit mode the popup URL also carries the job's schema and name, so the picker can return
     * to the job being edited.
     */
    public String getProgURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();
        String mode = "create";

        if (!isCreating())
        {
            mode = "edit";

            // Add edit specific properties to the map
            props.put("sname", getInternalSchemaName());
            props.put("oname", getName());
        }

        // Add common properties to the map
        props.put("event", "selProgramName");
        props.put("state", mode);

        String url = URLUtil.getURL("job", props, null, true);

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    public String getProgramOwner()
    {
        return m_programOwner;
    }

    /**
     * Unquoted input is upper-cased to match the dictionary's stored case. A double-quoted value
     * keeps its exact case for the LIKE search.
     */
    public void setProgramOwner(String owner)
    {
        m_programOwner = owner;

        // upper case the value only if its not double quoted
        if (SearchKeyUtils.isDoubleQuoted(owner) == false)
        {
            m_programOwner = m_programOwner.toUpperCase();
        }
    }

    public String getProgramName()
    {
        return m_programName;
    }

    /**
     * Same case rule as setProgramOwner.
     */
    public void setProgramName(String name)
    {
        m_programName = name;

        // upper case the value only if its not double quoted
        if (SearchKeyUtils.isDoubleQuoted(name) == false)
        {
            m_programName = m_programName.toUpperCase();
        }
    }

    public int getProgramVal()
    {
        return m_programVal;
    }

    public int getProgramMinValue()
    {
        return 1;
    }

    /**
     * Valid only after getProgramList has built m_programList.
     */
    public int getProgramBlockSize()
    {
        return m_programList.getBlockSize();
    }

    public int getProgramMaxValue()
    {
        return m_programList.getMax();
    }

    public void setProgramSearch(boolean val)
    {
        m_bNewProgSearch = val;
    }

    /**
     * start is one-based, as in m_programVal. Requires getProgramList to have run first, since
     * m_programList is dereferenced. With 25 rows per page, start 26 sets the list start to row
     * index 25, the second page. When all rows fit in one block the list start stays put, but
     * m_programVal still records the value.
     */
    public void setProgramStart(int start)
    {
        // only move the start when there are more rows than a block size
        int blocksize = m_programList.getBlockSize();
        if (m_programList.getMax() > blocksize)
        {
            m_programList.setStart(start - 1);
        }
        m_programVal = start;
    }

    /**
     * The program list is cached between requests. A new query runs only when there is no list yet
     * or setProgramSearch(true) has flagged a new search. Otherwise paging would re-query and lose
     * the current page.
     */
    public DataObjectList getProgramList()
    {
        if (m_programList != null && !m_bNewProgSearch)
        {
            return m_programList;
        }

        // A fresh search always starts again at the first row.
        m_programVal = 1;

        PreparedStatement stmt = null;
        ResultSet result = null;
        m_programList = new GenDataObjectList();

        try
        {
            stmt = getEMConnection().prepareStatement(
                    " SELECT owner, program_name FROM all_scheduler_programs WHERE owner like ? AND program_name like ?");

            // An empty or null owner filter binds "%", so LIKE matches every owner. A non-empty
            // one goes through convertSearchKey first.
            if (m_programOwner != null && !m_programOwner.equals(""))
            {
                stmt.setString(1, SearchKeyUtils.convertSearchKey(m_programOwner));
            }
            else
            {
                stmt.setString(1, "%");
            }

            if (m_programName != null && !m_programName.equals(""))
            {
                stmt.setString(2, SearchKeyUtils.convertSearchKey(m_programName));
            }
            else
            {
                stmt.setString(2, "%");
            }

            result = stmt.executeQuery();

            while ((result != null) && result.next())
            {
                int i = 1;
                DictionaryData oneRow = new DictionaryData();
                String owner = result.getString(i++);
                String name = result.getString(i++);
                oneRow.put("owner", owner);
                oneRow.put("name", name);
                // The raw owner and name stay in "owner"/"name" for reuse as identifiers. The
                // "downer"/"dname" copies are formatted for display.
                oneRow.put("downer", BeanUtils.prepForDisplay(owner));
                oneRow.put("dname", BeanUtils.prepForDisplay(name));
                m_programList.addItem(oneRow);
            }
        }
        catch (SQLException e)
        {
        }
        finally
        {
            JDBCUtil.close(stmt, result);
        }

        // Pages hold 25 rows. setStart takes a zero-based row index, while m_programVal is
        // one-based, so value 1 maps to start 0.
        m_programList.setBlockSize(25);
        m_programList.setStart(m_programVal - 1);
        // Clearing the flag makes later calls in the same search reuse this list.
        m_bNewProgSearch = false;

        return m_programList;
    }

    /**
     * Two equal-width columns, matching the owner and name headers in getProgramColHeader.
     */
    public DataObjectList getProgramColFormats()
    {
        // create the required number of columns in the table, currently 2.
        GenDataObjectList list = new GenDataObjectList(false);

        DictionaryData column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "50%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "50%");
        list.addItem(column);

        return list;
    }

    public DataObjectList getProgramColHeader()
    {
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        // create the required number of columns in the table, currently 2.
        GenDataObjectList list = new GenDataObjectList(false);
        DictionaryData column = new DictionaryData();
        column.put("text", rb.getString("OWNER"));
        list.addItem(column);

        column = new DictionaryData();
        column.put("text", rb.getString("NAME"));
        list.addItem(column);

        return list;
    }

    /**
     * Same URL pattern as getProgURL, for the job class picker.
     */
    public String getJobClassURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();
        String mode = "create";

        if (!isCreating())
        {
            mode = "edit";

            // Add edit specific properties to the map
            props.put("sname", getInternalSchemaName());
            props.put("oname", getName());
        }

        // Add common properties to the map
        props.put("event", "selClassName");
        props.put("state", mode);

        String url = URLUtil.getURL("job", props, null, true);

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    /**
     * cancelURL points back to the job's view page, so leaving the class page returns to this job.
     */
    public String getViewJobClassURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();

        // Add view job class specific properties to the map
        props.put("sname", getInternalSchemaName());
        props.put("oname", getJobClass());
        props.put("event", "view");
        props.put("cancelURL", getJobsLink(pageInfo, "database/instance/schr/job"));

        String url = URLUtil
                .getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/class", props, null, true);

        return ParamUtil.appendParams(url, "target,type", request);
    }

    /**
     * Returns a URL that points to the requested page of the current job
     *
     * @param pageInfo  The PageInfo object of the current request
     * @param page      The requested page
     * @return          The requested URl
     */
    public String getJobsLink(PageInfo pageInfo, String page)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        // The initial capacity is only a hint; the map grows to hold the four entries.
        HashMap props = new HashMap(1);

        // Add job specific properties to the map
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
        props.put("event", "view");
        props.put("pageName", page);

        String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null,
                true);

        return ParamUtil.appendParams(url, "target,type", request);
    }

    public String getClassName()
    {
        return m_className;
    }

    /**
     * Same case rule as setProgramOwner: upper-case unless double-quoted.
     */
    public void setClassName(String name)
    {
        m_className = name;

        // upper case the value only if its not double quoted
        if (SearchKeyUtils.isDoubleQuoted(name) == false)
        {
            m_className = m_className.toUpperCase();
        }
    }

    public int getClassVal()
    {
        return m_classVal;
    }

    public int getClassMinValue()
    {
        return 1;
    }

    /**
     * Valid only once m_classList has been assigned.
     */
    public int getClassBlockSize()
    {
        return m_classList.getBlockSize();
    }

    public int getClassMaxValue()
    {
        return m_classList.getMax();
    }

    public void setClassSearch(boolean val)
    {
        m_bNewClassSearch = val;
    }

    /**
     * Same paging rule as setProgramStart, applied to the job class list. m_classList must already
     * be set or this throws.
     */
    public void setClassStart(int start)
    {
        // only move the start when there are more rows than a block size
        int blocksize = m_classList.getBlockSize();
        if (m_classList.getMax() > blocksize)
        {
            m_classList.setStart(start - 1);
        }
        m_classVal = start;
    }


  /**
   ** Returns the job class list.
   *
   * @return the job class list.
   **/
  public DataObjectList getClassList()
  {
    // The cached list is reused until a new search is flagged; the query runs again only when
    // there is no list yet or the flag is set.
    if ( (m_classList != null) && !m_bNewClassSearch)
      return m_classList;

    // Force change to first page.

    m_classVal = 1;

    PreparedStatement stmt = null;
    ResultSet         result = null;

    // A fresh list is created before the query, so a failed query leaves an empty list instead of
    // stale rows.
    m_classList = new GenDataObjectList();

    try
    {
      int           i;

      stmt = getEMConnection().prepareStatement(" SELECT job_class_name FROM all_scheduler_job_classes WHERE job_class_name like ?");

      // An empty or null search key matches all names through the "%" wildcard.
      if ((m_className != null) && !m_className.equals(""))
      {
        stmt.setString(1, SearchKeyUtils.convertSearchKey(m_className));
      } else {
        stmt.setString(1, "%");
      }

      result = stmt.executeQuery();

      while(result != null && result.next())
      {
        String        cname;
        i = 1;
        DictionaryData dataMap = new DictionaryData();

        cname  = result.getString(i++);

        dataMap.put("name", cname);
        // The raw name is kept under "name" for selection, and the display-prepared copy is kept
        // separately for rendering.
        dataMap.put("class_name", BeanUtils.prepForDisplay(cname));
        m_classList.addItem(dataMap);
      }
    } catch (SQLException ex) {

    } finally {
      JDBCUtil.close(stmt, result);
    }

    // Set display range.

    m_classList.setBlockSize(25);

    // Paging is zero-based in the list but one-based in m_classVal, so position 1 maps to start 0.
    m_classList.setStart(m_classVal - 1);

    // Clearing the flag makes later calls return this cached list until a new search is requested.
    m_bNewClassSearch = false;

    return m_classList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getClassColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "100%");

      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getClassColHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      return list;
  }

  /**
   ** Returns the URL to view the quick search along with the current state of
   * the wizard being view.
   *
   * @return String - The javascript that opens the procedure quick search.
   **/
  public String getProcURL(PageInfo pageInfo)
  {
    String targetProperty = "target";
    String typeProperty   = "type";

    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;
    String url;

    state = "create";

    // When editing, the job's schema and name are passed on so the lookup window can return to the
    // same job.
    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selProcName");
    props.put("state", state);

    String targetView = "job";

    // The event tells the job page which lookup it came from; the target and type request
    // parameters are appended below so the return keeps the current target.
    url = URLUtil.getURL(targetView, props, null, true);

    // returns javascript command that opens the
    // list of values window as a dialog.

    return "javascript:" +
           "openWindow" +
           "(" +
             "window, '" +
             ParamUtil.appendParams (url, targetProperty + "," + typeProperty, request) + "'," +
             "'lovWindow'," +
             "{width:700, height:500}," +
             "true," +
             "'dialog'," +
             "myCallBack);" +
           "return false;";
  }

  public String getProcOwner()
  {
    return m_procOwner;
  }

  public void setProcOwner(String owner)
  {
    m_procOwner = owner;
    // Unquoted owner names are folded to upper case to match how the dictionary stores unquoted
    // identifiers; double-quoted input keeps its case.
    if (!SearchKeyUtils.isDoubleQuoted(owner))
    {
      m_procOwner = m_procOwner.toUpperCase();
    }
  }

  public String getProcName()
  {
    return m_procName;
  }

  public void setProcName(String name)
  {
    m_procName = name;
    // Unquoted names are upper-cased as for the owner; double-quoted names keep their case.
    if (!SearchKeyUtils.isDoubleQuoted(name))
    {
      m_procName = m_procName.toUpperCase();
    }
  }

  public int getProcVal()
  {
    return m_procVal;
  }

  public int getProcMinValue()
  {
    return 1;
  }

  public int getProcBlockSize()
  {
    // Valid only after getProcList has built the list; before that m_procList is null.
    return m_procList.getBlockSize();
  }

  public int getProcMaxValue()
  {
    return m_procList.getMax();
  }

  public void setProcSearch(boolean val)
  {
    m_bNewProcSearch = val;
  }

  /**
   ** Sets the procedure list to the various pages.
   *
   * @param start - The start position of the list within the procedure list.
   **/
  public void setProcStart(int start)
  {
    int blocksize = m_procList.getBlockSize();
    // The start is moved only when there is more than one page; with 25 rows or fewer the list
    // stays on its first row. The requested position is still recorded either way.
    if (m_procList.getMax() > blocksize)
      m_procList.setStart(start - 1);

    m_procVal = start;
  }

  /**
   ** Returns the procedure list.
   *
   * @return the procedure list.
   **/
  public DataObjectList getProcList()
  {
    if ( (m_procList != null) && !m_bNewProcSearch)
      return m_procList;

    // Force change to first page.

    m_procVal = 1;

    PreparedStatement stmt = null;
    ResultSet         result = null;

    m_procList = new GenDataObjectList();

    try
    {
      int           i;

      stmt = getEMConnection().prepareStatement(
        "SELECT owner, object_name " +
        "FROM all_objects " +
        "WHERE object_type = 'PROCEDURE' " +
        "AND owner like ? " +
        "AND object_name like ? " +
        "ORDER BY 1, 2");
      // Each empty or null search key becomes "%", so leaving both blank lists every procedure
      // visible to the connection.
      if ((m_procOwner != null) && !m_procOwner.equals(""))
      {
        stmt.setString(1, SearchKeyUtils.convertSearchKey(m_procOwner));
      } else {
        stmt.setString(1, "%");
      }
 
      if ((m_procName != null) && !m_procName.equals(""))
      {
        stmt.setString(2, SearchKeyUtils.convertSearchKey(m_procName));
      } else {
        stmt.setString(2, "%");
      }

      result = stmt.executeQuery();

      while(result != null && result.next())
      {
        String        owner, name;
        i = 1;
        DictionaryData dataMap = new DictionaryData();

        owner  = result.getString(i++);
        name  = result.getString(i++);

        dataMap.put("owner", owner);
        dataMap.put("name", name);
        dataMap.put("downer", BeanUtils.prepForDisplay(owner));
        dataMap.put("dname", BeanUtils.prepForDisplay(name));
        m_procList.addItem(dataMap);
      }
    } catch (SQLException ex) {

    } finally {
      JDBCUtil.close(stmt, result);
    }

    // Set display range.

    m_procList.setBlockSize(25);

    // The one-based page position becomes a zero-based start; it is always 1 here because a new
    // search forces the first page.
    m_procList.setStart(m_procVal - 1);

    m_bNewProcSearch = false;

    return m_procList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getProcColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getProcColHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("OWNER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      return list;
  }

  /**
   ** Returns the URL to view the quick search along with the current state of
   * the wizard being view.
   *
   * @return String - The javascript that opens the chain quick search.
   **/
  public String getChainURL(PageInfo pageInfo)
  {
    String targetProperty = "target";
    String typeProperty   = "type";

    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;
    String url;

    state = "create";

    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selChainName");
    props.put("state", state);

    String targetView = "job";

    url = URLUtil.getURL(targetView, props, null, true);

    // returns javascript command that opens the
    // list of values window as a dialog.

    return "javascript:" +
           "openWindow" +
           "(" +
             "window, '" +
             ParamUtil.appendParams (url, targetProperty + "," + typeProperty, request) + "'," +
             "'lovWindow'," +
             "{width:700, height:500}," +
             "true," +
             "'dialog'," +
             "myCallBack);" +
           "return false;";
  }

  public String getChainOwner()
  {
    return m_chainOwner;
  }

  public void setChainOwner(String owner)
  {
    m_chainOwner = owner;
    // Unquoted chain owners are upper-cased; double-quoted input keeps its case.
    if (!SearchKeyUtils.isDoubleQuoted(owner))
    {
      m_chainOwner = m_chainOwner.toUpperCase();
    }
  }

  public String getChainName()
  {
    return m_chainName;
  }

  public void setChainName(String name)
  {
    m_chainName = name;
    // Unquoted chain names are upper-cased; double-quoted input keeps its case.
    if (!SearchKeyUtils.isDoubleQuoted(name))
    {
      m_chainName = m_chainName.toUpperCase();
    }
  }

  public int getChainVal()
  {
    return m_chainVal;
  }

  public int getChainMinValue()
  {
    return 1;
  }

  public int getChainBlockSize()
  {
    return m_chainList.getBlockSize();
  }

  public int getChainMaxValue()
  {
    return m_chainList.getMax();
  }

  public void setChainSearch(boolean val)
  {
    m_bNewChainSearch = val;
  }

  /**
   ** Sets the chain list to the various pages.
   *
   * @param start - The start position of the list within the chain list.
   **/
  public void setChainStart(int start)
  {
    int blocksize = m_chainList.getBlockSize();
    // As with procedures, paging moves only when the list holds more than one block.
    if (m_chainList.getMax() > blocksize)
      m_chainList.setStart(start - 1);

    m_chainVal = start;
  }

  /**
   ** Returns the chain list.
   *
   * @return the chain list.
   **/
  public DataObjectList getChainList()
  {
    if ( (m_chainList != null) && !m_bNewChainSearch)
      return m_chainList;

    // Force change to first page.

    m_chainVal = 1;

    PreparedStatement stmt = null;
    ResultSet         result = null;

    m_chainList = new GenDataObjectList();

    try
    {
      int           i;

      stmt = getEMConnection().prepareStatement(
        "SELECT owner, chain_name " +
        "FROM all_scheduler_chains " +
        "WHERE owner like ? " +
        "AND chain_name like ? " +
        "ORDER BY 1, 2");
      // Blank search keys become "%", so an empty search lists all visible chains.
      if ((m_chainOwner != null) && !m_chainOwner.equals(""))
      {
        stmt.setString(1, SearchKeyUtils.convertSearchKey(m_chainOwner));
      } else {
        stmt.setString(1, "%");
      }
 
      if ((m_chainName != null) && !m_chainName.equals(""))
      {
        stmt.setString(2, SearchKeyUtils.convertSearchKey(m_chainName));
      } else {
        stmt.setString(2, "%");
      }

      result = stmt.executeQuery();

      while(result != null && result.next())
      {
        String        owner, name;
        i = 1;
        DictionaryData dataMap = new DictionaryData();

        owner  = result.getString(i++);
        name  = result.getString(i++);

        dataMap.put("owner", owner);
        dataMap.put("name", name);
        dataMap.put("downer", BeanUtils.prepForDisplay(owner));
        dataMap.put("dname", BeanUtils.prepForDisplay(name));
        m_chainList.addItem(dataMap);
      }
    } catch (SQLException ex) {

    } finally {
      JDBCUtil.close(stmt, result);
    }

    // Set display range.

    m_chainList.setBlockSize(25);

    m_chainList.setStart(m_chainVal - 1);

    m_bNewChainSearch = false;

    return m_chainList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getChainColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getChainColHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("OWNER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      return list;
  }

  public String getCreateChainURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;

    state = "create";

    // The back URL returns to this job in its current create or edit state and is passed as the
    // chain page's cancel URL.
    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selectChainType");
    props.put("state", state);

    String backURL = URLUtil.getURL("job", props, null, true);
    backURL = ParamUtil.appendParams(backURL, "target,type", request);

    props = new HashMap<String,String>();

    props.put("event", "do_create");
    props.put("cancelURL", backURL);

    String keyURL = URLUtil.getURL("chain", props, null, true);

    return keyURL;
  }

  public String getCreateProgramURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;

    state = "create";

    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selectProgType");
    props.put("state", state);

    String backURL = URLUtil.getURL("job", props, null, true);
    backURL = ParamUtil.appendParams(backURL, "target,type", request);

    props = new HashMap<String,String>();

    props.put("event", "create");
    props.put("cancelURL", backURL);
    // The program page is opened with the literal text "null" as its object name.
    props.put("oname", "null");

    String keyURL = URLUtil.getURL("program", props, null, true);

    return keyURL;
  }

  public String getCreateClassURL(PageInfo pageInfo)
  {
    pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;

    state = "create";

    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    // The event is set to the create or edit state; it is written twice with the same value, so
    // the second put changes nothing.
    props.put("event", state);
    props.put("state", state);
    props.put("event", state);

    String backURL = URLUtil.getURL("job", props, null, true);

    props = new HashMap<String,String>();

    props.put("event", "create");
    props.put("cancelURL", backURL);

    String keyURL = URLUtil.getURL("class", props, null, true);

    return keyURL;
  }

  public String getArgState()
  {
    // Returns "1" for a program with arguments, "3" when there is nothing to fill in (a program or
    // procedure with no arguments, a PL/SQL block or a chain), and "2" for other action types.
    if ("1".equals(getProgramType()))
    {
      if (getProgArgBlockSize() > 0)
      {
        return "1";
      } else {
        return "3";
      }
    } else {
      String actionType = getActionType();
      if ("PLSQL_BLOCK".equals(actionType) || "CHAIN".equals(actionType))
      {
        return "3";
      } else {
        if (("3".equals(getCmdType())) && (getProgArgBlockSize() <= 0))
        {
          return "3";
        } else {
          return "2";
        }
      }
    }
  }

  public GenDataObjectList getProgArgList()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgList;
  }

  public void setProgArgList(GenDataObjectList argArray)
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList = argArray;
  }

  public int getProgArgValue()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgVal;
  }

  public int getProgArgMinValue()
  {
    return 1;
  }

  public int getProgArgBlockSize()
  {
    // The block size equals the full list length, so every program argument is shown on one page.
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgList.getMax();
  }

  public int getProgArgMaxValue()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgList.getMax();
  }

  /**
   ** Adds a new program argument to the list.
   **/
  public void addProgArg()
  {
    DictionaryData dataMap = new DictionaryData();

    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList.addItem(dataMap);
  }

  /**
   ** Deletes a program argument from the list.
   *
   * @param index - the index of the program argument to be deleted.
   **/
  public void deleteProgArg(int index)
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList.removeItem(index);
  }

  /**
   ** Show program arguments
   **/
  public void showProgArg()
  {
    // The argument list is replaced and paging reset before any early return, so a command type
    // other than "1" or "3", or a blank procedure or program name, leaves an empty list rather
    // than the previous one.
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList = new GenDataObjectList();
    attr.m_progArgVal  = 1;
    attr.m_progArgList.setStart(0);

    if (!"1".equals(getCmdType()) && !"3".equals(getCmdType()))
    {
      return;
    }

    // Get the arguments (this are not the arguments for the
    // job but the ones for the procedure or program)

    PreparedStatement stmt = null;
    ResultSet         result = null;

    // Command type "3" reads procedure arguments; "1" reads program arguments from the scheduler
    // views.
    if ("3".equals(getCmdType()))
    {
      String oname = getInternalProc();
      if ((oname == null) || (oname.trim().length() <= 0))
        return;

      String sname = getInternalProcSchema();
      // A blank procedure schema falls back to the job's own schema, so an unqualified procedure
      // name is looked up there.
      if ((sname == null) || (sname.trim().length() <= 0))
        sname = getInternalSchemaName();

      try
      {
        // For a stored procedure only a count of IN arguments of a standalone (non-package)
        // procedure is read; the list then gets that many blank rows numbered from 1, e.g. a count
        // of 3 gives orders "1", "2", "3".
        stmt = getEMConnection().prepareStatement(
          "SELECT count(1) " +
          "FROM all_arguments " +
          "WHERE owner = ? " +
          "AND object_name = ? " +
          "AND in_out = 'IN' " +
          "AND package_name is null");
        stmt.setString(1, sname);
        stmt.setString(2, oname);
        result = stmt.executeQuery();
        int i = 0;
        int count = 0;
        if (result != null && result.next())
          count = result.getInt(1);
        for (i = 0; i<count; i++)
        {
          DictionaryData dataMap = new DictionaryData();

          dataMap.put("order", ((i+1) + ""));
          attr.m_progArgList.addItem(dataMap);
        }
      } catch (SQLException ex) {

      } finally {
        JDBCUtil.close(stmt, result);
      }
    } else {
      String oname = getInternalProgram();
      if ((oname == null) || (oname.trim().length() <= 0))
        return;

      String sname = getInternalProgramSchema();
      // A blank program schema falls back to the job's own schema, as for procedures.
      if ((sname == null) || (sname.trim().length() <= 0))
        sname = getInternalSchemaName();

      try
      {
        // Arguments come back sorted by position alias ap, so rows without a position (mapped to
        // -1) sort ahead of positioned ones.
        stmt = getEMConnection().prepareStatement(
          "SELECT argument_name, NVL(argument_position, -1) ap, " +
          "argument_type, default_value " +
          "FROM  all_scheduler_program_args " +
          "WHERE program_name = ? " +
          "AND owner = ? " + 
          "order by ap");
        stmt.setString(1, oname);
        stmt.setString(2, sname);
        result = stmt.executeQuery();

        while(result != null && result.next())
        {
          int     i = 1;
          String  val;
          int     ival;
          String  dval;
          DictionaryData dataMap = new DictionaryData();

          val = result.getString(i++);
          val = (val == null) ? "" : val;
          dataMap.put("name", val);
          ival = result.getInt(i++);
          // NVL in the query turns a null argument_position into -1, so -1 here means "no
          // position" and is shown as an empty order rather than a number.
          val = (ival == -1) ? "" : ival + "";
          dataMap.put("order", val);
          val = result.getString(i++);
          val = (val == null) ? "" : val;
          dataMap.put("type", val);
          dval = result.getString(i++);
          val = (dval == null) ? "" : dval;
          dataMap.put("defVal", val);
          // Every row read from the program definition starts out using its default value; the
          // page can change this per argument.
          dataMap.put("use_default" , "TRUE");
          attr.m_progArgList.addItem(dataMap);
        }
      } catch (SQLException ex) {

      } finally {
        JDBCUtil.close(stmt, result);
      }
    }
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getProgArgColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "15%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "5%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "20%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "35%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "20%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getProgArgHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("ORDER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("OPTION"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("VALUE"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("TYPE"));
      list.addItem(dataMap);

      return list;
  }

  public int getInlineArgValue()
  {
    return m_inlineArgVal;
  }

  public int getInlineArgMinValue()
  {
    return 1;
  }

  public int getInlineArgBlockSize()
  {
    // As with program arguments, the block size is the whole list length, so all inline arguments
    // fit on one page.
    return m_inlineArgList.getMax();
  }

  public int getInlineArgMaxValue()
  {
    return m_inlineArgList.getMax();
  }

  /**
   ** Returns the inline argument list.
   *
   * @return the inline argument list.
   **/
  public DataObjectList getInlineArgList()
  {
    // Each call resets to the first row; the list is created on first use with one empty row so
    // the table always has a row to edit.
    m_inlineArgVal = 1;
    if (m_inlineArgList == null)
    {
      m_inlineArgList = new GenDataObjectList();
      DictionaryData dataMap = new DictionaryData();
      m_inlineArgList.addItem(dataMap);
    }

    // Set display range.

    m_inlineArgList.setStart(m_inlineArgVal - 1);

    return m_inlineArgList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getInlineArgColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "20%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "80%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getInlineArgHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("ORDER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("VALUE"));
      list.addItem(dataMap);

      return list;
  }

  /**
   ** Verifies the entered data are entered correctly.
   *
   * @param errors - Passes out any errors to the calling caller.
   **/
  public void validate(Hashtable errors)
  {
    ResourceBundle  rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                   getLocale());
    // Job name

    String jobName = getJobName();
    // An empty or missing job name and an empty or missing owner are each reported under their own
    // field key; the errors map is only added to, never cleared.
    if (jobName == null || jobName.equals(""))
      errors.put("jobName", rb.getString("NAME_SPECIFY"));

    // Job schema name

    String schemaName = getSchemaName();
    if (schemaName == null || schemaName.equals(""))
      errors.put("schemaName", rb.getString("OWNER_SPECIFY"));
 }

  /**
   ** Returns the destination for the submit operation.
   *
   * @return String - The destination for the submit operation.
   **/
  public String getDestination()
  {
    return ("job");
  }

  public String getDisplayLoggingLevel()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    ResourceBundle  rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                   getLocale());

    // Maps the stored logging level, held as the full DBMS_SCHEDULER constant text, to a localized
    // label; any other value, including null, shows as an empty string.
    if ("DBMS_SCHEDULER.LOGGING_FULL".equals(attr.m_loggingLevel))
    {
      return (rb.getString("FULL"));
    } else if ("DBMS_SCHEDULER.LOGGING_RUNS".equals(attr.m_loggingLevel)) {
      return (rb.getString("RUNS"));
    } else if ("DBMS_SCHEDULER.LOGGING_OFF".equals(attr.m_loggingLevel)) {
      return (rb.getString("OFF"));
    } else if ("DBMS_SCHEDULER.LOGGING_FAILED_RUNS".equals(attr.m_loggingLevel)) {
      return (rb.getString("FAILED_RUNS"));
    } else {
      return ("");
    }
  }


    /**
     * Maps the scheduler action type to a localized label; unknown, null or empty types show as
     * empty text.
     */
    public String getDisplayActionType ()
    {
			JobAttributes current = (JobAttributes) getCurrentAttributes();

			if ((current.m_actionType == null) || (current.m_actionType.equals("")))
			{
				return "";
			}
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

			if ("PLSQL_BLOCK".equals (current.m_actionType))
			{
				return rb.getString("PLSQL");
			}
			else if ("STORED_PROCEDURE".equals (current.m_actionType))
			{
				return rb.getString("PROC");
			}
			else if ("EXECUTABLE".equals (current.m_actionType))
			{
				return rb.getString("EXECUTABLE");
			}
			else if ("CHAIN".equals (current.m_actionType))
			{
				return rb.getString("CHAIN");
			}
			else 
			{
				return "";
			}

    }

    /**
     * Priority 1 is the highest and 5 the lowest; any other value, including null, shows as empty
     * text.
     */
    public String getDisplayPriority()
    {
			JobAttributes current = (JobAttributes) getCurrentAttributes();

      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

			if ("1".equals(current.m_priority))
			{
				return rb.getString("VERY_HIGH");
			}
			else if ("2".equals(current.m_priority))
			{
				return rb.getString("HIGH");
			}
			else if ("3".equals(current.m_priority))
			{
				return rb.getString("MEDIUM");
			}
			else if ("4".equals(current.m_priority))
			{
				return rb.getString("LOW");
			}
			else if ("5".equals(current.m_priority))
			{
				return rb.getString("VERY_LOW");
			}
			else 
			{
				return "";
			}

    }


    /**
     * Strips every carriage return from the text, leaving bare line feeds; null and empty text are
     * returned as given.
     */
    private String processAction(String action)
    {
        if ((action == null) || (action.equals("")))
        {
            return action;
        }
        
        StringBuffer sb = new StringBuffer(action);
        int len = sb.length();
        char ch;
        // i and len step back after each deletion so the character that slides into position i is
        // checked too; "a\r\r\nb" becomes "a\nb".
        for (int i=0; i<len; i++)
        {
            ch = sb.charAt(i);
            if (ch == '\r')
            {
                sb.deleteCharAt(i);
                i--;
                len--;
            }
        }
        return sb.toString();
    }

    /**
     * These history accessors need initHistory to have run first, since m_histList starts out
     * null.
     */
    public int getHistBlockSize () 
    { 
        return m_histList.getBlockSize();
    }

    public int getHistValue () 
    { 
        return m_histVal;
    }        

    public int getHistMinValue ()
    {
        return 1;
    }

    public int getHistMaxValue ()
    {
        return  m_histList.getMax();
    }

    public DataObjectList getHistList()
    {
        return m_histList;
    }

    /**
     * Widths add up to 100% across the log id, date, operation and status columns.
     */
    public DataObjectList getHistColFormats() 
    {  
        GenDataObjectList list = new GenDataObjectList(false);

        DictionaryData column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "25%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "30%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "20%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "25%");
        list.addItem(column);

        return list;
    }

    public DataObjectList getHistColHeader()
    {        
        return m_histList.getColumnData();
    }

    public void initHistory (PageInfo pageInfo)
    {
			ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        PreparedStatement stmt = null;
        OracleResultSet rs = null;
			
        m_histList = new GenDataObjectList();
				
        try
        {
            ServletContext context = pageInfo.getServletContext();
            HttpServletRequest request = pageInfo.getServletRequest();
                
            // Rows come newest first; the table's initial sort state below is set to match that
            // order.
            stmt = getEMConnection().prepareStatement("SELECT log_id,  CAST(log_date AS TIMESTAMP), to_char(log_date, 'TZH:TZM'), sys_extract_utc(log_date), operation, status FROM all_scheduler_job_log " +
                                  "WHERE  owner = ? AND job_name = ? ORDER by log_date desc");

            stmt.setString(1,getInternalSchemaName());
            stmt.setString(2,getName());

            rs = (OracleResultSet)stmt.executeQuery();
            
            while ( (rs != null) && rs.next())
            {
                int i = 1;
                int logID = rs.getInt(i++);

                Timestamp sDate = rs.getTimestamp(i++);
                String stimezone = rs.getString(i++);                

                stimezone = (stimezone == null) ? "" : stimezone;
                String sexpr = "";
                // The displayed date is the local timestamp plus its offset, e.g. "... +05:30"; a
                // null date shows as an empty string.
                if (sDate != null) {
                    sexpr = NLSUtil.getFormattedDate(context, request, sDate) + " " + stimezone;
                }

                // The fourth column, the UTC value, is kept as a Timestamp so the date column
                // sorts by actual instant rather than by displayed text or local time.
                Timestamp startDate = rs.getTimestamp(i++);

                String op = rs.getString(i++);
                op = (op == null) ? "" : op;
                        
                String status = rs.getString(i++);
                status = (status == null) ? "" : status;

                DictionaryData oneRow = new DictionaryData();
                oneRow.put("log_id", new Integer(logID));
                oneRow.put("completion_status", status);
                oneRow.put("operation", op);
                oneRow.put("log_date", sexpr);
                // A blank placeholder stands in for a null date so the map always holds a value
                // for the timestamp comparator.
                if (startDate == null)
                	oneRow.put("log_date_ts", " "); 
                else
                	oneRow.put("log_date_ts", startDate);
                oneRow.put("histDest", getEditHistLink(pageInfo, logID, null));
                    
                m_histList.addItem(oneRow);
            }

        }
        catch(SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            HttpServletRequest request = pageInfo.getServletRequest();
            request.setAttribute("errors",errors);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }


        // The four sort columns must follow the same order as the widths in getHistColFormats and
        // the keys put on each row.
        ColumnInfo[] columnInfoArray = new ColumnInfo[4];
        columnInfoArray[0] = new ColumnInfo( rb.getString("LOG_ID"),
                                             new NamedValueComparator("log_id"),
                                             true ) ;
        columnInfoArray[1] = new ColumnInfo( rb.getString("LOG_DATE"),
                                             new TimestampComparator("log_date_ts"),
                                             true ) ;
        columnInfoArray[2] = new ColumnInfo( rb.getString("OPERATION"),
                                             new NamedStringComparator("operation"),
                                             true );
        columnInfoArray[3] = new ColumnInfo( rb.getString("STATUS"),
                                             new NamedStringComparator("completion_status"),
                                             true );
        m_histList.setColumnInfo(columnInfoArray);
        m_histList.setSortState(1, false);
        m_histList.setBlockSize(25);
        // The list is 0-based while m_histVal is 1-based, so the first page is start 0.
        m_histList.setStart (m_histVal-1);
    }

    public String getEditHistLink(PageInfo pageInfo, int logID, String cancelURL)
    {
        return getEditHistLink(pageInfo, logID+"", null, cancelURL);
    }

    /**
     * Empty fromPage or cancelURL values are left out of the link rather than sent blank.
     */
    public String getEditHistLink(PageInfo pageInfo, String logID, String fromPage, String cancelURL)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        HashMap props = new HashMap(5);
        props.put("event", "viewHist");
        props.put("log_id", logID);
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
        
        if ( (fromPage != null) && (!fromPage.equals("")) )
            props.put("fromPage", fromPage);

        if ( (cancelURL != null) && (!cancelURL.equals("")) )
            props.put("cancelURL", cancelURL);

        String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null, true);
        
        // The target and type parameters of the current request are carried over so the linked
        // page stays on the same target.
        return ParamUtil.appendParams(url, "target,type", request);
    }

		/**
		 * Picks the run-chain, status or history list from pageName, building it first if needed,
		 * then sorts by the requested column.
		 */
		public void handleSort(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String pageName = request.getParameter("pageName");
        GenDataObjectList list = null;

        boolean ascending;

        if ("run".equals(pageName))
        {
            if (m_runChainList == null)
            {
							initRunChain(pageInfo);
            }
            list = m_runChainList;
        }
        else if ("status".equals(pageName))
        {
            String logID = request.getParameter("log_id");
            // The status list is rebuilt when the requested log_id differs from the one it was
            // built for; a missing log_id parameter throws here.
            if ( (m_statusList == null) || (! logID.equals(m_logID)) )
            {
							initStatusDetail(pageInfo);
            }
            list = m_statusList;
        }
        else
        {
            if (m_histList == null)
            {
                initHistory(pageInfo);
            }
            list = m_histList;            
        }

        String sortValue = request.getParameter("value");
        String sortState = request.getParameter("state");
        int columnIndex = 0;

        if (sortValue != null)
        {
            try
            {
                // A non-numeric column value falls back to column 0.
                columnIndex = Integer.parseInt(sortValue);
            }
            catch (NumberFormatException e)
            {
                // Don't do anything.
            }

            // With no sort state given the column is sorted ascending; any value other than
            // "ascending" means descending.
            if (sortState == null || sortState.trim().equals(""))
            {
                list.sort(columnIndex);
                list.setSortState(columnIndex, true);
                sortState = "ascending";
            }
            else
            {
                ascending = false;
                if ("ascending".equals(sortState))
                {
                    ascending = true;
                }
                else
                {
                    sortState = "descending";
                }

                list.sort(columnIndex, !ascending);
                list.setSortState(columnIndex, !ascending);
            }
        }
    }

    /**
     * Moves the chosen list to the page starting at the 1-based row in "value"; paging only
     * changes when there are more rows than one block.
     */
    public void handleNavigation(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String pageName = request.getParameter("pageName");
        GenDataObjectList  list = null;
        if ("run".equals(pageName))
        {
            list = m_runChainList;
        }
        else if ("status".equals(pageName))
        {
            String logID = request.getParameter("log_id");
            // As with sorting, a missing log_id parameter throws here.
            if (! logID.equals(m_logID))
            {
                initStatusDetail(pageInfo);
            }
            list = m_statusList;
        }
        else
        {
            list = m_histList;
        }

        if (list == null)
            return;
    
        String value = request.getParameter("value");
        
        if (value == null)
            value = "1";    

        int blocksize = list.getBlockSize();

        if (list.getMax() > blocksize)
        {
            int start = 1;
            
            if (value != null)
            {
                try
                {
                    start = Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                {
                    // Do nothing
                }
            }

            list.setStart(start-1);
            
            // The 1-based start is remembered per list so the page controls show the current
            // position.
            if (list == m_runChainList)
                m_runChainVal = start;
            else if (list == m_statusList)
                m_statusVal = start;
            else
                m_histVal = start;
                        
        }
    }

    public JobHist getJobHist()
    {
        return m_jobHist ;
    }

    public void initHistDetail(PageInfo pageInfo, int index)
    {
			ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        HttpServletRequest request = pageInfo.getServletRequest();
        
        String id = request.getParameter("log_id");

        int logID = -1;
        try
        {
            logID = Integer.parseInt(id);
        }
        catch (NumberFormatException e)
        {
            // Don't do anything.
        }

        // A missing log_id parameter makes parseInt throw and leaves -1, so the id is then taken
        // from the given row of the history list; a malformed but present value stays -1.
        if (id == null)
        {
            logID = getLogID(index);
        }

        if (m_jobHist == null)
        {
            m_jobHist = new JobHist(rb);
        }
        m_jobHist.setLogID(logID+"");

        ServletContext context = pageInfo.getServletContext();

        PreparedStatement stmt = null;
        OracleResultSet rs = null;

        try
        {
					boolean is10b2 = getEMConnection().isVersionEqualOrHigher("10.1.0.1") ;
                stmt = getEMConnection().prepareStatement("SELECT job_name, owner, CAST(log_date AS TIMESTAMP), to_char(log_date, 'TZH:TZM'), operation, status, user_name, additional_info FROM all_scheduler_job_log WHERE log_id = ?");
                stmt.setInt(1, logID);
            
                rs = (OracleResultSet)stmt.executeQuery();
            
                if ( (rs != null) && rs.next())
                {
                    int i = 1;

                    String val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setName(val);

                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setOwner(val);

                    Timestamp ldate = rs.getTimestamp(i++);                
                    String ltimezone = rs.getString(i++);
        
                    ltimezone = (ltimezone == null) ? "" : ltimezone;
                    String lexpr = "";
                    if (ldate != null) 
                    	lexpr = NLSUtil.getFormattedDate(context, request, ldate) + " " + ltimezone;

                    m_jobHist.setLogDate(lexpr);

                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setOperation(val);
                    
                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setStatus(val);

                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setUserName(val);

                    val = null;
                    if (is10b2)
                    {
                        Clob data = rs.getClob(i++);
                        if (data != null)
                        {
													long length_ = data.length();
													// Only the first 32768 characters of additional_info
													// are read; a shorter CLOB is read whole, so a
													// 100-character CLOB gives length 100.
													int length = 32768;

													if (length > length_)
														length = (int) length_;
													val = data.getSubString(1,length) ;
                        }
                    }
                    else         
                        val = rs.getString(i++);                
                
                    val = (val == null) ? "" : val;                                
                    m_jobHist.setLogInfo(val);
                    
                    // The log statement is closed before the run-details query reuses stmt and rs,
                    // so the finally block only has to close the second pair.
                    JDBCUtil.close(stmt, rs);                    

                    boolean is102 = getEMConnection().isVersionEqualOrHigher("10.2");
                    if(is102)
                    {
                        // On 10.2 or later cpu_used is read as an interval and summed to seconds,
                        // e.g. 1 day 0:01:05 gives 86465; older releases divide a numeric cpu_used
                        // by 100 instead.
                        stmt = getEMConnection().prepareStatement("SELECT error#, CAST(req_start_date AS TIMESTAMP), to_char(req_start_date, 'TZH:TZM'), CAST(actual_start_date AS TIMESTAMP), to_char(actual_start_date, 'TZH:TZM'),  TRUNC(EXTRACT(DAY FROM run_duration)*24*60+EXTRACT(HOUR FROM run_duration)*60+EXTRACT(MINUTE FROM run_duration)+EXTRACT(SECOND FROM run_duration)/60,2),  instance_id, session_id, slave_pid, EXTRACT(DAY FROM cpu_used)*24*60*60+EXTRACT(HOUR FROM cpu_used)*60*60+EXTRACT(MINUTE FROM cpu_used)*60+EXTRACT(SECOND FROM cpu_used),  additional_info FROM all_scheduler_job_run_details WHERE log_id = ?");
                    }  
                    else
                    {
                        stmt = getEMConnection().prepareStatement("SELECT error#, CAST(req_start_date AS TIMESTAMP), to_char(req_start_date, 'TZH:TZM'), CAST(actual_start_date AS TIMESTAMP), to_char(actual_start_date, 'TZH:TZM'),  TRUNC(EXTRACT(DAY FROM run_duration)*24*60+EXTRACT(HOUR FROM run_duration)*60+EXTRACT(MINUTE FROM run_duration)+EXTRACT(SECOND FROM run_duration)/60,2),  instance_id, session_id, slave_pid, cpu_used/100, additional_info FROM all_scheduler_job_run_details WHERE log_id = ?");
                    }
                    stmt.setInt(1, logID);
            
                    rs = (OracleResultSet)stmt.executeQuery();

                    // With no row in all_scheduler_job_run_details the history entry is still
                    // shown, just without the details section.
                    if ( (rs != null) && rs.next() )
                    {
                        i = 1;

                        m_jobHist.setShowDetails(true);
                
                        m_jobHist.setErrorNo(rs.getInt(i++)+"");
                
                        Timestamp tdate = rs.getTimestamp(i++);
                        String ttimezone = rs.getString(i++);
                
                        ttimezone = (ttimezone == null) ? "" : ttimezone;
                        String expr = "";
                        if (tdate != null) 
                        	expr = NLSUtil.getFormattedDate(context, request, tdate) + " " + ttimezone;

                        m_jobHist.setReqStartDate(expr);

                        tdate = rs.getTimestamp(i++);
                        ttimezone = rs.getString(i++);
                
                        ttimezone = (ttimezone == null) ? "" : ttimezone;
                        expr = "";
                        if (tdate != null) 
                        	expr = NLSUtil.getFormattedDate(context, request, tdate) + " " + ttimezone;

                        m_jobHist.setActualStartDate(expr);

                        m_jobHist.setRunDuration(rs.getDouble(i++)+"");
                        
                        m_jobHist.setInstID(rs.getInt(i++)+"");
                        
                        m_jobHist.setSessionID(rs.getString(i++));
                        m_jobHist.setProcessID(rs.getString(i++));

                        m_jobHist.setCpuUsed(rs.getDouble(i++)+"");

                        String detail = rs.getString(i++);
                        detail = (detail == null) ? "" : detail;                    
                        m_jobHist.setDetails(detail);
                    }
                    else
                    {
                        m_jobHist.setShowDetails(false);
                    }
                }
        }
        catch (SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);            
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /**
     * The row index is into m_histList as currently sorted, and initHistory must have run first or
     * this throws on a null list.
     */
    public int getLogID(int row)
    {
        GenDataObjectList list = m_histList;
        DictionaryData data = (DictionaryData) list.getItem(row);
        Integer id = ((Integer)data.selectValue(null, "log_id"));                    
        int logID = id.intValue();
        return logID;
    }

    public String getViewURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        HashMap props = new HashMap(3);

        props.put("event", "view");
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());

        String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null, true);
        return ParamUtil.appendParams(url, "target,type", request);
    }

    public void setFromPage (String page)
    {
        m_fromPage = page;
    }

    public String getFromPage ()
    {
        return m_fromPage;
    }
    
    public void setNeedInit(boolean needInit)
    {
        m_needInit = needInit;
    }

    public boolean getNeedInit()
    {
        return m_needInit;
    }

    /**
     * The locale is passed on to the initializer and to the schedule beans of both current and
     * original attributes so all of them format text the same way.
     */
    @Override
    public void setLocale(Locale val)
    {
        super.setLocale(val);
        DBJobInitializer oinit = (DBJobInitializer) getInitializer();
        oinit.setLocale(val);
        JobAttributes current = (JobAttributes) getCurrentAttributes() ;
        JobAttributes orig = (JobAttributes) getOriginalAttributes();
        if ((current != null) && (current.m_scheduleTypeAttributes.m_scheduleBean != null))
        {
            current.m_scheduleTypeAttributes.m_scheduleBean.setLocale(val);
        }
        if ((orig != null) && (orig.m_scheduleTypeAttributes.m_scheduleBean != null))
        {
            orig.m_scheduleTypeAttributes.m_scheduleBean.setLocale(val);
        }
    }

    public boolean getJobExist()
    {
			JobAttributes current  = (JobAttributes) getCurrentAttributes();
			return current.m_jobExist;
    }

    /**
     * Command type 4 always counts as executable; anything other than 1 never does. For type 1 the
     * program's type is looked up.
     */
    public boolean isStopExe()
    {
			boolean isExe = false ;

			JobAttributes current  = (JobAttributes) getCurrentAttributes();
			if ("4".equals(current.m_cmdType)) 
				return true;
			if (! "1".equals(current.m_cmdType)) 
				return false ;

			PreparedStatement stmt = null ;
			ResultSet result = null;

			String oname = getInternalProgram();
			if ( (oname==null) || (oname.trim().length()<=0))
				return false;

			String sname = getInternalProgramSchema() ;
			// With no program schema the job's own schema is used.
			if ( (sname==null) || (sname.trim().length()<=0))
				sname = getInternalSchemaName() ;

			try
			{
				stmt = getEMConnection().prepareStatement("SELECT decode(program_type, 'EXECUTABLE', 1, 0) FROM all_scheduler_programs WHERE program_name=? AND owner=? ");
				stmt.setString(1, oname);
				stmt.setString(2, sname);

				result = stmt.executeQuery();
				if (result!=null && result.next())
				{
					int i = 1 ;
					if (result.getInt(i++) == 1)
                    {
                        isExe =  true;
                    }
				}
			}
			catch (SQLException exc)
			{
				return isExe ;
			}
			finally
			{
				JDBCUtil.close(stmt, result);
			}
			return isExe ;			
    }

    public ScheduleType getScheduleTypeBean ()
    {
        return m_scheduleType ;
    }

    // reset the values in the schedule type to the current attributes
    @Override
    public void revert()
    {
        // After the attributes are reset the schedule type bean is pointed at the reset schedule
        // attributes so the form shows the same values.
        super.revert();
        JobAttributes current  = (JobAttributes) getCurrentAttributes();
        m_scheduleType.setScheduleTypeAttributes(current.m_scheduleTypeAttributes);
    }

    public boolean getIsChain()
    {
			JobAttributes current  = (JobAttributes) getCurrentAttributes();
			if ("CHAIN".equals(current.m_actionType)) 
				return true;
			return false;
    }
    
    /**
     * Loads the chain topology by reflection; with no chain name it returns without touching
     * m_topoDate.
     */
    public void initChain(PageInfo pageInfo, HashMap stateIDMap)
    {
        String oname = getInternalChain() ;
    
        if ( (oname==null) || (oname.trim().length()<=0))
            return;

        String sname = getInternalChainSchema() ;
        // With no chain schema the job's own schema is used.
        if ( (sname==null) || (sname.trim().length()<=0))
        {
            sname = getInternalSchemaName() ;
        }

        try
        {
            IChainTopo chainTopo = (IChainTopo) Class.forName("oracle.sysman.emo.adm.instance.scheduler.chain.ChainTopoDataSource").newInstance() ;
            chainTopo.refreshChain(pageInfo, getEMConnection(), sname, oname, null, null, null, null, stateIDMap);
        }
        catch (ClassNotFoundException exc)
        {
            m_log.debug("ClassNotFoundException: " + exc.getMessage());

            if (m_log.isDebugEnabled())
                m_log.debug("ClassNotFoundException: " + exc.getMessage());
        }
        catch (InstantiationException exc)
        {
            m_log.debug("Can't instantiate class: " + exc.getMessage());

            if (m_log.isDebugEnabled())
                m_log.debug("Can't instantiate class: " + exc.getMessage());
        }
        catch (IllegalAccessException exc) 
        {
            m_log.debug("Illegal access: " + exc.getMessage());

            if (m_log.isDebugEnabled())
                m_log.debug("Illegal access: " + exc.getMessage());
        }

        // The refresh time is recorded even when loading the topology class failed.
        m_topoDate = new Date() ;
    }    

    public boolean getIsChainSupport()
    {
        return ChainTopoUtil.isChainSupported();
    }

    public boolean getIsShowChain()
    {
        return getIsChain() && getIsChainSupport();
    }

    public int getRunChainBlockSize () 
    { 
        return m_runChainList.getBlockSize();
    }


    /**
     * Get the current run chain value
     * @return int current run chain value
     */
    public int getRunChainValue()
    {
        return m_runChainVal;
    }

    /**
     * Get the run chain minimum value
     * @return int minimum value
     */
    public int getRunChainMinValue()
    {
        return 1;
    }

    /**
     * Get the run chain maximum value
     * @return int maximum value
     */
    public int getRunChainMaxValue()
    {
        // This depends on initRunChain having built the list. Before that, m_runChainList is null.
        return m_runChainList.getMax();
    }

    /**
     * Get the run chain list
     * @return DataObjectList run chain list
     */
    public DataObjectList getRunChainList()
    {
        return m_runChainList;
    }

    /**
     * Get the run chain column formats
     */
    public DataObjectList getRunChainColFormats()
    {
        // The ten identical entries give one format per column of the run chain grid, in the same
        // order as the ColumnInfo array built in initRunChain.
        GenDataObjectList runChainFormats = new GenDataObjectList(false);

        DictionaryData oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        return runChainFormats;
    }

    /**
     * Get the run chain column header
     * @return DataObjectList run chain column header list
     */
    public DataObjectList getRunChainColHeader()
    {
        return m_runChainList.getColumnData();
    }

    /**
     * Convert the state returned from all_scheduler_running_chains to the localized state value displayed to the user
     * @param rb the resource bundle for getting back the localized string
     * @param state the state value from the catalog
     * @return String the state value displayed to the user, or the state itself if it has no localized form
     */
    private String convertState(ResourceBundle rb, String state)
    {
        // A state with no entry in the bundle falls back to the raw catalog value, so unknown
        // states still appear in the grid.
        String val;
        try
        {
            val = rb.getString(state);
        }
        catch (MissingResourceException e)
        {
            return state;
        }
        if (val == null)
        {
            return state;
        }

        return val;
    }

    /**
     * Init the run status of a running chain
     */
    private void initRunChainStatus(PageInfo pageInfo)
    {
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                     getLocale());

        //
        //Get the state of the job
        //
        String sql = "SELECT j.state" +
                     " FROM all_scheduler_jobs j" +
                     " WHERE j.job_subname is NULL" + 
                     " AND j.job_name = ? AND j.owner = ?"; 

        EMConnection jdbcConn = this.getEMConnection();

        if (jdbcConn == null)
        {
            //connect failed
            return;
        }

        //Get the servlet's request object
        pageInfo.getServletContext();
        HttpServletRequest request = pageInfo.getServletRequest();
        PreparedStatement stmt = null;
        OracleResultSet rs = null;

        try
        {
            stmt = this.getEMConnection().prepareStatement(sql);

            stmt.setString(1, getName());
            stmt.setString(2, getInternalSchemaName());

            rs = (OracleResultSet)stmt.executeQuery();

            //Read the job state from the first row
            if (rs != null)
            {
                // Only the first row is used, because of the break below. States other than
                // RUNNING and CHAIN_STALLED are kept in their raw catalog form.
                while (rs.next())
                {
                    int i = 1;
                    m_runStatus = rs.getString(i++);
                    m_runStatus = (m_runStatus == null)?"":m_runStatus;

                    if ("RUNNING".equals(m_runStatus))
                    {
                        m_runStatus = rb.getString("RUNNING");
                    }
                    else if ("CHAIN_STALLED".equals(m_runStatus))
                    {
                        m_runStatus = rb.getString("CHAIN_STALLED");
                    }
                    break;
                }
            }
        }
        catch (SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);

            return;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /**
     * Init the run chain list
     */
    public HashMap initRunChain(PageInfo pageInfo)
    {
        // The job state is read first so m_runStatus is set even when the chain query below fails.
        initRunChainStatus(pageInfo);

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                     getLocale());

        PreparedStatement stmt = null;
        OracleResultSet   rs = null;

        m_runChainList = new GenDataObjectList();
        HashMap stepStateMap = new HashMap();

        try
        {
            //Get the context and request objects for utility retrieval purposes
            ServletContext context = pageInfo.getServletContext();
            HttpServletRequest request =
                pageInfo.getServletRequest();
            // The column order here fixes the rs.getString(i++) order below. Duration is turned
            // into minutes truncated to two decimals. For example, 1 day 2 hours 3 minutes 30
            // seconds gives 1440 + 120 + 3 + 0.5 = 1563.5.
            stmt =
                this.getEMConnection().prepareStatement("SELECT step_name, chain_owner, chain_name, state, error_code, CAST(start_date AS TIMESTAMP), to_char(start_date, 'TZH:TZM'), TRUNC(EXTRACT(DAY FROM duration)*24*60+EXTRACT(HOUR FROM duration)*60+EXTRACT(MINUTE FROM duration)+EXTRACT(SECOND FROM duration)/60,2),  skip, pause, step_job_subname, step_job_log_id, job_subname FROM all_scheduler_running_chains WHERE job_name=? AND owner=?");

            stmt.setString(1, getName());
            stmt.setString(2, getInternalSchemaName());

            rs = (OracleResultSet)stmt.executeQuery();

            ArrayList stepInfoList = new ArrayList();

            //Now parse out the return result set and store in grid data object
            while ((rs != null) && (rs.next()))
            {
                // The stepInfo slots are 0 job subname, 1 step name, 2 step job subname and 3 raw
                // state, which is the layout getIdStateMap expects. Slot 3 keeps the unlocalized
                // state even though the grid shows the localized one.
                int i = 1;
                String [] stepInfo = new String[4];
                DictionaryData oneRow = new DictionaryData();
                String stepName = rs.getString(i++);
                stepName = (stepName == null)?"":stepName;
                oneRow.put("step_name", stepName);
                stepInfo[1] = stepName;

                String chainOwner = rs.getString(i++);
                chainOwner = (chainOwner == null)?"":chainOwner;
                oneRow.put("chain_owner", chainOwner);

                String chainName = rs.getString(i++);
                chainName = (chainName == null)?"":chainName;
                oneRow.put("chain_name", chainName);

                String state = rs.getString(i++);
                state = (state == null)?"":state;
                oneRow.put("state", convertState(rb, state));
                stepInfo[3] = state;

                String errorCode = rs.getString(i++);

                // An empty error code stays an empty string so the cell is blank. Any other value
                // is parsed to an Integer so NamedValueComparator sorts it by number. A value that
                // is not an integer would throw NumberFormatException here.
                if ((errorCode == null) || (errorCode.equals("")))
                {
                    oneRow.put("error_code", "");
                }
                else
                {
                    oneRow.put("error_code", new Integer(errorCode));
                }

                //Get the start date and its time zone
                Timestamp sDate = rs.getTimestamp(i++);
                String stimezone = rs.getString(i++);
                stimezone = (stimezone == null)?"":stimezone;

                String sexpr = "";

                if (sDate != null)
                {
                    sexpr =
                            NLSUtil.getFormattedDate(context, request, sDate) +
                            " " + stimezone;
                }

                oneRow.put("start_date", sexpr);

                // The display column holds formatted text, so sorting uses this separate raw
                // Timestamp. A blank string stands in when there is no start date.
                if (sDate == null)
                {
                    oneRow.put("start_date_ts", " ");
                }
                else
                {
                    oneRow.put("start_date_ts", sDate);
                }

                String duration = rs.getString(i++);
                duration = (duration == null)?"":duration;
                oneRow.put("duration", duration);

                String skip = rs.getString(i++);
                skip = (skip == null)?"":skip;
                oneRow.put("skip", skip);

                String pause = rs.getString(i++);
                pause = (pause == null)?"":pause;
                oneRow.put("pause", pause);

                m_runChainList.addItem(oneRow);

                String stepJobSubName = rs.getString(i++);
                stepJobSubName = (stepJobSubName == null)?"":stepJobSubName;
                stepInfo[2] = stepJobSubName;

                String logIDstr = rs.getString(i++);

                if ((logIDstr == null) || (logIDstr.equals("")))
                {
                    oneRow.put("log_id", "");
                }
                else
                {
                    // A log id that does not parse as an int leaves the cell blank and adds no
                    // history link instead of failing the whole list.
                    int logID = -1;

                    try
                    {
                        logID = Integer.parseInt(logIDstr);
                        oneRow.put("log_id", new Integer(logID));
                        //
                        // Add edit history parameters
                        //
                        oneRow.put("histDest",
                                   this.
                                   getEditHistLink(pageInfo, logIDstr, "running",
                                                   null));
                    }
                    catch (Exception e)
                    {
                        oneRow.put("log_id", "");
                    }
                }

                String jobSubName = rs.getString(i++);
                jobSubName = (jobSubName == null)?"":jobSubName;
                oneRow.put("jobSubName", jobSubName);
                stepInfo[0] = jobSubName;
                stepInfoList.add(stepInfo);
            }

            // This runs only when the query succeeded. After a SQLException the method returns the
            // empty map, and m_runChainList keeps only the rows read before the error.
            stepStateMap = getIdStateMap(stepInfoList);
        }
        catch (SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());

            HttpServletRequest request = pageInfo.getServletRequest();

            request.setAttribute("errors", errors);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }

        // There are ten columns, matching the ten format entries from getRunChainColFormats. Each
        // comparator key must equal a key put into the row data above.
        ColumnInfo [] colInfos = new ColumnInfo[10];
        colInfos[0] = new ColumnInfo(rb.getString("STATE"),
                                     new NamedStringComparator("state"), true);
        colInfos[1] = new ColumnInfo(rb.getString("STEP_NAME"),
                                     new NamedStringComparator("step_name"),
                                     true);
        colInfos[2] = new ColumnInfo(rb.getString("CHAIN_OWNER"),
                                     new NamedStringComparator("chain_owner"),
                                     true);
        colInfos[3] = new ColumnInfo(rb.getString("CHAIN_NAME"),
                                     new TimestampComparator("chain_name"),
                                     true);
        colInfos[4] = new ColumnInfo(rb.getString("ERROR_CODE"),
                                     new NamedValueComparator("error_code"),
                                     true);
        colInfos[5] = new ColumnInfo(rb.getString("START_DATE"),
                                     new TimestampComparator("start_date_ts"),
                                     true);
        colInfos[6] = new ColumnInfo(rb.getString("DURATION"),
                                     new DoubleComparator("duration"), true);
        colInfos[7] = new ColumnInfo(rb.getString("SKIP"),
                                     new NamedStringComparator("skip"), true);
        colInfos[8] = new ColumnInfo(rb.getString("PAUSE"),
                                     new NamedStringComparator("pause"), true);
        colInfos[9] = new ColumnInfo(rb.getString("LOG_ID"),
                                     new NamedValueComparator("log_id"), true);

        m_runChainList.setColumnInfo(colInfos);

        //
        // Set default sort state and paging
        //
        m_runChainList.setSortState(1, false);
        // Paging shows 25 rows per block. m_runChainVal is 1-based and the list start is 0-based,
        // so 1 maps to row 0.
        m_runChainList.setBlockSize(25);
        m_runChainList.setStart(m_runChainVal-1);

        return stepStateMap;
    }
    
    /**
     * Construct the mapping of step id to state. Entries are removed from the list as they are mapped.
     */
    public HashMap getIdStateMap(ArrayList stepInfoList)
    {
        HashMap jobSubNameIDMap = new HashMap();    //mapping for the job_subname to step id
        HashMap idStateMap = new HashMap();
        
        //at the beginning, the list is from all_scheduler_running_chains, and it looks like
        //[0--jobSubName, 1--stepName, 2--stepJobSubName, 3--state]
        
        if(stepInfoList != null)
        {
            //Get all the top_level id first
            int size = stepInfoList.size();
            // Rows with an empty job subname are steps of the top-level chain, so their step name
            // is their full id. The loop advances i only when nothing was removed, because
            // remove(i) shifts the next row into slot i.
            for(int i=0;i<size;)
            {
                String [] stepInfo = (String[])stepInfoList.get(i);
                if(stepInfo[0] == null || stepInfo[0].equals(""))
                {
                    idStateMap.put(stepInfo[1], stepInfo[3]);
                    stepInfoList.remove(i);
                    size--;
                    // A top-level step that runs a nested chain has its own step job subname. Its
                    // child rows carry that value as their job subname, so this map links each
                    // child back to the parent's id.
                    if(stepInfo[2] != null && (!(stepInfo[2].equals(""))))
                    {
                        //this is for the steps inside a nested chain
                        jobSubNameIDMap.put(stepInfo[2], stepInfo[1]);
                    }
                    continue;
                }
                i++;
            }
            
            int csize = stepInfoList.size();     //get the rest
            int osize;
            
            // Each pass maps the rows whose parent id is already known and removes them. It
            // repeats until a pass removes nothing. Rows whose parent never appears stay in the
            // list unmapped, and the loop still ends because csize can only shrink.
            do
            {
                // All rows have been mapped, so there is no need for another pass.
                if(csize <= 0)      //check if the list from all_scheduler_running_chains is exhausted
                {
                    return idStateMap;
                }
                
                osize = csize;
                
                for(int i=0;i<csize;)
                {
                    String [] stepInfo = (String[])stepInfoList.get(i);
                    String parentID = (String)jobSubNameIDMap.get(stepInfo[0]);
                    if(parentID != null)
                    {
                        // Nested ids are dotted paths. For example, step B inside the chain run by
                        // top-level step A gets "A.B", and a step C one level deeper gets "A.B.C".
                        String id = parentID+"."+stepInfo[1];
                        idStateMap.put(id, stepInfo[3]);
                        stepInfoList.remove(i);
                        csize--;
                        
                        // This step runs a chain of its own, so its dotted id becomes the parent
                        // id for the rows under it on later passes.
                        if(stepInfo[2] != null && (!(stepInfo[2].equals(""))))
                        {
                            //this is for the steps inside a nested chain
                            jobSubNameIDMap.put(stepInfo[2], id);
                        }
                        continue;
                    }
                    
                    i++;
                }
            }while(osize != csize);
        }
        
        return idStateMap;
    }


    /**
     * Get the refresh choice list
     * @return GenDataObjectList refresh choice list
     */
    public GenDataObjectList getRefreshChoiceList()
    {
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                     getLocale());

        // The list is rebuilt on each call. "RT_60" is the choice shown as a one-minute refresh
        // and "RT" is the manual one, which is also the default held in m_refreshChoice.
        m_refreshChoiceList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("REAL_TIME_1MIN"));
        row.put("jval", "RT_60");
        m_refreshChoiceList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("REAL_TIME_MANUAL"));
        row.put("jval", "RT");
        m_refreshChoiceList.addItem(row);

        return m_refreshChoiceList;
    }

    /**
     * Set the refresh choice.
     * @return void. 
     */
    public void setRefreshChoice(String val)
    {
        m_refreshChoice = val;
    }

    /**
     * Get the current setting for the refresh choice
     * @return String refresh choice. 
     */
    public String getRefreshChoice()
    {
        return m_refreshChoice;
    }

    /**
     * Set the showing of the topology. 
     * @return void.  
     */
    public void setShowTopo(boolean val)
    {
        m_isShowTopo = val;
    }

    /**
     * Get the topology date
     * @return Date topology date. 
     */
    public Date getTopoDate()
    {
        return m_topoDate;
    }

    /**
     * Get the current state of whether or not to show the topology. 
     * @return boolean true to show topology. 
     */
    public boolean getShowTopo()
    {
        return m_isShowTopo;
    }

    /**
     * Set the showing of the current status topology. 
     * @return void.  
     */
    public void setStatusShowTopo(boolean val)
    {
        m_isStatusShowTopo = val;
    }

    /**
     * Get the current state of whether or not to show the current status on the topology. 
     * @return boolean true to show status. 
     */
    public boolean getStatusShowTopo()
    {
        return m_isStatusShowTopo;
    }

    /**
     * Evaluate the status of a running chain
     */
    public void evalRunningChain(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // Both parts are quoted with BeanUtils.addQuotes so mixed-case names reach the scheduler
        // call unchanged.
        String jobName = BeanUtils.addQuotes(getSchemaName()) + "." + 
            BeanUtils.addQuotes(getJobName());

        String sql =
            "BEGIN \n  dbms_scheduler.evaluate_running_chain( job_name => ?); \nEND;\n";
        boolean hasException = false;
        PreparedStatement stmt = null;

        try
        {
            EMConnection conn = getEMConnection();
            stmt = conn.prepareStatement(sql);

            stmt.clearParameters();
            stmt.setString(1, jobName);
            stmt.execute();

            // The evaluation is committed before initRunChain rereads the running chains.
            conn.commit();
        }
        catch (SQLException e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);
        }
        catch (Exception e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));

            if (e != null)
            {
                errors.put("mainText", e.toString());
            }
            
            request.setAttribute("errors", errors);
        }
        finally
        {
            JDBCUtil.close(stmt);
        }

        if (!hasException)
        {
            initRunChain(pageInfo);

            ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(), request);
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);

            MessageFormat msgFmt = null;

            msgFmt = new MessageFormat(jrb.getString("EVALUATE_CHAIN_MSG"));

            Object[] args = { jobName };
            String msg = msgFmt.format(args);

            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("CONFIRMATION"));
            info.put("mainText", msg);
            request.setAttribute("info", info);
        }
    }

    /**
     * Set the running step (skip or pause)
     */
    public void alterRunningChain(PageInfo pageInfo, int index, boolean skip)
    {
        // The index refers to the list built by initRunChain. Before that list exists, or when the
        // index yields no row, nothing is changed.
        if (m_runChainList == null)
        {
            return;
        }

        DictionaryData data = (DictionaryData)m_runChainList.getItem(index);

        if (data == null)
        {
            return;
        }

        String jobSubName = (String)data.selectValue(null, "jobSubName");
        String stepName = (String)data.selectValue(null, "step_name");

        String vstr = "";

        if(skip)
        {
            vstr = (String)data.selectValue(null, "skip");
        }
        else
        {
            vstr = (String)data.selectValue(null, "pause");
        }

        String sname = getInternalSchemaName();
        String oname = getName();
        boolean value = false;

        // The new value is the opposite of the current one only when the current value is "FALSE".
        // Any other value, including an empty string, sets the attribute to FALSE.
        if ("FALSE".equals(vstr))
        {
            value = true;
        }

        HttpServletRequest request = pageInfo.getServletRequest();
        String jobName = BeanUtils.addQuotes(sname) + "." + BeanUtils.addQuotes(oname);
        
        // A step inside a nested chain is addressed by adding its quoted job subname to the quoted
        // owner and job name.
        if(jobSubName != null && !jobSubName.equals(""))
        {
            jobName += ("." + BeanUtils.addQuotes(jobSubName));
        }
        
        // The boolean value is written into the SQL text, and one of the two statements is chosen,
        // instead of being bound as a parameter. Only the job name, step name and attribute name
        // are bound.
        String sql =
            "BEGIN \n  dbms_scheduler.alter_running_chain( job_name => ?, step_name => ?, attribute => ?, value => TRUE); \nEND;\n";

        if (!value)
        {
            sql =
                "BEGIN \n  dbms_scheduler.alter_running_chain( job_name => ?, step_name => ?, attribute => ?, value => FALSE); \nEND;\n";
        }

        boolean hasException = false;
        PreparedStatement stmt = null;

        try
        {
            EMConnection conn = getEMConnection();
            stmt = conn.prepareStatement(sql);

            stmt.clearParameters();
            stmt.setString(1, jobName);
            stmt.setString(2, stepName);

            if(skip)
            {
                stmt.setString(3, "skip");
            }
            else
            {
                stmt.setString(3, "pause");
            }

            stmt.execute();

            // The change is committed before the list is reloaded, so the reload sees the new skip
            // or pause value.
            conn.commit();
        }
        catch (SQLException e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);
        }
        catch (Exception e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));

            if (e != null)
            {
                errors.put("mainText", e.toString());
            }
            
            request.setAttribute("errors", errors);
        }
        finally
        {
            JDBCUtil.close(stmt);
        }

        // The grid is refreshed and a confirmation is shown only when the call succeeded. On
        // failure only the error attribute is set.
        if (!hasException)
        {
            initRunChain(pageInfo);

            ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(),
                                                   request);
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);

            MessageFormat msgFmt = null;

            if(skip)
            {
                msgFmt = new MessageFormat(jrb.getString("SKIP_CHANGE"));
            }
            else
            {
                msgFmt = new MessageFormat(jrb.getString("PAUSE_CHANGE"));
            }

            Object[] args = { stepName };
            String msg = msgFmt.format(args);

            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("CONFIRMATION"));
            info.put("mainText", msg);
            request.setAttribute("info", info);
        }
    }

    /**
     * Add information to the url
     */
    private String getOwnerUrl(PageInfo pageInfo, String cancelURL)
    {
        HttpServletRequest request =
            pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String target = request.getParameter("target");
        String type = request.getParameter("type");

        // If either parameter is missing, both are cleared so the link never carries only one of
        // the two.
        if((target == null) || (type == null))
        {
            target = "";
            type = "";
        }

        return LinkingUtil.getObjectURL("view", "", sname, "USER", "", cancelURL, target, type);
    }
    
    /**
     * Get the owner url for the view run page
     * @return String url for the owner
     */
    public String getViewRunOwnerUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();

        String cancelURL = JobsBean.getViewRunURL(pageInfo, sname, oname);

        return getOwnerUrl(pageInfo, cancelURL);
    }

    /**
     * Get the owner url for the view page
     * @return String url for the owner
     */
    public String getViewOwnerUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();

        String cancelURL = JobsBean.getEventURL(pageInfo, sname, oname, "view");

        return getOwnerUrl(pageInfo, cancelURL);
    }
    
    /**
     * Add information to the url which is the program or chain url.
     */
    private String getCmdUrl(PageInfo pageInfo, String cancelURL)
    {
        HttpServletRequest request =
            pageInfo.getServletRequest();

        String cmdType = getCmdType();

        // Command type "5" links to the chain page and "1" links to the program page. Any other
        // type gets a null URL.
        if("5".equals(cmdType))
        {
            //Chain
            String cname = getInternalChain();
            
            if(cname == null)
            {
                cname = "";
            }
            
            String csname = getInternalChainSchema();
    
            //default back to the job's schema
            if (csname == null || csname.trim().length() <= 0)
            {
                csname = getInternalSchemaName();
            }

            HashMap props = new HashMap(4);
            props.put("event", "view");
            props.put("sname", csname);
            props.put("oname", cname);
            props.put("cancelURL", cancelURL);
            String url = URLUtil.getURL(request.getContextPath() +
                                        request.getServletPath() + "/" +
                                        "database/instance/schr/chain", props,
                                        null, true);

            return ParamUtil.appendParams(url, "target,type", request);
           
        }
        else if("1".equals(cmdType))
        {
            String name = getProgramSchemaName(true);
            
            if(name == null)
            {
                name = "";
            }
            
            //Program
            HashMap props = new HashMap(3);
            props.put("event", "view");
            props.put("oname", name);   
            props.put("cancelURL", cancelURL);
            String url = URLUtil.getURL(request.getContextPath() +
                                        request.getServletPath() + "/" +
                                        "database/instance/schr/program", props,
                                        null, true);
                
            return ParamUtil.appendParams(url, "target,type", request);
        }

        return null;
    }
    
    /**
     * Get the command (program or chain) url for the run page. 
     * @param pageInfo pageInfo object
     * @return String url for going to the command page
     */
    public String getViewRunCmdUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();
        String cancelURL = JobsBean.getViewRunURL(pageInfo, sname, oname);

        return getCmdUrl(pageInfo, cancelURL);
    }

    /**
     * Get the command ( program or chain) url for the view page
     * @return String url for going to the command page
     */
    public String getViewCmdUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();

        String cancelURL = JobsBean.getEventURL(pageInfo, sname, oname, "view");

        return getCmdUrl(pageInfo, cancelURL);
    }






  /**
   * Get the block size of the status table.
   *
   * @return int
   */
  public int getStatusBlockSize()
  {
    return m_statusList.getBlockSize();
  }

  /**
   * Get the status value.
   *
   * @return int
   */
  public int getStatusValue()
  {
    return m_statusVal;
  }

  /**
   * Get the minimum value for status value.
   *
   * @return int
   */
  public int getStatusMinValue()
  {
    return 1;
  }



  /**
   * Get the maximum number of status value  rows.
   *
   * @return int
   */
  public int getStatusMaxValue()
  {
    return m_statusList.getMax();
  }

  /**
   * Get the list of status values
   *
   * @return DataObjectList
   */
  public DataObjectList getStatusList()
  {
    return m_statusList;
  }

  /**
   * Get column formats for status list details.
   *
   * @return DataObjectList
   */
  public DataObjectList getStatusColFormats()
  {
    GenDataObjectList list = new GenDataObjectList(false);

    DictionaryData dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "20%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "25%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "numberFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "numberFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    return list;
  }

  /**
   * Get the column headers for status  list.
   *
   * @return DataObjectList
   */
  public DataObjectList getStatusColHeader()
  {
    return m_statusList.getColumnData();
  }

  /**
   * Get the URL to the status table.
   * @param pageInfo the page information.
   *
   * @return String  the URL link.
   */
  public String getStatusDetailLink(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String logID = request.getParameter("log_id");
    String sname = request.getParameter("sname");
    String oname = request.getParameter("oname");

    HashMap props = new HashMap(6);
    props.put("event", "viewStatus");
    props.put("pageName","status");
    props.put("sname", sname);
    props.put("oname", oname);
    props.put("log_id", logID);
    props.put("fromPage", "history");

    String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null, true);
    return ParamUtil.appendParams(url, "target,type", request);
  }


  /**
   * Initialize Status for the page.
   * @param pageInfo the page information.
   */
  public void initStatus(PageInfo pageInfo)
  {
    ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the log_id from the URL request
    String id = request.getParameter("log_id");
    if (id==null)
      return;

    m_logID = id;


    String sql =
        "SELECT l.status, CAST(l.log_date AS TIMESTAMP), to_char(l.log_date, 'TZH:TZM'), " +
        "TRUNC(EXTRACT(DAY FROM r.run_duration)*24*60+EXTRACT(HOUR FROM r.run_duration)*60+" +
        "EXTRACT(MINUTE FROM r.run_duration)+EXTRACT(SECOND FROM r.run_duration)/60, 2) " +
        "FROM all_scheduler_job_log l, all_scheduler_job_run_details r " +
        "WHERE operation='RUN' AND l.log_id = r.log_id " +
        "AND l.job_name=? AND l.owner=? AND l.log_id=? ";
    EMConnection conn = getEMConnection();
    if (conn == null)
    {
      return;
    }

    boolean is10gOrHigher = conn.isVersionEqualOrHigher("10.2");

    // From 10.2 on, the query leaves out the operation filter and instead keeps only entries whose
    // job_subname is null in both views, so chain-step entries are not picked up.
    if (is10gOrHigher)
      sql =
        "SELECT l.status, CAST(l.log_date AS TIMESTAMP), to_char(l.log_date, 'TZH:TZM'), " +
        "TRUNC(EXTRACT(DAY FROM r.run_duration)*24*60+EXTRACT(HOUR FROM r.run_duration)*60+" +
        "EXTRACT(MINUTE FROM r.run_duration)+EXTRACT(SECOND FROM r.run_duration)/60, 2) " +
        "FROM all_scheduler_job_log l, all_scheduler_job_run_details r " +
        "WHERE l.log_id = r.log_id " +
        "AND l.job_subname is NULL AND r.job_subname is NULL " +
        "AND l.job_name=? AND l.owner=? AND l.log_id=? ";

    ServletContext context = pageInfo.getServletContext();
    PreparedStatement stmt = null;

    OracleResultSet rs = null;
    try
    {

      stmt = getEMConnection().prepareStatement(sql);
      stmt.setString(1, getName());
      stmt.setString(2, getInternalSchemaName());
      stmt.setString(3, id);
      rs = (OracleResultSet)stmt.executeQuery();


      // Only the first matching row is used; if none matches, the completion fields keep their
      // earlier values.
      if ((rs!=null) && (rs.next()))
      {
        // Retrieve data for the page.
        int i = 1;
        String status = rs.getString(i++);
        status = (status==null)? "" : status;

        Timestamp  ldate = rs.getTimestamp(i++);
        String ltimezone = rs.getString(i++);
        ltimezone = (ltimezone==null)?"":ltimezone;
        String lexpr = "";

        if (ldate!=null)
          lexpr = NLSUtil.getFormattedDate(context, request, ldate)+ " "+ltimezone;

        double runDur = rs.getDouble(i++);
        // set the data
        m_completedStatus = status;
        m_completedDate = lexpr;
        m_completedDuration = runDur;
      }
    }
    catch (SQLException e)
    {
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
      // On a query failure the error is handed to the page through the request attribute "errors"
      // and the completion fields are left unchanged.
      return;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * Initialize staus detail for the page.
   * @param pageInfo the page information.
   * @return map of step name to the status of its RUN entry
   */
  public HashMap initStatusDetail(PageInfo pageInfo)
  {
    ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
    HttpServletRequest request = pageInfo.getServletRequest();

    // The list is replaced on every call, so rows from an earlier log id never mix in, even when
    // log_id is missing and the method returns at once.
    m_statusList = new GenDataObjectList();

    // Get the log_id from the URL request
    String id = request.getParameter("log_id");
    HashMap stepStateMap = new HashMap();
    if (id==null)
      return stepStateMap;

    m_logID = id;
    getEMConnection().isVersionEqualOrHigher("10.2");

    // Entries of the run itself and of its chain steps, the steps being
    // matched through the CHAIN_LOG_ID in additional_info
    String sql =
    "SELECT l.job_subname, l.log_id, l.status, CAST(l.log_date AS TIMESTAMP), to_char(l.log_date, 'TZH:TZM'), sys_extract_utc(l.log_date), l.operation, " +
    "TRUNC(EXTRACT(DAY FROM r.run_duration)*24*60+EXTRACT(HOUR FROM r.run_duration)*60+" +
    "EXTRACT(MINUTE FROM r.run_duration)+EXTRACT(SECOND FROM r.run_duration)/60, 2), " +
   "replace(regexp_substr(to_char(l.additional_info), 'STEP_NAME=\"[^\"]*'),'STEP_NAME=\"','') " +
   "FROM all_scheduler_job_log l, all_scheduler_job_run_details r " +
   "WHERE " +
   " l.job_name=?  AND l.owner=? AND " +
   " l.log_id = r.log_id(+) " +
   " AND (instr(l.additional_info, 'CHAIN_LOG_ID=\"'||?||'\"')!=0 OR l.log_id=?) " +
   "ORDER by l.log_date";

    ServletContext context = pageInfo.getServletContext();
    PreparedStatement stmt = null;

    OracleResultSet rs = null;
    boolean found = false;
    try
    {

      stmt = getEMConnection().prepareStatement(sql);
      stmt.setString(1, getName());
      stmt.setString(2, getInternalSchemaName());
      stmt.setString(3, id);
      stmt.setString(4, id);
      rs = (OracleResultSet)stmt.executeQuery();

      String logID, subname, lexpr,op, ltimezone;
      Timestamp ldate, logDate;
      double runDur;
      String stepName;
      int i = 1;
      String status ;

      while ((rs!=null) && (rs.next()))
      {
        // Retrieve data for the page.
        i = 1;
        subname = rs.getString(i++);
        subname = (subname==null)?"":subname;

        logID = rs.getString(i++);
        logID = (logID==null)?"":logID;

        status  = rs.getString(i++);
        status = (status==null)? "" : status;
        ldate = rs.getTimestamp(i++);

        ltimezone = rs.getString(i++);
        ltimezone = (ltimezone==null)?"":ltimezone;

        lexpr = "";
        if (ldate!=null)
          lexpr = NLSUtil.getFormattedDate(context, request, ldate)+ " "+ltimezone;

        logDate = rs.getTimestamp(i++);

        op = rs.getString(i++);
        op = (op==null)?"":op;

        runDur = rs.getDouble(i++);
        stepName = rs.getString(i++);
        stepName = (stepName==null)?"":stepName;

        DictionaryData oneRow = new DictionaryData();
        // new Integer throws NumberFormatException when log_id is empty or not numeric; the
        // empty-string default set above does not avoid this.
        oneRow.put("log_id",           new Integer(logID));
        oneRow.put("step_name",        stepName);
        oneRow.put("operation",        op);
        oneRow.put("run_duration",     runDur+"");
        oneRow.put("log_date", lexpr);

        // A blank string is stored instead of null so the column always has a value; the
        // TimestampComparator for log_date_ts then meets either a Timestamp or this blank.
        if (logDate==null)
          oneRow.put("log_date_ts", " ");
        else
          oneRow.put("log_date_ts", logDate );

        oneRow.put("completion_status", status);
        oneRow.put("operation", op);

        String cancelURL = getStatusDetailLink(pageInfo);
        oneRow.put("histDest", getEditHistLink(pageInfo, logID, "history", cancelURL));

        m_statusList.addItem(oneRow);

        // Set the root status completion date
        // NOTE: THIS LOGIC relies on the fact that the
        // additional information of the root will always appear first,
        // which happens to achieved by the order by l.log_date!
        if (!found && (subname ==null || subname.equals("")) && "CHAIN_RUN".equals(op) ){
          // Only the first CHAIN_RUN entry without a subname is taken as the root; the ORDER BY
          // log_date in the query is what puts it first, so changing that ordering changes which
          // row fills the completion fields.
          m_completedStatus = status;
          m_completedDate = lexpr;
          m_completedDuration = runDur;
          found = true;
        }
        
        // Capture the step name and status only for non-empty RUN steps
        if ( stepName != null && !(stepName.equals("")) && "RUN".equals(op) ){
          // A step that logged several RUN entries keeps the status of the last one, since rows
          // arrive in log_date order and later puts overwrite earlier ones.
          stepStateMap.put(stepName, status);
        }

      }
    }
    catch (SQLException e)
    {
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    // The order of these columns has to match the six entries built in getStatusColFormats.
    ColumnInfo [] columnInfoArray = new ColumnInfo[6];
    columnInfoArray[0] = new ColumnInfo(rb.getString("STATUS"),
                                        new NamedStringComparator("completion_status"), true);
    columnInfoArray[1] = new ColumnInfo(rb.getString("STEP_NAME"),
                                        new NamedStringComparator("step_name"), true);
    columnInfoArray[2] = new ColumnInfo(rb.getString("OPERATION"),
                                        new NamedStringComparator("operation"), true);
    columnInfoArray[3] = new ColumnInfo(rb.getString("LOG_DATE"),
                                        new TimestampComparator("log_date_ts"), true);
    columnInfoArray[4] = new ColumnInfo(rb.getString("DURATION"),
                                        new DoubleComparator("run_duration"), true);
    columnInfoArray[5] = new ColumnInfo(rb.getString("LOG_ID"),
                                        new NamedValueComparator("log_id"), true);

    m_statusList.setColumnInfo(columnInfoArray);
    m_statusList.setBlockSize(25);
    // The start index is zero-based while m_statusVal counts from 1, so the default value 1 shows
    // the first row.
    m_statusList.setStart(m_statusVal - 1);
    return stepStateMap;

  }

  /**
   * Get the completion status of the job.
   * @return String
   */

  public String getCompletedStatus()
  {
    return m_completedStatus;
  }

  /**
   * Get the completion date  of the job.
   * @return String
   */

  public String getCompletedDate()
  {
    return  m_completedDate;
  }

  /**
   * Get the duration of the run job.
   *
   * @return double
   */

  public double getCompletedDuration()
  {
    return m_completedDuration;
  }


  /**
   * Stop a running step.
   * @param pageInfo the page information.
   * @param index the run chain list index.
   */
  public void stopStep(PageInfo pageInfo, int index)
  {
    if (m_runChainList == null)
      return;

    // Retrieve the job sub-name for this step from the data.
    DictionaryData data = (DictionaryData)m_runChainList.getItem(index);
    if (data == null)
      return;

    String jobSubName = (String)data.selectValue(null,"jobSubName");

    String sname= getInternalSchemaName();
    String oname = getName();

    HttpServletRequest request = pageInfo.getServletRequest();
    // Each part is quoted so case-sensitive or special names reach dbms_scheduler as they are; a
    // subname appended below aims the stop at a single chain step.
    String jobName = BeanUtils.addQuotes(sname)+"."+BeanUtils.addQuotes(oname);

    // Use the job subname if available.
    if (jobSubName != null && !jobSubName.equals(""))
    {
      jobName += "."+BeanUtils.addQuotes(jobSubName);
    }

    String sql =
    "BEGIN \n"+
    "  dbms_scheduler.stop_job( job_name => ?, force => TRUE); \n"+
    "END;\n";

    boolean hasException = false;
    PreparedStatement stmt = null;

    try
    {
      EMConnection conn = getEMConnection();
      stmt = conn.prepareStatement(sql);
      // force => TRUE asks the scheduler to stop the job even when a normal stop would not end it.
      stmt.clearParameters();
      stmt.setString(1, jobName);
      stmt.execute();

      // Issue a commit here
      conn.commit();
    }
    catch (SQLException e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    catch (Exception e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      if (e!=null)
        errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    finally
    {
      // release resources
      JDBCUtil.close(stmt);
    }
    // re-read the run chain only if no exception occurred.

    if (!hasException)
    {
      // The run chain is reloaded and a confirmation shown only when the stop succeeded, so a
      // failure leaves the error message in place of the confirmation.
      initRunChain(pageInfo);
      ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(), request);
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      MessageFormat msgFmt = new MessageFormat( jrb.getString("JOB_STOP")) ;
      Object[] args = {jobName};
      String msg = msgFmt.format( args );

      Hashtable info = new Hashtable();
      info.put("titleText", rb.getString("CONFIRMATION"));
      info.put("mainText",   msg);
      request.setAttribute("info", info);


    }
  }

  /**
   * Allows the step in a running job to be executed again.
   * @param pageInfo the page information.
   * @param index the run chain list index.
   *
   */
  public void restartStep(PageInfo pageInfo, int index)
  {
    if (m_runChainList == null)
      return;

    // Retrieve the job sub-name for this step from the data.
    DictionaryData data = (DictionaryData)m_runChainList.getItem(index);
    if (data == null)
      return;

    String jobSubName = (String)data.selectValue(null,"jobSubName");
    String stepName = (String)data.selectValue(null, "step_name");
    String sname = getInternalSchemaName();
    String oname = getName();

    HttpServletRequest request = pageInfo.getServletRequest();
    String jobName = BeanUtils.addQuotes(sname)+"."+BeanUtils.addQuotes(oname);

    // Use the job subname if available.
    if (jobSubName != null && !jobSubName.equals(""))
    {
      jobName += "."+BeanUtils.addQuotes(jobSubName);
    }

    String sql =
    "BEGIN \n"+
    " DBMS_SCHEDULER.ALTER_RUNNING_CHAIN( "+
    "job_name  => ?, "+
    "step_name => ?, "+
    "attribute => 'STATE', "+
    "value => 'NOT_STARTED' );"+
    "END;\n";

    boolean hasException = false;
    PreparedStatement stmt = null;
    try
    {
      EMConnection conn = getEMConnection();
      stmt = conn.prepareStatement(sql);
      stmt.clearParameters();
      stmt.setString(1, jobName);
      stmt.setString(2, stepName);
      stmt.execute();



      // Issue a commit here
      conn.commit();
    }


    catch (SQLException e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    catch (Exception e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      if (e!=null)
        errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    // re-read the run chain only if no exception occurred.
    if (!hasException)
    {
      initRunChain(pageInfo);
      ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(), request);
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      MessageFormat msgFmt = new MessageFormat( jrb.getString("CHAIN_STEP_RESTART")) ;
      Object[] args = {stepName};
      String msg = msgFmt.format( args );

      Hashtable info = new Hashtable();
      info.put("titleText", rb.getString("CONFIRMATION"));
      info.put("mainText",   msg);
      request.setAttribute("info", info);
    }
  }



  /**
   * Get the url for selecting the agent.
   * @param pageInfo the page information.
   * @return the external agent popup link
   */

  public String getSelectAgentURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    String mode = "create";

    if (!isCreating())
    {

      mode = "edit";

      // Add a reference to sname and oname to the URL.
      props.put("sname", getInternalSchemaName());
      props.put("oname", getName());
    }
    props.put("event","selectAgent");
    props.put("state", mode);
    String url = URLUtil.getURL("job", props, null, true);

    // The URL is placed inside a single-quoted JavaScript string, so it must not contain an
    // unescaped quote.
    return "javascript:openWindow(window, '"+ParamUtil.appendParams(url, "target,type", request)+"',"+
          "'lovWindow',"+
          "{width:"+Integer.valueOf(700)+", height:"+Integer.valueOf(500)+"},"+
          "true,"+
          "'dialog',"+
          "myCallBack);"+
          "return false;";
  }


  /**
   * Get the url for selecting the agent with path.
   * @param pageInfo the page information
   * @return the external agent url with path
   */

  public String getSelectAgentURLWithPath(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    String mode = "create";

    if (!isCreating())
    {

      mode = "edit";

      // Add a reference to sname and oname to the URL.
      props.put("sname", getInternalSchemaName());
      props.put("oname", getName());
    }
    props.put("event","selectAgent");
    props.put("state", mode);
    // Unlike getSelectAgentURL, this builds the URL from the context path, so it works from pages
    // that are not under the same servlet path.
    String url = URLUtil.getURL(request.getContextPath()+"/console/database/instance/schr/job", props, null, true);

    return "javascript:openWindow(window, '"+ParamUtil.appendParams(url, "target,type", request)+"',"+
          "'lovWindow',"+
          "{width:"+Integer.valueOf(700)+", height:"+Integer.valueOf(500)+"},"+
          "true,"+
          "'dialog',"+
          "myCallBack);"+
          "return false;";
  }



  /**
   * Return a reference to the raw queue data set.
   *
   * @return QueueDataSource The actual data set.
   */

  public QueueDataSource getRealQueueDataSource()
  {

    if (m_queueDataSource == null)
    {
      m_queueDataSource = new QueueDataSource(getEMConnection(), getSearchQueueSchema(), getSearchQueueObject());
      m_queueDataSource.setLocale(getLocale());
    }
    return m_queueDataSource;
  }

  /**
   * Return a reference to the user interface data set.
   *
   * @return QueueUIDataSource  encapsulated user interface data source
   */
  public QueueUIDataSource getQueueDataSource()
  {
    if (m_queueUIDataSource == null)
    {
      // The raw data source is rebuilt here as well, so the UI source and getRealQueueDataSource
      // share the same instance afterwards.
      m_queueDataSource = new QueueDataSource(getEMConnection(), getSearchQueueSchema(), getSearchQueueObject());
      m_queueDataSource.setLocale(getLocale());
      m_queueUIDataSource = new QueueUIDataSource( m_queueDataSource);
    }
    return m_queueUIDataSource;
  }

  /**
   * Return a list of queue names for selection.
   *
   *@return Vector OF QueueData
   */
  public Vector getQueueNames()
  {
    // Creates both sources with the current search keys if none exists yet; an existing source
    // keeps the keys it was built with.
    if (m_queueDataSource == null)
      resetQueueDataSource();

    return m_queueDataSource.getQueueNames();
  }

  /**
   * Reset the queue  data source.
   */

  public void resetQueueDataSource()
  {
    // Drops both cached sources so that later calls use the current search schema and object.
    m_queueDataSource = null;
    m_queueUIDataSource = null;
    m_queueDataSource = new QueueDataSource(getEMConnection(), getSearchQueueSchema(), getSearchQueueObject());
    m_queueUIDataSource = new QueueUIDataSource( m_queueDataSource);
    m_queueDataSource.setLocale(getLocale());
  }

  /**
   * Get the schema for the queue
   *
   *
   * @return String    the search queue schema
   */

  public String getSearchQueueSchema()
  {
    return m_searchQueueSchema;
  }

  public void setSearchQueueSchema(String val)
  {
    m_searchQueueSchema = val;
    // A name that is not double-quoted is folded to upper case, as the database does for unquoted
    // identifiers; a null value passed in throws NullPointerException here.
    if (!SearchKeyUtils.isDoubleQuoted(val))
      m_searchQueueSchema = m_searchQueueSchema.toUpperCase();
  }

  /**
   * Get the object for the queue
   *
   *
   * @return String     the search queue object
   */

  public String getSearchQueueObject()
  {
    return m_searchQueueObject;
  }

  public void setSearchQueueObject(String val)
  {
    m_searchQueueObject = val;
    if (!SearchKeyUtils.isDoubleQuoted(val))
      m_searchQueueObject = m_searchQueueObject.toUpperCase();

  }

  private String checkForBlank(String val)
  {
    if (val == null || val.equals(""))
    {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      // Null or empty values are shown as the localized NONE text.
      return rb.getString("NONE");
    }
    return val;

  }



  /**
   * Set the run status
   */

  public void setRunStatus(String status)
  {
     m_runStatus = status;
  }


  /**
   * Get the Run status
   */

  public String  getRunStatus()
  {
     // A null or empty status is shown as the localized RUNNING text.
     if (m_runStatus == null || m_runStatus.equals(""))
     {
         ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
         return rb.getString("RUNNING");
     }
     return m_runStatus;
  }



  /**
   * Builds and runs the PL/SQL block that creates the scheduler job or
   * applies the changed attributes to it.
   */
  public void commit()
      throws oracle.sysman.emSDK.admObj.AdminObjectException
  {
    String name = getName();
    try
    {
      name = oracle.sysman.emSDK.util.check.SQLCheckUtil.SimpleSQLName(name);
    }
    catch (oracle.sysman.emSDK.util.check.CheckFailedException cfe)
    {
      ResourceBundle rbd = ResourceBundle
          .getBundle("oracle.sysman.db.rsc.inst.DBMsg", getLocale());
      MessageFormat fmt = new MessageFormat(rbd.getString("INVALID_NAME"),
          getLocale());
      Object[] args =
      { name };
      throw new oracle.sysman.emSDK.admObj.AdminObjectException(
          fmt.format(args));
    }
    oracle.sysman.util.jdbc.EMConnection myConn;
    myConn = getEMConnection();
    if (myConn == null)
    {
      throw new oracle.sysman.emSDK.admObj.AdminObjectException(
          "There is no existing database connection");
    }
    String prepStmt = null;
    try
    {
      if (isCreating())
      {
        Vector values = new Vector();
        prepStmt = getCreateBlock(values);
        if (prepStmt == null)
        {
          ResourceBundle rb = getBundle(DBObjectMsg.class.getName());
          String objectNotChanged = rb.getString("RESTORED_ORIGINAL");
          throw new AdminObjectInfoException(objectNotChanged);
        }
        OraclePreparedStatement stmt = null;
        OracleResultSet result = null;
        try
        {
          stmt =
              (OraclePreparedStatement) myConn.prepareStatement(prepStmt);
          bindValues(stmt, values);
          result = (OracleResultSet) stmt.executeQuery();
        }
        catch (SQLException e)
        {
          throw e;
        }
        finally
        {
          JDBCUtil.close(stmt, result);
        }
        Attributes curr = getCurrentAttributes();
        setOriginalAttributes((Attributes) curr.clone());
        setModified(false);
        setCreating(false);
        setInitialized(true);
      }
      else if (isEditing()) // editing
      {
        Vector values = new Vector();
        prepStmt = getEditBlock(values);
        if (prepStmt == null)
        {
          ResourceBundle rb = getBundle(DBObjectMsg.class.getName());
          String objectNotChanged = rb.getString("RESTORED_ORIGINAL");
          throw new AdminObjectInfoException(objectNotChanged);
        }
        OraclePreparedStatement stmt = null;
        OracleResultSet result = null;
        try
        {
          stmt =
              (OraclePreparedStatement) myConn.prepareStatement(prepStmt);
          bindValues(stmt, values);
          result = (OracleResultSet) stmt.executeQuery();
        }
        catch (SQLException e)
        {
          throw e;
        }
        finally
        {
          JDBCUtil.close(stmt, result);
        }
        Attributes curr = getCurrentAttributes();
        setOriginalAttributes((Attributes) curr.clone());
        setModified(false);
      }
    }
    catch (SQLException e)
    {
      MessageFormat fmt = new MessageFormat(
          getBundle(DBObjectMsg.class.getName()).getString("FAILED_TO_COMMIT"));
      Object[] args =
      { e.getMessage() };
      throw new AdminObjectException(fmt.format(args));
    }
  }

  /**
   * The PL/SQL block that creates the job, with a ? for each of values (in order: a String, or a
   * NUMBER), which commit binds and the job's SQL generator writes in as literals.
   */
  public String getCreateBlock(Vector values)
      throws SQLException
  {
    JobAttributes current = (JobAttributes) getCurrentAttributes();
    String jobFullName = BeanUtils.addQuotes(getSchemaName()) + "."
        + BeanUtils.addQuotes(getName());
    String jobCName = jobFullName;

    StringBuffer strbuf = new StringBuffer();
    strbuf.append("BEGIN\n");
    strbuf.append("  sys.dbms_scheduler.create_job( ");

    strbuf.append(" job_name => ?, ");
    boolean typeProg = false, schedule1 = false, schedule2 = false;
    boolean repeatInt1 = false;
    String repString1 = "";
    boolean eventCond = false;
    String eventCondition = null;
    boolean setQueueSpec = false;
    String queueSpecStr = null;
    boolean repeatInt2 = false;
    String repString2 = null;
    boolean repeatInt3 = false;
    String repString3 = null;

    if ("1".equals(getProgramType()))
    {
      strbuf.append(" program_name => ?, ");
      typeProg = true;
    }
    else
    {
      strbuf.append(" job_type => ?, ");
      strbuf.append(" job_action => ?, ");
    }
    ScheduleType stype = getScheduleTypeBean();
    String uitype = stype.getUiScheduleType();
    if ("3".equals(uitype))
    {
      strbuf.append(" schedule_name => ?, ");
      schedule1 = true;
    }
    else if ("4".equals(uitype))
    {
      strbuf.append(" schedule_name => ?, ");
      schedule2 = true;
    }
    else
    {
      if ("1".equals(uitype))
      {
        if (!"oneTimeOnly".equals(current.m_scheduleTypeAttributes.m_scheduleBean
            .getRepeatTypeSB()))
        {
          String rexpr = "";
          try
          {
            rexpr = current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleExpr();
            if (rexpr != null && ! rexpr.equals(""))
            {
              strbuf.append(" repeat_interval => ?, ");
              repeatInt1 = true;
              repString1 = rexpr;
            }
            current.m_scheduleTypeAttributes.m_repeatIntervalCal = rexpr;
          }
          catch (SQLException e)
          { }
        }
      }
      else if ("6".equals(uitype))
      {
        eventCondition =
          current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventConditionExpr();
        if (eventCondition != null && ! eventCondition.equals(""))
        {
          strbuf.append(" event_condition => ?, ");
          eventCond = true;
        }
        else
          strbuf.append(" event_condition => null, ");

        String queueSpec =
            current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleQueueSpecExpr();
        String agentName =
            current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventAgent();
        if (queueSpec != null && ! queueSpec.equals(""))
        {
          strbuf.append(" queue_spec => ?, ");
          queueSpecStr = queueSpec;
          if (agentName != null && ! agentName.equals(""))
            queueSpecStr += ("," + BeanUtils.addQuotes(agentName));
          setQueueSpec = true;
        }
        else
          strbuf.append(" queue_spec => null, ");
      }
      else if ("7".equals(uitype))
      {
        repString2 = current.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr();
        if (repString2 != null && ! repString2.equals(""))
        {
          strbuf.append(" repeat_interval => ?, ");
          repeatInt2 = true;
        }
        else
          strbuf.append(" repeat_interval => null, ");
      }
      else
      {
        repString3 = stype.getRepeatInterval();
        if (repString3 != null && ! repString3.equals(""))
        {
          strbuf.append(" repeat_interval => ?, ");
          repeatInt3 = true;
        }
      }

      if ("later".equals(current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleTypeSB()))
      {
        String startDate = current.m_scheduleTypeAttributes.m_scheduleBean.getStartTIMESTAMPTZStr();
        if (startDate != null && ! startDate.equals(""))
          strbuf.append(" start_date => " + startDate + ", ");
        current.m_scheduleTypeAttributes.m_startDateExpr = startDate;
      }
      else
      {
        String startDate = current.m_scheduleTypeAttributes.m_scheduleBean.getImmediateStartDate();
        strbuf.append(" start_date => " + startDate + ", ");
      }
      if ("custom".equals(current.m_scheduleTypeAttributes.m_scheduleBean.getRepeatUntilTypeSB()))
      {
        String endDate = current.m_scheduleTypeAttributes.m_scheduleBean.getEndTIMESTAMPTZStr();
        if (endDate != null && ! endDate.equals(""))
          strbuf.append(" end_date => " + endDate + ", ");
        current.m_scheduleTypeAttributes.m_endDateExpr = endDate;
      }
    }
    boolean setJobClass = false;
    String jobClass = getJobClass();
    if (jobClass != null && ! jobClass.equals(""))
    {
      strbuf.append(" job_class => ?, ");
      setJobClass = true;
    }
    boolean setComment = false;
    String jobComment = getComment();
    if (jobComment != null && ! jobComment.equals(""))
    {
      strbuf.append(" comments => ?, ");
      setComment = true;
    }
    String persistent = getPersistent();
    if (persistent != null)
    {
      boolean validVal = false;
      if ("TRUE".equals(persistent))
        validVal = true;
      else if ("FALSE".equals(persistent))
        validVal = true;
      if (validVal)
        strbuf.append(" auto_drop => " + persistent + ", ");
    }
    if (! "1".equals(getProgramType()))
    {
      int size = -1;
      GenDataObjectList list = getProgArgList();
      if (list != null)
        size = list.getMax();
      if (size > 0)
        strbuf.append(" number_of_arguments => " + size + ", ");
    }
    StringBuffer addbuf = new StringBuffer();
    JobDefault jobDefault = getJobDefault();
    String attrVal = getScheduleLimit();
    if (attrVal != null && ! attrVal.equals(""))
    {
      String newval = "numtodsinterval(" + toNumberLiteral(attrVal) + ", 'minute')";
      addbuf.append(getEAttrSQLVal(jobCName, "schedule_limit", newval));
    }
    boolean setJobPrio = false;
    attrVal = getPriority();
    if (attrVal != null && ! attrVal.equals(""))
    {
      if (jobDefault != null)
      {
        if (jobDefault.m_priority == null ||
            ! jobDefault.m_priority.equals(attrVal))
        {
          addbuf.append(getEAttrSQL(jobCName, "job_priority", 1));
          setJobPrio = true;
        }
      }
      else
      {
        addbuf.append(getEAttrSQL(jobCName, "job_priority", 1));
        setJobPrio = true;
      }
    }
    boolean setMaxRuns = false;
    attrVal = getMaxRuns();
    if (attrVal != null && ! attrVal.equals(""))
    {
      addbuf.append(getEAttrSQL(jobCName, "max_runs", 1));
      setMaxRuns = true;
    }
    attrVal = getMaxRunDuration();
    if (attrVal != null && ! attrVal.equals(""))
    {
      String newval = "numtodsinterval(" + toNumberLiteral(attrVal) + ", 'minute')";
      addbuf.append(getEAttrSQLVal(jobCName, "max_run_duration", newval));
    }
    JobAttributes attr = (JobAttributes) getCurrentAttributes();
    attrVal = getRaiseEventsSQL(attr);
    if (attrVal != null && ! attrVal.equals(""))
      addbuf.append(getEAttrSQLVal(jobCName, "raise_events", attrVal));

    boolean setMaxFail = false;
    attrVal = getMaxFailues();
    if (attrVal != null && ! attrVal.equals(""))
    {
      addbuf.append(getEAttrSQL(jobCName, "max_failures", 1));
      setMaxFail = true;
    }
    attrVal = getLoggingLevel();
    if (attrVal != null && ! attrVal.equals(""))
    {
      boolean validVal = false;
      if ("DBMS_SCHEDULER.LOGGING_FULL".equals(attrVal))
        validVal = true;
      else if ("DBMS_SCHEDULER.LOGGING_RUNS".equals(attrVal))
        validVal = true;
      else if ("DBMS_SCHEDULER.LOGGING_OFF".equals(attrVal))
        validVal = true;
      else if ("DBMS_SCHEDULER.LOGGING_FAILED_RUNS".equals(attrVal))
        validVal = true;
      if (jobDefault != null)
      {
        if (jobDefault.m_loggingLevel == null ||
            ! jobDefault.m_loggingLevel.equals(attrVal))
        {
          if (validVal)
            addbuf.append(getEAttrSQLVal(jobCName, "logging_level", attrVal));
        }

      }
      else
      {
        if (validVal)
          addbuf.append(getEAttrSQLVal(jobCName, "logging_level", attrVal));
      }
    }

    boolean setJobWeight = false;
    attrVal = getJobWeight();
    if (attrVal != null && ! attrVal.equals(""))
    {
      addbuf.append(getEAttrSQL(jobCName, "job_weight", 1));
      setJobWeight = true;
    }
    attrVal = getInstStick();
    if (attrVal != null && ! attrVal.equals(""))
    {
      boolean validVal = false;
      if ("TRUE".equals(attrVal))
        validVal = true;
      else if ("FALSE".equals(attrVal))
        validVal = true;
      if (jobDefault != null)
      {
        if (jobDefault.m_instStick == null ||
            ! jobDefault.m_instStick.equals(attrVal))
        {
          if (validVal)
            addbuf.append(getEAttrSQLVal(jobCName, "instance_stickiness", attrVal));
        }
      }
      else
      {
        if (validVal)
          addbuf.append(getEAttrSQLVal(jobCName, "instance_stickiness", attrVal));
      }
    }

    if ("4".equals(stype.getUiScheduleType()))
      if (! isStopExe())  // only if current app does not stop exe
      {
        boolean stop = stype.getStopWinExit();
        attrVal = stop ? "TRUE" : "FALSE";
        addbuf.append(getEAttrSQLVal(jobCName, "stop_on_window_close", attrVal));
      }
    attrVal = getRestartable();
    if (attrVal != null && ! attrVal.equals(""))
    {
      boolean validVal = false;
      if ("TRUE".equals(current.m_restartable))
        validVal = true;
      else if ("FALSE".equals(current.m_restartable))
        validVal = true;
      if (jobDefault != null)
      {
        if (jobDefault.m_restartable == null ||
            ! jobDefault.m_restartable.equals(attrVal))
        {
          if (validVal)
            addbuf.append(getEAttrSQLVal(jobCName, "restartable", attrVal));
        }
      }
      else
      {
        if (validVal)
          addbuf.append(getEAttrSQLVal(jobCName, "restartable", attrVal));
      }
    }
    StringBuffer strbuf2 = new StringBuffer();
    GenDataObjectList list = getProgArgList();
    int size = list.getMax();
    for (int l = 0; l < size; l++)
    {
      DictionaryData targetData =
        (DictionaryData) list.getActualItem(l);
      strbuf2.append(getArgValSQL(targetData));
    }
    addbuf.append(strbuf2);
    // 11g and higher: remote destination and credential.
    StringBuffer remoteJob = new StringBuffer();
    boolean setDestination = false;
    boolean setCredential = false;
    if(getIsVer11Higher())
    {
      String jobDest = getJobDestination();
      if (jobDest != null && ! jobDest.equals("")
         && jobDest.matches("[a-zA-Z0-9.:%]*"))
      {
        remoteJob.append(
          " DBMS_SCHEDULER.SET_ATTRIBUTE(" +
          "name => ?, " +
          "attribute => 'destination', " +
          "value => ? ); ");
        setDestination = true;
      }
      String credentialName = getCredentialName();
      if (credentialName != null && ! credentialName.equals(""))
      {
        remoteJob.append(
          " DBMS_SCHEDULER.SET_ATTRIBUTE(" +
          "name => ?, " +
          "attribute => 'credential_name', " +
          "value => ? ); ");
        setCredential = true;
      }
    }
    boolean lastEna = false;
    if (addbuf.length() > 0)
    {
      String enabled = getEnabled();
      strbuf.append(" enabled => FALSE);"); // false at the moment, we will enable at the end.
      strbuf.append(addbuf);
      if (remoteJob.length() > 0)
        strbuf.append(remoteJob.toString());
      if ("TRUE".equals(enabled))
      {
        strbuf.append("  sys.dbms_scheduler.enable( ? ); \n");
        lastEna = true;
      }
    }
    else if (remoteJob.length() > 0)
    {
      strbuf.append(" enabled => FALSE);"); // false at the moment, we will enable at the end.
      strbuf.append(remoteJob.toString());
      if ("TRUE".equals(getEnabled()))
      {
        strbuf.append("  sys.dbms_scheduler.enable( ? ); \n");
        lastEna = true;
      }
    }
    else
    {
      String enabled = getEnabled();
      if ("TRUE".equals(enabled))
        strbuf.append(" enabled => TRUE); ");
      else
        strbuf.append(" enabled => FALSE); ");
    }
    strbuf.append("END; ");
    values.add(jobCName);
    if (typeProg)
      values.add(getAction());
    else
    {
      values.add(getActionType());
      values.add(getAction());
    }
    if (schedule1)
    {
      String sschema = stype.getScheduleSchema();
      String sname = "";
      if (sschema != null && sschema.trim().length() > 0)
        sname = BeanUtils.addQuotes(sschema) + ".";
      sname += BeanUtils.addQuotes(stype.getScheduleName());
      values.add(sname);
    }
    else if (schedule2)
    {
      String sschema = stype.getWindowSchema();
      String sname = "";
      if (sschema != null && sschema.trim().length() > 0)
        sname = BeanUtils.addQuotes(sschema) + ".";
      sname += BeanUtils.addQuotes(stype.getWindowName());
      values.add(sname);
    }
    else
    {
      if (repeatInt1)
        values.add(repString1);
      if (eventCond)
        values.add(eventCondition);
      if (setQueueSpec)
        values.add(queueSpecStr);
      if (repeatInt2)
        values.add(repString2);
      if (repeatInt3)
        values.add(repString3);
    }
    if (setJobClass)
      values.add(BeanUtils.addQuotes(jobClass));
    if (setComment)
      values.add(jobComment);
    if (setJobPrio)
      values.add(new NUMBER(getPriority()));
    if (setMaxRuns)
      values.add(new NUMBER(getMaxRuns()));
    if (setMaxFail)
      values.add(new NUMBER(getMaxFailues()));
    if (setJobWeight)
      values.add(new NUMBER(getJobWeight()));
    if(setDestination)
    {
      values.add(jobCName);
      values.add(getJobDestination());
    }
    if(setCredential)
    {
      String credentialName = getCredentialName();
      int ind = credentialName.indexOf('.');
      String credentialNameMod = "";
      if(ind > 0) {
        credentialNameMod =  BeanUtils.addQuotes(credentialName.substring(0, ind))
        + "." + BeanUtils.addQuotes(credentialName.substring(ind + 1));
      } else
        credentialNameMod = credentialName;
      values.add(jobCName);
      values.add(credentialNameMod);
    }
    if (lastEna)
      values.add(jobCName);
    return strbuf.toString();
  }

  /**
   * The PL/SQL block that applies the changed attributes to the job, as getCreateBlock; null when
   * nothing has changed.
   */
  public String getEditBlock(Vector values)
      throws SQLException
  {
    JobAttributes current = (JobAttributes) getCurrentAttributes();
    String prepStmt = null;
    String jobFullName = BeanUtils.addQuotes(getSchemaName()) + "."
        + BeanUtils.addQuotes(getName());
    String jobEName = jobFullName;
    StringBuffer strbuf = new StringBuffer();
    StringBuffer nbuf = new StringBuffer();
    JobAttributes original = (JobAttributes) getOriginalAttributes();
    if (original.m_programType == null)
      original.m_programType = "";
    if (current.m_programType == null)
      current.m_programType = "";

    boolean setProgName = false;
    boolean setJobType = false;
    boolean setJobAction = false;
    boolean setRepeatInterval1 = false;
    boolean setRepeatInterval2 = false;
    boolean setRepeatInterval3 = false;
    boolean setScheduleName1 = false;
    boolean setScheduleName2 = false;
    boolean setEventSpec = false;
    String temp1 = null;
    String temp2 = null;
    boolean setJobClass1 = false;
    boolean setComments = false;
    boolean setJobPrio = false;
    boolean setMaxRun = false;
    boolean setMaxFail = false;
    boolean setJobWeight = false;
    boolean setDestination = false;
    boolean setCredentialName = false;

    if ("1".equals(current.m_programType))
    {
      if (! original.m_programType.equals(current.m_programType))
      {
        strbuf.append(getEAttrNullSQL(jobEName, "job_type"));
        strbuf.append(getEAttrNullSQL(jobEName, "job_action"));
        strbuf.append(getEAttrNullSQL(jobEName, "number_of_arguments"));
      }
      if (current.m_program != null && ! current.m_program.equals(""))
      {
        if (! current.m_programSchema.equals(original.m_programSchema) ||
            ! current.m_program.equals(original.m_program))
        {
          strbuf.append(getEAttrSQL(jobEName, "program_name", 1));
          setProgName = true;
        }
      }
      else
      {
        if (original.m_program != null && ! original.m_program.equals(""))
          strbuf.append(getEAttrNullSQL(jobEName, "program_name"));
      }
    }
    else
    {
      if (! original.m_programType.equals(current.m_programType))
      {
        strbuf.append(getEAttrNullSQL(jobEName, "program_name"));
      }
      if (current.m_actionType != null && ! current.m_actionType.equals(""))
      {
        if (! current.m_actionType.equals(original.m_actionType))
        {
          strbuf.append(getEAttrSQL(jobEName, "job_type", 1));
          setJobType = true;
        }
      }
      else
      {
        if (original.m_actionType != null && ! original.m_actionType.equals(""))
          strbuf.append(getEAttrNullSQL(jobEName, "job_type"));
      }
      String curAction = getAction();
      if (curAction != null && ! curAction.equals(""))
      {
        if (! curAction.equals(original.m_action))
        {
          strbuf.append(getEAttrSQL(jobEName, "job_action", 1));
          setJobAction = true;
        }
      }
      else
      {
        if (original.m_action != null && ! original.m_action.equals(""))
          strbuf.append(getEAttrNullSQL(jobEName, "job_action"));
      }
    }

    // now we need to compare the schedule stuff.
    if (! original.m_scheduleTypeAttributes.m_uiScheduleType.equals(
        current.m_scheduleTypeAttributes.m_uiScheduleType))
    {
      if (("3".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
          "4".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
          &&
          ("1".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
           "7".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
           "2".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
           "6".equals(original.m_scheduleTypeAttributes.m_uiScheduleType)))
      {
        strbuf.append(getEAttrNullSQL(jobEName, "start_date"));
        if ("6".equals(original.m_scheduleTypeAttributes.m_uiScheduleType))
        {
          strbuf.append(getEAttrNullSQL(jobEName, "QUEUE_SPEC"));
          strbuf.append(getEAttrNullSQL(jobEName, "EVENT_CONDITION"));
        }
        else
          strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
        strbuf.append(getEAttrNullSQL(jobEName, "end_date"));
      }
      else if (("3".equals(original.m_scheduleTypeAttributes.m_uiScheduleType) ||
                "4".equals(original.m_scheduleTypeAttributes.m_uiScheduleType)) &&
               ("1".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
                "7".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
                "2".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
                "6".equals(current.m_scheduleTypeAttributes.m_uiScheduleType)))
        strbuf.append(getEAttrNullSQL(jobEName, "schedule_name"));
    }
    if ("2".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
        "1".equals(current.m_scheduleTypeAttributes.m_uiScheduleType) ||
        "7".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
    {
      if ("2".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
      {
        if (current.m_scheduleTypeAttributes.m_repeatInterval != null
            && ! current.m_scheduleTypeAttributes.m_repeatInterval.equals(""))
        {
          if (! current.m_scheduleTypeAttributes.m_repeatInterval.equals(
                    original.m_scheduleTypeAttributes.m_repeatInterval))
          {
            strbuf.append(getEAttrSQL(jobEName, "repeat_interval", 1));
            setRepeatInterval1 = true;
          }
        }
        else
        {
          if (original.m_scheduleTypeAttributes.m_repeatInterval != null &&
              ! original.m_scheduleTypeAttributes.m_repeatInterval.equals(""))
              strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
        }
      }
      else if ("7".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
      {
        String currEx = current.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr();
        String origEx = original.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr();
        if (currEx != null && ! currEx.equals(""))
        {
          if (! currEx.equals(origEx))
          {
            strbuf.append(getEAttrSQL(jobEName, "repeat_interval", 1));
            setRepeatInterval2 = true;
          }
        }
        else
        {
          if (origEx != null && ! origEx.equals(""))
              strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
        }
      }
      else
      {
        String cRepeatType =
            current.m_scheduleTypeAttributes.m_scheduleBean.getRepeatTypeSB();
        String oRepeatType =
            original.m_scheduleTypeAttributes.m_scheduleBean.getRepeatTypeSB();
        if ("oneTimeOnly".equals(cRepeatType))
        {
          if (! cRepeatType.equals(oRepeatType))
            strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
        }
        else
        {
          try
          {
            current.m_scheduleTypeAttributes.m_repeatIntervalCal =
                current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleExpr();
          }
          catch (SQLException e)
          { }
          if (current.m_scheduleTypeAttributes.m_repeatIntervalCal != null &&
               ! current.m_scheduleTypeAttributes.m_repeatIntervalCal.equals(""))
          {
            if (! current.m_scheduleTypeAttributes.m_repeatIntervalCal.equals(original.m_scheduleTypeAttributes.m_repeatIntervalCal))
            {
              strbuf.append(getEAttrSQL(jobEName, "repeat_interval", 1));
              setRepeatInterval3 = true;
            }
          }
          else
          {
            if (original.m_scheduleTypeAttributes.m_repeatIntervalCal != null &&
                ! original.m_scheduleTypeAttributes.m_repeatIntervalCal.equals(""))
                strbuf.append(getEAttrNullSQL(jobEName, "repeat_interval"));
          }
        }
      }
      // start date
      String cScheduleType = current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleTypeSB();
      String oScheduleType = original.m_scheduleTypeAttributes.m_scheduleBean.getScheduleTypeSB();

      current.m_scheduleTypeAttributes.m_startDateExpr =
        current.m_scheduleTypeAttributes.m_scheduleBean.getStartTIMESTAMPTZStr();
      if ("now".equals(cScheduleType))
      {
        if (! cScheduleType.equals(oScheduleType))
        {
          String startDate = current.m_scheduleTypeAttributes.m_scheduleBean.getImmediateStartDate();
          strbuf.append(getEAttrSQLVal(jobEName, "start_date", startDate));
        }
      }
      else
      {
        if (current.m_scheduleTypeAttributes.m_startDateExpr != null &&
            ! current.m_scheduleTypeAttributes.m_startDateExpr.equals(""))
        {
          if (! current.m_scheduleTypeAttributes.m_startDateExpr.equals(original.m_scheduleTypeAttributes.m_startDateExpr))
            strbuf.append(getEAttrSQLVal(jobEName, "start_date", current.m_scheduleTypeAttributes.m_startDateExpr));
        }
        else
        {
          if (original.m_scheduleTypeAttributes.m_startDateExpr != null &&
              ! original.m_scheduleTypeAttributes.m_startDateExpr.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "start_date"));
        }
      }
      String cRepeatUntilType = current.m_scheduleTypeAttributes.m_scheduleBean.getRepeatUntilTypeSB();
      String oRepeatUntilType = original.m_scheduleTypeAttributes.m_scheduleBean.getRepeatUntilTypeSB();

      current.m_scheduleTypeAttributes.m_endDateExpr =
        current.m_scheduleTypeAttributes.m_scheduleBean.getEndTIMESTAMPTZStr();
      if ("indefinite".equals(cRepeatUntilType))
      {
        if (! cRepeatUntilType.equals(oRepeatUntilType))
          strbuf.append(getEAttrNullSQL(jobEName, "end_date"));
      }
      else
      {
        if (current.m_scheduleTypeAttributes.m_endDateExpr != null &&
            ! current.m_scheduleTypeAttributes.m_endDateExpr.equals(""))
        {
          if (! current.m_scheduleTypeAttributes.m_endDateExpr.equals(original.m_scheduleTypeAttributes.m_endDateExpr))
            strbuf.append(getEAttrSQLVal(jobEName, "end_date", current.m_scheduleTypeAttributes.m_endDateExpr));
        }
        else
        {
          if (original.m_scheduleTypeAttributes.m_endDateExpr != null &&
              ! original.m_scheduleTypeAttributes.m_endDateExpr.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "end_date"));
        }
      }
    }
    else if ("3".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
    {
      if (current.m_scheduleTypeAttributes.m_scheduleName != null &&
          ! current.m_scheduleTypeAttributes.m_scheduleName.equals(""))
      {
        if (! current.m_scheduleTypeAttributes.m_scheduleSchema.equals(original.m_scheduleTypeAttributes.m_scheduleSchema) ||
            ! current.m_scheduleTypeAttributes.m_scheduleName.equals(original.m_scheduleTypeAttributes.m_scheduleName))
        {
          strbuf.append(getEAttrSQL(jobEName, "schedule_name", 1));
          setScheduleName1 = true;
        }
      }
      else
      {
        if (original.m_scheduleTypeAttributes.m_scheduleName != null &&
            ! original.m_scheduleTypeAttributes.m_scheduleName.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "schedule_name"));
      }
    }
    else if ("4".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
    {
      if (current.m_scheduleTypeAttributes.m_windowName != null &&
          ! current.m_scheduleTypeAttributes.m_windowName.equals(""))
      {
        if (! current.m_scheduleTypeAttributes.m_windowSchema.equals(original.m_scheduleTypeAttributes.m_windowSchema) ||
            ! current.m_scheduleTypeAttributes.m_windowName.equals(original.m_scheduleTypeAttributes.m_windowName))
        {
          strbuf.append(getEAttrSQL(jobEName, "schedule_name", 1));
          setScheduleName2 = true;
        }
      }
      else
      {
        if (original.m_scheduleTypeAttributes.m_windowName != null &&
            ! original.m_scheduleTypeAttributes.m_windowName.equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "schedule_name"));
      }
    }
    else if ("6".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
    {
      String queueSpec = current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleQueueSpecExpr();

      if (queueSpec != null && ! queueSpec.equals(""))
      {
        boolean isSecure =
          current.m_scheduleTypeAttributes.m_scheduleBean.getIsSecure();
        String agentName =
            current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventAgent();
        String condition =
            current.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventConditionExpr();
        if (agentName == null)
          agentName = "";
        if (condition == null)
          condition = "";

        String oagentName =
            original.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventAgent();
        String ocondition =
            original.m_scheduleTypeAttributes.m_scheduleBean.getScheduleEventConditionExpr();
        if (oagentName == null)
          oagentName = "";
        if (ocondition == null)
          ocondition = "";
        if (! (queueSpec.equals(original.m_scheduleTypeAttributes.m_scheduleBean.
                                   getScheduleQueueSpecExpr()) &&
            agentName.equals(oagentName) && condition.equals(ocondition)))
        {
          if (isSecure && agentName != null && ! agentName.trim().equals(""))
            agentName = "," + BeanUtils.addQuotes(agentName);
          else
            agentName = "";
          strbuf.append(getEAttrSQL(jobEName, "event_spec", 2));
          temp1 = condition;
          temp2 = queueSpec + agentName;
          setEventSpec = true;
        }
      }
      else
      {
        if (original.m_scheduleTypeAttributes.
              m_scheduleBean.getScheduleQueueSpecExpr() != null &&
            ! original.m_scheduleTypeAttributes.
              m_scheduleBean.getScheduleQueueSpecExpr().equals(""))
            strbuf.append(getEAttrNullSQL(jobEName, "event_spec"));
      }
    }
    // End schedule_type
    // schedule_limit
    if (current.m_scheduleLimit != null && ! current.m_scheduleLimit.equals(""))
    {
      if (! current.m_scheduleLimit.equals(original.m_scheduleLimit))
      {
        String newval = "numtodsinterval(" + toNumberLiteral(current.m_scheduleLimit) + ", 'minute')";
        strbuf.append(getEAttrSQLVal(jobEName, "schedule_limit", newval));
      }
    }
    else
    {
      if (original.m_scheduleLimit != null && ! original.m_scheduleLimit.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "schedule_limit"));
    }
    //jobClass
    if (current.m_jobClass != null && ! current.m_jobClass.equals(""))
    {
      if (! current.m_jobClass.equals(original.m_jobClass))
      {
        strbuf.append(getEAttrSQL(jobEName, "job_class", 1));
        setJobClass1 = true;
      }
    }
    else
    {
      if (original.m_jobClass != null && ! original.m_jobClass.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "job_class"));
    }
    // comment
    if (current.m_jobComment != null && ! current.m_jobComment.equals(""))
    {
      if (! current.m_jobComment.equals(original.m_jobComment))
      {
        strbuf.append(getEAttrSQL(jobEName, "comments", 1));
        setComments = true;
      }
    }
    else
    {
      if (original.m_jobComment != null && ! original.m_jobComment.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "comments"));
    }
    // priority
    if (current.m_priority != null && ! current.m_priority.equals(""))
    {
      if (! current.m_priority.equals(original.m_priority))
      {
        strbuf.append(getEAttrSQL(jobEName, "job_priority", 1));
        setJobPrio = true;
      }
    }
    else
    {
      if (original.m_priority != null && ! original.m_priority.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "job_priority"));
    }
    // max runs
    if (current.m_maxRuns != null && ! current.m_maxRuns.equals(""))
    {
      if (! current.m_maxRuns.equals(original.m_maxRuns))
      {
        strbuf.append(getEAttrSQL(jobEName, "max_runs", 1));
        setMaxRun = true;
      }
    }
    else
    {
      if (original.m_maxRuns != null && ! original.m_maxRuns.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "max_runs"));
    }
    // max_run_duration
    if (current.m_maxRunDuration != null && !current.m_maxRunDuration.equals("") )
    {
      if (! current.m_maxRunDuration.equals(original.m_maxRunDuration))
      {
        String newval = "numtodsinterval(" + toNumberLiteral(current.m_maxRunDuration) + ", 'minute')";
        strbuf.append(getEAttrSQLVal(jobEName, "max_run_duration", newval));
      }
    }
    else
    {
      if (original.m_maxRunDuration != null && ! original.m_maxRunDuration.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "max_run_duration"));
    }
    //raise_events
    String currRaiseEvents = getRaiseEventsSQL(current);
    String origRaiseEvents = getRaiseEventsSQL(original);
    if (currRaiseEvents != null && ! currRaiseEvents.equals(""))
    {
      if (! currRaiseEvents.equals(origRaiseEvents))
        strbuf.append(
          getEAttrSQLVal(jobEName, "raise_events", currRaiseEvents));
    }
    else
    {
      if (origRaiseEvents != null && ! origRaiseEvents.equals(""))
        strbuf.append(getEAttrSQLVal(jobEName, "raise_events", "0"));
    }
    // max_failues
    if (current.m_maxFailues != null && ! current.m_maxFailues.equals(""))
    {
      if (! current.m_maxFailues.equals(original.m_maxFailues))
      {
        strbuf.append(getEAttrSQL(jobEName, "max_failures", 1));
        setMaxFail = true;
      }
    }
    else
    {
      if (original.m_maxFailues != null && ! original.m_maxFailues.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "max_failures"));
    }
    // logging_level
    if (current.m_loggingLevel != null && ! current.m_loggingLevel.equals(""))
    {
      if (! current.m_loggingLevel.equals(original.m_loggingLevel))
      {
        boolean validVal = false;
        if ("DBMS_SCHEDULER.LOGGING_FULL".equals(current.m_loggingLevel))
          validVal = true;
        else if ("DBMS_SCHEDULER.LOGGING_RUNS".equals(current.m_loggingLevel))
          validVal = true;
        else if ("DBMS_SCHEDULER.LOGGING_OFF".equals(current.m_loggingLevel))
          validVal = true;
        else if ("DBMS_SCHEDULER.LOGGING_FAILED_RUNS".equals(current.m_loggingLevel))
          validVal = true;
        if (validVal)
          strbuf.append(getEAttrSQLVal(jobEName, "logging_level", current.m_loggingLevel));
      }
    }
    else
    {
      if (original.m_loggingLevel != null && ! original.m_loggingLevel.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "logging_level"));
    }
    // job_weight
    if (current.m_jobWeight != null && ! current.m_jobWeight.equals(""))
    {
      if (! current.m_jobWeight.equals(original.m_jobWeight))
      {
        strbuf.append(getEAttrSQL(jobEName, "job_weight", 1));
        setJobWeight = true;
      }
    }
    else
    {
      if (original.m_jobWeight != null && ! original.m_jobWeight.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "job_weight"));
    }
    if (current.m_instStick != null && ! current.m_instStick.equals(""))
    {
      if (! current.m_instStick.equals(original.m_instStick))
      {
        boolean validVal = false;
        if ("TRUE".equals(current.m_instStick))
          validVal = true;
        else if ("FALSE".equals(current.m_instStick))
          validVal = true;
        if (validVal)
          strbuf.append(getEAttrSQLVal(jobEName, "instance_stickiness", current.m_instStick));
      }
    }
    else
    {
      if (original.m_instStick != null && ! original.m_instStick.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "instance_stickiness"));
    }
    if ("4".equals(current.m_scheduleTypeAttributes.m_uiScheduleType))
    {
      if (current.m_scheduleTypeAttributes.m_stopWinExit !=
          original.m_scheduleTypeAttributes.m_stopWinExit &&
          ! isStopExe())
      {
        String val = current.m_scheduleTypeAttributes.m_stopWinExit ?
          "TRUE" : "FALSE";
        strbuf.append(getEAttrSQLVal(jobEName, "stop_on_window_close", val));
      }
    }
    // persistent
    if (current.m_persistent != null && !current.m_persistent.equals(""))
    {
      if (! current.m_persistent.equals(original.m_persistent))
      {
        boolean validVal = false;
        if ("TRUE".equals(current.m_persistent))
          validVal = true;
        else if ("FALSE".equals(current.m_persistent))
          validVal = true;
        if (validVal)
          strbuf.append(getEAttrSQLVal(jobEName, "auto_drop", current.m_persistent));
      }
    }
    else
    {
      if (original.m_persistent != null && ! original.m_persistent.equals("") )
        strbuf.append(getEAttrNullSQL(jobEName, "auto_drop"));
    }
    //restartable
    if (current.m_restartable != null && !current.m_restartable.equals(""))
    {
      if (! current.m_restartable.equals(original.m_restartable))
      {
        boolean validVal = false;
        if ("TRUE".equals(current.m_restartable))
          validVal = true;
        else if ("FALSE".equals(current.m_restartable))
          validVal = true;
        if (validVal)
          strbuf.append(getEAttrSQLVal(jobEName, "restartable", current.m_restartable));
      }
    }
    else
    {
      if (original.m_restartable != null && ! original.m_restartable.equals(""))
        strbuf.append(getEAttrNullSQL(jobEName, "restartable"));
    }
    //destination
    if(getIsVer11Higher())
    {
      if (current.m_job_destination != null && ! current.m_job_destination.equals(""))
      {
        if (! current.m_job_destination.equals(original.m_job_destination))
        {
          strbuf.append(getEAttrSQL(jobEName, "destination", 1));
          setDestination = true;
        }
      }
      else
      {
        if (original.m_job_destination != null && ! original.m_job_destination.equals(""))
          strbuf.append(getEAttrNullSQL(jobEName, "destination"));
      }
      //credential name
      if (current.m_credential_name != null && ! current.m_credential_name.equals(""))
      {
        if (! current.m_credential_name.equals(original.m_credential_name))
        {
          strbuf.append(getEAttrSQL(jobEName, "credential_name", 1));
          setCredentialName = true;
        }
      }
      else
      {
        if (original.m_credential_name != null && ! original.m_credential_name.equals(""))
          strbuf.append(getEAttrNullSQL(jobEName, "credential_name"));
      }
    }
    // now program arguments
    strbuf.append(getNewArgEditSQLs());
    if (strbuf.length() > 0)
    {
      String[] bindings = new String[1];
      if ("TRUE".equals(original.m_enabled))
          nbuf.append(enaDisableJob(jobEName, false));
      nbuf.append(strbuf);
      if ("TRUE".equals(current.m_enabled))
        nbuf.append(enaDisableJob(jobEName, true));
    }
    else if (current.m_enabled != null && ! current.m_enabled.equals(original.m_enabled))
    {
      if ("TRUE".equals(current.m_enabled))
        nbuf.append(enaDisableJob(jobEName, true));
      else
        nbuf.append(enaDisableJob(jobEName, false));
    }
    if (nbuf.length() > 0)
    {
      nbuf.insert(0, "BEGIN\n");
      nbuf.append("END;\n");
      prepStmt = nbuf.toString();
    }
    if (setProgName)
      values.add(BeanUtils.addQuotes(current.m_programSchema) +
          "." + BeanUtils.addQuotes(current.m_program));
    if (setJobType)
      values.add(current.m_actionType);
    if (setJobAction)
      values.add(getAction());
    if (setRepeatInterval1)
      values.add(current.m_scheduleTypeAttributes.m_repeatInterval);
    if (setRepeatInterval2)
      values.add(
        current.m_scheduleTypeAttributes.m_scheduleBean.getIcalExpr());
    if (setRepeatInterval3)
      values.add(current.m_scheduleTypeAttributes.m_repeatIntervalCal);
    if (setScheduleName1)
    {
      String sschema = current.m_scheduleTypeAttributes.m_scheduleSchema;
      String sname = "";
      if (sschema != null && sschema.trim().length() > 0)
        sname = BeanUtils.addQuotes(sschema) + ".";
      sname += BeanUtils.addQuotes(current.m_scheduleTypeAttributes.m_scheduleName);
      values.add(sname);
    }
    if (setScheduleName2)
    {
      String sschema = current.m_scheduleTypeAttributes.m_windowSchema;
      String sname = "";
      if (sschema != null && sschema.trim().length() > 0)
        sname = BeanUtils.addQuotes(sschema) + ".";
      sname += BeanUtils.addQuotes(current.m_scheduleTypeAttributes.m_windowName);
      values.add(sname);
    }
    if (setEventSpec)
    {
      values.add(temp1);
      values.add(temp2);
    }
    if (setJobClass1)
      values.add(BeanUtils.addQuotes(current.m_jobClass));
    if (setComments)
      values.add(current.m_jobComment);
    if (setJobPrio)
      values.add(new NUMBER(current.m_priority));
    if (setMaxRun)
      values.add(new NUMBER(current.m_maxRuns));
    if (setMaxFail)
      values.add(new NUMBER(current.m_maxFailues));
    if (setJobWeight)
      values.add(new NUMBER(current.m_jobWeight));
    if( setDestination )
    {
      values.add(current.m_job_destination);
    }
    if(setCredentialName)
    {
      int ind = current.m_credential_name.indexOf('.');
      String credentialNameMod = "";
      if(ind > 0) {
        credentialNameMod =  BeanUtils.addQuotes(current.m_credential_name.substring(0, ind))
        + "." + BeanUtils.addQuotes(current.m_credential_name.substring(ind + 1));
      } else
        credentialNameMod = current.m_credential_name;
      values.add(credentialNameMod);
    }
    return prepStmt;
  }

  /** Binds the values of a block (a String, or a NUMBER) to its ? marks, in order. */
  private static void bindValues(OraclePreparedStatement stmt, Vector values)
      throws SQLException
  {
    for (int i = 0; i < values.size(); i++)
    {
      if (values.get(i) instanceof NUMBER)
        stmt.setNUMBER(i + 1, (NUMBER) values.get(i));
      else
        stmt.setString(i + 1, (String) values.get(i));
    }
  }

  private static String toNumberLiteral(String value)
      throws SQLException
  {
    try
    {
      return new BigDecimal(value.trim()).toPlainString();
    }
    catch (NumberFormatException e)
    {
      throw new SQLException("Invalid number: " + value);
    }
  }


  
  private ResourceBundle getBundle(String className)
  {
  	ResourceBundle rb = ResourceBundle.getBundle(className, getLocale());
  	return rb;
  }

  // create a list of command strings for creating new arguments, resetting 
  // arguments not needed and modifying arguments 
  public StringBuffer getNewArgEditSQLs()
  {
  	StringBuffer strbuf = new StringBuffer();
  	DictionaryData origData, curData;
  	String oname, opos, oval, ousedef;
  	String cname, cpos, cval, cusedef;
    String same;
  	boolean found, needSet, needReset;
    String jName = BeanUtils.addQuotes(getSchemaName()) + "." + BeanUtils.addQuotes(getName());
  	
    JobAttributes  current  = (JobAttributes) getCurrentAttributes();
    JobAttributes  original = (JobAttributes) getOriginalAttributes();
  	GenDataObjectList  origlist = original.m_progArgList;
  	GenDataObjectList  curlist = current.m_progArgList;
  	int osize = origlist.getMax();
  	int csize = curlist.getMax();
    boolean isprog = "1".equals(this.getCmdType());
    // the marks of an earlier call (the SQL shown before) are dropped, so each call compares afresh
    for (int j = 0; j < csize; j++)
      ((DictionaryData)curlist.getActualItem(j)).put("state", null);

    // Set when at least one reset was emitted, so number_of_arguments is rewritten to 0 even when
    // the current list is empty.
    needReset = false; 
    // reset arguments not needed based on 2 loops, outer loop is original list
    // inner loop is current list
  	for ( int l = 0; l < osize; l++)
  	{
  		origData = (DictionaryData)origlist.getActualItem(l);
  		oname = (String)origData.selectValue(null, "name");
  		opos = (String)origData.selectValue(null, "order");
  		oval = (String)origData.selectValue(null, "argVal");
    	ousedef = (String)origData.selectValue(null, "use_default");
    		
  		found = false;
      boolean same_exists = false;
  		for (int j = 0; j < csize; j++)
  		{
  		  curData = (DictionaryData)curlist.getActualItem(j);
  		  cname = (String)curData.selectValue(null, "name");
  		  cpos = (String)curData.selectValue(null, "order");
  		  cval = (String)curData.selectValue(null, "argVal");
    	  cusedef = (String)curData.selectValue(null, "use_default");
  		  // Originals with a position are matched by position first; the name check below runs
  		  // only if no position match broke out of this iteration.
  		  if ((opos != null) && (!opos.equals("")))
  		  {
  		  	if (opos.equals(cpos))
          {
  		  		found = true;
            // values differ: leave it unmarked so that it is set again
            if ((!isprog || !"TRUE".equals(ousedef) || !ousedef.equals(cusedef)) && cval != oval && (cval == null || !cval.equals(oval)) && (oval == null || !oval.equals(cval) ))
              break;

            // A program argument that switches from an explicit value to the default is left
            // unmarked, so the original gets reset. getArgValSQL then emits nothing for the
            // current entry.
            if (!isprog || !"FALSE".equals(ousedef) || !"TRUE".equals(cusedef))
            { // this argument already exists, so mark it as the same in the current
              // list so that we don't process it in some other section of this method
              // and set an "s" for same in the current list for it's position.
              curData.put("state", "s");
              same_exists = true;
            }
  		  	  break;
  		  	}
      	}
        // no position match: try to match by name
        if ((oname != null) && (!oname.equals("")))
        {
        	if (oname.equals(cname))
        	{
  		  		found = true;
            if ((!isprog || !"TRUE".equals(ousedef) || !ousedef.equals(cusedef)) && cval != oval && (cval == null || !cval.equals(oval)) && (oval == null || !oval.equals(cval)))
              break;

            if (!isprog || !"FALSE".equals(ousedef) || !"TRUE".equals(cusedef))
            {
              // this argument already exists, so mark it as the same in the current
              // list so that we don't process it in some other section of this method
              // and set an "s" for same in the current list for it's position.
              curData.put("state", "s");
              same_exists = true;
            }
  		  	break;
		    }
      }
  		}	 // end for inner loop
        
      // Equivalent to !same_exists. It also covers originals with no counterpart in the current
      // list.
      if (!found || (found && !same_exists))
      {
        // Position wins over name when both are present, matching the order of the lookup above.
        if ((opos != null) && (!opos.equals("")))  
        {
  	      // An original using the program default never had a value set, so there is nothing to
  	      // reset.
  	      if (!"TRUE".equals(ousedef)) 
  	      {
  	        strbuf.append("  sys.dbms_scheduler.reset_job_argument_value( job_name => '" );
  	        strbuf.append(jName);
  	  			strbuf.append("', argument_position => ");
  	  			strbuf.append(toSQLNumber(opos));
  	  			strbuf.append("); ");
            needReset = true;
  	      }
        }
        else if ((oname != null) && (!oname.equals("")))
        {
          if (!"TRUE".equals(ousedef)) 
          {
  	        strbuf.append("  sys.dbms_scheduler.reset_job_argument_value( job_name => '" );
  	        strbuf.append(jName);
  	  			strbuf.append("', argument_name => '");
  	  			strbuf.append(escapeSQLString(oname));
  	  			strbuf.append("'); ");
            needReset = true;
          }
        }
      }

  	}	// end for outer loop

    needSet = false; // current arguments
  	// A single current entry without state "s" is enough to require number_of_arguments to be set.
  	for (int j = 0; j < csize; j++)
  	{
  	  curData = (DictionaryData)curlist.getActualItem(j);
      same = (String)curData.selectValue(null, "state");
      if (same == null)
      {
        needSet = true;
        break;
      }
    }

    // number_of_arguments is only written when the current program type is not "1"; csize + ""
    // turns 3 into the literal 3.
    if (!("1".equals(current.m_programType))) 
    {
      if (csize > 0)
      {
        if (needSet)
          strbuf.append(getEAttrSQLVal(jName, "number_of_arguments", csize + ""));
  	  } else
      {
        // The list is now empty; 0 is written only if something was reset or the job previously
        // ran a type "1" program.
        if (needReset || "1".equals(original.m_programType))  
          strbuf.append(getEAttrSQLVal(jName, "number_of_arguments", "0"));
      }
    }
   
    // now set the current arguments that need to be
    for (int j = 0; j < csize; j++)
    {
      curData = (DictionaryData)curlist.getActualItem(j);
      same = (String)curData.selectValue(null, "state");
      if (same == null)
      {
  			strbuf.append(getArgValSQL(curData));
      }
    }
      
	 return strbuf;
  }
  
  // create argument with this value
  public String getArgValSQL(DictionaryData data)
  {
    String jName = BeanUtils.addQuotes(getSchemaName()) + "." + BeanUtils.addQuotes(getName());
    String bindings1 = null;
    String bindings2 = null;
  	boolean ispos = true;
    
    String name = (String)data.selectValue(null, "name");
    String pos = (String)data.selectValue(null, "order");
    String val = (String)data.selectValue(null, "argVal");

    // Only for program type "1" is the name preferred over the position; otherwise the position is
    // always used.
    if ("1".equals(getProgramType())) 
    {
      String useDefault = (String)data.selectValue(null, "use_default");
      // program default value is used, nothing to set
      if ("TRUE".equals(useDefault))
        return "";

      if ((name != null) && !name.equals(""))
      {
        ispos = false;
        bindings1 = name;
      }
      else
        bindings1 = pos;
    } else
    {
      bindings1 = pos;
    }

    if (ispos)
    {
      if ((pos == null) || pos.equals(""))
        return "";
    } else
    {
      if ((name == null) || name.equals(""))
        return "";
    }

    if (val == null)
      return "";

    // escape quotes so the value stays inside its SQL string literal
    bindings2 = val.replace("'", "''");
    if (ispos)
    {
      return "  sys.dbms_scheduler.set_job_argument_value( job_name => '" + jName + "', " + 
       "argument_position => " + toSQLNumber(bindings1) + ", argument_value => '" + bindings2 + "'); "; 
    } else
    {
      return "  sys.dbms_scheduler.set_job_argument_value( job_name => '" + jName + "', " + 
       "argument_name => '" + escapeSQLString(bindings1) + "', argument_value => '" + bindings2 + "'); "; 
    }
  }

  // argument positions are numeric literals in the generated block
  private String toSQLNumber(String val)
  {
    // Throws NumberFormatException for non-numeric text; " 2 " becomes "2", so only digits reach
    // the SQL.
    return String.valueOf(Integer.parseInt(val.trim()));
  }

  // double quotes so the text stays inside its SQL string literal
  private String escapeSQLString(String val)
  {
    return val.replace("'", "''");
  }

  // concatenate the constants for existing raise on flags 
  private String getRaiseEventsSQL(JobAttributes attr)
  {
    StringBuffer sb = new StringBuffer();
    boolean isfirst = true;

    // Job Started
    if ("TRUE".equals(attr.m_job_started))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_started");
    }
    // Succeeded
    if ("TRUE".equals(attr.m_job_succeeded))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_succeeded");
    }
    // Job Failed
    if ("TRUE".equals(attr.m_job_failed))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_failed");
    }
    // Job Broken
    if ("TRUE".equals(attr.m_job_broken))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_broken");
    }
    // Completed
    if ("TRUE".equals(attr.m_job_completed))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_completed");
    }
    // Stopped
    if ("TRUE".equals(attr.m_job_stopped))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_stopped");
    }
    // Schedule Limit Reached
    if ("TRUE".equals(attr.m_job_sch_lim_reached))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_sch_lim_reached");
    }
    // Over Max Duration
    if ("TRUE".equals(attr.m_job_over_max_dur))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_over_max_dur");
    }
    // Disabled
    if ("TRUE".equals(attr.m_job_disabled))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_disabled");
    }
    // Chain Stalled
    if ("TRUE".equals(attr.m_job_chain_stalled))
    {
      if (!isfirst)
        sb.append(" + ");
      else
        isfirst = false;

      sb.append("dbms_scheduler.job_chain_stalled");
    }
    return sb.toString();
  }

  /**
   * val is inserted without quoting, so callers pass a ready SQL literal such as 0 or a quoted
   * string.
   */
  private String getEAttrSQLVal(String jobName, String attrName, String val)
  {
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.set_attribute(name =>'");
  	strBuf.append(jobName);
  	strBuf.append("', attribute=>'");
  	strBuf.append(attrName);
  	strBuf.append("', value=>");
  	strBuf.append(val);
  	strBuf.append("); ");
  	
  	return strBuf.toString(); 
  }

  /**
   * Emits bind placeholders the caller must fill: one for numVal 1, two (value, value2) for numVal
   * 2.
   */
  private String getEAttrSQL(String jobName, String attrName, int numVal)
  {                                                                  
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.set_attribute(name =>'");
  	strBuf.append(jobName);
  	strBuf.append("', attribute=>'");
  	strBuf.append(attrName);
  	strBuf.append("', value=> ?");
  	if (numVal == 1)
  		strBuf.append("); ");
  	else if (numVal == 2)
  		strBuf.append(",value2=> ?); ");

  	return strBuf.toString(); 
  }

  /**
   * Clears the attribute instead of setting a value.
   */
  private String getEAttrNullSQL(String jobName, String attrName)
  {
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.set_attribute_null(name=>'");
  	strBuf.append(jobName);
  	strBuf.append("',  attribute=>'");
  	strBuf.append(attrName);
  	strBuf.append("'); ");
  	
  	return strBuf.toString(); 
  }

  /**
   * ena chooses between enable and disable for the given quoted job name.
   */
  private String enaDisableJob(String jobName, boolean ena)
  {
  	StringBuffer strBuf = new StringBuffer(); 
  	strBuf.append("  sys.dbms_scheduler.");
    if (ena) 
      strBuf.append("enable('");
    else
      strBuf.append("disable('");
  	strBuf.append(jobName);
  	strBuf.append("'); ");
  	
  	return strBuf.toString(); 
  }
}
