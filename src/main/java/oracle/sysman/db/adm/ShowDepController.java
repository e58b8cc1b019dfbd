package oracle.sysman.db.adm;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.showdep.TableDependQuery;

/**
 * The dependencies page (database/showdep/showdep) that the object search's Show Dependencies
 * action leads to, for the object sname, oname, otype: the objects it depends on (event go), or
 * those that depend on it (event showDependents; with checkConstraints=true its check
 * constraints too, where they matter for the type). The tree is the request's dependQuery.
 * Tables have a dependency query; other types are refused with a message.
 */
public class ShowDepController extends DBController
{
    protected String onEvent(String event, PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
        // Any event other than showDependents lists the object's dependencies.
        boolean dependents = "showDependents".equals(event);
        String oname = getOname(pageInfo);
        String sname = getSname(pageInfo);
        Hashtable errors = new Hashtable();
        // Only the type with a dependency query, tables, is queried; all other types get the
        // message.
        if (TableDependQuery.getQuerySourceType().equals(getRealOType(pageInfo)))
        {
            TableDependQuery query = new TableDependQuery(getEMConnection(pageInfo));
            try
            {
                if (!dependents)
                    query.getDependencies(oname, sname);
                else if ("true".equals(request.getParameter("checkConstraints")) && query.isConstrRelevant())
                    query.getCheckDependents(oname, sname);
                else
                    query.getDependents(oname, sname);
                // Set only on success, so after an error the page gets the errors and no
                // dependQuery.
                request.setAttribute("dependQuery", query);
            }
            catch (AdminObjectException e)
            {
                errors.put("titleText", rb.getString("SQL_ERROR"));
                errors.put("mainText", e.getMessage());
            }
        }
        else
        {
            errors.put("titleText", rb.getString("ERROR"));
            // The message gets the object type as {0}.
            errors.put("mainText", MessageFormat.format(rb.getString("NO_DEPENDENCY_QUERY"), getRealOType(pageInfo)));
        }
        if (!errors.isEmpty())
            request.setAttribute("errors", errors);
        // Passed on so the page can link back to where it came from.
        request.setAttribute("cancelURL", request.getParameter("cancelURL"));
        // The page follows the event even after an error, so the errors show on the page that was
        // asked for.
        return dependents ? SHOW_DEPENDENTS_PAGE : SHOW_DEPENDENCIES_PAGE;
    }

    /** Only a type with a dependency query gets its admin bean: View, Index and Synonym have none here. */
    protected AdminObject instantiateBean(PageInfo pageInfo, String event) throws AdminObjectException
    {
        // Other types get no bean, so nothing is loaded for them.
        return TableDependQuery.getQuerySourceType().equals(getRealOType(pageInfo)) ? super.instantiateBean(pageInfo, event) : null;
    }

    /** The page needs no admin bean: a type without one (view, index, synonym) shows its message. */
    protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
    {
        // Any set file name is accepted, with or without a bean.
        return fileName != null;
    }
}
