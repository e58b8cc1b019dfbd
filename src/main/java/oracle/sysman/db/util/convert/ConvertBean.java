package oracle.sysman.db.util.convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.RootController;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.db.rsc.convert.ConvertMsg;
import oracle.sysman.emSDK.creds.DBHostCredsBean;
import oracle.sysman.emSDK.data.TableUIDataSource;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.util.convert.TargetAttributes;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Wizard state for converting a database's storage to ASM: the database's files (TargetAttributes)
 * and where they go (disk groups for the database and recovery areas, multiplexed locations), the
 * ASM instance of the host and the login to it. The clone wizard's bean extends it for its ASM
 * destinations.
 */
public abstract class ConvertBean
{
    /**
     * When this is null, isEnterpriseMode is false, the ASM lookup is skipped, the original
     * recovery area size is "0" and the port is 1521.
     */
    protected PageInfo m_pageInfo;
    private Locale m_locale = Locale.getDefault();
    private ResourceBundle m_convertBundle;
    private String m_mesgType = "";
    private String m_emUsrname = "";

    private String m_hostUserName = "";
    private String m_hostPassword = "";

    private String m_asmHostName = "";
    private String m_asmOracleHome = "";
    private String m_asmSID = "";
    private String m_asmPort = "";
    /**
     * These defaults hold until a non-null value is set.
     */
    private String m_asmRole = "SYSDBA";
    private String m_asmUsername = "SYS";
    private String m_sysPassword = "";
    private boolean m_asmContext = true;
    private boolean m_asmTargetExist = false;
    private boolean m_asmConnected = false;

    private String m_diskGroupForDF = "";
    private String m_diskGroupForRF = "";
    private String m_recoveryAreaSize = "";
    private String[] m_multiplexLocs = new String[0];
    private boolean m_useFileSystem = false;
    private boolean m_defaultDiskGroupsSet = false;

    private TableUIDataSource m_datafileListTableConvert;
    private TableUIDataSource m_controlfileListTableConvert;
    private TableUIDataSource m_logfileListTableConvert;
    private TableUIDataSource m_tempfileListTableConvert;

    /** The page of the wizard the user is on: it names the checks validateConvert makes. */
    public abstract String getPageName();

    public abstract void setPageName(String pageName);

    public Locale getBeanLocale()
    {
        return m_locale;
    }

    public void setBeanLocale(Locale locale)
    {
        // A null locale, or the same one again, keeps the cached bundle. A different locale drops
        // it, so the next getConvertBundle loads the bundle for the new locale.
        if (locale != null && !locale.equals(m_locale))
        {
            m_locale = locale;
            m_convertBundle = null;
        }
    }

    /**
     * This is called only when no bundle is cached. Subclasses can override it to load their own
     * bundle.
     */
    protected ResourceBundle initConvertBundle()
    {
        return ResourceBundle.getBundle(ConvertMsg.class.getName(), m_locale);
    }

    public ResourceBundle getConvertBundle()
    {
        if (m_convertBundle == null)
            m_convertBundle = initConvertBundle();
        return m_convertBundle;
    }

    /** The kind of the page's messages: info, warning or error. */
    public void setMesgType(String type)
    {
        m_mesgType = type;
    }

    public String getMesgType()
    {
        return m_mesgType;
    }

    /** The console user running the wizard. */
    public String getEMUsrname() { return m_emUsrname; }
    public void setEMUsrname(String s) { m_emUsrname = s; }

    /** Whether the console manages many targets (else it administers this database alone). */
    public boolean isEnterpriseMode()
    {
        return m_pageInfo != null && EMServletUtil.isEnterpriseMode(m_pageInfo.getServletContext());
    }

    // ---- the host and the ASM instance on it

    public void setHostUserName(String s) { if (s != null) m_hostUserName = s.trim(); }
    /**
     * Setters ignore null and keep the last value. User names and disk groups are trimmed, but
     * passwords are stored exactly as given.
     */
    public void setHostPassword(String s) { if (s != null) m_hostPassword = s; }

