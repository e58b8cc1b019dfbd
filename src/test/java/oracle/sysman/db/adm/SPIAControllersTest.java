/*
 * Drives the SQL performance analysis pages of the console host over HTTP as the SCOTT user,
 * against one set of dictionary and advisor rows loaded once for the class. Before each test a new
 * session logs in and reads a form token from the checklist page; post sends that token with every
 * form. The tests walk the checklist of task UPGRADE_CHECK, the forms that create tasks and
 * trials, and four workflow pages. They check the pages, the messages of refused forms, and the
 * PL/SQL that the console logs for submitted jobs. Rows a test adds are removed in finally blocks.
 */
package oracle.sysman.db.adm;

import static oracle.sysman.db.adm.DatabaseObjectsSearchControllerTest.hasRow;
import static oracle.sysman.db.adm.DatabaseObjectsSearchControllerTest.value;
import static oracle.sysman.db.adm.RacClusterSitemapControllerTest.attr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL performance analysis pages, through the console host as a user drives them. */
public class SPIAControllersTest
{
    /**
     * Every get and post names this target, so each request is about database orcl.
     */
    static final String T = "target=orcl&type=oracle_database";
    static final String CHECKLIST = "database/instance/SPIAChecklist";
    /**
     * Names the fixture task and its owner, as the checklist events expect them.
     */
    static final String TASK = "SPIATaskName=UPGRADE_CHECK&SPIATaskOwner=SCOTT";
    static ConsoleClient console;
    /**
     * Form token of the current session, read again in login before each test.
     */
    String token;

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
        // The task UPGRADE_CHECK points at sqlset PEAK_LOAD and has one completed execution before
        // the change and one after; OLDDB is the only database link, and only
        // optimizer_index_cost_adj has TRUE in its third column.
        console.sql("CREATE USER SCOTT PASSWORD 'tiger'", "CREATE SCHEMA SCOTT AUTHORIZATION SCOTT",
                    "INSERT INTO SYS.DBA_SQLSET VALUES ('SCOTT', 'PEAK_LOAD', 'Peak hour', 1, NULL)",
                    "INSERT INTO SYS.DBA_SQLSET VALUES ('SCOTT', 'NIGHT_BATCH', 'Batch', 0, NULL)",
                    "INSERT INTO SYS.DBA_SQLSET_STATEMENTS VALUES ('SCOTT', 'PEAK_LOAD', 'a1', 'SELECT 1 FROM DUAL', 7, 50)",
                    "INSERT INTO SYS.DBA_ADVISOR_TASKS VALUES ('SCOTT', 101, 'UPGRADE_CHECK', NULL, 'COMPLETED')",
                    "INSERT INTO SYS.DBA_ADVISOR_PARAMETERS VALUES ('SCOTT', 'UPGRADE_CHECK', 'SQLSET_NAME', 'PEAK_LOAD')",
                    "INSERT INTO SYS.DBA_ADVISOR_PARAMETERS VALUES ('SCOTT', 'UPGRADE_CHECK', 'SQLSET_OWNER', 'SCOTT')",
                    "INSERT INTO SYS.DBA_ADVISOR_EXECUTIONS VALUES ('SCOTT', 'UPGRADE_CHECK', 'BEFORE_1', 'TEST EXECUTE', NULL, 'COMPLETED')",
                    "INSERT INTO SYS.DBA_ADVISOR_EXECUTIONS VALUES ('SCOTT', 'UPGRADE_CHECK', 'AFTER_2', 'TEST EXECUTE', NULL, 'COMPLETED')",
                    "INSERT INTO SYS.V$PARAMETER VALUES ('optimizer_index_cost_adj', '100', 'TRUE')",
                    "INSERT INTO SYS.V$PARAMETER VALUES ('sga_target', '1G', 'FALSE')",
                    "INSERT INTO SYS.DBA_DB_LINKS (OWNER, DB_LINK) VALUES ('PUBLIC', 'OLDDB')",
                    "INSERT INTO SYS.EM$HOST_USERS VALUES ('oracle', 'secret')");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    @Before
    public void login() throws Exception
    {
        console.http = ConsoleClient.newSession();
        console.login("scott", "tiger");
        // The create page renders xsrfToken; post must send it as XSRF_TOKEN.
        token = value(get(CHECKLIST, "event=create"), "xsrfToken");
    }

