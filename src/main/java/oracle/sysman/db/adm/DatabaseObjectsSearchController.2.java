package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectMultiSelItem;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource;
import oracle.sysman.emo.adm.ErrorBean;
import oracle.sysman.emo.adm.SelectSchemaObject;

public class DatabaseObjectsSearchController extends DBController
{
    class DBObjectSearchCriteria
    {
        public String  m_sname       = "";
        public String  m_oname       = "";
        public String  m_status      = "";
        public int     m_indexSearchBy = 1;

        public DBObjectSearchCriteria(String sname, String oname)
        {
            this(sname, oname, "", 1);
        }

        public DBObjectSearchCriteria(String sname, String oname,
                                      String status)
        {
            this(sname, oname, status, 1);
        }

        public DBObjectSearchCriteria(String sname, String oname,
                                      String status, int indexSearchBy)
        {
            m_sname = sname;
            m_oname = oname;
            m_status = status;
            m_indexSearchBy = indexSearchBy;
        }
    }

    /**
     * Description :  Handle any client side sort request
     */
    protected String handleSort(PageInfo pageInfo) throws ServletException, IOException
    {
        String newPage = super.handleSort(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();

        String source = request.getParameter("source");
        if("schemaDataSource".equals(source))
        {
            request.setAttribute("selectSchemaDestination", getSelectSchemaDestination());
            request.setAttribute("selectSchemaBean", getSelectSchemaBean(pageInfo));
            newPage = "/database/selectSchema";
        }
        return newPage;
    }

    /**
     * Description :  Handle any client side scripting request
     */
    protected String handleGoto(PageInfo pageInfo) throws ServletException, IOException
    {
        String newPage = super.handleGoto(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();
        String source = request.getParameter("source");

        if(source == null)
            return newPage;

        if(source.equals("objectsTwoDUIDataSource"))
        {
            DBObjectsDataSource searchBean =(DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
            if(searchBean == null)
                searchBean = (DBObjectsDataSource)getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
            if(EMServletUtil.isEm2goApp(request))
                newPage = "/database/em2go/dbObjectsList";
            else
                newPage = "/database/dbObjectsList";
        }

        else if(source.equals("schemaDataSource"))
        {
            request.setAttribute("selectSchemaDestination", getSelectSchemaDestination());
            request.setAttribute("selectSchemaBean", getSelectSchemaBean(pageInfo));
            newPage = "/database/selectSchema";
        }

        return newPage;
    }


    /**
     * Handle DBObjects specific events
     */

    protected String onEvent(String event,PageInfo pageInfo)
                    throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        if(event == null)
            event = "";

        if(event.equals("selectSchema"))
        {
            SelectSchemaObject bean =  getSelectSchemaBean(pageInfo);
            if(bean != null)
            {
                bean.setEMConnection(getEMConnection(pageInfo));
                bean.resetSchemaDataSource();
                bean.setSchemaSearchCriteria(null);
            }
            return onSelectSchema(pageInfo);
        }
        else if(event.equals("changeSchemaSearchCriteria"))
        {
            onSubmitForm(pageInfo);
            SelectSchemaObject bean =  getSelectSchemaBean(pageInfo);
            if(bean != null)
            {
                 bean.resetSchemaDataSource();
            }
            return onSelectSchema(pageInfo);
        }
        else if(event.equals("switchObjectType"))
        {
            return onSwitchObjectType(pageInfo);
        }
        else if(event.equals("switchSelectionMode"))
        {
            onSubmitForm(pageInfo);
            DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
            Hashtable errors = searchBean.validate();
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),request);

            if( errors == null)
            {
                searchBean.setEMConnection(getEMConnection(pageInfo));
                getOperationsChoiceBean(pageInfo).setDescriptor(searchBean.getDescriptorfromDescriptors());
                try{
                    searchBean.populate();
                    System.out.println("populate being called");
                }
                catch(SQLException e)
                {
                    errors = new Hashtable();
                    errors.put("titleText", rb.getString("DB_ERROR"));
                    errors.put("mainText", e.getMessage());
                    setErrorBean(request, new ErrorBean(request.getLocale(),e) );
                }
            }
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
            return "/database/dbObjectsList";
        }
        else if(event.equals("showSql"))
        {
            return handleShowSql(pageInfo);
        }
        else if(event.equals("finishShowSql"))
        {
            return handleFinishShowSql(pageInfo);
        }
        return null;
    }