    public String getAsmOracleHome() { return m_asmOracleHome; }
    public String getAsmSID() { return m_asmSID; }
    public String getAsmPort() { return m_asmPort; }
    public String getAsmRole() { return m_asmRole; }
    public void setAsmRole(String s) { if (s != null) m_asmRole = s.trim(); }
    public String getAsmUsername() { return m_asmUsername; }
    public void setAsmUsername(String s) { if (s != null) m_asmUsername = s.trim(); }
    /** The password of the ASM instance's SYS user. */
    public String getSysPassword() { return m_sysPassword; }
    public void setSysPassword(String s) { if (s != null) m_sysPassword = s; }

    public boolean getAsmContext() { return m_asmContext; }
    public void setAsmContext(boolean b) { m_asmContext = b; }

    /** Whether the console knows an ASM instance (a target) on the host. */
    public boolean getIsASMTargetExist() { return m_asmTargetExist; }
    /** Whether no ASM instance is known on the host: the console knows instances only as targets. */
    public boolean getIsASMInstanceNotExist() { return !m_asmTargetExist; }
    /** Whether an instance runs on the host that is no target yet: the console cannot know that. */
    public boolean getIsASMTgtNotEstInstEst() { return false; }
    /** Whether the login to the ASM instance has been checked. */
    public boolean getIsAsmConnected() { return m_asmConnected; }

    /** Sets the ASM defaults of the host the bean works on (see the 3-argument form). */
    protected void setDefaultASMTargetProp()
    {
        // This repeats the lookup for the host, home and port already held.
        setDefaultASMTargetProp(m_asmHostName, m_asmOracleHome, m_asmPort);
    }

