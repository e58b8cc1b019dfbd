/*
 * Drives the object search page end to end over HTTP against one console host started for the
 * whole class, and asserts on the rendered HTML. Before each test, fresh SCOTT and HR schemas are
 * built and a new cookie session logs in as scott. After each test, the schemas and the dictionary
 * rows that some tests insert are removed, so the host is the only state the tests share. The
 * helpers build the page URL from an event and an object type, pull bean properties and leading
 * row cells out of the page by string matching, and query the database directly to confirm side
 * effects.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The object search page, through the console host as a user drives it. */
public class DatabaseObjectsSearchControllerTest
{
    /**
     * Base URL of the page; event, otype and any further parameters are appended to it with '&'.
     */
    static final String PAGE = "database/databaseObjectsSearch?target=orcl&type=oracle_database";
    static ConsoleClient console;
    /**
     * Read fresh in each test once the session is logged in; the delete and doDelete events send
     * it as XSRF_TOKEN, and a different value is refused.
     */
    String token;

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 gives the host a free port; it is started once because starting it is shared by
        // all tests of the class.
        console = new ConsoleClient();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    @Before
    public void data() throws Exception
    {
        // EMP has a primary key and DEPT holds one row, so the truncate test can see the row
        // vanish while the table stays; HR.JOBS gives a second schema for the schema filter.
        console.sql("CREATE USER SCOTT PASSWORD 'tiger'", "CREATE SCHEMA SCOTT AUTHORIZATION SCOTT",
                    "CREATE USER HR PASSWORD 'hr'", "CREATE SCHEMA HR AUTHORIZATION HR",
                    "CREATE TABLE SCOTT.EMP (EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10))",
                    "CREATE TABLE SCOTT.DEPT (DEPTNO NUMBER(2))", "INSERT INTO SCOTT.DEPT VALUES (10)",
                    "CREATE TABLE HR.JOBS (ID INT)", "CREATE VIEW SCOTT.EMP_V AS SELECT * FROM SCOTT.EMP",
                    "CREATE SEQUENCE SCOTT.EMP_SEQ", "CREATE SYNONYM SCOTT.EMPS FOR SCOTT.EMP");
        // A new client with an empty cookie store drops the previous test's session, including the
        // SYSDBA login of the directory test, before this test logs in.
        console.http = ConsoleClient.newSession();
        console.login("scott", "tiger");
        // The token is rendered only on a page of a logged-in session, so this search must follow
        // the login; it also leaves a SCOTT table search in the session, whose row 0 is DEPT and
        // row 1 is EMP.
        token = value(search("TABLE", "schemaName=SCOTT"), "xsrfToken");
    }

    @After
    public void drop() throws Exception
    {
        // The DELETEs clear the dictionary rows inserted by single tests (a link, a data file, a
        // plan), so they do not show up in later searches.
        console.sql("DROP SCHEMA SCOTT CASCADE", "DROP SCHEMA HR CASCADE", "DROP USER SCOTT", "DROP USER HR",
                    "DELETE FROM SYS.DBA_DB_LINKS", "DELETE FROM SYS.DBA_DATA_FILES", "DELETE FROM SYS.DBA_RSRC_PLANS");
    }

    String search(String otype, String params) throws Exception
    {
        return event("search", otype, params);
    }

    String event(String event, String otype, String params) throws Exception
    {
        // Parameters are passed as written, so callers URL-encode values themselves; for example
        // event("noSearch", "TABLE", "") requests PAGE + "&event=noSearch&otype=TABLE" with no
        // trailing '&'.
        return console.get(PAGE + "&event=" + event + "&otype=" + otype + (params.isEmpty() ? "" : "&" + params));
    }

    /** The value of a bean property in the rendered page. */
    static String value(String page, String property)
    {
        // Properties render as a th/td pair; the group stops at the first '<', so a value holding
        // markup would be cut short, and the name is put into the pattern unescaped.
        Matcher m = Pattern.compile("<th>" + property + "</th><td>([^<]*)</td>").matcher(page);
        // Fails with the whole page as the message instead of letting group() throw on a missing
        // property.
        assertTrue(property + " in " + page, m.find());
        return m.group(1);
    }

