package oracle.sysman.db.util.dbclone;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.util.convert.ConvertBean;
import oracle.sysman.db.util.convert.ConvertDataSource;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.RenderingItemList;
import oracle.sysman.dbTarget.db.changemgr.emo.util.CMUIUtils;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.emo.util.DBVerify;

public class DBCloneBean extends ConvertBean implements DBCloneConstants
{
   protected boolean      m_cloneContext         = true;

   private boolean        m_runPostCloneMask     = false;
   private boolean        m_isBranchedStepAdd    = false; // is user adding steps while in branched process?

   private RenderingItemList m_selectedMask;
   private GenDataObjectList m_selectedMaskHeaders;
   private GenDataObjectList m_selectedMaskFormats;
   private int            m_selectedMaskValue    = 1;

   private String         m_location_1           = "";
   private String         m_location_2           = "";
   private String         m_location_3           = "";
   private String         m_location_4           = "";
   private String         m_location_5           = "";

    /**
     * Builds the multiplexed location list from the five fields in order, skipping null or empty
     * ones. Each kept entry ends with ":::", the last one too. Example: "a" and "c" give
     * "a:::c:::". With all fields empty the result is "".
     */
    public String getMultiplexLocsOmf()
    {
       String multiplexLocs = "";

        if(m_location_1 != null && !m_location_1.equals("")) {
          multiplexLocs += m_location_1;
          multiplexLocs += ":::";
        }

        if(m_location_2 != null && !m_location_2.equals("")) {
          multiplexLocs += m_location_2;
          multiplexLocs += ":::";
        }

        if(m_location_3 != null && !m_location_3.equals("")) {
          multiplexLocs += m_location_3;
          multiplexLocs += ":::";
        }

        if(m_location_4 != null && !m_location_4.equals("")){
          multiplexLocs += m_location_4;
          multiplexLocs += ":::";
        }

        if(m_location_5 != null && !m_location_5.equals("")) {
          multiplexLocs += m_location_5;
          multiplexLocs += ":::";
        }

       return multiplexLocs;

    }

    /**
     * Review text for the same five fields, joined with "; ". When nothing is set the bundle's
     * "NO" text is shown instead.
     */
    public String getMultiplexLocsForReviewOmf()
    {
       String multiplexLocs = "";

        if(m_location_1 != null && !m_location_1.equals("")) {
          multiplexLocs += m_location_1;
          multiplexLocs += "; ";
        }

        if(m_location_2 != null && !m_location_2.equals("")) {
          multiplexLocs += m_location_2;
          multiplexLocs += "; ";
        }

        if(m_location_3 != null && !m_location_3.equals("")) {
          multiplexLocs += m_location_3;
          multiplexLocs += "; ";
        }

        if(m_location_4 != null && !m_location_4.equals("")){
          multiplexLocs += m_location_4;
          multiplexLocs += "; ";
        }

        if(m_location_5 != null && !m_location_5.equals("")) {
          multiplexLocs += m_location_5;
          multiplexLocs += "; ";
        }

        if(!multiplexLocs.equals("")) {
           // Called twice to drop the trailing "; ", which is two characters. This holds only if
           // removeEndingChar strips exactly one character.
           multiplexLocs = removeEndingChar(multiplexLocs);
           multiplexLocs = removeEndingChar(multiplexLocs);

           return multiplexLocs;
        }
        else
          return getCloneBundle().getString("NO");
    }

    /**
     * The review getters here check OMF before ASM, so OMF wins when both flags are set. With
     * neither set they return "".
     */
    public String getDatabaseAreaForReview(){

       if(getUseOMFFlag())
          return getDatabaseArea();
       else if(getConvertASMFlag())
          return getDiskGroupForDF();

       return "";
    }

    public String getRecoveryAreaForReview(){

       if(getUseOMFFlag())
          return getRecoveryArea();
       else if(getConvertASMFlag())
          return getDiskGroupForRF();

       return "";
    }

    public String getRecoveryAreaSizeForReview(){

       if(getUseOMFFlag())
          return getRecoveryAreaSizeOmf();
       else if(getConvertASMFlag())
          return getRecoveryAreaSize();

       return "";
    }

