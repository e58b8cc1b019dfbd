/*
 * Temporary tablespace group that can tell whether it is the database's default temporary
 * tablespace. It reads the DEFAULT_TEMP_TABLESPACE property over the bean's connection and
 * compares it with the group's name.
 */
package oracle.sysman.emo.adm.storage.tmptbsgrp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A temporary tablespace group.
 */
public abstract class TmptbsGroup extends DBObject
{
    static final String DEFAULT_TEMP_SQL =
        "SELECT property_value FROM sys.database_properties WHERE property_name = 'DEFAULT_TEMP_TABLESPACE'";

    /** Whether the group is the database's default temporary tablespace. */
    public Boolean getDefaultTemp() throws AdminObjectException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = getEMConnection().prepareStatement(DEFAULT_TEMP_SQL);
            rs = stmt.executeQuery();
            // Returns false when the property row is missing or the bean has no name. The
            // comparison ignores case, so a name in any letter case still matches.
            return Boolean.valueOf(rs.next() && getName() != null && getName().equalsIgnoreCase(rs.getString(1)));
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
}
