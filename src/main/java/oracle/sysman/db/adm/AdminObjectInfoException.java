package oracle.sysman.db.adm;

import oracle.sysman.emSDK.admObj.AdminObjectException;

/**
 * An admin bean's notice that is not a failure, e.g. that a commit found nothing changed.
 */
public class AdminObjectInfoException extends AdminObjectException
{
    /**
     * Callers show this message under the INFORMATION title rather than as an error.
     */
    public AdminObjectInfoException(String message)
    {
        super(message);
    }
}
