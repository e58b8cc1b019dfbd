// Stand-in for the database driver's oracle.jdbc.OracleConnection (outside code, not available): a
// connection to the database. The EMConnection stand-in implements it. Called members only.
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OracleConnection
{
    public PreparedStatement prepareStatement(String sql) throws SQLException;

    public void close() throws SQLException;
}