    protected String handleFinishShowSql(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType  = request.getParameter("objectType");
        request.setAttribute("objectType", objectType);
        request.setAttribute("backURL", request.getParameter("backURL"));

         /**
         * If there is a message to display from deletion then retrieve it here to
         * be displayed again.
         */
        Object cachedError = getCachedObject(pageInfo, "deleteMsg");
        if(cachedError != null)
        {
            Hashtable hashtable = new Hashtable();
        
            hashtable.put("titleText", "");
            hashtable.put("msgText", (String )cachedError);
            request.setAttribute("msgTable",hashtable);
        }
        removeCachedObject(pageInfo, "deleteMsg");
        return request.getParameter("prevPage");
    }


    /**
       *   Returns an error Hashtable containing the results of the validation,
       *   after setting the members of the page's JavaBean from the request.
     */

    protected Hashtable onSubmitForm(PageInfo pageInfo)
    {
        HttpServletRequest  request  = pageInfo.getServletRequest();
        Hashtable           errors   = new Hashtable();
        String              pageName =  request.getParameter("pageName");

        errors = super.onSubmitForm(pageInfo);
        if("/database/selectSchema".equals(pageName))
        {
            SelectSchemaObject bean = getSelectSchemaBean(pageInfo);
            BeanUtils.setPropertiesFromRequest(bean, request, errors);
        }
        else if("/database/dbObjectsList".equals(pageName))
        {
            DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
            BeanUtils.setPropertiesFromRequest(dataSource, request, errors);
            
            boolean isMultiSel = dataSource.isMultipleSelection(); 
            
            if(isMultiSel)
            {
                Vector selectionList = dataSource.getObjectsSelectionList();
                if( selectionList.size() == 0 )
                    return errors;

                String sRows    = request.getParameter("objectsTwoDUIDataSource:length");
                if( sRows != null )
                {
                    String selOtype = request.getParameter("selectedObjectType");	// try selectedObjectType first then
		    String objType  = request.getParameter("objectType");		// try objectType 
                   
                    if(((selOtype != null) && selOtype.equals(objType)) || (selOtype == null)) //only when selObjType == objType
                    {
                        clearMultiSelection(dataSource, Integer.parseInt(sRows));  
                        for( int i=0; i<Integer.parseInt(sRows); i++)
                        {
                            String param = "objectsTwoDUIDataSource:selected:" + i;
                            String value = request.getParameter(param);
                            if(value != null)
                            {
                                int iRow = Integer.parseInt(value);
                                int firstRow = dataSource.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow();
                                if( i >= selectionList.size() )
                                    return errors;
                         
                                ((DBObjectMultiSelItem)selectionList.elementAt(iRow + firstRow)).m_isSelected = true;
                            }
                        }
                    }
                }
            }
        }
        else if("/database/confirmationWithOptions".equals(pageName))
        {
            Vector checkboxNames = new Vector();
            checkboxNames.addElement("deleteCascade");
        
            BeanUtils.setPropertiesFromRequest(getCachedObject(pageInfo, "", "objectBean"),
                request, errors, checkboxNames);
        }
        else if("/database/xdb/schema/deletePage".equals(pageName))
        {
            BeanUtils.setPropertiesFromRequest(getCachedObject(pageInfo, "", "objectBean"),
                    request, errors);
        }
     
        return errors;
    }

    protected String handleShowSql(PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request      = pageInfo.getServletRequest();
        boolean            isMultiSel   = false;

        Hashtable          errors       = onSubmitForm(pageInfo);

        if((errors != null) && !errors.isEmpty())
        {
            if((errors != null) && !errors.isEmpty())
            {
                request.setAttribute("errors", errors);
            }
            return request.getParameter("pageName");
        }

        onShowSql( pageInfo);

        isMultiSel  = ((DBObjectsDataSource)this.getBean(pageInfo)).isMultipleSelection();

        DBObjectCommandHandler commHandler = getCommandHandler(pageInfo);
	AdminObjectContext     context     = getContextForOperation(pageInfo);
	String                 sql         = null;
	String[]               sqls        = null;
	Vector                 sqlList     = new Vector();
	
        try
        {
            if(isMultiSel )	// multi-delete case
	    {		
	        sqls = (String[]) commHandler.getSqlForDisplay("MULTI_DELETE", context);
	    }
	    else		// single delete case
	    {
	        sql = (String) commHandler.getSqlForDisplay("DELETE", context);
	    }
        }
        catch(DBObjectCommandException dbe){ }

	if(isMultiSel)		// multi-delete case
	{
	    for(int i = 0; i < sqls.length; i++)
	    {
	        sqlList.add(sqls[i]);
	    }
	}
	else		// single delete case
	{
	    sqlList.add(sql);
	}

        /**
         * If sql is null or empty string, then don't display the showSql page, display
         * the previous one.
         */
        if(((sql == null) && (sqls == null)) || (sqlList.isEmpty()) || ((sqlList.size() == 1) && sqlList.elementAt(0).equals("")))
        {
            request.setAttribute("backURL", request.getParameter("backURL"));
            return request.getParameter("pageName");
        }
	        
	request.setAttribute("sqlList", sqlList);
        if (EMServletUtil.isEm2goApp((pageInfo.getServletRequest())))
            return  "/database/em2go/showSQL";
        else
            return  "/database/showSQL";
    }

