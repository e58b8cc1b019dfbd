/*
 * Drives the scheduler job page over HTTP against one console host started for the class. The
 * scheduler dictionary rows (programs and their arguments, classes, chains, two jobs, a run log
 * and the steps of a running chain) are inserted once in @BeforeClass and never removed. Each test
 * empties the PL/SQL log and logs in with a new session, and most assertions read that log to
 * check which blocks and bind values the page sent. The helpers build the URL from an event,
 * extract the rendered page name, and unescape the statements of the SQL page.
 */
package oracle.sysman.db.adm;

import static oracle.sysman.db.adm.DatabaseObjectsSearchControllerTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The scheduler job page, through the console host as a user drives it. */
public class JobControllerTest
{
    /**
     * Base URL of the job page; unlike the search test, the object type is not added here, so
     * callers put otype=JOB in the parameters when an event needs it.
     */
    static final String PAGE = "database/instance/schr/job?target=orcl&type=oracle_database";
    /**
     * Appended to events that submit the job form, to name the page the form values came from.
     */
    static final String FORM = "&pageName=/database/instance/schr/job";
    static ConsoleClient console;

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
        // SCOTT.NAP is a procedure made from Thread.sleep(long) and is CLEANUP's action; CLEANUP
        // has one argument value (1000) and a log of two runs, 101 succeeded and 102 failed, of
        // which only 101 has run details; RUN_CHAIN runs LOAD_CHAIN and has the two steps EXTRACT
        // and LOAD.
        console.sql("CREATE USER SCOTT PASSWORD 'tiger'", "CREATE SCHEMA SCOTT AUTHORIZATION SCOTT",
                    "CREATE ALIAS SCOTT.NAP FOR 'java.lang.Thread.sleep(long)'",
                    "INSERT INTO SYS.DBA_SCHEDULER_PROGRAMS (OWNER, PROGRAM_NAME, PROGRAM_TYPE) VALUES"
                    + " ('SCOTT', 'NIGHTLY_LOAD', 'STORED_PROCEDURE'), ('SCOTT', 'PURGE_LOGS', 'EXECUTABLE')",
                    "INSERT INTO SYS.DBA_SCHEDULER_PROGRAM_ARGS (OWNER, PROGRAM_NAME, ARGUMENT_NAME, ARGUMENT_POSITION,"
                    + " ARGUMENT_TYPE, DEFAULT_VALUE) VALUES ('SCOTT', 'NIGHTLY_LOAD', 'DAYS', 1, 'NUMBER', '7'),"
                    + " ('SCOTT', 'NIGHTLY_LOAD', 'MODE', 2, 'VARCHAR2', 'FULL')",
                    "INSERT INTO SYS.DBA_SCHEDULER_JOB_CLASSES (JOB_CLASS_NAME) VALUES ('DEFAULT_JOB_CLASS'), ('BATCH_CLASS')",
                    "INSERT INTO SYS.DBA_SCHEDULER_CHAINS (OWNER, CHAIN_NAME) VALUES ('SCOTT', 'LOAD_CHAIN'), ('SCOTT', 'REPORT_CHAIN')",
                    "INSERT INTO SYS.DBA_SCHEDULER_JOBS (OWNER, JOB_NAME, JOB_TYPE, JOB_ACTION, NUMBER_OF_ARGUMENTS,"
                    + " SCHEDULE_TYPE, REPEAT_INTERVAL, JOB_CLASS, ENABLED, JOB_PRIORITY, LOGGING_LEVEL, RAISE_EVENTS,"
                    + " COMMENTS, STATE) VALUES ('SCOTT', 'CLEANUP', 'STORED_PROCEDURE', 'SCOTT.NAP', 1, 'CALENDAR',"
                    + " 'FREQ=DAILY', 'DEFAULT_JOB_CLASS', 'TRUE', 3, 'RUNS', 'JOB_FAILED,JOB_OVER_MAX_DUR', 'nightly', 'SCHEDULED'),"
                    + " ('SCOTT', 'RUN_CHAIN', 'CHAIN', '\"SCOTT\".\"LOAD_CHAIN\"', 0, 'IMMEDIATE', NULL, NULL, 'TRUE', 3,"
                    + " 'OFF', NULL, NULL, 'RUNNING')",
                    "INSERT INTO SYS.DBA_SCHEDULER_JOB_ARGS (OWNER, JOB_NAME, ARGUMENT_POSITION, VALUE)"
                    + " VALUES ('SCOTT', 'CLEANUP', 1, '1000')",
                    "INSERT INTO SYS.DBA_SCHEDULER_JOB_LOG (LOG_ID, LOG_DATE, OWNER, JOB_NAME, OPERATION, STATUS, USER_NAME)"
                    + " VALUES (101, TIMESTAMP WITH TIME ZONE '2026-12-11 02:00:00+00:00', 'SCOTT', 'CLEANUP', 'RUN',"
                    + " 'SUCCEEDED', 'SCOTT'), (102, TIMESTAMP WITH TIME ZONE '2026-12-12 02:00:00+00:00', 'SCOTT',"
                    + " 'CLEANUP', 'RUN', 'FAILED', 'SCOTT')",
                    "INSERT INTO SYS.DBA_SCHEDULER_JOB_RUN_DETAILS (LOG_ID, ERROR#, RUN_DURATION, SESSION_ID) VALUES"
                    + " (101, 0, INTERVAL '0 00:02:00' DAY TO SECOND, '55,7')",
                    "INSERT INTO SYS.DBA_SCHEDULER_RUNNING_CHAINS (OWNER, JOB_NAME, CHAIN_OWNER, CHAIN_NAME, STEP_NAME,"
                    + " STATE, SKIP, PAUSE) VALUES ('SCOTT', 'RUN_CHAIN', 'SCOTT', 'LOAD_CHAIN', 'EXTRACT', 'SUCCEEDED',"
                    + " 'FALSE', 'FALSE'), ('SCOTT', 'RUN_CHAIN', 'SCOTT', 'LOAD_CHAIN', 'LOAD', 'RUNNING', 'FALSE', 'FALSE')");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    @Before
    public void login() throws Exception
    {
        // Emptied before each test so that assertions see only this test's blocks, for example the
        // empty log after a refused apply.
        console.sql("DELETE FROM SYS.EM$PLSQL_LOG");
        console.http = ConsoleClient.newSession();
        console.login("scott", "tiger");
    }

