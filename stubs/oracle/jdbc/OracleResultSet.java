// Stand-in for the database driver's oracle.jdbc.OracleResultSet (outside code, not available):
// the driver's result set type; the stand-in's result sets implement it.
package oracle.jdbc;

import java.sql.ResultSet;

public interface OracleResultSet extends ResultSet
{
}
