/*
 * Drives the clone database wizard over HTTP the way a browser does and checks the pages it
 * returns. Class setup seeds the console's repository tables with one source database, two
 * destination hosts with their homes, an ASM instance on one host and two masking scripts. Before
 * each test a new session logs in and resets the wizard. Every response is kept so that its page
 * name, properties and XSRF token can be read, and the token is sent back with each post. Tests
 * walk the steps in order, check the messages shown for bad input, and finally read the submitted
 * job from the repository.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The clone database wizard, through the console host as a browser drives it. */
public class DBCloneControllerTest
{
    /**
     * Wizard URL for the source database orcl; get and post append the event and its fields to it.
     */
    static final String PAGE = "database/dbclone/dBClone?target=orcl&type=oracle_database";
    /**
     * Home shared by the source properties and the desthost1 software inventory, so desthost1
     * offers the same home as the source.
     */
    static final String HOME1 = "/u01/app/oracle/product/11.2.0/db_1";
    /**
     * Shared by all tests; its host is stopped once after the last test, and its http session is
     * replaced before each test.
     */
    static ConsoleClient console;
    String token;
    String page;

    /**
     * Runs once for the class, so every test sees the same seeded rows and the job row written by
     * cloneJobIsSubmitted.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        // The SQL batch below seeds the data the assertions rely on. desthost2 has a 10.2 home
        // that the destination search is expected to leave out, and only +ASM_desthost2 is an ASM
        // instance. MASK_HR has a modify time later than its script time and a NULL script, which
        // is the row bulkAdd is expected to refuse. Each 1048576-byte file appears as 1024 on the
        // configuration page, that is, divided by 1024.
        console = new ConsoleClient();
        console.sql(
            "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) VALUES ('G1', 'orcl', 'oracle_database', 'srchost'),"
            + " ('G2', 'desthost1', 'host', 'desthost1'), ('G3', 'desthost2', 'host', 'desthost2'), ('G4', '+ASM_desthost2', 'osm_instance', 'desthost2')",
            "INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES ('G1', 'OracleHome', '/u01/app/oracle/product/11.2.0/db_1'), ('G1', 'Version', '11.2.0.4.0'),"
            + " ('G1', 'log_archive_mode', 'NOARCHIVELOG'), ('G2', 'OS', 'Linux'), ('G3', 'OS', 'Linux'), ('G4', 'OracleHome', '/u01/app/grid')",
            "INSERT INTO MGMT$OS_SUMMARY (HOST, NAME, BASE_VERSION) VALUES ('srchost', 'Linux', '5.4'), ('desthost1', 'Linux', '5.4'), ('desthost2', 'Linux', '5.4')",
            "INSERT INTO MGMT$SOFTWARE_COMPONENTS (HOST_NAME, HOME_LOCATION, NAME, VERSION) VALUES ('desthost1', '" + HOME1 + "', 'oracle.rdbms', '11.2.0.4.0'),"
            + " ('desthost2', '/u02/db_2', 'oracle.rdbms', '11.2.0.4.0'), ('desthost2', '/u02/db_old', 'oracle.rdbms', '10.2.0.5.0')",
            "INSERT INTO EM$HOST_USERS (USER_NAME, PASSWORD) VALUES ('oracle', 'welcome1')",
            "UPDATE V$INSTANCE SET HOST_NAME = 'srchost'",
            "INSERT INTO DBA_TABLESPACES (TABLESPACE_NAME, STATUS, CONTENTS) VALUES ('SYSTEM', 'ONLINE', 'PERMANENT'), ('TEMP', 'ONLINE', 'TEMPORARY')",
            "INSERT INTO DBA_DATA_FILES (FILE_NAME, FILE_ID, TABLESPACE_NAME, BYTES, ONLINE_STATUS) VALUES ('/u01/oradata/orcl/system01.dbf', 1, 'SYSTEM', 1048576, 'SYSTEM')",
            "INSERT INTO DBA_TEMP_FILES (FILE_NAME, FILE_ID, TABLESPACE_NAME, BYTES, STATUS) VALUES ('/u01/oradata/orcl/temp01.dbf', 1, 'TEMP', 1048576, 'ONLINE')",
            "INSERT INTO V$CONTROLFILE (NAME) VALUES ('/u01/oradata/orcl/control01.ctl')",
            "INSERT INTO V$LOG (GROUP#, BYTES, STATUS) VALUES (1, 1048576, 'CURRENT')",
            "INSERT INTO V$LOGFILE (GROUP#, MEMBER) VALUES (1, '/u01/oradata/orcl/redo01.log')",
            "INSERT INTO V$ARCHIVE_DEST (DESTINATION, STATUS) VALUES ('/u01/arch', 'VALID')",
            "INSERT INTO DBA_DIRECTORIES (OWNER, DIRECTORY_NAME, DIRECTORY_PATH) VALUES ('SYS', 'DATA_PUMP_DIR', '/u01/dpdump')",
            "INSERT INTO MGMT_DM_SCOPESPECS (SS_NAME, SOURCE_NAME, SCRIPT_DATE, MODIFY_DATE, FULL_SCRIPT) VALUES"
            + " ('MASK_EMP', 'orcl', TIMESTAMP '2026-01-02 10:00:00', TIMESTAMP '2026-01-01 10:00:00', 'UPDATE EMP SET SAL = 0;'),"
            + " ('MASK_HR', 'orcl', TIMESTAMP '2026-01-02 10:00:00', TIMESTAMP '2026-01-03 10:00:00', NULL)");
    }

    /**
     * Stops the console host only after every test of the class has run.
     */
    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    /** A new session of SYS as SYSDBA on a new wizard (clone test mode: the source is the repository here). */
    @Before
    public void login() throws Exception
    {
        // A fresh session per test keeps wizard state from leaking between tests.
        console.http = ConsoleClient.newSession();
        // Login has to come before the reset, because the reset page gives the first XSRF token
        // that post needs.
        console.get("database/login?target=orcl&type=oracle_database&event=login&userName=SYS&password=sys&role=SYSDBA");
        get("event=reset&cloneTest=true");
    }

