// Stand-in for the console framework's oracle.sysman.emSDK.util.check.CheckUtil (outside code, not
// available): checks of values taken from requests. Called members only.
package oracle.sysman.emSDK.util.check;

public class CheckUtil
{
    /** The value, if it can be put in an HTTP header: it holds no line break. */
    public static String validateHTTPHeaderValue(String value) throws CheckFailedException
    {
        if (value != null && (value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0))
            throw new CheckFailedException("The value holds a line break: " + value);
        return value;
    }
}
