package oracle.sysman.db.adm.inst;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.LinkingUtil;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.inst.SPIAMsg;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.perf.bean.spia.SPIAOptimizerStats;

/**
 * This class inherits the parent's navigator path and schedule handling, but it overrides the
 * page, bean, header and submit handling with its own.
 */
public class SPIAOptimizerStatsController extends SPIAParameterChangeController
{
  // JSP name for the OptimizerStats page
  private static final String OPTIMIZER_STATS_JSP = "/database/instance/spia/optimizerStats";

  // Name of this controller's bean
  private static final String OPTIMIZER_STATS_BEAN = "optimizerStatsBean";

  // Controller name to which the forms will be submitted
  private static final String DEST_CONTROLLER = "/console/database/instance/SPIAOptimizerStats";

  /**
   * Return the default page (JSP) directly
   * @param pageInfo PageInfo object which is passed to getDefaultPage()
   * @return A string of default page name (JSP)
   */
  public String getDefaultPage(PageInfo pageInfo)
  {
    return OPTIMIZER_STATS_JSP;
  }

  /**
   * Return the default bean's name directly
   * @param pageInfo PageInfo object which is passed to getDefaultBeanName()
   * @return A string of OptimizerStats bean name
   */
  protected String getDefaultBeanName(PageInfo pageInfo)
  {
    return OPTIMIZER_STATS_BEAN;
  }

  /**
   * Return the bean's class
   * @param pageInfo PageInfo object which is passed to getBeanClass()
   * @return OptimizerStats bean
   */
  public Class getBeanClass(PageInfo pageInfo)
  {
    return SPIAOptimizerStats.class;
  }

  /**
   * Return the page header directly
   * @param pageInfo PageInfo object which is passed to getPageHeader()
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(),request);
    return rb.getString("SQL_REPLAY_OPTIMIZER_STATS");
  }

  /**
   * The event handler for all of the custom event types
   * @param event The name of the event
   * @param pageInfo A PageInfo object, in which the information needed to handle
   * the event is stored
   */
  protected String onEvent(String event,PageInfo pageInfo) throws ServletException,IOException
  {
    // This bypasses the parent's submit so that the parameter-change checks are not applied; any
    // other event still goes to the parent.
    if ("submit".equals(event))
      return onSubmit(pageInfo);

    return super.onEvent(event,pageInfo);
  }

  /**
   * Handle the OptimizerStats page's submit
   *   1)  Verify the security token
   *   2)  Accept & validating form field inputs, such as Schedule
   *   3)  Validate OptimizerStats form field inputs (specifically name and STS information)
   *   4)  Create a workflow job
   *   5)  Send a confirmation message
   *   6)  Redirect to SQL Replay Home Page
   * @param pageInfo PageInfo object for getServletRequest(), getResponse()
   */
  private String onSubmit(PageInfo pageInfo)
  {
    // A request that fails the method or token check gets the page back and no job is created.
    if (!verifyMethodAndSecurityToken(pageInfo))
    {
      return getDefaultPage(pageInfo);
    }

    onSubmitForm(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();

    SPIAOptimizerStats optimizerStats = (SPIAOptimizerStats)getBean(pageInfo);
    optimizerStats.setLoggedInUserName(BeanUtils.prepForSQL(getLoggedInUserName(pageInfo)));

    // General input validation (scheduling options)
    Hashtable errors = new Hashtable();
    ScheduleBean schedule = acceptScheduleOptions(pageInfo,errors);

    String name = optimizerStats.getTaskName();

    // The box counts as ticked whenever the parameter is present, whatever its value.
    String optimierStatsGathered = request.getParameter("optimizerStatsGathered");
    optimizerStats.setOptimizerStatsGathered(optimierStatsGathered!=null ? true : false);
    
     ResourceBundle rb = NLSUtil.getBundle(SPIAMsg.class.getName(),request);


    // Validate inputing name
    if ((name == null) || (name.length() == 0))
      setValidationError(pageInfo,"taskName",rb.getString("ENTER_VALID_TASK_NAME"),errors);
 
   if (optimizerStats.getStsName() == null || optimizerStats.getStsName().length()==0 || optimizerStats.getStsOwner() == null || optimizerStats.getStsOwner().length()==0)
      setValidationError(pageInfo, "fullStsName", rb.getString("SELECT_STS_ERROR"), errors);
 

    validateStartDate(schedule,pageInfo,errors);
    // Submission is blocked until the user confirms that optimizer statistics were gathered.
    if (!optimizerStats.getOptimizerStatsGathered()) {
      setValidationError(pageInfo,
                         "optimizerStatsGathered",
                         rb.getString("OPTIMIZER_STATS_NOT_GATHERED"),
                         errors);
    }

    if (!errors.isEmpty())
    {
      return getDefaultPage(pageInfo);
    }
    // Invoke create workflow job
    String jobName=null;
    try {
      jobName = optimizerStats.createWorkflowJob(schedule);
    } catch (SQLException e) {
      // The validation table is replaced, so only the database error is shown; the message text is
      // not passed through cleanORAErrors.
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
      // This reuses the parameter-change confirmation text, with argument 0 as the job name and
      // argument 1 as the task name.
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

  /**
   * Set the appropriate request attributes for processing OptimizerStats page (JSP).
   * @param pageInfo PageInfo object which is passed to getServletRequest()
   */
  
  
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    // The parent sets its own attributes first, and the attributes set below then replace its
    // destController, pageName and cancelURL entries where the names match.
    super.setRequestAttributes(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    request.setAttribute("destController", DEST_CONTROLLER);
    request.setAttribute("pageName", OPTIMIZER_STATS_JSP);
    request.setAttribute(OPTIMIZER_STATS_BEAN, getBean(pageInfo));
    
    String cancelURL = LinkingUtil.getCancelUrl(request,DEST_CONTROLLER);
    
    request.setAttribute("cancelURL",cancelURL);
    
    // Both links carry cancelURL, so leaving the statistics pages returns the user to this
    // controller.
    String manageOptimizerStatsUrl = LinkingUtil.getOptimizerStatsDestinationUrl(request,
    		"launch",cancelURL);
    String statsGatherOptionsUrl = LinkingUtil.getOptimizerStatsDestinationUrl(request, 
    		"editPreferences", cancelURL);
    
    request.setAttribute("manageOptimizerStatsUrl", manageOptimizerStatsUrl);
    request.setAttribute("statsGatherOptionsUrl", statsGatherOptionsUrl);
    
  }


}
