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

/**
 * Wizard state for cloning a database: source and destination settings, credentials, file-location
 * tables, schedule and masking choices. Most setters ignore null and trim the value, so a missing
 * request parameter leaves the current value in place.
 */
public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
	private static final Category m_logger = Category.getInstance("em.jobs.dbclone");
	  private String m_pageName = "";
	  private OracleConnection m_repConn;
	  private OracleConnection m_emConn;
	  
	  private String m_console = "/console";
	  
	  @SuppressWarnings("unused")
	private String m_jobURL = null;
	  @SuppressWarnings("unused")
	private String m_cancelURL = null;
	  protected String m_searchName = "";
	  protected boolean m_isSameHost = false;
	  
	  private DBHostCredsBean m_srcHostCredsBean = null;
	  
	  private String m_bsUsage = "NEW_BS";
	  private String m_newCloneType = "DUPLICATE";
	  private String m_backupType = "BS_RMAN";
	  
	  private String m_srcBsLocation = "";
	  protected String m_newSrcBsLocation = "";

	  private String m_existingSrcBsLocation = "";
	  private String m_bsDelete = "DELETE_BS";
	  private String m_srcHostName = "";
	  private String m_origSrcHostName = "";
	  protected String m_srcDbName = "";
	  protected String m_racTarget;

	  private String m_srcOracleHome = "";
	  private String m_srcSID = "";
	  private String m_srcDbUsername = "";
	  private String m_srcDbPassword = "";
	  private String m_srcDbRole = "";
	  /**
	   * The destination login and both password fields default to "dbsnmp", so the repeat check
	   * passes until the user edits one of them.
	   */
	  private String m_destDbUsername = "dbsnmp";
	  private String m_destDbPassword = "dbsnmp";
	  private String m_destDbRepeatPassword = "dbsnmp";
	  private String m_srcTmpDiskSpace = "";
	  private String m_srcTmpTotDiskSpace = "";
	  private String m_compatibleDbVersion = "";
          private String m_compatibleOSType = "";
          private String m_compatibleOSVersion = "";
          private String m_compatibleOS ="";
	  private String m_srcDbMode = "";
	  private String m_password_file = "N";	
	  private boolean m_is11gOrHigher = false;
	  private boolean m_isRacFlag = false;
	  private String m_noOfAllocatedChannels = "2";

	  private DBHostCredsBean m_destHostCredsBean = null;

	  private String m_destBsLocation = "";
	  protected String m_allDir = "CONVERT_OFA_DIR";
	  protected String m_oldAllDir = "CONVERT_OFA_DIR";
	  protected String m_postScriptOption = "SCRIPT_STORED";
	  protected String m_storageType = "";
	  private String m_oldStorageType = "";
	  protected String m_destDbName = "";
	  private boolean m_hostSet = false;
	  private boolean m_ohSet = false;

	  protected String m_destGlobalDbName = "";
	  protected String m_destSid = "";

	  private String m_overrideDfDir = "";
	  private String m_overrideCfDir = "";
	  private String m_overrideLfDir = "";
	  private String m_overrideTfDir = "";
	  private String m_overrideDoDir = "";
	  private String m_overrideEfDir = "";

	  private boolean m_isNfsMounted = false;
	  private String m_destBsLocation_nfs = "";
	  private String m_fileTransferOrShare = "TRANSFER";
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
	  private String m_scheduleType = "IMMEDIATE";
	  private String m_hour = "10";

	  private String m_minute = "00";

	  private String m_ampm = "AM";

	  private ScheduleBean m_scheduleBean = null; 
	  private boolean m_scheduleBeanInitFlag = false;

	  protected DBCloneUIDataSource m_selectDestTable;
	  protected DBCloneUIDataSource m_datafileListTable; 
	  protected DBCloneUIDataSource m_controlfileListTable; 
	  protected DBCloneUIDataSource m_logfileListTable; 
	  protected DBCloneUIDataSource m_tempfileListTable; 
	  protected DBCloneUIDataSource m_directoryObjListTable; 
	  protected DBCloneUIDataSource m_externalFileListTable; 
	  protected DBCloneUIDataSource m_archivedLogListTable;
	  protected DBCloneUIDataSource m_combinedExternalFileListTable;

	  protected List m_oldDatafileList;
	  protected List m_oldControlfileList;
	  protected List m_oldLogfileList;
	  protected List m_oldTempfileList;
	  protected List m_oldDirectoryObjList;
	  protected List m_oldArchivedLogsTable;
	  protected List m_oldExternalFileList;

	  protected boolean m_isDefaultSrcPropSet = false;
	  protected boolean m_isDefaultDestPropSet = false;

	  private boolean m_isDefaultDestHostUserNameSet = false;
	  private boolean m_isDefaultDestHostPasswordSet = false;
	  protected boolean m_cloneContext = true;

	  private String m_selectedHost = "";
	  private String m_selectedOracleHome = "";
	  private String m_visitingIndex = "1";
	  private String m_destOldDbName = "";
	  private String m_destOldSid = "";

	  private TemplateAttributes m_tempAttr = null;

	  private int m_trainIndex; 
	  private int m_maxNavValue;
	  private int m_navValue;

	  private String m_archMode = "NOARCHIVELOG"; 
	  private String m_archDir = "";
	  private boolean m_autoArchiving = true;
	  private boolean m_isSpfileUsed = false;		
	  
	  private String m_srcPfile = "";

	  
	  private boolean m_useDbRecoveryFileDest = false;

	  
	  private String m_netConfigFileLocation = "";
	  private String m_listenerOracleHome = "";
	  private boolean m_registerDB = true;
	  private String m_registerDBName = "";
	  private String m_uniqueSequence = "";
	  private String m_uniqueSrcSubDirSuffix = ""; 
	  private String m_uniqueDestSubDirSuffix = ""; 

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

	  
	  /**
	   * Names of files the user was already warned about.
	   */
	  Hashtable m_warnedFileNames = new Hashtable();

	  private String m_type = "";

	  private boolean m_filenameCustomized = false;
	  private boolean m_filenameCustomizedForWarning = false;
	  private String m_tns_admin = "";
	  private String m_oracle_base = "";
	  private String m_adminLocation = "";

	  private boolean m_compressBackupFiles = false;

	  
	  private String m_databaseArea = ""; 
	  private String m_recoveryArea = ""; 
	  private boolean m_runPostCloneMask = false;
	  private boolean m_isBranchedStepAdd = false;
	  
	  private RenderingItemList m_selectedMask; 
	  private GenDataObjectList m_selectedMaskHeaders; 
	  private GenDataObjectList m_selectedMaskFormats; 
	  private int m_selectedMaskValue = 1; 
	  private String m_searchMaskScriptName = ""; 
          
	  private GenDataObjectList m_searchMask; 
	  private GenDataObjectList m_searchMaskHeaders; 
	  private GenDataObjectList m_searchMaskFormats; 
	  private int m_searchMaskValue = 1; 
	  private GenDataObjectList m_bulkSelectedMask; 

	  private String m_customerSqlScript = "select name from v$datafile;";
	  private String m_customerSqlScriptFile = "";
	  private String m_postCloneScript = "SCRIPT_STORED";
	  private boolean m_runPostCloneScripts = false; 
	  private String m_recoveryAreaSizeOmf = ""; 
	  private boolean m_defaultRecoveryAreaSizeSetOmf = false;
	  private boolean m_recSizeCheckedOmf = false; 
	  private boolean m_useOMFChkBox = true; 
	  private boolean m_useOMFRecArea = true;
          	
	  private boolean m_recSet;
	  private boolean m_useRecSet;
	  private boolean m_disableUseRecArea;

	  private String m_oldDatabaseArea = "";
	  private String m_oldRecoveryArea = "";
	  private String m_oldRecoveryAreaSizeOmf = "";
	  private boolean m_oldUseOMFRecArea;
	  
	  private String m_location_1 = "";
	  private String m_location_2 = "";
	  private String m_location_3 = "";
	  private String m_location_4 = "";
	  private String m_location_5 = "";

	  private String m_oldLocation_1 = "";
	  private String m_oldLocation_2 = "";
	  private String m_oldLocation_3 = "";
	  private String m_oldLocation_4 = "";
	  private String m_oldLocation_5 = "";

	  private boolean m_configDB = false;
	  private String m_sys_password = "";
	  private String m_dbsnmp_password = "";
	  private String m_sysman_password = "";
	  private String m_repeat_sys_password = "";
	  private String m_repeat_dbsnmp_password = "";
	  private String m_repeat_sysman_password = "";
	  private String m_http_port = "5500";

	  private boolean m_cloneTest = false;

	  private boolean m_isDatabaseFilesSpecified = false;
	  private String m_workingLocation;
	  private String m_cfBackupPiece;
	  private String[] m_dfBackupPieces;
	  private String m_logBackupPiece;
	  private boolean m_isBackupArchivingMode;
	  private String m_levelOneBackup = "N";
	  private String[] m_backupPieces;
	  protected boolean m_showNetConfig = true ; 

	  private Vector m_filteredParams = new Vector();
	  private Vector m_modifiedParams = new Vector();
	  private Vector m_modifiedValues = new Vector();
	  private String m_sharedMemorySize;
	  private String m_memoryParamWarning = "";
	  /**
	   * Default memory sizes in bytes: 536870912 is 512 MB for SGA, 67108864 is 64 MB for PGA.
	   */
	  public static String DEFAULT_SGA_TARGET = "536870912";
	  public static String DEFAULT_PGA_AGG_TARGET = "67108864";
	  private OracleConnection m_privateRepConn = null;
	  DBCloneAttributes m_attributes = null;
	  DBCloneObject m_cloneObj = null; 
	  boolean m_isSrcCtlFilesASM=false;
	  boolean m_isDBRecoveryLocsValidationRequired=false; 

	  private String m_token;

	/**
	 * Builds the schedule bean once. Later calls return at once, so settings a user changed on it
	 * are kept.
	 */
	public void initScheduleBean(){
				if(m_scheduleBeanInitFlag)
							return;
				m_scheduleBean = new ScheduleBean();
				//set the startdate to current dates value, 
				//repeats control to "one time only" 
				m_scheduleBean.init("now","oneTimeOnly","indefinite",-1,null,null,0,0,true);
				m_scheduleBean.set5MinuteAccuracy();
				m_scheduleBean.setShowTimeZoneInStartDate(true);
				m_scheduleBean.setShowOneTimeOnlyRepeatTypeSB(false);
				m_scheduleBean.setShowDurationSB(false);
				
				m_scheduleBeanInitFlag = true;
				
	}
	public void setPageInfo ( PageInfo pageInfo )
 	{
 		m_pageInfo = pageInfo;
 	}
	 public PageInfo getPageInfo()
	  {
	    return m_pageInfo;
	  }

	  /**
	   * A null connection is ignored, so an already stored connection is never cleared here.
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
	   * Opens a new repository connection each call instead of reusing m_repConn; the caller must
	   * close it.
	   */
	  OracleConnection getFreshRepConnection() throws SQLException
	  {
	    return DBCloneUtil.getRepConnection(m_pageInfo);
	  }
	  
	  /**
	   * Stored only when the trimmed value differs from the current path.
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
	   * Uses reflection to call _setParent on the child bundle so lookups it can't satisfy fall
	   * back to parent. If the method is missing or the call fails, the parent bundle is returned
	   * in place of the child.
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

	  public ResourceBundle getCloneBundle()
	  {
	    return ResourceBundle.getBundle(
	                DBCloneCommonMsg.class.getName(), getBeanLocale());
	  }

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
	   * Changing the source name also reloads the source host credentials for that target. Passing
	   * the same name again does not reload them.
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
	   * Compares with the bs usage value; "NEW_BS" is the default.
	   */
	  public boolean useExistingBackup()
	  {
	    return getBsUsage().equals("EXISTING_BS");
	  }

	  public String getSrcDBUsrname()
	  {
	    return m_srcDbUsername;
	  }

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
	 * Shows a fixed mask, never the real password, and an empty string when no password has been
	 * set so the field renders blank.
	 */
	public String getSecretDestDBPassword()
	  {
	    if (m_destDbPassword.equals("")) {
	      return "";
	    }
	    return "******";
	  }

	  /**
	   * When the field comes back still holding the mask the user didn't edit it, so the stored
	   * password is kept. The same rule applies to the repeat field below.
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
	   * Closes both held connections. The bean keeps the references, so it shouldn't be used for
	   * database work after this.
	   */
	  public void clean()
	  {
	    if(m_repConn != null)
	      JDBCUtil.close(m_repConn);
	    if(m_emConn != null)
	      JDBCUtil.close(m_emConn);
	  }

	  /**
	   * Registration is offered only in a clone context in enterprise mode; otherwise configuring
	   * the local console is offered instead.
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

	  public boolean getConvertContext()
	  {
	    return false;
	  }

	  public void setCloneContext(boolean val)
	  {
	    m_cloneContext = val;
	  }	  
	
	  /**
	   * Loads defaults for one side of the clone. "source" reads a template and derives source
	   * properties from it; "destination" builds the file tables from that template, so the source
	   * call must have run first or m_tempAttr is null. Any other type, or null, does nothing.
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

	          m_tempAttr = TemplateManager.getTemplateAttributes(getFreshRepConnection(), getBeanEMConnection(),
	                                      getSrcDbName());
	        }
	        else
	        {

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
            // On failure the error goes into the caller's table as titleText and mainText, falling
            // back to toString() when the exception has no message, and no source property is set.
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
	      _setSrcOSProperties(errors); 
	      _setSrcTmpDiskSpace(errors); 
	      _setSrcArchiveDest(errors); 
	      _setSrcBsLocation();

              _setSrcSpfileUsage (errors);
              _setSrcInitFileDefaultLocation(errors); 
              _setSrcPasswordFile(errors);

	      // Marks source defaults as loaded so callers can skip reloading them with
	      // isDefaultSrcPropSet().
	      if(!m_isDefaultSrcPropSet) m_isDefaultSrcPropSet = true;     
	    }
	    else if (type != null && type.equals("destination"))
	    {
	      // set properties from data source
	      _setDestPropertiesFromDataSource(errors);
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
	   * Rebuilds every file table only when the directory choice, the destination name or the
	   * destination Oracle home differs from the last build, so edits the user made in the tables
	   * survive revisiting the page otherwise.
	   */
	  public void setUpTableInitialSettings(Hashtable errors)
	  {
	    String oldAllDir = getOldAllDir();
	    String oldDbName = getOldDestDbName();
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
	      // Records the current directory choice and name as the "old" values so the next call can
	      // tell whether anything changed.
	      resetOldAllDir();
	      resetOldDestDbName();
	    }

	  }

	  /**
	   * Kept separate so subclasses can supply a different log file list than the template's.
	   */
	  protected ArrayList getLogfileList()
	  {
	    return m_tempAttr.logFileList;
	  }

	  void initExternalFileListTable(Hashtable errors)
	  {
	    _initDirectoryObjListTable(m_tempAttr.directoryObjList, errors); 
	    _initExternalFileListTable(m_tempAttr.externalFileList, errors);
	  }


	  // stores the size and its id in the given row of the external file list
	  void updateExternalFileSizes(int row, int column, String size,int col2,int id)
	  {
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
	   * The data file, control file and log file tables are single shared objects. Each getter
	   * resets read-only and dest-column visibility, so the flags reflect whichever getter ran
	   * last. Call the getter for the page right before rendering.
	   */
	  public DBCloneUIDataSource getDatafileListTable()
	  {    
	    m_datafileListTable.setReadOnly(false);
	    m_datafileListTable.setHideDest(false);
	    return m_datafileListTable;
	  }
	  
	  public Object getReviewDatafileListTable()
	  {     
	    boolean convASMFlag = getConvertASMFlag();
	    if (m_logger.isDebugEnabled()) {
	      m_logger.debug(" DBC_Bn :: getReviewDatafileListTable() ::: convASMFlag ::" + convASMFlag);
	    }
	    
	    // The convert-to-ASM path returns a separate table and turns the ASM context off first.
	    if (getConvertASMFlag())
	    {
	      setAsmContext(false);
	      return getReviewDatafileListTableConvert();
	    }

	    m_datafileListTable.setReadOnly(true);
	    m_datafileListTable.setHideDest(false);
	    return m_datafileListTable;
	  }
	  
	  public Object getReviewSourceDatafileListTable()
	  {     
	    m_datafileListTable.setReadOnly(true);
	    m_datafileListTable.setHideDest(true);
	    return m_datafileListTable;
	  }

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
	  
}
