package oracle.sysman.emo.adm;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The database object search: the search criteria of the list page (object type, schema and
 * name search keys, status), the result rows read from the dictionary, their paging, sorting
 * and selection, and what the page lets the user do with them.
 *
 * The object set chosen by the page controller gives the object types offered (the first is the
 * default), e.g. 1 the schema objects, 34 the storage objects, 35 the security objects. The
 * descriptor of the object type gives the list query and its columns. A search key in double
 * quotes is an exact name; any other is the start of the name, upper-cased (SearchKeyUtils).
 *
 * Paging and sorting follow the list's table events, read from the request: event=goto with
 * value, the number (from 1) of the first row to show; event=sort with value, the column (its
 * name or number), and state, the column's current order (ascending, descending or none): the
 * column is then sorted the other way, ascending first. Both come with
 * source=objectsTwoDUIDataSource. Every value is kept as text, numbers in plain digits (100, 2.5).
 */
public class DBObjectsDataSource
{
    /**
     * Rows the list shows per page.
     */
    static final int ROWS_PER_PAGE = 25;
    private static final String SOURCE = "objectsTwoDUIDataSource";
    private static final String STATUS_COLUMN = "STATUS";
    /**
     * The value of m_indexSearchBy that searches index names by the names of their tables.
     */
    private static final int INDEX_SEARCH_BY_TABLE = 2;

    /**
     * Object set number to its object types, the first being the default type. Sets 35 and 38
     * share one array, so a change to it changes both.
     */
    private static final Map s_objectSets = new HashMap();

    static
    {
        String[] security = {"USER", "ROLE", "PROFILE"};
        s_objectSets.put(Integer.valueOf(1), new String[] {"TABLE", "INDEX", "VIEW", "SYNONYM", "SEQUENCE",
            "DATABASE_LINK", "PROCEDURE", "FUNCTION", "PACKAGE", "PACKAGE_BODY", "TRIGGER", "JAVASOURCE", "JAVACLASS",
            "MATERIALIZED_VIEW", "ARRAYTYPE", "TABLETYPE", "OBJECTTYPE", "DIMENSION", "CUBE", "MEASFLDR"});
        s_objectSets.put(Integer.valueOf(4), new String[] {"RESOURCE_GROUP"});
        s_objectSets.put(Integer.valueOf(5), new String[] {"RESOURCE_PLAN"});
        s_objectSets.put(Integer.valueOf(6), new String[] {"RB_SEGMENT"});
        s_objectSets.put(Integer.valueOf(11), new String[] {"USER"});
        s_objectSets.put(Integer.valueOf(24), new String[] {"TMPTBSGRP"});
        s_objectSets.put(Integer.valueOf(25), new String[] {"DIRECTORY_OBJECT"});
        s_objectSets.put(Integer.valueOf(34), new String[] {"TABLESPACE", "DATAFILE", "REDOLOG", "RB_SEGMENT",
            "ARCHIVELOG", "TMPTBSGRP", "CONTROLFILE"});
        s_objectSets.put(Integer.valueOf(35), security);
        // The security objects for a Database Vault account manager.
        s_objectSets.put(Integer.valueOf(38), security);
    }

    private EMConnection m_conn;
    private PageInfo m_pageInfo;
    private Locale m_locale = Locale.getDefault();
    private String m_xsrfToken = " ";

    /**
     * 0 means no object set was chosen, and then getSkipSearch is false.
     */
    private int m_objectSet = 0;
    private String[] m_objectTypesId;
    private String m_realObjectType;
    private DBObjectDescriptor m_descriptor;
    private String m_schemaName = "";
    private String m_objectName = "";
    private String m_selectedObjectStatus = "";
    private int m_indexSearchBy = 1;
    private String m_optionChoice = "";

    private boolean m_multipleSelection = false;
    private boolean m_showResults = true;
    private boolean m_canSelect = true;
    private boolean m_canCreate = true;
    private boolean m_canEdit = true;
    private boolean m_canView = true;
    private boolean m_canDelete = true;
    private boolean m_hasOptions = true;
    private boolean m_checkForDroppableDatafiles = false;

