/*
 * Drives the cluster site map pages of the console host over HTTP against one cluster fixture,
 * which is loaded once for the class and shared by every test. Each test starts from a new session
 * and reaches a page through PAGE plus event and pageNum parameters. It reads the rendered text
 * with small helpers that pull out a named attribute, a section, or a table row. Tests that add or
 * change repository rows undo them in a finally block, so the shared data stays as the fixture
 * left it for whichever test runs next.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The cluster pages, through the console host as a browser drives them. */
public class RacClusterSitemapControllerTest
{
    /**
     * Every request of this class starts with this URL, and get appends more parameters to it, so
     * each argument to get must begin with an ampersand.
     */
    static final String PAGE = "rac/cluster/racClusterSitemap?target=crs1&type=cluster";
    /**
     * Shared by all tests of the class: created and filled in start, and its host stopped in stop.
     */
    static ConsoleClient console;

    /** A cluster crs1 of two hosts (Linux), a cluster database racdb with an instance on each, alerts and metrics. */
    static final String[] CLUSTER = {
        "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME, EMD_URL) VALUES "
        + "('C1', 'crs1', 'cluster', 'node1.example.com', 'https://node1.example.com:3872/emd/main'), "
        + "('H1', 'node1.example.com', 'host', 'node1.example.com', NULL), ('H2', 'node2.example.com', 'host', 'node2.example.com', NULL), "
        + "('D1', 'racdb', 'rac_database', 'node1.example.com', NULL), "
        + "('I1', 'racdb_racdb1', 'oracle_database', 'node1.example.com', NULL), ('I2', 'racdb_racdb2', 'oracle_database', 'node2.example.com', NULL)",
        "INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES ('C1', 'OS', 'Linux'), ('C1', 'CRSHome', '/u01/crs'), ('C1', 'CRSVersion', '11.2.0.3.0'), "
        + "('H1', 'NodeName', 'node1'), ('H2', 'NodeName', 'node2'), ('D1', 'ClusterName', 'crs1')",
        "INSERT INTO MGMT$TARGET_MEMBERS (AGGREGATE_TARGET_NAME, AGGREGATE_TARGET_TYPE, MEMBER_TARGET_NAME, MEMBER_TARGET_TYPE) VALUES ('crs1', 'cluster', 'node1.example.com', 'host'), ('crs1', 'cluster', 'node2.example.com', 'host'), "
        + "('racdb', 'rac_database', 'racdb_racdb1', 'oracle_database'), ('racdb', 'rac_database', 'racdb_racdb2', 'oracle_database')",
        "INSERT INTO MGMT_CURRENT_AVAILABILITY (TARGET_GUID, CURRENT_STATUS) VALUES ('C1', 1), ('H1', 1), ('H2', 1), ('D1', 1), ('I1', 1), ('I2', 0)",
        "INSERT INTO MGMT_CURRENT_SEVERITY (TARGET_GUID, METRIC_NAME, SEVERITY_CODE, MESSAGE, COLLECTION_TIMESTAMP) VALUES ('H2', 'Network', 25, 'Interface eth1 is down', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('I1', 'tbsp', 20, 'Tablespace USERS is 90% full', TIMESTAMP '2026-01-01 09:00:00')",
        "INSERT INTO MGMT$METRIC_CURRENT (TARGET_NAME, TARGET_TYPE, METRIC_NAME, KEY_VALUE, METRIC_COLUMN, VALUE, COLLECTION_TIMESTAMP) VALUES "
        + "('node1.example.com', 'host', 'Network', 'eth0', 'subnet', '10.0.0.0', NOW()), ('node1.example.com', 'host', 'Network', 'eth0', 'type', 'public', NOW()), "
        + "('node1.example.com', 'host', 'Network', 'eth0', 'totalThroughput', '12.5', NOW()), ('node1.example.com', 'host', 'Network', 'eth1', 'type', 'private', NOW()), "
        + "('node1.example.com', 'host', 'Network', 'eth1', 'subnet', '192.168.0.0', NOW()), ('node2.example.com', 'host', 'Network', 'eth1', 'type', 'private', NOW()), "
        + "('node2.example.com', 'host', 'Network', 'eth1', 'totalThroughput', NULL, NOW())",
        "INSERT INTO EM$HOST_USERS VALUES ('oracle', 'welcome1')",
        "INSERT INTO EM$AGENT_METRICS VALUES "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'cpuUtil', '20', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'memUsedPct', '50', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'totIO', '100', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'cpuUtil', '40', TIMESTAMP '2026-01-01 10:05:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'memUsedPct', '60', TIMESTAMP '2026-01-01 10:05:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node2', 'cpuUtil', '70', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node2', 'memUsedPct', '30', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node2', 'totIO', '300', TIMESTAMP '2026-01-01 10:00:00')",
    };

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
        // The fixture is loaded only here, once for the class, so a test that changes repository
        // rows must restore them itself; JUnit does not fix the order of the tests.
        console.sql(CLUSTER);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        console.host.stop();
    }

    @Before
    public void newSession()
    {
        // A new session for each test, so values a test saves in the session, such as the host
        // credentials that hostLogin stores, do not reach the next test.
        console.http = ConsoleClient.newSession();
    }

    String get(String params) throws Exception
    {
        // params is appended as it stands, e.g. "&event=doLoad&pageNum=1" requests PAGE followed
        // by that text.
        return console.get(PAGE + params);
    }

    /** The value of a request attribute in the rendered page. */
    static String attr(String page, String name)
    {
        // Matches the heading whose id is name, the rest of that heading's line, and then the next
        // line's value paragraph, capturing its text up to the first tag; for alertCriticalCount
        // the captured text is the 1 inside the paragraph under that heading.
        Matcher m = Pattern.compile("<h2 id=\"" + name + "\">[^\n]*\n<p class=\"value\">([^<]*)</p>").matcher(page);
        // A missing attribute fails the test here, with the page in the message, instead of
        // throwing from group.
        assertTrue(name + " in " + page, m.find());
        // Only &amp; is unescaped, so link values with several parameters can be compared against
        // plain strings joined with &.
        return m.group(1).replace("&amp;", "&");
    }

    /** The part of the page showing the request attribute. */
    static String section(String page, String name)
    {
        // The +1 starts the part just after this heading's opening bracket, so the search for the
        // next heading below cannot find this one; if the heading is absent, indexOf gives -1 and
        // the part is the whole page.
        String part = page.substring(page.indexOf("<h2 id=\"" + name + "\">") + 1);
        // Cuts at the next heading, or keeps everything to the end when this is the last section.
        return part.substring(0, part.indexOf("<h2 ") < 0 ? part.length() : part.indexOf("<h2 "));
    }

    static boolean hasRow(String page, String... cells)
    {
        // Uses the row check of DatabaseObjectsSearchControllerTest so that both test classes
        // judge table rows in the same way.
        return DatabaseObjectsSearchControllerTest.hasRow(page, cells);
    }

    static void assertPage(String name, String page)
    {
        // Each page renders its own path in a page heading; the assertion message is the whole
        // page, so a failure shows what was rendered instead.
        assertTrue(page, page.contains("<h1 class=\"page\">" + name + "</h1>"));
    }

    /** Host credentials good for the performance pages in this session. */
    void hostLogin() throws Exception
    {
        // Saves the fixture's host user oracle with password welcome1, and asks that they be kept;
        // the answer must lead on to the performance page, pageNum=2.
        assertTrue(get("&event=credsOk&userName=oracle&password=welcome1&savePrefCreds=true").contains("pageNum=2"));
    }

    @Test
    public void clusterHomeShowsHostsDatabasesAlertsAndFiltersThem() throws Exception
    {
        // Tab 1 is the cluster overview.
        String page = get("&event=doLoad&pageNum=1");
        assertPage("/rac/cluster/overview", page);
        assertEquals("Up", DatabaseObjectsSearchControllerTest.value(page, "trafficStatusStr"));
        assertTrue(hasRow(page, "node1.example.com", "Up") && hasRow(page, "node2.example.com", "Up"));
        // The racdb row counts 2 instances and lists them with their states; CURRENT_STATUS 1
        // shows as Up and 0 as Down, as I1 and I2 in the fixture show.
        assertTrue(hasRow(page, "racdb", "Up", "2", "racdb_racdb1 on node1.example.com (Up), racdb_racdb2 on node2.example.com (Down)"));
        assertEquals("Shutdown", attr(page, "changeStateButtonLabel"));
        // The fixture has two severity rows: node2's Network alert is the critical one and
        // racdb_racdb1's tablespace alert the warning, as the filter below confirms.
        assertEquals("1", attr(page, "alertCriticalCount"));
        assertEquals("/images/critical.gif", attr(page, "intrconnFlag"));
        page = get("&event=filterAlerts&alertsFilter=critical");
        // The critical filter keeps node2's row and drops the warning on racdb_racdb1.
        assertTrue(hasRow(page, "node2.example.com", "host", "Critical") && !hasRow(page, "racdb_racdb1", "oracle_database", "Warning"));
        // The warning count stays 1 after filtering, so the counts do not depend on the filter.
        assertEquals("1", attr(page, "alertWarningCount"));
        assertEquals("false", attr(get("&event=hide&source=clshideShowAlertsTableHeader"), "ClsDiscloseHideShowAlerts"));
        assertEquals("true", DatabaseObjectsSearchControllerTest.value(get("&event=switchContentChoice"), "contentChoice"));
        // Choosing Cluster in the database choice redirects to this page's topology tab,
        // pageNum=5, for the same target.
        String topology = get("&event=switchRacDB&racdbChoice=Cluster");
        assertTrue(topology, topology.contains("/console/rac/cluster/racClusterSitemap?") && topology.contains("pageNum=5")
                             && topology.contains("target=crs1") && topology.contains("type=cluster"));
    }

    @Test
    public void performanceChecksHostCredentialsThenChartsTheHosts() throws Exception
    {
        // The performance tab asks for host credentials before it shows anything.
        String redirect = get("&event=doLoad&pageNum=2");
        assertTrue(redirect, redirect.startsWith("redirect:") && redirect.contains("event=credsValid"));
        String page = get("&event=credsValid&pageNum=2");
        assertPage("/rac/hostCredentials", page);
        // The first showing of the credentials page carries no error block.
        assertFalse(page.contains("class=\"errors\""));
        page = get("&event=credsOk&userName=oracle&password=wrong");
        assertPage("/rac/hostCredentials", page);
        assertTrue(page.contains("The host user name or password is not valid."));
        // Cancelling the credentials leads to pageNum=6, and the tab still asks again afterwards,
        // because no credentials were saved.
        assertTrue(get("&event=credsCancel").contains("pageNum=6"));
        assertTrue(get("&pageNum=2").contains("event=credsValid"));
        hostLogin();
        page = get("&pageNum=2");
        assertPage("/rac/cluster/perform", page);
        // the summary chart: the hosts with the highest current CPU first
        String cpu = section(page, "cpuChart");
        // node1 has two cpuUtil samples, 20 then 40, and both appear in its row in that order;
        // node2 has one sample, 70.
        assertTrue(cpu, cpu.indexOf("<tr><td>node2.example.com</td><td>70.0</td>") < cpu.indexOf("<tr><td>node1.example.com</td><td>20.0</td><td>40.0</td>"));
        // Chart switches answer with a redirect to the performance tab; the next plain request
        // shows the effect.
        assertTrue(get("&event=switchChartType&chartType=tileChart&pageNum=2").contains("pageNum=2"));
        assertTrue(get("&event=switchDetailsMetric&detailsMetric=MEM_UTIL_HEADER").contains("pageNum=2"));
        page = get("&pageNum=2");
        assertEquals("MEM_UTIL_HEADER", attr(page, "detailsMetric"));
        // The range of the memory chart runs from 0 to the highest sample of any host: node1 has
        // 50 and 60, node2 has 30, so the top is 60.0.
        assertTrue(section(page, "tileChartUINode"), page.contains("Memory Utilization (%) (0 - 60.0): [node1.example.com: 50.0, 60.0] [node2.example.com: 30.0]"));
        // a new load asks again; the credentials saved in the session pass without the page
        assertTrue(get("&event=doLoad&pageNum=2").contains("event=credsValid"));
        // The page that asks for credentials now redirects straight back to pageNum=2, without
        // showing the form.
        assertTrue(get("&event=credsValid&pageNum=2").matches("redirect:.*pageNum=2.*") );
    }

    @Test
    public void customizedTileChartsKeepTheChosenOrder() throws Exception
    {
        // The tile chart needs the performance tab, which needs credentials, so this test logs in
        // first; its session is new.
        hostLogin();
        get("&event=switchChartType&chartType=tileChart&pageNum=2");
        // by average CPU at first
        assertTrue(get("&pageNum=2").contains("[node2.example.com: 70.0] [node1.example.com: 20.0, 40.0]"));
        // The customize event answers with a link to the customizeDetails drill-down, which the
        // next request opens.
        assertTrue(get("&event=customizeDetails").contains("drillDown=customizeDetails"));
        assertPage("/rac/customizeDetails", get("&drillDown=customizeDetails"));
        get("&event=switchChartOrderMechanism&drillDown=customizeDetails&custChartOrder=orderUsingTable");
        // Moving node1 up in the table order puts it ahead of node2 in the work table.
        String page = get("&event=customizeTileChartMoveUp&drillDown=customizeDetails&value=node1.example.com&custChartOrder=orderUsingTable");
        // The work table is read from its heading onwards, so hosts named elsewhere on the page do
        // not affect the order check.
        String work = page.substring(page.indexOf("<th>racTileChartInstsDSWork</th>"));
        assertTrue(work.indexOf("<tr><td>node1.example.com") < work.indexOf("<tr><td>node2.example.com"));
        // Sorting the work table by value 4 leaves node1 still ahead of node2.
        page = get("&event=sort&drillDown=customizeDetails&source=racTileChartInstsDSWork&value=4");
        work = page.substring(page.indexOf("<th>racTileChartInstsDSWork</th>"));
        assertTrue(work.indexOf("<tr><td>node1.example.com") < work.indexOf("<tr><td>node2.example.com"));
        page = get("&event=updateCustomizeDetails&drillDown=customizeDetails&tileChartNumChartsPerRow=0&tileChartOrderOption=orderUsingTable");
        // A charts-per-row value of 0 is refused and the page shows the message instead of
        // redirecting.
        assertTrue(page, attr(page, "msgBox").contains("Specify a number of charts per row greater than zero."));
        // The selected entries list indices 0 and 1 of a table of length 2 in that order, keeping
        // node1 first; with one chart per row the update redirects to the performance tab.
        String done = get("&event=updateCustomizeDetails&drillDown=customizeDetails&tileChartNumChartsPerRow=1&tileChartOrderOption=orderUsingTable"
                          + "&racTileChartInstsDSWork:length=2&racTileChartInstsDSWork:selected:0=0&racTileChartInstsDSWork:selected:1=1");
        assertTrue(done, done.startsWith("redirect:") && done.contains("pageNum=2"));
        // The chosen order replaces the order by average CPU: node1's samples, 20 and 40, average
        // 30, and node2's average is 70, yet node1 now comes first.
        assertTrue(get("&pageNum=2").contains("[node1.example.com: 20.0, 40.0] [node2.example.com: 70.0]"));
        // The flex update event renders the same chosen order.
        assertTrue(get("&event=flexUpdateTileChartEvent&pageNum=2").contains("[node1.example.com: 20.0, 40.0] [node2.example.com: 70.0]"));
        assertTrue(get("&event=cancelCustomizeDetails").contains("pageNum=2"));
    }

    @Test
    public void summaryChartCustomizationIsChecked() throws Exception
    {
        hostLogin();
        // An item count of x is not a whole number and is refused.
        String page = get("&event=updateCustomizeDetails&drillDown=customizeDetails&topChartSelectionOption=automatic&topChartNumItemsInChart=x");
        assertTrue(attr(page, "msgBox").contains("Specify a whole number greater than zero."));
        get("&pageNum=2");
        get("&drillDown=customizeDetails");
        // Manual selection with a table length of 2 but no selected entries is refused.
        page = get("&event=updateCustomizeDetails&drillDown=customizeDetails&topChartSelectionOption=manual&racTopChartInstsDSWork:length=2");
        assertTrue(attr(page, "msgBox").contains("No hosts have been selected."));
        // One item in the summary chart is accepted.
        assertTrue(get("&event=updateCustomizeDetails&drillDown=customizeDetails&topChartNumItemsInChart=1").startsWith("redirect:"));
        page = get("&pageNum=2");
        String cpu = section(page, "cpuChart");
        // Only the host with the highest CPU, node2 at 70, is left in the summary chart.
        assertTrue(cpu, cpu.contains("<tr><td>node2.example.com</td>") && !cpu.contains("node1.example.com"));
    }

    @Test
    public void targetsInterconnectsTopologyAdministrationAndProperties() throws Exception
    {
        // Tab 3 lists every target that the fixture puts under the cluster, with its host and
        // state.
        String page = get("&event=doLoad&pageNum=3");
        assertPage("/rac/cluster/targets", page);
        assertTrue(hasRow(page, "racdb_racdb2", "oracle_database", "node2.example.com", "Down") && hasRow(page, "crs1", "cluster", "node1.example.com", "Up"));
        // Sorting by column 0 puts crs1 first, since it sorts before the host and database names.
        page = get("&event=sort&pageNum=3&source=racTargetsDataSource&value=0");
        String targets = page.substring(page.indexOf("<th>racTargetsDataSource</th>"));
        assertTrue(targets.startsWith("<th>racTargetsDataSource</th><td>\n<table class=\"rows\" border=\"1\">\n<tr><td>crs1</td>"));
        // A second sort request on the same column still lists racdb_racdb2.
        page = get("&event=sort&pageNum=3&source=racTargetsDataSource&value=0");
        assertTrue(page.substring(page.indexOf("<th>racTargetsDataSource</th>")).contains("<tr><td>racdb_racdb2</td>"));

        // Tab 4 shows the Network metric rows as interconnects, one row per host and interface;
        // node1's eth0 has no column for the last value, which renders as null.
        page = get("&event=doLoad&pageNum=4");
        assertPage("/rac/cluster/interconns", page);
        assertTrue(hasRow(page, "node1.example.com", "eth0", "10.0.0.0", "public", "12.5", "null"));
        // The private filter drops the public eth0 and keeps node2's eth1, whose missing subnet
        // renders as null.
        page = get("&event=filterByType&pageNum=4&filterType=private");
        assertTrue(!hasRow(page, "node1.example.com", "eth0") && hasRow(page, "node2.example.com", "eth1", "null", "private"));

        // Tab 5 offers the cluster databases and Cluster as a choice, and sums up hosts,
        // clusterware and alerts, with both hosts up and the one critical and one warning alert of
        // the fixture.
        page = get("&event=doLoad&pageNum=5");
        assertPage("/rac/cluster/topo", page);
        assertEquals("[racdb, Cluster]", attr(page, "racdbList"));
        assertTrue(page.contains("Current Status Up Hosts Total 2 Up 2 Clusterware Status Up Total 2 Up 2 Alerts Critical 1, Warning 1"));
        assertTrue(hasRow(page, "racdb", "rac_database", "racdb_racdb2", "oracle_database"));

        // Tab 6 builds the link for creating a workload policy for this cluster.
        page = get("&event=doLoad&pageNum=6");
        assertPage("/rac/cluster/admin", page);
        assertEquals("/console/wlm/wlmpolicy?create=true&type=cluster&event=doLoad&target=crs1", attr(page, "wlmCreatePolicy"));

        page = get("&event=viewProperties");
        assertPage("/rac/cluster/clusterProps", page);
        // The master agent host is node1, the host of the cluster target in the fixture; with no
        // time known, the page shows n/a.
        assertEquals("node1.example.com", attr(page, "masterAgentHost"));
        assertEquals("n/a", attr(page, "masterAgentSince"));
        assertTrue(hasRow(page, "CRSHome", "/u01/crs"));
    }

    @Test
    public void pagingOfTheTargetsTable() throws Exception
    {
        // Twelve listeners, 10 to 21, join the six fixture targets, 18 rows in all, enough to page
        // the targets table.
        for (int i = 10; i < 22; i++)
            console.sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) VALUES ('L" + i + "', 'listener" + i + "', 'oracle_listener', 'node2.example.com')");
        try
        {
            get("&event=doLoad&pageNum=3");
            // The goto event asks the targets table for the page starting at value 11.
            String page = get("&event=goto&pageNum=3&source=racTargetsDataSource&value=11");
            String rows = page.substring(page.indexOf("<th>racTargetsDataSource</th>"));
            rows = rows.substring(0, rows.indexOf("</table>"));
            // Counts the row openings: splitting at each <tr> gives one more piece than there are
            // rows, e.g. "a<tr>b<tr>c" gives 3 pieces for 2 rows; the text before the first row is
            // the heading, so it is never empty.
            assertEquals(rows, 8, rows.split("<tr>").length - 1);
            assertTrue(rows.contains("<tr><td>listener21</td>") && !rows.contains("<tr><td>listener10</td>"));
        }
        finally
        {
            // The listeners are removed even when an assertion fails, so later tests see the
            // fixture's targets only.
            console.sql("DELETE FROM MGMT_TARGETS WHERE TARGET_TYPE = 'oracle_listener'");
        }
    }

    @Test
    public void linksOutCarryTheirParameters() throws Exception
    {
        // Choosing racdb redirects to the site map of that cluster database and keeps the tab
        // number.
        String database = get("&event=switchRacDB&racdbChoice=racdb&pageNum=5");
        assertTrue(database, database.contains("/console/rac/racSitemap?") && database.contains("target=racdb")
                             && database.contains("type=rac_database") && database.contains("pageNum=5"));
        String page = get("&event=doLoad&pageNum=1");
        assertTrue(attr(page, "relatedLinks").contains("Metric Collection Errors=/console/target/targetMetricErrors?memberStatus=true&type=cluster&target=crs1"));
        assertEquals("/console/monitoring/availOverview?pageType=byDay&type=cluster&target=crs1&event=doLoad", attr(page, "availDest"));
        assertEquals("/console/has/stateChange?type=cluster&event=doLoad&target=crs1", attr(page, "changeStateURL"));
        assertEquals("/console/wlm/wlmMetrics?type=cluster&event=doLoad&target=crs1", attr(get("&event=doLoad&pageNum=6"), "wlmMetrics"));
        // Status 5 with a started blackout on crs1 makes the overview offer a link that stops that
        // blackout.
        console.sql("UPDATE MGMT_CURRENT_AVAILABILITY SET CURRENT_STATUS = 5 WHERE TARGET_GUID = 'C1'",
                    "INSERT INTO MGMT$BLACKOUTS (BLACKOUT_NAME, CREATED_BY, TARGET_NAME, TARGET_TYPE, STATUS) VALUES ('maint', 'sysman', 'crs1', 'cluster', 'Started')");
        try
        {
            String stop = attr(get("&event=doLoad&pageNum=1"), "blackoutsLinkDest");
            assertTrue(stop, stop.startsWith("/console/STOP_SINGLE_BLACKOUT?") && stop.contains("blackoutName=maint")
                             && stop.contains("action=stop") && stop.contains("target=crs1"));
        }
        finally
        {
            // Restores the fixture's status 1 for crs1 and drops the blackout, whatever the
            // outcome.
            console.sql("UPDATE MGMT_CURRENT_AVAILABILITY SET CURRENT_STATUS = 1 WHERE TARGET_GUID = 'C1'", "DELETE FROM MGMT$BLACKOUTS");
        }
    }

    @Test
    public void pagesAnswerWhenTheRepositoryKnowsNothing() throws Exception
    {
        // A target with no repository rows still renders the overview with a message, and the
        // targets tab still renders.
        String page = console.get("rac/cluster/racClusterSitemap?target=nosuch&type=cluster&event=doLoad");
        assertPage("/rac/cluster/overview", page);
        assertTrue(page.contains("The repository has no data about the cluster nosuch."));
        assertPage("/rac/cluster/targets", console.get("rac/cluster/racClusterSitemap?target=nosuch&type=cluster&event=doLoad&pageNum=3"));
        // isRepDown=true makes the overview report the repository as unavailable.
        page = get("&event=doLoad&isRepDown=true");
        assertTrue(page.contains("The repository is not available"));
    }

    @Test
    public void chartsAnswerWhenTheAgentTimesOut() throws Exception
    {
        // A timeout row for crs1 and the ClusterGeneric metric makes the chart data come back
        // empty.
        console.sql("INSERT INTO EM$AGENT_TIMEOUTS VALUES ('crs1', 'ClusterGeneric')");
        try
        {
            hostLogin();
            String page = get("&pageNum=2");
            assertPage("/rac/cluster/perform", page);
            String cpu = section(page, "cpuChart");
            // With no metric data the CPU chart section has no data rows, but the performance page
            // itself still renders.
            assertFalse(cpu, cpu.contains("<tr><td>"));
        }
        finally
        {
            // Drops the timeout row so that later chart tests get their data.
            console.sql("DELETE FROM EM$AGENT_TIMEOUTS");
        }
    }
}
