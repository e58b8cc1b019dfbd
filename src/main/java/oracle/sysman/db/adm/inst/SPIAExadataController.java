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
import oracle.sysman.emo.perf.bean.spia.SpiaSage;

import org.apache.log4j.Logger;

/**
 * This controller handles SAGE Simulation page and accepts all of the Sage Simulation options 
 * and creates a workflow job.
 *
 */
public class SPIAExadataController extends SPIAWorkflowController
{
  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Constants
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * JSP name for the Sage Simulation page
   */
  public static final String SAGE_JSP = "/database/instance/spia/sage";
  

  /**
   * Controller's event for the access to the Sage Simulation page
   */
  public static final String SAGE_EVENT = "sage";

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
    return SAGE_JSP;
  }

  /**
   * Return the default bean's name directly
   * @param pageInfo PageInfo object which is passed to getDefaultBeanName()
   * @return A string of Sage bean name
   */
  protected String getDefaultBeanName(PageInfo pageInfo)
  {
    return SAGE_BEAN;
  }

  /**
   * Return the bean's class
   * @param pageInfo PageInfo object which is passed to getBeanClass()
   * @return Sage bean
   */
  public Class getBeanClass(PageInfo pageInfo)
  {
    return SpiaSage.class;
  }

  /**
   * Return the page header directly
   * @param pageInfo PageInfo object which is passed to getPageHeader()
   * @return A string of String SAGE_SIMULATION
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(),request);
    return rb.getString("SAGE_SIMULATION");
  }

  /******************************************************************************************************************
   *
   * The following methods are used for handling events
   *
   ******************************************************************************************************************/

  /**
   * The event handler for all of the custom event types
   * @param event The name of the event
   * @param pageInfo A PageInfo object, in which the information needed to handle the event is stored
   * @exception ServletException Thrown if anything goes wrong which prevents the creation of the page
   * @exception IOException Thrown if there is a problem writing the resulting page to the output stream
   */
  protected String onEvent(String event,PageInfo pageInfo) throws ServletException,IOException
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("In onEvent, event is " + event);
    }

    // Only "submit" is handled here; every other event, including the default page load, falls
    // through to the parent controller.
    if ("submit".equals(event))
      return onSubmit(pageInfo);

    return super.onEvent(event,pageInfo);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Methods that handles request attributes and navigation path links
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Set the appropriate request attributes for processing Sage Simulation page (JSP).
   * @param pageInfo PageInfo object which is passed to setRequestAttribute
   */
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    super.setRequestAttributes(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();

    // The help topic must be set on each request so that the page's help link opens this page's
    // topic.
    Help.setHelpTopic(request, "oemdba_consens_sql_analyzer_exadata_page");

    request.setAttribute("cancelURL",getSummaryURL(pageInfo));

    request.setAttribute("scheduleBean",getScheduleBean(pageInfo));

    // The JSP posts its form to this controller path, so the value must match the path the
    // controller is mapped to.
    request.setAttribute("destController",DEST_CONTROLLER);

    request.setAttribute("pageName",SAGE_JSP);

    // The bean is published under SAGE_BEAN, which is the same name getDefaultBeanName returns.
    request.setAttribute(SAGE_BEAN,getBean(pageInfo));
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
    link.setName("sage");
    // The title link reloads this page and carries over the target, type and SPIA task parameters,
    // so the current task context is kept.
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
   * Get a URL to the SPIASage page
   * @param pageInfo PageInfo object which is passed to getURL
   * @param event The name of event
   * @return URL string to the SPIASage page
   */
  private String getURL(PageInfo pageInfo,String event)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Hashtable props = new Hashtable();
    props.put("event",event);

    String url = URLUtil.getURL(request.getRequestURI(),props);
    // Only the parameters listed here that are present on the current request are copied to the
    // URL.
    url = ParamUtil.appendParams(url,"target,type,SPIATaskName,SPIATaskOwner",request);

    return url;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //   Default Implementation for Sage Simulation
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////


  /**
   * Handle the Sage Simulation page's submit
   *   1.  Verify the security token.
   *   2.  Accept and validate form field inputs, such as Schedule.
   *   3.  Validate Sage Simulation form field inputs (specifically name and STS information)
   *   4.  Create a workflow job.
   *   5.  Send a confirmation message.
   *   6.  Redirect to SQL Replay Home Page.
   * @param pageInfo PageInfo object for getServletRequest(), getResponse()
   * @return The default page
   */
  private String onSubmit(PageInfo pageInfo)
  {
    // A failed method or token check returns the page without binding any form values, so no job
    // can be created from a request that fails this check.
    if (!verifyMethodAndSecurityToken(pageInfo))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("In onSubmit, and security is detected");
      }
      return getDefaultPage(pageInfo);
    }

    // Form values must be bound to the bean before the task name and STS fields are read below;
    // calling this later would validate the values of the previous request.
    onSubmitForm(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();

    SpiaSage sage = (SpiaSage)getBean(pageInfo);
    // The user name is passed through prepForSQL before it reaches the bean, while the
    // confirmation below uses the raw name in upper case.
    sage.setLoggedInUserName(BeanUtils.prepForSQL(getLoggedInUserName(pageInfo)));

    // General input validation (scheduling options)
    Hashtable errors = new Hashtable();
    // Schedule errors go into the same table as the field errors, so one check of the table covers
    // both.
    ScheduleBean schedule = acceptScheduleOptions(pageInfo,errors);
    
    String name = sage.getTaskName();
    //create resource bundles
    ResourceBundle rb1 = NLSUtil.getBundle(DBMsg.class.getName(),request);
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);
    // A null or empty task name is rejected; a name of blanks only still passes this check.
    if ((name == null) || (name.length() == 0))
      setValidationError(pageInfo,"taskName",rb.getString("ENTER_VALID_TASK_NAME"),errors);

    // The STS name and owner must both be present; a missing value in either one reports a single
    // error on the combined "fullStsName" field.
    if (sage.getStsName() == null || sage.getStsName().length()==0 || sage.getStsOwner() == null || sage.getStsOwner().length()==0 )
      setValidationError(pageInfo, "fullStsName", rb.getString("SELECT_STS_ERROR"), errors);

    // The start date is validated last, so all field errors are collected and shown together
    // instead of stopping at the first one.
    validateStartDate(schedule,pageInfo,errors);
    if (!errors.isEmpty())
    {
      return getDefaultPage(pageInfo);
    }
    
    // Invoke create SAGE workflow job
    String jobName=null;
    // A SQLException replaces the validation table with a fresh one holding only a title and main
    // text, and sets it as the "errors" request attribute for the page to show.
    try {
      jobName = sage.createWorkflowJob(schedule);
    } catch (SQLException e) {
      errors = new Hashtable();
      errors.put("titleText",rb1.getString("SQL_ERROR"));
      // Unlike the sibling controllers, the database message is passed through cleanORAErrors
      // before it is shown.
      errors.put("mainText",cleanORAErrors(e.getMessage(), request));
      request.setAttribute("errors",errors);
      return getDefaultPage(pageInfo);
    }

    // Send a confirmation message
    if (errors.isEmpty())
    {
      // Argument 0 is the created job name and argument 1 is the task name, matching the
      // placeholders in CREATE_SAGE_CONFIRM.
      Object[] args = {jobName,name};
      String msg = MessageFormat.format(rb.getString("CREATE_SAGE_CONFIRM"),args);
      sendConfirmation(jobName,
                      getLoggedInUserName(pageInfo).toUpperCase(),
                      msg,
                      pageInfo);
    }

    // Redirect to SQL Replay Home Page
    redirectToSqlReplayHomePage(pageInfo);
    // The page name is still returned after the redirect is issued, as the handler contract
    // requires.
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
  public static String DEST_CONTROLLER = "/console/database/instance/SPIAExadata";
  

  /**
   * Name of this controller's bean
   */
  public static final String SAGE_BEAN = "sageBean";
  
  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //   Misc Declaration
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////

  // Declare a new logger for this class
  private static Logger s_log = Logger.getLogger(SPIAExadataController.class);

}
