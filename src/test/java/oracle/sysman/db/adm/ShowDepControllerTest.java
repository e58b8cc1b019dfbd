/*
 * Checks the dependencies pages of a table. One test reaches them from the object search, as a
 * user does, and the others open them directly. Setup creates a table with a primary key, a check
 * constraint, an index, a view and a referencing foreign key, and it records the view's dependency
 * by hand. The tests then check which dependents are listed, the message shown for an unsupported
 * object type, and that the message does not appear on later pages.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The dependencies page of a table, reached from the object search as a user does. */
public class ShowDepControllerTest
{
    /**
     * Opens the EMP table's page. Other tests derive their URLs from this one by replacing parts
     * of it or by adding an event.
     */
    static final String PAGE = "database/showdep/showdep?target=orcl&type=oracle_database&otype=TABLE&sname=SCOTT&oname=EMP";
    static ConsoleClient console;

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
        console.sql("CREATE USER SCOTT PASSWORD 'tiger'", "CREATE SCHEMA SCOTT AUTHORIZATION SCOTT",
                    "CREATE TABLE SCOTT.EMP (EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10), CONSTRAINT EMP_CK CHECK (EMPNO > 0))",
                    "CREATE INDEX SCOTT.EMP_IX ON SCOTT.EMP (ENAME)", "CREATE VIEW SCOTT.EMP_V AS SELECT * FROM SCOTT.EMP",
                    "CREATE TABLE SCOTT.BONUS (EMPNO NUMBER(4), CONSTRAINT BONUS_FK FOREIGN KEY (EMPNO) REFERENCES SCOTT.EMP)",
                    "INSERT INTO SYS.DBA_DEPENDENCIES VALUES ('SCOTT', 'EMP_V', 'VIEW', 'SCOTT', 'EMP', 'TABLE')");
        console.login("scott", "tiger");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    @Test
    public void dependenciesFromTheObjectSearchShowTheDatabasesError() throws Exception
    {
        // The search must run first, so that the go event has a list row to select.
        console.get(DatabaseObjectsSearchControllerTest.PAGE + "&event=search&otype=TABLE&schemaName=SCOTT&objectName=EMP");
        // Row 0 is EMP, the only match, and the option chosen leads to the dependencies page.
        String toDeps = console.get(DatabaseObjectsSearchControllerTest.PAGE + "&event=go&otype=TABLE&optionChoice=SHOW_DEPENDENCIES"
                                    + "&objectsTwoDUIDataSource:selected=0&pageName=/database/dbObjectsList");
        // The redirect's path after "/console/", a prefix of 9 characters, is requested as a path
        // relative to the console.
        String page = console.get(toDeps.substring(toDeps.indexOf("/console/") + 9));
        // the dictionary's base tables and the (+) outer join are not in the stand-in database
        assertTrue(page, page.contains("<h1 class=\"page\">/database/showdep/showDependencies</h1>")
                         && page.contains("Database Error") && page.contains("_CURRENT_EDITION_OBJ"));
    }

    @Test
    public void aViewShowsTheMessageOnTheDependenciesPage() throws Exception
    {
        // The same page is reused for the view by swapping the type and the name.
        String page = console.get(PAGE.replace("otype=TABLE", "otype=VIEW").replace("oname=EMP", "oname=EMP_V") + "&event=go");
        assertTrue(page, page.contains("<h1 class=\"page\">/database/showdep/showDependencies</h1>")
                         && page.contains("The dependencies of objects of the type VIEW can not be shown.") && !page.contains("errorBean"));
        // A later search must not repeat the message, so it is not left over in the session.
        page = console.get(DatabaseObjectsSearchControllerTest.PAGE + "&event=search&otype=TABLE&schemaName=SCOTT");
        assertFalse(page, page.contains("can not be shown"));
    }

    @Test
    public void dependentsOfATable() throws Exception
    {
        String page = console.get(PAGE + "&event=showDependents");
        assertTrue(page, page.contains("/database/showdep/showDependents")
                         && page.contains("<tr><td>VIEW</td><td>EMP_V</td><td>SCOTT</td><td>SOFT</td><td>REFERENCED</td>")
                         && page.contains("<tr><td>INDEX</td><td>EMP_IX</td><td>SCOTT</td><td>HARD</td><td>ON_OBJECT</td>")
                         && page.contains("<tr><td>TABLE</td><td>BONUS</td><td>SCOTT</td><td>HARD</td><td>FK_REF_OBJECT</td><td>BONUS_FK</td>"));
        // H2 indexes a foreign key's columns: BONUS's index is BONUS's alone
        assertFalse(page.contains("EMP_CK") || page.contains("BONUS_FK_INDEX"));
        // Check constraints are listed only when checkConstraints=true is asked for.
        page = console.get(PAGE + "&event=showDependents&checkConstraints=true");
        assertTrue(page, page.contains("<tr><td>TABLE</td><td>EMP</td><td>SCOTT</td><td>HARD</td><td>CHECK</td><td>EMP_CK</td>"));
    }
}