    static boolean hasRow(String page, String... cells)
    {
        // Matches only the leading cells of a row: hasRow(page, "HR", "JOBS") looks for
        // "<tr><td>HR</td><td>JOBS</td>", so the first cell must open the row and any later cells
        // are ignored.
        return page.contains("<tr><td>" + String.join("</td><td>", cells) + "</td>");
    }

    boolean exists(String sql) throws Exception
    {
        // True when the query returns at least one row; each call opens its own admin connection.
        try (Connection conn = console.host.openAdminConnection(); ResultSet rs = conn.createStatement().executeQuery(sql))
        {
            return rs.next();
        }
    }

    @Test
    public void searchFindsObjectsBySchemaAndName() throws Exception
    {
        // The name "J" finds JOBS, and the HR schema filter keeps SCOTT's tables out.
        String page = search("TABLE", "schemaName=HR&objectName=J");
        assertTrue(page, hasRow(page, "HR", "JOBS"));
        assertFalse(hasRow(page, "SCOTT", "EMP"));
        // With fromTable=true the schema and name come from sname and oname, and only EMP matches.
        page = search("TABLE", "fromTable=true&sname=SCOTT&oname=EMP");
        assertTrue(hasRow(page, "SCOTT", "EMP") && !hasRow(page, "SCOTT", "DEPT"));
        page = search("SEQUENCE", "schemaName=SCOTT");
        assertTrue(hasRow(page, "SCOTT", "EMP_SEQ"));
        assertTrue(page.contains("operationsChoiceBean") && page.contains("DBObjectsList"));
    }

    @Test
    public void searchOfResourcePlansAndTheRowLimit() throws Exception
    {
        // drop() clears this row after the test.
        console.sql("INSERT INTO SYS.DBA_RSRC_PLANS (PLAN, STATUS, COMMENTS) VALUES ('NIGHT_PLAN', 'ACTIVE', 'nights')");
        assertTrue(search("RESOURCE_PLAN", "").contains("<td>NIGHT_PLAN</td>"));
        // The host reads this system property while it handles the request, so the limit applies
        // to the next search; with a limit of 1, SCOTT's tables EMP and DEPT exceed it.
        System.setProperty("console.search.maxRows", "1");
        try
        {
            String page = search("TABLE", "schemaName=SCOTT");
            assertTrue(page, page.contains("The search found more than 1 objects"));
        }
        finally
        {
            // Cleared in finally so the other tests search with the default limit even when the
            // assertion fails.
            System.clearProperty("console.search.maxRows");
        }
    }

    @Test
    public void eachTypeSearchesItsObjectSet() throws Exception
    {
        // objectTypesId lists the types that are searched together with the chosen one.
        assertTrue(value(search("USER", ""), "objectTypesId").startsWith("[USER, ROLE, PROFILE"));
        assertTrue(value(search("DATAFILE", ""), "objectTypesId").startsWith("[TABLESPACE, DATAFILE"));
        assertEquals("[RESOURCE_PLAN]", value(search("RESOURCE_PLAN", ""), "objectTypesId"));
    }

    @Test
    public void searchKeyWithOneQuoteIsRefused() throws Exception
    {
        // %22 is a double quote: one unmatched quote is refused with no rows, while names quoted
        // on both sides are accepted and match EMP but not DEPT.
        String page = search("TABLE", "schemaName=%22scott");
        assertTrue(page, page.contains("Validation Error"));
        assertEquals("0", value(page, "rowCount"));
        page = search("TABLE", "schemaName=%22SCOTT%22&objectName=%22EMP%22");
        assertTrue(hasRow(page, "SCOTT", "EMP") && !hasRow(page, "SCOTT", "DEPT"));
    }

