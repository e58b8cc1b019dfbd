package oracle.sysman.db.adm.inst;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.BaseController;
import oracle.sysman.db.adm.LinkingUtil;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.inst.SPIAMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.emo.adm.instance.sqlset.SqlSet;
import oracle.sysman.emo.perf.bean.spia.Analysis;
import oracle.sysman.emo.perf.bean.spia.TrialsComparisonBean;

import org.apache.log4j.Logger;

/**
 * The base of the SQL performance analysis pages: the analysis task bean (named by the request's
 * SPIATaskName and SPIATaskOwner), the events the pages share, their schedule, validation, error and
 * confirmation messages and links.
 */
public abstract class SPIAController extends BaseController
{
  protected static Logger s_log = Logger.getLogger(SPIAController.class);

  /**
   * The trial comparison page's name, used both as the request's pageName and as the page
   * returned.
   */
  protected static final String TRIAL_COMPARISON_JSP = "/database/instance/spia/trialComparison";

  /** The form's start date of a job that starts later. */
  public static final String START_DATE_FORMAT = "yyyy-MM-dd HH:mm";

  protected Class getBeanClass(PageInfo pageInfo)
  {
    return Analysis.class;
  }

  protected String getDefaultBeanName(PageInfo pageInfo)
  {
    return "analysisBean";
  }

  protected abstract String getPageHeader(PageInfo pageInfo);

  /** The analysis bean, with what the SQL tuning set creation wizard hands back on this request. */
  protected Analysis getAnalysisBean(PageInfo pageInfo)
  {
    Analysis analysis = (Analysis)getBean(pageInfo);
    // a bean whose task could not be read (it has no steps) is made again, so each page shows why
    if (analysis.getRowCount() == 0)
    {
      resetBean(pageInfo);
      analysis = (Analysis)getBean(pageInfo);
    }
    // Done after any reset, so what the wizard hands back lands on the bean that is returned.
    setStsCreationInformation(pageInfo, analysis);
    return analysis;
  }

  /**
   * The events of the analysis pages: create (a new task), refresh, createBeforeTrial and
   * createAfterTrial (submit a trial), runCompareTrials and createDBLink. Any other event shows
   * the default page.
   */
  protected String onEvent(String event, PageInfo pageInfo)
      throws ServletException, IOException
  {
    if ("create".equals(event))
    {
      // A new task starts from a fresh bean, so no values carry over from the task shown before.
      resetBean(pageInfo);
      return getDefaultPage(pageInfo);
    }
    else if ("refresh".equals(event)) return onRefresh(pageInfo);
    else if ("createBeforeTrial".equals(event) || "createAfterTrial".equals(event)) return onDoCreateSqlReplay(pageInfo);
    else if ("runCompareTrials".equals(event)) return onRunCompareTrials(pageInfo);
    else if ("createDBLink".equals(event)) return onCreateDBLink(pageInfo);
    // An unknown or null event shows the default page.
    return getDefaultPage(pageInfo);
  }

  /**
   * The event hooks below only show the default page; subclasses override the ones they handle.
   */
  protected String onRefresh(PageInfo pageInfo)
  {
    return getDefaultPage(pageInfo);
  }

  protected String onDoCreateSqlReplay(PageInfo pageInfo)
  {
    return getDefaultPage(pageInfo);
  }

  protected String onRunCompareTrials(PageInfo pageInfo)
  {
    return getDefaultPage(pageInfo);
  }

  protected String onCreateDBLink(PageInfo pageInfo)
  {
    return getDefaultPage(pageInfo);
  }

  /** Besides the standard properties, an analysis bean gets the task named by the request. */
  protected void setBeanProperties(PageInfo pageInfo, DBMonitoringObject dbObject)
  {
    // The standard properties go first, so the request's task name is set over them.
    super.setBeanProperties(pageInfo, dbObject);
    if (!(dbObject instanceof Analysis))
      return;
    Analysis analysis = (Analysis)dbObject;
    HttpServletRequest request = pageInfo.getServletRequest();
    String name = request.getParameter("SPIATaskName");
    // A missing or empty SPIATaskName leaves the bean's task as it was. The owner and description
    // are taken only together with a name, and either may be null.
    if (name != null && name.length() > 0)
    {
      analysis.setTaskName(name);
      analysis.setTaskOwner(request.getParameter("SPIATaskOwner"));
      analysis.setTaskDescription(request.getParameter("SPIATaskDescription"));
    }
  }

  /** Takes what the SQL tuning set creation wizard hands back (the set, its job); nothing here. */
  protected void setStsCreationInformation(PageInfo pageInfo, Analysis analysis)
  {
  }

