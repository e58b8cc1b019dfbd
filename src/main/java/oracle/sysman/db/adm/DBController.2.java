/*
 * Turns database-object page requests into work on a cached admin bean. handleEvent checks the
 * login and builds or reuses the main bean for object events. It then dispatches generic events
 * such as apply, showSql, delete and job submission, and finally picks the page file and fills
 * request attributes. Beans and per-page state live in the controller cache under keys that
 * getCachedKey extends with the request's sname and oname, so each object gets its own entries.
 * Bean creation runs getMainBean, getBean or _getBean, getNewBean, instantiateBean and
 * getBeanForInstantiation, with a separate xml path when initMethod=xml.
 */
package oracle.sysman.db.adm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.inst.TimePickerSegmentHandler;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.db.rac.util.RacDatabaseUtil;
import oracle.sysman.db.rac.util.RacTargetUtil;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.sqla.SqlAccessMsg;
import oracle.sysman.db.rsc.stor.TmptbsgrpMsg;
import oracle.sysman.db.uix.PageMsgBoxDataUtil;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.SpecListDescriptors;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.XmlInitHandler;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emSDK.creds.DBHostCredsBean;
import oracle.sysman.emSDK.page.msg.MessageUtil;
import oracle.sysman.emSDK.page.msg.PageMsgBoxData;
import oracle.sysman.emSDK.page.msg.PageMsgBoxItem;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.check.CheckFailedException;
import oracle.sysman.emSDK.util.check.CheckUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.target.MultiTargetUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsOperationsChoiceInfo;
import oracle.sysman.emo.adm.ErrorBean;
import oracle.sysman.emo.adm.JobObject;
import oracle.sysman.emo.adm.Validation;
import oracle.sysman.emo.adm.instance.rsrcgrp.RsrcgrpBean;
import oracle.sysman.emo.adm.olap.util;
import oracle.sysman.emo.adm.schema.DisplayContentsObject;
import oracle.sysman.emo.adm.schema.GrantObjectPrivs;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.emo.adm.schema.index.Index;
import oracle.sysman.emo.adm.schema.srctype.trigger.Trigger;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.adm.schema.table.XmlTypeTableAttributes;
import oracle.sysman.emo.adm.security.ConsumerGroupPriv;
import oracle.sysman.emo.adm.security.ConsumerGroupPrivList;
import oracle.sysman.emo.adm.security.Grantee;
import oracle.sysman.emo.adm.security.GranteeAttributes;
import oracle.sysman.emo.adm.security.ObjPriv;
import oracle.sysman.emo.adm.security.ObjPrivList;
import oracle.sysman.emo.adm.security.dirobject.DirObject;
import oracle.sysman.emo.adm.security.dirobject.DirObjectAttributes;
import oracle.sysman.emo.adm.security.dirobject.remote.HostCredLoginHelper;
import oracle.sysman.emo.adm.security.dv.util.DVRolesCheckUtil;
import oracle.sysman.emo.adm.security.user.User;
import oracle.sysman.emo.adm.security.user.UserAttributes;
import oracle.sysman.emo.adm.storage.controlfile.Controlfile;
import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.emo.adm.storage.redoLog.RedoLogBean;
import oracle.sysman.emo.adm.storage.tablespace.Tablespace;
import oracle.sysman.emo.adm.storage.tmptbsgrp.TmptbsGroup;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;

/**
 * Subclasses supply page-specific parts through overridable hooks such as getHelpTopic,
 * getDefaultPage, onEvent, onOperationsGo, getTimePickerReturnPage and willingToShowInstList.
 * Their defaults here return null or false, and handleEvent calls them at fixed points of its
 * flow.
 */
public abstract class DBController extends RootController {
	static final String EMCONNECTION_ATTR = EMConnection.class.getName();

	public static final String LOGIN_REFERER_ATTR = DBController.class.getName() + ".loginReferer";

	static final String DBCONTROLLER_ID = "DBController";
	/**
	 * Cache lifetime in milliseconds: 15 * 60 * 1000 = 900000 ms, which is 15 minutes.
	 */
	static final int CACHE_EXPIRATION_TIME = 15 * 60 * 1000;

	/**
	 * Shared static state of the optional request log: the output stream, a Boolean that stays
	 * null until the first log call tries to open the file, and the separator used for POST
	 * parameter lists. openRequestLogFile sets all three.
	 */
	static PrintStream requestLogFilePS = null;
	static Boolean enableRequestLog = null;
	static String separator = null;

	/**
	 * One help map shared by every DBController subclass and created lazily by getHelpMap. Because
	 * it is static, an entry added for one controller is seen by all of them.
	 */
	protected static Map m_sHelpMap = null;

	/**
	 * Page names that _getHelpTopic compares with the cached pageName to choose a fixed help
	 * topic. SHOW_DDL_PAGE and SHOW_SQL_PAGE are also returned as page files by handleShowDDL and
	 * handleShowSql, and onDelete returns DELETE_CONFIRM_WITH_OPTION.
	 */
	static final String SHOW_DDL_PAGE = "/database/showDDL";
	static final String DELETE_CONFIRM = "/database/confirmation";
	static final String DELETE_CONFIRM_WITH_OPTION = "/database/confirmationWithOptions";
	public static final String SHOW_SQL_PAGE = "/database/showSQL";
	static final String SHOW_DEPENDENCIES_PAGE = "/database/showdep/showDependencies";
	static final String SHOW_DEPENDENTS_PAGE = "/database/showdep/showDependents";

	// javascript injection detection related constants
	static final String JAVASCRIPT = "JAVASCRIPT";
	/**
	 * Value written into the request attribute of each parameter found to contain JAVASCRIPT.
	 * onDelete also compares the back URL with it before storing that URL in the session.
	 */
	static final String HASH = "#";
	/**
	 * Request parameters that getSearchRedisplayUrl copies onto SEARCH_PG_REDISPLAY, so the search
	 * page reopens for the same target and object type.
	 */
	static final String SEARCH_PG_PARAMS = "target,type,objectType,otype";
	public static final String SEARCH_PG_REDISPLAY = "/console/database/databaseObjectsSearch?event=redisplay";
	/**
	 * Parameters that redirectIfNotLoggedIn appends to the login URL.
	 */
	public static final String DB_PARAMS = "target,type";

	// initialization levels for getBeanForInstantiation
	protected static final int INITIALIZE_NONE = 0;
	/**
	 * getBeanForInstantiation compares the literal values 1 and 2, which match INITIALIZE (calls
	 * initialize) and INITIALIZE_ALL (calls initializeAll). The value 0 creates the bean without
	 * any initialization call.
	 */
	protected static final int INITIALIZE = 1;
	protected static final int INITIALIZE_ALL = 2;

	/**
	 * In prepareData() method we need to add the help topic feature
	 * 
	 * @param pageInfo
	 *            the pageInfo
	 * @exception IOException
	 * @exception ServletException
	 */
	protected PageForward prepareData(PageInfo pageInfo)
			throws IOException, ServletException {
		// Set help topic
		setHelpTopic(pageInfo);
		// The help topic is stored on the request before the superclass prepares the page data, so
		// it is already in place while that preparation runs.
		return super.prepareData(pageInfo);
	}

	/**
	 * Four shared pages (DDL, SQL, dependencies, dependents) get fixed topics whatever subclass
	 * shows them; any other page falls through to the subclass getHelpTopic. The page name comes
	 * from the per-object cache first and from the session second.
	 */
	private String _getHelpTopic(PageInfo pageInfo) {
		String helpTopic = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		HttpSession session = request.getSession(true);
		// getCachedObject is the override in this class, so "pageName" is looked up under a key
		// extended with the request's sname and oname.
		String pageName = (String)getCachedObject(pageInfo, "pageName");
		if (pageName == null) {
			pageName = (String) session.getAttribute("pageName");
		}

		if (pageName != null) {
			if (pageName.equals(SHOW_DDL_PAGE)) {
				helpTopic = "oemdba_consens_ddl_page";
			} else if (pageName.equals(SHOW_SQL_PAGE)) {
				helpTopic = "oemdba_consens_show_sql_page";
			} else if (pageName.equals(SHOW_DEPENDENCIES_PAGE)) {
				helpTopic = "oemdba_consens_show_dependencies_page";
			} else if (pageName.equals(SHOW_DEPENDENTS_PAGE)) {
				helpTopic = "oemdba_consens_show_dependents_page";
			}
		}
		if (helpTopic == null ) {
			helpTopic = getHelpTopic(pageInfo);
		}

		return helpTopic;
	}

	/**
	 * Return the help topic associated with the current request.
	 * 
	 * @param pageInfo
	 *            the PageInfo object for the current page
	 * @return the help topic
	 */
	protected String getHelpTopic(PageInfo pageInfo) { return null;}

	/**
	 * Sets the help topic for the current request. If no topic is found
	 * for the current page, the default help topic looked up through
	 * <code>getDefaultHelpTopic(PageInfo pageInfo)</code> is used.
	 * 
	 * @param pageInfo the PageInfo object for the current page
	 */
	protected void setHelpTopic(PageInfo pageInfo)
	{
		// Lookup order: the shared-page topic, then the subclass topic, then the help-map default.
		// Help.setHelpTopic receives null when all three fail.
		String helpTopic = _getHelpTopic(pageInfo);
		if (helpTopic == null) {
			helpTopic = getDefaultHelpTopic(pageInfo);
		}
		Help.setHelpTopic(pageInfo.getServletRequest(), helpTopic);
	}

	/**
	 * Return a map associating each help key with its correponding help topic
	 * 
	 * This method is important if 
	 * <code>getDefaultHelpTopic(PageInfo pageInfo)</code> is to be called.
	 * 
	 * @param pageInfo the PageInfo object for the current page
	 * 
	 * @return the map
	 */
	protected Map getHelpMap(PageInfo pageInfo)
	{
     	// The static map is created on first use and reused by every later call and every
     	// subclass. An empty map makes getDefaultHelpTopic return null without asking for a key.
     	if (null == m_sHelpMap)
    	{
    		m_sHelpMap = new HashMap();
    	}    	
    	return m_sHelpMap;
	}
	
	/**
	 * Returns a Key for the current help topic: the value of the
	 * request event parameter, or null if there is none.
	 * 
	 * @param pageInfo the PageInfo object for the current page
	 * @return the help key value
	 */
	protected Object getHelpKey(PageInfo pageInfo)
	{
		// Returns the raw "event" request parameter; a null pageInfo or a null request gives null.
		String key = null;
    	if (null != pageInfo) 
    	{
    		HttpServletRequest request = pageInfo.getServletRequest();
    		if (null != request) 
    		{
    			key = request.getParameter("event");
    		}
    	}
    	return key;
	}

	/**
	 * Looks up a help topic string to associate with the current 
	 * help key value. 
	 * 
	 * Calls <code>getDefaultHelpKey</code> and the mapping
	 * as defined in <code>getHelpMap(PageInfo pageInfo)</code> 
	 * to find the help topic string with which to associate 
	 * the given help key.
	 * 
	 * @param pageInfo the PageInfo object for the current page
	 * @return the help topic or null if one cannot be found
	 */
	protected String getDefaultHelpTopic(PageInfo pageInfo)
	{
		// The map is consulted only if it has entries and getDefaultHelpKey returns a key. For
		// example, a map {"edit" -> "topicA"} with key "edit" yields "topicA", while key "view"
		// yields null.
		String topic = null;
	  
		Map map = getHelpMap(pageInfo);
		if (null != map && 0 != map.size()) {
			String key = getDefaultHelpKey(pageInfo);
			if (null != key) {
				topic = (String)map.get(key);
			}
		}
		return topic;
	}
	
	/**
	 * Returns the key used to look up the default help topic in the
	 * help map. Returns null here; subclasses may override it.
	 * 
	 * @param pageInfo the PageInfo object for the current page
	 * @return the help key value
	 */
	protected String getDefaultHelpKey(PageInfo pageInfo)
	{
		// The default gives no key, so getDefaultHelpTopic returns null unless a subclass
		// overrides this method.
		String key = null;
		return key;
	}
	
	// This method should be overridden to handle events
	// that are not handled by this controller.
	protected String onEvent(String event, PageInfo pageInfo)
			throws ServletException, IOException {
		// handleEvent reaches this for any event it does not handle itself. Returning null lets
		// handleEvent fall back to getNewPage.
		return null;
	}

	/**
	 * Lookup order: the cached "mainEmoBean"; for an xml-init request with no cached bean,
	 * getXmlInitializedBean; otherwise the subclass getBean, then the default _getBean. The
	 * non-xml result is cached even when it is null. A cached bean is returned as it is, for
	 * xml-init requests too.
	 */
	protected Object getMainBean(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();

        // Always use getMainBean to return the "main" bean for a given page.
        // Never get a "main" bean directly from the cache.
        // try the cache
        Object bean = getCachedObject(pageInfo, "mainEmoBean");
        boolean xmlInit = isXmlInitRequested(request);
        if(xmlInit || (bean == null)) {
            if(xmlInit) {
                if (bean == null) {
                    bean = getXmlInitializedBean(pageInfo);
                }
            } else {
                // try calling getBean, implemented by subclass
                bean = getBean(pageInfo);
                if(bean == null) {
                    // try calling the "default" getBean
                    bean = _getBean(pageInfo);
                }
                // save the bean in the cache for future requests
                setCachedObject(pageInfo, "mainEmoBean", bean);
            }
        }
        return bean;
	}

	/**
	 * Default subclass hook that chooses between the xml path and _getBean. getMainBean's own
	 * fallback to _getBean therefore matters only when an override returns null.
	 */
	protected Object getBean(PageInfo pageInfo) {
        return (isXmlInitRequested(pageInfo))? getXmlInitializedBean(pageInfo): _getBean(pageInfo);
	}
	
	/**
	 * Looks in "defaultBean", then "objectBean". Only when both are empty does it build a new bean
	 * from the request event, storing it under all three bean keys so later getMainBean calls find
	 * it. A failed build returns null and caches nothing.
	 */
	private Object _getBean(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();

		// try the cache
		Object object = getCachedObject(pageInfo, "defaultBean");
		if (object == null) {
			object = getCachedObject(pageInfo, "objectBean");
		}

		// not in cache, create it from the request and save it
		if (object == null) {
			String event = request.getParameter("event");
			object = getNewBean(pageInfo, event);
			if (object != null) {
			    setCachedObject(pageInfo, "defaultBean", object);
				setCachedObject(pageInfo, "objectBean", object);
				setCachedObject(pageInfo, "mainEmoBean", object);
			}
		}
		return object;
	}

	/**
	 * Get the name of the current object, or null if none
	 */
	protected String getOname(PageInfo pageInfo) {
		// The request parameter is read first and the request attribute second, so a forward that
		// set only the attribute still supplies the name.
		HttpServletRequest request = pageInfo.getServletRequest();
		String oname = request.getParameter("oname");
		if (oname == null) {
			oname = (String) request.getAttribute("oname");
		}
		return oname;
	}

	/**
	 * Get the schema name of the current object, or null if none
	 */
	protected String getSname(PageInfo pageInfo) {
		// Same order as getOname: parameter, then attribute. getCachedKey relies on both methods
		// to scope cache keys to one object.
		HttpServletRequest request = pageInfo.getServletRequest();
		String sname = request.getParameter("sname");
		if (sname == null) {
			sname = (String) request.getAttribute("sname");
		}
		return sname;
	}

	/**
	 * This method is used to instantiate a EMOClass based on the objectType and
	 * the request params.
	 */
	protected AdminObject instantiateBean(PageInfo pageInfo, String event)
			throws AdminObjectException {
		// Maps the event to an instantiation path. A null event is treated as "" and falls to the
		// default branch, which loads the existing object named by oname without initializing it.
		// A null real otype returns null before any descriptor lookup.
		AdminObject object = null;
		if (event == null) {
			event = "";
		}
		if (event.equals("grantPrivilege")) {
			object = instantiateBeanForGrantPriv(pageInfo);
		} else if (event.equals("displayContents")) {
			object = instantiateBeanForDisplayContents(pageInfo);
		} else if (event.equals("create")) {
			object = instantiateBeanForCreate(pageInfo);
		} else if (event.equals("createLike")) {
			object = instantiateBeanForCreateLike(pageInfo);
		} else if (event.equals("compile") || event.equals("compilecommit")) {
			object = instantiateBeanForCompileCommit(pageInfo);
		} else if (event.equals("edit")) {
			object = instantiateBeanForEdit(pageInfo);
		} else if (event.equals("view")) { // view or advanced view
			object = instantiateBeanForView(pageInfo);
		} else if (event.equals("tuneMView")) {
			object = instantiateBeanForTuneMView(pageInfo);
		} else if ("storageLayoutTab".equals(event)) {
			object = instantiateBeanForShowStorageLayout(pageInfo);
		} else {
			DBObjectDescriptor desc = null;
			String objectClassName = null;
			HttpServletRequest request = pageInfo.getServletRequest();
			String objectType = getRealOType(pageInfo);
			if(objectType == null) return null;

			// The descriptor supplies the EMO class name, so the object type, not the controller,
			// decides the bean class.
			desc = DBObjectDescriptors.getDescriptor(objectType);
			objectClassName = desc.getEMOClassName();
			object = getBeanForInstantiation(pageInfo, objectClassName, false, 0);
		}
		return object;
	}

