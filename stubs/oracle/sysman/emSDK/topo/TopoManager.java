// Stand-in for the console framework's oracle.sysman.emSDK.topo.TopoManager (outside code, not available):
// the topology controllers by page type, and graph ids made from key parameters.
package oracle.sysman.emSDK.topo;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class TopoManager
{
    public static TopoManager getInstance(ServletContext context)
    {
        return new TopoManager();
    }

    public TopoController getTopoController(String pageType)
    {
        return new TopoController(pageType);
    }

    /** The same key parameters give the same id. */
    public String getGraphIDFromKeyParam(HttpServletRequest request, Map keyParams)
    {
        return new TreeMap(keyParams).toString();
    }
}