  protected void setRequestAttributes(PageInfo pageInfo)
  {
    super.setRequestAttributes(pageInfo);
    pageInfo.getServletRequest().setAttribute("pageHeader", getPageHeader(pageInfo));
  }

  // ---- the SQL tuning sets

  protected String getDefaultStsSetBeanName(PageInfo pageInfo)
  {
    return "sqlsetCollectionBean";
  }

  /** The task's SQL tuning set (its content is read by SqlSetInitializer). */
  protected SqlSet getSTSBean(PageInfo pageInfo)
  {
    Analysis analysis = getAnalysisBean(pageInfo);
    // A new SqlSet on each call, carrying only the name and owner; it is not cached.
    SqlSet sts = new SqlSet();
    sts.setName(analysis.getStsName());
    sts.setOwner(analysis.getStsOwner());
    return sts;
  }

  // ---- the comparison of trials

  protected TrialsComparisonBean getTrialsComparisonBean(PageInfo pageInfo)
  {
    // Cached per page under "trialsComparisonBean". The schedule is attached only when the bean is
    // made, but the analysis is set on every call, so it follows a reset analysis bean.
    TrialsComparisonBean bean = (TrialsComparisonBean)getCachedObject(pageInfo, "trialsComparisonBean");
    if (bean == null)
    {
      bean = new TrialsComparisonBean();
      bean.setScheduleBean(getScheduleBean(pageInfo));
      setCachedObject(pageInfo, "trialsComparisonBean", bean);
    }
    bean.setAnalysis(getAnalysisBean(pageInfo));
    return bean;
  }

  /** Copies the comparison form, with its schedule, into the comparison bean. */
  protected void submitFormForTrialComparisonBean(PageInfo pageInfo, Hashtable errors)
  {
    TrialsComparisonBean bean = getTrialsComparisonBean(pageInfo);
    // The request's properties go first, then the schedule; both add their conversion errors to
    // the same table.
    BeanUtils.setPropertiesFromRequest(bean, pageInfo.getServletRequest(), errors);
    bean.setScheduleBean(acceptScheduleOptions(pageInfo, errors));
  }

  protected String getTrialsComparisonPage(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    request.setAttribute("trialsComparisonBean", getTrialsComparisonBean(pageInfo));
    request.setAttribute("pageName", TRIAL_COMPARISON_JSP);
    return TRIAL_COMPARISON_JSP;
  }

  // ---- the schedule of the jobs

  protected ScheduleBean getScheduleBean(PageInfo pageInfo)
  {
    // Cached, so the schedule keeps what earlier requests set. A new one starts as "now",
    // "oneTimeOnly" and "indefinite".
    ScheduleBean schedule = (ScheduleBean)getCachedObject(pageInfo, "scheduleBean");
    if (schedule == null)
    {
      schedule = new ScheduleBean();
      schedule.init("now", "oneTimeOnly", "indefinite", -1, null, null, 0, 0, true);
      // The request's locale is used to show the schedule.
      schedule.setLocale(pageInfo.getServletRequest().getLocale());
      setCachedObject(pageInfo, "scheduleBean", schedule);
    }
    return schedule;
  }

