package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.emo.dist.streams.QueueSQLList;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * The queues a scheduler job can wait on for an event, found by owner and name search keys (blank
 * keys find all). The queues are read once, on first use; a queue is named "OWNER.NAME".
 */
public class QueueDataSource
{
    private static final Category m_log = Category.getInstance(QueueDataSource.class);

    private final EMConnection m_conn;
    private final String m_schemaKey;
    private final String m_objectKey;
    private Locale m_locale = Locale.getDefault();
    /** Queue name to whether the queue is secure. */
    private Map m_secure = null;
    /**
     * Rows in query order, one for each entry of m_secure.
     */
    private Vector m_rows = null;
    /** The database's message when the queues could not be read. */
    private String m_error = null;

    public QueueDataSource(EMConnection conn, String schemaKey, String objectKey)
    {
        m_conn = conn;
        m_schemaKey = schemaKey;
        m_objectKey = objectKey;
    }

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    /** The names of the queues found. */
    public Vector getQueueNames()
    {
        return new Vector(getQueues().keySet());
    }

    /** TRUE when the queue was found, null when it was not. */
    public Boolean checkQueueExist(String queueName)
    {
        // Null rather than FALSE when the queue is missing.
        return getQueues().containsKey(queueName) ? Boolean.TRUE : null;
    }

    /** Whether the queue was found and is secure (its events are dequeued as an agent). */
    public boolean isQueueSecure(String queueName)
    {
        // A queue that was not found counts as not secure.
        return Boolean.TRUE.equals(getQueues().get(queueName));
    }

    /** The queues found: rows with "name", "owner", "queueName", "queueTable", "comment" and "secure". */
    public Vector getRows()
    {
        // Reads the queues if not yet read, which fills m_rows. Without this call m_rows could
        // still be null.
        getQueues();
        return m_rows;
    }

    /** The database's message when the queues could not be read; null when they were. */
    public String getError()
    {
        getQueues();
        return m_error;
    }

    private Map getQueues()
    {
        // Cached after the first call, even an empty or failed read, so a failure is not retried.
        // A fresh read needs a new instance.
        if (m_secure != null)
            return m_secure;
        m_secure = new LinkedHashMap();
        m_rows = new Vector();
        // Without a connection there are no queues and no error.
        if (m_conn == null)
            return m_secure;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = m_conn.prepareStatement(QueueSQLList.populateQueueList);
            // The owner pattern comes first, the name pattern second.
            stmt.setString(1, toPattern(m_schemaKey));
            stmt.setString(2, toPattern(m_objectKey));
            rs = stmt.executeQuery();
            while (rs.next())
            {
                // Columns of the queue list query: 1 queue, 2 queue table, 3 owner, 9 comment, 12
                // secure (1 when secure).
                String queue = rs.getString(1);
                String owner = rs.getString(3);
                boolean secure = rs.getInt(12) == 1;
                // A repeated name replaces its secure flag but adds a second row.
                String name = owner + "." + queue;
                m_secure.put(name, Boolean.valueOf(secure));
                DictionaryData row = new DictionaryData();
                row.put("name", name);
                row.put("owner", owner);
                row.put("queueName", queue);
                row.put("queueTable", rs.getString(2));
                row.put("comment", rs.getString(9) == null ? "" : rs.getString(9));
                row.put("secure", secure ? "TRUE" : "FALSE");
                m_rows.addElement(row);
            }
        }
        catch (SQLException e)
        {
            // Rows read before the failure are kept.
            m_error = e.getMessage();
            m_log.error("Cannot read the queues: " + m_error);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        return m_secure;
    }

    private static String toPattern(String key)
    {
        // A blank key becomes "%", which matches every name.
        return (key == null || key.trim().length() == 0) ? "%" : SearchKeyUtils.convertSearchKey(key);
    }
}
