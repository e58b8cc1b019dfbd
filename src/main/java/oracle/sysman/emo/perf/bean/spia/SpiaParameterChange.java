package oracle.sysman.emo.perf.bean.spia;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The parameter change workflow: one job creates the task, runs its tuning set with the parameter
 * at its base value, then at its changed value (set in the job's session), and compares.
 */
public class SpiaParameterChange extends Analysis
{
  private static final String PARAM_SQL =
    "SELECT value, isses_modifiable FROM v$parameter WHERE name = ?";

  private String m_parameterName;
  private String m_baseValue;
  private String m_changedValue;
  private String m_currentValue;

  public String getParameterName() { return m_parameterName; }
  public void setParameterName(String name) { m_parameterName = name; }
  public String getBaseValue() { return m_baseValue; }
  public void setBaseValue(String value) { m_baseValue = value; }
  public String getChangedValue() { return m_changedValue; }
  public void setChangedValue(String value) { m_changedValue = value; }
  /** The chosen parameter's value in the database now. */
  public String getCurrentValue() { return m_currentValue; }

  /** The chosen parameter as the database has it; null if it has no such parameter. */
  public ParamInfo initParamInfo() throws SQLException
  {
    // A blank name returns before the connection is asked for, so it never raises
    // NO_DB_CONNECTION.
    if (m_parameterName == null || m_parameterName.trim().length() == 0)
      return null;
    EMConnection conn = connection();
    PreparedStatement stmt = conn.prepareStatement(PARAM_SQL);
    ResultSet rs = null;
    try
    {
      // Names are trimmed and lower-cased because v$parameter keeps them in lower case.
      stmt.setString(1, m_parameterName.trim().toLowerCase());
      rs = stmt.executeQuery();
      if (!rs.next())
        return null;
      ParamInfo info = new ParamInfo();
      info.value = rs.getString(1);
      info.issesModifiable = String.valueOf(rs.getString(2));
      return info;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** Shows the chosen parameter's current value, which is also the base value until one is entered. */
  public void generateDisplayNode() throws AdminObjectException
  {
    try
    {
      ParamInfo info = initParamInfo();
      m_currentValue = info == null ? null : info.value;
      // The base is filled only while empty, so an entered value survives a redisplay. An unknown
      // parameter leaves it null.
      if (m_baseValue == null || m_baseValue.length() == 0)
        m_baseValue = m_currentValue;
    }
    catch (SQLException e)
    {
      // Only the message is kept; the SQLException itself is not passed on.
      throw new AdminObjectException(e.getMessage());
    }
  }

  private String setParameterCall(String value)
  {
    // The value goes into the statement as written, so a value that needs quotes must carry them.
    return "EXECUTE IMMEDIATE " + literal("ALTER SESSION SET " + m_parameterName.trim() + " = " + value) + ";";
  }

  public String createWorkflowJob(ScheduleBean schedule) throws SQLException
  {
    // The order matters: each ALTER SESSION stays in force in the job's session for the trial
    // after it. Base runs, then changed, then the compare.
    String calls = setParameterCall(m_baseValue) + " " + trialCall("TEST EXECUTE", "BEFORE_CHANGE", null, null)
      + " " + setParameterCall(m_changedValue) + " " + trialCall("TEST EXECUTE", "AFTER_CHANGE", null, null)
      + " " + compareCall("CHANGE_COMPARISON", "BEFORE_CHANGE", "AFTER_CHANGE", "ELAPSED_TIME");
    return submitJob(getTaskNameForSql() + "_PARAMETER_CHANGE", createTaskBlock(calls), schedule);
  }
}
