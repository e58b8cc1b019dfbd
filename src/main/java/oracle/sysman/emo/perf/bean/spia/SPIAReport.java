package oracle.sysman.emo.perf.bean.spia;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The report of a SQL performance analysis task.
 */
public class SPIAReport
{
  private static final String TASK_INFO_SQL =
    "SELECT task_name, owner, description FROM dba_advisor_tasks WHERE task_id = ?";

  /**
   * The name, owner and description (empty when it has none) of the task with this id.
   * @throws SQLException when no task has it, or there is no connection (the target is read in memory access mode)
   */
  public static String[] getTaskInfo(String taskID, EMConnection conn) throws SQLException
  {
    // Checked before preparing so a missing connection gets the localized message, in the default
    // locale since none is passed.
    if (conn == null)
      throw new SQLException(ResourceBundle.getBundle(DBObjectMsg.class.getName()).getString("NO_DB_CONNECTION"));
    PreparedStatement stmt = conn.prepareStatement(TASK_INFO_SQL);
    ResultSet rs = null;
    try
    {
      stmt.setString(1, taskID);
      rs = stmt.executeQuery();
      if (!rs.next())
        throw new SQLException("There is no analysis task with the id " + taskID + ".");
      String description = rs.getString(3);
      // A null description becomes "" so callers can show it without a null check.
      return new String[] {rs.getString(1), rs.getString(2), description == null ? "" : description};
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
