/*
 * Handles every request from the database object search and list pages. handleEvent reads the
 * event parameter and routes it to handlers that build or restore a session-cached
 * DBObjectsDataSource search bean, run or skip the query, and either choose the next page name or
 * return a PageForward redirect to another controller. Requests share state through session cache
 * keys such as objectSearchBean, DBObjectsList, searchCriteria, objectBean and per-type
 * "<type>@@multiOpSnames"/"@@multiOpOnames" vectors: onDeleteObject fills the vectors, and
 * doDelete, show SQL and the link check read them back. Row actions turn the page-relative
 * selection into absolute rows, read schema and object names through the descriptor's column
 * indexes, and pass them on as URL parameters with target and type appended. Outcomes reach the
 * page as request attributes holding "info" or "errors" tables with titleText and mainText keys.
 */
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
import java.sql.SQLException;
import javax.servlet.http.HttpSession;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectMultiSelItem;
import oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource;
import oracle.sysman.emo.adm.ErrorBean;
import oracle.sysman.emo.adm.SelectSchemaObject;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import oracle.sysman.db.rsc.sec.UserMsg;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import org.apache.log4j.Category;
import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.db.rac.util.RacTargetUtil;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.emo.util.stats.StatsBean;
import oracle.sysman.db.rsc.rec.RecoveryMsg;
import oracle.sysman.emSDK.nav.Link;
import java.sql.CallableStatement;
import java.sql.Types;
import oracle.sysman.db.rsc.stor.RbsegmentMsg;