    static String get(String page, String params) throws Exception
    {
        // Adds T and the parameters to the query string, e.g. get(CHECKLIST, "event=showIcon")
        // asks for the checklist with target=orcl, type and that event.
        return console.get(page + "?" + T + "&" + params);
    }

    String post(String page, String form) throws Exception
    {
        // Sends the form in the body, with T and this session's token in front of it.
        return console.post(page, T + "&XSRF_TOKEN=" + token + "&" + form);
    }

    @Test
    public void checklistShowsTheStepsOfTheTask() throws Exception
    {
        // Viewing by task id redirects to the checklist's doLoad for the task of that id.
        String r = get(CHECKLIST, "event=view&task_id=101");
        assertTrue(r, r.startsWith("redirect:") && r.contains("event=doLoad") && r.contains("SPIATaskName=UPGRADE_CHECK"));
        // Adding 9, the length of "/console/", turns the redirect into the page path that
        // console.get expects.
        String page = console.get(r.substring(r.indexOf("/console/") + 9));
        // Each step row shows its state and details: the tuning set comes from the task's
        // parameters, the after-change step from execution AFTER_2, and the comparison has not run
        // yet.
        assertTrue(page, hasRow(page, "Select a SQL tuning set", "COMPLETED", "SCOTT.PEAK_LOAD"));
        assertTrue(hasRow(page, "Collect the performance after the change", "COMPLETED", "AFTER_2"));
        assertTrue(hasRow(page, "Compare performance", "NOT STARTED", "null"));
        assertEquals("30", value(get(CHECKLIST, "event=changeViewData&refreshChoice=30&" + TASK), "refreshChoice"));
        assertTrue(get(CHECKLIST, "event=showIcon").contains("<h1 class=\"page\">/database/instance/spia/icon</h1>"));
        assertTrue(get(CHECKLIST, "event=view&task_id=999").contains("There is no analysis task with the id 999."));
    }

    @Test
    public void chosenTuningSetMakesTheTask() throws Exception
    {
        String page = get(CHECKLIST, "event=selectSTS");
        assertTrue(page, hasRow(page, "SCOTT", "NIGHT_BATCH") && hasRow(page, "SCOTT", "PEAK_LOAD"));
        // Choosing a new tuning set puts its name into the form.
        assertEquals("NIGHT_BATCH", value(get(CHECKLIST, "event=selectSTS&newStsName=NIGHT_BATCH&newStsOwner=SCOTT"), "stsName"));
        // A missing task name and an empty owner are both refused, and the set-selection page is
        // shown again.
        page = get(CHECKLIST, "event=doSelectSTS&stsName=PEAK_LOAD&stsOwner=");
        assertTrue(page, page.contains("taskName=Enter a name for the analysis task.")
                   && page.contains("fullStsName=Select a SQL tuning set.") && page.contains("spia/selectSTS</h1>"));
        page = get(CHECKLIST, "event=doSelectSTS&taskName=idx_test&stsName=PEAK_LOAD&stsOwner=SCOTT");
        // A valid form creates the task and returns to the checklist with the task name in upper
        // case.
        assertTrue(page, hasRow(page, "Create the analysis task", "CREATED", "SCOTT.IDX_TEST"));
        // The log holds the statement with its bind values; the description is not given, so it is
        // bound as null.
        assertTrue(console.plsqlLog().contains("DBMS_SQLPA.CREATE_ANALYSIS_TASK(task_name => ?, description => ?, "
                                       + "sqlset_name => ?, sqlset_owner => ?); END; [IDX_TEST, null, PEAK_LOAD, SCOTT]"));
    }

