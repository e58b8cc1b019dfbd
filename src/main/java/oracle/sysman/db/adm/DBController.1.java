/*
 * Base controller for the database object administration pages. Each request passes through
 * handleRequest, which may try a re-login and runs the DV roles check, and then through
 * handleEvent. handleEvent reads the event parameter, builds or reuses the page's main bean, and
 * hands the event to a handler that either names the next page or sets a forward. Beans, page
 * names, cancel URLs and errors are kept in the controller cache under keys that getCachedKey
 * suffixes with the current schema and object names, so each object keeps its own state across
 * requests. Beans are built along getMainBean, _getBean, getNewBean and instantiateBean, which
 * picks an instantiateBeanFor method by event and passes the class name to
 * getBeanForInstantiation. Redirect targets read from the request are screened by
 * getLocalRedirectUrl before anything forwards to them.
 */
package oracle.sysman.db.adm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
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
 ** @Description - Abstract base class for main DB Admin UI pages.
 */
public abstract class DBController extends RootController {

  // attribute key for db connection used by the pages in this tool
  static final String EMCONNECTION_ATTR =
      EMConnection.class.getName();

  // Key which Login Page Controller can search for in session, to
  // determine whether to redirect person back to where they
  // originally came from
  public final static String LOGIN_REFERER_ATTR =
      DBController.class.getName() + ".loginReferer";
    
  // an identifier for request scoped attrs etc that the other DBControllers can use
  final static String DBCONTROLLER_ID = "DBController";

  final static int CACHE_EXPIRATION_TIME = 900000; // 15 min

  /**
   * Request-log state is static, so every controller instance shares it. enableRequestLog stays
   * null until the first logRequestString or logRequestAction call makes openRequestLogFile read
   * the system properties; after that it holds true or false for the rest of the process.
   */
  static PrintStream requestLogFilePS = null;
  static Boolean enableRequestLog = null;
  static String separator = null;
  /**
   * Help topic map shared by all subclasses because the field is static. getHelpMap creates it
   * empty on first use, so getDefaultHelpTopic finds nothing until something puts entries into it,
   * and entries one subclass adds are seen by every other controller.
   */
  protected static Map m_sHelpMap = null;

  //This is used by all pages that can be printed (eg. showDDL, showSql)
  final static String SHOW_DDL_PAGE = "/database/showDDL";  
  final static String DELETE_CONFIRM = "/database/confirmation";

  //Delete Confirmation Page with Check boxes option
  final static String DELETE_CONFIRM_WITH_OPTION =  "/database/confirmationWithOptions";
  /**
   * _getHelpTopic maps this page to its own help topic, and handleShowSql sends non-em2go clients
   * here after the SQL has been generated.
   */
  public final static String  SHOW_SQL_PAGE = "/database/showSQL";
  /**
   * The two dependency pages, like the DDL and SQL pages, get fixed help topics in _getHelpTopic
   * whatever the subclass returns.
   */
  final static String SHOW_DEPENDENCIES_PAGE = "/database/showdep/showDependencies";
  final static String SHOW_DEPENDENTS_PAGE = "/database/showdep/showDependents";
  final static String JAVASCRIPT = "JAVASCRIPT";  /* used for JavaScript Injection Check */
  /**
   * Replacement value that onDelete puts into the request attribute of each parameter whose value
   * contains the JAVASCRIPT word; a back URL equal to it is not stored in the session.
   */
  final static String HASH = "#";
  /**
   * Request parameters that getSearchRedisplayUrl copies onto the search page URL, so the search
   * comes back for the same target and object type.
   */
  final static String SEARCH_PG_PARAMS = "target,type,objectType,otype";
  /**
   * Fallback target for cancel and back URLs that are missing or fail the local check;
   * getSearchRedisplayUrl puts the context path in front of it and the SEARCH_PG_PARAMS values
   * after it.
   */
  public final static String SEARCH_PG_REDISPLAY = "/console/database/databaseObjectsSearch?event=redisplay";
  /**
   * Appended to the login and session timeout URLs so those pages know which target the user was
   * working on.
   */
  public final static String DB_PARAMS = "target,type";

  /**
   * Levels passed to getBeanForInstantiation: INITIALIZE_NONE only builds the bean, INITIALIZE
   * calls initialize() and INITIALIZE_ALL calls initializeAll() on a DBObject.
   */
  protected static final int INITIALIZE_NONE = 0;
  protected static final int INITIALIZE      = 1;
  protected static final int INITIALIZE_ALL  = 2;

    /**
     *
     * This overrides the prepareData method in Controller.java
     * and sets the page help
     *
     */
    @Override
    protected PageForward prepareData(PageInfo pageInfo)
    throws IOException, ServletException
    {
      // The help topic is put into the request before the inherited prepareData runs, so whatever
      // that preparation renders can already read it.
      setHelpTopic(pageInfo);
      return super.prepareData(pageInfo);
    }

    //--------------------------------------------------------------------------
    /**
     * Because there maybe common pages, eg. print/showDDL, which appear for all
     * DBObjects:-
     *    If there is a help topic defined for the page print/showDDL then that's
     *    the help topic we should go with. Otherwise, we give priority to help
     *    topic for wizard.
     * This avoids showing irrelevant help for pages which don't have help
     * defined, e.g. a printddl page showing a wizard help topic.
     */
    //--------------------------------------------------------------------------
    private String _getHelpTopic(PageInfo pageInfo)
    {
      // Lookup order for the page name: the controller cache first, which handleEvent fills with
      // the page it renders, then the session. A cached value therefore takes precedence over a
      // session value.
      String helpTopic = null;
      HttpServletRequest request = pageInfo.getServletRequest();
      HttpSession session = request.getSession(true);
      
      String pageName = (String)getCachedObject(pageInfo,"pageName");
      if (pageName == null)
         pageName = (String)session.getAttribute("pageName");

      if (pageName != null)
      {
        // The four shared pages get fixed topics. Example: a cached pageName of
        // "/database/showSQL" yields "oemdba_consens_show_sql_page" and getHelpTopic is never
        // asked.
        if (pageName.equals(SHOW_DDL_PAGE))
        {
          helpTopic = "oemdba_consens_ddl_page";
        }
        else if (pageName.equals(SHOW_SQL_PAGE))
        {
          helpTopic = "oemdba_consens_show_sql_page";
        }
        else if (pageName.equals(SHOW_DEPENDENCIES_PAGE))
        {
          helpTopic = "oemdba_consens_show_dependencies_page";
        }
        else if (pageName.equals(SHOW_DEPENDENTS_PAGE))
        {
          helpTopic = "oemdba_consens_show_dependents_page";
        }
      }
      // Only for other pages is the subclass asked; the default getHelpTopic returns null, which
      // sends setHelpTopic on to the help map.
      if (helpTopic == null)
        helpTopic = getHelpTopic(pageInfo);

      return helpTopic;
    } //_getHelpTopic
    
    
    //--------------------------------------------------------------------------
    /**
     *  Derived classes can override this method to specify their own help topic.
     */
    //--------------------------------------------------------------------------
    protected String getHelpTopic(PageInfo pageInfo)
    {
      return null;
    }

    //--------------------------------------------------------------------------
    /**
     * Call this to set the help topic for this request.
     */
    //--------------------------------------------------------------------------
    protected void setHelpTopic(PageInfo pageInfo)
    {
      // Resolution order is shared page topic, then getHelpTopic, then getDefaultHelpTopic. The
      // result may still be null and is passed to Help.setHelpTopic as it is.
      String helpTopic = _getHelpTopic(pageInfo);
      if (helpTopic == null)
        helpTopic = getDefaultHelpTopic(pageInfo);

      Help.setHelpTopic(pageInfo.getServletRequest(),helpTopic);
    } //setHelpTopic

    //--------------------------------------------------------------------------
    /**
     *  Derived Classes can override this method to get their map.
     */
    //--------------------------------------------------------------------------
    protected Map getHelpMap(PageInfo pageInfo)
    {
      // Created lazily on first call; the same static map is returned to every controller from
      // then on.
      if(null == m_sHelpMap){
        m_sHelpMap = new HashMap();
      }
      return m_sHelpMap;
    } //getHelpMap

    //--------------------------------------------------------------------------
    /**
     *  default Help key for this request.
     */
    //--------------------------------------------------------------------------
    protected Object getHelpKey(PageInfo pageInfo)
    {
      String key = null;
      // Returns the raw event parameter, or null when there is no pageInfo, no request or no
      // event. getDefaultHelpTopic builds its key from getDefaultHelpKey, not from this method.
      if(null != pageInfo){
        HttpServletRequest request = pageInfo.getServletRequest();
        if(null != request){
          key = request.getParameter("event");
        }
      }

      return key;
    } //getHelpKey

    //--------------------------------------------------------------------------
    /**
     * Looks up the default help topic in the help map by the default help key.
     */
    //--------------------------------------------------------------------------
    protected String getDefaultHelpTopic(PageInfo pageInfo)
    {
      String topic = null;

      Map map = getHelpMap(pageInfo);
      // An empty or null map returns null before any key is built, so a subclass that overrides
      // only getDefaultHelpKey still gets no topic until the map holds entries.
      if(null != map && 0 != map.size()){
        String key = getDefaultHelpKey(pageInfo);
        if(null != key){
          topic = (String)map.get(key);
        }
      }

      return topic;
    } //getDefaultHelpTopic

    //--------------------------------------------------------------------------
    /**
     * Key into the help map for this request; none by default.
     */
    //--------------------------------------------------------------------------
    protected String getDefaultHelpKey(PageInfo pageInfo)
    {
      String key = null;

      return key;
    }

    /**
     *  This method allows subclass to perform its own processing when event is handled
     *  and return the next appropriate page
     *
     */
    protected String onEvent(String event, PageInfo pageInfo)
    throws ServletException, IOException{
      // Last handler in handleEvent's chain for events the base class does not recognise.
      // Returning null lets handleEvent fall back to getNewPage for the page to show.
      return null;
    }

    /**
     * Result order: the bean cached as mainEmoBean; without XML initialization, getBean and then
     * _getBean; with initMethod=xml, getXmlInitializedBean.
     */
    protected Object getMainBean(PageInfo pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      Object bean = getCachedObject(pageInfo,"mainEmoBean");

      boolean xmlInit = isXmlInitRequested(request);

      // Whatever is found, including null, is written under mainEmoBean. The key carries the
      // sname/oname suffix from getCachedKey, so each object has its own main bean.
      if(!xmlInit && bean == null){
         bean = getBean(pageInfo);
         if (bean == null)
           bean = _getBean(pageInfo);
         setCachedObject(pageInfo,"mainEmoBean", bean);
      }
      else if(bean == null){
         // A bean built from XML is cached under all three bean keys by getXmlInitializedBean
         // itself, so nothing is stored here.
         bean = getXmlInitializedBean(pageInfo);
      }

      return bean;
    } //getMainBean

    /**
     *  This method allows subclass to return the appropriate bean as specified by
     *  main bean of the page.
     *
     */
     protected Object getBean(PageInfo pageInfo)
     {
       // Subclasses may override this to supply another bean; the default picks the creation path
       // by the initMethod=xml parameter. onSubmitForm, setRequestAttributes and
       // validateFileNameState all go through this method.
       return !isXmlInitRequested(pageInfo)?_getBean(pageInfo):getXmlInitializedBean(pageInfo);
     } //getBean

     /**
      * defaultBean and objectBean are checked in that order; both are written together below and
      * in getXmlInitializedBean, so they normally hold the same object.
      */
     private Object _getBean(PageInfo pageInfo)
     {
      HttpServletRequest request = pageInfo.getServletRequest();

      Object object = getCachedObject(pageInfo,"defaultBean");
      if (object == null)
         object = getCachedObject(pageInfo, "objectBean");

      if (object == null) {
        String event = request.getParameter("event");

        // A new bean is built only when neither key holds one; the event parameter chooses how,
        // e.g. event=edit loads the existing object and calls initialize().
        object = getNewBean(pageInfo, event);

        if (object != null){
          // Caching under all three names lets getMainBean, getHeader and the pages find the same
          // bean whichever key they read.
          setCachedObject(pageInfo,"defaultBean", object);
          setCachedObject(pageInfo, "objectBean", object);
          setCachedObject(pageInfo, "mainEmoBean",object);
        }
      }
      return object;
    }
  
    /**
     * A request parameter takes precedence over a request attribute of the same name. The value
     * also feeds getCachedKey, so setting the attribute changes which cached beans are found.
     */
    protected String getOname(PageInfo pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      String oname = request.getParameter("oname");
      
      if (oname == null)
        oname =(String) request.getAttribute("oname");
      return oname;
    } //getOname
    
    /**
     * Same parameter-then-attribute order as getOname; the schema is the first suffix getCachedKey
     * adds to every cache key.
     */
    protected String getSname(PageInfo pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      String sname = request.getParameter("sname");
      
      if (sname == null)
        sname =(String) request.getAttribute("sname");
       return sname;
    }  //getSname
    
      /**
       * Creates the main emo bean for the given event. Controllers whose main
       * bean is built differently can override this method.
       */

     protected AdminObject instantiateBean(PageInfo pageInfo, String event) throws AdminObjectException
     {
       AdminObject object = null;

       // A null event is treated as empty, matches none of the named events and takes the last
       // branch.
       if (event == null)
         event = "";
       // The event decides how much of the object is loaded: view and tuneMView load everything,
       // edit, compile, compilecommit and storageLayoutTab call initialize(), create and
       // grantPrivilege build a new object, createLike copies an existing one, and displayContents
       // builds its own content bean.
       if (event.equals("grantPrivilege"))
       {
          object = instantiateBeanForGrantPriv(pageInfo);
        }
        else if (event.equals("displayContents"))
        {
          object = instantiateBeanForDisplayContents(pageInfo);
        }
       else if (event.equals("create"))
         object = instantiateBeanForCreate(pageInfo);

       else if (event.equals("createLike"))
         object = instantiateBeanForCreateLike(pageInfo);

       else if(event.equals("compile") || event.equals("compilecommit"))
         object = instantiateBeanForCompileCommit(pageInfo);

       else if(event.equals("edit"))
         object = instantiateBeanForEdit(pageInfo);

       else if(event.equals("view"))
         object = instantiateBeanForView(pageInfo);

       else if(event.equals("tuneMView"))
         object = instantiateBeanForTuneMView(pageInfo);

       else if("storageLayoutTab".equals(event))
         object = instantiateBeanForShowStorageLayout(pageInfo);

       else
       {
         // Any other event builds the existing object from the descriptor's class without
         // initializing it. A request without otype or objectType returns null, which getNewBean
         // passes on as no bean.
         DBObjectDescriptor desc = null;
         String objectClassName = null;

         HttpServletRequest request = pageInfo.getServletRequest();
         String objectType = getRealOType(pageInfo);
         if (objectType == null)
          return null;

          // The descriptor is looked up by the upper-cased type from getRealOType, e.g.
          // otype=table reaches the descriptor registered for "TABLE".
          desc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
          objectClassName = desc.getEMOClassName();
          object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_NONE);
        }

