package oracle.sysman.emo.xdb.acls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.xdb.XDBRequestParams;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The XML DB ACL search of the list page: the search keys (owner, path and name), the access
 * control lists found in the repository's resource view, their paging, sorting and selection.
 *
 * An ACL is a resource of the ACL schema's acl element. The owner key is a search key as in the
 * object search (SearchKeyUtils); the path and name keys match the paths and names beginning with
 * them, in their case. Each row holds the name, the path, the owner and the link to the ACL's page.
 * Row indexes are from 0; the start index, the first row shown, is from 1.
 */
public class XDBACLSearchUIXBean
{
    /**
     * The most rows one page shows. getRowCount caps each page at this many.
     */
    static final int ROWS_PER_PAGE = 25;
    /**
     * Rows come in path order until sort is called. The three keys are bound as parameters, not
     * written into the text.
     */
    private static final String ACL_SQL =
        "SELECT display_name, any_path, owner FROM resource_view"
        + " WHERE schema_element = 'http://xmlns.oracle.com/xdb/acl.xsd#acl'"
        + " AND owner LIKE ? AND any_path LIKE ? AND display_name LIKE ? ORDER BY any_path";
    /**
     * Same order as the row arrays built in init: name, path, owner, link. Each entry is also the
     * bundle key of its header.
     */
    private static final String[] COLUMNS = {"ACL_NAME", "ACL_PATH", "ACL_OWNER", "VIEW_LINK"};

    private final ResourceBundle m_bundle;
    private String m_schemaName = "";
    private String m_aclPath = "";
    private String m_aclName = "";
    private boolean m_multipleSelection = false;
    private boolean m_inSearch = false;
    private Vector m_rows = new Vector();
    private Vector m_selectedIndexes = new Vector();
    private int m_startIndex = 1;
    private int m_sortColumn = -1;
    private boolean m_sortAscending = true;

    public XDBACLSearchUIXBean(ResourceBundle bundle)
    {
        m_bundle = bundle;
    }

