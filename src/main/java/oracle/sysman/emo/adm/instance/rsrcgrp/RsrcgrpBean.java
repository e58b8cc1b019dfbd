/*
 * Decides whether a consumer group may be deleted by reading its mandatory flag from the
 * dictionary. A refusal or a query failure writes a message into the caller's errors table, keyed
 * by the group name.
 */
package oracle.sysman.emo.adm.instance.rsrcgrp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A resource consumer group.
 */
public abstract class RsrcgrpBean extends DBObject
{
    static final String MANDATORY_SQL =
        "SELECT mandatory FROM sys.dba_rsrc_consumer_groups WHERE consumer_group = ?";

    /**
     * Whether the consumer group may be deleted: a group the database needs (a mandatory one)
     * may not, and errors gets the reason.
     */
    public boolean validateDelete(String groupName, Hashtable errors)
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = getEMConnection().prepareStatement(MANDATORY_SQL);
            stmt.setString(1, groupName);
            rs = stmt.executeQuery();
            // An unknown group, with no row, or any flag other than YES in any case, allows the
            // delete and leaves errors untouched.
            if (!rs.next() || !"YES".equalsIgnoreCase(rs.getString(1)))
                return true;
            // The message is localized through the bean's locale, with the group name filling the
            // first placeholder.
            ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), getLocale());
            errors.put(groupName, MessageFormat.format(rb.getString("MANDATORY_GROUP_NO_DELETE"), new Object[] {groupName}));
        }
        catch (SQLException e)
        {
            // A failed query also refuses the delete, recording the driver's message instead of
            // the localized one.
            errors.put(groupName, e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
        // Reached only after one of the two error entries has been put under groupName.
        return false;
    }
}
