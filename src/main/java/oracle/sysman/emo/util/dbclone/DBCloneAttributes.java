/*
 * Collects the settings of one database clone job into two insertion-ordered maps of text, the job
 * parameters and the credentials, plus a few fields for what is not a parameter. The setters share
 * one helper that turns arrays into comma-joined text and null into an empty string; passwords
 * bypass it and go into the credential map as given. DBCloneObject reads the job name,
 * description, schedule, source target, destination host, repository connection and both maps when
 * it submits the job. Calling a setter again replaces the values under its keys.
 */
package oracle.sysman.emo.util.dbclone;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emo.util.dbclone.xml.TemplateAttributes;

/**
 * Everything a clone job is submitted with: its name, description and schedule, the source and
 * the destination (their hosts, homes, credentials), the files and where they go, and the options.
 * Each setting is kept as a named parameter of the job (a list as its items joined with ", ");
 * passwords are kept as credentials, apart from the parameters.
 */
public class DBCloneAttributes
{
    /**
     * Parameter name to its text value; LinkedHashMap keeps the order of first insertion, so a
     * repeated key gets the new value but keeps its old position.
     */
    private final Map m_parameters = new LinkedHashMap();
    /**
     * Password name to password, stored as passed (null included), so no password ever appears in
     * the parameter text.
     */
    private final Map m_credentials = new LinkedHashMap();
    private String m_jobName;
    private String m_jobDescription;
    private ScheduleBean m_schedule;
    /**
     * Kept apart from the "dest_host" parameter because the submitted job's host target is built
     * from it.
     */
    private String m_destHostName;
    /**
     * Must be set before getSrcDbName is called, which reads its targetName.
     */
    private TemplateAttributes m_templateAttributes;
    private OracleConnection m_repConn;
    private OracleConnection m_emConn;
    /**
     * Starts as the JVM default; setLocale leaves it unchanged when given null.
     */
    private Locale m_locale = Locale.getDefault();

    /**
     * Single path by which a parameter value is stored, so every stored parameter is a String.
     */
    private void put(String name, Object value)
    {
        // Arrays.asList(...).toString() gives "[a, b]" and the regex strips only the first "[" and
        // the last "]": {"x","y"} becomes "x, y", an empty array becomes "", and a null item
        // becomes "null". Each item is written with its own toString.
        if (value instanceof Object[])
            value = Arrays.asList((Object[]) value).toString().replaceAll("^\\[|\\]$", "");
        // null becomes "", Boolean becomes "true" or "false", and anything else that is not an
        // array, such as a Hashtable, is stored as String.valueOf of itself.
        m_parameters.put(name, value == null ? "" : String.valueOf(value));
    }

    /**
     * Returns the live map, so later setter calls still show in a map obtained earlier.
     */
    public Map getParameters() { return m_parameters; }
    public Map getCredentials() { return m_credentials; }
    public String getJobName() { return m_jobName; }
    public String getJobDescription() { return m_jobDescription; }
    public ScheduleBean getSchedule() { return m_schedule; }
    /** The source's console target, which its template was read for. */
    public String getSrcDbName() { return m_templateAttributes.targetName; }
    public String getDestHostName() { return m_destHostName; }
    public OracleConnection getRepConnection() { return m_repConn; }

    /**
     * Both passwords go into the credentials and the other values into "src_"-prefixed parameters.
     */
    public void setSrcAttributes(String host, String dbName, String sid, String oracleHome, String hostUser,
                                 String hostPassword, PDPRuntime pdp, Hashtable pdpValues, String bsLocation,
                                 String dbUser, String dbPassword, String dbVersion)
    {
        put("src_host", host);
        put("src_db_name", dbName);
        put("src_sid", sid);
        put("src_oracle_home", oracleHome);
        put("src_host_user", hostUser);
        m_credentials.put("src_host_password", hostPassword);
        // A Hashtable is not an Object[], so this stores its map text, for example "{k=v}", or ""
        // when null.
        put("src_pdp", pdpValues);
        put("src_bs_location", bsLocation);
        put("src_db_user", dbUser);
        m_credentials.put("src_db_password", dbPassword);
        put("src_db_version", dbVersion);
    }