        /**
         * Set up the pageflow state and the request information for the showsql operation.
         */
    protected void onShowSql(PageInfo pageInfo) throws ServletException, IOException
    {
         HttpServletRequest     request        = pageInfo.getServletRequest();
         request.setAttribute("backURL", getBackURL(pageInfo));
         String                 cancelURL     = getSearchRedisplayUrl(pageInfo);
         request.setAttribute("cancelURL", cancelURL);

         request.setAttribute("objectType", request.getParameter("objectType"));
	
	 //get deleteconfirmation message if applicable
	 String msgText = request.getParameter("msgText");
         if( msgText != null)
	 {
	     setCachedObject(pageInfo, "deleteMsg", msgText);
	 }
    }

        /**
         * Compute the URL of the next state to be executed after a show SQL.
         */
    protected String getBackURL(PageInfo pageInfo)
    {
         String       baseURL      = (pageInfo.getServletRequest()).getContextPath() +
	                                    "/console/" + pageInfo.getPath() +
                                            "?event=finishShowSql" + "&prevPage=" +
	                                    pageInfo.getServletRequest().getParameter("pageName");
	 HttpServletRequest request	   = pageInfo.getServletRequest();
         String sname = pageInfo.getServletRequest().getParameter("sname");
         if (sname != null)
             baseURL = ParamUtil.appendParams (baseURL, "target,type,sname,oname,otype,backURL", pageInfo.getServletRequest());
         else
	     baseURL = ParamUtil.appendParams (baseURL, "target,type,oname,otype,backURL", pageInfo.getServletRequest());

	 String otype = request.getParameter("otype");
         String objectType = request.getParameter("objectType");
         if(otype == null)
	     otype = "";
	 
	 if(!(otype.equals("schema")))	// for non-schema case, always use otype
	 {
             baseURL = appendURLParam(baseURL, "objectType", otype);
	 }
	 else				// for schema case, always use objectType
	 {
             baseURL = appendURLParam(baseURL, "objectType", objectType);
	 }

         return baseURL ;
    }