    public String getMultiplexLocationsForReview(){

       if(getUseOMFFlag())
          return getMultiplexLocsForReviewOmf();
       else if(getConvertASMFlag())
          return getMultiplexLocsForReview();

       return "";
    }

    public String getPerlLocationOnOMS()
    {
      return DBVerify.getOMSPerlPath(m_pageInfo, null);
    }

    /**
     * Maps tablespace name (column 5) to destination location (column 4) for the rows whose type
     * (column 3) matches content. "DATAFILE" takes every type except TEMPORARY, and "TEMPORARY"
     * takes only TEMPORARY. Any other content value keeps all rows with a non-null type. A
     * repeated tablespace name keeps its last location.
     */
    public java.util.Hashtable getTablespaceHash(String content) {

       ConvertDataSource tbsList = (ConvertDataSource)((ConvertDataSource)getDatafileListTableConvert().getTwoDDataSource());

       int rowCount = tbsList.getRowCount();
       java.util.Hashtable tbsHash = new java.util.Hashtable();

       for(int i =0; i < rowCount; i++) {
            String type = (String) tbsList.getDataAt(i, 3);

            // content must not be null, or equals throws.
            if(type == null || (content.equals("DATAFILE") && type.equals("TEMPORARY")) || (content.equals("TEMPORARY") && !type.equals("TEMPORARY")) )
              continue;

            String tbs = (String) tbsList.getDataAt(i, 5);
            String toLocation = (String) tbsList.getDataAt(i, 4);

            tbsHash.put(tbs, toLocation);

       }

       return tbsHash;

    }


    public String getDatabaseFileLocInstSameHost()
    {
      if(getIs10gOrHigher())
         return getCloneBundle().getString("OPTIONS_SAME_HOST_INSTRUCTION");
      else
         return getCloneBundle().getString("OPTIONS_SAME_HOST_INSTRUCTION_9i");
    }

    // ASM Related Methods

   protected void setDefaultASMTargetProp(){

      // Uses the default listener port unless source and destination share a host; in that case
      // the source port is reused.
      String defaultPort = "1521";

      if(getIsSameHost())
         defaultPort = getSrcDBPort();

      setDefaultASMTargetProp(getDestHostName(), getDestOracleHome(), defaultPort);

   }


   protected String getHostNameConvert()
   {
      return getDestHostName();
   }

   // This method returns the value that renders the table headers for all Database Files Locations
   // On the Review Page.
   public String getDatabaseFileLocationsHeaderForReview(){

      if(getFileSystemFlag() || getConvertASMFlag() || getUseRawDeviceFlag())
          return getCloneBundle().getString("DATABASE_FILES_HEADER_1");

        return "";
    }

   // This method returns the value for the View Database files on destination host Button
   public String getViewDatabaseFilesButtonText(){

      // On a file system a button is labelled only with OMF; without OMF it returns "", the same
      // as when no storage flag is set.
      if(getFileSystemFlag()){

         if(getUseOMFFlag())
             return getCloneBundle().getString("VIEW_DATABASE_FILES_BUTTON_1");
      }
      else if(getConvertASMFlag()){
          return getCloneBundle().getString("VIEW_DATABASE_FILES_BUTTON_2");
      }

      return "";
    }

   // This method returns the value for the Dest Database files title
   public String getViewDatabaseFilesTitleText(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getTitleWithLoginUser("VIEW_DATABASE_FILES_TITLE_1");
      }
      else if(getConvertASMFlag()){
          return getTitleWithLoginUser("VIEW_DATABASE_FILES_TITLE_2");
      }

