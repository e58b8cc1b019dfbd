package oracle.sysman.emo.util.dbclone.xml;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import oracle.jdbc.OracleConnection;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.emo.util.convert.CommonAttributes;
import oracle.sysman.util.jdk.VersionUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Reads the template of a database to clone (what it says of itself, its files) from its
 * dictionary, and answers the checks made before a clone.
 */
public class TemplateManager
{
    /**
     * Compares two dotted versions number by number ("10.2.0.1.0" < "11.1"); missing numbers count
     * as 0. Returns less than, equal to or greater than 0.
     */
    public static int compareVersion(String v1, String v2)
    {
        return VersionUtil.compareVersion(v1, v2);
    }

    /** The status of the database's instance: OPEN, MOUNTED, STARTED. */
    public static String getDBOpenMode(OracleConnection conn) throws SQLException
    {
        // Null when the query returns no row.
        return value(conn, "SELECT STATUS FROM V$INSTANCE", null);
    }

    /** Whether the database is the console's repository: both have the same database id. */
    public static boolean targetDBisRepositoryDB(OracleConnection conn, OracleConnection repConn) throws SQLException
    {
        try
        {
            // If the DBID cannot be read, the result is false.
            String dbid = value(conn, "SELECT DBID FROM V$DATABASE", null);
            return dbid != null && dbid.equals(value(repConn, "SELECT DBID FROM V$DATABASE", null));
        }
        finally
        {
            // The caller's repository connection is closed here whether or not the queries
            // succeed. conn stays open.
            JDBCUtil.close(repConn);
        }
    }

    public static boolean targetDBhasReadOnlyTbs(OracleConnection conn) throws SQLException
    {
        // COUNT always returns one row, and any count other than "0" gives true.
        return !"0".equals(value(conn, "SELECT COUNT(*) FROM DBA_TABLESPACES WHERE STATUS = 'READ ONLY'", null));
    }

    /** Whether a data file is offline in a tablespace that is online. */
    public static boolean targetDBhasOfflineDbfInOnlineTbs(OracleConnection conn) throws SQLException
    {
        return !"0".equals(value(conn, "SELECT COUNT(*) FROM DBA_DATA_FILES f, DBA_TABLESPACES t"
            + " WHERE f.TABLESPACE_NAME = t.TABLESPACE_NAME AND f.ONLINE_STATUS = 'OFFLINE' AND t.STATUS = 'ONLINE'", null));
    }

    /**
     * The template of the database on conn (the source); its Oracle home and its host's operating
     * system are read from the console's repository (repConn, closed here), under the target name.
     */
    public static TemplateAttributes getTemplateAttributes(OracleConnection repConn, OracleConnection conn,
                                                           String targetName) throws SQLException
    {
        TemplateAttributes t = new TemplateAttributes();
        t.targetName = targetName;
        CommonAttributes c = t.commAttr;
        try
        {
            c.dbName = value(conn, "SELECT NAME FROM V$DATABASE", "");
            c.archLogMode = value(conn, "SELECT LOG_MODE FROM V$DATABASE", "");
            c.flashback = value(conn, "SELECT FLASHBACK_ON FROM V$DATABASE", "");
            c.oracleSid = value(conn, "SELECT INSTANCE_NAME FROM V$INSTANCE", "");
            // Must be read before the OS lookups below, which bind the host name.
            c.hostName = value(conn, "SELECT HOST_NAME FROM V$INSTANCE", "");
            c.dbVersion = value(conn, "SELECT VERSION FROM V$INSTANCE", "");
            c.spFile = parameter(conn, "spfile");
            c.passwordFile = parameter(conn, "remote_login_passwordfile");
            c.memory_target = parameter(conn, "memory_target");
            c.sga_target = parameter(conn, "sga_target");
            c.sga_max_size = parameter(conn, "sga_max_size");
            c.shared_pool_size = parameter(conn, "shared_pool_size");
            c.pga_aggregate_target = parameter(conn, "pga_aggregate_target");
            // The size of the largest data file in MB, rounded up: a file of 1,000,000 bytes gives
            // 1.
            c.tempSpace = value(conn, "SELECT CAST(CEIL(NVL(MAX(BYTES), 0) / 1048576) AS NUMBER(20)) FROM DBA_DATA_FILES", "0");
            // Data and temp files are rounded up once over their sum: two files of 524,288 bytes
            // each give 1, not 2.
            c.totalSpace = value(conn, "SELECT CAST(CEIL(((SELECT NVL(SUM(BYTES), 0) FROM DBA_DATA_FILES)"
                                 + " + (SELECT NVL(SUM(BYTES), 0) FROM DBA_TEMP_FILES)) / 1048576) AS NUMBER(20)) FROM DUAL", "0");
            // A target without the OracleHome property gets "".
            String home = ClusterUtil.getPropValue(repConn, targetName, "oracle_database", "OracleHome");
            c.oracleHome = home == null ? "" : home;
            // A host missing from MGMT$OS_SUMMARY gets "".
            c.osName = value(repConn, "SELECT NAME FROM MGMT$OS_SUMMARY WHERE HOST = ?", "", c.hostName);
            c.osVersion = value(repConn, "SELECT BASE_VERSION FROM MGMT$OS_SUMMARY WHERE HOST = ?", "", c.hostName);
            c.os = c.osName;
            c.databaseSpace = c.totalSpace;

            // The column order must match the row layouts in TargetAttributes and
            // TemplateAttributes. Destination columns start as the source values, so a row left
            // untouched keeps its name.
            t.datafileList = list(conn, "Datafiles", "SELECT FILE_NAME, TABLESPACE_NAME, ONLINE_STATUS, CAST(BYTES / 1024 AS NUMBER(20)),"
                + " FILE_NAME, FILE_ID FROM DBA_DATA_FILES ORDER BY FILE_ID");
            // The destination column starts empty here. A tablespace without data files gets a
            // size of 0.
            t.tablespaceList = list(conn, "Tablespaces", "SELECT t.TABLESPACE_NAME, (SELECT CAST(NVL(SUM(BYTES), 0) / 1024 AS NUMBER(20)) FROM"
                + " DBA_DATA_FILES f WHERE f.TABLESPACE_NAME = t.TABLESPACE_NAME), t.STATUS, t.CONTENTS, '',"
                + " t.TABLESPACE_NAME FROM DBA_TABLESPACES t ORDER BY 1");
            t.controlFileList = list(conn, "Control Files", "SELECT NAME, NAME, STATUS FROM V$CONTROLFILE ORDER BY NAME");
            t.logFileList = list(conn, "Log Files", "SELECT lf.GROUP#, lf.MEMBER, CAST(l.BYTES / 1024 AS NUMBER(20)), lf.MEMBER, l.STATUS"
                + " FROM V$LOGFILE lf, V$LOG l WHERE l.GROUP# = lf.GROUP# ORDER BY 1, 2");
            t.tempFileList = list(conn, "Temp Files", "SELECT FILE_NAME, TABLESPACE_NAME, STATUS, CAST(BYTES / 1024 AS NUMBER(20)),"
                + " FILE_NAME, FILE_ID, AUTOEXTENSIBLE, '', '' FROM DBA_TEMP_FILES ORDER BY FILE_ID");
            t.directoryObjList = list(conn, "Directory Objects", "SELECT DIRECTORY_NAME, DIRECTORY_PATH, DIRECTORY_PATH"
                + " FROM DBA_DIRECTORIES ORDER BY 1");
            // Ids number the rows 1, 2, … in the order the query returns them; there is no ORDER
            // BY.
            t.externalFileList = list(conn, "External Files", "SELECT LOCATION, OWNER, TABLE_NAME, DIRECTORY_NAME,"
                + " ROWNUM FROM DBA_EXTERNAL_LOCATIONS");
            t.archivedLogDestList = list(conn, "Archive Destinations", "SELECT NAME, VALUE, VALUE FROM V$PARAMETER"
                + " WHERE (NAME LIKE 'log_archive_dest%' AND NAME NOT LIKE 'log_archive_dest_state%')"
                + " OR NAME IN ('db_recovery_file_dest', 'db_recovery_file_dest_size') ORDER BY 1");
            // Both fields hold the same list object, so a change through either one shows in both.
            t.recoveryFileList = t.archivedLogDestList;
            return t;
        }
        finally
        {
            // The repository connection is closed even when a query fails. conn is left open.
            JDBCUtil.close(repConn);
        }
    }

