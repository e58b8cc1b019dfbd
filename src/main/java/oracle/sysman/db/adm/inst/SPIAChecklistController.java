/*
 * Runs the SPIA checklist workflow: onEvent maps each event name to a handler, and unmatched names
 * go to SPIAController. Along the way it picks a SQL tuning set and creates the task, collects
 * before-change and after-change trials, compares two trials and opens the results. Handlers share
 * an Analysis bean, an STS bean, a trials comparison bean and a cached SqlTuningSetCollection, all
 * fetched through parent helpers. Each handler returns a JSP path to render, or sets a PageForward
 * and returns null. The URLs built here copy target, type and the task name and owner from the
 * current request, so the next request finds the same database and task.
 */
package oracle.sysman.db.adm.inst;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.DBMonitoringLinkFactory;
import oracle.sysman.db.adm.LinkingUtil;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.inst.AdvisorTasksMsg;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.inst.SPIAMsg;
import oracle.sysman.db.rsc.sqla.SqlAccessMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.page.msg.MessageUtil;
import oracle.sysman.emSDK.page.msg.PageMsgBoxData;
import oracle.sysman.emSDK.page.msg.PageMsgBoxItem;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.ErrorBean;
import oracle.sysman.emo.adm.instance.sqlset.SqlSet;
import oracle.sysman.emo.adm.instance.sqlset.SqlSetInitializer;
import oracle.sysman.emo.adm.instance.sqlset.SqlTuningSetCollection;
import oracle.sysman.emo.perf.bean.spia.Analysis;
import oracle.sysman.emo.perf.bean.spia.SPIAReport;
import oracle.sysman.emo.perf.bean.spia.TrialsComparisonBean;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Level;

/** SPIAChecklistController
 *   The SPIA checklist controls the checklist, STS selection, analysis page.
 */
public class SPIAChecklistController extends SPIAController
{

  // static
  public  static String REDIRECT_JSP				    = "/database/instance/spia/redirect";

  /**
   * Servlet path that getDestController returns; onView, getCreateSqlReplayPage and onCreateDBLink
   * prefix it with the context path to build redirect and cancel URLs, and setRequestAttributes
   * exposes it to the page as destController.
   */
  public  static String DEST_CONTROLLER			    = "/console/database/instance/SPIAChecklist";

  /**
   * Public names of request attributes and form parameters; getSelectSTSPage sets an attribute
   * with the same STSURL name, but as a literal.
   */
  public  final static String STS_URL               = "STSURL";
  public  final static String ANALYSIS_RESULT_URL   = "analysisResultURL";
  public  final static String TRIAL_NAME		      = "trialName";
  public  final static String TRIAL_DESCRIPTION	    = "trialDescription";
  public  final static String TRIAL_SELECTED        = "trials:selected";
  public  final static String COMPARISON_METRIC     = "comparisonMetric";
  public  final static String COLLECT_EXEC_STATS    = "collectExecStats";

  /**
   * COLLECT_PERF_BACK and CHANGE_VIEW_DATA are matched in onEvent; onCreateDBLink writes the
   * collectPerfBack value as a literal into its cancel URL, so cancelling the link wizard is
   * routed to onCollectPerfBack.
   */
  private static final String DO_SELECT_STS		      = "doSelectSTS";
  private static final String CREATE_BEFORE_TRIAL   = "createBeforeTrial";
  private static final String CREATE_AFTER_TRIAL    = "createAfterTrial";
  private static final String COLLECT_PERF_BACK	    = "collectPerfBack";
  private static final String CHANGE_VIEW_DATA      = "changeViewData";

  /**
   * getNavigatorPath compares SELECT_STS_JSP with the current file name to decide whether to add
   * the checklist breadcrumb.
   */
  private static final String CHECKLIST_JSP         = "/database/instance/spia/checklist";
  private static final String SELECT_STS_JSP        = "/database/instance/spia/selectSTS";

  // methods

  /**
   * Returns the default page
   *
   * @param pageInfo PageInfo object
   * @return the default page
   */
  public String getDefaultPage(PageInfo pageInfo)
  {
    // Most handlers return this after success or after a SQL error, so the checklist is the page
    // the workflow keeps coming back to.
    return CHECKLIST_JSP;
  }

  /**
   * This returns the destination controller.
   *
   * @return destination controller url as string
   */
  protected String getDestController()
  {
    return DEST_CONTROLLER;
  }

