/*
 * Drives the console's create, edit and delete pages for scheduler schedules, chains, job classes
 * and window groups, and for workload repository baselines, then checks the PL/SQL each page
 * sends. Rows are inserted straight into the dictionary views to stand for existing objects. The
 * page helper builds each request, and sent reads the PL/SQL log and then empties it, so each
 * check sees only what was sent since the previous call. Every test logs in as the same user once
 * per class, and so names created without an owner come back qualified with that user.
 */
package oracle.sysman.db.adm;

import static oracle.sysman.db.adm.DatabaseObjectsSearchControllerTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages of the scheduler's schedules, chains, job classes and window groups and of the
 * workload repository's baselines, through the console host: each kind's generator, as sent.
 */
public class SchedulerObjectPagesTest
{
    /**
     * Shared by every test in the class: it is created and logged in once, and stopping its host
     * in stop ends the run.
     */
    static ConsoleClient console;

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
        console.sql("CREATE USER SCOTT PASSWORD 'tiger'", "CREATE SCHEMA SCOTT AUTHORIZATION SCOTT");
        console.login("scott", "tiger");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    /**
     * Every request goes to the same target and type. The otype comes before the caller's params,
     * so a page always knows which object kind it builds.
     */
    static String page(String path, String otype, String params) throws Exception
    {
        return console.get("database/" + path + "?target=orcl&type=oracle_database&otype=" + otype + "&" + params);
    }

    /** The PL/SQL blocks sent since the last call, each with its binds. */
    static String sent() throws Exception
    {
        // The log is read before its rows are deleted. Reversing the two steps would return an
        // empty log every time.
        String log = console.plsqlLog();
        console.sql("DELETE FROM SYS.EM$PLSQL_LOG");
        return log;
    }

    /**
     * Each part is checked on its own, so a failure names the missing part together with the whole
     * text.
     */
    static void assertHas(String text, String... parts)
    {
        for (String part : parts)
            assertTrue(part + " in " + text, text.contains(part));
    }

    /** Confirms and deletes the object; returns what was sent. */
    static String delete(String path, String otype, String names) throws Exception
    {
        // The confirmation page is requested first, as a user sees it, and doDelete then runs the
        // drop. The returned log holds only the drop, because the callers empty it beforehand.
        assertHas(page(path, otype, names + "&event=delete"), "Are you sure you want to delete");
        page(path, otype, names + "&event=doDelete");
        return sent();
    }

    @Test
    public void schedules() throws Exception
    {
        String s = "instance/schr/schedule";
        console.sql("INSERT INTO SYS.DBA_SCHEDULER_SCHEDULES (OWNER, SCHEDULE_NAME, START_DATE, REPEAT_INTERVAL, COMMENTS)"
                    + " VALUES ('SCOTT', 'NIGHTLY', TIMESTAMP '2026-12-13 01:00:00', 'FREQ=DAILY;INTERVAL=1', 'nights')");
        // Each apply follows a create event, in the order a user takes to open a new form.
        page(s, "SCHEDULE", "event=create");
        // A name holding a quote is refused before any SQL is shown.
        assertHas(page(s, "SCHEDULE", "event=showSql&name=BAD%27NAME"), "Not a valid SQL name");
        // A successful create answers with a redirect that carries createOK=true rather than a
        // page.
        String done = page(s, "SCHEDULE", "event=apply&name=HOURLY&repeatType=byHours&frequency=2&cancelURL=/console/x");
        assertTrue(done, done.startsWith("redirect:") && done.contains("createOK=true"));
        // byHours with frequency 2 becomes FREQ=HOURLY;INTERVAL=2. With no start type given, the
        // start is SYSTIMESTAMP.
        assertHas(sent(), "create_schedule(", "repeat_interval => 'FREQ=HOURLY;INTERVAL=2'", "start_date => SYSTIMESTAMP",
                  "schedule_name => '\"SCOTT\".\"HOURLY\"'");
        page(s, "SCHEDULE", "event=create");
        page(s, "SCHEDULE", "event=apply&name=ONCE&startType=later&startDate=2026-12-24%2018:00&cancelURL=/console/x");
        // With no repeat type there is no interval, and a later start turns the form's date into a
        // full timestamp with seconds.
        assertHas(sent(), "repeat_interval => null", "start_date => TO_TIMESTAMP('2026-12-24 18:00:00'");
        page(s, "SCHEDULE", "event=create");
        page(s, "SCHEDULE", "event=apply&name=ON_ARRIVAL&eventScheduleType=useEvent&queueSchema=SCOTT&queueObject=EVQ"
             + "&eventAgent=AGT&eventCondition=tab.user_data.k%3D%27X%27&cancelURL=/console/x");
        // The single quotes in the condition are doubled inside the literal. The queue spec joins
        // the quoted owner and queue with the quoted agent.
        assertHas(sent(), "create_event_schedule(", "event_condition => 'tab.user_data.k=''X'''",
                  "queue_spec => '\"SCOTT\".\"EVQ\",\"AGT\"'");

        String nightly = "sname=SCOTT&oname=NIGHTLY";
        // The stored FREQ=DAILY interval is read back into the form as the byDays repeat type.
        assertEquals("byDays", value(page(s, "SCHEDULE", nightly + "&event=edit"), "repeatType"));
        assertHas(page(s, "SCHEDULE", nightly + "&event=apply&comments=every%20night"), "has been modified");
        String edit = sent();
        assertHas(edit, "attribute => 'comments', value => 'every night'");
        // Only the changed comment is sent. The interval and the start date are left alone when
        // they are not edited.
        assertFalse(edit, edit.contains("repeat_interval") || edit.contains("start_date"));
        assertHas(delete(s, "SCHEDULE", nightly), "sys.dbms_scheduler.drop_schedule('\"SCOTT\".\"NIGHTLY\"')");
    }