    /**
     * Copies a saved template (template.xml in the backup location) of a host to this machine and
     * returns its path. The host is reached through the console's agent, which this console does not
     * have: the file cannot be fetched.
     */
    public static String getFileFromEMD(OracleConnection repConn, String host, String type, String user,
                                        String password, String location, String a, String b, String c)
        throws Exception
    {
        JDBCUtil.close(repConn);
        throw new Exception("The file " + location + "/template.xml of host " + host + " cannot be fetched: no agent.");
    }

    /** Reads a saved template file; only files fetched by getFileFromEMD are given here. */
    public static TemplateAttributes parseTemplate(String file) throws Exception
    {
        throw new Exception("The template " + file + " cannot be read.");
    }

    /** The value of an initialization parameter, "" when not set. */
    private static String parameter(OracleConnection conn, String name) throws SQLException
    {
        return value(conn, "SELECT VALUE FROM V$PARAMETER WHERE NAME = ?", "", name);
    }

    /** The first column of the query's first row (bound to the values); none when there is none. */
    private static String value(OracleConnection conn, String sql, String none, String... binds) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(sql);
        try
        {
            for (int i = 0; i < binds.length; i++)
                ps.setString(i + 1, binds[i]);
            ResultSet rs = ps.executeQuery();
            String v = rs.next() ? rs.getString(1) : null;
            // No row and a null value both give none.
            return v == null ? none : v;
        }
        finally
        {
            // Closing the statement also closes its result set.
            JDBCUtil.close(ps);
        }
    }

    /**
     * A file list of the query (bound to the values): the title, the column names, the column types,
     * then the rows (as text).
     */
    public static ArrayList list(OracleConnection conn, String title, String sql, String... binds) throws SQLException
    {
        ArrayList list = new ArrayList();
        PreparedStatement ps = conn.prepareStatement(sql);
        try
        {
            for (int i = 0; i < binds.length; i++)
                ps.setString(i + 1, binds[i]);
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            String[] names = new String[n];
            int[] types = new int[n];
            for (int i = 0; i < n; i++)
            {
                names[i] = md.getColumnLabel(i + 1);
                // Numeric types collapse to NUMERIC. Every other type, dates included, becomes
                // VARCHAR.
                types[i] = md.getColumnType(i + 1) == Types.NUMERIC || md.getColumnType(i + 1) == Types.DECIMAL
                    || md.getColumnType(i + 1) == Types.INTEGER || md.getColumnType(i + 1) == Types.BIGINT
                    ? Types.NUMERIC : Types.VARCHAR;
            }
            // The header goes first even when the query returns no rows, so rows always start at
            // index 3.
            list.add(title);
            list.add(names);
            list.add(types);
            while (rs.next())
            {
                String[] row = new String[n];
                for (int i = 0; i < n; i++)
                    row[i] = rs.getString(i + 1);
                list.add(row);
            }
            return list;
        }
        finally
        {
            JDBCUtil.close(ps);
        }
    }
}