    public void setDestAttributes(String host, String globalDbName, String sid, String oracleHome, String hostUser,
                                  String hostPassword, PDPRuntime pdp, Hashtable pdpValues, String bsLocation)
    {
        // The host goes both to the field used for the job target and to the "dest_host"
        // parameter.
        m_destHostName = host;
        put("dest_host", host);
        put("dest_global_db_name", globalDbName);
        put("dest_sid", sid);
        put("dest_oracle_home", oracleHome);
        put("dest_host_user", hostUser);
        m_credentials.put("dest_host_password", hostPassword);
        put("dest_pdp", pdpValues);
        put("dest_bs_location", bsLocation);
    }

    public void setDestDirAttributes(String dfDir, String cfDir, String lfDir)
    {
        put("dest_datafile_dir", dfDir);
        put("dest_controlfile_dir", cfDir);
        put("dest_logfile_dir", lfDir);
    }

    /**
     * Each array is stored as one parameter whose text is its items' toString joined with ", ".
     */
    public void setDatabaseFiles(DatabaseFileItem[] datafiles, DatabaseFileItem[] controlfiles,
                                 DatabaseFileItem[] logfiles, DatabaseFileItem[] tempfiles,
                                 TempFileAttributes[] tempfileAttrs, String[] logfileSizes,
                                 DirObjAttributes[] dirObjs, DirObjAttributes[] externalFiles,
                                 DirObjAttributes[] archivedLogLocs)
    {
        put("datafiles", datafiles);
        put("controlfiles", controlfiles);
        put("logfiles", logfiles);
        put("tempfiles", tempfiles);
        put("tempfile_attributes", tempfileAttrs);
        put("logfile_sizes", logfileSizes);
        put("directory_objects", dirObjs);
        put("external_files", externalFiles);
        put("archived_log_locations", archivedLogLocs);
    }

    /**
     * These three are held in fields rather than parameters because the job system takes them as
     * separate arguments at submission.
     */
    public void setJobAttributes(String name, String description, ScheduleBean schedule)
    {
        m_jobName = name;
        m_jobDescription = description;
        m_schedule = schedule;
    }

    public void setConfigureDatabase(boolean configure, String sysPassword, String dbsnmpPassword,
                                     String sysmanPassword, String httpPort, String asmOracleHome, String asmSID,
                                     String asmPort, String asmRole, String asmUser, String asmPassword)
    {
        // Each boolean option is stored as the text "true" or "false"; the four passwords of this
        // call go into the credentials.
        put("configure_database", Boolean.valueOf(configure));
        m_credentials.put("sys_password", sysPassword);
        m_credentials.put("dbsnmp_password", dbsnmpPassword);
        m_credentials.put("sysman_password", sysmanPassword);
        put("http_port", httpPort);
        put("asm_oracle_home", asmOracleHome);
        put("asm_sid", asmSID);
        put("asm_port", asmPort);
        put("asm_role", asmRole);
        put("asm_user", asmUser);
        m_credentials.put("asm_password", asmPassword);
    }

    /**
     * The two piece arrays become comma-joined lists; the single pieces stay plain text.
     */
    public void setRMANBackup(String workingLoc, String cfPiece, String[] dfPieces, String logPiece, String[] pieces)
    {
        put("rman_working_location", workingLoc);
        put("rman_controlfile_piece", cfPiece);
        put("rman_datafile_pieces", dfPieces);
        put("rman_log_piece", logPiece);
        put("rman_backup_pieces", pieces);
    }

    public void setUseRMANBackup(boolean use, boolean archivingMode, String levelOne)
    {
        put("use_rman_backup", Boolean.valueOf(use));
        put("backup_archiving_mode", Boolean.valueOf(archivingMode));
        put("level_one_backup", levelOne);
    }

    public void setArchDestProperties(String archDir, boolean autoArchiving)
    {
        put("archive_dir", archDir);
        put("auto_archiving", Boolean.valueOf(autoArchiving));
    }