    static String event(String event, String params) throws Exception
    {
        // As in the search test, parameters are passed as written and callers URL-encode them.
        return console.get(PAGE + "&event=" + event + (params.isEmpty() ? "" : "&" + params));
    }

    static String page(String page)
    {
        // 17 is the length of the opening h1 tag, so the result is the page name between it and
        // the first "</h1>".
        return page.substring(page.indexOf("<h1 class=\"page\">") + 17, page.indexOf("</h1>"));
    }

    /** The statements of the SQL page, unescaped. */
    static String shown(String page)
    {
        // Only these three entities are undone; "&amp;" and "&lt;" stay escaped.
        return value(page, "sqlList").replace("&#39;", "'").replace("&quot;", "\"").replace("&gt;", ">");
    }

    @Test
    public void createValidatesTheFormAndCommitsTheCreateBlock() throws Exception
    {
        assertEquals("Create Job", value(event("create", "otype=JOB"), "header"));
        // An empty job name is refused before any block is sent, as the empty log shows.
        String refused = event("apply", "otype=JOB" + FORM + "&jobName=&schemaName=SCOTT");
        assertTrue(refused, refused.contains("Validation Error") && refused.contains("jobName=Enter a name for the job."));
        assertEquals("", console.plsqlLog());

        // The encoded view URL becomes the cancel URL, which the successful apply redirects to.
        String view = URLEncoder.encode("/console/" + PAGE + "&event=view&sname=SCOTT&oname=NIGHT_JOB", StandardCharsets.UTF_8);
        // cmdType=2 with plsql gives a PLSQL_BLOCK job, and eventFailed=on asks for the job_failed
        // event.
        String done = event("apply", "otype=JOB" + FORM + "&jobName=night_job&schemaName=SCOTT&cmdType=2"
                            + "&plsql=BEGIN+purge;+END;&uiScheduleType=2&repeatInterval=FREQ%3DDAILY&jobClass=BATCH_CLASS"
                            + "&priority=2&loggingLevel=DBMS_SCHEDULER.LOGGING_FULL&eventFailed=on&enabled=TRUE&startType=later"
                            + "&startDate=2027-03-01+10:00&endType=custom&endDate=2027-04-01+00:00&cancelURL=" + view);
        // The lower-case name comes back as NIGHT_JOB, and createOK=true is added to the cancel
        // URL.
        assertTrue(done, done.startsWith("redirect:") && done.endsWith("oname=NIGHT_JOB&createOK=true"));
        String log = console.plsqlLog();
        // Name, type, action and repeat interval are bound, while the dates are inlined through
        // TO_TIMESTAMP and the logging level is inlined as typed; enabled=TRUE adds a separate
        // enable call.
        assertTrue(log, log.contains("sys.dbms_scheduler.create_job(  job_name => ?,  job_type => ?,  job_action => ?,"
                                     + "  repeat_interval => ?,  start_date => TO_TIMESTAMP")
                        && log.contains("end_date => TO_TIMESTAMP")
                        && log.contains("value=>DBMS_SCHEDULER.LOGGING_FULL") && log.contains("attribute=>'raise_events',"
                        + " value=>dbms_scheduler.job_failed") && log.contains("sys.dbms_scheduler.enable( ? )"));
        // The binds hold the name quoted with its schema, the action as typed, the class quoted
        // and the priority.
        assertTrue(log, log.contains("[\"SCOTT\".\"NIGHT_JOB\", PLSQL_BLOCK, BEGIN purge; END;, FREQ=DAILY, \"BATCH_CLASS\", 2,"));
        // Following the redirect shows the created message; adding operation_failed shows the
        // error text instead.
        String created = console.get(done.substring(done.indexOf("/console/") + 9));
        assertTrue(created, created.contains("The object has been created."));
        String failed = console.get(done.substring(done.indexOf("/console/") + 9) + "&operation_failed=ORA-00942");
        assertTrue(failed, failed.contains("ORA-00942"));
    }

