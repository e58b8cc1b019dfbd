package oracle.sysman.emo.adm.showdep;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The dependency tree of one database object: the object (schema and name) at the root and,
 * below it, the objects it depends on (getDependencies) or the objects that depend on it
 * (getDependents), as the queries of the object's type (a subclass, e.g. TableDependQuery) find
 * them. Each query row, and so each node, is: TYPE, NAME, OWNER, HARD or SOFT (a soft dependency
 * is one the database records, a hard one a part of the object's definition), the RELATION
 * (OWNER, STORAGE, CLUSTER, TYPE, ON_OBJECT, REFERENCED, FK_REF_OBJECT, CHECK, ...) and a DETAIL
 * such as the constraint or partition name. A node found by several queries is kept once.
 */
public class DependQuery
{
    /**
     * Six columns: TYPE, NAME, OWNER, HARD/SOFT, RELATION, DETAIL. This is reported whatever the
     * queries return, so each query must give at least six columns for getDataAt.
     */
    static final int COLUMNS = 6;

    private final EMConnection m_conn;
    private String m_name;
    private String m_schema;
    private Vector m_nodes = new Vector();

    public DependQuery(EMConnection conn)
    {
        m_conn = conn;
    }

    /** Starts the tree of the objects the object depends on; the subclass's queries fill it. */
    public void getDependencies(String name, String schema) throws AdminObjectException
    {
        start(name, schema);
    }

    /** Starts the tree of the objects that depend on the object; the subclass's queries fill it. */
    public void getDependents(String name, String schema) throws AdminObjectException
    {
        start(name, schema);
    }

    private void start(String name, String schema)
    {
        m_name = name;
        m_schema = schema;
        // A new tree on each start, so the nodes of an earlier object are not kept.
        m_nodes = new Vector();
    }

    /** Whether the object's constraints are among its dependents (see the subclasses). */
    public boolean isConstrRelevant()
    {
        return false;
    }

    /**
     * Compares the database's version with a dotted version, over the parts that version has:
     * negative when older, 0 when the same (e.g. 11.2.0.4 to 11.2), positive when newer.
     */
    protected int compareDBVersionTo(String version) throws AdminObjectException
    {
        String dbVersion = m_conn.getDBVersion();
        if (dbVersion == null)
            throw new AdminObjectException("The version of the database is not known.");
        String[] have = dbVersion.split("\\.");
        String[] want = version.split("\\.");
        for (int i = 0; i < want.length; i++)
        {
            // The difference of the first unequal part, so only its sign is meaningful.
            int diff = (i < have.length ? Integer.parseInt(have[i].trim()) : 0) - Integer.parseInt(want[i].trim());
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    /** Whether the database has editions (from 11.2 on): its objects are then read per edition. */
    protected boolean editionsEnabled() throws AdminObjectException
    {
        return compareDBVersionTo("11.2") >= 0;
    }

    /** The rows of the query with the parameters bound in turn, each value as text. */
    protected String[][] initialize(String sql, String[] parameters) throws AdminObjectException
    {
        Vector rows = new Vector();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = m_conn.prepareStatement(sql);
            // Bound as strings, in order, from index 1; null parameters binds nothing.
            for (int i = 0; parameters != null && i < parameters.length; i++)
                stmt.setString(i + 1, parameters[i]);
            rs = stmt.executeQuery();
            // Each row is as wide as the query; a SQL NULL stays null in it.
            int cols = rs.getMetaData().getColumnCount();
            while (rs.next())
            {
                String[] row = new String[cols];
                for (int c = 0; c < cols; c++)
                    row[c] = rs.getString(c + 1);
                rows.add(row);
            }
        }
        catch (SQLException e)
        {
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        // A query with no rows gives an empty array, not null.
        return (String[][]) rows.toArray(new String[rows.size()][]);
    }

    /**
     * Runs each query (a blank one is skipped) with its row of parameters (null for none) and adds
     * the objects found to the tree; the first query that fails stops with the database's error.
     */
    protected void execute(String[] sqls, String[][] parametersBinding) throws AdminObjectException
    {
        for (int i = 0; i < sqls.length; i++)
        {
            // A skipped query still takes its index, so parametersBinding must line up with sqls
            // index for index.
            if (sqls[i] == null || sqls[i].trim().length() == 0)
                continue;
            // When a query fails, the nodes added by earlier queries stay in the tree.
            String[][] rows = initialize(sqls[i], parametersBinding[i]);
            for (int r = 0; r < rows.length; r++)
                if (indexOf(rows[r]) < 0)
                    m_nodes.add(rows[r]);
        }
    }

    private int indexOf(String[] node)
    {
        for (int i = 0; i < m_nodes.size(); i++)
            if (Arrays.equals((String[]) m_nodes.get(i), node))
                return i;
        return -1;
    }

    /** The name of the object at the root. */
    public String getObjectName()
    {
        return m_name;
    }

    public String getSchemaName()
    {
        return m_schema;
    }

    /** The number of objects below the root. */
    public int getRowCount()
    {
        return m_nodes.size();
    }

    public int getColumnCount()
    {
        return COLUMNS;
    }

    /** The value of the object below the root (0 is the first found) in the column (see above). */
    public Object getDataAt(int row, int col)
    {
        // col runs 0 to 5, as listed at COLUMNS; row is below getRowCount.
        return ((String[]) m_nodes.get(row))[col];
    }
}
