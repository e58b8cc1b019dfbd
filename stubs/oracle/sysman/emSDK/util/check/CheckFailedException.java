// Stand-in for the console framework's oracle.sysman.emSDK.util.check.CheckFailedException (outside
// code, not available): an input check failed. Unchecked, as its callers throw it undeclared.
package oracle.sysman.emSDK.util.check;

public class CheckFailedException extends RuntimeException
{
    public CheckFailedException(String message)
    {
        super(message);
    }
}
