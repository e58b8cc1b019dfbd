package oracle.sysman.emo.adm;

/**
 * A command on a database object that can't be carried out or built: the message says why.
 */
public class DBObjectCommandException extends Exception
{
    /**
     * There is only a message and no cause, so the SQL error behind a failure is not kept.
     */
    public DBObjectCommandException(String message)
    {
        super(message);
    }
}