    private Vector m_rows = new Vector();
    private Vector m_selectionList = new Vector();
    private boolean m_exceedMaxRowCount = false;
    /**
     * Index from 0 of the first row shown; the page view reads it directly. clampFirstRow keeps it
     * below the row count, or at 0.
     */
    int m_firstRow = 0;
    /**
     * -1 means no sort column, and the rows keep the query's order.
     */
    private int m_sortColumn = -1;
    private boolean m_sortAscending = true;
    private DBObjectsTwoDUIDataSource m_twoDDataSource;

    public void setEMConnection(EMConnection conn)
    {
        m_conn = conn;
    }

    protected EMConnection getEMConnection()
    {
        return m_conn;
    }

    /** Applies the request's paging or sorting of the results (see above), once. */
    public void setRequest(HttpServletRequest request)
    {
        // once per request: the container may reuse a request object for the next request
        if (request.getAttribute(SOURCE + ":applied") == this)
            return;
        // The mark is set before the parameters are checked, so a request without a table event
        // also counts as handled.
        request.setAttribute(SOURCE + ":applied", this);
        String value = request.getParameter("value");
        if (value == null || !SOURCE.equals(request.getParameter("source")))
            return;
        String event = request.getParameter("event");
        if ("goto".equals(event))
        {
            // Goto values count from 1, so value 26 gives index 25, the first row of page 2. A
            // value that is not a whole number throws NumberFormatException.
            m_firstRow = Math.max(0, Integer.parseInt(value.trim()) - 1);
            // A first row past the results goes back to 0.
            clampFirstRow();
        }
        else if ("sort".equals(event))
        {
            // An unknown column gives -1, which leaves the rows unsorted from here on.
            m_sortColumn = getColumnIndex(value);
            // A column shown ascending is sorted descending; one shown descending or unsorted is
            // sorted ascending.
            m_sortAscending = !"ascending".equals(request.getParameter("state"));
            sortRows();
        }
    }

    public void setPageInfo(PageInfo pageInfo)
    {
        m_pageInfo = pageInfo;
    }

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    public String getXsrfToken()
    {
        return m_xsrfToken;
    }

    public void setXsrfToken(String xsrfToken)
    {
        m_xsrfToken = xsrfToken;
    }

    public int getObjectSet()
    {
        return m_objectSet;
    }

    /**
     * Chooses the object set: the object types offered, the first of them as object type, and
     * all actions allowed.
     */
    public void setObjectSet(int objectSet)
    {
        m_objectSet = objectSet;
        m_objectTypesId = (String[]) s_objectSets.get(Integer.valueOf(objectSet));
        // Every action is allowed again on each new set; callers restrict them afterwards.
        m_canSelect = m_canCreate = m_canEdit = m_canView = m_canDelete = m_hasOptions = true;
        // Null picks the set's first type; a change of type clears the results.
        setRealObjectType(null);
    }

    /** The object types of the object set; null for a set the search does not offer. */
    public String[] getObjectTypesId()
    {
        return m_objectTypesId;
    }

    /** Whether the search form can be skipped and the results shown at once: an object set was chosen. */
    public boolean getSkipSearch()
    {
        return m_objectSet != 0;
    }

    public String getObjectType()
    {
        return m_realObjectType;
    }

    public String getRealObjectType()
    {
        return m_realObjectType;
    }

    /**
     * Sets the object type (TABLE, DATABASE_LINK, ...) and its descriptor; a blank type is the
     * object set's first. Results of another type are dropped.
     */
    public void setRealObjectType(String otype)
    {
        if ((otype == null || otype.trim().length() == 0) && m_objectTypesId != null)
            otype = m_objectTypesId[0];
        // Null-safe comparison: the same type again keeps the results, the paging and the sort.
        if (otype == null ? m_realObjectType != null : !otype.equals(m_realObjectType))
            onNoSearch();
        m_realObjectType = otype;
        // validate reports a type that has no descriptor.
        m_descriptor = DBObjectDescriptors.getDescriptor(otype);
    }

    public DBObjectDescriptor getDescriptor()
    {
        return m_descriptor;
    }

    public void setDescriptor(DBObjectDescriptor descriptor)
    {
        m_descriptor = descriptor;
    }

    /** The registered descriptor of the object type. */
    public DBObjectDescriptor getDescriptorfromDescriptors()
    {
        return DBObjectDescriptors.getDescriptor(m_realObjectType);
    }

