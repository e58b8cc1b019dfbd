/*
 * Drives the database login page over HTTP and checks that a user sent to the login page returns
 * to the page first asked for. Wrong or empty credentials keep the user on the login page with an
 * error message.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoginControllerTest
{
    static ConsoleClient console;

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
        console.sql("CREATE USER SCOTT PASSWORD 'tiger'", "CREATE SCHEMA SCOTT AUTHORIZATION SCOTT");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    @Test
    public void loginReturnsToTheSavedPage() throws Exception
    {
        String page = "database/databaseObjectsSearch?target=orcl&type=oracle_database";
        String toLogin = console.get(page);
        // The first request has no login yet, so it is redirected to the login page, which keeps
        // the requested target.
        assertTrue(toLogin, toLogin.startsWith("redirect:") && toLogin.contains("/console/database/login?target=orcl"));

        String wrong = console.get("database/login?event=login&userName=scott&password=nope");
        // A failed login does not redirect; the login page is shown again with its message.
        assertTrue(wrong, wrong.contains("Login failed") && wrong.contains("/database/login"));
        String empty = console.get("database/login?event=login&userName=&password=tiger");
        assertTrue(empty, empty.contains("Enter a user name."));

        String back = console.get("database/login?event=login&userName=scott&password=tiger&role=SYSDBA");
        // A good login redirects to the page asked for before login, under the host's base URL and
        // /console/.
        assertEquals("redirect:" + console.host.getBaseUrl() + "/console/" + page, back);
    }
}
