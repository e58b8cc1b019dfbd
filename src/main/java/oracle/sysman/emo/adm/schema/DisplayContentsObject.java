package oracle.sysman.emo.adm.schema;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The contents of a table or view: its column names and its rows, only shown.
 */
public class DisplayContentsObject extends SchemaObject
{
    private Vector m_columnNames = new Vector();
    private Vector m_rows = new Vector();

    /** The column names, in order. */
    public Vector getColumnNames()
    {
        return m_columnNames;
    }

    /** The rows, each a Vector of its values as text (null for a null value). */
    public Vector getRows()
    {
        return m_rows;
    }

    /** Reads the object's rows. */
    public void initialize() throws AdminObjectException
    {
        getInitializer().initialize(getCurrentAttributes(), getEMConnection());
        setInitialized(true);
    }

    public void initializeAll() throws AdminObjectException
    {
        initialize();
    }

    public EMObjectInitializer getInitializer()
    {
        return new EMObjectInitializer()
        {
            public void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException
            {
                load(conn);
            }
        };
    }

    /** The contents are only shown: nothing is created or changed. */
    public EMObjectSQLGenerator getSQLGenerator()
    {
        return new EMObjectSQLGenerator()
        {
        };
    }

    private void load(EMConnection conn) throws AdminObjectException
    {
        Vector names = new Vector();
        Vector rows = new Vector();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement("SELECT * FROM " + BeanUtils.addQuotes(getSchemaName()) + "."
                                         + BeanUtils.addQuotes(getName()));
            rs = stmt.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++)
                names.addElement(md.getColumnName(i));
            while (rs.next())
            {
                Vector row = new Vector();
                for (int i = 1; i <= names.size(); i++)
                    row.addElement(rs.getString(i));
                rows.addElement(row);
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
        m_columnNames = names;
        m_rows = rows;
    }
}