    @Test
    public void editSendsOnlyTheChangedAttributesThenRevertAndCancel() throws Exception
    {
        String job = "otype=JOB&sname=SCOTT&oname=CLEANUP";
        // the job's own links carry no otype
        String view = event("view", job.substring(10));
        assertEquals("/database/instance/schr/viewJob", page(view));
        // The procedure comes from the job action, argVal from the stored argument, and
        // eventFailed from RAISE_EVENTS, which lists JOB_FAILED.
        assertEquals("SCOTT.NAP", value(view, "procSchemaName"));
        assertTrue(view, view.contains("argVal=1000") && value(view, "eventFailed").equals("TRUE"));
        // editFromView answers with a URL to the edit event, which adds otype=JOB.
        String edit = event("editFromView", job.substring(10));
        assertTrue(edit, edit.contains("/console/database/instance/schr/job?") && edit.contains("event=edit")
                         && edit.contains("otype=JOB"));
        assertEquals("Edit Job: SCOTT.CLEANUP", value(event("edit", job), "header"));

        // Only the comment and argument 1 differ from the stored job, and eventFailed=on matches
        // RAISE_EVENTS.
        String applied = event("apply", job + FORM + "&comment=weekly&eventFailed=on&progArgList:0:argVal=2000");
        assertTrue(applied, applied.contains("The Job SCOTT.CLEANUP has been modified."));
        String log = console.plsqlLog();
        // The comment is bound and is the last block's only bind, while the argument value is
        // inlined with the job name quoted.
        assertTrue(log, log.contains("attribute=>'comments', value=> ?")
                        && log.contains("set_job_argument_value( job_name => '\"SCOTT\".\"CLEANUP\"', argument_position => 1,"
                                        + " argument_value => '2000')") && log.endsWith("[weekly]\n"));
        // Attributes that are left unchanged send no block at all.
        assertFalse(log, log.contains("job_priority") || log.contains("raise_events") || log.contains("job_class"));

        // The comment differs from the last applied value, so Create Like is held back with a
        // warning.
        String warned = event("operationsGo", job + FORM + "&comment=monthly&eventFailed=on&selectedOperationChoice=CREATE_LIKE");
        assertTrue(warned, warned.contains("<b>Warning</b> Changes were made on this page. Apply or revert them before you choose Create Like."));
        String sql = event("showSql", job + FORM + "&comment=monthly&eventFailed=on");
        // The pending statement shows the new comment inlined, and still no raise_events for the
        // unchanged box.
        assertTrue(sql, shown(sql).contains("attribute=>'comments', value=> 'monthly');") && !shown(sql).contains("raise_events"));
        // Revert drops the unapplied "monthly" and shows "weekly", the value last applied.
        assertEquals("weekly", value(event("revert", job + FORM), "comment"));
        // an event the form has no box for is kept
        event("apply", job + FORM + "&comment=weekly&eventFailed=on&eventStarted=on");
        // The started box joins the failed box and job_over_max_dur, which comes from the stored
        // RAISE_EVENTS.
        assertTrue(console.plsqlLog(), console.plsqlLog().contains("value=>dbms_scheduler.job_started + dbms_scheduler.job_failed"
                                                                  + " + dbms_scheduler.job_over_max_dur"));
        String cancel = event("cancel", job + "&cancelURL=/console/database/databaseObjectsSearch%3Fevent%3Dredisplay");
        // The cancel URL is decoded and made absolute with the host's base URL.
        assertEquals("redirect:" + console.host.getBaseUrl() + "/console/database/databaseObjectsSearch?event=redisplay", cancel);
    }