    @Test
    public void trialIsSubmittedOnItsSchedule() throws Exception
    {
        get(CHECKLIST, "event=doLoad&" + TASK);
        // Collecting before the change opens the replay form with the statements of the task's
        // tuning set.
        String page = get(CHECKLIST, "event=collectPerfBeforeChange&" + TASK);
        assertTrue(page, page.contains("spia/createSqlReplay</h1>") && hasRow(page, "a1", "SELECT 1 FROM DUAL", "7", "50"));
        assertEquals("BEFORE_CHANGE_3", value(page, "executionName"));
        assertEquals("AFTER_CHANGE_3", value(get(CHECKLIST, "event=collectPerfAfterChange&" + TASK), "executionName"));
        assertTrue(get(CHECKLIST, "event=collectPerfBack&" + TASK).contains("spia/createSqlReplay</h1>"));
        // The after-change form; the lower-case execution name after_3 is logged as AFTER_3.
        String form = TASK + "&beforeChange=false&executionName=after_3&trialEnvironmentDone=on&password=tiger&startType=later";
        // Each refused form below changes one field of the same form: a past start date, a date
        // not in the shown format, and a database link that does not exist.
        page = post(CHECKLIST, "event=createAfterTrial&startDate=2001-01-01+10:00&" + form);
        assertTrue(page, page.contains("startDate=The start date is in the past."));
        page = post(CHECKLIST, "event=createAfterTrial&startDate=soon&" + form);
        assertTrue(page, page.contains("startDate=Enter the start date as year-month-day hours:minutes"));
        page = post(CHECKLIST, "event=createAfterTrial&startDate=2100-01-01+10:00&showDbLink=true&dbLink=nodb&" + form);
        assertTrue(page, page.contains("dbLink=Enter the name of an existing database link."));
        // Two MINUTES become LOCAL_TIME_LIMIT 120, as 2 × 60 seconds, and the link olddb becomes
        // OLDDB; the job is logged with its scheduled start.
        page = post(CHECKLIST, "event=createAfterTrial&startDate=2100-01-01+10:00&perSqlTimeLimitSelected=true"
                    + "&timeLimitPerSQL=2&timeLimitPerSQLUnit=MINUTES&showDbLink=true&dbLink=olddb&" + form);
        assertTrue(page, page.contains("spia/checklist</h1>"));
        assertTrue(console.plsqlLog(), console.plsqlLog().contains("execution_type => 'TEST EXECUTE', execution_name => 'AFTER_3', "
                   + "execution_params => DBMS_ADVISOR.ARGLIST('LOCAL_TIME_LIMIT', 120, 'DATABASE_LINK', 'OLDDB')); END;, 2100-01-01 10:00"));
    }

    @Test
    public void twoTrialsAreComparedAndTheResultShown() throws Exception
    {
        get(CHECKLIST, "event=doLoad&" + TASK);
        String page = get(CHECKLIST, "event=compare&" + TASK);
        // The two completed trials of the fixture are offered for the comparison.
        assertTrue(page, page.contains("spia/trialComparison</h1>") && value(page, "trials").equals("[BEFORE_1, AFTER_2]"));
        String form = TASK + "&trial1Name=BEFORE_1&startType=now&trial2Name=";
        // The same trial on both sides is refused.
        assertTrue(post(CHECKLIST, "event=runCompareTrials&password=tiger&" + form + "BEFORE_1")
                   .contains("Choose two different trials to compare."));
        // Only the logged-in user's password is accepted.
        assertTrue(post(CHECKLIST, "event=runCompareTrials&password=lion&" + form + "AFTER_2")
                   .contains("password=The password is not valid for the logged in user."));
        assertTrue(post(CHECKLIST, "event=runCompareTrials&password=tiger&" + form + "AFTER_2").contains("spia/checklist</h1>"));
        // The comparison job is named after the task with an _EA suffix.
        assertTrue(console.plsqlLog().contains("[UPGRADE_CHECK_EA, BEGIN DBMS_SQLPA.EXECUTE_ANALYSIS_TASK(task_name => 'UPGRADE_CHECK', "
                   + "execution_type => 'COMPARE PERFORMANCE', execution_name => 'COMPARE_"));
        // A completed comparison run is needed before the checklist offers the result.
        console.sql("INSERT INTO SYS.DBA_ADVISOR_EXECUTIONS VALUES ('SCOTT', 'UPGRADE_CHECK', 'CMP_3', 'COMPARE PERFORMANCE', NULL, 'COMPLETED')");
        try
        {
            assertTrue(hasRow(get(CHECKLIST, "event=refresh&" + TASK), "View the analysis result", "AVAILABLE", "null"));
            // The result link names the latest comparison run, CMP_3.
            assertEquals("redirect:" + console.host.getBaseUrl() + "/console/database/instance/SPIADetailReport?executionName=CMP_3"
                         + "&event=doLoad&SPIATaskOwner=SCOTT&SPIATaskName=UPGRADE_CHECK&" + T,
                         get(CHECKLIST, "event=viewAnalysisResult&" + TASK));
        }
        finally
        {
            // Removes the run, so the comparison step of later tests is still NOT STARTED.
            console.sql("DELETE FROM SYS.DBA_ADVISOR_EXECUTIONS WHERE EXECUTION_NAME = 'CMP_3'");
        }
    }

