package oracle.sysman.db.util.dbclone;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.emo.util.dbclone.xml.TemplateAttributes;
import oracle.sysman.emo.util.dbclone.xml.TemplateManager;

import org.apache.log4j.Category;

public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
  private static final    Category m_logger = Category.getInstance("em.jobs.dbclone");

  private boolean           m_is11gOrHigher = false;
  private boolean           m_isRacFlag = false;
  private String            m_noOfAllocatedChannels = "2";


  // show this at first.
  protected String          m_allDir                    = "CONVERT_OFA_DIR" ;

  protected String          m_storageType               = "";
  private String            m_oldStorageType            = "";

  // This is where user has entered the new oracle home
  protected String          m_destOracleHome            = "";

  protected DBCloneUIDataSource m_datafileListTable;
  protected DBCloneUIDataSource m_controlfileListTable;
  protected DBCloneUIDataSource m_logfileListTable;
  protected DBCloneUIDataSource m_tempfileListTable;
  protected DBCloneUIDataSource m_directoryObjListTable;
  protected DBCloneUIDataSource m_externalFileListTable;
  protected DBCloneUIDataSource m_archivedLogListTable;

  // copies of the table data, restored when the user cancels
  protected List            m_oldDatafileList;
  protected List            m_oldControlfileList;
  protected List            m_oldLogfileList;
  protected List            m_oldTempfileList;
  protected List            m_oldDirectoryObjList;
  protected List            m_oldArchivedLogsTable;
  protected List            m_oldExternalFileList;

  private TemplateAttributes m_tempAttr = null;

  private String          m_srcExistingParentWorkingDir;
  private String          m_destExistingParentWorkingDir;

  private String m_type = "";
  private boolean m_filenameCustomized = false;
  private boolean m_filenameCustomizedForWarning = false;
  private String m_tns_admin = "";
  private String m_oracle_base = "";

  private boolean m_compressBackupFiles = false;

  private String m_databaseArea = "";
  private String m_recoveryArea = "";
  private String m_recoveryAreaSizeOmf = "";
  private boolean m_useOMFRecArea = true;
  private boolean m_recSet;
  private boolean m_useRecSet;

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


  /**
   * Snapshots all seven tables so setDatasourceOnCancel can restore them. It must run before the
   * user edits, and every table must be non-null or this throws.
   */
  public void backOldDatasourceForCancel(){
    m_oldDatafileList = ((DBCloneDataSource)m_datafileListTable.getTwoDDataSource()).getDataCopy();
    m_oldControlfileList = ((DBCloneDataSource)m_controlfileListTable.getTwoDDataSource()).getDataCopy();
    m_oldLogfileList = ((DBCloneDataSource)m_logfileListTable.getTwoDDataSource()).getDataCopy();
    m_oldTempfileList = ((DBCloneDataSource)m_tempfileListTable.getTwoDDataSource()).getDataCopy();
    m_oldDirectoryObjList = ((DBCloneDataSource)m_directoryObjListTable.getTwoDDataSource()).getDataCopy();
    m_oldArchivedLogsTable = ((DBCloneDataSource)m_archivedLogListTable.getTwoDDataSource()).getDataCopy();
    m_oldExternalFileList = ((DBCloneDataSource)m_externalFileListTable.getTwoDDataSource()).getDataCopy();
  }

   /**
    * Restores the snapshots taken by backOldDatasourceForCancel; called without a prior backup it
    * sets null data on each table.
    */
   public void setDatasourceOnCancel(){
    ((DBCloneDataSource)m_datafileListTable.getTwoDDataSource()).setData(m_oldDatafileList);
    ((DBCloneDataSource)m_controlfileListTable.getTwoDDataSource()).setData(m_oldControlfileList);
    ((DBCloneDataSource)m_logfileListTable.getTwoDDataSource()).setData(m_oldLogfileList);
    ((DBCloneDataSource)m_tempfileListTable.getTwoDDataSource()).setData(m_oldTempfileList);
    ((DBCloneDataSource)m_directoryObjListTable.getTwoDDataSource()).setData(m_oldDirectoryObjList);
    ((DBCloneDataSource)m_archivedLogListTable.getTwoDDataSource()).setData(m_oldArchivedLogsTable);
    ((DBCloneDataSource)m_externalFileListTable.getTwoDDataSource()).setData(m_oldExternalFileList);
  }

  /**
   * Collects file names from the saved copies, not the live tables, so backOldDatasourceForCancel
   * must have run first. The name column differs per table: datafile and tempfile rows use index
   * 4, controlfile rows index 1, logfile rows index 3. Directory objects, archived logs and
   * external files are not included.
   */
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
     // names is never null here; an empty result gives a zero-length array rather than null.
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
      // getSrcOracleHome must not return null when the OS type is empty, or this throws.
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
    // Trailing separator removed so later path joins don't double it.
    m_tns_admin = DBCloneUtil.rmEndingSlash(tnsAdmin);
  }

  public void setOracleBase(String oracleBase) {
    m_oracle_base = DBCloneUtil.rmEndingSlash(oracleBase);
  }

  /**
   * Returns four paths in fixed order bdump, cdump, udump, pfile under the admin location, joined
   * with the platform separator, for example /u01/admin/db/bdump.
   */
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

  /**
   * Works on a copy of the table data and rewrites only column 1 of each row, then replaces the
   * table data with the result.
   */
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

  /**
   * Yields home plus "dbs", or "database" on Windows, for example /u01/home/dbs; an empty string
   * only when the destination home is null.
   */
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

    // A version at or above 10.0.0.0.0 counts as 10g or higher.
    if (TemplateManager.compareVersion(getCompatibleDbVersion(),"10.0.0.0.0") < 0)
      return false;
    else
      return true;
  }

  public boolean getIs101OrLower() {

    // Anything up to and including 10.1.0.0.0 counts as 10.1 or lower, so 10.1.0.2.0 is above it
    // and returns false.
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

  /**
   * OFA naming takes priority over OMF, and any file-system naming other than the three known ones
   * yields an empty label, as does an unknown storage type.
   */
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
    // In the file-system branch the message takes three arguments; the ASM and raw-device branches
    // use a two-argument message, the raw-device one with an empty second argument.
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
      // Only the FILE_SYSTEM code is translated for display; other codes are shown as stored.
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

  /**
   * A null type is ignored and leaves both the current and previous type unchanged. The previous
   * value is kept so IsStorageTypeChanged can compare against the last setting.
   */
  public void setStorageType(String type) {
    if (type != null) {
      m_oldStorageType = m_storageType;
      type = DBCloneUtil.trimReqParam(type);
      m_storageType = type;
    }
  }

  /**
   * Compares only the last two settings, so setting the same type twice reports no change.
   */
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
    // A getter with a side effect: choosing ASM storage switches off the ASM context each time
    // this is read, so any caller that asks for the flag also changes that state.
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

  /**
   * OMF applies only to file-system storage with the CONVERT_OMF naming choice.
   */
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
    // The existing-instance check comes before the target check, so a missing instance always gets
    // the create instruction.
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

  /**
   * Only when both ASM instance and target exist does the confirm button ask for a login.
   */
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

  /**
   * Marks the area as user-set; see getUseOMFRecArea.
   */
  public void setDatabaseArea(String loc) {
    m_recSet = true;
    m_databaseArea = loc;
  }

  @Override
  public void setDiskGroupForDF(String name) {
    // Picking a disk group counts as setting the database area for the recovery-area rule.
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

  /**
   * Records an explicit choice so a database area set in the same round doesn't override it.
   */
  public void setUseOMFRecArea(boolean val) {
    m_useRecSet  = true;
    m_useOMFRecArea = val;
  }


  public boolean getDisableRecArea() {
    return (!getUseOMFRecArea());
  }

  public boolean isFlashbackOn() {

    // Flashback counts as on for any non-blank value other than NO, in any case; missing template
    // data means off.
    if (m_tempAttr != null && m_tempAttr.commAttr != null
        &&  m_tempAttr.commAttr.flashback != null) {
      String flashback = m_tempAttr.commAttr.flashback.trim();
      if (!flashback.equals("") && !flashback.equalsIgnoreCase("NO"))
        return true;
    }
    return false;
  }

  public boolean isRecoveryAreaSet(){
    // The table's rows are scanned by name in column 0; the match ignores case.
    DBCloneDataSource table = (DBCloneDataSource)(DBCloneDataSource)getArchivedLogsTable().getTwoDDataSource();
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

  private boolean m_disableUseRecArea;

  public boolean getDisableUseRecArea() {
    // Caches the result in a field that getUseOMFRecArea reads, so this must run before
    // getUseOMFRecArea for the check to take effect.
    m_disableUseRecArea = isFlashbackOn() && isRecoveryAreaSet();

    return m_disableUseRecArea;
  }

  // a database area set without an explicit recovery-area choice turns the recovery area off
  public boolean getUseOMFRecArea() {

    // Returns true without touching the flags when the last getDisableUseRecArea call found
    // flashback on and a recovery destination present; that cached value goes stale until
    // getDisableUseRecArea runs again.
    if (m_disableUseRecArea)
      return true;

    if (m_recSet && !m_useRecSet) {
      m_useOMFRecArea = false;
    }
    m_useRecSet = m_recSet = false;
    return m_useOMFRecArea;
  }

  public void initOmfLocations(Hashtable errors){


    // Uses the unmarked setter so loading defaults isn't treated as a user choice.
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


  /**
   * Saves the raw flag, bypassing getUseOMFRecArea and its side effects.
   */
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

}