	/**
	 * Creates an AdminObject of the given class (isCreating) or loads it by oname. For DBObject
	 * beans it then attaches the connection, schema name, client locale and enterprise-mode flag
	 * before the requested initialization, so initialize or initializeAll run with all of these
	 * set.
	 */
	protected AdminObject getBeanForInstantiation(PageInfo pageInfo,
			String objectClassName, boolean isCreating, int initializeType)
			throws AdminObjectException {
		AdminObject object = null;
		HttpServletRequest request = (HttpServletRequest) pageInfo.getServletRequest();
		String objectSchema = getSname(pageInfo);
		String objectName = getOname(pageInfo);
		AdminObjectContext context = new AdminObjectContext();
		if (isCreating) {
			object = (AdminObject) AdminObjectFactory.getObjectForCreate(objectClassName);
		} else {
			object = (AdminObject) AdminObjectFactory.getExistingObject(objectClassName, objectName, context, false);

		}

		if (object instanceof DBObject) {
			DBObject dbObject = (DBObject) object;
			dbObject.setEMConnection(getEMConnection(pageInfo));
			if (dbObject instanceof SchemaObject) {
				((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
				// These calls go through the overridden setCachedObject, so with sname HR and
				// oname EMP the key becomes "sname@@HR@@EMP".
				setCachedObject(pageInfo, "sname", objectSchema);
				setCachedObject(pageInfo, "oname", objectName);
			}
			dbObject.setLocale(NLSUtil.getClientLocale(request));
			dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
			// The value 2 matches INITIALIZE_ALL and 1 matches INITIALIZE; any other value, for
			// example 0, leaves the bean uninitialized.
			if (initializeType == 2) {
				dbObject.initializeAll();
			} else if (initializeType == 1) {
				dbObject.initialize();
			}
		}

		return object;
	}

	/**
	 * The view path loads the existing object with initializeAll, so every attribute is loaded
	 * before display.
	 */
	protected AdminObject instantiateBeanForView(PageInfo pageInfo)
			throws AdminObjectException {
		AdminObject object = null;
		DBObjectDescriptor desc = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		if(objectType == null) return null;
		desc = DBObjectDescriptors.getDescriptor(objectType);
		objectClassName = desc.getEMOClassName();
		object = getBeanForInstantiation(pageInfo, objectClassName, false, 2);
		return object;
	}

	// for tune mview
	protected AdminObject instantiateBeanForTuneMView(PageInfo pageInfo)
			throws AdminObjectException {
		// Same loading as the view path: the existing object, fully initialized.
		AdminObject object = null;
		DBObjectDescriptor desc = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		if(objectType == null) return null;
		desc = DBObjectDescriptors.getDescriptor(objectType);
		objectClassName = desc.getEMOClassName();
		object = getBeanForInstantiation(pageInfo, objectClassName, false, 2);
		return object;
	}

	// for storage layout
	protected AdminObject instantiateBeanForShowStorageLayout(PageInfo pageInfo)
			throws AdminObjectException {
		// Only TABLE, INDEX, CONTROLFILE, DATAFILE and REDOLOG get a class name here; for any
		// other type objectClassName stays null and is passed on as it is. The bean is loaded with
		// initialize, not initializeAll.
		AdminObject object = null;
		DBObjectDescriptor desc = null;
		String objectClassName = null;

		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		if(objectType == null) return null;
				
		// the class names are mapped here directly from the object type
		// instead of being taken from the descriptor
		if (objectType.equals("TABLE"))
			objectClassName = Table.class.getName();
		if (objectType.equals("INDEX"))
			objectClassName = Index.class.getName();
		if (objectType.equals("CONTROLFILE"))
			objectClassName = Controlfile.class.getName();
		if (objectType.equals("DATAFILE"))
			objectClassName = Datafile.class.getName();
		if (objectType.equals("REDOLOG"))
			objectClassName = RedoLogBean.class.getName();

		object = getBeanForInstantiation(pageInfo, objectClassName, false, 1);

		return object;
	}

	// for edit
	protected AdminObject instantiateBeanForEdit(PageInfo pageInfo)
			throws AdminObjectException {
		// The edit path loads the existing object and calls only initialize.
		AdminObject object = null;
		DBObjectDescriptor desc = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		if(objectType == null) return null;
		desc = DBObjectDescriptors.getDescriptor(objectType);
		objectClassName = desc.getEMOClassName();
		object = getBeanForInstantiation(pageInfo, objectClassName, false, 1);
		return object;
	}

	// for grantprivilege method of grantObjectPrivs class
	protected AdminObject instantiateBeanForGrantPriv(PageInfo pageInfo)
			throws AdminObjectException {
		// Always builds a GrantObjectPrivs bean in create mode; the bean class does not depend on
		// the object type.
		AdminObject object = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		objectClassName = GrantObjectPrivs.class.getName();
		object = getBeanForInstantiation(pageInfo, objectClassName, true, 1);
		return object;
	}

	/**
	 * Built in create mode from DisplayContentsObject, with name, type and schema copied from the
	 * request. initialize runs last, after every field is set.
	 */
	protected AdminObject instantiateBeanForDisplayContents(PageInfo pageInfo)
			throws AdminObjectException {
		AdminObject object = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		String objectSchema = getSname(pageInfo);
		String objectName = getOname(pageInfo);
		objectClassName = DisplayContentsObject.class.getName();
		object = (AdminObject) AdminObjectFactory.getObjectForCreate(objectClassName);
		if (object instanceof DBObject) {
			DBObject dbObject = (DBObject) object;
			dbObject.setEMConnection(getEMConnection(pageInfo));
			dbObject.setName(objectName);
			dbObject.setDBObjectType(objectType);
			if (dbObject instanceof SchemaObject) {
				((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
			}
			dbObject.setLocale(NLSUtil.getClientLocale(request));
			dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
			dbObject.initialize();
		}
		return object;
	}

	/**
	 * Create mode: a new bean of the descriptor's class, given its connection and context, then
	 * initialize.
	 */
	protected AdminObject instantiateBeanForCreate(PageInfo pageInfo)
			throws AdminObjectException {
		AdminObject object = null;
		DBObjectDescriptor desc = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		if(objectType == null) return null;
		desc = DBObjectDescriptors.getDescriptor(objectType);
		objectClassName = desc.getEMOClassName();
		object = getBeanForInstantiation(pageInfo, objectClassName, true, 1);
		return object;
	}

	/**
	 * Create-like loads the source object fully (initializeAll) and asks the factory for a copy.
	 * It then clears or adjusts fields that must not carry over, such as the name, user passwords
	 * and directory name.
	 */
	protected AdminObject instantiateBeanForCreateLike(PageInfo pageInfo)
			throws AdminObjectException {
		AdminObject object = null;
		DBObjectDescriptor desc = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		String objectSchema = getSname(pageInfo);
		String objectName = getOname(pageInfo);
		
		if(objectType == null) return null;
					
		desc = DBObjectDescriptors.getDescriptor(objectType);
		objectClassName = desc.getEMOClassName();
		AdminObjectContext context = new AdminObjectContext();
		AdminObject origObject = getBeanForInstantiation(pageInfo, objectClassName, false, 2);
		object = AdminObjectFactory.getObjectForCreateLike(objectClassName,	context, origObject);
		if (object instanceof DBObject) {
			DBObject dbObject = (DBObject) object;
			dbObject.setEMConnection(getEMConnection(pageInfo));
			if (dbObject instanceof SchemaObject) {
				((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
			}
			// The XmlType table attributes of the source table are cloned into the new table's
			// columns, so the copy holds its own attributes object.
			if( dbObject instanceof Table ){
				Table orig = (Table)origObject;
				Table newObj = (Table)object;
				XmlTypeTableAttributes xmlAttribs = 
					(XmlTypeTableAttributes) ((XmlTypeTableAttributes)orig.getTableColumns().getXmlTypeTableAttrs(true)).clone();
				newObj.getTableColumns().setXmlTypeTableAttrs(xmlAttribs);				
			}
			

			// The copy starts without a name; the name is entered on the create page.
			dbObject.setName("");

			// drop the EXECUTE privileges on consumer groups from the copied privileges
			if (dbObject instanceof Grantee) {
				// For grantees, each EXECUTE privilege on a consumer group that the source holds
				// is removed from the copied privilege list. An AdminObjectException inside the
				// try is swallowed, leaving whatever was removed before it.
				ObjPrivList objlist = ((GranteeAttributes) dbObject.getCurrentAttributes()).objPrivList;
				try {
					ConsumerGroupPrivList conslist = ((Grantee) dbObject).getAllConsumerGroups();
					for (int i = 0; i < conslist.size(); i++) {
						String consname = ((ConsumerGroupPriv) conslist.elementAt(i)).groupName;
						ObjPriv objpriv = (ObjPriv) objlist.findByPrivName("EXECUTE", consname);
						if (null != objpriv) {
							objlist.remove(objpriv);
						}
					}
				} catch (AdminObjectException ae) {
				}
				((GranteeAttributes) dbObject.getCurrentAttributes()).objPrivList = objlist;
			}
			// A group that is the default temporary group is flagged: the failure text is put in
			// "operation_failed". When a cancelURL is present, handleEvent turns this into a
			// forward back to the search page.
			if (dbObject instanceof TmptbsGroup) {
				if (((TmptbsGroup) dbObject).getDefaultTemp()) {
					ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(),
							request);
					request.setAttribute("operation_failed", rbtmp.getString("FAILED_TO_CREATELIKE"));
				}
			}

			// A copied user gets blank password fields and a copied directory an empty name.
			// Tablespaces, redo logs and datafiles run their own createLikeInit; the datafile
			// version receives the source object.
			if (dbObject instanceof User) {
				((UserAttributes) dbObject.getCurrentAttributes()).confirmePassword = "";
				((UserAttributes) dbObject.getCurrentAttributes()).password = "";
			} else if (dbObject instanceof DirObject) {
				((DirObjectAttributes) dbObject.getCurrentAttributes()).setDoName("");
			} else if (dbObject instanceof Tablespace) {
				((Tablespace) dbObject).createLikeInit();
			} else if (dbObject instanceof RedoLogBean) {
				((RedoLogBean) dbObject).createLikeInit();
			} else if (dbObject instanceof Datafile && origObject instanceof Datafile) {
				((Datafile) dbObject).createLikeInit(((Datafile) origObject));
			}

			dbObject.setLocale(NLSUtil.getClientLocale(request));
			dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
		}
		return object;
	}

	// for compile
	protected AdminObject instantiateBeanForCompileCommit(PageInfo pageInfo)
			throws AdminObjectException {
		// Compile and compilecommit load the existing object and call initialize.
		AdminObject object = null;
		DBObjectDescriptor desc = null;
		String objectClassName = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		if(objectType == null) return null;
		desc = DBObjectDescriptors.getDescriptor(objectType);
		objectClassName = desc.getEMOClassName();
		object = getBeanForInstantiation(pageInfo, objectClassName, false, 1);
		return object;
	}

	/**
	 * Wraps instantiateBean and prepares DBObject beans for the page: URL prefix, default
	 * controller URL from the descriptor, object type, enterprise flag and XSRF token. Any
	 * exception is logged and turned into an ErrorBean on the request. The object reached so far,
	 * possibly null, is still returned.
	 */
	private Object getNewBean(PageInfo pageInfo, String event) {
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);

		// The descriptor lookup and setDBObjectType use the converted form, for example
		// "MATERIALIZED VIEW" becomes "MATERIALIZED_VIEW". A null or empty type skips the
		// conversion.
		if (null != objectType && !objectType.equals("")) {
			objectType = convertObjType(objectType);
		}
		AdminObject object = null;
		try {
			object = instantiateBean(pageInfo, event);
			if (object instanceof DBObject) {
				DBObject dbObject = (DBObject) object;
				DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(objectType);
				dbObject.setURLPrefix(request.getContextPath());
				if (null != objectDesc) {
					objectDesc.getCommandHandler().setLocale(NLSUtil.getClientLocale(request));
					String controllerURL = objectDesc.getUrl();
					dbObject.setDefaultControllerURL(request.getContextPath()
							+ controllerURL);
				}
				dbObject.setDBObjectType(objectType);
				dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
				// Without a security context in the session, the bean gets a single space as its
				// token.
				String xsrfToken = " ";
				EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
				if(securityContext != null ){
					xsrfToken = securityContext.getInternalID();
				}
				dbObject.setXsrfToken(xsrfToken);
			}
			// The creating request's cancel URL is kept so later events such as apply and cancel
			// can return there.
			setCachedObject(pageInfo, "cancelURL", request.getParameter("cancelURL"));
		} catch (AdminObjectException e) {
			Hashtable errors = new Hashtable();
			logger.debug(("** Bean creation failed in " + this.getClass().getName()));
			logException(e);
			setErrorBean(request, new ErrorBean(request.getLocale(), e));
		} catch (Exception e) {
			Hashtable errors = new Hashtable();
			logger.debug(("** Bean creation failed in " + this.getClass().getName()));
			logException(e);
			setErrorBean(request, new ErrorBean(request.getLocale(), e));
		}
		return object;
	}

	/**
	 * Replaces every space in the object type with an underscore and
	 * returns the result in upper case, e.g. "JAVA OBJECT" becomes
	 * "JAVA_OBJECT".
	 */

	protected String convertObjType(String objectType) {

		// Edge cases: null gives "", "" is returned as it is, and a type without spaces is only
		// upper-cased, e.g. "table" becomes "TABLE". With spaces, each space becomes an
		// underscore, e.g. "a b c" yields "A_B_C".
		if (objectType == null) {
			return "";
		}

		int len = objectType.length();
		if (len == 0) {
			return objectType;
		}

		String newStr = "";
		String restStr = objectType;

		int spaceIndex = objectType.indexOf(" ");
		if (spaceIndex == -1) { // nothing special, just keep it unchanged
			return objectType.toUpperCase();
		}
		// Each pass moves the text before the next space into newStr, adds "_", and drops that
		// text from restStr, so consecutive spaces give consecutive underscores.
		while (spaceIndex != -1) {
			newStr = newStr + restStr.substring(0, spaceIndex);
			newStr = newStr + "_";
			restStr = restStr.substring((spaceIndex + 1));
			spaceIndex = restStr.indexOf(" ");
		}
		newStr = newStr + restStr;

		return newStr.toUpperCase();
	}

	// This method need to be overriden by subclasses to reset
	// other things
	protected void resetBean(PageInfo pageInfo) {
		// Clears all six per-object entries. Because the keys include sname and oname, only the
		// entries for this request's object are removed. handleEvent calls this before rebuilding
		// the bean for object events.
		removeCachedObject(pageInfo, "defaultBean");
		removeCachedObject(pageInfo, "objectBean");
		removeCachedObject(pageInfo, "mainEmoBean");
		removeCachedObject(pageInfo, "pageName");
		removeCachedObject(pageInfo, "credsBean");
		removeCachedObject(pageInfo, "scheduleBean");
	}

	// Subclasses return their default page
	protected String getDefaultPage() {
		// Null means there is no default page. handleEvent then passes null to
		// validateFileNameState, which sends the request to the session timeout page.
		return null;
	}

	// Puts the main bean and the back URL into the request for the SQL page
	protected void onShowSql(PageInfo pageInfo) throws ServletException,
			IOException {
		// getBackURL points back to this controller with event=finishShowSql, so the SQL page can
		// return to the page it came from.
		HttpServletRequest request = pageInfo.getServletRequest();
		Object object = getMainBean(pageInfo);
		request.setAttribute("mainEmoBean", object);
		request.setAttribute("backURL", getBackURL(pageInfo));
	}

	/**
	 * Fully initializes the main bean before the DDL page. On failure the user stays on the
	 * current page with an SQL_ERROR message, also cached as "sqlError". A missing bean returns
	 * null.
	 */
	protected String handleShowDDL(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		Object object = getMainBean(pageInfo);
		if (object == null) {
			return null;
		}
		if (object instanceof DBObject) {
			DBObject dbObject = (DBObject) object;
			try {
				dbObject.initializeAll();
			} catch (AdminObjectException e) {
				Hashtable errors = new Hashtable();
				ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
						.getName(), request);
				errors.put("titleText", rb.getString("SQL_ERROR"));
				String errorString = rb.getString("FAILED_TO_INITIALIZE")
						+ e.getMessage();
				errors.put("mainText", errorString);
				request.setAttribute("errors", errors);
				setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
				// Returns the pageName request parameter, so the page the request came from is
				// shown again.
				return request.getParameter("pageName");
			}
		}
		request.setAttribute("mainEmoBean", object);
		String  backURL = request.getParameter("backURL");
		request.setAttribute("backURL", backURL);
		return (SHOW_DDL_PAGE);
	}

	// Commits the main bean and returns the errors, if any.
	// Subclasses may override it.
	protected Hashtable onApply(PageInfo pageInfo)
			throws ServletException, IOException {
		// Commits the main bean; a bean that is not an AdminObject returns null errors. The "mode"
		// attribute is set before the commit, and handleApply later reads it to choose between an
		// update message and the forward set here.
		HttpServletRequest request = pageInfo.getServletRequest();
		HttpSession session = request.getSession(true);
		Hashtable errors = null;
		try {
			Object bean = getMainBean(pageInfo);
			if (!(bean instanceof AdminObject)) {
				return errors;
			}
			AdminObject object = (AdminObject) bean;
			if (object.isCreating()) {
				request.setAttribute("mode", "create");
			} else {
				request.setAttribute("mode", "edit");
			}
			object.commit();

			// After a create, the user returns to a cancel URL with "&createOK=true" appended. The
			// URL comes from the parameter, then the cache, then the session. A non-local URL is
			// replaced by the search redisplay URL, whose query string makes the "&" join valid.
			if ((request.getAttribute("mode")).equals("create")) {
				// forward to cancelURL if createOK
				String cancelurl = "";
				if (request.getParameter("cancelURL") != null) {
					cancelurl = request.getParameter("cancelURL");
				} else {
					cancelurl = (String) getCachedObject(pageInfo,
							"cancelURL");
					if (cancelurl == null) {
						cancelurl = (String) session.getAttribute("cancelURL");
					}
				}
				if (cancelurl != null && !isLocalURL(request, cancelurl)) {
					cancelurl = getSearchRedisplayUrl(pageInfo);
				}
				setPageForward(pageInfo, new PageForward(cancelurl
						+ "&" + "createOK" + "=true", true));
			}// commit ok go back to the search page
		} catch (AdminObjectInfoException e) {
			// Info exceptions become an INFORMATION message, which handleApply shows as info
			// rather than as an error.
			errors = catchAdminObjectInfoException(e, pageInfo);
		} catch (AdminObjectException e) {
			// For other failures getCleanORAError shortens the text, cutting it before ORA-06512
			// or ORA-06550.
			errors = new Hashtable();
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			errors.put("titleText", rb.getString("SQL_ERROR"));
			errors.put("mainText", getCleanORAError(e.getMessage(), request.getLocale()));
		}
		return errors;
	}

	/*
	 * Function which is used to submit job.
	 */
	protected Hashtable onJobSubmit(PageInfo pageInfo) {
		// Submits the main JobObject with the cached schedule bean. On success it shows a
		// confirmation with a job-details link and forwards to the cancel URL. Non-job beans
		// return null errors; AdminObjectException and SQLException become SQL_ERROR messages.
		HttpServletRequest request = pageInfo.getServletRequest();
		HttpSession session = request.getSession(true);
		Hashtable errors = null;

		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
		try {
			Object bean = getMainBean(pageInfo);
			if (!(bean instanceof JobObject)) {
				return errors;
			}

			JobObject object = (JobObject) bean;
			ScheduleBean schedBean = (ScheduleBean) getEMScheduleBean(pageInfo);
			errors = object.submitJob(pageInfo, schedBean);

			// submitJob counts as successful when it returns either null or an empty table.
			if(errors == null || errors.isEmpty())
			{
				// forward to cancelURL if createOK
				String cancelurl = "";
				if (request.getParameter("cancelURL") != null) {
					cancelurl = request.getParameter("cancelURL");
				} else {
					cancelurl = (String) getCachedObject(pageInfo, "cancelURL");
					if (cancelurl == null) {
						cancelurl = (String) session.getAttribute("cancelURL");
					}
				}
				if (cancelurl != null && !isLocalURL(request, cancelurl)) {
					cancelurl = getSearchRedisplayUrl(pageInfo);
				}

				PageMsgBoxData msgData = new PageMsgBoxData();
	            msgData.setMessageType("confirmation");
	            // Argument 0 is the job name, which is reused as the jobName of the details link.
	            MessageFormat mf = new MessageFormat(rb.getString("SUCCESS_CREATE_JOB_WITH_ARGS"));
	            Object[] args = {object.getJobName()};
	            msgData.setSummaryMessageText(mf.format(args));
	            PageMsgBoxItem msgItem = new PageMsgBoxItem();
	            
	            ResourceBundle sqlarb = ResourceBundle.getBundle(SqlAccessMsg.class.getName() , NLSUtil.getClientLocale(request));

	            msgItem.setLabel(sqlarb.getString("VIEW_JOB_DETAILS"));
	            msgItem.setDestination(getJobLinkURL(pageInfo, object.getExecId(), (String)args[0]));
	            msgData.addItem(msgItem);
	            MessageUtil.setDestinationPageMsgBoxData(request, msgData);

				setPageForward(pageInfo, new PageForward(cancelurl, true));
			}
		} catch (AdminObjectException e) {
			errors = new Hashtable();
			errors.put("titleText",  rb.getString("SQL_ERROR"));
			errors.put("mainText", e.getMessage());
		} catch (SQLException ex) {
			errors = new Hashtable();
			errors.put("titleText", rb.getString("SQL_ERROR"));
			errors.put("mainText", ex.getMessage());
		}
		return errors;
	}

	// Builds the URL of the job run details page for the given execution
	private static String getJobLinkURL(PageInfo pageInfo, String execId, String jobName) {
		// Example: execId "E1" and job name "J" give the console servlet path plus
		// "/jobs/runDetails" with execId=E1, jobName=J and runsOrExecutionsChoice=exec. A null
		// execId or jobName is left out.
		HashMap props = new HashMap(3, 1.0F);
		if (execId != null) {
			props.put("execId", execId);
		}
		if (jobName != null) {
			props.put("jobName", jobName);
		}
		props.put("runsOrExecutionsChoice", "exec");
		return URLUtil.getURL(EMServletUtil.getConsoleServletPath(pageInfo.getServletContext())
				+ "/" + "jobs/runDetails", props);
	}

	// This method is called when onApply throws an AdminObjectInfoException.
	// Usually some information is displayed in this case.
	protected Hashtable catchAdminObjectInfoException(
			AdminObjectInfoException e, PageInfo pageInfo) {
		// The title is the INFORMATION text and the main text is the exception message;
		// handleApply compares the title with that bundle string to route the message to "info".
		Hashtable errors = new Hashtable();
		HttpServletRequest request = pageInfo.getServletRequest();
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
		errors.put("titleText", rb.getString("INFORMATION"));
		errors.put("mainText", e.getMessage());
		return errors;
	}

	/**
	 * Clears any cached SQL error, then forwards to the cancel URL taken from the parameter, then
	 * the cache, then the session. A non-local URL is replaced by the search redisplay URL.
	 * Returns null because the forward is set on pageInfo.
	 */
	protected String onCancel(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		HttpSession session = request.getSession(true);
		removeCachedObject(pageInfo, "sqlError");
		String cancelurl = "";
		if (request.getParameter("cancelURL") != null) {
			cancelurl = request.getParameter("cancelURL");
		} else {
			cancelurl = (String) getCachedObject(pageInfo, "cancelURL");
			if (cancelurl == null) {
				cancelurl = (String) session.getAttribute("cancelURL");
			}
		}
		if (cancelurl != null && !isLocalURL(request, cancelurl)) {
			cancelurl = getSearchRedisplayUrl(pageInfo);
		}
		setPageForward(pageInfo, new PageForward(cancelurl, true));
		return null;
	}

	// Returns true if the url is relative or points to the host of the request
	private static boolean isLocalURL(HttpServletRequest request, String url) {
		// A URL counts as local when, after trimming, it has no character below a space and does
		// not start with "//", "\\" or "/\\". It must also either have no scheme, or be http or
		// https with a host equal, ignoring case, to the request's server name.
		String u = url.trim();
		for (int i = 0; i < u.length(); i++) {
			if (u.charAt(i) < ' ') {
				return false;
			}
		}
		if (u.startsWith("//") || u.startsWith("\\") || u.startsWith("/\\")) {
			return false;
		}
		int colon = u.indexOf(':');
		int slash = u.indexOf('/');
		int query = u.indexOf('?');
		int hash = u.indexOf('#');
		boolean hasScheme = colon >= 0 && (slash < 0 || colon < slash)
				&& (query < 0 || colon < query) && (hash < 0 || colon < hash);
		if (!hasScheme) {
			return true;
		}
		String scheme = u.substring(0, colon).toLowerCase(Locale.ENGLISH);
		// Any other scheme, such as "javascript" or "ftp", gives false.
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		try {
			String host = new URI(u).getHost();
			return host != null && host.equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	// This method has to be overidden by subclasses and revert the object.
	protected void onRevert(PageInfo pageInfo) throws ServletException,
			IOException {
		// Reverts the main bean only when it is an AdminObject.
		Object bean = getMainBean(pageInfo);
		if (!(bean instanceof AdminObject)) {
			return;
		}
		AdminObject object = (AdminObject) bean;
		object.revert();
	}

	/**
	 * Returns null when a connection exists. Otherwise it records the current URL as the
	 * post-login redirect and, in embedded console mode, tries an automatic login. It then works
	 * out where cancel on the login page leads and returns a forward to the login page.
	 */
	protected PageForward redirectIfNotLoggedIn(PageInfo pageInfo)
			throws ServletException, IOException {
		EMConnection emConnection = getEMConnection(pageInfo);
		if (emConnection == null) {
			HttpServletRequest request = pageInfo.getServletRequest();
			HttpSession session = request.getSession(true);
			// Example: URI "/em/console/database/table" with query "event=edit" gives the redirect
			// "/em/console/database/table?event=edit".
			String refererUrl = request.getRequestURI();
			String queryString = request.getQueryString();
			if (queryString != null) {
				refererUrl = refererUrl + "?" + queryString;
			}
			setPostLoginRedirect(pageInfo, refererUrl);
			String target = "";
			if (request.getParameter("target") != null) {
				target = request.getParameter("target");
			} else {
				target = (String) session.getAttribute("target");
			}
			String type = "";
			if (request.getParameter("type") != null) {
				type = request.getParameter("type");
			} else {
				type = (String) session.getAttribute("type");
			}
			/*
			 * When running in embedded console mode, try to log in here
			 * directly; no login page is needed if that succeeds.
			 */ 
			if (EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext()))
			{
				LoginController.getLoginBean(pageInfo);
				Hashtable errors = LoginController.doLogin(pageInfo);
				// A non-null, empty error table means the login worked. A null table is treated as
				// a failure and falls through to the login page.
				if((null != errors) && (0 == errors.size()))
				{
				    return null;
				}
			
			}
			// The cancel URL comes from the parameter (an empty value is ignored), then the cache,
			// then the session.
			String cancelURL = request.getParameter("cancelURL");
			if (cancelURL == null || cancelURL.equals("")) {
				cancelURL = (String) getCachedObject(pageInfo, "cancelURL");
				if (cancelURL == null) {
					cancelURL = (String) session.getAttribute("cancelURL");
				}
			}
			// A non-local cancel URL is dropped and then rebuilt from the target type below.
			if (cancelURL != null && !isLocalURL(request, cancelURL)) {
				cancelURL = null;
			}
			if (cancelURL == null || cancelURL.equals("")) {
				// kickoff case: there is no cancelURL, set destination page
				// according to user's priviledge:
				// if a user is dbaOnly, go to Database Homepage. Otherwise go
				// to the site map of the target type
				if (LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request)) {
					cancelURL = request.getContextPath()
							+ "/console/database/home?event=doLoad&pageNum=3";
				} else if (null != type) {
					if (type.equals("oracle_database")) {
						cancelURL = request.getContextPath()
								+ "/console/database/instance/sitemap" 
								+ "?event=doLoad"
								+ "&target="
								+ target 
								+ "&type=" 
								+ type
								+ "&pageNum=3";
					} else if (type.equals("rac_database")) {
						cancelURL = request.getContextPath()
								+ "/console/rac/racSitemap" 
								+ "?event=doLoad"
								+ "&target="
								+ target 
								+ "&type=" 
								+ type
								+ "&pageNum=3";
					} else if (type.equals("osm_instance")) {
						cancelURL = request.getContextPath()
								+ "/console/database/osm/osmSitemap" 
								+ "?event=doLoad"
								+ "&target="
								+ target 
								+ "&type=" 
								+ type;
					}
				}
			}
			// Stored in the LoginController namespace, separate from this controller's per-object
			// keys.
			setCachedObject(pageInfo, LoginController.class.getName(),
					"cancelURL", cancelURL);
			String loginURL = "";
			// em2go requests use their own login page. For oracle_database the cancel URL is then
			// replaced by the em2go site map and cached in this controller's per-object entries.
			if (EMServletUtil.isEm2goApp(request)) {
				loginURL = ParamUtil.appendParams(request.getContextPath()
						+ "/console/database/em2go/login", DB_PARAMS, request);
				if (type != null) {
					if (type.equals("oracle_database")) {
						cancelURL = request.getContextPath() + "/console/database/em2go/instance/sitemap"
								+ "?event=doLoad"
								+ "&target="
								+ target 
								+ "&type=" 
								+ type;
					}
				}
				setCachedObject(pageInfo, "cancelURL", cancelURL);
			} else {
				loginURL = ParamUtil.appendParams(request.getContextPath()
						+ "/console/database/login", DB_PARAMS, request);
			}
			return new PageForward(loginURL, true);
		}
		return null;
	}

	// This method needs to be overridden by subclasses
	// to do the handling of data submitted.
	protected Hashtable onSubmitForm(PageInfo pageInfo) {
		// Delegates with no checkbox list, which selects the plain setPropertiesFromRequest call.
		return onSubmitForm(pageInfo, null);
	}

	// This method is implemented by subclasses for operation on 2 DBObjects
	// like in the
	// case of LOVs.
	public DBObjectCommandHandler getCommandHandler(PageInfo pageInfo) {
		// An otype of exactly "schema" (case-sensitive) defers to the objectType parameter. Unlike
		// getRealOType, the type is passed to the descriptor lookup without upper-casing.
		HttpServletRequest request = pageInfo.getServletRequest();
		String otype = request.getParameter("otype");
		if (otype != null && otype.equals("schema")) {
			otype = request.getParameter("objectType");
		}
		DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype);
		return desc.getCommandHandler();
	}

	/**
	 * Get the EM connection from the servlet.
	 */
	public EMConnection getDBConnection(PageInfo pageInfo) {
		// Public access to getEMConnection for callers that hold the controller.
		return getEMConnection(pageInfo);
	}

	/**
	 * Copies request parameters onto the bean returned by getBean; binding errors are returned at
	 * once, before validation. Beans that implement Validation then validate and, if errors
	 * appear, get the generic title and main text. No bean gives null; success gives an empty
	 * table.
	 */
	protected Hashtable onSubmitForm(PageInfo pageInfo, Vector checkboxNames) {
		Object bean = getBean(pageInfo);
		if (bean == null) {
			return null;
		}
		HttpServletRequest request = pageInfo.getServletRequest();
		Hashtable errors = new Hashtable();
		if (null != checkboxNames) {
			BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);          
		} else {
			BeanUtils.setPropertiesFromRequest(bean, request, errors);
		}
		
		if ((errors != null) && (!errors.isEmpty())) {
			return errors;
		}
		if (bean instanceof Validation) {
			((Validation) bean).validate(errors);
            errorsSetup(errors, request);
		}
		return errors;
	}
	
	/**
	 * Adds the VALIDATION_ERROR and EXAMINE_AND_CORRECT texts only when errors exist, so an empty
	 * table stays empty and callers still treat it as success.
	 */
	private void errorsSetup(Hashtable errors, HttpServletRequest request)
	{
		if ((errors!= null) && (!errors.isEmpty())) {
	        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
			errors.put("titleText", rb.getString("VALIDATION_ERROR"));
            errors.put("mainText", rb.getString("EXAMINE_AND_CORRECT"));
		}
	}

	/**
	 * Publishes the bean, message bundles, pending errors, job-page beans and RAC instance data
	 * for the page. When there is no bean it returns right after setting the user name.
	 */
	protected void setRequestAttributes(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		setLoggedInUserNameInRequest(pageInfo);
		Object bean = getBean(pageInfo);
		if (bean == null) {
			return;
		}
		request.setAttribute("defaultBean", bean);
		request.setAttribute("objectBean", bean);
		request.setAttribute("DBObjectBundle", DBObjectMsg.class
				.getName());
		request.setAttribute("uixDBObjectBundle", new BundleDataObject(
                NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));
		HttpSession session = request.getSession(true);

		// set the errors
		Object errors = null;
		Object cachedError = null;
		String key = request.getParameter("sharedKey");
		if (key != null) {
			cachedError = getCachedError(pageInfo, key);
		} else {
			cachedError = getCachedError(pageInfo);
		}
		if (cachedError != null) {
			errors = cachedError;
		} else {
			errors = getCachedObject(pageInfo, "errors");
		}
		if (errors == null) {
			errors = session.getAttribute("errors");
		}
		if (errors != null) {
			request.setAttribute("errors", errors);
			if (cachedError == null) {
				removeCachedObject(pageInfo, "errors");
			}
		}
		if (EMServletUtil.isEm2goApp(request)) {
			request.setAttribute("oraclelogo", request.getContextPath()
					+ "/images/em2go/pdaOracle.gif");
		}

		// set up schedule bean for jobPage
		String pageName = request.getParameter("pageName");
		if (pageName != null
				&& pageName
						.equals("/database/schema/utilities/jobPage")) {
			request.setAttribute("scheduleBean", getEMScheduleBean(pageInfo));
			request.setAttribute("credsBean", getCredsBean(pageInfo));
		}

		// Setup for RAC
		if (willingToShowInstList()) {
			String target = (String) request.getAttribute("target");
			if (target == null)
				target = request.getParameter("target");
			String type = (String) request.getAttribute("type");
			if (type == null)
				type = request.getParameter("type");
			request.setAttribute("isRacInstance", new Boolean(false));
			if (type != null && type.equals("oracle_database")) {
				boolean isRAC = RacDatabaseUtil.isRac(pageInfo, target, type,
						false);
				if (isRAC) {
					request.setAttribute("DBMsgBundle", new BundleDataObject(
							NLSUtil.getBundle(DBMsg.class.getName(), request)));
					request.setAttribute("isRacInstance", new Boolean(true));
					String racTarget = ClusterUtil.getParent(
							pageInfo, target, type);
					Vector instances = ClusterUtil.getMembers(pageInfo, racTarget,
							"rac_database");
					request.setAttribute("racInstances", instances);
					request.setAttribute("target", target);
				}
			}
		}
		
        PageMsgBoxDataUtil.populatePageMsgBoxData(request);
	}

	/**
	 * Fallback page for when event handling chose none.
	 */
	protected String getNewPage(PageInfo pageInfo) {
		return getDefaultPage();
	}

	/**
	 * The form is bound first so values typed on the page are kept during navigation; the page
	 * named by pageName is then shown again.
	 */
	protected String handleGoto(PageInfo pageInfo) throws ServletException,
			IOException {
		HttpServletRequest request = pageInfo.getServletRequest();
		onSubmitForm(pageInfo);
		onGoto(pageInfo);
		return request.getParameter("pageName");
	}

	/**
	 * Same order as handleGoto: bind the form, sort, then show pageName again.
	 */
	protected String handleSort(PageInfo pageInfo) throws ServletException,
			IOException {
		onSubmitForm(pageInfo);
		onSort(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		return request.getParameter("pageName");
	}

	/**
	 * Runs the operation chosen in the operations list. Binding errors show the page again. ENABLE
	 * and DISABLE run here through the command handler. Any other choice is refused with a warning
	 * if the bean has pending edit SQL, and otherwise passed to onOperationsGo.
	 */
	protected String handleOperationsGo(PageInfo pageInfo)
			throws ServletException, IOException {
		HttpServletRequest request = pageInfo.getServletRequest();
		String pageName = request.getParameter("pageName");
		DBObject bean = null;
		Object object = getMainBean(pageInfo);
		if (object == null)
			return pageName;
		Hashtable errors = onSubmitForm(pageInfo);
		if (errors != null && !errors.isEmpty()) {
			request.setAttribute("errors", errors);
			String title =  (String) errors.get("titleText");
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			// INFORMATION messages move from "errors" to "info" and clear the cached SQL error;
			// SQL_ERROR messages are cached as "sqlError".
			if (title != null && title.equals(rb.getString("INFORMATION"))) {
				removeCachedObject(pageInfo, "sqlError");
				request.setAttribute("errors", null);
				request.setAttribute("info", errors);
			} else if (title != null && title.equals(rb.getString("SQL_ERROR"))) {
				setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
			}
			return pageName;
		}
		// Passes this class name and the key straight to the three-argument cache form, which does
		// not go through getCachedKey.
		DBObjectsOperationsChoiceInfo choiceBean = (DBObjectsOperationsChoiceInfo)getCachedObject(pageInfo, this.getClass().getName(), "operationsChoiceBean");
		if (choiceBean != null)
		{
			//the selected bean may change in searchPage between two invocation. 
			//so real chages in operationsChoiceBean should be reflected in cache.
			BeanUtils.setPropertiesFromRequest(choiceBean, request, new Hashtable());
		}
		String sChoice = request.getParameter("selectedOperationChoice");
		if(sChoice == null){
			//when there is only one choice in the listbox, it does not request value
			sChoice = "";
		}
		
		// ENABLE and DISABLE are matched ignoring case. These branches cast the main bean to
		// Trigger, and the bean flag changes only when executeCommand set no errors.
		if(sChoice.equalsIgnoreCase("ENABLE")) {
			executeCommand(pageInfo, "ENABLE");
			if (request.getAttribute("errors") == null)
				((Trigger)object).setEnable(true);
			return pageName;
		} else if(sChoice.equalsIgnoreCase("DISABLE")) {
			executeCommand(pageInfo, "DISABLE");
			if (request.getAttribute("errors") == null)
				((Trigger)object).setEnable(false);
			return pageName;
		}
		boolean sthChanged = false;
		if (object instanceof DBObject) {
			bean = (DBObject) object;
		}
		if (bean == null)
			return pageName;
		// Any non-empty statement from getEditSQLs counts as an unsaved change. The chosen
		// operation name then serves as a bundle key for the WARNING text, and the user stays on
		// the page.
		if (needToCheckEditSQLs(pageInfo)) {
			Vector stmts = bean.getEditSQLs();

			if (stmts != null && !stmts.isEmpty()) {
				for (int i = 0; i < stmts.size(); i++) {
					String stmt = (String) stmts.elementAt(i);
					if (null != stmt && 0 != stmt.length()) {
						sthChanged = true;
						break;
					}
				}
			}

		}
		if (sthChanged) {
			Hashtable hashtable = new Hashtable();
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
			MessageFormat msgFmt = new MessageFormat(rb.getString("CHANGES_DETECTED_MSG"));
			Object[] args = {rb.getString(sChoice)};
			hashtable.put("titleText", rb.getString("WARNING"));
			hashtable.put("mainText", msgFmt.format(args));
			request.setAttribute("errors", hashtable);
			return pageName;

		}
		return onOperationsGo(pageInfo);
	}

	// This method is called when operations go buttons in the
	// operations section is hit. Subclasses need
	// to override this and perform the desired action.
	protected String onOperationsGo(PageInfo pageInfo) throws ServletException,
			IOException {
		HttpServletRequest request = pageInfo.getServletRequest();
		return request.getParameter("pageName");
	}

	// This method is to fire off commands like ENABLE, DISABLE, etc. This
	// executes the resp command handler
	private void executeCommand(PageInfo pageInfo, String commandIssuedStr) throws ServletException,
			IOException {
		// Builds the operation context from the main bean and, for DIRECTORY_OBJECT with a found
		// GUID, adds the repository connection and the target GUID. It then runs the command
		// through the descriptor's handler. The success message is set whenever no exception is
		// thrown, including when there is no handler.
		AdminObjectContext context = getContextForOperation(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(objectType);
		DBObjectCommandHandler commHandler = null;
		if (null != objectType && objectType.equals("DIRECTORY_OBJECT")) {
			String targetGuid = null;
			try {
				targetGuid = ((HostCredLoginHelper) new HostCredLoginHelper()).getTargetGuid(pageInfo, this);
			} catch (AdminObjectException exp) {
				cat
						.error("Exception in retrieving target guid "
								+ exp.getMessage());
			}
			if (targetGuid != null) {
				context.setContextAttribute("RepConn", ClusterUtil.getRepConnection(pageInfo));
				context.setContextAttribute("TargetGuid", targetGuid);
			}
		}
		if (desc != null)
			commHandler = desc.getCommandHandler();
		try {
			if (commHandler != null)
				commHandler.commandIssued(commandIssuedStr, getEMConnection(pageInfo),
						context);
			request.setAttribute("operation_successful",
					getObjectEnableDisableSucMsg(pageInfo, commandIssuedStr));
		} catch (Exception e) {
			Hashtable errors = new Hashtable();
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			errors.put("titleText", rb.getString("SQL_ERROR"));
			errors.put("mainText", e.getMessage());
			request.setAttribute("errors", errors);
		}
	}

	/*
	 * returns operation successful msg after enable/disable
	 */
	private String getObjectEnableDisableSucMsg(PageInfo pageInfo, String commandIssuedStr ) {
		// A message is built only when the context holds both sname and oname. Multi-object
		// contexts carry snames and onames instead, so they give null. Example arguments: " " and
		// "HR.EMP", after prepForDisplay, fill OBJECT_SUC_ENABLED or OBJECT_SUC_DISABLED.
		String msg = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		AdminObjectContext context = getContextForOperation(pageInfo);
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
				.getName(), request);
		String sname = (String) context.getContextAttribute("sname");
		String oname = (String) context.getContextAttribute("oname");
		String otype = (String) context.getContextAttribute("otype");
		boolean bEnable = commandIssuedStr.equals("ENABLE");
		MessageFormat msgFmt = null;
		if (null != oname && null != sname) {
			Object[] args = {" ", BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname)};
			msgFmt = (bEnable) ? new MessageFormat(
					rb.getString("OBJECT_SUC_ENABLED"))
					: new MessageFormat(rb.getString("OBJECT_SUC_DISABLED"));
			msg = msgFmt.format(args);
		}
		return msg;
	}

	// this tells whether this page needs to check if EditSQls are not empty or
	// not. mainly used for
	// triggers for enable/disable
	protected boolean needToCheckEditSQLs(PageInfo pageInfo) {
		// The default true makes handleOperationsGo warn about pending edits; a subclass returns
		// false to skip that check.
		return true;
	}

	/**
	 * Binds the form, then shows the generated SQL; binding errors show the page again. An SQL
	 * list that is null, empty or a single "" means nothing changed, so an INFORMATION
	 * RESTORED_ORIGINAL message appears instead of the SQL page. em2go requests get their own SQL
	 * page.
	 */
	protected String handleShowSql(PageInfo pageInfo)
			throws ServletException, IOException {
		Hashtable errors = onSubmitForm(pageInfo);
		if ((errors != null) && (!errors.isEmpty())) {
			HttpServletRequest request = pageInfo.getServletRequest();
			if ((errors != null) && (!errors.isEmpty())) {
				request.setAttribute("errors", errors);
			}
			return request.getParameter("pageName");
		}
		onShowSql(pageInfo);
		Object bean = getMainBean(pageInfo);
		if (bean instanceof DBObject) {
			DBObject object = (DBObject) bean;
			Vector sql = object.getSqlList();
			if (sql == null
					|| (sql.isEmpty() || (sql.size() == 1 && sql.elementAt(0)
							.equals("")))) {
				HttpServletRequest request = pageInfo.getServletRequest();
				ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
				if (errors == null)
					errors = new Hashtable();
				errors.put("titleText", rb.getString("INFORMATION"));
				errors.put("mainText", rb.getString("RESTORED_ORIGINAL"));
				request.setAttribute("info", errors);

				return request.getParameter("pageName");
			}
		}
		//em2go
		if (EMServletUtil.isEm2goApp(pageInfo.getServletRequest())) {
			return "/database/em2go/showSQL";
		}
	
		return SHOW_SQL_PAGE;
	}

	/**
	 * Example: context "/em", path "database/table" and pageName "/database/table/editPage" give
	 * "/em/console/database/table?event=finishShowSql&prevPage=" plus the encoded page name,
	 * followed by the listed request parameters.
	 */
	protected String getBackURL(PageInfo pageInfo) {
		String baseURL = pageInfo.getServletRequest().getContextPath()
				+ "/console/" + pageInfo.getPath()
				+ "?event=finishShowSql"
				+ "&prevPage="
				+ URLUtil.encode(pageInfo.getServletRequest()
				.getParameter("pageName"));

			// The back URL returns to finishShowSql; sname is passed on
			// only when the request has one.

			String sname = pageInfo.getServletRequest().getParameter("sname");
			if (sname != null) {
				return ParamUtil.appendParams(baseURL, "target,type,sname,oname,otype,cancelURL", pageInfo.getServletRequest());
			}
				return ParamUtil.appendParams(baseURL, "target,type,oname,otype,cancelURL", pageInfo.getServletRequest());
	}
	/**
	 * With launchExecuteSQL=clicked, the generated SQL is sent to the execute-SQL page. Otherwise
	 * the validated prevPage parameter is returned, so the user goes back to the page that opened
	 * the SQL view.
	 */
	protected String handleFinishShowSql(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();

		String launchExecuteSQL = request.getParameter("launchExecuteSQL");
		if (launchExecuteSQL != null && launchExecuteSQL.equals("clicked")) {
			DBObject bean = (DBObject) getMainBean(pageInfo);

			// get sql for sql plus. For grantee with password, we need to get
			// this twice
			Vector sqlList = bean.getSqlListForSqlPlus();
			Vector sqlListUnencrypted = null;

			// For grantees, the SQL is built a second time with encryptPassword off, and the flag
			// is then set back to true. The unencrypted list is passed on only when it differs
			// from the first list.
			if (bean instanceof Grantee) {
				((Grantee) bean).encryptPassword = false;
				sqlListUnencrypted = bean.getSqlListForSqlPlus();
				((Grantee) bean).encryptPassword = true;

				if (sqlList.equals(sqlListUnencrypted))
					sqlListUnencrypted = null;
			}

			// MultiTargetUtil builds the execute-SQL URL for the target from both SQL lists and
			// the connection. A null URL sets no forward, and the method falls back to prevPage.
			String url = MultiTargetUtil.getExecuteSQLURL(pageInfo, request
				.getParameter("target"), request.getParameter("type"),
				"Databases", sqlList, sqlListUnencrypted, getEMConnection(pageInfo));

			if (null != url) {
				setPageForward(pageInfo, new PageForward(url, true));
				return null;
			}
		}

		// A prevPage that fails header validation sends the user to the session timeout page
		// instead of being used as the page file.
		String prevPage = pageInfo.getServletRequest().getParameter("prevPage");
                if (prevPage != null) {
                    try {
                        prevPage = CheckUtil.validateHTTPHeaderValue(prevPage);
                    } catch (CheckFailedException e) {
                        String errorURL = ParamUtil
                                .appendParams(request.getContextPath() + "/console/database/sessionTimeout", "target,type", request);
                            setPageForward(pageInfo, new PageForward(errorURL, true));
                            return null;
                    } 
                }              
		return prevPage;
	}
	/**
	 * Binds the form, commits through onApply only if binding succeeded, and routes the result.
	 * After a create it returns null so the forward set by onApply applies. After an edit it shows
	 * an update message; for example, TABLE with sname HR and oname EMP gives the arguments {TABLE
	 * label, "HR.EMP"}.
	 */
	protected String handleApply(PageInfo pageInfo) throws ServletException,
			IOException {
		Hashtable errors = onSubmitForm(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		if (errors == null || errors.isEmpty()) {
			errors = onApply(pageInfo);
		}
		if (errors != null && !errors.isEmpty()) {
			request.setAttribute("errors", errors);
			String title = (String) errors.get("titleText");
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			if (title != null && title.equals(rb.getString("INFORMATION"))) {
				removeCachedObject(pageInfo, "sqlError");
				request.setAttribute("errors", null);
				request.setAttribute("info", errors);
			}
			else if (title != null && title.equals(rb.getString("SQL_ERROR"))) {
				setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
			}

			return request.getParameter("pageName");
		}
		// A successful apply clears any SQL error cached by an earlier failed attempt.
		removeCachedObject(pageInfo, "sqlError");
		String mode = (String) request.getAttribute("mode");
		if (mode != null && mode.equals("create")) {
			return null;
		} else {
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			Object bean = getMainBean(pageInfo);
			String objectType = getMainBeanType(bean);
			String oname = getMainBeanName(bean);
			String sname = getMainBeanSchema(bean);

			if (bean instanceof DBObject) {
				DBObject dbObject = (DBObject) bean;
				if (dbObject instanceof SchemaObject) {
					sname = BeanUtils.prepForDisplay(sname);
					oname = BeanUtils.prepForDisplay(oname);
				}
			}
			oname = getFullObjectName(sname, oname);

			if (null != objectType && !objectType.equals("")) {
				// The object type doubles as the bundle key of its display label.
				objectType = rb.getString(objectType);
			}
			MessageFormat msgFmt = new MessageFormat(getModifyMessage(pageInfo));
			Object[] args = {objectType, oname};
			String msg = msgFmt.format(args);
			Hashtable info = new Hashtable();
			info.put("titleText", rb.getString("UPDATE_MESSAGE"));
			info.put("mainText", msg);
			request.setAttribute("info", info);
			return request.getParameter("pageName");
		}
	}

	/**
	 * First step of running the change as a job. Binds and validates the form, copies the database
	 * login into a JobObject bean, and prepares the schedule and credential beans. It then caches
	 * the back URL for handleApplyJobSubmit and opens the job page.
	 */
	protected String handleSubmitJob(PageInfo pageInfo)
			throws ServletException, IOException {
		Hashtable errors = onSubmitForm(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		
		// validate information
		Object bean = getMainBean(pageInfo);
		if (bean instanceof Table) {
			Table tbl = (Table) bean;
			// Table beans are validated again here, adding to the errors from binding.
			tbl.validate(errors);
		}
		
		if (errors != null && !errors.isEmpty()) {
			if (errors != null && !errors.isEmpty()) {
				request.setAttribute("errors", errors);
				String title = (String) errors.get("titleText");
				ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
						.getName(), request);
				if (title != null && title.equals(rb.getString("INFORMATION"))) {
					removeCachedObject(pageInfo, "sqlError");
					request.setAttribute("errors", null);
					request.setAttribute("info", errors);
				} else if (title != null
						&& title.equals(rb.getString("SQL_ERROR"))) {
					setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
				}
				return request.getParameter("pageName");
			}
			return request.getParameter("pageName");
		}

		String dbUserName = DBLoginUtil.getUsername(pageInfo);
		String dbPassword = DBLoginUtil.getPassword(pageInfo);
		if (bean instanceof JobObject) {
			JobObject object = (JobObject) bean;
			object.setTargetUserName(dbUserName);
			object.setTargetPassword(dbPassword);
			// The unique job id comes from the bean itself and is stored before the job page is
			// shown.
			object.setJobUniqueId(object.getUniqueJobId(pageInfo));
		}

		request.setAttribute("scheduleBean", getEMScheduleBean(pageInfo));
		request.setAttribute("credsBean", getCredsBean(pageInfo));

		request.setAttribute("backURL", getBackURL(pageInfo));
		// The back URL is cached so handleApplyJobSubmit can restore it when it shows the job page
		// again.
		setCachedObject(pageInfo, "backURL", getBackURL(pageInfo));

		// Re-caches the bean as the main bean, so the job page request finds the same instance.
		setCachedObject(pageInfo, "mainEmoBean", bean);

		return ("/database/schema/utilities/jobPage");
	}

	/**
	 * Second step: binds the job page, validates the schedule and credentials, then submits. On
	 * any error the job page is shown again with the cached back URL restored.
	 */
	protected String handleApplyJobSubmit(PageInfo pageInfo)
			throws ServletException, IOException {
		HttpServletRequest request = pageInfo.getServletRequest();

		Hashtable errors = onSubmitForm(pageInfo);
		if (errors != null && !errors.isEmpty()) {
			request.setAttribute("errors", errors);
			String title = (String) errors.get("titleText");
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			if (title != null && title.equals(rb.getString("INFORMATION"))) {
				removeCachedObject(pageInfo, "sqlError");
				request.setAttribute("errors", null);
				request.setAttribute("info", errors);
			} else if (title != null && title.equals(rb.getString("SQL_ERROR"))) {
				setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
			}

			String backURL = (String) getCachedObject(pageInfo, "backURL");
			request.setAttribute("backURL", backURL);

			return request.getParameter("pageName");
		}

		errors = validateScheduleInformation(pageInfo);
		if (errors == null || errors.isEmpty()) {
			errors = onJobSubmit(pageInfo);
		}

		if (errors != null && !errors.isEmpty()) {
			request.setAttribute("errors", errors);
			String title = (String) errors.get("titleText");
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			if (title != null && title.equals(rb.getString("INFORMATION"))) {
				removeCachedObject(pageInfo, "sqlError");
				request.setAttribute("errors", null);
				request.setAttribute("info", errors);
			} else if (title != null && title.equals(rb.getString("SQL_ERROR"))) {
				setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
			}

			String backURL = (String) getCachedObject(pageInfo, "backURL");
			request.setAttribute("backURL", backURL);

			/*
			 * when a default table name exists, the value of otype is stored
			 * in request instead of getRealOType() because getRealOType() gets
			 * value from request parameter not request attribute
			 */
			String otype = (String) request.getAttribute("otype");
			request.setAttribute("otype", otype);

			return request.getParameter("pageName");
		} else {
			return request.getParameter("pageName");
		}
	}

	/**
	 * Order matters. Credentials are bound and copied to the job first, then schedule options are
	 * checked with an early return, and only then is the host credential verified. A verified
	 * credential is saved before the schedule window is bound. Non-job beans yield an empty table.
	 */
	private Hashtable validateScheduleInformation(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		Hashtable errors = new Hashtable();

		try {

			Object bean = getMainBean(pageInfo);
			if (!(bean instanceof JobObject)) {
				return errors;
			}
			JobObject object = (JobObject) bean;

			// validate creds
			DBHostCredsBean credsBean = getCredsBean(pageInfo);
			Vector checkboxNames = new Vector();
			// savePrefCreds is listed as a checkbox name for setPropertiesFromRequest.
			checkboxNames.addElement("savePrefCreds");
			BeanUtils.setPropertiesFromRequest(credsBean, request, errors, checkboxNames);

			object.setHostUserName(credsBean.getUserName());
			object.setHostPassword(credsBean.getPassword());

			// early return if the schedule options are invalid
			object.validateScheduleOptions(errors);
			if (!errors.isEmpty()) {
				return errors;
			}

			// verify host credential
			object.hostCredentialVerified(pageInfo, errors);
			if (errors.isEmpty()) {
				// save host credentials if not already
				getCredsBean(pageInfo).saveCreds(pageInfo);

				// set schedule window
				ScheduleBean schedBean = (ScheduleBean) getEMScheduleBean(pageInfo);
				BeanUtils.setPropertiesFromRequest(schedBean, request, errors);
				return errors;
			} else {
				return errors;
			}

		} catch (AdminObjectException e) {
			errors = new Hashtable();
			logException(e);
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			errors.put("titleText", rb.getString("SQL_ERROR"));
			String errorString = rb.getString("FAILED_TO_INITIALIZE")
					+ e.getMessage();
			errors.put("mainText", errorString);
			request.setAttribute("errors", errors);
			return errors;
		}
	}

	/**
	 * On first use, creates a schedule bean with the client locale, locale date format, the
	 * default values passed to init, 5-minute accuracy and the time zone shown, and caches it per
	 * object. Later calls only refresh the locale.
	 */
	protected Object getEMScheduleBean(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		ScheduleBean schedBean;
		Object bean = getCachedObject(pageInfo, "scheduleBean");
		if (bean == null) {
			schedBean = new ScheduleBean();
			schedBean.setLocale(NLSUtil.getClientLocale(request));
			schedBean.setUseLocaleDateFormat(true);
			schedBean.init("now", "oneTimeOnly", "indefinite", -1, null, null,
					0, 0,
					true);
			schedBean.set5MinuteAccuracy();
			schedBean.setShowTimeZoneInStartDate(true);
			request.setAttribute("scheduleBean", schedBean);
			setCachedObject(pageInfo, "scheduleBean", schedBean);
			return schedBean;
		} else {
			schedBean = (ScheduleBean) bean;
			schedBean.setLocale(NLSUtil.getClientLocale(request));
			return bean;
		}
	}

	/**
	 * Built once per object from the request's target and type. If the cached "type" is
	 * rac_database, the cached target and that type are used instead. The bean is cached as
	 * "credsBean".
	 */
	private DBHostCredsBean getCredsBean(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		DBHostCredsBean bean = (DBHostCredsBean) getCachedObject(pageInfo,
				"credsBean");
		if (bean == null) {
			String targetName = request.getParameter("target");
			String targetType = request.getParameter("type");

			String type = (String) getCachedObject(pageInfo,
					"type");
			if (type != null && type.equals("rac_database")) {
				targetType = type;
				targetName = (String) getCachedObject(pageInfo,
						"target");
			}

			bean = new DBHostCredsBean(pageInfo, targetName, targetType);
			request.setAttribute("credsBean", bean);
			setCachedObject(pageInfo, "credsBean", bean);
		}
		return bean;
	}

	/**
	 * Default modify-message pattern; subclasses may return their own, which handleApply fills
	 * with the type label and the full name.
	 */
	protected String getModifyMessage(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
				.getName(), request);
		return rb.getString("SUCCESS_MOD_OBJ_WITH_ARGS");
	}

	/**
	 * These three helpers return null for a null bean or a bean of the wrong kind, so callers can
	 * pass any cached object.
	 */
	public static String getMainBeanSchema(Object bean) {
		if ( bean == null ){
			return null;
		}
		if ( bean instanceof SchemaObject) {
			return ((SchemaObject) bean).getSchemaName();
		} else {
			return null;
		}
	}

	public static String getMainBeanType(Object bean) {
		if ( bean == null ){
			return null;
		}
		if ( bean instanceof DBObject) {
			return ((DBObject) bean).getDBObjectType();
		} else {
			return null;
		}
	}

	public static String getMainBeanName(Object bean) {
		if ( bean == null ){
			return null;
		}
		if ( bean instanceof AdminObject) {
			return ((AdminObject) bean).getName();
		} else {
			return null;
		}
	}

	/**
	 * Reverts through onRevert and clears any cached SQL error before showing pageName again.
	 */
	protected String handleRevert(PageInfo pageInfo) throws ServletException,
			IOException {
		onRevert(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		removeCachedObject(pageInfo, "sqlError");
		return request.getParameter("pageName");
	}

	/**
	 * Forwards to the object's own controller: the context path plus the descriptor URL, with
	 * event=edit, oname and otype. When the request has sname, target, type, sname, oname, otype
	 * and cancelURL are appended; otherwise only target, type and cancelURL.
	 */
	private String handleEditFromView(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();

		// get otype and oname of the object being edited
		Object bean = getMainBean(pageInfo);
		String objectType = getMainBeanType(bean);
		String objectName = getMainBeanName(bean);

		Hashtable props = new Hashtable();
		props.put("oname", objectName);
		props.put("otype", objectType);
		DBObjectDescriptor objectDesc = DBObjectDescriptors
				.getDescriptor(objectType);
		String controllerURL = request.getContextPath()
				+ objectDesc.getUrl();
		props.put("event", "edit");
		String fullURL = URLUtil.getURL(controllerURL, props);
		if(request.getParameter("sname") != null) {
			setPageForward(pageInfo, new PageForward(ParamUtil.appendParams(fullURL, "target,type,sname,oname,otype,"
				+ "cancelURL", pageInfo.getServletRequest()), true));
		} else {
			setPageForward(pageInfo, new PageForward(ParamUtil.appendParams(fullURL, "target,type,cancelURL", 
					pageInfo.getServletRequest()), true));
		}
		return null;
	}

	/**
	 * Like the launchExecuteSQL path of handleFinishShowSql, but started from the edit page. It
	 * binds the form first, shows RESTORED_ORIGINAL when no SQL was generated, and forwards to the
	 * execute-SQL URL when one is built.
	 */
	private String handleLaunchExecuteSQL(PageInfo pageInfo)
			throws ServletException, IOException {
		Hashtable errors = onSubmitForm(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		if (errors == null || errors.isEmpty()) {
			onShowSql(pageInfo);
			Object mainBean = getMainBean(pageInfo);
			Vector sqlListUnencrypted = null;
			if (mainBean instanceof DBObject) {
				DBObject object = (DBObject) mainBean;
				Vector sqlList = object.getSqlListForSqlPlus();
				if (sqlList == null
						|| (sqlList.isEmpty() || (sqlList.size() == 1 && sqlList
								.elementAt(0).equals("")))) {
					ResourceBundle rb = NLSUtil.getBundle(
							DBObjectMsg.class.getName(), request);
					if (errors == null)
						errors = new Hashtable();
					errors.put("titleText", rb
							.getString("INFORMATION"));
					errors.put("mainText", rb
							.getString("RESTORED_ORIGINAL"));
					request.setAttribute("info", errors);
					return request.getParameter("pageName");
				}
				if (mainBean instanceof Grantee) {
					((Grantee) mainBean).encryptPassword = false;
					sqlListUnencrypted = object.getSqlListForSqlPlus();
					((Grantee) mainBean).encryptPassword = true;
					if (sqlList.equals(sqlListUnencrypted)) {
						sqlListUnencrypted = null;
					}
				}
				String url = MultiTargetUtil.getExecuteSQLURL(pageInfo, 
						request.getParameter("target"), request.getParameter("type"),
						"Databases", sqlList, sqlListUnencrypted,  getEMConnection(pageInfo));
				if (null != url) {
					setPageForward(pageInfo, new PageForward(url, true));
					return null;
				}

			}

		}
		if ((errors != null) && (!errors.isEmpty())) {
			request.setAttribute("errors", errors);
		}
		return request.getParameter("pageName");

	}

	/**
	 * Fills SURE_CREATE with the type label and the name, prefixed with sname when present, e.g.
	 * {TABLE label, "HR.EMP"}.
	 */
	private String getCreateMsg(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
				.getName(), request);
		String otype = getRealOType(pageInfo);
		String oname = (String) request.getParameter("oname");
		String sname = (String) request.getParameter("sname");

		if (otype != null) {
			otype = rb.getString(otype.toUpperCase());
		}
		if (sname != null && !sname.equals("")) {
			oname = sname + "." + oname;
		}
		MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_CREATE"));
		Object[] args = {otype, oname};
		String msg = msgFmt.format(args);
		return msg;
	}

	// Small function added to look for some Javascript code in URL
	// Parameter
	private boolean checkForJavaScriptInjection(String url) {
		// The check ignores case: "javaScript:x" upper-cases to contain JAVASCRIPT and gives true.
		boolean jsFlag = true;
		int jsIdx = url.toUpperCase().indexOf(JAVASCRIPT);
		if (jsIdx == -1) {
			jsFlag = false;
		}
		return jsFlag;
	}

	// Small function to get the names of all request parameters which
	// have java script code in them
	private List getJavaScriptInjectionParamKey(HttpServletRequest request) {
		// Checks, in any case, the first value of each parameter as getParameter returns it, and
		// collects the name of every parameter whose value contains JAVASCRIPT.
		List returnKeys = new ArrayList();
		Map hMap = request.getParameterMap();
		Iterator paramIterator = hMap.keySet().iterator();
		while (paramIterator.hasNext()) {
			String key = (String) paramIterator.next();
			String value = (String) request.getParameter(key);
			int jsIdx = value.toUpperCase().indexOf(JAVASCRIPT);
			if (jsIdx >= 0) // parameter contains javascript injection code
			{
				returnKeys.add(key);
			}
		}
		return returnKeys;
	}

	/**
	 * Sets up the delete confirmation: the confirmation message, escaped deleteURL and backURL,
	 * extra JavaScript checks for tablespaces, and the bean. TABLE objects get the confirmation
	 * page with options.
	 */
	protected String onDelete(PageInfo pageInfo) throws ServletException, IOException{ 
		HttpServletRequest request = pageInfo.getServletRequest();
		String TABLESPACE = "TABLESPACE";
		String otype = getRealOType(pageInfo);
		String deleteMsg = getDeleteMsg(pageInfo);
		if (deleteMsg != null) {
			Hashtable hashtable = new Hashtable();
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);

			hashtable.put("titleText", rb.getString("CONFIRMATION"));
			hashtable.put("msgText", deleteMsg);
			request.setAttribute("msgTable", hashtable);
			String deleteURL = (String)request.getParameter("deleteURL");
			
			// removing html tags from string
			if (deleteURL != null ) {
				deleteURL = util.stringSubstitute(deleteURL, "<", "&lt;");
				deleteURL = util.stringSubstitute(deleteURL, ">", "&gt;");
			}
			request.setAttribute("deleteURL", deleteURL);
			
			String backURL = (String) request.getParameter("backURL");
			if (backURL != null ) {
				backURL = util.stringSubstitute(backURL, "<", "&lt;");
				backURL = util.stringSubstitute(backURL, ">", "&gt;");
			}
			request.setAttribute("backURL", backURL);
			
			// In case of the Tablespace only: Check for JavaScript Injection
			// in URL parameter

			if (otype.equalsIgnoreCase(TABLESPACE)) {

				// If the session flag jsErrorInBackUrl or jsErrorInDeleteUrl is "true", its own
				// error is shown and the query-string scan is skipped; the back-URL flag wins if
				// both are set.
				boolean skipJSValidations = false;
				String jsErrorInBackUrl = (String) request.getSession(false)
						.getAttribute("jsErrorInBackUrl");
				String jsErrorInDeleteUrl = (String) request.getSession(false)
						.getAttribute("jsErrorInDeleteUrl");

				if (jsErrorInBackUrl != null && "true".equals(jsErrorInBackUrl)) {
					Hashtable j_errors = new Hashtable();
					j_errors.put("titleText", rb.getString("ERROR"));
					j_errors.put("mainText", rb.getString("INVALID_BACK_URL_INFO"));
					request.setAttribute("errors", j_errors);
					skipJSValidations = true;
				}

				else if (jsErrorInDeleteUrl != null && "true".equals(jsErrorInDeleteUrl)) {
					Hashtable j_errors = new Hashtable();
					j_errors.put("titleText", rb.getString("ERROR"));
					j_errors.put("mainText", rb
							.getString("INVALID_DELETE_URL_INFO"));
					request.setAttribute("errors", j_errors);
					skipJSValidations = true;
				}

				if (!skipJSValidations) {
					String queryString = request.getQueryString();
					// On a match, every parameter whose value contains JAVASCRIPT gets a request
					// attribute of the same name set to HASH, and the generic
					// INVALID_URL_PARAMETERS error is shown.
					boolean jsInjFlag = queryString != null && checkForJavaScriptInjection(queryString);
					if (jsInjFlag) // Javascript Injection found in the query string
					{
						Hashtable j_errors = new Hashtable();
						j_errors.put("titleText", rb.getString("ERROR"));
						j_errors.put(
								"mainText",
								rb
								.getString("INVALID_URL_PARAMETERS"));

						// mask every parameter that carries JavaScript
						List javaScriptInjectionParamKeys = getJavaScriptInjectionParamKey(request);
						if (javaScriptInjectionParamKeys.size() > 0) {
							for (int listIdx = 0; listIdx < javaScriptInjectionParamKeys
							.size(); listIdx++) {
								request
								.setAttribute(
										(String) javaScriptInjectionParamKeys
										.get(listIdx), HASH);
							}
						}
						request.setAttribute("errors", j_errors);
					}
				}

				// remember the back URL unless it has been masked
				if (backURL != null && !HASH.equals(backURL)) {
					request.getSession(false).setAttribute("tbsp_backURL",
							backURL);
				}

			} // TABLESPACE control ends

			DBObject sBean = (DBObject) this.getBean(pageInfo);
			if (sBean != null) {
				request.setAttribute("objectBean", sBean);
			}

			// For TABLE, the bean is also cached under the empty namespace as objectBean before
			// the options page is returned.
			if (confirmWithOptions(pageInfo)) {
				setCachedObject(pageInfo, "", "objectBean", getBean(pageInfo));
				request.setAttribute("objectBean", getBean(pageInfo));
				return (DELETE_CONFIRM_WITH_OPTION);
			}

			else
				return ("/database/confirmationDelete");

		}

		return null;
	}

	// added for table delete
	private boolean confirmWithOptions(PageInfo pageInfo) {
		// Only TABLE uses the confirmation page with options.
		String otype = getRealOType(pageInfo);
		if (otype != null && otype.equals("TABLE"))
			return true;
		else
			return false;

	}

	/**
	 * Passes the real object type on to the overridable two-argument form.
	 */
	protected String onDoDelete(PageInfo pageInfo) throws ServletException,
			IOException {
		return onDoDelete(pageInfo, getRealOType(pageInfo));
	}

	// This method can be overridden by subclasses which may be modifying
	// the objectType.
	protected String onDoDelete(PageInfo pageInfo, String objectType)
			throws ServletException, IOException {
		// Binds the form first, then issues DELETE, or MULTI_DELETE when names for a multi-object
		// operation are cached under the "" namespace as "<otype>@@multiOpOnames", e.g.
		// "TABLE@@multiOpOnames". Failures become an SQL_ERROR message. The returned page is the
		// "backURL" request attribute, or null if none was set.
		onSubmitForm(pageInfo);
		AdminObjectContext context = getContextForOperation(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(objectType);
		DBObjectCommandHandler commHandler = null;
		if (null != objectType && objectType.equals("DIRECTORY_OBJECT")) {
			String targetGuid = null;
			try {
				targetGuid = ((HostCredLoginHelper) new HostCredLoginHelper())
						.getTargetGuid(pageInfo, this);
			} catch (AdminObjectException exp) {
				cat
						.error("Exception in retrieving target guid "
								+ exp.getMessage());
			}
			if (targetGuid != null) {
				context.setContextAttribute("RepConn", ClusterUtil.getRepConnection(pageInfo));
				context.setContextAttribute("TargetGuid", targetGuid);
			}
		}

		if (desc != null)
			commHandler = desc.getCommandHandler();
		// Uses the same multi-operation key as getDeleteMsg, built from getRealOType rather than
		// the objectType argument.
		Vector onames = (Vector) getCachedObject(pageInfo, "", getRealOType(pageInfo) + "@@" + "multiOpOnames");
		boolean isMultiDelete;
		if (onames != null)
			isMultiDelete = true;
		else
			isMultiDelete = false;

		try {
			if (commHandler != null) {
				if (!isMultiDelete)
					commHandler.commandIssued("DELETE",
							getEMConnection(pageInfo), context);
				else
					commHandler.commandIssued("MULTI_DELETE",
							getEMConnection(pageInfo), context);
			}
		} catch (Exception e) {
			Hashtable errors = new Hashtable();
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
					.getName(), request);
			errors.put("titleText", rb.getString("SQL_ERROR"));
			errors.put("mainText", e.getMessage());
			request.setAttribute("errors", errors);
		}

		return (String)request.getAttribute("backURL");
	}
		
	/**
	 * Joins the non-blank parts with ".": ("HR","EMP") gives "HR.EMP", (null,"EMP") gives "EMP",
	 * ("  ","EMP") gives "EMP", and ("HR",null) gives "HR".
	 */
	protected String getFullObjectName(String sname, String oname) {
		String fullObjName = "";
		if (sname != null && sname.trim().length() != 0)
			fullObjName += sname;
		if (oname != null && oname.trim().length() != 0) {
			if (fullObjName.trim().length() != 0)
				fullObjName += ".";
			fullObjName += oname;
		}
		return fullObjName;
	}

	/**
	 * With an oname parameter the message names one object. Without it, the names cached for a
	 * multi-object delete are joined, e.g. onames [A,B] with snames [S,S] give "S.A, S.B". The
	 * multi-object form uses the descriptor's display name as the type label.
	 */
	private String getDeleteMsg(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
				.getName(), request);
		String deleteObjects = "";
		boolean bMultiDelete = false;
		String otype = getRealOType(pageInfo);
		String oname = null, sname = null;
		oname = (String) request.getParameter("oname");
		sname = (String) request.getParameter("sname");
		if (oname != null) {
			deleteObjects = getFullObjectName(BeanUtils
					.prepForDisplay(sname), BeanUtils.prepForDisplay(oname));
			bMultiDelete = false;
		} else {
			// for multi delete
			Vector snames = (Vector) getCachedObject(pageInfo, "", otype + "@@"
					+ "multiOpSnames");
			Vector onames = (Vector) getCachedObject(pageInfo, "", otype + "@@"
					+ "multiOpOnames");
			int size = (onames == null ? 0 : onames.size());
			int i;
			for (i = 0; i < size; i++) {
				sname = "";
				oname = "";
				// Schema names are used only when the snames list has exactly as many entries as
				// onames; otherwise each name is shown alone.
				if (snames != null && snames.size() == size)
					sname = (String) snames.elementAt(i);
				oname = (String) onames.elementAt(i);
				String fullName = getFullObjectName(sname, oname);
				deleteObjects += fullName;
				if (i != size - 1)
					deleteObjects += ", ";
			}
			bMultiDelete = true;
		}
		String msg = "";
		if (!bMultiDelete) {
			if (null != otype) {
				otype = rb.getString(otype.toUpperCase());
			}
			MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_DELETE"));
			Object[] args = {otype, deleteObjects};
			msg = msgFmt.format(args);
		} else {
			DBObjectDescriptor desc = DBObjectDescriptors
					.getDescriptor(getRealOType(pageInfo));
			MessageFormat msgFmt = new MessageFormat(rb
					.getString("SURE_DELETE_OBJECTS"));
			Object[] args = {rb.getString(desc.getMCWInfo().getDisplayName()), deleteObjects};
			msg = msgFmt.format(args);
		}
		return msg;
	}