    /**
     * Looks up the ASM instance of the host among the console's targets (type osm_instance) and
     * takes its SID, Oracle home and port; what the target does not say defaults to the given home
     * and port, and the SID to +ASM.
     */
    public void setDefaultASMTargetProp(String host, String oracleHome, String port)
    {
        m_asmHostName = host == null ? "" : host;
        // All state is reset before the lookup. A host with no ASM target therefore keeps these
        // defaults, and nothing from an earlier host carries over.
        m_asmConnected = false;
        m_asmSID = "+ASM";
        m_asmOracleHome = oracleHome == null ? "" : oracleHome;
        m_asmPort = port == null ? "" : port;
        m_asmTargetExist = false;
        if (m_pageInfo == null)
            return;
        PreparedStatement ps = null;
        try
        {
            ps = ClusterUtil.getRepConnection(m_pageInfo).prepareStatement("SELECT p.PROPERTY_NAME, p.PROPERTY_VALUE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
                + " WHERE p.TARGET_GUID = t.TARGET_GUID AND t.TARGET_TYPE = 'osm_instance' AND UPPER(t.HOST_NAME) = UPPER(?)");
            ps.setString(1, m_asmHostName);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                // Any property row at all counts the target as existing.
                m_asmTargetExist = true;
                String name = rs.getString(1), value = rs.getString(2);
                if ("SID".equalsIgnoreCase(name))
                    m_asmSID = value;
                else if ("OracleHome".equalsIgnoreCase(name))
                    m_asmOracleHome = value;
                else if ("Port".equalsIgnoreCase(name))
                    m_asmPort = value;
            }
        }
        catch (SQLException e)
        {
            // Values read before the failure stay in place. Only the existence flag is reset.
            m_asmTargetExist = false;
        }
        finally
        {
            // Closing the statement also closes its result set.
            JDBCUtil.close(ps);
        }
    }

    /**
     * Checks the login to the host's ASM instance (user, SYS password) as the host's credentials are
     * checked; a wrong one puts the error in errors.
     */
    public void validateAsmLogin(Hashtable errors)
    {
        DBHostCredsBean creds = new DBHostCredsBean(m_pageInfo, m_asmHostName, "osm_instance");
        creds.setUserName(m_asmUsername);
        creds.setPassword(m_sysPassword);
        // The login counts as checked only when validateCreds returns null.
        m_asmConnected = creds.validateCreds(m_pageInfo) == null;
        if (!m_asmConnected)
        {
            // A later error written to the same keys replaces this one.
            errors.put("titleText", getConvertBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getConvertBundle().getString("ASM_LOGIN_FAILED"));
        }
    }

    // ---- where the files go

    public String getDiskGroupForDF() { return m_diskGroupForDF; }
    public void setDiskGroupForDF(String name) { if (name != null) m_diskGroupForDF = name.trim(); }
    public String getDiskGroupForRF() { return m_diskGroupForRF; }
    public void setDiskGroupForRF(String name) { if (name != null) m_diskGroupForRF = name.trim(); }
    public boolean getIsDefaultDiskGroupsSet() { return m_defaultDiskGroupsSet; }
    public void setIsDefaultDiskGroupsSet(boolean b) { m_defaultDiskGroupsSet = b; }

    /** A disk group as the conversion job names it: with its leading +. */
    public String getDiskGroupForDFForBackend() { return diskGroup(m_diskGroupForDF); }
    public String getDiskGroupForRFForBackend() { return diskGroup(m_diskGroupForRF); }

    private static String diskGroup(String name)
    {
        // For example, "DATA" becomes "+DATA", "+DATA" stays as it is, and "" stays "" rather than
        // becoming "+".
        return name.length() == 0 || name.startsWith("+") ? name : "+" + name;
    }

    /** The size of the recovery area, in MB. */
    public String getRecoveryAreaSize() { return m_recoveryAreaSize; }
    public void setRecoveryAreaSize(String size) { if (size != null) m_recoveryAreaSize = size.trim(); }

    /** The size of the recovery area in whole MB (fractions dropped); not a number throws. */
    public String getRecoveryAreaSizeForBackend() throws NumberFormatException
    {
        // For example, "2048.7" gives "2048" and "1e3" gives "1000". An empty string or text that
        // is not a number throws. "NaN" gives "0".
        return String.valueOf((long) Double.parseDouble(m_recoveryAreaSize));
    }

    /**
     * The size of the database's recovery area (db_recovery_file_dest_size, in bytes); "0" when not
     * set. A failing query puts its error in errors.
     */
    public String getOriginalRecoveryAreaSize(Hashtable errors)
    {
        EMConnection conn = m_pageInfo == null ? null : RootController.getEMConnection(m_pageInfo.getServletRequest());
        if (conn == null)
            return "0";
        try
        {
            String size = conn.getDatabaseParameter("db_recovery_file_dest_size");
            // A parameter that is blank or null reads as "0".
            return size == null || size.trim().length() == 0 ? "0" : size.trim();
        }
        catch (SQLException e)
        {
            errors.put("titleText", getConvertBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", e.getMessage());
            return "0";
        }
    }

    /** The further locations the control files and log members are multiplexed to. */
    public void setMultiplexLocs(String[] locs) { if (locs != null) m_multiplexLocs = locs; }

    /** The locations joined with "; "; the bundle's NO when there is none. */
    public String getMultiplexLocsForReview()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_multiplexLocs.length; i++)
            if (m_multiplexLocs[i] != null && m_multiplexLocs[i].trim().length() > 0)
                sb.append(diskGroup(m_multiplexLocs[i].trim())).append("; ");
        String locs = sb.toString();
        // The text is trimmed twice to drop the trailing "; ". For example, {"DATA", " FRA "}
        // gives "+DATA; +FRA".
        return locs.length() == 0 ? getConvertBundle().getString("NO") : removeEndingChar(removeEndingChar(locs));
    }

    /** The locations as the conversion job takes them: each followed by ":::". */
    public String getMultiplexLocsForBackend()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_multiplexLocs.length; i++)
            if (m_multiplexLocs[i] != null && m_multiplexLocs[i].trim().length() > 0)
                sb.append(diskGroup(m_multiplexLocs[i].trim())).append(":::");
        // For example, {"DATA", "FRA"} gives "+DATA:::+FRA:::", keeping the last separator. With
        // no locations the result is "".
        return sb.toString();
    }

    /** The text without its last character. */
    protected String removeEndingChar(String s)
    {
        return s == null || s.length() == 0 ? s : s.substring(0, s.length() - 1);
    }

    /** The server parameter file of the converted database: in the database area's disk group. */
    public String getUniqueSpfileNamePattern()
    {
        // For example, the disk group "DATA" gives "DATA/spfile.ora", and the backend form of it
        // is "+DATA/spfile.ora".
        return getDiskGroupForDF() + "/spfile.ora";
    }

    public String getUniqueSpfileNameForBackend()
    {
        return diskGroup(getUniqueSpfileNamePattern());
    }

    /** Whether the data files stay on the file system (only the recovery area goes to ASM). */
    public boolean getUseFileSystem() { return m_useFileSystem; }
    public void setUseFileSystem(boolean b) { m_useFileSystem = b; }

    /**
     * The listener port of the database (target property Port of the target the request names);
     * the default port 1521 when the console does not know it.
     */
    public String getSrcDBPort()
    {
        String port = null;
        try
        {
            // The target and type come from the request parameters "target" and "type".
            HttpServletRequest request = m_pageInfo == null ? null : m_pageInfo.getServletRequest();
            if (request != null)
                port = ClusterUtil.getPropValue(ClusterUtil.getRepConnection(m_pageInfo), request.getParameter("target"),
                                                request.getParameter("type"), "Port");
        }
        catch (SQLException e)
        {
        }
        return port == null || port.trim().length() == 0 ? "1521" : port.trim();
    }

    // ---- the database's files, and where they go

    /** Takes the database's files, each tablespace and file going to the database area at first. */
    public void setTargetAttributes(TargetAttributes attributes)
    {
        // The tables wrap the attribute lists as they are now. Each later call replaces all four
        // tables.
        m_datafileListTableConvert = new TableUIDataSource(new ConvertDataSource(attributes.tablespaceList));
        m_controlfileListTableConvert = new TableUIDataSource(new ConvertDataSource(attributes.controlFileList));
        m_logfileListTableConvert = new TableUIDataSource(new ConvertDataSource(attributes.logFileList));
        m_tempfileListTableConvert = new TableUIDataSource(new ConvertDataSource(attributes.tempFileList));
        // This copies the current database disk group into the rows once. A later
        // setDiskGroupForDF does not reach the rows unless this method runs again.
        setDefaultDatafileLocationsForCustomization();
    }

    /** Each tablespace goes to the database area's disk group (column 4 of its row; the name without +). */
    public void setDefaultDatafileLocationsForCustomization()
    {
        if (m_datafileListTableConvert == null)
            return;
        // The cast holds because setTargetAttributes builds every table on a ConvertDataSource.
        ConvertDataSource tablespaces = (ConvertDataSource) m_datafileListTableConvert.getTwoDDataSource();
        for (int i = 0; i < tablespaces.getRowCount(); i++)
            tablespaces.setDataAt(i, 4, getDiskGroupForDF());
    }

    /** The tablespaces and the disk group each goes to. */
    public TableUIDataSource getDatafileListTableConvert() { return m_datafileListTableConvert; }
    /**
     * The review table shares the same data source as the customization table, so it shows the
     * user's edits.
     */
    public TableUIDataSource getReviewDatafileListTableConvert() { return m_datafileListTableConvert; }
    public TableUIDataSource getControlfileListTableConvert() { return m_controlfileListTableConvert; }
    public TableUIDataSource getLogfileListTableConvert() { return m_logfileListTableConvert; }
    public TableUIDataSource getReviewTempfileListTableConvert() { return m_tempfileListTableConvert; }

    /**
     * Checks the values of the page the user leaves (getPageName): the ASM login on the starting
     * page (database/convert/convert_StartingPage), the disk groups and the recovery area size on
     * the destination options page (database/convert/convert_DestOptions).
     */
    public void validateConvert(Hashtable errors, Hashtable warnings, Hashtable infos, Hashtable messageTypes)
    {
        // Each call builds a new validator for the bean's current state.
        new ConvertBeanValidator(this).validate(errors, warnings, infos, messageTypes);
    }
}