    @Test
    public void chainsWithStepsAndRules() throws Exception
    {
        String c = "instance/schr/chain";
        page(c, "CHAIN", "event=create");
        // The step parameters pair by position. S1 runs program P1, and S2 runs event schedule E1.
        page(c, "CHAIN", "event=apply&name=LOAD&enabled=TRUE&evalInterval=5&stepName=S1&stepName=S2&stepObjectName=P1"
             + "&stepObjectName=E1&stepType=PROGRAM&stepType=EVENT_SCHEDULE&ruleName=R1&ruleCondition=TRUE"
             + "&ruleAction=START%20S1&cancelURL=/console/x");
        String create = sent();
        // The PROGRAM step becomes define_chain_step and the EVENT_SCHEDULE step becomes
        // define_chain_event_step. The interval of 5 goes out as minutes, and enabled=TRUE adds an
        // enable call.
        assertHas(create, "create_chain(", "evaluation_interval => numtodsinterval('5', 'minute')",
                  "define_chain_step( \n     chain_name => '\"SCOTT\".\"LOAD\"',\n     step_name => '\"S1\"',\n     program_name => '\"P1\"'",
                  "define_chain_event_step(", "event_schedule_name => '\"E1\"'", "rule_name => 'R1'",
                  "action => 'START S1'", "enable('\"SCOTT\".\"LOAD\"')");

        console.sql("INSERT INTO SYS.DBA_SCHEDULER_CHAINS (OWNER, CHAIN_NAME, ENABLED) VALUES ('SCOTT', 'ETL', 'TRUE')",
                    "INSERT INTO SYS.DBA_SCHEDULER_CHAIN_STEPS (OWNER, CHAIN_NAME, STEP_NAME, STEP_TYPE, PROGRAM_OWNER,"
                    + " PROGRAM_NAME, PAUSE, SKIP) VALUES ('SCOTT', 'ETL', 'S1', 'PROGRAM', 'SCOTT', 'P1', 'FALSE', 'FALSE'),"
                    + " ('SCOTT', 'ETL', 'S2', 'PROGRAM', 'SCOTT', 'P2', 'FALSE', 'FALSE')",
                    "INSERT INTO SYS.DBA_SCHEDULER_CHAIN_RULES (OWNER, CHAIN_NAME, RULE_NAME, CONDITION, ACTION) VALUES"
                    + " ('SCOTT', 'ETL', 'R2', 'S1 COMPLETED', 'START S2'), ('SCOTT', 'ETL', 'SCHED_RULE$1', 'TRUE', 'START S1')");
        String etl = "sname=SCOTT&oname=ETL";
        // The edit form lists both stored steps in their stored order.
        assertEquals("[S1, S2]", value(page(c, "CHAIN", etl + "&event=edit"), "stepName"));
        // S1 paused, S2 and R2 left out, the rule the database named given another action: dropped, then defined
        page(c, "CHAIN", etl + "&event=apply&stepName=S1&stepPause=TRUE&ruleName=SCHED_RULE$1&ruleAction=END");
        String edit = sent();
        // The edit block disables the chain first and enables it again last. The block has no
        // binds, so it is logged with an empty list.
        assertTrue(edit, edit.startsWith("BEGIN\n  sys.dbms_scheduler.disable('\"SCOTT\".\"ETL\"')")
                         && edit.endsWith("sys.dbms_scheduler.enable('\"SCOTT\".\"ETL\"'); \nEND;\n []\n"));
        assertHas(edit, "attribute => 'pause',\n     value => TRUE", "drop_chain_step( \n     chain_name => '\"SCOTT\".\"ETL\"',"
                  + "\n     step_name => '\"S2\"'", "drop_chain_rule(", "rule_name => 'R2'", "action => 'END'");
        // The drop of the rule named by the database is immediately followed by its new
        // definition.
        assertHas(edit, "rule_name => 'SCHED_RULE$1');\n  sys.dbms_scheduler.define_chain_rule(");
        assertHas(delete(c, "CHAIN", etl), "drop_chain('\"SCOTT\".\"ETL\"')");
    }

