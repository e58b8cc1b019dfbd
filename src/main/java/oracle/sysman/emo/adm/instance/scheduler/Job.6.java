package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleResultSet;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.DoubleComparator;
import oracle.sysman.db.adm.util.NamedStringComparator;
import oracle.sysman.db.adm.util.NamedValueComparator;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.adm.util.TimestampComparator;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.inst.JobsMsg;
import oracle.sysman.db.util.ColumnInfo;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class Job extends SchemaObject
{

  private GenDataObjectList m_runChainList = null;

  private GenDataObjectList m_statusList = null;
  private int m_statusVal = 1;

  // Alter Job data
  private String m_logID = "";
  private String m_completedStatus = "";
  private String m_completedDate = "";
  private double m_completedDuration = 0;


  private QueueDataSource m_queueDataSource = null;
  private QueueUIDataSource m_queueUIDataSource = null;

  // The search key for specifying of the search queue schema and object
  private String m_searchQueueSchema = null;
  private String m_searchQueueObject = null;

  // Execution status
  private String m_runStatus = "";





  /**
   * Get the block size of the status table.
   *
   * @return int
   */
  public int getStatusBlockSize()
  {
    return m_statusList.getBlockSize();
  }

  /**
   * Get the status value.
   *
   * @return int
   */
  public int getStatusValue()
  {
    return m_statusVal;
  }

  /**
   * Get the minimum value for status value.
   *
   * @return int
   */
  public int getStatusMinValue()
  {
    return 1;
  }



  /**
   * Get the maximum number of status value  rows.
   *
   * @return int
   */
  public int getStatusMaxValue()
  {
    return m_statusList.getMax();
  }

  /**
   * Get the list of status values
   *
   * @return DataObjectList
   */
  public DataObjectList getStatusList()
  {
    return m_statusList;
  }

  /**
   * Get column formats for status list details.
   *
   * @return DataObjectList
   */
  public DataObjectList getStatusColFormats()
  {
    GenDataObjectList list = new GenDataObjectList(false);

    DictionaryData dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "20%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "textFormat");
    dataDict.put("width", "25%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "numberFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    dataDict = new DictionaryData();
    dataDict.put("columnDataFormat", "numberFormat");
    dataDict.put("width", "15%");
    list.addItem(dataDict);

    return list;
  }

  /**
   * Get the column headers for status  list.
   *
   * @return DataObjectList
   */
  public DataObjectList getStatusColHeader()
  {
    return m_statusList.getColumnData();
  }

  /**
   * Get the URL to the status table.
   * @param pageInfo the page information.
   *
   * @return String  the URL link.
   */
  public String getStatusDetailLink(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String logID = request.getParameter("log_id");
    String sname = request.getParameter("sname");
    String oname = request.getParameter("oname");

    HashMap props = new HashMap(6);
    props.put("event", "viewStatus");
    props.put("pageName","status");
    props.put("sname", sname);
    props.put("oname", oname);
    props.put("log_id", logID);
    props.put("fromPage", "history");

    String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null, true);
    return ParamUtil.appendParams(url, "target,type", request);
  }


  /**
   * Initialize Status for the page.
   * @param pageInfo the page information.
   */
  public void initStatus(PageInfo pageInfo)
  {
    ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the log_id from the URL request
    String id = request.getParameter("log_id");
    if (id==null)
      return;

    m_logID = id;


    String sql =
        "SELECT l.status, CAST(l.log_date AS TIMESTAMP), to_char(l.log_date, 'TZH:TZM'), " +
        "TRUNC(EXTRACT(DAY FROM r.run_duration)*24*60+EXTRACT(HOUR FROM r.run_duration)*60+" +
        "EXTRACT(MINUTE FROM r.run_duration)+EXTRACT(SECOND FROM r.run_duration)/60, 2) " +
        "FROM all_scheduler_job_log l, all_scheduler_job_run_details r " +
        "WHERE operation='RUN' AND l.log_id = r.log_id " +
        "AND l.job_name=? AND l.owner=? AND l.log_id=? ";
    EMConnection conn = getEMConnection();
    if (conn == null)
    {
      return;
    }

    boolean is10gOrHigher = conn.isVersionEqualOrHigher("10.2");

    // From 10.2 on, the query leaves out the operation filter and instead keeps only entries whose
    // job_subname is null in both views, so chain-step entries are not picked up.
    if (is10gOrHigher)
      sql =
        "SELECT l.status, CAST(l.log_date AS TIMESTAMP), to_char(l.log_date, 'TZH:TZM'), " +
        "TRUNC(EXTRACT(DAY FROM r.run_duration)*24*60+EXTRACT(HOUR FROM r.run_duration)*60+" +
        "EXTRACT(MINUTE FROM r.run_duration)+EXTRACT(SECOND FROM r.run_duration)/60, 2) " +
        "FROM all_scheduler_job_log l, all_scheduler_job_run_details r " +
        "WHERE l.log_id = r.log_id " +
        "AND l.job_subname is NULL AND r.job_subname is NULL " +
        "AND l.job_name=? AND l.owner=? AND l.log_id=? ";

    ServletContext context = pageInfo.getServletContext();
    PreparedStatement stmt = null;

    OracleResultSet rs = null;
    try
    {

      stmt = getEMConnection().prepareStatement(sql);
      stmt.setString(1, getName());
      stmt.setString(2, getInternalSchemaName());
      stmt.setString(3, id);
      rs = (OracleResultSet)stmt.executeQuery();


      // Only the first matching row is used; if none matches, the completion fields keep their
      // earlier values.
      if ((rs!=null) && (rs.next()))
      {
        // Retrieve data for the page.
        int i = 1;
        String status = rs.getString(i++);
        status = (status==null)? "" : status;

        Timestamp  ldate = rs.getTimestamp(i++);
        String ltimezone = rs.getString(i++);
        ltimezone = (ltimezone==null)?"":ltimezone;
        String lexpr = "";

        if (ldate!=null)
          lexpr = NLSUtil.getFormattedDate(context, request, ldate)+ " "+ltimezone;

        double runDur = rs.getDouble(i++);
        // set the data
        m_completedStatus = status;
        m_completedDate = lexpr;
        m_completedDuration = runDur;
      }
    }
    catch (SQLException e)
    {
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
      // On a query failure the error is handed to the page through the request attribute "errors"
      // and the completion fields are left unchanged.
      return;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * Initialize staus detail for the page.
   * @param pageInfo the page information.
   * @return map of step name to the status of its RUN entry
   */
  public HashMap initStatusDetail(PageInfo pageInfo)
  {
    ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
    HttpServletRequest request = pageInfo.getServletRequest();

    // The list is replaced on every call, so rows from an earlier log id never mix in, even when
    // log_id is missing and the method returns at once.
    m_statusList = new GenDataObjectList();

    // Get the log_id from the URL request
    String id = request.getParameter("log_id");
    HashMap stepStateMap = new HashMap();
    if (id==null)
      return stepStateMap;

    m_logID = id;
    getEMConnection().isVersionEqualOrHigher("10.2");

    // Entries of the run itself and of its chain steps, the steps being
    // matched through the CHAIN_LOG_ID in additional_info
    String sql =
    "SELECT l.job_subname, l.log_id, l.status, CAST(l.log_date AS TIMESTAMP), to_char(l.log_date, 'TZH:TZM'), sys_extract_utc(l.log_date), l.operation, " +
    "TRUNC(EXTRACT(DAY FROM r.run_duration)*24*60+EXTRACT(HOUR FROM r.run_duration)*60+" +
    "EXTRACT(MINUTE FROM r.run_duration)+EXTRACT(SECOND FROM r.run_duration)/60, 2), " +
   "replace(regexp_substr(to_char(l.additional_info), 'STEP_NAME=\"[^\"]*'),'STEP_NAME=\"','') " +
   "FROM all_scheduler_job_log l, all_scheduler_job_run_details r " +
   "WHERE " +
   " l.job_name=?  AND l.owner=? AND " +
   " l.log_id = r.log_id(+) " +
   " AND (instr(l.additional_info, 'CHAIN_LOG_ID=\"'||?||'\"')!=0 OR l.log_id=?) " +
   "ORDER by l.log_date";

    ServletContext context = pageInfo.getServletContext();
    PreparedStatement stmt = null;

    OracleResultSet rs = null;
    boolean found = false;
    try
    {

      stmt = getEMConnection().prepareStatement(sql);
      stmt.setString(1, getName());
      stmt.setString(2, getInternalSchemaName());
      stmt.setString(3, id);
      stmt.setString(4, id);
      rs = (OracleResultSet)stmt.executeQuery();

      String logID, subname, lexpr,op, ltimezone;
      Timestamp ldate, logDate;
      double runDur;
      String stepName;
      int i = 1;
      String status ;

      while ((rs!=null) && (rs.next()))
      {
        // Retrieve data for the page.
        i = 1;
        subname = rs.getString(i++);
        subname = (subname==null)?"":subname;

        logID = rs.getString(i++);
        logID = (logID==null)?"":logID;

        status  = rs.getString(i++);
        status = (status==null)? "" : status;
        ldate = rs.getTimestamp(i++);

        ltimezone = rs.getString(i++);
        ltimezone = (ltimezone==null)?"":ltimezone;

        lexpr = "";
        if (ldate!=null)
          lexpr = NLSUtil.getFormattedDate(context, request, ldate)+ " "+ltimezone;

        logDate = rs.getTimestamp(i++);

        op = rs.getString(i++);
        op = (op==null)?"":op;

        runDur = rs.getDouble(i++);
        stepName = rs.getString(i++);
        stepName = (stepName==null)?"":stepName;

        DictionaryData oneRow = new DictionaryData();
        // new Integer throws NumberFormatException when log_id is empty or not numeric; the
        // empty-string default set above does not avoid this.
        oneRow.put("log_id",           new Integer(logID));
        oneRow.put("step_name",        stepName);
        oneRow.put("operation",        op);
        oneRow.put("run_duration",     runDur+"");
        oneRow.put("log_date", lexpr);

        // A blank string is stored instead of null so the column always has a value; the
        // TimestampComparator for log_date_ts then meets either a Timestamp or this blank.
        if (logDate==null)
          oneRow.put("log_date_ts", " ");
        else
          oneRow.put("log_date_ts", logDate );

        oneRow.put("completion_status", status);
        oneRow.put("operation", op);

        String cancelURL = getStatusDetailLink(pageInfo);
        oneRow.put("histDest", getEditHistLink(pageInfo, logID, "history", cancelURL));

        m_statusList.addItem(oneRow);

        // Set the root status completion date
        // NOTE: THIS LOGIC relies on the fact that the
        // additional information of the root will always appear first,
        // which happens to achieved by the order by l.log_date!
        if (!found && (subname ==null || subname.equals("")) && "CHAIN_RUN".equals(op) ){
          // Only the first CHAIN_RUN entry without a subname is taken as the root; the ORDER BY
          // log_date in the query is what puts it first, so changing that ordering changes which
          // row fills the completion fields.
          m_completedStatus = status;
          m_completedDate = lexpr;
          m_completedDuration = runDur;
          found = true;
        }
        
        // Capture the step name and status only for non-empty RUN steps
        if ( stepName != null && !(stepName.equals("")) && "RUN".equals(op) ){
          // A step that logged several RUN entries keeps the status of the last one, since rows
          // arrive in log_date order and later puts overwrite earlier ones.
          stepStateMap.put(stepName, status);
        }

      }
    }
    catch (SQLException e)
    {
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    // The order of these columns has to match the six entries built in getStatusColFormats.
    ColumnInfo [] columnInfoArray = new ColumnInfo[6];
    columnInfoArray[0] = new ColumnInfo(rb.getString("STATUS"),
                                        new NamedStringComparator("completion_status"), true);
    columnInfoArray[1] = new ColumnInfo(rb.getString("STEP_NAME"),
                                        new NamedStringComparator("step_name"), true);
    columnInfoArray[2] = new ColumnInfo(rb.getString("OPERATION"),
                                        new NamedStringComparator("operation"), true);
    columnInfoArray[3] = new ColumnInfo(rb.getString("LOG_DATE"),
                                        new TimestampComparator("log_date_ts"), true);
    columnInfoArray[4] = new ColumnInfo(rb.getString("DURATION"),
                                        new DoubleComparator("duration"), true);
    columnInfoArray[5] = new ColumnInfo(rb.getString("LOG_ID"),
                                        new NamedValueComparator("log_id"), true);

    m_statusList.setColumnInfo(columnInfoArray);
    m_statusList.setBlockSize(25);
    // The start index is zero-based while m_statusVal counts from 1, so the default value 1 shows
    // the first row.
    m_statusList.setStart(m_statusVal - 1);
    return stepStateMap;

  }

  /**
   * Get the completion status of the job.
   * @return String
   */

  public String getCompletedStatus()
  {
    return m_completedStatus;
  }

  /**
   * Get the completion date  of the job.
   * @return String
   */

  public String getCompletedDate()
  {
    return  m_completedDate;
  }

  /**
   * Get the duration of the run job.
   *
   * @return double
   */

  public double getCompletedDuration()
  {
    return m_completedDuration;
  }


  /**
   * Stop a running step.
   * @param pageInfo the page information.
   * @param index the run chain list index.
   */
  public void stopStep(PageInfo pageInfo, int index)
  {
    if (m_runChainList == null)
      return;

    // Retrieve the job sub-name for this step from the data.
    DictionaryData data = (DictionaryData)m_runChainList.getItem(index);
    if (data == null)
      return;

    String jobSubName = (String)data.selectValue(null,"jobSubName");

    String sname= getInternalSchemaName();
    String oname = getName();

    HttpServletRequest request = pageInfo.getServletRequest();
    // Each part is quoted so case-sensitive or special names reach dbms_scheduler as they are; a
    // subname appended below aims the stop at a single chain step.
    String jobName = BeanUtils.addQuotes(sname)+"."+BeanUtils.addQuotes(oname);

    // Use the job subname if available.
    if (jobSubName != null && !jobSubName.equals(""))
    {
      jobName += "."+BeanUtils.addQuotes(jobSubName);
    }

    String sql =
    "BEGIN \n"+
    "  dbms_scheduler.stop_job( job_name => ?, force => TRUE); \n"+
    "END;\n";

    boolean hasException = false;
    PreparedStatement stmt = null;

    try
    {
      EMConnection conn = getEMConnection();
      stmt = conn.prepareStatement(sql);
      // force => TRUE asks the scheduler to stop the job even when a normal stop would not end it.
      stmt.clearParameters();
      stmt.setString(1, jobName);
      stmt.execute();

      // Issue a commit here
      conn.commit();
    }
    catch (SQLException e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    catch (Exception e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      if (e!=null)
        errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    finally
    {
      // release resources
      JDBCUtil.close(stmt);
    }
    // re-read the run chain only if no exception occurred.

    if (!hasException)
    {
      // The run chain is reloaded and a confirmation shown only when the stop succeeded, so a
      // failure leaves the error message in place of the confirmation.
      initRunChain(pageInfo);
      ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(), request);
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      MessageFormat msgFmt = new MessageFormat( jrb.getString("JOB_STOP")) ;
      Object[] args = {jobName};
      String msg = msgFmt.format( args );

      Hashtable info = new Hashtable();
      info.put("titleText", rb.getString("CONFIRMATION"));
      info.put("mainText",   msg);
      request.setAttribute("info", info);


    }
  }

  /**
   * Allows the step in a running job to be executed again.
   * @param pageInfo the page information.
   * @param index the run chain list index.
   *
   */
  public void restartStep(PageInfo pageInfo, int index)
  {
    if (m_runChainList == null)
      return;

    // Retrieve the job sub-name for this step from the data.
    DictionaryData data = (DictionaryData)m_runChainList.getItem(index);
    if (data == null)
      return;

    String jobSubName = (String)data.selectValue(null,"jobSubName");
    String stepName = (String)data.selectValue(null, "step_name");
    String sname = getInternalSchemaName();
    String oname = getName();

    HttpServletRequest request = pageInfo.getServletRequest();
    String jobName = BeanUtils.addQuotes(sname)+"."+BeanUtils.addQuotes(oname);

    // Use the job subname if available.
    if (jobSubName != null && !jobSubName.equals(""))
    {
      jobName += "."+BeanUtils.addQuotes(jobSubName);
    }

    String sql =
    "BEGIN \n"+
    " DBMS_SCHEDULER.ALTER_RUNNING_CHAIN( "+
    "job_name  => ?, "+
    "step_name => ?, "+
    "attribute => 'STATE', "+
    "value => 'NOT_STARTED' );"+
    "END;\n";

    boolean hasException = false;
    PreparedStatement stmt = null;
    try
    {
      EMConnection conn = getEMConnection();
      stmt = conn.prepareStatement(sql);
      stmt.clearParameters();
      stmt.setString(1, jobName);
      stmt.setString(2, stepName);
      stmt.execute();



      // Issue a commit here
      conn.commit();
    }


    catch (SQLException e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    catch (Exception e)
    {
      hasException = true;
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      if (e!=null)
        errors.put("mainText",   e.toString());
      request.setAttribute("errors", errors);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    // re-read the run chain only if no exception occurred.
    if (!hasException)
    {
      initRunChain(pageInfo);
      ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(), request);
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      MessageFormat msgFmt = new MessageFormat( jrb.getString("CHAIN_STEP_RESTART")) ;
      Object[] args = {stepName};
      String msg = msgFmt.format( args );

      Hashtable info = new Hashtable();
      info.put("titleText", rb.getString("CONFIRMATION"));
      info.put("mainText",   msg);
      request.setAttribute("info", info);
    }
  }



  /**
   * Get the url for selecting the agent.
   * @param pageInfo the page information.
   * @return the external agent popup link
   */

  public String getSelectAgentURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    String mode = "create";

    if (!isCreating())
    {

      mode = "edit";

      // Add a reference to sname and oname to the URL.
      props.put("sname", getInternalSchemaName());
      props.put("oname", getName());
    }
    props.put("event","selectAgent");
    props.put("state", mode);
    String url = URLUtil.getURL("job", props, null, true);

    // The URL is placed inside a single-quoted JavaScript string, so it must not contain an
    // unescaped quote.
    return "javascript:openWindow(window, '"+ParamUtil.appendParams(url, "target,type", request)+"',"+
          "'lovWindow',"+
          "{width:"+Integer.valueOf(700)+", height:"+Integer.valueOf(500)+"},"+
          "true,"+
          "'dialog',"+
          "myCallBack);"+
          "return false;";
  }


  /**
   * Get the url for selecting the agent with path.
   * @param pageInfo the page information
   * @return the external agent url with path
   */

  public String getSelectAgentURLWithPath(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    String mode = "create";

    if (!isCreating())
    {

      mode = "edit";

      // Add a reference to sname and oname to the URL.
      props.put("sname", getInternalSchemaName());
      props.put("oname", getName());
    }
    props.put("event","selectAgent");
    props.put("state", mode);
    // Unlike getSelectAgentURL, this builds the URL from the context path, so it works from pages
    // that are not under the same servlet path.
    String url = URLUtil.getURL(request.getContextPath()+"/console/database/instance/schr/job", props, null, true);

    return "javascript:openWindow(window, '"+ParamUtil.appendParams(url, "target,type", request)+"',"+
          "'lovWindow',"+
          "{width:"+Integer.valueOf(700)+", height:"+Integer.valueOf(500)+"},"+
          "true,"+
          "'dialog',"+
          "myCallBack);"+
          "return false;";
  }



  /**
   * Return a reference to the raw queue data set.
   *
   * @return QueueDataSource The actual data set.
   */

  public QueueDataSource getRealQueueDataSource()
  {

    if (m_queueDataSource == null)
    {
      m_queueDataSource = new QueueDataSource(getEMConnection(), getSearchQueueSchema(), getSearchQueueObject());
      m_queueDataSource.setLocale(getLocale());
    }
    return m_queueDataSource;
  }

  /**
   * Return a reference to the user interface data set.
   *
   * @return QueueUIDataSource  encapsulated user interface data source
   */
  public QueueUIDataSource getQueueDataSource()
  {
    if (m_queueUIDataSource == null)
    {
      // The raw data source is rebuilt here as well, so the UI source and getRealQueueDataSource
      // share the same instance afterwards.
      m_queueDataSource = new QueueDataSource(getEMConnection(), getSearchQueueSchema(), getSearchQueueObject());
      m_queueDataSource.setLocale(getLocale());
      m_queueUIDataSource = new QueueUIDataSource( m_queueDataSource);
    }
    return m_queueUIDataSource;
  }

  /**
   * Return a list of queue names for selection.
   *
   *@return Vector OF QueueData
   */
  public Vector getQueueNames()
  {
    // Creates both sources with the current search keys if none exists yet; an existing source
    // keeps the keys it was built with.
    if (m_queueDataSource == null)
      resetQueueDataSource();

    return m_queueDataSource.getQueueNames();
  }

  /**
   * Reset the queue  data source.
   */

  public void resetQueueDataSource()
  {
    // Drops both cached sources so that later calls use the current search schema and object.
    m_queueDataSource = null;
    m_queueUIDataSource = null;
    m_queueDataSource = new QueueDataSource(getEMConnection(), getSearchQueueSchema(), getSearchQueueObject());
    m_queueUIDataSource = new QueueUIDataSource( m_queueDataSource);
    m_queueDataSource.setLocale(getLocale());
  }

  /**
   * Get the schema for the queue
   *
   *
   * @return String    the search queue schema
   */

  public String getSearchQueueSchema()
  {
    return m_searchQueueSchema;
  }

  public void setSearchQueueSchema(String val)
  {
    m_searchQueueSchema = val;
    // A name that is not double-quoted is folded to upper case, as the database does for unquoted
    // identifiers; a null value passed in throws NullPointerException here.
    if (!SearchKeyUtils.isDoubleQuoted(val))
      m_searchQueueSchema = m_searchQueueSchema.toUpperCase();
  }

  /**
   * Get the object for the queue
   *
   *
   * @return String     the search queue object
   */

  public String getSearchQueueObject()
  {
    return m_searchQueueObject;
  }

  public void setSearchQueueObject(String val)
  {
    m_searchQueueObject = val;
    if (!SearchKeyUtils.isDoubleQuoted(val))
      m_searchQueueObject = m_searchQueueObject.toUpperCase();

  }

  private String checkForBlank(String val)
  {
    if (val == null || val.equals(""))
    {
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
      // Null or empty values are shown as the localized NONE text.
      return rb.getString("NONE");
    }
    return val;

  }



  /**
   * Set the run status
   */

  public void setRunStatus(String status)
  {
     m_runStatus = status;
  }


  /**
   * Get the Run status
   */

  public String  getRunStatus()
  {
     // A null or empty status is shown as the localized RUNNING text.
     if (m_runStatus == null || m_runStatus.equals(""))
     {
         ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
         return rb.getString("RUNNING");
     }
     return m_runStatus;
  }



}