	/**
	 * Builds the command context: otype from the main bean, then either the cached multi-operation
	 * name lists, returned at once, or the bean's single sname and oname. Empty strings are not
	 * stored.
	 */
	protected AdminObjectContext getContextForOperation(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		AdminObjectContext context = new AdminObjectContext();
		Object bean = getMainBean(pageInfo);
		String otype = getMainBeanType(bean);
		Vector snames = (Vector) getCachedObject(pageInfo, "", otype
				+ "@@" + "multiOpSnames");
		Vector onames = (Vector) getCachedObject(pageInfo, "", otype
				+ "@@" + "multiOpOnames");
		if (null != otype && !otype.equals("")) {
			context.setContextAttribute("otype", otype);
		}
		if (onames != null) {
			context.setContextAttribute("snames", snames);
			context.setContextAttribute("onames", onames);
			return context;
		}
		String sname = getMainBeanSchema(bean);
		if (null != sname && !sname.equals("")) {
			context.setContextAttribute("sname", sname);
		}
		String oname = getMainBeanName(bean);
		if (null != oname && !oname.equals("")) {
			context.setContextAttribute("oname", oname);
		}
		return context;
	}

	/**
	 * Reads EnableRequestLog (default false), RequestLogFile (default
	 * ORACLE_HOME/sysman/log/request.log) and Separator (default ","). It opens the file for
	 * append and switches logging off if that fails. Being static and synchronized, calls run one
	 * at a time.
	 */
	private static synchronized void openRequestLogFile(PageInfo pageInfo) {
		enableRequestLog = new Boolean(System.getProperty("EnableRequestLog",
				"false"));
		if (enableRequestLog.booleanValue()) {
			// Get file name and open it - may throw exceptions
			String requestLogFile = System.getProperty("RequestLogFile");
			if (requestLogFile == null) {
				String rootDir = System.getProperty("ORACLE_HOME");
				requestLogFile = rootDir + File.separator + "sysman"
						+ File.separator + "log" + File.separator
						+ "request.log";
			}

			// Get the separator character
			separator = System.getProperty("Separator");

			if (separator == null)
				separator = ",";
			try {
				// Append to the file
				requestLogFilePS = new PrintStream(new FileOutputStream(
						requestLogFile, true));
			} catch (Exception e) {
				// Cannot open stream
				enableRequestLog = new Boolean(false);
				requestLogFilePS = null;
			}
		}
		return;
	}

