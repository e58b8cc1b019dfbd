/*
 * Drives the search page that lists XDB ACLs, choosing the page or redirect for each request from
 * its "event" parameter. handleEvent checks login and XDB setup, then sends search, paging,
 * sorting and redisplay events to handlers that fill a search bean and return the search page
 * name. Create, view, edit and delete instead return redirects to the XDBACL object page, carrying
 * the chosen row's sname and oname and a URL that leads back here with event=redisplay. A doDelete
 * event coming back from that page deletes, builds a success message and redisplays. The search
 * bean is cached under "showResSearchBean" and kept across requests; a multi-row delete caches its
 * name lists under "XDBACL@@multiOpSnames" and "XDBACL@@multiOpOnames" so the later doDelete
 * request can read them.
 */
package oracle.sysman.db.adm.xdb;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.xdb.XDBErrMsg;
import oracle.sysman.db.rsc.xdb.XDBResMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.xdb.XDBRequestParams;
import oracle.sysman.emo.xdb.acls.XDBACLSearchUIXBean;

/**
 * Relies on caching, connection, login, logging and page-state helpers inherited from
 * XDBRootController; every handler here reads its input from the PageInfo's servlet request.
 */
public class XDBACLSearchController extends XDBRootController
{
  /**
   * Returns keyName unchanged, so pageInfo plays no part in building the cache key.
   */
  public String getCachedKey(PageInfo pageInfo, String keyName)
    {
	  return keyName;
    }

	/**
	 * Only the search page gets a crumb, a single link labelled with the XDBACLS text and an empty
	 * destination; any other page name adds nothing to vLinks.
	 */
	protected void addPageBreadCrumbs(PageInfo pageInfo, String pageName,
			Vector vLinks) {
		logDebugMessage(" ##### XDBACLSearchController.addPageBreadCrumbs called ...");

		HttpServletRequest request = pageInfo
				.getServletRequest();
		ResourceBundle dbMsgBundle = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

		if ("/database/xdb/acls/searchPage".equals(pageName)) {
			Link link = new Link();
			link.setName(dbMsgBundle.getString("XDBACLS"));
			link.setDestination("");
			link.setText(dbMsgBundle.getString("XDBACLS"));
			vLinks.add(link);
		}

	}

    /**
     * Builds a redirect to the XDBACL object page with event=create, otype=XDBACL and a cancelURL
     * that returns here; target and type are copied from the current request so the object page
     * stays on the same target.
     */
    protected PageForward onCreate(PageInfo pageInfo)
    {
    	logDebugMessage(" ##### XDBACLSearchController.onCreate called ...");
        
        HttpServletRequest req = pageInfo.getServletRequest();
        HashMap hash = new HashMap();
        hash.put("cancelURL", getCreateCancelURL(pageInfo));
        hash.put("event","create");
        hash.put("otype", "XDBACL");

        // With a context path of "/em" this gives "/em/console/database/xdb/XDBACL" before the
        // query parameters are added.
        String url = req.getContextPath() + "/console" + "/database/xdb/XDBACL";
        url = URLUtil.getURL(url, hash);
        String createURL = ParamUtil.appendParams(url, "target,type", req);
        
        logDebugMessage("XDBACLSearchController.onCreate will create pageforward with createURL as:" + createURL);	
		return new PageForward(createURL,true);
    }

    /**
     * Same destination as getSearchRedisplayUrl but also marks lastEvent=create, so the redisplay
     * request can tell it came back from a cancelled create.
     */
    protected String getCreateCancelURL(PageInfo pageInfo)
    {
        HttpServletRequest req = pageInfo.getServletRequest();
        Hashtable hash = new Hashtable();
        hash.put("event","redisplay");
        hash.put("lastEvent","create");
        
        String url = req.getContextPath() + "/console" + "/database/xdb/XDBACLSearch";
	    url = URLUtil.getURL(url, hash);
	    url = ParamUtil.appendParams(url, "target,type,objectType,otype", req);
	    // objectType is appended as raw text after appendParams, so it relies on the URL already
	    // having a query part, which the event parameter supplies.
	    url = url+"&objectType="+"XDBACL";
        logDebugMessage("getCreateCancelURL returned: " + url);
        return url; 
    }

    
    
    /**
     * Edit and view differ only in the event name put on the object page URL; the row is resolved
     * by createPageForwardForEvent.
     */
    protected PageForward onEdit(PageInfo pageInfo)
    {
    	logDebugMessage(" ##### XDBACLSearchController.onEdit called ...");
    
    	return createPageForwardForEvent(pageInfo, ("edit"));
    }

    protected PageForward onView(PageInfo pageInfo) {
    	logDebugMessage(" ##### XDBACLSearchController.onView called ...");
        
    	return createPageForwardForEvent(pageInfo, ("view"));
    }	
    
    /**
     * Must run onSubmitForm first: in multi-selection mode that is what copies the posted checkbox
     * states into the bean before the selected indexes are read below.
     */
    protected PageForward onDeleteObject(PageInfo pageInfo)
    {
    	logDebugMessage(" ##### XDBACLSearchController.onDeleteObject called ...");
        onSubmitForm(pageInfo);
        
    	
        HttpServletRequest request = pageInfo.getServletRequest();
        XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo); 
        boolean bMultiSel = searchBean.isMultipleSelection();
        String oType = "XDBACL";
        HashMap props = new HashMap();
        String delURL;
        
