package oracle.sysman.db.adm.inst;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.DBMonitoringLinkFactory;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.inst.AdvisorTasksMsg;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.inst.SPIAMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.perf.bean.spia.ParamInfo;
import oracle.sysman.emo.perf.bean.spia.SpiaParameterChange;

/**
 * This controller handles Parameter Change page and accepts all of the Parameter Change options 
 * and creates a workflow job.
 */
public class SPIAParameterChangeController extends SPIAWorkflowController
{
  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Constants
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * JSP name for the Parameter Change page
   */
  public static final String PARAMETER_CHANGE_JSP = "/database/instance/spia/parameterChange";
  

  /**
   * Controller's event for the access to the Parameter Change page
   */
  public static final String PARAMETER_CHANGE_EVENT = "parameterChange";

  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Methods needed for the implementation of the standard event handling
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Return the default page (JSP) directly
   * @param pageInfo PageInfo object which is passed to getDefaultPage()
   * @return A string of default page name (JSP)
   */
  public String getDefaultPage(PageInfo pageInfo)
  {
    return PARAMETER_CHANGE_JSP;
  }

  /**
   * Return the default bean's name directly
   * @param pageInfo PageInfo object which is passed to getDefaultBeanName()
   * @return A string of Parameter Change bean name
   */
  protected String getDefaultBeanName(PageInfo pageInfo)
  {
    return PARAMETER_CHANGE_BEAN;
  }

  /**
   * Return the bean's class
   * @param pageInfo PageInfo object which is passed to getBeanClass()
   * @return Parameter Change bean
   */
  public Class getBeanClass(PageInfo pageInfo)
  {
    return SpiaParameterChange.class;
  }

  /**
   * Return the page header directly
   * @param pageInfo PageInfo object which is passed to getPageHeader()
   * @return A string of String SQL_REPLAY_PARAMETER_CHANGE
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(),request);
    return rb.getString("SQL_REPLAY_PARAMETER_CHANGE");
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Methods that control the event handling
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * The event handler for all of the custom event types
   * @param event The name of the event
   * @param pageInfo A PageInfo object, in which the information needed to handle the event is stored
   * @exception ServletException Thrown if anything goes wrong which prevents the creation of the page
   * @exception IOException Thrown if there is a problem writing the resulting page to the output stream
   */
  protected String onEvent(String event,PageInfo pageInfo) throws ServletException,IOException
  {
    // Events other than "submit" still reach the parent, so after "changeParam" builds the display
    // node, the parent handles the event as well.
    if ("submit".equals(event))
      return onSubmit(pageInfo);

    else if ("changeParam".equals(event))
    {
      // The form is bound first, so the display node is built from the values just entered.
      onSubmitForm(pageInfo);
      SpiaParameterChange bean = (SpiaParameterChange)getBean(pageInfo);
      try
      {
        // An AdminObjectException is swallowed, so the page renders without the refreshed node and
        // no error is shown.
        bean.generateDisplayNode();
      }
      catch (oracle.sysman.emSDK.admObj.AdminObjectException aoe){}
    }
 
    return super.onEvent(event,pageInfo);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Methods that handles request attributes and navigation path links
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Set the appropriate request attributes for processing Parameter Change page (JSP).
   * @param pageInfo PageInfo object which is passed to setRequestAttribute
   */
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    super.setRequestAttributes(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();

    // The help topic is set per request for this page.
    Help.setHelpTopic(request, "oemdba_consens_sql_analyzer_parameter_page");

    request.setAttribute("cancelURL",getSummaryURL(pageInfo));

    request.setAttribute("scheduleBean",getScheduleBean(pageInfo));

    // This must match the servlet path the form posts to; subclasses set their own value after
    // this one.
    request.setAttribute("destController",DEST_CONTROLLER);

    request.setAttribute("pageName",PARAMETER_CHANGE_JSP);

    request.setAttribute(PARAMETER_CHANGE_BEAN,getBean(pageInfo));
  }

  /**
   * Get Navigator links so they can be displayed on the page by the JSP
   * The Navigator links are:
   *   Target links
   *   Advisor Central
   *   SQL Replay Home Page
   *   (Page Title)
   *
   * @param pageInfo PageInfo object which is passed to addTargetLinks()
   * @return Navigator links list
   */
  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    Vector links = new Vector();
    HttpServletRequest request = pageInfo.getServletRequest();

    // Add target links
    DBMonitoringLinkFactory.addTargetLinks(pageInfo,links,1);

    // Add "Advisor Central" link
    Link link = new Link();
    link.setName("advisoryCentral");

    String url = request.getContextPath()
                 + "/console/database/instance/advisorTasks?event=reload";
    url = ParamUtil.appendParams(url,"target,type",request);

    link.setDestination(url);

    ResourceBundle rb = NLSUtil.getBundle(AdvisorTasksMsg.class.getName(),request);
    link.setText(rb.getString("ADVISORY_CENTRAL"));
    links.addElement(link);

    // Add "SQL Replay Home Page" link
    link = new Link();
    link.setName("SPIASummary");

    url = request.getContextPath()
          + "/console/database/instance/SPIASummary?event="
          + "refresh";

    url = ParamUtil.appendParams(url,"target,type",request);

    link.setDestination(url);
    rb = NLSUtil.getBundle(SPIAMsg.class.getName(),request);
    link.setText(rb.getString("SPIA"));

    links.addElement(link);

    // Add Page Title
    link = new Link();
    link.setName("parameterChange");
    // The title link reloads this page and keeps the target, type and task parameters.
    link.setDestination(getURL(pageInfo,
                               "reload"));
    link.setText(getPageHeader(pageInfo));
    links.addElement(link);

    // Set the navigator path
    Link[] path = new Link[links.size()];
    links.copyInto(path);

    return path;
  }

