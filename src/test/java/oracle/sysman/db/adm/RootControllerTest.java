/*
 * Checks the per-session cache of the controllers by calling them directly instead of over HTTP.
 * Each PageInfo from page is a new request over the same session map, so what one call stores the
 * next call can read. The tests cover how keys and namespaces separate entries, that a cached
 * error is returned once, and how an expired cache is reported as a timeout and emptied.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;

import org.junit.Test;

public class RootControllerTest
{
    /**
     * The session every FakeRequest of one test shares; JUnit makes a new instance, and so a new
     * map, for each test.
     */
    final Map<String, Object> session = new HashMap<String, Object>();

    PageInfo page(String... params)
    {
        // params are passed on as they stand, e.g. page("otype", "TABLE") builds a request with
        // that pair.
        FakeRequest r = new FakeRequest(session, params);
        return new PageInfo("test", new HashMap(), new HashMap(), null, r.request, null);
    }

    @Test
    public void objectCacheKeysAndNamespaces()
    {
        DatabaseObjectsSearchController search = new DatabaseObjectsSearchController();
        PageInfo tables = page("otype", "TABLE");
        Object bean = new Object();
        search.setCachedObject(tables, "bean", bean);
        // TABLE and table reach the same entry, so the object type key does not depend on case.
        assertSame(bean, search.getCachedObject(page("otype", "table"), "bean"));
        // the page keys the 2-argument form by the object type; the namespaced forms are not
        assertNull(search.getCachedObject(page("otype", "INDEX"), "bean"));
        search.setCachedObject(tables, "", "shared", bean);
        // The namespace "" set through the search controller is read through the static form with
        // a null first argument and a request of another object type.
        assertSame(bean, RootController.getCachedObject(null, page("otype", "INDEX").getServletRequest(), "", "shared"));
        // each controller has a namespace of its own
        assertNull(new LoginController().getCachedObject(tables, "bean"));
        // Setting null leaves nothing to read under that key.
        search.setCachedObject(tables, "bean", null);
        assertNull(search.getCachedObject(tables, "bean"));
    }

    @Test
    public void cachedErrorIsReadOnce()
    {
        new DatabaseObjectsSearchController().setCachedError(page(), "k1", "failed");
        LoginController other = new LoginController();
        // An error cached by one controller is read by another, so errors are not kept apart by
        // controller.
        assertEquals("failed", other.getCachedError(page(), "k1"));
        assertNull(other.getCachedError(page(), "k1"));
    }

    @Test
    public void expiredCacheIsReportedOnceAsTimeout() throws Exception
    {
        LoginController login = new LoginController();
        PageInfo first = page();
        PageForward shown = login.handleRequest("database/login", new HashMap(), new HashMap(), null,
                                                first.getServletRequest(), null);
        assertEquals("page:/database/login", shown.toString());
        assertFalse(login.handleCacheMgrTimeout(first, null));

        login.setCachedObject(first, "kept", "x");
        // Sets the last use in LoginController's namespace to one millisecond past the expiration
        // time: with T for CACHE_EXPIRATION_TIME, the age is T + 1 ms, more than T.
        RootController.setCachedObject(null, first.getServletRequest(), LoginController.class.getName(),
            RootController.class.getName() + ".lastUse",
            Long.valueOf(System.currentTimeMillis() - DBController.CACHE_EXPIRATION_TIME - 1));
        PageInfo late = page();
        login.handleRequest("database/login", new HashMap(), new HashMap(), null, late.getServletRequest(), null);
        // The first request after the expiry reports the timeout; the page forward has no path and
        // the kept entry is gone.
        assertTrue(login.handleCacheMgrTimeout(late, null));
        assertNull(login.getPageForward(late).getPath());
        assertNull(login.getCachedObject(late, "kept"));
    }
}
