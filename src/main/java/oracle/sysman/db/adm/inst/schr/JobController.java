package oracle.sysman.db.adm.inst.schr;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.adm.DBController;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.inst.JobsMsg;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.SelectSchemaObject;
import oracle.sysman.emo.adm.instance.scheduler.Job;

/**
 * The scheduler job page (database/instance/schr/job): creates, views and edits a job, shows its
 * history, the status of a run and its running chain, and opens the pickers of the job's form. The
 * object page events (apply, revert, cancel, delete, showSql, ...) are DBController's; doLoad
 * shows the page the user was on.
 */
public class JobController extends DBController
{
    static final String JOB_PAGE = "/database/instance/schr/job";
    static final String VIEW_PAGE = "/database/instance/schr/viewJob";
    static final String HISTORY_PAGE = "/database/instance/schr/jobHistory";
    static final String HIST_DETAIL_PAGE = "/database/instance/schr/jobHistoryDetail";
    static final String STATUS_PAGE = "/database/instance/schr/jobStatus";
    static final String RUN_PAGE = "/database/instance/schr/jobRunningChain";
    /**
     * A prefix; the picker's name is appended, e.g. PICKER_PAGE + "selectQueue".
     */
    static final String PICKER_PAGE = "/database/instance/schr/";

    protected String getDefaultPage()
    {
        return JOB_PAGE;
    }

    /** The job named by sname and oname, or a new one for "create"; loaded at once. */
    protected AdminObject instantiateBean(PageInfo pageInfo, String event) throws AdminObjectException
    {
        return getBeanForInstantiation(pageInfo, Job.class.getName(), "create".equals(event), INITIALIZE_ALL);
    }

    /** The job, of type JOB also when a link of its own (no otype) made it. */
    protected Object getMainBean(PageInfo pageInfo)
    {
        Object bean = super.getMainBean(pageInfo);
        if (bean instanceof Job)
            ((Job) bean).setDBObjectType("JOB");
        return bean;
    }

    /** A form of the job page also sends the schedule, the raised events and the argument values. */
    protected Hashtable onSubmitForm(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // The common form goes first. The schedule, events and arguments are read only when the
        // form came from the job page itself.
        Hashtable errors = super.onSubmitForm(pageInfo);
        Object bean = getBean(pageInfo);
        if (bean instanceof Job && JOB_PAGE.equals(request.getParameter("pageName")))
        {
            Job job = (Job) bean;
            // The schedule type is set before the schedule.
            BeanUtils.setPropertiesFromRequest(job.getScheduleTypeBean(), request, errors);
            BeanUtils.setPropertiesFromRequest(job.getScheduleBean(), request, errors);
            // a check box is sent only when checked
            job.setRaiseEvents(pageInfo);
            GenDataObjectList args = job.getProgArgList();
            // Rows are matched by index through parameters named like "progArgList:2:argVal". A
            // column with no parameter keeps the row's value.
            for (int i = 0; i < args.getMax(); i++)
            {
                for (String column : new String[] {"order", "argVal", "use_default"})
                {
                    String value = request.getParameter("progArgList:" + i + ":" + column);
                    if (value != null)
                        ((DictionaryData) args.getActualItem(i)).put(column, value);
                }
            }
        }
        return errors;
    }

    /** Paging of the history, status and running chain lists (pageName "history", "status", "run"). */
    protected String handleGoto(PageInfo pageInfo)
    {
        getJob(pageInfo).handleNavigation(pageInfo);
        return getListPage(pageInfo);
    }

    protected String handleSort(PageInfo pageInfo)
    {
        getJob(pageInfo).handleSort(pageInfo);
        return getListPage(pageInfo);
    }

