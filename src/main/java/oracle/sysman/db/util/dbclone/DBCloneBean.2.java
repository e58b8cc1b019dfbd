package oracle.sysman.db.util.dbclone;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;

/**
 * Holds the data source tables used by the clone wizard: building and reviewing the file, directory
 * and archived log tables, converting names to OFA layout, and applying directory overrides.
 */
public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
  private static final Category m_logger =
    Category.getInstance("em.jobs.dbclone");

  /** same-host deployment. */
  protected boolean m_isSameHost = false;
  
  /** Directory mode; CONVERT_OFA_DIR converts destination names to OFA layout */
  protected String m_allDir = "CONVERT_OFA_DIR";

  protected String m_destGlobalDbName = "";
  private String m_overrideDfDir = "";
  private String m_overrideCfDir = "";
  private String m_overrideLfDir = "";
  private String m_overrideTfDir = "";
  private String m_overrideDoDir = "";
  private String m_overrideEfDir = "";
  protected String m_destOracleHome  = "";

  // data storage for all user inputs
  protected DBCloneUIDataSource m_selectDestTable;
  protected DBCloneUIDataSource m_datafileListTable;
  protected DBCloneUIDataSource m_controlfileListTable;
  protected DBCloneUIDataSource m_logfileListTable;
  protected DBCloneUIDataSource m_tempfileListTable;
  protected DBCloneUIDataSource m_directoryObjListTable;
  protected DBCloneUIDataSource m_externalFileListTable;

  protected DBCloneUIDataSource m_archivedLogListTable;
  protected DBCloneUIDataSource m_combinedExternalFileListTable;

  // LOV tables for database and host selection
  private DBCloneUIDataSource m_selectDatabaseTable;
  private DBCloneUIDataSource m_selectHostTable;
  private String m_oracle_base = "";
  
  // Set when a source control file is on ASM
  boolean m_isSrcCtlFilesASM        = false;
   
  /**
   * Return the data for the logfile review panel
   */
  public Object getReviewLogfileListTable()
  {
    // When converting to ASM, a separate converted table is shown instead.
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
  
  public DBCloneUIDataSource getDirectoryObjListTable()
  {
    m_directoryObjListTable.setReadOnly(false);
    // On the same host the directory objects are read-only unless an existing non-RMAN backup is
    // used.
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

    // External files can only be edited on a different host when the clone is not from an existing
    // non-RMAN backup.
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

  public DBCloneDataSource getCombinedExternalFileListTable()
  {
    DBCloneDataSource combinedSource = null;
    int rowCount = m_externalFileListTable.getRowCount();

    if(rowCount > 0)
    {
      List rows = ((DBCloneDataSource)
            m_externalFileListTable.getTwoDDataSource()).getDataCopy();

      // The combined table is filled from a copy of the external file rows, so paths written into
      // it leave the external file table unchanged.
      combinedSource = 
          (DBCloneDataSource)m_combinedExternalFileListTable.getTwoDDataSource();
          
      combinedSource.setData( rows);
      String[] dirs = new String[2];
      String fileName = "";
      for ( int i = 0; i < rowCount; i++)
      {
        dirs = getDirPath( 
              m_directoryObjListTable,
              (String)m_externalFileListTable.getDataAt(i,3));

        fileName = (String)m_externalFileListTable.getDataAt( i, 0);
        
        // A single unresolved directory or missing file name makes the whole combined table null,
        // not just that row.
        if ((dirs == null) || fileName == null)
          return null;
        
        if ((dirs[0] == null)  || (dirs[1] == null))
          return null;
        
        // get rid of last slashes for dir 
        char slash = '/';
        if ( isNT())
          slash = '\\';
          
        // Strips every trailing separator, so "/u01/ext//" with file "a.dat" becomes
        // "/u01/ext/a.dat"; an empty path stops the loop because lastIndexOf gives -1, not -1 from
        // length 0 minus 1.
        while( dirs[0].lastIndexOf( slash) == dirs[0].length() - 1)
          dirs[0] = dirs[0].substring( 0, dirs[0].length() - 1);
        
        while( dirs[1].lastIndexOf( slash) == dirs[1].length() - 1)
          dirs[1] = dirs[1].substring( 0, dirs[1].length() - 1);
                        
        // dir column
        combinedSource.setDataAt( i, 3, dirs[0] + slash + fileName);
        
        // source column
        if ( useExistingBackup() && !getIsExistingRMANBackup())
          fileName = "EXTERNAL_FILE_" + (String)m_externalFileListTable.getDataAt(i, 4);
        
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
      
      for ( int i = 0; i < rowCount; i++)
      {    
        tempDirName = (String)source.getDataAt(i, 0);
        
        // Only the first directory row whose name matches is used; a null dirs element comes back
        // when no row matches.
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

  private void _initDatafileListTable(Hashtable errors)
  {
    String type = "datafileListTable";
    m_datafileListTable =
          new DBCloneUIDataSource(new DBCloneDataSource(this, type, errors));
    _convertToOFA( type);
  }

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
  
  private void _initDirectoryObjListTable(ArrayList list, Hashtable errors)
  {
    String type = "directoryObjListTable";
    m_directoryObjListTable = 
        new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
  }

  private void _initExternalFileListTable(ArrayList list, Hashtable errors)
  {
    String type = "externalFileListTable";
    m_externalFileListTable = 
          new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
    // A second source is built from the same list to hold the combined full paths, so the editable
    // table keeps its own directory names.
    m_combinedExternalFileListTable =
        new DBCloneUIDataSource(new DBCloneDataSource(this, type, list, errors));
  }
  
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
      String[] row = (String[])list.get(i);
      if(row[0].equals("db_recovery_file_dest")) {
        isDBRecoveryFileDestSet = true;
      } else if(row[0].equals("db_recovery_file_dest_size")) {
        indexOfDestSize = i;
        // The loop stops early only once both parameters are found; if the size row comes before
        // the dest row, scanning goes on and the dest row still sets the flag.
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
      // The size row is dropped only when the dest parameter was never seen, so the size is never
      // kept without its location.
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
      
      Hashtable errors = new Hashtable();
      String defaultValue = getDefaultRecoveryArea( errors);
      
      for ( int i = 0; i < rowCount; i++)
      {
        name = (String)source.getDataAt(i, 0);
        value = (String)source.getDataAt( i, 2);

        // Name and value are trimmed before the null checks below, so those checks never see a
        // null; each row needs a non-null name and value here.
        name = name.trim();
        value = value.trim();
  
        if ( name != null && 
            (name.equalsIgnoreCase("db_recovery_file_dest")))
        {
          source.setDataAt(i, 2, defaultValue);
        }
        else if ( isDiffHost && 
                  name != null && 
                  name.equalsIgnoreCase("log_archive_dest"))
        {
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

    // The match is case-insensitive on an upper-cased copy, but the indexes are used on the
    // original value, which has the same length, so the offsets line up.
    int startIndex = value.toUpperCase().indexOf("LOCATION=");
    int length = "LOCATION=".length();

    // First ',' after startIndex + length
    int endIndex = value.indexOf(",", startIndex+length);

    // First ' ' after startIndex + length.  take whichever is
    // higher.
    int endIndex1 = value.indexOf(" ", startIndex+length);
    // Both searches start after "LOCATION=", and a missing delimiter gives -1, so the larger index
    // wins; e.g. "LOCATION=/a/b VALID_FOR=(X,Y)" ends at the space, while with no space or comma
    // both are -1 and the value runs to the end.
    endIndex = Math.max(endIndex, endIndex1);

    if(endIndex == -1)
      endIndex = value.length();

    StringBuffer buf = new StringBuffer(value);
    // Only the text between "LOCATION=" and the delimiter is replaced; e.g. "LOCATION=/arch1
    // MANDATORY" with loc "clone_1" becomes "LOCATION=clone_1 MANDATORY".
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

    if (m_destGlobalDbName == null || m_destOracleHome == null)
    {
      return null;
    }
    // Only the part of the global name before the first dot is used, so "orcl.example" gives
    // ".../oradata/orcl".
    int end = m_destGlobalDbName.indexOf(".");
    if (end == -1) end = m_destGlobalDbName.length();
    String db = m_destGlobalDbName.substring(0, end);

    String oracleBase = m_oracle_base;

    // The destination Oracle home is used when no Oracle base is set; e.g. home "/u01/app/db" with
    // db "orcl" gives "/u01/app/db/oradata/orcl".
    if (oracleBase.equals(""))
    {
      oracleBase = m_destOracleHome;
    }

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

    return (oracleBase + getDirToken() + loc); 

  }

  /**
   * Returns the ofa base
   */
  public String getOFABase()
  {
    return getBase("oradata");
  }

  /**
   * Returns the OMF database area
   */
  public String getOMFDatabaseArea()
  { 
    return getBaseWithoutDBName("oradata");
  }

  /**
   * Returns the OMF recovery area
   */
  public String getOMFRecoveryArea()
  {
    return getBaseWithoutDBName("fast_recovery_area");
  }

  private void _convertToOFA( String type)
  {    
    if (m_allDir != null && m_allDir.equals( "CONVERT_OFA_DIR"))
    {
      String base = null;
      if (type != null)
      {
        base = getOFABase();
        // With no destination global name or Oracle home there is no OFA base, so the names are
        // left as given.
        if( base != null)
        {
          // Order matters: the directory is set first, then the suffix, then the prefix, because
          // each step rewrites the name the next one reads.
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
      // Outside OFA mode, archived log locations are reset only when the source recovery area is
      // on ASM; a failed parameter read is ignored and leaves them untouched.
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

            // The OMF marker row is left unchanged; a null oldName that is not the marker still
            // gets just the suffix.
            if( getUseOmfString() == null || 
                  !(oldName.equals( getUseOmfString())))
            {
               if ( oldName != null)
               {
                  // a dot before the last separator belongs to a directory,
                  // e.g. /abc/abc.dbf/abc.log
                  int end = oldName.lastIndexOf( ".");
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
              // With no separator, lastSlashIdx is -1, so the path is empty and the whole name is
              // the file name.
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
                localSlash = '/';
                // Column 1 holds control file names, so an ASM name there records that the source
                // control files are on ASM; _convertSuffix reads this flag and must run after this
                // method.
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
            // A null name, or one with no separator, gives an empty file name, so the row becomes
            // just the directory plus a separator.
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
         // Every row gets the same directory, with trailing separators removed first.
         for ( int i = 0; i < rowCount; i++)
         {        
            source.setDataAt( i, nameIndex, newDir);
         }
      }
    }
    return;
  }
}
