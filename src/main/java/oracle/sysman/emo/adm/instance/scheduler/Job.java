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
	
}
