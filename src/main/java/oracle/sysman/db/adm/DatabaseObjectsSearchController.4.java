package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectMultiSelItem;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource;
import oracle.sysman.emo.adm.ErrorBean;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.xdb.schema.XMLSchemaObject;

public class DatabaseObjectsSearchController extends DBController {
    private static String sNonOlapMessageType = "info";

    boolean m_bShowResults = true;

    public boolean operationAvailableForDatafile(PageInfo pageInfo) throws ServletException, IOException {

        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
        DBObjectDescriptor desc = dataSource.getDescriptor();
        String name = (String)dataSource.getDataAt(getSelectedIndex(pageInfo),desc.getNameColumnIndex());
        // Columns are read by offset from the name column: name, then tablespace at +1, then
        // status at +2. Changing the descriptor's column order breaks all three reads.
        String tablespace = (String)dataSource.getDataAt(getSelectedIndex(pageInfo),desc.getNameColumnIndex()+1);
        String status = (String)dataSource.getDataAt(getSelectedIndex(pageInfo),desc.getNameColumnIndex()+2);
        // A datafile whose status is SYSTEM is refused before the droppability check. The refusal
        // redisplays the search page with an info message and returns false, so the caller must
        // not continue the drop.
        if ("SYSTEM".equals(status)) {
            ResourceBundle rb = NLSUtil.getBundle (DatafileMsg.class.getName(), request);
            Hashtable info = new Hashtable();
            MessageFormat msgFmt = new MessageFormat(rb.getString("ERR_SYSTEM_TS"));
            Object[] args = {name};
            info.put("titleText", rb.getString("CANT_DROP"));
            info.put("mainText", msgFmt.format(args));
            request.setAttribute("info", info);
            setRequestAttributes(pageInfo);
            pageInfo.setFileName(onRedisplay(pageInfo));
            return false;
        }
        // Check whether the datafile can be dropped
        if(!isDatafileDroppable(pageInfo, name)) {
            ResourceBundle rb = NLSUtil.getBundle (DatafileMsg.class.getName(), request);
            Hashtable info = new Hashtable();
            MessageFormat msgFmt = new MessageFormat(rb.getString("ERR_CANT_DROP"));
            Object[] args = {name};
            info.put("titleText", rb.getString("CANT_DROP"));
            info.put("mainText", msgFmt.format(args));
            request.setAttribute("info", info);
            setRequestAttributes(pageInfo);
            pageInfo.setFileName(onRedisplay(pageInfo));
            return false;
        }
        // The tablespace is cached only after both checks pass. getContextForOperation later reads
        // "dfTablespace" to build the DATAFILE drop context.
        setCachedObject(pageInfo, "dfTablespace", tablespace);
        return true;
    }

    protected PageForward onCreate(PageInfo pageInfo)
            throws ServletException, IOException {

        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
        String otype = dataSource.getRealObjectType();

        if (otype == null) return null;

        onSubmitForm(pageInfo);
        if (otype.equalsIgnoreCase("RB_SEGMENT") && isUndoMgmt(pageInfo)) return null;
        DBObjectDescriptor desc = (DBObjectDescriptor) DBObjectDescriptors.getDescriptor(otype, getEMConnection(pageInfo));
        HashMap props = new HashMap();
        props.put("cancelURL",getCreateCancelURL(pageInfo));
        props.put("event","create");
        props.put("otype",otype);
        String url = desc.getUrl();
        url = request.getContextPath() + url;
        String baseURL = URLUtil.getURL (url, props);
        String createURL = ParamUtil.appendParams(baseURL, "target,type", request);

        return new PageForward(createURL, true);
    }

