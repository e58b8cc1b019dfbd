package oracle.sysman.db.adm;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.ErrorBean;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The base of the page controllers. The console's front servlet calls handleRequest and follows
 * the PageForward it returns: the one set with setPageForward, or else the page whose file name
 * the controller set on the PageInfo.
 *
 * Each session keeps an object cache divided into namespaces: "" is shared by all controllers,
 * and by default each controller uses its own class name.
 */
public abstract class RootController
{
    static final String CACHE_ATTR = RootController.class.getName() + ".cache";
    static final String PAGE_FORWARD_ATTR = RootController.class.getName() + ".pageForward";
    static final String CACHE_TIMEOUT_ATTR = RootController.class.getName() + ".cacheTimeout";
    static final String SHARED_NAMESPACE = "";
    /**
     * Error and info messages are cached under these keys in the shared namespace, so another page
     * can pick them up.
     */
    static final String ERROR_KEY = "sessionctrller_mainerrorkey";
    static final String INFO_KEY = "sessionctrller_maininfokey";

    public PageForward handleRequest(String path, Map properties, Map queryParams,
                                     ServletContext context, HttpServletRequest request,
                                     HttpServletResponse response)
        throws IOException, ServletException
    {
        PageInfo pageInfo = new PageInfo(path, properties, queryParams, context, request, response);
        // Runs before prepareData, so an expired namespace is emptied before the controller reads
        // it. The result is kept for handleCacheMgrTimeout.
        request.setAttribute(CACHE_TIMEOUT_ATTR, Boolean.valueOf(touchCache(context, request, getClass().getName())));
        PageForward forward = prepareData(pageInfo);
        // The first non-null forward wins: prepareData, then handleEvent, then one set with
        // setPageForward, then the page file name. With none of these the result is null.
        if (forward == null)
            forward = handleEvent(pageInfo);
        if (forward == null)
            forward = getPageForward(pageInfo);
        if (forward == null && pageInfo.getFileName() != null)
            forward = new PageForward(pageInfo.getFileName(), false);
        return forward;
    }

    protected PageForward prepareData(PageInfo pageInfo) throws IOException, ServletException
    {
        return null;
    }

    protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
    {
        // Returns what setPageForward stored, so by default handleRequest's next step finds the
        // same forward.
        return getPageForward(pageInfo);
    }

    /** Hook for the "goto" (paging) event. */
    protected void onGoto(PageInfo pageInfo) throws ServletException, IOException
    {
    }

    /** Hook for the "sort" event. */
    protected void onSort(PageInfo pageInfo) throws ServletException, IOException
    {
    }

    /** The links above the page, from the console's home to this page. */
    public Link[] getNavigatorPath(PageInfo pageInfo)
    {
        return new Link[0];
    }

    /** Whether the login page asks for SYSDBA credentials. */
    protected boolean useSYSDBACreds()
    {
        return false;
    }

    public PageForward getPageForward(PageInfo pageInfo)
    {
        // A request attribute, so a forward lasts only for the current request.
        return (PageForward) pageInfo.getServletRequest().getAttribute(PAGE_FORWARD_ATTR);
    }

    public void setPageForward(PageInfo pageInfo, PageForward forward)
    {
        pageInfo.getServletRequest().setAttribute(PAGE_FORWARD_ATTR, forward);
    }

    // ---- the session's object cache

    public Object getCachedObject(PageInfo pageInfo, String key)
    {
        return getCachedObject(pageInfo, getClass().getName(), key);
    }

    public void setCachedObject(PageInfo pageInfo, String key, Object value)
    {
        setCachedObject(pageInfo, getClass().getName(), key, value);
    }

    public void removeCachedObject(PageInfo pageInfo, String key)
    {
        removeCachedObject(pageInfo, getClass().getName(), key);
    }