  /**
   * @see SPIAController#setStsCreationInformation
   */
  protected void setStsCreationInformation(PageInfo pageInfo, Analysis analysis)
  {
    // Each value is copied only when its parameter is present, so a request that omits one keeps
    // what the bean already holds instead of clearing it to null.
    HttpServletRequest request          = pageInfo.getServletRequest();
    String stsName                      = request.getParameter("newStsName");
    String stsOwner                     = request.getParameter("newStsOwner");
    String jobName                      = request.getParameter("stsJobName");
    String jobOwner                     = request.getParameter("stsJobOwner");

    if (stsName != null) analysis.setStsName(stsName);
    if (stsOwner != null) analysis.setStsOwner(stsOwner);
    if (jobName != null) analysis.setStsCreationJobName(jobName);
    if (jobOwner != null) analysis.setStsCreationJobOwner(jobOwner);
  }

  /**
   * Return the page header
   *
   * @param pageInfo PageInfo object
   * @return return the String object
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Analysis analysis = getAnalysisBean(pageInfo);
    // The header comes from the Analysis bean, so it follows whichever task the bean currently
    // holds.
    return analysis.getHeader();
  }

  /**
   * View a page
   *
   * @param pageInfo PageInfo object
   * @return return the String object
   */
  protected String onView(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    String[] taskInfo           = null;
    // getTaskInfo resolves task_id to an array read below as name, owner and description at
    // indices 0, 1 and 2.
    String taskID               = request.getParameter("task_id");
    
    // Retrieve the rest of the task information
    try
    {
      taskInfo = SPIAReport.getTaskInfo(taskID, getEMConnection(pageInfo));
    }
    catch (SQLException e)
    {
      // An error occured when attempting to retrieve task information
      setSqlError(pageInfo, e);
      // On a SQL failure the checklist is rendered directly with the error set, and no redirect is
      // made.
      return getDefaultPage(pageInfo);
    }

    // Forward to the checklist with the task identity
    Hashtable props = new Hashtable();
    // The redirect replaces task_id with the task name, owner and description under the doLoad
    // event, so the next request identifies the task by those parameters.
    props.put("event", "doLoad");
    props.put("SPIATaskName", taskInfo[0]);
    props.put("SPIATaskOwner", taskInfo[1]);
    props.put("SPIATaskDescription", taskInfo[2]);

    String keys = "target,type";
    // The target and type parameters of the current request are appended to the redirect URL,
    // keeping the database context.
    String url = ParamUtil.appendParams(URLUtil.getURL(request.getContextPath() + getDestController(), props), keys, request);

    // Returning null once a page forward is set means the response is the redirect, not a JSP;
    // onCreateDBLink and onViewAnalysisResult use the same pattern.
    setPageForward(pageInfo, new PageForward(url, true));
    return null;
  }

  /**
   * Sets the cancel link and returns the create SQL replay page
   *
   * @param pageInfo PageInfo object
   * @return the create SQL replay page
   */
  protected String getCreateSqlReplayPage(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Hashtable props = new Hashtable();
    props.put("event", "doLoad");
    // The cancel URL reloads the checklist for the same task by carrying the task name, owner,
    // description, target and type over from the current request.
    String keys = "SPIATaskName,SPIATaskOwner,SPIATaskDescription,target,type";
    String cancelURL = ParamUtil.appendParams(URLUtil.getURL(request.getContextPath() + getDestController(), props), keys, request);
    request.setAttribute("cancelURL", cancelURL);
    return "/database/instance/spia/createSqlReplay";
  }

  /**
   * Creates a DB link input wizard
   *
   * @param pageInfo PageInfo object
   * @return return the String object
   */
  protected String onCreateDBLink(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    // The descriptor for DATABASE_LINK supplies the creation page URL, and the same type string is
    // sent to that page as the otype parameter.
    String otype = "DATABASE_LINK";
    Hashtable props;
    
    props = new Hashtable();
    // The wizard's cancel URL uses the collectPerfBack event and keeps beforeChange, so leaving
    // the wizard returns to the create trial page without resetting the before/after choice.
    props.put("event","collectPerfBack");
    String baseURL = URLUtil.getURL(request.getContextPath() + getDestController(), props);
    String keys = "SPIATaskName,SPIATaskOwner,SPIATaskDescription,target,type,beforeChange";
    String cancelURL = ParamUtil.appendParams(baseURL, keys, request);

    DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype, getEMConnection(pageInfo));

