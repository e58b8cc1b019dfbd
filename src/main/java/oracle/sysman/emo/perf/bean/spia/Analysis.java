package oracle.sysman.emo.perf.bean.spia;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.inst.SPIAMsg;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.util.check.SQLCheckUtil;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A SQL performance analysis task: its SQL tuning set, its trials (the advisor's executions) and
 * the checklist of its steps with their state, read from the advisor's dictionary. The task and
 * its trials are made in the database by DBMS_SQLPA, the trials and comparisons as scheduler jobs.
 * The checklist is the bean's rows: step, state, detail.
 */
public class Analysis extends DBMonitoringObject
{
  public static final String COMPARE_PERFORMANCE = "COMPARE PERFORMANCE";
  public static final String NOT_STARTED = "NOT STARTED";

  private static final String TASK_SQL =
    "SELECT description, status FROM dba_advisor_tasks WHERE owner = ? AND task_name = ?";
  private static final String TASK_STS_SQL =
    "SELECT parameter_name, parameter_value FROM dba_advisor_parameters " +
    "WHERE owner = ? AND task_name = ? AND parameter_name IN ('SQLSET_NAME', 'SQLSET_OWNER')";
  private static final String TRIALS_SQL =
    "SELECT execution_name, execution_type, status FROM dba_advisor_executions " +
    "WHERE owner = ? AND task_name = ? ORDER BY execution_start";
  private static final String DB_LINK_SQL =
    "SELECT 1 FROM dba_db_links WHERE db_link = ? AND owner IN (?, 'PUBLIC')";
  private static final String CREATE_TASK_PLSQL =
    "DECLARE name VARCHAR2(128); BEGIN name := DBMS_SQLPA.CREATE_ANALYSIS_TASK(task_name => ?, " +
    "description => ?, sqlset_name => ?, sqlset_owner => ?); END;";
  private static final String CREATE_JOB_PLSQL =
    "BEGIN DBMS_SCHEDULER.CREATE_JOB(job_name => ?, job_type => 'PLSQL_BLOCK', job_action => ?, " +
    "start_date => ?, enabled => TRUE); END;";

  private String m_taskName;
  private String m_taskOwner;
  private String m_taskDescription;
  private String m_taskStatus;
  private boolean m_taskCreatedSuccessfully = false;
  private String m_stsName;
  private String m_stsOwner;
  private String m_stsStatus;
  private String m_stsCreationJobName;
  private String m_stsCreationJobOwner;
  private String m_loggedInUserName;
  private boolean m_beforeChange = true;
  private int m_replayVersion = 0;
  private boolean m_trialEnvironmentDone = false;
  private String m_executionName;
  private String m_executionDesc;
  private boolean m_perSqlTimeLimitSelected = false;
  private String m_timeLimitPerSQLUnit = "SECONDS";
  private int m_timeLimitPerSQL = 0;
  private String m_dbLink;
  private boolean m_showDbLink = false;
  private String m_refreshChoice = "-1";
  // the trials, in the order they ran: name, type, status
  private Vector m_trials = new Vector();

  public String getHeader()
  {
    ResourceBundle rb = ResourceBundle.getBundle(SPIAMsg.class.getName(), getLocale());
    if (m_taskName == null || m_taskName.length() == 0)
      return rb.getString("NEW_ANALYSIS");
    return MessageFormat.format(rb.getString("ANALYSIS_TASK"), new Object[] {getFullTaskNameForDisplay()});
  }

  /** Reads the task, its tuning set and its trials; a new task (no name yet) reads nothing. No connection is an SQLException. */
  protected void init(EMConnection conn) throws Exception
  {
    // The trials are cleared before anything else, so a reread never appends duplicates and a
    // failed read leaves none.
    m_trials.clear();
    // The argument is replaced by the bean's own connection, so a missing one fails here with
    // NO_DB_CONNECTION even for a new task.
    conn = connection();
    if (m_taskName == null || m_taskName.length() == 0)
      return;
    if (m_taskOwner == null)
      m_taskOwner = conn.getUserName().toUpperCase();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = query(conn, TASK_SQL);
      rs = stmt.executeQuery();
      if (rs.next())
      {
        // A description already set, such as one being edited, is not overwritten by a reread.
        if (m_taskDescription == null)
          m_taskDescription = rs.getString(1);
        m_taskStatus = rs.getString(2);
        // Only a found row marks the task created. With no row the flag stays as it was, false
        // unless createSpiaTask set it.
        m_taskCreatedSuccessfully = true;
      }
      // Each pair is closed before the variables are reused, because the finally block closes only
      // the last pair.
      JDBCUtil.close(stmt, rs);
      stmt = query(conn, TASK_STS_SQL);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        // With the IN filter, any row that is not SQLSET_NAME is SQLSET_OWNER.
        if ("SQLSET_NAME".equals(rs.getString(1)))
          m_stsName = rs.getString(2);
        else
          m_stsOwner = rs.getString(2);
      }
      JDBCUtil.close(stmt, rs);
      stmt = query(conn, TRIALS_SQL);
      rs = stmt.executeQuery();
      // The rows come in execution_start order, so findTrial(0) and findTrial(1) are the first and
      // second trials that ran.
      while (rs.next())
        m_trials.addElement(new String[] {rs.getString(1), rs.getString(2), rs.getString(3)});
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** The bean's connection; none (the target is read in memory access mode) is an SQLException. */
  protected EMConnection connection() throws SQLException
  {
    if (getConnection() == null)
      throw new SQLException(ResourceBundle.getBundle(DBObjectMsg.class.getName(), getLocale()).getString("NO_DB_CONNECTION"));
    return getConnection();
  }

  /**
   * All three task queries bind the owner first and the task name second, in that order.
   */
  private PreparedStatement query(EMConnection conn, String sql) throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement(sql);
    stmt.setString(1, m_taskOwner);
    stmt.setString(2, getTaskNameForSql());
    return stmt;
  }

  // ---- the task

  public String getTaskName() { return m_taskName; }
  public void setTaskName(String name) { m_taskName = name; }
  public String getTaskOwner() { return m_taskOwner; }
  public void setTaskOwner(String owner) { m_taskOwner = owner; }
  public String getTaskDescription() { return m_taskDescription; }
  public void setTaskDescription(String description) { m_taskDescription = description; }
  public boolean getTaskCreatedSuccessfully() { return m_taskCreatedSuccessfully; }

  public String getTaskNameForSql()
  {
    return BeanUtils.prepForSQL(m_taskName);
  }

  /** OWNER.NAME, the owner left out while unknown. */
  public String getFullTaskNameForDisplay()
  {
    String name = BeanUtils.prepForDisplay(getTaskNameForSql());
    return m_taskOwner == null ? name : BeanUtils.prepForDisplay(m_taskOwner) + "." + name;
  }

  public void setLoggedInUserName(String name) { m_loggedInUserName = name; }

  /** Creates the task on its tuning set, owned by the logged in user. */
  public void createSpiaTask() throws SQLException
  {
    CallableStatement stmt = connection().prepareCall(CREATE_TASK_PLSQL);
    try
    {
      stmt.setString(1, getTaskNameForSql());
      stmt.setString(2, m_taskDescription);
      stmt.setString(3, m_stsName);
      stmt.setString(4, m_stsOwner);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    // The owner and flag are set only after execute returns. On an exception both stay unchanged.
    // The owner is the logged in user, not the set's owner.
    m_taskOwner = m_loggedInUserName;
    m_taskCreatedSuccessfully = true;
  }

  // ---- the SQL tuning set

  public String getStsName() { return m_stsName; }
  public void setStsName(String name) { m_stsName = name; }
  public String getStsOwner() { return m_stsOwner; }
  public void setStsOwner(String owner) { m_stsOwner = owner; }
  public String getStsCreationJobName() { return m_stsCreationJobName; }
  public void setStsCreationJobName(String name) { m_stsCreationJobName = name; }
  public String getStsCreationJobOwner() { return m_stsCreationJobOwner; }
  public void setStsCreationJobOwner(String owner) { m_stsCreationJobOwner = owner; }

  /** The chosen set and the state of the step that uses it (EXECUTING, COMPLETED, FAILED). */
  public void setStsInfo(int id, String owner, String name, Date time, String status)
  {
    // Only the owner, name and status are kept; the id and time are not stored.
    m_stsOwner = owner;
    m_stsName = name;
    m_stsStatus = status;
  }

  // ---- the trials

  public boolean getBeforeChange() { return m_beforeChange; }
  public void setBeforeChange(boolean before) { m_beforeChange = before; }

  /** A new trial is to be made: its default name is the next one of its kind. */
  public void resetReplayVersion()
  {
    // The count includes comparisons. Two trials and one comparison read give version 4, so the
    // name is BEFORE_CHANGE_4 or AFTER_CHANGE_4.
    m_replayVersion = m_trials.size() + 1;
    m_executionName = (m_beforeChange ? "BEFORE_CHANGE_" : "AFTER_CHANGE_") + m_replayVersion;
  }

  public boolean getTrialEnvironmentDone() { return m_trialEnvironmentDone; }
  public void setTrialEnvironmentDone(boolean done) { m_trialEnvironmentDone = done; }
  public String getExecutionName() { return m_executionName; }
  public void setExecutionName(String name) { m_executionName = name; }
  public String getExecutionNameForSql() { return BeanUtils.prepForSQL(m_executionName); }
  public String getExecutionDesc() { return m_executionDesc; }
  public void setExecutionDesc(String desc) { m_executionDesc = desc; }
  public boolean getPerSqlTimeLimitSelected() { return m_perSqlTimeLimitSelected; }
  public void setPerSqlTimeLimitSelected(boolean b) { m_perSqlTimeLimitSelected = b; }
  public String getTimeLimitPerSQLUnit() { return m_timeLimitPerSQLUnit; }
  public void setTimeLimitPerSQLUnit(String unit) { m_timeLimitPerSQLUnit = unit; }
  public int getTimeLimitPerSQL() { return m_timeLimitPerSQL; }
  public void setTimeLimitPerSQL(int limit) { m_timeLimitPerSQL = limit; }
  public String getDbLink() { return m_dbLink; }
  public void setDbLink(String link) { m_dbLink = link; }
  /** Whether the trial runs on another database, through a database link. */
  public boolean getShowDbLink() { return m_showDbLink; }
  public void setShowDbLink(boolean b) { m_showDbLink = b; }

  /** Whether the database link exists, owned by the logged in user or public. */
  public boolean validateDbLink(String link)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection().prepareStatement(DB_LINK_SQL);
      stmt.setString(1, BeanUtils.prepForSQL(link));
      // With no logged in user bound, owner IN (NULL, 'PUBLIC') matches public links only.
      stmt.setString(2, m_loggedInUserName);
      rs = stmt.executeQuery();
      return rs.next();
    }
    catch (SQLException e)
    {
      // Any SQL error, including having no connection, reads as a link that does not exist.
      return false;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * Submits the job that runs one trial of the task's SQL (test execute), with a time limit per
   * statement in the given unit when one is chosen, on the database link when one is shown.
   * @param which 1 for the trial before the change, 2 for the one after
   * @return the job's name
   */
  public String createSqlReplay(String name, String desc, boolean perSqlTimeLimitSelected, String unit,
                                int timeLimit, ScheduleBean schedule, int which) throws SQLException
  {
    String params = null;
    if (perSqlTimeLimitSelected)
      params = "'LOCAL_TIME_LIMIT', " + ("MINUTES".equals(unit) ? timeLimit * 60 : timeLimit);
    if (m_showDbLink)
      params = (params == null ? "" : params + ", ") + "'DATABASE_LINK', " + literal(BeanUtils.prepForSQL(m_dbLink));
    String action = "BEGIN " + trialCall("TEST EXECUTE", name, desc, params) + " END;";
    // The millisecond suffix gives repeated submissions distinct job names. Any value other than 1
    // counts as the trial after.
    return submitJob(getTaskNameForSql() + (which == 1 ? "_BEFORE_" : "_AFTER_") + System.currentTimeMillis(),
                     action, schedule);
  }

  /** The names of the trials (not the comparisons), to compare. */
  public String[] getTrials()
  {
    Vector names = new Vector();
    for (int i = 0; i < m_trials.size(); i++)
    {
      String[] trial = (String[])m_trials.elementAt(i);
      // Comparisons are executions too, so they are told apart by their execution type.
      if (!COMPARE_PERFORMANCE.equals(trial[1]))
        names.addElement(trial[0]);
    }
    String[] result = new String[names.size()];
    names.copyInto(result);
    return result;
  }

  /** The last comparison of trials (name, type, status); null if none. */
  public String[] getLastComparison()
  {
    // The rows are in start order, so scanning from the end finds the latest comparison.
    for (int i = m_trials.size() - 1; i >= 0; i--)
      if (COMPARE_PERFORMANCE.equals(((String[])m_trials.elementAt(i))[1]))
        return (String[])m_trials.elementAt(i);
    return null;
  }

  // The n-th trial that is not a comparison; null if none.
  private String[] findTrial(int n)
  {
    for (int i = 0; i < m_trials.size(); i++)
    {
      String[] trial = (String[])m_trials.elementAt(i);
      // n is counted down only on trials that are not comparisons, so n = 1 returns the second
      // real trial.
      if (!COMPARE_PERFORMANCE.equals(trial[1]) && n-- == 0)
        return trial;
    }
    return null;
  }

  // ---- the checklist page

  public String getRefreshChoice() { return m_refreshChoice; }
  public void setRefreshChoice(String choice) { m_refreshChoice = choice; }

  /** The six steps; none when the task could not be read. */
  public int getRowCount() { return getInit() ? 6 : 0; }
  public int getColumnCount() { return 3; }

  /** The checklist: each step (column 0), its state (1) and what it made (2). */
  public Object getDataAt(int row, int col)
  {
    ResourceBundle rb = ResourceBundle.getBundle(SPIAMsg.class.getName(), getLocale());
    String[] step;
    switch (row)
    {
      case 0:
        // An explicit step status wins. Otherwise a named set counts as COMPLETED, and no set as
        // NOT STARTED.
        step = new String[] {"STEP_SELECT_STS", m_stsStatus != null ? m_stsStatus : (m_stsName != null ? "COMPLETED" : NOT_STARTED),
                             m_stsName == null ? null : m_stsOwner + "." + m_stsName};
        break;
      case 1:
        // CREATED stands in when the task was made in this session but its status has not been
        // read back yet.
        step = new String[] {"STEP_CREATE_TASK", m_taskCreatedSuccessfully ? (m_taskStatus != null ? m_taskStatus : "CREATED") : NOT_STARTED,
                             m_taskCreatedSuccessfully ? getFullTaskNameForDisplay() : null};
        break;
      case 2: step = trialStep("STEP_TRIAL_BEFORE", findTrial(0)); break;
      case 3: step = trialStep("STEP_TRIAL_AFTER", findTrial(1)); break;
      case 4: step = trialStep("STEP_COMPARE", getLastComparison()); break;
      default:
        // The report is available only once the latest comparison has status COMPLETED. Any row
        // past 4 shows this step.
        step = new String[] {"STEP_REPORT", getLastComparison() != null && "COMPLETED".equals(getLastComparison()[2])
                             ? "AVAILABLE" : NOT_STARTED, null};
    }
    // Only the step name is localized. The state and detail are returned raw, and a column above 2
    // throws ArrayIndexOutOfBoundsException.
    return col == 0 ? rb.getString(step[0]) : step[col];
  }

  private String[] trialStep(String key, String[] trial)
  {
    return new String[] {key, trial == null ? NOT_STARTED : trial[2], trial == null ? null : trial[0]};
  }

  // ---- the PL/SQL the jobs run

  /** A string literal of PL/SQL; NULL for none. */
  protected static String literal(String s)
  {
    // Null becomes the bare keyword NULL, so the PL/SQL parameter receives a real null rather than
    // a quoted string.
    return s == null ? "NULL" : SQLCheckUtil.enquoteLiteral(s);
  }

  /** The call that creates this task on its tuning set (in a block declaring "name"). */
  protected String createTaskCall()
  {
    // This assigns to "name", so it compiles only inside createTaskBlock's DECLARE.
    return "name := DBMS_SQLPA.CREATE_ANALYSIS_TASK(task_name => " + literal(getTaskNameForSql())
      + ", description => " + literal(m_taskDescription) + ", sqlset_name => " + literal(m_stsName)
      + ", sqlset_owner => " + literal(m_stsOwner) + ");";
  }

  /** The call that runs one trial (an execution of the task) with its parameters, if any. */
  protected String trialCall(String type, String execName, String desc, String params)
  {
    return "DBMS_SQLPA.EXECUTE_ANALYSIS_TASK(task_name => " + literal(getTaskNameForSql())
      + ", execution_type => " + literal(type) + ", execution_name => " + literal(execName)
      + (desc == null ? "" : ", execution_desc => " + literal(desc))
      + (params == null ? "" : ", execution_params => DBMS_ADVISOR.ARGLIST(" + params + ")") + ");";
  }

  /** The call that compares two trials on a metric. */
  protected String compareCall(String execName, String trial1, String trial2, String metric)
  {
    return trialCall(COMPARE_PERFORMANCE, execName, null, "'EXECUTION_NAME1', " + literal(trial1)
                     + ", 'EXECUTION_NAME2', " + literal(trial2) + ", 'COMPARISON_METRIC', " + literal(metric));
  }

  /** A block that creates the task, then runs the calls given. */
  protected String createTaskBlock(String calls)
  {
    // The given calls run in the same block, after the task exists, so they can refer to it by
    // name.
    return "DECLARE name VARCHAR2(128); BEGIN " + createTaskCall() + " " + calls + " END;";
  }

  /**
   * Submits a scheduler job running the PL/SQL action, at the schedule's start date when it
   * starts later, else at once.
   * @return the job's name
   */
  protected String submitJob(String jobName, String action, ScheduleBean schedule) throws SQLException
  {
    // A null schedule, or any start type other than "later", gives a null start date.
    Date start = (schedule != null && "later".equals(schedule.getStartType())) ? schedule.getStartDate() : null;
    CallableStatement stmt = connection().prepareCall(CREATE_JOB_PLSQL);
    try
    {
      stmt.setString(1, jobName);
      stmt.setString(2, action);
      stmt.setTimestamp(3, start == null ? null : new Timestamp(start.getTime()));
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return jobName;
  }
}
