package oracle.sysman.emo.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * One instance of a database: the database id, the instance number and the connection to it.
 */
public class OraInstance
{
    /**
     * Not final, so refreshConnection can replace it; the database id and instance number never
     * change.
     */
    private EMConnection m_conn;
    private final long m_dbId;
    private final int m_instanceNumber;

    public OraInstance(EMConnection conn, long dbId, int instanceNumber)
    {
        m_conn = conn;
        m_dbId = dbId;
        m_instanceNumber = instanceNumber;
    }

    public long getDbId()
    {
        return m_dbId;
    }

    public int getInstanceNumber()
    {
        return m_instanceNumber;
    }

    /** Uses the given connection from now on (the session may have logged in again). */
    public void refreshConnection(EMConnection conn)
    {
        m_conn = conn;
    }

    /** The ids of the instance's workload repository snapshots (DBA_HIST_SNAPSHOT), oldest first. */
    public int[] getSnapshotIDs() throws SQLException
    {
        // Each call queries again. If a snapshot is taken between getSnapshotIDs and
        // getSnapshotTimestamps, their arrays can differ in length and no longer line up.
        List snapshots = getSnapshots();
        int[] ids = new int[snapshots.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Number) ((Object[]) snapshots.get(i))[0]).intValue();
        return ids;
    }

    /** The times the snapshots were taken, in the order of getSnapshotIDs. */
    public Timestamp[] getSnapshotTimestamps() throws SQLException
    {
        List snapshots = getSnapshots();
        Timestamp[] times = new Timestamp[snapshots.size()];
        for (int i = 0; i < times.length; i++)
            times[i] = (Timestamp) ((Object[]) snapshots.get(i))[1];
        return times;
    }

    private List getSnapshots() throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = m_conn.prepareStatement("SELECT snap_id, end_interval_time FROM dba_hist_snapshot "
                + "WHERE dbid = ? AND instance_number = ? ORDER BY end_interval_time, snap_id");
            stmt.setLong(1, m_dbId);
            stmt.setInt(2, m_instanceNumber);
            rs = stmt.executeQuery();
            List rows = new ArrayList();
            while (rs.next())
                rows.add(new Object[] {Integer.valueOf(rs.getInt(1)), rs.getTimestamp(2)});
            return rows;
        }
        finally
        {
            // Closes both, also when the query fails.
            JDBCUtil.close(stmt, rs);
        }
    }
}
