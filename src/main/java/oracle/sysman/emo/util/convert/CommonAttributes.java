package oracle.sysman.emo.util.convert;

/**
 * What a database says of itself for a conversion or clone: host, Oracle home, names, version,
 * archiving mode, parameter files, memory settings and space. Sizes are in MB, memory in bytes;
 * a value the database does not give is "".
 */
public class CommonAttributes
{
    public String osName = "";
    public String osVersion = "";
    public String os = "";
    public String hostName = "";
    public String dbName = "";
    public String oracleHome = "";
    public String oracleSid = "";
    public String dbVersion = "";
    public String initFile = "";
    public String spFile = "";
    public String archLogMode = "";
    public String flashback = "";
    public String passwordFile = "";
    /**
     * TemplateManager fills this with the size of the largest data file, in MB rounded up.
     */
    public String tempSpace = "";
    public String totalSpace = "";
    /**
     * TemplateManager sets this to the same value as totalSpace, which covers data and temp files.
     */
    public String databaseSpace = "";
    public String memory_target = "";
    public String sga_target = "";
    public String sga_max_size = "";
    public String shared_pool_size = "";
    public String pga_aggregate_target = "";
}
