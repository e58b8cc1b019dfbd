/*
 * Drives the XML DB ACL search page with the events a user's clicks send: search, sort, goto,
 * delete, showSql, create, edit and view. Setup fills the resource view with three ACL resources,
 * marked by the ACL schema, and one plain file that must never appear. Each test starts a new
 * logged-in session, so that the search state and the selection of one test do not carry into the
 * next. The delete tests follow the redirect to the ACL page and then decode its deleteURL to
 * complete the deletion.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The XML DB ACL search page, through the console host as a user drives it. */
public class XDBACLSearchControllerTest
{
    static final String PAGE = "database/xdb/XDBACLSearch?target=orcl&type=oracle_database";
    /**
     * Marks a resource as an ACL. The notes.txt row has none and is left out of the results.
     */
    static final String ACL = "'http://xmlns.oracle.com/xdb/acl.xsd#acl'";
    static ConsoleClient console;

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
        // The XDB user and schema tell the page that XML DB is installed. noXmlDbIsSaid removes
        // the schema to test the other case.
        console.sql("CREATE USER SCOTT PASSWORD 'tiger'", "CREATE USER XDB PASSWORD 'xdb'", "CREATE SCHEMA XDB AUTHORIZATION XDB",
                    "INSERT INTO SYS.RESOURCE_VIEW VALUES ('/sys/acls/all_owner_acl.xml', 'all_owner_acl.xml', 'SYS', " + ACL + ")",
                    "INSERT INTO SYS.RESOURCE_VIEW VALUES ('/sys/acls/bootstrap_acl.xml', 'bootstrap_acl.xml', 'SYS', " + ACL + ")",
                    "INSERT INTO SYS.RESOURCE_VIEW VALUES ('/home/scott/ro_acl.xml', 'ro_acl.xml', 'SCOTT', " + ACL + ")",
                    "INSERT INTO SYS.RESOURCE_VIEW VALUES ('/home/scott/notes.txt', 'notes.txt', 'SCOTT', NULL)");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    @Before
    public void login() throws Exception
    {
        // A new session for each test keeps the results list and the sort order of earlier tests
        // out of this one.
        console.http = ConsoleClient.newSession();
        console.login("scott", "tiger");
    }

    String event(String event, String params) throws Exception
    {
        // With empty params no trailing "&" is added.
        return console.get(PAGE + "&event=" + event + (params.isEmpty() ? "" : "&" + params));
    }

    /** The rows the list shows, as in the rendered page. */
    static String rows(String page)
    {
        // Cuts the page at the results table so that the checks ignore the page's other text. A
        // page without the table makes substring throw.
        return page.substring(page.indexOf("<table class=\"rows\""));
    }

    @Test
    public void searchByPathAndNameWithPagingAndSorting() throws Exception
    {
        // An empty schema name searches every owner, here narrowed by path.
        String page = event("search", "schemaName=&aclPath=/sys/acls");
        assertTrue(page, rows(page).startsWith("<table class=\"rows\" border=\"1\">\n<tr><td>all_owner_acl.xml</td>"
                                               + "<td>/sys/acls/all_owner_acl.xml</td><td>SYS</td>"));
        assertTrue(page.contains("bootstrap_acl.xml") && !page.contains("ro_acl.xml"));
        // The owner is matched regardless of case, and the name matches by a part of it.
        page = event("search", "schemaName=scott&aclName=ro");
        assertTrue(page, page.contains("/home/scott/ro_acl.xml") && !page.contains("notes.txt"));

        // This search sets up the list that the sort and goto events work on.
        event("search", "schemaName=");
        page = event("sort", "source=resSearchResultsTable&value=0");
        assertTrue(page, rows(page).contains("<tr><td>all_owner_acl.xml</td>"));
        // A second sort on the same column reverses the order, so ro_acl.xml comes first.
        page = event("sort", "source=resSearchResultsTable&value=0");
        assertTrue(page, rows(page).startsWith("<table class=\"rows\" border=\"1\">\n<tr><td>ro_acl.xml</td>"));
        // With the three rows in descending order, the page from the third row on starts with
        // all_owner_acl.xml.
        page = event("goto", "source=resSearchResultsTable&value=3");
        assertTrue(page, rows(page).startsWith("<table class=\"rows\" border=\"1\">\n<tr><td>all_owner_acl.xml</td>")
                         && !page.contains("<td>ro_acl.xml</td>"));

        page = event("search", "schemaName=&aclPath=/nowhere");
        assertTrue(page, page.contains("No access control lists were found."));
    }

