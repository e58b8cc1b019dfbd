package oracle.sysman.db.util.dbclone;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.jdbc.OracleConnection;
import oracle.sysman.db.util.convert.ConvertDataSource;
import oracle.sysman.emo.util.dbclone.xml.TemplateManager;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A table of the clone wizard. Made from a file list of the source's template, or by type from the
 * console's repository (the destinations to choose: Oracle homes, hosts, databases) or from the
 * source database (its files), with the SQL of DBCloneSqlList.
 */
public class DBCloneDataSource extends ConvertDataSource implements DBCloneSqlList
{
    public DBCloneDataSource(DBCloneBean bean, String type, List list, Hashtable errors)
    {
        super(list);
    }

    public DBCloneDataSource(DBCloneBean bean, String type, Hashtable errors)
    {
        // query returns null when it fails, and ConvertDataSource then makes an empty table.
        super(query(bean, type, errors));
    }

    /** The rows of the table of the type, as a file list; null, with the error in errors, when the query fails. */
    private static List query(DBCloneBean bean, String type, Hashtable errors)
    {
        List binds = new ArrayList();
        String sql;
        // The destination lists come from the repository. The file lists are read from the source
        // over the bean's EM connection instead.
        OracleConnection conn = bean.getRepConnection();
        if (type.equals("selectDestTable"))
        {
            // Oracle homes of the source's version, on hosts of the source's operating system
            StringBuffer sb = new StringBuffer(OH_LIST_FIRSTCLAUSE);
            if (bean.getSearchName().length() > 0)
            {
                sb.append(" AND UPPER(").append(OH_LIST_HOSTNAME_CLAUSE).append(") LIKE ? ");
                // This search matches the text anywhere in the host name, in any case. The text is
                // bound, so a % or _ in it still acts as a wildcard.
                binds.add("%" + bean.getSearchName().toUpperCase() + "%");
            }
            if (bean.getCompatibleDbVersion().length() > 0)
            {
                sb.append(OH_LIST_HOMEVERSION_CLAUSE).append("= ? ");
                binds.add(bean.getCompatibleDbVersion());
            }
            if (bean.getCompatibleOSType().length() > 0)
            {
                sb.append(" AND ").append(OH_LIST_OSTYPE_CLAUSE).append(" = ? ");
                binds.add(bean.getCompatibleOSType());
            }
            // The binds must be added in the same order as their "?" appear in the appended
            // clauses.
            sql = sb.append(ORDERBY_CLAUSE).toString();
        }
        else if (type.equals("selectHostTable"))
            sql = search(GET_MANAGED_HOST_NAMES, HOST_NAME_CLAUSE, bean.getHostSearchCriteria(), binds);
        else if (type.equals("selectDatabaseTable"))
            sql = search(GET_MANAGED_DATABASE_NAMES, DATABASE_NAME_CLAUSE, bean.getDatabaseSearchCriteria(), binds);
        else
        {
            conn = bean.getBeanEMConnection();
            // Any type not named here gets the temp file query.
            sql = type.equals("datafileListTable") ? DATAFILE_LIST_EM_SQL
                : type.equals("controlfileListTable") ? CONTROLFILE_LIST_EM_SQL
                : type.equals("logfileListTable") ? LOGFILE_LIST_EM_SQL : TEMPFILE_LIST_EM_SQL;
        }
        try
        {
            return TemplateManager.list(conn, type, sql, (String[]) binds.toArray(new String[0]));
        }
        catch (SQLException e)
        {
            errors.put("titleText", bean.getCloneBundle().getString("SQL_EXCEPTION_ERR"));
            errors.put("mainText", e.getMessage());
            return null;
        }
    }

    /** The query, with a condition on the name column when a search text (its start) is given. */
    private static String search(String sql, String nameColumn, String criteria, List binds)
    {
        // A null or empty search text gives the whole list.
        if (criteria == null || criteria.length() == 0)
            return sql + ORDERBY_CLAUSE;
        // This matches the start of the name in any case; for example, "db" becomes "DB%".
        binds.add(criteria.toUpperCase() + "%");
        return sql + " AND UPPER(" + nameColumn + ") LIKE ? " + ORDERBY_CLAUSE;
    }

    /** The name of the clone's source target, bound to the queries that look it up. */
    public static String setTargetEqualClause(DBCloneBean bean)
    {
        // This returns the source database's name, not an SQL clause.
        return bean.getSrcDbName();
    }

    /**
     * Fills row with the first row of the query (bound to the values); with no row it is left
     * blank. A failing query is put in errors.
     */
    public static void getRowFromResultSet(OracleConnection conn, String sql, Hashtable errors, String[] row,
                                           String... binds)
    {
        // The row is blanked first, so no result or a failing query leaves every cell "".
        for (int i = 0; i < row.length; i++)
            row[i] = "";
        PreparedStatement ps = null;
        try
        {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < binds.length; i++)
                ps.setString(i + 1, binds[i]);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
                for (int i = 0; i < row.length && i < rs.getMetaData().getColumnCount(); i++)
                    row[i] = rs.getString(i + 1);
        }
        catch (SQLException e)
        {
            // This title is fixed English text, not taken from a bundle.
            errors.put("titleText", "SQL Error");
            errors.put("mainText", e.getMessage());
        }
        finally
        {
            // The connection stays open because it belongs to the caller.
            JDBCUtil.close(ps);
        }
    }
}