    /** The object type's plural name in the client's language, e.g. Tables. */
    public String getPluralDisplayName()
    {
        if (m_descriptor == null)
            return "";
        // The descriptor's display name is a key of the message bundle.
        return getBundle().getString(m_descriptor.getMCWInfo().getDisplayName());
    }

    public String getSchemaName()
    {
        return m_schemaName;
    }

    public void setSchemaName(String schemaName)
    {
        m_schemaName = schemaName;
    }

    public String getObjectName()
    {
        return m_objectName;
    }

    public void setObjectName(String objectName)
    {
        m_objectName = objectName;
    }

    /** The status the listed objects must have (e.g. INVALID); blank for any. */
    public String getSelectedObjectStatus()
    {
        return m_selectedObjectStatus;
    }

    public void setSelectedObjectStatus(String selectedObjectStatus)
    {
        m_selectedObjectStatus = selectedObjectStatus;
    }

    /** For indexes: 1 searches the name key in the index names, 2 in the names of their tables. */
    public int getIndexSearchBy()
    {
        return m_indexSearchBy;
    }

    public void setIndexSearchBy(int indexSearchBy)
    {
        m_indexSearchBy = indexSearchBy;
    }

    public String getOptionChoice()
    {
        return m_optionChoice;
    }

    public void setOptionChoice(String optionChoice)
    {
        m_optionChoice = optionChoice;
    }

    public boolean isMultipleSelection()
    {
        return m_multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection)
    {
        m_multipleSelection = multipleSelection;
    }

    public boolean isShowResults()
    {
        return m_showResults;
    }

    public void setShowResults(boolean showResults)
    {
        m_showResults = showResults;
    }

    public boolean isCanSelect()
    {
        return m_canSelect;
    }

    public void setCanSelect(boolean canSelect)
    {
        m_canSelect = canSelect;
    }

    public boolean isCanCreate()
    {
        return m_canCreate;
    }

    public void setCanCreate(boolean canCreate)
    {
        m_canCreate = canCreate;
    }

    public boolean isCanEdit()
    {
        return m_canEdit;
    }

    public void setCanEdit(boolean canEdit)
    {
        m_canEdit = canEdit;
    }

    public boolean isCanView()
    {
        return m_canView;
    }

    public void setCanView(boolean canView)
    {
        m_canView = canView;
    }

    public boolean isCanDelete()
    {
        return m_canDelete;
    }

    public void setCanDelete(boolean canDelete)
    {
        m_canDelete = canDelete;
    }

    /** Whether the list offers the object type's actions. */
    public boolean isHasOptions()
    {
        return m_hasOptions;
    }

    public void setHasOptions(boolean hasOptions)
    {
        m_hasOptions = hasOptions;
    }

    /** Whether a datafile was created or dropped since the datafiles were last listed. */
    public boolean isCheckForDroppableDatafiles()
    {
        return m_checkForDroppableDatafiles;
    }

    public void setCheckForDroppableDatafiles(boolean check)
    {
        m_checkForDroppableDatafiles = check;
    }

    /** The most rows a search keeps (setting console.search.maxRows, 1000 by default). */
    public int getMaxRowCount()
    {
        // Read on every call; a setting that is not a number falls back to 1000.
        return Integer.getInteger("console.search.maxRows", 1000).intValue();
    }

    /** Whether the last search found more rows than it keeps. */
    public boolean isExceedMaxRowCount()
    {
        return m_exceedMaxRowCount;
    }

    /** The selection state of each result row (DBObjectMultiSelItem), in row order. */
    public Vector getObjectsSelectionList()
    {
        return m_selectionList;
    }

    /** The page of the results the list shows. */
    public DBObjectsTwoDUIDataSource getObjectsTwoDUIDataSource()
    {
        // Created once and reused, so every call sees the same view of this search's paging.
        if (m_twoDDataSource == null)
            m_twoDDataSource = new DBObjectsTwoDUIDataSource(this);
        return m_twoDDataSource;
    }

    public int getRowCount()
    {
        return m_rows.size();
    }

    public int getColumnCount()
    {
        return m_descriptor == null ? 0 : m_descriptor.getMCWInfo().getColumnNames().length;
    }