// Controller for the database objects search and list pages.
public class DatabaseObjectsSearchController
  extends DBController
{

      /**
       * Column offset from the name column to the column holding a row's own object type; the
       * ALL_SCHEMA_TYPE branches below read that type at nameColumnIndex + 1, the same offset.
       */
      protected static final int OBJECT_TYPE_OFFSET_FROM_NAME = 1;

      /**
       * Page name of the schema LOV; handleSort, handleGoto and onSelectSchema return the same
       * value as a literal.
       */
      protected static final String SELECT_SCHEMA_PAGE       = "/database/selectSchema";
      /**
       * Page name of the object list, used as the fallback page in handleEvent and as the file
       * name the LOV destination returns to.
       */
      protected static final String DBOBJECT_LIST_PAGE       = "/database/dbObjectsList";

      /**
       * Session cache key of the DBObjectsDataSource search bean. Much of the class uses the
       * literal "objectSearchBean" for the same entry, so the constant and the literals must
       * change together.
       */
      public static final String SEARCH_BEAN              = "objectSearchBean";
      /**
       * Key under which setObjectType caches the real object type (written there as a literal).
       * getCachedKey reads it back for em2go requests that carry no otype parameter, and leaves
       * this key itself undecorated for em2go.
       */
      public static final String SEARCH_BEAN_OTYPE        = "objectSearchBeanOtype";
      /**
       * Key of the DBObjectsTwoDUIDataSource list view, used both as cache key and as request
       * attribute name, mostly through the literal "DBObjectsList".
       */
      public static final String SEARCH_LIST_BEAN         = "DBObjectsList";
      /**
       * Cache key of the SelectSchemaObject behind the schema LOV; getSelectSchemaBean uses the
       * same literal.
       */
      public static final String SELECT_SCHEMA_BEAN       = "selectSchemaBean";
      /**
       * Cache key of the DBObjectSearchCriteria snapshot that onSwitchObjectType stores and
       * restores; resetBean removes it.
       */
      public static final String SEARCH_CRITERIA          = "searchCriteria";

      /**
       * Search-page URLs without the context path: redisplay re-queries the existing bean, search
       * builds a new one through onSearchEvent.
       */
      public static final String SEARCH_PG_REDISPLAY      = "/console/database/databaseObjectsSearch?event=redisplay";
      public static final String SEARCH_PG_DISPLAY        = "/console/database/databaseObjectsSearch?event=search";
      
      /**
       * Comma-separated request parameter names handed to ParamUtil.appendParams so redirects keep
       * the target context; SEARCH_PG_PARAMS also keeps the object type selectors objectType and
       * otype.
       */
      public static final String DB_PARAMS                = "target,type";
      public static final String SEARCH_PG_PARAMS         = "target,type,objectType,otype";

      /**
       * One string with three roles: the cache key of the OLAP-unavailable message cached by
       * handleNoSearch, the request attribute that carries it to the page, and the value of the
       * messageType attribute.
       */
      private static String sNonOlapMessageType = "info";
      /**
       * Set false by the noSearch event and true by onSearch and a finished doDelete. refresh()
       * returns early for schema lists while it is false and no createOK parameter arrived, so a
       * list shown without a search is not populated on redisplay.
       */
      boolean m_bShowResults = true;

    /**
     * Picks the help topic from the page being shown: the delete-with-options confirmation page
     * has its own topic, and every other page, including a null file name, gets the search-objects
     * topic.
     */
    protected String getDefaultHelpTopic(PageInfo pageInfo)
    {
       String pageName = pageInfo.getFileName();
       if(pageName != null && pageName.equals("/database/confirmationWithOptions") )
       {
           return "oemdba_consens_table_delete_with_options_page";
       }

       return "oemdba_consens_search_objects_page";
    }

    /**
     * Returns the model bean for the request, chosen by the source parameter: a missing, blank or
     * objectsTwoDUIDataSource source gives the cached search bean (created on first use),
     * schemaDataSource gives the schema LOV bean, and any other source gives null. Most callers
     * cast the result to DBObjectsDataSource, so they depend on the source naming the object list.
     */
    protected Object getBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String   source = request.getParameter("source");
        String   otype  = request.getParameter("otype");
        Object bean     = null;

        if(source == null || source.trim().equals("") || source.equals("objectsTwoDUIDataSource"))
        {
            // The search bean lives in the session cache under SEARCH_BEAN; when absent a new one
            // is built, cached, and given the connection and an XSRF token before its first use.
            Object cachedObject = (DBObjectsDataSource)this.getCachedObject(pageInfo,SEARCH_BEAN);

            if(cachedObject == null)
            {
		// Resource plans need their own data source subclass. otype must be present whenever no
		// bean is cached yet, because equalsIgnoreCase is called on it directly.
		if(otype.equalsIgnoreCase("RESOURCE_PLAN")) {
		    cachedObject = new RsrcplnObjectsDataSource();
		}
		else {
                    cachedObject = new DBObjectsDataSource();
		}
                ((DBObjectsDataSource)cachedObject).setEMConnection(getEMConnection(pageInfo));

                // The bean is cached before its setup finishes; it is the same object, so the
                // setters that follow still reach the cached copy.
                this.setCachedObject(pageInfo,SEARCH_BEAN,cachedObject);
                
                // Default token used when the session carries no security context; the delete
                // events validate a token only when a context exists.
                String xsrfToken      = " ";
             
                EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
                if (securityContext != null)
                {
                  // The security context's internal ID is the token the pages post back; the
                  // delete and doDelete branches of handleEvent check it with validateInternalID.
                  xsrfToken = securityContext.getInternalID();
                }                    
		((DBObjectsDataSource)cachedObject).setXsrfToken(xsrfToken);
            }

            ((DBObjectsDataSource)cachedObject).setRequest(request);

	    ((DBObjectsDataSource)cachedObject).setLocale(NLSUtil.getClientLocale(request));
	    ((DBObjectsDataSource)cachedObject).setPageInfo(pageInfo);
            // The cached bean outlives the request, so request, client locale and page info are
            // rebound on every call before the bean is returned.
            bean = cachedObject;
        }
        else if(source.equals("schemaDataSource"))
        {
            // The schema LOV has its own bean, built and cached by getSelectSchemaBean.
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
            String   key = real_otype + "@@" + "operationsChoiceBean";
            // The cache namespace is this class's name, unlike the "" namespace used for
            // objectBean and the multi-selection vectors.
            choiceBean = (DBObjectsOperationsChoiceInfo)this.getCachedObject(pageInfo,this.getClass().getName(),key);

            // A cached bean is rebound to the current search bean and client locale, since both
            // can change between requests.
            if(choiceBean != null)
            {
                choiceBean.setMainObjectBean((DBObjectsDataSource) this.getBean(pageInfo));
                choiceBean.setLocale( NLSUtil.getClientLocale(pageInfo.getServletRequest()));
                return choiceBean;
            }

            DBObjectDescriptors.getDescriptor(real_otype);

            // First use for this type: the bean is built from the type's descriptor, the client
            // locale, the connection and the search bean, then cached under the per-type key.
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
    /**
     * Adds the attributes every rendered page of this controller needs, after the base class adds
     * its own: the cached objectBean for the confirmation pages, a row-limit note for the list,
     * bundle names, a one-shot OLAP message and the schema LOV destination. handleEvent calls it
     * after storing the file name, so pageName here is the page about to render.
     */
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
                 // The confirmation pages edit the object cached as objectBean in the ""
                 // namespace; its class decides whether the page renders as a table or an XML
                 // schema delete, and any other class adds nothing.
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
            	// When the query stopped at the maximum row count, the list shows an information
            	// box asking the user to refine the search; after a sort the wording is the
            	// sorting variant.
            	DBObjectsDataSource bean = (DBObjectsDataSource)this.getBean(pageInfo);
                if(bean!=null && bean.isExceedMaxRowCount()==true)
                {
                    String event = Em2goUtil.getParameterFromRequest(request, "event");
                    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
                    MessageFormat msgFmt = null;
                    if (event != null && event.equalsIgnoreCase("sort"))
                       msgFmt = new MessageFormat(rb.getString("LRS_SORTING_REFINE"));
                    else
                       msgFmt = new MessageFormat(rb.getString("LRS_REFINE"));
                    // The limit is made a String before formatting so MessageFormat prints the
                    // digits unchanged, e.g. "2000" rather than a locale-grouped "2,000".
                    Object args[] = {"" + bean.getMaxRowCount()};
                    Hashtable msgInfo = new Hashtable();
                    msgInfo.put("titleText", rb.getString("INFORMATION"));
                    msgInfo.put("mainText",msgFmt.format(args));
                    // Stored under "info" with titleText and mainText keys, the same table shape
                    // every message in this class uses.
                    request.setAttribute("info", msgInfo);
                }
            }

        }


        // The bundle class name is exposed both as a plain name and wrapped in a BundleDataObject
        // for UIX pages.
        request.setAttribute("DBObjectBundle",DBObjectMsg.class.getName());

        request.setAttribute("uixDBObjectBundle", 
            new BundleDataObject(NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));
        
        // One-shot message: the cached table is copied to the request and the cache entry set to
        // null, so it appears on exactly one page.
        if((msg =this.getCachedObject(pageInfo,sNonOlapMessageType)) != null)
        {
            request.setAttribute(sNonOlapMessageType,msg);
            request.setAttribute("messageType",sNonOlapMessageType);
            this.setCachedObject(pageInfo,sNonOlapMessageType,null);

        }

        // Registers the schema LOV so a chosen schema returns to the list page through the
        // callBackLov handler and lands in the schemaName field.
        this.setModalLOVDest(pageInfo, "schemalovdest", "schemaName", "/database/databaseObjectsSearch", "selectSchema",
                             DBOBJECT_LIST_PAGE, null, "callBackLov");

    }
    /**
     * Extends the base LOV destination with the current objectType parameter when present, so the
     * list reopens on the same object type once the LOV closes.
     */
    protected String getLOVDestUrl(PageInfo pageInfo, String baseUrl, String event,
                                   String destPageName, String uniqueParams)
    {
      HttpServletRequest   request      = pageInfo.getServletRequest();
      String               url          = super.getLOVDestUrl(pageInfo, baseUrl, event,destPageName, uniqueParams);
      String               objectType   = request.getParameter("objectType");

      if(objectType != null)
        url = this.appendURLParam(url, "objectType", objectType);
      
      return url;
    }    
    /**
     * Single entry point for every request. After the login check it dispatches on the event
     * parameter; each branch either returns a PageForward at once or leaves a page name in
     * newPage. That page is then checked, stored in pageInfo and given its request attributes, and
     * null is returned so the framework renders it.
     */
    protected PageForward handleEvent(PageInfo pageInfo)
    throws ServletException, IOException
  {
    HttpServletRequest   request   = pageInfo.getServletRequest();
    // The login check runs before any event handling, so a logged-out session never touches the
    // cached beans.
    PageForward          loginPage = redirectIfNotLoggedIn(pageInfo);
    String               newPage   = null;
    Hashtable            errors    = new Hashtable();
    // Read through Em2goUtil so the event can come from the em2go client as well as from the
    // normal form.
    String               event     = Em2goUtil.getParameterFromRequest(request, "event");
    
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
        // Follows a synonym to the object it refers to: the synonym's own names are in sname and
        // oname, the referenced object's names in rsname and roname.
        DBObjectsDataSource   dataSource = (DBObjectsDataSource)this.getBean(pageInfo);
        dataSource.getDescriptor();

        HashMap               props      = new HashMap();

        //  Get the Reference Object Type here, so it can be checked.
        //
        String                strRefObjType =  getSynonymRefObjectType(pageInfo, errors);
        // A null type (no row, no connection or a SQL error) or the DECODE default UNDEFINED keeps
        // the user on the synonym list with an error naming the referenced object.
        if(strRefObjType == null || strRefObjType.equals("UNDEFINED"))
        {
          ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
          String   sname = request.getParameter("rsname");
          String   oname = request.getParameter("roname");

          MessageFormat msgFmt = new MessageFormat(rb.getString("CANNOT_GET_REF_OBJECT_INFO"));
          // Both names pass through BeanUtils.prepForDisplay before being placed into the message.
          Object args[] = {BeanUtils.prepForDisplay(sname), BeanUtils.prepForDisplay(oname)};
          errors.put("titleText", rb.getString("DB_ERROR"));
          errors.put("mainText",msgFmt.format(args));

          request.setAttribute("info", errors);
          // The list is redisplayed as a synonym list with its operations bean.
          request.setAttribute("objectType", "SYNONYM");
          request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));
          // Rebinds the cached search bean so the list renders with its previous results.
          restoreObjectSearchBean(pageInfo);
          newPage = DBOBJECT_LIST_PAGE;
          } 

         else {
         
           String otype     = strRefObjType;
           String sname     = request.getParameter("sname");
          // Strip the blanks from the reference object type.
          //
          otype = SearchKeyUtils.yankCharFromString(otype,' ');
          // The stripped type picks the schema-area destination D, giving
          // "<context>/console/database/schema/D" once the context path is prefixed.
          String url   = getSchemaObjectDest(otype);
          url = "/console/database/schema/" + url;
          url = request.getContextPath() + url;
          
          // The referenced object's schema replaces the synonym schema read above; only rsname and
          // roname go into the target URL.
          sname = request.getParameter("rsname");
          String   oname = request.getParameter("roname");
          props.put("sname",sname);
          props.put("oname",oname);
          props.put("otype",otype);
          props.put("event","view");

          // Cancel returns to the search redisplay URL with objectType=SYNONYM appended.
          String orgURL = this.getSearchRedisplayUrl(pageInfo);
          orgURL = this.appendURLParam(orgURL, "objectType", "SYNONYM");
          // The cancel URL is the search redisplay with objectType=SYNONYM, so cancelling returns
          // to the synonym list.
          props.put("cancelURL",orgURL);

          url=URLUtil.getURL(url, props);
          // The redirect keeps target and type so the next controller stays on the same database.
          return new PageForward(ParamUtil.appendParams(url, DB_PARAMS, request),true);
        }
    }
    else if (event.equals("noSearch"))
    {
       // noSearch shows the search form without results for the type in otype. Without otype
       // newPage stays null and handling continues with the page-forward and validation steps at
       // the end.
       String otype = request.getParameter("otype");
       if(otype != null)
       {
         // All cached search state is cleared first, so getBean builds a fresh bean for the new
         // type.
         this.resetBean(pageInfo);
         DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
//    	Schema objects keep the search bean and use the first object set;
//    	other types get a freshly set up search bean.
         if(otype.equalsIgnoreCase("schema") || isSchemaObject(pageInfo, otype) ) {
            // Schema types, including those isSchemaObject recognises (it also sets the objectType
            // and otype=schema request attributes), keep the new bean with object set 1 and the
            // current connection.
            searchBean.setEMConnection(getEMConnection(pageInfo));
	    searchBean.setObjectSet(1);
            newPage = handleNoSearch(pageInfo);
            // Marks the list as not searched so a later refresh of a schema list does not populate
            // it.
            m_bShowResults = false;
	 }
	 else {
            // Other types get the object set and wildcard name chosen by setupSearchBean;
            // handleNoSearch fetches the bean again from the cache.
            searchBean = setupSearchBean(pageInfo);
            newPage = handleNoSearch(pageInfo);
            m_bShowResults = false;
	 }
      }
    }
    else if (event.equals("search"))
    {
      // search resets and rebuilds the bean when otype is given, otherwise searches the existing
      // bean; see onSearchEvent.
      newPage = onSearchEvent(pageInfo);
    }
    else if (event.equals("redisplay"))
    {
      // Re-queries the cached bean before the list renders, so results reflect changes made on
      // other pages.
      this.refresh(pageInfo);
      newPage = onRedisplay(pageInfo);
    }
    else if (event.equals("create"))
      {
	  // For datafile lists the bean is told to check for droppable datafiles before the create
	  // redirect.
	  DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getCachedObject(pageInfo,SEARCH_BEAN);
	  if (searchBean != null && "DATAFILE".equals(searchBean.getRealObjectType())) {
	      ((DBObjectsDataSource)this.getBean(pageInfo)).setCheckForDroppableDatafiles(true);
	  }
	  // onCreate returns a redirect, or null when it has already set an error page itself.
	  return onCreate(   pageInfo);
      }
    else if (event.equals("loadjava"))
      {
        // Loading Java goes to the Java source controller with the list's own type passed as
        // trueOtype.
        return onLoadJava(   pageInfo );
      }
    else if (event.equals("dropjava"))
    {
      // Dropping Java takes the same route with the dropjava event.
      return onDropJava(   pageInfo );
    }
    else if (event.equals("edit"))
    {
      // handleCacheMgrTimeout returning true means the cached state is gone; newPage stays null,
      // so the page-forward and validation steps below lead to the timeout handling.
      if(!handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
         return onEdit(pageInfo);
      else
         newPage = null;
     }
     else if (event.equals("view"))
     {
      // Viewing follows the same timeout rule as editing.
      if(!handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
        return onView(pageInfo);
      else
         newPage = null;
    }
    else if (event.equals("delete"))
    {
        // Check the XSRF_TOKEN
        EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
        // The token posted with the form must match the session's internal ID; without a security
        // context no check is made and the delete proceeds.
        if (securityContext != null)
        {
           // The token is read from the form field whose name the security context supplies; the
           // local names timecoffID and validatetimecoff are kept as written.
           String timecoffID  = request.getParameter(securityContext.getXSRFFormParamName());
           boolean validatetimecoff = securityContext.validateInternalID(timecoffID);
           if(!validatetimecoff)
           {
              ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
              errors.put("titleText", rb.getString("SQL_ERROR"));
              errors.put("mainText",rb.getString("UNAUTHORIZED_OPERATION"));
              request.setAttribute("info", errors);
              // An invalid token redisplays the list with an unauthorized-operation error and
              // leaves errors non-empty, which blocks the delete below.
              newPage = this.onRedisplay(pageInfo);
           }
        }

        // Proceeds only when the token check added nothing to errors.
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
        // doDelete repeats the same token check before the drop is executed.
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
            // onDoDelete runs the command; any failure is reported through the "errors" request
            // attribute, which replaces the local table just below.
            this.onDoDelete(pageInfo);
            DBObjectsDataSource dataSource = (DBObjectsDataSource)this.getBean(pageInfo);
            // The selection mode decides whether the message names one object from the request or
            // the cached multi-selection vectors.
            boolean bMultiSel = dataSource.isMultipleSelection();

            errors = (Hashtable)request.getAttribute("errors");
            if (errors == null || errors.isEmpty()) 
            {
    	       ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    	       // The object type comes from the cached search bean, i.e. the list the delete
    	       // started from.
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
                   // Table drops have three outcomes picked on the confirmation page and stored on
                   // the cached Table objectBean: option "0" uses the drop message, "1" the delete
                   // message, "2" the truncate message.
                   if (objectType.equals("TABLE") )
                   {
                       Object obj = this.getCachedObject(pageInfo,"","objectBean");
                       if ( obj!= null && obj instanceof Table )
                       {
                          delOpt  = ((Table)obj).getDeleteOption();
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
                       // Datafile deletes also turn on the droppable-datafile check for the next
                       // display of the list.
                       msgFmt=new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
                   }
                   else
                      msgFmt=new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
        
                  // Example: sname HR and oname EMP give "HR.EMP"; names containing a dot are
                  // quoted by getFullObjectName.
                  String qname= getFullObjectName(sname, oname);
    
                  // The type is replaced by its localized label, looked up with the upper-cased
                  // type as bundle key.
                  if(objectType != null)
                    objectType = rb.getString(objectType.toUpperCase());

                  // Message arguments are {localized type, qualified name}.
                  Object args[] = {objectType,qname};
                  msg = msgFmt.format(args);
                  request.setAttribute("operation_successful",msg);
               }
               else
               {
                  // Multi-deletes read the vectors cached by onDeleteObject under
                  // "<type>@@multiOpSnames" and "<type>@@multiOpOnames" in the "" namespace.
                  Vector snames = (Vector)this.getCachedObject(pageInfo,"",objectType + "@@" + "multiOpSnames");
                  Vector onames = (Vector)this.getCachedObject(pageInfo,"",objectType + "@@" + "multiOpOnames");
                  
                  String deleteObjects = "";
                  
                  int size = onames.size();
                  String oname,sname,fullName;    
                  for(int i = 0; i < size; i++)
                  {
                     sname = "";
                     // Schema names are used only when there is one per object name; otherwise
                     // every entry is shown without a schema.
                     if(snames != null && snames.size() == size)
                     {
                        sname = (String)snames.elementAt(i);
                        sname = BeanUtils.prepForDisplay(sname);                           
                     }
                     oname = (String)onames.elementAt(i);
                     oname = BeanUtils.prepForDisplay(oname);
                     fullName = getFullObjectName(sname, oname);    
                     // Builds a comma list such as "HR.T1, HR.T2" for two tables; no separator
                     // follows the last entry.
                     deleteObjects = deleteObjects + fullName;
                     if(i != size - 1)
                        deleteObjects = deleteObjects + ", ";
                  }
		  
		  // The descriptor's display name both selects the table wording and serves as the bundle
		  // key of the plural label.
		  String id = dataSource.getDescriptor().getMCWInfo().getDisplayName();
                  MessageFormat msgFmt = null;
                  if(id.equals("TABLES")) {
                      Object obj = this.getCachedObject(pageInfo,"","objectBean");
                      if ( obj!= null && obj instanceof Table )
                      {
                        // Same three delete options as the single case, with the plural message
                        // keys.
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
	          // Arguments are {plural type label, object list}.
	          Object args[] = {rb.getString(id),deleteObjects};
                  msg = msgFmt.format(args);
               }
               // One attribute for both modes; displayAdequateMessage turns it into the success
               // banner during onRedisplay.
               request.setAttribute("operation_successful",msg);
    	   }
    	   // After any doDelete, results are shown again, the list is re-queried from the
    	   // database, and the list page redisplayed.
    	   m_bShowResults = true;
    	   this.refresh(pageInfo);
    	   newPage = onRedisplay(pageInfo);
    	}
    }
    else if (event.equals("goto"))
    {
      // goto pages through the object list or the schema LOV; see handleGoto.
      newPage = handleGoto(pageInfo);
    }
    else if (event.equals("sort"))
    {
      // Sorting needs a bean: the cached one is preferred, otherwise getBean creates it on first
      // arrival.
      DBObjectsDataSource   searchBean = (DBObjectsDataSource)this.getCachedObject(pageInfo,SEARCH_BEAN);
      if(searchBean == null)
      {
        //  OK, this is the first time coming in.
        //
        searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
      }

      // The beans are bound before handleSort so the re-sorted list page finds them.
      request.setAttribute("objectSearchBean", searchBean);
      request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));

      newPage = handleSort(pageInfo);
    }
    else if (event.equals("go"))
    {

      PageForward pgFwd = null;

      // go runs the option chosen in the action dropdown. onGo either redirects, records errors or
      // a success message, or returns null without either, in which case handleGo runs the
      // operations that act in place.
      if(!handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
      {
        // A non-null forward means onGo built a redirect to another page.
        if ( (pgFwd = onGo(pageInfo)) != null )
           return pgFwd;

         else if(request.getAttribute("errors") != null)
         {
            //  If an error occured in the onGo()  method, then we want to stay
            //  on this page and redisplay.
            newPage = DBOBJECT_LIST_PAGE;
            // An error from onGo keeps the user on the list with its beans bound for display.
            DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));
         }

         else if(request.getAttribute("operation_successful") != null)
         {
            // A success message from onGo is shown on the list the same way.
            newPage = DBOBJECT_LIST_PAGE;
            DBObjectsDataSource searchBean = (DBObjectsDataSource)this.getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", this.getOperationsChoiceBean(pageInfo));
         }

         else
         {
            // No forward, error or success: the choice is one handleGo executes in place; a null
            // result still lands on the list page.
            newPage = handleGo(pageInfo);

            if (newPage == null)
               newPage = DBOBJECT_LIST_PAGE;
         }

      }
      else
      {
         // A cache timeout leaves newPage null for the timeout handling below.
         newPage = null;
      }
    }
    else if (event.equals("showRecycleBin"))
    {
      // Redirect to the recycle bin; null means the compatibility check set an error instead.
      PageForward pf = onShowRecycleBin(pageInfo);
      if (pf != null)
              return pf;
    }
    else if(handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
       newPage = null;
    else
    {
      // Remaining events go to onEvent, which returns null for names it does not handle.
      newPage = onEvent(event, pageInfo);
    }

    request.getParameter("otype");

    //  With no event and no page chosen yet, fall back to the search event.
    //
      if(null == newPage && 0 == event.length())
      {
        // A request with no event and no chosen page runs a search, so a plain link to this
        // controller shows results.
        newPage = onSearchEvent(pageInfo);
      }

    // if  session mgr shows timeout, show the  time out message.

    if (  newPage == null)
    {
      // A handler may have registered a forward with setPageForward and returned null, as
      // onSwitchObjectType and onShowSegments do; such a forward is returned here, and one without
      // a path becomes the session-timeout redirect.
      PageForward pageFwd = getPageForward( pageInfo );
      if (pageFwd != null)
      {
         // A forward without a path cannot be followed, so the session-timeout page is used with
         // target and type kept.
         if(pageFwd.getPath() == null)
            return new PageForward(ParamUtil.appendParams(request.getContextPath()+"/console/database/sessionTimeout",DB_PARAMS,request),true);
         else
           return pageFwd;
      }
    }

    // A page whose bean or descriptor is missing cannot render, so the session-timeout page is
    // shown instead; a null page also fails this check.
    if(!this.validateFileNameState(newPage,pageInfo))
      return new PageForward(ParamUtil.appendParams(request.getContextPath()+"/console/database/sessionTimeout",DB_PARAMS,request),true);

    //  Return null if here.  It indicates that the next state
    //  has been reached.
    //
    pageInfo.setFileName(newPage);

    // Runs after the file name is stored because setRequestAttributes branches on it.
    this.setRequestAttributes(pageInfo);

    // Null tells the framework that the next state has been reached and the page stored in
    // pageInfo should render.
    return null;
  }


    /**
     * Snapshot of the search form (schema, object name, status and search-by index) cached under
     * "searchCriteria" so onSwitchObjectType can carry the user's criteria across type switches.
     * It is an inner, non-static class, so each instance holds a reference to the controller.
     */
    class DBObjectSearchCriteria
    {
        public String  m_sname       = "";
        public String  m_oname       = "";
        public String  m_status      = "";
        /**
         * The search-by index defaults to 1, the value handleSearch also forces for searches that
         * arrive from a table page.
         */
        public int     m_indexSearchBy = 1;

        /**
         * Delegates with an empty status and search-by index 1.
         */
        public DBObjectSearchCriteria(String sname, String oname)
        {
            this(sname, oname, "", 1);
        }

        /**
         * Delegates with search-by index 1.
         */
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
        // The base class sorts first; only the schema LOV overrides the page, since it needs its
        // bean and JavaScript destination reattached.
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
        // The base class pages first; the page is then chosen by source: the object list (em2go or
        // normal) with its beans, or the schema LOV. A null or unknown source keeps the base
        // class's page.
        String newPage = super.handleGoto(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();
        String source = request.getParameter("source");

        if(source == null)
            return newPage;

        if(source.equals("objectsTwoDUIDataSource"))
        {
            // The cached bean is preferred so paging works on the existing results rather than on
            // a new, empty bean.
            DBObjectsDataSource searchBean =(DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
            if(searchBean == null)
                searchBean = (DBObjectsDataSource)getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
            // em2go clients get their own list page.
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
        // Handles the events that choose a page without redirecting: opening and refining the
        // schema LOV, switching object type, switching selection mode, and the show-SQL pair.
        // Unknown events give null.
        HttpServletRequest request = pageInfo.getServletRequest();
        if(event == null)
            event = "";

        if(event.equals("selectSchema"))
        {
            // Opening the LOV clears its schema data and criteria so it starts from the full
            // schema list on the current connection.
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
            // Form values are bound first so the new criteria are in the bean when its data source
            // is reset.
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
            // Switching between single and multiple selection rebinds the form and re-queries;
            // validate() returning null means the criteria are valid.
            onSubmitForm(pageInfo);
            DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
            Hashtable errors = searchBean.validate();
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),request);

            if( errors == null)
            {
                searchBean.setEMConnection(getEMConnection(pageInfo));
                // The operations bean gets the descriptor for the current type before populate
                // runs.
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
                    // A SQL failure is reported through the error bean; the list page still
                    // renders with the beans bound below.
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
        // Null lets handleEvent continue with its closing checks.
        return null;
    }

    /**
     * Return leg of show SQL: restores objectType and backURL, re-shows any delete confirmation
     * text cached by onShowSql, and returns to the page named by prevPage, which getBackURL placed
     * in the URL.
     */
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
        // The cached text goes under msgText in a msgTable, not under mainText like the other
        // message tables in this class.
        if(cachedError != null)
        {
            Hashtable hashtable = new Hashtable();
        
            hashtable.put("titleText", "");
            hashtable.put("msgText", (String )cachedError);
            request.setAttribute("msgTable",hashtable);
        }
        // Removed whether or not it was found, so the message appears on this one return only.
        removeCachedObject(pageInfo, "deleteMsg");
        return request.getParameter("prevPage");
    }


    /**
       *   Returns an error Hashtable containing the results of the validation,
       *   after setting the members of the page's JavaBean from the request.
     */

    protected Hashtable onSubmitForm(PageInfo pageInfo)
    {
        // Binds request parameters into the bean behind the posted page (pageName) and returns the
        // validation errors collected by the base class and BeanUtils; for multi-selection lists
        // it also rebuilds the checked state of the visible rows. Unknown page names bind nothing.
        HttpServletRequest  request  = pageInfo.getServletRequest();
        Hashtable           errors   = new Hashtable();
        String              pageName =  request.getParameter("pageName");

        // The base class supplies the errors table the bindings below add to.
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
                // A list with no selectable items has nothing to mark.
                if( selectionList.size() == 0 )
                    return errors;

                // Number of rows rendered on the current page of the list.
                String sRows    = request.getParameter("objectsTwoDUIDataSource:length");
                if( sRows != null )
                {
                    String selOtype = request.getParameter("selectedObjectType");	// try selectedObjectType first then
		    String objType  = request.getParameter("objectType");		// try objectType 
                   
                    // Checks are applied only when no type switch is pending, i.e.
                    // selectedObjectType is absent or equals objectType; otherwise the posted
                    // boxes belong to the previous type's rows.
                    if(((selOtype != null) && selOtype.equals(objType)) || (selOtype == null)) //only when selObjType == objType
                    {
                        // Visible rows are cleared first because unchecked boxes post nothing;
                        // only the checked ones are set again below.
                        clearMultiSelection(dataSource, Integer.parseInt(sRows));  
                        for( int i=0; i<Integer.parseInt(sRows); i++)
                        {
                            // One parameter per checked box, e.g.
                            // "objectsTwoDUIDataSource:selected:0"; its value is the row number
                            // within the page.
                            String param = "objectsTwoDUIDataSource:selected:" + i;
                            String value = request.getParameter(param);
                            if(value != null)
                            {
                                int iRow = Integer.parseInt(value);
                                // The page-relative row plus the first visible row gives the list
                                // position, e.g. row 2 on a page starting at 25 marks item 27.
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
            // deleteCascade is passed as a checkbox name so the binder treats it as a checkbox on
            // the options confirmation page.
            Vector checkboxNames = new Vector();
            checkboxNames.addElement("deleteCascade");
        
            BeanUtils.setPropertiesFromRequest(getCachedObject(pageInfo, "", "objectBean"),
                request, errors, checkboxNames);
        }
        else if("/database/xdb/schema/deletePage".equals(pageName))
        {
            // The XML schema delete page binds its options into the same cached objectBean.
            BeanUtils.setPropertiesFromRequest(getCachedObject(pageInfo, "", "objectBean"),
                    request, errors);
        }
     
        return errors;
    }

    /**
     * Shows the SQL a delete would run: validates the form, records the navigation state, asks the
     * type's command handler for the DELETE or MULTI_DELETE text, and renders the show-SQL page
     * with the statements in sqlList. With nothing to show it returns to the posting page.
     */
    protected String handleShowSql(PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request      = pageInfo.getServletRequest();
        boolean            isMultiSel   = false;

        Hashtable          errors       = onSubmitForm(pageInfo);

        // Validation errors send the user back to the posting page with the errors attached.
        if((errors != null) && !errors.isEmpty())
        {
            if((errors != null) && !errors.isEmpty())
            {
                request.setAttribute("errors", errors);
            }
            return request.getParameter("pageName");
        }

        // Sets backURL, cancelURL and objectType and caches any confirmation text before the SQL
        // is built.
        onShowSql( pageInfo);

        isMultiSel  = ((DBObjectsDataSource)this.getBean(pageInfo)).isMultipleSelection();

        DBObjectCommandHandler commHandler = getCommandHandler(pageInfo);
	// getContextForOperation supplies the names, type and delete options the handler needs.
	AdminObjectContext     context     = getContextForOperation(pageInfo);
	String                 sql         = null;
	String[]               sqls        = null;
	Vector                 sqlList     = new Vector();
	
        try
        {
            // A multi-delete yields one statement per object as a String[]; a single delete yields
            // one String.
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
        // em2go clients get their own show-SQL page.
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
         // Prepares the return from show SQL: back and cancel URLs and objectType go into the
         // request, and a confirmation text posted as msgText is cached as deleteMsg for
         // handleFinishShowSql.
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
         // Builds the URL finishShowSql returns to. From the list page it starts as
         // "<context>/console/<path>?event=finishShowSql&prevPage=/database/dbObjectsList", then
         // target, type, the names, otype, backURL and objectType are appended.
         String       baseURL      = (pageInfo.getServletRequest()).getContextPath() +
	                                    "/console/" + pageInfo.getPath() +
                                            "?event=finishShowSql" + "&prevPage=" +
	                                    pageInfo.getServletRequest().getParameter("pageName");
	 HttpServletRequest request	   = pageInfo.getServletRequest();
         String sname = pageInfo.getServletRequest().getParameter("sname");
         // sname is added only when the request carries one.
         if (sname != null)
             baseURL = ParamUtil.appendParams (baseURL, "target,type,sname,oname,otype,backURL", pageInfo.getServletRequest());
         else
	     baseURL = ParamUtil.appendParams (baseURL, "target,type,oname,otype,backURL", pageInfo.getServletRequest());

	 String otype = request.getParameter("otype");
         String objectType = request.getParameter("objectType");
         if(otype == null)
	     otype = "";
	 
	 // Non-schema lists are identified by otype (empty when absent); schema lists by objectType,
	 // since their otype is the literal "schema".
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

    /**
     * Rebuilds the list for the object type picked in the type dropdown and carries search
     * criteria across, or redirects to the control file page for CONTROLFILE. selectedObjectType
     * must be present, as equals is called on it directly.
     */
    public String onSwitchObjectType(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType = request.getParameter("selectedObjectType");
        
        // Schema types are identified by objectType (isSchemaObject also sets otype=schema); all
        // other types by otype.
        if( isSchemaObject(pageInfo, objectType) )
        {
            request.setAttribute("objectType", objectType);
        }
        else
        {
            request.setAttribute("otype",objectType);
        }
        
        // Control files have no list here: a forward to the control file controller is registered
        // and null returned, so handleEvent returns that forward.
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
        // Criteria stored by the previous switch, if any.
        DBObjectSearchCriteria crit = 
            (DBObjectSearchCriteria)getCachedObject(pageInfo, "searchCriteria");    
        
        boolean searchConducted = false;
        // No cached bean means no search yet, so setupSearchBean builds one and results stay
        // hidden; a cached bean means results were shown and stay shown.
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
        // Stores the criteria as they stand after binding, then applies the ones stored by the
        // previous switch. Example: switching TABLE to VIEW stores criteria A; switching back
        // stores B and reapplies A.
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
        // The descriptor is recomputed because the type changed.
        searchBean.setDescriptor(searchBean.getDescriptorfromDescriptors());
        
        //set the object type
        request.setAttribute("objectType", request.getParameter("selectedObjectType"));
        
        // The cached list view is reused when present, otherwise one is wrapped around the search
        // bean.
        DBObjectsTwoDUIDataSource listUIBean = (DBObjectsTwoDUIDataSource)getCachedObject(pageInfo, "DBObjectsList");
        if( listUIBean == null )
        {
             listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
        }
        // Both beans are cached and bound to the request under the same names.
        setCachedObject(pageInfo, "objectSearchBean", searchBean);
        setCachedObject(pageInfo, "DBObjectsList", listUIBean);
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        request.setAttribute("DBObjectsList", listUIBean);
        return "/database/dbObjectsList";
    }

    /**
     * Unchecks only the rows on the visible page, leaving selections on other pages untouched;
     * e.g. firstRow 10, numRows 10 and 15 items clears items 10 to 14.
     */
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

    /**
     * Shows the schema LOV with its bean and JavaScript destination.
     */
    protected String onSelectSchema(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        request.setAttribute("selectSchemaBean", getSelectSchemaBean(pageInfo));
        request.setAttribute("selectSchemaDestination",   getSelectSchemaDestination());
        return "/database/selectSchema";
    }

    protected String getSelectSchemaDestination()
    {
        // JavaScript target that writes the chosen schema into the schemaName field of the
        // dbObjectsList form in the opener window.
        return "javascript:lovSelect(window.opener.document.dbObjectsList.schemaName)";
    }

    /**
     * Returns the cached SelectSchemaObject, or creates one through AdminObjectFactory with
     * connection, destination and locale. A creation failure leaves null, and that null is cached
     * and returned.
     */
    protected SelectSchemaObject getSelectSchemaBean(PageInfo pageInfo)
    {
        HttpServletRequest  request = pageInfo.getServletRequest();

        Object testBean = getCachedObject(pageInfo, "selectSchemaBean");

        SelectSchemaObject bean = null;
        // The instanceof test ignores anything else stored under this key.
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

        // The bean is cached again on every call, also when it came from the cache.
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
        // Called by handleEvent just before rendering: a null page fails, the two confirmation
        // pages pass, the object list passes only when its bean has a descriptor, and the schema
        // LOV passes when its bean exists. Any other source passes.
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
        // Returns the session's meta connection manager, creating the session when none exists.
        HttpServletRequest request = pageInfo.getServletRequest();
 
        HttpSession session = request.getSession(true);
        DBMetaConnectionMgr metaConnMgr = DBMetaConnectionMgr.getMetaConnectionMgr(session);
        return metaConnMgr;

    }

    protected void setSchemaNameForRepMode( PageInfo pageInfo, DBObjectsDataSource searchBean )
    {
        // Defaults an empty or blank schema on the search bean to the user name of the meta
        // connection for the request's target, e.g. a blank schema and a connection as APPUSER
        // make the search run against APPUSER. Without a meta connection nothing changes.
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
        // Re-renders the list from the cached search bean, or a fresh one from getBean, with
        // message banners built by displayAdequateMessage; the list page is also cached as
        // pageName.
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        NLSUtil.getBundle(DBObjectMsg.class.getName(),request);
        if( searchBean == null)
            searchBean = (DBObjectsDataSource)getBean(pageInfo);

        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

        // Turns success, info and error messages from this request or its parameters into the
        // "info" or "errors" table.
        displayAdequateMessage(pageInfo);
        
        setCachedObject(pageInfo, "pageName", "/database/dbObjectsList");

        return "/database/dbObjectsList";
    }


  //~ Static fields/initializers ---------------------------------------------

  private static final Category m_logger =
    Category
      .getInstance("em.jobs");

  //~ Instance methods -------------------------------------------------------

  /* Display status messages (error, info, update...) */
  protected void displayAdequateMessage(PageInfo pageInfo) {
    // Builds at most one banner, checking sources in a fixed order: success, information, failure,
    // then createOK, then a cached error. Each of the first three prefers the request attribute
    // over the parameter of the same name, so a message set by a handler in this request wins over
    // one passed in the URL.
    HttpServletRequest request = pageInfo.getServletRequest();
		ResourceBundle rb =
			NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    String successMsg = (String) request.getAttribute("operation_successful");

    if (null == successMsg) {
      successMsg = request.getParameter("operation_successful");
    }

    String infoMsg = (String) request.getAttribute("operation_information");

    if (null == infoMsg) {
      infoMsg = request.getParameter("operation_information");
    }

    String errorMsg = (String) request.getAttribute("operation_failed");

    if (null == errorMsg) {
      errorMsg = request.getParameter("operation_failed");
    }

    if (successMsg != null) {
      Hashtable info = new Hashtable();

			info.put("titleText", rb.getString("UPDATE_MESSAGE"));
      info.put("mainText", successMsg);
			request.setAttribute("info", info);
    } else if (infoMsg != null) {
      Hashtable info = new Hashtable();

			info.put("titleText", rb.getString("INFORMATION"));
      info.put("mainText", infoMsg);
			request.setAttribute("info", info);
    } else if (errorMsg != null) {
      Hashtable errors = new Hashtable();

			errors.put("titleText", rb.getString("ERRORS"));
      errors.put("mainText", errorMsg);
      request.setAttribute("errors", errors);
    } else if (request.getParameter("createOK") != null) { // create succeed
      String msg = null;
      String key = request.getParameter("sharedKey");

      if (key != null) {
				msg = (String) getCachedInfo(pageInfo, key);
      } else {
        msg = (String) getCachedInfo(pageInfo);
      }

      // With no cached message, or an empty one when createOK is "true", a default is built from
      // the request's names and the real object type.
      if (
        (null == msg) ||
          ((0 == msg.length()) &&
           request.getParameter("createOK").equals("true"))
      ) {
				StringBuffer fullObjName = new StringBuffer("");

        // if no cached message, generate default msg from request params
        String otype = getRealOType(pageInfo);
        String sname = request.getParameter("sname");
        String oname = request.getParameter("oname");

				fullObjName.append(getFullObjectName(sname, oname));

        if (otype != null)
          otype = rb.getString(otype.toUpperCase());

        // Example: type TABLE, sname HR and oname EMP give args {localized TABLE label, "HR.EMP"};
        // without names or type the generic create message is used.
        if ((fullObjName.length() > 0) && (otype != null)) {
          MessageFormat msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_OBJ_WITH_ARGS"));

          Object[] args = { otype, fullObjName };

          msg = msgFmt.format(args);
        } else
          msg = rb.getString("SUCCESS_CREATE_OBJ");
      }

      // An empty message shows no banner.
      if ((msg != null) && (msg.length() > 0)) {
        Hashtable info = new Hashtable();

        info.put("titleText", rb.getString("UPDATE_MESSAGE"));
        info.put("mainText", msg);
        request.setAttribute("info", info);
      }
    } else { // else look for error msg
      String msg = null;
      String key = request.getParameter("sharedKey");

      if (key != null) {
				msg = (String) getCachedError(pageInfo, key);
      } else {
        msg = (String) getCachedError(pageInfo);
      }

      if ((msg != null) && (msg.length() > 0)) {
        Hashtable errors = new Hashtable();

				errors.put("titleText", rb.getString("ERRORS"));
        errors.put("mainText", msg);
        request.setAttribute("errors", errors);
      }
    }
  }

  /**
   * Redirects to the view page of the selected row's type, passing schema and object names, a
   * cancel URL back to the search redisplay, the type and event=view.
   */
  protected PageForward onView(PageInfo pageInfo)
    throws ServletException, IOException {
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectsDataSource dataSource =
      (DBObjectsDataSource) getBean(pageInfo);
    // Absolute row index; see getSelectedIndex.
    int index = getSelectedIndex(pageInfo);
    Hashtable errors =
      new Hashtable();

    // URL map
    DBObjectDescriptor desc = dataSource.getDescriptor();
    HashMap props = new HashMap();
    int schemaColumnIndex = desc.getSchemaColumnIndex();
    int nameColumnIndex = desc.getNameColumnIndex();

    // -1 means the descriptor has no column of that kind, so the parameter is left out.
    if (schemaColumnIndex != -1) {
      String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
      props.put("sname", sname);
    }

    if (nameColumnIndex != -1) {
      String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }

    String otype = dataSource.getRealObjectType();

    // View on index is available only for non-lob index
    if (otype.equalsIgnoreCase("INDEX") &&
        !operationAvailableForIndex(pageInfo, errors)) {
      return null;
    }

		// get view url
    String url = desc.getUrl();

    // Mixed lists carry each row's own type in the column right after the name; that type's
    // descriptor supplies the URL, and the type itself is sent on.
    if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) {
      // we need to get the real object type and get the URL from it.

      // 'otype' should be right next to the nameColumnIndex
      otype =
        (String) dataSource.getDataAt(
          index,
          nameColumnIndex + 1
        );

      DBObjectDescriptor objectDesc =
        DBObjectDescriptors
          .getDescriptor(otype);

      url = objectDesc.getUrl();
    }

    url = request.getContextPath() + url;
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("otype", otype);
    props.put("event", "view");

    String fullURL = URLUtil.getURL(url, props);

    // target and type are appended so the next controller keeps the database context.
    return new PageForward(
      ParamUtil.appendParams(
        fullURL,
        "target,type",
        request
      ),
      true
    );
  }

  /**
   * Redirects to the topology controller's storageLayoutTab event for the selected row, with the
   * list's type and a cancel URL back to the redisplay.
   */
  protected PageForward onGoShowStgLayout(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index
  ) throws ServletException, IOException {
    HttpServletRequest request = pageInfo.getServletRequest();

    // URL map
    DBObjectDescriptor desc =
      dataSource
        .getDescriptor();
    HashMap props = new HashMap();
    int schemaColumnIndex = desc.getSchemaColumnIndex();
    int nameColumnIndex = desc.getNameColumnIndex();

    if (schemaColumnIndex != -1) {
      String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
      props.put("sname", sname);
    }

    if (nameColumnIndex != -1) {
      String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }

    String otype =
      dataSource
        .getRealObjectType();

    String url = request.getContextPath() + "/console/database/topology";

    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("otype", otype);
    props.put("event", "storageLayoutTab");

    String fullURL = URLUtil.getURL(url, props);

    return new PageForward(
      ParamUtil.appendParams(
        fullURL,
        "target,type",
        request
      ),
      true
    );
  }

  /* Handles the delete event for the selected object(s) */
  protected PageForward onDeleteObject(PageInfo pageInfo)
    throws ServletException, IOException {
    //clear all error messages
    onSubmitForm(pageInfo);

    // Starts a delete: binds the form, drops old multi-selection vectors for this type, and
    // redirects to the type's delete confirmation with a deleteURL that posts back as doDelete.
    // Single deletes refuse the PUBLIC user and check database links and datafiles; multi deletes
    // require a selection and cache the selected names for doDelete.
    HttpServletRequest request = pageInfo.getServletRequest();
		// Set the parameters for the next page
    DBObjectsDataSource dataSource =
      (DBObjectsDataSource) getBean(pageInfo);

    String otype = dataSource.getRealObjectType();

    // Vectors left from an earlier multi-delete of this type are removed so they do not leak into
    // this one.
    removeCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpSnames");
    removeCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpOnames");

    boolean bMultiSel =
      dataSource.isMultipleSelection();
    int index = 0;
    Vector indexes = null;

    if (!bMultiSel) {
      // Single mode reads one absolute row, multi mode the checked positions.
      index = getSelectedIndex(pageInfo);
    } else {
      indexes = getSelectedIndexes(pageInfo);
    }

    // URL map
    DBObjectDescriptor desc = dataSource.getDescriptor();
    HashMap props = new HashMap();
    int schemaColumnIndex = desc.getSchemaColumnIndex();
    int nameColumnIndex = desc.getNameColumnIndex();

    // Set schema and object name
    if (!bMultiSel) {
      if (schemaColumnIndex != -1) {
        String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
        props.put("sname", sname);
      }

      if (nameColumnIndex != -1) {
        String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
        props.put("oname", oname);
      }

      props.put("event", "delete");
      props.put("backURL", getSearchRedisplayUrl(pageInfo));
      // The confirmation page posts to this URL, which carries event=doDelete and the row's names.
      props.put("deleteURL", getDeleteURL(pageInfo, index, dataSource));

      // The public user group cannot be modified/dropped/etc, so warn the user & stop
      if (
        "USER".equals(dataSource.getRealObjectType()) &&
          "PUBLIC".equals((String) dataSource.getDataAt(index, nameColumnIndex))
      ) {
				// The PUBLIC user group cannot be dropped: the list is redisplayed with an
				// information box, its attributes set by hand, the page set on pageInfo, and null
				// returned.
				ResourceBundle urb =
					ResourceBundle.getBundle(
						UserMsg.class.getName(),
						pageInfo.getServletRequest().getLocale()
					);
        Hashtable retmsg = new Hashtable();

				retmsg.put(
          "titleText",
          NLSUtil.getBundle(
						DBObjectMsg.class.getName(),
            pageInfo.getServletRequest()
          )
            .getString("INFORMATION")
        );
        retmsg.put("mainText", urb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
        request.setAttribute("info", retmsg);
				// re-bind bean and redisplay the objects search results page
        request.setAttribute("objectSearchBean", dataSource);
				request.setAttribute("DBObjectBundle", DBObjectMsg.class.getName());
				request.setAttribute(
					"uixDBObjectBundle",
					new BundleDataObject(
						NLSUtil.getBundle(
							DBObjectMsg.class.getName(),
							pageInfo.getServletRequest()
						)
					)
				);
				request.setAttribute(
          "operationsChoiceBean",
          getOperationsChoiceBean(pageInfo)
        );
        // Sets the page directly because this path returns before handleEvent's own page handling.
        pageInfo.setFileName(
					"/database/dbObjectsList"
        );

        return null;
      }

			// Each check sets its own error page and returns false, so null is returned here.
			if (
				otype.equalsIgnoreCase("DATABASE_LINK") &&
				!operationAvailableForDbLink(pageInfo)
			) {
        return null;
      }
			// The datafile check also caches the tablespace that getContextForOperation reads
			// later.
			if (
        otype.equalsIgnoreCase("DATAFILE") &&
        !operationAvailableForDatafile(pageInfo)
			) {
        return null;
      }

			// get the delete url
      String url = desc.getUrl();

      // Mixed lists take the URL from the row's own type.
      if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) {
        // we need to get the real object type and get the URL from it.

        // 'otype' should be right next to the nameColumnIndex
        otype =
          (String) dataSource.getDataAt(
            index,
            nameColumnIndex + 1
          );

        DBObjectDescriptor objectDesc =
          DBObjectDescriptors
            .getDescriptor(otype);

        url = objectDesc.getUrl();
      }

      url = request.getContextPath() + url;

      String fullURL = URLUtil.getURL(url, props);

      // Unlike view and edit, the delete redirect also keeps objectType and otype.
      fullURL =
        ParamUtil.appendParams(
          fullURL,
          "target,type,objectType,otype",
          request
        );

      return new PageForward(fullURL, true);
    } else {
			// Object Selections Check
      if (!hasSelections(pageInfo)) {
				return null;
      }

      // Building Multi Delete Object List
      Vector snames = new Vector();
      Vector onames = new Vector();

      if (schemaColumnIndex != -1) {
        // One schema per checked row, in selection order.
        for (int i = 0; i < indexes.size(); i++) {
          int ind = ((Integer) indexes.elementAt(i)).intValue();
          String sname =
            (String) dataSource.getDataAt(
              ind,
              schemaColumnIndex
            );
          snames.add(sname);
        }
      }

      if (nameColumnIndex != -1) {
        for (int i = 0; i < indexes.size(); i++) {
          int ind = ((Integer) indexes.elementAt(i)).intValue();
          String oname =
            (String) dataSource.getDataAt(
              ind,
              nameColumnIndex
            );

          // PUBLIC is left out of the user names collected here, so the name vector can be shorter
          // than the schema vector.
          if (
            !"USER".equals(dataSource.getRealObjectType()) ||
              !"PUBLIC".equals(oname)
          )
            // the public usr grp cannot be dropped
          {
            onames.add(oname);
          }
        }
      }

      // Comma list of schema.object pairs, e.g. "HR.T1, HR.T2".
      String deleteObjects = "";
      int size = snames.size();

      for (int i = 0; i < size; i++) {
        deleteObjects +=
          (
            (String) snames.elementAt(i) +
            "." +
            (String) onames.elementAt(i)
          );

        if (i != (size - 1)) {
          deleteObjects += ", ";
        }
      }

			// cache list of multi ops snames and onames
      setCachedObject(
        pageInfo,
        "",
        (dataSource.getRealObjectType() + "@@" + "multiOpSnames"),
        snames
      );
      // Together with the schema vector cached just above, the names are stored per type before
      // the link check below, because operationAvailableForDbLink reads
      // DATABASE_LINK@@multiOpSnames from the cache; doDelete and getContextForOperation read them
      // later.
      setCachedObject(
        pageInfo,
        "",
        (dataSource.getRealObjectType() + "@@" + "multiOpOnames"),
        onames
      );

      props.put("event", "delete");
      props.put("backURL", getSearchRedisplayUrl(pageInfo));
      // index is still 0 in multi mode, so the deleteURL carries the first list row's names; the
      // objects to drop come from the cached vectors.
      props.put("deleteURL", getDeleteURL(pageInfo, index, dataSource));

      // The link check runs after caching because it reads the cached schema vector.
      if (
        otype.equalsIgnoreCase("DATABASE_LINK") &&
          !operationAvailableForDbLink(pageInfo)
      ) {
        return null;
      }

      // Multi deletes take the descriptor's own URL without per-row type resolution.
      String url = desc.getUrl();

      url = request.getContextPath() + url;

      String fullURL = URLUtil.getURL(url, props);

      fullURL =
        ParamUtil.appendParams(
          fullURL,
          "target,type,objectType,otype",
          request
        );

      return new PageForward(fullURL, true);
    }
  }

  //
  // Purpose:     get the delete url
  protected String getDeleteURL(
    PageInfo pageInfo,
    int index,
    DBObjectsDataSource dataSource
  ) {
    // Builds the doDelete URL back to this controller for the row at index: sname, oname and
    // event=doDelete in the query, then target, type, objectType and otype appended.
    HttpServletRequest request = pageInfo.getServletRequest();

    // URL map
    DBObjectDescriptor desc =
      dataSource
        .getDescriptor();
    int schemaColumnIndex = desc.getSchemaColumnIndex();
    int nameColumnIndex = desc.getNameColumnIndex();
    HashMap props = new HashMap();

    if (schemaColumnIndex != -1) {
      String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
      props.put("sname", sname);
    }

    if (nameColumnIndex != -1) {
      String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }

    props.put("event", "doDelete");

    // this url leads back to the search page
    String baseURL =
      URLUtil.getURL(
        request.getContextPath() + "/console/database/databaseObjectsSearch",
        props
      );
    baseURL =
      ParamUtil.appendParams(
        baseURL,
        "target,type,objectType,otype",
        request
      );

    return baseURL;
  }

  protected String onDoDelete(PageInfo pageInfo)
    throws ServletException, IOException {
    /** get the objectType from page */
    DBObjectsDataSource searchBean =
      (DBObjectsDataSource) getBean(pageInfo);
    // Resolves the list's real type and hands it to the typed overload that runs the drop.
    String objectType = searchBean.getRealObjectType();

    return onDoDelete(
      pageInfo,
      objectType
    );
  }

  // get the cancel url for create page
  protected String getCreateCancelURL(PageInfo pageInfo) {
    // Cancel URL for create pages: back to this controller with event=redisplay and
    // lastEvent=create, keeping target, type, objectType and otype so the same list reappears.
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();

    props.put("event", "redisplay");
    props.put("lastEvent", "create");

    DBObjectsDataSource searchBean =
      (DBObjectsDataSource) getBean(pageInfo);

    // this url leads back to the search page
    String baseURL =
      URLUtil.getURL(
        request.getContextPath() + "/console/database/databaseObjectsSearch",
        props
      );
    baseURL =
      ParamUtil.appendParams(
        baseURL,
        "target,type,objectType,otype",
        request
      );

    return baseURL;
  }

  protected PageForward onEdit(PageInfo pageInfo)
    throws ServletException, IOException {
    // Redirects to the edit page of the selected row's type with event=edit; names, LOB-index
    // refusal and mixed-list type resolution work as in onView, but no cancel URL is passed.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectsDataSource dataSource =
      (DBObjectsDataSource) getBean(pageInfo);
    int index = getSelectedIndex(pageInfo);

    // URL map
    DBObjectDescriptor desc = dataSource.getDescriptor();
    HashMap props = new HashMap();
    int schemaColumnIndex = desc.getSchemaColumnIndex();
    int nameColumnIndex = desc.getNameColumnIndex();

    if (schemaColumnIndex != -1) {
      String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
      props.put("sname", sname);
    }

    if (nameColumnIndex != -1) {
      String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }

    String otype = dataSource.getRealObjectType();
    Hashtable errors =
      new Hashtable();

		// Edit on index is available only for non-lob index
    if (otype.equalsIgnoreCase("INDEX") &&
      !operationAvailableForIndex(pageInfo, errors)) {
      return null;
    }

    // get edit url
    String url = desc.getUrl();

    if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) {
      // we need to get the real object type and get the URL from it.

      // 'otype' should be right next to the nameColumnIndex
      otype =
        (String) dataSource.getDataAt(
          index,
          nameColumnIndex + 1
        );

      DBObjectDescriptor objectDesc =
        DBObjectDescriptors
          .getDescriptor(otype);

      url = objectDesc.getUrl();
    }

    url = request.getContextPath() + url;
    props.put("otype", otype);
    props.put("event", "edit");

    String fullURL = URLUtil.getURL(url, props);

    return new PageForward(
      ParamUtil.appendParams(
        fullURL,
        "target,type",
        request
      ),
      true
    );
  }

  //
  // Purpose:     Check for advisor & create job privs for segment advisor
  public boolean privsAvailableForSegmentAdvisor(
    PageInfo pageInfo,
    Hashtable errors
  ) throws ServletException, IOException {
    // Returns true when the session holds ADVISOR and at least one of CREATE JOB or CREATE ANY
    // JOB; otherwise it sets up the list redisplay with the given errors table and returns false.
    HttpServletRequest request = pageInfo.getServletRequest();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    boolean hasAdvisorPrivs = false;
    boolean hasJobPrivs = false;
    EMConnection conn = getEMConnection(pageInfo);

    try {
      stmt =
        conn.prepareStatement(
          "SELECT privilege from session_privs" +
            " WHERE privilege IN ('ADVISOR', 'CREATE JOB', 'CREATE ANY JOB')"
        );
      rs = stmt.executeQuery();

      // Each returned row is one privilege the session holds; privileges outside the IN list are
      // not returned.
      while (rs.next()) {
        String privilege = rs.getString(1);

        if ((privilege != null) && privilege.equalsIgnoreCase("ADVISOR")) {
          hasAdvisorPrivs = true;
        } else if (
          (privilege != null) &&
            (privilege.equalsIgnoreCase("CREATE JOB") ||
             privilege.equalsIgnoreCase("CREATE ANY JOB"))
        ) {
          hasJobPrivs = true;
        }
      }
    } catch (SQLException e) {
      // on failure, assume the privileges are present
      hasAdvisorPrivs = true;
      hasJobPrivs = true;

      m_logger.warn(e.getMessage());
    } catch (Exception e1) {
      hasAdvisorPrivs = true;
      hasJobPrivs = true;
      m_logger.warn(e1.getMessage());
    } finally {
      JDBCUtil.close(
        stmt,
        rs
      );
    }

    // Both are required. The shown callers pass a fresh, empty errors table, so the redisplay
    // carries no text from here.
    if (hasAdvisorPrivs && hasJobPrivs) {
      return true;
    } else {
      request.setAttribute("errors", errors);
      setRequestAttributes(pageInfo);
      pageInfo.setFileName(
        onRedisplay(pageInfo)
      );

      return false;
    }
  }

  //
  // Purpose:      Disallow operations such as "View Details" and "Edit" for Lob Index
  // Returns:      true  if operation is suitable
  //               false otherwise
  public boolean operationAvailableForIndex(
    PageInfo pageInfo,
    Hashtable errors
  ) throws ServletException, IOException {
    // Refuses view, edit and DDL on LOB indexes: the selected row's index type is read from the
    // column after the name, and "LOB" in any case sets an error, redisplays the list and returns
    // false.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectsDataSource dataSource =
      (DBObjectsDataSource) getBean(pageInfo);
    DBObjectDescriptor desc = dataSource.getDescriptor();

    // Index Type of Index
    String indexType =
      (String) dataSource.getDataAt(
        getSelectedIndex(pageInfo),
        desc.getNameColumnIndex() + 1
      );

    if (indexType.equalsIgnoreCase("LOB")) {
			ResourceBundle rb =
				NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      errors.put("mainText", rb.getString("OP_NOT_AVAIL_FOR_LOB_INDEX"));
      request.setAttribute("errors", errors);
      setRequestAttributes(pageInfo);
      pageInfo.setFileName(
        onRedisplay(pageInfo)
      );

      return false;
    } else {
      return true;
    }
  }

  //
  // Purpose:      Disallow "Delete" on Database Links which not owned by PUBLIC or
  //               current login user
  // Returns:      true  if operation is suitable
  //               false otherwise
  public boolean operationAvailableForDbLink(PageInfo pageInfo)
    throws ServletException, IOException {
    // Allows deleting database links only when each owner is PUBLIC or the logged-in user;
    // otherwise it redisplays the list with an error and returns false.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectsDataSource dataSource =
      (DBObjectsDataSource) getBean(pageInfo);
    DBObjectDescriptor desc = dataSource.getDescriptor();
    Hashtable errors =
      new Hashtable();

    // Multi select or not
    boolean isMultiSel = dataSource.isMultipleSelection();

		ResourceBundle rb =
			NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

    // Get LoginUserName or empty string if null
    String loggedInAs = getLoggedInUserName(pageInfo);

    // Upper-cased for comparison, e.g. login "system" matches owner "SYSTEM"; owners are compared
    // exactly, while PUBLIC matches in any case. A null login name becomes "".
    loggedInAs = (loggedInAs == null) ? "" : loggedInAs.toUpperCase();

    if (!isMultiSel) {
      String schema =
        (String) dataSource.getDataAt(
          getSelectedIndex(
            pageInfo
          ),
          desc.getSchemaColumnIndex()
        );

      if (
        !schema.equalsIgnoreCase("PUBLIC") &&
          !schema.equals(loggedInAs)
      ) {
        errors.put("mainText", rb.getString("CANNOT_DELETE_DBLINK"));
        request.setAttribute("errors", errors);
        setRequestAttributes(pageInfo);
        pageInfo.setFileName(
          onRedisplay(pageInfo)
        );

        return false;
      } else {
        return true;
      }
    } else {
      // Multi mode checks the vector cached by onDeleteObject; a missing vector means no owners to
      // check, so the result is true.
      Vector snames =
        (Vector) getCachedObject(
          pageInfo,
          "",
          "DATABASE_LINK@@multiOpSnames"
        );
      int size = (snames == null) ? 0 : snames.size();

      for (int i = 0; i < size; i++) {
        String sname = (String) snames.elementAt(i);

        if (
          !sname.equalsIgnoreCase("PUBLIC") &&
            !sname.equals(loggedInAs)
        ) {
          errors.put("mainText", rb.getString("CANNOT_DELETE_DBLINK"));
          request.setAttribute("errors", errors);
          setRequestAttributes(pageInfo);
          pageInfo.setFileName(
            onRedisplay(pageInfo)
          );

          return false;
        }
      }

      return true;
    }
  }


    /**
     * Checks the selected datafile before a delete: name, tablespace and status come from the name
     * column and the two after it. A SYSTEM status or a failed droppable check redisplays the list
     * with a can't-drop message; otherwise the tablespace is cached as dfTablespace for
     * getContextForOperation.
     */
    public boolean operationAvailableForDatafile(PageInfo pageInfo) throws ServletException, IOException {

        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
        DBObjectDescriptor desc = dataSource.getDescriptor();
        String name = (String)dataSource.getDataAt(getSelectedIndex(pageInfo),desc.getNameColumnIndex());
        String tablespace = (String)dataSource.getDataAt(getSelectedIndex(pageInfo),desc.getNameColumnIndex()+1);
        String status = (String)dataSource.getDataAt(getSelectedIndex(pageInfo),desc.getNameColumnIndex()+2);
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
        setCachedObject(pageInfo, "dfTablespace", tablespace);
        return true;
    }

    protected PageForward onCreate(PageInfo pageInfo)
            throws ServletException, IOException {

        // Redirects to the create page of the list's type with a cancel URL back to the redisplay.
        // A null type, or rollback segments under automatic undo management (isUndoMgmt sets that
        // error page), returns null.
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
        String otype = dataSource.getRealObjectType();

        if (otype == null) return null;

        // Binding the form keeps the user's criteria in the bean before leaving.
        onSubmitForm(pageInfo);
        if (otype.equalsIgnoreCase("RB_SEGMENT") && isUndoMgmt(pageInfo)) return null;
        // This descriptor lookup takes the connection, unlike the one-argument lookups used for
        // view and edit.
        DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype, getEMConnection(pageInfo));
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
         // Redirects to the Java source controller's loadjava event; the list's own type goes as
         // trueOtype, and prevPage and cancelURL are cached for the way back.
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

         DBObjectDescriptor desc = DBObjectDescriptors.
                 getDescriptor(otype, getEMConnection(pageInfo));
         String  url = desc.getUrl();
         url = request.getContextPath() + url;
         String loadJavaURL = URLUtil.getURL(url, props);

         return new PageForward(ParamUtil.appendParams(loadJavaURL,
                 "target,type", request), true);
     }

     public PageForward onDropJava(PageInfo pageInfo) throws ServletException,
             IOException {
         // Same as onLoadJava with the dropjava event.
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

         DBObjectDescriptor desc = DBObjectDescriptors.
                 getDescriptor(otype, getEMConnection(pageInfo));
         String  url = desc.getUrl();
         url = request.getContextPath() + url;
         String dropJavaURL = URLUtil.getURL(url, props);

         return new PageForward(ParamUtil.appendParams(dropJavaURL,
                 "target,type", request), true);
     }

    /**
     * Converts the page-relative selection to an absolute row: selected 3 on a page whose first
     * visible row is 20 gives 23. A missing or non-numeric parameter makes Integer.parseInt throw.
     */
    protected int getSelectedIndex(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource bean = (DBObjectsDataSource) getBean(pageInfo);
        // the selected row is relative to the first visible row of the list
        String ss = request.getParameter("objectsTwoDUIDataSource:selected");
	    int relativeIndex = Integer.parseInt(ss);
        int index = (relativeIndex + bean.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow());
	return index;
    }
    protected Vector getSelectedIndexes(PageInfo pageInfo) {
    // Returns the absolute positions of all checked items in the whole selection list, as Integer
    // objects in list order; the Vector is empty when nothing is checked.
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
        // Runs a search on the cached bean and returns the list page in every case, with errors
        // attached for display when there are any.
        HttpServletRequest request = pageInfo.getServletRequest();

        // remember the page number even if user performs search from different page number
        String pageNumStr = request.getParameter("pageNum");
        // The page number is cached so the navigator path, analyze and showDependencies can return
        // to it.
        if (pageNumStr != null && pageNumStr.trim().length() != 0) {
            setCachedObject (pageInfo, "pageNum", pageNumStr);
        }

        Hashtable errors = onSubmitForm(pageInfo);
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);

        // Set search attributes when coming from a table
        if (request.getParameter("fromTable") != null) {
            searchBean.setObjectName("\"" + request.getParameter("oname") + "\"");
            searchBean.setSchemaName("\"" + request.getParameter("sname") + "\"");
            searchBean.setIndexSearchBy(1);
        }

       // if there is no validation error
       if (errors == null || errors.isEmpty()) {
            // The search runs only when the form bound without errors.
            errors = onSearch(pageInfo);

            // take care of one special error (ORA-942) returned by onSearch()
             if (errors == null || errors.isEmpty()) {

            } else {
                // When the failure message contains ORA-942 the errors are dropped, so the list
                // shows without an error in that case.
                String msg = (String) errors.get("mainText");

                boolean isOra942 = (msg.indexOf("ORA-942") !=  -1) ? true : false;

                if (isOra942) {
                    errors = null;          // errors == null, no error, ORA-942 is ignored.
                }
            }
        }

        if(errors == null || errors.isEmpty()) {
            return "/database/dbObjectsList";
        }

        // If there are errors, setup attributes for html page
        request.setAttribute("errors", errors);
        // The error case binds the beans so the form redisplays with its criteria.
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        return "/database/dbObjectsList";
    }

    // set up model beans and display only search form to user without results
    protected String handleNoSearch(PageInfo pageInfo) {
        // Shows the search form for a type without running the query: drops the cached list view,
        // binds the form, defaults the schema, finalizes the type, builds a list view with no
        // results, and caches and binds both beans.
        HttpServletRequest request = pageInfo.getServletRequest();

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

        // The request's real type, converted by BeanUtils.convertObjType.
        String finalOType = BeanUtils.convertObjType(getRealOType(pageInfo));

        // Java types on a database without Java fall back to the first type the bean offers and
        // show a note naming the unavailable type; without a type list the requested type stays.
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
        // Hides results, then lets the bean run its own no-search preparation.
        searchBean.setShowResults(false);
        searchBean.onNoSearch();

        // OLAP object types need the OLAP option; otherwise cache an informational message
        if(("CUBE".equalsIgnoreCase(finalOType) || "MEASFLDR".equalsIgnoreCase(finalOType)) && !DBObjectsDataSource.isEnabledOLAP(getEMConnection(pageInfo))) {      
            Hashtable errors = new Hashtable();
            ResourceBundle rb = NLSUtil.getBundle (DBObjectMsg.class.getName(), request);
            errors.put("titleText", rb.getString("INFORMATION"));
            errors.put("mainText", rb.getString("OLAP_UNAVAILABLE"));
            setCachedObject(pageInfo, DatabaseObjectsSearchController.sNonOlapMessageType, errors);
        }

        DBObjectsTwoDUIDataSource listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
        // Setup objects to be retrieved by the html page
        request.setAttribute("DBObjectsList", listUIBean);
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

        setCachedObject(pageInfo, "DBObjectsList", listUIBean);
        setCachedObject(pageInfo, "objectSearchBean", searchBean);
        // The cached bean is rebound to this request.
        searchBean.setRequest (request);
        searchBean.setPageInfo (pageInfo);

        return "/database/dbObjectsList";
    }

    protected Hashtable onSearch(PageInfo pageInfo)
        throws ServletException, IOException {
        // Validates the bean and populates it from the database; on success builds a fresh list
        // view, adds message banners, and binds and caches both beans. Returns null on success,
        // otherwise the errors table.
        HttpServletRequest request = pageInfo.getServletRequest();

        removeCachedObject (pageInfo, "DBObjectsList");


        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        // Any earlier action choice is cleared so the new list does not act on it.
        searchBean.setOptionChoice("");
        Hashtable errors = searchBean.validate();

        ResourceBundle rb = NLSUtil.getBundle (DBObjectMsg.class.getName(), request);
        // validate() returns null for valid criteria, so any non-null table, even an empty one,
        // skips the query.
        if (errors == null) {
            searchBean.setEMConnection(getEMConnection(pageInfo));
            // The operations bean must carry the descriptor for the searched type before populate
            // runs.
            getOperationsChoiceBean(pageInfo).setDescriptor(searchBean.getDescriptorfromDescriptors());
            try {
                searchBean.populate();
            } catch (SQLException e) {
                errors = new Hashtable();
                errors.put("titleText", rb.getString("DB_ERROR"));
                errors.put("mainText", e.getMessage());
                // The SQL error becomes both the returned table and the request's error bean.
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

        // Results are marked as shown whatever the outcome.
        m_bShowResults = true;
        return errors;
    }

    protected String getNewPage(PageInfo pageInfo) {

        // With an objectSearchBean request parameter, an event gives null and no event gives the
        // list page; without that parameter the search bean is bound and the list page returned.
        HttpServletRequest request = pageInfo.getServletRequest();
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
        // The list page is this controller's default page.
        return "/database/dbObjectsList";
    }

    protected DBObjectDescriptor getObjectDescriptor(PageInfo pageInfo)
        throws ServletException, IOException {
        // Reads the descriptor from the cached search bean, which must exist.
        DBObjectsDataSource bean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");

        DBObjectDescriptor desc = bean.getDescriptor();

        return desc;
    }

    /**
     * This should return the information needed for performing an
     * operation. For Drop it is otype, schemaname, oname etc
     */
    protected AdminObjectContext getContextForOperation(PageInfo pageInfo) {
        // Gathers what a delete or show-SQL command needs: the list's type, delete options from
        // the cached objectBean for tables and XML schemas, tablespace and file kind for
        // datafiles, and either the cached name vectors (multi) or the request's sname and oname
        // (single).
        HttpServletRequest request = pageInfo.getServletRequest();
        AdminObjectContext context = new AdminObjectContext();
        String sname = request.getParameter("sname");
        String oname = request.getParameter("oname");
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        String otype = searchBean.getRealObjectType();
        context.setContextAttribute("otype", otype);
        boolean isMultiSel = searchBean.isMultipleSelection();

        Object objectBean = getCachedObject(pageInfo, "", "objectBean");
        if (otype != null && otype.equals("TABLE")) {
            // The cast relies on the confirmation page having left a Table in objectBean for table
            // lists.
            Table table = (Table)objectBean;
            context.setContextAttribute("deleteOption", table.getDeleteOption());
            context.setContextAttribute("deleteCascade", table.getDeleteCascade());
        }
        else if (otype != null && otype.equals("XMLSCHEMA")) {
            XMLSchemaObject schObj = (XMLSchemaObject)objectBean;
            context.setContextAttribute("deleteOption", schObj.getDeleteOption());
        }
        else if (otype != null && otype.equals("DATAFILE")) {
            // Cached by operationAvailableForDatafile; empty when absent.
            String tablespace = (String)getCachedObject(pageInfo, "dfTablespace");
            if(tablespace == null)
                tablespace = "";
            context.setContextAttribute("dfTablespace", tablespace);
            // Files of locally managed temporary tablespaces are dropped as TEMPFILE, all others
            // as DATAFILE.
            if(isTempDatafile(pageInfo, tablespace))
                context.setContextAttribute("dfType", "TEMPFILE");
            else
                context.setContextAttribute("dfType", "DATAFILE");
        }
        // Vectors missing from the cache are left out of the context.
        if(isMultiSel) {
           Vector snames = (Vector)getCachedObject(pageInfo, "",otype+"@@"+"multiOpSnames");
           Vector onames = (Vector)getCachedObject(pageInfo, "",otype+"@@"+"multiOpOnames");
           if(snames != null) context.setContextAttribute("snames", snames);
           if(onames != null) context.setContextAttribute("onames", onames);
        } else {
	    removeCachedObject(pageInfo, otype+"@@"+"multiOpOnames");
	    // Blank names are left out of the context.
	    if(sname != null && !sname.equals(""))
		context.setContextAttribute("sname", sname);
	    if(oname != null && !oname.equals(""))
		context.setContextAttribute("oname", oname);
	}

        return context;
    }

    protected void refresh(PageInfo pageInfo) {
        // Re-queries the search bean for a redisplay. Schema lists are skipped while results are
        // hidden and no create just finished; beans without type ids or descriptor are rebuilt,
        // and only rebuilt beans are re-cached and bound here. A SQL failure becomes
        // operation_failed, which displayAdequateMessage shows.
        HttpServletRequest request = pageInfo.getServletRequest();
        boolean newSearchBean = false;
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        searchBean.setEMConnection(getEMConnection(pageInfo));

	String otype = request.getParameter("otype");
	if(otype != null && otype.equalsIgnoreCase("schema")) {
            boolean createOK = (request.getParameter("createOK") != null);

            if ((m_bShowResults == false) && (createOK == false)) {
                return;
            }

            String sname = request.getParameter("sname");
	    // Object set 1 is the one setupSearchBean also uses for schema types.
	    searchBean.setObjectSet(1);

            setObjectType (pageInfo);

            // After a create, the list switches to the new object's schema so it appears in the
            // results.
            if(createOK && sname != null) {
            	searchBean.setSchemaName(sname);
            }

            // No descriptor means the bean is new, so the schema defaults to the connection user.
            if(searchBean.getDescriptor() == null) {
                setSchemaNameForRepMode(pageInfo, searchBean);
                newSearchBean = true;
            }
	} else  {
	    // Non-schema beans without type ids or descriptor are rebuilt from the request by
	    // setupSearchBean.
	    if(searchBean.getObjectTypesId() == null || searchBean.getDescriptor() == null) {
		searchBean = setupSearchBean ( pageInfo );
		newSearchBean = true;
	    }
	}
	try {
	    searchBean.populate();

            // Cached beans are already in the cache; new ones get a fresh list view and are
            // cached.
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
	    request.setAttribute("operation_failed", e.toString());
	}
    }



	protected PageForward onGo(PageInfo pageInfo) throws ServletException, IOException
	{
		
		// Runs the option chosen in the list's action dropdown for the selected row or rows. Most
		// choices return a redirect, a few run a command and redisplay in place, and failures are
		// stored as errors with null returned. A null result without errors or success lets
		// handleEvent call handleGo.
		HttpServletRequest request = pageInfo.getServletRequest();

		// optionChoice holds the internal name of the chosen action, e.g. GENERATE_DDL.
		String choice = request.getParameter("optionChoice");


		// Binding refreshes the selection state before the indexes are read.
		Hashtable errors = onSubmitForm(pageInfo);
		DBObjectsDataSource bean = (DBObjectsDataSource)getBean(pageInfo);
		
		boolean multiSelection = bean.isMultipleSelection();

		int index = 0;
		Vector indexes = null;

		// Single mode uses one absolute row, multi mode the checked positions.
		if (!multiSelection)
		{
			index = getSelectedIndex(pageInfo);
		}
		else
		{
			indexes = getSelectedIndexes(pageInfo);
		}
		try
		{
			// With no choice there is nothing to do here.
			if (choice == null)
				return null;

			DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
			DBObjectDescriptor desc = dataSource.getDescriptor();
			// The type's command handler runs the in-place commands with the client's locale.
			DBObjectCommandHandler commHandler = desc.getCommandHandler();
			commHandler.setLocale(NLSUtil.getClientLocale(request));

			// Handle Static operations first.
			if (choice.equals("DISPLAY_CONTENTS") || choice.equals("VIEW_DATA"))
			{
				// Display contents and view data share one handler.
				return onDisplayContents(pageInfo,bean,index);
			}
			else if (choice.equals("View Data"))
			{
				// This literal label routes to the data browser.
				return ViewData(pageInfo,bean,index);
			}
			else if (choice.equals("SHOW_DEPENDENCIES"))
			{
				return showDependencies(pageInfo,bean,index);
			}
			else if (choice.equals("ANALYZE"))
			{
				return analyze(pageInfo,bean,index);
			}
			else if (choice.equals("SEGMENT_SHRINK"))
			{
				return shrinkSegments(pageInfo,bean,index);
			}
			// Online/offline is handled for tablespaces, datafiles and rollback segments
			else if (choice.equals("PLACE_ONLINE") || choice.equals("TAKE_OFFLINE"))
			{				
				// Online and offline go to the storage or rollback segment controllers; for other
				// types nothing is returned here, so handleEvent calls handleGo, which reports the
				// choice as not implemented.
				onSubmitForm(pageInfo);
				if ((dataSource.getRealObjectType().equals("DATAFILE")) ||
						(dataSource.getRealObjectType().equals("TABLESPACE")))
				{
					return onGoStorage(pageInfo,bean);
				}
				else if (dataSource.getRealObjectType().equals("RB_SEGMENT"))
				{						
					return onGoRbsegment(pageInfo,bean);
				}

			}
			else if(choice.equals("ADD_DATAFILE"))
			{
				// Tablespaces on 10.1.0 or later are first checked for bigfile; other types open
				// their edit page.
				if(dataSource.getRealObjectType().equals("TABLESPACE")){
					//check for bigfile tablespaces
					EMConnection conn = getEMConnection(pageInfo);
					if(conn != null && conn.isVersionEqualOrHigher("10.1.0")){		
						PreparedStatement stmt = null;
						ResultSet result = null;
						int nameColumnIndex = desc.getNameColumnIndex();
						String oname = "";
						if (nameColumnIndex != -1) { 
							oname = (String) dataSource.getDataAt(index, nameColumnIndex);

						}
						try{
							// Looks up the bigfile flag of the selected tablespace by name.
							stmt = conn.prepareStatement("SELECT bigfile FROM dba_tablespaces WHERE tablespace_name = ?");
							stmt.setString(1,oname);
							result = stmt.executeQuery();
							while(result.next())
							{
								// A YES flag rejects the choice with a validation error and stays
								// on the list.
								if(result.getString(1).equalsIgnoreCase("YES"))								
								{
									Hashtable bigfileErrors = new Hashtable();
									ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
									ResourceBundle storageRb = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
									bigfileErrors.put("titleText", rb.getString("VALIDATION_ERROR"));
									bigfileErrors.put("mainText", storageRb.getString("BFT_DATAFILE_ERROR"));
									request.setAttribute("errors", bigfileErrors);
									return null;								
								}
							}
							// Otherwise the tablespace page opens; the finally block closes the
							// statement on every path.
							return onGoStorage(pageInfo,bean);								
						}
						catch(SQLException e){
							// A failed lookup shows the SQL error and stays on the list.
							Hashtable sqlerror = new Hashtable();
							ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
							sqlerror.put("titleText", rb.getString("SQL_ERROR"));
							sqlerror.put("mainText", e.getMessage());
							request.setAttribute("errors", sqlerror);
							return null;
						}
						finally{
							JDBCUtil.close(stmt, result);
						}
					}
					else{
						// Older releases skip the bigfile check.
						return onGoStorage(pageInfo,bean);		
					}
				}
				else{
					return onEdit(pageInfo);
				}

			}
			else if (choice.equals("SHRINK"))
			{
				// Shrink goes to the rollback segment controller.
				return onGoRbsegment(pageInfo,bean);
			}
			else if(choice.equals("GENERATE_DDL"))
			{
				// Generate DDL redirects to the type's page with event showDDL and a backURL to
				// the redisplay.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname = "";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));
				props.put("backURL", getSearchRedisplayUrl(pageInfo));
				props.put("event", "showDDL");

				String otype = dataSource.getRealObjectType(); 
				// LOB indexes are refused as for view and edit.
				if (otype.equalsIgnoreCase("INDEX")) {
					boolean retval = operationAvailableForIndex(pageInfo,errors);
					if (retval == false)
					{
						return null;
					}
				}

				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);

					// Find the descriptor matching to
					// this object type and get the url from
					// there.
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}

				url = request.getContextPath()+url;
				props.put("otype", otype);
				
				// The PUBLIC user returns to the redisplay with the refusal as
				// operation_information, which displayAdequateMessage shows as an info banner.
				if (otype.equals("USER") && "PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String returnUrl = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(returnUrl, true);
					return pageFwd;				
				}				

				String fullURL = URLUtil.getURL(url, props);

				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("CREATE_SYNONYM")){

				// Create synonym opens the synonym page for the selected object; cancel returns to
				// a synonym list.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				//if the search is a redisplay, returns to search redisplay. Or if it is a search
				//then returns to search
				String cancelUrl = "";
				// From a synonym list cancel redisplays it; from any other list cancel runs a new
				// synonym search.
				if(dataSource.getRealObjectType() != null && dataSource.getRealObjectType().equals("SYNONYM"))
				{
					cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay" +"&otype=schema&objectType=SYNONYM";

				}
				else
				{
					cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search" +"&otype=schema&objectType=SYNONYM";

				}
				cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);

				props.put("cancelURL", cancelUrl);
				setCachedObject(pageInfo,"cancelURL",cancelUrl);
				props.put("event","createSynonym");

				// The URL comes from the SYNONYM descriptor, not from the list's own descriptor.
				DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor("SYNONYM");
				String url = objectDesc.getUrl();
				url = request.getContextPath()+url;
				String otype = dataSource.getRealObjectType();
				props.put("otype", "SYNONYM");
				String fullURL = URLUtil.getURL(url, props);
				fullURL = ParamUtil.appendParams(fullURL, "target,type", request);
				PageForward pageFwd = new PageForward(fullURL,true);
				return pageFwd;

			}
			else if(choice.equals("CREATE_INDEX")){

				// Create index opens the index page, or the XML index page when the request's type
				// converts to XMLTABLE.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}

				String finalOType = BeanUtils.convertObjType((getRealOType(pageInfo)));

				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				String cancelUrl = "";
				DBObjectDescriptor objectDesc;
				// For XML tables the cancel URL returns to an XML index list, redisplayed when
				// that is the current list and searched otherwise.
				if (finalOType.equals("XMLTABLE"))
				{
					//if the search is a redisplay, returns to search redisplay. Or if it is a search
					//then returns to search
					if (dataSource.getRealObjectType() != null &&
							dataSource.getRealObjectType().equals("XML_INDEX"))
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay";
					}
					else
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search";
					}
					objectDesc = DBObjectDescriptors.getDescriptor("XML_INDEX");
					props.put("otype", "XML_INDEX");
					cancelUrl=cancelUrl +"&otype=schema&objectType=XML_INDEX";
				}
				else{
					//if the search is a redisplay, returns to search redisplay. Or if it is a search
					//then returns to search
					if (dataSource.getRealObjectType() != null &&
							dataSource.getRealObjectType().equals("INDEX"))
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay";
					}
					else
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search";
					}
					// Other types target the plain index page, with the same redisplay-or-search
					// rule for INDEX lists.
					objectDesc = DBObjectDescriptors.getDescriptor("INDEX");
					props.put("otype", "INDEX");
					cancelUrl=cancelUrl +"&otype=schema&objectType=INDEX";
				}


				cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);

				props.put("cancelURL", cancelUrl);
				setCachedObject(pageInfo,"cancelURL",cancelUrl);

				props.put("event","createIndex");



				String url = objectDesc.getUrl();
				url = request.getContextPath()+url;
				String fullURL = URLUtil.getURL(url, props);

				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if (choice.equals("CREATE_TRIGGER")){

				// Create trigger opens the trigger page; objectType carries the list's own type
				// along with otype=TRIGGER.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				String cancelUrl = "";

				//if the search is a redisplay, returns to search redisplay. Or if it is a search
				//then returns to search
				if (dataSource.getRealObjectType() != null &&
						dataSource.getRealObjectType().equals("TRIGGER"))
				{

				  // Cancel redisplays a trigger list, or searches one from any other list.
				  cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay" +"&otype=schema&objectType=TRIGGER";
				}
				else
				{
					cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search" +"&otype=schema&objectType=TRIGGER";
				}

				cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);

				props.put("cancelURL", cancelUrl);
				setCachedObject(pageInfo,"cancelURL",cancelUrl);
				props.put("event","createTrigger");

				DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor("TRIGGER");
				String url = objectDesc.getUrl();
				url = request.getContextPath()+url;           
				props.put("otype","TRIGGER");
				props.put("objectType",dataSource.getRealObjectType());
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if (choice.equals("OBJECT_PRIVS"))
			{
				// Object privileges go to the fixed objectPrivs controller, except in mixed lists,
				// where the row type's descriptor URL replaces it.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
				props.put("event","objectPrivilege");

				String otype = dataSource.getRealObjectType();
				String url = "/console/database/schema/objectPrivs";
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}

				url = request.getContextPath()+url;
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);

				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;


			}
			else if (choice.equals("CREATE_LIKE"))
			{
				// Create like is refused for rollback segments under automatic undo management;
				// isUndoMgmt sets the error page.
				String otype= dataSource.getRealObjectType();
				if(otype.equalsIgnoreCase("RB_SEGMENT"))
				{
					boolean undoMgrOn = isUndoMgmt(pageInfo);
					if(undoMgrOn == true )
					{
						return null;
					}
				}

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
				props.put("event","createLike");

				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);

					// Find the descriptor matching to
					// this object type and get the url from
					// there.
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}

				url = request.getContextPath()+url;
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("MIGRATE_T0_ENT_USERS")){
				// Migration to enterprise users collects the selected user names, from every
				// checked row in multi mode.
				Vector migrationUserList = new Vector();
				if (dataSource.isMultipleSelection()){
					if(!hasSelections(pageInfo))
					{
						return null;
					}

					for(int i=0;i<indexes.size();i++){
						migrationUserList.add(dataSource.getDataAt(((Integer)indexes.get(i)).intValue(),desc.getNameColumnIndex()));
					}                   
				}
				else{               
					migrationUserList.add(dataSource.getDataAt(index, desc.getNameColumnIndex()));            
				} 
				// The list travels only as a request attribute; this forward is built with false
				// as the second argument and a path without the context prefix, unlike the other
				// forwards here.
				request.setAttribute("MIGRATION_USER_LIST", migrationUserList);
				return new PageForward("database/EntDBSec/UMU",false);
			}
			else if(choice.equals("COMPILE")){

				// Compile: one object opens its compile page; several are compiled in place
				// through the command handler.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (!multiSelection){

					if (schemaColumnIndex != -1) {
						String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
						props.put("sname", sname);
					}
					if (nameColumnIndex != -1) {
						String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
						props.put("oname", oname);
					}
					setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

					props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
					setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
					props.put("event","compile");

					String otype = dataSource.getRealObjectType();
					String url = desc.getUrl();
					url = request.getContextPath()+url;           
					props.put("otype", otype);
					String fullURL = URLUtil.getURL(url, props);
					PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
					return pageFwd;
				}
				else{
					if(!hasSelections(pageInfo))
					{
						return null;
					}
					Vector snames = new Vector();
					Vector onames = new Vector();
					if(schemaColumnIndex != -1){
						for(int i = 0 ; i < indexes.size(); i++){
							// Integer values are unboxed to row indexes.
							int ind = (Integer)indexes.elementAt(i);
							String sname = (String)dataSource.getDataAt(ind, schemaColumnIndex);
							snames.add(sname);                      
						}
					}
					if(nameColumnIndex != -1){
						for(int i = 0 ; i < indexes.size() ; i++){
							int ind = (Integer)indexes.elementAt(i);
							String oname = (String)dataSource.getDataAt(ind, nameColumnIndex);                                                 
							onames.add(oname);
						}
					}
					AdminObjectContext context = new AdminObjectContext();
					context.setContextAttribute("snames",snames);
					context.setContextAttribute("onames",onames);
					context.setContextAttribute("otype",dataSource.getRealObjectType());                    
					// Compiles all selected objects; the message then lists any still INVALID, and
					// the list is re-searched and redisplayed.
					commHandler.commandIssued(choice, getEMConnection(pageInfo), context);
					request.setAttribute("operation_successful",getObjectCompileStatusMsg(pageInfo, context));
					onSearch(pageInfo);
					onRedisplay(pageInfo);
					return null;
				}
			}
			else if(choice.equals("ENABLE") || choice.equals("DISABLE")){

				// Enable and disable run in place for one or many objects, then the list is
				// re-searched with a success message.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				AdminObjectContext context = new AdminObjectContext();
				context.setContextAttribute("otype",dataSource.getRealObjectType());
				if (!multiSelection){
					if (schemaColumnIndex != -1) {
						String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
						context.setContextAttribute("sname",sname);
					}
					if (nameColumnIndex != -1) {
						String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
						context.setContextAttribute("oname",oname);
					}                  
					// Single objects pass sname and oname in the context; the message builder
					// picks its wording from these keys.
					commHandler.commandIssued(choice, getEMConnection(pageInfo), context);
				}
				else{
					if(!hasSelections(pageInfo))
					{
						return null;
					}
					Vector snames = new Vector();
					Vector onames = new Vector();
					if(schemaColumnIndex != -1){
						for(int i = 0 ; i < indexes.size(); i++){
							int ind = (Integer)indexes.elementAt(i);
							String sname = (String)dataSource.getDataAt(ind, schemaColumnIndex);
							snames.add(sname);                      
						}
					}
					if(nameColumnIndex != -1){
						for(int i = 0 ; i < indexes.size() ; i++){
							int ind = (Integer)indexes.elementAt(i);
							String oname = (String)dataSource.getDataAt(ind, nameColumnIndex);                                                 
							onames.add(oname);
						}
					}
					context.setContextAttribute("snames",snames);
					context.setContextAttribute("onames",onames);                   
					DBObject emo = (DBObject) commHandler.commandIssued(choice, getEMConnection(pageInfo), context);

				}
				// See getObjectEnableDisableSucMsg for how the keys set above choose single or
				// list wording.
				request.setAttribute("operation_successful",getObjectEnableDisableSucMsg(pageInfo, context));
				onSearch(pageInfo);
				onRedisplay(pageInfo);           
				return null;
			}
			else if(choice.equals("LOCK_USER")){
				// Lock user redirects to the user page with event lockUser and a back URL to the
				// redisplay.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				// The PUBLIC group returns to the redisplay with an information message instead of
				// opening the page.
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","lockUser");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("GRANT_CONNECT")){
				// Grant connect follows the same pattern with event grantConnect.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","grantConnect");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("REVOKE_CONNECT")){
				// Revoke connect follows the same pattern with event revokeConnect.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","revokeConnect");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("GRANT_DVACCTMGR")){
				// GRANT_DVACCTMGR follows the same pattern with event grantdvAcctmgr.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","grantdvAcctmgr");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("REVOKE_DVACCTMGR")){
				// REVOKE_DVACCTMGR follows the same pattern with event revokedvAcctmgr.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","revokedvAcctmgr");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("UNLOCK_USER")){
				// Unlock user follows the same pattern with event unlockUser.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","unlockUser");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("ACTIVATE") || choice.equals("DEACTIVATE")){
				// Activate and deactivate redirect with only the object name; the event is
				// activate unless the choice is DEACTIVATE.
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();


				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}

				String otype = dataSource.getRealObjectType();

				// The cancel and back URLs keep pageName so the return lands on the same page.
				String cancelURL = ParamUtil.appendParams(getSearchRedisplayUrl(pageInfo),",pageName",request);

				String event = "activate";   
				if(choice.equals("DEACTIVATE")){
					event = "deactivate";
				}
				props.put("cancelURL", cancelURL);
				props.put("otype", otype);
				props.put("backURL", cancelURL);
				props.put("event",event);
				String url = desc.getUrl();
				url = request.getContextPath()+url;              
				url = URLUtil.getURL(url,props);
				url = ParamUtil.appendParams(url, "target,type,pageName", request);
				PageForward pageFwd = new PageForward(url,true);
				// The choice is cleared on the bean so the list does not keep it selected.
				bean.setOptionChoice("");
				return pageFwd;

			}
			else if(choice.equals("EXPIREPASSWD")){
				// Expire password follows the PUBLIC-guarded pattern with event expirepasswd.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","expirepasswd");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("ACTIVATE_DEACTIVE")){
				// Opens editActiveInstance with from=databaseObjectsSearch and a cancel URL to the
				// redisplay.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")){
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}                
				url = request.getContextPath()+url;
				props.put("otype", otype);
				props.put("event","editActiveInstance");
				props.put("from","databaseObjectsSearch");
				props.put("cancelURL",getSearchRedisplayUrl(pageInfo));

				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;


			}
			else if(choice.equals("SHOW_GRANTEES")){

				// Show grantees redirects to the type's page with event showgrantees; props here
				// is a Hashtable rather than a HashMap.
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				Hashtable props = new Hashtable();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}               
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","showgrantees");

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}
				url = request.getContextPath()+url;
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("SHOW_STGLAYOUT"))
			{
				// The remaining choices each delegate to one handler with the bean and the
				// selected row.
				return onGoShowStgLayout(pageInfo,bean,index);
			}
			else if(choice.equals("FLASHBACK_TABLE"))
			{
				return onGoFlashbackTable(pageInfo,bean,index);
			}
			else if(choice.equals("FLASHBACK_BY_ROW_VERSIONS"))
			{
				return onGoFlashbackRowHistory(pageInfo,bean,index);
			}
			else if(choice.equals("FLASHBACK_TRANSACTION"))
			{
				return onGoFlashbackTransaction(pageInfo,bean,index);
			}
			else if(choice.equals("LOGMINER"))
			{
				return onGoLogMiner(pageInfo,bean,index);
			}
			else if(choice.equals("REORGANIZE"))
			{
				return onGoReorganizeSchemaObject(pageInfo,bean,index);
			}
			else if(choice.equals("REORGANIZE_TBSPC"))
			{
				return onGoReorganizeTablespace(pageInfo,bean,index);
			}
			else if(choice.equals("MAKE_LOCAL"))
			{
				return onGoMakeLocal(pageInfo,bean,index);
			}
			else if(choice.equals("SHRINK_ADVICE_TS"))
			{
				return onGoShrinkAdviceTs(pageInfo,bean,index);
			}
			else if(choice.equals("SHRINK_ADVICE_SCHEMA"))
			{
				return onGoShrinkAdviceSchema(pageInfo,bean,index);
			}
			else if(choice.equals("MVIEW_REFRESH"))
			{
				return onMViewRefresh(pageInfo,bean,index);
			}
			else if(choice.equals("MVIEW_ANALYZE"))
			{
				return onMViewAnalyze(pageInfo,bean,index);
			}
			else if(choice.equals("MVIEW_EXPLAIN"))
			{
				return onMViewExplain(pageInfo,bean,index);
			}
			else if(choice.equals("EXPLAIN_REWRITE"))
			{
				return onMViewExplainRewrite(pageInfo,bean,index);
			}
			else if(choice.equals("SHOW_SEGMENTS"))
			{
				return onShowSegments(pageInfo,bean,index);
			}
			else if(choice.equals("AUDIT"))
			{
				return onAudit(pageInfo,bean,index);
			}

		}
		catch(Exception e)
		{
			// Any exception becomes both operation_failed and an errors table titled with the
			// choice; the bean is rebound so the list renders.
			request.setAttribute("operation_failed", e.toString());
			errors = new Hashtable();
			errors.put("titleText", choice);
			errors.put("mainText", e.toString());
			request.setAttribute("errors", errors);                

			DBObjectsDataSource searchBean=(DBObjectsDataSource)getCachedObject(pageInfo,"objectSearchBean");
			if(searchBean==null)
			{
				searchBean=(DBObjectsDataSource)getBean(pageInfo);
			}                
			request.setAttribute("objectSearchBean",searchBean);
			request.setAttribute("operationsChoiceBean",getOperationsChoiceBean(pageInfo));
			return null;

		}
		// A choice not handled here returns null, and handleEvent then calls handleGo.
		return null;
	}



  /**
   * Returns true when at least one item is checked; otherwise sets the list page and an error and
   * returns false.
   */
  protected boolean hasSelections(PageInfo pageInfo) throws ServletException,
                                                                    IOException
  {
    // --------------------------------------------------------------------
    // At least one object has to be selected from the list
    // --------------------------------------------------------------------
    boolean error = false;
    Vector  indexes = getSelectedIndexes(pageInfo);

    if (indexes.size() == 0) // nothing selected!
    {
      HttpServletRequest request = pageInfo.getServletRequest(); 
      ResourceBundle     rb      =
        ResourceBundle.getBundle(DBObjectMsg.class.getName(),
                                 request.getLocale());

      // send an error message back to the page
      setRequestAttributes(pageInfo); 
      // The redisplay is set up first; the errors table is attached last so it replaces any table
      // onRedisplay put under "errors".
      pageInfo.setFileName(onRedisplay(pageInfo));
      
      Hashtable errors = new Hashtable();
      errors.put("titleText",rb.getString("ERRORS"));
      errors.put("mainText",rb.getString("ERROR_SELECT_VALUES"));
      
      request.setAttribute("errors",errors);
      error = true;   
    }
    
    return !error;
  }
 
  
  protected PageForward onMViewRefresh(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
    // Materialized view refresh: calls super.resetBean, which bypasses this class's override, then
    // redirects to the type's page with event refresh and fromSearch=true; prevPage and cancelURL
    // are cached for the return.
    super.resetBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    HashMap            props            = new HashMap();
    String             sname            = "";
    String             oname            = "";
    
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }
    
    setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
    props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
    setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
    props.put("event", "refresh");
    props.put("fromSearch","true");   
    
    String otype  = dataSource.getRealObjectType();
    String url    = desc.getUrl();
    url = request.getContextPath()+url;
    
    props.put("otype",otype); 
        
    String   fullURL = URLUtil.getURL(url,props);
    PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL,"target,type",request),true);
    return pageFwd;           
  }

  protected PageForward onMViewExplain(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
    // Same as onMViewRefresh with event explain.
    super.resetBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    HashMap            props            = new HashMap();
    String             sname            = "";
    String             oname            = "";
    
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }
    
    setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
    props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
    setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
    props.put("event", "explain");
    props.put("fromSearch","true");   
    
    String otype  = dataSource.getRealObjectType();
    String url    = desc.getUrl();
    url = request.getContextPath()+url;
    
    props.put("otype",otype); 
        
    String   fullURL = URLUtil.getURL(url,props);
    PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL,"target,type",request),true);
    return pageFwd;     
  }

  protected PageForward onMViewExplainRewrite(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
    // Same as onMViewRefresh with event explainRewrite.
    super.resetBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    HashMap            props            = new HashMap();
    String             sname            = "";
    String             oname            = "";
    
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }
    
    setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
    props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
    setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
    props.put("event", "explainRewrite");
    props.put("fromSearch","true");   
    
    String otype  = dataSource.getRealObjectType();
    String url    = desc.getUrl();
    url = request.getContextPath()+url;
    
    props.put("otype",otype); 
        
    String   fullURL = URLUtil.getURL(url,props);
    PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL,"target,type",request),true);
    return pageFwd;     
  }
  
  protected PageForward onMViewAnalyze(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
    // Same as onMViewRefresh with event analyze.
    super.resetBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    HashMap            props            = new HashMap();
    String             sname            = "";
    String             oname            = "";
    
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }
    
    setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
    props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
    setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
    props.put("event", "analyze");
    props.put("fromSearch","true");   
    
    String otype  = dataSource.getRealObjectType();
    String url    = desc.getUrl();
    url = request.getContextPath()+url;
    
    props.put("otype",otype); 
        
    String   fullURL = URLUtil.getURL(url,props);
    PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL,"target,type",request),true);
    return pageFwd;     
  }
  
  protected PageForward onMViewTune(PageInfo pageInfo, DBObjectsDataSource dataSource ,int index )  
  {
    // Same pattern with event tuneMView, also passing pageName and a backURL to the redisplay.
    super.resetBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    HashMap            props            = new HashMap();
    String             sname            = "";
    String             oname            = "";
    
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }    

    setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
    props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
    setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
    props.put("event", "tuneMView");
    props.put("pageName", request.getParameter("pageName"));
    props.put("backURL",this.getSearchRedisplayUrl(pageInfo));
    props.put("fromSearch","true");   
    
    String otype  = dataSource.getRealObjectType();
    String url    = desc.getUrl();
    url = request.getContextPath()+url;
    
    props.put("otype",otype); 
        
    String   fullURL = URLUtil.getURL(url,props);
    PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL,"target,type",request),true);
    return pageFwd;     
  }  
  
  // ---------------------------------------------------------------------------
  // RECOVER
  // ---------------------------------------------------------------------------
  
  protected PageForward onGoFlashbackTable(PageInfo pageInfo,DBObjectsDataSource dataSource, int index) 
                                   throws ServletException, IOException
  {  
    // Redirects to the flashback controller with event flashbackTable, the row's names and a
    // cancel URL back here.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    HashMap            props            = new HashMap();
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    String             sname            = "";
    String             oname            = "";
   
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }     
    
    // get the real object type
    dataSource.getRealObjectType();
    
    String url   = request.getContextPath() +"/console/database/rec/flashback";
    // set the cancel URL to where we are.
    props.put("cancelURL",this.getSearchRedisplayUrl(pageInfo));
    props.put("event","flashbackTable");    
    
    String fullURL = URLUtil.getURL(url, props);
    
    return new PageForward(ParamUtil.appendParams(fullURL,"target,type",request), true);
    
  }

  protected PageForward onGoFlashbackRowHistory(PageInfo pageInfo,DBObjectsDataSource dataSource, int index) 
                                   throws ServletException, IOException
  {  
    // Row-version flashback goes to the flashback controller with event flashbackTxn, the same
    // event onGoFlashbackTxnHistory sends.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    HashMap            props            = new HashMap();
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    String             sname            = "";
    String             oname            = "";
   
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }     
    
    // get the real object type
    dataSource.getRealObjectType();
    
    String url   = request.getContextPath() +"/console/database/rec/flashback";
    // set the cancel URL to where we are.
    props.put("cancelURL",this.getSearchRedisplayUrl(pageInfo));
    props.put("event","flashbackTxn");    
    
    String fullURL = URLUtil.getURL(url, props);
    
    return new PageForward(ParamUtil.appendParams(fullURL,"target,type",request), true);
  
  }  
  
  protected PageForward onGoFlashbackTxnHistory(PageInfo pageInfo,DBObjectsDataSource dataSource, int index) 
                                   throws ServletException, IOException
  {  
    // Same redirect as onGoFlashbackRowHistory.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    HashMap            props            = new HashMap();
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    String             sname            = "";
    String             oname            = "";
   
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }     
    
    // get the real object type
    dataSource.getRealObjectType();
    
    String url   = request.getContextPath() +"/console/database/rec/flashback";
    // set the cancel URL to where we are.
    props.put("cancelURL",this.getSearchRedisplayUrl(pageInfo));
    props.put("event","flashbackTxn");    
    
    String fullURL = URLUtil.getURL(url, props);
    
    return new PageForward(ParamUtil.appendParams(fullURL,"target,type",request), true);
  
  }  
  
  protected PageForward onGoFlashbackTransaction(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) 
                                   throws ServletException, IOException
  {
    // Flashback transaction goes to the ftx controller with event flashbackTxGo.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    HashMap            props            = new HashMap();
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    String             sname            = "";
    String             oname            = "";
   
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }     
    
    // get the real object type
    dataSource.getRealObjectType();
    
    String url   = request.getContextPath() +"/console/database/rec/ftx";
    // set the cancel URL to where we are.
    props.put("cancelURL",this.getSearchRedisplayUrl(pageInfo));
    props.put("event","flashbackTxGo");    
    
    String fullURL = URLUtil.getURL(url, props);
    
    return new PageForward(ParamUtil.appendParams(fullURL,"target,type",request), true);
  }

  // ---------------------------------------------------------------------------
  // LogMiner
  // ---------------------------------------------------------------------------
  protected PageForward onGoLogMiner(PageInfo pageInfo,DBObjectsDataSource dataSource, int index) 
                                    throws ServletException, IOException
  {
    // Opens the log miner controller with event doLoad, the row's names and a cancel URL back
    // here.
    HttpServletRequest request       = pageInfo.getServletRequest();
    DBObjectDescriptor desc          = dataSource.getDescriptor();
    HashMap            props         = new HashMap();
    int schemaColumnIndex            = desc.getSchemaColumnIndex();
    int nameColumnIndex              = desc.getNameColumnIndex();
    String sname = "";
   if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }  
    String oname = "";
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }  
    String url = request.getContextPath() + "/console/database/lm/logminer";
    props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
    props.put("event","doLoad");
      
    String fullURL = URLUtil.getURL(url,props);
    return new PageForward(ParamUtil.appendParams(fullURL,"target,type",request), true);        
  }



  /**
   * Runs the choices that act in place on the list, then re-searches and redisplays with a
   * confirmation; unknown choices get a not-implemented error. Every path returns null, so
   * handleEvent falls back to the list page. Exceptions become the same error tables as in onGo.
   */
  protected String handleGo(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
   
    String sChoice = request.getParameter("optionChoice"); 
    
    DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
    boolean bMultiSel = dataSource.isMultipleSelection();
    int index = 0;
    Vector indexes = null;
    
    if (!bMultiSel)
    	index = getSelectedIndex(pageInfo);
    else
    	indexes = getSelectedIndexes(pageInfo); 
    
    DBObjectDescriptor desc = dataSource.getDescriptor();
     
    DBObjectCommandHandler commHandler = desc.getCommandHandler();
    commHandler.setLocale(oracle.sysman.emSDK.util.jdk.NLSUtil.getClientLocale(request));
    // This bundle comes from the request locale, not from NLSUtil.
    ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
    
    try {
   	    if (sChoice == null)
	       return null;
	    else if (sChoice.equals("DISPLAY_CONTENTS") || sChoice.equals("VIEW_DATA"))
	       return "/database/dbObjectsList";
	    else if (sChoice.equals("MAKE_READONLY") 
	        || sChoice.equals("MAKE_WRITABLE") 
	        ) {
   		   AdminObjectContext context = new AdminObjectContext();
   		   
   		   String sTablespaceType = (String)dataSource.getDataAt(index, 8);  // get tablespace type
   		   
   		   // UNDO in any case is refused by throwing; the catch below turns the message into the
   		   // errors table.
   		   if ("UNDO".compareToIgnoreCase(sTablespaceType) ==  0)      
   	          throw new java.lang.Exception(rb.getString("DISALLOW_UNDO_TABLESPACE"));
   
   		   int nameColumnIndex = desc.getNameColumnIndex();

           if (nameColumnIndex != -1){
	          String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
	          context.setContextAttribute("oname", oname);
           }
   		   // Runs the read-only or writable change on the named tablespace.
   		   DBObject emo = (DBObject)commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
   
           request.setAttribute("operation_successful", rb.getString("SUCCESS_OPERATION_TBS"));
           // Clearing the attribute first lets onSearch bind the freshly populated bean.
           request.setAttribute("objectSearchBean", null);
           onSearch(pageInfo);
           onRedisplay(pageInfo);    
	           
	        return null;
    	}
  	    else if (sChoice.equals("SWITCH_LOGFILE") ||
	           sChoice.equals("FORCE_CHECKPOINT") ||
	           sChoice.equals("CLEAR_LOGFILE") ||
  	           sChoice.equals("SIZING_ADVICE")
  	    ) {
  	    	
  	        // These choices act only on REDOLOG lists; on other lists nothing runs and null is
  	        // returned.
  	        if (dataSource.getRealObjectType().equals("REDOLOG")) {
  	
  	              EMConnection conn = getEMConnection(pageInfo);
  	              
  	              if (conn != null && conn.isOptionSupported((short) 2) &&
  	          	      (sChoice.equals("SWITCH_LOGFILE") || sChoice.equals("FORCE_CHECKPOINT"))) { 
  	                  // rac target 
  	                  // we need to find out what instance
  	          	      // thread # 	
  	          	      // the switch or checkpoint operation can only be done at the
  	          	      // local thread  
  	          	
  	                  int thread = Integer.parseInt((String)dataSource.getDataAt(index, 3));  /* 3 -> Thread# */
  	                  
  	              // A log from another thread is handled on that thread's instance, reached
  	              // through the cluster target's meta connection; when the instance or connection
  	              // is not found, conn becomes null and is passed on.
  	              if (thread != conn.getThreadNumber()) { 

  	                  String targetName = request.getParameter("target");
  	                  String targetType = request.getParameter("type");
  	                  
  	                  // use the cluster target
  	                  
  	                  if (targetType != null && targetType.equals("oracle_database")) {
  	                	  // A single-instance target type is mapped to its cluster target name and
  	                	  // the rac_database type.
  	                	  targetName = RacTargetUtil.getRacTargetName(pageInfo.getServletContext(), 
  	                			  pageInfo.getServletRequest(), targetName, targetType, false);
  	                	  targetType = "rac_database";
  	                  }
  	                  
  	                  DBMetaConnectionMgr mgr = getMetaConnectionMgr(pageInfo);
  	                  DBMetaConnection metaConn = mgr.getMetaConnection(targetName, targetType);
  	                  String inst = conn.getInstanceName(thread);
  	                  
  	          	      if (inst != null && metaConn != null){
  	          		      try {
  	          		          conn = (EMConnection)metaConn.getDBConnection(inst);
  	          		      } catch(SQLException e) {
  	          			  conn = null;
  	          		      }
  	          		  } else
  	          		      conn = null;                            	     
  	          	     }
  	          	 }               
  	        	   
  	              AdminObjectContext context = new AdminObjectContext();
  	              
		  	      int nameColumnIndex = desc.getNameColumnIndex();
		  	
		  	      if (nameColumnIndex != -1){
		  	    	  
		  	         String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
		  	         context.setContextAttribute("oname", oname);
                   }
			  	  // Runs the command on the chosen connection with the log's name.
			  	  Object obj = commHandler.commandIssued(sChoice, conn, context);
			  	
			  	  String confirmation = null;
			  	  int currInterval = 0;
			  	  
			  	  // Sizing advice returns the current interval as an Integer; other results are
			  	  // not read.
			  	  if (obj != null && obj instanceof java.lang.Integer && sChoice.equals("SIZING_ADVICE")) {
			  		  currInterval = ((Integer)obj).intValue();
			  	  }
			  	
			  	  if (sChoice.equals("SWITCH_LOGFILE"))
			  		  confirmation = rb.getString("MSG_SUCCESS_SWITCHED");
			  	  else if (sChoice.equals("FORCE_CHECKPOINT"))
			  		  confirmation = rb.getString("MSG_SUCCESS_CHECKPOINT");
			  	  else if (sChoice.equals("CLEAR_LOGFILE"))
			  		  confirmation = rb.getString("MSG_SUCCESS_CLEARED");
			  	  else if (sChoice.equals("SIZING_ADVICE")){
			  		  if(currInterval == 0){
			  			  if(this.getEMConnection(pageInfo).isVersionEqualOrHigher("10.1.0.0"))
			  				  confirmation = rb.getString("MSG_SIZING_ADVICE_10I_NO_DATA");
			  			  else
			  				  confirmation = rb.getString("MSG_SIZING_ADVICE_NO_DATA");
			  		  }
			  		  else{
			  			  // With data, the interval is the message argument, e.g. 15 becomes "15".
			  			  if(this.getEMConnection(pageInfo).isVersionEqualOrHigher("10.1.0.0")) {
				  		    Object[] args = new Object[] {
				  				  String.valueOf(currInterval) //Current interval
				  			  };

				  			  MessageFormat msgFmt = new MessageFormat(rb.getString("MSG_SIZING_ADVICE_10I_WITH_DATA"));
				  			  confirmation = msgFmt.format(args);
			  			  }
			  			  else { ///< for versions less than 10g
			  				  Object[] args = new Object[] {
					  				  String.valueOf(currInterval) //Current interval
					  			  };

					  			  MessageFormat msgFmt = 
					  				  new MessageFormat(rb.getString("MSG_SIZING_ADVICE_WITH_DATA"));

					  			  confirmation = msgFmt.format(args);
			  			  }
			  		  }
			  	  }

			  	  request.setAttribute("operation_successful", confirmation);
			  	  // As above, the bean attribute is cleared before the re-search.
			  	  request.setAttribute("objectSearchBean", null);
			  	  onSearch(pageInfo);
			  	  onRedisplay(pageInfo);
	        }
			
			return null;
  	    }
		else if (sChoice.equals("ANALYZE")) {
		  
			// ANALYZE only rebinds the search bean for the list page.
			DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
		    if(searchBean == null){
		    	searchBean = (DBObjectsDataSource)getBean(pageInfo);
		    }
		    request.setAttribute("objectSearchBean", searchBean);
			
		  return null;
		}
		else if (sChoice.equals("DM_TASK_EXECUTE") || sChoice.equals("DM_TASK_TERMINATE")) {
            
			// Executing or terminating a data mining task runs through the command handler; the
			// message names the task.
			AdminObjectContext context = new AdminObjectContext();
   		   	String oname = null;	
   		   	int schemaColumnIndex = desc.getSchemaColumnIndex();
   		   	int nameColumnIndex = desc.getNameColumnIndex();
   		   	
   		   	if (schemaColumnIndex != -1){
     		   String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
     		   context.setContextAttribute("sname", sname);
   		   	}
   		
   		   	if (nameColumnIndex != -1){
     		   oname = (String)dataSource.getDataAt(index, nameColumnIndex);
     		   context.setContextAttribute("oname", oname);
   		   	}
   		   	
   		   	DBObject emo = (DBObject)commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
   
   		   	MessageFormat msgFmt = null;
   		   	
   		   	if(sChoice.equals("DM_TASK_EXECUTE"))
     		   msgFmt = new MessageFormat(rb.getString("SUCCESS_EXECUTE_DM_TASK_WITH_ARGS"));
   		   	else 
     		   msgFmt = new MessageFormat(rb.getString("SUCCESS_TERMINATE_DM_TASK_WITH_ARGS"));
   		   
   		   	Object[] args = new Object[] {
	     		   oname
   		   	};

   		   	msgFmt.format(args);

           
           // The formatted message becomes the success banner.
           request.setAttribute("operation_successful", msgFmt.format(args));
           request.setAttribute("objectSearchBean", null);
           onSearch(pageInfo);
           onRedisplay(pageInfo); 
   		   
		   return null;
		}
		
		// Any other choice reaches here and is reported as not implemented.
		showNotImplMsg(request, pageInfo);  // unimplemented operation
 	    
 	    return null;
    } catch (Exception e) {
    	request.setAttribute("operation_failed", e.toString());
    	
    	Hashtable errors = new Hashtable();
    	errors.put("titleText", sChoice);
    	errors.put("mainText", e.toString());
    	request.setAttribute("errors", errors);
    	DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
	    if(searchBean == null){
	    	searchBean = (DBObjectsDataSource)getBean(pageInfo);
	    }
	    request.setAttribute("objectSearchBean", searchBean);
    	request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
 	    return null;
    }
  }
  
  protected PageForward analyze(PageInfo pageInfo, DBObjectsDataSource dataSource, int index){
		  
		  // Redirects to the statistics controller to analyze the selected object. For the SYS
		  // schema the user needs the privileges StatsBean reports (the any-dictionary check on
		  // 10.0 and later, the sys check before) unless logged in as SYSDBA; otherwise a warning
		  // is set and null returned.
		  HttpServletRequest request = pageInfo.getServletRequest();
		      
  	      HashMap props = new HashMap();
          
          DBObjectDescriptor desc = dataSource.getDescriptor();
          int schemaColumnIndex = desc.getSchemaColumnIndex();
		  int nameColumnIndex = desc.getNameColumnIndex();

    	  ResourceBundle rb = NLSUtil.getBundle(oracle.sysman.db.rsc.stats.StatsMsg.class.getName(),  request);
    	  
          // analyze the selected object
          String sname = null;
          String oname = null;

          if (schemaColumnIndex != -1){
       	    sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
       	    
       	    // if sys, check for special privs before continuing
       	    if(sname.equalsIgnoreCase("SYS")){
       	    	
       	    	EMConnection conn = getEMConnection(pageInfo);
       	    	boolean hasPrivs = false;
       	    	if(conn.isVersionEqualOrHigher("10.0")){
	       	    	hasPrivs = StatsBean.getHasAnalyzeAnyDictPrivs(conn);
       	    	} else{
 	       	    	hasPrivs = StatsBean.getHasSysPrivs(conn);
       	    		
       	    	}
       	    	
       	    	//  if this is SYSDBA login allow
       	    	String role = DBLoginUtil.getRole(pageInfo);
       	    	// A SYSDBA login passes whatever the privilege check said.
       	    	if(role != null && role.equalsIgnoreCase("SYSDBA")){
       	    		hasPrivs = true;
       	    	}
       	    	
       	    	if(!hasPrivs){
	     		    Hashtable errors = new Hashtable();
	     		    errors.put("mainText", rb.getString("USER_PRIVS_CONTEXT"));
	     		    
	     		    ResourceBundle rb1 = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
	     		    errors.put("titleText", rb1.getString("WARNING"));
	     		    
	     		    request.setAttribute("errors", errors);
	     		    return null;
       	    		
       	    	}
       	    }
 
       		props.put("sname", sname);
          }
		  if (nameColumnIndex != -1){
		   	 oname = (String)dataSource.getDataAt(index, nameColumnIndex);   
		   	 props.put("oname", oname);
		  }
		  String otype = dataSource.getRealObjectType();
		  props.put("otype", otype);  // for generality pass object type separately
       
		  props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

		  // call the analyze page. Record name of the page
		  // to be redisplayed after analysis

		  props.put("event", "start");
		  // The cached page number is passed so the return lands on the same page.
		  props.put("pageNum", getCachedObject(pageInfo, "pageNum"));

		  String controllerURL = request.getContextPath() + "/console/database/stats/stats";
		  String analyzeURL = URLUtil.getURL(controllerURL, props);
		  PageForward pf = new PageForward(ParamUtil.appendParams(analyzeURL,"target,type", request), true);
		
		  return pf;
  }
  
  protected PageForward ViewData(PageInfo pageInfo, DBObjectsDataSource dataSource, int index){

	  // Opens the data browser for the selected object with event go and pageName
	  // /database/dataBrowser.
	  HttpServletRequest request = pageInfo.getServletRequest();
	  String url = request.getContextPath() + "/console/database/dataBrowser";

	  HashMap props = new HashMap();
        
      DBObjectDescriptor desc = dataSource.getDescriptor();
      int schemaColumnIndex = desc.getSchemaColumnIndex();
	  int nameColumnIndex = desc.getNameColumnIndex();
	  
      // Use Oracle Data Browser
      if (schemaColumnIndex != -1){
   	    String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);        
		props.put("sname", sname);
      }
	  if (nameColumnIndex != -1){
	     String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
	     props.put("oname", oname);
	  }

	  // pass on oracle tools page navigation info to data browser
	  
	  props.put("event", "go");
	  props.put("pageName", "/database/dataBrowser");
	  props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
	  
      String viewDataUrl = URLUtil.getURL(url, props);
      
	  return new PageForward(ParamUtil.appendParams(viewDataUrl,"target,type", request), true);
  }
  
  protected PageForward showDependencies(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
	  // Opens the dependency viewer; target and type go into the query as props, empty when
	  // absent, instead of through appendParams.
	  HttpServletRequest request = pageInfo.getServletRequest();
	  HashMap props = new HashMap();
	  
	  DBObjectDescriptor desc = dataSource.getDescriptor();
	  int schemaColumnIndex = desc.getSchemaColumnIndex();
	  int nameColumnIndex = desc.getNameColumnIndex();

	  if (schemaColumnIndex != -1){
		  String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
		  props.put("sname", sname);
	  } 
	  if (nameColumnIndex != -1){
		  String oname = (String)dataSource.getDataAt(index, nameColumnIndex);   
		  props.put("oname", oname);
	  }
	  
	  String otype = dataSource.getRealObjectType();
	  
	  // Mixed lists send the row's own type.
	  if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")){
		otype = (String)dataSource.getDataAt(index, nameColumnIndex + 1);
	  };
	  
	  props.put("otype", otype);

	  // make sure the link in showDependencies come back to this page
	  props.put("pageName", "/database/showdep/showDependencies");
	  props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
	  
	  // get the pageNum stored in cache to be passed to showdep
	  props.put("pageNum", getCachedObject(pageInfo, "pageNum"));
	  props.put("event", "go");
	  
	  // get the target and type from the request obj
	  String target = "";
	  if (request.getParameter("target") != null){
		  target = request.getParameter("target");
	  }
	  
	  String type = "";
	  if (request.getParameter("type") != null){
		  type = request.getParameter("type");
	  }
	  
	  props.put("target", target);
	  props.put("type", type);
	  
	  String controllerURL = request.getContextPath() + "/console/database/showdep/showdep";
	  String showdepURL = URLUtil.getURL(controllerURL, props);
	  PageForward pf = new PageForward(showdepURL, true);
	  
	  return pf;
  }

  protected PageForward onDisplayContents(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
	  // Opens the display-contents page for the selected object once canDisplayContents approves;
	  // otherwise the bean is rebound and null returned.
	  HttpServletRequest request = pageInfo.getServletRequest();
	  HashMap props = new HashMap();
	  Hashtable errors = new Hashtable();
	  String theURL;

	  DBObjectDescriptor desc = dataSource.getDescriptor();
	  String otype = dataSource.getRealObjectType();
	  
	  // check for those cases in which we cannot display contents.  If this case exists we get out now
	  boolean bCanDisplay = canDisplayContents(pageInfo, errors, otype);

	  // A refusal without message leaves no errors, so handleEvent calls handleGo, which returns
	  // the list page for DISPLAY_CONTENTS and VIEW_DATA.
	  if(!bCanDisplay){
	  	restoreObjectSearchBean(pageInfo);
	  	return null;
	  }
	  
	  int schemaColumnIndex = desc.getSchemaColumnIndex();
	  int nameColumnIndex = desc.getNameColumnIndex();

	  // context to pass-on from the list
	  if (schemaColumnIndex != -1){
		  String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
		  props.put("sname", sname);
	  } 
	  if (nameColumnIndex != -1){
		  String oname = (String)dataSource.getDataAt(index, nameColumnIndex);   
		  props.put("oname", oname);
	  }

	  // record pageName for returning
	  props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
	  props.put("otype", otype);
	  
	  // Set up required properties
	  props.put("pageName", "/database/schema/displayContentsPage");   
	  props.put("event", "displayContents");
	  props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

	  String url = request.getContextPath() + "/console/database/schema/displayContents";
	  theURL = URLUtil.getURL(url, props);
	  PageForward pf = new PageForward(ParamUtil.appendParams(theURL,"target,type", request), true);

	  return pf;  
  }
  
  protected boolean canDisplayContents(PageInfo pageInfo, Hashtable errors, String otype) {
	  // Tables and views always qualify. A synonym qualifies when its referenced object is a table
	  // or view on the local database; otherwise an error naming the synonym is set. Any other
	  // type returns false without a message.
	  HttpServletRequest request = pageInfo.getServletRequest();
	  ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

	  String sChoice = request.getParameter("optionChoice"); 
	  
	  // we can always display contents for table or a view
	  if (otype.equalsIgnoreCase("TABLE")) {
	  	return true;
	  }
	  if (otype.equalsIgnoreCase("VIEW")) {
	  	return true;
	  }
	  
	  if (otype.equalsIgnoreCase("SYNONYM")) {
	  	DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
	  	DBObjectDescriptor desc = dataSource.getDescriptor();	  
	  	String refOtype;
	  	String msg;
	  	String sname ="";
	  	String oname = "";
        
	  	int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex = desc.getNameColumnIndex();
        int index = getSelectedIndex(pageInfo);
        
        if (schemaColumnIndex != -1){
            sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
        }
 	    if (nameColumnIndex != -1){
 	       oname = (String)dataSource.getDataAt(index, nameColumnIndex);
 	    }
 	    
	 	String objectName = "";
	    // Example: HR and EMP_SYN give "HR.EMP_SYN"; without a schema only the name is used.
	    if (sname!= null && !sname.equals(""))
	     objectName = sname + "." + oname;
	    else
	    	objectName = oname;
	    
      	// The title is the chosen action's label, looked up with optionChoice as bundle key.
      	errors.put("titleText", rb.getString(sChoice));     
        
	  	desc.getMCWInfo().getColumnNames();
	  	// Read from the list's REF_OBJECT_TYPE column.
	  	refOtype = getSynRefObjectType(pageInfo);
	 
	  	if (refOtype.equalsIgnoreCase("TABLE") || refOtype.equalsIgnoreCase("VIEW")) {

	  		// A synonym whose LINK column is set points to a remote database.
	  		if(synonymOnRemoteObject(pageInfo)){
      	    
	  			MessageFormat msgFmt = new MessageFormat(rb.getString("CANNOT_DISPLAY_CONTENTS_FOR_REMOTE_DB"));
	  			Object[] args = new Object[] {
	  					objectName
	  			};
        	
	  			msg = msgFmt.format(args);
	  			errors.put("mainText", msg);
	  			request.setAttribute("errors", errors);
        	
	  			return false;
	  		}
			    
	  		return true;
        }
	  	else {
	  		MessageFormat msgFmt = new MessageFormat(rb.getString("CANNOT_DISPLAY_CONTENTS"));
	  		Object[] args = new Object[] {
	  				objectName
	  		};
      	
	  		msg = msgFmt.format(args);
	  		errors.put("mainText", msg);
	  		request.setAttribute("errors", errors);
	  	}
	    
	  }
      return false;
  }
  
  protected String getSynRefObjectType(PageInfo pageInfo){
	  
	  // Finds the REF_OBJECT_TYPE column by name among the descriptor's columns and returns the
	  // selected row's value there; "" when the list has no such column.
	  DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
	  DBObjectDescriptor desc = dataSource.getDescriptor();	  

	  String[] columnNames = desc.getMCWInfo().getColumnNames();
	  int rowIndex = getSelectedIndex(pageInfo);  	
	  int columnIndex = -1;
	  
	  for(int i = 0; i < columnNames.length; i ++){
		  if(columnNames[i].equals("REF_OBJECT_TYPE")){
			  columnIndex = i;
			  break;
		  }
	  }
	  if(columnIndex != -1){
		  return (String)dataSource.getDataAt(rowIndex, columnIndex);
	  }
	  return "";
  }
  
  protected boolean synonymOnRemoteObject(PageInfo pageInfo){

	  // True when the list has a LINK column and the selected row's value there is non-null.
	  DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
	  DBObjectDescriptor desc = dataSource.getDescriptor();	  

	  String[] columnNames = desc.getMCWInfo().getColumnNames();
	  int rowIndex = getSelectedIndex(pageInfo);  	
	  int columnIndex = -1;
	  
	  for(int i = 0; i < columnNames.length; i ++){
		  if(columnNames[i].equals("LINK")){
			  columnIndex = i;
			  break;
		  }
	  }
	  if(columnIndex != -1){
		  return (String)dataSource.getDataAt(rowIndex, columnIndex) != null ? true : false;
	  }
	  return false;
  }
  
  protected void restoreObjectSearchBean(PageInfo pageInfo) {	  
	  // Binds the cached search bean, or a fresh one, so an error redisplay still shows the list.
	  HttpServletRequest request = pageInfo.getServletRequest();
	  DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
	  if(searchBean == null){
	  	searchBean = (DBObjectsDataSource)getBean(pageInfo);
	  }
	  request.setAttribute("objectSearchBean", searchBean);
  }
  
  protected PageForward shrinkSegments(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
	  // Opens the segment shrink controller with event go and the row's names; mixed lists send
	  // the row's own type.
	  HttpServletRequest request = pageInfo.getServletRequest();
	  HashMap props = new HashMap();
	  
	  DBObjectDescriptor desc = dataSource.getDescriptor();
	  int schemaColumnIndex = desc.getSchemaColumnIndex();
	  int nameColumnIndex = desc.getNameColumnIndex();
	  
	  if (schemaColumnIndex != -1){
		  String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
		  props.put("sname", sname);
	  } 
	  if (nameColumnIndex != -1){
		  String oname = (String)dataSource.getDataAt(index, nameColumnIndex);   
		  props.put("oname", oname);
	  }
	  
	  String otype = dataSource.getRealObjectType();
	  
	  if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")){
		otype = (String)dataSource.getDataAt(index, nameColumnIndex + 1);
	  }
	  
	  props.put("otype", otype);
	  props.put("pageName", "/database/schema/utilities/shrink/segmentShrink");
	  props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
	  props.put("event", "go");
	  
	  String controllerURL = request.getContextPath() + "/console/database/schema/utilities/shrink";
	  String showdepURL = URLUtil.getURL(controllerURL, props);
	  PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL,"target,type", request), true);
	  
	  return pf;
  }



  /**
   * Compared with equalsIgnoreCase, so these lower-case names still match the upper-case types the
   * lists use.
   */
  protected static final String DATAFILE_OTYPE = "datafile";
  protected static final String RBSEGMENT_OTYPE = "RB_SEGMENT";
  protected static final String TABLESPACE_OTYPE = "tablespace";

  /**
   * Shows the segments of the selected tablespace. Temporary tablespaces
   * have no segment map; for them an information message is shown instead. <BR>
   * <B>Acts On:</B> Single selection only <BR>
   * @param pageInfo PageInfo object
   * @param dataSource A DBObjectsDataSource Object
   * @param index  The selected row index
   */
  protected PageForward onShowSegments(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index)
  {
    // Opens the tablespace controller's showSegments page for the selected tablespace; a TEMPORARY
    // one returns to the redisplay with an information message instead. The forward is also
    // registered with setPageForward.
    HttpServletRequest request = pageInfo.getServletRequest();

    HashMap props = new HashMap();

    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();

    // The value in column 7 of the row is the one compared with TEMPORARY.
    String type = (String)dataSource.getDataAt(index, 7);

    if( "TEMPORARY".equals(type) )
    {
      ResourceBundle tsrb =
      NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
      String url = appendURLParam(getSearchRedisplayUrl(pageInfo),
                                  "operation_information",
                                  tsrb.getString("TS_NO_MAP_FOR_TEMP"));

      PageForward pageFwd = new PageForward(url, true);
      return pageFwd;
    }

    String value = (String)dataSource.getDataAt(index, desc.getNameColumnIndex());
    props.put("oname", value);
    props.put("otype", dataSource.getRealObjectType());
    props.put("pageName", "/database/storage/tablespace/showSegments");
    String controllerURL = request.getContextPath()
                           + "/console/database/storage/tablespace";
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("event", "go");
    props.put("optionChoice", request.getParameter("optionChoice"));

    String showSegmentsURL = URLUtil.getURL(controllerURL,
                                           props);
    PageForward pf = new PageForward(
                     ParamUtil.appendParams(showSegmentsURL, "target,type", request),
                     true);

    setPageForward(pageInfo, pf);
    return pf;
  }

  /**
   * Redirects an object for auditing. <BR>
   * <B>Acts On:</B> Single selection only <BR>
   *
   * @param pageInfo PageInfo object
   * @param dataSource A DBObjectsDataSource Object
   * @param index  The selected row index
   *
   * @return PageForward to the object audit page
   */
  protected PageForward onAudit(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index
  ) throws ServletException, IOException
  {
    // Redirects to the object audit controller with owner, name and type as auditOwner, auditName
    // and auditType, event createAuditObj, and a cancel URL back here.
    HttpServletRequest request = pageInfo.getServletRequest();

    HashMap props = new HashMap();

    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();
    String sname = (String)dataSource.getDataAt(index,  desc.getSchemaColumnIndex());
    String oname = (String)dataSource.getDataAt(index,  desc.getNameColumnIndex());
    String otype = dataSource.getRealObjectType();

    props.put("auditOwner", sname);
    props.put("auditName", oname);
    props.put("auditType", otype);

    props.put("event", "createAuditObj");

    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

    String controllerURL = request.getContextPath()
                           + "/console/database/security/objectAudit";

    String auditURL = URLUtil.getURL(controllerURL, props);

    auditURL = ParamUtil.appendParams(auditURL, "target,type", request);

    return new PageForward(auditURL, true);
  }

  /**
   * Forwards to the rollback segment controller for the active action. <BR>
   * <B>Acts On:</B> Single or Multiple Selection  <BR>
   * <B>Supported Object Types:</B> Rollback Segment object  <BR>
   * @param pageInfo PageInfo object.
   * @param dataSource DBObjectsDataSource Object
   *
   * @return PageForward based on the the action to perform
   *
   * @throws ServletException, IOException
   */
  protected PageForward onGoRbsegment(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource
  ) throws ServletException, IOException
  {
    // Redirects to the rollback segment controller's confirmation page for the chosen action;
    // multi mode requires a selection and caches the selected names under "<type>@@multiOpOnames".
    boolean isMultiSel = dataSource.isMultipleSelection();
    int index = 0;
    Vector indexes = null;
    if (!isMultiSel)
    {
      index = getSelectedIndex(pageInfo);
    }
    else
    {
      indexes = getSelectedIndexes(pageInfo);
    }
    HttpServletRequest request = pageInfo.getServletRequest();

    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    String otype = dataSource.getRealObjectType();
    // The old vector under this key is removed first so a previous operation's names do not carry
    // over.
    String key =  otype + "@@" + "multiOpOnames" ;
    //destroy multi op names
    removeCachedObject(pageInfo, "", key);
    String controllerURL
      = request.getContextPath() + "/console/database/storage/rbsegment";
    HashMap  props = new HashMap();
    props.put("otype", otype);
    props.put("pageName", "/database/confirmation");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("event", "go");
    props.put("optionChoice", request.getParameter("optionChoice"));

    if (!isMultiSel)
    {
      int schemaColumnIndex = desc.getSchemaColumnIndex();
      if (schemaColumnIndex != -1)
      {
        String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
        props.put("sname", sname);
      }
      if (nameColumnIndex != -1)
      {
        String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
        props.put("oname", oname);
      }
      if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
      {
        // Assigned after props already hold the list's type, so the URL is not affected.
        otype = (String) dataSource.getDataAt(index, nameColumnIndex + 1);
      }
      String showdepURL = URLUtil.getURL(controllerURL, props);
      PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request), true);
      setPageForward(pageInfo, pf);
      return pf;
    }
    if (!hasSelections(pageInfo))
    {
      return null;
    }
    Vector onames = new Vector();
    if (nameColumnIndex != -1)
    {
      for (int i = 0; i < indexes.size(); i++)
      {
        int ind = ((Integer) indexes.elementAt(i)).intValue();
        String oname = (String) dataSource.getDataAt(ind, nameColumnIndex);
        onames.add(oname);
      }
    }
    // cache the selected names for the multi-object operation
    setCachedObject(pageInfo, "", key, onames);
    String showdepURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request), true);
    setPageForward(pageInfo, pf);
    return pf;
  }

  protected void showNotImplMsg(HttpServletRequest request, PageInfo pageInfo)
  {
    // Error table titled with the chosen action's label and the not-implemented text; the search
    // bean is rebound for the list.
    Hashtable errors = null;
    String sChoice = request.getParameter("optionChoice");
    errors = new Hashtable();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    errors.put("titleText",
        rb.getString(sChoice));
    errors.put("mainText", rb.getString("NOT_IMPL_YET"));
    request.setAttribute("errors", errors);
    restoreObjectSearchBean(pageInfo);
  }

  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    // Navigation path only for the list and search pages; other pages get null.
    if (!pageInfo.getFileName().equals("/database/dbObjectsList")
      && !pageInfo.getFileName().equals("/database/dbObjectsSearch"))
    {
      return null;
    }

    Vector links = new Vector();
    String pageNumStr = (String)getCachedObject (pageInfo, "pageNum");
    // Page number 5 is used when none was cached; otherwise the cached string is parsed.
    int pageNum = 5;
    if (pageNumStr != null && pageNumStr.trim().length()!=0)
      pageNum = new Integer(pageNumStr).intValue();
    DBObjectLinkFactory.addTargetLinks(pageInfo, links, pageNum);
    DBObjectsDataSource ds = (DBObjectsDataSource) getBean(pageInfo);
    DBObjectDescriptor desc = ds.getDescriptor();
    if( null != desc)
    {
      // Get plural name from ds
      String id = desc.getMCWInfo().getDisplayName();
      HttpServletRequest request = pageInfo.getServletRequest();
      ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
      if( null!= id)
      {
        // The descriptor's display name is the bundle key of the plural label shown as the last
        // link.
        String pluralName = rb.getString(id);
        DBObjectLinkFactory.addSearchResultLink(pageInfo, links, pluralName);
      }
    }
    Link [] path = new Link[links.size()];
    links.copyInto(path);
    return path;
  }

  /**
   * Destroys the search related beans.
   *
   * @param pageInfo The PageInfo Object
   */
  @Override
  protected void resetBean(PageInfo pageInfo)
  {
    // Destroy objectSearchBean
    removeCachedObject(pageInfo, "objectSearchBean");

    // Destroy operationsChoiceBean
    removeCachedObject(pageInfo, "", "operationsChoiceBean");

    // Destroy objectBean
    removeCachedObject(pageInfo, "", "objectBean");
    // Together with the removals above, clears all search state: search bean, operations bean and
    // objectBean (the last two in the "" namespace), message table, list view, criteria and the
    // cached datafile tablespace. noSearch and onSearchEvent call this before building a new bean.
    removeCachedObject(pageInfo, "msgTable");
    removeCachedObject(pageInfo, "DBObjectsList");
    removeCachedObject(pageInfo, "searchCriteria");
    removeCachedObject(pageInfo, "dfTablespace");
  }

  /**
   * Forwards to the datafile or tablespace controller for the active action. <BR>
   * <B>Acts On:</B> Single or Multiple Selection <BR>
   * <B>Supported Object Types:</B> tablespace and datafile <BR>
   * @param pageInfo PageInfo object.
   * @param dataSource DBObjectsDataSource Object
   *
   * @return PageForward based on the the action to perform
   *
   * @throws ServletException, IOException, SQLException,
   * DBObjectCommandException, AdminObjectException
   */
  protected PageForward onGoStorage(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource
  ) throws ServletException, IOException, SQLException,
           DBObjectCommandException, AdminObjectException
  {

    // Redirects to the datafile or tablespace controller for the chosen action; multi mode
    // requires a selection and caches the selected names under "<type>@@multiOpOnames".
    boolean isMultiSel = dataSource.isMultipleSelection();
    int index = 0;
    Vector indexes = null;
    if (!isMultiSel)
    {
      index = getSelectedIndex(pageInfo);
    }
    else
    {
      indexes = getSelectedIndexes(pageInfo);
    }
    String key =  dataSource.getRealObjectType() + "@@" + "multiOpOnames" ;
    //destroy multi op names
    removeCachedObject(pageInfo, "", key);
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    if (!isMultiSel)
    {
      HashMap props = new HashMap();
      String controllerURL = "";

      if (nameColumnIndex != -1)
      {
        String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
        props.put("oname", oname);
      }
      String otype = dataSource.getRealObjectType();
      props.put("otype", otype);
      // DATAFILE_OTYPE is lower case; equalsIgnoreCase matches the list's DATAFILE.
      if (otype.equalsIgnoreCase(DATAFILE_OTYPE)) {
        props.put("pageName", "/database/storage/datafile/dbfGenPage");
        controllerURL = request.getContextPath() + "/console/database/storage/datafile";
      } else if (otype.equalsIgnoreCase(TABLESPACE_OTYPE)) {
        props.put("pageName", "/database/storage/tablespace/generalPage");
        controllerURL = request.getContextPath() + "/console/database/storage/tablespace";
      }
      props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
      props.put("event", "go");
      props.put("optionChoice", request.getParameter("optionChoice"));

      String showdepURL = URLUtil.getURL(controllerURL, props);
      PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request), true);
      setPageForward(pageInfo, pf);
      return pf;
    }

    if (!hasSelections(pageInfo))
    {
      return null;
    }
    Vector onames = new Vector();
    if (nameColumnIndex != -1)
    {
      for (int i = 0; i < indexes.size(); i++)
      {
        int ind = ((Integer) indexes.elementAt(i)).intValue();
        String oname = (String) dataSource.getDataAt(ind, nameColumnIndex);
        onames.add(oname);
      }
    }
    // cache the selected names for the multi-object operation
    setCachedObject(pageInfo, "", key, onames);
    String otype = dataSource.getRealObjectType();
    String controllerURL = "";
    HashMap props = new HashMap();
    props.put("otype", otype);
    if (otype.equalsIgnoreCase(DATAFILE_OTYPE)) {
      props.put("pageName", "/database/storage/datafile/dbfGenPage");
      controllerURL = request.getContextPath() + "/console/database/storage/datafile";
    } else if (otype.equalsIgnoreCase(TABLESPACE_OTYPE)) {
      props.put("pageName", "/database/storage/tablespace/generalPage");
      controllerURL = request.getContextPath() + "/console/database/storage/tablespace";
    }
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("event", "go");
    props.put("optionChoice", request.getParameter("optionChoice"));

    String showdepURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request), true);
    setPageForward(pageInfo, pf);
    return pf;

  }

  /**
   * Method to reorganize an object. <BR>
   * <B>Acts On:</B> Selected object <BR>
   * @param pageInfo PageInfo object
   * @param dataSource DBObjectsDataSource Object with the selected  action object
   * @param index the selected row in the table
   *
   * @return PageForward of the URL
   */
  private PageForward onGoReorganizeSchemaObject(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index
  )
  {
    // Opens the reorganization wizard in reorgObjects mode with context schemaObject, passing the
    // row's schema, name and type; cancelURL is also cached.
    HttpServletRequest request = pageInfo.getServletRequest();
    setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
    HashMap props = new HashMap();
    props.put("event", "launch");
    props.put("ltype", "reorgObjects");
    props.put("lctx", "schemaObject");

    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    int schemaColumnIndex = desc.getSchemaColumnIndex();

    if (nameColumnIndex != -1)
    {
      // The schema is read together with the name, inside the name-column check.
      String sname = (String)dataSource.getDataAt(index,  schemaColumnIndex);
      String oname = (String)dataSource.getDataAt(index,  nameColumnIndex);
      props.put("otype", dataSource.getRealObjectType());
      props.put("sname", sname);
      props.put("oname", oname);
    }

    String controllerURL = request.getContextPath() +
                           "/console/database/reorg/reorg";
    String forwardURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(
                     ParamUtil.appendParams(forwardURL, "target,type", request),
                     true);
    return pf;
  }

  /**
   * Method to reorganize a tablespace. <BR>
   * <B>Acts On:</B> Selected tablespace <BR>
   * <B>Supported Object Types:</B> tablespace<BR>
   * @param pageInfo PageInfo object
   * @param dataSource DBObjectsDataSource Object with the selected  action object
   * @param index the selected row in the table
   *
   * @return PageForward of the URL
   */
  private PageForward onGoReorganizeTablespace(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index
  )
  {
    // Same wizard with context tablespace, passing only the name.
    HttpServletRequest request = pageInfo.getServletRequest();
    setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
    HashMap props = new HashMap();
    props.put("event", "launch");
    props.put("ltype", "reorgObjects");
    props.put("lctx", "tablespace");

    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();

    if (nameColumnIndex != -1)
    {
      String oname = (String)dataSource.getDataAt(index,  nameColumnIndex);
      props.put("oname", oname);
    }

    String controllerURL = request.getContextPath() + "/console/database/reorg/reorg";
    String forwardURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(
                     ParamUtil.appendParams(forwardURL, "target,type", request),
                     true);
    return pf;
  }

  /**
   * Method to make a local tablespace. <BR>
   * <B>Acts On:</B> Selected tablespace <BR>
   * <B>Supported Object Types:</B> tablespace<BR>
   * @param pageInfo PageInfo object
   * @param dataSource DBObjectsDataSource Object with the selected  action object
   * @param index the selected row in the table
   *
   * @return PageForward of the URL
   */
  private PageForward onGoMakeLocal(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index
  )
  {
    // Same wizard in makeLocal mode for a tablespace.
    HttpServletRequest request = pageInfo.getServletRequest();
    setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
    HashMap props = new HashMap();
    props.put("event", "launch");
    props.put("ltype", "makeLocal");
    props.put("lctx", "tablespace");

    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();

    if (nameColumnIndex != -1)
    {
      String oname = (String)dataSource.getDataAt(index,  nameColumnIndex);
      props.put("oname", oname);
    }

    String controllerURL = request.getContextPath() + "/console/database/reorg/reorg";
    String forwardURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(
                     ParamUtil.appendParams(forwardURL, "target,type", request),
                     true);
    return pf;
  }

  /**
   * Method to shrink a tablespace. <BR>
   * <B>Acts On:</B> Selected tablespace <BR>
   * <B>Supported Object Types:</B> tablespace<BR>
   *
   * @param pageInfo PageInfo object
   * @param dataSource DBObjectsDataSource Object with the selected  action object
   * @param index the selected row in the table
   *
   * @return PageForward of the URL, or null if the segment advisor privileges are missing
   */
  private PageForward onGoShrinkAdviceTs(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index
  ) throws ServletException, IOException
  {
    // Opens the shrink advisor scoped to the selected tablespace once the segment advisor
    // privileges pass; otherwise privsAvailableForSegmentAdvisor has already set the redisplay.
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    Hashtable errors = new Hashtable();

    if (!privsAvailableForSegmentAdvisor(pageInfo, errors))
      return null;

    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();

    if (nameColumnIndex!= -1)
    {
      String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }
    dataSource.getRealObjectType();
    // The type sent is fixed to TABLESPACE.
    props.put("otype", "TABLESPACE");
    props.put("pageName", "/database/shrinkAdv/scopeLaunchDirect");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("event", "go");

    String controllerURL = request.getContextPath() + "/console/database/shrinkAdv/shrinkAdv";

    String showdepURL = URLUtil.getURL(controllerURL, props);

    PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL,
                     "target,type", request),
                     true);
    return pf;
  }

  /**
   * Method to shrink an object. <BR>
   * <B>Acts On:</B> Selected object <BR>
   *
   * @param pageInfo PageInfo object
   * @param dataSource DBObjectsDataSource Object with the selected  action object
   * @param index the selected row in the table
   *
   * @return PageForward of the URL, or null if the segment advisor privileges are missing
   */
  private PageForward onGoShrinkAdviceSchema(
    PageInfo pageInfo,
    DBObjectsDataSource dataSource,
    int index
  ) throws ServletException, IOException
  {
    // Same as onGoShrinkAdviceTs for a schema object, passing schema, name and the list's type.
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    Hashtable errors = new Hashtable();

    if (!privsAvailableForSegmentAdvisor(pageInfo, errors))
      return null;
    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    int schemaColumnIndex = desc.getSchemaColumnIndex();

    if (nameColumnIndex!= -1)
    {
      String sname = (String)dataSource.getDataAt(index,  schemaColumnIndex);
      String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
      props.put("sname", sname);
    }
    String otype = dataSource.getRealObjectType();
    props.put("otype", otype);
    props.put("pageName", "/database/shrinkAdv/scopeLaunchDirect");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("event", "go");

    String controllerURL = request.getContextPath() + "/console/database/shrinkAdv/shrinkAdv";

    String showdepURL = URLUtil.getURL(controllerURL, props);

    PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL,
                     "target,type", request),
                     true);
    return pf;
  }
  /**
   * Type names for user, archive log and redo log lists.
   */
  protected static final String USER_OTYPE = "user";

    protected static final String ARCHIVELOG_OTYPE = "archivelog";

    protected static final String REDOLOG_OTYPE = "redolog";

    /**
     * Displays the recycle bin task page.
     */
    protected PageForward onShowRecycleBin(PageInfo pageInfo) throws javax.servlet.ServletException, java.io.IOException
    {
        // Opens the recycle bin through the flashback controller when the compatible setting is 10
        // or later; otherwise an error table is set and null returned.
        HttpServletRequest request = pageInfo.getServletRequest();
        if (!(getEMConnection(pageInfo)).isCompatibleVersionEqualOrHigher("10"))
        {
            ResourceBundle recoveryBundle = NLSUtil.getBundle(RecoveryMsg.class.getName(), request);
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("UPDATE_MESSAGE"));
            errors.put("mainText", recoveryBundle.getString("INVALID_COMPATIBLE_ERROR"));
            request.setAttribute("errors", errors);
            return null;
        }
        HashMap props = new HashMap();
        String url = "/console/database/rec/flashback";
        url = request.getContextPath() + url;
        props.put("event", "showRecycleBin");
        // Cancel returns to this controller's redisplay with the list identifiers kept.
        String cancelURL = request.getContextPath() + "/console/database/databaseObjectsSearch?event=redisplay";
        cancelURL = ParamUtil.appendParams(cancelURL, "target,type,objectType,otype", request);
        props.put("cancelURL", cancelURL);

        DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        DBObjectDescriptor desc = searchBean.getDescriptor();
        // The current list's plural label goes along as plural_name; a cached search bean is
        // required.
        String id = desc.getMCWInfo().getDisplayName();
        ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
        String pluralName = rb.getString(id);
        props.put("plural_name", pluralName);
        String fullURL = URLUtil.getURL(url, props);

        PageForward pf = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
        setPageForward(pageInfo, pf);
        return pf;
    }


  private String getSynRefObjSQL(EMConnection conn)
  {  
    // The default query reads the dictionary views, binding owner then synonym name, and skips a
    // synonym pointing to itself and partition types. Sessions with additional privileges instead
    // read base tables, bound the same way, and get UNDEFINED for codes outside the DECODE; both
    // of those variants exclude the codes the DECODE labels as partitions and subpartitions.
    String qry = "SELECT o.object_type FROM sys.dba_synonyms s, sys.dba_objects o WHERE s.owner = ? AND o.owner = s.table_owner AND s.synonym_name = ? AND o.object_name = s.table_name AND not(o.object_name = s.synonym_name AND o.owner = s.owner AND o.object_type = 'SYNONYM') AND o.object_type not like '% PARTITION' AND o.object_type not like '% SUBPARTITION'";

    if (conn.hasAdditionalDbappsPrivs() || conn.hasOEMMonitorRole())
    {
      // option 25: edition-based objects are read through _CURRENT_EDITION_OBJ
      if (conn.isOptionSupported((short) 25))
        qry =
        "SELECT DECODE(po.type#, 0, 'NEXT OBJECT', 1, 'INDEX', 2, 'TABLE', 3, "+
          "'CLUSTER', 4, 'VIEW', 5, 'SYNONYM', 6, 'SEQUENCE', 7, 'PROCEDURE', "+
          "8, 'FUNCTION', 9, 'PACKAGE', 11, 'PACKAGE BODY', 12, 'TRIGGER', 13, 'TYPE',"+ 
          " 14, 'TYPE BODY', 19, 'TABLE PARTITION', 20, 'INDEX PARTITION', 21, 'LOB', 22, 'LIBRARY'," +
          " 23, 'DIRECTORY', 24, 'QUEUE', 28, 'JAVA SOURCE', 29, 'JAVA CLASS', 30, 'JAVA RESOURCE', " +
          "32, 'INDEXTYPE', 33, 'OPERATOR', 34, 'TABLE SUBPARTITION', " +
          "35, 'INDEX SUBPARTITION', 39, 'LOB PARTITION', 40, 'LOB SUBPARTITION', 42, 'MATERIALIZED VIEW', 43, 'DIMENSION'," +
          " 44, 'CONTEXT', 47, 'RESOURCE PLAN', 48, 'CONSUMER GROUP'," +
          " 51, 'SUBSCRIPTION', 52, 'LOCATION'," +
          " 56, 'JAVA DATA', 57, 'SECURITY PROFILE', 'UNDEFINED') type FROM " +
              "sys.\"_CURRENT_EDITION_OBJ\" po, sys.user$ pu, "+
              "(SELECT u.name owner, o.name syno, s.owner table_owner, "+
              "s.name table_name , s.node dblink, o.obj# obj FROM "+
              "sys.user$ u, sys.syn$ s, "+
              "sys.\"_CURRENT_EDITION_OBJ\" o WHERE u.name = ? AND "+
              "o.name = ? AND o.obj# = s.obj# AND o.type# = 5 AND "+
              "u.type# != 2 AND o.owner# = u.user#) t " +
              "WHERE po.name = t.table_name AND pu.name = t.table_owner " +
          "AND po.owner# = pu.user# AND pu.type# != 2 AND po.type# not in (19, 20, 34,35,39,40)";
      else
        qry = 
          "SELECT DECODE(po.type#, 0, 'NEXT OBJECT', 1, 'INDEX', 2, 'TABLE', 3, "+
          "'CLUSTER', 4, 'VIEW', 5, 'SYNONYM', 6, 'SEQUENCE', 7, 'PROCEDURE', "+
          "8, 'FUNCTION', 9, 'PACKAGE', 11, 'PACKAGE BODY', 12, 'TRIGGER', 13, 'TYPE',"+ 
          " 14, 'TYPE BODY', 19, 'TABLE PARTITION', 20, 'INDEX PARTITION', 21, 'LOB', 22, 'LIBRARY'," +
          " 23, 'DIRECTORY', 24, 'QUEUE', 28, 'JAVA SOURCE', 29, 'JAVA CLASS', 30, 'JAVA RESOURCE', " +
          "32, 'INDEXTYPE', 33, 'OPERATOR', 34, 'TABLE SUBPARTITION', " +
          "35, 'INDEX SUBPARTITION', 39, 'LOB PARTITION', 40, 'LOB SUBPARTITION', 42, 'MATERIALIZED VIEW', 43, 'DIMENSION'," +
          " 44, 'CONTEXT', 47, 'RESOURCE PLAN', 48, 'CONSUMER GROUP'," +
          " 51, 'SUBSCRIPTION', 52, 'LOCATION'," +
          " 56, 'JAVA DATA', 57, 'SECURITY PROFILE', 'UNDEFINED') type FROM " +
              "sys.obj$ po, sys.user$ pu, "+
              "(SELECT u.name owner, o.name syno, s.owner table_owner, "+
              "s.name table_name , s.node dblink, o.obj# obj FROM "+
              "sys.user$ u, sys.syn$ s, sys.obj$ o WHERE u.name = ? AND "+
              "o.name = ? AND o.obj# = s.obj# AND o.type# = 5 AND "+
              "o.owner# = u.user#) t WHERE po.name = t.table_name AND "+
          "pu.name = t.table_owner AND po.owner# = pu.user# AND po.type# not in (19, 20, 34,35,39,40)";
    }

    return qry;
  }

  protected boolean isUndoMgmt(PageInfo pi) throws ServletException, IOException
  {
    // Returns true and sets the list redisplay with an error when undo_management is AUTO; returns
    // false otherwise, including when the query fails and mode stays empty.
    HttpServletRequest req = pi.getServletRequest();
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    EMConnection conn = getEMConnection(pi);
    String mode = "";

    try
    {
      pstmt = conn.prepareStatement("select value from v$parameter where name = 'undo_management'");
      rset = pstmt.executeQuery();
      if(rset.next())
        mode = rset.getString(1);
    }
    catch(SQLException e) {}
    finally
    {
      JDBCUtil.close(pstmt, rset);
    }
    if(mode.equalsIgnoreCase("AUTO"))
    {
      Hashtable errHash = new Hashtable();
      ResourceBundle rb = NLSUtil.getBundle(RbsegmentMsg.class.getName(), req);
      errHash.put("mainText", rb.getString("AUTO_UNDO_MGMT_DB"));
      req.setAttribute("errors", errHash);
      setRequestAttributes(pi);
      pi.setFileName(onRedisplay(pi));
      return true;
    }
    else
      return false;
  }
  
  private boolean isTempDatafile(PageInfo pi, String tbsName)
  {
    // True for a tablespace that is both TEMPORARY and locally managed: the query multiplies two
    // 0/1 DECODEs, so only 1 × 1 gives 1, which getBoolean reads as true. No row or any failure
    // gives false.
    pi.getServletRequest();
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    EMConnection conn = getEMConnection(pi);
    boolean bTemp = false;

    try
    {
      pstmt = conn.prepareStatement("SELECT DECODE(contents, 'TEMPORARY', 1, 0) * DECODE(extent_management, 'LOCAL', 1, 0) FROM sys.dba_tablespaces WHERE tablespace_name = ?");
      pstmt.setString(1, tbsName);
      rset = pstmt.executeQuery();
      if(rset.next())
        bTemp = rset.getBoolean(1);
    }
    catch(SQLException e) { return bTemp; }
    catch(Exception e1) { return bTemp; }
    finally
    {
      JDBCUtil.close(pstmt, rset);
    }
    return bTemp;
  }

  private boolean isDatafileDroppable(PageInfo pi, String fname)
  {
    // Asks DBMS_SPACE.ISDATAFILEDROPPABLE_NAME about the file; a non-zero out value means
    // droppable. Any failure keeps the default true.
    CallableStatement pstmt = null;
    EMConnection conn = getEMConnection(pi);
    boolean bCanDrop = true;

    try
    {
      pstmt = conn.prepareCall("BEGIN DBMS_SPACE.ISDATAFILEDROPPABLE_NAME(:1,:2); END;");
      pstmt.setString(1, fname);
      pstmt.registerOutParameter(2, Types.INTEGER);
      pstmt.execute();
      int res = pstmt.getInt(2);
      bCanDrop = (res != 0);
    }
    catch(SQLException e) { return bCanDrop; }
    catch(Exception e1) { return bCanDrop; }
    finally
    {
      JDBCUtil.close(pstmt);
    }
    return bCanDrop;
  }

  private String getSynonymRefObjectType(PageInfo pi, Hashtable errors)
  {
    // Returns the referenced type of the synonym named by sname and oname, or null on no row, no
    // connection or a SQL error. A TYPE target is refined through dba_coll_types with rsname and
    // roname: VARYING ARRAY gives ARRAYTYPE, TABLE gives TABLETYPE, and no collection row gives
    // OBJECTTYPE.
    HttpServletRequest req = pi.getServletRequest();
    EMConnection conn = getEMConnection(pi);
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    String otype = null;
    String oname = req.getParameter("oname");
    String sname = req.getParameter("sname");

    try
    {
      // Throwing here reaches the empty catch, so a missing connection yields null.
      if(conn == null)
        throw new SQLException();

      pstmt = conn.prepareStatement(getSynRefObjSQL(conn));
      pstmt.setString(1, sname);
      pstmt.setString(2, oname);
      rset = pstmt.executeQuery();
      if(rset.next())
        otype = rset.getString(1);
      if(otype != null && otype.equalsIgnoreCase("TYPE"))
      {
        // The first statement is closed before the variables are reused; the finally closes the
        // second one.
        JDBCUtil.close(pstmt, rset);

        sname = req.getParameter("rsname");
        oname = req.getParameter("roname");
        pstmt = conn.prepareStatement("SELECT coll_type from sys.dba_coll_types WHERE owner=? and type_name=?");
        pstmt.setString(1, sname);
        pstmt.setString(2, oname);
        rset = pstmt.executeQuery();
        if(rset.next())
        {
          String value = rset.getString(1);
          if(value.equalsIgnoreCase("VARYING ARRAY"))
            otype = "ARRAYTYPE";
          else if(value.equalsIgnoreCase("TABLE"))
            otype = "TABLETYPE";
        }
        else
          otype = "OBJECTTYPE";
      }
    }
    catch(SQLException e) {}
    finally
    {
      JDBCUtil.close(pstmt, rset);
    }
    return otype;
  }

  public String getCachedKey(PageInfo pi, String cacheKey)
  {
    // Decorates a cache key with the object type so each type keeps its own cached state.
    // otype=schema with objectType=table gives "key@@SCHEMA@@TABLE"; otype=user gives "key@@USER",
    // or "key@@ROLE" when selectedObjectType is ROLE. For em2go, objectSearchBeanOtype stays bare,
    // and objectSearchBean without otype takes the type cached under objectSearchBeanOtype.
    StringBuffer newKey = new StringBuffer(cacheKey);
    HttpServletRequest req = pi.getServletRequest();
    String otype = req.getParameter("otype");

    if(otype != null)
    {
      if(otype.equalsIgnoreCase("schema"))
      {
        // A request attribute set during this request, e.g. by isSchemaObject, takes precedence
        // over the parameter; with neither the key stays bare.
        otype = (String)req.getAttribute("objectType");
        if(otype == null)
          otype = req.getParameter("objectType");
        if(otype != null)
          newKey = newKey.append("@@").append(req.getParameter("otype").toUpperCase()).append("@@").append(otype.toUpperCase());
      }
      else
      {
        if(!EMServletUtil.isEm2goApp(req)||
              !("objectSearchBeanOtype".equals(cacheKey)))
        {
          otype = req.getParameter("selectedObjectType");
          if(otype != null)
            newKey = newKey.append("@@").append(otype.toUpperCase());
          else
            newKey = newKey.append("@@").append(req.getParameter("otype").toUpperCase());
        }
      }
    }
    else
    {
      // em2go: fall back to the object type cached for the search bean
      if(EMServletUtil.isEm2goApp(req)&&
            "objectSearchBean".equals(cacheKey))
      {
        String otype1 = (String)getCachedObject(pi, "objectSearchBeanOtype");
        if(otype1 != null)
        {
          // Appended as cached, without upper-casing.
          newKey = newKey.append("@@").append(otype1);
        }
      }
    }
    return newKey.toString();
  }

  private boolean isSchemaObject(PageInfo pi, String cache)
  {
    // Delegates to the one-argument isSchemaObject and, for schema types, sets the objectType and
    // otype=schema request attributes, which later handlers and getCachedKey read.
    boolean isSchemaObj = isSchemaObject(cache);

    if(isSchemaObj)
    {
      pi.getServletRequest().setAttribute("objectType", cache);
      pi.getServletRequest().setAttribute("otype", "schema");
    }
    return isSchemaObj;
  }

  private boolean isStorageObject(String cache)
  {
    // True for the storage types listed, in any case; null or blank gives false.
    boolean isStorageObj = false;
    if(cache != null && cache.trim().length() > 0)
    {
      if("CONTROLFILE".equalsIgnoreCase(cache) ||
        "TABLESPACE".equalsIgnoreCase(cache) ||
        "DATAFILE".equalsIgnoreCase(cache) ||
        "RB_SEGMENT".equalsIgnoreCase(cache) ||
        "REDOLOG".equalsIgnoreCase(cache) ||
        "ARCHIVELOG".equalsIgnoreCase(cache) ||
        "TMPTBSGRP".equalsIgnoreCase(cache))
        isStorageObj = true;
    }
    return isStorageObj;
  }

  private boolean isSecurityObject(String cache)
  {
    // True for USER, ROLE and PROFILE in any case; null or blank gives false.
    boolean isSecurityObj = false;
    if(cache != null && cache.trim().length() > 0)
    {
      if("USER".equalsIgnoreCase(cache) ||
        "ROLE".equalsIgnoreCase(cache) ||
        "PROFILE".equalsIgnoreCase(cache))
        isSecurityObj = true;
    }
    return isSecurityObj;
  }

  public void setObjectSpecificSearchOption(PageInfo pageInfo)
  {
    // Turns off actions a list cannot offer: in object set 34 (the set setupSearchBean gives
    // storage types) datafiles cannot be deleted before 10.2.0 and archive logs lose every action;
    // in object set 1, XML schemas cannot be edited.
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    if(searchBean != null)
    {
      String otype = searchBean.getObjectType();
      int objectSet = searchBean.getObjectSet();

      if(objectSet == 34)
      {
        if(otype.equals("DATAFILE") && !getEMConnection(pageInfo).isVersionEqualOrHigher("10.2.0"))
          searchBean.setCanDelete(false);
        else if(otype.equals("ARCHIVELOG"))
        {
          searchBean.setCanSelect(false);
          searchBean.setCanCreate(false);
          searchBean.setCanEdit(false);
          searchBean.setCanView(false);
          searchBean.setCanDelete(false);
          searchBean.setHasOptions(false);
        }
      }
      else if(1 == objectSet)
      {
        if(otype.equals("XMLSCHEMA"))
          searchBean.setCanEdit(false);
      }
    }
  }

  protected String getPageHeader(PageInfo pageInfo)
  {
    // The header is the plural display name once the bean has type ids and a descriptor; ""
    // otherwise.
    Object object = getBean(pageInfo);
    String header = "";

    if(object != null && object instanceof DBObjectsDataSource)
    {
      DBObjectsDataSource searchBean = (DBObjectsDataSource)object;

      if(searchBean.getObjectTypesId() != null && searchBean.getDescriptor() != null)
        header = ((DBObjectsDataSource)object).getPluralDisplayName();
    }
    return header;
  }

  private String getObjectCompileStatusMsg(PageInfo pi, AdminObjectContext context) throws DBObjectCommandException, SQLException
  {
    // Checks each compiled object's status in dba_objects and builds either the all-compiled
    // message or one listing the objects still INVALID. A missing name vector returns "".
    String msg = "";
    Vector sname, oname;
    sname = (Vector)context.getContextAttribute("snames");
    oname = (Vector)context.getContextAttribute("onames");
    if(sname == null || oname == null)
      return "";

    PreparedStatement pstmt = null;
    ResultSet rset = null;
    EMConnection conn = getEMConnection(pi);
    String o;
    String otype = (String)context.getContextAttribute("otype");
    String invalidObjects = "";
    int size = sname.size();
    try
    {
      for(int i = 0; i < size; i++)
      {
        String s = (String)sname.elementAt(i);
        o = (String)oname.elementAt(i);
        String status = "";

        if(conn == null)
          throw new SQLException();    
        // check if it is valid.
        pstmt = conn.prepareStatement("select status from sys.dba_objects where owner=? and object_name=? and object_type=?");
        // One query per object, bound to owner, name and the list's type.
        pstmt.setString(1, s);    
        pstmt.setString(2, o);
        pstmt.setString(3, otype);
        rset = pstmt.executeQuery();
        // Only INVALID rows are listed, each followed by ", ".
        if(rset.next() && (rset.getString(1).equalsIgnoreCase("INVALID")))
        {
          invalidObjects += BeanUtils.prepForDisplay(s)+"."+BeanUtils.prepForDisplay(o);
          invalidObjects += ", ";
        }
        // Closed inside the loop because every iteration prepares a new statement.
        JDBCUtil.close(pstmt, rset);
      }
    }
    finally
    {
      JDBCUtil.close(pstmt, rset);
    }
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), pi.getServletRequest()); 
    MessageFormat msgFmt = null;
    DBObjectsDataSource ds = (DBObjectsDataSource)getBean(pi);
    String id = ds.getDescriptor().getMCWInfo().getDisplayName();
    if(invalidObjects.trim().length() == 0)
    {
      Object[] args = {rb.getString(id)};
      msgFmt = new MessageFormat(rb.getString("OBJECTS_SUC_COMPILED"));
      msg = msgFmt.format(args);
    }
    else
    {
      // Drops the trailing ", ", e.g. "HR.P1, HR.P2, " becomes "HR.P1, HR.P2".
      invalidObjects = invalidObjects.substring(0, invalidObjects.length() - 2);
      Object[] args = {rb.getString(id), invalidObjects};
      msgFmt = new MessageFormat(rb.getString("OBJECTS_COMPILED_WITH_ERROR"));
      msg = msgFmt.format(args); 
    }
    return msg;
  }
  
  private String getObjectEnableDisableSucMsg(PageInfo pi, AdminObjectContext context) throws DBObjectCommandException
  {
    // Builds the enable or disable message: with sname and oname in the context one object is
    // named, otherwise the snames and onames vectors are joined; with neither, "" is returned.
    // ENABLE in optionChoice picks the enabled wording, anything else the disabled one.
    HttpServletRequest request = pi.getServletRequest();
    String opId = request.getParameter("optionChoice");
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

    String sname = (String)context.getContextAttribute("sname");
    String oname = (String)context.getContextAttribute("oname");
    String otype = (String)context.getContextAttribute("otype");

    if(opId == null)
      opId = "";
    DBObjectsDataSource ds = (DBObjectsDataSource)getBean(pi);
    String id = ds.getDescriptor().getMCWInfo().getDisplayName();
    boolean bEnable = opId.equals("ENABLE");
    MessageFormat msgFmt = null;
    // A single selection from a list without schema column leaves sname unset, falls to the vector
    // branch and so returns "".
    if(oname != null && sname != null)
    {
      Object[] args = {rb.getString(id),
                BeanUtils.prepForDisplay(sname)      + "." +
                BeanUtils.prepForDisplay(oname)
              };

      msgFmt = (bEnable)?new MessageFormat(rb.getString("OBJECT_SUC_ENABLED")):
              new MessageFormat(rb.getString("OBJECT_SUC_DISABLED"));
      return msgFmt.format(args);
    }
    else
    {
      Vector snames, onames;
      snames = (Vector)context.getContextAttribute("snames");
      onames = (Vector)context.getContextAttribute("onames");
      if(snames == null || onames == null)
        return "";

      String objects = "";
      int size = snames.size();
      for(int i = 0; i < size; i++)
      {
        sname = (String)snames.elementAt(i);
        oname = (String)onames.elementAt(i);    
        objects += BeanUtils.prepForDisplay(sname)+"."+BeanUtils.prepForDisplay(oname);
        if(i != (size - 1))
          objects += ", ";
      }
      Object[] args = {rb.getString(id), objects };
      msgFmt = (bEnable)?new MessageFormat(rb.getString("OBJECTS_SUC_ENABLED")):
              new MessageFormat(rb.getString ("OBJECTS_SUC_DISABLED"));
      return msgFmt.format(args);
    }
  }


  /**
   * Prepares the search bean for the object type given by the "otype" request parameter.
   * Returns null when no object type is given.
   **/
  private DBObjectsDataSource setupSearchBean( PageInfo pageInfo )
  {               
    // Prepares the cached search bean for the type in otype: the object set, real type and default
    // wildcard name depend on the type group, then object-specific limits are applied. Returns
    // null when otype is missing; unknown types keep the bean's object set.
    DBObjectsDataSource searchBean = null;
    
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");
    String selectedOType = request.getParameter("selectedObjectType");

    if(otype == null)
    {
      return null;
    }    
    
    if( selectedOType != null )
    {
      // A pending type choice is exposed as objectType for later handlers.
      request.setAttribute("objectType", selectedOType);
    }

    searchBean = (DBObjectsDataSource)getBean(pageInfo);

    if( otype.equalsIgnoreCase( "schema" ) || isSchemaObject(pageInfo, otype))
    {
      // Schema types use object set 1, set the real type, and default the schema to the connection
      // user.
      searchBean.setEMConnection(getEMConnection(pageInfo));
      searchBean.setObjectSet( 1 );
      
      setObjectType(pageInfo);
      setSchemaNameForRepMode(pageInfo, searchBean);
    }    
    else if (isStorageObject(otype))  //storage
    {
      searchBean.setObjectSet( 34 );
      setObjectType(pageInfo);
      // "%" matches every name, so these lists start unfiltered.
      searchBean.setObjectName("%");
    }
    else if(isSecurityObject(otype))
    {
      EMConnection conn = getEMConnection(pageInfo);
      String dvAcctMgrRole[] = new String [1];
      dvAcctMgrRole[0] = "DV_ACCTMGR";
      boolean dvaAdmin = false;
      // The object set stays unchanged if the role check fails
      try
      {
        // Users holding DV_ACCTMGR with granted access get object set 38, others 35; a SQL error
        // leaves the set unchanged.
        if (conn != null && conn.hasRole(dvAcctMgrRole, 0)&& conn.hasDVRoleGrantedAccess())
        {
           dvaAdmin = true;
        }
      
        if (dvaAdmin )
               searchBean.setObjectSet( 38);
      
        else
            searchBean.setObjectSet( 35);
      }
      catch( SQLException se ) {}
      
      setObjectType(pageInfo);
      searchBean.setObjectName("%");
    }     
    else if( otype.equalsIgnoreCase( "rsrcdir" ) )
    {
      searchBean.setObjectSet( 3 );
      searchBean.setObjectName("%");
    }
    else if( otype.equalsIgnoreCase( "RESOURCE_GROUP" ) )
    {
      searchBean.setObjectSet( 4 );
      searchBean.setObjectName("%");
    }     
    else if( otype.equalsIgnoreCase( "RESOURCE_PLAN" ) )
    {
      searchBean.setObjectSet( 5 );
      searchBean.setObjectName("%");
    }
    else if( otype.equalsIgnoreCase( "RAC_RESOURCE_PLAN" ) )
    {
      searchBean.setObjectSet( 23 );
      searchBean.setObjectName("%");
    } 
    else if( otype.equalsIgnoreCase( "RB_SEGMENT" ) )
    {
      searchBean.setObjectSet( 6 );
      searchBean.setObjectName("%");
    }      
    else if( otype.equalsIgnoreCase( "user" ))
    {
      searchBean.setObjectSet( 11 );
      searchBean.setObjectName("%");
    }
    else if( otype.equalsIgnoreCase( "DIRECTORY_OBJECT" ))
    {
      searchBean.setObjectSet( 25 );
      searchBean.setObjectName("%");
      // Directory objects also lose delete, view and options for non-SYSDBA logins.
      handleDirObjectSysdbaCheck(searchBean,pageInfo);
    } 
      else if( otype.equalsIgnoreCase( "tmptbsgrp" ))
          {
            searchBean.setObjectSet(24);
            searchBean.setObjectName("%");          
          }  
    else if (otype.equalsIgnoreCase("analytic"))
    {
      // The analytic set keeps the name filter as it stands.
      searchBean.setObjectSet(14);
    }
    else if (otype.equalsIgnoreCase("dmMFS"))
    {
      searchBean.setObjectSet(15);
      searchBean.setObjectName("%");
    }
    else if (otype.equalsIgnoreCase("dmPDS"))
    {
      searchBean.setObjectSet(16); 
      searchBean.setObjectName("%");
    }
    else if (otype.equalsIgnoreCase("dmMAO"))
    {
      searchBean.setObjectSet(17);
      searchBean.setObjectName("%");
    }
    else if (otype.equalsIgnoreCase("dmTask"))
    {
      searchBean.setObjectSet(18); 
      searchBean.setObjectName("%");
    }
    else if (otype.equalsIgnoreCase("dmModel"))
    {
      searchBean.setObjectSet(19); 
      searchBean.setObjectName("%");
    }
    else if (otype.equalsIgnoreCase("dmResult"))
    {
      searchBean.setObjectSet(20); 
      searchBean.setObjectName("%");
    }
    else if (otype.equalsIgnoreCase("XMLTABLE"))
    {
       searchBean.setObjectSet(30);
       searchBean.setObjectName("%"); 
    }
    else if (otype.equalsIgnoreCase("XML_INDEX"))
    {
       searchBean.setObjectSet(37);
       searchBean.setObjectName("%"); 
    }
    else if (otype.equalsIgnoreCase("XMLVIEW"))
    {
       searchBean.setObjectSet(31);
       searchBean.setObjectName("%"); 
    }
    else if (otype.equalsIgnoreCase("XMLCOLUMN"))
    {
        searchBean.setObjectSet(32);
        searchBean.setObjectName("%"); 
    }
    else if (otype.equalsIgnoreCase("XDBACL"))
    {
        searchBean.setObjectSet(33);
        searchBean.setObjectName("%"); 
    }    
    
    // Applied last, once the object set is known.
    setObjectSpecificSearchOption(pageInfo);

    return searchBean;
  }

  private void handleDirObjectSysdbaCheck(DBObjectsDataSource searchBean,PageInfo pageInfo) {
      
      // A connecting role that is absent or not SYSDBA removes delete, view and options from
      // directory object lists.
      String role=getEMConnection(pageInfo).getConnectingRole();
      if (role == null || !role.equalsIgnoreCase("SYSDBA"))
      {
          searchBean.setCanDelete(false);
          searchBean.setCanView(false);
          searchBean.setHasOptions(false);
      }
  }

  private void setObjectType( PageInfo pageInfo )
  {    
    // Sets the real object type on both the search and operations beans, from selectedObjectType
    // when present, else from getRealOType; a non-null type is also cached under
    // objectSearchBeanOtype for getCachedKey.
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectsOperationsChoiceInfo choiceBean = getOperationsChoiceBean(pageInfo);
    
    HttpServletRequest request = pageInfo.getServletRequest();
    String realOType = request.getParameter("selectedObjectType");
    // If selectedObjectType is available in the query string use it
    if( realOType == null )
    {
      realOType = getRealOType(pageInfo);    
    }

    if( realOType != null )
    {
      setCachedObject( pageInfo, "objectSearchBeanOtype", realOType );
    } 
        
    // Both beans get the same converted type so the operations offered match the list.
    searchBean.setRealObjectType( BeanUtils.convertObjType(realOType) );    
    choiceBean.setRealObjectType( BeanUtils.convertObjType(realOType) );
  }  
  
  /**
   * When the Search operation is invoked, it is assumed that the form is in a valid
   * state. Hence, Form Validation is not performed.
   **/
  private String onSearchEvent(PageInfo pageInfo) throws ServletException, IOException 
  {
    // With otype, all cached search state is reset, a new bean set up and cached, and handleSearch
    // runs only when getSkipSearch() returns true; otherwise null is returned. Without otype the
    // existing bean is searched.
    String newPage = null;
    
    // Take care of search
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");
    
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    
    if( otype != null )
    {
      resetBean(pageInfo);

      searchBean = setupSearchBean(pageInfo);    
      // Cached at once so getBean in the handlers below returns this bean.
      setCachedObject(pageInfo, "objectSearchBean", searchBean);      

      boolean skipSearch = searchBean.getSkipSearch();

      if( skipSearch )
      {
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        newPage = handleSearch(pageInfo);
      }
    }
    else
    {
      newPage = handleSearch(pageInfo);
    }

    return newPage;
  }

  /**
   * Gets the full name of the object (schema name prefixed to object name).
   * @param sname the schema name, or null.
   * @param oname the object name, or null.
   * @return the full object name, or the empty string if both inputs are null or blank.
   */
  protected String getFullObjectName(String sname, String oname)
  {
    // Joins schema and object name with a dot, skipping null or blank parts: ("HR","EMP") gives
    // "HR.EMP", (null,"EMP") gives "EMP", two blanks give "". When both are present, a part
    // containing a dot goes through BeanUtils.addQuotes.
    boolean snameValid = ((sname != null) && (sname.trim().length() != 0));
    boolean onameValid = ((oname != null) && (oname.trim().length() != 0));
    
    String snameQuoted = sname;
    String onameQuoted = oname;
    
    // With only one part present nothing is quoted, e.g. ("", "A.B") stays "A.B".
    if(snameValid && onameValid)
    {
      /*
       Names containing periods are quoted; this is done only if both schema and object name are valid.
      */
      if(sname.indexOf('.') != -1)
        snameQuoted = BeanUtils.addQuotes(sname);
      if(oname.indexOf('.') != -1)
        onameQuoted = BeanUtils.addQuotes(oname);  
      
    }
    String fullObjName = "";
    if (snameValid)
    {
      fullObjName += snameQuoted;
    }
    
    if (onameValid)
    {
      if(fullObjName.trim().length() != 0)
        fullObjName += ".";
        // Despite its indentation this runs whenever oname is valid; only the dot depends on the
        // check above.
        fullObjName += onameQuoted;
    }
    
    return fullObjName;
  }
}