    @Test
    public void showSqlListsTheCreateStatementWithItsValuesAndFinishReturns() throws Exception
    {
        event("create", "otype=JOB");
        String form = "otype=JOB" + FORM + "&jobName=J1&schemaName=SCOTT&cmdType=2&plsql=BEGIN+purge(%27x%27);+END;&priority=2"
                      + "&startType=later&startDate=2027-03-01+10:00";
        String sql = event("showSql", form);
        assertEquals("/database/showSQL", page(sql));
        // The inlined action doubles each single quote: purge('x') becomes purge(''x'').
        assertTrue(sql, shown(sql).contains("job_name => '\"SCOTT\".\"J1\"',  job_type => 'PLSQL_BLOCK',  job_action => 'BEGIN"
                                            + " purge(''x''); END;',  start_date => TO_TIMESTAMP")
                        && shown(sql).contains("attribute=>'job_priority', value=> 2);"));
        String sqlPlus = URLDecoder.decode(event("launchExecuteSQL", form), StandardCharsets.UTF_8);
        // The SQL text passed to executeSQL holds the shown statements; the first and last
        // characters dropped here are the brackets of the rendered list.
        assertTrue(sqlPlus, sqlPlus.contains("executeSQL?") && sqlPlus.contains(shown(sql).substring(1, shown(sql).length() - 1)));
        String refused = event("showSql", form.replace("2027-03-01+10:00", "soon"));
        // A start date that is not a date returns to the job form with the error on startDate.
        assertTrue(refused, page(refused).equals("/database/instance/schr/job") && refused.contains("startDate=Not a date"));
        assertTrue(event("showSql", "otype=JOB" + FORM + "&jobName=").contains("Enter a name for the job."));
        // finishShowSql goes back to the page named by prevPage.
        assertEquals("/database/instance/schr/job", page(event("finishShowSql", "otype=JOB&prevPage=/database/instance/schr/job")));
    }

