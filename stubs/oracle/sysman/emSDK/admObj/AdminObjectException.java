// Stand-in for the console framework's oracle.sysman.emSDK.admObj.AdminObjectException (outside code,
// not available): a failure of an admin bean. Called members only.
package oracle.sysman.emSDK.admObj;

public class AdminObjectException extends Exception
{
    public AdminObjectException(String message)
    {
        super(message);
    }
}
