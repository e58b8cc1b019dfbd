package oracle.sysman.db.util.dbclone;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.db.util.convert.ConvertBeanValidator;
import oracle.sysman.emo.util.DBVerify;
import oracle.sysman.emo.util.dbclone.xml.TemplateAttributes;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;

public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
    /* logger */
    private static final Category m_logger = Category.getInstance("em.jobs.dbclone");

    protected boolean m_isSameHost = false;
    private String m_fileTransferOrShare = "TRANSFER";
    private TemplateAttributes m_tempAttr = null;
    private String m_uniqueSequence = "";
    private boolean m_recSizeCheckedOmf = false;
    
    private String m_sys_password = "";
    private String m_dbsnmp_password = "";
    private String m_sysman_password = "";
    private String m_repeat_sys_password = "";
    private String m_repeat_dbsnmp_password = "";
    private String m_repeat_sysman_password = "";
    private String m_http_port = "5500";

    private boolean m_cloneTest = false; // whether to perform clone backup test
    private boolean m_isDatabaseFilesSpecified = false;
    
    private String m_workingLocation;      
    private String m_cfBackupPiece;
    private String[] m_dfBackupPieces;
    private String m_logBackupPiece;
    private boolean m_isBackupArchivingMode;
    private String m_levelOneBackup = "N";

    private String[] m_backupPieces;        

    protected boolean m_showNetConfig = true;

    private Vector m_filteredParams = new Vector<>();
    private Vector m_modifiedParams = new Vector<>();
    private Vector m_modifiedValues = new Vector<>();
    private String m_sharedMemorySize;
    private String m_memoryParamWarning = "";

    public static String DEFAULT_SGA_TARGET = "536870912";
    public static String DEFAULT_PGA_AGG_TARGET = "67108864";

    boolean m_isDBRecoveryLocsValidationRequired = false;

    /**
     * set Sys password of the target database.
     *
     * @param pwd   the Sys password
     */
    public void setSyspassword(String pwd)
    {
        if (pwd != null)
        {
            // A value of "******" is treated as the masked placeholder redisplayed by the page and
            // leaves the stored password unchanged. A null value is ignored. The same rule applies
            // to the other password setters.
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
        // Because the outer condition requires m_isSameHost, the inner !m_isSameHost term is
        // always false. This returns false only on the same host when an existing backup that is
        // not RMAN is used; every other case returns true.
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
        // True only on a different host when either no existing backup is used or the existing
        // backup is RMAN.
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
        // The page title string can refer to the EM login user name as placeholder {0}.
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
        // Only the exact value "NFS" switches between the two fields; any other value enables the
        // file transfer field.
        return (m_fileTransferOrShare.equals("NFS") ? true : false);
    }

    public boolean getDisableNFSField()
    {
        return (m_fileTransferOrShare.equals("NFS") ? false : true);
    }

    // get Dbname from full global dbname
    public static String getDbName(String globalName)
    {
        // Returns the text before the first dot, so "orcl.example" becomes "orcl". A name that
        // starts with a dot, or has no dot, is returned whole. A null globalName throws.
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
        // The path is made of the disk group, the database name without its domain, and "spfile"
        // plus the SID, followed by ".ora_" and m_uniqueSequence, joined with the directory token.
        return getDiskGroupForDF() + getDirToken() +
                getDbName(getDbNameForSpfile()) +
                getDirToken() + "spfile" + getDestSid() + ".ora_" + m_uniqueSequence;
    }

    public String getLogArchiveDest()
    {
        // A destination is returned only when converting to ASM, the source was in archive log
        // mode, and the OMF recovery area is not used; otherwise the result is null.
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
        // Only the exact string "NOARCHIVELOG" clears the flag. A null or any other value means
        // archiving mode.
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
        // Keeps at most the first four dot-separated parts, each followed by a dot. For example,
        // "11.2.0.3.0" becomes "11.2.0.3." and "10.2" becomes "10.2.". A null or empty version
        // gives the underscore pattern instead.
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
        // Appends a trailing "%", so "11.2.0.3." becomes "11.2.0.3.%".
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
        // Windows is assumed only when no OS is known and the host is NT. An empty string is not
        // replaced and produces the underscore pattern.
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
        // The host name is quoted only when a backup location or clone test is involved; otherwise
        // the result is an empty string. getBsUsage() must not be null here.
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
        // This modifies the shared data source in place, so every call quotes the values again. A
        // value already wrapped as 'x' becomes a doubly quoted string on a second call.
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
        // A different host skips the source connection query, so the OMF default is returned as is
        // and the validation flag is left unchanged.
        if (getIsDiffHost())
            return defaultArea;

        String area = defaultArea;
        try
        {
            EMConnection sourceConn = (EMConnection) getBeanEMConnection();
            if (sourceConn != null)
            {
                // A null, empty, or ASM value (starting with '+') used without ASM conversion
                // falls back to the OMF default. That fallback also flags the locations for later
                // validation.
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
                // This follows the same fallback and validation-flag rules as
                // getDefaultDatabaseArea, applied to db_recovery_file_dest.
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
            // "-2" is a sentinel that skips the size check entirely. It is compared before
            // firstStringNumberLarger parses the string.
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
                // The sga_target row in m_modifiedParams and its value in m_modifiedValues are
                // added together, so the two vectors stay index-aligned. getModifiedParams and
                // getModifiedValues rely on that pairing.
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

            // PGA_AGGREGATE_TARGET is offered only when it is empty or not above zero. An empty
            // string is tested first, so the numeric comparison never sees it.
            if (m_tempAttr.commAttr.pga_aggregate_target.equals("") ||
                !ConvertBeanValidator.firstStringNumberLarger(m_tempAttr.commAttr.pga_aggregate_target, "0", errors, locale))
            {
                m_modifiedParams.add("pga_aggregate_target");
                m_modifiedValues.add (DEFAULT_PGA_AGG_TARGET);
                if (m_logger.isDebugEnabled())
                    m_logger.debug("DBCloneBean.isSharedMemorySizeOK(): set pga_aggregate_target");
            }
            
            // Builds the warning text from the first one or two queued pairs, for example
            // "sga_target (536870912), pga_aggregate_target (67108864)". Index 0 always exists
            // here because step 5 queues sga_target on both branches. If the vectors were already
            // filled by an earlier call, indices 0 and 1 come from that earlier call instead.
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
        // "-1" is shown as "0" in the message and gets a different reason text. Any other value is
        // printed unchanged with the "too small" reason. This method is called only on paths where
        // m_sharedMemorySize is non-null.
        if(shmSize.equals("-1"))
        {
            shmSize = "0";
            reason = getCloneBundle().getString("SHM_NOT_ALLOCATED");
        }
        // The argument order must match the placeholders {0} through {3} in the
        // FILTER_MEMORY_TARGET bundle string: reason, memory_target, shared memory size,
        // sub-message.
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
}