	/**
	 * The first call opens the file; after that enableRequestLog is non-null, so the open is not
	 * tried again even if it failed. Each message is written as one line and flushed at once.
	 */
	public static void logRequestString(PageInfo pageInfo, String msg) {

		// If have not yet attempted to open the request log file, do it
		if (enableRequestLog == null)
			openRequestLogFile(pageInfo); // sets enableRequestLog true if
											// successful

		// Do nothing if not enabled
		if (enableRequestLog.booleanValue() == false)
			return;

		// Write, synchronized on requestLogFilePS
		synchronized (requestLogFilePS) {
			requestLogFilePS.println(msg);

			// Flush
			requestLogFilePS.flush();
		}
		return;
	}

	/**
	 * Writes one entry per request. GET: "METHOD=GET", then "REQUESTURL=/uri?query". Other
	 * methods: "METHOD=POST", "REQUESTURL=/uri", then "NAMES=a,b" and "VALUES=1,EMPTY_STRING"
	 * joined with the separator; empty values are written as EMPTY_STRING. A blank line ends each
	 * entry.
	 */
	public static void logRequestAction(PageInfo pageInfo) throws IOException {

		// If have not yet attempted to open the request log file, do it
		if (enableRequestLog == null)
			openRequestLogFile(pageInfo); // sets enableRequestLog true if
											// successful

		// Do nothing if disabled
		if (enableRequestLog.booleanValue() == false)
			return;
		HttpServletRequest request = pageInfo.getServletRequest();

		// Write, synchronized on requestLogFilePS
		synchronized (requestLogFilePS) {
			// Method
			String meth = request.getMethod();
			requestLogFilePS.println("METHOD=" + meth);

			// Write request URL without parameters
			requestLogFilePS.print("REQUESTURL=" + request.getRequestURI());

			// If GET, add ? + Query String
			// Otherwise write the parameter names and values

			if (meth.equals("GET")) {
				requestLogFilePS.println("?" + request.getQueryString());
			}

			else {
				// For POST
				String names = "";
				String values = "";

				// Get values
				Enumeration theEnum = request.getParameterNames();
				if (theEnum.hasMoreElements()) {
					String name = (String) theEnum.nextElement();
					String value = (String) request.getParameter(name);

					if (value == null || value.equals(""))
						value = "EMPTY_STRING";
					values = value;
					names = name;

					while (theEnum.hasMoreElements()) {
						name = (String) theEnum.nextElement();
						value = (String) request.getParameter(name);

						if (value == null || value.equals(""))
							value = "EMPTY_STRING";

						values += separator + value;
						names += separator + name;
					}
				}

				// Write the names and values
				requestLogFilePS.println();
				requestLogFilePS.println("NAMES=" + names);
				requestLogFilePS.println("VALUES=" + values);
			}

			// Print a line to separate entries
			requestLogFilePS.println();

			// Flush
			requestLogFilePS.flush();
		}
		return;
	}