    @Test
    public void noXmlDbIsSaid() throws Exception
    {
        // Without the XDB schema the page reports that XML DB is missing instead of searching.
        console.sql("DROP SCHEMA XDB");
        try
        {
            assertTrue(event("noSearch", "").contains("XML DB is not installed in this database."));
        }
        finally
        {
            // The schema is recreated even when the check fails, so the later tests still find XML
            // DB.
            console.sql("CREATE SCHEMA XDB AUTHORIZATION XDB");
        }
    }

    @Test
    public void deleteConfirmShowSqlAndDoDelete() throws Exception
    {
        event("search", "schemaName=SCOTT");
        // The delete event answers with a redirect to the ACL page's confirmation, not with a page
        // of its own.
        String toConfirm = event("delete", "resSearchResultsTable:selected=0");
        assertTrue(toConfirm, toConfirm.startsWith("redirect:") && toConfirm.contains("/console/database/xdb/XDBACL?")
                              && toConfirm.contains("event=delete"));
        // The path after "/console/", a prefix of 9 characters, is what console.get expects.
        String confirm = console.get(toConfirm.substring(toConfirm.indexOf("/console/") + 9));
        assertTrue(confirm, confirm.contains("/database/confirmationDelete")
                            && confirm.contains("Are you sure you want to delete XML DB ACL SCOTT.&quot;/home/scott/ro_acl.xml&quot;?"));
        String sql = event("showSql", "otype=XDBACL&sname=SCOTT&oname=/home/scott/ro_acl.xml");
        assertTrue(sql, sql.contains("/database/showSQL") && sql.contains("DBMS_XDB.DeleteResource(&#39;/home/scott/ro_acl.xml&#39;)"));

        // The deleteURL parameter is URL-decoded. The 10 characters of "deleteURL=" are skipped,
        // and the value stops at the next "&".
        String deleteURL = URLDecoder.decode(toConfirm.substring(toConfirm.indexOf("deleteURL=") + 10).split("&")[0],
                                             StandardCharsets.UTF_8);
        String done = console.get(deleteURL.substring(deleteURL.indexOf("/console/") + 9));
        assertTrue(done, done.contains("The XML DB ACL /home/scott/ro_acl.xml has been deleted."));
        // The deletion is checked in the log of PL/SQL sent, beyond the message the page shows.
        assertTrue(console.plsqlLog().contains("DBMS_XDB.DeleteResource('/home/scott/ro_acl.xml');"));
    }

    @Test
    public void noOnTheDeleteConfirmationReturnsToTheSearch() throws Exception
    {
        event("search", "schemaName=SCOTT");
        String toConfirm = event("delete", "resSearchResultsTable:selected=0");
        // Answering no is the same confirmation URL with event=noDelete, and it returns to the
        // search for redisplay.
        String no = console.get(toConfirm.substring(toConfirm.indexOf("/console/") + 9).replace("event=delete", "event=noDelete"));
        assertTrue(no, no.startsWith("redirect:") && no.contains("/console/database/xdb/XDBACLSearch?event=redisplay"));
    }

    @Test
    public void deleteRefusals() throws Exception
    {
        // Multiple selection is on but no row is marked, so the delete has nothing to act on.
        event("search", "schemaName=SYS&multipleSelection=true&resSearchResultsTable:length=2");
        String page = event("delete", "resSearchResultsTable:length=2");
        assertTrue(page, page.contains("Select at least one object from the list."));
        // A path holding a URL-encoded ";" is refused, and no SQL page is shown.
        String sql = event("showSql", "otype=XDBACL&sname=SYS&oname=/sys/bad%3Bdir/a.xml");
        assertTrue(sql, sql.contains("Not a valid SQL name") && !sql.contains("/database/showSQL"));
    }

    @Test
    public void goToTheAclPages() throws Exception
    {
        event("search", "schemaName=SYS");
        // Create leads to the ACL page with a cancelURL back to this search.
        String create = event("create", "");
        assertTrue(create, create.startsWith("redirect:") && create.contains("/console/database/xdb/XDBACL?")
                           && create.contains("event=create") && create.contains("otype=XDBACL") && create.contains("cancelURL="));
        // Row 1 of the SYS results is bootstrap_acl.xml, and its path is URL-encoded in the oname.
        String edit = event("edit", "resSearchResultsTable:selected=1");
        assertTrue(edit, edit.contains("/console/database/xdb/XDBACL?") && edit.contains("event=edit")
                         && edit.contains("oname=%2Fsys%2Facls%2Fbootstrap_acl.xml") && edit.contains("sname=SYS"));
        String view = event("view", "resSearchResultsTable:selected=0");
        assertTrue(view, view.contains("event=view") && view.contains("all_owner_acl.xml") && view.contains("target=orcl"));
        // View carries only the row selected, not the other SYS ACL.
        assertFalse(view.contains("bootstrap"));
    }
}
