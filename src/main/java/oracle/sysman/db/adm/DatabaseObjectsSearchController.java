package oracle.sysman.db.adm;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsOperationsChoiceInfo;
import oracle.sysman.emo.adm.instance.rsrcpln.RsrcplnObjectsDataSource;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.xdb.schema.XMLSchemaObject;

// Controller for the database objects search and list pages.
public class DatabaseObjectsSearchController
  extends DBController
{

      protected static final int OBJECT_TYPE_OFFSET_FROM_NAME = 1;

      protected static final String SELECT_SCHEMA_PAGE       = "/database/selectSchema";
      protected static final String DBOBJECT_LIST_PAGE       = "/database/dbObjectsList";

      public static final String SEARCH_BEAN              = "objectSearchBean";
      public static final String SEARCH_BEAN_OTYPE        = "objectSearchBeanOtype";
      public static final String SEARCH_LIST_BEAN         = "DBObjectsList";
      public static final String SELECT_SCHEMA_BEAN       = "selectSchemaBean";
      public static final String SEARCH_CRITERIA          = "searchCriteria";

      /**
       * These are the search page URLs for the redisplay and search events, used as return
       * targets.
       */
      public static final String SEARCH_PG_REDISPLAY      = "/console/database/databaseObjectsSearch?event=redisplay";
      public static final String SEARCH_PG_DISPLAY        = "/console/database/databaseObjectsSearch?event=search";
      
      public static final String DB_PARAMS                = "target,type";
      /**
       * These are comma-separated parameter names copied from the request when building URLs.
       */
      public static final String SEARCH_PG_PARAMS         = "target,type,objectType,otype";

      private static String sNonOlapMessageType = "info";
      boolean m_bShowResults = true;

    protected String getDefaultHelpTopic(PageInfo pageInfo)
    {
       // The delete-with-options confirmation has its own help topic; every other page uses the
       // search topic.
       String pageName = pageInfo.getFileName();
       if(pageName != null && pageName.equals("/database/confirmationWithOptions") )
       {
           return "oemdba_consens_table_delete_with_options_page";
       }

       return "oemdba_consens_search_objects_page";
    }

    protected Object getBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String   source = request.getParameter("source");
        String   otype  = request.getParameter("otype");
        Object bean     = null;

        if(source == null || source.trim().equals("") || source.equals("objectsTwoDUIDataSource"))
        {
            Object cachedObject = (DBObjectsDataSource)this.getCachedObject(pageInfo,SEARCH_BEAN);

            if(cachedObject == null)
            {
		// Resource plans get their own data source subclass and every other type gets the generic
		// one. The class is chosen only when nothing is cached, so a cached bean keeps its class
		// for later requests.
		if(otype.equalsIgnoreCase("RESOURCE_PLAN")) {
		    cachedObject = new RsrcplnObjectsDataSource();
		}
		else {
                    cachedObject = new DBObjectsDataSource();
		}
                ((DBObjectsDataSource)cachedObject).setEMConnection(getEMConnection(pageInfo));

                // The bean is cached before its token is set. Both steps run in the same call, so
                // later readers see the token.
                this.setCachedObject(pageInfo,SEARCH_BEAN,cachedObject);
                
                // With no security context the token stays a single blank rather than null.
                String xsrfToken      = " ";
             
                EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
                if (securityContext != null)
                {
                  xsrfToken = securityContext.getInternalID();
                }                    
		((DBObjectsDataSource)cachedObject).setXsrfToken(xsrfToken);
            }

            ((DBObjectsDataSource)cachedObject).setRequest(request);

	    ((DBObjectsDataSource)cachedObject).setLocale(NLSUtil.getClientLocale(request));
	    ((DBObjectsDataSource)cachedObject).setPageInfo(pageInfo);
            bean = cachedObject;
        }
        else if(source.equals("schemaDataSource"))
        {
            bean = this.getSelectSchemaBean(pageInfo);
        }
        return bean;

    }
    protected DBObjectsOperationsChoiceInfo getOperationsChoiceBean(PageInfo pageInfo )
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String              source = request.getParameter("source");
        DBObjectsOperationsChoiceInfo choiceBean = null;

        if(source == null || source.trim().equals("") || source.equals("objectsTwoDUIDataSource"))
        {
            DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
            String   real_otype = searchBean.getObjectType();
            // The object type is part of the key, so each type caches its own choice bean, for
            // example "TABLE@@operationsChoiceBean".
            String   key = real_otype + "@@" + "operationsChoiceBean";
            choiceBean = (DBObjectsOperationsChoiceInfo)this.getCachedObject(pageInfo,this.getClass().getName(),key);

            if(choiceBean != null)
            {
                // A cached choice bean is handed the current search bean and client locale,
                // because both can differ from those it was built with.
                choiceBean.setMainObjectBean((DBObjectsDataSource) this.getBean(pageInfo));
                choiceBean.setLocale( NLSUtil.getClientLocale(pageInfo.getServletRequest()));
                return choiceBean;
            }

            DBObjectDescriptors.getDescriptor(real_otype);

            choiceBean = new DBObjectsOperationsChoiceInfo(pageInfo,
                                                       real_otype,
                                                       DBObjectDescriptors.getDescriptor(real_otype),
                                                       NLSUtil.getClientLocale(pageInfo.getServletRequest()),
                                                       this.getEMConnection(pageInfo),
                                                       (DBObjectsDataSource)this.getBean(pageInfo));
            //  Save the bean for later use.
            this.setCachedObject(pageInfo, this.getClass().getName(), key,choiceBean);
        }

        return choiceBean;
    }    
    protected void setRequestAttributes(PageInfo pageInfo)
    {
        super.setRequestAttributes(pageInfo);
        HttpServletRequest request  = pageInfo.getServletRequest();
        String             pageName = pageInfo.getFileName();
	Object msg;


        if(pageName != null)
        {
	    /* check for modal */

            if(pageName.equals("/database/confirmationWithOptions") ||
               pageName.equals("/database/xdb/schema/deletePage") ) 
            {
                 // The object bean is cached under an empty namespace. Only a Table or an
                 // XMLSchemaObject sets the attributes; any other value leaves both unset.
                 Object obj = this.getCachedObject(pageInfo,"","objectBean");
                 if ( obj!= null && obj instanceof Table )
                 {
                    request.setAttribute("objectBean", (Table)obj);
                    request.setAttribute("objectType", "TABLE");
                 }
                 else if ( obj!= null && obj instanceof XMLSchemaObject )
                 {
                    request.setAttribute("objectBean", (XMLSchemaObject)obj);
                    request.setAttribute("objectType", "XMLSCHEMA");
                 }
            }
            else if (pageName.equals("/database/showSQL") )
            {
                request.setAttribute("objectType", request.getAttribute("objectType"));
            }
            /* check for limit reached */
            else if(pageName.equals("/database/dbObjectsList"))
            {
            	DBObjectsDataSource bean = (DBObjectsDataSource)this.getBean(pageInfo);
                if(bean!=null && bean.isExceedMaxRowCount()==true)
                {
                    String event = Em2goUtil.getParameterFromRequest(request, "event");
                    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
                    MessageFormat msgFmt = null;
                    // A sort that hits the row limit gets its own wording, distinct from a plain
                    // search.
                    if (event != null && event.equalsIgnoreCase("sort"))
                       msgFmt = new MessageFormat(rb.getString("LRS_SORTING_REFINE"));
                    else
                       msgFmt = new MessageFormat(rb.getString("LRS_REFINE"));
                    // The count is turned into a string first, so MessageFormat shows it as is
                    // without number grouping. For example, 1000 appears as "1000", not "1,000".
                    Object args[] = {"" + bean.getMaxRowCount()};
                    Hashtable msgInfo = new Hashtable();
                    msgInfo.put("titleText", rb.getString("INFORMATION"));
                    msgInfo.put("mainText",msgFmt.format(args));
                    request.setAttribute("info", msgInfo);
                }
            }

        }


        request.setAttribute("DBObjectBundle",DBObjectMsg.class.getName());

        request.setAttribute("uixDBObjectBundle", 
            new BundleDataObject(NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));
        
        // This message shows only once: it is copied to the request and then cleared from the
        // cache.
        if((msg =this.getCachedObject(pageInfo,sNonOlapMessageType)) != null)
        {
            request.setAttribute(sNonOlapMessageType,msg);
            request.setAttribute("messageType",sNonOlapMessageType);
            this.setCachedObject(pageInfo,sNonOlapMessageType,null);

        }

        // This sets up the schema pick list, which returns to the search page with the
        // "selectSchema" event.
        this.setModalLOVDest(pageInfo, "schemalovdest", "schemaName", "/database/databaseObjectsSearch", "selectSchema",
                             DBOBJECT_LIST_PAGE, null, "callBackLov");

    }
    protected String getLOVDestUrl(PageInfo pageInfo, String baseUrl, String event,
                                   String destPageName, String uniqueParams)
    {
      HttpServletRequest   request      = pageInfo.getServletRequest();
      String               url          = super.getLOVDestUrl(pageInfo, baseUrl, event,destPageName, uniqueParams);
      String               objectType   = request.getParameter("objectType");

      // objectType is carried into the pick list return URL so the list keeps the chosen type
      // after a schema is picked.
      if(objectType != null)
        url = this.appendURLParam(url, "objectType", objectType);
      
      return url;
    }    
    protected PageForward handleEvent(PageInfo pageInfo)
    throws ServletException, IOException
  {
    HttpServletRequest   request   = pageInfo.getServletRequest();
    PageForward          loginPage = redirectIfNotLoggedIn(pageInfo);
    String               newPage   = null;
    Hashtable            errors    = new Hashtable();
    String               event     = Em2goUtil.getParameterFromRequest(request, "event");
    
    // The login redirect takes priority over every event.
    if(loginPage != null)
    {
      return loginPage;
    }

    // If no event is defined, set its value to empty string to ease string comparison

    if (event == null)
      event = "";


    //  Show the object a synonym refers to. If its type cannot be determined,
    //  redisplay the object list with an error message.

    if(event.equals("showSynRefObj"))
    {
        DBObjectsDataSource   dataSource = (DBObjectsDataSource)this.getBean(pageInfo);
        dataSource.getDescriptor();

        HashMap               props      = new HashMap();

        //  Get the Reference Object Type here, so it can be checked.
        //
        String                strRefObjType =  getSynonymRefObjectType(pageInfo, errors);
        // A null or "UNDEFINED" referenced type keeps the user on the synonym list with an error,
        // instead of forwarding to an unknown page.
        if(strRefObjType == null || strRefObjType.equals("UNDEFINED"))
        {
          ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
          String   sname = request.getParameter("rsname");
          String   oname = request.getParameter("roname");

          MessageFormat msgFmt = new MessageFormat(rb.getString("CANNOT_GET_REF_OBJECT_INFO"));
          Object args[] = {BeanUtils.prepForDisplay(sname), BeanUtils.prepForDisplay(oname)};
          errors.put("titleText", rb.getString("DB_ERROR"));
          errors.put("mainText",msgFmt.format(args));

          request.setAttribute("info", errors);
          request.setAttribute("objectType", "SYNONYM");
          request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));
          restoreObjectSearchBean(pageInfo);
          newPage = DBOBJECT_LIST_PAGE;
          } 

         else {
         
           String otype     = strRefObjType;
           String sname     = request.getParameter("sname");
          // Strip the blanks from the reference object type.
          //
          otype = SearchKeyUtils.yankCharFromString(otype,' ');
          String url   = getSchemaObjectDest(otype);
          url = "/console/database/schema/" + url;
          url = request.getContextPath() + url;
          
          // sname is replaced by rsname, the schema of the referenced object, not the synonym's
          // own schema.
          sname = request.getParameter("rsname");
          String   oname = request.getParameter("roname");
          props.put("sname",sname);
          props.put("oname",oname);
          props.put("otype",otype);
          props.put("event","view");

          // Cancel returns to the search redisplay URL with objectType=SYNONYM appended.
          String orgURL = this.getSearchRedisplayUrl(pageInfo);
          orgURL = this.appendURLParam(orgURL, "objectType", "SYNONYM");
          props.put("cancelURL",orgURL);

          url=URLUtil.getURL(url, props);
          // The target and type parameters are appended so the destination page stays on the same
          // database.
          return new PageForward(ParamUtil.appendParams(url, DB_PARAMS, request),true);
        }
    }
    else if (event.equals("noSearch"))
    {
       String otype = request.getParameter("otype");
       if(otype != null)
       {
         // The bean is reset before getBean, so schema types reuse a newly created search bean
         // with the first object set.
         this.resetBean(pageInfo);
         DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
//    	Schema objects keep the search bean and use the first object set;
//    	other types get a freshly set up search bean.
         if(otype.equalsIgnoreCase("schema") || isSchemaObject(pageInfo, otype) ) {
            searchBean.setEMConnection(getEMConnection(pageInfo));
	    searchBean.setObjectSet(1);
            newPage = handleNoSearch(pageInfo);
            // Results stay hidden until an explicit search runs.
            m_bShowResults = false;
	 }
	 else {
            searchBean = setupSearchBean(pageInfo);
            newPage = handleNoSearch(pageInfo);
            m_bShowResults = false;
	 }
      }
    }
    else if (event.equals("search"))
    {
      newPage = onSearchEvent(pageInfo);
    }
    else if (event.equals("redisplay"))
    {
      this.refresh(pageInfo);
      newPage = onRedisplay(pageInfo);
    }
    else if (event.equals("create"))
      {
	  DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getCachedObject(pageInfo,SEARCH_BEAN);
	  // Creating a datafile marks the data source to check for droppable datafiles on its next
	  // listing.
	  if (searchBean != null && "DATAFILE".equals(searchBean.getRealObjectType())) {
	      ((DBObjectsDataSource)this.getBean(pageInfo)).setCheckForDroppableDatafiles(true);
	  }
	  return onCreate(   pageInfo);
      }
    else if (event.equals("loadjava"))
      {
        return onLoadJava(   pageInfo );
      }
    else if (event.equals("dropjava"))
    {
      return onDropJava(   pageInfo );
    }
    else if (event.equals("edit"))
    {
      if(!handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
         return onEdit(pageInfo);
      else
         newPage = null;
     }
     else if (event.equals("view"))
     {
      if(!handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
        return onView(pageInfo);
      else
         newPage = null;
    }
    else if (event.equals("delete"))
    {
        // Check the XSRF_TOKEN
        EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
        if (securityContext != null)
        {
           // The token from the form is checked against the session. On failure, errors is no
           // longer empty, which blocks the delete below. Without a security context no check is
           // made.
           String timecoffID  = request.getParameter(securityContext.getXSRFFormParamName());
           boolean validatetimecoff = securityContext.validateInternalID(timecoffID);
           if(!validatetimecoff)
           {
              ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
              errors.put("titleText", rb.getString("SQL_ERROR"));
              errors.put("mainText",rb.getString("UNAUTHORIZED_OPERATION"));
              request.setAttribute("info", errors);
              newPage = this.onRedisplay(pageInfo);
           }
        }

        // errors is created at the top of this method, so in practice only the empty test decides
        // whether the delete runs.
        if(errors == null || errors.isEmpty()) { 
           if(!handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
              return onDeleteObject(pageInfo);
           else
             newPage = null;
        }
    }
    else if (event.equals("doDelete"))
    {

        // Check the XSRF_TOKEN
        EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
        if (securityContext != null)
        {
           String timecoffID  = request.getParameter(securityContext.getXSRFFormParamName());
           boolean validatetimecoff = securityContext.validateInternalID(timecoffID);
           if(!validatetimecoff)
           {
              ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
              errors.put("titleText", rb.getString("SQL_ERROR"));
              errors.put("mainText",rb.getString("UNAUTHORIZED_OPERATION"));
              request.setAttribute("info", errors);
              newPage = this.onRedisplay(pageInfo);
           }
        }

        if(errors == null || errors.isEmpty()) {
            this.onDoDelete(pageInfo);
            DBObjectsDataSource dataSource = (DBObjectsDataSource)this.getBean(pageInfo);
            boolean bMultiSel = dataSource.isMultipleSelection();

            // From here on, errors holds what onDoDelete stored in the request, not the token
            // check result.
            errors = (Hashtable)request.getAttribute("errors");
            if (errors == null || errors.isEmpty()) 
            {
    	       ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    	       DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getCachedObject(pageInfo,SEARCH_BEAN);
    	       String objectType = searchBean.getRealObjectType();
               String msg = "";
               if(!bMultiSel)
               {
                  String   sname = request.getParameter("sname");
                  String   oname = request.getParameter("oname");
                  sname = BeanUtils.prepForDisplay(sname);
                  oname = BeanUtils.prepForDisplay(oname);                  
                  String delOpt = null;

                   MessageFormat msgFmt = null;
                   if (objectType.equals("TABLE") )
                   {
                       Object obj = this.getCachedObject(pageInfo,"","objectBean");
                       if ( obj!= null && obj instanceof Table )
                       {
                          delOpt  = ((Table)obj).getDeleteOption();
                          // Delete option "0" maps to the drop message, "1" to delete with
                          // arguments, and "2" to truncate.
                          if(delOpt.equals("0"))                          
                             msgFmt=new MessageFormat(rb.getString("SUCCESS_DROP_OBJ"));
                          else if (delOpt.equals("1"))
                             msgFmt=new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
                          else if (delOpt.equals("2"))
                             msgFmt=new MessageFormat(rb.getString("SUCCESS_TRUNCATE_OBJ"));
                       }
                   }
       		   else if (objectType.equals("DATAFILE")) {
                       ((DBObjectsDataSource)this.getBean(pageInfo)).setCheckForDroppableDatafiles(true);
                       msgFmt=new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
                   }
                   else
                      msgFmt=new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
        
                  String qname= getFullObjectName(sname, oname);
    
                  // The type is shown through its upper-cased bundle key, so the message is
                  // localized.
                  if(objectType != null)
                    objectType = rb.getString(objectType.toUpperCase());

                  Object args[] = {objectType,qname};
                  msg = msgFmt.format(args);
                  request.setAttribute("operation_successful",msg);
               }
               else
               {
                  Vector snames = (Vector)this.getCachedObject(pageInfo,"",objectType + "@@" + "multiOpSnames");
                  Vector onames = (Vector)this.getCachedObject(pageInfo,"",objectType + "@@" + "multiOpOnames");
                  
                  String deleteObjects = "";
                  
                  // onames sets the count. Schema names are used only when their vector has the
                  // same length; otherwise each schema is blank.
                  int size = onames.size();
                  String oname,sname,fullName;    
                  for(int i = 0; i < size; i++)
                  {
                     sname = "";
                     if(snames != null && snames.size() == size)
                     {
                        sname = (String)snames.elementAt(i);
                        sname = BeanUtils.prepForDisplay(sname);                           
                     }
                     oname = (String)onames.elementAt(i);
                     oname = BeanUtils.prepForDisplay(oname);
                     fullName = getFullObjectName(sname, oname);    
                     deleteObjects = deleteObjects + fullName;
                     // Names are joined with ", " and there is no separator after the last one.
                     if(i != size - 1)
                        deleteObjects = deleteObjects + ", ";
                  }
		  
		  // The display name both selects the table messages ("TABLES") and serves as the bundle
		  // key for the type label.
		  String id = dataSource.getDescriptor().getMCWInfo().getDisplayName();
                  MessageFormat msgFmt = null;
                  if(id.equals("TABLES")) {
                      Object obj = this.getCachedObject(pageInfo,"","objectBean");
                      if ( obj!= null && obj instanceof Table )
                      {
                        String delOpt  = ((Table)obj).getDeleteOption();
                        if(delOpt.equals("0"))                          
                           msgFmt=new MessageFormat(rb.getString("SUCCESS_DROP_OBJS"));
                        else if (delOpt.equals("1"))
                           msgFmt=new MessageFormat(rb.getString("SUCCESS_DEL_OBJS_WITH_ARGS"));
                        else if (delOpt.equals("2"))
                           msgFmt=new MessageFormat(rb.getString("SUCCESS_TRUNCATE_OBJS"));
                      }
                  }
                  else {
                      msgFmt=new MessageFormat(rb.getString("SUCCESS_DEL_OBJS_WITH_ARGS"));
                  }
	          Object args[] = {rb.getString(id),deleteObjects};
                  msg = msgFmt.format(args);
               }
               request.setAttribute("operation_successful",msg);
    	   }
    	   // After a delete, results are shown again and the bean is refreshed so the removed rows
    	   // disappear.
    	   m_bShowResults = true;
    	   this.refresh(pageInfo);
    	   newPage = onRedisplay(pageInfo);
    	}
    }
    else if (event.equals("goto"))
    {
      newPage = handleGoto(pageInfo);
    }
    else if (event.equals("sort"))
    {
      DBObjectsDataSource   searchBean = (DBObjectsDataSource)this.getCachedObject(pageInfo,SEARCH_BEAN);
      // With no cached bean, getBean creates and caches one before sorting.
      if(searchBean == null)
      {
        //  OK, this is the first time coming in.
        //
        searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
      }

      request.setAttribute("objectSearchBean", searchBean);
      request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));

      newPage = handleSort(pageInfo);
    }
    else if (event.equals("go"))
    {

      PageForward pgFwd = null;

      if(!handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
      {
        // A forward from onGo wins. After that, errors keep the list page, then a success message
        // does, and otherwise handleGo decides, falling back to the list.
        if ( (pgFwd = onGo(pageInfo)) != null )
           return pgFwd;

         else if(request.getAttribute("errors") != null)
         {
            //  If an error occured in the onGo()  method, then we want to stay
            //  on this page and redisplay.
            newPage = DBOBJECT_LIST_PAGE;
            DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));
         }

         else if(request.getAttribute("operation_successful") != null)
         {
            newPage = DBOBJECT_LIST_PAGE;
            DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));
         }

         else
         {
            newPage = handleGo(pageInfo);

            if (newPage == null)
               newPage = DBOBJECT_LIST_PAGE;
         }

      }
      else
      {
         newPage = null;
      }
    }
    else if (event.equals("showRecycleBin"))
    {
      PageForward pf = onShowRecycleBin(pageInfo);
      if (pf != null)
              return pf;
    }
    else if(handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
       newPage = null;
    else
    {
      newPage = onEvent(event, pageInfo);
    }

    request.getParameter("otype");

    //  With no event and no page chosen yet, fall back to the search event.
    //
      if(null == newPage && 0 == event.length())
      {
        newPage = onSearchEvent(pageInfo);
      }

    // if  session mgr shows timeout, show the  time out message.

    if (  newPage == null)
    {
      // A null page here means a timeout or a handler forward. A forward without a path is sent to
      // the session timeout page.
      PageForward pageFwd = getPageForward( pageInfo );
      if (pageFwd != null)
      {
         if(pageFwd.getPath() == null)
            return new PageForward(ParamUtil.appendParams(request.getContextPath()+"/console/database/sessionTimeout",DB_PARAMS,request),true);
         else
           return pageFwd;
      }
    }

    // A page that does not fit the saved state also goes to the session timeout page.
    if(!this.validateFileNameState(newPage,pageInfo))
      return new PageForward(ParamUtil.appendParams(request.getContextPath()+"/console/database/sessionTimeout",DB_PARAMS,request),true);

    //  Return null if here.  It indicates that the next state
    //  has been reached.
    //
    pageInfo.setFileName(newPage);

    // The file name must be set first, because setRequestAttributes picks its attributes by page
    // name.
    this.setRequestAttributes(pageInfo);

    // null tells the caller the next page is set in pageInfo.
    return null;
  }
}
