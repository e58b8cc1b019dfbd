package oracle.sysman.db.util.dbclone;
import oracle.sysman.db.dg.util.StandbyUtil;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.emSDK.creds.DBHostCredsBean;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.util.dbclone.xml.TemplateAttributes;
import oracle.sysman.emo.util.dbclone.xml.TemplateManager;

/**
 * Holds the wizard state for cloning a database: source and destination hosts, credentials, backup
 * set choices, file transfer mode and per-file destination names. Setters trim request values and
 * ignore null, so a missing parameter keeps the current value.
 */
public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
	private String m_pageName = "";// to get from the page request
	protected String m_searchName = "";// to get from the page request
	protected boolean m_isSameHost = false;// dest host vs source host
	private DBHostCredsBean m_srcHostCredsBean = null;// for source host
	private String m_bsUsage = "NEW_BS";
	private String m_newCloneType = "DUPLICATE";
	private String m_backupType = "BS_RMAN";
	private String m_srcBsLocation = "";
	protected String m_newSrcBsLocation = "";
	private String m_existingSrcBsLocation = "";
	private String m_bsDelete = "DELETE_BS";
	private String m_srcHostName = "";
	protected String m_srcDbName = "";
	protected String m_racTarget;
	private String m_srcOracleHome = "";

	private DBHostCredsBean m_destHostCredsBean = null;// for destination host
	private String m_destBsLocation = "";
	protected String m_destDbName = "";
	private boolean m_hostSet = false;
	private boolean m_ohSet = false;
	protected String m_destGlobalDbName = "";
	protected String m_destSid = "";
	private boolean m_isNfsMounted = false;// if nfs file transfer mechanism
											// used
	private String m_destBsLocation_nfs = "";
	private String m_fileTransferOrShare = "TRANSFER";
	private String m_fileTransferType = "HTTP";

	private String m_destHostName = "";
	protected String m_destOracleHome = "";// destination host Oracle_Home
	protected DBCloneUIDataSource m_datafileListTable;
	protected DBCloneUIDataSource m_controlfileListTable;
	protected DBCloneUIDataSource m_logfileListTable;
	protected DBCloneUIDataSource m_tempfileListTable;
	private boolean m_isDefaultDestHostUserNameSet = false;
	private boolean m_isDefaultDestHostPasswordSet = false;
	private TemplateAttributes m_tempAttr = null;
	private String m_archMode = "NOARCHIVELOG"; // src arch mode specified by
												// user
	private String m_archDir = "";
	private boolean m_autoArchiving = true;
	private boolean m_isSpfileUsed = false;
	private String m_srcPfile = ""; // pfile to use for the source DB
	private String m_netConfigFileLocation = ""; // location to the
													// tnsnames.ora and
													// sqlnet.ora
	private String m_listenerOracleHome = ""; // user defined listener Oracle
												// Home
	private boolean m_registerDB = true; // whether to register the database
											// with Enterprise Manager
	private String m_type = "";
	private String m_tns_admin = "";
	private String m_adminLocation = "";

	/**
	 * Overwrites one column in every row of the table's data source with an empty string, the
	 * marker for the default location. A null table or a table with no rows is left unchanged.
	 */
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
	 * A pfile is needed when the archive mode is switched or the clone runs cold, unless an spfile
	 * is in use.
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
		// Reads m_bsUsage directly, so a null usage would throw here while getSrcBsLocation
		// tolerates it.
		return (m_bsUsage.equals("EXISTING_BS")) && (!getIsExistingRMANBackup());
	}

	/**
	 * Compares against the source database's actual mode, not the user's chosen m_archMode.
	 */
	public boolean getIsOriginalNoArchMode()
	{
		return getSrcDbMode().equals("NOARCHIVELOG");
	}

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
		// A null user name from the credentials bean is returned as an empty string, so pages
		// never render null.
		return getSrcHostCredsBean().getUserName() == null ? ""
				: getSrcHostCredsBean().getUserName();
	}

	public void setSrcHostUserName(String userName)
	{
		if (userName != null)
		{
			userName = DBCloneUtil.trimReqParam(userName);
			// The comparison uses the raw bean value, which may be null; equals then returns false
			// and the trimmed value is stored.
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

	public void setSrcHostPassword(String password)
	{
		if (password != null)
		{
			password = DBCloneUtil.trimReqParam(password);
			if (!password.equals(getSrcHostCredsBean().getPassword()))
			{
				// The password is stored through setSecretPassword, so getSecretSrcHostPassword
				// reads back the value set here.
				getSrcHostCredsBean().setSecretPassword(password);
			}
		}
	}

	/**
	 * Shows a fixed mask instead of the stored password, and shows nothing when none is set, so
	 * the page never echoes the secret.
	 */
	public String getSecretSrcHostPassword()
	{
		if (getSrcHostCredsBean().getSecretPassword().equals(""))
			return "";
		else
			return "******";
	}

	/**
	 * If the field comes back as the mask, the user did not edit it and the stored password is
	 * kept. Any other value, including an empty one, replaces it.
	 */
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
	 * Copies source credentials to the destination only once per field. After that, values the
	 * user typed for the destination are not overwritten on later visits.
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

	public String getSrcBsLocation()
	{
		// The effective source location is derived from the usage choice on every read and cached
		// in m_srcBsLocation. A value from setSrcBsLocation survives only while the usage is
		// neither NEW_BS nor EXISTING_BS.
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

	public void setNewSrcBsLocation(String location)
	{
		if (location != null)
		{
			location = DBCloneUtil.trimReqParam(location);
			// The trailing separator is removed so later code can append a separator and a file
			// name without producing a double slash.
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
		// Any usage other than NEW_BS counts as existing here, so an unexpected usage value still
		// picks an existing backup type.
		return !getIsNewBackupSet() && (m_backupType.equals("BS_RMAN"));
	}

	public boolean getIsExistingSavedBackup()
	{
		return !getIsNewBackupSet() && (m_backupType.equals("BS_SAVED"));
	}

	public String getRmanBackupType()
	{
		String backupType = "";
		// A flag other than "Y" or "N" gives an empty label.
		if (getLevelOneBackupFlag().equals("Y"))
			backupType = getCloneBundle().getString("LEVEL_ONE_INC");
		else if (getLevelOneBackupFlag().equals("N"))
			backupType = getCloneBundle().getString("LEVEL_ZERO_INC");
		return backupType;
	}

	public String getRetainWorkingDir()
	{
		if (m_bsDelete.equals("RETAIN_BS"))
		{
			return getCloneBundle().getString("YES");
		}
		return getCloneBundle().getString("NO");
	}

	public boolean getRestartDB()
	{
		// A new backup of a NOARCHIVELOG source needs the database restarted, which is reported as
		// a restart.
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

	public String getSourceDBName()
	{
		// m_tempAttr must already be set; only its nested fields are null-checked.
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

	public void setRacTargetName(String target)
	{
		m_racTarget = target;
		// Changing the RAC target re-initialises source credentials for that target with the
		// "rac_database" type.
		initSrcHostCredsBean(m_pageInfo, m_racTarget, "rac_database");
	}

	protected void setIsSameHost()
	{
		// With either host name unknown, the previous m_isSameHost value is kept as it is.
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

		// Hosts are compared by resolved address rather than name, so an alias and a full name for
		// one machine still match.
		if (srcaddr.compareToIgnoreCase(destaddr) == 0)
		{
			m_isSameHost = true;
			m_isNfsMounted = false;
			setAllDir("CONVERT_OFA_DIR");
		}
		else
		{
			// The different-host branch leaves the NFS flag and directories as they are.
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
		if (getFileTransferType().equals("FTP"))
			return true;
		return false;
	}

	public String getFileTransferOrShare()
	{
		return m_fileTransferOrShare;
	}

	public void setFileTransferOrShare(String type)
	{
		// Unlike the other setters this does not check for null, so the value passed in goes
		// straight to trimReqParam. Any value other than "NFS" clears the NFS flag.
		m_fileTransferOrShare = DBCloneUtil.trimReqParam(type);
		if (m_fileTransferOrShare.equals("NFS"))
			setNfsMounted(true);
		else
			setNfsMounted(false);
	}

	public boolean getFileTransferUsed()
	{
		// No transfer is needed when the working directory is shared over NFS or when source and
		// destination are the same host.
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

	public String getFileTransferMechanism()
	{
		// A duplicate always goes over the inter-instance network; FTP or HTTP is added only when
		// backup files are also transferred. For other modes, with no transfer, the source working
		// directory is shared. An unknown transfer type gives an empty string.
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
	 * Resets to the defaults: file transfer over HTTP with no NFS location. This also clears the
	 * NFS flag through setFileTransferOrShare.
	 */
	public void setDefaultFileTransfer()
	{
		setFileTransferOrShare("TRANSFER");
		setFileTransferType("HTTP");
		setDestBsLocationNfs("");
	}

	/**
	 * A cold clone means the source stays in NOARCHIVELOG mode, as opposed to
	 * getSwitchArchivingMode, where ARCHIVELOG is requested.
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
	 * Created lazily on first use with the source database name. setSelectedHostOH later
	 * re-targets it to the destination host.
	 */
	public DBHostCredsBean getDestHostCredsBean()
	{
		if (m_destHostCredsBean == null)
		{
			m_destHostCredsBean = new DBHostCredsBean(getPageInfo(),
					m_srcDbName, m_type);
			// Sets the label width only when the destination bean is created, not on the source
			// bean.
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
	 * Reuses an existing bean by re-initialising it, so anything already attached to the bean
	 * object stays valid.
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

	public void setSelectedHostOH(String selectedHostOH)
	{
		if (selectedHostOH != null)
		{
			selectedHostOH = DBCloneUtil.trimReqParam(selectedHostOH);
			// Credentials are re-initialised only when the host actually changes, so entries made
			// for the same host are kept.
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

	public void prefillDestHostOracleHome(boolean prefill)
	{
		// Defaults the destination to the source host and Oracle home once; passing true forces a
		// reset even after they were set.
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

	public boolean isRegisterDatabase()
	{
		// Registration happens only in enterprise mode, whatever the user chose.
		// getRegisterDatabase returns the raw choice.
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


	public String getNetConfigFileLocationForBackEnd()
	{
		// Stored locations have no trailing separator, so one is appended here for the back end.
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
		// An empty or null listener home falls back to the destination Oracle home.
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

	public boolean getShowListenerOracleHome()
	{
		// The listener home option is shown only when the compatible version is 11.2.0.0.0 or
		// later.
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

	public void setDefaultNetConfigFileLocation()
	{
		String location = m_tns_admin;
		// Without a TNS_ADMIN value the default is <dest home>/network/admin, built with the
		// platform separator. For example, /u01/oh becomes /u01/oh/network/admin.
		if (location.equals(""))
			location = m_destOracleHome + getDirToken() + "network"
					+ getDirToken() + "admin";
		setNetConfigFileLocation(location);
	}


}
