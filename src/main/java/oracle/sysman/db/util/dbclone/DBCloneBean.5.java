package oracle.sysman.db.util.dbclone;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.servlet.http.HttpSession;
import oracle.jdbc.OracleConnection;
import oracle.sysman.db.rsc.clone.DBCloneCommonMsg;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.util.dbclone.xml.TemplateAttributes;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
	// logging variables
	private static final Category m_logger = Category.getInstance("em.jobs.dbclone");

	// general variables for page and name
	private String m_pageName = "";

	// source database properties
	private OracleConnection m_emConn;
	private String m_srcBsLocation = "";
	private String m_srcHostName = "";
    private String m_origSrcHostName = ""; // original source host name
	protected String m_srcDbName = "";
	protected String m_racTarget;
	private String m_srcOracleHome = "";
	private String m_srcSID = "";
	private String m_srcTmpDiskSpace = ""; // free disk space
	private String m_srcTmpTotDiskSpace = ""; // total disk space, sent to dest as total free disk space
	private String m_compatibleDbVersion = "";
	private String m_compatibleOSType = "";
	private String m_compatibleOSVersion = "";
	private String m_compatibleOS = "";

	// source and dest database properties
	private String m_srcDbMode = "";

	// password file
	private String m_password_file = "N";

	// source and dest location
	private String m_destBsLocation = "";

	// destination database properties
	protected String m_destDbName = "";
	protected String m_destGlobalDbName = "";
	protected String m_destSid = "";
	private String m_destHostName = "";
	protected String m_destOracleHome = "";
	private String m_destTmpDiskSpace = "";
	private String m_destHomeVersion = "";
	private String m_destOSType = "";
	private String m_destOSVersion = "";

	// job properties
	protected String m_jobName = "";

	// page status checks
	private String m_visitingIndex = "1";

	// last destination db name and sid
	private String m_destOldDbName = "";
	private String m_destOldSid = "";

	// template attributes
	private TemplateAttributes m_tempAttr = null;

	private String m_archDir = "";
	private boolean m_useDbRecoveryFileDest = false;

	// unique sequence number
	private String m_uniqueSequence = "";

	// unique subdir suffix for clone src and dest subdirs
	private String m_uniqueSrcSubDirSuffix = "";
	private String m_uniqueDestSubDirSuffix = "";

	// indicates if this context is inside ECM
    private boolean m_ecmContext = false;

    // private repository connection held by the bean
    private OracleConnection m_privateRepConn = null;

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
			String row[] = new String[1];
			String sql = "\nSELECT    t.host_name \nFROM      mgmt_targets t \nWHERE     t.target_type   = 'oracle_database' AND \n          t.target_name   = ?";

			// The target name is bound to the single placeholder in the query.
			String targetName = DBCloneDataSource.setTargetEqualClause(this);

			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("DBCloneBean.setSrcDbHostName(): targetName = " + targetName);
			}

			try
			{
				DBCloneDataSource.getRowFromResultSet(getFreshRepConnection(), sql, errors, row, targetName);
			}
			catch (SQLException e)
			{
				errors.put("titleText", getCloneBundle().getString("SQL_EXCEPTION_ERR"));
				errors.put("mainText", e.getMessage());
				return;
			}

			// The lookup reports its own failures through errors. Once anything is in the table,
			// later steps are skipped.
			if (errors != null && !errors.isEmpty())
			{
				return;
			}

			if (row != null && row.length != 0)
			{
				// A blank host name returns with no error and leaves the current source host
				// unchanged.
				if (row[0] == null || row[0].trim().length() == 0)
				{
					return;
				}

				_setSrcHostName(row[0].trim());
			}
			else
			{
				errors.put("titleText", getCloneBundle().getString("INTERNAL_ERR"));
				return;
			}
		}

	} // end setSrcDbHostName

	// set source db properties
	private void _setSrcDbProperties(Hashtable errors)
	{
		if (m_tempAttr != null)
		{
			// The source host is taken from the template only for new or existing RMAN backup
			// sets. Other paths keep the host found by setSrcDbHostName.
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

	private void _setSrcHostName(String name)
	{
		m_srcHostName = name;

		// keep the original source host name
		m_origSrcHostName = name;
	}

	private void _setSrcOracleHome(String home)
	{
		// Windows homes, or any home containing a drive colon such as C:/oracle, are converted to
		// back-slash form.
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
		// Both sides are upper-cased so the LIKE match ignores case. A host containing % or _ acts
		// as a wildcard.
		host = host.toUpperCase();

		sql
			.append("\nSELECT  host.target_name, \n        os.name, \n\t       os.base_version \nFROM    mgmt_targets host, \n        mgmt$os_summary os  \nWHERE   host.target_type = 'host' AND \n\t       os.host          =  host.target_name ");
		sql.append(" AND UPPER(").append("host.target_name");
		sql.append(") LIKE ? ");

		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("DBCloneBean._setDestOSProperties(): sql = " + sql);
		}

		String row[] = new String[3];

		try
		{
			DBCloneDataSource.getRowFromResultSet(getFreshRepConnection(), sql.toString(), errors, row, host);
		}
		catch (SQLException e)
		{
			errors.put("titleText", getCloneBundle().getString("SQL_EXCEPTION_ERR"));
			errors.put("mainText", e.getMessage());
			return;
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

			// A blank OS name or version keeps the value that was already stored.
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
				// Only EXCLUSIVE or SHARED, in any case, set Y. Any other value leaves the
				// previous setting, which starts as N.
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

	protected void _setSrcBsLocation()
	{
		if (m_srcOracleHome == null || m_srcOracleHome.length() == 0)
		{
			return;
		}

		m_srcBsLocation = m_srcOracleHome;
		// The separator is added only if the home does not already end with one. For example,
		// /u01/home becomes /u01/home/dbs and /u01/home/ becomes /u01/home/dbs, or database on
		// Windows.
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

		// The same directory is used both as the new source backup location and as the RMAN
		// working location.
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
			// A non-blank spfile value only ever turns the flag on. Nothing here clears it.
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
				// A non-blank initFile is passed on untrimmed. A blank one gets a default built
				// from the home and SID, for example /u01/home/dbs/initORCL.ora.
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

		// Without a source database connection, m_archDir and m_useDbRecoveryFileDest are left as
		// they were and no error is reported.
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

		// A result row whose value is null is reported as having no valid archive destination. If
		// the query returns no row, archDest stays "" and is stored as is.
		if (archDest == null)
		{
			errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
			errors.put("mainText", getCloneBundle().getString("NO_VALID_ARCH_DEST"));
			m_logger.error("DBCloneBean._setSrcArchiveDest(): null archDest!");
			return;
		}

		m_useDbRecoveryFileDest = false;

		// When archiving goes to the recovery area, the real directory is read from the
		// db_recovery_file_dest parameter. m_useDbRecoveryFileDest records this for later steps.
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

		try
		{
			DBCloneDataSource.getRowFromResultSet(this.getFreshRepConnection(), sql.toString(), errors, row);
		}
		catch (SQLException e)
		{
			errors.put("titleText", getCloneBundle().getString("SQL_EXCEPTION_ERR"));
			errors.put("mainText", e.getMessage());
			return;
		}

		// On a lookup error the sequence is blanked. The suffixes below are still overwritten, so
		// they are then empty as well.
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
		// The host must be set before the OS lookup. _setDestBsLocation depends on the Oracle home
		// set just above it.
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
			// Runs after m_destHostName is assigned, so the same-host check compares the new
			// destination with the current source host.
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

			// The separator is always inserted, so a home ending in a separator gives a doubled
			// one, unlike _setSrcBsLocation.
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
			// Without a domain, the upper-cased host becomes the name, so node1 gives NODE1. With
			// a domain, CLONE is followed by the domain including its dot, so node1.example.com
			// gives CLONE.EXAMPLE.COM.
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
		// If any part of the name is null, the previous job name is kept.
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
		// Validation runs only when m_pageName is non-null. It starts as "" and so is non-null by
		// default.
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
			// The error is logged and then rethrown so the caller still sees the failure.
			throw e;
		}
	}


	void setVisitingIndex(String index)
	{
		if (index != null)
		{
			// A null index is ignored and keeps the current page position, which starts at "1".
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
		// Saves the current global destination name so a later change can be detected by comparing
		// with it.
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
                // On failure this returns null and fills errors with the title and message.
                // Callers must check both.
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
        // Lazily opens one repository connection and reuses it until closePrivateRepConn is
        // called.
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
                // The field is cleared only if close succeeds. If close throws, the exception is
                // swallowed and the same connection is returned again.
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
            // On SQLException this returns null and records the error text in the given locale.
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

}
