package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The cluster pages, through the console host as a browser drives them. */
public class RacClusterSitemapControllerTest
{
    static final String PAGE = "rac/cluster/racClusterSitemap?target=crs1&type=cluster";
    static ConsoleClient console;

    /** A cluster crs1 of two hosts (Linux), a cluster database racdb with an instance on each, alerts and metrics. */
    static final String[] CLUSTER = {
        "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME, EMD_URL) VALUES "
        + "('C1', 'crs1', 'cluster', 'node1.example.com', 'https://node1.example.com:3872/emd/main'), "
        + "('H1', 'node1.example.com', 'host', 'node1.example.com', NULL), ('H2', 'node2.example.com', 'host', 'node2.example.com', NULL), "
        + "('D1', 'racdb', 'rac_database', 'node1.example.com', NULL), "
        + "('I1', 'racdb_racdb1', 'oracle_database', 'node1.example.com', NULL), ('I2', 'racdb_racdb2', 'oracle_database', 'node2.example.com', NULL)",
        "INSERT INTO MGMT_TARGET_PROPERTIES VALUES ('C1', 'OS', 'Linux'), ('C1', 'CRSHome', '/u01/crs'), ('C1', 'CRSVersion', '11.2.0.3.0'), "
        + "('H1', 'NodeName', 'node1'), ('H2', 'NodeName', 'node2'), ('D1', 'ClusterName', 'crs1')",
        "INSERT INTO MGMT$TARGET_MEMBERS VALUES ('crs1', 'cluster', 'node1.example.com', 'host'), ('crs1', 'cluster', 'node2.example.com', 'host'), "
        + "('racdb', 'rac_database', 'racdb_racdb1', 'oracle_database'), ('racdb', 'rac_database', 'racdb_racdb2', 'oracle_database')",
        "INSERT INTO MGMT_CURRENT_AVAILABILITY VALUES ('C1', 1), ('H1', 1), ('H2', 1), ('D1', 1), ('I1', 1), ('I2', 0)",
        "INSERT INTO MGMT_CURRENT_SEVERITY VALUES ('H2', 'Network', 25, 'Interface eth1 is down', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('I1', 'tbsp', 20, 'Tablespace USERS is 90% full', TIMESTAMP '2026-01-01 09:00:00')",
        "INSERT INTO MGMT$METRIC_CURRENT (TARGET_NAME, TARGET_TYPE, METRIC_NAME, KEY_VALUE, METRIC_COLUMN, VALUE, COLLECTION_TIMESTAMP) VALUES "
        + "('node1.example.com', 'host', 'Network', 'eth0', 'subnet', '10.0.0.0', NOW()), ('node1.example.com', 'host', 'Network', 'eth0', 'type', 'public', NOW()), "
        + "('node1.example.com', 'host', 'Network', 'eth0', 'totalThroughput', '12.5', NOW()), ('node1.example.com', 'host', 'Network', 'eth1', 'type', 'private', NOW()), "
        + "('node1.example.com', 'host', 'Network', 'eth1', 'subnet', '192.168.0.0', NOW()), ('node2.example.com', 'host', 'Network', 'eth1', 'type', 'private', NOW())",
        "INSERT INTO EM$HOST_USERS VALUES ('oracle', 'welcome1')",
        "INSERT INTO EM$AGENT_METRICS VALUES "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'cpuUtil', '20', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'memUsedPct', '50', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'totIO', '100', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node1', 'cpuUtil', '40', TIMESTAMP '2026-01-01 10:05:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node2', 'cpuUtil', '70', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node2', 'memUsedPct', '30', TIMESTAMP '2026-01-01 10:00:00'), "
        + "('crs1', 'cluster', 'ClusterGeneric', 'node2', 'totIO', '300', TIMESTAMP '2026-01-01 10:00:00')",
    };

    @BeforeClass
    public static void start() throws Exception
    {
        console = new ConsoleClient();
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
        console.http = ConsoleClient.newSession();
    }

    String get(String params) throws Exception
    {
        return console.get(PAGE + params);
    }

    @Test
    public void explore() throws Exception
    {
        System.out.println(get("&event=doLoad&pageNum=1"));
    }
}