    /** The value at the row (among all result rows) and column; null outside the results. */
    public Object getDataAt(int row, int col)
    {
        if (row < 0 || row >= m_rows.size())
            return null;
        String[] values = (String[]) m_rows.elementAt(row);
        // A row has as many values as the query has columns, which need not match the descriptor's
        // columns.
        return col < 0 || col >= values.length ? null : values[col];
    }

    /**
     * Checks the criteria: an object type the search offers, search keys with their double
     * quotes paired. Returns null when they are fine, else the error (titleText, mainText).
     */
    public Hashtable validate()
    {
        String msg = null;
        // The checks run in this order, and only the first failure is reported.
        if (m_descriptor == null)
            msg = MessageFormat.format(getBundle().getString("UNSUPPORTED_OBJECT_TYPE"),
                                       new Object[] {m_realObjectType});
        else if (!isWellQuoted(m_schemaName))
            msg = MessageFormat.format(getBundle().getString("INVALID_SEARCH_KEY"), new Object[] {m_schemaName});
        else if (!isWellQuoted(m_objectName))
            msg = MessageFormat.format(getBundle().getString("INVALID_SEARCH_KEY"), new Object[] {m_objectName});
        if (msg == null)
            return null;
        Hashtable errors = new Hashtable();
        errors.put("titleText", getBundle().getString("VALIDATION_ERROR"));
        errors.put("mainText", msg);
        return errors;
    }

    /** Shows no results: for the search form alone. */
    public void onNoSearch()
    {
        // New vectors replace the old ones, so vectors handed out earlier keep their old contents.
        m_rows = new Vector();
        m_selectionList = new Vector();
        m_exceedMaxRowCount = false;
        m_firstRow = 0;
        m_sortColumn = -1;
    }