    @Test
    public void deleteIsConfirmedThenDropsTheJob() throws Exception
    {
        String confirm = event("delete", "otype=JOB&sname=SCOTT&oname=CLEANUP");
        assertTrue(confirm, confirm.contains("/database/confirmationDelete")
                            && confirm.contains("Are you sure you want to delete Job SCOTT.CLEANUP?"));
        // Showing the confirmation sends nothing to the database.
        assertEquals("", console.plsqlLog());
        event("doDelete", "otype=JOB&sname=SCOTT&oname=CLEANUP");
        // doDelete sends exactly one block, with the job name inlined and no binds.
        assertEquals("BEGIN\n  sys.dbms_scheduler.drop_job('\"SCOTT\".\"CLEANUP\"');\nEND;\n []\n", console.plsqlLog());
    }

    @Test
    public void historyListSortsAndShowsARun() throws Exception
    {
        String job = "sname=SCOTT&oname=CLEANUP";
        String list = event("view", job + "&pageName=history");
        assertEquals("/database/instance/schr/jobHistory", page(list));
        // The history lists run 102 before run 101, and each row links to the viewHist event.
        assertTrue(list, list.indexOf("<li>{log_id=102") < list.indexOf("<li>{log_id=101") && list.contains("event=viewHist"));
        String sorted = event("sort", job + "&pageName=history&value=0&state=descending");
        // Sorting column 0 with state=descending lists run 101 first.
        assertTrue(sorted, sorted.indexOf("<li>{log_id=101") < sorted.indexOf("<li>{log_id=102"));
        String detail = event("viewHist", job + "&log_id=101");
        assertEquals("/database/instance/schr/jobHistoryDetail", page(detail));
        assertEquals("SUCCEEDED", value(detail, "status"));
        // The status and session id come from run 101's log and run details.
        assertEquals("55,7", value(detail, "sessionID"));
    }

    @Test
    public void runningChainStepsAndStatus() throws Exception
    {
        String job = "sname=SCOTT&oname=RUN_CHAIN";
        String run = event("view", job + "&pageName=run");
        assertEquals("/database/instance/schr/jobRunningChain", page(run));
        // Each step of the running chain is listed, and the run status is shown as Running.
        assertTrue(run, run.contains("step_name=EXTRACT") && run.contains("step_name=LOAD") && value(run, "runStatus").equals("Running"));
        // Row 1 is the LOAD step, row 0 EXTRACT; each step event reports its own message.
        assertTrue(event("skipStep", job + "&runChainList:selected=1").contains("The skip setting of chain step LOAD has been changed."));
        assertTrue(event("stopStep", job + "&runChainList:selected=1").contains("has been stopped."));
        assertTrue(event("restartStep", job + "&runChainList:selected=0").contains("The chain step EXTRACT has been restarted."));
        assertTrue(event("evaluateChain", job).contains("has been evaluated."));
        String log = console.plsqlLog();
        // The skip change binds job, step and attribute, and a restart sets the step state to
        // NOT_STARTED.
        assertTrue(log, log.contains("alter_running_chain( job_name => ?, step_name => ?, attribute => ?, value => TRUE);")
                        && log.contains("[\"SCOTT\".\"RUN_CHAIN\", LOAD, skip]") && log.contains("stop_job")
                        && log.contains("value => 'NOT_STARTED'") && log.contains("evaluate_running_chain"));
        // The chosen refresh choice is kept on the page.
        assertEquals("RT_60", value(event("refresh", job + "&refreshChoice=RT_60"), "refreshChoice"));
        // the run's chain steps are found with a (+) outer join, which the stand-in database has not
        String status = event("viewStatus", "sname=SCOTT&oname=CLEANUP&pageName=status&log_id=101");
        // The completed values still show beside the error: SUCCEEDED, and a duration of 2.0 from
        // run 101's two-minute run.
        assertTrue(status, page(status).equals("/database/instance/schr/jobStatus") && status.contains("class=\"errors\"")
                           && value(status, "completedStatus").equals("SUCCEEDED") && value(status, "completedDuration").equals("2.0"));
    }