        // Clears name lists from an earlier delete so the doDelete request can only see names
        // chosen in this request; in single mode they stay absent.
        removeCachedObject(pageInfo, "", oType+"@@multiOpOnames");
        removeCachedObject(pageInfo, "", oType+"@@multiOpSnames");
 
        if (!bMultiSel)
        {
        	logDebugMessage(" In Single Selection Mode... ");
        	// Single mode: the row comes from the table's radio parameter, offset by the bean's
        	// start row.
        	int selIndex = getSelectedIndex(pageInfo);
            props.put("oname", searchBean.getOName(selIndex));
            props.put("sname", searchBean.getSName(selIndex));
            props.put("event", "delete");
            props.put("otype", oType);
            props.put("backURL", getSearchRedisplayUrl(pageInfo));
            // deleteURL points back to this controller with event=doDelete and the same row names,
            // so the object page can trigger the real delete here.
            props.put("deleteURL", getDeleteURL(pageInfo));
            String url = request.getContextPath() + "/console" + "/database/xdb/XDBACL";
            url = URLUtil.getURL(url, props);
            delURL = ParamUtil.appendParams(url, "target,type", request);
            
            logDebugMessage("XDBACLSearchController.onDelete will create pageforward for delete with url:" + delURL);	
            return new PageForward(delURL,true);
        }
        else
        {
        	logDebugMessage(" Search in multiple selection mode ");
        	// With nothing ticked, hasSelections has already switched the page to the redisplayed
        	// search page and set an error; setRequestAttributes exposes the bean because
        	// handleEvent returns this null directly and skips its own attribute step.
        	if(!hasSelections(pageInfo))
        	{
        		setRequestAttributes(pageInfo);
        		return null;
        	}else {
        	
          	// Each selected index is mapped through the bean to its schema and object name; snames
          	// and onames are parallel, so position i in both refers to the same row. Example:
          	// indexes [4,6] yield two-element lists for rows 4 and 6.
          	Vector vSelIndexes = getSelectedIndexes(pageInfo);
        	Vector snames = new Vector();
        	Vector onames = new Vector();
          	int size = vSelIndexes.size();
        	for (int i=0; i<size ; i++ )
        	{
        		snames.add(searchBean.getSName(((Integer)vSelIndexes.get(i)).intValue()));
        		onames.add(searchBean.getOName(((Integer)vSelIndexes.get(i)).intValue()));
        	}
        	logDebugMessage("SNAMES are :"+ snames);
        	logDebugMessage("ONAMES are: " + onames);
        	// Cached rather than put in the URL so that any number of rows can be passed to the
        	// doDelete request, where onDoDeleteEvent and getContextForOperation read them back.
        	setCachedObject(pageInfo, "", oType+"@@"+"multiOpSnames", snames);
        	setCachedObject(pageInfo, "", oType+"@@"+"multiOpOnames", onames);
      
        	props.put("event", "delete");
        	props.put("otype", oType);
        	props.put("backURL", getSearchRedisplayUrl(pageInfo));
        	// The names inside deleteURL come from getSelectedIndex; the full set of rows for a
        	// multi delete travels only through the cache lists above.
        	props.put("deleteURL", getDeleteURL(pageInfo));
        	String url = request.getContextPath() + "/console" + "/database/xdb/XDBACL";
        	url = URLUtil.getURL(url, props);
        	delURL = ParamUtil.appendParams(url, "target,type", request);
        	logDebugMessage("XDBResourceSearchController.onEdit will create pageforward for delete with url:" + delURL);	
        	return new PageForward(delURL,true);    	}
        }
            
    }

    /**
     * Builds the URL that performs the delete: event=doDelete on this search controller, with the
     * selected row's sname and oname, and both cancel and back pointing at the redisplay URL.
     * appendParams then carries target, type, objectType and otype over from the request.
     */
    protected String getDeleteURL(PageInfo pageInfo)
    {
    	logDebugMessage(" #### XDBACLSearchController.getDeleteURL() called... ");
        String deleteURL="";
        HttpServletRequest req = pageInfo.getServletRequest();
        HashMap hash = new HashMap();

        String baseURL=null;	
        
    	int selIndex = getSelectedIndex(pageInfo);
    	XDBACLSearchUIXBean bean = getXDBACLSearchBean(pageInfo);
    	String oname = bean.getOName(selIndex);
    	String sname = bean.getSName(selIndex);
    	
    	logDebugMessage("oname is:"+oname+",sname is:"+sname+" for row index:"+selIndex);
         
        baseURL =  req.getContextPath() + "/console" + "/database/xdb/XDBACLSearch";
    	
    	hash.put("sname", sname);
    	hash.put("oname", oname);
        hash.put("event","doDelete");
        hash.put("otype","XDBACL");
        hash.put("cancelURL", getSearchRedisplayUrl(pageInfo));
        hash.put("backURL",  getSearchRedisplayUrl(pageInfo));
    	
    	baseURL = URLUtil.getURL(baseURL, hash);
    	deleteURL = ParamUtil.appendParams(baseURL, "target,type,objectType,otype", req);
    	
    	logDebugMessage(" #### XDBACLSearchController.getDeleteURL returned: " + deleteURL);

        return deleteURL;	
    }	
    
    /**
     * Reloads the bean through onRefresh, then shows at most one message, in priority order:
     * success, information, error, a create result, and finally any cached error. Each of the
     * first three is taken from a request attribute first and from a request parameter second.
     * Returns the search page name in every case.
     */
    protected String onReDisplay(PageInfo pageInfo)
    {
    	logDebugMessage(" ##### XDBACLSearchController.onReDisplay called ...");
    	
    	onRefresh(pageInfo);

    	HttpServletRequest request = pageInfo.getServletRequest();
    	
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    	
    	// The attribute wins so that a message set earlier in this same request, such as by
    	// onDoDeleteEvent, is preferred over one passed in the URL.
    	String successMsg = (String) request.getAttribute("operation_successful");
    	if (successMsg == null)	successMsg = pageInfo.getServletRequest().getParameter("operation_successful");
    	String infoMsg = (String) request.getAttribute("operation_information");
       	if (infoMsg == null)	infoMsg = pageInfo.getServletRequest().getParameter("operation_information");
    	String errorMsg = (String) request.getAttribute("operation_failed");
    	if (errorMsg == null)	errorMsg = pageInfo.getServletRequest().getParameter("operation_failed");
    	if (successMsg != null)
    	{
            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("UPDATE_MESSAGE"));
            info.put("mainText", successMsg);
            request.setAttribute("info", info);
    	}
    	else if(infoMsg != null)
    	{
            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("INFORMATION"));
            info.put("mainText", infoMsg);
            request.setAttribute("info", info);    		
    	}
    	else if(errorMsg != null)
    	{
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERRORS"));
            errors.put("mainText", errorMsg);
            request.setAttribute("errors", errors);    		    		
    	}
    	else
        if (request.getParameter("createOK") != null)
        {
        	
            String msg = null;
            // A sharedKey parameter selects a specific cached entry; without it the default cached
            // info is used.
            String key =     request.getParameter("sharedKey");
            if (key != null)
                 msg = (String)getCachedInfo(pageInfo,key);	
            else    	
                 msg = (String)getCachedInfo(pageInfo);
                
            // A default message is built when nothing is cached, or when the cached text is empty
            // and createOK is "true"; an empty cached text with createOK "false" leaves msg empty
            // and no info box is set below.
            if ((msg==null) || ((msg.length()==0) && (request.getParameter("createOK").equals("true"))))
            {
            	// Joins whichever names were passed: sname "SCOTT" and oname "acl1" give
            	// "SCOTT.acl1", oname alone gives "acl1", sname alone gives "SCOTT.".
            	StringBuffer fullObjName = new StringBuffer("");
                String otype = "XDBRESOURCE";   	
                String sname = request.getParameter("sname");
                String oname = request.getParameter("oname");
                if (sname != null) 
                	fullObjName = fullObjName.append( sname ).append(".");
                if (oname != null)
                   fullObjName = fullObjName.append( oname );
                if (otype != null) otype = rb.getString(otype.toUpperCase());
                // otype is never null after the lookup, so the choice depends only on whether
                // sname or oname was supplied; with neither, the generic SUCCESS_CREATE_OBJ text
                // is used.
                if ((fullObjName.length() > 0) && (otype != null))
                {
                    MessageFormat msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_OBJ_WITH_ARGS"));
                    Object[] args = {otype,fullObjName};
                    msg = msgFmt.format(args);  	  	 
                }
                else
                    msg = rb.getString("SUCCESS_CREATE_OBJ");	
            }
            
            // The length check keeps an empty string from producing an empty info box.
            if ((msg != null) && (msg.length() > 0))
            {
                Hashtable info = new Hashtable();
                info.put("titleText", rb.getString("UPDATE_MESSAGE"));
                info.put("mainText", msg);
                request.setAttribute("info",info);
            }
       
        }
    	else
    	{
    		// Get the cached errors and set them in the request scope.
            String msg = null;
            // Same sharedKey lookup as the create path, but against cached errors.
            String key =     request.getParameter("sharedKey");
            if (key != null)
                 msg = (String)getCachedError(pageInfo,key);	
            else    	
                 msg = (String)getCachedError(pageInfo);
                
            if ((msg!=null) && (msg.length() > 0))
            {
                Hashtable errors = new Hashtable();
                errors.put("titleText", rb.getString("ERRORS"));
                errors.put("mainText", msg);
                request.setAttribute("errors",errors);
            }
            
    	}
    	
    	logDebugMessage(" ##### XDBACLSearchController.onReDisplay completed ...");
    	return "/database/xdb/acls/searchPage";
    }
    
    /**
     * Clears the bean's data and loads it again from the database, passing the current inSearch
     * flag so a refresh repeats the same kind of listing that was last shown.
     */
    protected void onRefresh(PageInfo pageInfo)
    {
    	logDebugMessage(" ##### XDBACLSearchController.onRefresh called ...");

    	resetXDBACLSearchBean(pageInfo);
    	Hashtable errors= new Hashtable();
        XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo);
        // The redisplay URL is handed to the request parameters so later links from the results
        // can lead back to this page.
        String cancelURL = getSearchRedisplayUrl(pageInfo);
        
        searchBean.init(getEMConnection(pageInfo),errors,
        		getRequestParams(pageInfo,cancelURL),searchBean.isInSearch());

    
    	logDebugMessage(" ##### XDBACLSearchController.onRefresh completed...");
    }

    /**
     * The delete itself is done by the inherited onDoDelete; success is judged only by the absence
     * of a non-empty "errors" request attribute afterwards.
     */
    protected String onDoDeleteEvent(PageInfo pageInfo) throws ServletException, IOException
    {
    	logDebugMessage(" ##### XDBACLSearchController.onDoDeleteEvent called ...");

    	// The event is for doing the actual delete actions procedure
    	String newPage = null;
    	onDoDelete(pageInfo,"XDBACL");
    	
    	// If there were no errors then set the success message as a request attribute
    	// to be displayed when refreshing the page
        HttpServletRequest request = pageInfo.getServletRequest();
        Hashtable errors = (Hashtable) request.getAttribute("errors");
        if ((errors == null) || errors.isEmpty())
        {
          	XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo);
          	boolean multiSel = searchBean.isMultipleSelection();
            ResourceBundle dbMsgBundle = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
            // Single mode uses the singular type label; the multi branch replaces it with the
            // plural XDBACLS label.
            String objectType = dbMsgBundle.getString("XDBACL");

          	if (!multiSel)
          	{
          		logDebugMessage("Single selection delete...");
          		// The message names the object from the oname request parameter that getDeleteURL
          		// put on the doDelete URL.
          		String oname = request.getParameter("oname");
          		request.getParameter("sname");
          		MessageFormat msgFormat = new MessageFormat(dbMsgBundle.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
              	Object[] args = {objectType,oname};  
              	request.setAttribute("operation_successful", msgFormat.format(args));
          		logDebugMessage("Message is: ["+msgFormat.format(args)+"]");
          	}
          	else
          	{
          		logDebugMessage("Multi selection delete...");
          		objectType = dbMsgBundle.getString("XDBACLS");
          		// Relies on onDeleteObject having cached these lists in an earlier request; a null
          		// onames list here would throw at size().
          		Vector snames = (Vector)getCachedObject(pageInfo, "", "XDBACL"+"@@"+"multiOpSnames");
          		Vector onames = (Vector)getCachedObject(pageInfo, "", "XDBACL"+"@@"+"multiOpOnames");
          		StringBuffer temp = new StringBuffer();
          		int size = onames.size();
          		// Joins names with ", ": onames ["a","b","c"] give "a, b, c" for the
          		// SUCCESS_DEL_OBJS_WITH_ARGS text.
          		for( int i=0 ; i<size; i++)
          		{
          			if (i>0) temp.append(", ");
          			temp.append(onames.get(i));
          		}
          		logDebugMessage("object list is:"+temp.toString());
          		MessageFormat msgFormat = new MessageFormat(dbMsgBundle.getString("SUCCESS_DEL_OBJS_WITH_ARGS"));
              	Object[] args = {objectType,temp.toString()};  
              	request.setAttribute("operation_successful", msgFormat.format(args));
          		logDebugMessage("Message is: ["+msgFormat.format(args)+"]");
          	}
    
        }
        
        // Reloads the list so deleted rows no longer show, then onReDisplay turns the
        // operation_successful attribute into the info box.
        onRefresh(pageInfo);
        newPage = onReDisplay(pageInfo);
    	
    	logDebugMessage(" ##### XDBACLSearchController.onDoDeleteEvent completed and returned :"+newPage);
    	return newPage;
    }


    /**
     * Adds the search bean to the request under "showResSearchBean" only when the current page is
     * the search page, compared ignoring case; the parent sets its own attributes first.
     */
    protected void setRequestAttributes(PageInfo pageInfo)
	{
		super.setRequestAttributes(pageInfo);
		String pageName = pageInfo.getFileName();
		logDebugMessage(" ##### XDBACLSearchController.setRequestAttributes() called for " + pageName);
		HttpServletRequest request =pageInfo.getServletRequest();

		if(pageName.equalsIgnoreCase("/database/xdb/acls/searchPage"))
		{
			XDBACLSearchUIXBean bean = getXDBACLSearchBean(pageInfo);
			request.setAttribute("showResSearchBean",bean);
		}

		logDebugMessage(" ##### XDBACLSearchController.setRequestAttributes() ended...");

	}

    protected String getDefaultPage()
	{
		logDebugMessage("########### getDefaultPage called for XDBACLSearchController");
		return "/database/xdb/acls/searchPage";

	}

	/**
	 * Fetches the bean cached under "showResSearchBean", creating and caching one with the
	 * XDBResMsg bundle when absent, so every call returns the same instance until resetBean
	 * removes it from the cache.
	 */
	protected XDBACLSearchUIXBean getXDBACLSearchBean(PageInfo pageInfo)
	{
		XDBACLSearchUIXBean bean = (XDBACLSearchUIXBean) getCachedObject(
				pageInfo, "showResSearchBean");
		pageInfo.getServletRequest();

    	if (bean == null)
		{
			ResourceBundle msgBundle = NLSUtil.getBundle(XDBResMsg.class
					.getName(), pageInfo.getServletRequest());
			bean = new XDBACLSearchUIXBean(msgBundle);
    		setCachedObject(pageInfo, "showResSearchBean", bean);
			logDebugMessage(" ####### XDBACLSearchController.getXDBACLSearchBean(), CREATED NEW INSTANCE OF XDBACLSearchUIXBean ");
		}
		logDebugMessage(" ###### XDBACLSearchController.getXDBACLSearchBean() hashcode is :"
						+ bean.hashCode());
		return bean;
	}    
    
    /**
     * search=true runs a search; search=false sets up the page without one. resetBean drops the
     * cached bean, so the bean used below is a new one and nothing from the previous listing
     * carries over.
     */
    protected String onXDBResourceSearchEvent(PageInfo pageInfo, boolean search)
    {
    	resetBean(pageInfo);
    	logDebugMessage(" ##### XDBACLSearchController.onXDBResourceSearchEvent called with search flag: " + search);
    	resetBean(pageInfo);
    	Hashtable errors = new Hashtable();
    	// Errors from reading the submitted form are kept and passed to init, which may add its
    	// own to the same table.
    	errors = onSubmitForm(pageInfo);
      	XDBACLSearchUIXBean bean = getXDBACLSearchBean(pageInfo);
      	
      	HttpServletRequest request = pageInfo.getServletRequest();
        NLSUtil.getBundle(XDBResMsg.class.getName(), request);
        ResourceBundle dbMsgBundle = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

		if (!search)
		{
        		logDebugMessage("Bean.getSchemaName is: "+bean.getSchemaName());
                // Without a search, a blank schema defaults to the logged-in user in upper case,
                // so "scott" becomes "SCOTT"; a non-blank schema from the form is kept.
                if ((bean.getSchemaName() == null) || (bean.getSchemaName().trim().length() == 0))
                {
    				logDebugMessage("getLoggedInUserName() is: "+getLoggedInUserName(pageInfo));
         			bean.setSchemaName(getLoggedInUserName(pageInfo).toUpperCase());
                }
		}

    	
        XDBRequestParams params = getRequestParams(pageInfo,getSearchRedisplayUrl(pageInfo));
        bean.init(getEMConnection(pageInfo),errors,params,search);
		
		String searchPage = "/database/xdb/acls/searchPage";
		// Errors get a title before going on the request; with or without errors the search page
		// is returned.
		if (errors != null && !errors.isEmpty())
		{
			errors.put("titleText", dbMsgBundle.getString("ERRORS"));
			request.setAttribute("errors", errors);
			return searchPage;
		}
		
		logDebugMessage(" ######## XDBACLSearchController.onXDBResourceSearchEvent returned search page: " + searchPage);
		return searchPage;
    }
    
    /**
     * Exposes the search bean, creating it if needed, as the generic bean for inherited code.
     */
    protected Object getBean(PageInfo pageInfo)
	{
    	logDebugMessage("####################### XDBACLSearchController.getBean() called...");
    	Object retObj = getXDBACLSearchBean(pageInfo);
    	logDebugMessage("############### XDBACLSearchController.getBean() returned :"+retObj);
    	return retObj;
	}
    
    /**
     * Order matters: the bean's data is cleared while it is still cached, then the cache entry is
     * removed so the next getXDBACLSearchBean builds a fresh instance.
     */
    protected void resetBean(PageInfo pageInfo)
	{
		super.resetBean(pageInfo);
		resetSelectSchemaBean(pageInfo);
		
		resetXDBACLSearchBean(pageInfo);
		
		removeCachedObject(pageInfo,"showResSearchBean");
        
	}
    /**
     * Calls getXDBACLSearchBean, so this creates and caches a bean when none exists before
     * clearing it.
     */
    protected void resetXDBACLSearchBean(PageInfo pageInfo)
    {
    	XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo);
    	searchBean.resetData();
    }

    /**
     * Returns a PageForward for redirects and null when the framework should render the page set
     * on pageInfo. Redirects from create, view, edit and delete return early and skip the
     * page-state checks below. When XDB is not installed the event is ignored, an error is set and
     * the default page is rendered.
     */
    protected PageForward handleEvent( PageInfo pageInfo ) throws IOException, ServletException 
    {
	   	HttpServletRequest request = pageInfo.getServletRequest();
	   	PageForward loginPage = redirectIfNotLoggedIn(pageInfo);
	   	String newPage = null;

	   	String event = Em2goUtil.getParameterFromRequest(request, "event");
	   	
	   	// The login redirect takes precedence over every event, including the XDB setup check.
	   	if (loginPage != null)
			return loginPage;
       	logDebugMessage("XDBACLSearchController.handleEvent() called for event:"+event);
        	    	
		if( !isXDBInstalled(pageInfo) )
		{
    		Hashtable errors = new Hashtable();
    		ResourceBundle rb = NLSUtil.getBundle(XDBErrMsg.class.getName(), pageInfo.getServletRequest());
    		errors.put("titleText", rb.getString("XDB_SETUP_ERROR"));
    		errors.put("mainText", rb.getString("XDB_NOT_INSTALLED"));

    		request.setAttribute ("errors", errors);    		    		
		}
		else if (event != null)
	   	{
			if(event.equalsIgnoreCase("search"))
			{
				newPage= onXDBResourceSearchEvent(pageInfo, true);				
			}
			else if (event.equalsIgnoreCase("noSearch"))
			{
				newPage= onXDBResourceSearchEvent(pageInfo, false);
			}
			else if (event.equalsIgnoreCase("create"))
			{
				return onCreate(pageInfo);				
			}
			else if (event.equalsIgnoreCase("view"))
			{
				return onView(pageInfo);
			}
			else if (event.equalsIgnoreCase("edit"))
			{
				return onEdit(pageInfo);
			}
			else if (event.equalsIgnoreCase("delete"))
			{
				// Go to the delete object page
				return onDeleteObject(pageInfo);
			}
			else if (event.equalsIgnoreCase("redisplay"))
	        {
	            newPage = onReDisplay(pageInfo);
	        }
			else if (event.equalsIgnoreCase("doDelete"))
			{
				newPage = onDoDeleteEvent(pageInfo);
			}
			else
			{
				// Events not named here go to onEvent, which also covers schema selection, paging
				// and sorting.
				newPage = onEvent(event,pageInfo);
			}
		 }

		    // A null page from any handler, or from no event at all, falls back to the search
		    // page.
		    if (newPage == null)
				newPage = getDefaultPage();
			// Make sure the page transition is permissible
			if(!validateFileNameState( newPage, pageInfo ))
			{
				// A transition that validateFileNameState rejects is sent to the session timeout
				// page, keeping target and type.
				return new PageForward(ParamUtil.appendParams((request).getContextPath() + "/console/database/sessionTimeout", "target,type", request), true);
			}
			
			// Cached under "pageName" so getPageHeader reads the page chosen here.
			setCachedObject(pageInfo,"pageName",newPage);
			pageInfo.setFileName(newPage);

			setRequestAttributes(pageInfo);

			// Returning null lets the framework render the page
			return null;
	}

    /**
     * Handles the secondary events of the search page and falls back to the parent onEvent when
     * the event is not one of these or the chosen handler returned null. event must be non-null; a
     * null pageInfo only leaves req and source unset.
     */
    protected String onEvent(String event, PageInfo pageInfo)
	           throws ServletException, IOException
    {
       	String newPage = null;
      	String source = null;
		HttpServletRequest req = null;
		if (pageInfo != null)
		{
			req = pageInfo.getServletRequest();
			source = req.getParameter("source");
		}
    	logDebugMessage("############ onEvent method called for XDBACLSearchController, event is: "+event+" and source is: "+source);
	
		if (event.equalsIgnoreCase("selectSchema")) 
		{
		 	newPage = onXDBResourceSelectSchemaEvent(pageInfo);
		}
		else if(event.equalsIgnoreCase("changeSchemaSearchCriteria"))
		{
		 	newPage = onXDBResourceChangeSchemaEvent(pageInfo);
		}
		else if(event.equalsIgnoreCase("goto"))
		{
			newPage = handleGoto(pageInfo);
		}
		else if(event.equalsIgnoreCase("sort"))
		{
			newPage = handleSort(pageInfo);
		}
		else if (event.equalsIgnoreCase("switchSelectionMode"))
        {       
			onSubmitForm(pageInfo); // Run this to retrieve the parameters of the last page
	        newPage = "/database/xdb/acls/searchPage";		        
        }
    	
		// Also reached when handleGoto or handleSort return null for an unknown source.
		if(newPage == null)
		 newPage = super.onEvent(event,pageInfo);
		
		logDebugMessage("##################### XDBACLSearchController.onEvent returned page:"+newPage);
		return newPage;
    }
    