    @Test
    public void noSearchShowsTheFormForTheLoggedInSchema() throws Exception
    {
        String page = event("noSearch", "TABLE", "");
        // The schema is filled with the login name as it was typed ("scott"), and no results are
        // shown before a search.
        assertEquals("scott", value(page, "schemaName"));
        assertEquals("false", value(page, "showResults"));
        assertTrue(event("noSearch", "JAVASOURCE", "").contains("Java is not installed"));
    }

    @Test
    public void redisplayShowsTheCreatedMessage() throws Exception
    {
        // Besides the message, the list shows DEPT again, so redisplay shows results for the SCOTT
        // table search made in data().
        String page = event("redisplay", "TABLE", "createOK=true&sname=SCOTT&oname=NEWT");
        assertTrue(page, page.contains("The Table SCOTT.NEWT has been created."));
        assertTrue(hasRow(page, "SCOTT", "DEPT"));
    }

    @Test
    public void pagingAndSorting() throws Exception
    {
        // Creates 26 tables, T10 to T35, so with JOBS HR holds 27 tables, more than one page.
        for (int i = 10; i < 36; i++)
            console.sql("CREATE TABLE HR.T" + i + " (ID INT)");
        // The sort and goto events below act on the result of this search, which is kept in the
        // session.
        search("TABLE", "schemaName=HR");
        String page = event("sort", "TABLE", "source=objectsTwoDUIDataSource&value=TABLE_NAME&state=ascending"
                            + "&pageName=/database/dbObjectsList");
        // After this sort event the list starts with T35, so the names come out in descending
        // order.
        assertTrue(page, shownRows(page).startsWith("<tr><td>HR</td><td>T35</td>"));
        // value=26 shows the list from its 26th row on: T35 down to T11 fill the first 25 rows, so
        // the page starts at T10 and also reaches JOBS, the 27th.
        page = event("goto", "TABLE", "source=objectsTwoDUIDataSource&value=26");
        // T35 ... T10, JOBS: the 26th row on
        assertTrue(page, shownRows(page).startsWith("<tr><td>HR</td><td>T10</td>") && hasRow(page, "HR", "JOBS"));
    }

    /** The rows the list shows: the page of results from the first visible row. */
    static String shownRows(String page)
    {
        // Throws when the data source header is missing, because indexOf returns -1; the rows end
        // at the first "</table>" after it.
        String rows = page.substring(page.indexOf("<th>objectsTwoDUIDataSource</th>"));
        return rows.substring(rows.indexOf("<tr>"), rows.indexOf("</table>"));
    }

    @Test
    public void switchTypeAndModeAndPickASchema() throws Exception
    {
        // Both the selected type and the form's type are sent, and the page then reports INDEX as
        // its type.
        String page = event("switchObjectType", "TABLE", "selectedObjectType=INDEX&objectType=INDEX&schemaName=SCOTT");
        assertEquals("INDEX", value(page, "objectType"));
        page = event("switchSelectionMode", "TABLE", "multipleSelection=true&schemaName=SCOTT");
        assertEquals("true", value(page, "multipleSelection"));
        page = event("selectSchema", "TABLE", "");
        // selectSchema renders the schema picker, which lists HR as well as SCOTT.
        assertTrue(page, page.contains("<h1 class=\"page\">/database/selectSchema</h1>") && page.contains("<td>HR</td>"));
        page = event("changeSchemaSearchCriteria", "TABLE", "");
        assertTrue(page.contains("SelectSchemaObject"));
    }

    @Test
    public void sysdbaMayDeleteAndViewDirectoryObjects() throws Exception
    {
        // The SYSDBA login replaces scott's in this test's session; the next test starts with a
        // new one.
        console.get("database/login?target=orcl&type=oracle_database&event=login&userName=SYS&password=sys&role=SYSDBA");
        String page = search("DIRECTORY_OBJECT", "");
        assertEquals("true", value(page, "canDelete"));
        assertEquals("true", value(page, "canView"));
    }