      return object;
    } //instantiateBean

    /**
     * Builds the admin object by class name, either blank for creation or the named existing one,
     * then sets connection, schema, locale and enterprise mode before initializing it to the level
     * asked for.
     */
    protected AdminObject getBeanForInstantiation(PageInfo pageInfo, String objectClassName,
                                                  boolean isCreating, int initializeType) throws AdminObjectException
    {
      AdminObject object = null;
      HttpServletRequest request = pageInfo.getServletRequest();
      // Schema and name come from getSname and getOname, so a request attribute can stand in for a
      // parameter the request does not carry.
      String objectSchema = getSname(pageInfo);
      String objectName = getOname(pageInfo);
      AdminObjectContext context = new AdminObjectContext();

      if(isCreating)
        object = AdminObjectFactory.getObjectForCreate(objectClassName);
      else
      {
        // The existing object is looked up by name alone; for schema objects the schema is set on
        // the bean afterwards.
        object = AdminObjectFactory.getExistingObject(objectClassName,
                                                        objectName, context, false);
      }

      if (object instanceof DBObject) {
        DBObject dbObject = (DBObject) object;

        dbObject.setEMConnection(getEMConnection(pageInfo));
        // Schema objects get the display form of the schema, and the raw sname and oname are
        // cached; those cache keys also receive the @@sname@@oname suffix from getCachedKey.
        if (object instanceof SchemaObject) { // set schema
          ((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
          setCachedObject(pageInfo,"sname",objectSchema);
          setCachedObject(pageInfo,"oname",objectName);
        }
        dbObject.setLocale(NLSUtil.getClientLocale(request));
        dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
        // Initialization runs only after connection, schema, locale and mode are set on the bean;
        // INITIALIZE_NONE skips it.
        if (initializeType == INITIALIZE_ALL)
          dbObject.initializeAll();
        else if (initializeType == INITIALIZE)
          dbObject.initialize();
      }
      return object;
    }

    /**
     * Loads the existing object with initializeAll so the view page has every attribute; returns
     * null when the request names no object type.
     */
    protected AdminObject instantiateBeanForView(PageInfo pageInfo) throws AdminObjectException
    {
      AdminObject object = null;
      DBObjectDescriptor desc = null;
      String objectClassName = null;
      HttpServletRequest request = pageInfo.getServletRequest();

      String objectType = getRealOType(pageInfo);
      if (objectType == null)
         return null;

      desc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
      objectClassName = desc.getEMOClassName();
      return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
    }

    /**
     * Same full load as the view event; only the event that selects it differs.
     */
    protected AdminObject instantiateBeanForTuneMView(PageInfo pageInfo) throws AdminObjectException
    {
      AdminObject object = null;
      DBObjectDescriptor desc = null;
      String objectClassName = null;

      HttpServletRequest request = pageInfo.getServletRequest();
      String objectType = getRealOType(pageInfo);
      if (objectType == null)
       return null;

      desc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
      objectClassName = desc.getEMOClassName();
      return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
    }

    /**
     * The class comes from the object type itself rather than from the descriptor. Only TABLE,
     * INDEX, CONTROLFILE, DATAFILE and REDOLOG are mapped; any other type reaches
     * getBeanForInstantiation with objectClassName still null.
     */
    protected AdminObject instantiateBeanForShowStorageLayout(PageInfo pageInfo) throws AdminObjectException
    {
      AdminObject object = null;
      DBObjectDescriptor desc = null;
      String objectClassName = null;

      HttpServletRequest request = pageInfo.getServletRequest();
      String objectType = getRealOType(pageInfo);
      if (objectType == null)
       return null;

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
        return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
    }

    /**
     * Edit loads the existing object with initialize() rather than initializeAll(); returns null
     * when no object type is given.
     */
    protected AdminObject instantiateBeanForEdit(PageInfo pageInfo) throws AdminObjectException
    {
      AdminObject object = null;
      DBObjectDescriptor desc = null;
      String objectClassName = null;
      HttpServletRequest request = pageInfo.getServletRequest();

      String objectType = getRealOType(pageInfo);
      if (objectType == null)
         return null;

      desc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
      objectClassName = desc.getEMOClassName();
      return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
    }

    /**
     * The bean is a new GrantObjectPrivs object whatever the otype is; the type read here does not
     * change the class.
     */
    protected AdminObject instantiateBeanForGrantPriv(PageInfo pageInfo) throws AdminObjectException
    {
      AdminObject object = null;
      String objectClassName = null;
      HttpServletRequest request = pageInfo.getServletRequest();
      String objectType = getRealOType(pageInfo);

      objectClassName = GrantObjectPrivs.class.getName();

      return getBeanForInstantiation(pageInfo, objectClassName, true, INITIALIZE);
    }

    /**
     * Builds a blank DisplayContentsObject and points it at the named object by setting name,
     * upper-cased type and schema by hand, then initializes it. Unlike the other builders it never
     * asks the descriptor for a class.
     */
    protected AdminObject instantiateBeanForDisplayContents(PageInfo pageInfo) throws AdminObjectException
    {
      AdminObject object = null;
      String objectClassName = null;
      HttpServletRequest request = pageInfo.getServletRequest();

      String objectType = getRealOType(pageInfo);
      String objectSchema = getSname(pageInfo);
      String objectName = getOname(pageInfo);

      objectClassName = DisplayContentsObject.class.getName();
      object = AdminObjectFactory.getObjectForCreate(objectClassName);

      if (object instanceof DBObject) {
        DBObject dbObject = (DBObject) object;
        dbObject.setEMConnection(getEMConnection(pageInfo));
        dbObject.setName(objectName);
        dbObject.setDBObjectType(objectType);
        if (object instanceof SchemaObject) { // set schema
          ((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
        }
        dbObject.setLocale(NLSUtil.getClientLocale(request));
        dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
        dbObject.initialize();
      }
      return object;
    }

    /**
     * Creation gets a blank bean of the descriptor's class and runs initialize() on it; a request
     * without an object type returns null.
     */
    protected AdminObject instantiateBeanForCreate(PageInfo pageInfo) throws AdminObjectException
    {
        AdminObject object = null;
        DBObjectDescriptor desc = null;
        String objectClassName = null;
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType = getRealOType(pageInfo);
        if (objectType == null)
          return null;

        desc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
        objectClassName = desc.getEMOClassName();
        return getBeanForInstantiation(pageInfo, objectClassName, true, INITIALIZE);
    }

    /**
     * Loads the original fully, asks the factory for a new bean based on it, and then clears or
     * resets the parts that must not carry over, such as the name and passwords.
     */
    protected AdminObject instantiateBeanForCreateLike(PageInfo pageInfo) throws AdminObjectException
    {
        AdminObject object = null;
        DBObjectDescriptor desc = null;
        String objectClassName = null;
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType = getRealOType(pageInfo);
        String objectSchema = getSname(pageInfo);
        String objectName = getOname(pageInfo);
        if (objectType == null)
          return null;

        desc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
        objectClassName = desc.getEMOClassName();

        AdminObjectContext context = new AdminObjectContext();
        // The original is built through getBeanForInstantiation, which also caches its sname and
        // oname under the suffixed keys.
        AdminObject origObject = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
        object = AdminObjectFactory.getObjectForCreateLike(objectClassName, context, origObject);

        if (object instanceof DBObject) {
          DBObject dbObject = (DBObject) object;
          dbObject.setEMConnection(getEMConnection(pageInfo));
          if (object instanceof SchemaObject) { // set schema
            ((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
          }

          // Special check for xmlType (for tables)
          if (object instanceof Table) {
            Table orig = (Table)origObject;
            Table newObj = (Table)object;
            // The new table is given a clone of the original's XML type table attributes rather
            // than the same object, so the two beans do not share it.
            XmlTypeTableAttributes xmlAttribs = (XmlTypeTableAttributes)orig.getTableColumns().getXmlTypeTableAttrs(true).clone();
            newObj.getTableColumns().setXmlTypeTableAttrs(xmlAttribs);
          }
          // The name is blanked so the user has to give the copy its own name.
          dbObject.setName("");

          // set up object privilege list for Createlike grantees
          if(object instanceof Grantee){            
            // For grantees, an EXECUTE entry for each consumer group the grantee holds is removed
            // from the copied object privilege list, e.g. a group GRP1 drops the EXECUTE privilege
            // named for GRP1. If the consumer groups cannot be read, the list is kept as copied.
            ObjPrivList objlist = ((GranteeAttributes)dbObject.getCurrentAttributes()).objPrivList;
 
            try{
               ConsumerGroupPrivList conslist = ((Grantee)dbObject).getAllConsumerGroups();
         
               // remove execute privilege for the one that has priviliege
               for(int i=0;i<conslist.size();i++)
               {  
                  String consname = ((ConsumerGroupPriv)(conslist.elementAt(i))).groupName;
                  ObjPriv objpriv = objlist.findByPrivName("EXECUTE",consname);
                  if(objpriv != null)
                     objlist.remove(objpriv);
               }
            }catch(AdminObjectException ae){
               // do nothing when catch this exception
            }
            ((GranteeAttributes)dbObject.getCurrentAttributes()).objPrivList = objlist;
          }


          // set temporary group
          if(object instanceof TmptbsGroup){
            // A copy of the default temporary tablespace group is flagged with operation_failed;
            // handleEvent sees that attribute and forwards to the search page with the same
            // FAILED_TO_CREATELIKE text.
            if(((TmptbsGroup)dbObject).getDefaultTemp())
            {
              ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(),request);
              request.setAttribute("operation_failed", rbtmp.getString("FAILED_TO_CREATELIKE"));
            }        
          }

          // clean up some fields
          if(object instanceof User){
              ((UserAttributes)dbObject.getCurrentAttributes()).confirmePassword="";
              ((UserAttributes)dbObject.getCurrentAttributes()).password="";
          }else if(object instanceof DirObject){
              ((DirObjectAttributes)(dbObject.getCurrentAttributes())).setDoName("");
          }else if(object instanceof Tablespace){
              ((Tablespace)dbObject).createLikeInit();
          }else if(object instanceof RedoLogBean){
              ((RedoLogBean)dbObject).createLikeInit();
          }else if (object instanceof Datafile && origObject instanceof Datafile) {
              ((Datafile)dbObject).createLikeInit((Datafile)origObject);
          }
          dbObject.setLocale(NLSUtil.getClientLocale(request));
          dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
        }
        return object;
    }

   /**
    * compile and compilecommit both load the existing object with initialize(), the same level as
    * edit.
    */
   protected AdminObject instantiateBeanForCompileCommit(PageInfo pageInfo) throws AdminObjectException
   {
      AdminObject object = null;
      DBObjectDescriptor desc = null;
      String objectClassName = null;
      HttpServletRequest request = pageInfo.getServletRequest();

      String objectType = getRealOType(pageInfo);
      if (objectType == null)
        return null;

      desc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
      objectClassName = desc.getEMOClassName();
      return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
   }


    /**
     * Creates a new bean for the event when none is cached.
     *
     */
    private Object getNewBean(PageInfo pageInfo, String event)
    {
      // Wraps instantiateBean: once the bean exists it gets the URL prefix, default controller
      // URL, object type, enterprise mode and XSRF token, and any exception is logged and turned
      // into an ErrorBean instead of being thrown.
      HttpServletRequest request = pageInfo.getServletRequest();
      String objectType = getRealOType(pageInfo);

      // Spaces become underscores, e.g. "MATERIALIZED VIEW" becomes "MATERIALIZED_VIEW" before the
      // descriptor lookup and setDBObjectType.
      if (objectType != null && !objectType.equals(""))
          objectType = convertObjType(objectType);

      AdminObject object = null;
      try{
       object = instantiateBean(pageInfo, event);

       if (object instanceof DBObject)
       {
        DBObject dbObject = (DBObject)object;
        DBObjectDescriptor objectDesc = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);

        // The context path becomes the bean's URL prefix; when a descriptor exists, that path
        // followed by the descriptor URL becomes the default controller URL.
        dbObject.setURLPrefix(request.getContextPath());

        if(objectDesc != null)
        {
          // Pass Locale object to the EBO
          objectDesc.getCommandHandler().setLocale(NLSUtil.getClientLocale(request));

          String controllerURL = objectDesc.getUrl();
          dbObject.setDefaultControllerURL(request.getContextPath() +
                                            controllerURL);
        }
        dbObject.setDBObjectType(objectType);

        dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
        // A single space is the token when the session has no security context; otherwise the
        // context's internal ID is used.
        String xsrfToken = " ";
        EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
        if (securityContext != null)
          xsrfToken = securityContext.getInternalID();
        dbObject.setXsrfToken(xsrfToken);
       }
       // The request's cancelURL is cached here so onCancel, onApply and onJobSubmit can find it
       // on later requests that no longer carry the parameter.
       setCachedObject(pageInfo,"cancelURL",request.getParameter("cancelURL"));

     } catch (AdminObjectException e) {
       // The result is null when instantiateBean failed, or the partly set-up bean when a later
       // step threw; either way the error is reported through setErrorBean and not rethrown.
       Hashtable errors = new Hashtable();
       logger.debug("** Bean creation failed in "+this.getClass().getName());
       logException(e);
       setErrorBean(request, new ErrorBean(request.getLocale(),e));
      }
      catch (Exception e)
      {
        Hashtable errors = new Hashtable();
        logger.debug("** Bean creation failed in "+this.getClass().getName());
        logException(e);
        setErrorBean(request, new ErrorBean(request.getLocale(),e));
      }

      return object;
    }

  /**
   * Convert object type. In oem, the object type as unique key should have
   * a underscore to replace space. But for every model object, the object type
   * should have space, so when handle event, we need to conver the object
   * type to internal  one. eg:
   * "BIG FILE TABLESPACE" -> "BIG_FILE_TABLESPACE".
   * "MATERIALIZED VIEW" -> "MATERIALIZED_VIEW".
   * @param objectType  the object type read from request.
   * @return the object type used in oem internally.
   */
  protected String convertObjType(String objectType)
  {
    // Null gives "", an empty string is returned as it is, and text without spaces is only
    // upper-cased.
    if(objectType == null)
    {
      return "";
    }
    int len = objectType.length();
    if(len == 0)
    {
      return objectType;
    }
    String newStr = "";
    String restStr = objectType;

    // Every space becomes an underscore and the result is upper-cased. Trace for "big file
    // tablespace": the first pass takes "big", leaving "file tablespace"; the second takes "file",
    // leaving "tablespace"; the result is "BIG_FILE_TABLESPACE". Two spaces in a row give two
    // underscores.
    int spaceIndex = objectType.indexOf(" ");
    if(spaceIndex == -1)
      return objectType.toUpperCase();

    while (spaceIndex != -1) {
      newStr = newStr + restStr.substring(0, spaceIndex);
      newStr = newStr + "_";
      restStr = restStr.substring(spaceIndex + 1);
      spaceIndex = restStr.indexOf(" ");
    }
    newStr = newStr + restStr;
    return newStr.toUpperCase();
  }
  
/**
 * Remove the beans and page state cached for this controller
 *
 */
    protected void resetBean(PageInfo pageInfo)
    {
      // Clears the per-object entries so the next getMainBean builds a new bean; handleEvent calls
      // this for events that start a new operation. The keys are suffixed, so only the current
      // sname/oname entries go, and the cached cancelURL and errors are left in place.
      removeCachedObject(pageInfo,"defaultBean");
      removeCachedObject(pageInfo, "objectBean");
      removeCachedObject(pageInfo, "mainEmoBean");
      removeCachedObject(pageInfo,"pageName");
      removeCachedObject(pageInfo, "credsBean");
      removeCachedObject(pageInfo, "scheduleBean");
    }

    /**
     * Null default. getNewPage returns this value, and a null page makes validateFileNameState
     * fail, which sends handleEvent to the session timeout page.
     */
    protected String getDefaultPage()
    {
      return null;
    }

    /**
     * Do whatever is appropriate to prepare for the showSql page: exposes the
     * main bean and the back URL as request attributes.
     */
    protected void onShowSql(PageInfo pageInfo) 
        throws ServletException, IOException
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      Object object = getMainBean(pageInfo);
      request.setAttribute("mainEmoBean", object);
      // backURL points back at this controller with event=finishShowSql, so leaving the SQL page
      // runs handleFinishShowSql.
      request.setAttribute("backURL",getBackURL(pageInfo));
    }  
    
    /**
     * Do whatever is appropriate to prepare for the showDDL page.
     */
    protected String handleShowDDL(PageInfo pageInfo)
    {
      // Returns null when there is no main bean, which leaves handleEvent to choose the page
      // through its general event chain.
      HttpServletRequest request = pageInfo.getServletRequest();
      Object object = getMainBean(pageInfo);
      String backURL;

     // Null Object
     if (object == null)
       return null;
    // initialize for showDDL
    if (object instanceof DBObject) {
      DBObject dbObject = (DBObject)object;
      try {
        // The whole object is loaded before the DDL page renders. A failure keeps the current
        // pageName, puts the error table in the request and caches its text as sqlError.
        dbObject.initializeAll();
      } catch (AdminObjectException e) {
         Hashtable errors = new Hashtable();
         ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
         errors.put("titleText" , rb.getString("SQL_ERROR"));
         String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();
         errors.put("mainText", errorString );
         request.setAttribute("errors",errors);

        // place error in cache so that the error page can display the message.
         setCachedObject(pageInfo,"sqlError",errors.get("mainText"));
         return request.getParameter("pageName");
      }
    }
      request.setAttribute("mainEmoBean", object);
      // backURL is copied unchanged from the request parameter to the attribute the DDL page
      // reads.
      backURL = request.getParameter("backURL");
      request.setAttribute("backURL",backURL);
      
      return SHOW_DDL_PAGE;
    }
     
    /**
     * Called to do commit/apply for this page. It is called from handleApply().
     * On a successful create it forwards to the cancel URL with createOK=true.
     *
     * @return hashtable of errors.
     */
    protected Hashtable onApply(PageInfo pageInfo)
    throws ServletException, IOException{
       // Returns null when the main bean is not an AdminObject or the commit succeeds; otherwise a
       // table with titleText and mainText.
       HttpServletRequest request = pageInfo.getServletRequest();
       HttpSession session = request.getSession(true);

       Hashtable errors = null;
       try{
         Object bean = getMainBean(pageInfo);
         if (!(bean instanceof AdminObject))
           return errors;

         AdminObject object = (AdminObject) bean;

         // The mode attribute records create or edit before the commit; handleApply reads it
         // afterwards to learn that a create has already set its forward.
         if (object.isCreating())
           request.setAttribute("mode","create");
         else
           request.setAttribute("mode","edit");

         object.commit();

         // After a create the user returns to the cancel URL with createOK=true appended, e.g.
         // "<context>/console/database/databaseObjectsSearch?event=redisplay" becomes
         // "...?event=redisplay&createOK=true". setUpdateMsgInfo shows the create message when it
         // sees that flag.
         if (request.getAttribute("mode").equals("create"))
         {
           // Cancel URL lookup order is request parameter, then controller cache, then session;
           // onCancel and onJobSubmit use the same order.
           String cancelurl = "";
           if (request.getParameter("cancelURL") != null)
              cancelurl = request.getParameter("cancelURL");
           else
           {
              cancelurl = (String)getCachedObject(pageInfo,"cancelURL");
              if (cancelurl == null)
                cancelurl = (String)session.getAttribute("cancelURL");
           }
           // The URL is screened so only a path on this server is followed; anything else becomes
           // the search redisplay URL.
           cancelurl = getLocalRedirectUrl(cancelurl, pageInfo);
           setPageForward(pageInfo,
                            (new PageForward(cancelurl+"&"+
                             "createOK"+"=true", true)));
         }

     }catch(AdminObjectInfoException e){

       // Information exceptions get the INFORMATION title, which handleApply shows as an info box
       // instead of an error.
       errors = catchAdminObjectInfoException(e, pageInfo);

      }catch (AdminObjectException e){
       errors = new Hashtable();
       ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
       errors.put("titleText" , rb.getString("SQL_ERROR"));
       // getCleanORAError cuts the message at the first ORA-06512 or ORA-06550 before it is shown.
       errors.put("mainText",getCleanORAError(e.getMessage(), request.getLocale()));
     }
     return errors;
 
  }

/**
 * Submits the job of the main bean with the cached schedule. On success it
 * sets a confirmation message linking to the job details and forwards to the
 * cancel URL.
 * @return errors, in case there is any error occurs.
 */
protected Hashtable onJobSubmit(PageInfo pageInfo)
{
  HttpServletRequest request = pageInfo.getServletRequest();
  HttpSession session = request.getSession(true);

  Hashtable errors = null;
  ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

  try{
    Object bean = getMainBean(pageInfo);
    // A bean that is not a JobObject returns null, which handleApplyJobSubmit treats as no errors.
    if (!(bean instanceof JobObject))
      return errors;

    JobObject object = (JobObject) bean;

    ScheduleBean schedBean = (ScheduleBean) getEMScheduleBean(pageInfo);
    // submitJob returns the errors itself; a null or empty table counts as success.
    errors = object.submitJob(pageInfo, schedBean);

    if(errors == null || errors.isEmpty()){
      // set feedback message
      String cancelurl = "";
      if (request.getParameter("cancelURL") != null)
        cancelurl = request.getParameter("cancelURL");
      else
      {
        cancelurl = (String)getCachedObject(pageInfo,"cancelURL");
        if (cancelurl == null)
          cancelurl = (String)session.getAttribute("cancelURL");
      }
      cancelurl = getLocalRedirectUrl(cancelurl, pageInfo);

      PageMsgBoxData msgData = new PageMsgBoxData();
      msgData.setMessageType("confirmation");

      // The confirmation names the job through SUCCESS_CREATE_JOB_WITH_ARGS with the job name as
      // {0} and carries one link, built by getJobLinkURL, to the job's run details.
      MessageFormat mf = new MessageFormat(rb.getString("SUCCESS_CREATE_JOB_WITH_ARGS"));
      Object[] args = {object.getJobName()};
      msgData.setSummaryMessageText(mf.format(args));

      PageMsgBoxItem msgItem = new PageMsgBoxItem();
      ResourceBundle sqlarb = ResourceBundle.getBundle(SqlAccessMsg.class.getName(),NLSUtil.getClientLocale(request));
      msgItem.setLabel(sqlarb.getString("VIEW_JOB_DETAILS"));

      //construct the url to view the job details
      msgItem.setDestination(getJobLinkURL(pageInfo, object.getExecId(), (String)args[0]));

      msgData.addItem(msgItem);
      // The message box is stored for the destination page rather than this request, since the
      // user is forwarded to the cancel URL next.
      MessageUtil.setDestinationPageMsgBoxData(request, msgData);

      setPageForward(pageInfo,
                            (new PageForward(cancelurl, true)));
    }
  }catch (AdminObjectException e){
    errors = new Hashtable();
    errors.put("titleText" , rb.getString("SQL_ERROR"));
    errors.put("mainText", e.getMessage());
  }catch(SQLException ex){
    errors = new Hashtable();
    errors.put("titleText" , rb.getString("SQL_ERROR"));
    errors.put("mainText",ex.getMessage());

  }
  return errors;

}

/**
 * This is called for  forming the appropriate job URL. (eg for job/view corresponding to the submitted job)
 *
 *
 * @param execId  ID of the job execution. if null, not used.
 * @param jobName name of the job. if null, not used.
 *
 * @return  the URL pointing to to the correct page, to display the given job or job run details
 */
 private static String getJobLinkURL(PageInfo pageInfo, String execId, String jobName)
 {
   // set props needed for url
   HashMap props = new HashMap(3, (float)1);
   // The map is sized for the three entries it can hold. Example: execId E1 and job J1 give the
   // console servlet path plus "/jobs/runDetails" with execId=E1, jobName=J1 and
   // runsOrExecutionsChoice=exec; a null execId or jobName is left out.
   if (execId != null)
     props.put("execId", execId);
   if (jobName != null)
     props.put("jobName", jobName);

   props.put("runsOrExecutionsChoice","exec");
   return  URLUtil.getURL(EMServletUtil.getConsoleServletPath(pageInfo.getServletContext()) + "/" + "jobs/runDetails", props);
 }

    /**
     * The INFORMATION title is the marker that handleApply, handleOperationsGo and the job
     * handlers compare against to show the message as information rather than an error.
     */
    protected Hashtable catchAdminObjectInfoException(AdminObjectInfoException e, PageInfo pageInfo)
    {
      Hashtable errors = new Hashtable();
      HttpServletRequest request = pageInfo.getServletRequest();
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      errors.put("titleText" , rb.getString("INFORMATION"));
      errors.put("mainText", e.getMessage());

      return errors;
    }

    protected String onCancel(PageInfo pageInfo)
    {
      // Clears the cached SQL error, then forwards to the cancel URL found in the request, the
      // cache or the session. Null is returned because the forward, not a page name, decides where
      // the user goes.
      HttpServletRequest request = pageInfo.getServletRequest();
      HttpSession session = request.getSession(true);

      removeCachedObject(pageInfo,"sqlError");
        String cancelurl = "";
        if (request.getParameter("cancelURL") != null)
            cancelurl = request.getParameter("cancelURL");
        else
        {
            cancelurl = (String)getCachedObject(pageInfo,"cancelURL");
            if (cancelurl == null)
                cancelurl = (String)session.getAttribute("cancelURL");
        }
        // A URL that fails the local check becomes the search redisplay URL; a missing or empty
        // one is passed on unchanged.
        cancelurl = getLocalRedirectUrl(cancelurl, pageInfo);
        setPageForward(pageInfo,(new PageForward(cancelurl, true)));
        return null;
    }

    /**
     * Returns the given URL if it points into this server (no scheme and no
     * network path), otherwise the search redisplay URL.
     */
    private String getLocalRedirectUrl(String url, PageInfo pageInfo)
    {
      // Null or empty is returned unchanged. The checks run on the trimmed text: any control
      // character, a leading "//", "\" or "/\", or a colon before both the first slash and the
      // first question mark all fall back to the search page.
      if (url == null || url.length() == 0)
        return url;
      String u = url.trim();
      for (int i = 0; i < u.length(); i++)
      {
        if (u.charAt(i) < 0x20)
          return getSearchRedisplayUrl(pageInfo);
      }
      if (u.startsWith("//") || u.startsWith("\\") || u.startsWith("/\\"))
        return getSearchRedisplayUrl(pageInfo);
      int colon = u.indexOf(':');
      int slash = u.indexOf('/');
      int query = u.indexOf('?');
      if (colon >= 0 && (slash < 0 || colon < slash) && (query < 0 || colon < query))
        return getSearchRedisplayUrl(pageInfo);
      // The original, untrimmed URL is returned when it passes every check.
      return url;
    }
    
    /**
     * Called to perform revert on the main bean.
     */
    protected void onRevert(PageInfo pageInfo)
      throws ServletException, IOException
    {
      // Only an AdminObject main bean is reverted; any other bean, or none, leaves the request
      // untouched.
      Object bean = getMainBean(pageInfo);
      if (!(bean instanceof AdminObject))
        return;

      AdminObject object = (AdminObject) bean;
      object.revert();
    }
    
  /**
   * Checks whether there is a database connection. If not, remembers the
   * current page for after the login and returns a forward to the login page.
   * In embedded DB Console mode an automatic login is tried first.
   *
   * @return the login page forward, or null if the user is logged in.
   */
    protected PageForward redirectIfNotLoggedIn(PageInfo pageInfo)
      throws ServletException, IOException
    {

        // A non-null connection counts as logged in, and null is returned at once.
        EMConnection emConnection = getEMConnection(pageInfo);

        if (emConnection == null)
        {
            HttpServletRequest request = pageInfo.getServletRequest();
            HttpSession session = request.getSession(true);
            
      // find the current page so you can return there after logging in.
      String refererUrl = request.getRequestURI();
      String queryString = request.getQueryString();
      if (queryString != null)
        refererUrl += ("?"+queryString);

      setPostLoginRedirect(pageInfo, refererUrl);

            // Target and type come from the request or else the session; either may end up null
            // and is then written into the built cancel URL as "null".
            String target = "";            
            if (request.getParameter("target") != null)
                target = request.getParameter("target");
            else
                target = (String)session.getAttribute("target");
            String type = "";            
            if (request.getParameter("type") != null)
                type = request.getParameter("type");
            else
                type = (String)session.getAttribute("type");

      // In embedded DB Console mode, log the user in automatically.
      if (EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext()))
      {
        // Auto log in.
            LoginController.getLoginBean(pageInfo);
            // In embedded mode an empty error table from doLogin means the automatic login worked
            // and the request continues without the login page; a null or non-empty table goes on
            // to the login redirect.
            Hashtable e = LoginController.doLogin(pageInfo);
            if (e != null && e.size() == 0)
                return null;
      }

      // NOT LOGGED IN

      // the cancelURL tells the login page where to return to after logging in.

      String cancelURL = request.getParameter("cancelURL");
      // An empty cancelURL parameter counts as missing, so the cached and session values are tried
      // next.
      if(cancelURL == null || cancelURL.equals(""))
      {
        cancelURL = (String)getCachedObject(pageInfo,"cancelURL");
        if (cancelURL == null)
          cancelURL = (String)session.getAttribute("cancelURL");
      }
      // With no cancel URL anywhere, one is built: the database home for DB-admin-only installs,
      // otherwise a sitemap chosen by type, and nothing for other types. Example: type
      // oracle_database and target orcl give
      // "<context>/console/database/instance/sitemap?event=doLoad&target=orcl&type=oracle_database&pageNum=3".
      if (cancelURL == null || cancelURL.equals(""))
      {
        if (LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request))
          cancelURL = request.getContextPath()+"/console/database/home?event=doLoad&pageNum=3"; 
        else if(type!=null)
        {
          if(type.equals("oracle_database"))
                  cancelURL = request.getContextPath()+"/console/database/instance/sitemap"+"?event=doLoad"+
                                                                       "&target="+target+
                                                                       "&type="+type+"&pageNum=3";
                else if (type.equals("rac_database"))
                  cancelURL = request.getContextPath()+"/console/rac/racSitemap"+"?event=doLoad"+
                                                                     "&target="+target+
                                                                     "&type="+type+"&pageNum=3";
          else if (type.equals("osm_instance"))
                     cancelURL = request.getContextPath()+"/console/database/osm/osmSitemap"+"?event=doLoad"+
                                                                     "&target="+target+
                                                                     "&type="+type; 
          }
        }

          
      // The cancel URL is stored for the login controller through an inherited four-argument
      // setter, so that entry does not get the sname/oname suffix.
      cancelURL = getLocalRedirectUrl(cancelURL, pageInfo);

      // cached under the login controller's key
      setCachedObject(pageInfo, LoginController.class.getName(),"cancelURL", cancelURL);

      // em2go requests use their own login page and, for oracle_database, an em2go sitemap as
      // cancel URL; that one is cached under this controller's suffixed key after the login
      // controller's copy has already been stored.
      String loginURL= "";
            if (EMServletUtil.isEm2goApp(request))
            {
              loginURL = ParamUtil.appendParams(request.getContextPath()+"/console/database/em2go/login",DB_PARAMS,request);
              if(type!=null && type.equals("oracle_database"))
                cancelURL = request.getContextPath()+"/console/database/em2go/instance/sitemap"+"?event=doLoad"+
                                                "&target="+target+
                                                "&type="+type; 
                                                
              setCachedObject(pageInfo,  "cancelURL", cancelURL);
            }
            else
            {
              loginURL = ParamUtil.appendParams(request.getContextPath()+"/console/database/login",DB_PARAMS,request);
            }

      return new PageForward(loginURL, true);
    }
        // Null tells handleEvent the user is logged in and the event can be handled.
        return null;
  }
    
  /**
   * Called during doSubmit(). Sets the properties of the bean from the
   * request, without special checkbox handling.
   *
   * @return hashtable of errors.
   */
     protected Hashtable onSubmitForm(PageInfo pageInfo)
     {
       return onSubmitForm(pageInfo, null);
     }
    
    
    
    /**
     * otype=schema defers to the objectType parameter, as getRealOType does, but nothing is
     * upper-cased here, so the descriptor lookup uses the case the page sent.
     */
    public DBObjectCommandHandler getCommandHandler(PageInfo pageInfo){
      HttpServletRequest request = pageInfo.getServletRequest();
      
      String otype = request.getParameter("otype");
      
      if (otype!=null && otype.equals("schema"))
        otype = request.getParameter("objectType");
        
      DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype);
      return desc.getCommandHandler();
    }

    public EMConnection getDBConnection(PageInfo pageInfo)
    {
      return this.getEMConnection(pageInfo);
    }
    
      /*
       * Sets the bean's properties from the request; checkboxes named in
       * checkboxNames that are not in the request are set to false.
       * Beans implementing Validation are then validated.
       **/
      protected Hashtable onSubmitForm(PageInfo pageInfo, Vector checkboxNames)
      {
          // Uses getBean, not getMainBean, so an override of getBean decides which bean receives
          // the form values. A null bean returns null, which callers treat as no errors.
          Object bean = getBean(pageInfo);
          if (bean == null)
              return null;
          
          HttpServletRequest request = pageInfo.getServletRequest();
          Hashtable errors = new Hashtable();
          
          if(null != checkboxNames){
              BeanUtils.setPropertiesFromRequest(bean, request, errors,checkboxNames);
          } else {
              BeanUtils.setPropertiesFromRequest(bean, request, errors);
          }
          
          // Conversion errors return here without the generic title and text, and validate runs
          // only on a fully populated bean.
          if(errors!=null && !errors.isEmpty())
              return errors;
              
          // Errors from validate get the VALIDATION_ERROR title and EXAMINE_AND_CORRECT text added
          // by errorsSetup.
          if(bean instanceof Validation)
          {
              ((Validation)bean).validate(errors);
              errorsSetup(errors, request);
          }
          
          return errors;
      }   
      
      private void errorsSetup(Hashtable errors, HttpServletRequest request) {
          // Only a non-empty table is decorated, so an empty result still means success to the
          // callers.
          if(errors != null && !errors.isEmpty()) {
              ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
              errors.put("titleText", rb.getString("VALIDATION_ERROR") );
              errors.put("mainText", rb.getString("EXAMINE_AND_CORRECT") );
          }
      }
  /**
   *  Call this method to put any request attributes that you want to be accessible
   *  by the page rendered.
   */
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    // Puts the bean, bundles, errors, em2go logo, job page beans, RAC instance list and message
    // box data into the request; only the logged-in user name is set when getBean returns null.
    HttpServletRequest request = pageInfo.getServletRequest();
    setLoggedInUserNameInRequest(pageInfo);
    Object bean = getBean(pageInfo);
    if(bean == null) return;

    request.setAttribute("defaultBean", bean);
    request.setAttribute("objectBean", bean);
    
    request.setAttribute("DBObjectBundle",DBObjectMsg.class.getName());
    request.setAttribute("uixDBObjectBundle", new BundleDataObject(
               NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));
    HttpSession session = request.getSession(true);
    Object errors = null;
    Object cachedError = null;
    // Error precedence: the error cached under sharedKey or the default key, then the cached
    // "errors" object, then a session "errors" attribute. Only the cached "errors" object is
    // removed after use, so a table such as the one validateDelete caches is shown once.
    String key = request.getParameter("sharedKey");
    if(key != null){
      cachedError = getCachedError(pageInfo, key);
    } else {
      cachedError = getCachedError(pageInfo);
    }
    if (cachedError != null)
      errors = cachedError;
    else
      errors = getCachedObject(pageInfo, "errors");
    if (errors == null)
      errors = session.getAttribute("errors");
    if(errors != null) {
      request.setAttribute("errors",errors);
      if(cachedError == null) removeCachedObject(pageInfo, "errors");
    }

    if (EMServletUtil.isEm2goApp(request))
    {
      request.setAttribute("oraclelogo", request.getContextPath()+"/images/em2go/pdaOracle.gif");
    }

    String pageName = request.getParameter("pageName");

    // The job page needs the schedule and host credentials beans; both are created and cached on
    // first use.
    if( pageName!=null && pageName.equals("/database/schema/utilities/jobPage") ) {
      request.setAttribute("scheduleBean", getEMScheduleBean(pageInfo));
      request.setAttribute("credsBean", getCredsBean(pageInfo));
    }
    // Subclasses opt in through willingToShowInstList. isRacInstance starts false; for an
    // oracle_database target that belongs to a cluster it becomes true, and the members of the
    // parent rac_database go into racInstances.
    if (willingToShowInstList())
    {
      String target = (String)request.getAttribute("target");
      if (target == null)
        target = request.getParameter("target");
      String type = (String)request.getAttribute("type");
      if(type == null)
        type = request.getParameter("type");
      request.setAttribute("isRacInstance", new Boolean(false));
        
      if(type != null && type.equals("oracle_database"))
      {
        boolean isRAC = RacDatabaseUtil.isRac(pageInfo, target, type,false);
        if(isRAC)
        {
          request.setAttribute("DBMsgBundle",
                   new BundleDataObject(NLSUtil.getBundle(DBMsg.class.getName(), request)));
          
          request.setAttribute("isRacInstance", new Boolean(true));
          
          String racTarget = ClusterUtil.getParent(pageInfo, target, type);
          Vector instances = ClusterUtil.getMembers(pageInfo, racTarget, "rac_database");
          
          request.setAttribute("racInstances", instances);
          request.setAttribute("target", target);
        }
      }
    }
    PageMsgBoxDataUtil.populatePageMsgBoxData(request);
  }
  
    
  /**
   * Derived class should override this method with the target handler
   *
   */
    protected String  getNewPage(PageInfo pageInfo)
    {
      return getDefaultPage();
    }
    
  /**
   *  Called when 'event=goto'  from any of the Sorted Column Pages (A2Z or Z2A)
   *  This method just moves to the new page that was choosen from any of the A2Z or
   *  Z2A drop down menus.
   *
   */
    protected String handleGoto(PageInfo pageInfo)
    throws ServletException, IOException
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      // The form is applied before onGoto so values typed on the current page are kept; errors
      // from onSubmitForm are not checked and the page named by pageName is shown again.
      onSubmitForm(pageInfo);

      onGoto(pageInfo);

      return request.getParameter("pageName");
    }
    
  /**
   *  Called when 'event=sort'  from any of the Sorted Column Pages (A2Z or Z2A)
   *  This method just moves to the new page that was choosen from any of the
   *  columns for sorting
   *
   */
 
    protected String handleSort(PageInfo pageInfo)
      throws ServletException, IOException
    {
      // Same order as handleGoto: form values first, then onSort, then back to pageName.
      onSubmitForm(pageInfo);
      onSort(pageInfo);

      HttpServletRequest request = pageInfo.getServletRequest();
      return request.getParameter("pageName");
    }

    /**
     * For operations framework: called when user clicks the Go button for radio operations.
     */     
    protected String handleOperationsGo(PageInfo pageInfo)
      throws ServletException, IOException
    {

      // Applies the form, then either runs ENABLE or DISABLE at once or, for any other choice,
      // refuses to go on while the bean has unapplied edit SQL, and otherwise hands over to
      // onOperationsGo.
      HttpServletRequest request = pageInfo.getServletRequest();
      String pageName = request.getParameter("pageName");

      DBObject bean = null;
      Object object = getMainBean(pageInfo);
      if(object==null) return pageName;
      
         
      Hashtable errors = onSubmitForm(pageInfo);
      
      // Form errors keep the user on the page: an INFORMATION title is shown as info and clears
      // sqlError, while an SQL_ERROR title is cached as sqlError.
      if(errors!=null&&!errors.isEmpty())
      {
        request.setAttribute("errors", errors);

        String title = (String)errors.get("titleText");
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

        if(title!=null && title.equals(rb.getString("INFORMATION")))
        {
          removeCachedObject(pageInfo,"sqlError");
          request.setAttribute("errors", null);
          request.setAttribute("info", errors);
        }
        else if(title!=null && title.equals(rb.getString("SQL_ERROR")))
          setCachedObject(pageInfo,"sqlError",errors.get("mainText"));

        return pageName;
      }

      // The choice bean lives under this controller's class name through an inherited getter, so
      // its key has no sname/oname suffix; it is refreshed from the request before the choice is
      // read.
      DBObjectsOperationsChoiceInfo choiceBean = (DBObjectsOperationsChoiceInfo)getCachedObject(pageInfo,this.getClass().getName(),"operationsChoiceBean");
      
      if(choiceBean!=null)
      {
        BeanUtils.setPropertiesFromRequest(choiceBean,
                                 request,
                                 new Hashtable());
      }

      // when do enable/disable trigger, do not need to go to step 3 or step 4 page.

      String sChoice = request.getParameter("selectedOperationChoice");
      if(sChoice==null)
        sChoice = "";
      
      // ENABLE and DISABLE run immediately through the descriptor's command handler; the main
      // bean's enable flag changes only when executeCommand left no errors attribute.
      if (sChoice.equalsIgnoreCase("ENABLE")) {
            executeCommand(pageInfo, "ENABLE");
            if (request.getAttribute("errors") == null)
                ((Trigger)object).setEnable(true);
            return pageName;
      } else if (sChoice.equalsIgnoreCase("DISABLE")) {
            executeCommand(pageInfo, "DISABLE");
            if (request.getAttribute("errors") == null)
                ((Trigger)object).setEnable(false);
            return pageName;
      }
      else {
      
        boolean sthChanged = false;

        if(object instanceof DBObject)
        {
          bean = (DBObject)object;
        }
        else return pageName;
        
        // Any non-empty statement from getEditSQLs means changes not yet applied, e.g. ["", "ALTER
        // ..."] counts as changed while ["", ""] does not.
        if (needToCheckEditSQLs(pageInfo))
        {
          Vector stmts = bean.getEditSQLs();
          
          if(stmts!=null && !stmts.isEmpty())
          {
            for(int i=0; i<stmts.size(); i++)
            {
              String stmt = (String)(stmts.elementAt(i));
              if(null != stmt && 0 != stmt.length())
              {
                sthChanged = true;
                break;
              }
            }
          }
        }
        
        if(sthChanged==true)
        {
          Hashtable hashtable = new Hashtable();
          ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
          MessageFormat msgFmt = new MessageFormat(rb.getString("CHANGES_DETECTED_MSG"));
          // The warning names the chosen operation by using the choice itself as a bundle key.
          Object[] args = { rb.getString(sChoice) };
          hashtable.put("titleText",rb.getString("WARNING"));
          hashtable.put("mainText",msgFmt.format(args));
          request.setAttribute("errors", hashtable);
      
          return pageName;
        }
      }
      return onOperationsGo(pageInfo);
    }
    
    /**
     * Derived classes override this to do operation's processing..
     */
    protected String onOperationsGo(PageInfo pageInfo)
    throws ServletException, IOException
    {
      // Default returns to the current page; subclasses carry out the chosen operation here.
      HttpServletRequest request = pageInfo.getServletRequest();
      return request.getParameter("pageName");
    }

     private void executeCommand(PageInfo pageInfo, String commandIssuedStr)
      throws ServletException, IOException {

       // Builds the operation context from the main bean, adds directory-object entries, and runs
       // the command through the type's handler; results are reported only through request
       // attributes.
       AdminObjectContext context = getContextForOperation(pageInfo);
       HttpServletRequest request = pageInfo.getServletRequest();
       String objectType = getRealOType(pageInfo);
       DBObjectDescriptor desc  = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
       DBObjectCommandHandler commHandler = null;
       //Check if obj type is Directory_Object. If yes, set Replication Connection and Target Guid
       if ( (objectType != null) && objectType.equals("DIRECTORY_OBJECT") )
       {
           String targetGuid = null;
           try {
               targetGuid = new HostCredLoginHelper().getTargetGuid(pageInfo, this);
           }
           catch(AdminObjectException exp) {
               cat.error("Exception in retrieving target guid "+exp.getMessage());

           }
           // RepConn and TargetGuid are added only when a GUID was found; a lookup failure is
           // logged and the command still runs without them.
           if (targetGuid != null) {
            context.setContextAttribute("RepConn",ClusterUtil.getRepConnection(pageInfo));
            context.setContextAttribute("TargetGuid",targetGuid);
           }
       }

       if(desc!=null)
           commHandler = desc.getCommandHandler();

        try {
          if(commHandler != null)
            commHandler.commandIssued(commandIssuedStr, getEMConnection(pageInfo),
                context);
          // The success message is set even when no handler exists; it is null unless the context
          // holds both sname and oname.
          request.setAttribute("operation_successful", getObjectEnableDisableSucMsg(pageInfo, commandIssuedStr));
        }catch (Exception e) {
          // catch an exception on an EBO commandIssued() call -
          // this could be an enable
          // or disable exception on a trigger for example.

          Hashtable errors = new Hashtable();
          // Any exception becomes an SQL_ERROR table in the errors attribute, which
          // handleOperationsGo checks before changing the enable flag.
          ResourceBundle rb =
             NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
          errors.put("titleText" , rb.getString("SQL_ERROR"));
          errors.put("mainText",e.getMessage());
          request.setAttribute("errors", errors);
        }
      }

       /**
        * Builds a second context to read the names; a multi-object context holds only snames and
        * onames, which yields null. Example: sname APP, oname TRG1 and ENABLE format
        * OBJECT_SUC_ENABLED with {" ", "APP.TRG1"}.
        */
       private String getObjectEnableDisableSucMsg(PageInfo pageInfo, String commandIssuedStr)  {
           String msg = null;
           HttpServletRequest request = pageInfo.getServletRequest();
           AdminObjectContext context = getContextForOperation(pageInfo);

           ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
           String sname = (String)context.getContextAttribute("sname");
           String oname = (String)context.getContextAttribute("oname");
           String otype = (String)context.getContextAttribute("otype");
           boolean bEnable = commandIssuedStr.equals("ENABLE");
           MessageFormat msgFmt = null;
           if(oname != null && sname != null)
           {
               Object[] args = {" ", BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname)};

               msgFmt = bEnable? new MessageFormat(rb.getString("OBJECT_SUC_ENABLED")):
                                 new MessageFormat(rb.getString("OBJECT_SUC_DISABLED"));
               msg=msgFmt.format(args);
           }
           return msg;
       }

    /**
     * Subclasses return false to let operations run even while edits are unapplied.
     */
    protected boolean needToCheckEditSQLs(PageInfo pageInfo)
    {
      return true;
    }

  /**
   * Called when 'event=showSql'  from any of the Wizard Sql Pages (Step 3 or  "generate SQL" pages)
   * This method just moves to the new page
   *
   */
    protected String handleShowSql(PageInfo pageInfo)
    throws ServletException, IOException{

     String pageName;
     HttpServletRequest request = pageInfo.getServletRequest();
     // Form errors keep the user on the same page with the errors shown.
     Hashtable errors = onSubmitForm(pageInfo);
     if(errors!=null && !errors.isEmpty())
     {
        if(errors!=null && !errors.isEmpty())
           request.setAttribute("errors", errors);

         return request.getParameter("pageName");
     }    
 
       // onShowSql runs before the SQL is read, so the page gets the bean and the back URL even
       // when the list turns out empty.
       onShowSql(pageInfo);
       Object bean = getMainBean(pageInfo);
       if(bean instanceof DBObject)
       {
         DBObject object = (DBObject)bean;
         Vector sql = object.getSqlList();
         // An empty list, or one holding a single empty string, means nothing differs from the
         // stored object; the user stays on the page with the RESTORED_ORIGINAL information
         // message.
         if(sql==null || sql.isEmpty() || (sql.size()==1 && sql.elementAt(0).equals("")))
         {
           request = pageInfo.getServletRequest();

           ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
           if(errors==null)
             errors = new Hashtable();

           errors.put("titleText" , rb.getString("INFORMATION"));
           errors.put("mainText", rb.getString("RESTORED_ORIGINAL"));
           request.setAttribute("info",errors);
           return request.getParameter("pageName");
         }
       }      
       
     // em2go clients get their own SQL page; all others get SHOW_SQL_PAGE.
     if (EMServletUtil.isEm2goApp(pageInfo.getServletRequest()))
        pageName = "/database/em2go/showSQL";
     else
        pageName = SHOW_SQL_PAGE;

     return pageName;
    }
    
  /**
   * onShowSql is called when user launch Show SQL Page
   * getBackURL is to formulate back URL and use it when return from Show SQL Page
   */
    protected String getBackURL(PageInfo pageInfo) 
    {
      // Example: context "/em", path P and pageName "/database/x" give
      // "/em/console/P?event=finishShowSql&prevPage=" plus the encoded page name, followed by
      // target, type, sname when sent, oname, otype and cancelURL copied from the request.
      String baseURL = pageInfo.getServletRequest().getContextPath()+"/console/"+
          pageInfo.getPath()+"?"+
          "event=finishShowSql"+
          "&prevPage="+
          URLUtil.encode(pageInfo.getServletRequest().getParameter("pageName"));
     String sname = pageInfo.getServletRequest().getParameter("sname");
     if (sname!=null)
        return ParamUtil.appendParams(baseURL,"target,type,sname,oname,otype,cancelURL",pageInfo.getServletRequest());
     else
        return ParamUtil.appendParams(baseURL,"target,type,oname,otype,cancelURL",pageInfo.getServletRequest());
    }
    
    /**
     * Finish Show SQL, completes the Show SQL Process and get back to the context from which
     * Show SQL is launched earlier
     */
    protected String handleFinishShowSql(PageInfo pageInfo)
    {

      // check to see if forward is CPW
      HttpServletRequest request = pageInfo.getServletRequest();
      // Two exits: launchExecuteSQL=clicked forwards the SQL to the Execute SQL page; otherwise
      // the user returns to prevPage.
      String launchExecuteSQL = request.getParameter("launchExecuteSQL");
      if(launchExecuteSQL!=null && launchExecuteSQL.equals("clicked"))
      {
        DBObject bean = (DBObject)getMainBean(pageInfo);
        Vector sqlList = bean.getSqlListForSqlPlus();
        Vector sqlListUnencrypted = null;
        // get unencrypted version if there is a password
        if (bean instanceof Grantee) {
          ((Grantee)bean).encryptPassword = false;
          // For grantees the list is built again with password encryption off, and the flag is
          // then set back to true. The unencrypted copy is dropped when both lists are equal, that
          // is when encryption changed nothing.
          sqlListUnencrypted = bean.getSqlListForSqlPlus();
          ((Grantee)bean).encryptPassword = true;
          if (sqlList.equals(sqlListUnencrypted)) {
            sqlListUnencrypted = null;
          }
        }

        String url = MultiTargetUtil.getExecuteSQLURL(pageInfo,
                                                  request.getParameter("target"),
                                                  request.getParameter("type"),
                                                  "Databases",
                                                  sqlList,
                                                  sqlListUnencrypted,
                                                  getEMConnection(pageInfo));
        // redirect user if url isn't null
        if(url!=null)
        {
          // A non-null URL becomes the forward and null is returned so handleEvent follows it.
          setPageForward(pageInfo,
                    (new PageForward(url, true)));

          return null;
        }
      }
      
    String prevPage = pageInfo.getServletRequest().getParameter("prevPage");
    if (prevPage != null)
    {
       try {
        // prevPage becomes the next page name, so it must pass the header-value check; a failure
        // sends the user to the session timeout page with target and type.
        prevPage = CheckUtil.validateHTTPHeaderValue(prevPage);
      } catch (CheckFailedException cfe) {
        String errorURL = ParamUtil.appendParams(request.getContextPath() + "/console/database/sessionTimeout",DB_PARAMS,request);
        setPageForward(pageInfo, new PageForward(errorURL, true));
        return null;
      }   
    }    
    // Null when prevPage is absent, which makes handleEvent use getNewPage.
    return prevPage;
    }  
        
    /**
     * Called when Step 3 or "generate SQL" page's "apply" button is pressed
     * If no success message returned from onApply (e.g displays success or wizard launch success etc msg),
     * then displays 'succesfully modified the object' msg
     */
    protected String handleApply(PageInfo pageInfo)
    throws ServletException, IOException{

      // The commit runs only when the form values applied cleanly.
      Hashtable errors = onSubmitForm(pageInfo);
      HttpServletRequest request = pageInfo.getServletRequest();

      if (errors == null || errors.isEmpty())
        errors = onApply(pageInfo);

      // Errors or information from either step keep the user on the current page; the title
      // decides whether they show as info or are cached as sqlError.
      if(errors!=null && !errors.isEmpty())
      {
         request.setAttribute("errors", errors);
         String title = (String)errors.get("titleText");
         ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

         if(title!=null && title.equals(rb.getString("INFORMATION")))
         {
          removeCachedObject(pageInfo,"sqlError");
          request.setAttribute("errors", null);
          request.setAttribute("info", errors);
         }
         else if(title!=null && title.equals(rb.getString("SQL_ERROR")))
          setCachedObject(pageInfo,"sqlError",errors.get("mainText"));
          
          return request.getParameter("pageName");
      }
      
      // success on commit -
      // clear out the error that was set in the session.
      // there are no errors to display on the success page.
      removeCachedObject(pageInfo,"sqlError");

      String mode = (String) request.getAttribute("mode");
      if (mode != null && mode.equals("create"))
      {
         //onApply has already set the forward to the cancel location
         return null;
      }

     ResourceBundle rb =
         NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

     // The success message uses the bean's type and name, with both name parts passed through
     // prepForDisplay for schema objects. Example: type TABLE, schema APP, name ORDERS format the
     // modify message with {the TABLE label, "APP.ORDERS"}.
     Object bean = getMainBean(pageInfo);
     String objectType = getMainBeanType(bean);
     String oname = getMainBeanName(bean);
     String sname = getMainBeanSchema(bean);
     if(bean instanceof DBObject)
     {
       DBObject dbObject = (DBObject)bean;
       // prep for display
       if(dbObject instanceof SchemaObject)
       {
          sname = BeanUtils.prepForDisplay(sname);
          oname = BeanUtils.prepForDisplay(oname);
       }
     }

     // skip ".", if sname or oname is null or emptyString
     oname = getFullObjectName(sname, oname);

     // The type is translated by using it as a bundle key; an empty or null type is passed as it
     // is.
     if(objectType!=null && !objectType.equals(""))
       objectType = rb.getString(objectType);

       MessageFormat msgFmt =
           new MessageFormat(getModifyMessage(pageInfo));

       Object[] args = {objectType, oname};
       String msg = msgFmt.format(args);
       Hashtable info = new Hashtable();
       info.put("titleText" , rb.getString("UPDATE_MESSAGE"));
       info.put("mainText",msg);
       request.setAttribute("info",info);
   
      return request.getParameter("pageName");
    }
    
    /**
     * Handle Submitting Jobs for Later Execution. 
     * This will basically retrieve the job bean, and go to the page requesting credentials, and options if any.
     *
     * @param pageInfo pageInfo object
     *
     * @exception ServletException  if there is a servlet problem.
     * @exception IOException       if there is a i/o problem.
     */
    protected String handleSubmitJob(PageInfo pageInfo)
    throws ServletException, IOException
    {

      Hashtable errors = onSubmitForm(pageInfo);
      HttpServletRequest request = pageInfo.getServletRequest();

      Object bean = getMainBean(pageInfo);
      // Table beans are validated a second time on top of onSubmitForm before a job is prepared.
      if(bean instanceof Table){
        Table tbl = (Table)bean;
        // validate the data
        tbl.validate(errors);
      }

      if(errors!=null && !errors.isEmpty())
      {
         if(errors!=null && !errors.isEmpty())
              request.setAttribute("errors", errors);

         String title = (String)errors.get("titleText");
         ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

         if(title!=null && title.equals(rb.getString("INFORMATION")))
         {
          removeCachedObject(pageInfo,"sqlError");
          request.setAttribute("errors", null);
          request.setAttribute("info", errors);
         }
         else if(title!=null && title.equals(rb.getString("SQL_ERROR")))
          setCachedObject(pageInfo,"sqlError",errors.get("mainText"));
          
          return request.getParameter("pageName");
      }

      // The session's database login becomes the job's target credentials, and a unique job id is
      // fixed before the job page is shown.
      String  dbUserName = DBLoginUtil.getUsername(pageInfo);
      String dbPassword = DBLoginUtil.getPassword(pageInfo);
      if(bean instanceof JobObject){
        JobObject object = (JobObject) bean;

        object.setTargetUserName(dbUserName);
        object.setTargetPassword(dbPassword);
        
        object.setJobUniqueId(object.getUniqueJobId(pageInfo));
      }
      //set the necessary render data("scheduleBean", "credsBean" etc)
      request.setAttribute("scheduleBean", getEMScheduleBean(pageInfo)); //initialize schedule bean

      request.setAttribute("credsBean", getCredsBean(pageInfo)); //initialized host creds bean
      request.setAttribute("backURL",getBackURL(pageInfo));
      // backURL and the bean are cached because handleApplyJobSubmit reads the back URL from the
      // cache when the job page posts back.
      setCachedObject(pageInfo,"backURL",getBackURL(pageInfo));
      setCachedObject(pageInfo, "mainEmoBean", bean);

      return "/database/schema/utilities/jobPage";
    }

    /**
     * To handle Apply (user pressed apply button on Host credentials, options and Schedule information.)
     * Things to be done.
     *
     * 1. Validate the schedule and host credential information
     * 2. Log in your host as the user described in the host credentials
     * 3. Submit the job with its schedule.
     * 4. Save the credentials.
     *
     * @param pageInfo pageInfo object
     *
     * @exception ServletException  if there is a servlet problem.
     * @exception IOException       if there is a i/o problem.
     */
    protected String handleApplyJobSubmit(PageInfo pageInfo)
    throws ServletException, IOException
    {
      // Order: form values, schedule and host credential checks, then submission; the first step
      // with errors stops the chain and shows the page again with the cached backURL.
      HttpServletRequest request = pageInfo.getServletRequest();

       /*
        * do a check on all the parameters on the main panel to see if there is any error at all.
        */
        Hashtable errors = onSubmitForm(pageInfo);
     if(errors!=null && !errors.isEmpty())
     {
         request.setAttribute("errors", errors);
         String title = (String)errors.get("titleText");
         ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

         if(title!=null && title.equals(rb.getString("INFORMATION")))
         {
          removeCachedObject(pageInfo,"sqlError");
          request.setAttribute("errors", null);
          request.setAttribute("info", errors);
         }
         else if(title!=null && title.equals(rb.getString("SQL_ERROR")))
          setCachedObject(pageInfo,"sqlError",errors.get("mainText"));

     
         String backURL = (String)getCachedObject(pageInfo, "backURL");
         request.setAttribute("backURL",backURL);

       return request.getParameter("pageName");
    }

      /*
       * validate schedule and host credential information
       */
      errors = validateScheduleInformation(pageInfo);
      // onJobSubmit runs only after the credentials have been verified and saved.
      if(errors==null || errors.isEmpty())
         errors = onJobSubmit(pageInfo); //submit the job.

      if(errors!=null && !errors.isEmpty())
      {
         request.setAttribute("errors", errors);
         String title = (String) errors.get("titleText");
         ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

         if (title != null && title.equals(rb.getString("INFORMATION"))) {
           removeCachedObject(pageInfo, "sqlError");
           request.setAttribute("errors", null);
           request.setAttribute("info", errors);
         }
         //now send the error to the page
         else if (title != null && title.equals(rb.getString("SQL_ERROR"))) {
           setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
         }

         String backURL = (String) getCachedObject(pageInfo, "backURL");
         request.setAttribute("backURL", backURL);

          String otype = (String) request.getAttribute("otype");
          request.setAttribute("otype", otype);
          
         return request.getParameter("pageName");
      }

      // On success onJobSubmit has already set a forward to the cancel URL, which handleEvent
      // returns instead of this page name.
      return request.getParameter("pageName");
    }

    /*
     * authenticate yourself, by actually trying to log on to the host as the user described
     * in the host credentials. After this work is complete save the credentials.
     */
    private Hashtable validateScheduleInformation(PageInfo pageInfo)
    {
      // Returns an empty table for a non-job bean and on success; the first failing stage stops
      // the rest.
      HttpServletRequest request = pageInfo.getServletRequest();
       Hashtable errors = new Hashtable();
       
       try {
        Object bean = getMainBean(pageInfo);
        if (!(bean instanceof JobObject))
          return errors;

        JobObject object = (JobObject) bean;

         DBHostCredsBean credsBean = getCredsBean(pageInfo);
         Vector checkboxNames = new Vector();
         checkboxNames.addElement("savePrefCreds");

         // savePrefCreds is named as a checkbox so an unchecked box is applied as false.
         BeanUtils.setPropertiesFromRequest(credsBean, request, errors, checkboxNames);

         object.setHostUserName(credsBean.getUserName());
         object.setHostPassword(credsBean.getPassword());

         //validate the schedule and host credential options.
         object.validateScheduleOptions(errors);
         // The host login is tried only when the schedule options are valid.
         if(!errors.isEmpty()) //stop if any error.
            return errors;

         //login to the host as the user
         object.hostCredentialVerified(pageInfo, errors);
         // Credentials are saved only after hostCredentialVerified added no errors; the schedule
         // bean is then filled from the request, and any conversion errors from that are returned.
         if(errors.isEmpty()) {
           getCredsBean(pageInfo).saveCreds(pageInfo); //save the creds for later use.
           ScheduleBean schedBean = (ScheduleBean) getEMScheduleBean(pageInfo);
           BeanUtils.setPropertiesFromRequest(schedBean, request, errors);
           return errors;
         }
    }
     catch(AdminObjectException e)
     {
      errors = new Hashtable();
      logException(e);
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      errors.put("titleText" , rb.getString("SQL_ERROR"));
      String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();
      errors.put("mainText",errorString );
      request.setAttribute("errors", errors);

      return errors;
     }

    // Reached when host verification reported errors, which are returned unchanged.
    return errors;
    }

    /**
     * Get the schedule bean from cache. If not cached yet, create a
     * one-time, start-now schedule and cache it.
     */
    protected Object getEMScheduleBean(PageInfo pageInfo)
    {
      // The default schedule is built once per object and cached; later calls only refresh its
      // locale from the current request.
      HttpServletRequest request = pageInfo.getServletRequest();

      // First attempt to get it from cache.
      Object bean =getCachedObject(pageInfo,"scheduleBean");
      if(bean==null)
      {
         ScheduleBean schedBean = new ScheduleBean();
         schedBean.setLocale(NLSUtil.getClientLocale(request));
         schedBean.setUseLocaleDateFormat(true);

      // The defaults are taken as given: start "now", "oneTimeOnly", "indefinite", with 5-minute
      // accuracy and the time zone shown with the start date.
      schedBean.init("now","oneTimeOnly","indefinite",-1,null,null,0,0,true);
         schedBean.set5MinuteAccuracy();
         schedBean.setShowTimeZoneInStartDate(true);
         // put the bean into request so that in the case where the jsp is reloaded the request attribute has the scheduleBean.
         request.setAttribute("scheduleBean",schedBean);
         setCachedObject(pageInfo, "scheduleBean", schedBean);
         return schedBean;
      }
      else
      {
         ScheduleBean schedBean = (ScheduleBean) bean;
         schedBean.setLocale(NLSUtil.getClientLocale(request));
         return bean;
      }
     }

  /**
   * Returns the cached host credentials bean, creating and caching it
   * for the current target if needed.
   */
  private DBHostCredsBean getCredsBean(PageInfo pageInfo)
  {
    // Cached per object. A new bean is built for the request's target and type, except that a
    // cached type of rac_database switches to the cached target and that type.
    HttpServletRequest request = pageInfo.getServletRequest();
    DBHostCredsBean bean = (DBHostCredsBean) getCachedObject(pageInfo,"credsBean");
    if(bean==null)
    {
      String targetName = request.getParameter("target");
      String targetType = request.getParameter("type");
      // for a cluster database use the cached target instead
      String type = (String) getCachedObject(pageInfo,"type");      
      if (type != null && type.equals("rac_database")) {
        targetType = type;
        targetName = (String) getCachedObject(pageInfo,"target");
      }
      bean = new DBHostCredsBean(pageInfo,targetName, targetType);
      request.setAttribute("credsBean",bean);
      setCachedObject(pageInfo,"credsBean", bean);
    }
    return bean;
    }

  /**
    * Returns a message that is appropriate for a successful modification.
    */
   protected String getModifyMessage(PageInfo pageInfo)
   {
     // The pattern takes the type label as {0} and the full object name as {1}; handleApply fills
     // both.
     HttpServletRequest request = pageInfo.getServletRequest();
     ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
     return rb.getString("SUCCESS_MOD_OBJ_WITH_ARGS");
   }   

  /**
   * The three getMainBean helpers each read one property from a bean of unknown type and return
   * null when the bean is null or not of the needed kind.
   */
  public static String getMainBeanSchema(Object bean)
  {
    if(bean == null) return null;

    if(bean instanceof SchemaObject)
    {
      return ((SchemaObject)bean).getSchemaName();
    }
    else return null;
  }
  public static String getMainBeanType(Object bean)
  {
    if(bean == null) return null;

    if(bean instanceof DBObject)
    {
      return ((DBObject)bean).getDBObjectType();
    }
    else return null;
  }
  public static String getMainBeanName(Object bean)
  {
    if(bean == null) return null;

    if(bean instanceof AdminObject)
    {
      return ((AdminObject)bean).getName();
    }
    else return null;
  }