    @Test
    public void workflowsSubmitTheirJob() throws Exception
    {
        // Every accepted workflow form redirects to the summary page with a refresh.
        String home = "redirect:" + console.host.getBaseUrl() + "/console/database/instance/SPIASummary?event=refresh&" + T;
        String sts = "&stsName=PEAK_LOAD&stsOwner=SCOTT";
        assertEquals(home, post("database/instance/SPIAExadata", "event=submit&taskName=cells" + sts));
        assertEquals(home, post("database/instance/SPIAParameterChange", "event=submit&taskName=param" + sts
                                + "&parameterName=optimizer_index_cost_adj&baseValue=100&changedValue=20"));
        assertEquals(home, post("database/instance/SPIAOptimizerStats", "event=submit&taskName=stats&optimizerStatsGathered=on" + sts));
        assertEquals(home, post("database/instance/SPIAUpgrade", "event=submit&higher=true&taskName=upg&dbLinkPre=olddb" + sts));
        // The second step of the upgrade workflow, after the upgrade, names the task created in
        // the step before.
        assertEquals(home, post("database/instance/SPIAUpgrade", "event=submit2&upgradeDone=on&SPIATaskName=UPG&SPIATaskOwner=SCOTT"));
        String log = console.plsqlLog();
        // Each workflow submits a job named after its upper-cased task name and a suffix, and the
        // log pairs that name with its PL/SQL.
        assertTrue(log, log.contains("[CELLS_SAGE, DECLARE name VARCHAR2(128); BEGIN name := DBMS_SQLPA.CREATE_ANALYSIS_TASK("
                                     + "task_name => 'CELLS', description => NULL, sqlset_name => 'PEAK_LOAD', sqlset_owner => 'SCOTT');"));
        assertTrue(log.contains("EXECUTE IMMEDIATE 'ALTER SESSION SET optimizer_index_cost_adj = 20'; DBMS_SQLPA.EXECUTE_ANALYSIS_TASK("
                                + "task_name => 'PARAM', execution_type => 'TEST EXECUTE', execution_name => 'AFTER_CHANGE');"));
        assertTrue(log.contains("execution_type => 'CONVERT SQLSET', execution_name => 'BEFORE_STATS_CHANGE');"));
        assertTrue(log.contains("execution_name => 'BEFORE_UPGRADE', execution_params => DBMS_ADVISOR.ARGLIST('DATABASE_LINK', 'OLDDB')); END;"));
        assertTrue(log.contains("[UPG_POST_UPGRADE, BEGIN DBMS_SQLPA.EXECUTE_ANALYSIS_TASK(task_name => 'UPG', execution_type => 'TEST EXECUTE'"));
        // After the upgrade the page reports both jobs of the UPG task.
        String page = get("database/instance/SPIAUpgrade", "event=postUpgrade&SPIATaskName=UPG&SPIATaskOwner=SCOTT");
        assertTrue(page, page.contains("The job UPG_POST_UPGRADE that collects the performance after the upgrade"));
        assertTrue(page.contains("The performance before the upgrade is being collected for task SCOTT.UPG."));
    }

