/*
 * Holds the labels and messages that the cluster database pages share, such as status names, chart
 * headers and alert counts, as a list resource bundle loaded by class name and locale. getContents
 * is called once to build the key lookup, and pages then read each text by key. Placeholders such
 * as {0}, {1} and {2} are positions that the caller fills in before the text is shown.
 */
package oracle.sysman.db.rsc.rac;

import java.util.ListResourceBundle;

/**
 * Messages shared by the cluster database pages.
 */
public class RacCommonMsg extends ListResourceBundle
{
    /**
     * Keys must be non-null and unique. The per-row chart range of 1 to 4 and the limits on host
     * selection exist here only as text, so changing those limits elsewhere leaves these messages
     * unchanged.
     */
    private static final Object[][] CONTENTS =
    {
        {"ADDITIONAL_INSTANCE_MONITORING_LINKS", "Additional Instance Monitoring Links"},
        {"AGENT_DOWN", "Agent Down"},
        {"ALERTS_COUNTS", "Critical {0}, Warning {1}"},
        {"BLACKOUT", "Blackout"},
        {"CLUSTER_LINK", "Cluster: {0}"},
        {"CLUSTERWARE_STATUS", "Clusterware Status"},
        {"CPU_UTIL_HEADER", "CPU Utilization"},
        {"CPU_UTIL_UNIT", "CPU Utilization (%)"},
        {"CRITICAL", "Critical"},
        {"CURRENT_STATUS", "Current Status"},
        {"DOWN", "Down"},
        {"ERROR", "Metric Error"},
        {"HOST_COMPONENTS", "Hosts"},
        {"INFORMATIONAL", "Informational"},
        {"INSTANCE_ON_HOST", "{0} on {1} ({2})"},
        {"IO_UTIL_HEADER", "Total I/O"},
        {"IO_UTIL_UNIT", "Total I/O (per second)"},
        {"MEM_UTIL_HEADER", "Memory Utilization"},
        {"MEM_UTIL_UNIT", "Memory Utilization (%)"},
        {"METRIC", "Metric"},
        {"NO_CLUSTER_DATA", "The repository has no data about the cluster {0}."},
        {"NUM_OF_ALERTS", "Alerts"},
        {"REPOSITORY_DOWN", "The repository is not available: the page shows only what the agents report."},
        {"SUMMARY_CHART_NUM_HOSTS", "Number of hosts in the chart"},
        {"SUMMARY_CHART_NUM_HOSTS_TIP2", "The hosts with the highest CPU utilization are shown."},
        {"SUMMARY_CHART_SEL_HOSTS", "Select the hosts for the chart"},
        {"TARGETS", "Targets"},
        {"TILE_CHART_CSTMZ_TIP_HOSTS", "Select the hosts to show a chart for, and their order."},
        {"TILE_CHART_INV_PER_ROW_WITH_SVG", "Specify from 1 to 4 charts per row."},
        {"TILE_CHART_INV_PER_ROW_WITHOUT_SVG", "Specify a number of charts per row greater than zero."},
        {"TILE_CHART_MAX_HOSTS", "Select at most {0} hosts."},
        {"TILE_CHART_NO_HOSTS", "No hosts have been selected. Select at least one host."},
        {"TILE_CHART_ORDER_BY_HOST_NAME", "Order by host name"},
        {"TOTAL", "Total"},
        {"UNKNOWN", "Unknown"},
        {"UNREACHABLE", "Unreachable"},
        {"UP", "Up"},
        {"VIEW_ALL", "View All"},
        {"WARNING", "Warning"},
    };

    /**
     * Returns the static table rather than a copy, so every instance of this bundle shares it.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
