// Stand-in for the database driver's oracle.jdbc.OracleCallableStatement (outside code, not available):
// the driver's callable statement type; the stand-in's callable statements implement it.
package oracle.jdbc;

import java.sql.CallableStatement;

public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement
{
}