    public String onSwitchObjectType(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType = request.getParameter("selectedObjectType");
        
        if( isSchemaObject(pageInfo, objectType) )
        {
            request.setAttribute("objectType", objectType);
        }
        else
        {
            request.setAttribute("otype",objectType);
        }
        
        if( objectType.equals("CONTROLFILE") ) 
        {
                String url = request.getContextPath() + "/console/database/storage/controlfile";
                HashMap props = new HashMap();
                props.put("event", "");
                props.put("pageName", "/database/storage/controlfile/generalPage");
                url = URLUtil.getURL(url, props);

                PageForward pf = new PageForward(ParamUtil.appendParams(url, "target,type", request), true);
                setPageForward(pageInfo, pf);
                return null;
        }
        //Put the current search bean and list bean into the cache
        //if they were not there yet.
        DBObjectsDataSource searchBean = 
            (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        DBObjectSearchCriteria crit = 
            (DBObjectSearchCriteria)getCachedObject(pageInfo, "searchCriteria");    
        
        boolean searchConducted = false;
        if( searchBean == null ) 
        {
            searchBean = setupSearchBean(pageInfo);
        }
        else
        {    
            searchConducted = true;
        }
        searchBean.setShowResults(searchConducted);
        onSubmitForm(pageInfo);
        request.setAttribute("objectType", request.getParameter("objectType"));
        setCachedObject(pageInfo, "searchCriteria", 
                        new DBObjectSearchCriteria(searchBean.getSchemaName(),
                                                   searchBean.getObjectName(),
                                                   searchBean.getSelectedObjectStatus(),
                                                   searchBean.getIndexSearchBy()));
       
        if( crit != null )
        {
            searchBean.setSchemaName(crit.m_sname);
            searchBean.setObjectName(crit.m_oname);
            searchBean.setSelectedObjectStatus(crit.m_status);
            searchBean.setIndexSearchBy(crit.m_indexSearchBy);
        }
        // set the descriptor
        
        searchBean.setEMConnection(getEMConnection(pageInfo));
        searchBean.setDescriptor(searchBean.getDescriptorfromDescriptors());
        
        //set the object type
        request.setAttribute("objectType", request.getParameter("selectedObjectType"));
        
        DBObjectsTwoDUIDataSource listUIBean = (DBObjectsTwoDUIDataSource)getCachedObject(pageInfo, "DBObjectsList");
        if( listUIBean == null )
        {
             listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
        }
        setCachedObject(pageInfo, "objectSearchBean", searchBean);
        setCachedObject(pageInfo, "DBObjectsList", listUIBean);
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        request.setAttribute("DBObjectsList", listUIBean);
        return "/database/dbObjectsList";
    }

    public void clearMultiSelection(DBObjectsDataSource dataSource, int numRows )
    {
        Vector selectionList = dataSource.getObjectsSelectionList();
        int size = selectionList.size();
        if( size == 0 )
            return;

        int firstRow = dataSource.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow();
        for( int i=firstRow; i<firstRow+numRows && i<size; i++)
        {
            ((DBObjectMultiSelItem)selectionList.elementAt(i)).m_isSelected = false;
        }
    }

    protected String onSelectSchema(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        request.setAttribute("selectSchemaBean", getSelectSchemaBean(pageInfo));
        request.setAttribute("selectSchemaDestination",   getSelectSchemaDestination());
        return "/database/selectSchema";
    }

    protected String getSelectSchemaDestination()
    {
        return "javascript:lovSelect(window.opener.document.dbObjectsList.schemaName)";
    }

    protected SelectSchemaObject getSelectSchemaBean(PageInfo pageInfo)
    {
        HttpServletRequest  request = pageInfo.getServletRequest();

        Object testBean = getCachedObject(pageInfo, "selectSchemaBean");

        SelectSchemaObject bean = null;
        if((testBean != null) && (testBean instanceof SelectSchemaObject))
        {
            bean = ( SelectSchemaObject ) testBean;
        }

        if(bean == null)
	{
	    try
	    {
                bean = (SelectSchemaObject) (Object) AdminObjectFactory.getObjectForCreate("oracle.sysman.emo.adm.SelectSchemaObject");
                bean.setEMConnection(getEMConnection(pageInfo));
                bean.setDestination(resolveURLPrefix(pageInfo, "/database/databaseObjectsSearch" ));
                bean.setLocale(NLSUtil.getClientLocale(request));
	    }
	    catch(AdminObjectException e) { }
	}

        setCachedObject(pageInfo,  "selectSchemaBean", bean);
        return bean;
    }

        /**
         * Validate if the fileName and current page state are consistent
         * @param fileName the file to test
         * @param pageInfo the current page information
         * @return true if the saved bean matches the file
         */
    protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
    {
        HttpServletRequest  request     = pageInfo.getServletRequest();
        String              source      = request.getParameter("source");
        if(fileName == null)
	    return false;
        else if(fileName.equals("/database/confirmationWithOptions") || 
            fileName.equals("/database/xdb/schema/deletePage"))
        {
            return true;
        }
        else if(source == null || source.equals("objectsTwoDUIDataSource"))
        {
            DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);

            if(dataSource == null)
                return false;
            else
                return (dataSource.getDescriptor()!=null);
        }
        else if(source.equals("schemaDataSource"))
        {
            SelectSchemaObject  dataSource =  getSelectSchemaBean(pageInfo);

            if(dataSource == null)
                return false;

        }
        return true;
    }
    
    private DBMetaConnectionMgr getMetaConnectionMgr ( PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
 
        HttpSession session = request.getSession(true);
        DBMetaConnectionMgr metaConnMgr = DBMetaConnectionMgr.getMetaConnectionMgr(session);
        return metaConnMgr;

    }

    protected void setSchemaNameForRepMode( PageInfo pageInfo, DBObjectsDataSource searchBean )
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String  targetName  = request.getParameter("target");
        String  targetType  = request.getParameter("type");

        {
            DBMetaConnectionMgr metaConnMgr = getMetaConnectionMgr( pageInfo );
            DBMetaConnection metaConn = metaConnMgr.getMetaConnection(targetName,targetType);

            if ((metaConn != null) && 
                ((searchBean.getSchemaName() == null) || (searchBean.getSchemaName().trim().length() == 0)))
            { 
                searchBean.setSchemaName(metaConn.getUsername());
            }
        }
    }
     protected String onRedisplay(PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        NLSUtil.getBundle(DBObjectMsg.class.getName(),request);
        if( searchBean == null)
            searchBean = (DBObjectsDataSource)getBean(pageInfo);

        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

        displayAdequateMessage(pageInfo);
        
        setCachedObject(pageInfo, "pageName", "/database/dbObjectsList");

        return "/database/dbObjectsList";
    }
}
