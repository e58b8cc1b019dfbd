// Stand-in for the database driver's oracle.jdbc.OracleConnection (outside code, not available): a
// connection to the database, a JDBC connection with the driver's extras (none called here). The
// EMConnection stand-in implements it.
package oracle.jdbc;

public interface OracleConnection extends java.sql.Connection
{
}