/**
 * The table parameter is relative to the current page, so the absolute row is start + relative -
 * 1: start index 11 with "3" selected gives 13. With no selection parameter the result is 0; a
 * non-numeric value throws NumberFormatException.
 */
protected int getSelectedIndex(PageInfo pageInfo)
{
	logDebugMessage(" ##### XDBACLSearchController.getSelectedIndex() called... ");
	HttpServletRequest request = pageInfo.getServletRequest();
	XDBACLSearchUIXBean bean = getXDBACLSearchBean(pageInfo);
	int index = 0;
	String selectedIndex = null;

    selectedIndex = request.getParameter("resSearchResultsTable:selected");
    logDebugMessage(" ##### XDBACLSearchController.getSelectedIndex(), resSearchResultsTable:selected returned: " + selectedIndex);

    if(selectedIndex != null)
        {
        	int relativeIndex =Integer.parseInt(selectedIndex);
            index = bean.getStartIndex() + relativeIndex - 1;
    	}

	logDebugMessage(" #####  XDBACLSearchController.getSelectedIndex() returned: " + index);
    
	return index;		
}

	/**
	 * Lets the parent handle paging first; when the source is the results table, this moves the
	 * bean's first shown row to the requested value, or 1 when none is given, and stays on the
	 * search page. source must be present, since it is compared without a null check.
	 */
	protected String handleGoto(PageInfo pageInfo)
			throws ServletException, IOException {
		logDebugMessage(" ##### XDBACLSearchController.handleGoto called.. ");
		String retPage = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		retPage = super.handleGoto(pageInfo);
		String source = request.getParameter("source");
		String value = request.getParameter("value");
		logDebugMessage(" source is:" + source + " and value is:" + value);

		if (source.equalsIgnoreCase("resSearchResultsTable")) {
			// Set the start row of the results table
			XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo);
			if (value != null)
				searchBean.setStartIndex(Integer.parseInt(value));
			else
				searchBean.setStartIndex(1);

			request.setAttribute("showResSearchBean", searchBean);
			retPage = "/database/xdb/acls/searchPage";
		}

		logDebugMessage(" ##### XDBACLSearchController.handleGoto completed.. ");
		return retPage;
	}

 	/**
 	 * For the results table, passes true to sort unless the column's current status is
 	 * "ascending", so repeated clicks on one column alternate the flag. Other sources keep the
 	 * parent's page.
 	 */
 	protected String handleSort(PageInfo pageInfo) throws ServletException, IOException
    {
 		logDebugMessage(" ##### XDBACLSearchController.handleSort() method... ");
    	String retPage = super.handleSort(pageInfo);
    	
    	HttpServletRequest request = pageInfo.getServletRequest();
    	String source = request.getParameter("source");
    	String value =request.getParameter("value");
    	logDebugMessage("source is:"+source+"and value is:"+value);
    	if (source.equalsIgnoreCase("resSearchResultsTable"))
		{
			// Set the sort values in the EMO bean for the page
			XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo);
			if(value != null)
			{
				int colIndex    = Integer.parseInt(value);
				
				String state = searchBean.getColumnSortingStatusString(colIndex);
                searchBean.sort(colIndex, state == null || !state.equals("ascending"));
              
			} //Column Index check
			
			request.setAttribute ("showResSearchBean", searchBean);
			retPage = "/database/xdb/acls/searchPage";
		}	    	
    	
    	logDebugMessage(" ##### XDBACLSearchController.handleSort() method... ");

    	return retPage;
    }

    
 	/**
 	 * Builds the URL that returns to this controller with event=redisplay, copying target, type,
 	 * objectType and otype from the current request; it serves as cancel and back link for the
 	 * object pages.
 	 */
 	protected String getSearchRedisplayUrl(PageInfo pageInfo)
 	{
    	HttpServletRequest req = pageInfo.getServletRequest();
    	Hashtable hash = new Hashtable();
	    hash.put("event","redisplay");
    	String url = req.getContextPath() + "/console" + "/database/xdb/XDBACLSearch";
	    url = URLUtil.getURL(url, hash);
	    url = ParamUtil.appendParams(url, "target,type,objectType,otype", req);
	    
	    logDebugMessage("getSearchRedisplayUrl returned : "+url);
	    
	    return url;
 	}
    
    /**
     * Lets the parent read the generic form fields, then, on the search page in multi-selection
     * mode, rebuilds the bean's selection from the posted checkboxes. The page name comes from the
     * pageName parameter, or from pageInfo when that is absent.
     */
    protected Hashtable onSubmitForm(PageInfo pageInfo)
    {
    	HttpServletRequest request = pageInfo.getServletRequest();

    	String pageName = request.getParameter("pageName");
		if (pageName == null) pageName = pageInfo.getFileName(); // Find from PageInfo
		
    	logDebugMessage("XDBACLSearchController.submitForm called for page name: "+pageName +" with page info "+ pageInfo);
    	Hashtable errors = new Hashtable(); 
    	errors = super.onSubmitForm(pageInfo);
 
		if(pageName.equals("/database/xdb/acls/searchPage"))
		{
			XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo);
			if (searchBean.isMultipleSelection())
			{
				// Old selections are dropped first so unticked rows do not survive.
				searchBean.resetSelectedIndexes();
				Vector vSelIndexes = new Vector();
				// resSearchResultsTable:length gives the row count to scan; a missing value makes
				// parseInt throw NumberFormatException.
				String numRowsParam = request.getParameter("resSearchResultsTable:length");
				int numRows = Integer.parseInt(numRowsParam);
				String paramPrefix = "resSearchResultsTable:selected:";
				
				// Each checkbox posts under its row position: length 3 with selected:0="4" and
				// selected:2="6" yields [4, 6]; unticked rows send nothing and are skipped.
				for(int i=0; i < numRows; i++)
				{
					String paramValue = request.getParameter(paramPrefix+i);
					if (paramValue!= null)
						vSelIndexes.add(new Integer(paramValue));
				}
				searchBean.setSelectedIndexes(vSelIndexes);
				logDebugMessage("Selected indexes set are:"+vSelIndexes);
			}
		}
		logDebugMessage("XDBACLSearchController.onSubmitForm ended...");
    	return errors;
    }
    
 	/**
 	 * Returns the bean's own vector as filled by onSubmitForm, which may be null.
 	 */
 	protected Vector getSelectedIndexes(PageInfo pageInfo)
 	{
		Vector v = new Vector();
		logDebugMessage(" #### XDBACLSearchController.getSelectedIndexes() called... ");
		XDBACLSearchUIXBean searchBean = getXDBACLSearchBean(pageInfo);
		v = searchBean.getSelectedIndexes();
		logDebugMessage(" #### XDBACLSearchController.getSelectedIndexes() returned: " + v);
		
 		return v;
 	}
 	
 	/**
 	 * True when at least one index is selected. Otherwise it also prepares the response: the page
 	 * is switched to the redisplayed search page and an ERROR_SELECT_VALUES error is put on the
 	 * request.
 	 */
 	protected boolean hasSelections(PageInfo pageInfo)
 	{
 		logDebugMessage("#### XDBACLSearchController.hasSelections called... ");
		boolean hasSel = false;
 		Vector v = getSelectedIndexes(pageInfo);
 		if(v != null && v.size() > 0) hasSel = true;
 		else
		{
			 HttpServletRequest request = pageInfo.getServletRequest();
			 ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
						.getName(), request);
			 setRequestAttributes(pageInfo);
			 pageInfo.setFileName(onReDisplay(pageInfo));
			 // Set after onReDisplay so this error replaces any "errors" attribute onReDisplay
			 // placed from the cache.
			 Hashtable errors = new Hashtable();
			 
			 errors.put("titleText", rb.getString("ERRORS"));
		     errors.put("mainText",  rb.getString("ERROR_SELECT_VALUES"));
		     
		     request.setAttribute ("errors", errors); 		     
		}
 			
		logDebugMessage("#### XDBACLSearchController.hasSelections ended and returns:[ "+hasSel+"]... ");
		
 		return hasSel;
 	}

 	/**
 	 * Only the search page has a help topic; any other page, or a null page name, returns null.
 	 */
 	protected String getHelpTopic(PageInfo pageInfo) 
 	{
 		String helpTopic = null;
 		String pageName = pageInfo.getFileName();
 		logDebugMessage("#### XDBACLSearchController.getHelpTopic called for page:["+pageName+"]...");

 		if (pageName !=null && pageName.equalsIgnoreCase("/database/xdb/acls/searchPage"))
			helpTopic = "xmldb_cs_search_select_xdb_acl_files_page";
 		
 		logDebugMessage("#### XDBACLSearchController.getHelpTopic returned:["+helpTopic+"]");
 		return helpTopic;
 	}
 	
 	/**
 	 * Uses the page name cached by handleEvent rather than pageInfo's file name; returns null for
 	 * any other page.
 	 */
 	protected String getPageHeader(PageInfo pageInfo)
 	{
		String header = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String pageName = (String) getCachedObject(pageInfo, "pageName");
		logDebugMessage("### XDBACLSearchController.getPageHeader() called for pageName:[ "+pageName+"]...");
    	ResourceBundle dbBundle = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
		if ("/database/xdb/acls/searchPage".equals(pageName))
   	    {
		    header = dbBundle.getString("XDBACLS");
   	    }
		logDebugMessage("### XDBACLSearchController.getPageHeader() returned header:[ "+header+"]..");
 		return header;
 	}
 	
 	/**
 	 * Builds the context for the admin operation: otype is always XDBACL, sname and oname are
 	 * added only when non-empty, and in multi-selection mode the cached name lists are added when
 	 * present.
 	 */
 	protected AdminObjectContext getContextForOperation(PageInfo pageInfo)
 	{
 		logDebugMessage(" ##### XDBACLSearchController.getContextForOperation() method called... ");
    	HttpServletRequest request = pageInfo.getServletRequest();
        AdminObjectContext context = new AdminObjectContext();
        String sname = request.getParameter("sname");
        String oname = request.getParameter("oname");
        context.setContextAttribute("otype","XDBACL");
        
        if (sname!= null && !sname.equals(""))
        	context.setContextAttribute("sname",sname);
        
        if (oname!= null && !oname.equals(""))
        	context.setContextAttribute("oname",oname);
        Object obj = getBean(pageInfo);
        
        if (obj instanceof XDBACLSearchUIXBean)
		{
			XDBACLSearchUIXBean searchBean = (XDBACLSearchUIXBean)obj;
			if(searchBean.isMultipleSelection())
			{
				Vector snames = (Vector)getCachedObject(pageInfo, "", "XDBACL"+"@@"+"multiOpSnames");
				Vector onames = (Vector)getCachedObject(pageInfo, "", "XDBACL"+"@@"+"multiOpOnames");
				
				if (snames != null)
					context.setContextAttribute("snames",snames);
				if (onames != null)
					context.setContextAttribute("onames",onames);
			}			
		}

		logDebugMessage(" ##### XDBACLSearchController.getContextForOperation() method completed... ");		

       return context;
 				
 	}

 	/**
 	 * Shared by view and edit: resolves the selected row to its sname and oname and redirects to
 	 * the XDBACL object page with the given event, a cancelURL back to this search, and target and
 	 * type from the request.
 	 */
 	private PageForward createPageForwardForEvent(PageInfo pageInfo, String event) 
 	{
		logDebugMessage("XDBACLSearchController.createPageForwardForEvent called for event:"+event );
		HttpServletRequest req = pageInfo.getServletRequest();
		
		int selIndex = getSelectedIndex(pageInfo);
    	XDBACLSearchUIXBean bean = getXDBACLSearchBean(pageInfo);
    	String oname = bean.getOName(selIndex);
    	String sname = bean.getSName(selIndex);
		logDebugMessage("oname is:"+oname+",sname is:"+sname+" for row index:"+selIndex);
		HashMap props = new HashMap();
		
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));		
		props.put("sname", sname);
		props.put("oname", oname);
		props.put("event", event);
		props.put("otype", "XDBACL");
		String url = req.getContextPath() + "/console" + "/database/xdb/XDBACL";
		url = URLUtil.getURL(url, props);
		String eventURL = ParamUtil.appendParams(url, "target,type", req);
		logDebugMessage("XDBACLSearchController.onEdit will create pageforward for event: " + event+"with url:" + eventURL);
		return new PageForward(eventURL,true);		
 	}
}