    /**
     * GET with no token; keep still records the page and any token it carries.
     */
    String get(String params) throws Exception
    {
        // The returned body is also kept as the current page for pageName, value and assertPage.
        return keep(console.get(PAGE + "&" + params));
    }

    /** Posts a wizard event with the page's token. */
    String post(String params) throws Exception
    {
        // The token comes from the last kept page, so a post made before any page has been kept
        // sends "null".
        return keep(console.post(PAGE, "XSRF_TOKEN=" + token + "&" + params));
    }

    /**
     * Records the body as the current page and updates the token from it.
     */
    String keep(String body)
    {
        page = body;
        // Reads the token from the debug table row of xsrfToken. When a page has none, such as a
        // redirect, the token from the previous page is kept.
        Matcher m = Pattern.compile("<th>xsrfToken</th><td>([^<]*)<").matcher(body);
        // find() rather than matches(), because the token row sits somewhere inside the whole
        // page.
        if (m.find())
            token = m.group(1);
        return body;
    }

    /**
     * Fails the test, printing the page, when the page has no heading of class "page".
     */
    String pageName()
    {
        Matcher m = Pattern.compile("<h1 class=\"page\">([^<]*)</h1>").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /**
     * Delegates to the DatabaseObjectsSearchControllerTest helper of the same name, with the
     * current page.
     */
    String value(String property)
    {
        return DatabaseObjectsSearchControllerTest.value(page, property);
    }

    /**
     * A null message checks only the page name.
     */
    void assertPage(String name, String message)
    {
        // A leading "/" is dropped before comparing, because some events carry page names written
        // with it and some without.
        assertEquals(page, "database/dbclone/" + name, pageName().replaceFirst("^/", ""));
        if (message != null)
            assertTrue(message + " in " + page, page.contains(message));
    }

    /** From the starting page to the destination options of the host and home. */
    void toDestination(String host, String home, String storage) throws Exception
    {
        // Goes through start, host login on the source, NOARCHIVELOG mode, the acceptance of the
        // shutdown warning, and then the chosen host, home and storage type.
        post("event=continueEvent&bsUsage=NEW_BS&pageName=database/dbclone/dbClone_StartingPage");
        post("event=goto&value=2&pageName=/database/dbclone/dbClone_SourceOptions&userName=oracle&password=welcome1");
        post("event=goto&value=3&pageName=database/dbclone/dbClone_ArchivingMode&archMode=NOARCHIVELOG");
        post("event=warningYes");
        post("event=goto&value=4&pageName=database/dbclone/dbClone_SelectDest&selectedHostOH=" + host + "&hostOH=" + home
             + "&userName=oracle&password=welcome1&storageType=" + storage);
    }

    /**
     * The fresh wizard opens on the starting page; choosing a new backup set leads to the source
     * options, prefilled from the seeded properties.
     */
    @Test
    public void wizardStartsOnTheSourceAndShowsItsFiles() throws Exception
    {
        assertPage("dbClone_StartingPage", null);
        post("event=continueEvent&bsUsage=NEW_BS&pageName=database/dbclone/dbClone_StartingPage");
        assertPage("dbClone_SourceOptions", null);
        assertEquals("srchost", value("srcHostName"));
        assertEquals(HOME1, value("srcOracleHome"));
        assertEquals("NOARCHIVELOG", value("srcDbMode"));

        // the working directory of a staged clone: typed, or picked with the host's file selector
        post("event=goto&value=2&pageName=/database/dbclone/dbClone_SourceOptions&newCloneType=STAGING&newSrcBsLocation="
             + "&userName=oracle&password=welcome1");
        // A staged clone with an empty location stays on the page with this message.
        assertPage("dbClone_SourceOptions", "Give the working directory.");
        // Browsing for the directory answers with a redirect to the remote file selector on the
        // source host, not with a page.
        post("event=handleLaunch&pageName=database/dbclone/dbClone_SourceOptions&lovName=srcBsLocation&fetchType=dir");
        assertTrue(page, page.startsWith("redirect:") && page.contains("/console/page/rfs/remoteFileSelector?")
                   && page.contains("target=srchost"));
        // The JVM temp directory exists, so the location is accepted and the wizard moves on to
        // the archiving mode.
        post("event=goto&value=2&pageName=/database/dbclone/dbClone_SourceOptions&newSrcBsLocation=" + System.getProperty("java.io.tmpdir"));
        assertPage("dbClone_ArchivingMode", null);

        post("event=viewSourceDatabaseFiles&pageName=database/dbclone/dbClone_Review");
        // The source file view lists the seeded directory object with its path.
        assertPage("dbClone_ViewSourceDatabaseFiles", "<td>DATA_PUMP_DIR</td><td>/u01/dpdump</td>");
        post("event=finishViewSourceDatabaseFiles");
        assertPage("dbClone_Review", null);
        // Starting again from the review page returns to the first page.
        post("event=startWizECM");
        assertPage("dbClone_StartingPage", null);
    }

    @Test
    public void wizardStartedFromTheConsoleFunctionsGoesOn() throws Exception
    {
        // Resetting from the console functions with test mode and starting again must still lead
        // on to the source options.
        post("event=resetECM&cloneTest=true");
        post("event=startWizECM");
        // No bsUsage is sent here, yet the wizard still proceeds.
        post("event=continueEvent&pageName=database/dbclone/dbClone_StartingPage");
        assertPage("dbClone_SourceOptions", null);
    }

    /**
     * A reset without cloneTest makes orcl count as the repository, so the first step refuses it.
     */
    @Test
    public void sourceThatIsTheRepositoryIsRefused() throws Exception
    {
        get("event=reset");
        post("event=continueEvent&bsUsage=NEW_BS&pageName=database/dbclone/dbClone_StartingPage");
        // The apostrophe arrives HTML-escaped as &#39;, so the expected text contains the escape.
        assertPage("dbClone_StartingPage", "is the console&#39;s repository and cannot be cloned");
    }

    @Test
    public void eachStepChecksItsValues() throws Exception
    {
        post("event=continueEvent&bsUsage=NEW_BS&pageName=database/dbclone/dbClone_StartingPage");
        post("event=goto&value=2&pageName=/database/dbclone/dbClone_SourceOptions");
        assertPage("dbClone_SourceOptions", "Give the host user name and password.");
        post("event=goto&value=2&pageName=/database/dbclone/dbClone_SourceOptions&userName=oracle&password=nope");
        assertPage("dbClone_SourceOptions", "The host user name or password is not valid.");
        post("event=goto&value=2&pageName=/database/dbclone/dbClone_SourceOptions&userName=oracle&password=welcome1");
        assertPage("dbClone_ArchivingMode", null);

        post("event=goto&value=3&pageName=database/dbclone/dbClone_ArchivingMode&archMode=ARCHIVELOG&archDir=");
        assertPage("dbClone_ArchivingMode", "Give the directory for the archived logs.");
        // archMode is left out here, yet a warning follows, so the ARCHIVELOG choice from the
        // previous post is still held by the session.
        post("event=goto&value=3&pageName=database/dbclone/dbClone_ArchivingMode&archDir=/u01/arch");
        assertPage("dbClone_Warning", "The database orcl is shut down and restarted for the clone.");
        // Saying no to the shutdown warning returns to the archiving mode page, and a repeated
        // goto brings the warning back.
        post("event=warningNo");
        assertPage("dbClone_ArchivingMode", null);
        post("event=goto&value=3&pageName=database/dbclone/dbClone_ArchivingMode");
        post("event=warningYes");
        assertPage("dbClone_SelectDest", null);

        // desthost1 is chosen with an empty home; the next post leaves out selectedHostOH and
        // relies on the held host.
        post("event=goto&value=4&pageName=database/dbclone/dbClone_SelectDest&selectedHostOH=desthost1&hostOH=");
        assertPage("dbClone_SelectDest", "Give the Oracle home of the destination.");
        post("event=goto&value=4&pageName=database/dbclone/dbClone_SelectDest&hostOH=" + HOME1 + "&userName=oracle&password=welcome1");
        assertPage("dbClone_DestOptions", null);
        post("event=goto&value=5&pageName=database/dbclone/dbClone_DestOptions");
        assertPage("dbClone_DestOptions", "Give the global database name of the destination.");
        post("event=goto&value=5&pageName=database/dbclone/dbClone_DestOptions&destGlobalDbName=c1&destSid=c1");
        assertPage("dbClone_DestConfig", null);
        // The repeated password differs, so the step fails. The next post sends only the repeat
        // "a", which matches the held "a".
        post("event=goto&value=6&pageName=database/dbclone/dbClone_DestConfig&destDBPassword=a&destDBRepeatPassword=b");
        assertPage("dbClone_DestConfig", "The password and its confirmation differ.");
        post("event=goto&value=6&pageName=database/dbclone/dbClone_DestConfig&destDBRepeatPassword=a");
        post("event=goto&value=7&pageName=database/dbclone/dbClone_Schedule&jobName=");
        assertPage("dbClone_Schedule", "Give the job name.");
        // Going back with value 4 from the schedule lands on the destination options, the page
        // that step 4 led to before.
        post("event=goto&value=4&pageName=database/dbclone/dbClone_Schedule");
        assertPage("dbClone_DestOptions", null);
        post("event=cancel");
        // Cancel leaves the wizard by a redirect to orcl's instance site map.
        assertTrue(page, page.startsWith("redirect:") && page.contains("/console/database/instance/sitemap?event=doLoad&target=orcl"));
    }

    @Test
    public void destinationsComeFromTheRepository() throws Exception
    {
        post("event=continueEvent&bsUsage=NEW_BS&pageName=database/dbclone/dbClone_StartingPage");
        // An empty search lists every host and home the inventory holds.
        post("event=searchHost&pageName=database/dbclone/dbClone_SelectDest&searchName=");
        assertTrue(page, page.contains("<tr><td>desthost1</td><td>" + HOME1) && page.contains("<tr><td>desthost2</td><td>/u02/db_2"));
        // desthost2's 10.2 home is not offered, while its 11.2 home is.
        assertFalse(page, page.contains("/u02/db_old"));
        post("event=sort&source=selectDestTable&value=0&state=ascending&pageName=database/dbclone/dbClone_SelectDest");
        // After the sort event, the desthost2 row is expected before the desthost1 row.
        assertTrue(page, page.indexOf("<td>desthost2</td><td>/u02/db_2") < page.indexOf("<td>desthost1</td><td>" + HOME1));
        post("event=searchHost&pageName=database/dbclone/dbClone_SelectDest&searchName=host1");
        // Searching "host1" keeps desthost1 and drops desthost2.
        assertFalse(page, page.contains("<td>desthost2</td><td>/u02/db_2"));

        post("event=selectHost&hostSearchCriteria=");
        // The host chooser lists each host with the OS from the repository.
        assertPage("dbClone_SelectHost", "<tr><td>desthost2</td><td>Linux</td>");
        post("event=changeHostSearchCriteria&hostSearchCriteria=desthost1&pageName=database/dbclone/dbClone_SelectHost");
        assertTrue(page, page.contains("<tr><td>desthost1</td><td>Linux</td>") && !page.contains("<tr><td>desthost2</td><td>Linux</td>"));
        post("event=selectDatabase&databaseSearchCriteria=");
        // The database chooser row shows the name, host, version and log mode from the seeded
        // target properties.
        assertPage("dbClone_SelectDatabase", "<tr><td>orcl</td><td>srchost</td><td>11.2.0.4.0</td><td>NOARCHIVELOG</td>");
        post("event=changeDatabaseSearchCriteria&databaseSearchCriteria=xyz&pageName=database/dbclone/dbClone_SelectDatabase");
        // A search that matches nothing gives an empty table and no error block.
        assertFalse(page, page.contains("<tr><td>orcl</td><td>srchost</td>") || page.contains("class=\"errors\""));
        post("event=changeDatabaseSearchCriteria&databaseSearchCriteria=orc&pageName=database/dbclone/dbClone_SelectDatabase");
        assertTrue(page, page.contains("<tr><td>orcl</td><td>srchost</td>"));
    }

    @Test
    public void fileLocationsAreCustomized() throws Exception
    {
        // A plain file, used where a directory is required; its directory also takes the clashing
        // system01.dbf below.
        File file = File.createTempFile("notadir", ".txt");
        file.deleteOnExit();
        toDestination("desthost1", HOME1, "FILE_SYSTEM");
        post("event=customize&pageName=database/dbclone/dbClone_DestOptions&destGlobalDbName=c1&destSid=c1");
        assertPage("dbClone_AdvDestOptions", null);
        post("event=populateDfDir&pageName=database/dbclone/dbClone_AdvDestOptions&overrideDfDir=/u05/c1");
        // The new datafile directory is joined with the source file's base name: /u05/c1 plus
        // system01.dbf.
        assertTrue(page, page.contains("<td>/u05/c1/system01.dbf</td>"));
        post("event=populateLfDir&pageName=database/dbclone/dbClone_AdvDestOptions&overrideLfDir=" + file.getPath());
        post("event=applyCustomize&pageName=database/dbclone/dbClone_AdvDestOptions");
        // Apply checks the locations, and the log directory that is a file keeps the page open
        // with this message.
        assertPage("dbClone_AdvDestOptions", "The location " + file.getPath() + " is a file, not a directory.");
        // Sets the log, control, temp, directory object and external file directories, which
        // replaces the bad log directory.
        for (String e : new String[] {"Lf", "Cf", "Tf", "Do", "Ef"})
            post("event=populate" + e + "Dir&pageName=database/dbclone/dbClone_AdvDestOptions&override" + e + "Dir=/u06/c1");
        // The directory object row shows its source path followed by the new one.
        assertTrue(page, page.contains("<td>DATA_PUMP_DIR</td><td>/u01/dpdump</td><td>/u06/c1</td>"));
        post("event=applyCustomize&pageName=database/dbclone/dbClone_AdvDestOptions");
        assertPage("dbClone_DestOptions", null);
        // A successful apply returns to the destination options with the new log directory.
        assertEquals("/u06/c1", value("lfDir"));

        // a destination file that exists is overwritten: the user is warned once
        File existing = new File(file.getParentFile(), "system01.dbf");
        existing.createNewFile();
        existing.deleteOnExit();
        post("event=customize&pageName=database/dbclone/dbClone_DestOptions");
        post("event=populateDfDir&pageName=database/dbclone/dbClone_AdvDestOptions&overrideDfDir=" + file.getParent());
        post("event=applyCustomize&pageName=database/dbclone/dbClone_AdvDestOptions");
        // The datafile would land on the existing file, so a warning comes before the change is
        // taken.
        assertPage("dbClone_Warning", "The file " + existing.getPath() + " exists already and is overwritten.");
        post("event=warningYes");
        assertPage("dbClone_DestOptions", null);
        // Applying again with no change does not warn again and goes straight back.
        post("event=customize&pageName=database/dbclone/dbClone_DestOptions");
        post("event=applyCustomize&pageName=database/dbclone/dbClone_AdvDestOptions");
        assertPage("dbClone_DestOptions", null);

        post("event=customize&pageName=database/dbclone/dbClone_DestOptions");
        post("event=populateDfDir&pageName=database/dbclone/dbClone_AdvDestOptions&overrideDfDir=/u09/x");
        // Cancelling drops the /u09/x edit: the datafile directory stays the one applied before.
        post("event=cancelCustomize&pageName=database/dbclone/dbClone_AdvDestOptions");
        assertPage("dbClone_DestOptions", "The changes have been cancelled.");
        assertEquals(file.getParent(), value("dfDir"));
        post("event=revertCustomize&pageName=database/dbclone/dbClone_DestOptions");
        assertPage("dbClone_DestOptions", "The file locations have been set back to the defaults.");
        // The default datafile directory is the destination home plus "/oradata/" plus the global
        // name: HOME1 + "/oradata/c1".
        assertEquals(HOME1 + "/oradata/c1", value("dfDir"));
        post("event=changeUseRecArea&pageName=database/dbclone/dbClone_DestOptions&useOMFRecArea=false");
        assertEquals("false", value("useOMFRecArea"));
        post("event=toggleFileTransfer&pageName=database/dbclone/dbClone_DestOptions&fileTransferOrShare=SHARE");
        assertPage("dbClone_DestOptions", null);
        assertEquals("SHARE", value("fileTransferOrShare"));
    }

    @Test
    public void managedFilesAreMultiplexed() throws Exception
    {
        toDestination("desthost1", HOME1, "FILE_SYSTEM");
        // Converting every file to managed files with the recovery area opens the advanced
        // options.
        post("event=changeUseRecArea&pageName=database/dbclone/dbClone_DestOptions&allDir=CONVERT_OMF&useOMFRecArea=true");
        assertPage("dbClone_AdvDestOptions", null);
        post("event=multiplexOmf&pageName=database/dbclone/dbClone_AdvDestOptions");
        assertPage("dbClone_MultiplexLocationsOmf", null);
        post("event=applyMultiplexOmf&pageName=database/dbclone/dbClone_MultiplexLocationsOmf&locationOmf_1=/u10/m&locationOmf_2=/u11/m");
        assertPage("dbClone_AdvDestOptions", "The multiplexed locations have been applied.");
        // Each location is stored followed by ":::": two locations give "/u10/m:::/u11/m:::".
        assertEquals("/u10/m:::/u11/m:::", value("multiplexLocsOmf"));
        post("event=multiplexOmf&pageName=database/dbclone/dbClone_AdvDestOptions");
        // Cancelling the multiplex page keeps the locations applied before, not /zzz.
        post("event=cancelMultiplexOmf&pageName=database/dbclone/dbClone_MultiplexLocationsOmf&locationOmf_1=/zzz");
        assertEquals("/u10/m:::/u11/m:::", value("multiplexLocsOmf"));
        post("event=viewRedologsControlfilesOmf&pageName=database/dbclone/dbClone_MultiplexLocationsOmf");
        assertPage("dbClone_RedologsControlfilesOmf", null);
        post("event=finishViewRedologsControlfilesOmf");
        assertPage("dbClone_MultiplexLocationsOmf", null);
    }

    @Test
    public void asmDestinationNeedsTheInstanceLogin() throws Exception
    {
        toDestination("desthost1", HOME1, "ASM_STORAGE");
        // desthost1 has no ASM instance target, so ASM storage stops on this message; asmNo keeps
        // the destination page.
        assertPage("dbClone_SelectDest", "The destination host has no ASM instance known to the console.");
        post("event=asmNo");
        assertPage("dbClone_SelectDest", null);

        // desthost2 has +ASM_desthost2, so its login page opens with that instance's seeded home.
        post("event=goto&value=4&pageName=database/dbclone/dbClone_SelectDest&selectedHostOH=desthost2&hostOH=/u02/db_2");
        assertPage("dbClone_AsmInstanceLogin", null);
        assertEquals("/u01/app/grid", value("asmOracleHome"));
        post("event=asmLogin&pageName=database/convert/convert_StartingPage&value=4&asmUsername=oracle&sysPassword=nope");
        assertPage("dbClone_AsmInstanceLogin", "The ASM instance refused the login");
        // asmUsername is left out, so the one sent with the refused login is still held.
        post("event=asmLogin&pageName=database/convert/convert_StartingPage&value=4&sysPassword=welcome1");
        assertPage("dbClone_DestOptions", null);
        assertEquals("true", value("isAsmConnected"));
        post("event=goto&value=5&pageName=database/dbclone/dbClone_DestOptionsDiffHost&destGlobalDbName=c2&destSid=c2");
        // With ASM storage the database area disk group is required.
        assertPage("dbClone_DestOptionsDiffHost", "Give the disk group of the database area.");
        post("event=goto&value=5&pageName=database/dbclone/dbClone_DestOptions&diskGroupForDF=DATA&diskGroupForRF=FRA&recoveryAreaSize=x");
        // The recovery area size must be a number.
        assertPage("dbClone_DestOptions", "x is not a number.");
        post("event=goto&value=5&pageName=database/dbclone/dbClone_DestOptions&recoveryAreaSize=2048");
        // The configuration page lists the tablespace's size, status, type and the chosen disk
        // group.
        assertPage("dbClone_DestConfig", "<td>SYSTEM</td><td>1024</td><td>ONLINE</td><td>PERMANENT</td><td>DATA</td>");
        post("event=goto&value=4&pageName=database/dbclone/dbClone_DestConfig");
        // Going back with value 4 after connecting to ASM asks about it again, and asmYes returns
        // to the destination choice.
        post("event=asmYes&pageName=database/convert/convert_StartingPage");
        assertPage("dbClone_SelectDest", null);
    }

    @Test
    public void maskingScriptsAreAddedAndRemoved() throws Exception
    {
        post("event=addMask&pageName=database/dbclone/dbClone_DestConfig");
        // Without runPostCloneMask the masking page only shows that masking is off.
        assertPage("dbClone_AddMaskScript", "Data masking is not enabled for this database.");
        post("event=addMask&pageName=database/dbclone/dbClone_DestConfig&runPostCloneMask=true");
        post("event=searchMask&pageName=database/dbclone/dbClone_AddMaskScript&searchMaskScriptName=mask");
        // The search for "mask" lists MASK_EMP before MASK_HR.
        assertTrue(page, page.indexOf("SCRIPT_NAME=MASK_EMP") < page.indexOf("SCRIPT_NAME=MASK_HR"));
        post("event=bulkAdd&pageName=database/dbclone/dbClone_AddMaskScript&searchMaskTable:selected=1");
        // Row 1, MASK_HR, is refused with this message and the page stays open.
        assertPage("dbClone_AddMaskScript", "Some scripts have no current masking script and were not added.");
        post("event=bulkAdd&pageName=database/dbclone/dbClone_AddMaskScript&searchMaskTable:selected=0");
        assertPage("dbClone_DestConfig", null);
        // Row 0, MASK_EMP, is added, and the configuration page's selected list starts with it.
        assertTrue(page, page.matches("(?s).*<th>selectedMask</th><td><ul class=\"list\">\\s*<li>\\{[^}]*SCRIPT_NAME=MASK_EMP.*"));
        post("event=bulkRemove&pageName=database/dbclone/dbClone_DestConfig&selectedMaskTable:selected=0");
        // Removing row 0 leaves the selected list empty.
        assertTrue(page, page.matches("(?s).*<th>selectedMask</th><td><ul class=\"list\">\\s*</ul>.*"));
        post("event=addMaskCancel&pageName=database/dbclone/dbClone_AddMaskScript");
        assertPage("dbClone_DestConfig", null);
    }

    @Test
    public void cloneJobIsSubmitted() throws Exception
    {
        toDestination("desthost1", HOME1, "FILE_SYSTEM");
        post("event=goto&value=5&pageName=database/dbclone/dbClone_DestOptions&destGlobalDbName=c1&destSid=c1");
        post("event=goto&value=6&pageName=database/dbclone/dbClone_DestConfig");
        // A job name and description are given; the space in the description is sent as "+".
        post("event=goto&value=7&pageName=database/dbclone/dbClone_Schedule&jobName=CLONE_ORCL_T&jobDescription=Clone+orcl");
        assertPage("dbClone_Review", null);
        post("event=submitCloneJob&pageName=database/dbclone/dbClone_Review");
        assertPage("dbClone_SubmitProcess", null);
        // Captures the id of the submit process shown on the page, so it can be polled.
        Matcher m = Pattern.compile("id=\"processId\">.*\\s*<p class=\"value\">(\\w+)<").matcher(page);
        assertTrue(page, m.find());
        // Refreshes at most 50 times, 100 ms apart (about 5 s), until the confirmation page is
        // shown.
        for (int i = 0; i < 50 && !pageName().endsWith("dbClone_Confirm"); i++)
        {
            Thread.sleep(100);
            post("event=refresh&processId=" + m.group(1));
        }
        assertPage("dbClone_Confirm", "The clone job has been submitted.");
        // The job is read straight from the repository to check what was submitted.
        try (Connection conn = console.host.openAdminConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM EM$JOBS"))
        {
            assertTrue(rs.next());
            // The jobs link ends with the execution id and the job name.
            assertTrue(value("jobsTableURL"), value("jobsTableURL").endsWith("$execId=" + rs.getString("JOB_ID") + "$jobName=CLONE_ORCL_T"));
            assertEquals("Clone orcl", rs.getString("DESCRIPTION"));
            assertEquals("SCHEDULED", rs.getString("STATUS"));
            // The host target is last, after the source database target.
            assertTrue(rs.getString("TARGETS"), rs.getString("TARGETS").endsWith("desthost1:host"));
            assertTrue(rs.getString("PARAMETERS"), rs.getString("PARAMETERS").contains("dest_oracle_home=" + HOME1 + "\n"));
            // The host password must not appear in the parameter text.
            assertFalse(rs.getString("PARAMETERS"), rs.getString("PARAMETERS").contains("welcome1"));
            ResultSet creds = conn.createStatement().executeQuery("SELECT VALUE FROM EM$JOB_CREDENTIALS WHERE JOB_ID = '"
                + rs.getString("JOB_ID") + "' AND NAME IN ('src_host_password', 'dest_host_password')");
            // Both host passwords are stored as job credentials instead.
            assertTrue(creds.next() && "welcome1".equals(creds.getString(1)) && creds.next() && "welcome1".equals(creds.getString(1)));
        }
    }

    @Test
    public void databaseFilesAreShownAndHidden() throws Exception
    {
        toDestination("desthost1", HOME1, "FILE_SYSTEM");
        // show and hide flip the review page's showDatabaseFiles flag between "true" and "false".
        post("event=show&pageName=database/dbclone/dbClone_Review");
        assertEquals("true", value("showDatabaseFiles"));
        post("event=hide&pageName=database/dbclone/dbClone_Review");
        assertPage("dbClone_Review", null);
        assertEquals("false", value("showDatabaseFiles"));
    }
}
