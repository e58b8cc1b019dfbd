/*
 * Keeps a window group as two WindowGroupAttributes, current and original, each holding the
 * enabled flag and its own member list. For an existing group, initializeAll leads to load, which
 * reads the enabled flag and then the member windows in name order. The page sets the members as
 * comma-separated text, which replaces the current rows; getMemberNames joins them back as quoted
 * SQL names. The original attributes keep the rows as loaded.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A scheduler window group (they all belong to SYS) and its member windows. An existing one is
 * loaded from DBA_SCHEDULER_WINDOW_GROUPS and DBA_SCHEDULER_WINGROUP_MEMBERS.
 */
public class WindowGroup extends DBObject
{
    /**
     * Kept on the object rather than in the attributes, so it is not part of the current and
     * original copies. It defaults to FALSE.
     */
    private String m_dropForce = "FALSE";

    public WindowGroup()
    {
        setCurrentAttributes(new WindowGroupAttributes());
        setOriginalAttributes(new WindowGroupAttributes());
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        return WindowGroupSQLGenerator.getInstance();
    }

    public EMObjectInitializer getInitializer()
    {
        return new EMObjectInitializer()
        {
            public void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException
            {
                load((WindowGroupAttributes) attrs, conn);
            }
        };
    }

    public void initializeAll() throws AdminObjectException
    {
        // A group being created has nothing to load.
        if (!isCreating())
            initialize();
    }

    private void load(WindowGroupAttributes attrs, EMConnection conn) throws AdminObjectException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // The query matches on the name alone, since all window groups are owned by SYS. When
            // no row is found, m_enabled keeps its default of "TRUE".
            stmt = conn.prepareStatement("SELECT enabled FROM dba_scheduler_window_groups WHERE window_group_name = ?");
            stmt.setString(1, getName());
            rs = stmt.executeQuery();
            if (rs.next())
                attrs.m_enabled = rs.getString(1);
            // The first statement is closed before the second is prepared. rs is set to null so
            // that the finally block does not close the first result set again if the second query
            // fails early.
            JDBCUtil.close(stmt, rs);
            rs = null;
            stmt = conn.prepareStatement("SELECT window_name FROM dba_scheduler_wingroup_members "
                + "WHERE window_group_name = ? ORDER BY window_name");
            stmt.setString(1, getName());
            rs = stmt.executeQuery();
            // Each row is a one-element array, matching getDataAt(row, 0) in WindowGroupMembers.
            while (rs.next())
                attrs.m_members.m_rows.add(new String[] {rs.getString(1)});
            // The list is marked initialized even when the group has no members.
            attrs.m_members.m_initialized = true;
        }
        catch (SQLException e)
        {
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    public WindowGroupMembers getMembers()
    {
        return ((WindowGroupAttributes) getCurrentAttributes()).m_members;
    }

    /** The member rows as loaded. */
    public Vector getOriginalMemberRows()
    {
        return ((WindowGroupAttributes) getOriginalAttributes()).m_members.m_rows;
    }

    /** The member windows as the window list of the group's SQL, e.g. "WIN1","WIN2". */
    public String getMemberNames()
    {
        StringBuffer names = new StringBuffer();
        // A comma goes before each name except the first, and each name is quoted with addQuotes.
        // With no members the result is "".
        for (int i = 0; i < getMembers().getRowCount(); i++)
            names.append(i > 0 ? "," : "").append(BeanUtils.addQuotes((String) getMembers().getDataAt(i, 0)));
        return names.toString();
    }

    /** The member windows from a list of names separated by commas. */
    public void setMemberNames(String names)
    {
        WindowGroupMembers members = getMembers();
        // A new Vector replaces the old rows, so the original attributes' copy is left untouched.
        members.m_rows = new Vector();
        for (StringTokenizer st = new StringTokenizer(names, ","); st.hasMoreTokens(); )
        {
            String name = BeanUtils.prepForSQL(st.nextToken());
            // Tokens that prepForSQL turns into empty text are skipped.
            if (name.length() > 0)
                members.m_rows.add(new String[] {name});
        }
        // The list is marked initialized even when the text held no names.
        members.m_initialized = true;
    }

    /** TRUE or FALSE. */
    public String getEnabled()
    {
        return ((WindowGroupAttributes) getCurrentAttributes()).m_enabled;
    }

    public void setEnabled(String enabled)
    {
        ((WindowGroupAttributes) getCurrentAttributes()).m_enabled = enabled;
    }

    public String getOriginalEnabled()
    {
        return ((WindowGroupAttributes) getOriginalAttributes()).m_enabled;
    }

    /** Whether a drop goes on while jobs run in the group's windows: TRUE or FALSE. */
    public String getDropForce()
    {
        return m_dropForce;
    }

    public void setDropForce(String force)
    {
        m_dropForce = force;
    }
}
