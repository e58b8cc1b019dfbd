// Stand-in for the console framework's oracle.sysman.util.jdbc.EMConnection (outside code, not
// available): a logged-in connection to the administered database. Here it wraps a JDBC connection
// to the H2 stand-in database. Statements it hands out implement the driver stand-in types
// (OraclePreparedStatement, OracleCallableStatement, OracleResultSet). PL/SQL blocks, which H2
// cannot run, are recorded in the EM$PLSQL_LOG table and count as run. It is a JDBC connection too: the
// other members of java.sql.Connection go to the wrapped connection. It is the driver's connection
// (oracle.jdbc.OracleConnection) too.
package oracle.sysman.util.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.NUMBER;

public class EMConnection implements Connection, oracle.jdbc.OracleConnection
{
    private final Connection m_conn;
    private final String m_userName;
    private final String m_role;

    public EMConnection(Connection conn, String userName, String role)
    {
        m_conn = conn;
        m_userName = userName;
        m_role = role;
    }

    /** Declares SQLException, as callers catch it (the real connection may ask the database). */
    public String getUserName() throws SQLException { return m_userName; }
    /** The role given at login: NORMAL, SYSDBA or SYSOPER. */
    public String getConnectingRole() { return m_role; }

    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        return (PreparedStatement) wrapStatement(sql, false);
    }

    public CallableStatement prepareCall(String sql) throws SQLException
    {
        return (CallableStatement) wrapStatement(sql, true);
    }

    public void executeDDL(String sql) throws SQLException
    {
        if (isPlsql(sql))
        {
            logPlsql(sql, new ArrayList());
            return;
        }
        Statement stmt = m_conn.createStatement();
        try { stmt.execute(sql); } finally { stmt.close(); }
    }

    public void commit() throws SQLException { m_conn.commit(); }
    public void rollback() throws SQLException { m_conn.rollback(); }
    public void close() throws SQLException { m_conn.close(); }

    /** Callers handle no SQLException: a failed query answers null. */
    public String getDBVersion()
    {
        try
        {
            return queryString("SELECT VERSION FROM V$INSTANCE", null);
        }
        catch (SQLException e)
        {
            return null;
        }
    }

    /**
     * Compares the database version with a dotted version, number by number; callers handle no
     * SQLException, so a failed query answers false.
     */
    public boolean isVersionEqualOrHigher(String version)
    {
        String v = getDBVersion();
        return v != null && isEqualOrHigher(v, version);
    }

    /**
     * Compares the database's compatible setting (parameter "compatible", else its version) with
     * a dotted version, as isVersionEqualOrHigher does.
     */
    public boolean isCompatibleVersionEqualOrHigher(String version)
    {
        try
        {
            String compatible = getDatabaseParameter("compatible");
            String v = compatible != null ? compatible : getDBVersion();
            return v != null && isEqualOrHigher(v, version);
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    private static boolean isEqualOrHigher(String version, String wanted)
    {
        String[] have = version.split("\\.");
        String[] want = wanted.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++)
        {
            int h = i < have.length ? Integer.parseInt(have[i].trim()) : 0;
            int w = i < want.length ? Integer.parseInt(want[i].trim()) : 0;
            if (h != w)
                return h > w;
        }
        return true;
    }

    public String getDatabaseParameter(String name) throws SQLException
    {
        return queryString("SELECT VALUE FROM V$PARAMETER WHERE NAME = ?", name.toLowerCase());
    }

    public long getDBID() throws SQLException
    {
        String id = queryString("SELECT DBID FROM V$DATABASE", null);
        return id == null ? -1 : Long.parseLong(id);
    }

    public int getThreadNumber() throws SQLException
    {
        String t = queryString("SELECT THREAD# FROM V$INSTANCE", null);
        return t == null ? 1 : Integer.parseInt(t);
    }

    public String getInstanceName(int thread) throws SQLException
    {
        return queryString("SELECT INSTANCE_NAME FROM GV$INSTANCE WHERE THREAD# = ?", String.valueOf(thread));
    }

    /** The stand-in database runs on this machine, in its time zone. */
    public TimeZone getInstanceTimeZone() throws SQLException
    {
        return TimeZone.getDefault();
    }

    /** An option is supported when the EM$OPTION table says so for its code; callers handle no SQLException. */
    public boolean isOptionSupported(short option)
    {
        try
        {
            return "TRUE".equalsIgnoreCase(queryString("SELECT VALUE FROM EM$OPTION WHERE CODE = ?", String.valueOf(option)));
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    /** mode 0: any of the roles is enabled in the session; otherwise all of them. */
    public boolean hasRole(String[] roles, int mode) throws SQLException
    {
        int found = 0;
        for (int i = 0; i < roles.length; i++)
            if (queryString("SELECT ROLE FROM SESSION_ROLES WHERE ROLE = ?", roles[i].toUpperCase()) != null)
                found++;
        return mode == 0 ? found > 0 : found == roles.length;
    }

    /** Callers handle no SQLException, so a failed query answers false. */
    public boolean hasOEMMonitorRole()
    {
        try
        {
            return hasRole(new String[] {"OEM_MONITOR"}, 0);
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    /** The stand-in has no Database Vault, so no Database Vault grant. */
    public boolean hasDVRoleGrantedAccess() throws SQLException
    {
        return false;
    }

    /** The stand-in has no dictionary base tables, so no extra privileges on them. */
    public boolean hasAdditionalDbappsPrivs()
    {
        return false;
    }

    private String queryString(String sql, String bind) throws SQLException
    {
        PreparedStatement stmt = m_conn.prepareStatement(sql);
        try
        {
            if (bind != null)
                stmt.setString(1, bind);
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            stmt.close();
        }
    }

    static boolean isPlsql(String sql)
    {
        String s = sql.trim().toUpperCase();
        return s.startsWith("BEGIN") || s.startsWith("DECLARE");
    }

    private void logPlsql(String sql, List binds) throws SQLException
    {
        PreparedStatement stmt = m_conn.prepareStatement(
            "INSERT INTO EM$PLSQL_LOG (SQL_TEXT, BINDS, USERNAME, LOGGED) VALUES (?, ?, ?, CURRENT_TIMESTAMP)");
        try
        {
            stmt.setString(1, sql);
            stmt.setString(2, binds.toString());
            stmt.setString(3, m_userName);
            stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
    }

    private Object wrapStatement(final String sql, boolean callable) throws SQLException
    {
        final boolean plsql = isPlsql(sql);
        final PreparedStatement inner = plsql ? null : (callable ? m_conn.prepareCall(sql) : m_conn.prepareStatement(sql));
        final List binds = new ArrayList();
        InvocationHandler h = new InvocationHandler()
        {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
            {
                String name = m.getName();
                if (name.equals("setNUMBER"))
                {
                    name = "setBigDecimal";
                    args = new Object[] {args[0], ((NUMBER) args[1]).bigDecimalValue()};
                    m = PreparedStatement.class.getMethod("setBigDecimal", int.class, java.math.BigDecimal.class);
                }
                if (plsql)
                    return plsqlCall(name, args, binds, sql, m);
                try
                {
                    Object r = m.invoke(inner, args);
                    if (r instanceof ResultSet && !(r instanceof OracleResultSet))
                        r = Proxy.newProxyInstance(EMConnection.class.getClassLoader(),
                                                   new Class[] {OracleResultSet.class}, new Delegate(r));
                    return r;
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
        };
        return Proxy.newProxyInstance(EMConnection.class.getClassLoader(),
                                      new Class[] {callable ? OracleCallableStatement.class : OraclePreparedStatement.class}, h);
    }

    private Object plsqlCall(String name, Object[] args, List binds, String sql, Method m) throws SQLException
    {
        if (name.startsWith("set") && args != null && args.length >= 2)
            binds.add(args[1]);
        else if (name.equals("execute") || name.equals("executeUpdate") || name.equals("executeQuery"))
        {
            // logged, then answered as below: false, 0 or no result set
            logPlsql(sql, binds);
            binds.clear();
        }
        else if (name.equals("toString"))
            return "PL/SQL block: " + sql;
        // For a PL/SQL block, each call that reaches here answers false, zero or null according to
        // its return type. So getters called after execute give null or zero here, where a
        // driver's callable statement gives the out parameters' values. Likewise executeQuery
        // answers null here, where JDBC always returns a result set.
        Class r = m.getReturnType();
        if (r == boolean.class) return Boolean.FALSE;
        if (r == int.class) return Integer.valueOf(0);
        if (r == long.class) return Long.valueOf(0);
        if (r == double.class) return Double.valueOf(0);
        return null;
    }

    // ---- the rest of java.sql.Connection, as the wrapped connection does it
    public Statement createStatement() throws SQLException { return m_conn.createStatement(); }
    public Statement createStatement(int t, int c) throws SQLException { return m_conn.createStatement(t, c); }
    public Statement createStatement(int t, int c, int h) throws SQLException { return m_conn.createStatement(t, c, h); }
    public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { return m_conn.prepareStatement(sql, t, c); }
    public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { return m_conn.prepareStatement(sql, t, c, h); }
    public PreparedStatement prepareStatement(String sql, int k) throws SQLException { return m_conn.prepareStatement(sql, k); }
    public PreparedStatement prepareStatement(String sql, int[] k) throws SQLException { return m_conn.prepareStatement(sql, k); }
    public PreparedStatement prepareStatement(String sql, String[] k) throws SQLException { return m_conn.prepareStatement(sql, k); }
    public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { return m_conn.prepareCall(sql, t, c); }
    public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return m_conn.prepareCall(sql, t, c, h); }
    public String nativeSQL(String sql) throws SQLException { return m_conn.nativeSQL(sql); }
    public void setAutoCommit(boolean a) throws SQLException { m_conn.setAutoCommit(a); }
    public boolean getAutoCommit() throws SQLException { return m_conn.getAutoCommit(); }
    public boolean isClosed() throws SQLException { return m_conn.isClosed(); }
    public java.sql.DatabaseMetaData getMetaData() throws SQLException { return m_conn.getMetaData(); }
    public void setReadOnly(boolean r) throws SQLException { m_conn.setReadOnly(r); }
    public boolean isReadOnly() throws SQLException { return m_conn.isReadOnly(); }
    public void setCatalog(String c) throws SQLException { m_conn.setCatalog(c); }
    public String getCatalog() throws SQLException { return m_conn.getCatalog(); }
    public void setTransactionIsolation(int l) throws SQLException { m_conn.setTransactionIsolation(l); }
    public int getTransactionIsolation() throws SQLException { return m_conn.getTransactionIsolation(); }
    public java.sql.SQLWarning getWarnings() throws SQLException { return m_conn.getWarnings(); }
    public void clearWarnings() throws SQLException { m_conn.clearWarnings(); }
    public java.util.Map<String, Class<?>> getTypeMap() throws SQLException { return m_conn.getTypeMap(); }
    public void setTypeMap(java.util.Map<String, Class<?>> m) throws SQLException { m_conn.setTypeMap(m); }
    public void setHoldability(int h) throws SQLException { m_conn.setHoldability(h); }
    public int getHoldability() throws SQLException { return m_conn.getHoldability(); }
    public java.sql.Savepoint setSavepoint() throws SQLException { return m_conn.setSavepoint(); }
    public java.sql.Savepoint setSavepoint(String n) throws SQLException { return m_conn.setSavepoint(n); }
    public void rollback(java.sql.Savepoint s) throws SQLException { m_conn.rollback(s); }
    public void releaseSavepoint(java.sql.Savepoint s) throws SQLException { m_conn.releaseSavepoint(s); }
    public java.sql.Clob createClob() throws SQLException { return m_conn.createClob(); }
    public java.sql.Blob createBlob() throws SQLException { return m_conn.createBlob(); }
    public java.sql.NClob createNClob() throws SQLException { return m_conn.createNClob(); }
    public java.sql.SQLXML createSQLXML() throws SQLException { return m_conn.createSQLXML(); }
    public boolean isValid(int t) throws SQLException { return m_conn.isValid(t); }
    public void setClientInfo(String n, String v) throws java.sql.SQLClientInfoException { m_conn.setClientInfo(n, v); }
    public void setClientInfo(java.util.Properties p) throws java.sql.SQLClientInfoException { m_conn.setClientInfo(p); }
    public String getClientInfo(String n) throws SQLException { return m_conn.getClientInfo(n); }
    public java.util.Properties getClientInfo() throws SQLException { return m_conn.getClientInfo(); }
    public java.sql.Array createArrayOf(String t, Object[] e) throws SQLException { return m_conn.createArrayOf(t, e); }
    public java.sql.Struct createStruct(String t, Object[] a) throws SQLException { return m_conn.createStruct(t, a); }
    public void setSchema(String s) throws SQLException { m_conn.setSchema(s); }
    public String getSchema() throws SQLException { return m_conn.getSchema(); }
    public void abort(java.util.concurrent.Executor e) throws SQLException { m_conn.abort(e); }
    public void setNetworkTimeout(java.util.concurrent.Executor e, int ms) throws SQLException { m_conn.setNetworkTimeout(e, ms); }
    public int getNetworkTimeout() throws SQLException { return m_conn.getNetworkTimeout(); }
    public <T> T unwrap(Class<T> c) throws SQLException { return c.isInstance(this) ? c.cast(this) : m_conn.unwrap(c); }
    public boolean isWrapperFor(Class<?> c) throws SQLException { return c.isInstance(this) || m_conn.isWrapperFor(c); }

    private static class Delegate implements InvocationHandler
    {
        private final Object m_target;
        Delegate(Object target) { m_target = target; }
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
            try { return m.invoke(m_target, args); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
    }
}