    @Test
    public void jobClasses() throws Exception
    {
        String j = "instance/schr/class";
        console.sql("INSERT INTO SYS.DBA_SCHEDULER_JOB_CLASSES (JOB_CLASS_NAME, RESOURCE_CONSUMER_GROUP, LOGGING_LEVEL,"
                    + " LOG_HISTORY) VALUES ('BATCH', 'LOW_GROUP', 'RUNS', 30)");
        // as the job page links to its class: no otype
        String view = console.get("database/" + j + "?target=orcl&type=oracle_database&event=view&sname=SCOTT&oname=BATCH");
        // The stored level RUNS is shown as the matching package constant.
        assertEquals("DBMS_SCHEDULER.LOGGING_RUNS", value(view, "loggingLevel"));
        page(j, "JOB_CLASS", "oname=BATCH&event=edit");
        // An empty resource group clears that attribute. The level is not given, so it stays as it
        // is.
        page(j, "JOB_CLASS", "oname=BATCH&event=apply&rscGroup=&service=SVC&logHistory=60");
        String edit = sent();
        // Job classes are owned by SYS, so the name is qualified with SYS and not with the
        // logged-in user.
        assertHas(edit, "set_attribute_null( name => 'SYS.\"BATCH\"', attribute => 'resource_consumer_group')",
                  "attribute => 'service', value => 'SVC'", "attribute => 'log_history', value => 60");
        assertFalse(edit, edit.contains("logging_level"));
        page(j, "JOB_CLASS", "event=create");
        // An empty name is refused like an invalid one.
        assertHas(page(j, "JOB_CLASS", "event=showSql&name="), "Not a valid SQL name");
        page(j, "JOB_CLASS", "event=apply&name=NIGHT&loggingLevel=DBMS_SCHEDULER.LOGGING_FULL&cancelURL=/console/x");
        // Only the level given on the form is sent, ahead of the class name.
        assertHas(sent(), "create_job_class( \n     logging_level => DBMS_SCHEDULER.LOGGING_FULL,",
                  "job_class_name => '\"NIGHT\"');");
        assertHas(delete(j, "JOB_CLASS", "oname=BATCH"), "drop_job_class('\"BATCH\"')");
    }

    @Test
    public void windowGroups() throws Exception
    {
        String w = "instance/schr/windowGroup";
        console.sql("INSERT INTO SYS.DBA_SCHEDULER_WINDOW_GROUPS VALUES ('NIGHTS', 'TRUE')",
                    "INSERT INTO SYS.DBA_SCHEDULER_WINGROUP_MEMBERS VALUES ('NIGHTS', 'MON'), ('NIGHTS', 'TUE')");
        // The members come back quoted and escaped for HTML.
        assertEquals("&quot;MON&quot;,&quot;TUE&quot;", value(page(w, "WINDOW_GROUP", "oname=NIGHTS&event=edit"), "memberNames"));
        page(w, "WINDOW_GROUP", "oname=NIGHTS&event=apply&memberNames=tue,wed");
        String edit = sent();
        // The typed names are upper-cased and compared with the stored set: WED is added, MON is
        // removed and TUE is kept.
        assertHas(edit, "ADD_WINDOW_GROUP_MEMBER(\n    group_name=>'\"NIGHTS\"',\n    window_list=>'\"WED\"');",
                  "REMOVE_WINDOW_GROUP_MEMBER(\n    group_name=>'\"NIGHTS\"',\n    window_list=>'\"MON\"');");
        // Changing members alone does not disable the group.
        assertFalse(edit, edit.contains("DISABLE"));
        page(w, "WINDOW_GROUP", "event=create");
        page(w, "WINDOW_GROUP", "event=apply&name=LATE&memberNames=SUN,%22Holiday%22&cancelURL=/console/x");
        // A name typed in double quotes keeps its case. An unquoted one is upper-cased.
        assertHas(sent(), "CREATE_WINDOW_GROUP(\n    group_name=>'\"LATE\"',\n    window_list=>'\"SUN\",\"Holiday\"');");
        // Without dropForce the drop is not forced.
        assertHas(delete(w, "WINDOW_GROUP", "oname=NIGHTS"), "DROP_WINDOW_GROUP(\n    group_name=>'\"NIGHTS\"',\n    force=>FALSE);");
    }

