package oracle.sysman.emo.adm.security;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.instance.rsrcpln.RsrcplnSQLList;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A user or role, which is granted privileges and roles.
 */
public abstract class Grantee extends DBObject
{
    /** Whether the SQL shown for the grantee hides its password (true) or shows it. */
    public boolean encryptPassword = true;

    /** All the resource consumer groups of the database, each as the privilege to switch to it. */
    public ConsumerGroupPrivList getAllConsumerGroups() throws AdminObjectException
    {
        // A new list on each call; empty when the database has no consumer groups.
        ConsumerGroupPrivList groups = new ConsumerGroupPrivList();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = getEMConnection().prepareStatement(RsrcplnSQLList.RsrcplnAvailGroups);
            rs = stmt.executeQuery();
            while (rs.next())
                groups.addElement(new ConsumerGroupPriv(rs.getString(1)));
        }
        catch (SQLException e)
        {
            // Only the SQL error's message goes into the AdminObjectException.
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            // Closes both, also when the query fails.
            JDBCUtil.close(stmt, rs);
        }
        return groups;
    }
}