	/**
	 * Before normal handling, a DB console request without a connection goes through
	 * redirectIfNotLoggedIn. A forward returned by the DV role check is returned in place of the
	 * page.
	 */
	public PageForward handleRequest(String path, Map properties, Map queryParams, ServletContext context, HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException{
		PageInfo pageInfo = new PageInfo(path, properties, queryParams, context, request, response);
		PageForward pgFwd = null;
		if(DVRolesCheckUtil.isDBConsoleModeAndEMConnectionNull(pageInfo, getEMConnection(pageInfo)))
			redirectIfNotLoggedIn(pageInfo);
		pgFwd = DVRolesCheckUtil.checkDVRoles(pageInfo, getEMConnection(pageInfo));
		if (pgFwd != null)
			return pgFwd;
		return super.handleRequest(path, properties, queryParams, context, request, response);
	}

    /**
     * Central event dispatch: login check (skipped for xml init), the noDelete shortcut, object
     * events when otype is present, then generic events. After that come forward handling, page
     * choice, the state check and request attributes. A null return means the page was chosen
     * through pageInfo.setFileName.
     */
    protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException{
        HttpServletRequest request = pageInfo.getServletRequest();
        boolean xmlInit = isXmlInitRequested(pageInfo);
		PageForward loginPage = (xmlInit)? null: redirectIfNotLoggedIn(pageInfo);

        if (loginPage != null) {
            return loginPage;
        }
        String event = Em2goUtil.getParameterFromRequest(request, "event");
        if (event == null)
            event = "";
        String src = request.getParameter("source");
        // noDelete returns to backURL, which is replaced by the search redisplay URL when it is
        // not local.
        if (event.equals("noDelete")) {
            String backURL = (String) request.getParameter("backURL");
            if (backURL != null && !isLocalURL(request, backURL)) {
                backURL = getSearchRedisplayUrl(pageInfo);
            }
            PageForward pf = new PageForward(URLUtil.getURL(backURL,
                    new HashMap()), true);
            setPageForward(pageInfo, pf);
            return pf;
        }
        if (logger.isDebugEnabled()) {
            String target = (String) request.getParameter("target");
            String type = (String) request.getParameter("type");
            logger.debug("## " + this.getClass().getName() + ": event=\""
                    + event + "\"");
            logger.debug("## " + this.getClass().getName() + ": target=\""
                    + target + "\"");
            logger.debug("## " + this.getClass().getName() + ": type=\""
                    + type + "\"");
            if (target == null)
                logger.debug("****** ERROR ****** target is null");
        }
        String newPage = null;
        boolean objectOperation = false;
        String otype = (String) request.getParameter("otype");
        if (otype != null && !otype.equals("")) {
            objectOperation = true;
        }
        // Object events drop the cached bean and build a fresh one, so each create, edit, view and
        // similar event starts from current data.
        if (objectOperation) {
            if (event.equals("doDelete")) {
                newPage = onDoDelete(pageInfo);
            }
            else if (event.equals("create") || event.equals("edit")
                    || event.equals("loadjava") || event.equals("dropjava")
                    || event.equals("createLike") || event.equals("view")
                    || event.equals("showDDL") ||

                    event.equals("createIndex") || event.equals("createTrigger")
                    || event.equals("createSynonym")
                    || event.equals("objectPrivilege")
                    // from grantobjectprivs class
                    || event.equals("grantPrivilege")
                    // from following methods of the Grantprivs class
                    || event.equals("displayContents")
                    || event.equals("compilecommit") || event.equals("compile")
                    || event.equals("delete")
                    ||
                    // from userPage
                    event.equals("lockUser") || event.equals("showgrantees")
                    || event.equals("unlockUser")
                    || event.equals("expirepasswd")
                    || event.equals("storageLayoutTab")
            ) {
                resetBean(pageInfo);
                if (xmlInit) {
                    getXmlInitializedBean(pageInfo);
                } else {
                    getMainBean(pageInfo);
                }

                // added for temporary tablespace groups which don't support
                // the CreateLike operation.
                if (request.getAttribute("operation_failed") != null) {
                	String cancelURL = (String)request.getParameter("cancelURL");
                	if (cancelURL != null) {

                		String searchurl = request.getContextPath() + "/console/database/databaseObjectsSearch";
                		Hashtable props = new Hashtable();
                		props.put("event", "redisplay");
                		props.put("otype", "TMPTBSGRP");
                		ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(), request);
                		props
                		.put("operation_information", (String) rbtmp
                				.getString("FAILED_TO_CREATELIKE"));
                		props.put("target", (String)request.getParameter("target"));
                		props.put("type", (String)request.getParameter("type"));
                		String forwardurl = URLUtil.getURL(searchurl, props);
                		PageForward pageFwd = new PageForward(forwardurl, true);
                		setPageForward(pageInfo, pageFwd);
                	}
                }

                if (event.equals("delete")) {
                	
                    // A delete that fails validateDelete returns to the search page for this
                    // otype, keeping sname and oname when present.
                    if(validateDelete(pageInfo)) {
                    	newPage = onDelete(pageInfo);
                    } else {
                        String searchURL =  request.getContextPath() + "/console/database/databaseObjectsSearch";
                        Hashtable props = new Hashtable();
                        props.put("event", "redisplay");
                        props.put("otype", otype);
                        if(request.getParameter("sname") != null)
                            props.put("sname", request.getParameter("sname"));
                        if(request.getParameter("oname") != null)
                            props.put("oname", request.getParameter("oname"));
                        
                        String url = URLUtil.getURL(searchURL, props);
                        PageForward pf = new PageForward(ParamUtil.appendParams(url, "target,type", request), true);
                        setPageForward(pageInfo, pf);                            
                    }
                } else if (event.equals("showDDL")) {
                    newPage = handleShowDDL(pageInfo);
                }

            }
        }

        // This else is for generic display page
        if (newPage == null) {
            if (event.equals("cancel")) {
                newPage = onCancel(pageInfo);
            } // from generic search page
            else if (event.equals("goto")) {
                newPage = handleGoto(pageInfo);
            } else if (event.equals("sort")) {
                newPage = handleSort(pageInfo);
            }
            else if (event.equals("showSql")) {
                if (handleCacheMgrTimeout(pageInfo, request.getParameter("otype")))
                    newPage = null;
                else
                    newPage = handleShowSql(pageInfo);
            }
            // Operations Go button
            else if (event.equals("operationsGo")) {
                newPage = handleOperationsGo(pageInfo);
            } else if (event.equals("finishShowSql")) {
                if (handleCacheMgrTimeout(pageInfo, request.getParameter("otype")))
                    newPage = null;
                else
                    newPage = handleFinishShowSql(pageInfo);
            }
            // OK button
            else if (event.equals("apply")) {
                newPage = handleApply(pageInfo);
            }
            else if (event.equals("submitJob")) {
                newPage = handleSubmitJob(pageInfo);
            }
            else if (event.equals("applyJobSubmit")) {
                newPage = handleApplyJobSubmit(pageInfo);
            }
            // Revert button
            else if (event.equals("revert")) {
                newPage = handleRevert(pageInfo);
            } else if (event.equals("editFromView")) {
                newPage = handleEditFromView(pageInfo);
            } // switch to another RAC instance
            else if (event.equals("switchRacInstance")) {
                // Switching RAC instance rewrites the current URL with the chosen instance as
                // target and event=doLoad, and returns it at once, skipping the rest of this
                // method.
                String target = (String) request.getParameter("instance");
                if (target != null && !target.equals("")) {
                    String forwardURL = request.getRequestURI() + "?"
                            + request.getQueryString();
                    HashMap props = new HashMap();
                    props.put("target", target);
                    props.put("event", "doLoad");
                    forwardURL = RacTargetUtil
                            .replaceUrl(forwardURL, props);
                    return new PageForward(forwardURL, true);
                }
            } else if (event.equals("launchExecuteSQL")) {
                newPage = handleLaunchExecuteSQL(pageInfo);
            }  else if (TimePickerSegmentHandler.isTimePickerEvent(event, src)) {
                super.handleEvent(pageInfo);
                onSubmitForm(pageInfo);
                newPage = getTimePickerReturnPage(pageInfo);
            } else if (handleCacheMgrTimeout(pageInfo, request.getParameter("otype")))
                newPage = null;
            else {
                newPage = onEvent(event, pageInfo);
            }
        }

        // A forward set earlier takes priority; one without a path goes to the session timeout
        // page.
        PageForward pageFwd = getPageForward(pageInfo);
        if (pageFwd != null) {
            if (pageFwd.getPath() == null) {
                return new PageForward(request.getContextPath()
                        + "/console/database/sessionTimeout", true);
            } else
                return pageFwd;
        }

        if (newPage == null) {
            newPage = getNewPage(pageInfo);
        }

        // A missing page or bean is treated as an expired session. The main error text, if any, is
        // cached under "sessionctrller_mainerrorkey" before the forward to sessionTimeout with
        // target and type.
        if (!validateFileNameState(newPage, pageInfo)) {
            if (request.getAttribute("errors") != null) {
                Hashtable errors = (Hashtable) request.getAttribute("errors");
                setCachedError(pageInfo,
                        "sessionctrller_mainerrorkey", (Object) errors
                                .get("mainText"));
            }
            return new PageForward(ParamUtil.appendParams(request
                    .getContextPath()
                    + "/console/database/sessionTimeout",
                    "target,type", request), true);
        }

        // Cached so _getHelpTopic can match the page on later calls.
        setCachedObject(pageInfo, "pageName", newPage);

        Object bean = getMainBean(pageInfo);
        if (bean != null && bean instanceof DBObject) {

            DBObject dbObject = (DBObject) bean;
            // The operations list and pending messages are prepared only for existing, initialized
            // beans; create pages skip them.
            if (!dbObject.isCreating() && dbObject.isInitialized()) {
                setupChoiceBeanInfo(pageInfo);
                setUpdateMsgInfo(pageInfo);
            }
        }

        pageInfo.setFileName(newPage);
        setRequestAttributes(pageInfo);

      
        return null;
    }