    props = new Hashtable();
    props.put("cancelURL", cancelURL);
    props.put("event", "create");
    props.put("otype",otype);

    String url = request.getContextPath() + desc.getUrl();
    baseURL = URLUtil.getURL(url, props);
    // Only target and type are added to the wizard URL; the task identity travels inside the
    // encoded cancelURL parameter.
    String createURL = ParamUtil.appendParams(baseURL, "target,type", request);
    setPageForward(pageInfo, new PageForward(createURL,true));

    return null;
  }

  protected String onEvent(String event, PageInfo pageInfo)
      throws ServletException, IOException
  {
    // The strings are distinct, so their order does not matter; any event name not listed here is
    // passed to SPIAController.onEvent.
    if ("view".equals(event)) return onView(pageInfo);
    else if ("showIcon".equals(event)) return onShowIcon(pageInfo);
    else if ("selectSTS".equals(event)) return onSelectSTS(pageInfo);
    else if ("doSelectSTS".equals(event)) return onDoSelectSTS(pageInfo);
    else if ("collectPerfBeforeChange".equals(event)) return onCollectPerfBeforeChange(pageInfo);
    else if ("collectPerfAfterChange".equals(event)) return onCollectPerfAfterChange(pageInfo);
    else if (COLLECT_PERF_BACK.equals(event)) return onCollectPerfBack(pageInfo);
    else if ("compare".equals(event)) return onCompare(pageInfo);
    else if ("viewAnalysisResult".equals(event)) return onViewAnalysisResult(pageInfo);
    else if (CHANGE_VIEW_DATA.equals(event)) return onChangeRefreshChoice(pageInfo);
    else return super.onEvent(event, pageInfo);
  }

  /**
   * Overridden to capture parameters passed in from the user interface. These values
   * are used to update the trial bean.
   *
   * @param pageInfo PageInfo object
   * @return the compare SQL trials page
   */
  protected String onRunCompareTrials(PageInfo pageInfo)
  {
    // A request that fails the method and security token check redisplays the comparison page
    // before any form value is copied into a bean.
    if (!verifyMethodAndSecurityToken(pageInfo)) return getTrialsComparisonPage(pageInfo);

    Hashtable errors = new Hashtable();

    // Copy all of the values from the form submission to the UI bean
    submitFormForTrialComparisonBean(pageInfo, errors);

    TrialsComparisonBean bean = getTrialsComparisonBean(pageInfo);

    // Trials cannot be same
    if (bean.getTrial1Name() != null && bean.getTrial1Name().equals(bean.getTrial2Name()))
    {
      setValidationError(pageInfo, "CHOOSE_TWO_DIFFERENT_TRIALS");
      return getTrialsComparisonPage(pageInfo);
    }

    // Schedule options
    ScheduleBean schedule = bean.getScheduleBean();
    // A bad start date returns at once, before user validation runs.
    if (!validateStartDate(schedule, pageInfo, errors))
    {
      return getTrialsComparisonPage(pageInfo);
    }

    // Execute the compare trials operation
    Analysis analysis = getAnalysisBean(pageInfo);

    // validate user against password
    validateUser(errors, pageInfo);
    
    // Errors?
    if (!errors.isEmpty())
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      request.setAttribute("errors", errors);
      return getTrialsComparisonPage(pageInfo);
    }

    String jobName = null;
    try
    {
      // create the compare trials job
      jobName = bean.compareTwoTrials("COMPARE_" + String.valueOf(System.currentTimeMillis()),
                                      analysis.getTaskNameForSql() + "_" + "EA");
    }
    catch (SQLException e)
    {
      setSqlError(pageInfo, e);
      // A SQL error while creating the job ends on the checklist, not the comparison page, with
      // the error set.
      return getDefaultPage(pageInfo);
    }

    // On success the checklist is shown through onRefresh, which reloads the Analysis bean first.
    return onRefresh(pageInfo);
  }

  protected String onRefresh(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    try
    {
	    // Any exception from refresh is caught and discarded, so the checklist renders with
	    // whatever state the bean already had.
	    getAnalysisBean(pageInfo).refresh(getEMConnection(pageInfo));
	  }
	  catch(Exception e) {	  }
    return getDefaultPage(pageInfo);

  }

  private String onShowIcon(PageInfo pageInfo)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();
    // The icon JSP reads the Analysis bean from the SPIAIconBean attribute.
    request.setAttribute("SPIAIconBean", getAnalysisBean(pageInfo));
    return "/database/instance/spia/icon";
  }

  private String onSelectSTS(PageInfo pageInfo)
  {
    // Clearing the cached collection makes getSqlSetCollectionBean build and initialize a new one,
    // so the selection page lists the sets as they are now.
    setCachedObject(pageInfo, getDefaultStsSetBeanName(pageInfo), null);
    return getSelectSTSPage(pageInfo);
  }

  private String getSelectSTSPage(PageInfo pageInfo)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();

    // This link leads the user back to the checklist page
    request.setAttribute("cancelURL", getURL(pageInfo, "refresh"));

    request.setAttribute("STSURL",
                         LinkingUtil.getSqlTuningSetsURL(request.getContextPath(),
                                                         request.getParameter("target"),
                                                         request.getParameter("type")));
    request.setAttribute("sqlsetBean", getSTSBean(pageInfo));
    request.setAttribute("sqlsetCollectionBean", getSqlSetCollectionBean(pageInfo));
    // The creation wizard gets a back URL to the selectSTS event, so on return onSelectSTS clears
    // the cache again and a newly created set can be listed.
    request.setAttribute("createSTSURL",
                         LinkingUtil.getStsCreateWziardURL(request.getContextPath(),
                                                         request.getParameter("target"),
                                                         request.getParameter("type"),
                                                         getBackUrlForSelectStsPage(pageInfo)));
    return "/database/instance/spia/selectSTS";
  }
  
  /*
   *   Returns the url that brings the user back to the select STS page
   */
  private String getBackUrlForSelectStsPage(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    // Same path as DEST_CONTROLLER, written as a literal, so it does not follow an override of
    // getDestController.
    String selectStsControllerName = "/console/database/instance/SPIAChecklist";
    
    Hashtable props = new Hashtable();
    props.put("target", request.getParameter("target"));
    props.put("type", request.getParameter("type"));
    // Only target and type are carried; unlike getURL, no task name or owner is added.
    props.put("event", "selectSTS");
    return(URLUtil.getURL(request.getContextPath() + selectStsControllerName, props));
  }

  /**
   * Save input from the select STS page
   *
   */
  private String onDoSelectSTS(PageInfo pageInfo)
  {
    // Move from submission to bean
    onSubmitForm(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();

    Analysis analysis = null;

    // Get the current database Analysis bean
    analysis = getAnalysisBean(pageInfo);

    String owner = analysis.getStsOwner();
    String name = analysis.getStsName();
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);

    Hashtable errors = new Hashtable();

    // Both checks run before the early return, so a missing task name and a missing set are
    // reported together.
    if (analysis.getTaskName() == null || analysis.getTaskName().length() == 0)
    {
        setValidationError(pageInfo, "taskName", rb.getString("ENTER_VALID_TASK_NAME"), errors);
    }
    if (name == null || name.length() == 0 || owner == null || owner.length() == 0)
    {
        setValidationError(pageInfo, "fullStsName", rb.getString("SELECT_STS_ERROR"), errors);
    }
    if (!errors.isEmpty())
    {
      return getSelectSTSPage(pageInfo);
    }

    // Save STS information in case this page needs to be displayed again.
    int id = -1;
    // The set id is stored as -1; the status goes from EXECUTING to COMPLETED or FAILED around
    // createSpiaTask, so a redisplayed page shows the outcome.
    analysis.setStsInfo(id, owner, name, new Date(), "EXECUTING");
    
    /** Create the analysis task */
    try
    {
      analysis.createSpiaTask();
      // Set the task information
      analysis.setStsInfo(id, owner, name, new Date(), "COMPLETED");
      
    }
    catch (SQLException e)
    {
      analysis.setStsInfo(id, owner, name, new Date(), "FAILED");
      setSqlError(pageInfo, e);
      // On failure the selection page is shown again, with the FAILED status and the SQL error.
      return getSelectSTSPage(pageInfo);
    }
    return getDefaultPage(pageInfo);
  }

  private String onCollectPerfBeforeChange(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    // Load the STS bean
    SqlSet STS = getSTSBean(pageInfo);

    // The create trial page reads the set's loaded content from the sqlsetBean attribute.
    SqlSetInitializer.initializeSTSContent(STS, getEMConnection(pageInfo));
    request.setAttribute("sqlsetBean", STS);

    // Now get the Analysis bean
    Analysis analysis = getAnalysisBean(pageInfo);

    // SQL trial should be collected
    analysis.setBeforeChange(true);

    // New trial version should be generated for the SQL trial task
    analysis.resetReplayVersion();

    return getCreateSqlReplayPage(pageInfo);
  }

  /**
   * Overridden to capture parameters passed in from the user interface. These values
   * are used to update the createSQLReplay bean.
   *
   * @param pageInfo PageInfo object
   * @return the createSQLReplay page
   */
  protected String onDoCreateSqlReplay(PageInfo pageInfo)
  {
    // A failed method or token check redisplays the create trial page with nothing submitted.
    if (! verifyMethodAndSecurityToken(pageInfo)) return getCreateSqlReplayPage(pageInfo);

    resetBean(pageInfo);
    // Move from submission to bean
    onSubmitForm(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();

    // Now get the Analysis bean
    Analysis analysis = getAnalysisBean(pageInfo);
    String trialEnvironmentDone = request.getParameter("trialEnvironmentDone");
    // The parameter is tested only for presence, so any value, even an empty one, marks the trial
    // environment as established.
    analysis.setTrialEnvironmentDone(trialEnvironmentDone != null ? true : false);
    String beforeChange = request.getParameter("beforeChange");
    String name = analysis.getExecutionNameForSql();
    Hashtable errors = new Hashtable();

    // The execution name comes from the bean after onSubmitForm; a null or empty name adds an
    // error under executionName.
    if (name == null || name.length() == 0)
    {
      ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
      setValidationError(pageInfo, "executionName", rb.getString("ENTER_VALID_NAME"), errors);
    }

    String dbLink = analysis.getDbLink();
    ResourceBundle rb = null;

    // The link is checked only when the bean shows the link field; with a null or empty name,
    // short-circuit evaluation skips validateDbLink and the error is added directly.
    if (analysis.getShowDbLink() && (dbLink == null || dbLink.length() == 0 || !analysis.validateDbLink(dbLink)))
    {
        rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);
        setValidationError(pageInfo, "dbLink", rb.getString("ENTER_VALID_DB_LINK"), errors);
    }

    // Schedule options are parsed from the request, and any problems go into the same errors
    // table.
    ScheduleBean schedule = acceptScheduleOptions(pageInfo, errors);

    // Here the boolean result is not used, so only what validateStartDate records in errors can
    // stop the job.
    validateStartDate(schedule, pageInfo, errors);

    if (!analysis.getTrialEnvironmentDone())
    {
        rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);
        setValidationError(pageInfo, "trialEnvironmentDone", rb.getString("TRIAL_ENVIRONMENT_NOT_ESTABLISHED"), errors);
    }

    // validate user against password
    validateUser(errors, pageInfo);
    
    // Request attributes set in an earlier request are gone, so the set content is loaded again
    // before the page is redisplayed with its errors.
    if (!errors.isEmpty())
    {
      // Reload the STS content for the redisplayed page
      SqlSet STS = getSTSBean(pageInfo);
      SqlSetInitializer.initializeSTSContent(STS, getEMConnection(pageInfo));
      request.setAttribute("sqlsetBean", STS);
      return getCreateSqlReplayPage(pageInfo);
    }

    /** Create the SqlReplayTask */
    String jobName = null;
    try
    {
      // Example: beforeChange "true" creates trial kind 1, and "false" creates kind 2, using the
      // bean's per-SQL time limit settings and the parsed schedule.
      jobName = analysis.createSqlReplay(name, analysis.getExecutionDesc(),
          analysis.getPerSqlTimeLimitSelected(),
          analysis.getTimeLimitPerSQLUnit(),
          analysis.getTimeLimitPerSQL(),
          schedule,
          beforeChange.equals("true") ? 1 : 2);
    }
    catch (SQLException e)
    {
      // Add an error message
      errors = new Hashtable();
      rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
      errors.put("titleText", rb.getString("SQL_ERROR"));
      errors.put("mainText", cleanORAErrors(e.getMessage(), request));
      request.setAttribute("errors", errors);
    }
    // Success and SQL failure both end on the refreshed checklist; on failure the errors attribute
    // set above is still on the request.
    return onRefresh(pageInfo);
  }

  private String onCollectPerfAfterChange(PageInfo pageInfo)
  {
    HttpServletRequest request                      = pageInfo.getServletRequest();

    // Load the STS bean
    SqlSet STS                                      = getSTSBean(pageInfo);
    SqlSetInitializer.initializeSTSContent(STS, getEMConnection(pageInfo));
    request.setAttribute("sqlsetBean", STS);

    // Now get the Analysis bean
    Analysis analysis                               = getAnalysisBean(pageInfo);

    // SQL trial should be collected
    analysis.setBeforeChange(false);

    // New trial version should be generated for the SQL trial task
    analysis.resetReplayVersion();

    return getCreateSqlReplayPage(pageInfo);
  }

  /**
   * Return target of the database link wizard's cancel URL: it reloads the set content but leaves
   * the before/after flag and the replay version as they were.
   */
  private String onCollectPerfBack(PageInfo pageInfo)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();

    // Load the STS bean
    SqlSet STS                      = getSTSBean(pageInfo);
    SqlSetInitializer.initializeSTSContent(STS, getEMConnection(pageInfo));
    request.setAttribute("sqlsetBean", STS);

    return getCreateSqlReplayPage(pageInfo);
  }

  private String onCompare(PageInfo pageInfo)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();

    // Load the STS bean
    SqlSet STS                      = getSTSBean(pageInfo);
    SqlSetInitializer.initializeSTSContent(STS, getEMConnection(pageInfo));
    request.setAttribute("sqlsetBean", STS);
    // Cancelling the comparison goes to collectPerfBeforeChange, which opens the create trial page
    // set to before-change with a reset replay version.
    request.setAttribute("cancelURL", getURL(pageInfo, "collectPerfBeforeChange"));
    request.setAttribute("scheduleBean", getScheduleBean(pageInfo));
    return getTrialsComparisonPage(pageInfo);
  }

  private String onViewAnalysisResult(PageInfo pageInfo)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();
    Analysis analysis               = getAnalysisBean(pageInfo);

    if (analysis != null)
    {
      // The report redirect happens only for a task created successfully; a missing bean or a
      // failed task falls back to the checklist.
      if (analysis.getTaskCreatedSuccessfully())
      {
        String url = getSpiaDetailReportURL(pageInfo, analysis);

        setPageForward(pageInfo, new PageForward(url, true));
        return null;
      }
    }

    return getDefaultPage(pageInfo);
  }

  private String onChangeRefreshChoice(PageInfo pageInfo)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();
    // A missing refreshChoice parameter leaves the bean's choice as it was; either way the bean is
    // refreshed and the checklist returned.
    String viewData                 = request.getParameter("refreshChoice");
    Analysis analysis               = getAnalysisBean(pageInfo);

    if (analysis != null)
    {
      if (viewData != null)
      {
        analysis.setRefreshChoice(viewData);
      }
    }
    
    return onRefresh(pageInfo);
  }

  private static void setInformation(String msg, String infoType,
                                     String titleMsgID,
                                     PageInfo pageInfo)
  {
    // A null message sets nothing; otherwise the title comes from DBObjectMsg under titleMsgID,
    // and the pair is stored as the request attribute named by infoType.
    if (msg == null) return;

    Hashtable info                      = new Hashtable();
    HttpServletRequest request          = pageInfo.getServletRequest();
    ResourceBundle rb                   = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                            request);

    info.put("titleText", rb.getString(titleMsgID));
    info.put("mainText", msg);
    request.setAttribute(infoType, info);
  }

  protected void setConfirmation(String jobName,
                                 String jobOwner,
                                 String msg,
                                 PageInfo pageInfo)
  {
    HttpServletRequest request                  = pageInfo.getServletRequest();
    PageMsgBoxData msgData                      = new PageMsgBoxData();

    // The confirmation has one item, a link labelled from SqlAccessMsg that leads to the scheduler
    // job page for the given job name and owner; MessageUtil attaches it for the destination page.
    msgData.setMessageType("confirmation");
    msgData.setSummaryMessageText(msg);

    PageMsgBoxItem msgItem                      = new PageMsgBoxItem();
    ResourceBundle rb                           = NLSUtil.getBundle(SqlAccessMsg.class.getName(), request);
    msgItem.setLabel(rb.getString("VIEW_JOB_DETAILS"));
    String destination                          = getSchedulerJobLink(pageInfo, jobName, jobOwner);
    msgItem.setDestination(destination);
    msgData.addItem(msgItem);
    MessageUtil.setDestinationPageMsgBoxData(request, msgData);
  }

  protected void setRequestAttributes(PageInfo pageInfo)
  {
    // The parent's attributes are set first, then the checklist-specific ones below are added.
    super.setRequestAttributes(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();
    Help.setHelpTopic(request, "oemdba_consens_sql_analyzer_workflow_page");
    Analysis analysis = getAnalysisBean(pageInfo);

    // Without an Analysis bean only the parent's attributes and the help topic are set.
    if (analysis == null) return;

    request.setAttribute("SPIAAnalysisBean", analysis);
    request.setAttribute("refreshDest", getURL(pageInfo,"refresh"));
    // The refresh time uses the request's locale, with the medium date style and the long time
    // style.
    request.setAttribute("refreshTime", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, request.getLocale()).format(new Date()));
    request.setAttribute("iconURL", getURL(pageInfo,"showIcon"));
    request.setAttribute("scheduleBean", getScheduleBean(pageInfo));

    String analysisName                     = analysis.getFullTaskNameForDisplay();
    Object[] args                           = new Object[] {analysisName};
    ResourceBundle rb                       = NLSUtil.getBundle(SPIAMsg.class.getName(), request);

    // The full task name fills argument {0} of the localized COMPARE_SQL_REPLAY_TTL pattern.
    String title                            = MessageFormat.format(rb.getString("COMPARE_SQL_REPLAY_TTL"), args);
    request.setAttribute("compareSqlReplayTitle", title);
    request.setAttribute("destController", DEST_CONTROLLER);

    // A cached info message is shown once: the two-argument setInformation turns its mainText into
    // an info ErrorBean, and the cache entry is cleared so later requests do not show it again.
    if (getCachedObject(pageInfo, "info") != null)
    {
        Hashtable info = (Hashtable)getCachedObject(pageInfo, "info");
        setInformation((String)info.get("mainText"), pageInfo);
        super.setCachedObject(pageInfo, "info", null);
    }
  }

  // Set up properties that should be set for any destination bean
  protected void setBeanProperties(PageInfo pageInfo, DBMonitoringObject dbObject)
  {
    // Only Analysis beans get the parent properties and the user name; any other object, including
    // the SqlTuningSetCollection from getSqlSetCollectionBean, passes through this method
    // unchanged.
    if (dbObject instanceof Analysis)
    {
      Analysis bean = (Analysis)dbObject;
      super.setBeanProperties(pageInfo, bean);
      // The logged-in user name goes through BeanUtils.prepForSQL before it is stored on the bean.
      bean.setLoggedInUserName(BeanUtils.prepForSQL(getLoggedInUserName(pageInfo)));
    }
  }

  private static void setInformation(String msg, PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    // The ErrorBean gets the localized INFORMATION title and the message type info, so it appears
    // as information, not as an error.
    ErrorBean errorBean = new ErrorBean(msg, rb.getString("INFORMATION"));
    errorBean.setMessageType("info");
    setErrorBean(request, errorBean);

  }

  private String getURL(PageInfo pageInfo, String event)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();
    Hashtable props                 = new Hashtable();
    props.put("event", event);

    // The page name is taken from the parameter first, then from the request attribute that
    // getCompareSqlReplayPage sets.
    String pageName                 = request.getParameter("pageName");

    if (pageName == null)
    {
      pageName = (String)request.getAttribute("pageName");
    }

    // Only the trial comparison page name is carried into the URL, so events fired from that page
    // stay on it; any other page name is dropped.
    if ("/database/instance/spia/trialComparison".equals(pageName))
    {
      props.put("pageName", "/database/instance/spia/trialComparison");
    }

    // The URL goes back to the path this request came in on, with target, type, SPIATaskName and
    // SPIATaskOwner copied from the current request.
    return(ParamUtil.appendParams(URLUtil.getURL(request.getRequestURI(), props),
               "target,type,SPIATaskName,SPIATaskOwner", request));
  }

  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    Vector links = new Vector();

    HttpServletRequest request = pageInfo.getServletRequest();
    DBMonitoringLinkFactory.addTargetLinks(pageInfo, links, 1);

    // Breadcrumbs after the target links: Advisor Central with reload, then the SPIA summary with
    // refresh, both keeping target and type.
    Link link                   = new Link();
    link.setName("advisoryCentral");
    String url                  = ParamUtil.appendParams(request.getContextPath() + "/console/database/instance/advisorTasks?event=reload",
                                                         "target,type", request);
    link.setDestination(url);
    ResourceBundle rb = NLSUtil.getBundle(AdvisorTasksMsg.class.getName(), request);
    link.setText(rb.getString("ADVISORY_CENTRAL"));
    links.addElement(link);

    link = new Link();
    link.setName("SPIASummary");
    url = ParamUtil.appendParams(request.getContextPath() + "/console/database/instance/SPIASummary?event=" + "refresh",
                                                           "target,type", request);
    link.setDestination(url);
    rb                          = NLSUtil.getBundle(SPIAMsg.class.getName(), request);
    link.setText(rb.getString("SPIA"));
    links.addElement(link);

    request.getParameter("event");
    String pageName         = pageInfo.getFileName();

    // The checklist crumb is added only on the set selection, create trial and trial comparison
    // pages; its reload URL and header text come from the current task.
    if (SELECT_STS_JSP.equals(pageName)
        || "/database/instance/spia/createSqlReplay".equals(pageName)
        || "/database/instance/spia/trialComparison".equals(pageName))
    {
      link                    = new Link();
      link.setName("analysisChecklist");
      link.setDestination(getURL(pageInfo, "reload"));
      Analysis analysis = getAnalysisBean(pageInfo);
      link.setText(analysis.getHeader());
      links.addElement(link);
    }

    // An empty Link is appended last, so the path has at least three entries plus whatever
    // addTargetLinks adds.
    link = new Link();
    links.addElement(link);

    Link[] path = new Link[links.size()];
    links.copyInto(path);
    return(path);
  }

  private SqlTuningSetCollection getSqlSetCollectionBean(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    // Returns the cached collection if there is one; onSelectSTS clears it to force this method to
    // rebuild it.
    SqlTuningSetCollection object = (SqlTuningSetCollection)getCachedObject(pageInfo, getDefaultStsSetBeanName(pageInfo));
    if (object != null)
    {
      return object;
    }
    try
    {
      object = new SqlTuningSetCollection();
      setBeanProperties(pageInfo, object);
      // With login required the page's EM connection is used; otherwise a connection comes from
      // the ConnectionService for this request.
      if (isLoginRequired(pageInfo))
      {
        // Get it from the login information
        object.initialize(getEMConnection(pageInfo));
      }
      else
      {
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(pageInfo.getServletContext(),
                                                                              ConnectionService.class.getName());
        EMConnection conn = (EMConnection)connSrv.getConnection(request);

        object.initialize(conn);
      }
    }
    catch (Exception e)
    {
      // Failures are logged at debug level and shown through an ErrorBean; if the constructor
      // itself did not throw, the collection is still cached and reused until onSelectSTS clears
      // it.
      if (s_log.isEnabledFor(Level.DEBUG)) s_log.debug(e,e);
      setErrorBean(request, new ErrorBean(request.getLocale(), e));
    }
    if (object != null)
    {
      setCachedObject(pageInfo, getDefaultStsSetBeanName(pageInfo), object);
    }
    return(object);
  }

  private String getCompareSqlReplayPage(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    // Set the STS bean
    SqlSet STS = getSTSBean(pageInfo);
    // Loads the set content for the comparison page, which reads it from the sqlsetBean attribute.
    SqlSetInitializer.initializeSTSContent(STS, getEMConnection(pageInfo));
    request.setAttribute("sqlsetBean", STS);

    // Set the cancel link
    request.setAttribute("cancelURL", getSummaryURL(pageInfo));

    // Add the name
    request.setAttribute("pageName", "/database/instance/spia/trialComparison");
    return("/database/instance/spia/trialComparison");
  }

  /**
   * Initialize the trial comparison page. This method is overridden so that the appropriate help topic is applied.
   *
   * @param pageInfo PageInfo object
   * @return the compare SQL replay page
   */
  protected String getTrialsComparisonPage(PageInfo pageInfo)
  {
    HttpServletRequest request      = pageInfo.getServletRequest();

    // Sets the same help topic that setRequestAttributes uses, then hands page setup to the
    // parent.
    Help.setHelpTopic(request, "oemdba_consens_sql_analyzer_workflow_page");

    return super.getTrialsComparisonPage(pageInfo);
  }
}
