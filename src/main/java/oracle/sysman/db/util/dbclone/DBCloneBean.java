/*
 * Collects the state of a multi-page database clone wizard and turns it into a clone job.
 * setDefaultBeanProperties("source") loads a TemplateAttributes for the source and copies host,
 * home, SID, version, OS, disk space, archive and parameter-file settings from it. The
 * "destination" call reads the chosen host and home, then builds file tables from the template
 * lists and rewrites their destination names through _convertToOFA and the directory helpers.
 * Getters feed page text, review tables and bundle messages. getCloneAttributes copies nearly
 * every property into DBCloneAttributes for submitDBCloneJob; the source step must come before the
 * destination step, whose tables read m_tempAttr.
 */
package oracle.sysman.db.util.dbclone;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.jdbc.OracleConnection;
import oracle.sysman.db.rsc.clone.DBCloneCommonMsg;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.RenderingItemList;
import oracle.sysman.emSDK.creds.DBHostCredsBean;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.emo.util.dbclone.DBCloneAttributes;
import oracle.sysman.emo.util.dbclone.DBCloneObject;
import oracle.sysman.emo.util.dbclone.xml.TemplateAttributes;
import oracle.sysman.emo.util.dbclone.xml.TemplateManager;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.db.dg.util.StandbyUtil;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import javax.servlet.http.HttpSession;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.util.convert.ConvertDataSource;
import oracle.sysman.dbTarget.db.changemgr.emo.util.CMUIUtils;
import oracle.sysman.emo.util.DBVerify;
import java.io.Reader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Date;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.sysman.db.util.convert.ConvertBeanValidator;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.ColumnComparator;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.NumericComparator;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.StringComparator;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.emo.util.convert.CommonAttributes;
import oracle.sysman.emo.util.convert.TargetAttributes;
import oracle.sysman.emo.util.dbclone.InitParamAttributes;
import java.util.StringTokenizer;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emo.util.dbclone.DatabaseFileItem;
import oracle.sysman.emo.util.dbclone.DirObjAttributes;
import oracle.sysman.emo.util.dbclone.TempFileAttributes;

/**
 * Subclass of ConvertBean, whose storage-conversion helpers (disk groups, ASM context, convert
 * tables and the convert bundle) are called throughout; DBCloneConstants supplies keys such as
 * S_SELECTED_MASK_IDS, which is used unqualified below.
 */