    /**
     * Subcalss should implement this method to provide the return page for the
     * knowledge calendar time picker callback.
     * 
     */
    protected String getTimePickerReturnPage(PageInfo pageInfo) {
        // The default null makes the time picker path fall back to getNewPage.
        return null;
    }
	
	/*
	 * This method puts the update, information or error message of the
	 * last operation into the request as info or errors
	 */
	protected void setUpdateMsgInfo(PageInfo pageInfo) {
		// Message order: operation_successful, then operation_information, then operation_failed,
		// each read from attributes before parameters; only the first one found is shown.
		// createOK=true adds a creation message chosen by the cached prevEvent. The cancel URL is
		// then normalized and stored in both the request and the cache.
		HttpServletRequest request = pageInfo.getServletRequest();
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
				.getName(), request);
		String successMsg = (String) request
				.getAttribute("operation_successful");
		if (successMsg == null)
			successMsg = (String) request
					.getParameter("operation_successful");
		String infoMsg = (String) request
				.getAttribute("operation_information");
		if (infoMsg == null)
			infoMsg = (String) request.getParameter("operation_information");
		String errorMsg = (String) request.getAttribute("operation_failed");
		if (errorMsg == null)
			errorMsg = (String) request.getParameter("operation_failed");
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
		}
		// For CREATE_OK msg.
		boolean createOK = false;
		if (request.getParameter("createOK") != null)
			createOK = request.getParameter("createOK").equals("true");
		if (createOK) {
			String msg = null;
			String otype = null;
			MessageFormat msgFmt = null;
			String prevEvent = (String) getCachedObject(pageInfo, "prevEvent");
			if (prevEvent != null) {
				// prevEvent picks the type label: CREATE_LIKE uses the otype parameter, while
				// CREATE_SYNONYM, CREATE_INDEX, CREATE_TRIGGER and AUDIT use fixed types. Any
				// other value gives the generic SUCCESS_CREATE_OBJ.
				if (prevEvent.equals("CREATE_LIKE")) {
					otype = request.getParameter("otype");
				} else if (prevEvent.equals("CREATE_SYNONYM")) {
					otype = "SYNONYM";
				} else if (prevEvent.equals("CREATE_INDEX")) {
					otype = "INDEX";
				} else if (prevEvent.equals("CREATE_TRIGGER")) {
					otype = "TRIGGER";
				} else if (prevEvent.equals("AUDIT")) {
					otype = "AUDIT_ITEM";
				}
			}
			if (otype != null) {
				msgFmt = new MessageFormat(rb
						.getString("SUCCESS_CREATE_SCHEMA_OBJ"));
				Object[] args = {rb.getString(otype)};
				msg = msgFmt.format(args);
			} else {
				msg = rb.getString("SUCCESS_CREATE_OBJ");
			}
			// Only a String "errors" attribute is taken here. Elsewhere "errors" is set as a
			// Hashtable, which is left in place.
			Object errorsAttr = request.getAttribute("errors");
			String errors = (errorsAttr instanceof String) ? (String) errorsAttr : null;
			if (errors != null && errors.length() > 0) {
				Hashtable info = new Hashtable();
				info.put("titleText", rb.getString("UPDATE_MESSAGE"));
				info.put("mainText", errors);
				request.setAttribute("info", info);
				request.setAttribute("errors", null);
			} else if (msg != null && msg.length() > 0) {
				Hashtable info = new Hashtable();
				info.put("titleText", rb.getString("UPDATE_MESSAGE"));
				info.put("mainText", msg);
				request.setAttribute("info", info);
			}
		} 
		//From g/w session attributes are not available, hence fetch the value on keys
		else {
			// Without createOK, a cached error (under sharedKey if given) becomes the shown error
			// and replaces any "errors" attribute set above.
			String msg = null;
			String key = request.getParameter("sharedKey");
			if (key != null) {
				msg = (String) getCachedError(pageInfo,
						key);
			} else {
				msg = (String) getCachedError(pageInfo);
			}
			if (msg != null && msg.length() > 0) {
				Hashtable errors = new Hashtable();
				errors.put("titleText", rb.getString("ERRORS"));
				errors.put("mainText", msg);
				request.setAttribute("errors", errors);
			}
		}
		String cancelUrl = (String)request.getParameter("cancelURL");
		if ( cancelUrl == null ) {
			cancelUrl = (String)getCachedObject(pageInfo, "cancelURL");
		}
		cancelUrl = (cancelUrl == null || !isLocalURL(request, cancelUrl)) ? getSearchRedisplayUrl(pageInfo) : cancelUrl; 			
		request.setAttribute("cancelURL", cancelUrl);
		setCachedObject(pageInfo, "cancelURL", cancelUrl);
	}
	
	/**
	 * True only when a page name exists and getBean returns a bean.
	 */
	protected boolean validateFileNameState(String fileName, PageInfo pageInfo) {
		return (fileName != null && getBean(pageInfo) != null)? true: false;
	}

	/**
	 * DBA-only users get the database home. Others get the instance site map when target and type
	 * are in the session, and otherwise the context path followed by "/".
	 */
	public String getDBHome(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		HttpSession session = request.getSession(true);
		String url = null;
		if (LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request)) {
			url = request.getContextPath()
					+ "/console/database/home?event=doLoad&pageNum=3";
		} else {
			String target = (String) session.getAttribute("target");
			String type = (String) session.getAttribute("type");
			url = request.getContextPath();
			if (target != null && type != null) {
				url = url + "/console/database/instance/sitemap"
						+ "?event=doLoad" + "&target=" + target + "&type="
						+ type + "&pageNum=3";
			} else {
				url = url + "/";
			}
		}
		return url;
	}

	/**
	 * Header choice: EDIT_OBJ_HDR by default, CREATE_OBJ_HDR for a creating bean, and VIEW_OBJ_HDR
	 * for event=view or viewmode "true", which overrides create. The pattern is filled with otype
	 * and oname, e.g. ("Table", "EMP").
	 */
	public String getHeader(PageInfo pageInfo, String otype, String oname) {
		String msgID = "EDIT_OBJ_HDR";
		HttpServletRequest request = pageInfo.getServletRequest();

		Object[] args = null;
		args = new Object[2];
		args[0] = otype;
		args[1] = oname;

		BaseAdminObject bean = null;
		Object object = null;
		object = getCachedObject(pageInfo, "mainEmoBean");
		if (object == null)
			object = getCachedObject(pageInfo, "objectBean");
		if (object == null)
			object = getCachedObject(pageInfo, "defaultBean");
		if (null != object && object instanceof BaseAdminObject)
			bean = (BaseAdminObject) object;

		if (null != bean && bean.isCreating())
			msgID = "CREATE_OBJ_HDR";

		String event = (String) request.getParameter("event");
		String mode = (String) request.getAttribute("viewmode");
		String pageName = (String) request.getParameter("pageName");

		// For a tablespace shown on its view page the view header is used
		if("Tablespace".equals(args[0]) && "/database/storage/tablespace/viewPage".equals(pageName)) {
			mode = "true";
		}
		
		if (null != event && event.equals("view")) {
			msgID = "VIEW_OBJ_HDR";
		} else {
			if (mode != null && mode.equals("true")) {
				msgID = "VIEW_OBJ_HDR";
			}
		}
		String header = "";
		MessageFormat msgFmt = null;
		if (null != msgID)
			msgFmt = new MessageFormat(getString(msgID, pageInfo));
		if (null != msgFmt)
			header = msgFmt.format(args);
		return header;
	}

	/**
	 * Looks up MsgID in the DBObjectMsg bundle for the request's locale.
	 */
	protected String getString(String MsgID, PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		String name = DBObjectMsg.class.getName();
		ResourceBundle rb = NLSUtil.getBundle(name, request);
		return rb.getString(MsgID);
	}

	/**
	 * otype falls back to objectType when it is absent or equals "schema" in any case, and the
	 * result is upper-cased. For example, otype=schema&objectType=table gives "TABLE", and both
	 * absent give null. Being final, subclasses cannot change this rule.
	 */
	protected final String getRealOType(PageInfo pageInfo) {
		HttpServletRequest request = pageInfo.getServletRequest();
		String otype = (String) request.getParameter("otype");
		if (otype == null || otype.equalsIgnoreCase("schema"))
			otype = (String) request.getParameter("objectType");

		if (otype != null)
			otype = otype.toUpperCase();
		return otype;
	}

	/**
	 * Only RESOURCE_GROUP objects are checked, through the RsrcgrpBean; other types always pass.
	 * Errors get the validation title and are cached as "errors".
	 */
	protected boolean validateDelete(PageInfo pageInfo) {
		boolean valid = true;
		HttpServletRequest request = pageInfo.getServletRequest();
		String otype = getRealOType(pageInfo);
		if (null!=otype && otype.equalsIgnoreCase("RESOURCE_GROUP")) {
			Object bean = getMainBean(pageInfo);
			if ((null != bean) && (bean instanceof RsrcgrpBean)) {
				RsrcgrpBean rgrpBean = (RsrcgrpBean) bean;
				String oname = (String) request.getParameter("oname");
				Hashtable errors = new Hashtable();
				valid = rgrpBean.validateDelete(oname,errors);
	            if ((errors!= null) && (!errors.isEmpty())) {
	            	errorsSetup(errors, request);
	            	setCachedObject(pageInfo, "errors", errors);
	            }
			}
		}
		return valid;
	}

	/**
	 * Prefixes the given url with the context path and "/console".
	 * 
	 */
	public String resolveURLPrefix(PageInfo pageInfo, String url) {
		// Example: context "/em" and url "/database/x" give "/em/console/database/x".
		HttpServletRequest request = pageInfo.getServletRequest();
		String urlPrefix = request.getContextPath();
		String resolvedURL = urlPrefix + "/console" + url;
		return resolvedURL;
	}

	/**
	 * Two separate categories: logger for general debug and error output, cat for errors while
	 * fetching directory-object target GUIDs.
	 */
	private static Category logger = Category.getInstance("em.db.adm.misc");
	private static Category cat = Category.getInstance(
			"oracle.sysman.db.adm.sec");

	/**
	 * 
	 * logs exceptions in the error stream.
	 */
	protected final static void logException(Throwable t) {
		// The full stack trace goes to logger's error level as one message.
		StringWriter stack = new StringWriter(1000);
		t.printStackTrace(new PrintWriter(stack));
		logger.error(stack.toString());
	}

	/*
	 * builds a unique key for schema based objects in the global cache
	 */
	public String getCachedKey(PageInfo pageInfo, String key) {
		// Scopes keys to the current object: "mainEmoBean" with sname HR and oname EMP becomes
		// "mainEmoBean@@HR@@EMP". With only oname it becomes "mainEmoBean@@EMP", and with neither
		// it stays unchanged. Requests for different objects therefore use separate entries.
		StringBuffer newkey = new StringBuffer(key);
		String param;
		param = getSname(pageInfo);
		if(param != null && !param.equals(""))
			newkey = newkey.append("@@").append(param);
		param = getOname(pageInfo);
		if(param != null && !param.equals(""))
			newkey = newkey.append("@@").append(param);
		return newkey.toString();
	}
	
	/**
	 * The two-argument cache methods all pass through getCachedKey, so every bean, URL and message
	 * cached with them is kept per object. The three-argument calls elsewhere name their namespace
	 * and key directly.
	 */
	public Object getCachedObject(PageInfo pageInfo, String key) {
		Object obj = super.getCachedObject(pageInfo, getCachedKey(pageInfo, key));
		return obj;
	}

	public void setCachedObject(PageInfo pageInfo, String key, Object value) {
		super.setCachedObject(pageInfo, getCachedKey(pageInfo, key), value);
	}
	
	public void removeCachedObject(PageInfo pageInfo, String key) {
		super.removeCachedObject(pageInfo, getCachedKey(pageInfo, key));
	}
	
	/*
	 * builds a url which redisplay search page
	 */
	protected String getSearchRedisplayUrl(PageInfo pageInfo) {
		// Example: context "/em" gives
		// "/em/console/database/databaseObjectsSearch?event=redisplay", followed by target, type,
		// objectType and otype from the request.
		HttpServletRequest request = pageInfo.getServletRequest();
		String url = request.getContextPath() + SEARCH_PG_REDISPLAY;
		url = ParamUtil.appendParams(url, SEARCH_PG_PARAMS, request);
		return url;
	}

	/* Sets up the operations choice bean for the current object type
	 * and puts it into the request.
	 */
	protected void setupChoiceBeanInfo(PageInfo pageInfo) {
		// The choice bean is cached per controller class. A cached one is refreshed with the
		// current main bean and locale; otherwise a new one is built from the descriptor and the
		// connection. Nothing happens when there is no object type.
		String real_otype = getRealOType(pageInfo);
		if(real_otype == null || real_otype.trim().length() == 0)
			return;
		DBObjectsOperationsChoiceInfo choiceBean = (DBObjectsOperationsChoiceInfo)getCachedObject(pageInfo, this.getClass().getName(), "operationsChoiceBean");
		if (choiceBean != null)
		{
			choiceBean.setMainObjectBean(getMainBean(pageInfo));
			choiceBean.setLocale(NLSUtil.getClientLocale(pageInfo.getServletRequest()));
			pageInfo.getServletRequest().setAttribute("operationsChoiceBean", choiceBean);
			return;
		}
		choiceBean = new DBObjectsOperationsChoiceInfo(pageInfo, real_otype, DBObjectDescriptors.getDescriptor(real_otype), 
				NLSUtil.getClientLocale(pageInfo.getServletRequest()), getEMConnection(pageInfo), getMainBean(pageInfo));
		setCachedObject(pageInfo, this.getClass().getName(), "operationsChoiceBean", choiceBean);
		pageInfo.getServletRequest().setAttribute("operationsChoiceBean", choiceBean);
	}
	
    /**
     * Variant without a destination field.
     */
    public void setModalLOVDest(PageInfo pageInfo, String requestAttribute, String baseUrl, String event,
            String destPageName, String uniqueParams, String callBack) {
        setModalLOVDest(pageInfo, requestAttribute, null, baseUrl, event,
                destPageName, uniqueParams, callBack);
    }

    /**
     * Builds a script string; with field "col" it reads
     * "destField='col';javascript:openWindow(window, '<url>','lovWindow',{width:600,
     * height:500},true,'dialog',cb);return false;". callBack is inserted as script text, without
     * quotes.
     */
    public void setModalLOVDest(PageInfo pageInfo, String requestAttribute,
            String fieldName, String baseUrl, String event,
            String destPageName, String uniqueParams, String callBack) {
        HttpServletRequest request = pageInfo.getServletRequest();
        StringBuffer lovDest = new StringBuffer("");
        if(fieldName != null && fieldName.length() > 0)
            lovDest = lovDest.append("destField='").append(fieldName).append("';");
        lovDest = lovDest.append("javascript:openWindow(window, '").append(
                getLOVDestUrl(pageInfo, baseUrl, event, destPageName,
                        uniqueParams)).append("',").append(
                "'lovWindow',").append("{width:600, height:500},")
                .append("true,").append("'dialog',").append(callBack).append(");").
                append("return false;");
        request.setAttribute(requestAttribute, lovDest.toString());
    }

    /**
     * Stores "javascript:launchLov('<url>',700,500)" in the given request attribute.
     */
    public void setNonModalLOVDest(PageInfo pageInfo, String requestAttribute,
            String baseUrl, String event, String destPageName,
            String uniqueParams) {
        HttpServletRequest request = pageInfo.getServletRequest();
        StringBuffer lovDest = new StringBuffer("javascript:launchLov('");
        lovDest = lovDest
                .append(getLOVDestUrl(pageInfo, baseUrl, event, destPageName,
                        uniqueParams)).append("',700,500)");
        request.setAttribute(requestAttribute, lovDest.toString());
    }
	
	/**
	 * Builds the LOV URL under "/console" with event, target, type and pageName, plus sname, oname
	 * and otype when present. uniqueParams must contain "=" and begin with one separator
	 * character; for example "&lovId=5" adds lovId=5.
	 */
	protected String getLOVDestUrl(PageInfo pageInfo, String baseUrl, String event, 
			String destPageName, String uniqueParams) {
		HttpServletRequest request = pageInfo.getServletRequest();
		String lovDest = new String();
		Hashtable props = new Hashtable();
		props.put("event", event);
		props.put("target", request.getParameter("target"));
		props.put("type", request.getParameter("type"));
		props.put("pageName", destPageName);
		if(request.getParameter("sname") != null)
		    props.put("sname", request.getParameter("sname"));
		if(request.getParameter("oname") != null)
		    props.put("oname", request.getParameter("oname"));
		if(request.getParameter("otype") != null)
		    props.put("otype", request.getParameter("otype"));
		if(uniqueParams != null)
		    props.put(uniqueParams.substring(1, uniqueParams.indexOf("=")), uniqueParams.substring(uniqueParams.indexOf("=")+1));
		lovDest = URLUtil.getURL(request.getContextPath() + "/console"+baseUrl, props);		
		return lovDest;
	}
	/*
	 * Builds a unique key for errors cached for the current object
	 */
	protected String getErrorKey(PageInfo pageInfo) {
		// Example: type TABLE, sname HR and oname EMP give "dbError@@TABLE@@HR@@EMP"; empty parts
		// are skipped.
		HttpServletRequest request = pageInfo.getServletRequest();
		String objectType = getRealOType(pageInfo);
		String sname = request.getParameter("sname");
		String objectName = request.getParameter("oname");
		StringBuffer key = new StringBuffer("dbError");
		if ((objectType != null) && (!objectType.equals("")))
			key.append("@@" + objectType);
		if ((sname != null) && (!sname.equals("")))
			key.append("@@" + sname);
		if ((objectName != null) && (!objectName.equals("")))
			key.append("@@" + objectName);
		return key.toString();
	}
	
	
    /** 
     * Returns true if the request asks for the bean to be initialized from xml.
     */
    public static boolean isXmlInitRequested(PageInfo pageInfo) {
        return isXmlInitRequested(pageInfo.getServletRequest());
    }
    /**
     * True only when initMethod is exactly "xml"; a null request gives false.
     */
    public static boolean isXmlInitRequested(HttpServletRequest request) {
        return (request != null) && "xml".equals(request.getParameter("initMethod"));
    }
    
    /**
     * Reuses objectBean or defaultBean, and otherwise builds one from xml. A found bean is cached
     * under all three bean keys, and the request's cancelURL, null included, is cached again on
     * each call.
     */
    protected Object getXmlInitializedBean(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        
        Object bean = getCachedObject(pageInfo, "objectBean");
        if (bean == null) {
            bean = getCachedObject(pageInfo, "defaultBean");
        }
        if (bean == null) {
            bean = getNewXmlInitializedBean(pageInfo);
        }
        if (bean != null) {
            setCachedObject(pageInfo, "defaultBean", bean);
            setCachedObject(pageInfo, "objectBean", bean);
            setCachedObject(pageInfo, "mainEmoBean", bean);        
            setCachedObject(pageInfo, "cancelURL", request
                    .getParameter("cancelURL"));
        }
        return bean;
    }

    /**
     * Unlike getNewBean, uses the raw otype parameter for the descriptor and the type. Exceptions
     * are printed only at debug level and give null.
     */
    private Object getNewXmlInitializedBean(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType = (String) request.getParameter("otype");
        AdminObject object = null;

        try {
            object = instantiateBeanWithXml(pageInfo);
            if (object instanceof DBObject) {
                DBObject dbObject = (DBObject) object;
                DBObjectDescriptor objectDesc = DBObjectDescriptors
                        .getDescriptor(objectType);
                dbObject.setURLPrefix(request.getContextPath());
                if (null != objectDesc) {
                    objectDesc.getCommandHandler().setLocale(
                            NLSUtil.getClientLocale(request));
                    String controllerURL = objectDesc.getUrl();
                    dbObject.setDefaultControllerURL(request.getContextPath()
                            + controllerURL);
                }
                dbObject.setDBObjectType(objectType);
                dbObject.setIsEnterpriseMode(EMServletUtil
                        .isEnterpriseMode(pageInfo.getServletContext()));
            }

        } catch (AdminObjectException e) {
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        if ((object == null) && logger.isDebugEnabled()) {
            logger.debug("Null xml instantiated object.");
        }
        return object;
    }

    /**
     * The version parameter must be an integer, since parseInt throws otherwise and
     * getNewXmlInitializedBean then returns null. Without an XmlInitHandler instance the result is
     * null; otherwise sname and oname are cached before the static getBLObject call.
     */
    private AdminObject instantiateBeanWithXml(PageInfo pageInfo)
            throws AdminObjectException {
        HttpServletRequest request = pageInfo.getServletRequest();
        ServletContext servletContext = (ServletContext) pageInfo.getServletContext();
        String schemaName = request.getParameter("sname");
        String objectName = request.getParameter("oname");
        String guid = request.getParameter("guid");
        int version = Integer.parseInt(request.getParameter("version"));
        int objectType = getEncodedType(request);
        XmlInitHandler h = XmlInitHandler.instance();
        if (null != h) {
            setCachedObject(pageInfo, "sname", schemaName);
            setCachedObject(pageInfo, "oname", objectName);
            return XmlInitHandler.getBLObject(request, servletContext, guid, version, schemaName,
                    objectName, objectType);
        } else {
            return null;
        }
    }

    /**
     * Gives -1 when otype is absent or the lookup throws; the failing type is logged at debug
     * level.
     */
    private static int getEncodedType(HttpServletRequest request) {
        String objectType = (String) request.getParameter("otype");
        int typecode = -1;
        if (objectType != null) {
            try {
                typecode = ((Integer) SpecListDescriptors.s_bitPosTypeIDMap
                        .get(objectType)).intValue();
            } catch (Exception e) {
                if (logger.isDebugEnabled()) {
                    logger.debug("getEncodedType(): " + objectType);
                }
            }
        }
        return typecode;
    }

    /***************************************************************************
     * LOV Related Utilities.
     **************************************************************************/
    /**
     * Returns the LOV Destination for the given object. This is what is
     * invoked when an LOV item is chosen. Used only by schema objects.
     * 
     */
    public static String getSchemaObjectDest(String otype) {
        // Maps types, ignoring case, to destination names; for example "database_link" gives
        // "dbLink". Unknown or null types give "".
        if (otype == null) {
            return "";
        } else if ("TABLE".equalsIgnoreCase(otype)) {
            return "table";
        } else if ("INDEX".equalsIgnoreCase(otype)) {
            return "index";
        } else if ("VIEW".equalsIgnoreCase(otype)) {
            return "view";
        } else if ("SYNONYM".equalsIgnoreCase(otype)) {
            return "synonym";
        } else if ("SEQUENCE".equalsIgnoreCase(otype)) {
            return "sequence";
        }
        else if ("DATABASE_LINK".equalsIgnoreCase(otype)) {
            return "dbLink";
        } else if ("MATERIALIZED_VIEW".equalsIgnoreCase(otype)) {
            return "mView";
        } else if ("MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype)) {
            return "mViewLog";
        } else if ("REFRESH_GROUP".equalsIgnoreCase(otype)) {
            return "refGroup";
        } else if ("PACKAGE".equalsIgnoreCase(otype)) {
            return "package";
        } else if ("PACKAGE_BODY".equalsIgnoreCase(otype)) {
            return "packagebody";
        } else if ("PROCEDURE".equalsIgnoreCase(otype)) {
            return "procedure";
        } else if ("FUNCTION".equalsIgnoreCase(otype)) {
            return "function";
        } else if ("TRIGGER".equalsIgnoreCase(otype)) {
            return "trigger";
        } else if ("JAVASOURCE".equalsIgnoreCase(otype)) {
            return "javaSource";
        } else if ("JAVACLASS".equalsIgnoreCase(otype)) {
            return "javaClass";
        } else if ("ARRAYTYPE".equalsIgnoreCase(otype)) {
            return "arraytype";
        } else if ("OBJECTTYPE".equalsIgnoreCase(otype)) {
            return "objecttype";
        } else if ("TABLETYPE".equalsIgnoreCase(otype)) {
            return "tabletype";
        }
        return "";
    }

    /**
     * Returns true if the given object type is one of the schema objects
     * supported by EM.
     * 
     */
    public static boolean isSchemaObject(String otype) {
        // Also accepts CUBE, DIMENSION, MEASFLDR and XMLSCHEMA, for which getSchemaObjectDest
        // returns "". Null or blank strings give false.
        boolean isSchemaObj = false;
        if (otype != null && otype.trim().length() > 0
                && ("TABLE".equalsIgnoreCase(otype) 
                        || "INDEX".equalsIgnoreCase(otype)
                        || "VIEW".equalsIgnoreCase(otype)
                        || "SYNONYM".equalsIgnoreCase(otype)
                        || "SEQUENCE".equalsIgnoreCase(otype)
                        || "DATABASE_LINK".equalsIgnoreCase(otype)
                        || "CUBE".equalsIgnoreCase(otype)
                        || "DIMENSION".equalsIgnoreCase(otype)
                        || "MEASFLDR".equalsIgnoreCase(otype)
                        || "MATERIALIZED_VIEW".equalsIgnoreCase(otype)
                        || "MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype)
                        || "REFRESH_GROUP".equalsIgnoreCase(otype)
                        || "PACKAGE".equalsIgnoreCase(otype)
                        || "PACKAGE_BODY".equalsIgnoreCase(otype)
                        || "PROCEDURE".equalsIgnoreCase(otype)
                        || "FUNCTION".equalsIgnoreCase(otype)
                        || "TRIGGER".equalsIgnoreCase(otype)
                        || "JAVASOURCE".equalsIgnoreCase(otype)
                        || "JAVACLASS".equalsIgnoreCase(otype)
                        || "ARRAYTYPE".equalsIgnoreCase(otype)
                        || "OBJECTTYPE".equalsIgnoreCase(otype)
                        || "TABLETYPE".equalsIgnoreCase(otype)
                        || "XMLSCHEMA".equalsIgnoreCase(otype)))
            isSchemaObj = true;

        return isSchemaObj;
    }
	 
	 /**
     * Shortens an Oracle error message for display. If the message contains
     * ORA-06512 or ORA-06550, only the text before the first of them is shown,
     * with a hint to check the log; the full message is logged at debug level.
     * Otherwise the message is returned unchanged.
     * @param errorMsg the error message
     * @param locale the locale of the hint message
     * */
	public static String getCleanORAError(String errorMsg, Locale locale) {
		Pattern p = Pattern.compile("ORA-06512|ORA-06550");
		Matcher m = p.matcher(errorMsg);
		String displayMsg = " ";
		if (m.find()) {
			int matchIndex = m.start();
			if (matchIndex > 0) {
				displayMsg = errorMsg.substring(0, matchIndex);
			}
			ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), locale);
			Object[] arguments = { displayMsg };
			displayMsg = MessageFormat.format(rb.getString("CHECK_LOG_FOR_DETAILS"),
					arguments);
			if (logger.isDebugEnabled()) {
				logger.debug("Detailed Error is : " + errorMsg);
			}
		} else {
			displayMsg = errorMsg;
		}
		return displayMsg;
	}

	
	// Overridden by subclasses with 'true' to show the instance list
	protected boolean willingToShowInstList() {
		// Subclasses that return true get RAC instance data in setRequestAttributes.
		return false;
	}
	/**
	 * For CSRF, Set the Token to bean
	 */
	 protected void setSecurityToken(PageInfo pageInfo, DBObject bean ) {
		 // Same token rule as getNewBean: the session's internal ID, or a single space when there
		 // is no security context.
		 HttpServletRequest request = pageInfo.getServletRequest();
		 String xsrfToken = " ";
		 EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
		 if(securityContext != null){
			 xsrfToken = securityContext.getInternalID();
		 }
		 bean.setXsrfToken(xsrfToken);
	}

	 /**
	  * Puts the unauthorized operation error into the request.
	  * 
	  * @param request
	  */
	 private void setSecurityErrors(HttpServletRequest request) {
		 // The error uses the SQL_ERROR title with the UNAUTHORIZED_OP_ERR text.
		 Hashtable errors = new Hashtable();
		 ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class
				 .getName(), request);
		 errors.put("titleText", rb.getString("SQL_ERROR"));
		 errors.put("mainText", rb.getString("UNAUTHORIZED_OP_ERR"));
		 request.setAttribute("errors", errors);			 
	 }
	 /**
	  * In this method we verify method post and timecoff token. 
	  */
	 protected boolean verifyMethodAndSecurityToken(PageInfo pageInfo) {
		 // Non-POST requests fail at once, and a missing method counts as GET. With a security
		 // context, the token from the form parameter it names must validate; without one, any
		 // POST passes.
		 boolean ret = true;
		 HttpServletRequest request = pageInfo.getServletRequest();
		 //checking for method post.
		 final String postReq = "POST";
		 String methodName = "GET";
		 if(request.getMethod() != null){
			 methodName = request.getMethod().toUpperCase();
		 }
		 if(!postReq.equals(methodName)){
			 setSecurityErrors(request);
			 return false;
		 }			 		 		 		 			
		 EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
		 // the token is only checked when there is a security context
		 if(securityContext != null ){
			 String timecoffID = request.getParameter(securityContext.getXSRFFormParamName());
			 boolean validatetimecoff = securityContext.validateInternalID(timecoffID);
			 if(!validatetimecoff){
				 ret = false;
				 setSecurityErrors(request);
			 } 
		 }
		 return ret;

	 }
}
