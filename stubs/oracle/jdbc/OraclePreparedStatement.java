// Stand-in for the database driver's oracle.jdbc.OraclePreparedStatement (outside code, not available):
// the driver's statement type with its NUMBER binding; the stand-in's statements implement it.
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.NUMBER;

public interface OraclePreparedStatement extends PreparedStatement
{
    void setNUMBER(int index, NUMBER value) throws SQLException;
}