  /**
   * Takes the schedule of the form: startType "now" or "later", and for later the startDate
   * (START_DATE_FORMAT); a date that can't be read is left out, for validateStartDate to refuse.
   */
  protected ScheduleBean acceptScheduleOptions(PageInfo pageInfo, Hashtable errors)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ScheduleBean schedule = getScheduleBean(pageInfo);
    String startType = request.getParameter("startType");
    // With no startType parameter, the cached schedule keeps its earlier start type.
    if (startType != null)
      schedule.setStartType(startType);
    String startDate = request.getParameter("startDate");
    // With no startDate parameter, the earlier date stays. A date that can't be read clears it.
    if (startDate != null)
    {
      try
      {
        // A new format on each parse, since SimpleDateFormat is not thread-safe. It is lenient, so
        // an out-of-range field rolls over instead of failing, and text after the date is ignored.
        schedule.setStartDate(new SimpleDateFormat(START_DATE_FORMAT).parse(startDate));
      }
      catch (ParseException e)
      {
        schedule.setStartDate(null);
      }
    }
    return schedule;
  }

  /** A job that starts later needs a start date to come. */
  protected boolean validateStartDate(ScheduleBean schedule, PageInfo pageInfo, Hashtable errors)
  {
    // Any start type other than "later", null included, needs no date.
    if (!"later".equals(schedule.getStartType()))
      return true;
    // The date must be strictly after the moment of validation, not of submission.
    if (schedule.getStartDate() != null && schedule.getStartDate().after(new Date()))
      return true;
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), pageInfo.getServletRequest());
    // No date gives INVALID_START_DATE; a date at or before now gives START_DATE_IN_PAST.
    setValidationError(pageInfo, "startDate", rb.getString(schedule.getStartDate() == null ? "INVALID_START_DATE"
                                                           : "START_DATE_IN_PAST"), errors);
    return false;
  }

  // ---- messages

  /** Adds the field's error to the page's validation errors. */
  protected void setValidationError(PageInfo pageInfo, String field, String message, Hashtable errors)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
    // The title and main text are rewritten on each call. Field entries accumulate, and a second
    // error on the same field replaces the first.
    errors.put("titleText", rb.getString("ERROR_VALIDATION_TITLE"));
    errors.put("mainText", rb.getString("ERROR_VALIDATION_TEXT"));
    errors.put(field, message);
    // The table itself is the request attribute, so later puts on it still show on the page.
    request.setAttribute("errors", errors);
  }

  /** Shows the validation error of the message key (SPIAMsg) alone. */
  protected void setValidationError(PageInfo pageInfo, String key)
  {
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), pageInfo.getServletRequest());
    // The key serves as both the field name and the message key. The fresh table replaces any
    // errors already set on the request.
    setValidationError(pageInfo, key, rb.getString(key), new Hashtable());
  }

  protected void setSqlError(PageInfo pageInfo, SQLException e)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
    Hashtable errors = new Hashtable();
    errors.put("titleText", rb.getString("SQL_ERROR"));
    errors.put("mainText", cleanORAErrors(e.getMessage(), request));
    // Replaces any validation errors already set on this request.
    request.setAttribute("errors", errors);
  }

  /**
   * The jobs run as the logged in user: the form's password must be that user's.
   */
  protected void validateUser(Hashtable errors, PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);
    String password = request.getParameter("password");
    // An empty password is refused before any connection is tried.
    if (password == null || password.length() == 0)
    {
      setValidationError(pageInfo, "password", rb.getString("ENTER_PASSWORD"), errors);
      return;
    }
    ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(pageInfo.getServletContext(),
                                                                          ConnectionService.class.getName());
    try
    {
      // The check opens a connection as the logged-in user and closes it at once. Any SQLException
      // from either step is reported as PASSWORD_INVALID.
      Connection conn = connSrv.openConnection(getLoggedInUserName(pageInfo), password);
      conn.close();
    }
    catch (SQLException e)
    {
      setValidationError(pageInfo, "password", rb.getString("PASSWORD_INVALID"), errors);
    }
  }

  /** Tells the page a redirect leads to that the job was submitted. */
  protected void sendConfirmation(String jobName, String jobOwner, String msg, PageInfo pageInfo)
  {
    setConfirmation(jobName, jobOwner, msg, pageInfo);
  }

  protected void setConfirmation(String jobName, String jobOwner, String msg, PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(), request);
    Hashtable info = new Hashtable();
    info.put("titleText", rb.getString("CONFIRMATION"));
    info.put("mainText", msg);
    // Kept in the session, not the request, so it outlasts the redirect to the next page.
    request.getSession(true).setAttribute("pageForwardInfo", info);
  }

  // ---- links

  /** The SQL performance analyzer's home page. */
  protected String getSummaryURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    // The summary page opens on its refresh event, with the request's target and type carried
    // over.
    return ParamUtil.appendParams(request.getContextPath() + "/console/database/instance/SPIASummary?event=refresh",
                                  "target,type", request);
  }

  /** The detail report of the task's last comparison. */
  protected String getSpiaDetailReportURL(PageInfo pageInfo, Analysis analysis)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Hashtable props = new Hashtable();
    props.put("event", "doLoad");
    // getTaskNameForSql, not the plain task name, goes into the link.
    props.put("SPIATaskName", analysis.getTaskNameForSql());
    props.put("SPIATaskOwner", analysis.getTaskOwner());
    String[] comparison = analysis.getLastComparison();
    // executionName is set only when the task has a last comparison, and is that comparison's
    // first element.
    if (comparison != null)
      props.put("executionName", comparison[0]);
    return ParamUtil.appendParams(URLUtil.getURL(request.getContextPath() + "/console/database/instance/SPIADetailReport", props),
                                  "target,type", request);
  }

  /** The page of a scheduler job. */
  protected String getSchedulerJobLink(PageInfo pageInfo, String jobName, String jobOwner)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    // The job's "view" page as an object of type JOB in its owner's schema, for the request's
    // target and type.
    return LinkingUtil.getObjectURL("view", jobOwner, jobName, "JOB", request.getContextPath(), null,
                                    request.getParameter("target"), request.getParameter("type"));
  }
}