/**
 * Called when the Revert button is pressed.  Default implementation calls
 * the revert() method on the default bean and returns to the same page.
 *
 * @return next page that should be displayed
 */
    protected String handleRevert(PageInfo pageInfo)
      throws ServletException, IOException
    {
      // The cached SQL error is cleared after reverting, so the page no longer shows a failure
      // from the last apply.
      onRevert(pageInfo);

      HttpServletRequest request = pageInfo.getServletRequest();
      removeCachedObject(pageInfo,"sqlError");
      return request.getParameter("pageName");
    }
    
  /**
   * Called to launch the edit page from a View page.
   *
   * return return next page that should be displayed
   */
    private String handleEditFromView(PageInfo pageInfo)
    {
      // Forwards to the descriptor's controller with event=edit for the shown object. oname and
      // otype come from the bean; when the request has sname, target, type, sname, oname, otype
      // and cancelURL are appended, otherwise only target, type and cancelURL.
      HttpServletRequest request = pageInfo.getServletRequest();
      Object bean = getMainBean(pageInfo);
      String objectType = getMainBeanType(bean);
      String objectName = getMainBeanName(bean);
      Hashtable props = new Hashtable();
      props.put("oname",objectName);
      props.put("otype",objectType);
      DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(objectType);
      String controllerURL = request.getContextPath() + objectDesc.getUrl();
      props.put("event","edit");
      String fullURL = URLUtil.getURL(controllerURL, props);
      if (request.getParameter("sname")!=null)
        setPageForward(pageInfo,
                        (new PageForward(ParamUtil.appendParams(fullURL,
                            "target,type,sname,oname,otype,"+"cancelURL",
                            pageInfo.getServletRequest()),true)));
      else
        setPageForward(pageInfo,
                         new PageForward(ParamUtil.appendParams(fullURL,
                            "target,type,cancelURL",
                            pageInfo.getServletRequest()),true));
      // Null because the forward, not a page name, decides the next step.
      return null;
    }

    /**
     * Called on the launchExecuteSQL event: forwards the generated SQL to the
     * Execute SQL page.
     */
    private String handleLaunchExecuteSQL(PageInfo pageInfo)
    throws ServletException, IOException
    {
      // Applies the form, regenerates the SQL through onShowSql and getSqlListForSqlPlus, and
      // forwards to the Execute SQL page; form errors, an empty list or a null URL keep the user
      // on pageName.
      Hashtable errors = onSubmitForm(pageInfo);
      HttpServletRequest request = pageInfo.getServletRequest();

      if (errors == null || errors.isEmpty())
      {
        // Now that it's submitted the properties, call a showSql on the wizard
        onShowSql(pageInfo);

        Object bean = getMainBean(pageInfo);
        if (bean instanceof DBObject)
        {
          DBObject object = (DBObject)bean;
          Vector sqlList = object.getSqlListForSqlPlus();

          // See if the sql has been regenerated
          if (sqlList == null || sqlList.isEmpty() ||
              (sqlList.size()==1 && sqlList.elementAt(0).equals("")))
          {
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
            if (errors == null)
                errors = new Hashtable();  
              
            errors.put("titleText" , rb.getString("INFORMATION"));
            errors.put("mainText", rb.getString("RESTORED_ORIGINAL"));
            request.setAttribute("info",errors);
            
            return request.getParameter("pageName");
          }

          // For grantees a second list without password encryption goes along, dropped again when
          // it equals the first; the flag is set back to true afterwards.
          Vector sqlListUnencrypted = null;
          // get unencrypted version if there is a password
          if (bean instanceof Grantee) {
            ((Grantee)bean).encryptPassword = false;
            sqlListUnencrypted = object.getSqlListForSqlPlus();
            ((Grantee)bean).encryptPassword = true;
            if (sqlList.equals(sqlListUnencrypted)) {
              sqlListUnencrypted = null;
            }
          }
          

          // assuming it's regenerated, get the url
          String url = MultiTargetUtil.getExecuteSQLURL(pageInfo,
                                                  request.getParameter("target"),
                                                  request.getParameter("type"),
                                                  "Databases",
                                                  sqlList,
                                                  sqlListUnencrypted,
                                                  getEMConnection(pageInfo));

          // redirect user if url isn't null
          if(url!=null)
          {
            setPageForward(pageInfo,
                             new PageForward(url, true));
            return null;
          }
        }
      }

      //
      // otherwise, set error and handle it
      //
      if(errors!=null && !errors.isEmpty())
         request.setAttribute("errors", errors);

      return request.getParameter("pageName");
    }


  /**
   * Example: otype TABLE, sname APP and oname ORDERS format SURE_CREATE with {the TABLE label,
   * "APP.ORDERS"}; without sname only the bare name is used.
   */
  private String getCreateMsg(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    String otype = getRealOType(pageInfo);
    String oname = request.getParameter("oname");
    String sname = request.getParameter("sname");
    if (otype != null)
      otype = rb.getString(otype.toUpperCase());
    if (sname != null && !sname.equals(""))
      oname = sname + "."+oname;
    MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_CREATE"));
    Object[] args = {otype, oname};
    String msg = msgFmt.format(args);
    return msg;
  }

  /**
   * Case-insensitive because the text is upper-cased first, e.g. "a=JavaScript:x" matches; it is a
   * plain substring search, so any text that contains the word matches.
   */
  private boolean checkForJavaScriptInjection(String url)
  {
    boolean jsFlag = true;
    /* check for JavaScript  */
    int jsIdx = url.toUpperCase().indexOf(JAVASCRIPT);
    if (jsIdx == -1) { 
      jsFlag = false;
    }

    return jsFlag;
  }


  /**
   * Checks the first value of every parameter with the same upper-cased search and returns the
   * names of those whose value contains the word.
   */
  private List getJavaScriptInjectionParamKey(HttpServletRequest request)
  {
    List returnKeys = new ArrayList();

    Map hMap = request.getParameterMap();
    Iterator paramIterator = hMap.keySet().iterator();
    while (paramIterator.hasNext()) {
      String key = (String) paramIterator.next();
      String value = request.getParameter(key);

      // check the value to see if it contains JavaScript
      int jsIdx = value.toUpperCase().indexOf(JAVASCRIPT);
      if (jsIdx >= 0) {
        returnKeys.add(key);
      }
    }

    return returnKeys;
  }




  /**
   * Prepares the delete confirmation: message, escaped delete and back URLs, the TABLESPACE
   * checks, then the confirmation page chosen by confirmWithOptions.
   */
  protected String onDelete(PageInfo pageInfo)
    throws ServletException, IOException
    {
      
      HttpServletRequest request = pageInfo.getServletRequest();
      String otype = getRealOType(pageInfo);

      // getDeleteMsg builds its text from the oname parameter or, without one, from the cached
      // multi-object lists.
      String deleteMsg = getDeleteMsg(pageInfo);

      if (deleteMsg != null)
      {
        Hashtable hashtable = new Hashtable();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
        hashtable.put("titleText",rb.getString("CONFIRMATION"));
        hashtable.put("msgText",deleteMsg);
        request.setAttribute("msgTable", hashtable);


        /* escape the delete URL */
        String deleteURL = request.getParameter("deleteURL");
        // Only < and > are replaced with entities before the URLs are put into the request.
        if(deleteURL != null) {
          deleteURL = util.stringSubstitute(deleteURL, "<", "&lt;");
          deleteURL = util.stringSubstitute(deleteURL, ">", "&gt;");
        }
        request.setAttribute("deleteURL", deleteURL);

        /* escape the back URL */
        String  backURL = request.getParameter("backURL");
        if(backURL != null) {
          backURL = util.stringSubstitute(backURL, "<", "&lt;");
          backURL = util.stringSubstitute(backURL, ">", "&gt;");
        }
        request.setAttribute("backURL", backURL);

        // For TABLESPACE, session flags reporting a bad back or delete URL are shown first.
        // Otherwise a query string containing the JAVASCRIPT word gives an INVALID_URL_PARAMETERS
        // error, and each matching parameter's request attribute is set to "#".
        if (otype.equalsIgnoreCase("TABLESPACE")) {
         /* check to see if a flag has been put in the
          * session attribute */
          boolean skipJSValidations = false;
          String jsErrorInBackUrl = (String)request.getSession(false).
                                                   getAttribute("jsErrorInBackUrl");
          String jsErrorInDeleteUrl = (String)request.getSession(false).
                                                   getAttribute("jsErrorInDeleteUrl");
          if (jsErrorInBackUrl != null && "true".equals(jsErrorInBackUrl)) {
            Hashtable j_errors = new Hashtable();
            j_errors.put("titleText", rb.getString("ERROR") );
            j_errors.put("mainText", rb.getString("INVALID_BACK_URL_INFO"));
            request.setAttribute("errors", j_errors);
            skipJSValidations = true;
          }
          else if (jsErrorInDeleteUrl != null && "true".equals(jsErrorInDeleteUrl)) {
            Hashtable j_errors = new Hashtable();
            j_errors.put("titleText", rb.getString("ERROR") );
            j_errors.put("mainText", rb.getString("INVALID_DELETE_URL_INFO"));
            request.setAttribute("errors", j_errors);
            skipJSValidations = true;
          }

          if (!skipJSValidations) {
            /* Check for Javascript Injection in the back url and delete url */
            String queryString = request.getQueryString();
            boolean jsInjFlag = queryString != null && checkForJavaScriptInjection(queryString);
            if(jsInjFlag) {

              Hashtable j_errors = new Hashtable();
              j_errors.put("titleText", rb.getString("ERROR"));
              j_errors.put("mainText", rb.getString("INVALID_URL_PARAMETERS"));

              /* display the error message */
              List javaScriptInjectionParamKeys =
                   getJavaScriptInjectionParamKey(request);

              /* set the value of the JavaScript parameters to # */
              if (javaScriptInjectionParamKeys.size() > 0) {
                for (int listIdx = 0; listIdx < javaScriptInjectionParamKeys.size();
                       listIdx++) {
                  request.setAttribute(
                      (String)javaScriptInjectionParamKeys.get(listIdx), HASH);
                }
               }

              /* finally set the errors */
              request.setAttribute("errors", j_errors);
            }
          }

          // backURL should not be # here.
          if (backURL != null && !HASH.equals(backURL)) {
            // The back URL is kept in the session as tbsp_backURL unless it is "#".
            request.getSession(false).setAttribute("tbsp_backURL", backURL);
          }
        }

       //Refresh bean for Objects like Schema, Package Definition etc
       //they keep their data in cache
       DBObject sBean = (DBObject) getBean(pageInfo);
       if(sBean != null) request.setAttribute("objectBean", sBean);

      // TABLE uses the page with checkboxes; its bean is also cached under objectBean through an
      // inherited four-argument setter, so that entry has no sname/oname suffix.
      if(confirmWithOptions(pageInfo))
       {
         //Refresh bean for objects
         setCachedObject(pageInfo, "", "objectBean", getBean(pageInfo));
         request.setAttribute("objectBean", getBean(pageInfo));
         return DELETE_CONFIRM_WITH_OPTION;
       }
       else
          return "/database/confirmationDelete";
      }
      return null;
  }

 /**
  * Only TABLE uses the options page; the check is case-sensitive on the upper-cased otype.
  */
 private boolean confirmWithOptions(PageInfo pageInfo)
 {
    String otype = getRealOType(pageInfo);
    if (otype != null && otype.equals("TABLE"))
       return true;
    else
       return false;
  }

    // Override if you want to do onDelete
    protected String onDoDelete(PageInfo pageInfo)
    throws ServletException, IOException
    {
      // Passes the upper-cased type from getRealOType as the descriptor key.
      return onDoDelete(pageInfo, getRealOType(pageInfo));
    }

    // Override if you want to do onDelete with the otype passed in
    protected String onDoDelete(PageInfo pageInfo, String objectType)
    throws ServletException, IOException
    {
      // The form is applied first, then DELETE or MULTI_DELETE runs through the command handler
      // with the operation context.
      onSubmitForm(pageInfo);
      AdminObjectContext context = getContextForOperation(pageInfo);
      HttpServletRequest request = pageInfo.getServletRequest();
      DBObjectDescriptor desc  = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);
      DBObjectCommandHandler commHandler = null;
      //Check if obj type is Directory_Object. If yes, set Replication Connection and Target Guid
      if ( (objectType != null) && objectType.equals("DIRECTORY_OBJECT") )
      {
          String targetGuid = null;
          try {
              targetGuid = new HostCredLoginHelper().getTargetGuid(pageInfo, this);
          }
          catch(AdminObjectException exp) {
              cat.error("Exception in retrieving target guid "+exp.getMessage());

          }
          if (targetGuid != null) {
              context.setContextAttribute("RepConn",ClusterUtil.getRepConnection(pageInfo));
              context.setContextAttribute("TargetGuid",targetGuid);
          }
      }

      if(desc!=null)
      commHandler = desc.getCommandHandler();

        // A multi-object delete is recognised by an onames vector cached under
        // "<OTYPE>@@multiOpOnames", e.g. "TABLE@@multiOpOnames"; the inherited getter used here
        // adds no sname/oname suffix.
        Vector onames = (Vector)getCachedObject(pageInfo,
                      "", 
                      getRealOType(pageInfo) + "@@" + 
                      "multiOpOnames");
        boolean isMultiDelete = (onames != null)?true:false;

        try {
          if(commHandler != null) {
              if (isMultiDelete == false) {
                  commHandler.commandIssued("DELETE",
                                            getEMConnection(pageInfo), context);
              }
              else {
                  commHandler.commandIssued("MULTI_DELETE",
                                            getEMConnection(pageInfo),
                                            context);
              }
          
          }
        }catch (Exception e) {
          // Any exception becomes an SQL_ERROR table in the request; the method returns normally
          // either way.
          Hashtable errors = new Hashtable();
          ResourceBundle rb =
               NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

          errors.put("titleText" , rb.getString("SQL_ERROR"));
          errors.put("mainText", e.getMessage());
          request.setAttribute("errors", errors);
        }

        // The next page is whatever backURL request attribute is set; when it is null, handleEvent
        // runs its general event chain for doDelete too.
        return (String)request.getAttribute("backURL");
    }

    /**
     * Blank parts are left out and non-blank ones are kept as given. Examples: ("APP", "ORDERS")
     * gives "APP.ORDERS", (null, "ORDERS") gives "ORDERS", ("APP", " ") gives "APP".
     */
    protected String getFullObjectName(String sname, String oname) {
        String fullObjName = "";
        if (sname != null  && sname.trim().length() != 0)
            fullObjName = fullObjName + sname;
        if (oname != null && oname.trim().length() != 0){
            if (fullObjName.trim().length() != 0)
                fullObjName = fullObjName + ".";
            fullObjName = fullObjName + oname;
        }
        return fullObjName;
    }
    
  /**
   * A single oname parameter takes precedence; without it the names come from the cached
   * multi-operation vectors.
   */
  private String getDeleteMsg(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    String deleteObjects = "";
    boolean bMultiDelete = false;
    String otype = getRealOType(pageInfo);
    String oname = null;
    String sname = null;

    oname = request.getParameter("oname");
    sname = request.getParameter("sname");

    if (oname != null)
    {
      deleteObjects = getFullObjectName(BeanUtils.prepForDisplay(sname), 
                                        BeanUtils.prepForDisplay(oname));
      bMultiDelete = false;
    }
    else
    {
        Vector snames = (Vector)getCachedObject(pageInfo,
                          "",
                          otype + "@@" + 
                          "multiOpSnames");
        Vector onames = (Vector)getCachedObject(pageInfo,
                          "", 
                          otype + "@@" + 
                          "multiOpOnames");                          

        int size = (onames==null)?0:onames.size();
        // Example: snames [A, B] and onames [T1, T2] give "A.T1, B.T2"; if the snames count
        // differs from the onames count, schemas are left out and the text is "T1, T2".
        for(int i=0; i<size; i++)
        {
          sname = "";
          oname = "";
          if (snames != null && snames.size() == size)
            sname = (String)snames.elementAt(i);
          oname = (String)onames.elementAt(i);
          String fullName = getFullObjectName(sname, oname);
          deleteObjects +=  fullName;
          if(i!=(size-1))
            deleteObjects += ", ";
        }
        bMultiDelete = true;
    }

    String msg = "";
    if (!bMultiDelete)
    {
      // The single-object message uses the otype as a bundle key for its label; the multi-object
      // one uses the descriptor's display name.
      if (otype != null)
        otype = rb.getString(otype.toUpperCase());
      MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_DELETE"));
      Object[] args = {otype, deleteObjects}; 
      msg = msgFmt.format(args);
    }
    else
    {
      DBObjectDescriptor desc  = (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(getRealOType(pageInfo));

      MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_DELETE_OBJECTS"));
      Object[] args = {rb.getString(desc.getMCWInfo().getDisplayName()), deleteObjects}; 
      msg = msgFmt.format(args);
    }
    
    return msg;
  }
  
  /**
   * The context carries the bean's otype and either the cached snames and onames vectors, for a
   * multi-object operation, or the bean's own sname and oname; empty names are not stored.
   */
  protected AdminObjectContext getContextForOperation(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    AdminObjectContext context = new AdminObjectContext();
    Object bean=null;
    String sname=null, oname=null;

    bean = getMainBean(pageInfo);
    String otype = getMainBeanType(bean);
    // The multi-operation keys are built from the main bean's type, e.g. "TABLE@@multiOpSnames",
    // and read through the inherited getter without suffix.
    Vector snames = (Vector)getCachedObject(pageInfo,
                              "", 
                              otype + "@@" +
                              "multiOpSnames");
    Vector onames = (Vector)getCachedObject(pageInfo,
                              "", 
                              otype + "@@" +
                              "multiOpOnames");
    
    if(otype!=null && !otype.equals(""))
      context.setContextAttribute("otype", otype);
    if(onames != null) {
        context.setContextAttribute("snames", snames); 
        context.setContextAttribute("onames", onames); 
        return context;
    }
    
    sname = getMainBeanSchema(bean);

    if(sname!=null && !sname.equals(""))
      context.setContextAttribute("sname", sname);
    oname = getMainBeanName(bean);
    if(oname!=null && !oname.equals(""))
      context.setContextAttribute("oname", oname);
 
    return context;
  }

  /*
   * Support for logging request parameters for
   * performance tuning/scalability study
   */
  private static synchronized void openRequestLogFile(PageInfo pageInfo)
  {
    // Reads EnableRequestLog, false by default; when on, opens RequestLogFile or
    // ORACLE_HOME/sysman/log/request.log for appending and reads Separator, a comma by default.
    enableRequestLog = Boolean.valueOf(System.getProperty("EnableRequestLog","false"));
    if (enableRequestLog.booleanValue() == true)
    {
      String requestLogFile = System.getProperty("RequestLogFile");
      if (requestLogFile == null)
      {
        String rootDir = System.getProperty("ORACLE_HOME");
        requestLogFile = rootDir + File.separator + "sysman" + File.separator + "log" + File.separator + "request.log";
      }      

      separator = System.getProperty("Separator");
      if (separator == null)
        separator = ",";

      try
      {
      	requestLogFilePS = new PrintStream(new FileOutputStream(requestLogFile,true));
      }
      catch (Exception e)
      {
        // A failure to open turns logging off; since enableRequestLog is then no longer null, the
        // file is not tried again.
        enableRequestLog = new Boolean(false);
        requestLogFilePS = null;
      }
    }
  }

  /**
   * The first call decides once whether logging is on; later calls only read the flag. Lines are
   * written under the stream's lock and flushed one by one.
   */
  public static void logRequestString(PageInfo pageInfo, String msg)
  {
    if (enableRequestLog == null)
      openRequestLogFile(pageInfo);

    if (enableRequestLog.booleanValue() == true)
	{
	 synchronized (requestLogFilePS)
	 {
	   requestLogFilePS.println(msg);
	   requestLogFilePS.flush();
	 }
       }
  }
 
  /**
   * Writes METHOD, then REQUESTURL, with the query string appended for GET.
   */
  public static void logRequestAction(PageInfo pageInfo)
  throws IOException
  {
    if (enableRequestLog == null)
      openRequestLogFile(pageInfo);

    if (enableRequestLog.booleanValue() == true)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      synchronized (requestLogFilePS)
      {
        String meth = request.getMethod();

        requestLogFilePS.println("METHOD="+meth);
        requestLogFilePS.print("REQUESTURL="+request.getRequestURI());
        if(meth.equals("GET"))
                requestLogFilePS.println("?"+request.getQueryString());
        else
        {
        // POST REQUEST

        String name;
        String values = "";
        String names = "";
        Enumeration theEnum;
        String nullReplacement = "EMPTY_STRING";

        theEnum = request.getParameterNames();
        if (theEnum.hasMoreElements())
        {
          name = (String)theEnum.nextElement();
          String value = request.getParameter(name);
          if (value == null || value.equals(""))
                value = nullReplacement;
          values = value;
          names = name;

          while (theEnum.hasMoreElements())
          {
            name = (String)theEnum.nextElement();
            value = request.getParameter(name);
            if (value == null || value.equals("")) value = nullReplacement;
            values = values+separator+value;
            names = names+separator+name;
          }
        }
        requestLogFilePS.println();
        requestLogFilePS.println("NAMES="+names);
        requestLogFilePS.println("VALUES="+values);
        }

        // A blank line ends each record, so records can be told apart in the file.
        requestLogFilePS.println();
        requestLogFilePS.flush();
      }
    }
  }



    // Checks the login and the Database Vault roles before the request is handled.

    @Override
    public PageForward handleRequest(String path, Map properties, Map queryParams,
                          ServletContext context, HttpServletRequest request,
                          HttpServletResponse response)
        throws IOException, ServletException{

        // Runs before any event handling: without a connection in DB Console mode
        // redirectIfNotLoggedIn is called for its side effects, then the DV roles check runs and
        // its non-null forward ends the request.
        PageInfo pageInfo = new PageInfo(path, properties, queryParams, context, request, response);
        PageForward pgFwd = null;
        // check if we are coming from em console...
        // so that we may not want to login again.
        if (DVRolesCheckUtil.isDBConsoleModeAndEMConnectionNull(pageInfo, getEMConnection(pageInfo)))
           redirectIfNotLoggedIn(pageInfo);
        //To make sure that user accesses only his resources
        pgFwd = DVRolesCheckUtil.checkDVRoles(pageInfo, getEMConnection(pageInfo));
        if(pgFwd != null)
          return pgFwd;
        return super.handleRequest(path, properties, queryParams, context, request, response);

     }
    /**
     * Central dispatcher. Requests with XML initialization skip the login check; object events
     * reset and rebuild the bean; the remaining events go to their handlers and onEvent gets the
     * rest. A forward set along the way wins; otherwise the page is checked, cached as pageName,
     * prepared, set as the file name, and null is returned.
     */
    @Override
    protected PageForward handleEvent(PageInfo pageInfo)
      throws ServletException,IOException
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      String newPage = null;     // forward
      boolean objectOperation = false;
      boolean xmlInit = isXmlInitRequested(pageInfo);

      PageForward loginPage = xmlInit ? null : redirectIfNotLoggedIn(pageInfo);
      if(loginPage != null) {
          return loginPage;
      }

      String event = Em2goUtil.getParameterFromRequest(request, "event");
      // A missing event becomes "", which matches no branch and ends in onEvent.
      if(event == null) event = "";
      String src = request.getParameter("source");
      // The delete was declined; go back to the back URL
      if (event.equals("noDelete")) {
          // The back URL is screened and passed through URLUtil.getURL with no extra parameters.
          String backURL = getLocalRedirectUrl(request.getParameter("backURL"), pageInfo);
          PageForward pf = new PageForward(URLUtil.getURL
                                            (backURL, new HashMap()), true);
          setPageForward(pageInfo, pf);
          return pf;
      }
      if (logger.isDebugEnabled())
      {
        String target = request.getParameter("target");
        String type = request.getParameter("type");
        logger.debug("## "+this.getClass().getName()
          +": event=\""+event+"\"");
        logger.debug("## "+this.getClass().getName()
          +": target=\""+target+"\"");
        logger.debug("## "+this.getClass().getName()
          +": type=\""+type+"\"");
        if(target==null)
        {
          logger.debug("****** ERROR ****** target is null");
        }
      }

      String otype = request.getParameter("otype");

      // Object events are recognised only when the request carries a non-empty otype.
      if(otype != null && !otype.equals(""))
        objectOperation = true;

      if (objectOperation)
      {
        if (event.equals("doDelete"))
        {
            newPage = onDoDelete(pageInfo);
        }
        else if (event.equals("create")       ||
                 event.equals("edit")         ||
                 event.equals("loadjava")     ||
                 event.equals("dropjava")     ||
                 event.equals("createLike")   ||
                 event.equals("view")         ||
                 event.equals("showDDL")      ||
                 event.equals("createIndex")  ||
                 event.equals("createTrigger")||
                 event.equals("createSynonym")||
                 event.equals("objectPrivilege")||
                 event.equals("grantPrivilege") ||
                 event.equals("displayContents") ||
                 event.equals("compilecommit")||
                 event.equals("compile") ||
                 event.equals("delete") ||
                 event.equals("lockUser") ||
                 event.equals("showgrantees") ||
                 event.equals("unlockUser") ||
                 event.equals("expirepasswd") ||
                 event.equals("storageLayoutTab"))  {
          // these events start a new operation, so the bean is rebuilt.
          resetBean(pageInfo);

          // The bean is rebuilt at once, so problems such as a failed create like show up in
          // request attributes before the page is chosen.
          if (xmlInit)
            getXmlInitializedBean(pageInfo);
          else
            getMainBean(pageInfo);

          // A failed create like goes back to the search page
          if (request.getAttribute("operation_failed")!=null &&
              request.getParameter("cancelURL")!=null) {
            // The forward goes to the search page for TMPTBSGRP with FAILED_TO_CREATELIKE as
            // operation_information; it is set only when the request also carries a cancelURL.
            String searchurl = request.getContextPath()+"/console/database/databaseObjectsSearch";
            Hashtable props = new Hashtable();
            props.put("event",        "redisplay");
            props.put("otype", "TMPTBSGRP");

            ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(), request);
            props.put("operation_information",  rbtmp.getString("FAILED_TO_CREATELIKE"));
            props.put("target", request.getParameter("target"));
            props.put("type", request.getParameter("type"));
            String forwardurl = URLUtil.getURL(searchurl,props);
            PageForward pageFwd = new PageForward(forwardurl, true);
            setPageForward(pageInfo, pageFwd);
          }

          // delete shows the confirmation only when validateDelete passes; otherwise the user goes
          // back to the search page for the same otype, sname and oname.
          if(event.equals("delete")){
            // validate the Delete event before proceeding to onDelete()
            if(validateDelete(pageInfo))
              newPage = onDelete(pageInfo);
            else {
              // skip onDelete()
              String searchURL = request.getContextPath() + "/console/database/databaseObjectsSearch";
              Hashtable props = new Hashtable();
              props.put("event", "redisplay");
              props.put("otype", otype);
              if (request.getParameter("sname") != null ) {
                props.put("sname", request.getParameter("sname"));
              }
              if (request.getParameter("oname") != null ) {
                props.put("oname", request.getParameter("oname"));
              }
              String url = URLUtil.getURL(searchURL, props);
              PageForward pf = new PageForward(ParamUtil.appendParams(url, "target,type", request), true);
              setPageForward(pageInfo, pf);
            }
          }
          else if(event.equals("showDDL"))
            newPage = handleShowDDL(pageInfo);
        }
      }
      // Runs when no object event chose a page, including object events that returned null.
      if (newPage == null) // no page chosen yet
      {
     	if(event.equals("cancel"))
          newPage = onCancel(pageInfo);
        else if(event.equals("goto"))
          newPage = handleGoto(pageInfo);
        else if(event.equals("sort"))
          newPage = handleSort(pageInfo);
        else if(event.equals("showSql"))
        {
          // When handleCacheMgrTimeout reports true, no page is chosen here and handleEvent falls
          // back to getNewPage or a forward.
          if(handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
            newPage = null;
          else
            newPage = handleShowSql(pageInfo);
        }
        else if (event.equals("operationsGo"))
          newPage = handleOperationsGo(pageInfo);
        else if (event.equals("finishShowSql"))
        {
          if(handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
            newPage = null;
          else
            newPage = handleFinishShowSql(pageInfo);
        }
        else if(event.equals("apply"))
          newPage = handleApply(pageInfo);
        else if(event.equals("submitJob"))
          newPage = handleSubmitJob(pageInfo);
        else if(event.equals("applyJobSubmit"))
          newPage = handleApplyJobSubmit(pageInfo);
        else if(event.equals("revert"))
          newPage = handleRevert(pageInfo);
        else if(event.equals("editFromView"))
        {
          newPage = handleEditFromView(pageInfo);
        }
        else if(event.equals("switchRacInstance"))
        {
          // Rebuilds the current URL with the chosen instance as target and event=doLoad and
          // returns that forward directly, skipping the steps below; an empty instance falls
          // through.
          String target = request.getParameter("instance");
          if(target != null && !target.equals(""))
          {
            String forwardURL = request.getRequestURI()+"?"+request.getQueryString();
            HashMap props = new HashMap();
            props.put("target", target);
            props.put("event", "doLoad");

            forwardURL = RacTargetUtil.replaceUrl(forwardURL, props);

            return new PageForward(forwardURL, true);
          }
        }
        else if (event.equals("launchExecuteSQL"))
          newPage = handleLaunchExecuteSQL(pageInfo);
        else if (TimePickerSegmentHandler.isTimePickerEvent(event, src)) {
          super.handleEvent(pageInfo);//Always do onSubmitForm
          onSubmitForm(pageInfo);
          // The subclass names the page to return to after a time picker event; the null default
          // falls back to getNewPage.
          newPage = getTimePickerReturnPage(pageInfo);
        }
		else if(handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
		  newPage = null;
        else
          newPage =  onEvent(event, pageInfo);
      }

      // A forward set by any handler wins; one without a path is treated as a lost session and
      // goes to the session timeout page.
      PageForward pageFwd = getPageForward(pageInfo);
      if(pageFwd != null) {
         if(pageFwd.getPath() == null)  {
             return new PageForward(request.getContextPath() +
                 "/console/database/sessionTimeout", true);
         }

         return pageFwd;
      }

      if (newPage == null)
      newPage = getNewPage(pageInfo);

      // Rendering needs both a page and a bean; without either, the main error text is cached
      // under sessionctrller_mainerrorkey and the user goes to the session timeout page with
      // target and type.
      if (!validateFileNameState(newPage, pageInfo)) {
        if (request.getAttribute("errors") != null) {
          Hashtable errors = (Hashtable)request.getAttribute("errors");
          setCachedError(pageInfo, "sessionctrller_mainerrorkey", errors.get("mainText"));
        }
        return new PageForward(ParamUtil.appendParams(request.getContextPath() +
                  "/console/database/sessionTimeout", DB_PARAMS, request), true);
      }
    // The page name is cached so _getHelpTopic can match the shared pages on later requests.
    setCachedObject(pageInfo, "pageName", newPage);

    Object bean = getMainBean(pageInfo);
    if(bean!=null && bean instanceof DBObject) {
      DBObject dbObject = (DBObject)bean;
      // The choice bean and update messages are prepared only for existing, initialized objects,
      // never while creating.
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
     * Subclasses return the page to show after a time picker event.
     */
    protected String getTimePickerReturnPage(PageInfo pageInfo) {
        return null;
    }

    protected void setUpdateMsgInfo(PageInfo pageInfo)
    {
      // Turns status values into message regions: operation_successful, then
      // operation_information, then operation_failed, each read from a request attribute first and
      // a parameter second; only the first found is shown.
      HttpServletRequest request = pageInfo.getServletRequest();

      ResourceBundle rb =
              NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      String successMsg = (String)request.getAttribute("operation_successful");
      if(successMsg == null)
          successMsg = (String)request.getParameter("operation_successful");

      String infoMsg = (String)request.getAttribute("operation_information");
      if(infoMsg == null)
          infoMsg = (String)request.getParameter("operation_information");

      String errorMsg = (String)request.getAttribute("operation_failed");
      if(errorMsg == null)
          errorMsg = (String)request.getParameter("operation_failed");

      if(successMsg!=null) {
        Hashtable info = new Hashtable();
        info.put("titleText" , rb.getString("UPDATE_MESSAGE"));
        info.put("mainText",successMsg);
        request.setAttribute("info",info);
      } else if(infoMsg!=null) {
        Hashtable info = new Hashtable();
        info.put("titleText" , rb.getString("INFORMATION"));
        info.put("mainText",infoMsg);
        request.setAttribute("info",info);
      } else if(errorMsg != null) {
        Hashtable errors = new Hashtable();
        errors.put("titleText", rb.getString("ERRORS"));
        errors.put("mainText", errorMsg);
        request.setAttribute("errors", errors);
      }

      // objects created with the standard redisplay pages
      boolean createOK = false;
      // createOK=true comes from onApply's forward after a create. The message names the type when
      // the cached prevEvent identifies it, e.g. CREATE_INDEX formats SUCCESS_CREATE_SCHEMA_OBJ
      // with the INDEX label; otherwise SUCCESS_CREATE_OBJ is used.
      if (request.getParameter("createOK") != null) {
        createOK = request.getParameter("createOK").equals("true");
      }

      if(createOK) {
        String msg = null;
        String otype = null;
        MessageFormat msgFmt = null;
        String prevEvent =
            (String) getCachedObject(pageInfo, "prevEvent");
        if (prevEvent != null) {
          if (prevEvent.equals("CREATE_LIKE")) {
            // for most objects
            otype = request.getParameter("otype");
          }
          else if (prevEvent.equals("CREATE_SYNONYM")) {
            otype = "SYNONYM";
          }
          else if (prevEvent.equals("CREATE_INDEX")) {
            otype = "INDEX";
          }
          else if (prevEvent.equals("CREATE_TRIGGER")) {
            otype = "TRIGGER";
          }
          else if (prevEvent.equals("AUDIT")) {
            otype = "AUDIT_ITEM";
          }
        }

        if (otype != null) {
          msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_SCHEMA_OBJ"));
          Object[] args = {rb.getString(otype)};
          msg = msgFmt.format(args);
        } else {
          msg = rb.getString("SUCCESS_CREATE_OBJ");
        }

        // An errors attribute, read as a Hashtable's mainText or a plain string, replaces the
        // create message in the info region, and the errors attribute is cleared.
        Object errorsAttr = request.getAttribute("errors");
        if (errorsAttr instanceof Hashtable)
          errorsAttr = ((Hashtable)errorsAttr).get("mainText");
        String errors = (errorsAttr instanceof String) ? (String)errorsAttr : null;
        if(errors!=null && errors.length()>0)
        {
          Hashtable info = new Hashtable();
          info.put("titleText" , rb.getString("UPDATE_MESSAGE"));
          info.put("mainText", errors);
          request.setAttribute("info", info);

          request.setAttribute("errors", null);
        }
        else if(msg!=null && msg.length()>0)
        {
          Hashtable info = new Hashtable();
          info.put("titleText" , rb.getString("UPDATE_MESSAGE"));
          info.put("mainText", msg);
          request.setAttribute("info", info);
        }
      }
      else {
        // Without createOK, an error cached under sharedKey or the default key is shown as an
        // error.
        String msg = null;
        String key = request.getParameter("sharedKey");
        if(key != null) {
            msg = (String)getCachedError(pageInfo,key);
        } else {
            msg = (String)getCachedError(pageInfo);
        }
        if(msg!=null && msg.length()>0) {
          Hashtable errors = new Hashtable();
          errors.put("titleText", rb.getString("ERRORS"));
          errors.put("mainText", msg);
          request.setAttribute("errors", errors);
        }
      }


      // The cancel URL falls back to the search redisplay URL and is both exposed and cached for
      // later onCancel calls.
      String cancelUrl = request.getParameter("cancelURL");
      if (cancelUrl == null)
        cancelUrl = (String) getCachedObject(pageInfo, "cancelURL");

      cancelUrl = (cancelUrl != null) ? cancelUrl : getSearchRedisplayUrl(pageInfo);
      request.setAttribute("cancelURL", cancelUrl);
      setCachedObject(pageInfo, "cancelURL", cancelUrl);
    }
    
    /**
     * Both a page name and a bean are needed; calling getBean may build the bean as a side effect.
     */
    protected boolean validateFileNameState(String fileName,
                                            PageInfo pageInfo) {
        return (fileName == null || getBean(pageInfo) == null)?false:true;
    }


    /**
     * DB-admin-only installs go to the database home; otherwise to the instance sitemap for the
     * session's target and type, or to the context root with a trailing slash when either is
     * missing.
     */
    public String getDBHome(PageInfo pageInfo) {
      HttpServletRequest request = pageInfo.getServletRequest();

      HttpSession session = request.getSession(true);
      String url = null;
      if (LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request))
        url = request.getContextPath() + "/console/database/home?event=doLoad&pageNum=3";
      else {
        String target = (String) session.getAttribute("target");
        String type = (String) session.getAttribute("type");
        url = request.getContextPath();
        if (target!=null && type!=null)
          url += "/console/database/instance/sitemap"+
            "?event=doLoad"+    
            "&target="+target+
            "&type="+type+"&pageNum=3";
        else
          url += "/";
      }
      return url;
    }

    public String getHeader(PageInfo pageInfo, String otype, String oname) {

      // Header key: EDIT_OBJ_HDR by default, CREATE_OBJ_HDR for a bean in creation, VIEW_OBJ_HDR
      // for event=view or viewmode=true, and view wins over create. Example: otype Table and oname
      // ORDERS with event=edit format the edit header with {"Table", "ORDERS"}.
      String msgID = "EDIT_OBJ_HDR";
      HttpServletRequest request = pageInfo.getServletRequest();
      Object[] args = null;
      args = new Object[2];
      args[0] = otype;
      args[1] = oname;

      BaseAdminObject bean=null;
      // The bean is looked up under the three bean keys in the reverse of _getBean's order.
      Object object = getCachedObject(pageInfo,"mainEmoBean");
      if (object == null)
        object = getCachedObject(pageInfo,"objectBean");
      if (object == null)
        object = getCachedObject(pageInfo,"defaultBean");

      if((null != object)&&(object instanceof BaseAdminObject)){
             bean = (BaseAdminObject)object;
      }

      if(null!=bean && bean.isCreating()){
             msgID = "CREATE_OBJ_HDR";
      }

      String event = request.getParameter("event");
      String mode = (String)request.getAttribute("viewmode");
      String pageName = request.getParameter("pageName");

      // The Tablespace view page is forced into view mode, whatever the viewmode attribute says.
      if("Tablespace".equals(args[0]) && "/database/storage/tablespace/viewPage".equals(pageName))
        mode="true";

      if(null!=event && event.equals("view"))
        msgID = "VIEW_OBJ_HDR";
      // view mode is shown with the view header as well
      else if(mode!=null && mode.equals("true"))
        msgID = "VIEW_OBJ_HDR";

      String header="";
      MessageFormat msgFmt=null;
      if(null!=msgID)
         msgFmt = new MessageFormat(getString(msgID,pageInfo));

      if(null != msgFmt)
          header = msgFmt.format(args);

      return header;
    }

    protected String getString(String MsgID, PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String name = DBObjectMsg.class.getName();
        ResourceBundle rb =  NLSUtil.getBundle(name,request);
        return rb.getString(MsgID);
    }
    /**
     * otype=schema means the real type is in objectType. Examples: otype=schema with
     * objectType=table gives "TABLE"; otype=Index gives "INDEX"; neither parameter gives null.
     */
    protected final String getRealOType(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String otype = request.getParameter("otype");
        if (otype == null || otype.equalsIgnoreCase("schema"))
          otype = request.getParameter("objectType");
        if (otype != null)
          otype = otype.toUpperCase();
        return otype;
    }
    
    // override this to add validations for Delete Event
    protected boolean validateDelete(PageInfo pageInfo){
        //default implementation
        boolean valid = true;
        // By default only resource groups are checked and every other type is valid. The resource
        // group bean decides, and its errors, given the validation title, are cached under
        // "errors" for setRequestAttributes.
        HttpServletRequest request = pageInfo.getServletRequest();
        String otype = getRealOType(pageInfo);
        if ((null != otype) && (otype.equalsIgnoreCase("RESOURCE_GROUP"))) {
          Object bean = getMainBean(pageInfo);
          if ((null != bean) && (bean instanceof RsrcgrpBean)) {
            RsrcgrpBean rgrpBean = (RsrcgrpBean)bean;
            String oname = request.getParameter("oname");
            Hashtable errors = new Hashtable();
            valid = rgrpBean.validateDelete(oname, errors);
            if (null != errors && !errors.isEmpty()) {
              errorsSetup(errors, request);
              setCachedObject(pageInfo, "errors", errors);
            }
          }
        }
      return valid;
  }

  /**
   * Example: context "/em" and url "/database/x" give "/em/console/database/x".
   */
  public String resolveURLPrefix(PageInfo pageInfo,String url)
  {
     HttpServletRequest request = pageInfo.getServletRequest();
     String urlPrefix = request.getContextPath();
     String resolvedURL = urlPrefix+"/console"+url;
     return resolvedURL;
  }

  /**
   * logger takes debug messages and exception traces; cat takes the directory-object GUID lookup
   * errors.
   */
  private static Category logger      =Category.getInstance("em.db.adm.misc");
  private static Category cat         =Category.getInstance("oracle.sysman.db.adm.sec");

  /**
   * Prints the full stack trace into a buffer and logs it as one error entry.
   */
  protected final static void logException(Throwable t){
    StringWriter stack = new StringWriter(1000);
    t.printStackTrace(new PrintWriter(stack));
    logger.error(stack.toString());
  }

  
  public String getCachedKey(PageInfo pageInfo, String key)
  {

    StringBuffer newkey = new StringBuffer(key);
     String param = getSname(pageInfo);
     if(param!=null && !param.equals("")) {
      newkey = newkey.append("@@")
                     .append(param);
     }

     param = getOname(pageInfo);
     if(param!=null && !param.equals("")) {
        newkey = newkey.append("@@")
                       .append(param);
     }

    return newkey.toString();
  }

  /**
   * Every two-argument get and remove and three-argument set in this class goes through
   * getCachedKey, so they all agree on the suffixed key; the wider inherited overloads do not.
   */
  @Override
  public Object getCachedObject(PageInfo pageInfo, String key) 
    {
      Object obj = super.getCachedObject(pageInfo, getCachedKey(pageInfo, key));   
      return obj;
    }

  @Override
  public void setCachedObject(PageInfo pageInfo, String key, Object value) 
    { 
      super.setCachedObject(pageInfo, getCachedKey(pageInfo, key), value);
 
    }

  @Override
  public void removeCachedObject(PageInfo pageInfo, String key) 
    {
      super.removeCachedObject(pageInfo, getCachedKey(pageInfo, key));
    }  

   /**
    * Used as the fallback wherever a redirect target fails the local check or is missing.
    */
   protected String getSearchRedisplayUrl(PageInfo pageInfo)
   {
     HttpServletRequest request = pageInfo.getServletRequest();
     String url = request.getContextPath()+SEARCH_PG_REDISPLAY;
     url = ParamUtil.appendParams(url,SEARCH_PG_PARAMS,request);
     return url;
   }

   /**
    * Without an object type nothing is set up. A cached choice bean is reused with the current
    * main bean and locale; otherwise a new one is built from the descriptor and connection and
    * cached under this controller's class name, without the sname/oname suffix.
    */
   protected void setupChoiceBeanInfo(PageInfo pageInfo)
   {
     String real_otype = getRealOType(pageInfo);
     if ((real_otype == null)||(real_otype.trim().length() == 0)) {
         return;
     }

     DBObjectsOperationsChoiceInfo choiceBean =
       (DBObjectsOperationsChoiceInfo)getCachedObject(pageInfo,this.getClass().getName(),"operationsChoiceBean");

     if( choiceBean != null) {
         choiceBean.setMainObjectBean(getMainBean(pageInfo));
         choiceBean.setLocale(NLSUtil.getClientLocale(pageInfo.getServletRequest()));
         pageInfo.getServletRequest().setAttribute("operationsChoiceBean",choiceBean);
       return;
     }

     choiceBean =
       new DBObjectsOperationsChoiceInfo(pageInfo,
               real_otype,
               (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(real_otype),
               NLSUtil.getClientLocale(pageInfo.getServletRequest()),
               getEMConnection(pageInfo),
               getMainBean(pageInfo));

    //create a choice bean with this page's main bean and cache it
    setCachedObject(pageInfo,this.getClass().getName(),"operationsChoiceBean",choiceBean);
    pageInfo.getServletRequest().setAttribute("operationsChoiceBean",choiceBean);
   }

   public void setModalLOVDest(PageInfo pageInfo, String requestAttribute, String baseUrl, String event,
                               String destPageName, String uniqueParams, String callBack)
   {
     // Delegates with no destination field.
     setModalLOVDest(pageInfo, requestAttribute, null, baseUrl, event, destPageName, uniqueParams, callBack);
   }

   public void setModalLOVDest(PageInfo pageInfo, String requestAttribute, String fieldName, String baseUrl,
                              String event, String destPageName, String uniqueParams, String callBack)
   {

     // Example with fieldName NAME: "destField='NAME';javascript:openWindow(window,
     // '<url>','lovWindow',{width:600, height:500},true,'dialog',<callBack>);return false;" is
     // stored in the named request attribute.
     HttpServletRequest request = pageInfo.getServletRequest();

     StringBuffer lovDest = new StringBuffer("");
     if(fieldName!=null && fieldName.length()>0)
       lovDest = lovDest.append("destField='").append(fieldName).append("';");

     lovDest = lovDest.append("javascript:")
        .append("openWindow(window, '")
          .append(getLOVDestUrl(pageInfo, baseUrl, event, destPageName, uniqueParams))
        .append("',")
        .append("'lovWindow',")
        .append("{width:600, height:500},")
        .append("true,")
        .append("'dialog',")
        .append(callBack).append(");")
        .append("return false;");

     request.setAttribute(requestAttribute, lovDest.toString());
   }
   
   public void setNonModalLOVDest(PageInfo pageInfo, String requestAttribute, String baseUrl,
                              String event, String destPageName, String uniqueParams)
   {

     // Stores "javascript:launchLov('<url>',700,500)" in the named request attribute.
     HttpServletRequest request = pageInfo.getServletRequest();

     StringBuffer lovDest = new StringBuffer("javascript:launchLov('");
     lovDest = lovDest.append(getLOVDestUrl(pageInfo, baseUrl, event, destPageName, uniqueParams))
          .append("',700,500)");

     request.setAttribute(requestAttribute, lovDest.toString());
   }

   protected String getLOVDestUrl(PageInfo pageInfo, String baseUrl,
                              String event, String destPageName, String uniqueParams)
   {
     // The URL carries event, target, type and pageName, plus sname, oname and otype when present.
     // uniqueParams must start with one separator character and contain name=value, e.g.
     // "&column=NAME" adds column=NAME.
     HttpServletRequest request = pageInfo.getServletRequest();

     String lovDest = new String();
     Hashtable props = new Hashtable();
     props.put("event", event);
     props.put("target",request.getParameter("target"));
     props.put("type",request.getParameter("type"));
     props.put("pageName", destPageName);
     if (request.getParameter("sname")!=null)
       props.put("sname", request.getParameter("sname"));
     if (request.getParameter("oname")!=null)
       props.put("oname", request.getParameter("oname"));
     if (request.getParameter("otype")!=null)
       props.put("otype", request.getParameter("otype"));
    if (uniqueParams != null)
      // substring(1) skips the leading '&'
      props.put(uniqueParams.substring(1,uniqueParams.indexOf("=")),uniqueParams.substring(uniqueParams.indexOf("=")+1));

     lovDest = URLUtil.getURL(request.getContextPath()+"/console"+baseUrl,props);
     return lovDest;
   }
   protected String getErrorKey(PageInfo pageInfo)
   {
     // Example: otype table, sname APP and oname ORDERS give "dbError@@TABLE@@APP@@ORDERS";
     // missing or empty parts are skipped.
     HttpServletRequest request = pageInfo.getServletRequest();
     String objectType = getRealOType(pageInfo);
     String sname = request.getParameter("sname");
     String objectName = request.getParameter("oname");
     StringBuffer key = new StringBuffer("dbError");
     if( objectType != null && !objectType.equals("") )
        key.append("@@" + objectType);
     if( sname != null && !sname.equals("") )
        key.append("@@" + sname);
     if( objectName != null && !objectName.equals("") )
        key.append("@@" + objectName);
     return key.toString();
   }

  public static boolean isXmlInitRequested(PageInfo pageInfo){
    return isXmlInitRequested(pageInfo.getServletRequest());
  }

  public static boolean isXmlInitRequested(HttpServletRequest request){
    // Only initMethod=xml selects XML initialization; a null request counts as not requested.
    return request != null && "xml".equals(request.getParameter("initMethod"));
  }

  protected Object getXmlInitializedBean(PageInfo pageInfo){
     // Looks in objectBean, then defaultBean, then builds from XML; a found bean is cached again
     // under all three keys together with the request's cancelURL.
     HttpServletRequest request = pageInfo.getServletRequest();

     Object bean = getCachedObject(pageInfo,"objectBean");
     if (bean == null)
       bean = getCachedObject(pageInfo, "defaultBean");
     if (bean == null)
       bean = getNewXmlInitializedBean(pageInfo);
   
    if(bean != null)
    {
      setCachedObject(pageInfo,"defaultBean", bean);
      setCachedObject(pageInfo, "objectBean", bean);
      setCachedObject(pageInfo, "mainEmoBean",bean);
      setCachedObject(pageInfo,"cancelURL",request.getParameter("cancelURL"));
    }

    return bean;  
  }

  private Object getNewXmlInitializedBean(PageInfo pageInfo)
  {
      // The otype parameter is used as sent, without upper-casing; failures print a stack trace
      // only when debug logging is on, and null is returned.
      HttpServletRequest request = pageInfo.getServletRequest();
      String objectType = request.getParameter("otype");
      AdminObject object = null;

      try{
        object=instantiateBeanWithXml(pageInfo);
        if (object != null && object instanceof DBObject)
        {
         DBObject dbObject = (DBObject)object;
         DBObjectDescriptor objectDesc =
                 (DBObjectDescriptor)DBObjectDescriptors.getDescriptor(objectType);

         dbObject.setURLPrefix(request.getContextPath());

         if (objectDesc != null)
         {
          objectDesc.getCommandHandler().setLocale(NLSUtil.getClientLocale(request));

          String controllerURL = objectDesc.getUrl();
          dbObject.setDefaultControllerURL(request.getContextPath() +
                                            controllerURL);
         }
         dbObject.setDBObjectType(objectType);
         dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
        }
      } catch (AdminObjectException e) {
       if (logger.isDebugEnabled())
       e.printStackTrace();
      }
      catch (Exception e)
      {
        if (logger.isDebugEnabled())
        e.printStackTrace();
      }
      if (object == null && logger.isDebugEnabled())
        logger.debug("Null xml instantiated object.");
      return object;
  }

  private AdminObject instantiateBeanWithXml(PageInfo pageInfo) throws AdminObjectException{

      HttpServletRequest request = pageInfo.getServletRequest();
      ServletContext context = pageInfo.getServletContext();
      String schemaName = request.getParameter("sname");
      String objectName = request.getParameter("oname");
      String guid = request.getParameter("guid");
      // A missing or non-numeric version makes parseInt throw, which getNewXmlInitializedBean
      // catches and turns into a null bean.
      int version = Integer.parseInt(request.getParameter("version"));

      int objectType = getEncodedType(request);

      // No handler instance gives null; otherwise sname and oname are cached before the static
      // getBLObject call.
      XmlInitHandler h = XmlInitHandler.instance();
      if(h != null){
        setCachedObject(pageInfo,"sname",schemaName);
        setCachedObject(pageInfo,"oname",objectName);
        return  XmlInitHandler.getBLObject(request,context,guid,version,schemaName,objectName,objectType);
      }

      return null;
  }
  
  /**
   * Maps otype through s_bitPosTypeIDMap; an unknown otype makes the lookup throw, which is caught
   * and leaves -1, the same as a missing otype.
   */
  private static int getEncodedType(HttpServletRequest request){
    String objectType = request.getParameter("otype");
    int typecode = -1; 
    if( objectType != null){
      try{
         typecode = ((Integer)SpecListDescriptors.s_bitPosTypeIDMap.get(objectType)).intValue(); 
      }catch(Exception e){
         if (logger.isDebugEnabled())
           logger.debug("getEncodedType(): " + objectType);
      }
    }
    return typecode;
  }

  /**
   * Case-insensitive, e.g. "database_link" gives "dbLink"; null or an unlisted type gives "".
   * CUBE, DIMENSION, MEASFLDR and XMLSCHEMA, which isSchemaObject accepts, have no entry here.
   */
  public static String getSchemaObjectDest(String otype)
  {
    if(otype == null) return "";

    if("TABLE".equalsIgnoreCase(otype))
       return "table";
    else if("INDEX".equalsIgnoreCase(otype))
       return "index";
    else if("VIEW".equalsIgnoreCase(otype))
       return "view";
    else if("SYNONYM".equalsIgnoreCase(otype))
       return "synonym";
    else if("SEQUENCE".equalsIgnoreCase(otype))
       return "sequence";
    else if("DATABASE_LINK".equalsIgnoreCase(otype))
       return "dbLink";
    else if("MATERIALIZED_VIEW".equalsIgnoreCase(otype))
       return "mView";
    else if("MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype))
       return "mViewLog";
    else if("REFRESH_GROUP".equalsIgnoreCase(otype))
       return "refGroup";
    else if("PACKAGE".equalsIgnoreCase(otype))
       return "package";
    else if("PACKAGE_BODY".equalsIgnoreCase(otype))
       return "packagebody";
    else if ("PROCEDURE".equalsIgnoreCase(otype))
       return "procedure";
    else if ("FUNCTION".equalsIgnoreCase(otype))
       return "function";
    else if ("TRIGGER".equalsIgnoreCase(otype))
       return "trigger";
    else if ("JAVASOURCE".equalsIgnoreCase(otype))
       return "javaSource";
    else if ("JAVACLASS".equalsIgnoreCase(otype))
       return "javaClass";
    else if ("ARRAYTYPE".equalsIgnoreCase(otype))
       return "arraytype";
    else if ("OBJECTTYPE".equalsIgnoreCase(otype))
       return "objecttype";
    else if ("TABLETYPE".equalsIgnoreCase(otype))
       return "tabletype";
    else return "";
  }

  /**
   * Case-insensitive; null or blank text is false.
   */
  public static boolean isSchemaObject(String otype)
  {
    boolean isSchemaObj = false;
    if((otype != null) && (otype.trim().length()>0))
    {
      if( ("TABLE".equalsIgnoreCase(otype))
        || ("INDEX".equalsIgnoreCase(otype))
        || ("VIEW".equalsIgnoreCase(otype))
        || ("SYNONYM".equalsIgnoreCase(otype))
        || ("SEQUENCE".equalsIgnoreCase(otype))
        || ("DATABASE_LINK".equalsIgnoreCase(otype))
        || ("CUBE".equalsIgnoreCase(otype))
        || ("DIMENSION".equalsIgnoreCase(otype))
        || ("MEASFLDR".equalsIgnoreCase(otype))
        || ("MATERIALIZED_VIEW".equalsIgnoreCase(otype))
        || ("MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype))
        || ("REFRESH_GROUP".equalsIgnoreCase(otype))
        || ("PACKAGE".equalsIgnoreCase(otype))
        || ("PACKAGE_BODY".equalsIgnoreCase(otype))
        || ("PROCEDURE".equalsIgnoreCase(otype))
        || ("FUNCTION".equalsIgnoreCase(otype))
        || ("TRIGGER".equalsIgnoreCase(otype))
        || ("JAVASOURCE".equalsIgnoreCase(otype))
        || ("JAVACLASS".equalsIgnoreCase(otype))
        || ("ARRAYTYPE".equalsIgnoreCase(otype))
        || ("OBJECTTYPE".equalsIgnoreCase(otype))
        || ("TABLETYPE".equalsIgnoreCase(otype))
        || ("XMLSCHEMA".equalsIgnoreCase(otype)))
      {
         isSchemaObj = true;
      }
    }

    return isSchemaObj;
  }

  public static String getCleanORAError(String errorMsg, Locale locale) {
    Pattern p = Pattern.compile("ORA-06512|ORA-06550");
    Matcher m = p.matcher(errorMsg);
    String displayMsg = " ";
    if (m.find()) {
      //Clean up the Error message
      int matchIndex = m.start();
      if (matchIndex > 0) {
        displayMsg = errorMsg.substring(0, matchIndex);
      }
      ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), locale);
      Object[] arguments = {displayMsg};
      displayMsg = MessageFormat.format(rb.getString("CHECK_LOG_FOR_DETAILS"), arguments);
      if (logger.isDebugEnabled())
          logger.debug("Detailed Error is : "+errorMsg);

    }
    else {
      displayMsg  = errorMsg;
    }
    
    return displayMsg;
  }
  /* Subclasses return true to have the RAC instance list put in the request
   * by setRequestAttributes.
   */
  protected boolean willingToShowInstList()
  {
    return false;
  }
}
