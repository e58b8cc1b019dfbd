package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.rsc.inst.JobsMsg;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.JDBCUtil;

public class Job extends SchemaObject
{
  /** Class List. */

  private GenDataObjectList m_classList = null;

  /** Search keys for Class List. */

  private String      m_className   = "";

  /** Current position for Class List. */

  private int         m_classVal    = 1;

  /** Flag signifying Class List is having a new search. */

  private boolean     m_bNewClassSearch = true;

  /** Procedure List. */

  private GenDataObjectList m_procList = null;

  /** Search keys for Procedure List. */

  private String      m_procOwner   = "";

  private String      m_procName    = "";

  /** Current position for Procedure List. */

  private int         m_procVal     = 1;

  /** Flag signifying Procedure List is having a new search. */

  private boolean     m_bNewProcSearch  = true;

  /** Chain List. */

  private GenDataObjectList m_chainList = null;

  /** Search keys for Chain List. */

  private String      m_chainOwner   = "";

  private String      m_chainName    = "";

  /** Current position for Chain List. */

  private int         m_chainVal     = 1;

  /** Flag signifying Chain List is having a new search. */

  private boolean     m_bNewChainSearch  = true;

  /** Inline Argument List. */

  private GenDataObjectList m_inlineArgList = null;

  /** Current position for Inline Argument List. */

  private int         m_inlineArgVal   = 1;