    /**
     * Runs the search: the object type's list query with the search keys, keeping the rows of
     * the chosen status, at most getMaxRowCount() of them, in the chosen order. Nothing is
     * selected afterwards.
     */
    public void populate() throws SQLException
    {
        Vector rows = new Vector();
        boolean exceeded = false;
        String sql = m_descriptor == null ? null : getQuery(m_descriptor);
        if (sql != null)
        {
            // Depends on the descriptor's query containing exactly this text; otherwise the query
            // stays unchanged.
            if (m_indexSearchBy == INDEX_SEARCH_BY_TABLE && "INDEX".equals(m_realObjectType))
                sql = sql.replace("AND index_name LIKE", "AND table_name LIKE");
            String name = SearchKeyUtils.convertSearchKey(m_objectName == null ? "" : m_objectName);
            // A type without a schema column binds only the name key; otherwise it binds the
            // schema key, then the name key.
            String[] keys = m_descriptor.getSchemaColumnIndex() == -1 ? new String[] {name}
                : new String[] {SearchKeyUtils.convertSearchKey(m_schemaName == null ? "" : m_schemaName), name};
            int status = getColumnIndex(STATUS_COLUMN);
            boolean anyStatus = m_selectedObjectStatus == null || m_selectedObjectStatus.trim().length() == 0;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try
            {
                stmt = m_conn.prepareStatement(sql);
                // Binds one key per '?' in the query, cycling through the keys: four marks with
                // schema and name bind schema, name, schema, name.
                for (int i = 0, n = sql.length() - sql.replace("?", "").length(); i < n; i++)
                    stmt.setString(i + 1, keys[i % keys.length]);
                rs = stmt.executeQuery();
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next())
                {
                    String[] row = new String[columns];
                    for (int i = 0; i < columns; i++)
                    {
                        Object value = rs.getObject(i + 1);
                        // Numbers become plain digits without trailing zeros: 2.50 gives "2.5",
                        // and 100 stays "100" rather than "1E+2".
                        row[i] = value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString()
                            : rs.getString(i + 1);
                    }
                    // Status is filtered after the fetch, so skipped rows do not count toward the
                    // maximum. A type without a STATUS column ignores the chosen status.
                    if (!anyStatus && status != -1 && !m_selectedObjectStatus.equalsIgnoreCase(row[status]))
                        continue;
                    // Set only when one more matching row exists beyond the maximum. Exactly the
                    // maximum number of rows is not flagged.
                    if (rows.size() == getMaxRowCount())
                    {
                        exceeded = true;
                        break;
                    }
                    rows.add(row);
                }
            }
            finally
            {
                // Runs on success and on failure.
                JDBCUtil.close(stmt, rs);
            }
        }
        // The fields change only after the query succeeds; an SQLException leaves the previous
        // results in place.
        m_rows = rows;
        m_exceedMaxRowCount = exceeded;
        // One unselected item per row, at the same index.
        m_selectionList = new Vector();
        for (int i = 0; i < rows.size(); i++)
            m_selectionList.add(new DBObjectMultiSelItem());
        // The last chosen sort carries over to the new results.
        sortRows();
        clampFirstRow();
    }

    /** The list query of the object type: its descriptor's. */
    protected String getQuery(DBObjectDescriptor desc) throws SQLException
    {
        return desc.getSql();
    }

    /** Whether the database has Java (the Java option). */
    public static boolean isEnabledJAVA(EMConnection conn)
    {
        return isOptionInstalled(conn, "Java");
    }

    /** Whether the database has OLAP (the OLAP option). */
    public static boolean isEnabledOLAP(EMConnection conn)
    {
        return isOptionInstalled(conn, "OLAP");
    }

    private static boolean isOptionInstalled(EMConnection conn, String option)
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement("SELECT value FROM v$option WHERE parameter = ?");
            stmt.setString(1, option);
            rs = stmt.executeQuery();
            // No row, or any value other than TRUE, counts as not installed, as does a failing
            // query below.
            return rs.next() && "TRUE".equalsIgnoreCase(rs.getString(1));
        }
        catch (SQLException e)
        {
            return false;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /** A search key with a double quote at one end has one at the other end too. */
    private static boolean isWellQuoted(String key)
    {
        if (key == null)
            return true;
        String value = key.trim();
        // A lone quote is rejected: "EMP" in quotes and EMP pass, while a quote at only one end
        // fails.
        return value.startsWith("\"") == value.endsWith("\"") && !value.equals("\"");
    }

    /** The column named (as in the descriptor) or numbered (from 0) by the text; -1 if none. */
    private int getColumnIndex(String column)
    {
        if (m_descriptor == null)
            return -1;
        String[] names = m_descriptor.getMCWInfo().getColumnNames();
        for (int i = 0; i < names.length; i++)
        {
            // Names match regardless of case and are tried before numbers.
            if (names[i].equalsIgnoreCase(column))
                return i;
        }
        try
        {
            // Numbers count from 0 here, unlike goto values.
            int i = Integer.parseInt(column.trim());
            return i >= 0 && i < names.length ? i : -1;
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /** Orders the rows, and their selection states with them, by the sort column. */
    private void sortRows()
    {
        if (m_sortColumn == -1)
            return;
        final int col = m_sortColumn;
        List order = new ArrayList();
        // Each row is paired with its selection state so that the selection moves with the row.
        for (int i = 0; i < m_rows.size(); i++)
            order.add(new Object[] {m_rows.elementAt(i), m_selectionList.elementAt(i)});
        Comparator byColumn = new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return compareValues(((String[]) ((Object[]) a)[0])[col], ((String[]) ((Object[]) b)[0])[col]);
            }
        };
        // The sort is stable, so rows with equal values keep their current order in both
        // directions.
        Collections.sort(order, m_sortAscending ? byColumn : Collections.reverseOrder(byColumn));
        for (int i = 0; i < order.size(); i++)
        {
            m_rows.set(i, ((Object[]) order.get(i))[0]);
            m_selectionList.set(i, ((Object[]) order.get(i))[1]);
        }
    }

    /** No value first, then numbers by value, then other text alphabetically. */
    private static int compareValues(String a, String b)
    {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        BigDecimal x = toNumber(a);
        BigDecimal y = toNumber(b);
        if (x == null || y == null)
            return x != null ? -1 : (y != null ? 1 : a.compareTo(b));
        return x.compareTo(y);
    }

    private static BigDecimal toNumber(String value)
    {
        try
        {
            // Trimmed, so " 5" counts as a number.
            return new BigDecimal(value.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private void clampFirstRow()
    {
        // Past the end goes back to the first page, not the last.
        if (m_firstRow >= m_rows.size())
            m_firstRow = 0;
    }

    private ResourceBundle getBundle()
    {
        // A null locale falls back to the default.
        return ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale == null ? Locale.getDefault() : m_locale);
    }
}
