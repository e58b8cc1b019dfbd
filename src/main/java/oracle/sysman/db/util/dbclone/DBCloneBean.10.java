package oracle.sysman.db.util.dbclone;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emo.util.dbclone.DBCloneAttributes;
import oracle.sysman.emo.util.dbclone.DBCloneObject;
import oracle.sysman.emo.util.dbclone.DatabaseFileItem;
import oracle.sysman.emo.util.dbclone.DirObjAttributes;
import oracle.sysman.emo.util.dbclone.TempFileAttributes;

import org.apache.log4j.Category;

/**
 * Turns the clone wizard's page state, inherited from ConvertBean, into one DBCloneAttributes and
 * submits the clone job from it. The attributes are built lazily once and then reused.
 */
public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
  private static final Category m_logger = Category.getInstance("em.jobs.dbclone");
  private String m_console = "/console";
  private String m_jobURL = null;
  DBCloneAttributes m_attributes = null;
  DBCloneObject m_cloneObj = null;
  private     String                  m_token;

  /**
   * This gives null for both a null and an empty vector, never an empty array.
   */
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


  /**
   * This always returns null, so the source attributes get a null runtime.
   */
  public PDPRuntime getSrcPDPRuntime()
  {
	  PDPRuntime pdpRuntime = null;

	return pdpRuntime;
  }


  /**
   * This always returns null, so the destination attributes get a null runtime.
   */
  public PDPRuntime getDestPDPRuntime()
  {
		  PDPRuntime pdpRuntime = null;
		
		return pdpRuntime;
  }


  public void initCloneObject()
  {
    // The guard tests debug, but the message is written at info level.
    if(m_logger.isDebugEnabled())
      m_logger.info("DBCloneBean.initCloneObject(): m_cloneObj : " + m_attributes);

    m_cloneObj = new DBCloneObject(m_attributes);
  }

  public void submitDBCloneJob() throws Exception
  {
    if(m_logger.isDebugEnabled())
      m_logger.info("DBCloneBean.submitDBCloneJob(): Start ");

    // The clone object is built from the attributes on first submit. Attributes changed after that
    // are not seen by this call.
    if(m_cloneObj == null)
    {
      initCloneObject();
    }

    String execId = m_cloneObj.submitDBCloneJob();
    // The results link has the form
    // /console/jobs/results$ctxType=ctxLogs$execId=<id>$jobName=<name>. The parts are joined with
    // $ rather than & or ?.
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
    // The attributes are built once. Later calls return the same object, even if the page state
    // has changed.
    if(m_attributes == null)
      _initCloneAttributes();

    return m_attributes;
  }



  private void _initCloneAttributes() throws SQLException, NumberFormatException
  {
    // Existing attributes are reused and overwritten field by field. Fields from the last run that
    // are not set again stay as they were.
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
      // This sets the NFS location first. On Windows it is then replaced by the escaped copy built
      // below.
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
          // Only the first two characters get a doubled backslash. For example \\srv\bs becomes
          // \\\\srv\bs, and the later backslashes stay single.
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
    	// && binds tighter than ||, so the raw device flag alone selects this full branch, even
    	// without the file system flag. Only this branch passes control files, directory objects,
    	// external files and archived log locations.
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
    	// With OMF, the control files, directory objects, external files and archived log
    	// locations go in as null. Only the file lists the backend renames are passed.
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
    	// With ASM, data and temp file names come from the tablespace-to-target maps, not from the
    	// table. Control files are passed as null.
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
      // For a same-host clone, the source backup set location is used. For NFS, the destination
      // location is used, which was set above.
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

      // The existing backup's source and target folders depend on the host setup. Same host reads
      // the existing source copy into the source location. NFS uses the shared destination for
      // both. Otherwise the source copy is moved to the destination location.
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
      // When the recovery file destination is used, no archive directory is passed; only the
      // auto-archiving flag goes through.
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
      // The getter is called twice. The location is set only when it is non-null, so a null keeps
      // the earlier value.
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
      // With OMF, the recovery area is the chosen area. Otherwise it is the recovery file
      // destination from the archived log table, with quotes removed.
      m_attributes.setRecoveryArea(getUseOMFFlag()?getRecoveryArea():getModifiedRecAreaWithoutQuotes());

    }

    // This can overwrite the database and recovery areas set by the file system block above if
    // both flags are on.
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
      // This is reached only when configuring, so the first argument is always true here.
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
      // Masking is turned on only when a script buffer exists. If the flag is set but there is no
      // script, masking is left off.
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

    // The UI source must wrap a DBCloneDataSource, or the cast throws.
    twoDDataSource = (DBCloneDataSource)uiDataSource.getTwoDDataSource();
    int rowCount = twoDDataSource.getRowCount();
    if(rowCount > 0)
    {
      databaseFiles = new DatabaseFileItem[rowCount];

      // The table is sorted before the rows are read, so the array order follows the sort column:
      // file id for data and temp files, group for log files. Control files keep the table order.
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

    // Only the tempfile list is accepted. Any other type is logged and gives null.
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

        // This uses the same column-5 sort as the tempfile branch of _getDatabaseFiles on the same
        // table. That way the attribute array lines up by index with the tempfile item array.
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

    // Any table name other than the logfile list gives null, not an array.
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

      // This uses the same column-0 sort as the logfile branch of _getDatabaseFiles, so each size
      // lines up with its log file item. Sizes get a K suffix; for example 51200 becomes 51200K.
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

    // This takes the data source itself, not a UI wrapper, so no unwrapping is done.
    if(twoDDataSource == null)
      return null;

    int rowCount = twoDDataSource.getRowCount();

    if(rowCount > 0)
    {
      dirObjAttrs = new DirObjAttributes[rowCount];

      // External files are ordered by column 3, the new directory, rather than by name.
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

    // Archived log locations are sorted by column 0, so the array follows that column's order.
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

      // newName lives outside the loop. A row whose tablespace is null keeps the previous row's
      // value, and the first row keeps "".
      String newName = "";
      for(int i=0; i<rowCount; i++)
      {
        databaseFiles[i] = new DatabaseFileItem();

        if(type.equals("datafileListTable"))
        {
          // Column 1 holds the tablespace used to look up the target in tbsHash.
          String tbs = (String)twoDDataSource.getDataAt(i,1);
          if(tbs != null)
            newName = (String)tbsHash.get(tbs);
          // Without a file system target, the mapped name is treated as a disk group. For example
          // DATA becomes +DATA.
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
              // The parameter name is matched ignoring case, and the first match wins. Quotes are
              // stripped from its value; for example '/u01/fra' becomes /u01/fra. If no row
              // matches, the result is null.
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