public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
	/**
	 * One logger category shared by every instance; most debug lines are wrapped in isDebugEnabled
	 * so their strings are built only when that level is on.
	 */
	private static final Category m_logger = Category.getInstance("em.jobs.dbclone");
	  /**
	   * Name of the current wizard page; validate runs the validator only while this is non-null,
	   * and setPageName never stores null.
	   */
	  private String m_pageName = "";
	  /**
	   * Long-lived repository connection supplied by the caller; populateSearchMask and
	   * getMaskScript query through it and clean closes it. Several one-off lookups instead open
	   * their own through getFreshRepConnection.
	   */
	  private OracleConnection m_repConn;
	  /**
	   * Connection to the source database, used for the v$archive_dest and v$parameter queries and
	   * getDatabaseParameter lookups; while it is null those lookups are skipped or fall back to
	   * defaults.
	   */
	  private OracleConnection m_emConn;
	  
	  /**
	   * URL prefix for every console link built here (form destination, LOV launchers, cancel link
	   * and job results); setConsolePath and setURLPrefix replace it.
	   */
	  private String m_console = "/console";
	  
	  protected String m_searchName = "";
	  /**
	   * True when source and destination host names resolve to the same address, or when either
	   * cannot be resolved; written only by setIsSameHost and read by the table editability,
	   * file-transfer and backup-location choices.
	   */
	  protected boolean m_isSameHost = false;
	  
	  /**
	   * Credentials for the source host, created on first use by getSrcHostCredsBean or
	   * initSrcHostCredsBean and re-targeted when the source database name or cluster target
	   * changes.
	   */
	  private DBHostCredsBean m_srcHostCredsBean = null;
	  
	  /**
	   * NEW_BS or EXISTING_BS; getIsNewBackupSet, useExistingBackup and getSrcBsLocation all
	   * branch on it.
	   */
	  private String m_bsUsage = "NEW_BS";
	  /**
	   * DUPLICATE or STAGING, meaningful only with a new backup set (getIsNewBackupDuplicate,
	   * getIsNewBackupStaging).
	   */
	  private String m_newCloneType = "DUPLICATE";
	  /**
	   * BS_RMAN or BS_SAVED, consulted only when m_bsUsage is not NEW_BS.
	   */
	  private String m_backupType = "BS_RMAN";
	  
	  /**
	   * Refreshed by getSrcBsLocation from the new or existing location whenever m_bsUsage is
	   * NEW_BS or EXISTING_BS, so a value written by setSrcBsLocation survives only under any
	   * other usage value.
	   */
	  private String m_srcBsLocation = "";
	  protected String m_newSrcBsLocation = "";

	  private String m_existingSrcBsLocation = "";
	  /**
	   * DELETE_BS or RETAIN_BS; RETAIN_BS sets setRetainBackupSet on the job attributes and turns
	   * the review answer to YES.
	   */
	  private String m_bsDelete = "DELETE_BS";
	  private String m_srcHostName = "";
	  /**
	   * Host name as last read by _setSrcHostName; _setDestHostName copies it back into
	   * m_srcHostName for cluster targets when the destination host differs.
	   */
	  private String m_origSrcHostName = "";
	  protected String m_srcDbName = "";
	  /**
	   * Cluster target name set by setRacTargetName; non-null marks the source as a cluster
	   * database in _setDestHostName.
	   */
	  protected String m_racTarget;

	  private String m_srcOracleHome = "";
	  private String m_srcSID = "";
	  private String m_srcDbUsername = "";
	  private String m_srcDbPassword = "";
	  private String m_srcDbRole = "";
	  /**
	   * Destination database login, defaulting to dbsnmp; passed to the job attributes through
	   * setDestDBUsername and setDestDBPassword.
	   */
	  private String m_destDbUsername = "dbsnmp";
	  private String m_destDbPassword = "dbsnmp";
	  private String m_destDbRepeatPassword = "dbsnmp";
	  /**
	   * Disk space figures taken from the template's tempSpace and totalSpace and shown with the
	   * bundle's MB label; the total is also copied to m_destTmpDiskSpace.
	   */
	  private String m_srcTmpDiskSpace = "";
	  private String m_srcTmpTotDiskSpace = "";
	  /**
	   * Source database version from the template; compared with TemplateManager.compareVersion
	   * against fixed version strings for the 9i, 10g, 10.1 and 11.2 checks.
	   */
	  private String m_compatibleDbVersion = "";
          /**
           * OS type from the template; isNT treats any value containing 'Windows', ignoring case,
           * as a Windows host, which also decides the path separator.
           */
          private String m_compatibleOSType = "";
          private String m_compatibleOSVersion = "";
          private String m_compatibleOS ="";
	  private String m_srcDbMode = "";
	  /**
	   * 'N' unless the template's password-file setting is EXCLUSIVE or SHARED, in which case
	   * _setSrcPasswordFile makes it 'Y'; the value goes to setPasswordFileUsage.
	   */
	  private String m_password_file = "N";	
	  /**
	   * Set from outside through setIs11gOrHigher; governs the duplicate/staging and snapshot
	   * options and, together with m_isRacFlag, getIsTargetDb11gNotRac.
	   */
	  private boolean m_is11gOrHigher = false;
	  private boolean m_isRacFlag = false;
	  /**
	   * RMAN channel count as text, passed to the job only for a new-backup duplicate.
	   */
	  private String m_noOfAllocatedChannels = "2";

	  private DBHostCredsBean m_destHostCredsBean = null;

	  private String m_destBsLocation = "";
	  /**
	   * Destination naming choice; CONVERT_OFA_DIR, CONVERT_OMF and KEEP_SOURCE_DIR are the values
	   * tested here. With CONVERT_OFA_DIR, _convertToOFA rewrites file names under the OFA base,
	   * and setIsSameHost forces this value on a same-host clone.
	   */
	  protected String m_allDir = "CONVERT_OFA_DIR";
	  /**
	   * m_allDir as it was when the file tables were last rebuilt; setUpTableInitialSettings
	   * compares the two to decide whether to rebuild.
	   */
	  protected String m_oldAllDir = "CONVERT_OFA_DIR";
	  protected String m_postScriptOption = "SCRIPT_STORED";
	  protected String m_storageType = "";
	  private String m_oldStorageType = "";
	  protected String m_destDbName = "";
	  /**
	   * Guard flags for prefillDestHostOracleHome so the source host and home are copied into the
	   * destination fields once, unless a forced prefill is asked for.
	   */
	  private boolean m_hostSet = false;
	  private boolean m_ohSet = false;

	  protected String m_destGlobalDbName = "";
	  protected String m_destSid = "";

	  /**
	   * Directories typed on the override panels; populateAllDfDir and its siblings push them into
	   * the matching table columns.
	   */
	  private String m_overrideDfDir = "";
	  private String m_overrideCfDir = "";
	  private String m_overrideLfDir = "";
	  private String m_overrideTfDir = "";
	  private String m_overrideDoDir = "";
	  private String m_overrideEfDir = "";

	  /**
	   * Set through setFileTransferOrShare('NFS') and cleared by setIsSameHost on a same-host
	   * clone; switches the job to the NFS backup location in _initCloneAttributes.
	   */
	  private boolean m_isNfsMounted = false;
	  private String m_destBsLocation_nfs = "";
	  /**
	   * TRANSFER or NFS; NFS disables the transfer-type field and makes getFileTransferUsed false.
	   */
	  private String m_fileTransferOrShare = "TRANSFER";
	  /**
	   * HTTP or FTP for file transfer; FTP makes _initCloneAttributes call setFtpForFileTransfer.
	   */
	  private String m_fileTransferType = "HTTP";
	  private String m_destHostName = "";
	  protected String m_destOracleHome = "";
	  protected String m_oldDestOracleHome = "";
	  private String m_destTmpDiskSpace = "";
	  private String m_destHomeVersion = "";
	  private String m_destOSType = "";
	  private String m_destOSVersion = "";

	  protected String m_jobName = "";
	  private String m_jobDescription = "";
	  private String m_jobDate = "";
	  /**
	   * IMMEDIATE makes getConvertedJobDate return an empty string.
	   */
	  private String m_scheduleType = "IMMEDIATE";
	  /**
	   * Twelve-hour time parts used by getConvertedJobTime; m_ampm is 'AM' or 'PM'.
	   */
	  private String m_hour = "10";

	  private String m_minute = "00";

	  private String m_ampm = "AM";

	  /**
	   * Schedule bean created once by initScheduleBean and read by getJobSchedule and the job
	   * attributes; null until that method has run.
	   */
	  private ScheduleBean m_scheduleBean = null; 
	  private boolean m_scheduleBeanInitFlag = false;

	  /**
	   * Each table below wraps a DBCloneDataSource; the helpers reach the rows through
	   * getTwoDDataSource and fixed column numbers, so a change in column layout must be mirrored
	   * in every index used in this class.
	   */
	  protected DBCloneUIDataSource m_selectDestTable;
	  /**
	   * Datafiles: column 0 source name, 1 tablespace, 2 status, 4 destination name, 5 file id, as
	   * read by _getDatabaseFiles and _getDatabaseFilesASM.
	   */
	  protected DBCloneUIDataSource m_datafileListTable; 
	  /**
	   * Control files: column 1 destination name, 2 status; the column 0 header is relabeled by
	   * the getters.
	   */
	  protected DBCloneUIDataSource m_controlfileListTable; 
	  /**
	   * Redo logs: column 0 group, 1 member, 2 size in KB, 3 destination name, 4 status.
	   */
	  protected DBCloneUIDataSource m_logfileListTable; 
	  /**
	   * Tempfiles: 1 tablespace, 2 status, 3 size, 4 destination name, 5 file id, 6 autoextend, 7
	   * next size, 8 max size.
	   */
	  protected DBCloneUIDataSource m_tempfileListTable; 
	  /**
	   * Directory objects: column 0 name, 1 source directory, 2 destination directory.
	   */
	  protected DBCloneUIDataSource m_directoryObjListTable; 
	  /**
	   * External files: column 0 file name, 1 source path, 3 directory object name, 4 id.
	   */
	  protected DBCloneUIDataSource m_externalFileListTable; 
	  /**
	   * Archive and recovery parameters: column 0 parameter name, 1 source value, 2 destination
	   * value.
	   */
	  protected DBCloneUIDataSource m_archivedLogListTable;
	  /**
	   * Second table built from the same list as m_externalFileListTable;
	   * getCombinedExternalFileListTable overwrites its columns 1 and 3 with full source and
	   * destination paths.
	   */
	  protected DBCloneUIDataSource m_combinedExternalFileListTable;

	  /**
	   * Snapshots taken by backOldDatasourceForCancel and written back by setDatasourceOnCancel,
	   * so a cancelled edit page restores the tables.
	   */
	  protected List m_oldDatafileList;
	  protected List m_oldControlfileList;
	  protected List m_oldLogfileList;
	  protected List m_oldTempfileList;
	  protected List m_oldDirectoryObjList;
	  protected List m_oldArchivedLogsTable;
	  protected List m_oldExternalFileList;

	  /**
	   * Set once setDefaultBeanProperties has finished that side; on the source side a
	   * template-read failure returns before the flag is set.
	   */
	  protected boolean m_isDefaultSrcPropSet = false;
	  protected boolean m_isDefaultDestPropSet = false;

	  /**
	   * Guard flags so prefillDestHostUsernamePassword copies source credentials into the
	   * destination only once each.
	   */
	  private boolean m_isDefaultDestHostUserNameSet = false;
	  private boolean m_isDefaultDestHostPasswordSet = false;
	  /**
	   * True for a clone wizard; it enables the register, configure, post-clone script and masking
	   * options.
	   */
	  protected boolean m_cloneContext = true;

	  private String m_selectedHost = "";
	  private String m_selectedOracleHome = "";
	  /**
	   * Index string kept for the page visiting flow; defaults to '1'.
	   */
	  private String m_visitingIndex = "1";
	  /**
	   * Destination global name at the last table rebuild, recorded by resetOldDestDbName.
	   */
	  private String m_destOldDbName = "";
	  private String m_destOldSid = "";

	  /**
	   * Template read from the source; its commAttr block feeds the source properties and its
	   * lists feed the file tables. Destination, memory and ASM mapping methods read it, so it
	   * must be loaded first.
	   */
	  private TemplateAttributes m_tempAttr = null;

	  /**
	   * getTrainIndex derives its value from m_navValue minus one rather than from m_trainIndex.
	   */
	  private int m_trainIndex; 
	  private int m_maxNavValue;
	  private int m_navValue;

	  /**
	   * Requested archiving mode; compared with m_srcDbMode by getSwitchArchivingMode and
	   * isColdCloneMode.
	   */
	  private String m_archMode = "NOARCHIVELOG"; 
	  private String m_archDir = "";
	  private boolean m_autoArchiving = true;
	  /**
	   * True once the template reports a non-empty spfile; while false, switching modes or a cold
	   * clone uses the pfile.
	   */
	  private boolean m_isSpfileUsed = false;		
	  
	  private String m_srcPfile = "";

	  
	  /**
	   * True when the valid archive destination is USE_DB_RECOVERY_FILE_DEST; the job then
	   * receives a null archive directory.
	   */
	  private boolean m_useDbRecoveryFileDest = false;

	  
	  /**
	   * Stored after rmEndingSlash; getNetConfigFileLocationForBackEnd adds the separator back for
	   * the job.
	   */
	  private String m_netConfigFileLocation = "";
	  private String m_listenerOracleHome = "";
	  /**
	   * User choice to register the clone; isRegisterDatabase also requires enterprise mode.
	   */
	  private boolean m_registerDB = true;
	  private String m_registerDBName = "";
	  /**
	   * Value from the repository sequence db_job_sequence; it becomes both sub-directory
	   * suffixes, the job name suffix and the spfile name suffix.
	   */
	  private String m_uniqueSequence = "";
	  private String m_uniqueSrcSubDirSuffix = ""; 
	  private String m_uniqueDestSubDirSuffix = ""; 

	  /**
	   * True when the wizard runs in a job context: the source host comes from m_hostName, the
	   * LOVs are shown and the default cancel link goes to the functions page.
	   */
	  private boolean m_ecmContext = false;
	  private String m_databaseName = ""; 
	  private String m_databaseSearchCriteria = null;
	  private DBCloneUIDataSource m_selectDatabaseTable;

	  private String m_hostName = ""; 
	  private String m_hostSearchCriteria = null;
	  private DBCloneUIDataSource m_selectHostTable;

	  private boolean m_showDatabaseFiles = false;

	  private String m_currentPageOnWarning = null;
	  private String m_currentPageIndexOnWarning = null;
	  private String m_rowIndex = null;

	  private String m_srcExistingParentWorkingDir; 
	  private String m_destExistingParentWorkingDir; 

	  
	  Hashtable m_warnedFileNames = new Hashtable();

	  /**
	   * Target type passed to the credential beans; 'rac_database' switches the cancel URL to the
	   * cluster site map.
	   */
	  private String m_type = "";

	  private boolean m_filenameCustomized = false;
	  private boolean m_filenameCustomizedForWarning = false;
	  private String m_tns_admin = "";
	  private String m_oracle_base = "";
	  private String m_adminLocation = "";

	  /**
	   * Backup compression choice, passed to the job only for version 10 or higher.
	   */
	  private boolean m_compressBackupFiles = false;

	  
	  private String m_databaseArea = ""; 
	  private String m_recoveryArea = ""; 
	  private boolean m_runPostCloneMask = false;
	  private boolean m_isBranchedStepAdd = false;
	  
	  /**
	   * Masks picked for post-clone masking, created on the first add; it holds the same
	   * DictionaryData items as the search list.
	   */
	  private RenderingItemList m_selectedMask; 
	  private GenDataObjectList m_selectedMaskHeaders; 
	  private GenDataObjectList m_selectedMaskFormats; 
	  /**
	   * One-based index of the first row shown in the selected-mask table; navigation and removal
	   * update it.
	   */
	  private int m_selectedMaskValue = 1; 
	  private String m_searchMaskScriptName = ""; 
          
	  /**
	   * Result of populateSearchMask; reset to null by resetSearchMask.
	   */
	  private GenDataObjectList m_searchMask; 
	  private GenDataObjectList m_searchMaskHeaders; 
	  private GenDataObjectList m_searchMaskFormats; 
	  private int m_searchMaskValue = 1; 
	  private GenDataObjectList m_bulkSelectedMask; 

	  /**
	   * Text entered for the post-clone script; getCustomerScript returns it when SCRIPT_ENTERED
	   * is chosen.
	   */
	  private String m_customerSqlScript = "select name from v$datafile;";
	  private String m_customerSqlScriptFile = "";
	  /**
	   * SCRIPT_STORED (run the named file) or SCRIPT_ENTERED (run m_customerSqlScript).
	   */
	  private String m_postCloneScript = "SCRIPT_STORED";
	  private boolean m_runPostCloneScripts = false; 
	  /**
	   * Recovery area size for OMF as text in MB; getRecoveryAreaSizeOmfForBackend truncates it to
	   * a whole number.
	   */
	  private String m_recoveryAreaSizeOmf = ""; 
	  private boolean m_defaultRecoveryAreaSizeSetOmf = false;
	  private boolean m_recSizeCheckedOmf = false; 
	  private boolean m_useOMFChkBox = true; 
	  private boolean m_useOMFRecArea = true;
          	
	  /**
	   * m_recSet marks a database area or disk group set in this request, m_useRecSet marks a
	   * setUseOMFRecArea call; getUseOMFRecArea reads and clears both.
	   */
	  private boolean m_recSet;
	  private boolean m_useRecSet;
	  /**
	   * Last result of getDisableUseRecArea; while true getUseOMFRecArea reports true without
	   * touching the other flags.
	   */
	  private boolean m_disableUseRecArea;

	  /**
	   * OMF values saved by backOldOmfLocationsForCancel for setOmfLocationsOnCancel.
	   */
	  private String m_oldDatabaseArea = "";
	  private String m_oldRecoveryArea = "";
	  private String m_oldRecoveryAreaSizeOmf = "";
	  private boolean m_oldUseOMFRecArea;
	  
	  /**
	   * Up to five OMF multiplex locations; empty or null ones are skipped when joined.
	   */
	  private String m_location_1 = "";
	  private String m_location_2 = "";
	  private String m_location_3 = "";
	  private String m_location_4 = "";
	  private String m_location_5 = "";

	  /**
	   * Saved copies for backOldMultiplexLocationsForCancelOmf and
	   * setMultiplexLocationsOnCancelOmf.
	   */
	  private String m_oldLocation_1 = "";
	  private String m_oldLocation_2 = "";
	  private String m_oldLocation_3 = "";
	  private String m_oldLocation_4 = "";
	  private String m_oldLocation_5 = "";

	  /**
	   * When true, _initCloneAttributes passes the SYS, DBSNMP and SYSMAN passwords, HTTP port and
	   * ASM settings through setConfigureDatabase.
	   */
	  private boolean m_configDB = false;
	  private String m_sys_password = "";
	  private String m_dbsnmp_password = "";
	  private String m_sysman_password = "";
	  private String m_repeat_sys_password = "";
	  private String m_repeat_dbsnmp_password = "";
	  private String m_repeat_sysman_password = "";
	  private String m_http_port = "5500";

	  /**
	   * When true the source sub-directory becomes '<SID>_cloneTest' instead of using the sequence
	   * suffix, and useUnionInLov turns on.
	   */
	  private boolean m_cloneTest = false;

	  /**
	   * Drives the SPECIFIED or NOT_SPECIFIED label of the disk-group location panel.
	   */
	  private boolean m_isDatabaseFilesSpecified = false;
	  /**
	   * RMAN details for an existing RMAN backup: working location, backup pieces and whether the
	   * backed-up database was archiving.
	   */
	  private String m_workingLocation;
	  private String m_cfBackupPiece;
	  private String[] m_dfBackupPieces;
	  private String m_logBackupPiece;
	  private boolean m_isBackupArchivingMode;
	  /**
	   * 'Y' for a level one incremental backup, 'N' for level zero; any other value gives an empty
	   * label in getRmanBackupType.
	   */
	  private String m_levelOneBackup = "N";
	  private String[] m_backupPieces;
	  protected boolean m_showNetConfig = true ; 

	  /**
	   * Filled by isSharedMemorySizeOK: parameters to drop, and parameters to add whose values sit
	   * at the same index in m_modifiedValues.
	   */
	  private Vector m_filteredParams = new Vector();
	  private Vector m_modifiedParams = new Vector();
	  private Vector m_modifiedValues = new Vector();
	  /**
	   * Shared memory size for the destination; '-2' skips the memory check and '-1' is shown as
	   * zero with the not-allocated reason.
	   */
	  private String m_sharedMemorySize;
	  private String m_memoryParamWarning = "";
	  /**
	   * Numeric strings offered when the template has no usable SGA or PGA target;
	   * isSharedMemorySizeOK compares SGA_MAX_SIZE against the first with firstStringNumberLarger.
	   */
	  public static String DEFAULT_SGA_TARGET = "536870912";
	  public static String DEFAULT_PGA_AGG_TARGET = "67108864";
	  /**
	   * Connection cached by getPrivateRepConn until closePrivateRepConn.
	   */
	  private OracleConnection m_privateRepConn = null;
	  /**
	   * Job attributes built lazily by getCloneAttributes, then wrapped by initCloneObject into
	   * m_cloneObj.
	   */
	  DBCloneAttributes m_attributes = null;
	  DBCloneObject m_cloneObj = null; 
	  /**
	   * Set by _populateAllDir when a control-file name (column 1) is an ASM name; _convertSuffix
	   * then numbers the control files.
	   */
	  boolean m_isSrcCtlFilesASM=false;
	  /**
	   * Set when the default database or recovery area had to fall back to the OMF default instead
	   * of the source parameter.
	   */
	  boolean m_isDBRecoveryLocsValidationRequired=false; 

	  /**
	   * Token held for the page layer; this class only stores and returns it.
	   */
	  private String m_token;

	/**
	 * Creates the schedule bean only on the first call; later calls keep the existing bean, so
	 * schedule choices survive moving between pages.
	 */
	public void initScheduleBean(){
				if(m_scheduleBeanInitFlag)
							return;
				m_scheduleBean = new ScheduleBean();
				//set the startdate to current dates value, 
				//repeats control to "one time only" 
				m_scheduleBean.init("now","oneTimeOnly","indefinite",-1,null,null,0,0,true);
				// Schedule display options: five-minute steps, time zone shown in the start date,
				// one-time repeat and duration selectors hidden.
				m_scheduleBean.set5MinuteAccuracy();
				m_scheduleBean.setShowTimeZoneInStartDate(true);
				m_scheduleBean.setShowOneTimeOnlyRepeatTypeSB(false);
				m_scheduleBean.setShowDurationSB(false);
				
				m_scheduleBeanInitFlag = true;
				
	}
	/**
	 * Stores the page context in the inherited m_pageInfo field, read by the credential beans,
	 * connection lookups, Perl path lookup and masking table handlers.
	 */
	public void setPageInfo ( PageInfo pageInfo )
 	{
 		m_pageInfo = pageInfo;
 	}
	 public PageInfo getPageInfo()
	  {
	    return m_pageInfo;
	  }

	  /**
	   * A null argument is ignored, so an existing connection is never cleared this way.
	   */
	  public void setRepConnection(OracleConnection repConn)
	  {
	    if (repConn != null)
	      m_repConn = repConn;
	  }
	  
	  protected OracleConnection getRepConnection()
	  {
	    return m_repConn;
	  }

	  /**
	   * Opens a new repository connection on each call; setSrcDbHostName, _setDestOSProperties and
	   * setUniqueSequence close theirs in a finally block.
	   */
	  OracleConnection getFreshRepConnection() throws SQLException
	  {
	    return DBCloneUtil.getRepConnection(m_pageInfo);
	  }
	  
	  /**
	   * The value goes through trimReqParam and is stored only if it differs; null leaves the
	   * current prefix.
	   */
	  public void setConsolePath(String console)
	  {
	    if (console != null)
	    {
	      console = DBCloneUtil.trimReqParam(console);
	      if (!console.equals(m_console))
	      {
	        m_console = console;
	      }
	    }
	  }

	  public String getConsolePath()
	  {
	    return m_console;
	  }


	  @Override
	  protected ResourceBundle initConvertBundle()
	  {
	    return super.initConvertBundle();
	  }

	  /**
	   * Calls a public _setParent(ResourceBundle) method on the child's class by reflection,
	   * passing parent, and returns the child. Any failure, including the method not being found,
	   * is logged and the parent bundle is returned instead.
	   */
	  protected ResourceBundle setParentBundle(ResourceBundle child, ResourceBundle parent)
	  {
	    try
	    {
	      Method m = child.getClass().getMethod("_setParent", ResourceBundle.class);
	      if (m != null)
	      {
	        Object[] arg = {parent};
	        m.invoke(child, arg);
	        return child;
	      }
	      else
          {
            m_logger.error("Data Guard create NLS problem: using Clone bundle");
            return parent;
          }
	    }
	    catch (Exception e)
	    {
	      m_logger.error("create NLS exception : " + e);
	      return parent;
	    }
	  }

	  /**
	   * Looks up the DBCloneCommonMsg bundle for the bean locale on each call; almost every label
	   * and message in this class goes through it.
	   */
	  public ResourceBundle getCloneBundle()
	  {
	    return ResourceBundle.getBundle(
	                DBCloneCommonMsg.class.getName(), getBeanLocale());
	  }

	  /**
	   * Null is ignored so an existing EM connection is kept.
	   */
	  public void setBeanEMConnection( OracleConnection emConn ) 
	  {
		        if ( emConn != null )
		   m_emConn = emConn; 
	  }

	  public OracleConnection getBeanEMConnection( ) 
	  {
	      return( m_emConn); 
	  }

	  public String getSrcDbName()
	  {
	    return m_srcDbName;
	  }

	  public String getSrcDbDisplayName()
	  {
	    return getSrcDbName();
	  }

	  /**
	   * Only a changed name re-targets the source credentials as an oracle_database, so
	   * resubmitting the same name keeps credentials already entered.
	   */
	  public void setSrcDbName(String dbName)
	  {
	    if (dbName != null)
	    {
	      dbName = DBCloneUtil.trimReqParam(dbName);
	      if (!dbName.equals(m_srcDbName))
	      {
	        m_srcDbName = dbName;
	        initSrcHostCredsBean(m_pageInfo, dbName, "oracle_database");
	      }
	    }
	  }

	  public TemplateAttributes getTemplateAttributes() {
		  return m_tempAttr;
	  }

	  public boolean getShowExBkpLocOnSrc()
	  {
	    return true;
	  }

	  public boolean getShowBackupSetLocation()
	  {
	    return true;
	  }

	  /**
	   * True only for EXISTING_BS; saved and RMAN backups both count.
	   */
	  public boolean useExistingBackup()
	  {
	    return getBsUsage().equals("EXISTING_BS");
	  }

	  public String getSrcDBUsrname()
	  {
	    return m_srcDbUsername;
	  }

	  /**
	   * Source database login fields are stored after trimReqParam; null leaves them unchanged.
	   */
	  public void setSrcDBUsername(String username)
	  {
	    if (username != null)
	    {
	      m_srcDbUsername = DBCloneUtil.trimReqParam(username);
	    }
	  }
	  
	  public String getSrcDBPassword()
	  {
	    return m_srcDbPassword;
	  }

	  public void setSrcDBPassword(String password)
	  {
	    if (password != null)
	    {
	      m_srcDbPassword = DBCloneUtil.trimReqParam(password);
	    }
	  }

	  public String getSrcDBRole()
	  {
	    return m_srcDbRole;
	  }

	  public void setSrcDBRole(String role)
	  {
	    if (role != null)
	    {
	      m_srcDbRole  = DBCloneUtil.trimReqParam(role);
	    }
	  }
	  
	  public String getDestDBUsername()
	  {
	    return m_destDbUsername;
	  }

	  public void setDestDBUsername(String username)
	  {
	    if (username != null)
	    {
	      m_destDbUsername = DBCloneUtil.trimReqParam(username);
	    }
	  }
	  
	  public String getDestDBPassword()
	  {
	    return m_destDbPassword;
	  }

	  public void setDestDBPassword(String password)
	  {
	    if (password != null)
	    {
	      m_destDbPassword = DBCloneUtil.trimReqParam(password);
	    }    
	  }

	  public String getDestDBRepeatPassword()
	  {
	    return m_destDbRepeatPassword;
	  }

	  public void setDestDBRepeatPassword(String password)
	  {
	    if (password != null)
	    {
	      m_destDbRepeatPassword = DBCloneUtil.trimReqParam(password);
	    }
	  }

	/**
	 * Masks the real password for redisplay: empty stays empty, anything else becomes six
	 * asterisks.
	 */
	public String getSecretDestDBPassword()
	  {
	    if (m_destDbPassword.equals("")) {
	      return "";
	    }
	    return "******";
	  }

	  /**
	   * A submitted value equal to the six-asterisk mask means the field was not changed, so the
	   * stored password is kept; any other value replaces it.
	   */
	  public void setSecretDestDBPassword(String password)
	  {
	    if (password != null)
	    {
	      password = DBCloneUtil.trimReqParam(password);
	      if (!password.equals("******"))
	      {
	        setDestDBPassword(password);
	      }
	    }    
	  }

	  public String getSecretDestDBRepeatPassword()
	  {
	    if (m_destDbRepeatPassword.equals("")) {
	      return "";
	    }
	    return "******";
	  }

	  public void setSecretDestDBRepeatPassword(String password)
	  {
	    if (password != null)
	    {
	      password = DBCloneUtil.trimReqParam(password);
	      if (!password.equals("******"))
	      {
	        setDestDBRepeatPassword(password);
	      }
	    }    
	  }

	  
	  /**
	   * Closes both bean connections; the private connection is closed separately by
	   * closePrivateRepConn.
	   */
	  public void clean()
	  {
	    if(m_repConn != null)
	      JDBCUtil.close(m_repConn);
	    if(m_emConn != null)
	      JDBCUtil.close(m_emConn);
	  }

	  /**
	   * Registration and database configuration are mutually exclusive: both need a clone context,
	   * registration in enterprise mode and configuration outside it.
	   */
	  public boolean getRegisterDBFlag()
	  {
	    return (m_cloneContext && isEnterpriseMode());
	  }

	  public boolean getConfigDBControlFlag()
	  {
	    return (m_cloneContext && !isEnterpriseMode());
	  }

	  public boolean getRunPostCloneScriptsFlag()
	  {
	    return m_cloneContext;
	  }

	  public boolean getCloneContext()
	  {
	    return m_cloneContext;
	  }

      public String getClonePurpose()
	    {
        return "NORMAL";
	    }

	  /**
	   * This bean never reports the convert wizard's context.
	   */
	  public boolean getConvertContext()
	  {
	    return false;
	  }

	  public void setCloneContext(boolean val)
	  {
	    m_cloneContext = val;
	  }	  
	
	  /**
	   * Loads defaults for one side of the clone; any type other than 'source' or 'destination',
	   * including null, does nothing. Errors go into the caller's table under titleText and
	   * mainText.
	   */
	  public void setDefaultBeanProperties(Hashtable errors, String type)
	  {
	    String tempFile = null;
	    boolean temp_deleted = false;

	    if (type != null && type.equals("source"))
	    {
	      try
	      {
	        // get a template from source
	        if (getIsNewBackupSet() || getIsExistingRMANBackup())
	        {

	          // New backups and existing RMAN backups read the template from the repository
	          // through the source EM connection, keyed by the source database name.
	          m_tempAttr = TemplateManager.getTemplateAttributes(getFreshRepConnection(), getBeanEMConnection(),
	                                      getSrcDbName());
	        }
	        else
	        {

                    // For a saved backup the template file is fetched from the backup location on
                    // the source host with the source host credentials, parsed, then deleted; the
                    // delete result is only logged.
                    tempFile = TemplateManager.getFileFromEMD(getFreshRepConnection(), getExistingBuHost(),
                                              "host",
	                                      getExistingBuUser(), getExistingBuPassword(), getSrcBsLocation(),
	                                      null, null, null);

	          m_tempAttr = TemplateManager.parseTemplate(tempFile);
	          temp_deleted = DBCloneObject.deleteFile(tempFile);
	          if (m_logger.isDebugEnabled() && (temp_deleted == true))
	          {
	              m_logger.debug("DBCloneBean.setDefaultBeanProperties(): Temp TEMPLATE.XML has been deleted.");
	          }
	        }
	      } 
	      catch(Exception e)
	      {
            // A template failure stops here: no source property is set and m_isDefaultSrcPropSet
            // stays as it was. The exception message, or its toString when the message is null,
            // becomes mainText.
            errors.put("titleText", getCloneBundle().getString("EXCEPTION"));
            if (e.getMessage() != null) {
              errors.put("mainText", e.getMessage());
            } else {
              errors.put("mainText", e.toString());
            }
            return;
          }

	      // set properties from template
	      _setSrcDbProperties(errors); 
	      // _setSrcDbProperties has just loaded home, SID, version and archive mode. The OS step
	      // must come before _setSrcBsLocation and _setSrcInitFileDefaultLocation, because isNT
	      // and getDirToken read the OS type when those paths are built.
	      _setSrcOSProperties(errors); 
	      _setSrcTmpDiskSpace(errors); 
	      _setSrcArchiveDest(errors); 
	      _setSrcBsLocation();

              _setSrcSpfileUsage (errors);
              _setSrcInitFileDefaultLocation(errors); 
              _setSrcPasswordFile(errors);

	      if(!m_isDefaultSrcPropSet) m_isDefaultSrcPropSet = true;     
	    }
	    else if (type != null && type.equals("destination"))
	    {
	      // set properties from data source
	      _setDestPropertiesFromDataSource(errors);
	      // Host, home and OS are set first because the table conversion reads the destination
	      // home, global name and separator.
	      setUpTableInitialSettings(errors);

	      if(!m_isDefaultDestPropSet) m_isDefaultDestPropSet = true;
	    }
	  }

	  public boolean isDefaultSrcPropSet()
	  {
	    return m_isDefaultSrcPropSet;
	  }

	  public boolean isDefaultDestPropSet()
	  {
	    return m_isDefaultDestPropSet;
	  }

	  /**
	   * Rebuilds the seven file tables from the template unless the naming choice, destination
	   * global name and destination home all equal the values recorded at the last rebuild. For
	   * example, going back and changing only the home rebuilds every table and discards
	   * customized file names.
	   */
	  public void setUpTableInitialSettings(Hashtable errors)
	  {
	    String oldAllDir = getOldAllDir();
	    String oldDbName = getOldDestDbName();
	    // Any null old value also forces a rebuild.
	    boolean createAll = true;
	    /* if either the old directory choice, the old database name or the old
	     * Oracle home is null or has changed, the tables are recreated
	     */
	    if ( (oldAllDir != null) && (oldAllDir.equals(getAllDir())) &&
	    	 (oldDbName != null) && (oldDbName.equals(getCustomizeCompString())) &&
	    	 (m_oldDestOracleHome != null) && (m_oldDestOracleHome.equals(m_destOracleHome)))
	    	createAll = false;

	    if (createAll)
	    {
	      _initDatafileListTable(m_tempAttr.datafileList, errors); 
	      _initControlfileListTable(m_tempAttr.controlFileList, errors);
	      _initLogfileListTable(getLogfileList(), errors);
	      _initTempfileListTable(m_tempAttr.tempFileList, errors);
	      _initDirectoryObjListTable(m_tempAttr.directoryObjList, errors); 
	      _initExternalFileListTable(m_tempAttr.externalFileList, errors);
	      _initArchivedLogListTable(m_tempAttr.archivedLogDestList, errors);
	      // Record the values this rebuild used, so the next call can skip rebuilding when nothing
	      // changed.
	      resetOldAllDir();
	      resetOldDestDbName();
	    }

	  }

	  /**
	   * Hook for subclasses to feed a different redo log list to the table build.
	   */
	  protected ArrayList getLogfileList()
	  {
	    return m_tempAttr.logFileList;
	  }

	  /**
	   * Rebuilds only the directory-object and external-file tables from the template.
	   */
	  void initExternalFileListTable(Hashtable errors)
	  {
	    _initDirectoryObjListTable(m_tempAttr.directoryObjList, errors); 
	    _initExternalFileListTable(m_tempAttr.externalFileList, errors);
	  }


	  // stores the size and its id in the given row of the external file list
	  void updateExternalFileSizes(int row, int column, String size,int col2,int id)
	  {
	    // row indexes the template's raw external-file list; column receives the size and col2 the
	    // id as text, changing the template row in place.
	    String rowData[] = (String[]) m_tempAttr.externalFileList.get(row);
	    rowData[column] = size;
	    rowData[col2] = String.valueOf(id);
	  }

	  //start getXXXTable() methods
	  public DBCloneUIDataSource getSelectDestTable()
	  {
	    return m_selectDestTable;
	  }
	  
	  /**
	   * The editable and review getters share one table object and only flip its flags, so the
	   * mode is whatever the last getter set before rendering.
	   */
	  public DBCloneUIDataSource getDatafileListTable()
	  {    
	    m_datafileListTable.setReadOnly(false);
	    m_datafileListTable.setHideDest(false);
	    return m_datafileListTable;
	  }
	  
	  /**
	   * For ASM conversion the convert table is shown instead, after the ASM context is switched
	   * off.
	   */
	  public Object getReviewDatafileListTable()
	  {     
	    boolean convASMFlag = getConvertASMFlag();
	    if (m_logger.isDebugEnabled()) {
	      m_logger.debug(" DBC_Bn :: getReviewDatafileListTable() ::: convASMFlag ::" + convASMFlag);
	    }
	    
	    // getConvertASMFlag switches the ASM context off as a side effect each time it is true.
	    if (getConvertASMFlag())
	    {
	      setAsmContext(false);
	      return getReviewDatafileListTableConvert();
	    }

	    m_datafileListTable.setReadOnly(true);
	    m_datafileListTable.setHideDest(false);
	    return m_datafileListTable;
	  }
	  
	  /**
	   * Source-only review: read-only with the destination column hidden.
	   */
	  public Object getReviewSourceDatafileListTable()
	  {     
	    m_datafileListTable.setReadOnly(true);
	    m_datafileListTable.setHideDest(true);
	    return m_datafileListTable;
	  }

	  /**
	   * Column 0 gets the bundle's SOURCE_NAME label on each call, since the multiplex view
	   * relabels it.
	   */
	  public DBCloneUIDataSource getControlfileListTable()
	  {
	    m_controlfileListTable.setReadOnly(false);
	    m_controlfileListTable.setHideDest(false);
	    ((DBCloneDataSource)m_controlfileListTable.getTwoDDataSource()).setColumnName(0,getCloneBundle().getString("SOURCE_NAME"));

	    return m_controlfileListTable;
	  }

	  public Object getReviewControlfileListTable()
	  {
	    if (getConvertASMFlag())
	    {
	      return getControlfileListTableConvert();
	    }
	    m_controlfileListTable.setReadOnly(true);
	    m_controlfileListTable.setHideDest(false);
	    ((DBCloneDataSource)m_controlfileListTable.getTwoDDataSource()).setColumnName(0,getCloneBundle().getString("SOURCE_NAME"));
	    return m_controlfileListTable;
	  }

	  /**
	   * Multiplex view: read-only, destination hidden, column 0 labeled from the convert bundle;
	   * calling the editable or review getter afterwards restores the clone label.
	   */
	  public DBCloneUIDataSource getViewControlfileListTableForMultiplex()
	  {
	    m_controlfileListTable.setReadOnly(true);
	    m_controlfileListTable.setHideDest(true);
	    ((DBCloneDataSource)m_controlfileListTable.getTwoDDataSource()).setColumnName(0,getConvertBundle().getString("COL_NAME"));
	    return m_controlfileListTable;
	  }

	  public DBCloneUIDataSource getLogfileListTable()
	  {
	    m_logfileListTable.setReadOnly(false);
	    m_logfileListTable.setHideDest(false);
	    ((DBCloneDataSource)m_logfileListTable.getTwoDDataSource()).setColumnName(1,getCloneBundle().getString("SOURCE_MEMBER"));
	    return m_logfileListTable;
	  }

   
  /**
   * Return the data for the logfile review panel
   */
  public Object getReviewLogfileListTable()
  {
    // ASM conversion shows the convert log table instead.
    if(getConvertASMFlag())
    {
      return getLogfileListTableConvert();
    }

    m_logfileListTable.setReadOnly(true);
    m_logfileListTable.setHideDest(false);
    ((DBCloneDataSource)m_logfileListTable.getTwoDDataSource()).setColumnName(
      1, getCloneBundle().getString("SOURCE_MEMBER"));
    
    return m_logfileListTable;
  }

  /**
   * Return the data for the logfile view panel when multiplexing
   */
  public DBCloneUIDataSource getViewLogfileListTableForMultiplex()
  {
    m_logfileListTable.setReadOnly(true);
    m_logfileListTable.setHideDest(true);
    ((DBCloneDataSource)m_logfileListTable.getTwoDDataSource()).setColumnName(
      1, getConvertBundle().getString("COL_MEMBER"));
    return m_logfileListTable;
  }

  /**
   * Editable archive-parameter table; isRecoveryAreaSet and getArchivedLogsTableForBackend also
   * call this getter, so they leave the table editable.
   */
  public DBCloneUIDataSource getArchivedLogsTable()
  {
    m_archivedLogListTable.setReadOnly(false);
    return m_archivedLogListTable;
  }

  public Object getReviewArchivedLogsTable()
  {
    m_archivedLogListTable.setReadOnly(true);
    return m_archivedLogListTable;
  }

  public DBCloneUIDataSource getTempfileListTable()
  {
    m_tempfileListTable.setReadOnly(false);
    m_tempfileListTable.setHideDest(false);
    return m_tempfileListTable;
  }
  
  /**
   * Return the data for the Tempfile review panel
   */
  public Object getReviewTempfileListTable()
  {
    if(getConvertASMFlag())
    {
      return getReviewTempfileListTableConvert();
    }

    m_tempfileListTable.setReadOnly(true);
    m_tempfileListTable.setHideDest(false);  
    return m_tempfileListTable;
  }

  public Object getReviewSourceTempfileListTable()
  {
    m_tempfileListTable.setReadOnly(true);
    m_tempfileListTable.setHideDest(true);  
    return m_tempfileListTable;
  }
  
  /**
   * Read-only on a same-host clone with a new backup or an existing RMAN backup; editable
   * otherwise, such as a same-host clone from a saved backup or any clone to another host.
   */
  public DBCloneUIDataSource getDirectoryObjListTable()
  {
    m_directoryObjListTable.setReadOnly(false);
    if ( m_isSameHost && (!useExistingBackup() || getIsExistingRMANBackup()))
      m_directoryObjListTable.setReadOnly(true);

    return m_directoryObjListTable;
  }

  public DBCloneUIDataSource getReviewDirectoryObjListTable()
  {
    m_directoryObjListTable.setReadOnly(true);
    return m_directoryObjListTable;
  }

  public DBCloneUIDataSource getExternalFileListTable()
  {
    m_externalFileListTable.setReadOnly(false);

    // External files are read-only on a same-host clone and for a saved (non-RMAN) backup.
    if (m_isSameHost ||
       (useExistingBackup() && !getIsExistingRMANBackup()))
    {
      m_externalFileListTable.setReadOnly(true);
    }

    return m_externalFileListTable;
  }

  public DBCloneUIDataSource getReviewExternalFileListTable()
  {
    m_externalFileListTable.setReadOnly(true);
    return m_externalFileListTable;
  }

  /**
   * Fills the combined table with full paths: column 3 becomes destination directory plus file,
   * column 1 source directory plus file. With directory MYDIR mapped from '/u01/ext/' to
   * '/u02/ext' and file 'a.dat', column 3 is '/u02/ext/a.dat' and column 1 '/u01/ext/a.dat'.
   * Returns null with no rows, or as soon as a row's directory is not found.
   */
  public DBCloneDataSource getCombinedExternalFileListTable()
  {
    DBCloneDataSource combinedSource = null;
    int rowCount = m_externalFileListTable.getRowCount();

    if(rowCount > 0)
    {
      // The combined table starts from the current external rows before its path columns are
      // rewritten.
      List rows = ((DBCloneDataSource)
            m_externalFileListTable.getTwoDDataSource()).getDataCopy();

      combinedSource = 
          (DBCloneDataSource)m_combinedExternalFileListTable.getTwoDDataSource();
          
      combinedSource.setData( rows);
      String[] dirs = new String[2];
      String fileName = "";
      for ( int i = 0; i < rowCount; i++)
      {
        // getDirPath leaves both entries null when no directory row matches, which the checks
        // below turn into a null result.
        dirs = getDirPath( 
              m_directoryObjListTable,
              (String)m_externalFileListTable.getDataAt(i,3));

        fileName = (String)m_externalFileListTable.getDataAt( i, 0);
        
        if ((dirs == null) || fileName == null)
          return null;
        
        if ((dirs[0] == null)  || (dirs[1] == null))
          return null;
        
        // get rid of last slashes for dir 
        char slash = '/';
        // Separator follows the source OS, as decided by isNT.
        if ( isNT())
          slash = '\\';
          
        // Strips every trailing separator so the join adds exactly one: '/u02/ext//' becomes
        // '/u02/ext'.
        while( dirs[0].lastIndexOf( slash) == dirs[0].length() - 1)
          dirs[0] = dirs[0].substring( 0, dirs[0].length() - 1);
        
        while( dirs[1].lastIndexOf( slash) == dirs[1].length() - 1)
          dirs[1] = dirs[1].substring( 0, dirs[1].length() - 1);
                        
        // dir column
        combinedSource.setDataAt( i, 3, dirs[0] + slash + fileName);
        
        // source column
        if ( useExistingBackup() && !getIsExistingRMANBackup())
          fileName = "EXTERNAL_FILE_" + (String)m_externalFileListTable.getDataAt(i, 4);
        
        // For a saved backup the file part is 'EXTERNAL_FILE_<id>', and getDirPath already
        // returned the backup location as the source directory.
        combinedSource.setDataAt( i, 1, dirs[1] + slash + fileName);
      }
    }
      
    return combinedSource;
  }

  /**
   * Return the source path and destination path of an external file
   *  based on its directory name
   * @param uiDataSource - DirectoryObjListTable
   * @param dirName - string contains the directory name to be search for
   * @return array of paths. First array element is the destination path
     while the second is the source path
   */
  private String[] getDirPath(DBCloneUIDataSource uiDataSource, String dirName)
  {
    String dirs[] = new String[2];
    if (uiDataSource == null)
      return dirs;

    DBCloneDataSource source = (DBCloneDataSource)
                        uiDataSource.getTwoDDataSource();
    int rowCount = source.getRowCount();

    if(rowCount > 0)
    {    
      String tempDirName = "";
      
      // Linear search; the first row whose name column equals dirName wins.
      for ( int i = 0; i < rowCount; i++)
      {    
        tempDirName = (String)source.getDataAt(i, 0);
        
        if( tempDirName != null &&
            tempDirName.equals( dirName))
        {
          // destination path
          dirs[0] = (String)source.getDataAt(i, 2);
          // source path
          dirs[1] = (String)source.getDataAt(i, 1);
            
          // For duplicate from backup, display the backup source location.
          if ( useExistingBackup() && !getIsExistingRMANBackup())
            dirs[1] = getSrcBsLocation();
          
          return dirs;
        }
      }  
    }
    return dirs;
  }

  /**
   * Builds the destination LOV table; on Windows its column 1 paths are converted to backslashes.
   */
  public void initSelectDestTable(Hashtable errors)
  {
    String type = "selectDestTable";
    m_selectDestTable =
           new DBCloneUIDataSource(new DBCloneDataSource(this, type, errors));

    if ( isNT())
      convertSlashForwardToBackward( m_selectDestTable);
  }

  /**
   * Init the LOV data for database selection
   * @param errors
   */
  public void initSelectDatabaseTable(Hashtable errors)
  {
    // The type key tells DBCloneDataSource which table to build.
    String type = "selectDatabaseTable";
    m_selectDatabaseTable = new DBCloneUIDataSource(
                                  new DBCloneDataSource(this, type, errors));
  }

  public DBCloneUIDataSource getSelectDatabaseTable()
  {
    return m_selectDatabaseTable;
  }
  
  /**
   * Init the LOV data for host selection
   * @param errors
   */
  public void initSelectHostTable(Hashtable errors)
  {
    String type = "selectHostTable";
    m_selectHostTable = new DBCloneUIDataSource(
                                  new DBCloneDataSource(this, type, errors));
  }

  public DBCloneUIDataSource getSelectHostTable()
  {
    return m_selectHostTable;
  }

  /**
   * Each file table is rebuilt and then immediately passed through _convertToOFA, so destination
   * names are rewritten as part of creation.
   */
  private void _initDatafileListTable(Hashtable errors)
  {
    String type = "datafileListTable";
    m_datafileListTable =
          new DBCloneUIDataSource(new DBCloneDataSource(this, type, errors));
    _convertToOFA( type);
  }

  /**
   * Same as above but seeded with a template list.
   */
  private void _initDatafileListTable(ArrayList list, Hashtable errors)
  {
    String type = "datafileListTable";
    m_datafileListTable =
      new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
    _convertToOFA( type);
  }

  private void _initControlfileListTable(Hashtable errors)
  {
    String type = "controlfileListTable";
    m_controlfileListTable =
      new DBCloneUIDataSource(new DBCloneDataSource(this, type, errors));
    _convertToOFA( type);
  }

  private void _initControlfileListTable(ArrayList list, Hashtable errors)
  {
    String type = "controlfileListTable";
    m_controlfileListTable =
      new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
    _convertToOFA( type);
  }


  private void _initLogfileListTable(Hashtable errors)
  {
    String type = "logfileListTable";
    m_logfileListTable = new DBCloneUIDataSource(
                            new DBCloneDataSource(this, type, errors));
    _convertToOFA( type);
  }

  /**
   * Builds through getLogFileListTable so a subclass can supply its own table, then converts names
   * as the other tables do.
   */
  protected void _initLogfileListTable(ArrayList list, Hashtable errors)
  {
    // call getLogFileListTable, so that subclasses can customize the table.
    m_logfileListTable = getLogFileListTable(list, errors);
    _convertToOFA( "logfileListTable");
  }

  protected DBCloneUIDataSource getLogFileListTable(ArrayList list, Hashtable errors)
  {
    return new DBCloneUIDataSource(
      new DBCloneDataSource(this, "logfileListTable", list, errors));
  }

  private void _initTempfileListTable(Hashtable errors)
  {
    String type = "tempfileListTable";
    m_tempfileListTable = 
          new DBCloneUIDataSource( new DBCloneDataSource(this, type, errors));
    _convertToOFA( type);
  }

  private void _initTempfileListTable(ArrayList list, Hashtable errors)
  {
    String type = "tempfileListTable";
    m_tempfileListTable =
      new DBCloneUIDataSource( new DBCloneDataSource(this, type, list, errors));
    _convertToOFA( type);
  }
  
  /**
   * Directory objects are not renamed by _convertToOFA.
   */
  private void _initDirectoryObjListTable(ArrayList list, Hashtable errors)
  {
    String type = "directoryObjListTable";
    m_directoryObjListTable = 
        new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
  }

  /**
   * Two tables are built from the same list; the second is the one
   * getCombinedExternalFileListTable rewrites.
   */
  private void _initExternalFileListTable(ArrayList list, Hashtable errors)
  {
    String type = "externalFileListTable";
    m_externalFileListTable = 
          new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
    m_combinedExternalFileListTable =
        new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
  }
  
  /**
   * Drops the db_recovery_file_dest_size row when db_recovery_file_dest is not among the
   * parameters, before building the table. The list is the template's own, so the removal lasts
   * for later rebuilds.
   */
  private void _initArchivedLogListTable(ArrayList list, Hashtable errors)
  {
    String type = "archivedLogsTable";
    int indexOfDestSize = -1;
    boolean isDBRecoveryFileDestSet = false;

    // remove db_recovery_file_dest_size if db_recovery_file_dest
    // parameter wasn't set on the source db.
    // NOTE: the leading entries of the list are not parameter rows,
    // so they are skipped.
    for(int i=3; i<list.size(); i++)
    {
      // The loop stops early only once the size row is found after the destination row; otherwise
      // it scans to the end, so either order is detected.
      String[] row = (String[])list.get(i);
      if(row[0].equals("db_recovery_file_dest")) {
        isDBRecoveryFileDestSet = true;
      } else if(row[0].equals("db_recovery_file_dest_size")) {
        indexOfDestSize = i;
        if(isDBRecoveryFileDestSet) {
          break; // break out of for loop.  Found "db_recovery_file_dest"
                 // and "db_recovery_file_dest_size"
        }
      }
    } // end for loop

    // remove the row if the recovery file dest size but not the
    // recovery file dest is set on the source db.
    if(!isDBRecoveryFileDestSet && indexOfDestSize >= 0)
    {
      // For example, rows [..., log_archive_dest, db_recovery_file_dest_size] lose the size row;
      // with db_recovery_file_dest present nothing is removed.
      list.remove(indexOfDestSize);
    }
       
    m_archivedLogListTable = 
      new DBCloneUIDataSource( new DBCloneDataSource(this, type, list, errors));
    _convertToOFA( type);
  }
  
  /**
    * Sets the recovery area to the destination default and, when the
    * destination is on a different host, points the archive log
    * destinations to clone locations.
    * @param archivedLogList - archived log table
    * @param isDiffHost  - if destination is on a different host
    */
  private void setDefaultArchivedLogLocations(DBCloneUIDataSource archivedLogList, boolean isDiffHost)
  {
    // A null table or one with no rows is left as is.
    if ( archivedLogList == null)
      return;
    
    DBCloneDataSource source = (DBCloneDataSource)
                                archivedLogList.getTwoDDataSource();

    int rowCount = source.getRowCount();   
    
    if ( rowCount > 0)
    {
      // rename archive destinations to clone locations
      String name = null;
      String value = null;
      
      // Errors from the default lookup stay in this local table and are not reported to the
      // caller.
      Hashtable errors = new Hashtable();
      String defaultValue = getDefaultRecoveryArea( errors);
      
      for ( int i = 0; i < rowCount; i++)
      {
        name = (String)source.getDataAt(i, 0);
        value = (String)source.getDataAt( i, 2);

        name = name.trim();
        value = value.trim();
  
        if ( name != null && 
            (name.equalsIgnoreCase("db_recovery_file_dest")))
        {
          // Applies whatever getDefaultRecoveryArea returns, which on the same host may be the
          // source's own recovery destination.
          source.setDataAt(i, 2, defaultValue);
        }
        else if ( isDiffHost && 
                  name != null && 
                  name.equalsIgnoreCase("log_archive_dest"))
        {
          // On another host a plain archive destination becomes the placeholder 'clone', and the
          // duplex one below 'clone_dup'; values pointing at the recovery destination stay.
          if ( !value.equalsIgnoreCase("USE_DB_RECOVERY_FILE_DEST"))
            source.setDataAt( i, 2, "clone");
        }
        else if ( isDiffHost && 
                  name != null && 
                  name.equalsIgnoreCase("log_archive_duplex_dest"))
        {
          if ( !value.equalsIgnoreCase("USE_DB_RECOVERY_FILE_DEST"))
            source.setDataAt( i, 2, "clone_dup");
        }
        else if ( isDiffHost && 
                  name != null && 
                  name.toLowerCase().indexOf("log_archive_dest_") >= 0)
        {
          // Numbered destinations keep their other attributes and get only their LOCATION= value
          // replaced. For log_archive_dest_2 with 'LOCATION=/arch VALID_FOR=(X,Y)', substring(17)
          // gives '2' and the value becomes 'LOCATION=clone_2 VALID_FOR=(X,Y)'.
          if ( value.toUpperCase().indexOf("USE_DB_RECOVERY_FILE_DEST") < 0)
          {
            source.setDataAt(
                 i, 2, substituteLocation(value, 
                            "clone_" + 
                                name.substring(17)));
          }
        }
      }
    }
  }

  /**
   * Replaces the value of the LOCATION= attribute of an archive
   * destination with the given location.
   * @param value
   * @param loc
   * @return String
   */
  private static String substituteLocation(String value, String loc)
  {
    if(m_logger.isDebugEnabled()) 
    {
      m_logger.debug(
          "DBCloneBean.substituteLocation(): Input value: " + value);
      m_logger.debug(
          "DBCloneBean.substituteLocation(): Subst loc: " + loc);
    }    

    // Finds the keyword case-insensitively through an upper-cased copy, whose positions match the
    // original for ASCII text.
    int startIndex = value.toUpperCase().indexOf("LOCATION=");
    int length = "LOCATION=".length();

    // First ',' after startIndex + length
    int endIndex = value.indexOf(",", startIndex+length);

    // First ' ' after startIndex + length.  take whichever is
    // lower.
    int endIndex1 = value.indexOf(" ", startIndex+length);
    // Both searches start after "LOCATION=", and a missing delimiter gives -1, so the smaller
    // index that was found wins; e.g. "LOCATION=/a/b VALID_FOR=(X,Y)" ends at the space, while
    // with no space or comma both are -1 and the value runs to the end.
    if (endIndex == -1 || (endIndex1 != -1 && endIndex1 < endIndex))
      endIndex = endIndex1;

    if(endIndex == -1)
      endIndex = value.length();

    StringBuffer buf = new StringBuffer(value);
    // Only the text between 'LOCATION=' and the delimiter is replaced, keeping the keyword's
    // original case: 'location=/a/b,X' with loc 'clone_2' gives 'location=clone_2,X'.
    buf.replace(startIndex + length, endIndex, loc);

    String result = buf.toString();

    if(m_logger.isDebugEnabled()) 
    {
      m_logger.debug(
          "DBCloneBean.substituteLocation(): Result: " + result);
    }

    return result;
  }

  /**
   * Returns <oracle base>/<loc>/<db name>, with the destination Oracle
   * home used when no Oracle base is set.
   */
  private String getBase( String loc){

    // Null when the global name or destination home is unknown; _convertToOFA then skips renaming.
    if (m_destGlobalDbName == null || m_destOracleHome == null)
    {
      return null;
    }
    // Uses the part before the first dot: 'ORCL.DB' gives 'ORCL', and a name without a dot is used
    // whole.
    int end = m_destGlobalDbName.indexOf(".");
    if (end == -1) end = m_destGlobalDbName.length();
    String db = m_destGlobalDbName.substring(0, end);

    String oracleBase = m_oracle_base;

    if (oracleBase.equals(""))
    {
      oracleBase = m_destOracleHome;
    }

    // With Oracle base '/u01/app', loc 'oradata' and separator '/', this gives
    // '/u01/app/oradata/ORCL'.
    return (oracleBase + getDirToken() + loc + getDirToken() + db); 

  }

  /**
   * Returns <oracle base>/<loc>, with the destination Oracle home used
   * when no Oracle base is set.
   */
  private String getBaseWithoutDBName( String loc){

    if (m_destOracleHome == null)
    {
      return null;
    }

    String oracleBase = m_oracle_base;

    if (oracleBase.equals(""))
    {
      oracleBase = m_destOracleHome;
    }

    // Same as getBase without the database name, e.g. '/u01/app/fast_recovery_area'.
    return (oracleBase + getDirToken() + loc); 

  }

  /**
   * Returns the ofa base
   */
  public String getOFABase()
  {
    // OFA base for the four file tables; _convertToOFA moves file names under it.
    return getBase("oradata");
  }

  /**
   * Returns the OMF database area
   */
  public String getOMFDatabaseArea()
  { 
    // OMF database area default used by getDefaultDatabaseArea, e.g. '/u01/app/oradata' without
    // the database name.
    return getBaseWithoutDBName("oradata");
  }

  /**
   * Returns the OMF recovery area
   */
  public String getOMFRecoveryArea()
  {
    // OMF recovery area default, '<base>/fast_recovery_area', used by getDefaultRecoveryArea.
    return getBaseWithoutDBName("fast_recovery_area");
  }

  /**
   * Rewrites a freshly built table's destination-name column when the naming choice is
   * CONVERT_OFA_DIR. Each file table goes through three steps in order: move under the OFA base,
   * replace the extension, add a prefix to OMF names. For example '/old/users01.DBF' in the
   * datafile table becomes '<base>/users01.dbf'. The archive table instead has its locations set
   * by setDefaultArchivedLogLocations.
   */
  private void _convertToOFA( String type)
  {    
    if (m_allDir != null && m_allDir.equals( "CONVERT_OFA_DIR"))
    {
      String base = null;
      if (type != null)
      {
        base = getOFABase();
        // No base (missing global name or home) leaves every table unchanged.
        if( base != null)
        {
          // Column numbers are each table's destination-name column: datafile 4, control file 1,
          // log 3, tempfile 4.
          if( type.equals("datafileListTable"))
          {
            _populateAllDir( base, m_datafileListTable, 4);
            _convertSuffix( m_datafileListTable, type, 4);
            _addPrefix(m_datafileListTable, 4);
          }
          else if( type.equals("controlfileListTable"))
          {
            _populateAllDir( base, m_controlfileListTable, 1);
            _convertSuffix( m_controlfileListTable, type, 1);
            _addPrefix(m_controlfileListTable, 1);
          }
          else if( type.equals("logfileListTable"))
          {
            _populateAllDir( base, m_logfileListTable, 3);
            _convertSuffix( m_logfileListTable, type, 3);
            _addPrefix(m_logfileListTable, 3);
          }
          else if ( type.equals("tempfileListTable"))
          {
            _populateAllDir( base, m_tempfileListTable, 4);
            _convertSuffix( m_tempfileListTable, type, 4);
            _addPrefix(m_tempfileListTable, 4);
          }
          else if ( type.equals( "archivedLogsTable"))
            setDefaultArchivedLogLocations( m_archivedLogListTable, getIsDiffHost());
        }
      }
    }
    else if ( m_allDir != null && !m_allDir.equals( "CONVERT_OFA_DIR"))
    {
      // With another naming choice only the archive table can change, and only outside ASM
      // conversion when the source recovery destination is an ASM name; a failed or missing source
      // lookup leaves it unchanged.
      if (!isConvertASM() &&type.equals( "archivedLogsTable")) // Convert flow not applicable
      {
        String area = null;
        try
        {
          EMConnection sourceConn = (EMConnection)getBeanEMConnection();
          if (sourceConn != null)       
            area = sourceConn.getDatabaseParameter("db_recovery_file_dest");
        }
        catch( SQLException e){
        } 
        if ( area != null && isASMFile( area))
          setDefaultArchivedLogLocations( m_archivedLogListTable, getIsDiffHost());
      }
    }
  }

  /**
   * Replaces the extension of the source file with the one for its type
   * and strips any other extension.
   *
   *  @param ui UI object for the source data
   *  @param type table type that selects the suffix
   *  @param nameIndex Column of this ui that has the name of the file
   */
  private void _convertSuffix( DBCloneUIDataSource ui, String type, int nameIndex)
  {
    // Suffix by type: control file '.ctl', log '.log', datafile and anything else '.dbf'. Rows
    // equal to the OMF marker are skipped.
    if( ui != null && type != null)
    {
      DBCloneDataSource source = (DBCloneDataSource)
                                  ui.getTwoDDataSource();
      int rowCount = source.getRowCount();
      String suffix = ".";
      if( type.equals("datafileListTable"))
         suffix = suffix + "dbf";
      else if( type.equals("controlfileListTable"))
         suffix = suffix + "ctl";
      else if( type.equals("logfileListTable"))
         suffix = suffix + "log";
      else 
         suffix = suffix + "dbf";

      if(rowCount > 0)
      {
         int lastSlashIdx = -1;
         for ( int i = 0; i < rowCount; i++)
         {
            String oldName = (String)source.getDataAt( i, nameIndex);
            StringBuffer fileName = new StringBuffer("");

            if( getUseOmfString() == null || 
                  !(oldName.equals( getUseOmfString())))
            {
               if ( oldName != null)
               {
                  // a dot before the last separator belongs to a directory,
                  // e.g. /abc/abc.dbf/abc.log
                  int end = oldName.lastIndexOf( ".");
                  // In the log table '/abc/redo01.rdo' becomes '/abc/redo01.log'; a name with no
                  // dot keeps its full text before the suffix.
                  lastSlashIdx = oldName.lastIndexOf( getDirToken());
                  if ( end < 0 || end < lastSlashIdx)
                    end = oldName.length();
                  fileName.append( oldName.substring( 0, end));
               }
               // number control files that come from ASM so that each
               // cloned control file gets a unique name
               if( m_isSrcCtlFilesASM && type.equals("controlfileListTable") &&
                             rowCount > 1 && !isConvertASM())
                 fileName.append("_").append(i + 1);
               // The numbering just above relies on _populateAllDir having set m_isSrcCtlFilesASM
               // earlier in the same _convertToOFA pass; with two control files named 'c1' and
               // 'c2' the results are 'c1_1.ctl' and 'c2_2.ctl'.
               fileName.append( suffix);
               source.setDataAt( i, nameIndex, fileName.toString());
            }
         }
      }
    }
  }

   /*
   *  To make sure each file name is unique if destination is on file system, 
   *  we add prefix "dbclone_" for source file
   *
   *  @param ui UI object for the source data
   *  @param nameIndex Column of this ui that has the name of the file
   */
  private void _addPrefix( DBCloneUIDataSource ui, int nameIndex)
  {
    // Names whose file part starts with 'o1_mf_', in any case, get 'dbclone_' in front of that
    // part: '/d/o1_mf_users_x.dbf' becomes '/d/dbclone_o1_mf_users_x.dbf'. Other names, and the
    // directory part, are kept.
    if( ui != null )
    {
      DBCloneDataSource source = (DBCloneDataSource)
                                  ui.getTwoDDataSource();
      int rowCount = source.getRowCount();
      String prefix = "dbclone_";

      if(rowCount > 0)
      {
         int lastSlashIdx = -1;
         for ( int i = 0; i < rowCount; i++)
         {
            String oldName = (String)source.getDataAt( i, nameIndex);

            String path    = "";
            String fileName = "";

            if ( oldName != null)
            {
              int end = oldName.length();
              lastSlashIdx = oldName.lastIndexOf( getDirToken());
              // With no separator lastSlashIdx is -1, so path is empty and the whole name is the
              // file part.
              path = oldName.substring(0, lastSlashIdx + 1);
              fileName = oldName.substring( lastSlashIdx + 1, end);
                  
            } 
            //only add "dbclone_" for file with OMF file name
            if( fileName.toLowerCase().startsWith("o1_mf_"))
            {
              fileName = prefix + fileName;
              source.setDataAt( i, nameIndex, path + fileName);
            }
         }
      }
    }
  }

  /**
   * Populate m_datafileListTable with specified directory path
   */
  public void populateAllDfDir()
  {
    // Column numbers match _convertToOFA: the override directory replaces the directory part while
    // keeping each file name.
    _populateAllDir( m_overrideDfDir, m_datafileListTable, 4);
  }

  /**
   * Populate m_ControlfileListTable with specified directory path
   */
  public void populateAllCfDir()
  {
    _populateAllDir( m_overrideCfDir, m_controlfileListTable, 1);
  }

  /**
   * Populate m_LogfileListTable with specified directory path
   */
  public void populateAllLfDir()
  {
    _populateAllDir( m_overrideLfDir, m_logfileListTable, 3);
  }

  /**
   * Populate m_TempfileListTable with specified directory
   */
  public void populateAllTfDir()
  {
    _populateAllDir( m_overrideTfDir, m_tempfileListTable, 4);
  }

  /**
   * Populate m_DirectoryObjListTable with specified directory
   */
  public void populateAllDoDir()
  {
    // Directory-object and external tables hold directories only, so the override replaces the
    // whole column (2 and 3) rather than a file's directory part.
    _replaceAllDir( m_overrideDoDir, m_directoryObjListTable, 2, "directoryObjListTable");
  }

  /**
   * Populate m_ExternalFileListTable with specified directory
   */
  public void populateAllEfDir()
  {
    _replaceAllDir( m_overrideEfDir, m_externalFileListTable, 3, "externalFileListTable");
  }

  /**
   * populate list box with directory path
   * @param dir - directory path to fill in
   * @param uiDataSource - object of corresponding list box to fill in
   */
  protected void _populateAllDir( String dir, DBCloneUIDataSource uiDataSource)
  {
    // Defaults to column 0.
    _populateAllDir( dir, uiDataSource, 0);
  }

  /**
   * populate list box with directory path
   * @param dir - directory path to fill in
   * @param uiDataSource - object of corresponding list box to fill in
   * @param nameIndex - index of source file
   */
  protected void _populateAllDir( String dir, DBCloneUIDataSource uiDataSource, int nameIndex)
  {
    // An empty or null directory leaves the table unchanged.
    if (dir == null || dir.length() == 0)
      return;

    String newDir = dir;
    char slash = '/';        // UNIX default
    // Check NT and change default
    if ( isNT())
      slash = '\\';
    char localSlash = slash; 

    // get rid of last slashes
    while( newDir.lastIndexOf( slash) == newDir.length() - 1)
     newDir = newDir.substring( 0, newDir.length() - 1);

    if (uiDataSource != null)
    {
      DBCloneDataSource source = (DBCloneDataSource)
                                  uiDataSource.getTwoDDataSource();
      int rowCount = source.getRowCount();

      if(rowCount > 0)
      {
         for ( int i = 0; i < rowCount; i++)
         {       
            // The join uses the host's separator; localSlash only serves to find the file part of
            // the old name.
            String oldName = (String)source.getDataAt( i, nameIndex);

            String fileName = "";
            String newName = "";

            localSlash = slash;
            if ( oldName != null)
            {
              if ( (getUseOmfString() != null) &&
                   oldName.equals( getUseOmfString()))
              {
                // leave OMF entries as they are
                continue;
              }

              // ASM file names always use '/'
              if ( isASMFile( oldName))
              {
                // For '+DATA/orcl/users.259' the file part is 'users.259' on any OS. Column 1 is
                // the control-file column in every call here, which is how m_isSrcCtlFilesASM
                // learns the control files came from ASM.
                localSlash = '/';
                if(nameIndex == 1)
                {
                  m_isSrcCtlFilesASM = true;
                }
              }
              
              // Find the file name
              int start = oldName.lastIndexOf( localSlash);
              int end = oldName.length();
              if ( start >= 0)
                fileName = oldName.substring( start + 1, end);
            }
            newName = newDir + slash + fileName;
            source.setDataAt( i, nameIndex, newName);
         }
      }
    }
    return;
  }

  /**
   * Returns the marker for OMF file names; none by default
   */
  protected String getUseOmfString()
  {
   // Rows equal to this value are left alone by _convertSuffix and _populateAllDir; null here, so
   // every row is renamed.
   return null; 
  }
    
  /**
   * replace the directory column of a list box with directory path
   * @param dir - directory path to fill in
   * @param uiDataSource - object of corresponding list box to fill in
   * @param nameIndex - column to fill in
   */
  protected void _replaceAllDir( String dir, DBCloneUIDataSource uiDataSource, int nameIndex, String type)
  {
    if (dir == null || dir.length() == 0)
      return;

    String newDir = dir;
    char slash = '/';

    if ( isNT())
      slash = '\\';
      
    // get rid of last slashes
    while( newDir.lastIndexOf( slash) == newDir.length() - 1)
         newDir = newDir.substring( 0, newDir.length() - 1);

    if (uiDataSource != null)
    {
      DBCloneDataSource source = (DBCloneDataSource)
                                  uiDataSource.getTwoDDataSource();
      int rowCount = source.getRowCount();

      if(rowCount > 0)
      {
         for ( int i = 0; i < rowCount; i++)
         {        
            // Every row gets the same directory.
            source.setDataAt( i, nameIndex, newDir);
         }
      }
    }
    return;
  }


	private void _clearColumn(DBCloneUIDataSource uiDataSource,
			int nameIndex)
	{
		String newCol = "";// use empty string to represent "default location"
		if (uiDataSource != null)
		{
			DBCloneDataSource source = (DBCloneDataSource) uiDataSource
					.getTwoDDataSource();
			int rowCount = source.getRowCount();
			if (rowCount > 0)
			{
				for (int i = 0; i < rowCount; i++)
				{
					source.setDataAt(i, nameIndex, newCol);
				}
			}
		}
	}

	/**
	 * Uses the same columns as _convertToOFA (4, 1, 3, 4); the directory, external and archive
	 * tables are not cleared.
	 */
	public void clearDatabaseFileNames()
	{
		// clear the file name column of each file table
		_clearColumn(m_datafileListTable, 4);
		_clearColumn(m_controlfileListTable, 1);
		_clearColumn(m_logfileListTable, 3);
		_clearColumn(m_tempfileListTable, 4);
	}

	public String getPageName()
	{
		return m_pageName;
	}

	public void setPageName(String pageName)
	{
		if (pageName != null)
		{
			pageName = DBCloneUtil.trimReqParam(pageName);
			if (!pageName.equals(m_pageName))
				m_pageName = pageName;
		}
	}

	public String getSearchName()
	{
		return m_searchName;
	}

	public void setSearchName(String name)
	{
		if (name != null)
		{
			name = DBCloneUtil.trimReqParam(name);
			if (!name.equals(m_searchName))
				m_searchName = name;
		}
	}

	public String getArchMode()
	{
		return m_archMode;
	}

	public void setArchMode(String archMode)
	{
		if (archMode != null)
		{
			archMode = DBCloneUtil.trimReqParam(archMode);
			if (!archMode.equals(m_archMode))
				m_archMode = archMode;
		}
	}

	public String getArchDir()
	{
		return m_archDir;
	}

	public void setArchDir(String archDir)
	{
		if (archDir != null)
		{
			archDir = DBCloneUtil.trimReqParam(archDir);
			if (!archDir.equals(m_archDir))
				m_archDir = archDir;
		}
	}

	public boolean isAutoArchiving()
	{
		return m_autoArchiving;
	}

	public void setAutoArchiving(boolean autoArchiving)
	{
		m_autoArchiving = autoArchiving;
	}

	public boolean getIsSpfileUsed()
	{
		return m_isSpfileUsed;
	}

	public void setIsSpfileUsed(boolean spfileUsed)
	{
		m_isSpfileUsed = spfileUsed;
	}

	/**
	 * A pfile is needed when the mode must change (NOARCHIVELOG source, ARCHIVELOG requested) or
	 * the clone is cold (both NOARCHIVELOG), and no spfile is in use.
	 */
	public boolean getPfileUsedForSwitchingArchMode()
	{
		if (((getSwitchArchivingMode()) || (isColdCloneMode()))
				&& (!getIsSpfileUsed()))
			return true;
		return false;
	}

	public String getSrcPfile()
	{
		return m_srcPfile;
	}

	public void setSrcPfile(String pfile)
	{
		if (pfile != null)
		{
			pfile = DBCloneUtil.trimReqParam(pfile);
			if (!pfile.equals(m_srcPfile))
				m_srcPfile = pfile;
		}
	}

	/**
	 *
	 * @return true if the DB name is hidden, i.e. when an existing backup set
	 *         is used and it is not an RMAN backup
	 */

	public boolean getHideDBNameForECMExistingBackup()
	{
		return (m_bsUsage.equals("EXISTING_BS")) && (!getIsExistingRMANBackup());
	}

	public boolean getIsOriginalNoArchMode()
	{
		return getSrcDbMode().equals("NOARCHIVELOG");
	}

	/**
	 * Existing backup files are reached with the source host name and credentials; subclasses can
	 * change these hooks.
	 */
	protected String getExistingBuUser()
	{
		return getSrcHostUserName();
	}

	protected String getExistingBuPassword()
	{
		return getSrcHostPassword();
	}

	protected String getExistingBuHost()
	{
		return getSrcHostName();
	}

	// -----------------------------------------------------GET/SET of source
	// host name and password

	public String getSrcHostUserName()
	{
		// A null user name from the credential bean is shown as empty.
		return getSrcHostCredsBean().getUserName() == null ? ""
				: getSrcHostCredsBean().getUserName();
	}

	public void setSrcHostUserName(String userName)
	{
		if (userName != null)
		{
			userName = DBCloneUtil.trimReqParam(userName);
			if (!userName.equals(getSrcHostCredsBean().getUserName()))
			{
				getSrcHostCredsBean().setUserName(userName);
			}
		}
	}

	public String getSrcHostPassword()
	{
		return getSrcHostCredsBean().getPassword() == null ? ""
				: getSrcHostCredsBean().getPassword();
	}

	/**
	 * Stored through setSecretPassword, and only when different from the bean's current password.
	 */
	public void setSrcHostPassword(String password)
	{
		if (password != null)
		{
			password = DBCloneUtil.trimReqParam(password);
			if (!password.equals(getSrcHostCredsBean().getPassword()))
			{
				getSrcHostCredsBean().setSecretPassword(password);
			}
		}
	}

	/**
	 * Same masking rule as the destination database password.
	 */
	public String getSecretSrcHostPassword()
	{
		if (getSrcHostCredsBean().getSecretPassword().equals(""))
			return "";
		else
			return "******";
	}

	public void setSecretSrcHostPassword(String password)
	{
		if (password != null)
		{
			password = DBCloneUtil.trimReqParam(password);
			if (!password.equals("******"))
				setSrcHostPassword(password);
		}
	}

	/**
	 * Copies source host credentials into the destination once each; later visits keep whatever
	 * the user changed.
	 */
	public void prefillDestHostUsernamePassword()
	{
		if (!m_isDefaultDestHostUserNameSet)
		{
			setDestHostUserName(getSrcHostCredsBean().getUserName());
			m_isDefaultDestHostUserNameSet = true;
		}
		if (!m_isDefaultDestHostPasswordSet)
		{
			setDestHostPassword(getSrcHostCredsBean().getPassword());
			m_isDefaultDestHostPasswordSet = true;
		}
	}

	// -----------------------------------------------------GET/SET of
	// backup set options
	public String getBsUsage()
	{
		return m_bsUsage;
	}

	public void setBsUsage(String bsUsage)
	{
		if (bsUsage != null)
		{
			bsUsage = DBCloneUtil.trimReqParam(bsUsage);
			if (!bsUsage.equals(m_bsUsage))
				m_bsUsage = bsUsage;
		}
	}

	public String getBackupType()
	{
		return m_backupType;
	}

	public void setBackupType(String backupType)
	{
		if (backupType != null)
		{
			backupType = DBCloneUtil.trimReqParam(backupType);
			if (!backupType.equals(m_backupType))
				m_backupType = backupType;
		}
	}

	public String getNewCloneType()
	{
		return m_newCloneType;
	}

	public void setNewCloneType(String newCloneType)
	{
		if (newCloneType != null)
		{
			newCloneType = DBCloneUtil.trimReqParam(newCloneType);
			if (!newCloneType.equals(m_newCloneType))
				m_newCloneType = newCloneType;
		}
	}

	/**
	 * Also writes m_srcBsLocation, so the field tracks the active location after each read.
	 */
	public String getSrcBsLocation()
	{
		if ((m_bsUsage != null) && (m_bsUsage.equals("NEW_BS")))
		{
			m_srcBsLocation = m_newSrcBsLocation;
		}
		else if ((m_bsUsage != null) && (m_bsUsage.equals("EXISTING_BS")))
		{
			m_srcBsLocation = m_existingSrcBsLocation;
		}
		return m_srcBsLocation;
	}

	public void setSrcBsLocation(String bsLocation)
	{
		if (bsLocation != null)
		{
			bsLocation = DBCloneUtil.trimReqParam(bsLocation);
			if (!bsLocation.equals(m_srcBsLocation))
				m_srcBsLocation = bsLocation;
		}
	}

	public String getNewSrcBsLocation()
	{
		return m_newSrcBsLocation;
	}

	/**
	 * Stored after trimReqParam and rmEndingSlash, then only if changed.
	 */
	public void setNewSrcBsLocation(String location)
	{
		if (location != null)
		{
			location = DBCloneUtil.trimReqParam(location);
			location = DBCloneUtil.rmEndingSlash(location);
			if (!location.equals(m_newSrcBsLocation))
				m_newSrcBsLocation = location;
		}
	}

	public String getExistingSrcBsLocation()
	{
		return m_existingSrcBsLocation;
	}

	public void setExistingSrcBsLocation(String location)
	{
		if (location != null)
		{
			location = DBCloneUtil.trimReqParam(location);
			location = DBCloneUtil.rmEndingSlash(location);
			if (!location.equals(m_existingSrcBsLocation))
				m_existingSrcBsLocation = location;
		}
	}

	public String getBsDelete()
	{
		return m_bsDelete; // RETAIN_BS or DELETE_BS
	}

	public void setBsDelete(String delete)
	{
		if (delete != null)
		{
			delete = DBCloneUtil.trimReqParam(delete);
			if (!delete.equals(m_bsDelete))
				m_bsDelete = delete;
		}
	}

	/**
	 * @return true if new backup set is used
	 */
	public boolean getIsNewBackupSet()
	{
		// The backup flags split the choices: NEW_BS with DUPLICATE or STAGING, or EXISTING_BS
		// with BS_RMAN or BS_SAVED. For example EXISTING_BS with BS_SAVED makes
		// getIsExistingSavedBackup true and the other three false.
		return m_bsUsage.equals("NEW_BS");
	}

	public boolean getIsNewBackupDuplicate()
	{
		return getIsNewBackupSet() && (m_newCloneType.equals("DUPLICATE"));
	}

	public boolean getIsNewBackupStaging()
	{
		return getIsNewBackupSet() && (m_newCloneType.equals("STAGING"));
	}

	public boolean getIsExistingRMANBackup()
	{
		return !getIsNewBackupSet() && (m_backupType.equals("BS_RMAN"));
	}

	public boolean getIsExistingSavedBackup()
	{
		return !getIsNewBackupSet() && (m_backupType.equals("BS_SAVED"));
	}

	/**
	 * Label for the RMAN backup level: 'Y' gives LEVEL_ONE_INC, 'N' LEVEL_ZERO_INC, anything else
	 * empty.
	 */
	public String getRmanBackupType()
	{
		String backupType = "";
		if (getLevelOneBackupFlag().equals("Y"))
			backupType = getCloneBundle().getString("LEVEL_ONE_INC");
		else if (getLevelOneBackupFlag().equals("N"))
			backupType = getCloneBundle().getString("LEVEL_ZERO_INC");
		return backupType;
	}

	/**
	 * Review answer: YES only for RETAIN_BS.
	 */
	public String getRetainWorkingDir()
	{
		if (m_bsDelete.equals("RETAIN_BS"))
		{
			return getCloneBundle().getString("YES");
		}
		return getCloneBundle().getString("NO");
	}

	/**
	 * Restart is needed when a new backup is taken of a NOARCHIVELOG source.
	 */
	public boolean getRestartDB()
	{
		if ((getIsNewBackupSet()) && (getSrcDbMode().equals("NOARCHIVELOG")))
			return true;
		return false;
	}

	public String getRestartDBValue()
	{
		if (getRestartDB())
			return getCloneBundle().getString("YES");
		return getCloneBundle().getString("NO");

	}

	/**
	 * Switching happens only from NOARCHIVELOG to ARCHIVELOG; the reverse is not a switch.
	 */
	public boolean getSwitchArchivingMode()
	{
		if ((getSrcDbMode().equals("NOARCHIVELOG"))
				&& (getArchMode().equals("ARCHIVELOG")))
			return true;
		else
			return false;
	}

	public String getSwitchArchivingModeValue()
	{
		if (getSwitchArchivingMode())
			return getCloneBundle().getString("YES");
		else
			return getCloneBundle().getString("NO");
	}

	/**
	 * Database name from the template, trimmed; empty when the template has none.
	 */
	public String getSourceDBName()
	{
		if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.dbName != null)
			return m_tempAttr.commAttr.dbName.trim();
		return "";
	}

	public boolean getIsSameHost()
	{
		return m_isSameHost;
	}

	public boolean getIsDiffHost()
	{
		return !m_isSameHost;
	}

	/**
	 * Re-targets source credentials as a rac_database every time, even when the name is unchanged.
	 */
	public void setRacTargetName(String target)
	{
		m_racTarget = target;
		initSrcHostCredsBean(m_pageInfo, m_racTarget, "rac_database");
	}

	/**
	 * Either name empty leaves m_isSameHost as it was. Names are resolved by StandbyUtil.getIPAddr
	 * and compared ignoring case; a same-host result also turns NFS off and forces OFA naming.
	 */
	protected void setIsSameHost()
	{
		if (m_srcHostName == null || m_srcHostName.length() == 0 ||
			m_destHostName == null || m_destHostName.length() == 0)
		{
			return;
		}
		String srcaddr = StandbyUtil.getIPAddr(m_srcHostName);
		String destaddr = StandbyUtil.getIPAddr(m_destHostName);
		// hosts whose addresses cannot be resolved are treated as the same host
		if (srcaddr == null || destaddr == null)
		{
			m_isSameHost = true;
			m_isNfsMounted = false;
			setAllDir("CONVERT_OFA_DIR");
			return;
		}

		if (srcaddr.compareToIgnoreCase(destaddr) == 0)
		{
			m_isSameHost = true;
			m_isNfsMounted = false;
			setAllDir("CONVERT_OFA_DIR");
		}
		else
		{
			m_isSameHost = false;
		}
	}

	/**
	 * @return Returns the m_isNfsMounted.
	 */
	public boolean isNfsMounted()
	{
		return m_isNfsMounted;
	}

	/**
	 * @param mounted The m_isNfsMounted to set.
	 */
	public void setNfsMounted(boolean mounted)
	{
		m_isNfsMounted = mounted;
	}

	// ------------------------------file transfer to destination host :
	// HTTP or FTP
	/**
	 * @return Returns true if FTP is used
	 */
	public boolean isFtpUsed()
	{
		// Only the exact value 'FTP' counts.
		if (getFileTransferType().equals("FTP"))
			return true;
		return false;
	}

	public String getFileTransferOrShare()
	{
		return m_fileTransferOrShare;
	}

	/**
	 * Choosing NFS marks the destination as NFS-mounted; any other value clears it.
	 */
	public void setFileTransferOrShare(String type)
	{
		m_fileTransferOrShare = DBCloneUtil.trimReqParam(type);
		if (m_fileTransferOrShare.equals("NFS"))
			setNfsMounted(true);
		else
			setNfsMounted(false);
	}

	/**
	 * Transfer is skipped for NFS or the same host.
	 */
	public boolean getFileTransferUsed()
	{
		if ((m_fileTransferOrShare.equals("NFS")) || (getIsSameHost()))
			return false;
		return true;

	}

	public String getFileTransferType()
	{
		return m_fileTransferType;
	}

	public void setFileTransferType(String type)
	{
		m_fileTransferType = DBCloneUtil.trimReqParam(type);
	}

	/**
	 * Builds the review text. A new-backup duplicate always names the inter-instance network,
	 * adding FTP or HTTP when files are transferred, e.g. '<network>, <FTP>' for another host over
	 * FTP. Other backups show the shared working directory, FTP or HTTP, or empty for an unknown
	 * transfer type.
	 */
	public String getFileTransferMechanism()
	{
		if (getIsNewBackupDuplicate())
		{
			if (!getFileTransferUsed())
				return getCloneBundle().getString("INTER_INSTANCE_NETWORK");
			if (getFileTransferType().equals("FTP"))
				return (getCloneBundle().getString("INTER_INSTANCE_NETWORK")
						+ ", " + getCloneBundle().getString("FTP_OPTION"));
			if (getFileTransferType().equals("HTTP"))
				return (getCloneBundle().getString("INTER_INSTANCE_NETWORK")
						+ ", " + getCloneBundle().getString("HTTP_OPTION"));
			return getCloneBundle().getString("INTER_INSTANCE_NETWORK");
		}
		else
		{
			if (!getFileTransferUsed())
			{
				return getCloneBundle().getString("SHARE_SOURCE_WORKING_DIR");
			}
			if (getFileTransferType().equals("FTP"))
				return getCloneBundle().getString("FTP_OPTION");
			if (getFileTransferType().equals("HTTP"))
				return getCloneBundle().getString("HTTP_OPTION");
			return "";
		}
	}

	/**
	 * Resets transfer to HTTP over the network and clears the NFS location; NFS mounting is
	 * cleared through setFileTransferOrShare.
	 */
	public void setDefaultFileTransfer()
	{
		setFileTransferOrShare("TRANSFER");
		setFileTransferType("HTTP");
		setDestBsLocationNfs("");
	}

	/**
	 * Cold clone: the source is NOARCHIVELOG and NOARCHIVELOG is requested.
	 */
	public boolean isColdCloneMode()
	{
		if ((getSrcDbMode().equals("NOARCHIVELOG"))
				&& (getArchMode().equals("NOARCHIVELOG")))
			return true;
		else
			return false;
	}

	// -----------------------------------------------------------------

	/**
	 * GET/SET the destination host name and password
	 */

	public String getDestHostUserName()
	{
		return getDestHostCredsBean().getUserName() == null ? ""
				: getDestHostCredsBean().getUserName();
	}

	public void setDestHostUserName(String userName)
	{
		if (userName != null)
		{
			userName = DBCloneUtil.trimReqParam(userName);
			if (!userName.equals(getDestHostCredsBean().getUserName()))
				getDestHostCredsBean().setUserName(userName);
		}
	}

	public String getDestHostPassword()
	{
		return getDestHostCredsBean().getPassword() == null ? ""
				: getDestHostCredsBean().getPassword();
	}

	public void setDestHostPassword(String password)
	{
		if (password != null)
		{
			password = DBCloneUtil.trimReqParam(password);
			if (!password.equals(getDestHostCredsBean().getPassword()))
				getDestHostCredsBean().setSecretPassword(password);
		}
	}

	public String getSecretDestHostPassword()
	{
		if (getDestHostCredsBean().getSecretPassword().equals(""))
			return "";
		else
			return "******";
	}

	public void setSecretDestHostPassword(String password)
	{
		if (password != null)
		{
			password = DBCloneUtil.trimReqParam(password);
			if (!password.equals("******"))
				setDestHostPassword(password);
		}
	}

	/**
	 * Created on first use for the source database name and m_type with a label width of '30';
	 * setSelectedHostOH later re-targets it to the destination host.
	 */
	public DBHostCredsBean getDestHostCredsBean()
	{
		if (m_destHostCredsBean == null)
		{
			m_destHostCredsBean = new DBHostCredsBean(getPageInfo(),
					m_srcDbName, m_type);
			m_destHostCredsBean.setCredsLabelWidth("30");
		}
		return m_destHostCredsBean;
	}

	public DBHostCredsBean getSrcHostCredsBean()
	{
		if (m_srcHostCredsBean == null)
		{
			m_srcHostCredsBean = new DBHostCredsBean(getPageInfo(), m_srcDbName,
					m_type);
		}
		return m_srcHostCredsBean;
	}

	/**
	 * Creates the bean on first use, otherwise re-targets the existing one so the same instance is
	 * kept.
	 */
	protected void initSrcHostCredsBean(PageInfo pageInfo, String target, String type)
	{
		if (m_srcHostCredsBean == null)
		{
			m_srcHostCredsBean = new DBHostCredsBean(pageInfo, target, type);
		}
		else
		{
			m_srcHostCredsBean.initCreds(pageInfo, target, type);
		}
	}

	/**
	 * @return backup location for RMAN backup to the destination host.
	 */
	public String getDestBsLocation()
	{
		// Default set by _setDestBsLocation; with NFS, _initCloneAttributes replaces it with the
		// NFS path.
		return m_destBsLocation;
	}

	public void setDestBsLocation(String bsLocation)
	{
		if (bsLocation != null)
		{
			bsLocation = DBCloneUtil.trimReqParam(bsLocation);
			bsLocation = DBCloneUtil.rmEndingSlash(bsLocation);
			if (!bsLocation.equals(m_destBsLocation))
				m_destBsLocation = bsLocation;
		}
	}

	public String getDestBsLocationNfs()
	{
		return m_destBsLocation_nfs;
	}

	public void setDestBsLocationNfs(String bsLocation)
	{
		if (bsLocation != null)
		{
			bsLocation = DBCloneUtil.trimReqParam(bsLocation);
			if (!bsLocation.equals(m_destBsLocation_nfs))
				m_destBsLocation_nfs = bsLocation;
		}
	}

	public String getDestDbName()
	{
		return m_destDbName;
	}

	/**
	 * @param dbName name for the destination DB to be created
	 */
	public void setDestDbName(String dbName)
	{
		if (dbName != null)
		{
			dbName = DBCloneUtil.trimReqParam(dbName);
			if (!dbName.equals(m_destDbName))
				m_destDbName = dbName;
		}
	}

	public String getDestGlobalDbName()
	{
		return m_destGlobalDbName;
	}

	public void setDestGlobalDbName(String dbName)
	{
		if (dbName != null)
		{
			dbName = DBCloneUtil.trimReqParam(dbName);
			if (!dbName.equals(m_destGlobalDbName))
				m_destGlobalDbName = dbName;
		}
	}

	public String getSelectedHostOH()
	{
		return m_destHostName;
	}

	/**
	 * The destination host's credentials are re-targeted only when the name changes; resubmitting
	 * the same host keeps entered credentials.
	 */
	public void setSelectedHostOH(String selectedHostOH)
	{
		if (selectedHostOH != null)
		{
			selectedHostOH = DBCloneUtil.trimReqParam(selectedHostOH);
			if (!m_destHostName.equals(selectedHostOH))
			{
				m_destHostName = selectedHostOH;
				getDestHostCredsBean().initCreds(getPageInfo(), m_destHostName, "host");
			}
		}
	}

	public String getHostOH()
	{
		return m_destOracleHome;
	}

	public void setHostOH(String selectedOH)
	{
		if (selectedOH != null)
		{
			selectedOH = DBCloneUtil.trimReqParam(selectedOH);
			if (!m_destOracleHome.equals(selectedOH))
				m_destOracleHome = selectedOH;
		}
	}

	/**
	 * Copies the source host and home into the destination once; prefill=true forces the copy
	 * again.
	 */
	public void prefillDestHostOracleHome(boolean prefill)
	{
		if (!m_hostSet || prefill)
		{
			setSelectedHostOH(m_srcHostName);
			m_hostSet = true;
		}

		if (!m_ohSet || prefill)
		{
			setHostOH(m_srcOracleHome);
			m_ohSet = true;
		}
	}

	public String getDestSid()
	{
		return m_destSid;
	}

	/**
	 * @param sid SID for the destination DB to be created
	 */
	public void setDestSid(String sid)
	{
		if (sid != null)
		{
			sid = DBCloneUtil.trimReqParam(sid);
			if (!sid.equals(m_destSid))
				m_destSid = sid;
		}
	}

	/**
	 * Effective registration: the user's choice, and enterprise mode.
	 */
	public boolean isRegisterDatabase()
	{
		return (m_registerDB && isEnterpriseMode());
	}

	/**
	 * @param registerDB whether to register the database
	 */
	public void setRegisterDatabase(boolean registerDB)
	{
		m_registerDB = registerDB;
	}

	public boolean getRegisterDatabase()
	{
		return m_registerDB;
	}


	/**
	 * The job gets the location with a trailing separator.
	 */
	public String getNetConfigFileLocationForBackEnd()
	{
		return (m_netConfigFileLocation + getDirToken());
	}

	public String getNetConfigFileLocation()
	{
		return m_netConfigFileLocation;
	}

	/**
	 * @param location to fetch network config files from
	 */
	public void setNetConfigFileLocation(String location)
	{
		if (location != null)
		{
			location = DBCloneUtil.trimReqParam(location);
			location = DBCloneUtil.rmEndingSlash(location);
			if (!location.equals(m_netConfigFileLocation))
				m_netConfigFileLocation = location;
		}
	}

	public String getListenerOracleHome()
	{
		// Falls back to the destination home when no listener home is set.
		return ((m_listenerOracleHome == null) || m_listenerOracleHome.equals("")) ? getDestOracleHome() : m_listenerOracleHome;
	}

	/**
	 * @param listenerOH user defined listener oracle home
	 */
	public void setListenerOracleHome(String listenerOH)
	{
		if (listenerOH != null)
		{
			listenerOH = DBCloneUtil.trimReqParam(listenerOH);
			listenerOH = DBCloneUtil.rmEndingSlash(listenerOH);
			if (!listenerOH.equals(m_listenerOracleHome))
			{
				m_listenerOracleHome = listenerOH;
			}
		}
	}

	/**
	 * The listener home field is shown for version 11.2.0.0.0 and above.
	 */
	public boolean getShowListenerOracleHome()
	{
		if (TemplateManager.compareVersion(getCompatibleDbVersion(),
				"11.2.0.0.0") >= 0)
			return true;
		return false;
	}

	public String getAdminLocation()
	{
		return m_adminLocation;
	}

	public void setAdminLocation(String location)
	{
		if (location != null)
		{
			location = DBCloneUtil.trimReqParam(location);
			location = DBCloneUtil.rmEndingSlash(location);
			if (!location.equals(m_adminLocation))
				m_adminLocation = location;
		}
	}

	/**
	 * Defaults to TNS_ADMIN when set, else <destination home>/network/admin with the source
	 * separator.
	 */
	public void setDefaultNetConfigFileLocation()
	{
		String location = m_tns_admin;
		if (location.equals(""))
			location = m_destOracleHome + getDirToken() + "network"
					+ getDirToken() + "admin";
		setNetConfigFileLocation(location);
	}

    /**
     * Results URL set by submitDBCloneJob; getJobsTableURL prefers it over the jobs table link.
     */
    private String    m_jobURL                    = null;
    private String 	  m_cancelURL 				   = null; 

    /**
     * Defaults to <base>/admin/<db name>, using the destination home when no Oracle base is set:
     * base '/u01/app' and global name 'ORCL.DB' give '/u01/app/admin/ORCL'.
     */
    public void setDefaultAdminLocation()
    {
    String orbase = m_oracle_base;
    if (orbase.equals(""))
      orbase = m_destOracleHome;

    setAdminLocation(orbase + getDirToken() + "admin" + getDirToken() + getDbName(getDestGlobalDbName()));
    }

    /**
     * returns the register name of the destination database
     */
    public String getRegisterDBName()
    {
        return m_registerDBName;
    }
    public void setRegisterDBName( String name )
    {
        if( name != null )
        {
            name = DBCloneUtil.trimReqParam( name );
            if( !name.equals( m_registerDBName ) )   // value just changed
                m_registerDBName = name;
        }
    }

    /**
     * Registers under the destination global name unless the user changes it.
     */
    public void setDefaultRegisterDBName()
    {
        setRegisterDBName(getDestGlobalDbName());
    }
    /**
     * returns override directory for data files
     */
    public String getOverrideDfDir()
    {
        return m_overrideDfDir;
    }

    /**
     * set override directory for data files
     */
    public void setOverrideDfDir( String dfDir )
    {
        if( dfDir != null )
        {
            dfDir = DBCloneUtil.trimReqParam( dfDir );
            if( !dfDir.equals( m_overrideDfDir ) )   // value just changed
                m_overrideDfDir = dfDir;
        }
    }

    /**
     * returns override directory for control files
     */
    public String getOverrideCfDir()
    {
        return m_overrideCfDir;
    }
    /**
     * set override directory for control files
     */
    public void setOverrideCfDir( String cfDir )
    {
        if( cfDir != null )
        {
            cfDir = DBCloneUtil.trimReqParam( cfDir );
            if( !cfDir.equals( m_overrideCfDir ) )   // value just changed
                m_overrideCfDir = cfDir;
        }
    }

    /**
     * returns override directory for log files
     */
    public String getOverrideLfDir()
    {
        return m_overrideLfDir;
    }
    /**
     * set override directory for log files
     */
    public void setOverrideLfDir( String lfDir )
    {
        if( lfDir != null )
        {
            lfDir = DBCloneUtil.trimReqParam( lfDir );
            if( !lfDir.equals( m_overrideLfDir ) )   // value just changed
                m_overrideLfDir = lfDir;
        }
    }

    /**
     * returns override directory (Tf)
     */
    public String getOverrideTfDir()
    {
        return m_overrideTfDir;
    }
    /**
     * set override directory (Tf)
     */
    public void setOverrideTfDir( String tfDir )
    {
        if( tfDir != null )
        {
            tfDir = DBCloneUtil.trimReqParam( tfDir );
            if( !tfDir.equals( m_overrideTfDir ) )   // value just changed
                m_overrideTfDir = tfDir;
        }
    }

    /**
     * returns override directory (Do)
     */
    public String getOverrideDoDir()
    {
        return m_overrideDoDir;
    }
    /**
     * set override directory (Do)
     */
    public void setOverrideDoDir( String doDir )
    {
        if( doDir != null )
        {
            doDir = DBCloneUtil.trimReqParam( doDir );
            if( !doDir.equals( m_overrideDoDir ) )   // value just changed
                m_overrideDoDir = doDir;
        }
    }

    /**
     * returns override directory (Ef)
     */
    public String getOverrideEfDir()
    {
        return m_overrideEfDir;
    }

    /**
     * set override directory (Ef)
     */
    public void setOverrideEfDir( String efDir )
    {
        if( efDir != null )
        {
            efDir = DBCloneUtil.trimReqParam( efDir );
            if( !efDir.equals( m_overrideEfDir ) )   // value just changed
                m_overrideEfDir = efDir;
        }
    }

    /**
     *  returns directory for data files
     */
    public String getDfDir()
    {
        // Takes the directory of row 0 only, through getDirAboveLeaf; null when the table or that
        // cell is null. The control and log variants below do the same.
        if( m_datafileListTable != null)
        {
            DBCloneDataSource ds = (DBCloneDataSource)m_datafileListTable.getTwoDDataSource();
            String path = (String)ds.getDataAt(0,4);
            return path != null ? DBCloneUtil.getDirAboveLeaf(path) : null;
        }
        else
           return null;
    }

    /**
     *  returns directory for control file
     */
    public String getCfDir()
    {
        if( m_controlfileListTable != null)
        {
            DBCloneDataSource ds = (DBCloneDataSource)m_controlfileListTable.getTwoDDataSource();
            String path = (String)ds.getDataAt(0,1);
            return path != null ? DBCloneUtil.getDirAboveLeaf(path) : null;
        }
        else
           return null;
    }

    /**
     *  returns directory for log files
     */
    public String getLfDir()
    {
        if( m_logfileListTable != null)
        {
            DBCloneDataSource ds = (DBCloneDataSource)m_logfileListTable.getTwoDDataSource();
            String path = (String)ds.getDataAt(0,3);
            return path != null ? DBCloneUtil.getDirAboveLeaf(path) : null;
        }
        else
           return null;
    }

    /**
     * get the directory option for all files
     */
    public String getAllDir()
    {
        return m_allDir;
    }

    /**
     * set all directories at once
     */
    public void setAllDir( String allDir )
    {
        // Stored after trimReqParam; null is ignored. setUpTableInitialSettings compares it to
        // m_oldAllDir.
        if( allDir != null )
        {
            allDir = DBCloneUtil.trimReqParam( allDir );
            if( !allDir.equals( m_allDir ) )   // value just changed
                m_allDir = allDir;
        }
    }

  /**
   * get the m_allDir value at the last time saved during a valid form submission
   */
  public String getOldAllDir()
  {
      return m_oldAllDir;
  }

  /**
   * Save the current m_allDir and m_destOracleHome as the last validated values
   */
  public void resetOldAllDir()
  {
      // Records the naming choice and destination home for the next rebuild comparison; the global
      // name is recorded separately by resetOldDestDbName.
      m_oldAllDir = m_allDir;
      m_oldDestOracleHome = m_destOracleHome;
  }

  /**
   * get the post script handing method
   */
  public String getPostScriptOption()
  {
      return m_postScriptOption;
  }

  /**
   * set the post script handling method
   */
  public void setPostScriptOption( String postScriptOption )
  {
      if( postScriptOption != null )
      {
          postScriptOption = DBCloneUtil.trimReqParam( postScriptOption );
          if( !postScriptOption.equals( m_postScriptOption ) )   // value just changed
              m_postScriptOption = postScriptOption;
      }
  }

  public String getOldPostScriptOption()
  {
      return m_postScriptOption;
  }

  public String getJobName()
  {
      return m_jobName;
  }

  public void setJobName(String name)
  {
      m_jobName = DBCloneUtil.trimReqParam(name);
  }

  public String getJobDescription()
  {
      return m_jobDescription;
  }

  public void setJobDescription(String desp)
  {
      m_jobDescription = DBCloneUtil.trimReqParam(desp);
  }

  public boolean getJobDescriptionProvided()
  {
      if ( !m_jobDescription.equals("") )
          return true;
      else
          return false;
  }

  public String getJobDate()
  {
      return m_jobDate;
  }

  public void setJobDate(String date)
  {
      m_jobDate = DBCloneUtil.trimReqParam(date);
  }

  public String getScheduleType()
  {
      return m_scheduleType;
  }

  public void setScheduleType(String type)
  {
      m_scheduleType = DBCloneUtil.trimReqParam(type);
  }

  public String getHour()
  {
      return m_hour;
  }

  public void setHour(String hour)
  {
      m_hour = DBCloneUtil.trimReqParam(hour);
  }

  public String getMinute()
  {
      return m_minute;
  }

  public void setMinute(String minute)
  {
      m_minute = DBCloneUtil.trimReqParam(minute);
  }

  public String getAmpm()
  {
      return m_ampm;
  }

  public void setAmpm(String ampm)
  {
      m_ampm = DBCloneUtil.trimReqParam(ampm);
  }

  public ScheduleBean getScheduleBean()
  {
      return m_scheduleBean;
  }

  /**
   * This is used to convert date of format "MM/dd/yyyy" to "yyyy-MM-dd".
   */
  public String getConvertedJobDate()
  {
      // Converts MM/DD/YYYY to YYYY-MM-DD by splitting on the first two slashes; immediate
      // scheduling, or a date lacking two slashes that each follow a non-empty part, gives an
      // empty string.
      if ( m_scheduleType.equals("IMMEDIATE") )
          return "";

      String startDate = getJobDate();
      String yearStr = null;
      String monthStr = null;
      String dayStr = null;
      String tempStr = startDate;

      int slashIndex = tempStr.indexOf('/');

      if ( slashIndex > 0 )
      {
          monthStr = tempStr.substring( 0, slashIndex );

          tempStr = tempStr.substring( slashIndex + 1 );
      }

      slashIndex = tempStr.indexOf('/');

      if ( slashIndex > 0 )
      {
          dayStr = tempStr.substring( 0, slashIndex );

          yearStr = tempStr.substring( slashIndex + 1 );
      }

      if ( yearStr != null && monthStr != null && dayStr != null )
          return yearStr + "-" + monthStr + "-" + dayStr;
      else
          return "";
  }

  /**
   * This is used to convert hour, minute and AM/PM to the format "HH:mm:00.000000".
   */
  public String getConvertedJobTime()
  {
      String hour = m_hour;
      String min = m_minute;

      // '3' PM becomes '15'; AM hours pass through unchanged, so '12' AM stays '12' rather than
      // '00'. A non-numeric PM hour throws NumberFormatException.
      if ( m_ampm.equals("PM") )
      {
          int value = Integer.parseInt(hour);
          if ( value < 12 )   // 12 PM stays 12
              value += 12;
          hour = new Integer(value).toString();
      }

      // The result looks like '15:30:00.000000'.
      return hour + ":" + min + ":" + "00" + "." + "000000";
  }

  /**
   * This is used to display schedule in the 'Review' page.
   */
  public String getJobSchedule()
  {
      // Reads the schedule bean, not m_scheduleType, so initScheduleBean must have run. 'now'
      // shows IMMEDIATELY; otherwise date, hour, minute and AM/PM, with PM_VALUE mapped to PM.
      if ( m_scheduleBean.getScheduleTypeSB().equals("now") )
          return getCloneBundle().getString("IMMEDIATELY");
      else
      {
          String ampm = m_scheduleBean.getStartAmPmSB();
          if ( ampm.equals("PM_VALUE") )
              ampm = "PM";
          else
              ampm = "AM";

          return m_scheduleBean.getStartDateSB() + " " + m_scheduleBean.getStartHourSB() + ":" + m_scheduleBean.getStartMinuteSB() + " " + ampm;
      }
  }

  public String getFormDestination()
  {
      return m_console + "/" + "database/dbclone/" + "dBClone";
  }

    public void setURLPrefix( String urlPrefix )
  {
      m_console = urlPrefix;
  }

  public void setCancelURL( String cancelURL )
  {
	  this.m_cancelURL = cancelURL;
  }
  
  public String getCancelURL()
  {
	  // An explicit cancel URL wins. Otherwise the database site map for the source (page 7), the
	  // cluster site map for rac_database, or the functions page in a job context.
	  String cancelurl ="";
  	  if(m_cancelURL != null && !m_cancelURL.equals("")) 
  		  return m_cancelURL;
  	  else
  	  {
  		  if(!getIsECMContext()){
  					  cancelurl =m_console +"/database/instance/sitemap?event="+"doLoad"+"&target="+m_srcDbName+"&type="+
  						"oracle_database" + "&pageNum="+ 7;
  			  if((m_type!=null) && (m_type.equals("rac_database"))){
  				cancelurl =m_console +"/rac/racSitemap"+"?event="+"doLoad"+"&target="+m_srcDbName+
  				"&type="+m_type+"&pageNum="+ 7;
  			  }
  		  }else{
  			cancelurl =m_console +"/functions";
  		  }
  	  }
  	  
  	  return cancelurl;
  }
  
  /* This method returns the destination URL of the clone wizard form. */
  public String getDestination()
  {
      return m_console + "/" + "database/dbclone/" + "dBClone";
  }
  
  /* This method returns the javascript URL that launches the database LOV. */
  public String getDatabaseDestination()
  {
      // javascript link that opens the database LOV at 700 by 500 with the selectDatabase event.
      String dest = "javascript:launchLov('" + getDestination() + "?" + "event=selectDatabase" + "',700,500)";
      
      if ( m_logger.isDebugEnabled() )
          m_logger.debug( "DBCloneBean.getDatabaseDestination(): destination: " + dest );
          
      return dest;
  }
  
  /* This method returns the destination for host LOV  */
  public String getHostDestination()
  {
      return "javascript:launchLov('" + getDestination() + "?" + "event=selectHost" + "',700,500)";
  }
  
  /* Computes whether LOV needs to be shown based on ECM context and Enterprise mode */
  public boolean getIsShowLOV()
  {
      // LOVs show only in a job context under enterprise mode.
      return getIsECMContext() && isEnterpriseMode();
  }
  
  public boolean getIsECMContext()
  {
      return m_ecmContext;
  }
  
  public void setECMContext( boolean ecmContext )
  {
      m_ecmContext = ecmContext;
  }
  
  public String getDatabaseName()
  {
      return m_databaseName;
  }
  
  public void setDatabaseName( String databaseName )
  {
      if( databaseName != null )
      {
          databaseName = DBCloneUtil.trimReqParam( databaseName );
          if( !databaseName.equals( m_databaseName ) )   // value just changed
              m_databaseName = databaseName;
      }
  }

  /**
   * Returns database search criteria from session bean
   */
  public String getDatabaseSearchCriteria()
  {
      return m_databaseSearchCriteria;
  }
  
  /**
   * Sets database search criteria to the session bean
   */
  public void setDatabaseSearchCriteria( String databaseSearchCriteria )
  {
      if( databaseSearchCriteria != null )
      {
          databaseSearchCriteria = DBCloneUtil.trimReqParam( databaseSearchCriteria );
          if( !databaseSearchCriteria.equals( m_databaseSearchCriteria ) ){   // value just changed
              m_databaseSearchCriteria = databaseSearchCriteria;
          }    
      }
  }

  public String getHostName()
  {
      return m_hostName;
  }
  
  public void setHostName( String hostName )
  {
      if( hostName != null )
      {
          hostName = DBCloneUtil.trimReqParam( hostName );
          if( !hostName.equals( m_hostName ) )   // value just changed
              m_hostName = hostName;
      }
  }

  /**
   * Returns Host search criteria from session bean
   */
  public String getHostSearchCriteria()
  {
      return m_hostSearchCriteria;
  }
  
  /**
   * Sets Host search criteria to the session bean
   */
  public void setHostSearchCriteria( String hostSearchCriteria )
  {
      if( hostSearchCriteria != null )
      {
          hostSearchCriteria = DBCloneUtil.trimReqParam( hostSearchCriteria );
          if( !hostSearchCriteria.equals( m_hostSearchCriteria ) )   // value just changed
              m_hostSearchCriteria = hostSearchCriteria;
      }
  }
  
  /**
   * Is showing database files
   */
  public boolean isShowDatabaseFiles()
  {
      return m_showDatabaseFiles;
  }
  
  /**
   * Set flag to show the database files
   */
  public void setShowDatabaseFiles( boolean show )
  {
      m_showDatabaseFiles = show;
  }
  
  /**
   * Set current page and page index on Warning page
   */
  public void setPageOnWarning( String page, String row )
  {
      // Remembers where to return after the warning page.
      m_currentPageOnWarning = page;
      m_currentPageIndexOnWarning = row;
  }
  
  /**
   * Get current page on Warning page
   */
  public String getCurrentPageOnWarning()
  {
      return m_currentPageOnWarning;
  }
  
  /**
   * Get current page index on Warning page
   */
  public String getCurrentPageIndexOnWarning()
  {
      return m_currentPageIndexOnWarning;
  }
  
  /**
   * Get row index
   */
  public String getRowIndex()
  {
      return m_rowIndex;
  }
  
  /**
   * Set row index
   */
  public void setRowIndex( String row )
  {
     m_rowIndex = row;
  }
  
  //-- METHOD getJobsTableURL --------------------------------------------------
  //method returns jobs main URL
  //POST: returns jobs main URL 
  //----------------------------------------------------------------------------
  public String getJobsTableURL()
  {
        //if user specified a URL then use it.
        if ( m_jobURL != null && m_jobURL.length() >= 1)
          return m_jobURL;
        else
          return m_console + "/" + "jobs/jobsTable";
  }
  
 
  //suffix ensures uniqueness of file directory
  public String getUniqueSrcSubDir() 
  {
      // Sub-directory for the source backup: with SID 'ORCL' and sequence '42' it is 'ORCL_42'; a
      // clone test uses 'ORCL_cloneTest'.
      if( getCloneTest() )
        return  getSrcSID() + "_" + "cloneTest";

      return  getSrcSID() + "_" + m_uniqueSrcSubDirSuffix;
  }
  
  public String getUniqueSrcSubDirSuffix()
  {
      return m_uniqueSrcSubDirSuffix;
  }
  
  public void setUniqueSrcSubDirSuffix( String src )
  {
      m_uniqueSrcSubDirSuffix = src;
  }
  
  //suffix ensures uniqueness of file directory
  public String getUniqueDestSubDir() {
    // Destination counterpart, '<dest SID>_<suffix>'.
    return getDestSid() + "_" + m_uniqueDestSubDirSuffix;
  }

  public String getUniqueDestSubDirSuffix() 
  {
      return m_uniqueDestSubDirSuffix;
  }
  public void setUniqueDestSubDirSuffix( String dest )
  {
      m_uniqueDestSubDirSuffix = dest;
  }

  public String getSameHostInstruction() {
    Object[] arguments = { m_srcHostName } ;

    // {0} in the message is the source host.
    return MessageFormat.format(getCloneBundle().getString("OPTIONS_SAME_HOST_INSTRUCTION"), arguments);
  }

  public String getBsLocationHint() {
    String uSID = getUniqueSrcSubDir();
    Object[] arguments = { uSID } ;
    return MessageFormat.format(getCloneBundle().getString("NEW_BACKUP_SET_LOCATION_HINT"), arguments);
  }

  public String getSrcBsLocationNotExistWarn() {
    Object[] arguments = {  "'" + getNewSrcBsLocation() + "'"  };
    return MessageFormat.format(getCloneBundle().getString("BS_LOCATION_NOT_EXIST_WARN"), arguments);
  }

  public String getDeleteBSLocationRadioLabel(){
    // The delete option shows the temporary space and the retain option below the total space,
    // each in MB.
    Object[] arguments = {  getUniqueSrcSubDir(), getSrcTmpDiskSpace(), getCloneBundle().getString("MB") } ;
    return MessageFormat.format(getCloneBundle().getString("DELETE_BS_MSG_PROMPT"), arguments);
  }

  public String getDeleteBSLocationRadioLabel2(){
    // Same message with HTML bold tags around each argument.
    Object[] arguments = {  "<b>"+getUniqueSrcSubDir()+"</b>", "<b>"+getSrcTmpDiskSpace()+"</b>",  "<b>"+ getCloneBundle().getString("MB") +"</b>" } ;
    return MessageFormat.format(getCloneBundle().getString("DELETE_BS_MSG_PROMPT"), arguments);
  }

  public String getRetainBSLocationRadioLabel(){
    Object[] arguments = {  getUniqueSrcSubDir(), getSrcTmpTotDiskSpace(), getCloneBundle().getString("MB") } ;
    return MessageFormat.format(getCloneBundle().getString("RETAIN_BS_MSG_PROMPT"), arguments);
  }

  public String getRetainBSLocationRadioLabel2(){
    Object[] arguments = {  "<b>"+getUniqueSrcSubDir()+"</b>", "<b>"+getSrcTmpTotDiskSpace()+"</b>", "<b>"+getCloneBundle().getString("MB")+"</b>" };
    return MessageFormat.format(getCloneBundle().getString("RETAIN_BS_MSG_PROMPT"), arguments);
  }

  public String getBsLocationNewSrcSubDir() {
    Object[] arguments = { "'" + getUniqueSrcSubDir() + "'" };
    return MessageFormat.format(getCloneBundle().getString("BS_LOCATION_SUB_DIR_INVALID"), arguments);
  }

  public String getArchivingInstruction(){
    Object[] arguments = { getSrcDbName() };
    return MessageFormat.format(getCloneBundle().getString("SHUTDOWN_RESTART_TEXT"), arguments);
  }

  public String getSidExistInOratabWarn() {
    Object[] arguments = { "'" + getDestSid() + "'" };
    return MessageFormat.format(getCloneBundle().getString("DEST_SID_ORATAB"), arguments);
  }

  public String getSidExistInInitWarn() {
    // Parameter files live in 'dbs', or 'database' on Windows, under the destination home.
    String dbs = "dbs";
    if (isNT()) dbs = "database";
    Object[] arguments = { "'" + getDestSid() + "'", "'" + DBCloneUtil.addSubdir(getDestOracleHome(), dbs )+ "'" };
    return MessageFormat.format(getCloneBundle().getString("DEST_SID_INIT"), arguments);
  }

  public String getDestBsLocationNotExistWarn() {
    Object[] arguments = { "'" + getDestBsLocation() + "'" };
    return MessageFormat.format(getCloneBundle().getString("BS_LOCATION_NOT_EXIST_WARN"), arguments);
  }

  public String getLocationNotExistWarn(String loc) {
    Object[] arguments = { "'" + loc + "'" };
    return MessageFormat.format(getCloneBundle().getString("BS_LOCATION_NOT_EXIST_WARN"), arguments);
  }

  public String getDestBsLocationHint() {
    Object[] arguments = { getUniqueDestSubDir() };
    return MessageFormat.format(getCloneBundle().getString("DEST_BACKUP_SET_LOCATION_HINT"), arguments);
  }

  public String getBsLocationDestSubDir() {
    Object[] arguments = { "'" + getUniqueDestSubDir() + "'" };
    return MessageFormat.format(getCloneBundle().getString("BS_LOCATION_SUB_DIR_INVALID"), arguments);
  }

  public String getDestTempSpaceRequired() {

      // HTML-bold text for the space needed on the destination.
      return  "<b>" + getSrcTmpDiskSpace() + " " + getCloneBundle().getString("MB") + "</b>";

  }

  public String getDestTotalSpaceRequired() {

       return  "<b>" + getDestTmpDiskSpace() + " " + getCloneBundle().getString("MB") + "</b>";

  }

  public String getReviewOverviewNewBS() {
    // Arguments are the template database name, source host, destination global name, host and
    // home, each bolded.
    Object[] arguments = { "<b>" + getSourceDBName() + "</b>", "<b>" + getSrcHostName() + "</b>", "<b>" + getDestGlobalDbName() + "</b>",
                           "<b>" + getDestHostName() + "</b>", "<b>" + getDestOracleHome() + "</b>" };
    return MessageFormat.format(getCloneBundle().getString("OVERVIEW_NEW_BS"), arguments);
  }

  public String getReviewOverviewExistingBS() {
    // The existing-backup variant shows the backup location in place of the database name.
    Object[] arguments = { "<b>" + getSrcBsLocation() + "</b>", "<b>" + getSrcHostName() + "</b>", "<b>" + getDestGlobalDbName() + "</b>",
                           "<b>" + getDestHostName() + "</b>", "<b>" + getDestOracleHome() + "</b>" };
    return MessageFormat.format(getCloneBundle().getString("OVERVIEW_EXISTING_BS"), arguments);
  }


    public String[] getTrainLegend()
  {
    // Train step labels: six normally, seven when a new backup of a NOARCHIVELOG source adds the
    // archiving mode step as the second one.
    Vector vec = new Vector();
    String text = getCloneBundle().getString("SOURCE_OPTIONS");
    vec.addElement( text );
    if (getIsNewBackupSet() && getSrcDbMode().equals("NOARCHIVELOG"))
       {
         text = getCloneBundle().getString("ARCHIVING_MODE");
         vec.addElement( text );
       }
    text = getCloneBundle().getString("SELECT_DESTINATION");
    vec.addElement( text );
    text = getCloneBundle().getString("DESTINATION_OPTIONS");
    vec.addElement( text );
    text = getCloneBundle().getString("DESTINATION_CONFIGURATION");
    vec.addElement( text );
    text = getCloneBundle().getString("SCHEDULE");
    vec.addElement( text );
    text = getCloneBundle().getString("REVIEW");
    vec.addElement( text );
    String[] legends = new String[ vec.size() ];
    vec.copyInto( legends );
    return legends;
  }

  public void setTrainIndex( int v )
    {
      m_trainIndex = v;
    }

    public int getTrainIndex()
    {
      // m_navValue is one-based, the train index zero-based.
      return getNavValue() -1;
    }

    public void setMaxNavValue( int v )
    {
      m_maxNavValue = v;
    }

    public int getMaxNavValue()
    {
      return m_maxNavValue;
    }

    public void setNavValue( int v )
    {
      m_navValue = v;
    }

    public int getNavValue()
    {
      return m_navValue;
    }

    public void setSelectedHostOracleHome()
    {
      // Remembers the destination so isReselectHostOracleHome can tell whether either value has
      // changed since.
      m_selectedHost = m_destHostName;
      m_selectedOracleHome = m_destOracleHome;
    }

    public boolean isReselectHostOracleHome()
    {
      // True when host or home differs from the remembered pair.
      if (m_destHostName.equals(m_selectedHost) && (m_destOracleHome.equals(m_selectedOracleHome)))
       return false;
      else
       return true;
    }

    public String getSrcHostName()
    {
        return m_srcHostName;
    }

    public String getSrcOracleHome()
    {
        return m_srcOracleHome;
    }

    public String getSrcSID()
    {
        return m_srcSID;
    }

    public String getCompatibleDbVersion()
    {
        return m_compatibleDbVersion;
    }

    public String getCompatibleOSType()
    {
        return m_compatibleOSType;
    }

    public String getCompatibleOSVersion()
    {
        return m_compatibleOSVersion;
    }

    public String getCompatibleOS()
    {
        return m_compatibleOS;
    }


	// getters / setters
	public String getDestHostName()
	{
		return m_destHostName;
	}

	public String getDestOracleHome()
	{
		return m_destOracleHome;
	}

	public String getSrcDbMode()
	{
		return m_srcDbMode;
	}

	public String getSrcTmpDiskSpace()
	{
		return m_srcTmpDiskSpace;
	}

	public String getSrcTmpTotDiskSpace()
	{
		return m_srcTmpTotDiskSpace;
	}

	public String getDestHomeVersion()
	{
		return m_destHomeVersion;
	}

	public String getDestOSType()
	{
		return m_destOSType;
	}

	public String getDestOSVersion()
	{
		return m_destOSVersion;
	}

	public String getDestTmpDiskSpace()
	{
		return m_destTmpDiskSpace;
	}

	// methods to set bean params

	// set source database host name
	public void setSrcDbHostName(Hashtable errors)
	{
		// set host name from job context
		if (m_ecmContext)
		{
			// set host name from job context's variable
			_setSrcHostName(getHostName());

			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("DBCloneBean.setSrcDbHostName(): Host: " + getHostName());
			}
		}
		else
		{
			// Outside a job context the host name comes from mgmt_targets for the source target
			// name, bound as a parameter.
			String row[] = new String[1];
			String sql = "\nSELECT    t.host_name \nFROM      mgmt_targets t \nWHERE     t.target_type   = 'oracle_database' AND \n          t.target_name   = ?";

			// setTargetEqualClause supplies the target name bound to the query's single
			// placeholder.
			String targetName = DBCloneDataSource.setTargetEqualClause(this);

			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("DBCloneBean.setSrcDbHostName(): targetName = " + targetName);
			}

			OracleConnection freshConn = null;
			try
			{
				freshConn = getFreshRepConnection();
				DBCloneDataSource.getRowFromResultSet(freshConn, sql, errors, row, targetName);
			}
			catch (SQLException e)
			{
				errors.put("titleText", getCloneBundle().getString("SQL_EXCEPTION_ERR"));
				errors.put("mainText", e.getMessage());
				return;
			}
			finally
			{
				// The fresh connection is closed whether or not the query failed.
				if (freshConn != null)
					JDBCUtil.close(freshConn);
			}

			// Errors added by getRowFromResultSet stop here without changing the host.
			if (errors != null && !errors.isEmpty())
			{
				return;
			}

			if (row != null && row.length != 0)
			{
				// A blank host leaves the current source host unchanged and adds no error.
				if (row[0] == null || row[0].trim().length() == 0)
				{
					return;
				}

				_setSrcHostName(row[0].trim());
			}
			else
			{
				// An empty result array is reported as INTERNAL_ERR without mainText.
				errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
				return;
			}
		}

	} // end setSrcDbHostName

	// set source db properties
	private void _setSrcDbProperties(Hashtable errors)
	{
		// Copies trimmed template values into the source fields; null entries are skipped and a
		// missing template is reported as INTERNAL_ERR.
		if (m_tempAttr != null)
		{
			// For a saved backup the template host is not used; the host stays as read from the
			// repository or job context.
			if ((getIsNewBackupSet() || getIsExistingRMANBackup()) && m_tempAttr.commAttr != null
				&& m_tempAttr.commAttr.hostName != null)
			{
				_setSrcHostName(m_tempAttr.commAttr.hostName.trim());
			}

			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.oracleHome != null)
			{
				_setSrcOracleHome(m_tempAttr.commAttr.oracleHome.trim());
			}

			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.dbVersion != null)
			{
				_setCompatibleDbVersion(m_tempAttr.commAttr.dbVersion.trim());
			}

			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.archLogMode != null)
			{
				_setSrcDbMode(m_tempAttr.commAttr.archLogMode.trim());
			}

			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.oracleSid != null)
			{
				_setSrcSID(m_tempAttr.commAttr.oracleSid.trim());
			}
		}
		else
		{
			errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
		}
	} // set source db properties

	/**
	 * Sets both the working and the original source host names.
	 */
	private void _setSrcHostName(String name)
	{
		m_srcHostName = name;

		// keep the original source host name
		m_origSrcHostName = name;
	}

	private void _setSrcOracleHome(String home)
	{
		// On the first source load the OS type is not yet set, so the ':' test catches
		// drive-letter homes such as 'C:/app/db', which convertSlashFowardToBack then handles.
		if (isNT() || (home != null && home.indexOf(":") >= 0))
		{
			home = DBCloneUtil.convertSlashFowardToBack(home);
		}

		m_srcOracleHome = home;
	}

	public void _setCompatibleDbVersion(String version)
	{
		m_compatibleDbVersion = version;
	}

	private void _setSrcDbMode(String mode)
	{
		m_srcDbMode = mode;
	}

	protected void _setSrcSID(String sid)
	{
		m_srcSID = sid;
	}

	private void _setDestOSProperties(String host, Hashtable errors)
	{
		StringBuffer sql = new StringBuffer();
		// The host is upper-cased and bound to 'UPPER(host.target_name) LIKE ?'; without wildcard
		// characters in it this matches the name ignoring case.
		host = host.toUpperCase();

		sql
			.append("\nSELECT  host.target_name, \n        os.name, \n\t       os.base_version \nFROM    mgmt_targets host, \n        mgmt$os_summary os  \nWHERE   host.target_type = 'host' AND \n\t       os.host          =  host.target_name ");
		sql.append(" AND UPPER(").append("host.target_name");
		sql.append(") LIKE ? ");

		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("DBCloneBean._setDestOSProperties(): sql = " + sql);
		}

		// The row receives target name, OS name and base version in that order.
		String row[] = new String[3];

		OracleConnection freshConn = null;
		try
		{
			freshConn = getFreshRepConnection();
			DBCloneDataSource.getRowFromResultSet(freshConn, sql.toString(), errors, row, host);
		}
		catch (SQLException e)
		{
			errors.put("titleText", getCloneBundle().getString("SQL_EXCEPTION_ERR"));
			errors.put("mainText", e.getMessage());
			return;
		}
		finally
		{
			if (freshConn != null)
				JDBCUtil.close(freshConn);
		}

		if (errors != null && !errors.isEmpty())
		{
			return;
		}

		if (row != null && row.length != 0)
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("DBCloneBean._setDestOSProperties(): host name = " + row[0]);
				m_logger.debug("DBCloneBean._setDestOSProperties(): OS name = " + row[1]);
				m_logger.debug("DBCloneBean._setDestOSProperties(): OS version = " + row[2]);
			}

			// A blank OS name or version leaves the previous destination value.
			if (row[1] != null && row[1].trim().length() != 0)
			{
				_setDestOSType(row[1].trim());
			}

			if (row[2] != null && row[2].trim().length() != 0)
			{
				_setDestOSVersion(row[2].trim());
			}
		}
		else
		{
			errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
			return;
		}
	} // end _setDestOSProperties

	private void _setSrcOSProperties(Hashtable errors)
	{
		if (m_tempAttr != null)
		{
			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.osName != null)
			{
				_setCompatibleOSType(m_tempAttr.commAttr.osName.trim());
			}

			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.osVersion != null)
			{
				_setCompatibleOSVersion(m_tempAttr.commAttr.osVersion.trim());
			}

			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.os != null)
			{
				_setCompatibleOS(m_tempAttr.commAttr.os.trim());
			}
		}
		else
		{
			errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
		}
	}

	private void _setSrcPasswordFile(Hashtable errors)
	{
		if (m_tempAttr != null)
		{
			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.passwordFile != null)
			{
				String pwdUsage = m_tempAttr.commAttr.passwordFile.trim().toUpperCase();
				// Case-insensitive, so 'exclusive' or 'Shared' also turn the flag on; other values
				// leave the field as it was.
				if (pwdUsage.equals("EXCLUSIVE") || pwdUsage.equals("SHARED"))
				{
					m_password_file = "Y";
				}
			}
		}
		else
		{
			errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
		}
	}

	public String getSrcPasswordFile()
	{
		return m_password_file;
	}

	private void _setCompatibleOSType(String type)
	{
		m_compatibleOSType = type;
	}

	private void _setCompatibleOSVersion(String version)
	{
		m_compatibleOSVersion = version;
	}

	private void _setCompatibleOS(String type)
	{
		m_compatibleOS = type;
	}

	/**
	 * Default source backup location is <source home>/dbs, or database on Windows, adding a
	 * separator only when the home lacks one: '/u01/db' gives '/u01/db/dbs'. The value also
	 * becomes the new backup location and the RMAN working location.
	 */
	protected void _setSrcBsLocation()
	{
		if (m_srcOracleHome == null || m_srcOracleHome.length() == 0)
		{
			return;
		}

		m_srcBsLocation = m_srcOracleHome;
		if (m_srcOracleHome.lastIndexOf(getDirToken()) != (m_srcOracleHome.length() - 1))
		{
			m_srcBsLocation += getDirToken();
		}
		String dbs = "dbs";
		if (isNT())
		{
			dbs = "database";
		}
		m_srcBsLocation += dbs;

		setNewSrcBsLocation(m_srcBsLocation);
		setRmanWorkingLoc(m_srcBsLocation);
	}

	private void _setSrcTmpDiskSpace(Hashtable errors)
	{
		if (m_tempAttr != null)
		{
			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.tempSpace != null)
			{
				m_srcTmpDiskSpace = m_tempAttr.commAttr.tempSpace.trim();
			}

			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.totalSpace != null)
			{
				m_srcTmpTotDiskSpace = m_tempAttr.commAttr.totalSpace.trim();
				// dest host's total space and src host's total space should be same
				_setDestTmpDiskSpace(m_srcTmpTotDiskSpace);
			}
		}
		else
		{
			errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
		}
	}

	private void _setSrcSpfileUsage(Hashtable errors)
	{
		if (m_tempAttr != null)
		{
			// An empty value leaves the flag as it was, so an earlier true is not reset.
			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.spFile != null
				&& m_tempAttr.commAttr.spFile.trim().length() != 0) // if spFile not empty, spfile is assumed to be used
			{
				// spfile is used in Src Db
				setIsSpfileUsed(true);
			}
		}
		else
		{
			errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
		}
	}

	private void _setSrcInitFileDefaultLocation(Hashtable errors)
	{
		if (m_tempAttr != null)
		{
			if (m_tempAttr.commAttr != null && m_tempAttr.commAttr.initFile != null)
			{
				if (m_tempAttr.commAttr.initFile.trim().length() != 0) // if initFile not empty, user specified pfile is assumed to be used
				{
					setSrcPfile(m_tempAttr.commAttr.initFile);
				}
				else
				// if initFile empty, build the default pfile location
				{
					if (m_srcOracleHome != null && m_srcSID != null)
					{
						// init file == $ORACLE_HOME/dbs/init$SID.ora
						String pfile = m_srcOracleHome;
						if (m_srcOracleHome.lastIndexOf(getDirToken()) != (m_srcOracleHome.length() - 1))
						{
							pfile += getDirToken();
						}
						String dbs = "dbs";
						if (isNT())
						{
							dbs = "database";
						}

						pfile += dbs;
						pfile += getDirToken();
						pfile += ("init" + m_srcSID + ".ora");

						setSrcPfile(pfile);
					}

				}
			}
		}
		else
		{
			errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
		}
	}

	private void _setSrcArchiveDest(Hashtable errors)
	{
		String sql = "\nSELECT destination \nFROM v$archive_dest \nWHERE status = 'VALID' \n";
		String row[] = new String[1];
		String archDest = "";

		if (m_emConn == null)
		{
			return;
		}

		DBCloneDataSource.getRowFromResultSet(m_emConn, sql, errors, row);

		if (errors != null && !errors.isEmpty())
		{
			return;
		}

		if (row != null && row.length != 0)
		{
			archDest = row[0];
		}

		if (archDest == null)
		{
			errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
			errors.put("mainText", getCloneBundle().getString("NO_VALID_ARCH_DEST"));
			m_logger.error("DBCloneBean._setSrcArchiveDest(): null archDest!");
			return;
		}

		m_useDbRecoveryFileDest = false;

		if (archDest.equalsIgnoreCase("USE_DB_RECOVERY_FILE_DEST"))
		{
			m_useDbRecoveryFileDest = true;
			sql = "\nSELECT value \nFROM v$parameter \nWHERE name = 'db_recovery_file_dest' \n";
			row = new String[1];
			archDest = "";
			DBCloneDataSource.getRowFromResultSet(m_emConn, sql, errors, row);

			if (errors != null && !errors.isEmpty())
			{
				return;
			}

			if (row != null && row.length != 0)
			{
				archDest = row[0];
			}

			if (archDest == null)
			{
				errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
				errors.put("mainText", getCloneBundle().getString("NO_VALID_ARCH_DEST"));
				m_logger.error("DBCloneBean._setSrcArchiveDest(): null archDest!");
				return;
			}
		}

		m_archDir = archDest;

	} // end _setSrcArchiveDest

	public boolean getUseDbRecoveryFileDest()
	{
		return m_useDbRecoveryFileDest;
	}

	// set unique job sequence number from the repository sequence
	public void setUniqueSequence(Hashtable errors)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("\nSELECT db_job_sequence.nextval FROM dual \n");

		String row[] = new String[1];

		OracleConnection freshConn = null;
		try
		{
			freshConn = this.getFreshRepConnection();
			DBCloneDataSource.getRowFromResultSet(freshConn, sql.toString(), errors, row);
		}
		catch (SQLException e)
		{
			errors.put("titleText", getCloneBundle().getString("SQL_EXCEPTION_ERR"));
			errors.put("mainText", e.getMessage());
			return;
		}
		finally
		{
			if (freshConn != null)
				JDBCUtil.close(freshConn);
		}

		if (errors != null && !errors.isEmpty())
		{
			m_uniqueSequence = "";
		}
		else if (row != null && row.length != 0)
		{
			// set unique sequence number
			m_uniqueSequence = row[0];
		}

		// set unique sequence in suffix parameters
		m_uniqueSrcSubDirSuffix = m_uniqueSequence;
		m_uniqueDestSubDirSuffix = m_uniqueSequence;

	} // end setUniqueSequence

	// destination database properties

	private void _setDestPropertiesFromDataSource(Hashtable errors)
	{
		_setDestHostName(getSelectedHostOH());
		_setDestOracleHome(getHostOH());
		_setDestOSProperties(getSelectedHostOH(), errors);
		_setDestBsLocation();
	}

	private void _setDestHostName(String host)
	{
		if (host != null)
		{
			// for cluster targets, restore the original source host name when dest host differs
			if (m_racTarget != null && !host.trim().equalsIgnoreCase(m_srcHostName))
			{
				m_srcHostName = m_origSrcHostName;
			}

			m_destHostName = host.trim();
			setIsSameHost(); // check if src and dest host are same
		}
	}

	private void _setDestOracleHome(String home)
	{
		if (home != null)
		{
			m_destOracleHome = home.trim();
		}
	}

	private void _setDestBsLocation()
	{
		if (m_destOracleHome != null)
		{
			String dbs = "dbs";
			if (isNT())
			{
				dbs = "database";
			}

			m_destBsLocation = m_destOracleHome + getDirToken() + dbs;
		}
	}

	public void setDestHomeVersion(String version)
	{
		if (version != null)
		{
			m_destHomeVersion = version.trim();
		}
	}

	private void _setDestOSType(String type)
	{
		if (type != null)
		{
			m_destOSType = type.trim();
		}
	}

	private void _setDestOSVersion(String version)
	{
		if (version != null)
		{
			m_destOSVersion = version.trim();
		}
	}

	protected void _setDestDbName()
	{
		int start = -1;
		if (m_destHostName != null)
		{
			start = m_destHostName.indexOf(".");
			if (start == -1)
			{ // domain not found
				m_destDbName = m_destHostName.toUpperCase();
			}
			else
			{
				// domain found
				String domain = m_destHostName.substring(start, m_destHostName.length());
				domain = domain.toUpperCase();
				m_destDbName = "CLONE" + domain;
			}
		}
	}

	private void _setDestTmpDiskSpace(String totSize)
	{
		if (totSize != null)
		{
			m_destTmpDiskSpace = totSize;
		}
	}

	// job properties

	public void setJobProperties(Hashtable errors)
	{
		// set job name from unique sequence
		_setJobName(m_uniqueSequence);
	}

	protected void _setJobName(String sequence)
	{
		if (m_srcDbName == null || m_destGlobalDbName == null || m_srcHostName == null)
		{
			return;
		}

		String prefix = getCloneBundle().getString("DEFAULT_JOB_NAME_PREFIX");

		// if m_srcDbName prefixed in job name
		if (!m_srcDbName.equals(""))
		{
			m_jobName = prefix + '_' + m_srcDbName + '_' + sequence;
		}
		else
		// else set job name as prefix plus src host name
		{
			m_jobName = prefix + '_' + m_srcHostName + '_' + sequence;
		}
	}

	private void _setJobDate()
	{

	}

	public void validate(Hashtable errors, Hashtable warnings, Hashtable infos, Hashtable messageTypes)
	{
		if (m_pageName != null)
		{
			DBCloneBeanValidator val = new DBCloneBeanValidator(this);
			if (val != null)
			{
				val.validate(errors, warnings, infos, messageTypes);
			}
			else
			{
				errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
			}
		}
	}

	// *****************************************************************************************
	// **** Utility to clean up clone beans cached in the session                           ****
	// ****                                                                                 ****
	// *****************************************************************************************
	public static void clearDBCloneBeanCache(HttpSession session)
	{
		session.removeAttribute("dbCloneBean");
		session.removeAttribute("defaultBean");
	}

	void _dumpBeanParameters() throws Exception
	{
		try
		{
			Hashtable beanParams = DBCloneBeanValidator._readParamsFromBean(this);
			if (beanParams != null)
			{
				String p="", v="";
				for (Enumeration keys=beanParams.keys(); keys.hasMoreElements() ;)
				{
					p = (String)keys.nextElement();
					v = (String)beanParams.get(p);
					if (m_logger.isDebugEnabled())
						m_logger.debug("DBCloneBean._dumpBeanParameters():" +
							" > " +  "db clone bean property: " + p + "=" + v + ",");
				}
			}

		} catch (Exception e)
		{
			m_logger.error("DBCloneBean._dumpBeanParameters(): Exception: " + e);
			throw e;
		}
	}


	void setVisitingIndex(String index)
	{
		if (index != null)
		{
			if (!index.equals(m_visitingIndex))
			{
				m_visitingIndex = index;
			}
		}
	}

	String getVisitingIndex()
	{
		return m_visitingIndex;
	}


	protected void resetOldDestDbName()
	{
		m_destOldDbName = m_destGlobalDbName;
	}

	protected String getOldDestDbName()
	{
		return m_destOldDbName;
	}


	void resetOldDestSid()
	{
		m_destOldSid = m_destSid;
	}

	String getOldDestSid()
	{
		return m_destOldSid;
	}

    public static OracleConnection getConnection(PageInfo pageInfo, Hashtable errors,
            Locale locale)
    {
        if (pageInfo != null)
        {
            ConnectionService l_connSrv = (ConnectionService)ServiceUtil.getService(pageInfo
                    .getServletContext(), ConnectionService.class.getName());
            OracleConnection l_repConn = null;
            try
            {
                l_repConn = (OracleConnection)l_connSrv
                        .getConnection(pageInfo.getServletRequest());
            } catch (SQLException e)
            {
                m_logger.error("DBCloneBean.getConnection(): SQLException: " + e.getMessage());
                // load the message bundle
                ResourceBundle rb = ResourceBundle.getBundle(
                        DBCloneCommonMsg.class.getName(), locale);
                errors.put("titleText", rb.getString("SQL_EXCEPTION_ERR"));
                errors.put("mainText", e.getMessage());
            }
            return l_repConn;
        }

        return null;
    }

    public OracleConnection getPrivateRepConn(PageInfo pageInfo, Hashtable errors,
                                              Locale locale)
    {
        if (m_privateRepConn != null)
        {
            return m_privateRepConn;
        }
        m_privateRepConn = getPrivateRepConnection(pageInfo, errors, locale);
        if (m_logger.isDebugEnabled())
        {
            m_logger.debug("Got new special connection");
        }
        return m_privateRepConn;
    }

    public void closePrivateRepConn()
    {
        if (m_privateRepConn != null)
        {
            try
            {
                JDBCUtil.close(m_privateRepConn);
                m_privateRepConn = null;
                if (m_logger.isDebugEnabled())
                {
                    m_logger.debug("Closed special connection");
                }
            } catch (Exception ex)
            {
            }
        }
    }

    public static OracleConnection getPrivateRepConnection(PageInfo pageInfo,
                                                           Hashtable errors, Locale locale)
    {
        try
        {
            return DBCloneUtil.getPrivateRepConnection(pageInfo);
        } catch (SQLException e)
        {
            m_logger.error("DBCloneBean.getPrivateRepConnection(): SQLException: "
                    + e.getMessage());
            // load the message bundle
            ResourceBundle rb = ResourceBundle.getBundle(
                    DBCloneCommonMsg.class.getName(), locale);
            errors.put("titleText", rb.getString("SQL_EXCEPTION_ERR"));
            errors.put("mainText", e.getMessage());
        }
        return null;
    }

    public boolean getShowDBName()
    {
        return true;
    }



  public void backOldDatasourceForCancel(){
    m_oldDatafileList = ((DBCloneDataSource)m_datafileListTable.getTwoDDataSource()).getDataCopy();
    m_oldControlfileList = ((DBCloneDataSource)m_controlfileListTable.getTwoDDataSource()).getDataCopy();
    m_oldLogfileList = ((DBCloneDataSource)m_logfileListTable.getTwoDDataSource()).getDataCopy();
    m_oldTempfileList = ((DBCloneDataSource)m_tempfileListTable.getTwoDDataSource()).getDataCopy();
    m_oldDirectoryObjList = ((DBCloneDataSource)m_directoryObjListTable.getTwoDDataSource()).getDataCopy();
    m_oldArchivedLogsTable = ((DBCloneDataSource)m_archivedLogListTable.getTwoDDataSource()).getDataCopy();
    m_oldExternalFileList = ((DBCloneDataSource)m_externalFileListTable.getTwoDDataSource()).getDataCopy();
  }

   public void setDatasourceOnCancel(){
    ((DBCloneDataSource)m_datafileListTable.getTwoDDataSource()).setData(m_oldDatafileList);
    ((DBCloneDataSource)m_controlfileListTable.getTwoDDataSource()).setData(m_oldControlfileList);
    ((DBCloneDataSource)m_logfileListTable.getTwoDDataSource()).setData(m_oldLogfileList);
    ((DBCloneDataSource)m_tempfileListTable.getTwoDDataSource()).setData(m_oldTempfileList);
    ((DBCloneDataSource)m_directoryObjListTable.getTwoDDataSource()).setData(m_oldDirectoryObjList);
    ((DBCloneDataSource)m_archivedLogListTable.getTwoDDataSource()).setData(m_oldArchivedLogsTable);
    ((DBCloneDataSource)m_externalFileListTable.getTwoDDataSource()).setData(m_oldExternalFileList);
  }

  public String[] getOldDatabaseFileNames() {

    Vector names = new Vector();
    for(int index=0; index<m_oldDatafileList.size(); ++index) {
      String[] row = (String[])m_oldDatafileList.get(index);
      String name = row[4];
      names.add(name);
    }
    for(int index=0; index<m_oldControlfileList.size(); ++index) {
      String[] row = (String[])m_oldControlfileList.get(index);
      String name = row[1];
      names.add(name);
    }
    for(int index=0; index<m_oldLogfileList.size(); ++index) {
      String[] row = (String[])m_oldLogfileList.get(index);
      String name = row[3];
      names.add(name);
    }
    for(int index=0; index<m_oldTempfileList.size(); ++index) {
      String[] row = (String[])m_oldTempfileList.get(index);
      String name = row[4];
      names.add(name);
    }

     String[] ret;
     if(names==null || names.isEmpty()) {
       ret = new String[0];
     }
     else {
       ret = new String[names.size()];
       names.copyInto(ret);
     }


    return ret;
  }

  public String getSrcExistingParentWorkingDir()
  {
    return m_srcExistingParentWorkingDir;
  }

  public void setSrcExistingParentWorkingDir(String workingDir)
  {
    m_srcExistingParentWorkingDir = workingDir;
  }

  public String getDestExistingParentWorkingDir()
  {
    return m_destExistingParentWorkingDir;
  }

  public void setDestExistingParentWorkingDir(String workingDir)
  {
    m_destExistingParentWorkingDir = workingDir;
  }


  public boolean getDisableTNSLoc(){
    return isNT();
  }

  // Windows if the OS type says so, or, without an OS type, if the source home has a drive letter
  public boolean isNT() {

    String osType = getCompatibleOSType();
    if(osType == null || osType.equals("")) {
      String OH = getSrcOracleHome();
      if( OH.indexOf(":")>=0)
        return true;
    }

    if(osType!=null && osType.toUpperCase().indexOf("Windows".toUpperCase())>=0)
      return true;
    else
      return false;

  }

  public String getDirToken() {
    if(isNT())
      return "\\";
    else
      return "/";
  }

  public String getCustomizeCompString() {
    return getDestGlobalDbName();
  }

  public void setType(String new_type) {
    m_type = new_type;
  }

  public String getType() {
    return m_type;
  }

  public void setFilenamesCustomized(boolean customized) {
    m_filenameCustomized = customized;
  }

  public boolean isFilenamesCustomized() {
    return m_filenameCustomized;
  }

  public void setFilenamesCustomizedForWarning(boolean customized) {
    m_filenameCustomizedForWarning = customized;
  }

  public boolean isFilenamesCustomizedForWarning() {
    return m_filenameCustomizedForWarning;
  }

  public void setTnsAdmin(String tnsAdmin) {
    m_tns_admin = DBCloneUtil.rmEndingSlash(tnsAdmin);
  }

  public void setOracleBase(String oracleBase) {
    m_oracle_base = DBCloneUtil.rmEndingSlash(oracleBase);
  }

  public String[] getAdminDumpDirs(){
    String[] dumps =  new String[4];
    dumps[0] = getAdminLocation()+getDirToken()+"bdump";
    dumps[1] = getAdminLocation()+getDirToken()+"cdump";
    dumps[2] = getAdminLocation()+getDirToken()+"udump";
    dumps[3] = getAdminLocation()+getDirToken()+"pfile";
    return dumps;
  }

  public boolean getShowOracleBase(){
    if(!m_oracle_base.equals(""))
      return true;
    else
      return false;
  }

  public String getOracleBaseLabel() {
    return getCloneBundle().getString("ORACLE_BASE");
  }

  public String getOracleBase() {
    return m_oracle_base;
  }

  public void setUserName(String user) {
  }

  public void setSecretPassword(String pw)
  {
  }

  public void convertSlashForwardToBackward(DBCloneUIDataSource table) {
    List tableList = ((DBCloneDataSource)table.getTwoDDataSource()).getDataCopy();
    List newTableList = new ArrayList();
    for(int index=0; index<tableList.size(); ++index) {
      String[] row = (String[])tableList.get(index);
      row[1] = DBCloneUtil.convertSlashFowardToBack(row[1]);
      newTableList.add(row);
    }
    ((DBCloneDataSource)table.getTwoDDataSource()).setData(newTableList);
  }

  public String getDestDBLocation() {
    String DBLoc = "";

    if(m_destOracleHome != null) {

      String DBS = "dbs";
      if (isNT())
        DBS = "database";

      DBLoc = m_destOracleHome + getDirToken() + DBS;
    }
    return DBLoc;
  }


  public boolean getIsTargetDb11gNotRac()
  {
      boolean isNotRacBut11gTargetFlag = !m_isRacFlag && m_is11gOrHigher;

      if(m_logger.isDebugEnabled())
      {
          m_logger.debug("DBCloneBean.getIsTargetDb11gNotRac(): m_isRacFlag : " + m_isRacFlag +
                  "; \t m_is11gOrHigher : " + m_is11gOrHigher);
      }

      return isNotRacBut11gTargetFlag;
  }

  public boolean getShowDuplicateStagingOptions(){
    return getIs11gOrHigher() || getIsECMContext();
  }


  public boolean getShowSnapshot(){

    return (getIs11gOrHigher() && !getIsECMContext() && isEnterpriseMode());
  }

  public void setIsRac(boolean isRacFlag)
  {
      if(m_logger.isDebugEnabled())
      {
          m_logger.debug("DBCloneBean.setIsRac(): m_isRacFlag : " + m_isRacFlag +
                  "; \t isRacFlag : " + isRacFlag);
      }
      this.m_isRacFlag = isRacFlag;
  }

  public boolean getIsRac()
  {
      return m_isRacFlag;
  }

  public String getNoOfAllocatedChannels()
  {
      return this.m_noOfAllocatedChannels;
  }

  public void setNoOfAllocatedChannels(String noOfAllocatedChannels)
  {
      this.m_noOfAllocatedChannels = noOfAllocatedChannels;
  }

  public void setIs11gOrHigher(boolean dbVersion) {
    m_is11gOrHigher = dbVersion;
  }


  public boolean getIs11gOrHigher() {
    return m_is11gOrHigher;
  }

  public boolean getIs10gOrHigher() {

    if (TemplateManager.compareVersion(getCompatibleDbVersion(),"10.0.0.0.0") < 0)
      return false;
    else
      return true;
  }

  public boolean getIs101OrLower() {

    if (TemplateManager.compareVersion(getCompatibleDbVersion(),"10.1.0.0.0") > 0)
      return false;
    else
      return true;
  }

  public boolean getIsNot101OrLower() {
    return !getIs101OrLower();
  }

  public boolean getIs9iOrHigher() {

    if (TemplateManager.compareVersion(getCompatibleDbVersion(),"9.0.0.0.0") < 0)
      return false;
    else
      return true;
  }


  public void setCompressBackupFiles(boolean flag) {
    m_compressBackupFiles = flag;
  }

  public boolean getCompressBackupFiles()  {
    return m_compressBackupFiles;
  }

  public String  getCompressBackupFilesForUI()  {
    if (m_compressBackupFiles)
      return getCloneBundle().getString("YES");
    else
      return getCloneBundle().getString("NO");
  }

  public String getStorageTypeForReview() {
    if (getFileSystemFlag()) {
      if (m_allDir.equals("CONVERT_OFA_DIR"))
        return getCloneBundle().getString("STORAGE_FILE_SYSTEM_OFA");
      else if (getUseOMFFlag()) {
        return getCloneBundle().getString("STORAGE_FILE_SYSTEM_OMF");
      }
      else if (m_allDir.equals("KEEP_SOURCE_DIR"))
        return getCloneBundle().getString("STORAGE_FILE_SYSTEM_SAME_AS_SOURCE");
    }
    else if (getConvertASMFlag() )
      return getCloneBundle().getString("STORAGE_ASM_REVIEW");
    else if (getUseRawDeviceFlag() )
      return getCloneBundle().getString("STORAGE_RAW_DEVICE");

    return "";

  }

  public boolean getIsStorageTypeFileSystemNotOMF(){
    if(getFileSystemFlag() && !getUseOMFFlag())
      return true;

    return false;
  }

  // Storage -> Database File Locations page message
  public String getDatabaseFileLocationsInstructionReview() {
    String storage_type = "";
    String naming_method = "";
    String omf_names = "";
    if (getFileSystemFlag()) {
      storage_type = getStorageType();
      if (m_allDir.equals("CONVERT_OFA_DIR"))
        naming_method = getCloneBundle().getString("CONVERT_OFA_PROMPT");
      else if (getUseOMFFlag())  {
        naming_method = getCloneBundle().getString("USE_OMF_PROMPT");
        omf_names = getCloneBundle().getString("DATABASE_FILE_CREATION_DESCRIPTION_OMF");
      }
      else if (m_allDir.equals("KEEP_SOURCE_DIR"))
        naming_method = getCloneBundle().getString("KEEP_SOURCE_DIR_PROMPT");
      if(storage_type.equals("FILE_SYSTEM"))
        storage_type = getCloneBundle().getString("STORAGE_FILE_SYSTEM");
      Object[] args = {
        "<b>"+storage_type+"</b>",
        "<b>"+naming_method+"</b>",
        omf_names
      };

      return MessageFormat.format(getCloneBundle().getString("DATABASE_FILE_CREATION_DESCRIPTION"),
                                     args);
    }
    else if (getConvertASMFlag() )
    {
      storage_type = getStorageTypeForReview();
      naming_method = getCloneBundle().getString("USE_OMF_PROMPT");
      omf_names = getCloneBundle().getString("DATABASE_FILE_CREATION_DESCRIPTION_ASM");
      Object[] args = {
        "<b>"+storage_type+"</b>",
        omf_names
      };
      return MessageFormat.format(getCloneBundle().getString("DATABASE_FILE_CREATION_DESCRIPTION_1"),
                                     args);
    }

    else if (getUseRawDeviceFlag() ){
      storage_type = getStorageType();
      Object[] args = {"<b>"+storage_type+"</b>", ""};
      return MessageFormat.format(getCloneBundle().getString("DATABASE_FILE_CREATION_DESCRIPTION_1"),
                                     args);
    }

    return "";

  }

  public boolean getShowOracleHomeForReview(){
    if (getFileSystemFlag() && m_allDir.equals("CONVERT_OFA_DIR"))
      return true;
    else
      return false;
  }

  public boolean getShowOMFSpecForReview(){
    if ( getConvertASMFlag() ||
        (getFileSystemFlag() && getUseOMFFlag()) )
      return true;
    else
      return false;
  }

  public boolean getShowRecoveryAreaSpecForReview(){
    if (getUseOMFRecArea() && getShowOMFSpecForReview() )
      return true;
    else
      return false;
  }

  public String getOracleHomeLabelForReview(){

    if(!m_oracle_base.equals(""))
      return getCloneBundle().getString("ORACLE_BASE");
    else
      return getCloneBundle().getString("ORACLE_HOME_PROMPT");
  }

  public String getOracleHomeForReview(){

    if(!m_oracle_base.equals(""))
      return m_oracle_base;
    else
      return m_destOracleHome;
  }

  public String getStorageType() {
    return m_storageType;
  }

  public void setStorageType(String type) {
    if (type != null) {
      m_oldStorageType = m_storageType;
      type = DBCloneUtil.trimReqParam(type);
      m_storageType = type;
    }
  }

  public boolean IsStorageTypeChanged() {
    return !m_oldStorageType.equals(m_storageType);
  }

  protected void setDefaultStorageType() {
    setStorageType("FILE_SYSTEM");
  }

  public boolean getFileSystemFlag() {
    return m_storageType.equals("FILE_SYSTEM");
  }

  public boolean getShowOMFChoice() {
    return (getIs10gOrHigher() && getCloneContext());
  }

  public boolean getShowFileSysChoiceDiffHost10g() {
     return true;
  }

  public boolean getShowDGOMF() {
    return false;
  }

  public boolean getShowCustomize() {

    return true;
  }

  public boolean getShowArchivedLogDestTable() {

      return getCloneContext() && getIsStorageTypeFileSystemNotOMF();
  }

  public boolean getConvertASMFlag() {
    boolean  convertASMFlag = (m_storageType.equals("ASM_STORAGE"));

    if (convertASMFlag)
      // Note: need to switch off asmContext if convertASM
      setAsmContext(false);

    return convertASMFlag;
  }

  public boolean isConvertASM() {
    return getConvertASMFlag();
  }

  public boolean getUseRawDeviceFlag() {
    return  (m_storageType.equals("RAW_DEVICES"));
  }

  public boolean getUseOMFFlag() {
    if (getFileSystemFlag()) {
      if( m_allDir.equals("CONVERT_OMF"))
        return true;
    }
    return false;
  }


  public String getAsmPageInstruction() {

    Object[] args = {
      "<b>"+getDestHostName()+"</b>",
    };
    if (getIsASMInstanceNotExist())
      return MessageFormat.format(getCloneBundle().getString("CREATE_ASM_INSTRUCTION"),
                                     args);
    else if (getIsASMTgtNotEstInstEst())
      return MessageFormat.format(getCloneBundle().getString("ASM_TARGET_NOT_EXIST"),
                                     args);
    else
      return MessageFormat.format(getCloneBundle().getString("ASM_TARGET_EXIST"),
                                     args);
  }

  public String getAsmPageNoLabel() {
    if (getIsASMInstanceNotExist())
      return getCloneBundle().getString("CANCEL_BUTTON_TEXT");
    else if (getIsASMTgtNotEstInstEst())
      return getCloneBundle().getString("CANCEL_BUTTON_TEXT");
    else
      return getCloneBundle().getString("CANCEL_BUTTON_TEXT");
  }

  public String getAsmPageYesLabel() {
    if (getIsASMInstanceNotExist())
      return getCloneBundle().getString("OK_BUTTON_TEXT");
    else if (getIsASMTgtNotEstInstEst())
      return getCloneBundle().getString("OK_BUTTON_TEXT");
    else
      return getCloneBundle().getString("LOGIN");
  }

  // sets the area without marking it as user-set
  protected void _setDatabaseArea(String loc) {
    m_databaseArea = loc;
  }

  public void setDatabaseArea(String loc) {
    m_recSet = true;
    m_databaseArea = loc;
  }

  @Override
  public void setDiskGroupForDF(String name) {
    m_recSet = true;
    super.setDiskGroupForDF(name);
  }

  public String getDatabaseArea() {
    return m_databaseArea;
  }

  public void setRecoveryArea(String loc) {
    m_recoveryArea = loc;
  }

  public String getRecoveryArea() {
    return m_recoveryArea;
  }

  public void setUseOMFRecArea(boolean val) {
    m_useRecSet  = true;
    m_useOMFRecArea = val;
  }


  public boolean getDisableRecArea() {
    return (!getUseOMFRecArea());
  }

  public boolean isFlashbackOn() {

    if (m_tempAttr != null && m_tempAttr.commAttr != null
        &&  m_tempAttr.commAttr.flashback != null) {
      String flashback = m_tempAttr.commAttr.flashback.trim();
      if (!flashback.equals("") && !flashback.equalsIgnoreCase("NO"))
        return true;
    }
    return false;
  }

  public boolean isRecoveryAreaSet(){
    DBCloneDataSource table = (DBCloneDataSource)getArchivedLogsTable().getTwoDDataSource();
    if(table != null) {
      String name = null;
      for (int row = 0; row < table.getRowCount(); row++)
      {
        name = (String)table.getDataAt(row, 0);

        if (name != null && name.equalsIgnoreCase("db_recovery_file_dest")) {

          return true;
        }
      }

    }
    return false;
  }

  public boolean getDisableUseRecArea() {
    m_disableUseRecArea = isFlashbackOn() && isRecoveryAreaSet();

    return m_disableUseRecArea;
  }

  // a database area set without an explicit recovery-area choice turns the recovery area off
  public boolean getUseOMFRecArea() {

    if (m_disableUseRecArea)
      return true;

    if (m_recSet && !m_useRecSet) {
      m_useOMFRecArea = false;
    }
    m_useRecSet = m_recSet = false;
    return m_useOMFRecArea;
  }

  public void initOmfLocations(Hashtable errors){


    _setDatabaseArea(getDefaultDatabaseArea(errors));
    setRecoveryArea(getDefaultRecoveryArea(errors));
    setRecoveryAreaSizeOmf(getDefaultRecoveryAreaSize(errors));
    setRecSizeCheckedOmf(false);

  }

  public void setLocationOmf_1(String loc) {
    m_location_1 = loc;
  }

  public String getLocationOmf_1() {
    return m_location_1;
  }

  public void setLocationOmf_2(String loc) {
    m_location_2 = loc;
  }

  public String getLocationOmf_2() {
    return m_location_2;
  }

  public void setLocationOmf_3(String loc) {
    m_location_3 = loc;
  }

  public String getLocationOmf_3() {
    return m_location_3;
  }

  public void setLocationOmf_4(String loc) {
    m_location_4 = loc;
  }

  public String getLocationOmf_4() {
    return m_location_4;
  }

  public void setLocationOmf_5(String loc) {
    m_location_5 = loc;
  }

  public String getLocationOmf_5() {
    return m_location_5;
  }


  public void backOldOmfLocationsForCancel() {
    m_oldDatabaseArea = m_databaseArea;
    m_oldRecoveryArea    = m_recoveryArea;
    m_oldRecoveryAreaSizeOmf = m_recoveryAreaSizeOmf;
    m_oldUseOMFRecArea = m_useOMFRecArea;
  }
  public void setOmfLocationsOnCancel() {
    m_databaseArea = m_oldDatabaseArea ;
    m_recoveryArea    = m_oldRecoveryArea ;
    m_recoveryAreaSizeOmf = m_oldRecoveryAreaSizeOmf;
    m_useOMFRecArea = m_oldUseOMFRecArea;
  }

  public void backOldMultiplexLocationsForCancelOmf(){
    m_oldLocation_1 = m_location_1;
    m_oldLocation_2 = m_location_2;
    m_oldLocation_3 = m_location_3;
    m_oldLocation_4 = m_location_4;
    m_oldLocation_5 = m_location_5;
  }

  public void setMultiplexLocationsOnCancelOmf(){
    m_location_1 = m_oldLocation_1;
    m_location_2 = m_oldLocation_2;
    m_location_3 = m_oldLocation_3;
    m_location_4 = m_oldLocation_4;
    m_location_5 = m_oldLocation_5;
  }


    public String getMultiplexLocsOmf()
    {
       String multiplexLocs = "";

        if(m_location_1 != null && !m_location_1.equals("")) {
          multiplexLocs += m_location_1;
          multiplexLocs += ":::";
        }

        if(m_location_2 != null && !m_location_2.equals("")) {
          multiplexLocs += m_location_2;
          multiplexLocs += ":::";
        }

        if(m_location_3 != null && !m_location_3.equals("")) {
          multiplexLocs += m_location_3;
          multiplexLocs += ":::";
        }

        if(m_location_4 != null && !m_location_4.equals("")){
          multiplexLocs += m_location_4;
          multiplexLocs += ":::";
        }

        if(m_location_5 != null && !m_location_5.equals("")) {
          multiplexLocs += m_location_5;
          multiplexLocs += ":::";
        }

       return multiplexLocs;

    }

    public String getMultiplexLocsForReviewOmf()
    {
       String multiplexLocs = "";

        if(m_location_1 != null && !m_location_1.equals("")) {
          multiplexLocs += m_location_1;
          multiplexLocs += "; ";
        }

        if(m_location_2 != null && !m_location_2.equals("")) {
          multiplexLocs += m_location_2;
          multiplexLocs += "; ";
        }

        if(m_location_3 != null && !m_location_3.equals("")) {
          multiplexLocs += m_location_3;
          multiplexLocs += "; ";
        }

        if(m_location_4 != null && !m_location_4.equals("")){
          multiplexLocs += m_location_4;
          multiplexLocs += "; ";
        }

        if(m_location_5 != null && !m_location_5.equals("")) {
          multiplexLocs += m_location_5;
          multiplexLocs += "; ";
        }

        if(!multiplexLocs.equals("")) {
           multiplexLocs = removeEndingChar(multiplexLocs);
           multiplexLocs = removeEndingChar(multiplexLocs);

           return multiplexLocs;
        }
        else
          return getCloneBundle().getString("NO");
    }

    public String getDatabaseAreaForReview(){

       if(getUseOMFFlag())
          return getDatabaseArea();
       else if(getConvertASMFlag())
          return getDiskGroupForDF();

       return "";
    }

    public String getRecoveryAreaForReview(){

       if(getUseOMFFlag())
          return getRecoveryArea();
       else if(getConvertASMFlag())
          return getDiskGroupForRF();

       return "";
    }

    public String getRecoveryAreaSizeForReview(){

       if(getUseOMFFlag())
          return getRecoveryAreaSizeOmf();
       else if(getConvertASMFlag())
          return getRecoveryAreaSize();

       return "";
    }

    public String getMultiplexLocationsForReview(){

       if(getUseOMFFlag())
          return getMultiplexLocsForReviewOmf();
       else if(getConvertASMFlag())
          return getMultiplexLocsForReview();

       return "";
    }

    public String getPerlLocationOnOMS()
    {
      return DBVerify.getOMSPerlPath(m_pageInfo, null);
    }

    public java.util.Hashtable getTablespaceHash(String content) {

       ConvertDataSource tbsList = (ConvertDataSource)getDatafileListTableConvert().getTwoDDataSource();

       int rowCount = tbsList.getRowCount();
       java.util.Hashtable tbsHash = new java.util.Hashtable();

       for(int i =0; i < rowCount; i++) {
            String type = (String) tbsList.getDataAt(i, 3);

            if(type == null || (content.equals("DATAFILE") && type.equals("TEMPORARY")) || (content.equals("TEMPORARY") && !type.equals("TEMPORARY")) )
              continue;

            String tbs = (String) tbsList.getDataAt(i, 5);
            String toLocation = (String) tbsList.getDataAt(i, 4);

            tbsHash.put(tbs, toLocation);

       }

       return tbsHash;

    }


    public String getDatabaseFileLocInstSameHost()
    {
      if(getIs10gOrHigher())
         return getCloneBundle().getString("OPTIONS_SAME_HOST_INSTRUCTION");
      else
         return getCloneBundle().getString("OPTIONS_SAME_HOST_INSTRUCTION_9i");
    }

    // ASM Related Methods

   protected void setDefaultASMTargetProp(){

      String defaultPort = "1521";

      if(getIsSameHost())
         defaultPort = getSrcDBPort();

      setDefaultASMTargetProp(getDestHostName(), getDestOracleHome(), defaultPort);

   }


   protected String getHostNameConvert()
   {
      return getDestHostName();
   }

   // This method returns the value that renders the table headers for all Database Files Locations
   // On the Review Page.
   public String getDatabaseFileLocationsHeaderForReview(){

      if(getFileSystemFlag() || getConvertASMFlag() || getUseRawDeviceFlag())
          return getCloneBundle().getString("DATABASE_FILES_HEADER_1");

        return "";
    }

   // This method returns the value for the View Database files on destination host Button
   public String getViewDatabaseFilesButtonText(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
             return getCloneBundle().getString("VIEW_DATABASE_FILES_BUTTON_1");
      }
      else if(getConvertASMFlag()){
          return getCloneBundle().getString("VIEW_DATABASE_FILES_BUTTON_2");
      }

      return "";
    }

   // This method returns the value for the Dest Database files title
   public String getViewDatabaseFilesTitleText(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getTitleWithLoginUser("VIEW_DATABASE_FILES_TITLE_1");
      }
      else if(getConvertASMFlag()){
          return getTitleWithLoginUser("VIEW_DATABASE_FILES_TITLE_2");
      }

      return "";
   }

   // This method returns the value for the Dest Database files header
   public String getViewDatabaseFilesHeaderText(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("VIEW_DATABASE_FILES_HEADER_1");
      }
      else if(getConvertASMFlag()){
          return getCloneBundle().getString("VIEW_DATABASE_FILES_HEADER_2");
      }

      return "";
    }

    // This method returns the instructions for review page.
   public String getViewDatabaseFilesInstruction(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("VIEW_DATABASE_FILES_INSTRUCTION");
      }
      else if(getConvertASMFlag()){

          return getConvertBundle().getString("VIEW_REDOLOGS_CONTROLFILES_INSTRUCTION");
      }

      return "";
    }

   // This method returns the value that renders the table headers for all Data File Locations
   // On the Review Page. This method returns an empty string if no file system, ASM or
   // raw device storage is chosen
   public String getDataFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_DATAFILES_HEADER");
         else
            return getCloneBundle().getString("DATAFILES_HEADER");
      }
      else if(getConvertASMFlag()){

          return getConvertBundle().getString("TABLESPACE_HEADER");
      }
      else if(getUseRawDeviceFlag()){

          return getCloneBundle().getString("DATAFILES_HEADER");
      }

      return "";
    }

   // This method returns the value that renders the table headers for all Temp File Locations
   // On the Review Page.
   public String getTempFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_TEMPFILES_HEADER");
         else
            return getCloneBundle().getString("TEMPFILES_HEADER");
      }
      else if(getConvertASMFlag()){

           return getCloneBundle().getString("TEMPFILES_HEADER");
      }
      else if(getUseRawDeviceFlag()){

           return getCloneBundle().getString("TEMPFILES_HEADER");
      }

      return "";
    }


   // This method returns the value that renders the table headers for all Logfile Locations
   // On the Review Page.
   public String getLogFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_LOGFILES_HEADER");
         else
            return getCloneBundle().getString("LOGFILES_HEADER");
      }
      else if(getConvertASMFlag()){

            return getCloneBundle().getString("SOURCE_LOGFILES_HEADER");
      }
      else if(getUseRawDeviceFlag()){

           return getCloneBundle().getString("LOGFILES_HEADER");
      }

      return "";
    }


    // This method returns the value that renders the table headers for all Controlfile Locations
    // On the Review Page.
   public String getControlFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_CONTROLFILES_HEADER");
         else
            return getCloneBundle().getString("CONTROLFILES_HEADER");
      }
      else if(getConvertASMFlag()){

            return getCloneBundle().getString("SOURCE_CONTROLFILES_HEADER");
      }
      else if(getUseRawDeviceFlag()){

           return getCloneBundle().getString("CONTROLFILES_HEADER");
      }

      return "";
    }


    // This method returns true if the Data Files table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowDataFilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return true;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Tempfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowTempfilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return false;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Logfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowLogFilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return false;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Controlfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowControlFilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return false;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Source Data Files table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowSourceDataFilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return true;
         else
            return false;
      }
      else if(getConvertASMFlag()){

            return false;
      }

      return false;
    }


    // This method returns true if the Source Tempfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowSourceTempfilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return true;
         else
            return false;
      }
      else if(getConvertASMFlag()){

            return false;
      }

      return false;
    }

    public String getRecAreaFormValue() {
       return "submitForm('" + getFormName() + "', true, {'event':'changeUseRecArea'})";
    }

    protected String getFormName(){
       return "dbCloneForm";
    }

   public boolean getUseOMFChkBox(){
     return m_useOMFChkBox;
   }

   public void setUseOMFChkBox(boolean useOMFChkBox){
     m_useOMFChkBox = useOMFChkBox;
   }

   //////////////////////////////////// Methods for masking script page
    public String getMaskScriptForReview(){

      if(getRunPostCloneMask())
         return getCloneBundle().getString("SPECIFIED");
      else
         return getCloneBundle().getString("NOT_SPECIFIED");
    }

   public boolean getRunPostCloneMask() {   return m_runPostCloneMask;   }

   public void setRunPostCloneMask(boolean runPostCloneMask) {   m_runPostCloneMask = runPostCloneMask;  }

   public boolean getRunPostCloneMaskFlag() {
      return m_cloneContext;
   }

   public void resetSearchMask() {
      m_searchMask = null;
      m_searchMaskValue = 1;
      m_searchMaskScriptName = "";
   }

   public DataObjectList getSelectedMask() {   return m_selectedMask;   }

   public int getSelectedMaskValue() {    return m_selectedMaskValue;  }

   public void setSelectedMaskValue(int value) {  m_selectedMaskValue = value; }

   public int getSelectedMaskMaxValue() {
      return (m_selectedMask == null) ? 0 : m_selectedMask.getMax();
   }

   public DataObjectList getSelectedMaskHeaders() {
      if (m_selectedMaskHeaders == null) { // lazy loading
         initSelectedMaskHeaders();
      }
      return m_selectedMaskHeaders;
   }

   public DataObjectList getSelectedMaskFormats() {
      if (m_selectedMaskFormats == null) {
         initSelectedMaskFormats();
      }
      return m_selectedMaskFormats;
   }

   private void initSelectedMaskHeaders()
   {
      ResourceBundle rb = getCloneBundle();

      m_selectedMaskHeaders = new GenDataObjectList(false);

      DictionaryData col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_NAME"));
      col.put("sort", "yes");
      m_selectedMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_MODIFY_DATE"));
      col.put("sort", "yes");
      m_selectedMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("HAS_MASK_SCRIPT"));
      col.put("sort", "yes");
      m_selectedMaskHeaders.addItem(col);
   }

   private void initSelectedMaskFormats() {
      m_selectedMaskFormats = new GenDataObjectList(false);

      DictionaryData column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "40%");
      m_selectedMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "40%");
      m_selectedMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "20%");
      m_selectedMaskFormats.addItem(column);
   }

   public DataObjectList getSearchMask() {
      return m_searchMask;
   }

   public String getSearchMaskScriptName() {      return m_searchMaskScriptName;   }

   public void setSearchMaskScriptName(String s) {     m_searchMaskScriptName = (s == null) ? "" : s.trim();     }

   public int getSearchMaskValue() {  return m_searchMaskValue;    }

   public int getSearchMaskMaxValue() {  return (m_searchMask == null) ? 0 : m_searchMask.getMax();  }

   public void setSearchMaskValue(int value) {   m_searchMaskValue = value;    }

   public DataObjectList getSearchMaskHeaders() {
      if (m_searchMaskHeaders == null) {  initSearchMaskHeaders();   }
      return m_searchMaskHeaders;
   }

   public DataObjectList getSearchMaskFormats() {
      if (m_searchMaskFormats == null) {  initSearchMaskFormats(); }
      return m_searchMaskFormats;
   }

   private void initSearchMaskHeaders(){

      ResourceBundle rb = getCloneBundle();

      m_searchMaskHeaders = new GenDataObjectList(false);

      DictionaryData col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_NAME"));
      col.put("sort", "yes");
      m_searchMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_MODIFY_DATE"));
      col.put("sort", "yes");
      m_searchMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("HAS_MASK_SCRIPT"));
      col.put("sort", "yes");
      m_searchMaskHeaders.addItem(col);

   }

   private void initSearchMaskFormats() {
      m_searchMaskFormats = new GenDataObjectList(false);

      DictionaryData column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "40%");
      m_searchMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "40%");
      m_searchMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "20%");
      m_searchMaskFormats.addItem(column);
   }

   public void handleSearchMaskTableNavigation()
   {
      saveSelections(m_searchMask, "searchMaskTable", getPageInfo().getServletRequest());
      int ret = CMUIUtils.navigate(m_searchMask, getPageInfo().getServletRequest());
      if (ret < 0);
      else
      {
         m_searchMaskValue = ret;
         return;
      }
   }

   public void handleSelectedMaskTableNavigation()
   {
      saveSelections(m_selectedMask, "selectedMaskTable", getPageInfo().getServletRequest());
      int ret = CMUIUtils.navigate(m_selectedMask, getPageInfo().getServletRequest());
      if (ret < 0)
         return;
      else
      {
         m_selectedMaskValue = ret;
         return;
      }
   }

   public void setIsBranchedStepAdd(boolean b) { m_isBranchedStepAdd = b; }
   public boolean getIsBranchedStepAdd() { return m_isBranchedStepAdd; }

    public boolean doBulkAddSelectedMask(Hashtable errors)
    {
        String sourceId = "searchMaskTable";

        // now bulk add script names to select script name list
        boolean gotoNextPage = true;

        if (m_searchMask == null) {
            return gotoNextPage;
        }

        //          flush current requested container info
        //              to generic list/map
        saveSelections(m_searchMask, sourceId, getPageInfo().getServletRequest());

        //          sequentially go through all listed masking scripts and add
        //              those selected to the selected masking scripts list
        String FalseScript = getCloneBundle().getString("FALSE");
        boolean skipped = false;
        boolean selected = false;
        DictionaryData d = null;
        Boolean B = Boolean.FALSE;
        for (int i = 0; i < m_searchMask.getMax(); i++)
        {
            d = (DictionaryData)m_searchMask.getActualItem(i);
            if (d != null)
                B = (Boolean) d.selectValue(null, "selected");

            if (B!=null && B.booleanValue())
            {
               selected = true;

               String hasScript = (String)d.selectValue(null, "HAS_MASK_SCRIPT");
               if (!hasScript.equals(FalseScript))
               {
                  boolean found = false;
                  String mask = (String)d.selectValue(null, "SCRIPT_NAME");
                  for (int j = 0; m_selectedMask != null && j < m_selectedMask.getMax(); j++)
                  {
                     DictionaryData d2 = null;
                     d2 = (DictionaryData)m_selectedMask.getActualItem(j);
                     if (d2 != null)
                     {
                          String mask2 = (String)d2.selectValue(null, "SCRIPT_NAME");
                          if (mask.equals(mask2))
                          {
                             found = true;
                             break;
                          }
                     }
                  }

                  if (found)
                     continue;


                  if (m_selectedMask == null)
                  {
                     m_selectedMask = new RenderingItemList(true, 10);
                     setColumnInfo(
                             m_selectedMask,
                             (GenDataObjectList) getSelectedMaskHeaders(),
                             (GenDataObjectList) getSelectedMaskFormats(),
                             S_SELECTED_MASK_IDS);
                  }
                  m_selectedMask.addItem(d);
               }
               else
                  skipped = true;
            }
        }

        if (!getRunPostCloneMask())
        {
           errors.put("titleText", getCloneBundle().getString("INFO_TITLE_TEXT"));
           errors.put("mainText", getCloneBundle().getString("MASKING_IS_NOT_ENABLED"));
        }

        if (!selected)
        {
            errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getCloneBundle().getString("MUST_SELECT_AT_LEAST_ONE"));
            gotoNextPage = false;
        }

        if (skipped)
        {
            errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getCloneBundle().getString("SCRIPTS_NOT_READY_TO_MASK"));
            gotoNextPage = false;
        }

        if (m_selectedMask != null)
            m_selectedMask.resort();

        return gotoNextPage;
    }

    public void doBulkRemoveSelectedMask(Hashtable errors)
    {
        saveSelections(m_selectedMask, "selectedMaskTable", getPageInfo().getServletRequest());

        boolean selected = false;
        for (int i = 0; m_selectedMask != null && i < m_selectedMask.getMax(); i++)
        {
            DictionaryData col = (DictionaryData)m_selectedMask.getActualItem(i);
            Boolean B = (Boolean) col.selectValue(null, "selected");
            if  (B!=null && B.booleanValue())
            {
               selected = true;
               m_selectedMask.removeActualItem(i);

               // if the current page now starts past the end, move back to the last page
               if (m_selectedMask != null && getSelectedMaskValue() > m_selectedMask.getMax())
               {
                  int start = m_selectedMask.getMax() - 10;
                  if (start < 0)
                     start = 0;

                  m_selectedMask.setStart(start);
                  setSelectedMaskValue(start+1);
               }
               i--;
            }
         }

        if (!getRunPostCloneMask())
        {
           errors.put("titleText", getCloneBundle().getString("INFO_TITLE_TEXT"));
           errors.put("mainText", getCloneBundle().getString("MASKING_IS_NOT_ENABLED"));
        }

        if (!selected)
        {
            errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getCloneBundle().getString("MUST_SELECT_AT_LEAST_ONE"));
        }
   }

   private static void saveSelections(GenDataObjectList l,
                                      String sourceId, HttpServletRequest request)
   {
       if (l == null)
           return;

       int[] indecis = getSelectedIndicesFor(request, sourceId);

       // if no selection
       if (indecis == null || indecis.length <= 0) ;
       else
       {
           int i = 0; // index of selected items
           for (int j = 0; j < l.getLength(); j++)
           {
               DictionaryData item = (DictionaryData)l.getItem(j);
               if (i < indecis.length && j == indecis[i])
               {
                   item.put("selected", Boolean.TRUE);
                   i++;
               }
               else
               {
                   item.put("selected", Boolean.FALSE);
               }
           }
       }
   }


  /**
   * Loads the masks of the source database whose names match the search
   * string into the search mask list.
   * 
   * @throws SQLException
   */

  public void populateSearchMask() throws SQLException {
    getCloneBundle();
    OracleConnection conn = getRepConnection();
    if (conn == null)
      return;

    String scriptName = "%";
    PreparedStatement stmt = null;
    ResultSet result = null;
    String sql = null;
    if (m_searchMaskScriptName != null
          && !m_searchMaskScriptName.trim().equals("")) {
      scriptName = "%" + m_searchMaskScriptName.trim().toUpperCase() + "%";
    }

    String targetName = getSrcDbName();

    sql = "select SS_NAME, script_date, case when full_script is null then 1 when script_date < modify_date then 1 else 0 end has_script "
          + "from mgmt_dm_scopespecs where upper(ss_name) like ? and source_name = ?";

    m_searchMask = new GenDataObjectList(true, 25);
    setColumnInfo(m_searchMask, (GenDataObjectList) getSearchMaskHeaders(),
          (GenDataObjectList) getSearchMaskFormats(),
          DBCloneConstants.S_SEARCH_MASK_IDS);

    m_searchMaskValue = 1;
    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, scriptName);
      stmt.setString(2, targetName);
      result = stmt.executeQuery();
      DictionaryData oneRow = null;
      String scrName = null;
      Date date = null;
      String dateStr = null;
      String FalseScript = getCloneBundle().getString("FALSE");
      String TrueScript = getCloneBundle().getString("TRUE");
      String hasScript = null;
      DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.MEDIUM, getBeanLocale());
      while (result.next()) {
        int i = 1;
        scrName = result.getString(i++);
        date = result.getTimestamp(i++);

        // 1 means the mask has no up-to-date script
        if (result.getInt(i++) == 1)
          hasScript = FalseScript;
        else
          hasScript = TrueScript;

        oneRow = new DictionaryData();
        dateStr = df.format(date);
        oneRow.put("SCRIPT_NAME", scrName);
        oneRow.put("SCRIPT_MODIFY_DATE", dateStr);
        oneRow.put("HAS_MASK_SCRIPT", hasScript);

        m_logger.debug("In DBCloneBean.populateSearchMask (" + scrName + ","
              + date.toString() + "=" + dateStr + "," + hasScript);
        m_searchMask.addItem(oneRow);
      }
    } catch (SQLException e) {
      m_logger.debug("In DBCloneBean.populateSearchMask Caught Exception: "
            + e.toString());
      System.out.println("In DBCloneBean.populateSearchMask Caught Exception: "
            + e.toString());
      e.printStackTrace();
      throw e;
    } finally {
      JDBCUtil.close(stmt, result);
    }
    if (m_searchMask != null)
      m_searchMask.resort();
  }

  /**
   * Builds the post-clone mask script from the scripts of the selected masks
   * stored in mgmt_dm_scopespecs.
   * 
   * @return The mask script, or null if no post-clone masking is to be run.
   */
  public StringBuffer getMaskScript() {
    if (!getRunPostCloneMask())
      return null;
    StringBuffer maskScript = new StringBuffer();

    // Script markers
    String scriptStart = getCloneBundle().getString("MASK_SCRIPT_START");
    String scriptEnd = getCloneBundle().getString("MASK_SCRIPT_END");

    String maskName = null;

    // get script one by one
    for (int i = 0; m_selectedMask != null && i < m_selectedMask.getMax(); i++) {
      DictionaryData d = (DictionaryData) m_selectedMask.getActualItem(i);
      if (d != null)
        maskName = (String) d.selectValue(null, "SCRIPT_NAME");
      maskScript
            .append("prompt -- ============================================================\n");
      maskScript.append("prompt " + scriptStart + maskName + "\n");
      maskScript
            .append("prompt -- ============================================================\n");

      OracleConnection connection = getRepConnection();
      PreparedStatement statement = null;
      ResultSet resultSet = null;
      try {
        statement = connection
              .prepareStatement("select full_script from mgmt_dm_scopespecs where full_script is not null and ss_name = ?");
        statement.setString(1, maskName);
        resultSet = statement.executeQuery();
        while (resultSet.next()) {
          Clob clob = resultSet.getClob(1);
          maskScript.append(readFromClob(clob));
        }
      } catch (SQLException e) {
        m_logger.debug("DBCloneBean.getMaskScript(): Exception encoutered: "
              + e.toString());
        e.printStackTrace();
        throw new RuntimeException(e);
      } finally {
        JDBCUtil.close(statement, resultSet);
      }

      maskScript.append("\n" + "alter system disable restricted session;\n");
      maskScript
            .append("prompt -- ____________________________________________________________\n");
      maskScript.append("prompt " + scriptEnd + maskName + "\n");
      maskScript
            .append("prompt -- ____________________________________________________________\n");
    }

    return maskScript;
  }

  public static StringBuffer readFromClob(Clob clob) {
    Reader clobStream = null;
    StringBuffer temp = new StringBuffer();
    try {
      long clobLen = clob.length();
      // Read the content in chunks of at most 100K
      int len = clobLen > 100 * 1024 ? 100 * 1024 : (int) clobLen;

      // Read the content into a buffer
      clobStream = clob.getCharacterStream();
      int nchars = 0;
      char[] buffer = new char[len];
      // A read of 0 chars does not end the loop; only -1 does. Any failure is printed and then
      // thrown on as an unchecked exception, so a partial script is never returned.
      while (len > 0 && (nchars = clobStream.read(buffer, 0, len)) != -1) {
        temp.append(buffer, 0, nchars);
      }
    } catch (Exception excp) {
      excp.printStackTrace();
      throw new RuntimeException(excp);
    } finally {
      try {
        if (clobStream != null) {
          clobStream.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return temp;
  }

  /**
   * Associates DictionaryData columns with ColumnInfo information to make them
   * sortable. This method relies on the combination of header strings and data
   * formats to match the columns. Therefore each of the data GenDataObjectLists
   * must be of type DictionaryData.
   * 
   * @param data:
   *          A GenDataObjectList containing the data to be sorted
   * @param headers:
   *          A GenDataObjectList of DictionaryData containing the column
   *          headers for the data to be sorted
   * @param formats:
   *          A GenDataObjectList of DictionaryData containing the column
   *          formats for the data to be sorted
   * @param headerIds:
   *          A String array containing the keys to use with the DictionaryData
   *          associated with the headers
   * 
   */
  public static void setColumnInfo(GenDataObjectList data,
        GenDataObjectList headers, GenDataObjectList formats,
        String[] headerIds) {
    int length = 0;
    if ((data == null)
          || (headers == null)
          || (formats == null)
          || (headerIds == null)
          || ((length = headers.getMax()) <= 0)
          || (length != formats.getMax())
          || (length != headerIds.length)) {
      return;
    }

    // Loop through all of the DictionaryData in the header list
    // to pick out the columns
    ColumnInfo[] columnInfo = new ColumnInfo[length];
    DictionaryData oneCol = null;
    String label = null;
    for (int i = 0; i < length; i++) {
      oneCol = (DictionaryData) headers.getItem(i);
      if (oneCol == null) {
        return;
      }
      label = (String) oneCol.selectValue(null, "text");
      // Associate the comparator, and set it to be sortable
      columnInfo[i] = new ColumnInfo(label, getNewComparator(i, formats,
            headerIds), true);
    }
    // Set the ColumnInfo object in the GenDataObjectList
    data.setColumnInfo(columnInfo);
  }

  /**
   * Returns an appropriate ColumnComparator object for the given column
   * 
   * @param i:
   *          Index into both headers and formats and the headerIds array
   * @param formats:
   *          A GenDataObjectList of DictionaryData containing the column
   *          formats
   * @param headerIds:
   *          A String array containing the keys to use with the DictionaryData
   *          There should be one key per value in headers and formats, else
   *          null will be returned
   * @return An appropriate ColumnComparator object for the column index, null
   *         if there is a misalignment with headerIds, formats, or headers
   */
  private static ColumnComparator getNewComparator(int i,
        GenDataObjectList formats, String[] headerIds) {
    // Make sure our index and rendering item lists are legit
    if ((i < 0) || (headerIds == null) || (i >= headerIds.length)
          || (formats == null)) {
      return null;
    }
    // Find the selected column format
    DictionaryData colFormat = (DictionaryData) formats.getItem(i);
    if (colFormat == null) {
      return null;
    }
    String format = (String) colFormat.selectValue(null, "columnDataFormat");
    ColumnComparator c = null;
    // Instantiate an appropriate ColumnComparator
    if ("numberFormat".equals(format)) {
      c = new NumericComparator(i);
      // Set the key to use with the DictionaryData
      c.setKey(getColumnDataKey(i, headerIds));
      return c;
    } else {
      // Default is to use StringComparator
      c = new StringComparator(i);
      // Set the key to use with the DictionaryData
      c.setKey(getColumnDataKey(i, headerIds));
      return c;
    }
  }

  /**
   * Gets the key for the given column i
   * 
   * @param i:
   *          index into headerIds of the key for the column
   * @param headerIds:
   *          A String array containing the keys of the column headers
   * @return The key associated with column i, or null if index i does not exist
   */
  private static String getColumnDataKey(int i, String[] headerIds) {
    if ((i < 0) || (headerIds == null) || (i >= headerIds.length)
          || (headerIds[i] == null)) {
      return null;
    }
    return headerIds[i];
  }

  /**
   * Add messages and type to request.
   */
  private static void addMessages(HttpServletRequest request, String type,
        Hashtable msgs) {
    if (request == null || type == null || msgs == null || msgs.isEmpty())
      return;
    request.setAttribute("messages", msgs);
    // need to set attribute messageTypes
    Hashtable types = new Hashtable(msgs.size(), 1);
    String key = "";
    Enumeration theEnum = msgs.keys();
    while (theEnum.hasMoreElements()) {
      key = (String) theEnum.nextElement();
      if (key != null)
        types.put(key, type);
    }
    request.setAttribute("messageTypes", types);
  }

  /**
   * @source: source is the jsp field name for which we want to find out the
   *          selected row indices.
   */
  public static int[] getSelectedIndicesFor(HttpServletRequest request,
        String source) {
    if (request == null || source == null || source.equals(""))
      return null;

    ServletRequestDataSet dataSet = new ServletRequestDataSet(request, source);
    return SelectionUtils.getSelectedIndices(dataSet);
  }

  /**
   * Whether or not to run any post-clone script
   * 
   * @B ean Property
   */
  public boolean getRunPostCloneScripts() {
    return this.m_runPostCloneScripts;
  }

  /**
   * Sets whether or not to run any post-clone script
   */
  public void setRunPostCloneScripts(boolean runPostCloneScripts) {
    this.m_runPostCloneScripts = runPostCloneScripts;
  }

  /**
   * @Bean Property
   */
  public String getCustomerSqlScriptFile() {

    return m_customerSqlScriptFile;
  }

  /**
   * @param customerSqlScriptFile
   *          The customerSqlScriptFile to set.
   */
  public void setCustomerSqlScriptFile(String customerSqlScriptFile) {
    m_customerSqlScriptFile = customerSqlScriptFile;
  }

  /**
   * @Bean Property
   */
  public String getCustomerSqlScript() {
    return m_customerSqlScript;
  }

  /**
   * @param customerSqlScript
   *          The customerSqlScript to set.
   */
  public void setCustomerSqlScript(String customerSqlScript) {
    m_customerSqlScript = customerSqlScript;
  }

  /**
   * @Bean Property
   */
  public String getPostCloneScript() {
    return m_postCloneScript;
  }

  /**
   * @param postCloneScript
   *          The postCloneScript to set.
   */
  public void setPostCloneScript(String postCloneScript) {
    m_postCloneScript = postCloneScript;
  }

  /**
   * @return The post-clone script to run, preceded by enabling restricted
   *         session when masking is on; null if there is nothing to run.
   */
  public String getCustomerScript() {

    String defScript = null;
    String script = "";

    if (getRunPostCloneMask()) {
      script = "\n" + "alter system enable restricted session;\n";
      defScript = script;
    }

    if (!getRunPostCloneScripts()) {
      return defScript;
    }

    if (getPostCloneScript().equals("SCRIPT_STORED")
          && getCustomerSqlScriptFile() != null
          && !getCustomerSqlScriptFile().equals("")) {
      return script + "@" + getCustomerSqlScriptFile();
    } else if (getPostCloneScript().equals("SCRIPT_ENTERED")
          && getCustomerSqlScript() != null
          && !getCustomerSqlScript().equals("")) {
      return script + getCustomerSqlScript();
    } else {
      return defScript;
    }
  }

  /**
   * @return The script file name or the entered script, for review; null if
   *         no post-clone script is set.
   */
  public String getCustomerScriptForReview() {
    if (!getRunPostCloneScripts()) {
      return null;
    }
    if (getPostCloneScript().equals("SCRIPT_STORED")
          && getCustomerSqlScriptFile() != null
          && !getCustomerSqlScriptFile().equals("")) {
      return getCustomerSqlScriptFile();
    } else if (getPostCloneScript().equals("SCRIPT_ENTERED")
          && getCustomerSqlScript() != null
          && !getCustomerSqlScript().equals("")) {
      return getCustomerSqlScript();
    } else {
      return null;
    }
  }

  public boolean getIsCustomerScriptFromFile() {
    if (!getRunPostCloneScripts()) {
      return false;
    }
    if (getPostCloneScript().equals("SCRIPT_STORED")) {
      return true;
    } else {
      return false;
    }
  }

  public boolean getIsCustomerScriptUserEntered() {
    if (!getRunPostCloneScripts()) {
      return false;
    }
    if (getPostCloneScript().equals("SCRIPT_ENTERED")) {
      return true;
    } else {
      return false;
    }
  }

  protected ResourceBundle getValidationBundle() {
    return getCloneBundle();
  }

  public boolean getShowBuOptions() {
    return true;
  }

  public String getRecoveryAreaSizeOmfForBackend()
        throws NumberFormatException {

    String recAreaSize = getRecoveryAreaSizeOmf();
    double d_recAreaSize_temp = Double.parseDouble(recAreaSize);
    long l_recAreaSize_temp = (long) d_recAreaSize_temp;
    recAreaSize = String.valueOf(l_recAreaSize_temp);
    return recAreaSize;
  }

  public String getRecoveryAreaSizeOmf() {
    return m_recoveryAreaSizeOmf;
  }

  public void setRecoveryAreaSizeOmf(String size) {
    this.m_recoveryAreaSizeOmf = size;
  }

  public void setDefaultRecoveryAreaSizeSetOmf(boolean set) {
    this.m_defaultRecoveryAreaSizeSetOmf = set;
  }

  public boolean getDefaultRecoveryAreaSizeSetOmf() {
    return this.m_defaultRecoveryAreaSizeSetOmf;
  }

  /********************************************************************************************/
  /* The default recovery area size in MB, at least the minimum required size                */
  /********************************************************************************************/
  public String getDefaultRecoveryAreaSize(Hashtable errors) {

    String recAreaSize = "0";
    try {

      recAreaSize = getOriginalRecoveryAreaSize(errors);
      double d_recAreaSize_temp = Double.parseDouble(recAreaSize);
      long l_recAreaSize_temp = (long) d_recAreaSize_temp / 1024 / 1024; // convert
      // byte
      // to
      // MB
      recAreaSize = String.valueOf(l_recAreaSize_temp);

      String minReqRecAreaSize = "0";

      /* minimum recovery area size is twice the temporary disk space */
      minReqRecAreaSize = ConvertBeanValidator.addString(
            getDestTmpDiskSpace(), getDestTmpDiskSpace(), errors, getBeanLocale());

      minReqRecAreaSize = ConvertBeanValidator.addString(minReqRecAreaSize,
            "10", errors, getBeanLocale());

      /**
       * if the recovery area size is unset or smaller than the minimum, then
       * use the minimum as the recovery area size
       **/
      if (recAreaSize.equals("0")
            || (ConvertBeanValidator.firstStringNumberLarger(minReqRecAreaSize,
                  recAreaSize, errors, getBeanLocale()))) {
        recAreaSize = minReqRecAreaSize;

      }
    } catch (NumberFormatException e) {
      errors.put(getCloneBundle().getString("GENERAL_ERROR"), e.getMessage());
    }

    return recAreaSize;
  }

  public String getMultiplexLocsStatusOmf() {

    if (getMultiplexLocsOmf().equals(""))
      return getConvertBundle().getString("DEFAULT");
    else
      return getConvertBundle().getString("MULTIPLEXED");
  }


  public TargetAttributes initializeTargetAttributes() {
    TargetAttributes targetAttr = new TargetAttributes();
    
    targetAttr.commAttr = mapCommonAttribuesForASM();
    targetAttr.tablespaceList = mapTablespceForASM();
    targetAttr.controlFileList = mapControlFileForASM();
    targetAttr.logFileList = mapLogFileForASM();
    targetAttr.tempFileList = mapTempFileForASM();
    targetAttr.recoveryFileList = mapRecoveryFileForASM();
    return targetAttr;
  }
  
  
  private CommonAttributes mapCommonAttribuesForASM() {
    CommonAttributes commAtt = new CommonAttributes();
    
    commAtt.osName = m_tempAttr.commAttr.osName;
    commAtt.osVersion = m_tempAttr.commAttr.osVersion;
    commAtt.hostName = m_tempAttr.commAttr.hostName;
    commAtt.dbName = m_tempAttr.commAttr.dbName;
    commAtt.oracleHome = m_tempAttr.commAttr.oracleHome;
    commAtt.oracleSid = m_tempAttr.commAttr.oracleSid;
    commAtt.dbVersion = m_tempAttr.commAttr.dbVersion;
    commAtt.initFile = m_tempAttr.commAttr.initFile;
    commAtt.spFile = m_tempAttr.commAttr.spFile;
    commAtt.archLogMode = m_tempAttr.commAttr.archLogMode;
    
    commAtt.databaseSpace = m_tempAttr.commAttr.totalSpace;
    return commAtt;
    
  }
  
  
  private ArrayList mapTablespceForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = m_tempAttr.tablespaceList;
    String[] columnNames = (String[]) fileList.get(1);
    int[] columnTypes = (int[]) fileList.get(2);
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    for (int i = 3; i < fileList.size(); i++) {
      String[] file = (String[]) fileList.get(i);
      String[] mappedFile = new String[6];
      mappedFile[0] = file[0];
      mappedFile[1] = file[1];
      mappedFile[2] = file[2];
      mappedFile[3] = file[3];
      mappedFile[4] = file[4];
      mappedFile[5] = file[5];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  
  private ArrayList mapControlFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = ((DBCloneDataSource) m_controlfileListTable.getTwoDDataSource())
          .getDataCopy();
    String[] columnNames = ((DBCloneDataSource) m_controlfileListTable
          .getTwoDDataSource()).getColumnNames();
    int[] columnTypes = ((DBCloneDataSource) m_controlfileListTable
          .getTwoDDataSource()).getColumnTypes();
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    for (int i = 0; i < fileList.size(); i++) {
      String[] file = (String[]) fileList.get(i);
      String[] mappedFile = new String[3];
      mappedFile[0] = file[0];
      mappedFile[1] = file[1];
      mappedFile[2] = file[2];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  private ArrayList mapLogFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = ((DBCloneDataSource) m_logfileListTable.getTwoDDataSource())
          .getDataCopy();
    String[] columnNames = ((DBCloneDataSource) m_logfileListTable
          .getTwoDDataSource()).getColumnNames();
    int[] columnTypes = ((DBCloneDataSource) m_logfileListTable
          .getTwoDDataSource()).getColumnTypes();
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    for (int i = 0; i < fileList.size(); i++) {
      String[] file = (String[]) fileList.get(i);
      String[] mappedFile = new String[5];
      mappedFile[0] = file[0];
      mappedFile[1] = file[1];
      mappedFile[2] = convertKBToMB(file[2]);
      mappedFile[3] = file[3];
      mappedFile[4] = file[4];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  
  protected String getTempInstanceInitParameters() {
    String filteredParam = oracle.sysman.emo.util.dbclone.DBCloneUtil
          .convertStringArrayToString(InitParamAttributes.FILTERED_TEMP_INSTANCE_INIT_PARAMETERS);
    
    return filteredParam;
    
  }
  
  private ArrayList mapTempFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = ((DBCloneDataSource) m_tempfileListTable.getTwoDDataSource())
          .getDataCopy();
    String[] columnNames = ((DBCloneDataSource) m_tempfileListTable
          .getTwoDDataSource()).getColumnNames();
    int[] columnTypes = ((DBCloneDataSource) m_tempfileListTable
          .getTwoDDataSource()).getColumnTypes();
    
    String tempName = columnNames[4];
    String tempFileId = columnNames[5];
    columnNames[5] = columnNames[1];
    columnNames[4] = tempFileId;
    columnNames[1] = tempName;
    
    int tempType = columnTypes[4];
    int tempTypeId = columnTypes[5];
    columnTypes[5] = columnTypes[1];
    columnTypes[4] = tempTypeId;
    columnTypes[1] = tempType;
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    for (int i = 0; i < fileList.size(); i++) {
      String[] file = (String[]) fileList.get(i);
      String[] mappedFile = new String[9];
      mappedFile[0] = file[0];
      mappedFile[1] = file[4];
      mappedFile[2] = file[2];
      mappedFile[3] = convertKBToMB(file[3]);
      mappedFile[4] = file[5];
      mappedFile[5] = file[1];
      mappedFile[6] = file[6];
      mappedFile[7] = file[7];
      mappedFile[8] = file[8];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  private ArrayList mapRecoveryFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    String[] columnNames = new String[4];
    int[] columnTypes = new int[4];
    
    columnNames[0] = "Name";
    columnNames[1] = "Name";
    columnNames[2] = "Type";
    columnNames[3] = "Size";
    
    columnTypes[0] = 0;
    columnTypes[1] = 0;
    columnTypes[2] = 0;
    columnTypes[3] = 1;
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    return mappedList;
    
  }
  
 
  public static String convertKBToMB(String size) {
    String s_size = "0";
    
    try {
      double d_size = Double.parseDouble(size);
      long l_size = (long) d_size / 1024;
      s_size = String.valueOf(l_size);
    } catch (NumberFormatException e) {
      s_size = "0";
      m_logger
      .error("DBCloneBean.convertKBToMB(): NumberFormatException: "
          + e.getMessage());
    }
    
    return s_size;
  }
  
  
 
  public boolean getConfigureDatabase() {
    return m_configDB;
    
  }
  
  public void setConfigureDatabase(boolean flag) {
    m_configDB = flag;
    
  }
  
  public String getSyspassword() {
    return m_sys_password;
    
  }


    /**
     * set Sys password of the target database.
     *
     * @param pwd   the Sys password
     */
    public void setSyspassword(String pwd)
    {
        if (pwd != null)
        {
            pwd = DBCloneUtil.trimReqParam(pwd);

            // if the password is "******", do nothing
            if (!pwd.equals("******"))
                m_sys_password = pwd;
        }
    }

    /**
     * get DBSNMP password of the target database.
     *
     * @return  the Dbsnmp password
     * 
     */
    public String getDbsnmppassword()
    {
        return m_dbsnmp_password;
    }

    /**
     * set DBSNMP password of the target database.
     *
     * @param pwd   the Dbsnmp password
     */
    public void setDbsnmppassword(String pwd)
    {
        if (pwd != null)
        {
            pwd = DBCloneUtil.trimReqParam(pwd);

            // if the password is "******", do nothing
            if (!pwd.equals("******"))
                m_dbsnmp_password = pwd;
        }
    }

    /**
     * get SYSMAN password of the target database.
     *
     * @return  the SYSMAN password
     *
     */
    public String getSysmanpassword()
    {
        return m_sysman_password;
    }

    /**
     * set SYSMAN password of the target database.
     *
     * @param pwd   the SYSMAN password
     */
    public void setSysmanpassword(String pwd)
    {
        if (pwd != null)
        {
            pwd = DBCloneUtil.trimReqParam(pwd);

            // if the password is "******", do nothing
            if (!pwd.equals("******"))
                m_sysman_password = pwd;
        }
    }


    /**
     * Valid String key used for validation of repeat sys password
     *
     * @return repeat sys password
     */
    public String getRepeatSyspassword()
    {
        return m_repeat_sys_password;
    }

    /**
     * Valid String key used for validation of repeat sys password
     *
     * @param pwd   repeat sys password
     */
    public void setRepeatSyspassword(String pwd)
    {
        if (pwd != null)
        {
            pwd = DBCloneUtil.trimReqParam(pwd);

            // if the password is "******", do nothing
            if (!pwd.equals("******"))
                m_repeat_sys_password = pwd;
        }
    }


    /**
     * Valid String key used for validation of repeat dbsnmp password
     *
     * @return repeat dbsnmp password
     */
    public String getRepeatDbsnmppassword()
    {
        return m_repeat_dbsnmp_password;
    }


    /**
     * Used to validate repeat input of dbsnmp password in case "equals" is specified in UI validation rule
     * because it only refers String key, not data elements.
     *
     * @param pwd   repeat dbsnmp password
     */
    public void setRepeatDbsnmppassword(String pwd)
    {
        if (pwd != null)
        {
            pwd = DBCloneUtil.trimReqParam(pwd);

            // if the password is "******", do nothing
            if (!pwd.equals("******"))
                m_repeat_dbsnmp_password = pwd;
        }
    }


    /**
     * Valid String key used for validation of repeat sysman password
     *
     * @return repeat sysman password
     */
    public String getRepeatSysmanpassword()
    {
        return m_repeat_sysman_password;
    }


    /**
     * Valid String key used for validation of repeat sysman password
     *
     * @param pwd   repeat sysman password
     */
    public void setRepeatSysmanpassword(String pwd)
    {
        if (pwd != null)
        {
            pwd = DBCloneUtil.trimReqParam(pwd);

            // if the password is "******", do nothing
            if (!pwd.equals("******"))
                m_repeat_sysman_password = pwd;
        }
    }


    /**
     * get the http port of the target database.
     * 
     * @return  the http port
     */
    public String getHttpport()
    {
        return m_http_port;
    }

    /**
     * set the http port of the target database.
     * 
     * @param port   the http port
     */
    public void setHttpport(String port)
    {
        m_http_port = port;
    }

    /**
     * Method used to set whether to perform clone backup test
     * 
     * @param flag
     *            whether to perform clone backup test
     */
    public void setCloneTest(boolean flag)
    {
        m_cloneTest = flag;
    }

    /**
     * Bean accessor method used to get whether to perform clone backup test
     * 
     * @return true or false
     */
    public boolean getCloneTest()
    {
        return m_cloneTest;
    }    
    

    /**
     * Method used to decide whether to show Override Db File Destinaion Folder
     * panel
     * 
     * @return boolean
     */
    public boolean getShowOverrideDirObj()
    {
        if (m_isSameHost && (!m_isSameHost || !useExistingBackup() ||
                             getIsExistingRMANBackup()))
            return false;
        else
            return true;
    }
    
    /**
     * Method used to decide whether to show Override Db File Destinaion Folder
     * panel
     * 
     * @return boolean
     */    
    public boolean getShowOverrideEfDir()
    {
        if ((!m_isSameHost) && (!useExistingBackup() || getIsExistingRMANBackup()))
            return true;
        else
            return false;
    }
    
    /**
     * Bean accessor method used to get the status of Specify Disk Group Location Panel
     * 
     * @return status text
     */
    public String getSpecifyLocsStatus()
    {
        if (!getIsDatabaseFilesSpecified())
            return getCloneBundle().getString("NOT_SPECIFIED");
        else
            return getCloneBundle().getString("SPECIFIED");
    }

    /**
     * Method used to set the status of Specify Disk Group Location Panel
     * 
     * @param flag
     *            whether the database files are specified
     */
    public void setIsDatabaseFilesSpecified(boolean flag)
    {
        m_isDatabaseFilesSpecified = flag;
    }

    /**
     * Bean accessor method used to get the status of Specify Disk Group Location Panel
     * 
     * @return boolean
     */
    public boolean getIsDatabaseFilesSpecified()
    {
        return m_isDatabaseFilesSpecified;
    }

    /**
     * Bean accessor method used to test Sys user connection
     * 
     * @return connection results
     */
    public String testSysConnection()
    {
        return DBCloneUtil.testDBConnection(getPageInfo(), getSrcDbName(),
                "SYS", getSyspassword(), "SYSDBA");
    }

    /**
     * Check a filename if it is an ASM file or not
     * 
     * @param filename
     *            the filename to be checked
     * @return boolean true if it is an ASM file, false otherwise
     */
    public static boolean isASMFile(String filename)
    {
        // ASM file names start with '+'
        return filename.trim().startsWith("+");
    }

    /**
     * Format a page title with the EM login user name.
     *
     * @param titleID   bundle key of the title
     * @return formatted page title
     */
    public String getTitleWithLoginUser(String titleID)
    {
        Object[] args = { getEMUsrname() };
        String pageTitle = getCloneBundle().getString(titleID);
        return MessageFormat.format(pageTitle, args);
    }

    public String getStartingPageTitle()
    {
        return getTitleWithLoginUser("STARTING_PAGE_TITLE");
    }

    public String getSourceOptionsPageTitle()
    {
        return getTitleWithLoginUser("SOURCE_OPTIONS_TITLE");
    }

    public String getArchivingModePageTitle()
    {
        return getTitleWithLoginUser("ARCHIVING_MODE_TITLE");
    }

    public String getSelectDestPageTitle()
    {
        return getTitleWithLoginUser("SELECT_DESTINATION_TITLE");
    }

    public String getAsmLoginPageTitle()
    {
        return getTitleWithLoginUser("ASM_LOGIN_PAGE_TITLE");
    }

    public String getAsmPageTitle()
    {
        return getTitleWithLoginUser("ASM_PAGE_TITLE");
    }

    public String getDestOptionsPageTitle()
    {
        return getTitleWithLoginUser("DESTINATION_OPTIONS_TITLE");
    }

    public String getDestConfigPageTitle()
    {
        return getTitleWithLoginUser("DESTINATION_CONFIGURATION_TITLE");
    }

    public String getAddMaskScriptPageTitle()
    {
        return getTitleWithLoginUser("ADD_MASK_SCRIPT_TITLE");
    }

    public String getMultiplexLogsOmfPageTitle()
    {
        return getTitleWithLoginUser("MULTIPLEX_REDOLOGS_CONTROLFILES_TITLE_OMF");
    }

    public String getCustomizeDestOptionsPageTitle()
    {
        return getTitleWithLoginUser("CUSTOMIZE_DESTINATION_OPTIONS_TITLE");
    }

    public String getSchedulePageTitle()
    {
        return getTitleWithLoginUser("SCHEDULE_TITLE");
    }

    public String getReviewPageTitle()
    {
        return getTitleWithLoginUser("REVIEW_TITLE");
    }

    public String getSubmitConfirmPageTitle()
    {
        return getTitleWithLoginUser("SUBMIT_CONFIRMATION_TITLE");
    }

    /**
     * Return submit error page title.
     *
     * @return submit error page title
     */
    public String getSubmitErrorPageTitle()
    {
        return getTitleWithLoginUser("SUBMIT_ERROR_TITLE");
    }

    public String getWarningPageTitle()
    {
        return getTitleWithLoginUser("WARNING_TITLE_TEXT");
    }

    /**
     * Check whether FTP option should be disabled by default. Always returns false.
     * 
     * @return boolean false
     */
    public boolean getDisableFTPOption()
    {
        return false;
    }

    /**
     * Check whether FTP option should be selected by default
     * 
     * @return boolean false
     */
    public boolean getFtpSelectedAsDefault()
    {
        return false;
    }

    // http option should be selected by default
    public boolean getHttpSelectedAsDefault()
    {
        return true;
    }

    /**
     * Method used to set whether the recovery area size has been checked for OMF
     */
    public void setRecSizeCheckedOmf(boolean flag)
    {
        m_recSizeCheckedOmf = flag;
    }

    /**
     * getter method for whether the recovery area size has been checked for OMF
     * 
     * @return boolean
     */
    public boolean getRecSizeCheckedOmf()
    {
        return m_recSizeCheckedOmf;
    }

    public String getFtpHint()
    {
        if (isNT()) // windows
        {
            // if on windows just display hint message
            // otherwise don't display anyting
            Object[] args = { getSrcHostName(), getSrcBsLocation() };
            return MessageFormat.format(getCloneBundle().getString("FTP_WINDOWS_HINT"), args);
        }
        else
            // if it is not NT, simply return an empty string
            return "";
    }

    public String getFtpSetupErrorMesg()
    {
        String err = "";
        if (isNT()) // windows
        {
            // if on windows, a different message should be displayed
            err = getCloneBundle().getString("FTP_WINDOWS_SETUP_ERR");
        }
        else
            // if it is not NT, simply return a populated error mesg
            err = getCloneBundle().getString("FTP_SETUP_ERR");

        return err;
    }

    public String getFileTransferFormValue()
    {
        return "submitForm('" + getFormName() + "', true, {'event':'toggleFileTransfer'})";
    }

    public boolean getDisableFileTranserField()
    {
        return (m_fileTransferOrShare.equals("NFS") ? true : false);
    }

    public boolean getDisableNFSField()
    {
        return (m_fileTransferOrShare.equals("NFS") ? false : true);
    }

    // get Dbname from full global dbname
    public static String getDbName(String globalName)
    {
        String dbName = globalName;
        int datIndex = globalName.indexOf((int) '.');
        if (datIndex > 0)
            dbName = globalName.substring(0, datIndex);

        return dbName;
    }

    // db global name used for the spfile name
    protected String getDbNameForSpfile()
    {
        return getDestGlobalDbName();
    }

    public String getUniqueSpfileNamePattern()
    {
        return getDiskGroupForDF() + getDirToken() +
                getDbName(getDbNameForSpfile()) +
                getDirToken() + "spfile" + getDestSid() + ".ora_" + m_uniqueSequence;
    }

    public String getLogArchiveDest()
    {
        if (getConvertASMFlag() && !getIsOriginalNoArchMode() && !getUseOMFRecArea())
            return getDiskGroupForDFForBackend();
        else return null;
    }

    /**
     * Method used to get description of existing backup panel in LocatingFiles Panel
     * 
     * @return string
     */
    public String getExistingBackupInstruction()
    {
        if (getIsExistingRMANBackup())
            return getCloneBundle().getString("RMAN_BACKUP_SET_INSTRUCTION");
        else
            return getCloneBundle().getString("EXISTING_BACKUP_SET_INSTRUCTION");
    }

    /**
     * Method used to get hint description of existing backup panel in LocatingFiles Panel
     * 
     * @return string
     */
    public String getExistingBackupLocationHint()
    {
        if (getIsExistingRMANBackup())
            return getCloneBundle().getString("RMAN_BACKUP_SET_LOCATION_HINT");
        else
            return getCloneBundle().getString("EXISTING_BACKUP_SET_LOCATION_HINT");
    }

    /**
     * Method used to get location prompt of existing backup panel in LocatingFiles Panel
     * 
     * @return string
     */
    public String getExistingBackupLocationPrompt()
    {
        if (getIsExistingRMANBackup())
            return getCloneBundle().getString("RMAN_BS_LOCATION_PROMPT");
        else
            return getCloneBundle().getString("SAVED_BS_LOCATION_PROMPT");
    }   
    
    // accessors for RMAN information
    /**
     * Method used to get the working location of RMAN backup
     * 
     * @return location
     */
    public String getRmanWorkingLoc()
    {
        return m_workingLocation;
    }

    /**
     * Method used to get the controlfile backup piece of RMAN backupset
     * 
     * @return cf backup piece
     */
    public String getControlfileBackupPiece()
    {
        return m_cfBackupPiece;
    }

    /**
     * Method used to get the datafile backup piece of RMAN backupset
     * 
     * @return df backup piece
     */
    public String[] getDatafileBackupPiece()
    {
        return m_dfBackupPieces;
    }

    /**
     * Method used to get the redolog backup piece of RMAN backupset
     * 
     * @return log backup piece
     */
    public String getRedologBackupPiece()
    {
        return m_logBackupPiece;
    }

    /**
     * Bean Setter method used to set the working location of RMAN backupset
     * 
     * @param loc
     *            output directory of RMAN backupset
     */
    public void setRmanWorkingLoc(String loc)
    {
        if (loc != null)
        {
            // extra whitespace before and behind
            loc = DBCloneUtil.trimReqParam(loc);

            m_workingLocation = loc;
        }
    }

    /**
     * Method used to set the cf backup piece of RMAN backupset
     * 
     * @param piece
     *            controlfile backup piece
     */
    public void setControlfileBackupPiece(String piece)
    {
        m_cfBackupPiece = piece;
    }

    /**
     * Method used to set the df backup piece array of RMAN backupset
     * 
     * @param piece
     *            datafile backup piece
     */
    public void setDatafileBackupPiece(String[] piece)
    {
        m_dfBackupPieces = piece;
    }

    /**
     * Method used to set the log backup piece of RMAN backupset
     * 
     * @param piece
     *            redolog backup piece
     */
    public void setRedologBackupPiece(String piece)
    {
        m_logBackupPiece = piece;
    }

    public boolean isBackupArchivingMode()
    {
        return m_isBackupArchivingMode;
    }

    /**
     * Method used to set the archiving mode of RMAN backupset
     * 
     * @param mode
     *            archive mode of backup database
     */
    public void setBackupArchivingMode(String mode)
    {
        if ((mode != null) && mode.equals("NOARCHIVELOG"))
            m_isBackupArchivingMode = false;
        else
            m_isBackupArchivingMode = true;
    }

    /**
     * Method used to Bean accessor level one backup
     * 
     * @return flag
     */
    public String getLevelOneBackupFlag()
    {
        return m_levelOneBackup;
    }

    /**
     * Method used to set the flag for level one backup
     * 
     * @param flag
     *            level one backup flag
     */
    public void setLevelOneBackupFlag(String flag)
    {
        m_levelOneBackup = flag;
    }

    /**
     * Method used to get backup piece of RMAN backupset
     * 
     * @return backup piece array
     */
    public String[] getBackupPieces()
    {
        return m_backupPieces;
    }

    /**
     * Method used to get set backup piece of RMAN backupset
     * 
     * @param piece array of backup piece
     */
    public void setBackupPieces(String[] piece)
    {
        m_backupPieces = piece;
    }

    /**
     * Method used to get description of new backup panel in LocatingFiles Panel
     * 
     * @return string
     */
    public String getNewBackupInstruction()
    {
        if (getIsNewBackupDuplicate())
            return getCloneBundle().getString("NEW_BACKUP_SET_DUPLICATE_INSTRUCTION");
        else
            return getCloneBundle().getString("NEW_BACKUP_SET_INSTRUCTION");
    }


    /**
     *
     * Drop '.' inside getCompatibleDbVersion
     * @return LovDatabaseVersion
     */
    public String getLovDatabaseVersion()
    {
        String tmp ="";
        String compDbVersion = getCompatibleDbVersion();
        int count = 0;
        if(compDbVersion != null && compDbVersion.length()!=0)
        {
            StringTokenizer tk = new StringTokenizer(compDbVersion.trim(),".");
            while (tk.hasMoreTokens() && count++ < 4)
            {
                tmp += tk.nextToken() + ".";
            }
        }
        else
        {
            tmp = "__._._._.";
        }

        return tmp;
    }    

    /**
     * Drop '.' inside getCompatibleDbVersion and append with '%'
     * @return LovDatabaseVersion
     */
    public String getLovDatabaseVersionForHA()
    {
        return getLovDatabaseVersion().concat("%");
    }
    
    /**
     * Upper-cased compatible OS type
     * @return LovOSType
     */
    public String getLovOSType()
    {
        String tmp = "";
        String compOSType = getCompatibleOS();
        if(compOSType == null && isNT())
        {
            compOSType = "Windows";
        }

        if(compOSType != null && compOSType.length() != 0)
        {
            tmp = compOSType.toUpperCase();
        }
        else
        {
            tmp = "_____";
        }
        
        return tmp;
    }


    /**
     * determine whether to use union in NFS and host name lov.
     * true: if backupset location will be specified or clone backup test will be performed (NEW_BS || RMAN)
     * @return boolean
     */    
    public boolean useUnionInLov () 
    {
        return getBsUsage().equals("NEW_BS") || getIsExistingRMANBackup() || getCloneTest();
    }
    
    

    /**
     *  get compatible hostName
     * 
     * @return  compatible hostName
     */
    public String getLovSrcHostName()
    {
        if (useUnionInLov())
            return "\"" + getSrcHostName() + "\"";
        else
            return "";
    }

    /**
     *  get compatible OracleHome
     * 
     * @return  compatible OracleHome
     */
    public String getLovSrcOracleHome()
    {
        return "\"" + getSrcOracleHome() + "\"";
    }

    /**
     *  get compatible db version
     * 
     * @return  compaptb db version
     */
    public String getLovCompatibleDbVersion()
    {
        return (getCompatibleDbVersion() == null) ? "" :
            "\"" + getCompatibleDbVersion() + "\"";
    }

    /**
     *  get compatible os type
     * 
     * @return  compaptb os type
     */
    public String getLovCompatibleOSType()
    {
        return (getCompatibleOSType() == null) ? "" :
            "\"" + getCompatibleOSType() + "\"";
    }
    
    /**
     * get compatible os version
     * 
     * @return compatibale os version
     */
    public String getLovCompatibleOSVersion()
    {
        return (getCompatibleOSVersion() == null) ? "" :
            "\"" + getCompatibleOSVersion() + "\"";
    }

    /**
     * get UIDataSource for ArchivedLogsTable for backend which includes
     * setParameterValue "'" + value + "'"
     *
     * @return UIDataSource
     */      
    public DBCloneUIDataSource getArchivedLogsTableForBackend()
    {
        DBCloneDataSource source = (DBCloneDataSource)getArchivedLogsTable().getTwoDDataSource();

        int rowCount = source.getRowCount();
        if(rowCount > 0)
        {
            String name = null;
            String value = null;
            for (int i = 0; i < rowCount; i++)
            {
                name = (String)source.getDataAt(i, 0);
                value = (String) source.getDataAt(i, 2);

                // put into single quote for file system parameters except db recovery file dest size
                if( (name != null) && !name.equalsIgnoreCase("db_recovery_file_dest_size") )
                {
                    // escape single quotes inside the value
                    value = "'" + DBVerify.escapeSingleQuotes(value) + "'";
                    source.setDataAt(i, 2, value);
                }

            }// for
        }// if
        return getArchivedLogsTable();
    }


    /**
     * Method used to get DB Create file Dest through a connection to
     * the source database
     * 
     * @param errors
     * @return dbCreateFileDest db create file dest
     */
    public String getDefaultDatabaseArea(Hashtable errors)
    {
        String defaultArea = getOMFDatabaseArea();
        if (getIsDiffHost())
            return defaultArea;

        String area = defaultArea;
        try
        {
            EMConnection sourceConn = (EMConnection) getBeanEMConnection();
            if (sourceConn != null)
            {
                area = sourceConn.getDatabaseParameter("db_create_file_dest");
                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.getDefaultDatabaseArea(): Area parameter: " +
                            area);

                // set area to the previous default
                // if it is not set, or it is an ASM location without ASM conversion
                if ((area == null) || area.equals("") ||
                    (isASMFile(area) && !isConvertASM()))
                {
                    area = defaultArea;
                    m_isDBRecoveryLocsValidationRequired = true;
                }
            }
        }
        catch (SQLException e)
        {
            errors.put(getCloneBundle().getString("SQL_EXCEPTION_ERR"), e.getMessage());
        }

        if (m_logger.isDebugEnabled())
            m_logger.debug("DBCloneBean.getDefaultDatabaseArea(): Area value: " + area);
        return area;
    }


    /**
     * Get default db_recovery_file_dest value
     *
     * @param errors
     *
     * @return db_recovery_file_dest value
     */
    public String getDefaultRecoveryArea(Hashtable errors)
    {
        String defaultArea = getOMFRecoveryArea();
        if(getIsDiffHost())
            return defaultArea;

        String area = defaultArea;
        try
        {
            EMConnection sourceConn = (EMConnection)getBeanEMConnection();
            if (sourceConn != null)
            {
                area = sourceConn.getDatabaseParameter("db_recovery_file_dest");

                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.getDefaultRecoveryArea(): Area parameter: " + area);

                // set area to the previous default
                // if it is not set, or it is an ASM location without ASM conversion
                if ((area == null) || area.equals("") || (isASMFile(area) && !isConvertASM()))
                {
                    area = defaultArea;
                    m_isDBRecoveryLocsValidationRequired = true;
                }
            }
        }
        catch (SQLException e)
        {
            errors.put(getCloneBundle().getString("SQL_EXCEPTION_ERR"), e.getMessage());
        }

        if (m_logger.isDebugEnabled())
            m_logger.debug("DBCloneBean.getDefaultRecoveryArea(): Area value: " + area);

        return area;
    }

    /**
     * To show or hide net config
     *
     * @return boolean
     */
    public boolean getShowNetConfig()
    {
        return m_showNetConfig;
    }  

    public void setSharedMemorySize(String size)
    {
        m_sharedMemorySize = size;
    }

    public String getSharedMemorySize()
    {
        return m_sharedMemorySize;
    }

    /**
     *  filter memory_target or offer SGA_TARGET and PGA_AGGREGATE_TARGET
     *  
     *  If the shared memory size is smaller than MEMORY_TARGET, memory_target
     *  and memory_max_target are filtered. If SGA_TARGET or SHARED_POOL_SIZE
     *  is already set, the existing value is used; otherwise SGA_TARGET is
     *  offered from SGA_MAX_SIZE or the default, and PGA_AGGREGATE_TARGET
     *  is offered with its default when needed.
     *   
     * @param errors
     * @param locale
     * @return true if memory_target can be kept
     */
    public boolean isSharedMemorySizeOK(Hashtable errors,Locale locale)
    {
        // memory_target is not set for the convert source, thus no need to filter it
        if (m_tempAttr.commAttr.memory_target.equals(""))
        {
            if (m_logger.isDebugEnabled())
                m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): memory_target is not set");
            return true;
        }

        // 1. m_sharedMemorySize >= memory_target, OK
        if (m_sharedMemorySize != null)
        {
            if (m_sharedMemorySize.equals("-2"))
            {
                // shared memory size -2 needs no check
                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): m_sharedMemorySize: " + m_sharedMemorySize);
                return true;
            }
            else if (ConvertBeanValidator.firstStringNumberLarger(m_sharedMemorySize, m_tempAttr.commAttr.memory_target, errors, locale))
            {
                if (m_logger.isDebugEnabled()) 
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): m_sharedMemorySize: " + m_sharedMemorySize + " memory_target: " + m_tempAttr.commAttr.memory_target);
                return true;
            }

            // 2. Filter memory_target and memory_max_target
            m_filteredParams.add("memory_target");
            m_filteredParams.add("memory_max_target");
            if (m_logger.isDebugEnabled()) 
                m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): filter memory_target and mamory_max_target");

            // 3. sga_target and shared_pool_size for convert target are already set non-zero
            // value, we don't check sga_max_size as well as other parameter in this case 
            if (!m_tempAttr.commAttr.sga_target.equals("") && 
                ConvertBeanValidator.firstStringNumberLarger(m_tempAttr.commAttr.sga_target, "0", errors, locale))
            {
                Object[] subArgs = {m_tempAttr.commAttr.sga_target};
                String subMessage = MessageFormat.format(getCloneBundle().getString("USE_EXISTING_SGA_TARGET"), subArgs);
                constructMemoryWarningMessage(subMessage);

                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): sga_target has been set");
                return false;
            }
            else if (!m_tempAttr.commAttr.shared_pool_size.equals("") && 
                     ConvertBeanValidator.firstStringNumberLarger(m_tempAttr.commAttr.shared_pool_size, "0", errors, locale))
            {
                Object[] subArgs = {m_tempAttr.commAttr.shared_pool_size};
                String subMessage = MessageFormat.format(getCloneBundle().getString("USE_EXISTING_SHARED_POOL_SIZE"), subArgs);
                constructMemoryWarningMessage(subMessage);

                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): shared_pool_size has been set");
                return false;
            }
            
            // 4. none of sga_target and shared_pool_size has been set, check sga_max_size and pga_aggregate_target
            if (m_logger.isDebugEnabled())
                m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): none of the sga_target and shared_pool_size has been set");
             
            // 5. If SGA_MAX_SIZE is set and not larger than the default SGA_TARGET, use SGA_MAX_SIZE;
            // otherwise use DEFAULT_SGA_TARGET
            if (!m_tempAttr.commAttr.sga_max_size.equals("") && 
                !ConvertBeanValidator.firstStringNumberLarger(m_tempAttr.commAttr.sga_max_size, DEFAULT_SGA_TARGET, errors, locale))
            {
                m_modifiedParams.add ("sga_target");
                m_modifiedValues.add (m_tempAttr.commAttr.sga_max_size);
                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): use sga_max_size");
            }
            else
            {
                m_modifiedParams.add ("sga_target");
                m_modifiedValues.add (DEFAULT_SGA_TARGET);
                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): use default sga_target");
            }

            if (m_tempAttr.commAttr.pga_aggregate_target.equals("") ||
                !ConvertBeanValidator.firstStringNumberLarger(m_tempAttr.commAttr.pga_aggregate_target, "0", errors, locale))
            {
                m_modifiedParams.add("pga_aggregate_target");
                m_modifiedValues.add (DEFAULT_PGA_AGG_TARGET);
                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): set pga_aggregate_target");
            }
            
            String sga_pga = ((String) m_modifiedParams.elementAt(0)) + " (" + ((String) m_modifiedValues.elementAt(0)) + ")";
            if (m_modifiedParams.size() > 1)
                sga_pga = sga_pga + 
                ", " + ((String) m_modifiedParams.elementAt(1)) + " (" + ((String) m_modifiedValues.elementAt(1)) + ")";
            
            Object[] subArgs = {sga_pga};
            String subMessage =  MessageFormat.format(getCloneBundle().getString("ADD_SGA_PGA_TARGET"), subArgs);
            constructMemoryWarningMessage(subMessage);
            
            return false;
      }
      else  // no m_sharedMemorySize value set
      {
          if (m_logger.isDebugEnabled()) 
              m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): m_sharedMemorySize: " + m_sharedMemorySize);
          return true;
      }
    }

    /**
     * Construct complete warning message for memory_target value
     * 
     * @param subMessage
     */
    private void constructMemoryWarningMessage(String subMessage) 
    {
        String shmSize = m_sharedMemorySize;
        // -1 means shared memory is not allocated
        String reason = getCloneBundle().getString("SHM_TOO_SMALL");
        if(shmSize.equals("-1"))
        {
            shmSize = "0";
            reason = getCloneBundle().getString("SHM_NOT_ALLOCATED");
        }
        Object[] args = {reason, m_tempAttr.commAttr.memory_target, shmSize, subMessage};
        m_memoryParamWarning = MessageFormat.format(getCloneBundle().getString("FILTER_MEMORY_TARGET"), args);
      
    }

    /**
     * Return warning message for memory_target value
     * 
     * @return warning message
     */
    public String getMemoryWarningMessage()
    {
        return m_memoryParamWarning;
    }

    /**
     * Return parameters array filtered for dbverify UI
     * 
     * @return filtered parameters
     */
    public String[] getFilteredParams()
    {
        return convertToStringArray(m_filteredParams);
    }

    /**
     * Return parameters array modified directly for dbverify UI
     * 
     * @return modified parameters
     */
    public String[] getModifiedParams()
    {
        return convertToStringArray(m_modifiedParams);
    }

    /**
     * Return parameter values array modifeid directly for dbverify UI
     * 
     * @return modified values
     */
    public String[] getModifiedValues()
    {
        return convertToStringArray(m_modifiedValues);
    }

    /**
     * Method used to set whether the DB and recovery locations need validation
     */
     public void setIsDBRecoveryLocsValidationRequired(boolean flag)
     {
         m_isDBRecoveryLocsValidationRequired = flag;
     }


  private String[] convertToStringArray(Vector vec)
  {
    if(vec != null && vec.size()>0)
    {
      String[] temp = new String[vec.size()];
      for(int i=0; i< vec.size();i++)
      {
        temp[i] = (String)vec.elementAt(i);
      }
      return temp;
    }
    else
    {
      return null;
    }
  }


  public PDPRuntime getSrcPDPRuntime()
  {
	  PDPRuntime pdpRuntime = null;

	return pdpRuntime;
  }


  public PDPRuntime getDestPDPRuntime()
  {
		  PDPRuntime pdpRuntime = null;
		
		return pdpRuntime;
  }


  public void initCloneObject()
  {
    if(m_logger.isDebugEnabled())
      m_logger.info("DBCloneBean.initCloneObject(): m_cloneObj : " + m_attributes);

    m_cloneObj = new DBCloneObject(m_attributes);
  }

  public void submitDBCloneJob() throws Exception
  {
    if(m_logger.isDebugEnabled())
      m_logger.info("DBCloneBean.submitDBCloneJob(): Start ");

    if(m_cloneObj == null)
    {
      initCloneObject();
    }

    String execId = m_cloneObj.submitDBCloneJob();
    m_jobURL = new StringBuffer(m_console)
        .append("/").append("jobs/results").append("$")
        .append("ctxType").append("=").append("ctxLogs").append("$")
        .append("execId").append("=").append(execId).append("$")
        .append("jobName").append("=").append(getJobName()).toString();

    if(m_logger.isDebugEnabled())
      m_logger.info(" DBCloneBean.submitDBCloneJob(): End : Clone-job submitted :) ");
  }

  public DBCloneAttributes getCloneAttributes() throws SQLException, NumberFormatException
  {
    if(m_attributes == null)
      _initCloneAttributes();

    return m_attributes;
  }



  private void _initCloneAttributes() throws SQLException, NumberFormatException
  {
    if(m_attributes == null)
      m_attributes   = new DBCloneAttributes();

    new Hashtable();

    m_attributes.setUniqueSrcSubDir(getUniqueSrcSubDir());
    m_attributes.setUniqueDestSubDir(getUniqueDestSubDir());

    ///////////////////////////////////////////////////////////////
    // The following block is executed if the dest backup set location
    // is on NFS-mounted directory
    ///////////////////////////////////////////////////////////////
    if(isNfsMounted())
    {
      setDestBsLocation(getDestBsLocationNfs());
      ///////////////////////////////////////////////////////////////
      // The following condition is checked only if the source is WINDOWS
      ///////////////////////////////////////////////////////////////
      if(isNT())
      {
        // Double a backslash among the first two characters of the path
        char []charArray = getDestBsLocationNfs().toCharArray();
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0;i < charArray.length;i++)
        {
          buffer.append(charArray[i]);
          if(i <= 1)
          {
            if(charArray[i] == '\\')
              buffer.append('\\');
          }
        }
        String tempdir = buffer.toString();
        setDestBsLocation(tempdir);
      } // End of instance when source is windows

    }// End of instance when dest backup set location is on NFS-mounted directory

    ///////////////////////////////////////////////////
    // Source attributes -- STARTS
    ///////////////////////////////////////////////////
    m_attributes.setSrcAttributes
    (
      getSrcHostName(),
      getSourceDBName(),
      getSrcSID(),
      getSrcOracleHome(),
      getSrcHostUserName(),
      getSrcHostPassword(),
      getSrcPDPRuntime(),
      getSrcHostCredsBean().getPdpValues(),
      getSrcBsLocation(),
      getSrcDBUsrname(),
      getSrcDBPassword(),
      getCompatibleDbVersion()
    );
    ///////////////////////////////////////////////////
    // Source attributes -- ENDS
    ///////////////////////////////////////////////////

    ///////////////////////////////////////////////////
    // Destination attributes -- STARTS
    ///////////////////////////////////////////////////
    m_attributes.setDestAttributes
    (
      getDestHostName(),
      getDestGlobalDbName(),
      getDestSid(),
      getDestOracleHome(),
      getDestHostUserName(),
      getDestHostPassword(),
      getDestPDPRuntime(),
      getDestHostCredsBean().getPdpValues(),
      getDestBsLocation()
    );
    ///////////////////////////////////////////////////
    // Destination attributes -- ENDS
    ///////////////////////////////////////////////////


    ///////////////////////////////////////////////////
    // Destination directory attributes -- STARTS
    ///////////////////////////////////////////////////
    m_attributes.setDestDirAttributes(getDfDir(), getCfDir(), getLfDir());
    ///////////////////////////////////////////////
    // Destination directory attributes -- ENDS
    ///////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////
    // Database file attributes -- STARTS
    ///////////////////////////////////////////////////////////////
    if((getFileSystemFlag()) && (!getUseOMFFlag()) || (getUseRawDeviceFlag()))
    {
    	m_attributes.setDatabaseFiles(
    			_getDatabaseFiles(getDatafileListTable(), "datafileListTable"),
    			_getDatabaseFiles(getControlfileListTable(), "controlfileListTable"),
    			_getDatabaseFiles(getLogfileListTable(), "logfileListTable"),
    			_getDatabaseFiles(getTempfileListTable(), "tempfileListTable"),
    			_getTempfileAttributes (getTempfileListTable(), "tempfileListTable"),
    			_getLogfileSizes(getLogfileListTable(), "logfileListTable"),
    			_getDirObjAttributes(getDirectoryObjListTable()),
    			_getExternalFileAttributes(getCombinedExternalFileListTable()),
    			_getArchivedLogLocAttr(getArchivedLogsTableForBackend())
    			
    	);
    }
    else if((getFileSystemFlag()) && (getUseOMFFlag()))
    {
    	m_attributes.setDatabaseFiles(
    			_getDatabaseFiles(getDatafileListTable(), "datafileListTable"),
    			null,  // controlfile array
    			_getDatabaseFiles(getLogfileListTable(), "logfileListTable"),
    			_getDatabaseFiles(getTempfileListTable(), "tempfileListTable"),
    			_getTempfileAttributes (getTempfileListTable(), "tempfileListTable"),
    			_getLogfileSizes(getLogfileListTable(), "logfileListTable"),
    			null,
    			null,null
    	);
    }
    else if (getConvertASMFlag())
    {
    	m_attributes.setDatabaseFiles(
    			_getDatabaseFilesASM(getDatafileListTable(), "datafileListTable",getUseFileSystem(),getTablespaceHash("DATAFILE")),
    			null,// controlfile array
    			_getDatabaseFiles(getLogfileListTable(), "logfileListTable"),
    			_getDatabaseFilesASM(getTempfileListTable(), "tempfileListTable",getUseFileSystem(),getTablespaceHash("TEMPORARY")),
    			_getTempfileAttributes (getTempfileListTable(), "tempfileListTable"),
    			_getLogfileSizes(getLogfileListTable(), "logfileListTable"),
    			null,
    			null,null
    	);

    	if (getIsSpfileUsed())
    		m_attributes.setSpfileName(getUniqueSpfileNameForBackend());

    	m_attributes.setLogArchiveDest(getLogArchiveDest());

    }
    ///////////////////////////////////////////////////////////////
    // Database file attributes -- ENDS
    ///////////////////////////////////////////////////////////////



    ///////////////////////////////////////////////////////////////
    // Job attributes -- STARTS
    ///////////////////////////////////////////////////////////////
    m_attributes.setJobAttributes(
      getJobName(),
      getJobDescription(),
      getScheduleBean());
    ///////////////////////////////////////////////////////////////
    // Job attributes -- ENDS
    ///////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////
    // Template attributes -- STARTS
    ///////////////////////////////////////////////////////////////
    m_attributes.setTemplateAttributes (getTemplateAttributes());
    ///////////////////////////////////////////////////////////////
    // Template attributes -- ENDS
    ///////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////
    // DB connection attributes -- STARTS
    ///////////////////////////////////////////////////////////////
    if(m_logger.isDebugEnabled())
      m_logger.info("DBCloneBean.initCloneObject()::NEWWWWWW:: using getPrivateRepConn ");

    m_attributes.setRepConnection(getRepConnection());
    m_attributes.setEMConnection(getBeanEMConnection());
    m_attributes.setDestDBUsername(getDestDBUsername());
    m_attributes.setDestDBPassword(getDestDBPassword());
    ///////////////////////////////////////////////////////////////
    // DB connection attributes -- ENDS
    ///////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////
    // Same host clone data (backup set location) -- STARTS
    ///////////////////////////////////////////////////////////////
    if(getIsSameHost())
    {
      m_attributes.setSameHostCloning(getSrcBsLocation());
    }
    else if(isNfsMounted())
    {
      ///////////////////////////////////////////////////////////////
      // Nfs data is also treated as same host cloning here!
      ///////////////////////////////////////////////////////////////
      m_attributes.setSameHostCloning(getDestBsLocation());
    }
    ///////////////////////////////////////////////////////////////
    // Same host clone data (backup set location) -- ENDS
    ///////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////
    // Backup set delete option -- STARTS
    ///////////////////////////////////////////////////////////////
    if(getBsDelete().equals("RETAIN_BS"))
    {
      m_attributes.setRetainBackupSet(true);
    }

    ///////////////////////////////////////////////////////////////
    // Backup set delete option -- ENDS
    ///////////////////////////////////////////////////////////////

    // cold clone attributes
    m_attributes.setColdCloneMode(isColdCloneMode());


    ///////////////////////////////////////////////////////////////
    // RMAN duplicate attributes -- STARTS
    ///////////////////////////////////////////////////////////////
    if(getIsNewBackupDuplicate())
    {
      m_attributes.setUseRMANDuplicate(true);
      m_attributes.setNoOfAllocatedChannels(getNoOfAllocatedChannels());
    }

    if(useExistingBackup())
    {
      String srcBSLocation = null;
      String destBSLocation = null;
      if(getIsExistingRMANBackup())
      {
        m_attributes.setUseRMANBackup(true,isBackupArchivingMode(),getLevelOneBackupFlag());
        m_attributes.setRMANBackup(getRmanWorkingLoc(),
            getControlfileBackupPiece(),
            getDatafileBackupPiece(),
            getRedologBackupPiece(),
            getBackupPieces());
      }//if b/up set location selected  for rman b/up

      if(getIsSameHost())
      {
        srcBSLocation =  getExistingSrcBsLocation();
        destBSLocation = getSrcBsLocation();
      }
      else if (isNfsMounted())
      {
        srcBSLocation = getDestBsLocation();
        destBSLocation = getDestBsLocation();
      }
      else
      {
        srcBSLocation =  getExistingSrcBsLocation();
        destBSLocation = getDestBsLocation();
      }

      m_attributes.setUseExistingBackupSet(srcBSLocation);
      m_attributes.setDestLocationForExistingBS(destBSLocation);
    }//if existing b/up option selected

    ///////////////////////////////////////////////////////////////
    // RMAN duplicate attributes -- ENDS
    ///////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////
    // FTP attributes -- STARTS
    ////////////////////////////////////////////////////////////////
    if (isFtpUsed())
    {
      m_attributes.setFtpForFileTransfer(true);

    }
    ////////////////////////////////////////////////////////////////
    // FTP attributes -- ENDS
    ////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////
    //ARCHIVE DESTINATION DIRECTORY FOR DESTINATION HOST
    //
    //////////////////////////////////////////////////////////////////////////////////

    // No archive directory is passed when the database recovery file destination is used.
    if(getUseDbRecoveryFileDest())
    {
      m_attributes.setArchDestProperties(null, isAutoArchiving());
    }
    else
    {
      m_attributes.setArchDestProperties(getArchDir(), isAutoArchiving());
    }

    ////////////////////////////////////////////////////////////
    // SET SRC DB pfile USAGE
    ///////////////////////////////////////////////////////////
    m_attributes.setSrcDBPfile(getSrcPfile());
    
    m_attributes.setLocale(getBeanLocale());

    // password file setting for source database
     m_attributes.setPasswordFileUsage(getSrcPasswordFile());

    ////////////////////////////////////////////////////////////////
    // ADMIN DUMP DIRECTORY PARAM -- STARTS
    ////////////////////////////////////////////////////////////////
    m_attributes.setAdminDumpDirs(getAdminDumpDirs());
    ////////////////////////////////////////////////////////////////
    // ADMIN DUMP DIRECTORY PARAM -- ENDS
    ////////////////////////////////////////////////////////////////

  ////////////////////////////////////////////////////////////////
    // Dir TOKEN PARAM -- STARTS
    ////////////////////////////////////////////////////////////////
    m_attributes.setDirToken(getDirToken());
    ////////////////////////////////////////////////////////////////
    // Dir TOKEN PARAM -- ENDS
    ////////////////////////////////////////////////////////////////
    if((getNetConfigFileLocationForBackEnd())!= null)
    {
      m_attributes.setNetConfigFileLocation(getNetConfigFileLocationForBackEnd());
    }
    if (isRegisterDatabase())
    {
        m_attributes.setRegisterDBName(getRegisterDBName());
    }
    m_attributes.setNFSMount(isNfsMounted());

    ////////////////////////////////////////////////////////////////
    // Compression Params
    ////////////////////////////////////////////////////////////////
    if(getIs10gOrHigher())
      m_attributes.setCompressBackupFiles(getCompressBackupFiles());

    if(getFileSystemFlag())
    {
      m_attributes.setUseFileSystem(true);
      if(getUseOMFFlag())
      {
        m_attributes.setUseOmf(true);
        m_attributes.setDatabaseArea(getDatabaseArea());
        m_attributes.setUseOMFRecArea(getUseOMFRecArea());
        m_attributes.setRecoveryAreaSize(getRecoveryAreaSizeOmfForBackend());
        m_attributes.setMultiplexLocs(getMultiplexLocsOmf());
      }
      m_attributes.setRecoveryArea(getUseOMFFlag()?getRecoveryArea():getModifiedRecAreaWithoutQuotes());

    }

    if(getConvertASMFlag()){
      m_attributes.setUseAsm(true);
      m_attributes.setDatabaseArea(getDiskGroupForDFForBackend());
      m_attributes.setRecoveryArea(getDiskGroupForRFForBackend());
      m_attributes.setUseOMFRecArea(getUseOMFRecArea());
      m_attributes.setRecoveryAreaSize(getRecoveryAreaSizeForBackend());
      m_attributes.setMultiplexLocs(getMultiplexLocsForBackend());

    }

    m_attributes.setOmsPerlPath(getPerlLocationOnOMS());
    // Database configuration settings
    if(getConfigureDatabase())
    {
      m_attributes.setConfigureDatabase(getConfigureDatabase(),getSyspassword(),getDbsnmppassword(),getSysmanpassword(),getHttpport(),getAsmOracleHome(),getAsmSID(),getAsmPort(),getAsmRole(),getAsmUsername(),getSysPassword());
    }
    //Set the value of customer script
    m_attributes.setCustomerScript(getCustomerScript());  
    //set the value of Oracle base
    if(getShowOracleBase()==true) 
    {    
      m_attributes.setOracleBase(getOracleBase()); 
    }    
    
    m_attributes.setSrcRecoveryAreaSet(isRecoveryAreaSet()); 
    
    //for filtered parameters
    m_attributes.setFilteredParams(getFilteredParams());
    m_attributes.setModifiedParams(getModifiedParams());
    m_attributes.setModifiedValues(getModifiedValues());
    
    if(getRunPostCloneMask() == true)
    {
      StringBuffer buf = getMaskScript();
      if(buf != null)
      {
        m_attributes.setRunPostCloneMask(true);
        m_attributes.setMaskScript(buf.toString());  
      }
    }
    
    //For Listener Params
    if(getShowListenerOracleHome()==true)
    {
      m_attributes.setListenerOracleHome(getListenerOracleHome());  
      
    }
  }

  public DatabaseFileItem[] _getDatabaseFiles(DBCloneUIDataSource uiDataSource, String type)
  {
    DBCloneDataSource twoDDataSource = null;
    DatabaseFileItem databaseFiles[] = null;

    if(uiDataSource == null)
      return null;

    twoDDataSource = (DBCloneDataSource)uiDataSource.getTwoDDataSource();
    int rowCount = twoDDataSource.getRowCount();
    if(rowCount > 0)
    {
      databaseFiles = new DatabaseFileItem[rowCount];

      if(type.equals("datafileListTable"))
        twoDDataSource.sort(5, true);
      else if(type.equals("logfileListTable"))
        twoDDataSource.sort(0, true);
      else if(type.equals("tempfileListTable"))
        twoDDataSource.sort(5, true);

      for(int i=0; i<rowCount; i++)
      {
        databaseFiles[i] = new DatabaseFileItem();

        if(type.equals("datafileListTable"))
        {
          databaseFiles[i].datafileID = (String)twoDDataSource.getDataAt(i,5);
          databaseFiles[i].newName    = (String)twoDDataSource.getDataAt(i,4);
          databaseFiles[i].status     = (String)twoDDataSource.getDataAt(i,2);
          databaseFiles[i].name          = (String)twoDDataSource.getDataAt(i,0);
        }
      else if(type.equals("controlfileListTable"))
          {
        databaseFiles[i].newName   = (String)twoDDataSource.getDataAt(i,1);
                databaseFiles[i].status = (String)twoDDataSource.getDataAt(i,2);
      }
        else if(type.equals("logfileListTable"))
          {
          databaseFiles[i].logGroup = (String)twoDDataSource.getDataAt(i,0);
          databaseFiles[i].newName = (String)twoDDataSource.getDataAt(i,3);
          databaseFiles[i].status = (String)twoDDataSource.getDataAt(i,4);
          databaseFiles[i].name = (String)twoDDataSource.getDataAt(i,1);
            
        }
        else if(type.equals("tempfileListTable"))
        {
          databaseFiles[i].tempFileID = (String)twoDDataSource.getDataAt(i,5);
            databaseFiles[i].newName = (String)twoDDataSource.getDataAt(i,4);
            databaseFiles[i].status = (String)twoDDataSource.getDataAt(i,2);
        }
        else
        {
           if(m_logger.isDebugEnabled())
             m_logger.debug("DBCloneBean._getDatabaseFiles(): Error: Unknown database file type!");
           m_logger.error("DBCloneBean._getDatabaseFiles(): Error: Unknown database file type!");
        }
      }
    }
    return databaseFiles;
  }

  public TempFileAttributes[] _getTempfileAttributes(DBCloneUIDataSource uiDataSource, String type)
  {
    DBCloneDataSource twoDDataSource = null;
    TempFileAttributes tempfileAttrs[] = null;

    if(uiDataSource == null)
      return null;

    if(!type.equals("tempfileListTable"))
    {
      if(m_logger.isDebugEnabled())
        m_logger.debug("DBCloneBean._getTempfileAttributes(): Error: Not tempfile type!");
      m_logger.error("DBCloneBean._getTempfileAttributes(): Error: Not tempfile type!");
      return null;
    }

    twoDDataSource = (DBCloneDataSource)uiDataSource.getTwoDDataSource();
      int rowCount = twoDDataSource.getRowCount();
      if(rowCount > 0)
      {
      tempfileAttrs = new TempFileAttributes[rowCount];

        twoDDataSource.sort(5,true);
      for(int i=0; i<rowCount; i++)
      {
        tempfileAttrs[i] = new TempFileAttributes();

        tempfileAttrs[i].fileID	= (String)twoDDataSource.getDataAt(i,5);
        tempfileAttrs[i].tableSpace	= (String)twoDDataSource.getDataAt(i,1);
        tempfileAttrs[i].size	=	(String)twoDDataSource.getDataAt(i,3);
        tempfileAttrs[i].autoExtend	=	(String)twoDDataSource.getDataAt(i,6);
        tempfileAttrs[i].nextSize	=	(String)twoDDataSource.getDataAt(i,7);
        tempfileAttrs[i].maxSize = (String)twoDDataSource.getDataAt(i,8);
      }
    }
    return tempfileAttrs;
  }

  public String[] _getLogfileSizes(DBCloneUIDataSource uiDataSource, String type)
  {
    DBCloneDataSource twoDDataSource = null;
    String logfileSizes[] = null;

    if(uiDataSource == null)
      return null;

    if(!type.equals("logfileListTable"))
    {
      m_logger.error("DBCloneBean._getLogfileSizes(): Error: Not tempfile type!");
      return null;
    }

    twoDDataSource = (DBCloneDataSource)uiDataSource.getTwoDDataSource();
    int rowCount = twoDDataSource.getRowCount();
    if(rowCount > 0)
    {
      logfileSizes = new String[rowCount];

      twoDDataSource.sort(0,true);
      for(int i=0; i<rowCount; i++)
      {
        logfileSizes[i] = (String)twoDDataSource.getDataAt(i,2);
        logfileSizes[i] = logfileSizes[i] + "K";
      }
    }
    return logfileSizes;
  }

  public DirObjAttributes[] _getDirObjAttributes(DBCloneUIDataSource uiDataSource)
  {
    DBCloneDataSource twoDDataSource = null;
    DirObjAttributes dirObjAttrs[] = null;

    if(uiDataSource == null)
      return null;

    twoDDataSource = (DBCloneDataSource)uiDataSource.getTwoDDataSource();
    int rowCount = twoDDataSource.getRowCount();

    if(rowCount > 0)
    {
      dirObjAttrs = new DirObjAttributes[rowCount];

      twoDDataSource.sort(0,true);
      for(int i=0; i<rowCount; i++)
      {
        dirObjAttrs[i] = new DirObjAttributes();

        dirObjAttrs[i].dirName	= (String)twoDDataSource.getDataAt(i,0);
        dirObjAttrs[i].newDir	=	(String)twoDDataSource.getDataAt(i,2);
        dirObjAttrs[i].dir	=	(String)twoDDataSource.getDataAt(i,1);
      }
    }
    return dirObjAttrs;
  }

  public DirObjAttributes[] _getExternalFileAttributes(DBCloneDataSource twoDDataSource)
  {
    DirObjAttributes dirObjAttrs[] = null;

    if(twoDDataSource == null)
      return null;

    int rowCount = twoDDataSource.getRowCount();

    if(rowCount > 0)
    {
      dirObjAttrs = new DirObjAttributes[rowCount];

      twoDDataSource.sort(3,true);
      for(int i=0; i<rowCount; i++)
      {
        dirObjAttrs[i] = new DirObjAttributes();

        dirObjAttrs[i].newDir = (String)twoDDataSource.getDataAt(i, 3);
        dirObjAttrs[i].dir = (String)twoDDataSource.getDataAt(i, 1);
        dirObjAttrs[i].id = (String)twoDDataSource.getDataAt(i, 4);
      }
    }
    return dirObjAttrs;
  }

  /////////////////////////////////////////////////////////////////////////////////////
  // Get the archived log location table as an array, sorted by location
  /////////////////////////////////////////////////////////////////////////////////////
  public DirObjAttributes[] _getArchivedLogLocAttr(DBCloneUIDataSource uiDataSource)
  {
    DBCloneDataSource twoDDataSource = null;
    DirObjAttributes archivedLogLocAttr[] = null;

    if(uiDataSource == null)
      return null;

    twoDDataSource = (DBCloneDataSource)uiDataSource.getTwoDDataSource();
    int rowCount = twoDDataSource.getRowCount();

    if(rowCount > 0)
    {
      archivedLogLocAttr = new DirObjAttributes[rowCount];

      //Sort
      twoDDataSource.sort(0,true);

      for(int i=0; i<rowCount; i++)
      {
        archivedLogLocAttr[i] = new DirObjAttributes();

        archivedLogLocAttr[i].dirName	= (String)twoDDataSource.getDataAt(i,0);
        archivedLogLocAttr[i].newDir	=	(String)twoDDataSource.getDataAt(i,2);
        archivedLogLocAttr[i].dir	=	(String)twoDDataSource.getDataAt(i,1);
      }
    }
    return archivedLogLocAttr;

  }


  public DatabaseFileItem[] _getDatabaseFilesASM(DBCloneUIDataSource uiDataSource, String type,boolean useFileSystem,Hashtable tbsHash)
  {
    DBCloneDataSource twoDDataSource = null;
    DatabaseFileItem databaseFiles[] = null;

    if(uiDataSource == null)
      return null;

    twoDDataSource = (DBCloneDataSource)uiDataSource.getTwoDDataSource();
    int rowCount = twoDDataSource.getRowCount();
    if(rowCount > 0)
    {
      databaseFiles = new DatabaseFileItem[rowCount];

      if(type.equals("datafileListTable"))
        twoDDataSource.sort(5,true);
      else if(type.equals("tempfileListTable"))
        twoDDataSource.sort(5,true);

      String newName = "";
      for(int i=0; i<rowCount; i++)
      {
        databaseFiles[i] = new DatabaseFileItem();

        if(type.equals("datafileListTable"))
        {
          String tbs = (String)twoDDataSource.getDataAt(i,1);
          if(tbs != null)
            newName = (String)tbsHash.get(tbs);
          if(!useFileSystem)
            newName = "+" +newName;
          databaseFiles[i].datafileID = (String)twoDDataSource.getDataAt(i,5);
          databaseFiles[i].newName    = newName;
          databaseFiles[i].status     = (String)twoDDataSource.getDataAt(i,2);
          databaseFiles[i].name       =  (String)twoDDataSource.getDataAt(i,0);
        }
        else if(type.equals("tempfileListTable"))
        {
          String tbs = (String)twoDDataSource.getDataAt(i,1);
          if(tbs != null)
            newName = (String)tbsHash.get(tbs);
          if(!useFileSystem)
                     newName = "+" +newName;
          databaseFiles[i].tempFileID = (String)twoDDataSource.getDataAt(i,5);
          databaseFiles[i].newName    = newName;
          databaseFiles[i].status     = (String)twoDDataSource.getDataAt(i,2);
        }
      }
    }
    return databaseFiles;
  }



  ///////////////////////////////////////////////////////////////
  // Modified Rec area without quotes
  ///////////////////////////////////////////////////////////////
  public String getModifiedRecAreaWithoutQuotes()
  {
      DBCloneDataSource twoDDataSource;
      String value = null;
      String name = null;

      twoDDataSource = (DBCloneDataSource)getArchivedLogsTable().getTwoDDataSource();
      int rowCount = twoDDataSource.getRowCount();
      if(rowCount > 0)
      {
          for(int i=0;i<rowCount;i++)
          {
              name = (String)twoDDataSource.getDataAt(i,0);
              if((name != null) && (name.equalsIgnoreCase("db_recovery_file_dest")))
              {
                  value = (String)twoDDataSource.getDataAt(i,2);
                  value = value.replaceAll("\'","");
                  return value;
              }
          }
      }
      return value;
  }

 
  public String getXsrfToken() {
    return m_token;
  }

  public void setXsrfToken(String token) {
    m_token = token;
  }
}