    @Test
    public void pickersListSearchAndHandThePickBack() throws Exception
    {
        event("create", "otype=JOB");
        // state=create makes each picker serve the create form; with no search every program,
        // PURGE_LOGS included, is listed.
        String programs = event("selProgramName", "state=create");
        assertTrue(programs, page(programs).endsWith("/selectProgram") && programs.contains("name=PURGE_LOGS"));
        // %25 is '%': the lower-case pattern n% still finds NIGHTLY_LOAD and leaves PURGE_LOGS
        // out.
        programs = event("selProgramName", "state=create&programName=n%25&programSearch=true");
        assertTrue(programs.contains("name=NIGHTLY_LOAD") && !programs.contains("name=PURGE_LOGS"));
        assertTrue(event("selClassName", "state=create").contains("name=BATCH_CLASS"));
        assertTrue(event("selProcName", "state=create").contains("name=NAP"));
        assertTrue(event("selChainName", "state=create&chainName=R%25&chainSearch=true").contains("name=REPORT_CHAIN, dname"));
        assertTrue(event("selectSchemaName", "state=create").contains("<td>SCOTT</td>"));
        assertTrue(page(event("selectAgent", "state=create")).endsWith("/selectAgent"));
        // the queues are found with a (+) outer join, which the stand-in database has not
        String queues = event("selectQueueName", "state=create&searchQueueSchema=scott");
        // The picker still renders, with an empty queue list and the error in an errors box.
        assertTrue(queues, value(queues, "queueNames").equals("[]") && queues.contains("<div class=\"errors\">"));

        String picked = event("selectProgType", "state=create" + FORM + "&programSchema=SCOTT&program=NIGHTLY_LOAD");
        // The picked program is shown as schema and name joined by a dot.
        assertEquals("SCOTT.NIGHTLY_LOAD", value(picked, "programSchemaName"));
        String args = event("showProgArg", FORM.substring(1));
        // Showing the arguments lists DAYS and MODE from the program's argument rows.
        assertTrue(args, args.contains("name=DAYS") && args.contains("name=MODE") && value(args, "argState").equals("1"));
        args = event("deleteProgArg", FORM.substring(1) + "&progArgList:selected=0");
        // Deleting row 0 removes DAYS and keeps MODE.
        assertTrue(args, !args.contains("name=DAYS") && args.contains("name=MODE"));
        assertEquals("2", value(event("addProgArg", FORM.substring(1)), "progArgMaxValue"));
        // Picking a chain shows it as schema and name joined by a dot, as for programs.
        assertEquals("SCOTT.LOAD_CHAIN", value(event("selectChainType", FORM.substring(1) + "&chainSchema=SCOTT&chain=LOAD_CHAIN"),
                                               "chainSchemaName"));
    }

    @Test
    public void genericObjectPageEvents() throws Exception
    {
        String job = "otype=JOB&sname=SCOTT&oname=CLEANUP";
        event("create", "otype=JOB");
        String refused = event("apply", "otype=JOB" + FORM + "&jobName=bad%27name&schemaName=SCOTT");
        // The name is upper-cased before the check, and its quote comes back escaped as &#39;.
        assertTrue(refused, refused.contains("Database Error") && refused.contains("The name BAD&#39;NAME is not a valid SQL name."));
        event("edit", job);
        // Applying a form with no changed value answers with an info message.
        assertTrue(event("apply", job + FORM + "&eventFailed=on").contains("class=\"info\""));
        // operationsGo with no operation chosen stays on the job form.
        assertEquals("/database/instance/schr/job", page(event("operationsGo", job + FORM + "&eventFailed=on")));
        String rac = event("switchRacInstance", job + "&instance=orcl2");
        // The switch redirects to a doLoad event on the target named by instance.
        assertTrue(rac, rac.startsWith("redirect:") && rac.contains("target=orcl2") && rac.contains("event=doLoad"));
        // back on the same instance, the view page that the switch left
        String back = console.get(rac.substring(rac.indexOf("/console/") + 9).replace("target=orcl2", "target=orcl"));
        assertEquals("/database/instance/schr/viewJob", page(back));
        String sqlPlus = event("launchExecuteSQL", job + FORM);
        // From a job form, launchExecuteSQL redirects to executeSQL.
        assertTrue(sqlPlus, sqlPlus.startsWith("redirect:") && sqlPlus.contains("executeSQL"));
    }
}