    @Test
    public void workflowsRefuseAnIncompleteForm() throws Exception
    {
        // One refused form reports every missing or wrong field at once.
        String page = post("database/instance/SPIAExadata", "event=submit&startType=later&startDate=2001-01-01+10:00");
        assertTrue(page, page.contains("taskName=Enter a name for the analysis task.") && page.contains("fullStsName=Select a SQL tuning set.")
                   && page.contains("startDate=The start date is in the past."));
        // sga_target has FALSE in its third fixture column and is refused, while
        // optimizer_index_cost_adj, with TRUE, is accepted in workflowsSubmitTheirJob.
        page = post("database/instance/SPIAParameterChange", "event=submit&taskName=p&parameterName=sga_target");
        assertTrue(page, page.contains("parameterName=The parameter does not exist or cannot be changed in a session.")
                   && page.contains("changedValue=Enter the changed value of the parameter."));
        // Choosing the parameter fills the base value from V$PARAMETER, 100 for
        // optimizer_index_cost_adj.
        page = get("database/instance/SPIAParameterChange", "event=changeParam&parameterName=optimizer_index_cost_adj");
        assertEquals("100", value(page, "baseValue"));
        page = post("database/instance/SPIAOptimizerStats", "event=submit&taskName=s&stsName=PEAK_LOAD&stsOwner=SCOTT");
        assertTrue(page, page.contains("optimizerStatsGathered=Confirm that the new optimizer statistics have been gathered."));
        page = post("database/instance/SPIAUpgrade", "event=submit&higher=true&taskName=u&dbLinkPre=nodb");
        assertTrue(page, page.contains("preDbLink=Enter the name of an existing database link."));
        assertTrue(post("database/instance/SPIAUpgrade", "event=submit2&SPIATaskName=U").contains("upgradeDone=Confirm that the database has been upgraded."));
        // The same submit sent through get, without the form token, is refused.
        assertTrue(get("database/instance/SPIAUpgrade", "event=submit&taskName=u").contains("The operation is not allowed"));
    }

    @Test
    public void optimizerStatsPageCancelsToItself() throws Exception
    {
        assertEquals("/console/database/instance/SPIAOptimizerStats?" + T, attr(get("database/instance/SPIAOptimizerStats", "event=doLoad"), "cancelURL"));
    }

    @Test
    public void monitoringTrunkEvents() throws Exception
    {
        assertTrue(get(CHECKLIST, "event=sort&" + TASK).contains("spia/checklist</h1>"));
        assertTrue(get(CHECKLIST, "event=goto&" + TASK).contains("spia/checklist</h1>"));
        // Cancelling the host login leads back to the database home page.
        assertTrue(get(CHECKLIST, "event=cancelHostLogin").contains("<h1 class=\"page\">/database/home</h1>"));
        assertTrue(get(CHECKLIST, "event=launchExecuteSQL").startsWith("redirect:" + console.host.getBaseUrl() + "/console/multiTarget/executeSQL?"));
        // Switching instance redirects to this page for the other instance, which becomes both the
        // target and the instance parameter.
        assertEquals("redirect:" + console.host.getBaseUrl() + "/console/" + CHECKLIST + "?target=orcl2&type=oracle_database&event=doLoad&instance=orcl2",
                     get(CHECKLIST, "event=switchRacInstance&instance=orcl2"));
        // Database downdb has CURRENT_STATUS 0; with datasource=SGA its pages first ask for host
        // credentials.
        console.sql("INSERT INTO SYS.MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) VALUES ('G1', 'downdb', 'oracle_database')",
                    "INSERT INTO SYS.MGMT_CURRENT_AVAILABILITY (TARGET_GUID, CURRENT_STATUS) VALUES ('G1', 0)");
        String down = CHECKLIST + "?target=downdb&type=oracle_database&datasource=SGA";
        // A new session without the login, so the checklist for downdb asks for host credentials.
        console.http = ConsoleClient.newSession();
        assertTrue(console.get(down + "&event=view&task_id=101").contains("<h1 class=\"page\">/database/instance/hostLogin.jsp</h1>"));
        assertTrue(console.get(down + "&event=hostLogin&sgaUser=oracle&sgaPasswd=nope")
                   .contains("Host Credentials=The host user name or password is not valid."));
        // Good host credentials redirect to the request that was first asked for.
        assertEquals("redirect:" + console.host.getBaseUrl() + "/console/" + down + "&event=view&task_id=101",
                     console.get(down + "&event=hostLogin&sgaUser=oracle&sgaPasswd=secret"));
        assertTrue(console.get(down + "&event=view&task_id=101").contains("<b>Database Error</b> There is no connection to the database."));
        // Both loading and comparing report an unexpected error for downdb instead of showing the
        // steps.
        for (String event : new String[] {"doLoad", "compare"})
        {
            String page = console.get(down + "&event=" + event + "&" + TASK);
            assertTrue(page, page.contains("<th>message</th><td>An unexpected error occurred.") && !page.contains("NOT STARTED"));
        }
    }
}
