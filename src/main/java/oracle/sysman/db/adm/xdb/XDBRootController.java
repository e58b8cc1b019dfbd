package oracle.sysman.db.adm.xdb;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.DBController;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.SelectSchemaObject;
import oracle.sysman.emo.xdb.XDBRequestParams;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * The base of the XML DB pages' controllers: whether XML DB is installed, the request's values
 * for the XML DB beans, the schema pick list of the search pages, the SQL of a delete that the
 * object page confirms (event showSql), and the debug log. A request's page (the file name) is
 * the page last shown, or the default page at first.
 */
public abstract class XDBRootController extends DBController
{
    private static final Category s_log = Category.getInstance("em.xdb");
    static final String SELECT_SCHEMA_PAGE = "/database/selectSchema";

    protected PageForward prepareData(PageInfo pageInfo) throws IOException, ServletException
    {
        // This applies only when the request names no page. The cached pageName is used if there
        // is one, else the default page, and then the base class handles the request.
        if (pageInfo.getFileName() == null)
        {
            String page = (String) getCachedObject(pageInfo, "pageName");
            pageInfo.setFileName(page != null ? page : getDefaultPage());
        }
        return super.prepareData(pageInfo);
    }

    protected void logDebugMessage(String msg)
    {
        if (s_log.isDebugEnabled())
            s_log.debug(msg);
    }

    /** Whether XML DB is installed in the database: its owner, the user XDB, is there. */
    protected boolean isXDBInstalled(PageInfo pageInfo)
    {
        EMConnection conn = getEMConnection(pageInfo);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // The owner name is upper case because that is how dba_users stores it.
            stmt = conn.prepareStatement("SELECT username FROM dba_users WHERE username = 'XDB'");
            rs = stmt.executeQuery();
            // One row is enough: the user exists.
            return rs.next();
        }
        catch (SQLException e)
        {
            // Any SQLException, including one from not being allowed to read dba_users, counts as
            // not installed.
            logDebugMessage("XML DB check failed: " + e.getMessage());
            return false;
        }
        finally
        {
            // This runs on both the return from the try block and the one from the catch block.
            JDBCUtil.close(stmt, rs);
        }
    }

    protected XDBRequestParams getRequestParams(PageInfo pageInfo, String cancelURL)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // Target and type are null when the request lacks them.
        return new XDBRequestParams(request.getContextPath(), request.getParameter("target"),
                                    request.getParameter("type"), cancelURL);
    }

    protected void resetSelectSchemaBean(PageInfo pageInfo)
    {
        // The next getSelectSchemaBean then makes a new bean with the current page's destination
        // and locale.
        removeCachedObject(pageInfo, "selectSchemaBean");
    }

    /** The schema pick list, all schemas listed anew. */
    protected String onXDBResourceSelectSchemaEvent(PageInfo pageInfo)
    {
        SelectSchemaObject bean = getSelectSchemaBean(pageInfo);
        bean.resetSchemaDataSource();
        // With no criteria set, the list holds all schemas.
        bean.setSchemaSearchCriteria(null);
        pageInfo.getServletRequest().setAttribute("selectSchemaBean", bean);
        return SELECT_SCHEMA_PAGE;
    }

    /** The schema pick list, listed anew for the criteria of the request (schemaSearchCriteria). */
    protected String onXDBResourceChangeSchemaEvent(PageInfo pageInfo)
    {
        SelectSchemaObject bean = getSelectSchemaBean(pageInfo);
        // The request's values, schemaSearchCriteria among them, go into the bean before the
        // reset, so the new list follows them.
        BeanUtils.setPropertiesFromRequest(bean, pageInfo.getServletRequest(), new Hashtable());
        bean.resetSchemaDataSource();
        pageInfo.getServletRequest().setAttribute("selectSchemaBean", bean);
        return SELECT_SCHEMA_PAGE;
    }

    private SelectSchemaObject getSelectSchemaBean(PageInfo pageInfo)
    {
        // The bean is kept in the cache across requests. Its destination and locale are set only
        // when it is made.
        SelectSchemaObject bean = (SelectSchemaObject) getCachedObject(pageInfo, "selectSchemaBean");
        if (bean == null)
        {
            bean = new SelectSchemaObject();
            bean.setDestination(resolveURLPrefix(pageInfo, "/" + pageInfo.getPath()));
            bean.setLocale(NLSUtil.getClientLocale(pageInfo.getServletRequest()));
            setCachedObject(pageInfo, "selectSchemaBean", bean);
        }
        // The connection is set on every call, not only when the bean is made.
        bean.setEMConnection(getEMConnection(pageInfo));
        return bean;
    }

    protected String onEvent(String event, PageInfo pageInfo) throws ServletException, IOException
    {
        // Only showSql is handled here; every other event goes to the base class.
        if ("showSql".equals(event))
            return handleShowSql(pageInfo);
        return super.onEvent(event, pageInfo);
    }

    /** The statements of the delete of the object (sname, oname) or of the selected objects. */
    protected String handleShowSql(PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        AdminObjectContext context = getContextForOperation(pageInfo);
        Vector sqlList = new Vector();
        try
        {
            // onames marks a multiple selection. MULTI_DELETE gives an array of statements, while
            // DELETE gives one, added as a single element.
            if (context.getContextAttribute("onames") != null)
                sqlList.addAll(Arrays.asList((String[]) getCommandHandler(pageInfo).getSqlForDisplay("MULTI_DELETE", context)));
            else
                sqlList.add(getCommandHandler(pageInfo).getSqlForDisplay("DELETE", context));
        }
        catch (DBObjectCommandException e)
        {
            // On failure the error goes on the request as errors, and the user goes back to the
            // page named by the request's pageName.
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.getMessage());
            request.setAttribute("errors", errors);
            return request.getParameter("pageName");
        }
        request.setAttribute("sqlList", sqlList);
        // backURL is passed through so the SQL page can link back.
        request.setAttribute("backURL", request.getParameter("backURL"));
        return SHOW_SQL_PAGE;
    }
}
