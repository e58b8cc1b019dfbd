package oracle.sysman.db.adm.util;

/**
 * Orders table rows by the java.sql.Timestamp under one name; a row without a date (a blank) comes
 * first.
 */
public class TimestampComparator extends NamedValueComparator
{
    /**
     * The name picks the row value that is compared; it is passed on unchanged.
     */
    public TimestampComparator(String name)
    {
        super(name);
    }
}