    public void setTemplateAttributes(TemplateAttributes t) { m_templateAttributes = t; }
    public void setRepConnection(OracleConnection c) { m_repConn = c; }
    public void setEMConnection(OracleConnection c) { m_emConn = c; }
    /**
     * A null locale is ignored, so the field is never null.
     */
    public void setLocale(Locale l) { if (l != null) m_locale = l; }
    /**
     * Unlike the destination user name, which is a parameter, the database password is a
     * credential.
     */
    public void setDestDBPassword(String s) { m_credentials.put("dest_db_password", s); }

    public void setAdminDumpDirs(String[] s) { put("admin_dump_dirs", s); }
    public void setColdCloneMode(boolean b) { put("cold_clone", Boolean.valueOf(b)); }
    public void setCompressBackupFiles(boolean b) { put("compress_backup_files", Boolean.valueOf(b)); }
    public void setCustomerScript(String s) { put("customer_script", s); }
    public void setDatabaseArea(String s) { put("database_area", s); }
    public void setDestDBUsername(String s) { put("dest_db_user", s); }
    public void setDestLocationForExistingBS(String s) { put("dest_location_existing_bs", s); }
    public void setDirToken(String s) { put("dir_token", s); }
    public void setFilteredParams(String[] s) { put("filtered_params", s); }
    public void setFtpForFileTransfer(boolean b) { put("ftp_file_transfer", Boolean.valueOf(b)); }
    public void setListenerOracleHome(String s) { put("listener_oracle_home", s); }
    public void setLogArchiveDest(String s) { put("log_archive_dest", s); }
    public void setMaskScript(String s) { put("mask_script", s); }
    public void setModifiedParams(String[] s) { put("modified_params", s); }
    public void setModifiedValues(String[] s) { put("modified_values", s); }
    public void setMultiplexLocs(String s) { put("multiplex_locs", s); }
    public void setNFSMount(boolean b) { put("nfs_mount", Boolean.valueOf(b)); }
    public void setNetConfigFileLocation(String s) { put("net_config_location", s); }
    public void setNoOfAllocatedChannels(String s) { put("allocated_channels", s); }
    public void setOmsPerlPath(String s) { put("oms_perl_path", s); }
    public void setOracleBase(String s) { put("oracle_base", s); }
    public void setPasswordFileUsage(String s) { put("password_file", s); }
    public void setRecoveryArea(String s) { put("recovery_area", s); }
    public void setRecoveryAreaSize(String s) { put("recovery_area_size", s); }
    public void setRegisterDBName(String s) { put("register_db_name", s); }
    public void setRetainBackupSet(boolean b) { put("retain_backup_set", Boolean.valueOf(b)); }
    public void setRunPostCloneMask(boolean b) { put("run_post_clone_mask", Boolean.valueOf(b)); }
    public void setSameHostCloning(String s) { put("same_host_bs_location", s); }
    public void setSpfileName(String s) { put("spfile_name", s); }
    public void setSrcDBPfile(String s) { put("src_pfile", s); }
    public void setSrcRecoveryAreaSet(boolean b) { put("src_recovery_area_set", Boolean.valueOf(b)); }
    public void setUniqueDestSubDir(String s) { put("unique_dest_subdir", s); }
    public void setUniqueSrcSubDir(String s) { put("unique_src_subdir", s); }
    public void setUseAsm(boolean b) { put("use_asm", Boolean.valueOf(b)); }
    public void setUseExistingBackupSet(String s) { put("use_existing_backup_set", s); }
    public void setUseFileSystem(boolean b) { put("use_file_system", Boolean.valueOf(b)); }
    public void setUseOMFRecArea(boolean b) { put("use_omf_recovery_area", Boolean.valueOf(b)); }
    public void setUseOmf(boolean b) { put("use_omf", Boolean.valueOf(b)); }
    public void setUseRMANDuplicate(boolean b) { put("use_rman_duplicate", Boolean.valueOf(b)); }

    /**
     * Shows the job name and the parameters only; the credential map is left out, so passwords
     * stay out of this text.
     */
    public String toString()
    {
        return m_jobName + " " + m_parameters;
    }
}
