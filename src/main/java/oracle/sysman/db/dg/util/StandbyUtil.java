package oracle.sysman.db.dg.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Helpers for databases on several hosts.
 */
public class StandbyUtil
{
    /** The IP address of the host; null when the name does not resolve. */
    public static String getIPAddr(String host)
    {
        try
        {
            // A literal IP address comes back as given, with no lookup. A null host gives the
            // loopback address.
            return InetAddress.getByName(host).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            return null;
        }
    }
}
