package oracle.sysman.db.util.dbclone;

import java.io.Reader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.db.util.convert.ConvertBeanValidator;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.ColumnComparator;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.NumericComparator;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.RenderingItemList;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.StringComparator;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.emo.util.convert.CommonAttributes;
import oracle.sysman.emo.util.convert.TargetAttributes;
import oracle.sysman.emo.util.dbclone.InitParamAttributes;
import oracle.sysman.emo.util.dbclone.xml.TemplateAttributes;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

public class DBCloneBean extends ConvertBean implements DBCloneConstants {

  /**
  * Logger utility to log messages
  */

  private static final Category m_logger = Category
        .getInstance("em.jobs.dbclone");
  
  /**
   * Control file list
   */
  protected DBCloneUIDataSource m_controlfileListTable;

  /**
   * Log file list
   */
  protected DBCloneUIDataSource m_logfileListTable;

  /**
   * Temp file List
   */
  protected DBCloneUIDataSource m_tempfileListTable;
  
  private TemplateAttributes m_tempAttr = null;
  
  private RenderingItemList m_selectedMask;
  

  private String m_searchMaskScriptName = "";


  private GenDataObjectList m_searchMask;


  private int m_searchMaskValue = 1;



  private String m_customerSqlScript = "select name from v$datafile;";

  /*
   * user enter a script file
   */
  private String m_customerSqlScriptFile = "";

  private String m_postCloneScript = "SCRIPT_STORED";

  private boolean m_runPostCloneScripts = false;


  private String m_recoveryAreaSizeOmf = "";

  private boolean m_defaultRecoveryAreaSizeSetOmf = false;

  private boolean m_configDB = false;

  private String m_sys_password = "";

  /**
   * Loads the masks of the source database whose names match the search
   * string into the search mask list.
   * 
   * @throws SQLException
   */