      return "";
   }

   // This method returns the value for the Dest Database files header
   public String getViewDatabaseFilesHeaderText(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("VIEW_DATABASE_FILES_HEADER_1");
      }
      else if(getConvertASMFlag()){
          return getCloneBundle().getString("VIEW_DATABASE_FILES_HEADER_2");
      }

      return "";
    }

    // This method returns the instructions for review page.
   public String getViewDatabaseFilesInstruction(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("VIEW_DATABASE_FILES_INSTRUCTION");
      }
      else if(getConvertASMFlag()){

          return getConvertBundle().getString("VIEW_REDOLOGS_CONTROLFILES_INSTRUCTION");
      }

      return "";
    }

   // This method returns the value that renders the table headers for all Data File Locations
   // On the Review Page. This method returns an empty string if no file system, ASM or
   // raw device storage is chosen
   public String getDataFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_DATAFILES_HEADER");
         else
            return getCloneBundle().getString("DATAFILES_HEADER");
      }
      else if(getConvertASMFlag()){

          return getConvertBundle().getString("TABLESPACE_HEADER");
      }
      else if(getUseRawDeviceFlag()){

          return getCloneBundle().getString("DATAFILES_HEADER");
      }

      return "";
    }

   // This method returns the value that renders the table headers for all Temp File Locations
   // On the Review Page.
   public String getTempFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_TEMPFILES_HEADER");
         else
            return getCloneBundle().getString("TEMPFILES_HEADER");
      }
      else if(getConvertASMFlag()){

           return getCloneBundle().getString("TEMPFILES_HEADER");
      }
      else if(getUseRawDeviceFlag()){

           return getCloneBundle().getString("TEMPFILES_HEADER");
      }

      return "";
    }


   // This method returns the value that renders the table headers for all Logfile Locations
   // On the Review Page.
   public String getLogFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_LOGFILES_HEADER");
         else
            return getCloneBundle().getString("LOGFILES_HEADER");
      }
      else if(getConvertASMFlag()){

            return getCloneBundle().getString("SOURCE_LOGFILES_HEADER");
      }
      else if(getUseRawDeviceFlag()){

           return getCloneBundle().getString("LOGFILES_HEADER");
      }

      return "";
    }


    // This method returns the value that renders the table headers for all Controlfile Locations
    // On the Review Page.
   public String getControlFilesHeaderForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return getCloneBundle().getString("SOURCE_CONTROLFILES_HEADER");
         else
            return getCloneBundle().getString("CONTROLFILES_HEADER");
      }
      else if(getConvertASMFlag()){

            return getCloneBundle().getString("SOURCE_CONTROLFILES_HEADER");
      }
      else if(getUseRawDeviceFlag()){

           return getCloneBundle().getString("CONTROLFILES_HEADER");
      }

      return "";
    }


    // This method returns true if the Data Files table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowDataFilesForReview(){

      // The file-system branch is checked first, so its OMF choice decides what is shown even when
      // other storage flags are also set.
      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return true;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Tempfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowTempfilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return false;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Logfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowLogFilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return false;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Controlfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowControlFilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return false;
         else
            return true;
      }
      else if(getConvertASMFlag()){

            return false;
      }
      else if(getUseRawDeviceFlag()){

           return true;
      }

      return false;
    }


    // This method returns true if the Source Data Files table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowSourceDataFilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return true;
         else
            return false;
      }
      else if(getConvertASMFlag()){

            return false;
      }

      return false;
    }


    // This method returns true if the Source Tempfiles table needs to be rendered
    // On the Review Page. It returns false otherwise.
    public boolean getShowSourceTempfilesForReview(){

      if(getFileSystemFlag()){

         if(getUseOMFFlag())
            return true;
         else
            return false;
      }
      else if(getConvertASMFlag()){

            return false;
      }

      return false;
    }

    public String getRecAreaFormValue() {
       return "submitForm('" + getFormName() + "', true, {'event':'changeUseRecArea'})";
    }

    protected String getFormName(){
       return "dbCloneForm";
    }

   //////////////////////////////////// Getters/Setters for the OMF check box

   private boolean      m_useOMFChkBox         = true;

   public boolean getUseOMFChkBox(){
     return m_useOMFChkBox;
   }

   public void setUseOMFChkBox(boolean useOMFChkBox){
     m_useOMFChkBox = useOMFChkBox;
   }

   //////////////////////////////////// Methods for masking script page
    public String getMaskScriptForReview(){

      if(getRunPostCloneMask())
         return getCloneBundle().getString("SPECIFIED");
      else
         return getCloneBundle().getString("NOT_SPECIFIED");
    }

   public boolean getRunPostCloneMask() {   return m_runPostCloneMask;   }

   public void setRunPostCloneMask(boolean runPostCloneMask) {   m_runPostCloneMask = runPostCloneMask;  }

   /**
    * This returns the clone-context flag, not m_runPostCloneMask.
    */
   public boolean getRunPostCloneMaskFlag() {
      return m_cloneContext;
   }

   ////////////////////Getters/Setters for masking script search page

   private String         m_searchMaskScriptName = "";
   private GenDataObjectList m_searchMask;
   private GenDataObjectList m_searchMaskHeaders;
   private GenDataObjectList m_searchMaskFormats;
   private int            m_searchMaskValue      = 1;

   /**
    * Clears the search results and the query and goes back to page value 1. The cached headers and
    * formats stay, since they don't depend on the search.
    */
   public void resetSearchMask() {
      m_searchMask = null;
      m_searchMaskValue = 1;
      m_searchMaskScriptName = "";
   }

   public DataObjectList getSelectedMask() {   return m_selectedMask;   }

   public int getSelectedMaskValue() {    return m_selectedMaskValue;  }

   public void setSelectedMaskValue(int value) {  m_selectedMaskValue = value; }

   public int getSelectedMaskMaxValue() {
      return (m_selectedMask == null) ? 0 : m_selectedMask.getMax();
   }

   public DataObjectList getSelectedMaskHeaders() {
      // Headers and formats are built once on first use and then reused. Their three columns must
      // stay in the same order as the ids passed to setColumnInfo.
      if (m_selectedMaskHeaders == null) { // lazy loading
         initSelectedMaskHeaders();
      }
      return m_selectedMaskHeaders;
   }

   public DataObjectList getSelectedMaskFormats() {
      if (m_selectedMaskFormats == null) {
         initSelectedMaskFormats();
      }
      return m_selectedMaskFormats;
   }

   private void initSelectedMaskHeaders()
   {
      ResourceBundle rb = getCloneBundle();

      m_selectedMaskHeaders = new GenDataObjectList(false);

      DictionaryData col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_NAME"));
      col.put("sort", "yes");
      m_selectedMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_MODIFY_DATE"));
      col.put("sort", "yes");
      m_selectedMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("HAS_MASK_SCRIPT"));
      col.put("sort", "yes");
      m_selectedMaskHeaders.addItem(col);
   }

   private void initSelectedMaskFormats() {
      m_selectedMaskFormats = new GenDataObjectList(false);

      DictionaryData column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      // Column widths add up to 100%: 40, 40 and 20.
      column.put("width", "40%");
      m_selectedMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "40%");
      m_selectedMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "20%");
      m_selectedMaskFormats.addItem(column);
   }

   public DataObjectList getSearchMask() {
      return m_searchMask;
   }

   public String getSearchMaskScriptName() {      return m_searchMaskScriptName;   }

   /**
    * Null is stored as "", and other input is trimmed, so the getter never returns null.
    */
   public void setSearchMaskScriptName(String s) {     m_searchMaskScriptName = (s == null) ? "" : s.trim();     }

   public int getSearchMaskValue() {  return m_searchMaskValue;    }

   public int getSearchMaskMaxValue() {  return (m_searchMask == null) ? 0 : m_searchMask.getMax();  }

   public void setSearchMaskValue(int value) {   m_searchMaskValue = value;    }

   public DataObjectList getSearchMaskHeaders() {
      if (m_searchMaskHeaders == null) {  initSearchMaskHeaders();   }
      return m_searchMaskHeaders;
   }

   public DataObjectList getSearchMaskFormats() {
      if (m_searchMaskFormats == null) {  initSearchMaskFormats(); }
      return m_searchMaskFormats;
   }

   private void initSearchMaskHeaders(){

      ResourceBundle rb = getCloneBundle();

      m_searchMaskHeaders = new GenDataObjectList(false);

      DictionaryData col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_NAME"));
      col.put("sort", "yes");
      m_searchMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("SCRIPT_MODIFY_DATE"));
      col.put("sort", "yes");
      m_searchMaskHeaders.addItem(col);

      col = new DictionaryData();
      col.put("text", rb.getString("HAS_MASK_SCRIPT"));
      col.put("sort", "yes");
      m_searchMaskHeaders.addItem(col);

   }

   private void initSearchMaskFormats() {
      m_searchMaskFormats = new GenDataObjectList(false);

      DictionaryData column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "40%");
      m_searchMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "40%");
      m_searchMaskFormats.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "20%");
      m_searchMaskFormats.addItem(column);
   }

   public void handleSearchMaskTableNavigation()
   {
      // Selections on the current page are stored before paging so they survive the move. A
      // negative result from navigate leaves the page value as it was.
      saveSelections(m_searchMask, "searchMaskTable", getPageInfo().getServletRequest());
      int ret = CMUIUtils.navigate(m_searchMask, getPageInfo().getServletRequest());
      if (ret < 0);
      else
      {
         m_searchMaskValue = ret;
         return;
      }
   }

   public void handleSelectedMaskTableNavigation()
   {
      // Same as the search table: save the page's checkboxes first, and keep the current value
      // when navigate returns a negative result.
      saveSelections(m_selectedMask, "selectedMaskTable", getPageInfo().getServletRequest());
      int ret = CMUIUtils.navigate(m_selectedMask, getPageInfo().getServletRequest());
      if (ret < 0)
         return;
      else
      {
         m_selectedMaskValue = ret;
         return;
      }
   }

   public void setIsBranchedStepAdd(boolean b) { m_isBranchedStepAdd = b; }
   public boolean getIsBranchedStepAdd() { return m_isBranchedStepAdd; }

    public boolean doBulkAddSelectedMask(Hashtable errors)
    {
        String sourceId = "searchMaskTable";

        // now bulk add script names to select script name list
        boolean gotoNextPage = true;

        if (m_searchMask == null) {
            return gotoNextPage;
        }

        //          flush current requested container info
        //              to generic list/map
        saveSelections(m_searchMask, sourceId, getPageInfo().getServletRequest());

        //          sequentially go through all listed masking scripts and add
        //              those selected to the selected masking scripts list
        String FalseScript = getCloneBundle().getString("FALSE");
        boolean skipped = false;
        boolean selected = false;
        DictionaryData d = null;
        Boolean B = Boolean.FALSE;
        // Reads every row through getActualItem, not only the rows on the visible page, so
        // selections saved on earlier pages are also added.
        for (int i = 0; i < m_searchMask.getMax(); i++)
        {
            d = (DictionaryData)m_searchMask.getActualItem(i);
            // A null row keeps B from the row before, so a null item straight after a selected one
            // is taken as selected again.
            if (d != null)
                B = (Boolean) d.selectValue(null, "selected");

            if (B!=null && B.booleanValue())
            {
               selected = true;

               String hasScript = (String)d.selectValue(null, "HAS_MASK_SCRIPT");
               // Rows whose script column reads the bundle's "FALSE" text are not added; they only
               // set skipped, which stops the move to the next page.
               if (!hasScript.equals(FalseScript))
               {
                  boolean found = false;
                  String mask = (String)d.selectValue(null, "SCRIPT_NAME");
                  // Skips scripts whose name is already in the selected list, so adding the same
                  // script twice leaves a single entry.
                  for (int j = 0; m_selectedMask != null && j < m_selectedMask.getMax(); j++)
                  {
                     DictionaryData d2 = null;
                     d2 = (DictionaryData)m_selectedMask.getActualItem(j);
                     if (d2 != null)
                     {
                          String mask2 = (String)d2.selectValue(null, "SCRIPT_NAME");
                          if (mask.equals(mask2))
                          {
                             found = true;
                             break;
                          }
                     }
                  }

                  if (found)
                     continue;


                  // The selected list is built on first add, with ten rows per page and the same
                  // columns as the search table.
                  if (m_selectedMask == null)
                  {
                     m_selectedMask = new RenderingItemList(true, 10);
                     setColumnInfo(
                             m_selectedMask,
                             (GenDataObjectList) getSelectedMaskHeaders(),
                             (GenDataObjectList) getSelectedMaskFormats(),
                             S_SELECTED_MASK_IDS);
                  }
                  m_selectedMask.addItem(d);
               }
               else
                  skipped = true;
            }
        }

        // Not having masking turned on only adds an information message and does not block the
        // move. A later error from an empty selection or a skipped script overwrites these keys,
        // since each check writes the same two entries.
        if (!getRunPostCloneMask())
        {
           errors.put("titleText", getCloneBundle().getString("INFO_TITLE_TEXT"));
           errors.put("mainText", getCloneBundle().getString("MASKING_IS_NOT_ENABLED"));
        }

        if (!selected)
        {
            errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getCloneBundle().getString("MUST_SELECT_AT_LEAST_ONE"));
            gotoNextPage = false;
        }

        // The skipped-script error is written last, so it wins over the empty-selection message.
        if (skipped)
        {
            errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getCloneBundle().getString("SCRIPTS_NOT_READY_TO_MASK"));
            gotoNextPage = false;
        }

        // Resorts after all adds so the new rows take their place in the current sort order.
        if (m_selectedMask != null)
            m_selectedMask.resort();

        return gotoNextPage;
    }

    public void doBulkRemoveSelectedMask(Hashtable errors)
    {
        // Flags must be taken from the request before the loop reads "selected".
        saveSelections(m_selectedMask, "selectedMaskTable", getPageInfo().getServletRequest());

        boolean selected = false;
        for (int i = 0; m_selectedMask != null && i < m_selectedMask.getMax(); i++)
        {
            DictionaryData col = (DictionaryData)m_selectedMask.getActualItem(i);
            Boolean B = (Boolean) col.selectValue(null, "selected");
            if  (B!=null && B.booleanValue())
            {
               selected = true;
               // Removing shifts the later rows down by one, so the index is stepped back below to
               // look at the row that moved into this slot.
               m_selectedMask.removeActualItem(i);

               // if the current page now starts past the end, move back to the last page
               if (m_selectedMask != null && getSelectedMaskValue() > m_selectedMask.getMax())
               {
                  // Ten matches the page size given to the RenderingItemList when the selected
                  // list is first built.
                  int start = m_selectedMask.getMax() - 10;
                  if (start < 0)
                     start = 0;

                  m_selectedMask.setStart(start);
                  // The selected value is one-based while setStart is zero-based, hence start+1.
                  setSelectedMaskValue(start+1);
               }
               i--;
            }
         }

        if (!getRunPostCloneMask())
        {
           errors.put("titleText", getCloneBundle().getString("INFO_TITLE_TEXT"));
           errors.put("mainText", getCloneBundle().getString("MASKING_IS_NOT_ENABLED"));
        }

        // Unlike a bulk add, a removal with nothing selected only reports the error; there is no
        // return value to stop navigation.
        if (!selected)
        {
            errors.put("titleText", getCloneBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getCloneBundle().getString("MUST_SELECT_AT_LEAST_ONE"));
        }
   }

   private static void saveSelections(GenDataObjectList l,
                                      String sourceId, HttpServletRequest request)
   {
       if (l == null)
           return;

       // Marks rows by visible position: item j of the current page gets "selected" only when it
       // equals the next entry in the index array. The array must be ascending, or later matches
       // are missed. Example: indices {0,2} on a three-row page give TRUE, FALSE, TRUE.
       int[] indecis = getSelectedIndicesFor(request, sourceId);

       // if no selection
       if (indecis == null || indecis.length <= 0) ;
       else
       {
           // Walks the selected indices in step with the page rows; i only advances on a match,
           // which is what keeps the pass to a single loop.
           int i = 0; // index of selected items
           for (int j = 0; j < l.getLength(); j++)
           {
               DictionaryData item = (DictionaryData)l.getItem(j);
               if (i < indecis.length && j == indecis[i])
               {
                   item.put("selected", Boolean.TRUE);
                   i++;
               }
               else
               {
                   item.put("selected", Boolean.FALSE);
               }
           }
       }
   }

}