  /**
   ** Returns the job class list.
   *
   * @return the job class list.
   **/
  public DataObjectList getClassList()
  {
    // The cached list is reused until a new search is flagged; the query runs again only when
    // there is no list yet or the flag is set.
    if ( (m_classList != null) && !m_bNewClassSearch)
      return m_classList;

    // Force change to first page.

    m_classVal = 1;

    PreparedStatement stmt = null;
    ResultSet         result = null;

    // A fresh list is created before the query, so a failed query leaves an empty list instead of
    // stale rows.
    m_classList = new GenDataObjectList();

    try
    {
      int           i;

      stmt = getEMConnection().prepareStatement(" SELECT job_class_name FROM all_scheduler_job_classes WHERE job_class_name like ?");

      // An empty or null search key matches all names through the "%" wildcard.
      if ((m_className != null) && !m_className.equals(""))
      {
        stmt.setString(1, SearchKeyUtils.convertSearchKey(m_className));
      } else {
        stmt.setString(1, "%");
      }

      result = stmt.executeQuery();

      while(result != null && result.next())
      {
        String        cname;
        i = 1;
        DictionaryData dataMap = new DictionaryData();

        cname  = result.getString(i++);

        dataMap.put("name", cname);
        // The raw name is kept under "name" for selection, and the display-prepared copy is kept
        // separately for rendering.
        dataMap.put("class_name", BeanUtils.prepForDisplay(cname));
        m_classList.addItem(dataMap);
      }
    } catch (SQLException ex) {

    } finally {
      JDBCUtil.close(stmt, result);
    }

    // Set display range.

    m_classList.setBlockSize(25);

    // Paging is zero-based in the list but one-based in m_classVal, so position 1 maps to start 0.
    m_classList.setStart(m_classVal - 1);

    // Clearing the flag makes later calls return this cached list until a new search is requested.
    m_bNewClassSearch = false;

    return m_classList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getClassColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "100%");

      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getClassColHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      return list;
  }

  /**
   ** Returns the URL to view the quick search along with the current state of
   * the wizard being view.
   *
   * @return String - The javascript that opens the procedure quick search.
   **/
  public String getProcURL(PageInfo pageInfo)
  {
    String targetProperty = "target";
    String typeProperty   = "type";

    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;
    String url;

    state = "create";

    // When editing, the job's schema and name are passed on so the lookup window can return to the
    // same job.
    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selProcName");
    props.put("state", state);

    String targetView = "job";

    // The event tells the job page which lookup it came from; the target and type request
    // parameters are appended below so the return keeps the current target.
    url = URLUtil.getURL(targetView, props, null, true);

    // returns javascript command that opens the
    // list of values window as a dialog.

    return "javascript:" +
           "openWindow" +
           "(" +
             "window, '" +
             ParamUtil.appendParams (url, targetProperty + "," + typeProperty, request) + "'," +
             "'lovWindow'," +
             "{width:700, height:500}," +
             "true," +
             "'dialog'," +
             "myCallBack);" +
           "return false;";
  }

  public String getProcOwner()
  {
    return m_procOwner;
  }

  public void setProcOwner(String owner)
  {
    m_procOwner = owner;
    // Unquoted owner names are folded to upper case to match how the dictionary stores unquoted
    // identifiers; double-quoted input keeps its case.
    if (!SearchKeyUtils.isDoubleQuoted(owner))
    {
      m_procOwner = m_procOwner.toUpperCase();
    }
  }

  public String getProcName()
  {
    return m_procName;
  }

  public void setProcName(String name)
  {
    m_procName = name;
    // Unquoted names are upper-cased as for the owner; double-quoted names keep their case.
    if (!SearchKeyUtils.isDoubleQuoted(name))
    {
      m_procName = m_procName.toUpperCase();
    }
  }

  public int getProcVal()
  {
    return m_procVal;
  }

  public int getProcMinValue()
  {
    return 1;
  }

  public int getProcBlockSize()
  {
    // Valid only after getProcList has built the list; before that m_procList is null.
    return m_procList.getBlockSize();
  }

  public int getProcMaxValue()
  {
    return m_procList.getMax();
  }

  public void setProcSearch(boolean val)
  {
    m_bNewProcSearch = val;
  }

  /**
   ** Sets the procedure list to the various pages.
   *
   * @param start - The start position of the list within the procedure list.
   **/
  public void setProcStart(int start)
  {
    int blocksize = m_procList.getBlockSize();
    // The start is moved only when there is more than one page; with 25 rows or fewer the list
    // stays on its first row. The requested position is still recorded either way.
    if (m_procList.getMax() > blocksize)
      m_procList.setStart(start - 1);

    m_procVal = start;
  }

  /**
   ** Returns the procedure list.
   *
   * @return the procedure list.
   **/
  public DataObjectList getProcList()
  {
    if ( (m_procList != null) && !m_bNewProcSearch)
      return m_procList;

    // Force change to first page.

    m_procVal = 1;

    PreparedStatement stmt = null;
    ResultSet         result = null;

    m_procList = new GenDataObjectList();

    try
    {
      int           i;

      stmt = getEMConnection().prepareStatement(
        "SELECT owner, object_name " +
        "FROM all_objects " +
        "WHERE object_type = 'PROCEDURE' " +
        "AND owner like ? " +
        "AND object_name like ? " +
        "ORDER BY 1, 2");
      // Each empty or null search key becomes "%", so leaving both blank lists every procedure
      // visible to the connection.
      if ((m_procOwner != null) && !m_procOwner.equals(""))
      {
        stmt.setString(1, SearchKeyUtils.convertSearchKey(m_procOwner));
      } else {
        stmt.setString(1, "%");
      }
 
      if ((m_procName != null) && !m_procName.equals(""))
      {
        stmt.setString(2, SearchKeyUtils.convertSearchKey(m_procName));
      } else {
        stmt.setString(2, "%");
      }

      result = stmt.executeQuery();

      while(result != null && result.next())
      {
        String        owner, name;
        i = 1;
        DictionaryData dataMap = new DictionaryData();

        owner  = result.getString(i++);
        name  = result.getString(i++);

        dataMap.put("owner", owner);
        dataMap.put("name", name);
        dataMap.put("downer", BeanUtils.prepForDisplay(owner));
        dataMap.put("dname", BeanUtils.prepForDisplay(name));
        m_procList.addItem(dataMap);
      }
    } catch (SQLException ex) {

    } finally {
      JDBCUtil.close(stmt, result);
    }

    // Set display range.

    m_procList.setBlockSize(25);

    // The one-based page position becomes a zero-based start; it is always 1 here because a new
    // search forces the first page.
    m_procList.setStart(m_procVal - 1);

    m_bNewProcSearch = false;

    return m_procList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getProcColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getProcColHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("OWNER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      return list;
  }

  /**
   ** Returns the URL to view the quick search along with the current state of
   * the wizard being view.
   *
   * @return String - The javascript that opens the chain quick search.
   **/
  public String getChainURL(PageInfo pageInfo)
  {
    String targetProperty = "target";
    String typeProperty   = "type";

    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;
    String url;

    state = "create";

    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selChainName");
    props.put("state", state);

    String targetView = "job";

    url = URLUtil.getURL(targetView, props, null, true);

    // returns javascript command that opens the
    // list of values window as a dialog.

    return "javascript:" +
           "openWindow" +
           "(" +
             "window, '" +
             ParamUtil.appendParams (url, targetProperty + "," + typeProperty, request) + "'," +
             "'lovWindow'," +
             "{width:700, height:500}," +
             "true," +
             "'dialog'," +
             "myCallBack);" +
           "return false;";
  }

  public String getChainOwner()
  {
    return m_chainOwner;
  }

  public void setChainOwner(String owner)
  {
    m_chainOwner = owner;
    // Unquoted chain owners are upper-cased; double-quoted input keeps its case.
    if (!SearchKeyUtils.isDoubleQuoted(owner))
    {
      m_chainOwner = m_chainOwner.toUpperCase();
    }
  }

  public String getChainName()
  {
    return m_chainName;
  }

  public void setChainName(String name)
  {
    m_chainName = name;
    // Unquoted chain names are upper-cased; double-quoted input keeps its case.
    if (!SearchKeyUtils.isDoubleQuoted(name))
    {
      m_chainName = m_chainName.toUpperCase();
    }
  }

  public int getChainVal()
  {
    return m_chainVal;
  }

  public int getChainMinValue()
  {
    return 1;
  }

  public int getChainBlockSize()
  {
    return m_chainList.getBlockSize();
  }

  public int getChainMaxValue()
  {
    return m_chainList.getMax();
  }

  public void setChainSearch(boolean val)
  {
    m_bNewChainSearch = val;
  }

  /**
   ** Sets the chain list to the various pages.
   *
   * @param start - The start position of the list within the chain list.
   **/
  public void setChainStart(int start)
  {
    int blocksize = m_chainList.getBlockSize();
    // As with procedures, paging moves only when the list holds more than one block.
    if (m_chainList.getMax() > blocksize)
      m_chainList.setStart(start - 1);

    m_chainVal = start;
  }

  /**
   ** Returns the chain list.
   *
   * @return the chain list.
   **/
  public DataObjectList getChainList()
  {
    if ( (m_chainList != null) && !m_bNewChainSearch)
      return m_chainList;

    // Force change to first page.

    m_chainVal = 1;

    PreparedStatement stmt = null;
    ResultSet         result = null;

    m_chainList = new GenDataObjectList();

    try
    {
      int           i;

      stmt = getEMConnection().prepareStatement(
        "SELECT owner, chain_name " +
        "FROM all_scheduler_chains " +
        "WHERE owner like ? " +
        "AND chain_name like ? " +
        "ORDER BY 1, 2");
      // Blank search keys become "%", so an empty search lists all visible chains.
      if ((m_chainOwner != null) && !m_chainOwner.equals(""))
      {
        stmt.setString(1, SearchKeyUtils.convertSearchKey(m_chainOwner));
      } else {
        stmt.setString(1, "%");
      }
 
      if ((m_chainName != null) && !m_chainName.equals(""))
      {
        stmt.setString(2, SearchKeyUtils.convertSearchKey(m_chainName));
      } else {
        stmt.setString(2, "%");
      }

      result = stmt.executeQuery();

      while(result != null && result.next())
      {
        String        owner, name;
        i = 1;
        DictionaryData dataMap = new DictionaryData();

        owner  = result.getString(i++);
        name  = result.getString(i++);

        dataMap.put("owner", owner);
        dataMap.put("name", name);
        dataMap.put("downer", BeanUtils.prepForDisplay(owner));
        dataMap.put("dname", BeanUtils.prepForDisplay(name));
        m_chainList.addItem(dataMap);
      }
    } catch (SQLException ex) {

    } finally {
      JDBCUtil.close(stmt, result);
    }

    // Set display range.

    m_chainList.setBlockSize(25);

    m_chainList.setStart(m_chainVal - 1);

    m_bNewChainSearch = false;

    return m_chainList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getChainColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "50%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getChainColHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("OWNER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      return list;
  }

  public String getCreateChainURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;

    state = "create";

    // The back URL returns to this job in its current create or edit state and is passed as the
    // chain page's cancel URL.
    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selectChainType");
    props.put("state", state);

    String backURL = URLUtil.getURL("job", props, null, true);
    backURL = ParamUtil.appendParams(backURL, "target,type", request);

    props = new HashMap<String,String>();

    props.put("event", "do_create");
    props.put("cancelURL", backURL);

    String keyURL = URLUtil.getURL("chain", props, null, true);

    return keyURL;
  }

  public String getCreateProgramURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;

    state = "create";

    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    props.put("event", "selectProgType");
    props.put("state", state);

    String backURL = URLUtil.getURL("job", props, null, true);
    backURL = ParamUtil.appendParams(backURL, "target,type", request);

    props = new HashMap<String,String>();

    props.put("event", "create");
    props.put("cancelURL", backURL);
    // The program page is opened with the literal text "null" as its object name.
    props.put("oname", "null");

    String keyURL = URLUtil.getURL("program", props, null, true);

    return keyURL;
  }

  public String getCreateClassURL(PageInfo pageInfo)
  {
    pageInfo.getServletRequest();
    HashMap<String,String> props = new HashMap<String,String>();
    String state;

    state = "create";

    if (!isCreating())
    {
        state = "edit";
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
    }

    // The event is set to the create or edit state; it is written twice with the same value, so
    // the second put changes nothing.
    props.put("event", state);
    props.put("state", state);
    props.put("event", state);

    String backURL = URLUtil.getURL("job", props, null, true);

    props = new HashMap<String,String>();

    props.put("event", "create");
    props.put("cancelURL", backURL);

    String keyURL = URLUtil.getURL("class", props, null, true);

    return keyURL;
  }

  public String getArgState()
  {
    // Returns "1" for a program with arguments, "3" when there is nothing to fill in (a program or
    // procedure with no arguments, a PL/SQL block or a chain), and "2" for other action types.
    if ("1".equals(getProgramType()))
    {
      if (getProgArgBlockSize() > 0)
      {
        return "1";
      } else {
        return "3";
      }
    } else {
      String actionType = getActionType();
      if ("PLSQL_BLOCK".equals(actionType) || "CHAIN".equals(actionType))
      {
        return "3";
      } else {
        if (("3".equals(getCmdType())) && (getProgArgBlockSize() <= 0))
        {
          return "3";
        } else {
          return "2";
        }
      }
    }
  }

  public GenDataObjectList getProgArgList()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgList;
  }

  public void setProgArgList(GenDataObjectList argArray)
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList = argArray;
  }

  public int getProgArgValue()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgVal;
  }

  public int getProgArgMinValue()
  {
    return 1;
  }

  public int getProgArgBlockSize()
  {
    // The block size equals the full list length, so every program argument is shown on one page.
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgList.getMax();
  }

  public int getProgArgMaxValue()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    return attr.m_progArgList.getMax();
  }

  /**
   ** Adds a new program argument to the list.
   **/
  public void addProgArg()
  {
    DictionaryData dataMap = new DictionaryData();

    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList.addItem(dataMap);
  }

  /**
   ** Deletes a program argument from the list.
   *
   * @param index - the index of the program argument to be deleted.
   **/
  public void deleteProgArg(int index)
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList.removeItem(index);
  }

  /**
   ** Show program arguments
   **/
  public void showProgArg()
  {
    // The argument list is replaced and paging reset before any early return, so a command type
    // other than "1" or "3", or a blank procedure or program name, leaves an empty list rather
    // than the previous one.
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    attr.m_progArgList = new GenDataObjectList();
    attr.m_progArgVal  = 1;
    attr.m_progArgList.setStart(0);

    if (!"1".equals(getCmdType()) && !"3".equals(getCmdType()))
    {
      return;
    }

    // Get the arguments (this are not the arguments for the
    // job but the ones for the procedure or program)

    PreparedStatement stmt = null;
    ResultSet         result = null;

    // Command type "3" reads procedure arguments; "1" reads program arguments from the scheduler
    // views.
    if ("3".equals(getCmdType()))
    {
      String oname = getInternalProc();
      if ((oname == null) || (oname.trim().length() <= 0))
        return;

      String sname = getInternalProcSchema();
      // A blank procedure schema falls back to the job's own schema, so an unqualified procedure
      // name is looked up there.
      if ((sname == null) || (sname.trim().length() <= 0))
        sname = getInternalSchemaName();

      try
      {
        // For a stored procedure only a count of IN arguments of a standalone (non-package)
        // procedure is read; the list then gets that many blank rows numbered from 1, e.g. a count
        // of 3 gives orders "1", "2", "3".
        stmt = getEMConnection().prepareStatement(
          "SELECT count(1) " +
          "FROM all_arguments " +
          "WHERE owner = ? " +
          "AND object_name = ? " +
          "AND in_out = 'IN' " +
          "AND package_name is null");
        stmt.setString(1, sname);
        stmt.setString(2, oname);
        result = stmt.executeQuery();
        int i = 0;
        int count = 0;
        if (result != null && result.next())
          count = result.getInt(1);
        for (i = 0; i<count; i++)
        {
          DictionaryData dataMap = new DictionaryData();

          dataMap.put("order", ((i+1) + ""));
          attr.m_progArgList.addItem(dataMap);
        }
      } catch (SQLException ex) {

      } finally {
        JDBCUtil.close(stmt, result);
      }
    } else {
      String oname = getInternalProgram();
      if ((oname == null) || (oname.trim().length() <= 0))
        return;

      String sname = getInternalProgramSchema();
      // A blank program schema falls back to the job's own schema, as for procedures.
      if ((sname == null) || (sname.trim().length() <= 0))
        sname = getInternalSchemaName();

      try
      {
        // Arguments come back sorted by position alias ap, so rows without a position (mapped to
        // -1) sort ahead of positioned ones.
        stmt = getEMConnection().prepareStatement(
          "SELECT argument_name, NVL(argument_position, -1) ap, " +
          "argument_type, default_value " +
          "FROM  all_scheduler_program_args " +
          "WHERE program_name = ? " +
          "AND owner = ? " + 
          "order by ap");
        stmt.setString(1, oname);
        stmt.setString(2, sname);
        result = stmt.executeQuery();

        while(result != null && result.next())
        {
          int     i = 1;
          String  val;
          int     ival;
          String  dval;
          DictionaryData dataMap = new DictionaryData();

          val = result.getString(i++);
          val = (val == null) ? "" : val;
          dataMap.put("name", val);
          ival = result.getInt(i++);
          // NVL in the query turns a null argument_position into -1, so -1 here means "no
          // position" and is shown as an empty order rather than a number.
          val = (ival == -1) ? "" : ival + "";
          dataMap.put("order", val);
          val = result.getString(i++);
          val = (val == null) ? "" : val;
          dataMap.put("type", val);
          dval = result.getString(i++);
          val = (dval == null) ? "" : dval;
          dataMap.put("defVal", val);
          // Every row read from the program definition starts out using its default value; the
          // page can change this per argument.
          dataMap.put("use_default" , "TRUE");
          attr.m_progArgList.addItem(dataMap);
        }
      } catch (SQLException ex) {

      } finally {
        JDBCUtil.close(stmt, result);
      }
    }
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getProgArgColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "15%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "5%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "20%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "35%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "20%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getProgArgHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("NAME"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("ORDER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("OPTION"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("VALUE"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("TYPE"));
      list.addItem(dataMap);

      return list;
  }

  public int getInlineArgValue()
  {
    return m_inlineArgVal;
  }

  public int getInlineArgMinValue()
  {
    return 1;
  }

  public int getInlineArgBlockSize()
  {
    // As with program arguments, the block size is the whole list length, so all inline arguments
    // fit on one page.
    return m_inlineArgList.getMax();
  }

  public int getInlineArgMaxValue()
  {
    return m_inlineArgList.getMax();
  }

  /**
   ** Returns the inline argument list.
   *
   * @return the inline argument list.
   **/
  public DataObjectList getInlineArgList()
  {
    // Each call resets to the first row; the list is created on first use with one empty row so
    // the table always has a row to edit.
    m_inlineArgVal = 1;
    if (m_inlineArgList == null)
    {
      m_inlineArgList = new GenDataObjectList();
      DictionaryData dataMap = new DictionaryData();
      m_inlineArgList.addItem(dataMap);
    }

    // Set display range.

    m_inlineArgList.setStart(m_inlineArgVal - 1);

    return m_inlineArgList;
  }
  
  /**
   ** Returns the column format list.
   *
   * @return DataObjectList - The column format.
   **/
  public DataObjectList getInlineArgColFormats()
  {
      GenDataObjectList colFormat = new GenDataObjectList(false);

      DictionaryData dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "20%");
      colFormat.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("columnDataFormat", "textFormat");
      dataMap.put ("width", "80%");
      colFormat.addItem(dataMap);

      return colFormat;
  }
  
  /**
   ** Returns the column headers for this list.
   *
   * @return DataObjectList - the list of column headers.
   **/
  public DataObjectList getInlineArgHeader()
  {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

      GenDataObjectList list = new GenDataObjectList (false);
      DictionaryData      dataMap = new DictionaryData();

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("ORDER"));
      list.addItem(dataMap);

      dataMap = new DictionaryData();
      dataMap.put ("text", rb.getString("VALUE"));
      list.addItem(dataMap);

      return list;
  }

  /**
   ** Verifies the entered data are entered correctly.
   *
   * @param errors - Passes out any errors to the calling caller.
   **/
  public void validate(Hashtable errors)
  {
    ResourceBundle  rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                   getLocale());
    // Job name

    String jobName = getJobName();
    // An empty or missing job name and an empty or missing owner are each reported under their own
    // field key; the errors map is only added to, never cleared.
    if (jobName == null || jobName.equals(""))
      errors.put("jobName", rb.getString("NAME_SPECIFY"));

    // Job schema name

    String schemaName = getSchemaName();
    if (schemaName == null || schemaName.equals(""))
      errors.put("schemaName", rb.getString("OWNER_SPECIFY"));
 }

  /**
   ** Returns the destination for the submit operation.
   *
   * @return String - The destination for the submit operation.
   **/
  public String getDestination()
  {
    return ("job");
  }

  public String getDisplayLoggingLevel()
  {
    JobAttributes attr = (JobAttributes)getCurrentAttributes();
    ResourceBundle  rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                   getLocale());

    // Maps the stored logging level, held as the full DBMS_SCHEDULER constant text, to a localized
    // label; any other value, including null, shows as an empty string.
    if ("DBMS_SCHEDULER.LOGGING_FULL".equals(attr.m_loggingLevel))
    {
      return (rb.getString("FULL"));
    } else if ("DBMS_SCHEDULER.LOGGING_RUNS".equals(attr.m_loggingLevel)) {
      return (rb.getString("RUNS"));
    } else if ("DBMS_SCHEDULER.LOGGING_OFF".equals(attr.m_loggingLevel)) {
      return (rb.getString("OFF"));
    } else if ("DBMS_SCHEDULER.LOGGING_FAILED_RUNS".equals(attr.m_loggingLevel)) {
      return (rb.getString("FAILED_RUNS"));
    } else {
      return ("");
    }
  }
}