     public PageForward onLoadJava(PageInfo pageInfo) throws ServletException,
             IOException {
         DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
         HttpServletRequest request = pageInfo.getServletRequest();
         String otype =  "JAVASOURCE";
         HashMap props = new HashMap();

         props.put("trueOtype", dataSource.getRealObjectType());
         props.put("cancelURL",getSearchRedisplayUrl(pageInfo));
         props.put("event","loadjava");
         props.put("otype",otype);
         setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
         setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));

         DBObjectDescriptor desc = (DBObjectDescriptor) DBObjectDescriptors.
                 getDescriptor(otype, getEMConnection(pageInfo));
         String  url = desc.getUrl();
         url = request.getContextPath() + url;
         String loadJavaURL = URLUtil.getURL(url, props);

         return new PageForward(ParamUtil.appendParams(loadJavaURL,
                 "target,type", request), true);
     }

     public PageForward onDropJava(PageInfo pageInfo) throws ServletException,
             IOException {
         DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
         HttpServletRequest request = pageInfo.getServletRequest();
         String otype = "JAVASOURCE";
         HashMap props = new HashMap();

         props.put("trueOtype", dataSource.getRealObjectType());
         props.put("cancelURL",getSearchRedisplayUrl(pageInfo));
         props.put("event","dropjava");
         props.put("otype",otype);
         setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
         setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));

         DBObjectDescriptor desc = (DBObjectDescriptor) DBObjectDescriptors.
                 getDescriptor(otype, getEMConnection(pageInfo));
         String  url = desc.getUrl();
         url = request.getContextPath() + url;
         String dropJavaURL = URLUtil.getURL(url, props);

         return new PageForward(ParamUtil.appendParams(dropJavaURL,
                 "target,type", request), true);
     }

    protected int getSelectedIndex(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource bean = (DBObjectsDataSource) getBean(pageInfo);
        // the selected row is relative to the first visible row of the list
        String ss = request.getParameter("objectsTwoDUIDataSource:selected");
	    // The parameter must be present and numeric, or parseInt throws. The value is relative to
	    // the visible page, e.g. row 2 on a page starting at row 20 gives index 22.
	    int relativeIndex = Integer.parseInt(ss);
        int index = (relativeIndex + bean.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow());
	return index;
    }
    /**
     * Returns positions in the bean's selection list whose items are flagged selected, in list
     * order. An empty selection gives an empty Vector, never null.
     */
    protected Vector getSelectedIndexes(PageInfo pageInfo) {
    Vector indexes = new Vector();
	DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
	Vector selectionList = dataSource.getObjectsSelectionList();
	for(int i=0;i<selectionList.size();i++) {
	    DBObjectMultiSelItem item = (DBObjectMultiSelItem)selectionList.elementAt(i);
	    if(item.m_isSelected) indexes.add(new Integer(i));
	}
	return indexes;
    }

    // handle the search event
    protected String handleSearch(PageInfo pageInfo)
        throws ServletException, IOException {
        HttpServletRequest request = pageInfo.getServletRequest();

        // remember the page number even if user performs search from different page number
        String pageNumStr = request.getParameter("pageNum");
        if (pageNumStr != null && pageNumStr.trim().length() != 0) {
            setCachedObject (pageInfo, "pageNum", pageNumStr);
        }

        Hashtable errors = onSubmitForm(pageInfo);
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);

        // Set search attributes when coming from a table
        if (request.getParameter("fromTable") != null) {
            // The names are wrapped in double quotes so the search matches them exactly. A missing
            // parameter becomes the literal text "null" inside the quotes.
            searchBean.setObjectName("\"" + request.getParameter("oname") + "\"");
            searchBean.setSchemaName("\"" + request.getParameter("sname") + "\"");
            // Search-by index 1 is set together with the quoted names whenever the request comes
            // from a table.
            searchBean.setIndexSearchBy(1);
        }

       // if there is no validation error
       if (errors == null || errors.isEmpty()) {
            // The search runs only when form validation produced no errors. Validation errors skip
            // the query entirely.
            errors = onSearch(pageInfo);

            // take care of one special error (ORA-942) returned by onSearch()
             if (errors == null || errors.isEmpty()) {

            } else {
                // This assumes every non-empty error table from onSearch carries a "mainText"
                // entry; a missing entry would throw here.
                String msg = (String) errors.get("mainText");

                boolean isOra942 = (msg.indexOf("ORA-942") !=  -1) ? true : false;

                if (isOra942) {
                    // ORA-942 in the message is treated as success, so the list page shows without
                    // an error.
                    errors = null;          // errors == null, no error, ORA-942 is ignored.
                }
            }
        }

        // Both paths return the same page. The error path additionally exposes the search and
        // operations beans to the page.
        if(errors == null || errors.isEmpty()) {
            return "/database/dbObjectsList";
        }

        // If there are errors, setup attributes for html page
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        return "/database/dbObjectsList";
    }

    // set up model beans and display only search form to user without results
    protected String handleNoSearch(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();

        // The cached list is dropped first, so the page cannot show results from an earlier
        // search.
        removeCachedObject (pageInfo, "DBObjectsList");


        // remember the page number even if user performs search from different page number
        String pageNumStr = request.getParameter("pageNum");
        if (pageNumStr != null && pageNumStr.trim().length() != 0) {
            setCachedObject (pageInfo, "pageNum", pageNumStr);
        }

        onSubmitForm(pageInfo);
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        searchBean.setEMConnection(getEMConnection(pageInfo));
        setSchemaNameForRepMode(pageInfo, searchBean);

        String finalOType = BeanUtils.convertObjType(getRealOType(pageInfo));

        // Java object types require Java in the database. Without it, an update message is set and
        // the type falls back to the first available type id. When there are no type ids, the Java
        // type is kept and no message is shown.
        if ((finalOType.equals("JAVACLASS") || finalOType.equals("JAVASOURCE")) 
            && !DBObjectsDataSource.isEnabledJAVA(getEMConnection(pageInfo))) {
            String[] types = searchBean.getObjectTypesId();
            if (types != null) {
                ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
                MessageFormat msgFmt = new MessageFormat(rb.getString("JAVA_NOT_AVAIL_MSG"));
                Object[] args = {rb.getString(finalOType)};
                Hashtable info = new Hashtable();
                info.put("titleText", rb.getString("UPDATE_MESSAGE"));
                info.put("mainText", msgFmt.format(args));
                request.setAttribute("info", info);
                finalOType = types[0];
            }
        }
        
        searchBean.setRealObjectType(finalOType);
        // Results are hidden and onNoSearch runs only after the final type is set. This way the
        // bean prepares the form for the type actually shown.
        searchBean.setShowResults(false);
        searchBean.onNoSearch();

        // OLAP object types need the OLAP option; otherwise cache an informational message
        if(("CUBE".equalsIgnoreCase(finalOType) || "MEASFLDR".equalsIgnoreCase(finalOType)) && !DBObjectsDataSource.isEnabledOLAP(getEMConnection(pageInfo))) {      
            Hashtable errors = new Hashtable();
            ResourceBundle rb = NLSUtil.getBundle (DBObjectMsg.class.getName(), request);
            errors.put("titleText", rb.getString("INFORMATION"));
            errors.put("mainText", rb.getString("OLAP_UNAVAILABLE"));
            // The OLAP notice is cached under the key "info", not set on the request, so a later
            // request can pick it up.
            setCachedObject(pageInfo, DatabaseObjectsSearchController.sNonOlapMessageType, errors);
        }

        DBObjectsTwoDUIDataSource listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
        // Setup objects to be retrieved by the html page
        request.setAttribute("DBObjectsList", listUIBean);
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

        // The list and search beans go both on the request for this render and into the cache for
        // later events. getObjectDescriptor and getContextForOperation read "objectSearchBean"
        // from the cache.
        setCachedObject(pageInfo, "DBObjectsList", listUIBean);
        setCachedObject(pageInfo, "objectSearchBean", searchBean);
        searchBean.setRequest (request);
        searchBean.setPageInfo (pageInfo);

        return "/database/dbObjectsList";
    }

    protected Hashtable onSearch(PageInfo pageInfo)
        throws ServletException, IOException {
        HttpServletRequest request = pageInfo.getServletRequest();

        removeCachedObject (pageInfo, "DBObjectsList");


        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        // The option choice is cleared before validation so a previous operation choice does not
        // carry into the new search.
        searchBean.setOptionChoice("");
        Hashtable errors = searchBean.validate();

        ResourceBundle rb = NLSUtil.getBundle (DBObjectMsg.class.getName(), request);
        if (errors == null) {
            searchBean.setEMConnection(getEMConnection(pageInfo));
            getOperationsChoiceBean(pageInfo).setDescriptor(searchBean.getDescriptorfromDescriptors());
            try {
                // A SQLException is turned into an error table holding the driver message, and an
                // ErrorBean is also set on the request. The beans are then not cached for this
                // search.
                searchBean.populate();
            } catch (SQLException e) {
                errors = new Hashtable();
                errors.put("titleText", rb.getString("DB_ERROR"));
                errors.put("mainText", e.getMessage());
                setErrorBean(request, new ErrorBean(request.getLocale (),e));
            }
    }

    if(errors == null) {
        DBObjectsTwoDUIDataSource listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
        displayAdequateMessage(pageInfo);
        // Setup objects to be retrieved by the html page
        request.setAttribute("DBObjectsList", listUIBean);
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

            setCachedObject(pageInfo, "DBObjectsList", listUIBean);
	    setCachedObject(pageInfo, "objectSearchBean", searchBean);
            searchBean.setRequest (request);
            searchBean.setPageInfo (pageInfo);
        }

        // This is set even when the search failed. refresh reads it to decide whether schema
        // results are repopulated.
        m_bShowResults = true;
        return errors;
    }

    protected String getNewPage(PageInfo pageInfo) {

        HttpServletRequest request = pageInfo.getServletRequest();
        // This is a request parameter, not an attribute. When it is present, a non-empty event
        // returns null; otherwise the default list page is returned.
        Object bean = request.getParameter("objectSearchBean");
        if(bean != null) {
            String event = request.getParameter("event");

            if(event != null && !event.equals("")) return null;
            else
                return getDefaultURL();
        } else {
            DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
            return getDefaultURL();
        }
    }

    protected String getDefaultURL() {
        return "/database/dbObjectsList";
    }

    protected DBObjectDescriptor getObjectDescriptor(PageInfo pageInfo)
        throws ServletException, IOException {
        // This assumes a search bean was cached earlier by a search, a no-search, or a refresh;
        // otherwise this throws.
        DBObjectsDataSource bean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");

        DBObjectDescriptor desc = bean.getDescriptor();

        return desc;
    }

    /**
     * This should return the information needed for performing an
     * operation. For Drop it is otype, schemaname, oname etc
     */
    protected AdminObjectContext getContextForOperation(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        AdminObjectContext context = new AdminObjectContext();
        String sname = request.getParameter("sname");
        String oname = request.getParameter("oname");
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        String otype = searchBean.getRealObjectType();
        context.setContextAttribute("otype", otype);
        boolean isMultiSel = searchBean.isMultipleSelection();

        // The cached object bean is cast according to otype, so it must be a Table for TABLE and
        // an XMLSchemaObject for XMLSCHEMA.
        Object objectBean = getCachedObject(pageInfo, "", "objectBean");
        if (otype != null && otype.equals("TABLE")) {
            Table table = (Table)objectBean;
            context.setContextAttribute("deleteOption", table.getDeleteOption());
            context.setContextAttribute("deleteCascade", table.getDeleteCascade());
        }
        else if (otype != null && otype.equals("XMLSCHEMA")) {
            XMLSchemaObject schObj = (XMLSchemaObject)objectBean;
            context.setContextAttribute("deleteOption", schObj.getDeleteOption());
        }
        else if (otype != null && otype.equals("DATAFILE")) {
            String tablespace = (String)getCachedObject(pageInfo, "dfTablespace");
            // A missing cached tablespace becomes an empty string, so dfTablespace is never null
            // in the context.
            if(tablespace == null)
                tablespace = "";
            context.setContextAttribute("dfTablespace", tablespace);
            if(isTempDatafile(pageInfo, tablespace))
                context.setContextAttribute("dfType", "TEMPFILE");
            else
                context.setContextAttribute("dfType", "DATAFILE");
        }
        if(isMultiSel) {
           // Multi-selection names are cached per object type under the key
           // "<otype>@@multiOpSnames" / "multiOpOnames". Absent lists are left out of the context.
           Vector snames = (Vector)getCachedObject(pageInfo, "",otype+"@@"+"multiOpSnames");
           Vector onames = (Vector)getCachedObject(pageInfo, "",otype+"@@"+"multiOpOnames");
           if(snames != null) context.setContextAttribute("snames", snames);
           if(onames != null) context.setContextAttribute("onames", onames);
        } else {
	    // With single selection, the cached multi-select object names for this type are removed,
	    // and only non-empty sname and oname parameters are added.
	    removeCachedObject(pageInfo, otype+"@@"+"multiOpOnames");
	    if(sname != null && !sname.equals(""))
		context.setContextAttribute("sname", sname);
	    if(oname != null && !oname.equals(""))
		context.setContextAttribute("oname", oname);
	}

        return context;
    }

    protected void refresh(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        boolean newSearchBean = false;
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        searchBean.setEMConnection(getEMConnection(pageInfo));

	String otype = request.getParameter("otype");
	if(otype != null && otype.equalsIgnoreCase("schema")) {
            boolean createOK = (request.getParameter("createOK") != null);

            // For schema listings that are not showing results, refresh does nothing unless it
            // follows a successful create.
            if ((m_bShowResults == false) && (createOK == false)) {
                return;
            }

            String sname = request.getParameter("sname");
	    searchBean.setObjectSet(1);

            setObjectType (pageInfo);

            // After a create, the new schema name becomes the search filter so the created object
            // appears.
            if(createOK && sname != null) {
            	searchBean.setSchemaName(sname);
            }

            if(searchBean.getDescriptor() == null) {
                setSchemaNameForRepMode(pageInfo, searchBean);
                newSearchBean = true;
            }
	} else  {
	    // A bean without type ids or a descriptor is rebuilt, and only a new bean is republished
	    // to the request and cache.
	    if(searchBean.getObjectTypesId() == null || searchBean.getDescriptor() == null) {
		searchBean = setupSearchBean ( pageInfo );
		newSearchBean = true;
	    }
	}
	try {
	    searchBean.populate();

            if (newSearchBean) {
                DBObjectsTwoDUIDataSource listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
                // Setup objects to be retrieved by the html page
                request.setAttribute("DBObjectsList", listUIBean);
                request.setAttribute("objectSearchBean", searchBean);
                request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

                setCachedObject(pageInfo, "DBObjectsList", listUIBean);
                setCachedObject(pageInfo, "objectSearchBean", searchBean);
                searchBean.setRequest (request);
                searchBean.setPageInfo (pageInfo);
            }
	} catch (java.sql.SQLException e) {
	    // A population failure is reported through the "operation_failed" attribute rather than
	    // thrown. A rebuilt bean is then not cached.
	    request.setAttribute("operation_failed", e.toString());
	}
    }
}
