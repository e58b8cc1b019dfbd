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
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.perf.bean.spia.SpiaUpgrade;

/**
 * The SPIAUpgradeController class is one of the workflow controllers performing
 * various tasks of the SPIA workflow. This particular workflow controller handles
 * submitting an upgrade workflow by collecting user choices related to the SQL
 * tuning set, database links, schedule settings etc.
 */

public class SPIAUpgradeController extends SPIAWorkflowController
{
  // Pages
  public static final String UPGRADE_JSP = "/database/instance/spia/upgrade";

  public static final String UPGRADE2_JSP = "/database/instance/spia/upgrade2";

  // Events
  public static final String UPGRADE_EVENT = "upgrade";

  // Default Page
  /**
   *@return The default page as UPGRADE_JSP
   */
  public String getDefaultPage(PageInfo pageInfo)
  {
    return UPGRADE_JSP;
  }

  // Followup Page
  /**
   *@return The follow up page as UPGRADE2_JSP
   */
  public String getFollowupPage(PageInfo pageInfo)
  {
    return UPGRADE2_JSP;
  }

  // Bean
  protected String getDefaultBeanName(PageInfo pageInfo)
  {
    return UPGRADE_BEAN;
  }

  public Class getBeanClass(PageInfo pageInfo)
  {
    return SpiaUpgrade.class;
  }

  /**
   *@return The page header taken from the UPGRADE_TITLE resource
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);

    return rb.getString("UPGRADE_TITLE");
  }


  /** 
   * This method is responsible for performing different upgrade related actions on
   * the events submit, createDBLink, changeSameDb, postUpgrade and submit2.
   * It takes in the current PageInfo and event received from the JSP page and calls
   * corresponding methods based on the event.
   * It returns the jsp page to display.
   */
  @Override
  protected String onEvent(String event, PageInfo pageInfo)
    throws ServletException, IOException
  {

    //This is the main event handler method.
    if ("submit".equals(event))
    {
      return onSubmit(pageInfo);
    }
    else if ("createDBLink".equals(event))
    {
      // The form is bound into the bean before leaving for the database link page, so values typed
      // so far survive the round trip.
      onSubmitForm(pageInfo);
      return onCreateDBLink(pageInfo);
    }
    else if ("changeSameDb".equals(event))
    {
      // The form is bound first so the page redisplayed by onChangeSameDb keeps the user's other
      // entries along with the new sameDb setting.
      onSubmitForm(pageInfo);
      return onChangeSameDb(pageInfo);
    }
    else if ("postUpgrade".equals(event))
    {
      // The bean is reset before the followup page is built, so the task name shown there comes
      // from the request parameters applied when the bean is set up again.
      resetBean(pageInfo);
      return onPostUpgrade(pageInfo);
    }
    else if ("submit2".equals(event))
    {
      return onSubmit2(pageInfo);
    }
    return super.onEvent(event, pageInfo);
  }

  /**
   * This method sets the attributes needed by the upgrade pages
   * on the current request.
   */
  @Override
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    super.setRequestAttributes(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    //  Add any parameters to the current request
    request.setAttribute("cancelURL", getSummaryURL(pageInfo));
    request.setAttribute("scheduleBean", getScheduleBean(pageInfo));
    request.setAttribute("destController", SPIAUpgradeController.DEST_CONTROLLER);
    request.setAttribute("pageName", UPGRADE_JSP);
    request.setAttribute("upgradeBean", getBean(pageInfo));

    String higher = "";
    higher = request.getParameter("higher");
    if (higher != null)
    {
      // "higher" is exposed as a Boolean and also picks the help topic; any value other than
      // "true" selects the 9i help page. With no parameter neither attribute nor help topic is
      // set.
      request.setAttribute("higher", higher.equals("true"));
      Help.setHelpTopic(request, (higher.equals("true") ?
      "oemdba_consens_sql_analyzer_upgrade10g_page" : "oemdba_consens_sql_analyzer_upgrade9i_page"));
    }
  }