    @Test
    public void windowGroupDropIsForcedByTheConfirmation() throws Exception
    {
        String w = "instance/schr/windowGroup";
        console.sql("INSERT INTO SYS.DBA_SCHEDULER_WINDOW_GROUPS VALUES ('WEEKENDS', 'TRUE')");
        // The dropForce flag carries from the confirmation into the drop call.
        assertHas(delete(w, "WINDOW_GROUP", "oname=WEEKENDS&dropForce=TRUE"), "group_name=>'\"WEEKENDS\"',\n    force=>TRUE);");
    }

    @Test
    public void repeatingBaselineAt12AmAnd12Pm() throws Exception
    {
        String b = "instance/baseline";
        // The two applies differ only in name and in the half of the day, so both go through the
        // same 12-hour conversion.
        String apply = "event=apply&settingType=repeating&startTime=2026-12-14%2000:00&endTime=2027-03-01%2000:00"
                       + "&repeatHour=12&cancelURL=/console/x&baselineName=";
        page(b, "BASELINE", "event=create");
        page(b, "BASELINE", apply + "NOONS&repeatAM=false");
        // 12 in the afternoon stays 12.
        assertHas(sent(), "hour_in_day => '12',");
        page(b, "BASELINE", "event=create");
        page(b, "BASELINE", apply + "MIDNIGHTS&repeatAM=true");
        // 12 in the morning becomes hour 0.
        assertHas(sent(), "hour_in_day => '0',");
    }

    @Test
    public void baselines() throws Exception
    {
        String b = "instance/baseline";
        // Snapshot X is taken X hours after midnight for X from 1 to 6, so each snapshot's ID
        // equals its hour.
        console.sql("INSERT INTO SYS.DBA_HIST_SNAPSHOT SELECT X, DBID, 1, TIMESTAMP '2026-12-11 00:00:00' + X * INTERVAL '1' HOUR"
                    + " FROM SYS.V$DATABASE, SYSTEM_RANGE(1, 6)",
                    "INSERT INTO SYS.DBA_HIST_BASELINE (DBID, BASELINE_NAME, BASELINE_TYPE, MOVING_WINDOW_SIZE) SELECT DBID,"
                    + " 'PEAK', 'STATIC', NULL FROM SYS.V$DATABASE UNION ALL SELECT DBID, 'SYSTEM_MOVING_WINDOW',"
                    + " 'MOVING_WINDOW', 8 FROM SYS.V$DATABASE");
        page(b, "BASELINE", "event=create");
        // Baseline names have their own check, and its message differs from the SQL-name check.
        assertHas(page(b, "BASELINE", "event=showSql&baselineName=O%27NEIL"), "The name must not contain special characters");
        // the snapshots at or before the start and at or after the end: 02:00 (2) and 05:00 (5)
        page(b, "BASELINE", "event=apply&baselineName=MORNING&startTime=2026-12-11%2002:30&endTime=2026-12-11%2004:30"
             + "&cancelURL=/console/x");
        assertHas(sent(), "create_baseline( \n     start_snap_id => '2',\n     end_snap_id => '5',\n     baseline_name => 'MORNING'");
        page(b, "BASELINE", "event=create");
        page(b, "BASELINE", "event=apply&settingType=repeating&baselineName=MONDAYS&startTime=2026-12-14%2000:00"
             + "&endTime=2027-03-01%2000:00&repeatHour=9&repeatAM=false&durationHour=3&retentionHour=30&frequencyType=1"
             + "&frequencyDay=MONDAY&cancelURL=/console/x");
        // 9 with repeatAM=false becomes hour 21.
        assertHas(sent(), "create_baseline_template( \n     day_of_week => 'MONDAY',\n     hour_in_day => '21',",
                  "start_time => to_date('2026-12-14 00:00:00'", "baseline_name_prefix => 'MONDAYS'");
        page(b, "BASELINE", "oname=PEAK&event=edit");
        page(b, "BASELINE", "oname=PEAK&event=apply&baselineName=PEAK_2026");
        // Giving an existing baseline a new name is sent as a rename.
        assertHas(sent(), "rename_baseline( \n     old_baseline_name => 'PEAK',\n     new_baseline_name => 'PEAK_2026',");
        page(b, "BASELINE", "oname=SYSTEM_MOVING_WINDOW&event=edit");
        // The moving window's size is changed from showSql, and the shown SQL is escaped for HTML.
        assertHas(page(b, "BASELINE", "oname=SYSTEM_MOVING_WINDOW&event=showSql&MWSize=14"),
                  "modify_baseline_window_size( \n     window_size =&gt; &#39;14&#39;");
    }
}
