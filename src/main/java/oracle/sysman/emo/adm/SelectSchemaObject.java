package oracle.sysman.emo.adm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The schema pick list of the object search: the schemas (users) of the database whose names
 * match the search criteria (a search key, see SearchKeyUtils; none for all), one column, read
 * when first shown after a reset, and the destination the picked schema goes back to.
 */
public class SelectSchemaObject extends AdminObject
{
    /**
     * Must be set before the first row count or cell is read, because those run the query.
     */
    private EMConnection m_conn;
    private String m_destination;
    private Locale m_locale = Locale.getDefault();
    private String m_schemaSearchCriteria;
    private Vector m_schemas;

    public SelectSchemaObject()
    {
    }

    public void setEMConnection(EMConnection conn)
    {
        m_conn = conn;
    }

    public String getDestination()
    {
        return m_destination;
    }

    public void setDestination(String destination)
    {
        m_destination = destination;
    }

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    public String getSchemaSearchCriteria()
    {
        return m_schemaSearchCriteria;
    }

    public void setSchemaSearchCriteria(String criteria)
    {
        m_schemaSearchCriteria = criteria;
    }

    /** Drops the schemas read, so they are read again. */
    public void resetSchemaDataSource()
    {
        m_schemas = null;
    }

    public int getRowCount()
    {
        return getSchemas().size();
    }

    public int getColumnCount()
    {
        return 1;
    }

    public Object getDataAt(int row, int col)
    {
        // Any column other than 0, or a row outside the list, gives null rather than an exception.
        return col == 0 && row >= 0 && row < getRowCount() ? getSchemas().elementAt(row) : null;
    }

    /** The schema names; none when they can't be read. */
    private Vector getSchemas()
    {
        // The list is read once and kept until resetSchemaDataSource, so a new search key has no
        // effect until then.
        if (m_schemas != null)
            return m_schemas;
        m_schemas = new Vector();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = m_conn.prepareStatement("SELECT username FROM sys.all_users WHERE username LIKE ? ORDER BY 1");
            // A null search key is read as an empty key. The converted key feeds LIKE, so it
            // matches against each name as a pattern.
            stmt.setString(1, SearchKeyUtils.convertSearchKey(m_schemaSearchCriteria == null ? "" : m_schemaSearchCriteria));
            rs = stmt.executeQuery();
            while (rs.next())
                m_schemas.add(rs.getString(1));
        }
        catch (SQLException e)
        {
            // Rows read before the failure are dropped, so the list is empty rather than partial.
            // It stays cached and is not retried until a reset.
            m_schemas.clear();
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        return m_schemas;
    }
}
