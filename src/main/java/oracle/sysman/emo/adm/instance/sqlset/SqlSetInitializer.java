package oracle.sysman.emo.adm.instance.sqlset;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Logger;

/**
 * Reads a SQL tuning set's description and statements from the dictionary.
 */
public class SqlSetInitializer
{
  private static Logger s_log = Logger.getLogger(SqlSetInitializer.class);

  private static final String STS_SQL =
    "SELECT description FROM dba_sqlset WHERE owner = ? AND name = ?";
  private static final String STATEMENTS_SQL =
    "SELECT sql_id, sql_text, executions, elapsed_time FROM dba_sqlset_statements " +
    "WHERE sqlset_owner = ? AND sqlset_name = ? ORDER BY elapsed_time DESC";

  /**
   * Fills the set named by its owner and name. A set without a name is left empty; a failed query
   * is logged and leaves the statements read so far.
   */
  public static void initializeSTSContent(SqlSet sts, EMConnection conn)
  {
    // Cleared first, so a skipped or failed read never leaves old statements.
    sts.clearStatements();
    // The description is left untouched when the read is skipped.
    if (sts.getName() == null || sts.getOwner() == null || conn == null)
      return;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(STS_SQL);
      stmt.setString(1, sts.getOwner());
      stmt.setString(2, sts.getName());
      rs = stmt.executeQuery();
      // No row: the description keeps its value.
      if (rs.next())
        sts.setDescription(rs.getString(1));
      // The first statement is closed before the variables are reused; the finally block closes
      // the second.
      JDBCUtil.close(stmt, rs);
      stmt = conn.prepareStatement(STATEMENTS_SQL);
      stmt.setString(1, sts.getOwner());
      stmt.setString(2, sts.getName());
      rs = stmt.executeQuery();
      while (rs.next())
        sts.addStatement(new Object[] {rs.getString(1), rs.getString(2), Long.valueOf(rs.getLong(3)),
                                    Long.valueOf(rs.getLong(4))});
    }
    catch (SQLException e)
    {
      // Logged, not thrown; statements added before the failure stay.
      s_log.error(e, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