    @Test
    public void deleteConfirmShowSqlAndDoDelete() throws Exception
    {
        search("SEQUENCE", "schemaName=SCOTT");
        // The confirmation redirect carries the URL-encoded doDelete URL in deleteURL (%3D is
        // '=').
        String toConfirm = event("delete", "SEQUENCE", "objectsTwoDUIDataSource:selected=0&XSRF_TOKEN=" + token);
        assertTrue(toConfirm, toConfirm.startsWith("redirect:") && toConfirm.contains("deleteURL=")
                              && toConfirm.contains("event%3DdoDelete"));
        // showSql renders the DROP statement without running it; the sequence is still there for
        // doDelete.
        String sql = event("showSql", "SEQUENCE", "objectsTwoDUIDataSource:selected=0&sname=SCOTT&oname=EMP_SEQ"
                           + "&pageName=/database/dbObjectsList");
        assertTrue(sql, sql.contains("DROP SEQUENCE"));
        String done = event("doDelete", "SEQUENCE", "sname=SCOTT&oname=EMP_SEQ&XSRF_TOKEN=" + token);
        assertTrue(done, done.contains("The Sequence SCOTT.EMP_SEQ has been deleted."));
        // Checks the database itself rather than the page to prove the sequence was dropped.
        assertFalse(exists("SELECT * FROM INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_NAME = 'EMP_SEQ'"));
    }

    @Test
    public void tableIsTruncatedByTheConfirmedDeleteOption() throws Exception
    {
        // Row 0 is DEPT from the search in data(); the confirmation page below names it.
        String toConfirm = event("delete", "TABLE", "objectsTwoDUIDataSource:selected=0&XSRF_TOKEN=" + token);
        // The 9 characters of "/console/" are skipped because get adds that prefix itself.
        String confirm = console.get(toConfirm.substring(toConfirm.indexOf("/console/") + 9));
        assertTrue(confirm, confirm.contains("/database/confirmationWithOptions") && confirm.contains("SCOTT.DEPT"));
        // The test expects delete option 2 on the options confirmation page to truncate rather
        // than drop: the table stays and its row is gone.
        String done = event("doDelete", "TABLE", "sname=SCOTT&oname=DEPT&deleteOption=2"
                            + "&pageName=/database/confirmationWithOptions&XSRF_TOKEN=" + token);
        assertTrue(done, done.contains("The Table SCOTT.DEPT has been truncated."));
        assertTrue(exists("SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'DEPT'"));
        assertFalse(exists("SELECT * FROM SCOTT.DEPT"));
    }

    @Test
    public void deleteRefusals() throws Exception
    {
        search("SEQUENCE", "schemaName=SCOTT");
        // Any token other than the page's is refused before anything is deleted.
        assertTrue(event("delete", "SEQUENCE", "objectsTwoDUIDataSource:selected=0&XSRF_TOKEN=wrong")
                   .contains("the request did not come from this page"));
        event("switchSelectionMode", "SEQUENCE", "multipleSelection=true&schemaName=SCOTT");
        // In multiple selection mode, a list length with no selected index means no object was
        // chosen.
        assertTrue(event("delete", "SEQUENCE", "objectsTwoDUIDataSource:length=1&XSRF_TOKEN=" + token)
                   .contains("Select at least one object from the list."));

        search("USER", "objectName=PUBLIC");
        assertTrue(event("delete", "USER", "objectsTwoDUIDataSource:selected=0&XSRF_TOKEN=" + token)
                   .contains("PUBLIC is a user group"));

        // The link is owned by HR while the session belongs to scott.
        console.sql("INSERT INTO SYS.DBA_DB_LINKS (OWNER, DB_LINK) VALUES ('HR', 'REMOTE')");
        search("DATABASE_LINK", "schemaName=HR");
        assertTrue(event("delete", "DATABASE_LINK", "objectsTwoDUIDataSource:selected=0&XSRF_TOKEN=" + token)
                   .contains("A database link can be deleted only when it is public or owned by the user"));

        console.sql("INSERT INTO SYS.DBA_DATA_FILES (FILE_NAME, TABLESPACE_NAME, ONLINE_STATUS, BYTES)"
                    + " VALUES ('/u01/system01.dbf', 'SYSTEM', 'SYSTEM', 1048576)");
        // The data file inserted above belongs to the SYSTEM tablespace, which is what the refusal
        // names.
        search("DATAFILE", "");
        assertTrue(event("delete", "DATAFILE", "objectsTwoDUIDataSource:selected=0&XSRF_TOKEN=" + token)
                   .contains("belongs to the SYSTEM tablespace"));
    }