    public Object getCachedObject(PageInfo pageInfo, String namespace, String key)
    {
        return getCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), namespace, key);
    }

    public void setCachedObject(PageInfo pageInfo, String namespace, String key, Object value)
    {
        setCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), namespace, key, value);
    }

    public void removeCachedObject(PageInfo pageInfo, String namespace, String key)
    {
        removeCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), namespace, key);
    }

    public static Object getCachedObject(ServletContext context, HttpServletRequest request,
                                         String namespace, String key)
    {
        Map cache = getCache(request);
        // Concurrent requests of one session share this HashMap, so every access holds its lock.
        synchronized (cache)
        {
            Map entries = (Map) cache.get(namespace);
            return entries == null ? null : entries.get(key);
        }
    }

    /** Caches the value; a null value removes the key. */
    public static void setCachedObject(ServletContext context, HttpServletRequest request,
                                       String namespace, String key, Object value)
    {
        // A null value removes the key, so a cached null cannot be told apart from a missing key.
        if (value == null)
        {
            removeCachedObject(context, request, namespace, key);
            return;
        }
        Map cache = getCache(request);
        synchronized (cache)
        {
            Map entries = (Map) cache.get(namespace);
            if (entries == null)
            {
                entries = new HashMap();
                cache.put(namespace, entries);
            }
            entries.put(key, value);
        }
    }

    public static void removeCachedObject(ServletContext context, HttpServletRequest request,
                                          String namespace, String key)
    {
        Map cache = getCache(request);
        synchronized (cache)
        {
            Map entries = (Map) cache.get(namespace);
            if (entries != null)
                entries.remove(key);
        }
    }

    private static Map getCache(HttpServletRequest request)
    {
        HttpSession session = request.getSession(true);
        // Makes checking for the cache and creating it one step for callers holding this session
        // object.
        synchronized (session)
        {
            Map cache = (Map) session.getAttribute(CACHE_ATTR);
            if (cache == null)
            {
                cache = new HashMap();
                session.setAttribute(CACHE_ATTR, cache);
            }
            return cache;
        }
    }

    /**
     * Notes this request's use of the namespace. Returns true, and empties the namespace, when
     * it was last used longer ago than the cache expiration time.
     */
    private static boolean touchCache(ServletContext context, HttpServletRequest request, String namespace)
    {
        String stampKey = RootController.class.getName() + ".lastUse";
        // On a namespace's first use there is no stamp, which counts as not expired.
        Long last = (Long) getCachedObject(context, request, namespace, stampKey);
        long now = System.currentTimeMillis();
        // E.g. last use at 1000 ms expires only after 1000 + CACHE_EXPIRATION_TIME ms; exactly at
        // the limit it does not. Class names are never "", so the shared namespace is never
        // expired here.
        boolean expired = last != null && now - last.longValue() > DBController.CACHE_EXPIRATION_TIME;
        if (expired)
        {
            Map cache = getCache(request);
            synchronized (cache)
            {
                // Drops all values the controller cached, not just the stamp.
                cache.remove(namespace);
            }
        }
        // Stamped on every request, so expiry measures idle time between requests, not the age of
        // the entries.
        setCachedObject(context, request, namespace, stampKey, Long.valueOf(now));
        return expired;
    }

    /**
     * Returns true when this page's cached state is gone: the controller's cache expired
     * between the last request and this one. The page forward is then set without a path,
     * which the controllers send to the session timeout page.
     */
    protected boolean handleCacheMgrTimeout(PageInfo pageInfo, String otype)
    {
        // The flag is set by handleRequest earlier in this same request.
        if (!Boolean.TRUE.equals(pageInfo.getServletRequest().getAttribute(CACHE_TIMEOUT_ATTR)))
            return false;
        // The null path marks a session timeout for the controllers.
        setPageForward(pageInfo, new PageForward(null, true));
        return true;
    }

    /** The error message cached for another page under the key (ERROR_KEY in the 1-argument form), read once. */
    public Object getCachedError(PageInfo pageInfo, String key)
    {
        Object error = getCachedObject(pageInfo, SHARED_NAMESPACE, key);
        // Removed on read, so a message is shown once.
        removeCachedObject(pageInfo, SHARED_NAMESPACE, key);
        return error;
    }

    public Object getCachedError(PageInfo pageInfo)
    {
        return getCachedError(pageInfo, ERROR_KEY);
    }

    public void setCachedError(PageInfo pageInfo, String key, Object error)
    {
        setCachedObject(pageInfo, SHARED_NAMESPACE, key, error);
    }

    /** The information message cached for another page under the key (INFO_KEY in the 1-argument form), read once. */
    public Object getCachedInfo(PageInfo pageInfo, String key)
    {
        Object info = getCachedObject(pageInfo, SHARED_NAMESPACE, key);
        removeCachedObject(pageInfo, SHARED_NAMESPACE, key);
        return info;
    }

    public Object getCachedInfo(PageInfo pageInfo)
    {
        return getCachedInfo(pageInfo, INFO_KEY);
    }

    public static void setErrorBean(HttpServletRequest request, ErrorBean errorBean)
    {
        request.setAttribute("errorBean", errorBean);
    }

    /** The URL with the parameter added as an encoded query parameter. */
    protected String appendURLParam(String url, String name, String value)
    {
        return URLUtil.getURL(url, Collections.singletonMap(name, value));
    }

    // ---- the login

    public EMConnection getEMConnection(PageInfo pageInfo)
    {
        return getEMConnection(pageInfo.getServletRequest());
    }

    public static EMConnection getEMConnection(HttpServletRequest request)
    {
        // Unlike the cache methods, this does not create a session: with none there is no
        // connection.
        HttpSession session = request.getSession(false);
        return session == null ? null : (EMConnection) session.getAttribute(EMConnection.class.getName());
    }

    public String getLoggedInUserName(PageInfo pageInfo)
    {
        EMConnection conn = getEMConnection(pageInfo);
        try
        {
            return conn == null ? null : conn.getUserName();
        }
        catch (java.sql.SQLException e)
        {
            // A failure to read the name counts as not logged in.
            return null;
        }
    }

    protected void setLoggedInUserNameInRequest(PageInfo pageInfo)
    {
        pageInfo.getServletRequest().setAttribute("loggedInUserName", getLoggedInUserName(pageInfo));
    }

    /** The page to go back to once the user has logged in. */
    public void setPostLoginRedirect(PageInfo pageInfo, String url)
    {
        pageInfo.getServletRequest().getSession(true).setAttribute(DBController.LOGIN_REFERER_ATTR, url);
    }
}
