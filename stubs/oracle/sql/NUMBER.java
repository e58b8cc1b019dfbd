// Stand-in for the database driver's oracle.sql.NUMBER (outside code, not available): a number value
// to bind; the stand-in binds it as a BigDecimal.
package oracle.sql;

import java.math.BigDecimal;

public class NUMBER
{
    private final BigDecimal m_value;

    public NUMBER(String value) throws java.sql.SQLException
    {
        try { m_value = new BigDecimal(value.trim()); }
        catch (RuntimeException e) { throw new java.sql.SQLException("Invalid number: " + value); }
    }

    public BigDecimal bigDecimalValue() { return m_value; }
}