  /**
   * This method does null check on DBMonitoringObject and invokes its super class method for
   * setting the standard properties of the bean which should be refreshed for every request.
   * Specifically, this method sets the following properties from the request:
   * <ul>
   * <li>higher</li>
   * <li>task name and task owner</li>
   * </ul>
   * <p>
   * @param  pageInfo, dbObject
   * @return void.
   */
  @Override
  protected void setBeanProperties(PageInfo pageInfo, DBMonitoringObject dbObject)
  {
    // A null object is skipped entirely, including the superclass properties.
    if (dbObject == null)
    {
      return;
    }

    super.setBeanProperties(pageInfo, dbObject);

    if (dbObject instanceof SpiaUpgrade)
    {
      SpiaUpgrade bean = (SpiaUpgrade) dbObject;
      HttpServletRequest request = pageInfo.getServletRequest();

      String higher = "";
      higher = request.getParameter("higher");
      if (higher != null)
      {
        // The flag is changed only when the parameter is present, so a request without it keeps
        // the value already held by the bean.
        bean.setHigher(higher.equals("true"));
      }

      String SPIATaskName = request.getParameter("SPIATaskName");
      // Empty task name or owner parameters are ignored so they cannot blank out a value the bean
      // already holds.
      if (SPIATaskName != null && SPIATaskName.length() > 0)
      {
        bean.setTaskName(SPIATaskName);
      }
      String SPIATaskOwner = request.getParameter("SPIATaskOwner");
      if (SPIATaskOwner != null && SPIATaskOwner.length() > 0)
      {
        bean.setTaskOwner(SPIATaskOwner);
      }
    }
  }

  /**
   * getNavigatorPath
   * @param PageInfo
   * @return Links 
   * This method is responsible for making the
   * navigation available as links at the top
   * of the page. These links help the
   * user to move back and forth from a particular
   * section of the page
   */
  public Link[] getNavigatorPath(PageInfo pageInfo)
  {

    Vector links = new Vector();
    HttpServletRequest request = pageInfo.getServletRequest();

    // add target home link
    DBMonitoringLinkFactory.addTargetLinks(pageInfo, links, 1);

    Link link = new Link();
    link.setName("advisoryCentral");
    String url = request.getContextPath() +
    "/console/database/instance/advisorTasks?event=reload";

    // Carrying target and type keeps each breadcrumb on the same database target.
    url = ParamUtil.appendParams(url, "target,type", request);

    link.setDestination(url);

    ResourceBundle rb = NLSUtil.getBundle(AdvisorTasksMsg.class.getName(), request);
    link.setText(rb.getString("ADVISORY_CENTRAL"));

    // add link to the navigator path
    links.addElement(link);

    //Added Link to go to SPIA Summary

    link = new Link();
    link.setName("SPIASummary");

    url = request.getContextPath() + "/console/database/instance/SPIASummary?event=" +
      "refresh";
    url = ParamUtil.appendParams(url, "target,type", request);

    link.setDestination(url);
    rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);

    link.setText(rb.getString("SPIA"));
    links.addElement(link);

    // Add the upgrade page link
    link = new Link();
    link.setName("upgrade");


    // add a reload link
    link.setDestination(getURL(pageInfo, "reload"));

    link.setText(getPageHeader(pageInfo));

    // add link to the navigator path
    links.addElement(link);

    Link[] path = new Link[links.size()];
    links.copyInto(path);

