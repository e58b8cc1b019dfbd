package oracle.sysman.db.util.dbclone;

import java.text.MessageFormat;
import java.util.Vector;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.emSDK.sch.ScheduleBean;

import org.apache.log4j.Category;

public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
    
    private static final Category m_logger =
        Category.getInstance( "em.jobs.dbclone" );
    
    //**************************************************************************
    //Private Fields for URL
    //**************************************************************************
    private String    m_console                   = "/console";
    private String    m_jobURL                    = null;
    private String 	  m_cancelURL 				   = null; 
    //**************************************************************************
    //Private fields for placeholder in Options page to allow instructions on the
    //"SAME HOST" checkbox
    //**************************************************************************
    private String    m_srcHostName               = "";

    //**************************************************************************
    //Private Fields for DBClone Source DB section
    //**************************************************************************
    protected String m_srcDbName = "";               //source database name
    private String    m_srcOracleHome = "";          //oracle home
    private String    m_srcSID = "";                 //sid of the source database
    private String    m_compatibleDbVersion = "";    //compatible db version
    private String    m_compatibleOSType = "";       //compatible operating system type
    private String    m_compatibleOSVersion = "";    //compatible operating system version
    private String    m_compatibleOS = "";           //compatible operating system

  //**************************************************************************
  //Private Fields for Destination section
  //**************************************************************************
  protected String  m_allDir                    = "CONVERT_OFA_DIR";
  protected String  m_oldAllDir                 = "CONVERT_OFA_DIR";

  //**************************************************************************
  //Private Fields for Script Options config
  // have script only be stored by default
  //**************************************************************************
  protected String  m_postScriptOption          = "SCRIPT_STORED";

  //**************************************************************************
  //Private Fields for override directory
  //**************************************************************************
  private String    m_overrideDfDir             = "";
  private String    m_overrideCfDir             = "";
  private String    m_overrideLfDir             = "";
  private String    m_overrideTfDir             = "";
  private String    m_overrideDoDir             = "";
  private String    m_overrideEfDir             = "";

  //**************************************************************************
  //Private Fields for Destination Host Configuration page
  //**************************************************************************
  private String    m_destHostName              = "";
  protected String m_destOracleHome = "";
  protected String m_oldDestOracleHome = "";

  //**************************************************************************
  //Private Fields for JobsCreation
  //**************************************************************************
  protected String m_jobName = "";
  private String    m_jobDescription            = "";
  private String    m_jobDate                   = "";

  //**************************************************************************
  //JobOption page
  //**************************************************************************
  private String    m_scheduleType             = "IMMEDIATE";
  private String    m_hour                     = "10";
  private String    m_minute                   = "00";
  private String    m_ampm                     = "AM";
  private ScheduleBean  m_scheduleBean             = null;

  //**************************************************************************
  //DataFiles Summary page
  //**************************************************************************
  protected DBCloneUIDataSource  m_datafileListTable;
  protected DBCloneUIDataSource  m_controlfileListTable;
  protected DBCloneUIDataSource  m_logfileListTable;

    //**************************************************************************
    //Private Fields for Destination Host/OracleHome Selection page
    //**************************************************************************
    private String    m_selectedHost             = "";
    private String    m_selectedOracleHome       = "";
    
    private int m_trainIndex;
    private int m_maxNavValue;
    // navValue is the current step of the wizard train
    private int m_navValue;
    private String    m_registerDBName             = "";
    private String    m_uniqueSrcSubDirSuffix      = "";
    private String    m_uniqueDestSubDirSuffix     = "";
    
    private boolean   m_ecmContext                 = false;     //flag to indicate whether the user flow is in ECM context
    private String    m_databaseName               = "";        //db name to search
    private String    m_databaseSearchCriteria     = null;      //database search criteria
    private String    m_hostName                   = "";        //host name to search
    private String    m_hostSearchCriteria         = null;      //host search criteria
    private boolean   m_showDatabaseFiles          = false;
    private String    m_currentPageOnWarning       = null; 
    private String    m_currentPageIndexOnWarning  = null; 
    private String    m_rowIndex                   = null;
    
    private String 	  m_type 					   = "";
    
    private String m_oracle_base = "";

    public void setDefaultAdminLocation()
    {
    // An empty Oracle base falls back to the destination Oracle home as the root of the admin
    // directory.
    String orbase = m_oracle_base;
    if (orbase.equals(""))
      orbase = m_destOracleHome;

    // For example base "/u01/app" with a "/" token and database "db1" gives "/u01/app/admin/db1".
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
        // A null parameter is ignored and the previous value is kept; other values are trimmed
        // first.
        if( name != null )
        {
            name = DBCloneUtil.trimReqParam( name );
            // The comparison only skips an equal assignment; the stored value is the same either
            // way.
            if( !name.equals( m_registerDBName ) )   // value just changed
                m_registerDBName = name;
        }
    }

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
        // A null request value leaves the current override directory in place.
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
        if( m_datafileListTable != null)
        {
            // The first row decides the directory; later rows with other paths are not considered.
            DBCloneDataSource ds = (DBCloneDataSource)m_datafileListTable.getTwoDDataSource();
            // Column 4 holds the file path in the data file table; a null path gives null rather
            // than a directory.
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
            // The control file table keeps its path in column 1, unlike the other tables.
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
            // The log file table keeps its path in column 3.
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
        // A null value keeps the current option, which starts as "CONVERT_OFA_DIR".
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
      // Called after a valid submission so later requests can compare the current and last
      // accepted directory option and destination Oracle home.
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
      // A null value keeps the current option, which starts as "SCRIPT_STORED".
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
      // Unlike the other setters there is no null check here, so a null name goes straight to
      // trimReqParam.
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
      // Only an exact empty string counts as missing; the value was trimmed when set.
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
      // Immediate jobs carry no start date, so the empty string is returned before the stored date
      // is parsed.
      if ( m_scheduleType.equals("IMMEDIATE") )
          return "";

      String startDate = getJobDate();
      String yearStr = null;
      String monthStr = null;
      String dayStr = null;
      String tempStr = startDate;

      // Only a slash after at least one character counts; a leading slash or a missing slash
      // leaves that part null and the result is "".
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

      // Parts are reordered but not padded or checked, so "1/2/3" gives "3-1-2" and a third slash
      // stays inside the year part.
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

      // Only PM hours are shifted; an AM hour is returned as entered, so "12" with AM stays "12".
      if ( m_ampm.equals("PM") )
      {
          // The hour must be numeric when PM is selected, otherwise parseInt throws
          // NumberFormatException.
          int value = Integer.parseInt(hour);
          // For example "3" PM becomes "15", while "12" PM keeps 12 because noon is already 12.
          if ( value < 12 )   // 12 PM stays 12
              value += 12;
          hour = new Integer(value).toString();
      }

      // Minutes are passed through unpadded, so "15" and "00" give "15:00:00.000000".
      return hour + ":" + min + ":" + "00" + "." + "000000";
  }

  /**
   * This is used to display schedule in the 'Review' page.
   */
  public String getJobSchedule()
  {
      // Reads the schedule bean directly, so it must have been set before the review page renders.
      if ( m_scheduleBean.getScheduleTypeSB().equals("now") )
          return getCloneBundle().getString("IMMEDIATELY");
      else
      {
          String ampm = m_scheduleBean.getStartAmPmSB();
          // Any value other than "PM_VALUE", including an unexpected one, is shown as AM.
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
	  String cancelurl ="";
  	  // An explicitly set cancel URL wins; null or an empty string falls back to a computed one.
  	  if(m_cancelURL != null && !m_cancelURL.equals("")) 
  		  return m_cancelURL;
  	  else
  	  {
  		  // Outside the ECM context the cancel URL returns to the source database site map, page
  		  // 7.
  		  if(!getIsECMContext()){
  					  cancelurl =m_console +"/database/instance/sitemap?event="+"doLoad"+"&target="+m_srcDbName+"&type="+
  						"oracle_database" + "&pageNum="+ 7;
  			  // A RAC database returns to the RAC site map instead, with its own target type.
  			  if((m_type!=null) && (m_type.equals("rac_database"))){
  				cancelurl =m_console +"/rac/racSitemap"+"?event="+"doLoad"+"&target="+m_srcDbName+
  				"&type="+m_type+"&pageNum="+ 7;
  			  }
  		  }else{
  			// In the ECM context the cancel URL always goes to the functions page, whatever the
  			// target type.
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
      // The LOV opens in a 700 by 500 window on the selectDatabase event of this form.
      String dest = "javascript:launchLov('" + getDestination() + "?" + "event=selectDatabase" + "',700,500)";
      
      if ( m_logger.isDebugEnabled() )
          m_logger.debug( "DBCloneBean.getDatabaseDestination(): destination: " + dest );
          
      return dest;
  }
  
  /* This method returns the destination for host LOV  */
  public String getHostDestination()
  {
      // Same LOV window size as the database LOV, on the selectHost event.
      return "javascript:launchLov('" + getDestination() + "?" + "event=selectHost" + "',700,500)";
  }
  
  /* Computes whether LOV needs to be shown based on ECM context and Enterprise mode */
  public boolean getIsShowLOV()
  {
      // The LOV is shown only when both the ECM context flag and enterprise mode are on.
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
          // The stored criteria start as null, so the first non-null value always differs and is
          // stored.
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
          // The stored criteria start as null, so the first non-null value always differs and is
          // stored.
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
      // Page and row are stored together so the warning page can return to the same place.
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
      // A clone test always uses the fixed "cloneTest" suffix so repeated tests reuse one
      // directory name.
      if( getCloneTest() )
        return  getSrcSID() + "_" + "cloneTest";

      // For example SID "orcl" and suffix "123" give "orcl_123"; an unset suffix leaves a trailing
      // underscore.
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
    // Same naming as the source: destination SID, underscore, suffix.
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
    // The source host name fills placeholder {0} of the bundle message.
    Object[] arguments = { m_srcHostName } ;

    return MessageFormat.format(getCloneBundle().getString("OPTIONS_SAME_HOST_INSTRUCTION"), arguments);
  }

  public String getBsLocationHint() {
    String uSID = getUniqueSrcSubDir();
    Object[] arguments = { uSID } ;
    return MessageFormat.format(getCloneBundle().getString("NEW_BACKUP_SET_LOCATION_HINT"), arguments);
  }

  public String getSrcBsLocationNotExistWarn() {
    // The location is wrapped in single quotes before it is formatted into the message.
    Object[] arguments = {  "'" + getNewSrcBsLocation() + "'"  };
    return MessageFormat.format(getCloneBundle().getString("BS_LOCATION_NOT_EXIST_WARN"), arguments);
  }

  public String getDeleteBSLocationRadioLabel(){
    // Arguments fill {0} to {2}: subdirectory, temporary space and the unit label.
    Object[] arguments = {  getUniqueSrcSubDir(), getSrcTmpDiskSpace(), getCloneBundle().getString("MB") } ;
    return MessageFormat.format(getCloneBundle().getString("DELETE_BS_MSG_PROMPT"), arguments);
  }

  public String getDeleteBSLocationRadioLabel2(){
    // Same message as the plain label, with each argument wrapped in bold tags for HTML display.
    Object[] arguments = {  "<b>"+getUniqueSrcSubDir()+"</b>", "<b>"+getSrcTmpDiskSpace()+"</b>",  "<b>"+ getCloneBundle().getString("MB") +"</b>" } ;
    return MessageFormat.format(getCloneBundle().getString("DELETE_BS_MSG_PROMPT"), arguments);
  }

  public String getRetainBSLocationRadioLabel(){
    // The retain label uses the total temporary space rather than the temporary space used by the
    // delete label.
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
    String dbs = "dbs";
    // On Windows the init file directory under the Oracle home is "database" instead of "dbs".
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

      // The destination temporary requirement is reported from the source temporary disk space.
      return  "<b>" + getSrcTmpDiskSpace() + " " + getCloneBundle().getString("MB") + "</b>";

  }

  public String getDestTotalSpaceRequired() {

       return  "<b>" + getDestTmpDiskSpace() + " " + getCloneBundle().getString("MB") + "</b>";

  }

  public String getReviewOverviewNewBS() {
    // Arguments fill {0} to {4} in this order: source database, source host, destination global
    // name, destination host and destination Oracle home.
    Object[] arguments = { "<b>" + getSourceDBName() + "</b>", "<b>" + getSrcHostName() + "</b>", "<b>" + getDestGlobalDbName() + "</b>",
                           "<b>" + getDestHostName() + "</b>", "<b>" + getDestOracleHome() + "</b>" };
    return MessageFormat.format(getCloneBundle().getString("OVERVIEW_NEW_BS"), arguments);
  }

  public String getReviewOverviewExistingBS() {
    // Same order as the new backup set overview, except {0} is the existing backup set location.
    Object[] arguments = { "<b>" + getSrcBsLocation() + "</b>", "<b>" + getSrcHostName() + "</b>", "<b>" + getDestGlobalDbName() + "</b>",
                           "<b>" + getDestHostName() + "</b>", "<b>" + getDestOracleHome() + "</b>" };
    return MessageFormat.format(getCloneBundle().getString("OVERVIEW_EXISTING_BS"), arguments);
  }


    public String[] getTrainLegend()
  {
    Vector vec = new Vector();
    String text = getCloneBundle().getString("SOURCE_OPTIONS");
    vec.addElement( text );
    // The archiving step appears only for a new backup set taken from a NOARCHIVELOG source, so
    // the legend has either six or seven entries and every later step shifts by one.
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
    // Vector keeps insertion order, so the legend order matches the order of the wizard steps.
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
      // Derived from the navigation value rather than from m_trainIndex; the train is zero-based
      // while navValue starts at 1, so step 1 maps to index 0.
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
      // Records the current destination so isReselectHostOracleHome can detect a later change.
      m_selectedHost = m_destHostName;
      m_selectedOracleHome = m_destOracleHome;
    }

    public boolean isReselectHostOracleHome()
    {
      // Any change of host or Oracle home since the last selection means the user must reselect.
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


}
