package oracle.sysman.db.util.dbclone;

/**
 * Contains the list of all the sql statements that will be used in DBClone.
 */
public interface DBCloneSqlList
{

  // The list of columns of List Of Oracle Homes sql string
  static final int DEST_HOST_NAME_COLUMN = 0;
  
  /**
   * Index of the Oracle home location column in a row of the Oracle homes query; these indexes
   * follow the column order of OH_LIST_FIRSTCLAUSE, so reordering its SELECT list means
   * renumbering them.
   */
  static final int DEST_HOME_COLUMN = 1;
  
  /**
   * Index of the Oracle server version column (comp.version).
   */
  static final int DEST_HOME_VERSION_COLUMN = 2;
  
  /**
   * Index of the O/S type column (os.name).
   */
  static final int DEST_OS_TYPE_COLUMN = 3;
  
  /**
   * Index of the O/S version column (os.base_version).
   */
  static final int DEST_OS_VERSION_COLUMN = 4;

  // Constants used in creating the sql string for List Of Oracle Homes sql in System Target Scenario.
  // The first clause and the order by clause are kept apart so that further clauses can be inserted between them.
  static final String OH_LIST_FIRSTCLAUSE ="\n" +
  		"SELECT  comp.host_name \"Host Name\", \n" +
  		"          comp.home_location \"Oracle Home Location\", \n" +
  		"          comp.version \"Oracle Server Version\", \n" +
  		"          os.name \"O/S Type\", \n" +
  		"          os.base_version \"O/S Version\" \n" +
  		"FROM      MGMT$SOFTWARE_COMPONENTS comp, \n" +
  		"          MGMT$OS_SUMMARY os, \n" +
  		"          mgmt_targets t, \n" +
  		"          mgmt_target_properties p \n" +
  		"WHERE     comp.name       = 'oracle.rdbms' AND \n" +
  		"          t.target_type   = 'host' AND \n" +
  		"          comp.host_name  = os.host AND \n" +
  		"          comp.host_name  = t.target_name AND \n" +
  		"          p.target_guid   = t.target_guid AND \n" +
  		"          p.property_name = 'OS' \n";
  
  /**
   * Column the host name condition is built on; only the column name is given, so the operator and
   * value come from the caller.
   */
  static final String OH_LIST_HOSTNAME_CLAUSE = "comp.host_name";
  
  /**
   * Starts with AND because it is appended after the last WHERE condition, which has no trailing
   * AND; the comparison itself is appended by the caller.
   */
  static final String OH_LIST_HOMEVERSION_CLAUSE =  " AND comp.version ";
  
  /**
   * The OS property value, joined through the p.property_name = 'OS' condition; unlike the version
   * clauses it carries no leading AND.
   */
  static final String OH_LIST_OSTYPE_CLAUSE = "p.property_value";
  
  /**
   * Same rule as the home version clause: a leading AND, with the comparison appended by the
   * caller.
   */
  static final String OH_LIST_OSVERSION_CLAUSE = " AND os.base_version ";
  
  /**
   * Orders by the first selected column, the host name; it has to stay last after any inserted
   * conditions.
   */
  static final String ORDERBY_CLAUSE = " ORDER BY 1 \n";

  // List of data files
  static final String DATAFILE_LIST_EM_SQL =
  "\nSELECT name, status, file#, bytes/1024 \"SIZE(KB)\", name \n" +
  "FROM v$datafile \n" +
  "WHERE status <> 'OFFLINE' \n" +
  "UNION \n" +
  "SELECT name, status, file#, bytes/1024 \"SIZE(KB)\", name  \n" +
  "FROM v$datafile \n" +
  "WHERE status = 'OFFLINE' and file# in (SELECT file# FROM v$datafile_header) \n";

  // List of control files
  static final String CONTROLFILE_LIST_EM_SQL =
    "\nSELECT name, status \n" +
    "FROM v$controlfile \n";

  // List of log files
  static final String LOGFILE_LIST_EM_SQL =
    "\nSELECT lf.group#, lf.member, l.status, l.bytes/1024 \"SIZE(KB)\", lf.member \n" +
    "FROM v$logfile lf, v$log l \n" +
    "WHERE l.group# = lf.group# \n";

  // List of temp files
  static final String TEMPFILE_LIST_EM_SQL =
    "\nSELECT name, status, file#, bytes/1024 \"SIZE(KB)\" \n" +
    "FROM v$tempfile \n";