    return path;

  }

  private String getURL(PageInfo pageInfo, String event)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Hashtable props = new Hashtable();
    props.put("event", event);

    String url = URLUtil.getURL(request.getRequestURI(), props);
    // These five parameters are the ones setBeanProperties and setRequestAttributes read, so any
    // URL that reopens this page needs them.
    url = ParamUtil.appendParams(url, "target,type,SPIATaskName,SPIATaskOwner,higher", request);

    return url;
  }


  /**
   * This method is responsible for handling the submission of
   * the second page of the Upgrade Workflow.
   */

  private String onSubmit2(PageInfo pageInfo)
  {
    // A failed method or token check returns the second page without touching the bean, so no
    // upgrade is completed and no confirmation is sent.
    if (!verifyMethodAndSecurityToken(pageInfo))
    {
      return getFollowupPage(pageInfo);
    }

    HttpServletRequest request = pageInfo.getServletRequest();

    //get the bean
    SpiaUpgrade bean = (SpiaUpgrade) getBean(pageInfo);
    bean.setLoggedInUserName(BeanUtils.prepForSQL(getLoggedInUserName(pageInfo)));

    Hashtable errors = new Hashtable();

    String name = bean.getTaskName();

    // get resource bundle
    ResourceBundle rb1 = NLSUtil.getBundle(DBMsg.class.getName(), request);

    // get resource bundle
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);

    //Validation of upgradeDone is required here.
    String upgradeDone = request.getParameter("upgradeDone");
    // The check only asks whether the upgradeDone parameter was sent at all; any value, even an
    // empty one, passes.
    if (upgradeDone == null)
    {
      setValidationError(pageInfo, "upgradeDone", rb.getString("CONFIRM_UPGRADE"),
                         errors);
    }

    // if there are validation errors, re-display followup page
    if (!errors.isEmpty())
    {
      // Validation errors send the user back through onPostUpgrade rather than straight to the
      // followup page, so the followup message and confirmation icon attributes are set again for
      // the redisplayed page.
      return onPostUpgrade(pageInfo);
    }

    // Usual processing
    // Return the job Name and show on the redirected page
    String jobName = null;

    try
    {
      jobName = bean.completeUpgrade();
    }
    catch (SQLException e)
    {
      // A fresh table replaces the validation errors so the page shows only the SQL error title
      // and the driver message; it goes to the request under "errors", not through
      // setValidationError.
      errors = new Hashtable();
      errors.put("titleText", rb1.getString("SQL_ERROR"));
      errors.put("mainText", e.getMessage());
      request.setAttribute("errors", errors);

      return onPostUpgrade(pageInfo);
    }

    // After the try block errors is always empty here, since both earlier exits return, so a
    // confirmation is sent on every successful completion.
    if (errors.isEmpty())
    {
      String msg = null;

      Object[] args =
      {
        jobName, name
      };
      msg = MessageFormat.format(rb.getString("POST_UPGRADE_CONFIRM"), args);

      // send confirmation
      sendConfirmation(jobName,
                       getLoggedInUserName(pageInfo).toUpperCase(),
                       msg,
                       pageInfo);
    }

    // redirect to home page of SQL Replay
    redirectToSqlReplayHomePage(pageInfo);

    return getFollowupPage(pageInfo);
  }

  /**
   * This method is responsible for handling the submission of
   * the first page of the Upgrade Workflow.
   */
  private String onSubmit(PageInfo pageInfo)
  {
    if (!verifyMethodAndSecurityToken(pageInfo))
    {
      return getDefaultPage(pageInfo); // returns UPGRADE_JSP
    }

    onSubmitForm(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();

    //get the bean
    SpiaUpgrade bean = (SpiaUpgrade) getBean(pageInfo);
    // The user name is passed through BeanUtils.prepForSQL before the bean keeps it for its
    // database work.
    bean.setLoggedInUserName(BeanUtils.prepForSQL(getLoggedInUserName(pageInfo)));

    Hashtable errors = new Hashtable();

    // Schedule options are read before field validation so their errors land in the same table and
    // all problems show at once.
    ScheduleBean schedule = acceptScheduleOptions(pageInfo, errors);
    String name = bean.getTaskName();

    // get resource bundle
    ResourceBundle rb1 = NLSUtil.getBundle(DBMsg.class.getName(), request);

    // get resource bundle
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);

    //Validation of taskName is required here.
    if (name == null || name.length() == 0)
    {
      setValidationError(pageInfo, "taskName", rb.getString("ENTER_VALID_TASK_NAME"),
                         errors);
    }
    if (bean.getStsName() == null || bean.getStsName().length() == 0 ||
      bean.getStsOwner() == null || bean.getStsOwner().length() == 0)
    {
      setValidationError(pageInfo, "fullStsName", rb.getString("SELECT_STS_ERROR"),
                         errors);
    }

    String dbLinkPre = bean.getDbLinkPre();
    // The pre-upgrade link is required and checked only when higher is set; the post-upgrade link
    // only when a different database is chosen.
    if (bean.getHigher())
    {
      if (dbLinkPre == null || dbLinkPre.length() == 0 ||
          !bean.validateDbLink(dbLinkPre))
      {
        setValidationError(pageInfo, "preDbLink", rb.getString("ENTER_VALID_DB_LINK"),
                           errors);
      }
    }

    String dbLink = bean.getDbLink();
    if (bean.getDifferentDb())
    {
      if (dbLink == null || dbLink.length() == 0 ||
          !bean.validateDbLink(dbLink))
      {
        setValidationError(pageInfo, "postDbLink", rb.getString("ENTER_VALID_DB_LINK"),
                           errors);
      }
    }

    // The start date check runs last and adds to the same error table, so it is reported together
    // with field errors.
    validateStartDate(schedule, pageInfo, errors);


    // if there are validation errors, re-display default page
    if (!errors.isEmpty())
    {
      return getDefaultPage(pageInfo);
    }

    // Usual processing
    // Return the job Name and show on the redirected page

    String jobName = null;
       
    try
    {
      jobName = bean.createWorkflowJob(schedule);
    }
    catch (SQLException e)
    {
      // A SQL failure while creating the job replaces any earlier entries and returns to the first
      // page with the driver message.
      errors = new Hashtable();
      errors.put("titleText", rb1.getString("SQL_ERROR"));
      errors.put("mainText", e.getMessage());
      request.setAttribute("errors", errors);

      return getDefaultPage(pageInfo);
    }

    if (errors.isEmpty())
    {
      String msg = null;

      Object[] args =
      {
        jobName, name
      };
      msg = MessageFormat.format(rb.getString("CREATE_UPGRADE_CONFIRM"), args);

      // send confirmation
      sendConfirmation(jobName,
                       getLoggedInUserName(pageInfo).toUpperCase(),
                       msg,
                       pageInfo);
    }

    // redirect to home page of SQL Replay
    redirectToSqlReplayHomePage(pageInfo);

    return getDefaultPage(pageInfo);
  }

  protected String onCreateDBLink(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    // construct cancelURL
    String baseURL = request.getContextPath() +
    "/console/database/instance/SPIAUpgrade";

    // The cancel URL carries higher so returning from link creation reopens the same variant of
    // the upgrade page.
    String keys = "target,type,higher";
    String cancelURL = ParamUtil.appendParams(baseURL, keys, request);

    // Get descriptor of DBLINK
    String otype = "DATABASE_LINK";
    DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype,
      getEMConnection(pageInfo));

    // Set up to redirect to createDBLink
    Hashtable props = new Hashtable();
    props.put("cancelURL", cancelURL);
    props.put("event", "create");
    props.put(
      "otype", otype);

    // Build redirect URL for DBLINK
    String url = request.getContextPath() + desc.getUrl();
    baseURL = URLUtil.getURL(url, props);
    String createURL = ParamUtil.appendParams(baseURL, "target,type", request);

    // forward
    PageForward pf = new PageForward(createURL, true);
    setPageForward(pageInfo, pf);

    // Returning null leaves the page choice to the forward set just above.
    return null;
  }

  protected String onChangeSameDb(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    //get the bean
    SpiaUpgrade bean = (SpiaUpgrade) getBean(pageInfo);

    String sameDb = "";
    sameDb = request.getParameter("sameDb");

    // Only the presence of sameDb matters, as with an unchecked checkbox, which sends no
    // parameter; its value is never read.
    if (sameDb != null)
    {
      bean.setSameDb(true);
    }
    else
    {
      bean.setSameDb(false);
    }

    return getDefaultPage(pageInfo);
  }

  /**
   * This method displays the followup page of the upgrade workflow
   * with a confirmation message for the analysis task.
   */
  protected String onPostUpgrade(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    // get resource bundle
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(), request);
    SpiaUpgrade bean = (SpiaUpgrade) getBean(pageInfo);

    String analysisName = bean.getFullTaskNameForDisplay();

    Object[] args =
    {
      analysisName
    };

    // The FOLLOWUP message gets one argument, the task name in display form, as {0}.
    String followupMsg = MessageFormat.format(rb.getString("FOLLOWUP"), args);
    request.setAttribute("followupMsg", followupMsg);

    request.setAttribute("confirmationIcon",
                         getImagePath(pageInfo, "images/confirmation.gif"));

    return getFollowupPage(pageInfo); // returns UPGRADE2_JSP
  }


  // Constants
  public static String DEST_CONTROLLER = "/console/database/instance/SPIAUpgrade";
  public static final String UPGRADE_BEAN = "upgradeBean";

}
