/*
 * Builds a servlet request out of JDK dynamic proxies, so controller code can be driven without a
 * container. Parameters come from name/value pairs, request attributes live in a map of each
 * request, and the session reads and writes the map the caller passes in, so requests built over
 * one map share session attributes.
 */
package oracle.sysman.db.adm;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** Test helper: a request with parameters and attributes, in a session that requests can share. */
class FakeRequest
{
    final HttpServletRequest request;

    FakeRequest(Map<String, Object> sessionAttributes, String... nameValues)
    {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> attributes = new HashMap<String, Object>();
        // Pairs are read two at a time; an odd count throws, and a repeated name keeps its last
        // value.
        for (int i = 0; i < nameValues.length; i += 2)
            params.put(nameValues[i], nameValues[i + 1]);
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpSession.class}, (p, m, a) ->
            {
                switch (m.getName())
                {
                    case "getAttribute": return sessionAttributes.get(a[0]);
                    case "setAttribute": sessionAttributes.put((String) a[0], a[1]); return null;
                    // Any other method returns null, which throws for methods that return a
                    // primitive.
                    default: return null;
                }
            });
        request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpServletRequest.class}, (p, m, a) ->
            {
                switch (m.getName())
                {
                    case "getParameter": return params.get(a[0]);
                    case "getAttribute": return attributes.get(a[0]);
                    case "setAttribute": attributes.put((String) a[0], a[1]); return null;
                    case "getSession": return session;
                    // Parameters and attributes answer only the single-value getters; all other
                    // request methods fall to null.
                    default: return null;
                }
            });
    }
}
