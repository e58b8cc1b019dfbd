package oracle.sysman.emo.adm.instance.sqlset;

import java.util.Vector;

/**
 * A SQL tuning set: its name, owner and description, and once its content is read
 * (SqlSetInitializer.initializeSTSContent) its statements, one row a statement
 * (SQL id, text, executions, elapsed time).
 */
public class SqlSet
{
  private String m_name;
  private String m_owner;
  private String m_description;
  /**
   * Rows stay in the order they are added; the initializer adds them by elapsed time, longest
   * first.
   */
  private Vector m_statements = new Vector();

  public String getName() { return m_name; }
  public void setName(String name) { m_name = name; }
  public String getOwner() { return m_owner; }
  public void setOwner(String owner) { m_owner = owner; }
  public String getDescription() { return m_description; }
  public void setDescription(String description) { m_description = description; }

  /** Drops the statements read before. */
  public void clearStatements() { m_statements.clear(); }
  public void addStatement(Object[] row) { m_statements.addElement(row); }

  public int getRowCount() { return m_statements.size(); }
  /**
   * Columns 0 to 3: SQL id, text, executions, elapsed time.
   */
  public int getColumnCount() { return 4; }
  /**
   * Each row must be an Object[] with at least four entries.
   */
  public Object getDataAt(int row, int col) { return ((Object[])m_statements.elementAt(row))[col]; }
}