    /** Lists the ACLs matching the keys when search is true; else shows the search form alone. */
    public void init(EMConnection conn, Hashtable errors, XDBRequestParams params, boolean search)
    {
        m_inSearch = search;
        // The previous rows are dropped first, so a form-only init or a failed query leaves an
        // empty table.
        m_rows = new Vector();
        if (!search)
            return;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement(ACL_SQL);
            // A null owner key is passed on as an empty one.
            stmt.setString(1, SearchKeyUtils.convertSearchKey(m_schemaName == null ? "" : m_schemaName));
            // Trimmed, then % appended, so this is a prefix match and an empty key matches every
            // path. A % or _ typed in the key keeps its LIKE meaning.
            stmt.setString(2, (m_aclPath == null ? "" : m_aclPath.trim()) + "%");
            stmt.setString(3, (m_aclName == null ? "" : m_aclName.trim()) + "%");
            rs = stmt.executeQuery();
            // The link gets the owner (column 3) as sname and the path (column 2) as oname.
            while (rs.next())
                m_rows.add(new String[] {rs.getString(1), rs.getString(2), rs.getString(3),
                                         getViewURL(params, rs.getString(3), rs.getString(2))});
        }
        catch (SQLException e)
        {
            // The message is shown under mainText. Rows read before the failure stay listed.
            errors.put("mainText", e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        // Reapplies the order chosen before this search. It also sets the start index back to 1.
        if (m_sortColumn >= 0)
            sort(m_sortColumn, m_sortAscending);
    }

    /** The ACL's page, to view it, coming back to the search. */
    private static String getViewURL(XDBRequestParams params, String owner, String path)
    {
        HashMap props = new HashMap();
        props.put("event", "view");
        props.put("otype", "XDBACL");
        props.put("sname", owner);
        props.put("oname", path);
        props.put("cancelURL", params.getCancelURL());
        props.put("target", params.getTarget());
        props.put("type", params.getType());
        return URLUtil.getURL(params.getContextPath() + "/console/database/xdb/XDBACL", props);
    }

    /** Drops the rows found, the selection, the paging and the sorting; the keys stay. */
    public void resetData()
    {
        m_rows = new Vector();
        // The sort direction and the search flag are left as they are. With the column at -1, the
        // direction has no effect until the next sort.
        m_selectedIndexes = new Vector();
        m_startIndex = 1;
        m_sortColumn = -1;
    }

    /** Whether the rows are those of a search (not the form alone). */
    public boolean isInSearch()
    {
        return m_inSearch;
    }

    public String getSchemaName()
    {
        return m_schemaName;
    }

    public void setSchemaName(String schemaName)
    {
        m_schemaName = schemaName;
    }

    public String getAclPath()
    {
        return m_aclPath;
    }

    public void setAclPath(String aclPath)
    {
        m_aclPath = aclPath;
    }

    public String getAclName()
    {
        return m_aclName;
    }

    public void setAclName(String aclName)
    {
        m_aclName = aclName;
    }

    public boolean isMultipleSelection()
    {
        return m_multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection)
    {
        m_multipleSelection = multipleSelection;
    }

    public int getStartIndex()
    {
        return m_startIndex;
    }

    /** The first row to show, from 1; out of the rows found, the first page. */
    public void setStartIndex(int startIndex)
    {
        // Checked against the rows held now, so call it after init. Example: with 30 rows, 26 is
        // kept (the second page), and 0 or 31 fall back to 1.
        m_startIndex = startIndex < 1 || startIndex > m_rows.size() ? 1 : startIndex;
    }

    /** The selected rows (Integer indexes) in multiple selection mode. */
    public Vector getSelectedIndexes()
    {
        return m_selectedIndexes;
    }

    public void setSelectedIndexes(Vector selectedIndexes)
    {
        m_selectedIndexes = selectedIndexes;
    }

    public void resetSelectedIndexes()
    {
        m_selectedIndexes = new Vector();
    }

    /** The path of the ACL at the row: its name for the delete. */
    public String getOName(int index)
    {
        return getValue(index, 1);
    }

    /** The owner of the ACL at the row. */
    public String getSName(int index)
    {
        return getValue(index, 2);
    }

    private String getValue(int index, int col)
    {
        // A row outside the rows found yields null instead of an exception.
        return index < 0 || index >= m_rows.size() ? null : ((String[]) m_rows.get(index))[col];
    }

    /** The column's order: ascending or descending when the rows are sorted by it, else null. */
    public String getColumnSortingStatusString(int col)
    {
        return col != m_sortColumn ? null : m_sortAscending ? "ascending" : "descending";
    }

    /** Sorts the rows by the column's text, ignoring case, from the first page on. */
    public void sort(final int col, boolean ascending)
    {
        // An unknown column leaves both the rows and the sort state unchanged.
        if (col < 0 || col >= COLUMNS.length)
            return;
        m_sortColumn = col;
        m_sortAscending = ascending;
        Comparator byColumn = new Comparator()
        {
            public int compare(Object a, Object b)
            {
                String x = ((String[]) a)[col], y = ((String[]) b)[col];
                // A null cell sorts as an empty string, so its row comes first when ascending.
                return String.CASE_INSENSITIVE_ORDER.compare(x == null ? "" : x, y == null ? "" : y);
            }
        };
        Collections.sort(m_rows, ascending ? byColumn : Collections.reverseOrder(byColumn));
        // Sorting moves rows between pages, so paging starts over.
        m_startIndex = 1;
    }

    /** The column headers. */
    public String[] getColumnNames()
    {
        String[] names = new String[COLUMNS.length];
        for (int i = 0; i < names.length; i++)
            names[i] = m_bundle.getString(COLUMNS[i]);
        return names;
    }

    /** The text of the table when it has no rows: before a search, or for a search that found none. */
    public String getEmptyTableText()
    {
        if (!m_rows.isEmpty())
            return null;
        return m_bundle.getString(m_inSearch ? "NO_ACLS_FOUND" : "NO_SEARCH_YET");
    }

    /** The rows of the page shown: at most a page full from the start index on. */
    public int getRowCount()
    {
        // Example: 30 rows from start 26 gives min(25, 5) = 5. A start past the rows would give a
        // negative count, which is held at 0.
        return Math.max(0, Math.min(ROWS_PER_PAGE, m_rows.size() - m_startIndex + 1));
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    /** The value in the row of the page shown (0 is the start index's row) and the column. */
    public Object getDataAt(int row, int col)
    {
        // Example: with start index 26, row 0 reads row index 25, the 26th row found.
        return getValue(m_startIndex - 1 + row, col);
    }
}