  // Largest and total size in MB of the data, temp and log files, rounded up to a multiple of 10
  static final String FILESIZE_SQL = 
	  "SELECT    TO_CHAR(NVL(MAX(bytes)/1024/1024+10 - MOD(MAX(bytes)/1024/1024,10), 0), '99999990')," +
	  "           TO_CHAR(NVL(SUM(bytes)/1024/1024+10 - MOD(SUM(bytes)/1024/1024,10), 0), '99999990') " +
	  "FROM ( " +
	  "SELECT    bytes " +
	  "  FROM      v$datafile " +
	  "   UNION ALL " +
	  "  SELECT    bytes " +
	  "  FROM      v$tempfile "+
	  "   UNION ALL " +
	  "  SELECT    bytes "+
	  "  FROM      v$log " +
	  ") ";

  // Get the next job id
  static final String NEXT_JOB_SEQUENCE = 
    "\nSELECT db_job_sequence.nextval FROM dual \n";

  // Get the valid archive locations of the source Database
  static final String ARCHIVE_DEST =
    "\nSELECT destination \n" +
    "FROM v$archive_dest \n" +
    "WHERE status = 'VALID' \n";

  // Get the recovery file destination of the source Database
  static final String GET_RECOVERY_FILE_DEST =
    "\nSELECT value \n" +
    "FROM v$parameter \n" +
    "WHERE name = 'db_recovery_file_dest' \n";
  
  // Get the host name of managed target
  static final String SRC_DB_HOST_NAME =
  	"\nSELECT    t.host_name \n" +
  	"FROM      mgmt_targets t \n" +
  	"WHERE     t.target_type   = 'oracle_database' AND \n" +
  	"          t.target_name   = ?";
  // Note: Bind parameter database name
  
  // The sql statement corresponding to the case where we need to get a list of the managed hosts
  static final String GET_MANAGED_HOST_NAMES =
    "\nSELECT  host.target_name, \n" +
    "        os.name, \n" +
	"\t       os.base_version \n" +
    "FROM    mgmt_targets host, \n" +
    "        mgmt$os_summary os  \n" +
    "WHERE   host.target_type = 'host' AND \n" +
	"\t       os.host          =  host.target_name ";
  
  // Note:No Bind Variables
  // The hostname to be plugged in the string is HOST_NAME_CLAUSE
  static final String HOST_NAME_CLAUSE= "host.target_name";
  
  // The sql statement corresponding to Source Database Scenario where the list of managed databases 
  // are to be retrieved from EM
  static final String GET_MANAGED_DATABASE_NAMES =
    "\nSELECT    t.target_name, \n" +
    "          t.host_name, \n" +
    "          v.property_value, \n" +
    "          a.property_value, \n" +
    "          os.name, \n" +
	"\t         os.base_version \n" +
    "FROM      mgmt_targets t, \n" +
    "          mgmt_target_properties v, \n" +
    "          mgmt_target_properties a, \n" +
    "          mgmt$os_summary os  \n" +
    "WHERE     t.target_type    = 'oracle_database' AND \n" +
	"\t         os.host          =  t.host_name AND \n" +
	"\t         a.target_guid    =  t.target_guid AND \n" +
    "          v.target_guid    =  t.target_guid AND \n" +
    "          v.property_name  = 'Version' AND \n" +
    "          a.property_name  = 'log_archive_mode' \n";
  // No Bind Variables
  // The database name is to be plugged in with the string t.target_name.
  static final String  DATABASE_NAME_CLAUSE = "t.target_name";
  
  //Get Managed Target Name
  static final String GET_MANAGED_TARGET_NAME =
  	"\nSELECT  target_name " +
  	"\nFROM    mgmt_targets " +
  	"\nWHERE   target_name = ? AND target_type = ? \n";
  // Note: BIND PARAMETERS are targetname and targettype
  
  static final String INCONSISTENT_ARCHIVE_PARAMETER_CHECK_SQL =
      "select count(*) from v$parameter where name like 'log_archive_dest_%' " +
      "and name not like 'log_archive_dest_state_%' and value is not null";

  // Get Masking Script
  static final String MASKING_SCRIPT_SQL =
    "select SS_NAME, script_date, case when full_script is null then 1 when script_date < modify_date then 1 else 0 end has_script " +
    "from mgmt_dm_scopespecs where upper(ss_name) like ? and source_name = ?";
  // NOTE: BIND PARAMETERS are scope name and source name

  static final String GET_MASK_SCRIPT =
	  "select full_script from mgmt_dm_scopespecs where full_script is not null" +
	  " and ss_name = ?";
}
