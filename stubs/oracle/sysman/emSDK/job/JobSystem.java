// Stand-in for the console's job system (outside code, not available): it runs jobs on the
// console's hosts through their agents. Here a submitted job is only recorded, in the table
// EM$JOBS of the stand-in database (id, name, description, type, targets, parameters, schedule,
// status SCHEDULED, when), and its credentials apart, in EM$JOB_CREDENTIALS (job id, name,
// value), where the agents would read them; a user or a test may change its status there.
package oracle.sysman.emSDK.job;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import oracle.jdbc.OracleConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class JobSystem
{
    /**
     * Records the job, on the repository connection, and returns its execution id. Targets are
     * "name:type" pairs; the parameters are written one "name=value" a line, the credentials
     * (name to password) a row each.
     */
    public static String submitJob(OracleConnection repConn, String name, String description, String type,
                                   String[] targets, Map parameters, Map credentials, String schedule) throws SQLException
    {
        PreparedStatement ps = null;
        try
        {
            ps = repConn.prepareStatement("SELECT NEXT VALUE FOR EM$JOB_ID_SEQ FROM DUAL");
            ResultSet rs = ps.executeQuery();
            rs.next();
            String id = rs.getString(1);
            JDBCUtil.close(ps);
            StringBuffer params = new StringBuffer();
            for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry e = (Map.Entry) it.next();
                params.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
            ps = repConn.prepareStatement("INSERT INTO EM$JOBS (JOB_ID, JOB_NAME, DESCRIPTION, JOB_TYPE, TARGETS,"
                + " PARAMETERS, SCHEDULE, STATUS, SUBMITTED) VALUES (?, ?, ?, ?, ?, ?, ?, 'SCHEDULED', CURRENT_TIMESTAMP)");
            ps.setString(1, id);
            ps.setString(2, name);
            ps.setString(3, description);
            ps.setString(4, type);
            ps.setString(5, String.join(", ", targets));
            ps.setString(6, params.toString());
            ps.setString(7, schedule);
            ps.executeUpdate();
            JDBCUtil.close(ps);
            ps = repConn.prepareStatement("INSERT INTO EM$JOB_CREDENTIALS (JOB_ID, NAME, VALUE) VALUES (?, ?, ?)");
            for (Iterator it = credentials.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry e = (Map.Entry) it.next();
                ps.setString(1, id);
                ps.setString(2, (String) e.getKey());
                ps.setString(3, (String) e.getValue());
                ps.executeUpdate();
            }
            return id;
        }
        finally
        {
            JDBCUtil.close(ps);
        }
    }
}
