/*
 * Loads the database's SQL tuning sets into a table model. init runs one query over dba_sqlset and
 * keeps each row as five values, ordered by owner and then name. getRowCount, getColumnCount and
 * getDataAt then serve those values by row and column index.
 */
package oracle.sysman.emo.adm.instance.sqlset;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The SQL tuning sets of the database to choose from: one row a set (owner, name, description,
 * number of statements, created).
 */
public class SqlTuningSetCollection extends DBMonitoringObject
{
  private static final String SQLSETS_SQL =
    "SELECT owner, name, description, statement_count, created FROM dba_sqlset ORDER BY owner, name";

  private Vector m_rows = new Vector();

  public String getHeader()
  {
    return "SQL Tuning Sets";
  }

  protected void init(EMConnection conn) throws Exception
  {
    // Emptied first so that calling init again replaces the earlier rows instead of adding to
    // them.
    m_rows.clear();
    if (conn == null)
      throw new SQLException(ResourceBundle.getBundle(DBObjectMsg.class.getName(), getLocale()).getString("NO_DB_CONNECTION"));
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(SQLSETS_SQL);
      rs = stmt.executeQuery();
      // Columns 4 and 5 are kept as a Long and a Timestamp. A NULL statement count becomes 0,
      // because getLong returns 0 for NULL.
      while (rs.next())
        m_rows.addElement(new Object[] {rs.getString(1), rs.getString(2), rs.getString(3),
                                        Long.valueOf(rs.getLong(4)), rs.getTimestamp(5)});
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  public int getRowCount() { return m_rows.size(); }
  public int getColumnCount() { return 5; }
  public Object getDataAt(int row, int col) { return ((Object[])m_rows.elementAt(row))[col]; }
}
