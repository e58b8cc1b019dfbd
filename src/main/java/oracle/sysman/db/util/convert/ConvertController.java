package oracle.sysman.db.util.convert;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.BaseController;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.util.convert.TargetAttributes;
import oracle.sysman.emo.util.dbclone.xml.TemplateManager;

/**
 * The controller of the wizard that converts a database's storage to ASM: its starting page (the
 * login to the host's ASM instance), reading the database's files into the bean, the defaults of
 * the destination, and the wizard's start, finish, apply and cancel. The clone wizard's controller
 * extends it for its ASM destinations.
 */
public abstract class ConvertController extends BaseController
{
    /**
     * The page the wizard starts on, which is also where _handleContinue sends the user back with
     * an error.
     */
    protected abstract String getStartingPageName(ServletContext context, HttpServletRequest request);

    /** The page after the starting page. */
    protected abstract String getSourceOptionPageName(HttpServletRequest request);

    protected Class getBeanClass(PageInfo pageInfo)
    {
        return ConvertBean.class;
    }

    /** Sends the user to the login of the host's ASM instance, with the instance's defaults. */
    protected void setupASMLoginPage(PageInfo pageInfo, ConvertBean bean)
    {
        bean.setDefaultASMTargetProp();
        // The page reads the bean under the request attribute "convertBean".
        pageInfo.getServletRequest().setAttribute("convertBean", bean);
    }

    /**
     * Continues from the starting page: takes the form, checks the ASM login and goes on to the
     * next page, or back to the starting page with the error.
     */
    protected String _handleContinue(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // The form is taken into the bean first, so the checks see what the user just typed.
        onSubmitForm(pageInfo);
        ConvertBean bean = (ConvertBean) getBean(pageInfo);
        Hashtable errors = new Hashtable();
        String page = bean.getPageName();
        // The validator picks its checks by the bean's page name. The name is switched to the
        // starting page so those checks run, then put back, whatever page the bean was on.
        bean.setPageName(ConvertBeanValidator.STARTING_PAGE);
        bean.validateConvert(errors, new Hashtable(), new Hashtable(), new Hashtable());
        bean.setPageName(page);
        // Errors are shown under the request attribute "errors", the same one initializeBean uses.
        if (!errors.isEmpty())
        {
            request.setAttribute("errors", errors);
            return getStartingPageName(pageInfo.getServletContext(), request);
        }
        return getSourceOptionPageName(request);
    }

    /**
     * Reads the files of the database the user is logged in to (the target of the request) into
     * the bean; a failing read puts its error in the request.
     */
    protected void initializeBean(PageInfo pageInfo, ConvertBean bean)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        try
        {
            ConnectionService service = (ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(),
                                                                                   ConnectionService.class.getName());
            // The "target" request parameter names the database whose files are read, over a new
            // connection from the ConnectionService.
            initializeBeanFromTemplate(pageInfo, bean, TemplateManager.getTemplateAttributes(
                service.getNewConnection(), getEMConnection(pageInfo), request.getParameter("target")));
        }
        catch (SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", bean.getConvertBundle().getString("ERR_TITLE_TEXT"));
            errors.put("mainText", e.getMessage());
            request.setAttribute("errors", errors);
        }
    }

    /** Takes the database's files into the bean, and looks up the ASM instance of the bean's host. */
    protected void initializeBeanFromTemplate(PageInfo pageInfo, ConvertBean bean, TargetAttributes attributes)
    {
        bean.setTargetAttributes(attributes);
        bean.setDefaultASMTargetProp();
    }

    /**
     * The defaults of the destination, set once: the recovery area keeps the database's size (in
     * MB) and the tablespaces go to the database area.
     */
    protected void setMoreDefaultBeanProperties(ConvertBean bean, Hashtable errors)
    {
        // The defaults are set only once, so coming back to the page keeps what the user changed.
        if (bean.getIsDefaultDiskGroupsSet())
            return;
        // The original size is text in bytes, and Double.parseDouble requires it to be a number.
        // Integer division gives whole MB, rounded down: 3221225472 bytes gives 3072 MB, and
        // anything under 1 MB gives 0.
        long bytes = (long) Double.parseDouble(bean.getOriginalRecoveryAreaSize(errors));
        bean.setRecoveryAreaSize(String.valueOf(bytes / 1024 / 1024));
        bean.setDefaultDatafileLocationsForCustomization();
        // The flag is set last, after all the defaults are in place.
        bean.setIsDefaultDiskGroupsSet(true);
    }

    /** Starts the wizard over. */
    protected String handleStart(PageInfo pageInfo)
    {
        resetBean(pageInfo);
        return getStartingPageName(pageInfo.getServletContext(), pageInfo.getServletRequest());
    }

    /** Ends the wizard: back to the page it was started from. */
    protected String handleFinish(PageInfo pageInfo)
    {
        // Finishing and cancelling lead to the same page.
        return onCancel(pageInfo);
    }

    /** Takes the form into the bean and stays on the page. */
    protected String onApply(PageInfo pageInfo)
    {
        onSubmitForm(pageInfo);
        // Returning null keeps the current page.
        return null;
    }

    /** Leaves the wizard for the page it was started from, dropping what was entered. */
    protected String onCancel(PageInfo pageInfo)
    {
        // The URL is built from the request's "target" and "type" parameters, used as given.
        String url = getCancelURL(pageInfo);
        resetBean(pageInfo);
        setPageForward(pageInfo, new PageForward(url, true));
        // Returning null leaves the page forward set above to decide where the user goes.
        return null;
    }

    /** The database's home page, on the tab the wizard is started from. */
    protected String getCancelURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        return request.getContextPath() + "/console/database/instance/sitemap?event=doLoad&target="
            + request.getParameter("target") + "&type=" + request.getParameter("type") + "&pageNum=4";
    }
}