    @Test
    public void actionsInPlace() throws Exception
    {
        search("VIEW", "schemaName=SCOTT");
        event("switchSelectionMode", "VIEW", "multipleSelection=true&schemaName=SCOTT");
        // Multiple selection sends each chosen row as selected:N=row, here row 0 of SCOTT's views.
        String page = event("go", "VIEW", "optionChoice=COMPILE&objectsTwoDUIDataSource:length=1"
                            + "&objectsTwoDUIDataSource:selected:0=0&pageName=/database/dbObjectsList");
        // the stand-in database has no ALTER VIEW ... COMPILE: the statement sent shows in the failure
        assertTrue(page, page.contains("ALTER VIEW") && page.contains("COMPILE"));
        event("switchSelectionMode", "TABLE", "multipleSelection=false&schemaName=SCOTT");
        // Back in single selection mode the chosen row is sent as selected=row.
        page = event("go", "TABLE", "optionChoice=PLACE_ONLINE&objectsTwoDUIDataSource:selected=0"
                     + "&pageName=/database/dbObjectsList");
        assertTrue(page, page.contains("This operation is not available yet."));
    }

    @Test
    public void goToTheObjectsPages() throws Exception
    {
        search("TABLE", "schemaName=SCOTT");
        // Row 1 of the SCOTT table search from data() is EMP; edit redirects to the table page
        // with its schema and name.
        String edit = event("edit", "TABLE", "objectsTwoDUIDataSource:selected=1");
        assertTrue(edit, edit.startsWith("redirect:") && edit.contains("/console/database/schema/table?")
                         && edit.contains("oname=EMP") && edit.contains("sname=SCOTT") && edit.contains("event=edit"));
        String create = event("create", "TABLE", "");
        assertTrue(create, create.contains("/console/database/schema/table?") && create.contains("event=create"));
        // The ANALYZE and SHOW_DEPENDENCIES choices redirect to pages of their own, carrying the
        // chosen object.
        String stats = event("go", "TABLE", "optionChoice=ANALYZE&objectsTwoDUIDataSource:selected=1"
                             + "&pageName=/database/dbObjectsList");
        assertTrue(stats, stats.contains("/console/database/stats/stats?") && stats.contains("oname=EMP"));
        String deps = event("go", "TABLE", "optionChoice=SHOW_DEPENDENCIES&objectsTwoDUIDataSource:selected=1"
                            + "&pageName=/database/dbObjectsList");
        assertTrue(deps, deps.contains("/console/database/showdep/showdep?"));
    }

    @Test
    public void synonymTargetAndRecycleBin() throws Exception
    {
        search("SYNONYM", "schemaName=SCOTT");
        // rsname and roname name the object the synonym points to; an existing table redirects to
        // its view page.
        String target = event("showSynRefObj", "SYNONYM", "objectsTwoDUIDataSource:selected=0&sname=SCOTT&oname=EMPS"
                              + "&rsname=SCOTT&roname=EMP");
        assertTrue(target, target.contains("/console/database/schema/table?") && target.contains("oname=EMP")
                           && target.contains("event=view"));
        String missing = event("showSynRefObj", "SYNONYM", "objectsTwoDUIDataSource:selected=0&sname=SCOTT"
                               + "&oname=GONE&rsname=SCOTT&roname=GONE");
        assertTrue(missing, missing.contains("could not be found"));
        // The recycle bin is reached by a redirect to the flashback page.
        String bin = event("showRecycleBin", "TABLE", "");
        assertTrue(bin, bin.contains("/console/database/rec/flashback?") && bin.contains("event=showRecycleBin"));
    }
}