  /**
   * Get a URL to the SPIAParameterChange page
   * @param pageInfo PageInfo object which is passed to getURL
   * @param event The name of event
   * @return URL string to the SPIAParameterChange page
   */
  private String getURL(PageInfo pageInfo,String event)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Hashtable props = new Hashtable();
    props.put("event",event);

    String url = URLUtil.getURL(request.getRequestURI(),props);
    url = ParamUtil.appendParams(url,"target,type,SPIATaskName,SPIATaskOwner",request);

    return url;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //   Default Implementation for Parameter Change
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Handle the Parameter Change page's submit
   *   1.  Verify the security token.
   *   2.  Accept and validate form field inputs, such as Schedule.
   *   3.  Validate Parameter Change form field inputs (specifically name and STS information)
   *   4.  Create a workflow job.
   *   5.  Send a confirmation message.
   *   6.  Redirect to SQL Replay Home Page.
   * @param pageInfo PageInfo object for getServletRequest(), getResponse()
   */
  private String onSubmit(PageInfo pageInfo)
  {
    // A request that fails the method or token check is not bound to the bean and creates no job.
    if (!verifyMethodAndSecurityToken(pageInfo))
    {
      return getDefaultPage(pageInfo);
    }

    // Binding must come before initParamInfo and the field checks, so that they use the submitted
    // values.
    onSubmitForm(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();

    SpiaParameterChange parameterChange = (SpiaParameterChange)getBean(pageInfo);
    parameterChange.setLoggedInUserName(BeanUtils.prepForSQL(getLoggedInUserName(pageInfo)));

    // General input validation (scheduling options)
    Hashtable errors = new Hashtable();
    ScheduleBean schedule = acceptScheduleOptions(pageInfo,errors);

    String name = parameterChange.getTaskName();

    ParamInfo pInfo = null;
    try
    {
      // A database failure here returns at once with only the SQL error, so field errors are not
      // shown until it succeeds.
      pInfo = parameterChange.initParamInfo();
    }
    catch (SQLException e)
    {
      errors = new Hashtable();
      ResourceBundle rb = NLSUtil.getBundle(DBMsg.class.getName(),request);
      errors.put("titleText",rb.getString("SQL_ERROR"));
      errors.put("mainText",e.getMessage());
      request.setAttribute("errors",errors);
      return getDefaultPage(pageInfo);
    }
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(),request);

    // Validate inputing name
    if ((name == null) || (name.length() == 0))
      setValidationError(pageInfo,"taskName",rb.getString("ENTER_VALID_TASK_NAME"),errors);
 
    if ( parameterChange.getStsName() == null || parameterChange.getStsName().length()==0 
    		|| parameterChange.getStsOwner() == null || parameterChange.getStsOwner().length()==0)
      setValidationError(pageInfo, "fullStsName", rb.getString("SELECT_STS_ERROR"), errors);
 
    // Both a null ParamInfo and a parameter whose issesModifiable is "FALSE" report the same error
    // on "parameterName", so one field can receive more than one error.
    if (pInfo == null)
    setValidationError(pageInfo, "parameterName", rb.getString("INVALID_PARAMETER_NAME"), errors);
    
    // parameter must be modifiable at session level
    if (pInfo != null && pInfo.issesModifiable.equals("FALSE"))
    setValidationError(pageInfo, "parameterName", rb.getString("INVALID_PARAMETER_NAME"), errors);

    // This empty-name check runs after the ParamInfo checks, so an empty name can also raise the
    // invalid-name error.
    if (parameterChange.getParameterName() == null || parameterChange.getParameterName().length()==0)
      setValidationError(pageInfo, "parameterName", rb.getString("ENTER_PARAMETER_NAME"), errors);
     
    if (parameterChange.getBaseValue() == null || parameterChange.getBaseValue().length()==0)
      setValidationError(pageInfo, "baseValue", rb.getString("ENTER_BASE_VALUE"), errors);

    if (parameterChange.getChangedValue() == null || parameterChange.getChangedValue().length()==0)
      setValidationError(pageInfo, "changedValue", rb.getString("ENTER_CHANGED_VALUE"), errors);

    validateStartDate(schedule,pageInfo,errors);
    // Schedule, name, STS, parameter and value errors are all collected before this single check
    // stops the submit.
    if (!errors.isEmpty())
    {
      return getDefaultPage(pageInfo);
    }
    // Invoke create Changed SQL workflow job
    String jobName=null;
    try {
      jobName = parameterChange.createWorkflowJob(schedule);
    } catch (SQLException e) {
      // A database error replaces the collected errors and shows only the raw message.
      errors = new Hashtable();
      ResourceBundle rb1 = NLSUtil.getBundle(DBMsg.class.getName(),request);
      errors.put("titleText",rb1.getString("SQL_ERROR"));
      errors.put("mainText",e.getMessage());
      request.setAttribute("errors",errors);
      return getDefaultPage(pageInfo);
    }

    // Send a confirmation message
    if (errors.isEmpty())
    {
      Object[] args = {jobName,name};
      // Argument 0 is the job name and argument 1 is the task name.
      String msg = MessageFormat.format(rb.getString("TEST_PARAMETER_CHANGE_CONFIRM"),args);
      sendConfirmation(jobName,
                      getLoggedInUserName(pageInfo).toUpperCase(),
                      msg,
                      pageInfo);
    }

    // Redirect to SQL Replay Home Page
    redirectToSqlReplayHomePage(pageInfo);
    return getDefaultPage(pageInfo);
  }

  
  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //   Constants
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

 /**
   * Controller name to which the forms will be submitted
   */
  public static String DEST_CONTROLLER = "/console/database/instance/SPIAParameterChange";
  

  /**
   * Name of this controller's bean
   */
  public static final String PARAMETER_CHANGE_BEAN = "parameterChangeBean";
}