    protected String onEvent(String event, PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        if (event.equals("create") || event.equals("edit") || event.equals("view"))
        {
            // a page of its own links (no otype) gets a new bean, as DBController gives the others
            if (getRealOType(pageInfo) == null)
                resetBean(pageInfo);
        }
        Job job = getJob(pageInfo);
        // With no Job bean, no page is returned.
        if (job == null)
            return null;
        String pageName = request.getParameter("pageName");
        if (event.equals("doLoad"))
        {
            // the page the user was on (e.g. after switchRacInstance), with no form read
            if (pageName != null && Arrays.asList(JOB_PAGE, VIEW_PAGE, HISTORY_PAGE, HIST_DETAIL_PAGE, STATUS_PAGE, RUN_PAGE,
                    PICKER_PAGE + "selectProgram", PICKER_PAGE + "selectClass", PICKER_PAGE + "selectProc",
                    PICKER_PAGE + "selectChain", PICKER_PAGE + "selectAgent", PICKER_PAGE + "selectQueue").contains(pageName))
                return pageName;
            // A doLoad with no pageName, or one not in the list above, shows the job's view page.
            event = "view";
        }
        // && binds before ||: "refresh" always shows the running chain, whatever the pageName,
        // while "view" does so only with pageName "run".
        if (event.equals("view") && "run".equals(pageName) || event.equals("refresh"))
        {
            BeanUtils.setPropertiesFromRequest(job, request, new Hashtable());
            job.initChain(pageInfo, job.initRunChain(pageInfo));
            return RUN_PAGE;
        }
        if (event.equals("view") && "history".equals(pageName))
        {
            job.initHistory(pageInfo);
            return HISTORY_PAGE;
        }
        // Any other "view" pageName, null included, shows the view page.
        if (event.equals("view"))
            return VIEW_PAGE;
        if (event.equals("viewHist"))
        {
            // With no row chosen, the first row (index 0) is used.
            job.initHistDetail(pageInfo, getSelected(pageInfo, "histList"));
            request.setAttribute("jobHist", job.getJobHist());
            return HIST_DETAIL_PAGE;
        }
        if (event.equals("viewStatus"))
        {
            job.initStatus(pageInfo);
            job.initChain(pageInfo, job.initStatusDetail(pageInfo));
            return STATUS_PAGE;
        }
        // These running chain actions fall through to the end and show the running chain page
        // again.
        if (event.equals("evaluateChain"))
            job.evalRunningChain(pageInfo);
        else if (event.equals("stopStep"))
            job.stopStep(pageInfo, getSelected(pageInfo, "runChainList"));
        else if (event.equals("restartStep"))
            job.restartStep(pageInfo, getSelected(pageInfo, "runChainList"));
        else if (event.equals("skipStep") || event.equals("pauseStep"))
            job.alterRunningChain(pageInfo, getSelected(pageInfo, "runChainList"), event.equals("skipStep"));
        else if (event.equals("selProgramName"))
        {
            job.getProgramList();
            return pick(pageInfo, job, "selectProgram");
        }
        else if (event.equals("selClassName"))
        {
            job.getClassList();
            return pick(pageInfo, job, "selectClass");
        }
        else if (event.equals("selProcName"))
        {
            job.getProcList();
            return pick(pageInfo, job, "selectProc");
        }
        else if (event.equals("selChainName"))
        {
            job.getChainList();
            return pick(pageInfo, job, "selectChain");
        }
        else if (event.equals("selectAgent"))
            return pick(pageInfo, job, "selectAgent");
        else if (event.equals("selectQueueName"))
        {
            // pick reads the picker's search keys first, so the queue list is reset and read again
            // with them.
            String page = pick(pageInfo, job, "selectQueue");
            job.resetQueueDataSource();
            String error = job.getRealQueueDataSource().getError();
            // A failure while reading the queues is shown on the picker page, not thrown.
            if (error != null)
            {
                Hashtable errors = new Hashtable();
                errors.put("titleText", NLSUtil.getBundle(JobsMsg.class.getName(), request).getString("ERROR"));
                errors.put("mainText", error);
                request.setAttribute("errors", errors);
            }
            return page;
        }
        else if (event.equals("selectSchemaName"))
            return onSelectSchema(pageInfo);
        else
        {
            // the job page's own form: the owner, the action and its arguments, the schedule, ...
            onSubmitForm(pageInfo);
            // The form is read first, so these changes are made over the values just submitted.
            if (event.equals("selectProgType"))
                job.setCmdType("1");
            else if (event.equals("selectChainType"))
                job.setCmdType("5");
            else if (event.equals("addProgArg"))
                job.addProgArg();
            else if (event.equals("deleteProgArg"))
                job.deleteProgArg(getSelected(pageInfo, "progArgList"));
            else if (event.equals("showProgArg"))
                job.showProgArg();
            return JOB_PAGE;
        }
        // Reached only after the running chain actions above.
        return RUN_PAGE;
    }

    private Job getJob(PageInfo pageInfo)
    {
        Object bean = getMainBean(pageInfo);
        return bean instanceof Job ? (Job) bean : null;
    }

    private static String getListPage(PageInfo pageInfo)
    {
        String pageName = pageInfo.getServletRequest().getParameter("pageName");
        // Anything other than "run" or "status", null included, gives the history page.
        return "run".equals(pageName) ? RUN_PAGE : "status".equals(pageName) ? STATUS_PAGE : HISTORY_PAGE;
    }

    /** A picker of the job's form: its search keys and start row are job properties. */
    private String pick(PageInfo pageInfo, Job job, String page)
    {
        // Conversion errors are collected in a throwaway table and not shown.
        BeanUtils.setPropertiesFromRequest(job, pageInfo.getServletRequest(), new Hashtable());
        return PICKER_PAGE + page;
    }

    /** The row chosen in the list (request parameter "list:selected"); the first when none is. */
    private static int getSelected(PageInfo pageInfo, String list)
    {
        String selected = pageInfo.getServletRequest().getParameter(list + ":selected");
        // The value is trimmed, so " 3 " gives 3; text that is not a number throws
        // NumberFormatException.
        return selected == null ? 0 : Integer.parseInt(selected.trim());
    }

    /** The schema picker: the schemas (users) of the database. */
    private String onSelectSchema(PageInfo pageInfo) throws ServletException
    {
        try
        {
            SelectSchemaObject bean = (SelectSchemaObject) AdminObjectFactory.getObjectForCreate(SelectSchemaObject.class.getName());
            bean.setEMConnection(getEMConnection(pageInfo));
            // After a schema is chosen, the picker returns to the job page.
            bean.setDestination(resolveURLPrefix(pageInfo, "/database/instance/schr/job"));
            pageInfo.getServletRequest().setAttribute("selectSchemaBean", bean);
            return "/database/selectSchema";
        }
        catch (AdminObjectException e)
        {
            // Creation failures reach the servlet container as a ServletException.
            throw new ServletException(e);
        }
    }
}