  public void populateSearchMask() throws SQLException {
    getCloneBundle();
    OracleConnection conn = getRepConnection();
    if (conn == null)
      return;

    String scriptName = "%";
    PreparedStatement stmt = null;
    ResultSet result = null;
    String sql = null;
    // A blank or null search string leaves the pattern as "%", so every mask of the source
    // database is listed. Matching is case-insensitive, because both the pattern and ss_name are
    // upper-cased.
    if (m_searchMaskScriptName != null
          && !m_searchMaskScriptName.trim().equals("")) {
      scriptName = "%" + m_searchMaskScriptName.trim().toUpperCase() + "%";
    }

    String targetName = getSrcDbName();

    // has_script is 1 when the mask has no stored script or the script is older than the mask's
    // last change; 0 means the script is current.
    sql = "select SS_NAME, script_date, case when full_script is null then 1 when script_date < modify_date then 1 else 0 end has_script "
          + "from mgmt_dm_scopespecs where upper(ss_name) like ? and source_name = ?";

    // The list is rebuilt on every call, and its column info is set before rows are added so that
    // resort can use the comparators.
    m_searchMask = new GenDataObjectList(true, 25);
    setColumnInfo(m_searchMask, (GenDataObjectList) getSearchMaskHeaders(),
          (GenDataObjectList) getSearchMaskFormats(),
          DBCloneConstants.S_SEARCH_MASK_IDS);

    m_searchMaskValue = 1;
    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, scriptName);
      stmt.setString(2, targetName);
      result = stmt.executeQuery();
      DictionaryData oneRow = null;
      String scrName = null;
      Date date = null;
      String dateStr = null;
      String FalseScript = getCloneBundle().getString("FALSE");
      String TrueScript = getCloneBundle().getString("TRUE");
      String hasScript = null;
      DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.MEDIUM, getBeanLocale());
      while (result.next()) {
        int i = 1;
        scrName = result.getString(i++);
        date = result.getTimestamp(i++);

        // 1 means the mask has no up-to-date script
        if (result.getInt(i++) == 1)
          hasScript = FalseScript;
        else
          hasScript = TrueScript;

        oneRow = new DictionaryData();
        // A null script_date would fail here and in the debug line below.
        dateStr = df.format(date);
        oneRow.put("SCRIPT_NAME", scrName);
        oneRow.put("SCRIPT_MODIFY_DATE", dateStr);
        oneRow.put("HAS_MASK_SCRIPT", hasScript);

        m_logger.debug("In DBCloneBean.populateSearchMask (" + scrName + ","
              + date.toString() + "=" + dateStr + "," + hasScript);
        m_searchMask.addItem(oneRow);
      }
    } catch (SQLException e) {
      m_logger.debug("In DBCloneBean.populateSearchMask Caught Exception: "
            + e.toString());
      System.out.println("In DBCloneBean.populateSearchMask Caught Exception: "
            + e.toString());
      e.printStackTrace();
      throw e;
    } finally {
      JDBCUtil.close(stmt, result);
    }
    if (m_searchMask != null)
      m_searchMask.resort();
  }

  /**
   * Builds the post-clone mask script from the scripts of the selected masks
   * stored in mgmt_dm_scopespecs.
   * 
   * @return The mask script, or null if no post-clone masking is to be run.
   */
  public StringBuffer getMaskScript() {
    if (!getRunPostCloneMask())
      return null;
    StringBuffer maskScript = new StringBuffer();

    // Script markers
    String scriptStart = getCloneBundle().getString("MASK_SCRIPT_START");
    String scriptEnd = getCloneBundle().getString("MASK_SCRIPT_END");

    String maskName = null;

    // get script one by one
    for (int i = 0; i < m_selectedMask.getMax(); i++) {
      DictionaryData d = (DictionaryData) m_selectedMask.getActualItem(i);
      // A null row leaves maskName holding the previous mask's name, or null on the first row, and
      // that name is then used in the prompts and the query.
      if (d != null)
        maskName = (String) d.selectValue(null, "SCRIPT_NAME");
      maskScript
            .append("prompt -- ============================================================\n");
      maskScript.append("prompt " + scriptStart + maskName + "\n");
      maskScript
            .append("prompt -- ============================================================\n");

      OracleConnection connection = getRepConnection();
      PreparedStatement statement = null;
      ResultSet resultSet = null;
      try {
        statement = connection
              .prepareStatement("select full_script from mgmt_dm_scopespecs where full_script is not null and ss_name = ?");
        statement.setString(1, maskName);
        resultSet = statement.executeQuery();
        while (resultSet.next()) {
          Clob clob = resultSet.getClob(1);
          maskScript.append(readFromClob(clob));
        }
      } catch (SQLException e) {
        m_logger.debug("DBCloneBean.getMaskScript(): Exception encoutered: "
              + e.toString());
        e.printStackTrace();
      } finally {
        JDBCUtil.close(statement, resultSet);
      }

      maskScript.append("\n" + "alter system disable restricted session;\n");
      maskScript
            .append("prompt -- ____________________________________________________________\n");
      maskScript.append("prompt " + scriptEnd + maskName + "\n");
      maskScript
            .append("prompt -- ____________________________________________________________\n");
    }

    return maskScript;
  }

  public static StringBuffer readFromClob(Clob clob) {
    Reader clobStream = null;
    StringBuffer temp = new StringBuffer();
    try {
      long clobLen = clob.length();
      // Read the content in chunks of at most 100K
      int len = clobLen > 100 * 1024 ? 100 * 1024 : (int) clobLen;

      // Read the content into a buffer
      clobStream = clob.getCharacterStream();
      int nchars = 0;
      char[] buffer = new char[len];
      // A read of 0 chars does not end the loop; only -1 does. Any failure is printed and whatever
      // was read so far is returned, so a caller cannot tell a truncated script from a whole one.
      while (len > 0 && (nchars = clobStream.read(buffer, 0, len)) != -1) {
        temp.append(buffer, 0, nchars);
      }
    } catch (Exception excp) {
      excp.printStackTrace();
    } finally {
      try {
        if (clobStream != null) {
          clobStream.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return temp;
  }

  /**
   * Associates DictionaryData columns with ColumnInfo information to make them
   * sortable. This method relies on the combination of header strings and data
   * formats to match the columns. Therefore each of the data GenDataObjectLists
   * must be of type DictionaryData.
   * 
   * @param data:
   *          A GenDataObjectList containing the data to be sorted
   * @param headers:
   *          A GenDataObjectList of DictionaryData containing the column
   *          headers for the data to be sorted
   * @param formats:
   *          A GenDataObjectList of DictionaryData containing the column
   *          formats for the data to be sorted
   * @param headerIds:
   *          A String array containing the keys to use with the DictionaryData
   *          associated with the headers
   * 
   */
  public static void setColumnInfo(GenDataObjectList data,
        GenDataObjectList headers, GenDataObjectList formats,
        String[] headerIds) {
    int length = 0;
    // If any list is missing or the lengths of headers, formats and headerIds differ, nothing is
    // set and the data stays unsortable. A null header row stops the method part way, so no column
    // info is set at all.
    if ((data == null)
          || (headers == null)
          || (formats == null)
          || (headerIds == null)
          || ((length = headers.getMax()) <= 0)
          || (length != formats.getMax())
          || (length != headerIds.length)) {
      return;
    }

    // Loop through all of the DictionaryData in the header list
    // to pick out the columns
    ColumnInfo[] columnInfo = new ColumnInfo[length];
    DictionaryData oneCol = null;
    String label = null;
    for (int i = 0; i < length; i++) {
      oneCol = (DictionaryData) headers.getItem(i);
      if (oneCol == null) {
        return;
      }
      label = (String) oneCol.selectValue(null, "text");
      // Associate the comparator, and set it to be sortable
      columnInfo[i] = new ColumnInfo(label, getNewComparator(i, formats,
            headerIds), true);
    }
    // Set the ColumnInfo object in the GenDataObjectList
    data.setColumnInfo(columnInfo);
  }

  /**
   * Returns an appropriate ColumnComparator object for the given column
   * 
   * @param i:
   *          Index into both headers and formats and the headerIds array
   * @param formats:
   *          A GenDataObjectList of DictionaryData containing the column
   *          formats
   * @param headerIds:
   *          A String array containing the keys to use with the DictionaryData
   *          There should be one key per value in headers and formats, else
   *          null will be returned
   * @return An appropriate ColumnComparator object for the column index, null
   *         if there is a misalignment with headerIds, formats, or headers
   */
  private static ColumnComparator getNewComparator(int i,
        GenDataObjectList formats, String[] headerIds) {
    // Make sure our index and rendering item lists are legit
    if ((i < 0) || (headerIds == null) || (i >= headerIds.length)
          || (formats == null)) {
      return null;
    }
    // Find the selected column format
    DictionaryData colFormat = (DictionaryData) formats.getItem(i);
    if (colFormat == null) {
      return null;
    }
    String format = (String) colFormat.selectValue(null, "columnDataFormat");
    ColumnComparator c = null;
    // Instantiate an appropriate ColumnComparator
    if ("numberFormat".equals(format)) {
      c = new NumericComparator(i);
      // Set the key to use with the DictionaryData
      c.setKey(getColumnDataKey(i, headerIds));
      return c;
    } else {
      // Default is to use StringComparator
      c = new StringComparator(i);
      // Set the key to use with the DictionaryData
      c.setKey(getColumnDataKey(i, headerIds));
      return c;
    }
  }

  /**
   * Gets the key for the given column i
   * 
   * @param i:
   *          index into headerIds of the key for the column
   * @param headerIds:
   *          A String array containing the keys of the column headers
   * @return The key associated with column i, or null if index i does not exist
   */
  private static String getColumnDataKey(int i, String[] headerIds) {
    if ((i < 0) || (headerIds == null) || (i >= headerIds.length)
          || (headerIds[i] == null)) {
      return null;
    }
    return headerIds[i];
  }

  /**
   * Add messages and type to request.
   */
  private static void addMessages(HttpServletRequest request, String type,
        Hashtable msgs) {
    if (request == null || type == null || msgs == null || msgs.isEmpty())
      return;
    request.setAttribute("messages", msgs);
    // need to set attribute messageTypes
    Hashtable types = new Hashtable(msgs.size(), 1);
    String key = "";
    Enumeration theEnum = msgs.keys();
    while (theEnum.hasMoreElements()) {
      key = (String) theEnum.nextElement();
      if (key != null)
        types.put(key, type);
    }
    request.setAttribute("messageTypes", types);
  }

  /**
   * @source: source is the jsp field name for which we want to find out the
   *          selected row indices.
   */
  public static int[] getSelectedIndicesFor(HttpServletRequest request,
        String source) {
    if (request == null || source == null || source.equals(""))
      return null;

    ServletRequestDataSet dataSet = new ServletRequestDataSet(request, source);
    return SelectionUtils.getSelectedIndices(dataSet);
  }

  /**
   * Whether or not to run any post-clone script
   * 
   * @B ean Property
   */
  public boolean getRunPostCloneScripts() {
    return this.m_runPostCloneScripts;
  }

  /**
   * Sets whether or not to run any post-clone script
   */
  public void setRunPostCloneScripts(boolean runPostCloneScripts) {
    this.m_runPostCloneScripts = runPostCloneScripts;
  }

  /**
   * @Bean Property
   */
  public String getCustomerSqlScriptFile() {

    return m_customerSqlScriptFile;
  }

  /**
   * @param customerSqlScriptFile
   *          The customerSqlScriptFile to set.
   */
  public void setCustomerSqlScriptFile(String customerSqlScriptFile) {
    m_customerSqlScriptFile = customerSqlScriptFile;
  }

  /**
   * @Bean Property
   */
  public String getCustomerSqlScript() {
    return m_customerSqlScript;
  }

  /**
   * @param customerSqlScript
   *          The customerSqlScript to set.
   */
  public void setCustomerSqlScript(String customerSqlScript) {
    m_customerSqlScript = customerSqlScript;
  }

  /**
   * @Bean Property
   */
  public String getPostCloneScript() {
    return m_postCloneScript;
  }

  /**
   * @param postCloneScript
   *          The postCloneScript to set.
   */
  public void setPostCloneScript(String postCloneScript) {
    m_postCloneScript = postCloneScript;
  }

  /**
   * @return The post-clone script to run, preceded by enabling restricted
   *         session when masking is on; null if there is nothing to run.
   */
  public String getCustomerScript() {

    String defScript = null;
    String script = "";

    // The enable statement is returned on its own when masking is on but no custom script applies;
    // when masking is off that case yields null.
    if (getRunPostCloneMask()) {
      script = "\n" + "alter system enable restricted session;\n";
      defScript = script;
    }

    if (!getRunPostCloneScripts()) {
      return defScript;
    }

    // A stored script runs as "@" followed by the file name. An empty file name or empty entered
    // text counts as nothing to run.
    if (getPostCloneScript().equals("SCRIPT_STORED")
          && getCustomerSqlScriptFile() != null
          && !getCustomerSqlScriptFile().equals("")) {
      return script + "@" + getCustomerSqlScriptFile();
    } else if (getPostCloneScript().equals("SCRIPT_ENTERED")
          && getCustomerSqlScript() != null
          && !getCustomerSqlScript().equals("")) {
      return script + getCustomerSqlScript();
    } else {
      return defScript;
    }
  }

  /**
   * @return The script file name or the entered script, for review; null if
   *         no post-clone script is set.
   */
  public String getCustomerScriptForReview() {
    if (!getRunPostCloneScripts()) {
      return null;
    }
    if (getPostCloneScript().equals("SCRIPT_STORED")
          && getCustomerSqlScriptFile() != null
          && !getCustomerSqlScriptFile().equals("")) {
      return getCustomerSqlScriptFile();
    } else if (getPostCloneScript().equals("SCRIPT_ENTERED")
          && getCustomerSqlScript() != null
          && !getCustomerSqlScript().equals("")) {
      return getCustomerSqlScript();
    } else {
      return null;
    }
  }

  public boolean getIsCustomerScriptFromFile() {
    if (!getRunPostCloneScripts()) {
      return false;
    }
    if (getPostCloneScript().equals("SCRIPT_STORED")) {
      return true;
    } else {
      return false;
    }
  }

  public boolean getIsCustomerScriptUserEntered() {
    if (!getRunPostCloneScripts()) {
      return false;
    }
    if (getPostCloneScript().equals("SCRIPT_ENTERED")) {
      return true;
    } else {
      return false;
    }
  }

  protected ResourceBundle getValidationBundle() {
    return getCloneBundle();
  }

  public boolean getShowBuOptions() {
    return true;
  }

  public String getRecoveryAreaSizeOmfForBackend()
        throws NumberFormatException {

    String recAreaSize = getRecoveryAreaSizeOmf();
    // Fractional sizes are truncated, so "1536.7" is sent as "1536". Non-numeric text throws
    // NumberFormatException to the caller.
    double d_recAreaSize_temp = Double.parseDouble(recAreaSize);
    long l_recAreaSize_temp = (long) d_recAreaSize_temp;
    recAreaSize = String.valueOf(l_recAreaSize_temp);
    return recAreaSize;
  }

  public String getRecoveryAreaSizeOmf() {
    return m_recoveryAreaSizeOmf;
  }

  public void setRecoveryAreaSizeOmf(String size) {
    this.m_recoveryAreaSizeOmf = size;
  }

  public void setDefaultRecoveryAreaSizeSetOmf(boolean set) {
    this.m_defaultRecoveryAreaSizeSetOmf = set;
  }

  public boolean getDefaultRecoveryAreaSizeSetOmf() {
    return this.m_defaultRecoveryAreaSizeSetOmf;
  }

  /********************************************************************************************/
  /* The default recovery area size in MB, at least the minimum required size                */
  /********************************************************************************************/
  public String getDefaultRecoveryAreaSize(Hashtable errors) {

    String recAreaSize = "0";
    try {

      recAreaSize = getOriginalRecoveryAreaSize(errors);
      double d_recAreaSize_temp = Double.parseDouble(recAreaSize);
      // The cast binds before the divisions, so the byte count is truncated to a long first and
      // then divided twice by 1024, rounding down; 5,000,000 bytes gives 4 MB. A result of 0 is
      // treated below as unset.
      long l_recAreaSize_temp = (long) d_recAreaSize_temp / 1024 / 1024; // convert
      // byte
      // to
      // MB
      recAreaSize = String.valueOf(l_recAreaSize_temp);

      String minReqRecAreaSize = "0";

      /* minimum recovery area size is twice the temporary disk space */
      minReqRecAreaSize = ConvertBeanValidator.addString(
            getDestTmpDiskSpace(), getDestTmpDiskSpace(), errors, getBeanLocale());

      minReqRecAreaSize = ConvertBeanValidator.addString(minReqRecAreaSize,
            "10", errors, getBeanLocale());

      /**
       * if the recovery area size is unset or smaller than the minimum, then
       * use the minimum as the recovery area size
       **/
      if (recAreaSize.equals("0")
            || (ConvertBeanValidator.firstStringNumberLarger(minReqRecAreaSize,
                  recAreaSize, errors, getBeanLocale()))) {
        recAreaSize = minReqRecAreaSize;

      }
    } catch (NumberFormatException e) {
      errors.put(getCloneBundle().getString("GENERAL_ERROR"), e.getMessage());
    }

    return recAreaSize;
  }

  public String getMultiplexLocsStatusOmf() {

    // An empty multiplex location counts as the default setting; any other value is reported as
    // multiplexed.
    if (getMultiplexLocsOmf().equals(""))
      return getConvertBundle().getString("DEFAULT");
    else
      return getConvertBundle().getString("MULTIPLEXED");
  }


  public TargetAttributes initializeTargetAttributes() {
    TargetAttributes targetAttr = new TargetAttributes();
    
    targetAttr.commAttr = mapCommonAttribuesForASM();
    targetAttr.tablespaceList = mapTablespceForASM();
    targetAttr.controlFileList = mapControlFileForASM();
    targetAttr.logFileList = mapLogFileForASM();
    targetAttr.tempFileList = mapTempFileForASM();
    targetAttr.recoveryFileList = mapRecoveryFileForASM();
    return targetAttr;
  }
  
  
  private CommonAttributes mapCommonAttribuesForASM() {
    CommonAttributes commAtt = new CommonAttributes();
    
    commAtt.osName = m_tempAttr.commAttr.osName;
    commAtt.osVersion = m_tempAttr.commAttr.osVersion;
    commAtt.hostName = m_tempAttr.commAttr.hostName;
    commAtt.dbName = m_tempAttr.commAttr.dbName;
    commAtt.oracleHome = m_tempAttr.commAttr.oracleHome;
    commAtt.oracleSid = m_tempAttr.commAttr.oracleSid;
    commAtt.dbVersion = m_tempAttr.commAttr.dbVersion;
    commAtt.initFile = m_tempAttr.commAttr.initFile;
    commAtt.spFile = m_tempAttr.commAttr.spFile;
    commAtt.archLogMode = m_tempAttr.commAttr.archLogMode;
    
    commAtt.databaseSpace = m_tempAttr.commAttr.totalSpace;
    return commAtt;
    
  }
  
  
  private ArrayList mapTablespceForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = m_tempAttr.tablespaceList;
    // Entries 0 to 2 of the source list are a placeholder, the column names and the column types;
    // the file rows start at index 3. Each row needs at least 6 entries.
    String[] columnNames = (String[]) (String[]) fileList.get(1);
    int[] columnTypes = (int[]) (int[]) fileList.get(2);
    
    // Every mapped list keeps the same layout: an empty string, the column names, the column
    // types, then one String array per row.
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    for (int i = 3; i < fileList.size(); i++) {
      String[] file = (String[]) (String[]) fileList.get(i);
      String[] mappedFile = new String[6];
      mappedFile[0] = file[0];
      mappedFile[1] = file[1];
      mappedFile[2] = file[2];
      mappedFile[3] = file[3];
      mappedFile[4] = file[4];
      mappedFile[5] = file[5];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  
  private ArrayList mapControlFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = ((DBCloneDataSource) m_controlfileListTable.getTwoDDataSource())
          .getDataCopy();
    String[] columnNames = ((DBCloneDataSource) m_controlfileListTable
          .getTwoDDataSource()).getColumnNames();
    int[] columnTypes = ((DBCloneDataSource) m_controlfileListTable
          .getTwoDDataSource()).getColumnTypes();
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    // These rows come from a data copy with no header entries, so the loop starts at 0, unlike the
    // tablespace mapping.
    for (int i = 0; i < fileList.size(); i++) {
      String[] file = (String[]) (String[]) fileList.get(i);
      String[] mappedFile = new String[3];
      mappedFile[0] = file[0];
      mappedFile[1] = file[1];
      mappedFile[2] = file[2];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  private ArrayList mapLogFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = ((DBCloneDataSource) m_logfileListTable.getTwoDDataSource())
          .getDataCopy();
    String[] columnNames = ((DBCloneDataSource) m_logfileListTable
          .getTwoDDataSource()).getColumnNames();
    int[] columnTypes = ((DBCloneDataSource) m_logfileListTable
          .getTwoDDataSource()).getColumnTypes();
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    for (int i = 0; i < fileList.size(); i++) {
      String[] file = (String[]) (String[]) fileList.get(i);
      String[] mappedFile = new String[5];
      mappedFile[0] = file[0];
      mappedFile[1] = file[1];
      // Column 2 is given in KB and converted to whole MB, rounding down; values that cannot be
      // parsed become "0".
      mappedFile[2] = convertKBToMB(file[2]);
      mappedFile[3] = file[3];
      mappedFile[4] = file[4];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  
  protected String getTempInstanceInitParameters() {
    String filteredParam = oracle.sysman.emo.util.dbclone.DBCloneUtil
          .convertStringArrayToString(InitParamAttributes.FILTERED_TEMP_INSTANCE_INIT_PARAMETERS);
    
    return filteredParam;
    
  }
  
  private ArrayList mapTempFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    List fileList = ((DBCloneDataSource) m_tempfileListTable.getTwoDDataSource())
          .getDataCopy();
    String[] columnNames = ((DBCloneDataSource) m_tempfileListTable
          .getTwoDDataSource()).getColumnNames();
    int[] columnTypes = ((DBCloneDataSource) m_tempfileListTable
          .getTwoDDataSource()).getColumnTypes();
    
    // The temp file columns 1, 4 and 5 are rotated so that old 4 moves to 1, old 5 to 4 and old 1
    // to 5, and the rows below are mapped the same way. Changing one without the other would
    // misalign headers and data. The swap happens in place on the arrays returned by the data
    // source.
    String tempName = columnNames[4];
    String tempFileId = columnNames[5];
    columnNames[5] = columnNames[1];
    columnNames[4] = tempFileId;
    columnNames[1] = tempName;
    
    int tempType = columnTypes[4];
    int tempTypeId = columnTypes[5];
    columnTypes[5] = columnTypes[1];
    columnTypes[4] = tempTypeId;
    columnTypes[1] = tempType;
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    for (int i = 0; i < fileList.size(); i++) {
      String[] file = (String[]) (String[]) fileList.get(i);
      String[] mappedFile = new String[9];
      mappedFile[0] = file[0];
      mappedFile[1] = file[4];
      mappedFile[2] = file[2];
      mappedFile[3] = convertKBToMB(file[3]);
      mappedFile[4] = file[5];
      mappedFile[5] = file[1];
      mappedFile[6] = file[6];
      mappedFile[7] = file[7];
      mappedFile[8] = file[8];
      mappedList.add(mappedFile);
    }
    
    return mappedList;
    
  }
  
  private ArrayList mapRecoveryFileForASM() {
    ArrayList mappedList = new ArrayList();
    
    String[] columnNames = new String[4];
    int[] columnTypes = new int[4];
    
    // The recovery file list has only the header entries and never any rows.
    columnNames[0] = "Name";
    columnNames[1] = "Name";
    columnNames[2] = "Type";
    columnNames[3] = "Size";
    
    columnTypes[0] = 0;
    columnTypes[1] = 0;
    columnTypes[2] = 0;
    columnTypes[3] = 1;
    
    mappedList.add("");
    mappedList.add(columnNames);
    mappedList.add(columnTypes);
    
    return mappedList;
    
  }
  
 
  public static String convertKBToMB(String size) {
    String s_size = "0";
    
    try {
      double d_size = Double.parseDouble(size);
      // The cast happens before the division, so fractions are dropped first and the quotient
      // rounds down: "2560.9" gives 2560 / 1024 = 2. Input that cannot be parsed is logged and
      // yields "0", never an exception.
      long l_size = (long) d_size / 1024;
      s_size = String.valueOf(l_size);
    } catch (NumberFormatException e) {
      s_size = "0";
      m_logger
      .error("DBCloneBean.convertKBToMB(): NumberFormatException: "
          + e.getMessage());
    }
    
    return s_size;
  }
  
  
 
  public boolean getConfigureDatabase() {
    return m_configDB;
    
  }
  
  public void setConfigureDatabase(boolean flag) {
    m_configDB = flag;
    
  }
  
  public String getSyspassword() {
    return m_sys_password;
    
  }
  
 
}
