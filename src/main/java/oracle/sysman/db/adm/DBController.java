/*
 * Base controller for the database object administration pages. Each request goes through
 * handleRequest, which may try a re-login and runs the DV roles check, and then handleEvent, which
 * reads the event, builds or reuses the page's main bean and hands the event to a handler that
 * either names the next page or sets a forward. Beans, page names, cancel URLs and errors live in
 * the controller cache under keys that getCachedKey suffixes with the schema and object names, so
 * each object keeps separate state. Bean creation runs getMainBean, _getBean, getNewBean and
 * instantiateBean, which picks an instantiateBeanFor method by event. Redirect targets from the
 * request are screened by getLocalURL, and verifyMethodAndSecurityToken offers a POST and token
 * check.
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
import oracle.sysman.emo.adm.instance.scheduler.WindowGroup;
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

public abstract class DBController extends RootController

{

    /**
     * Only the two-argument fields at this point are referenced in the code here; the page paths
     * and other constants are declared near the end of the class.
     */
    static final String EMCONNECTION_ATTR = EMConnection.class.getName();
    public static final String LOGIN_REFERER_ATTR = DBController.class.getName() + ".loginReferer";
    static final String DBCONTROLLER_ID = "DBController";
    static final int CACHE_EXPIRATION_TIME = 900000;

    /**
     * The help topic is placed in the request before the inherited prepareData runs, so whatever
     * it prepares can already read it.
     */
    protected PageForward prepareData(PageInfo pageInfo) throws IOException, ServletException {

        setHelpTopic(pageInfo);
        return super.prepareData(pageInfo);
    }

    /**
     * Shared pages have fixed topics; for any other page the subclass is asked through
     * getHelpTopic.
     */
    private String _getHelpTopic(PageInfo pageInfo) {

        String helpTopic = null;

        HttpServletRequest request = pageInfo.getServletRequest();
        HttpSession session = request.getSession(true);

        //first try to get the "see-page" in cache

        String pageName = (String) getCachedObject(pageInfo, "pageName");

        //try to get the "see-page" object in HttpSession if not get in cache
        if (pageName == null) {
            pageName = (String) session.getAttribute("pageName");
        }
        if (pageName != null) {

            //for DDL,show SQL, show dependencies, show dependents pages,
            if (pageName.equals(SHOW_DDL_PAGE)) {
               helpTopic = "oemdba_consens_ddl_page";
            } else if (pageName.equals(SHOW_SQL_PAGE)) {
               helpTopic = "oemdba_consens_show_sql_page";
            } else if (pageName.equals(SHOW_DEPENDENCIES_PAGE)) {
               helpTopic = "oemdba_consens_show_dependencies_page";
            } else  if (pageName.equals(SHOW_DEPENDENTS_PAGE)) {
               helpTopic = "oemdba_consens_show_dependents_page";
            }
        }


        if (helpTopic == null)
            helpTopic = getHelpTopic(pageInfo);


        return helpTopic;
    }

    /**
     * Default null, which makes setHelpTopic fall back to the help map.
     */
    protected String getHelpTopic(PageInfo pageInfo) {
       return null;
    }

    /**
     * Resolution order is shared page topic, getHelpTopic, then getDefaultHelpTopic; a null result
     * is still passed to Help.setHelpTopic.
     */
    protected void setHelpTopic(PageInfo pageInfo) {

        String helpTopic = _getHelpTopic(pageInfo);

        // If all efforts failed, try to return the overriding default
        helpTopic =  (helpTopic != null) ?

                     helpTopic  :                        // Returns that found ealier.

                     getDefaultHelpTopic (pageInfo);     // Returns overriding default.

        // Whatever it is, set the help topic for use by JSP

        Help.setHelpTopic(pageInfo.getServletRequest(), helpTopic);
    }

    // Overriding default helping topic map for mapping
    // (Overriding)  Default Help key -> Default overriding topic

    protected Map getHelpMap(PageInfo pageInfo) {

        // The static map is created empty on first call and then shared by every controller, so
        // entries one subclass adds are seen by all.
        if(null == m_sHelpMap) {

            m_sHelpMap = new HashMap();
        }

        return m_sHelpMap;
    }

    // (Overriding)  Default Help key

    protected Object getHelpKey(PageInfo pageInfo) {

        // Returns the event parameter, or null when pageInfo, request or parameter is missing;
        // getDefaultHelpTopic uses getDefaultHelpKey instead of this.
        String key = null;

        if(null != pageInfo) {

           HttpServletRequest quest = pageInfo.getServletRequest();

           if(null != quest) {

               key = quest.getParameter("event");
           }
        }

        return key;
    }

    // (Overriding) Default overriding help topic

    protected String getDefaultHelpTopic(PageInfo pageInfo) {

        String topic = null;
        Map  map = getHelpMap(pageInfo);

        // An empty or null map returns null before the key is asked for, so overriding only
        // getDefaultHelpKey gives nothing until the map has entries.
        if( null != map && 0 != map.size() ) {

            String key = getDefaultHelpKey(pageInfo);

            if(null != key) {

               topic = (String) map.get(key);
            }
        }

        return topic;
    }

    /**
     * Null by default, so no help map lookup happens unless a subclass supplies a key.
     */
    protected String getDefaultHelpKey(PageInfo pageInfo) {
        return null;
    }

    /**
     * Last handler for events the base class does not recognise; null lets handleEvent use
     * getNewPage.
     */
    protected String onEvent(String event, PageInfo pageInfo)
            throws ServletException, IOException {
        return null;
    }

    /**
     * Result order: the cached mainEmoBean; with initMethod=xml and nothing cached,
     * getXmlInitializedBean; otherwise getBean, then _getBean.
     */
    protected Object getMainBean(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        Object bean = getCachedObject(pageInfo, "mainEmoBean");
        boolean xmlInit = isXmlInitRequested(request);
        // With XML initialization or a cached bean, only a missing bean is fetched from XML, and
        // that method caches it itself.
        if (xmlInit || (bean != null)) {
            if (bean == null)
                bean = getXmlInitializedBean(pageInfo);
        } else {
            bean = getBean(pageInfo);
            if (bean == null)
                bean = _getBean(pageInfo);
            // Whatever was found, null included, is written under mainEmoBean, whose key carries
            // the sname/oname suffix.
            setCachedObject(pageInfo, "mainEmoBean", bean);
        }
        return bean;
    }

    /**
     * onSubmitForm, setRequestAttributes and validateFileNameState call this, so an override
     * decides which bean they use.
     */
    protected Object getBean(PageInfo pageInfo) {

        return (!isXmlInitRequested(pageInfo)) ? _getBean(pageInfo):
                                                 getXmlInitializedBean(pageInfo);

    }

    /**
     * defaultBean wins over objectBean; both are written together below and in
     * getXmlInitializedBean.
     */
    private Object _getBean(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        Object object = getCachedObject(pageInfo, "defaultBean");
        if (object == null)
            object = getCachedObject(pageInfo, "objectBean");
        if (object == null) {
            String event = request.getParameter("event");
            // A new bean is built only when neither key holds one, using the event to choose how,
            // e.g. event=view loads everything with initializeAll.
            object = getNewBean(pageInfo, event);
            if (object != null) {
                // Writing all three keys lets getMainBean, getHeader and the pages find the same
                // bean whichever name they read.
                setCachedObject(pageInfo, "defaultBean", object);
                setCachedObject(pageInfo, "objectBean", object);
                setCachedObject(pageInfo, "mainEmoBean", object);
            }
        }

        return object;
    }

    /**
     * A parameter takes precedence over a request attribute of the same name; the value also
     * becomes part of every cache key through getCachedKey.
     */
    protected String getOname(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String oname = request.getParameter("oname");
        if(oname == null)
            oname = (String)request.getAttribute("oname");
        return oname;
    }

    /**
     * Same parameter-then-attribute order; the schema is the first suffix getCachedKey adds.
     */
    protected String getSname(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String sname = request.getParameter("sname");
        if(sname == null)
            sname = (String)request.getAttribute("sname");
        return sname;
    }
    protected AdminObject instantiateBean(PageInfo pageInfo, String event)
            throws AdminObjectException {
        AdminObject object = null;
        // A null event becomes "" and takes the last branch.
        if(event == null)
            event = "";

        // view and tuneMView load everything; edit, compile, compilecommit and storageLayoutTab
        // use initialize(); create and grantPrivilege build new beans; createLike copies;
        // displayContents builds its own content bean.
        if (event.equals("grantPrivilege"))
            object = instantiateBeanForGrantPriv(pageInfo);
        else
        if (event.equals("displayContents"))
            object = instantiateBeanForDisplayContents(pageInfo);
        else
        if (event.equals("create"))
            object = instantiateBeanForCreate(pageInfo);
        else
        if (event.equals("createLike"))
            object = instantiateBeanForCreateLike(pageInfo);
        else
        if (event.equals("compile") || event.equals("compilecommit"))
            object = instantiateBeanForCompileCommit(pageInfo);
        else
        if (event.equals("edit"))
            object = instantiateBeanForEdit(pageInfo);
        else
        if (event.equals("view"))
            object = instantiateBeanForView(pageInfo);
        else if (event.equals("tuneMView"))
            object = instantiateBeanForTuneMView(pageInfo);
        else if ("storageLayoutTab".equals(event))
            object = instantiateBeanForShowStorageLayout(pageInfo);
        else {
            // Any other event builds the existing object without initializing it; a missing object
            // type returns null.
            DBObjectDescriptor desc = null;
            String objectType = null;
            String objectClassName = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            objectType = getRealOType(pageInfo);
            if (objectType == null)
                return null;
            // The key is the upper-cased type from getRealOType, e.g. otype=view gives the
            // descriptor for "VIEW".
            desc = DBObjectDescriptors.getDescriptor(objectType);
            objectClassName = desc.getEMOClassName();
            object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_NONE);
        }

        return object;
    }

    /**
     * Builds the admin object by class name, blank or existing, then sets connection, schema,
     * locale and enterprise mode before initializing it to the level asked for.
     */
    protected AdminObject getBeanForInstantiation(PageInfo pageInfo, String objectClassName,  boolean isCreating, int initializeType)
            throws AdminObjectException
    {
        AdminObject object = null;

        HttpServletRequest request = pageInfo.getServletRequest();
        String objectSchema = getSname(pageInfo);
        String objectName = getOname(pageInfo);

        AdminObjectContext context = new AdminObjectContext();
        if (isCreating) {
             object = AdminObjectFactory.getObjectForCreate(objectClassName);
        } else {
             // The existing object is found by name alone; schema objects get their schema set
             // afterwards.
             object = AdminObjectFactory.getExistingObject(objectClassName, objectName, context, false);
        }
        if(object instanceof DBObject) {
            DBObject dbObject = (DBObject) object;
            dbObject.setEMConnection(getEMConnection(pageInfo));
            // The display form of the schema goes on the bean, while the raw sname and oname are
            // cached under keys that getCachedKey suffixes in turn.
            if(dbObject instanceof SchemaObject) {
                ((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
                setCachedObject(pageInfo, "sname", objectSchema);
                setCachedObject(pageInfo, "oname", objectName);
            }
            dbObject.setLocale(NLSUtil.getClientLocale(request));
            dbObject.setIsEnterpriseMode(
                EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
            // Initialization runs only after connection, schema, locale and mode are set;
            // INITIALIZE_NONE skips it.
            if (initializeType == INITIALIZE_ALL)
                dbObject.initializeAll();
            else if (initializeType ==INITIALIZE)
                dbObject.initialize();
        }
        return object;
    }

    /**
     * Full load with initializeAll so the view page has every attribute; null without an object
     * type.
     */
    protected AdminObject instantiateBeanForView(PageInfo pageInfo)
    throws AdminObjectException {
            AdminObject object = null;
            DBObjectDescriptor desc = null;
            String objectType = null;
            String objectClassName = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            objectType = getRealOType(pageInfo);
            if (objectType == null)
                return null;
            desc = DBObjectDescriptors.getDescriptor(objectType);
            objectClassName = desc.getEMOClassName();
            object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
            return object;
    }

    /**
     * Same full load as view; only the event differs.
     */
    protected AdminObject instantiateBeanForTuneMView(PageInfo pageInfo)
    throws AdminObjectException {
            AdminObject object = null;
            DBObjectDescriptor desc = null;
            String objectType = null;
            String objectClassName = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            objectType = getRealOType(pageInfo);
            if (objectType == null)
                return null;
            desc = DBObjectDescriptors.getDescriptor(objectType);
            objectClassName = desc.getEMOClassName();
            object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
            return object;
    }

    /**
     * The class comes from the type, not the descriptor. TABLE, INDEX, CONTROLFILE, DATAFILE and
     * REDOLOG are the mapped types; any other leaves objectClassName null when passed on.
     */
    protected AdminObject instantiateBeanForShowStorageLayout(PageInfo pageInfo)
    throws AdminObjectException {
            AdminObject object = null;
            DBObjectDescriptor desc = null;
            String objectType = null;
            String objectClassName = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            objectType = getRealOType(pageInfo);
            if (objectType == null)
                return null;
            if (objectType.equals("TABLE")) { objectClassName = Table.class.getName();  }
            if (objectType.equals("INDEX")) { objectClassName = Index.class.getName();  }
            if (objectType.equals("CONTROLFILE")) { objectClassName = Controlfile.class.getName();  }
            if (objectType.equals("DATAFILE")) { objectClassName = Datafile.class.getName();  }
            if (objectType.equals("REDOLOG")) { objectClassName = RedoLogBean.class.getName();  }

            object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
            return object;
    }

    /**
     * Loads the existing object with initialize() rather than initializeAll(); null without an
     * object type.
     */
    protected AdminObject instantiateBeanForEdit(PageInfo pageInfo)
    throws AdminObjectException {
            AdminObject object = null;
            DBObjectDescriptor desc = null;
            String objectType = null;
            String objectClassName = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            objectType = getRealOType(pageInfo);
            if (objectType == null)
                return null;
            desc = DBObjectDescriptors.getDescriptor(objectType);
            objectClassName = desc.getEMOClassName();
            object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
            return object;
    }

    /**
     * Always a new GrantObjectPrivs bean; the otype read here does not change the class.
     */
    protected  AdminObject instantiateBeanForGrantPriv(PageInfo pageInfo)
    throws AdminObjectException {
        AdminObject object = null;
        String objectType = null;
        String objectClassName = null;
        HttpServletRequest request = pageInfo.getServletRequest();
        objectType = getRealOType(pageInfo);
        objectClassName = GrantObjectPrivs.class.getName();
        object = getBeanForInstantiation(pageInfo, objectClassName, true, INITIALIZE);
        return object;
    }

    /**
     * A blank DisplayContentsObject is pointed at the named object by setting name, upper-cased
     * type and schema by hand, then initialized; the descriptor is not consulted.
     */
    protected  AdminObject instantiateBeanForDisplayContents(PageInfo pageInfo)
    throws AdminObjectException {
        AdminObject object = null;
        String objectType = null;
        String objectClassName = null;
        HttpServletRequest request = pageInfo.getServletRequest();
        objectType = getRealOType(pageInfo);
        String objectSchema = getSname(pageInfo);
        String objectName = getOname(pageInfo);
        objectClassName = DisplayContentsObject.class.getName();
        object = AdminObjectFactory.getObjectForCreate(objectClassName);
        if(object instanceof DBObject){
            DBObject dbObject = (DBObject) object;
            dbObject.setEMConnection(getEMConnection(pageInfo));
            dbObject.setName(objectName);
            dbObject.setDBObjectType(objectType);
            if(dbObject instanceof SchemaObject){
                ((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
            }
            dbObject.setLocale(NLSUtil.getClientLocale(request));
            dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
            dbObject.initialize();
        }
        return object;
    }

    /**
     * New bean of the descriptor's class with initialize() run on it; null without an object type.
     */
    protected AdminObject instantiateBeanForCreate(PageInfo pageInfo)
    throws AdminObjectException {
            AdminObject object = null;
            DBObjectDescriptor desc = null;
            String objectType = null;
            String objectClassName = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            objectType = getRealOType(pageInfo);
            if (objectType == null)
                return null;
            desc = DBObjectDescriptors.getDescriptor(objectType);
            objectClassName = desc.getEMOClassName();
            object = getBeanForInstantiation(pageInfo, objectClassName, true, INITIALIZE);
        return object;
    }

    /**
     * Loads the original fully, asks the factory for a copy, and clears or resets what must not
     * carry over, such as name and passwords.
     */
    protected AdminObject instantiateBeanForCreateLike(PageInfo pageInfo)
    throws AdminObjectException {
        AdminObject object = null;
        DBObjectDescriptor desc = null;
        String objectType = null;
        String objectClassName = null;
        HttpServletRequest request = pageInfo.getServletRequest();
        objectType = getRealOType(pageInfo);
        String objectSchema = getSname(pageInfo);
        String objectName = getOname(pageInfo);
        if (objectType == null)
            return null;
        desc = DBObjectDescriptors.getDescriptor(objectType);
        objectClassName = desc.getEMOClassName();
        AdminObjectContext context = new AdminObjectContext();
        // The original goes through getBeanForInstantiation, which also caches its sname and
        // oname.
        AdminObject origObject = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
        object = AdminObjectFactory.getObjectForCreateLike(objectClassName, context,origObject);
        if(object instanceof DBObject) {
            DBObject dbObject = (DBObject) object;
            dbObject.setEMConnection(getEMConnection(pageInfo));
            if(dbObject instanceof SchemaObject) {
                ((SchemaObject) dbObject).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
            }
            // Display XML schema attributes for create like
            if(dbObject instanceof Table) {
                Table orig = (Table) origObject;
                Table newObj = (Table) object;
                // The copy gets a clone of the original's XML type table attributes, not the same
                // object.
                XmlTypeTableAttributes xmlAttribs =
                              (XmlTypeTableAttributes) (orig.getTableColumns().getXmlTypeTableAttrs(true)).clone();
                newObj.getTableColumns().setXmlTypeTableAttrs(xmlAttribs);
            }
            // The name is blanked so the copy needs a name of its own.
            dbObject.setName("");
            if(dbObject instanceof Grantee)
            {
                ObjPrivList objlist =((GranteeAttributes)dbObject.getCurrentAttributes()).objPrivList;
                try
                {
                    // Each consumer group the grantee holds has its EXECUTE entry removed from the
                    // copied privilege list, e.g. group GRP1 drops the EXECUTE privilege for GRP1.
                    // If the groups cannot be read, the list stays as copied.
                    ConsumerGroupPrivList conslist = ((Grantee)dbObject).getAllConsumerGroups();
                    for(int i=0;i<conslist.size();i++)
                    {
                        String consname = ((ConsumerGroupPriv)conslist.elementAt(i)).groupName;
                        ObjPriv objpriv = objlist.findByPrivName("EXECUTE",consname);
                        if(objpriv != null)
                            objlist.remove(objpriv);
                    }
                }
                catch(AdminObjectException ae)
                {}
                ((GranteeAttributes)dbObject.getCurrentAttributes()).objPrivList = objlist;
            }

            // need to check whether the temporary tablespace group is the default temp or not
            if(dbObject instanceof TmptbsGroup && ((TmptbsGroup)dbObject).getDefaultTemp() == true){
                // Copying the default temporary group flags operation_failed; handleEvent then
                // forwards to the search page with that message.
                ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(), request);
                request.setAttribute("operation_failed", rbtmp.getString("FAILED_TO_CREATELIKE"));
            }

            if(dbObject instanceof User) {
                ((UserAttributes) dbObject.getCurrentAttributes()).confirmePassword = "";
                ((UserAttributes) dbObject.getCurrentAttributes()).password = "";
            } else if(dbObject instanceof DirObject) {
                ((DirObjectAttributes) dbObject.getCurrentAttributes()).setDoName("");
            } else if (dbObject instanceof Tablespace) {
                ((Tablespace) dbObject).createLikeInit();
            } else if (dbObject instanceof RedoLogBean) {
                ((RedoLogBean) dbObject).createLikeInit();
            }
            else if (dbObject instanceof Datafile) {
                // Datafile copies are set up from the original only when the original is itself a
                // Datafile.
                if (origObject instanceof Datafile) {
                    ((Datafile) dbObject).createLikeInit((Datafile)origObject);
                }
            }
            dbObject.setLocale(NLSUtil.getClientLocale(request));
            dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));

        }
        return object;
    }

    /**
     * compile and compilecommit load the existing object with initialize(), the same as edit.
     */
    protected AdminObject instantiateBeanForCompileCommit(PageInfo pageInfo)
    throws AdminObjectException {
            AdminObject object = null;
            DBObjectDescriptor desc = null;
            String objectType = null;
            String objectClassName = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            objectType = getRealOType(pageInfo);
            if (objectType == null)
                return null;
            desc = DBObjectDescriptors.getDescriptor(objectType);
            objectClassName = desc.getEMOClassName();
            object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
            return object;
    }

    /**
     * Wraps instantiateBean: the built bean gets URL prefix, default controller URL, type,
     * enterprise mode and XSRF token, and exceptions are logged and turned into an ErrorBean, not
     * thrown.
     */
    private Object getNewBean(PageInfo pageInfo, String event)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType = getRealOType(pageInfo);
        // Spaces become underscores, e.g. "BIG FILE TABLESPACE" becomes "BIG_FILE_TABLESPACE"
        // before the descriptor lookup.
        if(objectType != null && !objectType.equals("")) {
            objectType = convertObjType(objectType);
        }
        AdminObject object = null;
        try {

            object = instantiateBean(pageInfo, event);
            if(object instanceof DBObject) {
                DBObject dbObject = (DBObject) object;
                DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(objectType);

                // The context path is the URL prefix; with a descriptor, that path plus the
                // descriptor URL is the default controller URL.
                dbObject.setURLPrefix(request.getContextPath());
                if (objectDesc != null) {
                    objectDesc.getCommandHandler().setLocale(NLSUtil.getClientLocale(request));
                    String controllerURL = objectDesc.getUrl();
                    dbObject.setDefaultControllerURL(request.getContextPath() + controllerURL);
                }

                dbObject.setDBObjectType(objectType);
                dbObject.setIsEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
                // A single space is used as the token when the session has no security context.
                String xsrfToken = " ";
                EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
                if(securityContext != null)
                {
                     xsrfToken = securityContext.getInternalID();
                 }
                dbObject.setXsrfToken(xsrfToken);
            }
            // The request's cancelURL is cached so onCancel, onApply and onJobSubmit find it on
            // later requests without the parameter.
            setCachedObject(pageInfo, "cancelURL",
                    request.getParameter("cancelURL"));
        } catch (AdminObjectException e) {
            // If a step after instantiateBean throws, the partly set-up bean is still returned;
            // either way the error goes through setErrorBean.
            Hashtable errors = new Hashtable();
            logger.debug("** Bean creation failed in " + this.getClass().getName());
            logException(e);
            setErrorBean(request,new ErrorBean(request.getLocale(),e));
        } catch (Exception e) {
            Hashtable errors = new Hashtable();
            logger.debug("** Bean creation failed in " + this.getClass().getName());
            logException(e);
            setErrorBean(request, new ErrorBean(request.getLocale(), e));
        }
        return object;
    }

    protected String convertObjType(String objectType)
    {
        // Null gives "", an empty string is returned as is, and text without spaces is only
        // upper-cased.
        if (objectType == null) return "";
        int len = objectType.length();
        if (len == 0) return objectType;
        String newStr = "";

        String restStr = objectType;
        int spaceIndex = objectType.indexOf(" ");
        if (spaceIndex == -1) return objectType.toUpperCase();

        // Each pass moves the text before the next space plus "_" into the result. Trace for
        // "materialized view log": "materialized_", then "materialized_view_", then "log" is
        // appended, giving "MATERIALIZED_VIEW_LOG". Two adjacent spaces give two underscores.
        while (spaceIndex != -1) {
            newStr += restStr.substring(0, spaceIndex);
            newStr += "_";
            restStr = restStr.substring(spaceIndex + 1);
            spaceIndex = restStr.indexOf(" ");
        }

        newStr += restStr;
        return newStr.toUpperCase();
    }

    /**
     * Removes the per-object entries so the next getMainBean builds a new bean; only the current
     * sname/oname keys are affected, and cancelURL and errors stay cached.
     */
    protected void resetBean(PageInfo pageInfo) {
            removeCachedObject(pageInfo, "defaultBean");
            removeCachedObject(pageInfo, "objectBean");
            removeCachedObject(pageInfo, "mainEmoBean");
            removeCachedObject(pageInfo, "pageName");
            removeCachedObject(pageInfo, "credsBean");
            removeCachedObject(pageInfo, "scheduleBean");
   }

    /**
     * Null default; a null page fails validateFileNameState and handleEvent goes to the session
     * timeout page.
     */
    protected String getDefaultPage()
    {
        return null;
    }

    protected void onShowSql(PageInfo pageInfo)
    throws ServletException, IOException {
            HttpServletRequest request = pageInfo.getServletRequest();
            Object object = getMainBean(pageInfo);
            request.setAttribute("mainEmoBean", object);
            // The back URL leads to event=finishShowSql on this controller, so leaving the SQL
            // page runs handleFinishShowSql.
            request.setAttribute("backURL", getBackURL(pageInfo));
    }

    protected String handleShowDDL(PageInfo pageInfo)
    {
            HttpServletRequest request = pageInfo.getServletRequest();
            Object object = getMainBean(pageInfo);
            // No main bean returns null and leaves the page choice to handleEvent's general chain.
            if(object == null)
                return null;
            if(object instanceof DBObject){
                DBObject dbObject = (DBObject) object;
             try{
                    // The object is loaded completely before the DDL page; a failure stays on
                    // pageName with the error shown and its text cached as sqlError.
                    dbObject.initializeAll();
               }catch (AdminObjectException e){
                    Hashtable errors = new Hashtable();
                    ResourceBundle rb =
                    NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                      request);
                    errors.put("titleText", (rb.getString("SQL_ERROR")));
                    String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();
                    errors.put("mainText", errorString);
                    request.setAttribute("errors", errors);
                    setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
                    return request.getParameter("pageName");
               }
            }

            request.setAttribute("mainEmoBean", object);
            // backURL is copied unchanged from the parameter to the attribute the DDL page reads.
            String backURL = request.getParameter("backURL");
            request.setAttribute("backURL", backURL);
            return SHOW_DDL_PAGE;
    }

    /**
     * Returns null when the bean is not an AdminObject or the commit succeeds; otherwise a
     * titleText/mainText table.
     */
    protected Hashtable onApply(PageInfo pageInfo)
    throws ServletException, IOException {
            HttpServletRequest request = pageInfo.getServletRequest();
            HttpSession session = request.getSession(true);
            Object bean = null;
            AdminObject object = null;
            Hashtable errors = null;
                 try {

                    bean = getMainBean(pageInfo);
                    if(!(bean instanceof AdminObject))
                        return errors;

                    object = (AdminObject) bean;

                    // The mode attribute is set before commit; handleApply reads it later to know
                    // a create already set its forward.
                    if (object.isCreating())
                    {
                        request.setAttribute("mode", "create");
                     }
                    else
                    {
                        request.setAttribute("mode", "edit");
                     }
                     object.commit();
                     // After a create the user returns to the cancel URL with "&createOK=true"
                     // added, e.g. "...?event=redisplay" becomes
                     // "...?event=redisplay&createOK=true"; setUpdateMsgInfo then shows the create
                     // message.
                     if(request.getAttribute("mode").equals("create")
                     )
                     {
                        // Cancel URL order: request parameter, controller cache, session.
                        String cancelurl = "";
                        if(request.getParameter("cancelURL")!=null)
                        {
                            cancelurl = request.getParameter("cancelURL");
                        }
                        else
                        {
                            cancelurl = (String)getCachedObject(pageInfo,"cancelURL");
                            if(cancelurl == null)
                                cancelurl = (String)session.getAttribute("cancelURL");
                        }
                        // A URL that points off this server is replaced by the search redisplay
                        // URL before forwarding.
                        cancelurl = getLocalURL(pageInfo, cancelurl);
                        setPageForward(pageInfo,
                        new PageForward(cancelurl + "&" + "createOK" + "=true", true));

                     }

                    } catch (AdminObjectInfoException e) {
                                   // Information exceptions get the INFORMATION title, which
                                   // handleApply shows as information.
                                   errors = catchAdminObjectInfoException(e, pageInfo);
                    } catch (AdminObjectException e) {
                        errors = new Hashtable();
                        ResourceBundle rb =
                        NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                          request);
                                          errors.put("titleText",
                                                     (rb.getString("SQL_ERROR")));
                        // The shown text is cut at the first ORA-06512 or ORA-06550 by
                        // getCleanORAError.
                        errors.put("mainText", getCleanORAError(e.getMessage(), request.getLocale()));
                    }

            return errors;
    }

    // this function does the job submit when the user clicks Sbmit on create job window.
    protected Hashtable onJobSubmit(PageInfo pageInfo) {

            HttpServletRequest request = pageInfo.getServletRequest();
            HttpSession session = request.getSession(true);
            Object bean = null;
            JobObject object = null;
            Hashtable errors = null;
            ResourceBundle rb =
                    NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                      request);
            try {
                bean = getMainBean(pageInfo);
                // A bean that is not a JobObject returns null, which callers read as no errors.
                if(!(bean instanceof JobObject))
                    return errors;

                object = (JobObject) bean;

                ScheduleBean schedBean = (ScheduleBean)getEMScheduleBean(pageInfo);

                // submitJob returns its own errors; null or empty means success.
                errors = object.submitJob(pageInfo,schedBean);

                if(errors == null || errors.isEmpty())
                {
                        String cancelurl = "";
                        if(request.getParameter("cancelURL")!=null)
                        {
                            cancelurl = request.getParameter("cancelURL");
                        }
                        else
                        {
                            cancelurl = (String)getCachedObject(pageInfo,"cancelURL");
                            if(cancelurl == null)
                                cancelurl = (String)session.getAttribute("cancelURL");
                        }

                        PageMsgBoxData msgData = new PageMsgBoxData();
                        msgData.setMessageType("confirmation");
                        // The confirmation fills SUCCESS_CREATE_JOB_WITH_ARGS with the job name
                        // and adds a link to the run details from getJobLinkURL.
                        MessageFormat mf = new MessageFormat((rb.getString("SUCCESS_CREATE_JOB_WITH_ARGS")));
                          String args[] = { object.getJobName() };
                          msgData.setSummaryMessageText(mf.format(args));
                        PageMsgBoxItem msgItem = new PageMsgBoxItem();
                         ResourceBundle sqlarb =
                                ResourceBundle.getBundle(SqlAccessMsg.class.getName(),NLSUtil.getClientLocale(request));
                        msgItem.setLabel(sqlarb.getString("VIEW_JOB_DETAILS"));
                        msgItem.setDestination(getJobLinkURL(pageInfo,object.getExecId(),args[0]));
                        msgData.addItem(msgItem);
                        // The message box is stored for the destination page, since the user is
                        // forwarded to the cancel URL next.
                        MessageUtil.setDestinationPageMsgBoxData(request,msgData);
                        setPageForward(pageInfo, new PageForward(getLocalURL(pageInfo, cancelurl), true));
                }


            }
            catch (AdminObjectException e)
            {
                errors = new Hashtable();
                errors.put("titleText", (rb.getString("SQL_ERROR")));
                errors.put("mainText", e.getMessage());

            }
            catch(SQLException ex)
            {
                errors = new Hashtable();
                errors.put("titleText", (rb.getString("SQL_ERROR")));
                errors.put("mainText", ex.getMessage());
            }

            return errors;

    }

    /**
     * Example: execId E1 and job J1 give the console servlet path plus "/jobs/runDetails" with
     * execId=E1, jobName=J1 and runsOrExecutionsChoice=exec; null values are left out. The map is
     * sized for its three entries.
     */
    private static String getJobLinkURL( PageInfo pageInfo, String execId,
                                  String jobName )
    {
        HashMap props = new HashMap(3, 1.0f);
        if ( execId != null )
          props.put("execId", execId);
        if ( jobName != null )
          props.put("jobName", jobName);
        props.put("runsOrExecutionsChoice", "exec");
        return URLUtil.getURL(EMServletUtil.getConsoleServletPath(pageInfo.getServletContext())+"/"+
                              "jobs/runDetails",
                              props);
    }


    /**
     * INFORMATION is the title the handlers compare against to show the message as information,
     * not as an error.
     */
    protected Hashtable catchAdminObjectInfoException(AdminObjectInfoException e, PageInfo pageInfo){
        Hashtable  errors = new Hashtable();
        HttpServletRequest request = pageInfo.getServletRequest();
            ResourceBundle rb =
            NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
        errors.put("titleText", (rb.getString("INFORMATION")));
        errors.put("mainText", e.getMessage());
        return errors;

    }

    protected String onCancel(PageInfo pageInfo)
    {
            HttpServletRequest request = pageInfo.getServletRequest();
            HttpSession session = request.getSession(true);
             // The cached SQL error is cleared before leaving, so it does not show on the next
             // page of this object.
             removeCachedObject(pageInfo, "sqlError");
            String cancelurl = "";
            if(request.getParameter("cancelURL")!=null)
            {
                cancelurl = request.getParameter("cancelURL");
            }
            else
            {
                cancelurl = (String)getCachedObject(pageInfo,"cancelURL");
                if(cancelurl == null)
                    cancelurl = (String)session.getAttribute("cancelURL");
            }

            // The forward decides where the user goes; the URL is screened first, so an off-server
            // cancel URL becomes the search redisplay URL.
            setPageForward(pageInfo, new PageForward(getLocalURL(pageInfo, cancelurl),true));
            return null ;
    }

    /**
     * Only an AdminObject main bean is reverted; otherwise nothing happens.
     */
    protected void onRevert(PageInfo pageInfo)
    throws ServletException,IOException {
            Object bean = getMainBean(pageInfo);
            if(!(bean instanceof AdminObject))
                return;
            AdminObject object = (AdminObject)bean;
            object.revert();

    }

    // It is used to forward to login page.
    protected PageForward redirectIfNotLoggedIn(PageInfo pageInfo) throws ServletException, IOException{

        // A non-null connection means logged in, and null is returned at once.
        EMConnection emConnection = getEMConnection(pageInfo);
        if( emConnection == null ) {
            HttpServletRequest request = pageInfo.getServletRequest();
            HttpSession session = request.getSession(true);

            // Set the post login redirect to this page so that user will go
            // back to this page once he/she re-provides the credentials after
            // the session expired.

            String refererUrl = null;

            // The URI plus query string is saved as the post-login redirect, so login can return
            // to this exact request.
            refererUrl = request.getRequestURI();

            String queryString = request.getQueryString();
            if(queryString != null)
                refererUrl = refererUrl + "?" + queryString;
            setPostLoginRedirect(pageInfo, refererUrl);


            // Target and type come from the request or else the session; either may be null and
            // then appears as "null" in a built cancel URL.
            String target = "";
            if(request.getParameter("target")!=null)
            {
                target = request.getParameter("target");
            }
            else
            {
                target = (String) session.getAttribute("target");
            }

            String type = "";
            if(request.getParameter("type")!=null)
            {
                type = request.getParameter("type");
            }
            else
            {
                type = (String) session.getAttribute("type");

            }

            // In embedded DB console mode try to log in directly
            if( EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext())) {
                LoginController.getLoginBean(pageInfo);
                // An empty error table from doLogin means the automatic login worked and the
                // request continues without the login page.
                Hashtable errors = LoginController.doLogin(pageInfo);
                if (errors != null && errors.size() == 0)
                    return null;
            }

            String cancelURL = request.getParameter("cancelURL");

            // An empty cancelURL parameter counts as missing, so the cache and the session are
            // tried.
            if( ( cancelURL == null  ) || (cancelURL.equals("")) )
                {
                    // get cancelURL from the session and if that is also null, forward based on the type
                    cancelURL =  (String)getCachedObject(pageInfo,  "cancelURL");

                    if ( cancelURL == null )
                        cancelURL = (String)session.getAttribute("cancelURL");

                    // Still nothing: DB-admin-only installs use the database home, otherwise a
                    // sitemap by type. Example: type rac_database and target db1 give
                    // "<context>/console/rac/racSitemap?event=doLoad&target=db1&type=rac_database&pageNum=3";
                    // other types leave the URL empty.
                    if ( (cancelURL ==null ) || (cancelURL.equals("")) )
                        if(LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request))
                            cancelURL = request.getContextPath() + "/console/database/home?event=doLoad&pageNum=3";
                        else if(type != null)
                            {
                            if ( type.equals("oracle_database"))
                                cancelURL = request.getContextPath()+ "/console/database/instance/sitemap"+
                                      "?event=doLoad&target=" +target+"&type="+type+ "&pageNum=3";
                            else if ( type.equals("rac_database"))
                                cancelURL = request.getContextPath()+ "/console/rac/racSitemap"+
                                      "?event=doLoad&target=" +target+"&type="+type+ "&pageNum=3";
                            else if(type.equals("osm_instance"))
                                cancelURL = request.getContextPath() + "/console/database/osm/osmSitemap"+
                                    "?event=doLoad&target=" +target+"&type="+type;
                            }

                }

                cancelURL = getLocalURL(pageInfo, cancelURL);
                // Stored for the login controller through an inherited four-argument setter, so
                // that entry gets no sname/oname suffix.
                setCachedObject(pageInfo, LoginController.class.getName(), "cancelURL", cancelURL);

                String loginURL = "";
                // em2go requests use their own login page and, for oracle_database, an em2go
                // sitemap as cancel URL cached under this controller's suffixed key.
                if (EMServletUtil.isEm2goApp(request)){
                    loginURL =  ParamUtil.appendParams(request.getContextPath() + "/console/database/em2go/login",
                                                       DB_PARAMS, request);
                    // Modify the cancelURL to remove redirect to the database home
                   if (type!= null && type.equals("oracle_database"))
                     cancelURL = request.getContextPath()+ "/console/database/em2go/instance/sitemap"+
                                  "?event=doLoad&target=" +target+"&type="+type;

                   setCachedObject(pageInfo, "cancelURL", cancelURL);
                }
                else
                    loginURL =  ParamUtil.appendParams(request.getContextPath() + "/console/database/login",
                                                       DB_PARAMS, request);
                return new PageForward(loginURL, true);
        }
        // Null tells handleEvent the user is logged in.
        return null;
    }

    protected Hashtable onSubmitForm(PageInfo pageInfo)
    {
        return onSubmitForm(pageInfo, null);
    }

    /**
     * otype=schema defers to objectType as getRealOType does, but the value is not upper-cased
     * before the descriptor lookup.
     */
    public DBObjectCommandHandler getCommandHandler(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String otype = request.getParameter("otype");
        if(otype !=null && otype.equals("schema"))
            otype = request.getParameter("objectType");
        DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype);
        return desc.getCommandHandler();
    }

    public EMConnection getDBConnection(PageInfo pageInfo )
    {
        return getEMConnection(pageInfo);
    }

    protected Hashtable onSubmitForm(PageInfo pageInfo, Vector checkboxNames) {
            // getBean decides which bean receives the form values; a null bean returns null, read
            // as no errors.
            Object bean = getBean(pageInfo);
            if(bean == null)
                return null;
            HttpServletRequest request = pageInfo.getServletRequest();
            Hashtable errors = new Hashtable();
            if ( null != checkboxNames ) {
                BeanUtils.setPropertiesFromRequest(bean, request, errors,
                                                   checkboxNames);
            } else {
                BeanUtils.setPropertiesFromRequest(bean, request, errors);
            }

            // Conversion errors return before validate and without the generic title.
            if(errors != null && !errors.isEmpty())
                return errors;

            // Validation errors get VALIDATION_ERROR and EXAMINE_AND_CORRECT added by errorsSetup.
            if(bean instanceof Validation) {
                ((Validation) bean).validate(errors);
                errorsSetup(errors,request);
        }
        return errors;
    }

    private void errorsSetup(Hashtable errors,HttpServletRequest request)
    {
            // An empty table is left untouched so it still means success.
            if(errors != null && !errors.isEmpty()){
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
            errors.put("titleText", rb.getString("VALIDATION_ERROR"));
            errors.put("mainText", rb.getString("EXAMINE_AND_CORRECT"));
            }
    }

    /**
     * Exposes bean, bundles, errors, em2go logo, job page beans, RAC instance list and message box
     * data; only the user name is set when there is no bean.
     */
    protected void setRequestAttributes(PageInfo pageInfo) {


            HttpServletRequest request = pageInfo.getServletRequest();

            setLoggedInUserNameInRequest(pageInfo);

            Object bean = getBean(pageInfo);
            if(bean == null)
                return;

            request.setAttribute("defaultBean", bean);
            request.setAttribute("objectBean", bean);
            request.setAttribute("DBObjectBundle", DBObjectMsg.class.getName());

            request.setAttribute("uixDBObjectBundle",new BundleDataObject(NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));

            HttpSession session = request.getSession(true);
            Object errors = null ;
            Object cachedError = null;

            // Error precedence: cached error under sharedKey or the default key, then the cached
            // "errors" object, then the session's "errors"; the cached object is removed after use
            // so it shows once.
            String key = request.getParameter("sharedKey");
            if (key != null){
               cachedError = getCachedError(pageInfo,key);
            } else {
               cachedError = getCachedError(pageInfo);

            }

            if(cachedError != null)
            {
                errors = cachedError;
            }
            else
                errors = getCachedObject(pageInfo, "errors");

            if(errors == null)
                errors = session.getAttribute("errors");
            if(errors != null) {
                request.setAttribute("errors", errors);
                if(cachedError == null)
                    removeCachedObject(pageInfo, "errors");
        }

            if (EMServletUtil.isEm2goApp(request))
                request.setAttribute("oraclelogo",
                                     request.getContextPath() + "/images/em2go/pdaOracle.gif");

            String pageName = request.getParameter("pageName");
            // The job page needs the schedule and host credentials beans, created and cached on
            // first use.
            if(pageName != null && pageName.equals("/database/schema/utilities/jobPage"))
            {
                request.setAttribute("scheduleBean",getEMScheduleBean(pageInfo));
                request.setAttribute("credsBean",getCredsBean(pageInfo));
            }
            // Subclasses opt in through willingToShowInstList; for an oracle_database target
            // inside a cluster, isRacInstance becomes true and racInstances lists the members of
            // the parent rac_database.
            if(willingToShowInstList()){
                String target = (String)request.getAttribute("target");
                if(target == null)
                    target = request.getParameter("target");
                String type = (String)request.getAttribute("type");
                if(type == null)
                    type = request.getParameter("type");
                request.setAttribute("isRacInstance", new Boolean(false));
                if(type != null && type.equals("oracle_database")){
                    boolean isRAC = RacDatabaseUtil.isRac(pageInfo, target, type, false);
                    if(isRAC){
                       request.setAttribute("DBMsgBundle", new BundleDataObject(NLSUtil.getBundle(DBMsg.class.getName(), request)));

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

    protected String getNewPage(PageInfo pageInfo)
    {
        return getDefaultPage() ;
    }

    /**
     * The form is applied before onGoto so typed values are kept; its errors are not checked.
     */
    protected String handleGoto(PageInfo pageInfo)
    throws ServletException,IOException {
            HttpServletRequest request = pageInfo.getServletRequest();
            Hashtable errors = onSubmitForm(pageInfo);
            onGoto(pageInfo);
            return request.getParameter("pageName");
    }

    /**
     * Same order as handleGoto: form values, then onSort, then back to pageName.
     */
    protected String handleSort(PageInfo pageInfo)
    throws ServletException,IOException {
            Hashtable errors = onSubmitForm(pageInfo);
            onSort(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            return request.getParameter("pageName");
    }

    /**
     * Applies the form, then runs ENABLE or DISABLE at once, or for any other choice blocks on
     * unapplied edit SQL before calling onOperationsGo.
     */
    protected String handleOperationsGo(PageInfo pageInfo)
    throws ServletException,IOException {
            DBObject bean = null;
            Vector stmts = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            String pageName = request.getParameter("pageName");
            Object object = getMainBean(pageInfo);
            if(object == null)
                return pageName;

        Hashtable errors = onSubmitForm(pageInfo);
            // Form errors stay on the page: INFORMATION shows as info and clears sqlError,
            // SQL_ERROR is cached as sqlError.
            if(errors != null && !errors.isEmpty()){
                request.setAttribute("errors",errors);

            String title = (String)errors.get("titleText");
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);
            if (title != null && title.equals(rb.getString("INFORMATION"))) {
                removeCachedObject(pageInfo, "sqlError");
                request.setAttribute("errors", null);
                request.setAttribute("info", errors);
            } else if (title != null &&
                     title.equals(rb.getString("SQL_ERROR")))
                setCachedObject(pageInfo, "sqlError", errors.get("mainText"));

                return pageName;
            }

        // The choice bean is read through an inherited getter under this controller's class name,
        // without sname/oname suffix, and refreshed from the request.
        DBObjectsOperationsChoiceInfo choiceBean = (DBObjectsOperationsChoiceInfo)getCachedObject(pageInfo,this.getClass().getName(),"operationsChoiceBean" );
        if (choiceBean != null) {
            BeanUtils.setPropertiesFromRequest(choiceBean, request, new Hashtable());
        }
        String sChoice = request.getParameter("selectedOperationChoice");
        if (sChoice == null) sChoice = "";
        // ENABLE and DISABLE run through the command handler right away; the enable flag on the
        // bean changes only when no errors attribute was set.
        if (sChoice.equalsIgnoreCase("ENABLE")) {
            executeCommand(pageInfo, "ENABLE");
            if (request.getAttribute("errors") == null)
                ((Trigger)object).setEnable(true);
            return pageName;
        }
        if (sChoice.equalsIgnoreCase("DISABLE")) {
            executeCommand(pageInfo, "DISABLE");
            if (request.getAttribute("errors") == null)
                ((Trigger)object).setEnable(false);
            return pageName;
        }
        boolean sthChanged = false;
            if(object instanceof DBObject){
                bean = (DBObject)object;
        }
            if ( bean == null )
            return pageName;
            // Any non-empty statement means unapplied changes, e.g. ["", "ALTER ..."] is changed
            // and ["", ""] is not.
            if (needToCheckEditSQLs(pageInfo))
            {
            stmts = bean.getEditSQLs();
            if(stmts != null && !stmts.isEmpty()){
                for (int i = 0; i< stmts.size(); i++) {
                    String stmt = (String)stmts.elementAt(i);
                    if (null != stmt && 0 != stmt.length())
                    {
                        sthChanged = true;
                        break;
                    }

                }
            }
        }

            if(sthChanged){
                Hashtable hashtable = new Hashtable();
                ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
                MessageFormat msgFmt =   new MessageFormat((rb.getString("CHANGES_DETECTED_MSG")));
                // The chosen operation is named by using the choice as a bundle key.
                String args[] = { rb.getString(sChoice) } ;
                hashtable.put("titleText", rb.getString("WARNING"));
                hashtable.put("mainText", msgFmt.format(args));
                request.setAttribute("errors", hashtable);
                return pageName;
        }

            return onOperationsGo(pageInfo);
    }

    /**
     * Default returns to the current page; subclasses carry out the operation.
     */
    protected String onOperationsGo(PageInfo pageInfo)
    throws ServletException,IOException {
            HttpServletRequest request = pageInfo.getServletRequest();
            return request.getParameter("pageName");
    }

    /**
     * Builds the context from the main bean, adds directory-object entries and runs the command;
     * results go into request attributes only.
     */
    private void executeCommand(PageInfo pageInfo,String commandIssuedStr) throws ServletException, IOException
    {
        AdminObjectContext context = getContextForOperation(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();
        String objectType = getRealOType(pageInfo) ;

        DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(objectType);
        DBObjectCommandHandler commHandler = null;

        if (objectType != null && objectType.equals("DIRECTORY_OBJECT"))
        {
            String targetGuid = null;
            try
            {
                targetGuid = ((new HostCredLoginHelper()).getTargetGuid(pageInfo, this));
            }
            catch(AdminObjectException exp)
            {
                cat.error("Exception in retrieving target guid " +
                          exp.getMessage());
            }

            // RepConn and TargetGuid are set only when a GUID was found; a lookup failure is
            // logged and the command still runs.
            if (targetGuid != null)
            {
                context.setContextAttribute("RepConn",
                                            ClusterUtil.getRepConnection(pageInfo));
                context.setContextAttribute("TargetGuid", targetGuid);
            }
        }

        if(desc != null)
            commHandler = desc.getCommandHandler();
        try{
            if(commHandler != null)
                commHandler.commandIssued(commandIssuedStr,getEMConnection(pageInfo),context);
            // Set even without a handler; null unless the context has both sname and oname.
            request.setAttribute("operation_successful",getObjectEnableDisableSucMsg(pageInfo,commandIssuedStr));
        } catch (Exception e) {
            // Any exception becomes an SQL_ERROR table in the errors attribute.
            Hashtable errors = new Hashtable();
            ResourceBundle rb =
            NLSUtil.getBundle(DBObjectMsg.class.getName(),
                              request);
            errors.put("titleText", (rb.getString("SQL_ERROR")));
            errors.put("mainText", e.getMessage());
            request.setAttribute("errors",errors);
        }
    }

    /**
     * Builds a second context to read the names; a multi-object context yields null. Example:
     * sname APP, oname TRG1 and DISABLE format OBJECT_SUC_DISABLED with {" ", "APP.TRG1"}.
     */
    private String getObjectEnableDisableSucMsg(PageInfo pageInfo,String commandIssuedStr)
    {
        String msg = null;
        HttpServletRequest request = pageInfo.getServletRequest();
        AdminObjectContext context = getContextForOperation(pageInfo);
        ResourceBundle rb =
        NLSUtil.getBundle(DBObjectMsg.class.getName(),
                          request);
        String sname = (String)context.getContextAttribute("sname");
        String oname = (String)context.getContextAttribute("oname");
        String otype = (String)context.getContextAttribute("otype");
        boolean bEnable = commandIssuedStr.equals("ENABLE")?true:false;
        MessageFormat msgFmt = null;
        if( (oname != null) && (sname!=null))
        {
            Object args[] = { " " ,BeanUtils.prepForDisplay(sname) +"."+ BeanUtils.prepForDisplay(oname) };
            msgFmt = bEnable?new MessageFormat((rb.getString("OBJECT_SUC_ENABLED"))):new MessageFormat((rb.getString("OBJECT_SUC_DISABLED")));
            msg = msgFmt.format(args);
        }
        return msg;
    }

    /**
     * Subclasses return false to let operations run while edits are unapplied.
     */
    protected boolean needToCheckEditSQLs(PageInfo pageInfo)
    {
        return true;
    }

    protected String handleShowSql(PageInfo pageInfo)
    throws ServletException,IOException {
            HttpServletRequest request = pageInfo.getServletRequest();
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);
            // Form errors keep the user on the page with the errors shown.
            Hashtable errors = onSubmitForm(pageInfo);
            if (errors != null && !errors.isEmpty()) {
                if (errors != null && !errors.isEmpty())
                    request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }

            // onShowSql runs first, so the page has the bean and back URL even when the SQL is
            // empty.
            onShowSql(pageInfo);
            Object object = getMainBean(pageInfo);

            if(object instanceof DBObject){
                DBObject bean = (DBObject)object;
                Vector sql = null;
                // A CheckFailedException while generating the SQL shows its message under the
                // ERROR title and keeps the user on the page.
                try {
                    sql = bean.getSqlList();
                } catch (CheckFailedException cfe) {
                    if(errors == null)
                        errors = new Hashtable();
                    errors.put("titleText", rb.getString("ERROR"));
                    errors.put("mainText", cfe.getMessage());
                    request.setAttribute("errors", errors);
                    return request.getParameter("pageName");
}

                // No SQL, or only an empty string, means nothing changed; the user stays with
                // RESTORED_ORIGINAL as information.
                if (sql == null || sql.isEmpty() || sql.size() == 1 && sql.elementAt(0).equals(""))
                {
                    if(errors == null)
                        errors = new Hashtable();
            errors.put("titleText",
                           rb.getString("INFORMATION"));
            errors.put("mainText",rb.getString("RESTORED_ORIGINAL"));
            request.setAttribute("info", errors);
                    return request.getParameter("pageName");
            }
        }

        // em2go clients get their own SQL page.
        if ( EMServletUtil.isEm2goApp(pageInfo.getServletRequest()) )
           return "/database/em2go/showSQL";

        return SHOW_SQL_PAGE;
    }

    /**
     * Example: context "/em", path P and pageName "/database/x" give
     * "/em/console/P?event=finishShowSql&prevPage=" plus the encoded page name, then target, type,
     * sname when sent, oname, otype and cancelURL from the request.
     */
    protected String getBackURL(PageInfo pageInfo)
    {
        String baseURL = pageInfo.getServletRequest().getContextPath() + "/console/"+pageInfo.getPath() +
                         "?event=finishShowSql" +
                         "&prevPage=" + URLUtil.encode(pageInfo.getServletRequest().getParameter("pageName"));
        String sname = (pageInfo.getServletRequest()).getParameter("sname");
        if(sname != null)
            return ParamUtil.appendParams(baseURL,"target,type,sname,oname,otype,cancelURL",pageInfo.getServletRequest());
        return ParamUtil.appendParams(baseURL,"target,type,oname,otype,cancelURL",pageInfo.getServletRequest());
    }

    protected String handleFinishShowSql(PageInfo pageInfo)
    {
        DBObject bean = null;
        Vector sqlList = null;
        Vector sqlListUnencrypted = null;

            String prevPage = null;
            HttpServletRequest request = pageInfo.getServletRequest();
            // launchExecuteSQL=clicked forwards the SQL to the Execute SQL page; otherwise the
            // user returns to prevPage.
            String launchExecuteSQL = request.getParameter("launchExecuteSQL");
            if (launchExecuteSQL != null && launchExecuteSQL.equals("clicked")) {
                bean = (DBObject) getMainBean(pageInfo);
                sqlList = bean.getSqlListForSqlPlus();
                // Grantees also send an unencrypted list, built with the flag off and then set
                // back to true, and dropped when both lists are equal.
                if (bean instanceof Grantee) {
                    ((Grantee)bean).encryptPassword = false;
                    sqlListUnencrypted =  bean.getSqlListForSqlPlus();
                    ((Grantee)bean).encryptPassword = true;
                    if (sqlList.equals(sqlListUnencrypted))
                        sqlListUnencrypted = null;
                }
                String url = MultiTargetUtil.getExecuteSQLURL(pageInfo,request.getParameter("target"),request.getParameter("type"),"Databases",sqlList,sqlListUnencrypted,getEMConnection(pageInfo));
                // A non-null URL becomes the forward and null is returned so handleEvent follows
                // it.
                if(url != null)
                {
                    setPageForward(pageInfo,
                            new PageForward(url, true));
                    return null;
                }
            }
            // Validate the redirect destination given by the "prevPage" parameter
            // against HTTP response header manipulation.
            prevPage = pageInfo.getServletRequest().getParameter("prevPage");
            // prevPage becomes the page name, so it must pass the header-value check; failure
            // sends the user to the session timeout page with target and type.
            if( prevPage != null ) {
                try {
                    prevPage = CheckUtil.validateHTTPHeaderValue(prevPage);
                }
                catch ( CheckFailedException e ) {
                    String errorURL =
                        ParamUtil.appendParams( request.getContextPath() + "/console/database/sessionTimeout",
                                                "target,type",
                                                request );
                    setPageForward( pageInfo, new PageForward(errorURL, true));
                    return null;
                }
            }
            // Null without prevPage, which makes handleEvent use getNewPage.
            return prevPage;
    }

    protected String handleApply(PageInfo pageInfo)
    throws ServletException,IOException {
            Hashtable errors = onSubmitForm(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            // The commit runs only when the form applied cleanly.
            if(errors == null || errors.isEmpty())
                errors = onApply(pageInfo);
            // Errors from either step stay on the page; the title picks info display or caching as
            // sqlError.
            if(errors != null && !errors.isEmpty()){
                request.setAttribute("errors",errors);
                String title = (String)errors.get("titleText");
                ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                      request);
                if (title != null && title.equals(rb.getString("INFORMATION"))) {
                    removeCachedObject(pageInfo, "sqlError");
                    request.setAttribute("errors", null);
                    request.setAttribute("info", errors);
                } else if (title != null &&
                         title.equals(rb.getString("SQL_ERROR")))
                    setCachedObject(pageInfo, "sqlError",
                                    errors.get("mainText"));
                return request.getParameter("pageName");
            }

            removeCachedObject(pageInfo, "sqlError");
            String mode = (String)request.getAttribute("mode");
            // onApply already set the forward after a create, so no page name is returned.
            if(mode!=null && mode.equals("create"))
                return null; // if there is no error, go to default page
            ResourceBundle rb =
            NLSUtil.getBundle(DBObjectMsg.class.getName(),
                              request);

            // Example: type TABLE, schema APP and name ORDERS format the modify message with {the
            // TABLE label, "APP.ORDERS"}; schema object names pass through prepForDisplay first.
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

            // getFullObjectName leaves out blank parts, so a missing schema gives just the name.
            oname = getFullObjectName(sname,oname);
            if(objectType != null && !objectType.equals(""))
                objectType = rb.getString(objectType);

            // Subclasses change the wording through getModifyMessage.
            MessageFormat msgFmt = new MessageFormat((getModifyMessage(pageInfo)));
            Object args[] = { objectType, oname};
            String msg = msgFmt.format(args);
            Hashtable info = new Hashtable();
            info.put("titleText",
                     (rb.getString("UPDATE_MESSAGE")));
            info.put("mainText",msg);
            request.setAttribute("info", info);
            return request.getParameter("pageName");
    }

    protected String handleSubmitJob(PageInfo pageInfo)
    throws ServletException, IOException
    {
        Hashtable errors = onSubmitForm(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();

        Object bean = getMainBean(pageInfo);

        // Table beans get a second validation on top of onSubmitForm.
        if(bean instanceof Table)
        {
            Table tbl = (Table)bean;
            tbl.validate(errors);
        }
        if( (errors != null && !errors.isEmpty()) )
        {
           if(errors != null && !errors.isEmpty())
           {
                request.setAttribute("errors",errors);
                String title = (String)errors.get("titleText");
                ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                      request);
                if (title != null && title.equals(rb.getString("INFORMATION")))
                {
                    removeCachedObject(pageInfo, "sqlError");
                    request.setAttribute("errors", null);
                    request.setAttribute("info", errors);
                }
                else if (title != null && title.equals(rb.getString("SQL_ERROR")))
                {
                    setCachedObject(pageInfo, "sqlError",errors.get("mainText"));
                }
                return request.getParameter("pageName");
           }
           else return request.getParameter("pageName");
        }

        String dbUserName = null;
        String dbPassword = null;

        // The session's database login becomes the job's target credentials; the unique job id is
        // fixed before the job page shows.
        dbUserName = DBLoginUtil.getUsername(pageInfo);
        dbPassword = DBLoginUtil.getPassword(pageInfo);

        if ( bean instanceof JobObject ) {
            JobObject object = (JobObject) bean;
            object.setTargetUserName(dbUserName);
            object.setTargetPassword(dbPassword);
            object.setJobUniqueId(object.getUniqueJobId(pageInfo));
        }

        request.setAttribute("scheduleBean",getEMScheduleBean(pageInfo));

        request.setAttribute("credsBean",getCredsBean(pageInfo));
        request.setAttribute("backURL", getBackURL(pageInfo));

        // backURL is cached because handleApplyJobSubmit reads it from the cache when the job page
        // posts back.
        setCachedObject(pageInfo, "backURL", getBackURL(pageInfo));
        setCachedObject(pageInfo, "mainEmoBean", bean);
        return "/database/schema/utilities/jobPage";
    }

    /**
     * Order: form values, then schedule and host credential checks, then submission; the first
     * failing step shows the page again with the cached backURL.
     */
    protected String handleApplyJobSubmit(PageInfo pageInfo)
    throws ServletException,IOException {
        HttpServletRequest request = pageInfo.getServletRequest();
        Hashtable errors = onSubmitForm(pageInfo);
        if(errors != null && !errors.isEmpty())
        {
            request.setAttribute("errors",errors);
            String title = (String)errors.get("titleText");
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);
            if (title != null && title.equals(rb.getString("INFORMATION")))
            {
                removeCachedObject(pageInfo, "sqlError");
                request.setAttribute("errors", null);
                request.setAttribute("info", errors);
            }
            else if (title != null && title.equals(rb.getString("SQL_ERROR")))
            {
                setCachedObject(pageInfo, "sqlError",errors.get("mainText"));
            }

            String backURL = (String)getCachedObject(pageInfo,"backURL");
            request.setAttribute("backURL",backURL);

            return request.getParameter("pageName");
        }
        errors = validateScheduleInformation(pageInfo);
        // onJobSubmit runs only after the credentials were verified and saved.
        if(errors == null || errors.isEmpty())
            errors = onJobSubmit(pageInfo);
        if(errors != null && !errors.isEmpty()){
            request.setAttribute("errors",errors);
            String title = (String)errors.get("titleText");
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);
            if (title != null && title.equals(rb.getString("INFORMATION"))) {
                removeCachedObject(pageInfo, "sqlError");
                request.setAttribute("errors", null);
                request.setAttribute("info", errors);
            } else if (title != null &&
                         title.equals(rb.getString("SQL_ERROR")))
                setCachedObject(pageInfo, "sqlError",
                                    errors.get("mainText"));

            String backURL = (String)getCachedObject(pageInfo,"backURL");
            request.setAttribute("backURL",backURL);
            String otype = (String)request.getAttribute("otype");
            request.setAttribute("otype",otype);
            return request.getParameter("pageName");
        }
        // On success onJobSubmit has set a forward to the cancel URL, which handleEvent returns
        // instead of this name.
        return request.getParameter("pageName");
    }

    /**
     * Empty table for a non-job bean and on success; the first failing stage stops the rest.
     */
    private Hashtable validateScheduleInformation(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        Hashtable errors = new Hashtable();

        try
        {
            Object bean = getMainBean(pageInfo);
            if(!(bean instanceof JobObject))
                return errors;
            JobObject object = (JobObject) bean;

            DBHostCredsBean credsBean = getCredsBean(pageInfo);
            Vector checkboxNames = new Vector();
            checkboxNames.addElement("savePrefCreds");
            // savePrefCreds is named so an unchecked box is applied as false.
            BeanUtils.setPropertiesFromRequest(credsBean, request, errors,checkboxNames);
            object.setHostUserName(credsBean.getUserName());
            object.setHostPassword(credsBean.getPassword());
            // Host login is tried only when the schedule options are valid.
            object.validateScheduleOptions(errors);
            if( !errors.isEmpty() )
                return errors;
            object.hostCredentialVerified(pageInfo,errors);
            if( errors.isEmpty() )
                {
                // Credentials are saved only after hostCredentialVerified reported nothing; then
                // the schedule bean is filled from the request and its errors returned.
                getCredsBean(pageInfo).saveCreds(pageInfo);
                ScheduleBean schedBean = (ScheduleBean)getEMScheduleBean(pageInfo);
                BeanUtils.setPropertiesFromRequest(schedBean, request, errors);
            }
            return errors;
        }catch (AdminObjectException e) {
                     // An AdminObjectException becomes an SQL_ERROR table prefixed with
                     // FAILED_TO_INITIALIZE and is also put in the request.
                     errors = new Hashtable();
                     logException(e);
                     ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
                     errors.put("titleText", (rb.getString("SQL_ERROR")));
                     String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();
                     errors.put("mainText", errorString);
                     request.setAttribute("errors", errors);
                     return errors;
}
    }

    /**
     * Built once per object and cached; later calls only refresh the locale.
     */
    protected Object getEMScheduleBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Object bean = getCachedObject(pageInfo, "scheduleBean");
        if (bean == null)
        {
            ScheduleBean schedBean = new ScheduleBean();
            schedBean.setLocale(NLSUtil.getClientLocale(request));
            schedBean.setUseLocaleDateFormat(true);
            // Defaults as given: start "now", "oneTimeOnly", "indefinite", 5-minute accuracy, time
            // zone shown with the start date.
            schedBean.init("now", "oneTimeOnly", "indefinite", -1, null,null, 0, 0, true);
            schedBean.set5MinuteAccuracy();
            schedBean.setShowTimeZoneInStartDate(true);
            request.setAttribute("scheduleBean",schedBean);
            setCachedObject(pageInfo, "scheduleBean", schedBean);
            return schedBean;
        }
        else
        {
            ScheduleBean schedBean = (ScheduleBean)bean;
            schedBean.setLocale(NLSUtil.getClientLocale(request));
            return bean;
        }
    }

    /**
     * Cached per object; built for the request's target and type unless a cached type of
     * rac_database selects the cached target and that type.
     */
    private DBHostCredsBean getCredsBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBHostCredsBean bean = (DBHostCredsBean)getCachedObject(pageInfo,"credsBean");
        if(bean == null)
        {
            String targetName = request.getParameter("target");
            String targetType = request.getParameter("type");
            String type = (String)getCachedObject(pageInfo,"type");
            if(type != null && type.equals("rac_database"))
                {
                    targetType = type;
                    targetName = (String)getCachedObject(pageInfo,"target");
                }

            // CAll the new constructor and pass in Pageinfo, targetName, targetType
            bean = new DBHostCredsBean( pageInfo, targetName, targetType );
            request.setAttribute("credsBean", bean);
            setCachedObject(pageInfo,"credsBean", bean);
        }
        return bean;
    }

    /**
     * Pattern with the type label as {0} and the full name as {1}, filled by handleApply.
     */
    protected String getModifyMessage(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                              request);
        return rb.getString("SUCCESS_MOD_OBJ_WITH_ARGS");
    }

    /**
     * The three static getMainBean helpers read one property and return null for a null bean or
     * one of the wrong kind.
     */
    public static String getMainBeanSchema(Object bean) {
        if(bean == null)
            return null;
        if(bean instanceof SchemaObject)
            return ((SchemaObject) bean).getSchemaName();
        else return null;
    }

    public static String getMainBeanType(Object bean) {
        if(bean == null)
            return null;
        if(bean instanceof DBObject)
            return ((DBObject) bean).getDBObjectType();
        return null;
    }

    public static String getMainBeanName(Object bean) {
        if(bean == null)
            return null;
        if(bean instanceof AdminObject)
            return ((AdminObject) bean).getName();
        return null;
    }

    protected String handleRevert(PageInfo pageInfo)
    throws ServletException,IOException {
            onRevert(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            // Clears the cached SQL error so the page no longer shows the last apply's failure.
            removeCachedObject(pageInfo, "sqlError");
            return request.getParameter("pageName");
    }

    // to handle common events
    private String handleEditFromView(PageInfo pageInfo)
    {
            // Forwards to the descriptor's controller with event=edit; with sname in the request,
            // target, type, sname, oname, otype and cancelURL are appended, otherwise target, type
            // and cancelURL.
            HttpServletRequest request = pageInfo.getServletRequest();
            Object bean = getMainBean(pageInfo);
            String objectType = getMainBeanType(bean);
            String objectName = getMainBeanName(bean);

                Hashtable props = new Hashtable();

                props.put("oname", objectName);
                props.put("otype", objectType);
                DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(objectType);
                String controllerURL = request.getContextPath() + objectDesc.getUrl();
            props.put("event", "edit");
            String fullURL = URLUtil.getURL(controllerURL, props);
            if(request.getParameter("sname")!=null)
            {
                    setPageForward(pageInfo,
                                   new PageForward(ParamUtil.appendParams(fullURL, "target,type,sname,oname,otype,cancelURL",
                                                                          pageInfo.getServletRequest()),
                                                   true));
            }
            else
            {
                    setPageForward(pageInfo,
                                   new PageForward(ParamUtil.appendParams(fullURL, "target,type,cancelURL",
                                                   pageInfo.getServletRequest()),
                                                   true));
            }

            // Null because the forward decides the next step.
            return null;
    }

    /**
     * Applies the form, regenerates the SQL and forwards to the Execute SQL page; errors, an empty
     * list or a null URL keep pageName.
     */
    private String handleLaunchExecuteSQL(PageInfo pageInfo)
    throws ServletException,IOException {
        Hashtable errors = onSubmitForm(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();
        if (errors == null || errors.isEmpty())
        {
        onShowSql(pageInfo);
        Object object = getMainBean(pageInfo);
        if(object instanceof DBObject){
            Vector sqlListUnencrypted = null;
            DBObject bean = (DBObject)object;
            Vector sqlList =bean.getSqlListForSqlPlus();
            // Empty SQL, or a single empty string, means nothing changed and shows
            // RESTORED_ORIGINAL as information.
            if(sqlList == null || sqlList.isEmpty() || (sqlList.size() == 1 && sqlList.elementAt(0).equals(""))){
                ResourceBundle rb =
                    NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                      request);
                if(errors == null)
                    errors = new Hashtable();
                errors.put("titleText",
                           rb.getString("INFORMATION"));
                errors.put("mainText",rb.getString("RESTORED_ORIGINAL"));
                request.setAttribute("info", errors);
                return request.getParameter("pageName");
            }
                // Grantees also send an unencrypted list when it differs; the flag is set back to
                // true afterwards.
                if (bean instanceof Grantee) {
                    ((Grantee)bean).encryptPassword = false;
                    sqlListUnencrypted =  bean.getSqlListForSqlPlus();
                    ((Grantee)bean).encryptPassword = true;
                    if (sqlList.equals(sqlListUnencrypted))
                        sqlListUnencrypted = null;
                }

            // A null URL leaves the user on the page.
            String url = MultiTargetUtil.getExecuteSQLURL(pageInfo,request.getParameter("target"),request.getParameter("type"),"Databases",sqlList,sqlListUnencrypted,getEMConnection(pageInfo));
            if(url != null)
            {
                setPageForward(pageInfo,
                        new PageForward(url, true));
                return null;
            }
        }
    }
        if(errors != null && !errors.isEmpty()){
            request.setAttribute("errors",errors);
        }

        return request.getParameter("pageName");

    }

    /**
     * Example: otype INDEX, sname APP and oname IX1 format SURE_CREATE with {the INDEX label,
     * "APP.IX1"}; without sname the bare name is used.
     */
    private String getCreateMsg(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                              request);
        String otype = getRealOType(pageInfo);
        String oname = request.getParameter("oname");
        String sname = request.getParameter("sname");
        if (otype != null)
            otype = rb.getString(otype.toUpperCase());

        if(sname != null && !sname.equals(""))
            oname = sname + "." + oname;
        MessageFormat msgFmt =   new MessageFormat((rb.getString("SURE_CREATE")));
        Object args[] = { otype, oname } ;
        String msg = msgFmt.format(args) ;
        return msg;
    }

    /**
     * Check if String contains JavaScript keyword
     */
    private boolean checkForJavaScriptInjection(String url) 
    {
        // Upper-cases before searching, so "javaScript" matches; any text containing the word
        // matches.
        boolean jsFlag = true;

        int jsIdx = url.toUpperCase().indexOf(JAVASCRIPT);

            if(jsIdx == -1) {
                jsFlag = false;
            }

        return jsFlag;
    }
    
    /**
     * Retrieve List of parameters name that has JavaScript substring.
     */
    private List getJavaScriptInjectionParamKey(HttpServletRequest request) {
        // Checks the first value of each parameter and collects the names whose value contains the
        // word.
        String key;
        String value;
        int jsIdx;
        List returnKeys = new ArrayList();
        Map hMap = request.getParameterMap();
        
        for (Iterator paramIterator = hMap.keySet().iterator(); paramIterator.hasNext();) {
            key = (String)paramIterator.next();
            value = request.getParameter(key);
            jsIdx = value.toUpperCase().indexOf(JAVASCRIPT);
            if(jsIdx >= 0) {
                returnKeys.add(key);
            }
        }
        
        return returnKeys;
    }
    
    /**
     * Builds the delete confirmation: message, escaped and screened URLs, TABLESPACE checks, then
     * the page from confirmWithOptions.
     */
    protected String onDelete(PageInfo pageInfo)
    throws ServletException,IOException {
            HttpServletRequest request = pageInfo.getServletRequest();
            String otype = getRealOType(pageInfo);
            // getDeleteMsg builds the text from oname or from the cached multi-object lists.
            String deleteMsg = getDeleteMsg(pageInfo);
            if(deleteMsg != null){
            Hashtable hashtable = new Hashtable();
            ResourceBundle rb =
            NLSUtil.getBundle(DBObjectMsg.class.getName(),
                              request);
            hashtable.put("titleText", (rb.getString("CONFIRMATION")));
            hashtable.put("msgText", deleteMsg);
            request.setAttribute("msgTable", hashtable);
                // < and > become entities, then the URL is screened, so an off-server delete URL
                // becomes the search redisplay URL.
                String deleteURL = request.getParameter("deleteURL");
                
                if(deleteURL!=null)
                {
                    deleteURL=util.stringSubstitute(deleteURL,"<","&lt;");
                    deleteURL=util.stringSubstitute(deleteURL,">","&gt;");
                    deleteURL = getLocalURL(pageInfo, deleteURL);
                }
                
                request.setAttribute("deleteURL", deleteURL);
                String backURL = request.getParameter("backURL");
                if(backURL!=null)
                {
                    backURL=util.stringSubstitute(backURL,"<","&lt;");
                    backURL=util.stringSubstitute(backURL,">","&gt;");
                    // The back URL gets the same escaping and screening before it is exposed.
                    backURL = getLocalURL(pageInfo, backURL);
                }
                
                request.setAttribute("backURL", backURL);

                // Guard tablespace deletion against JavaScript injection
                if ( otype.equalsIgnoreCase( "TABLESPACE" ) ) {
                    
                    // For TABLESPACE, session flags about a bad back or delete URL are reported
                    // first; otherwise a query string with the JAVASCRIPT word gives
                    // INVALID_URL_PARAMETERS and each matching parameter's attribute is set to
                    // "#".
                    boolean skipJSValidations = false;
                    
                    String jsErrorInBackUrl   = (String) request.getSession( false ).getAttribute("jsErrorInBackUrl");
                    String jsErrorInDeleteUrl = (String) request.getSession( false ).getAttribute("jsErrorInDeleteUrl");
                    
                    if ( jsErrorInBackUrl != null && "true".equals( jsErrorInBackUrl ) ) {
                        Hashtable j_errors = new Hashtable();
                        j_errors.put("titleText", rb.getString("ERROR") );
                        j_errors.put("mainText",
                        rb.getString("INVALID_BACK_URL_INFO"));
                        request.setAttribute("errors", j_errors);
                        skipJSValidations = true;
                    }
                    else if(jsErrorInDeleteUrl != null &&  "true".equals(jsErrorInDeleteUrl) )
                    {        
                        Hashtable j_errors = new Hashtable();
                        j_errors.put("titleText", rb.getString("ERROR") );
                        j_errors.put("mainText",
                        rb.getString("INVALID_DELETE_URL_INFO"));
                        request.setAttribute("errors", j_errors);
                        skipJSValidations = true;
                    }
                    
                    if ( !skipJSValidations ) {
                        
                        String queryString = request.getQueryString();
                        boolean jsInjFlag = queryString != null && checkForJavaScriptInjection( queryString );
                        if ( jsInjFlag ) 
                        {                    
                            // Create Hashtable for java script error message
                            Hashtable j_errors = new Hashtable();
                            j_errors.put("titleText", rb.getString("ERROR") );
                            j_errors.put("mainText",
                            rb.getString("INVALID_URL_PARAMETERS"));
                        
                            // replace current parameter, if it contains java script element (set it to #)
                            List javaScriptInjectionParamKeys = getJavaScriptInjectionParamKey(request);
                            if(javaScriptInjectionParamKeys.size() > 0)
                            {
                                for(int listIdx = 0; listIdx < javaScriptInjectionParamKeys.size(); listIdx ++) {
                                    request.setAttribute((String)javaScriptInjectionParamKeys.get(listIdx), HASH);
                                }
                            }
                            request.setAttribute("errors", j_errors);                                        
                        }
                        
                    }
                   
                    // The back URL is stored in the session as tbsp_backURL unless it is "#".
                    if ( backURL != null && !HASH.equals(backURL) ) {                    
                      request.getSession( false ).setAttribute("tbsp_backURL", backURL ); 
                    }
                }

            // getBean is called again so objects that keep their data in the cache give the page a
            // current bean.
            DBObject sBean = (DBObject)getBean(pageInfo);
                if (null != sBean)
                    request.setAttribute("objectBean", sBean);

            // TABLE gets the options page; its bean is also cached under objectBean through an
            // inherited four-argument setter, without suffix.
            if(confirmWithOptions(pageInfo)){
                setCachedObject(pageInfo, "", "objectBean", getBean(pageInfo));
                request.setAttribute("objectBean", getBean(pageInfo));
                return DELETE_CONFIRM_WITH_OPTION;
            }

                return "/database/confirmationDelete";
            }
            return null;
    }

    /**
     * Only TABLE, compared case-sensitively on the upper-cased otype.
     */
    private boolean confirmWithOptions(PageInfo pageInfo){
        String otype = getRealOType(pageInfo);
        if(otype != null &&
           otype.equals("TABLE"))
            return true;
        else return false;
    }



    /**
     * Passes the upper-cased otype as the descriptor key.
     */
    protected String onDoDelete(PageInfo pageInfo)
        throws ServletException,IOException
    {
        return onDoDelete(pageInfo,getRealOType(pageInfo));
    }



    protected String onDoDelete(PageInfo pageInfo,String objectType)
    throws ServletException,IOException {

            // The form is applied before the context is built, so the context sees the bean's
            // current names.
            onSubmitForm(pageInfo);
            AdminObjectContext context = getContextForOperation(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(objectType);
            DBObjectCommandHandler commHandler = null;

            if (objectType != null && objectType.equals("DIRECTORY_OBJECT"))
            {
                String targetGuid = null;
                try
                {
                    targetGuid = ((new HostCredLoginHelper()).getTargetGuid(pageInfo, this));
                }
                catch(AdminObjectException exp)
                {
                    cat.error("Exception in retrieving target guid " +
                              exp.getMessage());
                }

                if (targetGuid != null)
                {
                    context.setContextAttribute("RepConn",
                                                ClusterUtil.getRepConnection(pageInfo));
                    context.setContextAttribute("TargetGuid", targetGuid);
                }
            }

            if(desc != null)
                commHandler = desc.getCommandHandler();
            // A multi-object delete is recognised by the onames vector under
            // "<OTYPE>@@multiOpOnames", read without suffix through the inherited getter.
            Vector onames = (Vector) getCachedObject(pageInfo, "",
                                                     getRealOType(pageInfo) +
                                                     "@@" + "multiOpOnames");
            boolean isMultiDelete = (onames != null);

        try{
            if(commHandler != null)
            {
                    if(!isMultiDelete)
                        commHandler.commandIssued("DELETE",getEMConnection(pageInfo),context);
                    else
                        commHandler.commandIssued("MULTI_DELETE", getEMConnection(pageInfo),context);
            }
        } catch (Exception e) {
            // Any exception becomes an SQL_ERROR table; the method returns normally either way.
            Hashtable errors = new Hashtable();
            ResourceBundle rb =
            NLSUtil.getBundle(DBObjectMsg.class.getName(),
                              request);
            errors.put("titleText", (rb.getString("SQL_ERROR")));
            errors.put("mainText", e.getMessage());
            request.setAttribute("errors",errors);
        }

            // Whatever backURL attribute is set; null lets handleEvent's general chain run for
            // doDelete.
            return (String)request.getAttribute("backURL");
    }

    /**
     * Blank parts are skipped. Examples: ("APP", "ORDERS") gives "APP.ORDERS", ("", "ORDERS")
     * gives "ORDERS", ("APP", null) gives "APP".
     */
    protected String getFullObjectName(String sname,String oname)
    {
        String fullObjName = "";

        if(sname != null && sname.trim().length()!=0){
            fullObjName += sname;
        }

        if(oname != null && oname.trim().length()!=0){
            if(fullObjName.trim().length()!=0)
                fullObjName +=".";
            fullObjName += oname;
        }
        return fullObjName;
    }

    private String getDeleteMsg(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                              request);
        String deleteObjects = "";
        boolean bMultiDelete = false;
        String otype = getRealOType(pageInfo);
        String oname = null ;
        String sname = null ;
        oname = request.getParameter("oname");
        sname = request.getParameter("sname");
        // An oname parameter takes precedence; without one the cached vectors supply the names.
        if (oname != null) {

            // separate sname from oname by '.'
            deleteObjects = getFullObjectName(BeanUtils.prepForDisplay(sname),
                                              BeanUtils.prepForDisplay(oname));
            bMultiDelete = false;
        } else {
            Vector snames = (Vector) getCachedObject(pageInfo, "",
                                                     otype + "@@" +
                                                     "multiOpSnames");
            Vector onames = (Vector) getCachedObject(pageInfo, "",
                                                     otype + "@@" +
                                                     "multiOpOnames");
            int size = (onames == null) ? 0 : onames.size();
            // Example: snames [A, B] and onames [T1, T2] give "A.T1, B.T2"; when the counts differ
            // schemas are left out, giving "T1, T2".
            for (int i = 0; i < size; i++) {
                sname = ""; oname = "";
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
        // Single objects use the otype as a bundle key for the label; multi-object text uses the
        // descriptor's display name.
        if (!bMultiDelete) {
            if (otype != null)
                otype = rb.getString(otype.toUpperCase());
            MessageFormat msgFmt =
                new MessageFormat(rb.getString("SURE_DELETE"));
            Object args[] = { otype, deleteObjects };
            msg = msgFmt.format(args);
        } else {
            DBObjectDescriptor desc =
                DBObjectDescriptors.getDescriptor(getRealOType(pageInfo));
            MessageFormat msgFmt =
                new MessageFormat(rb.getString("SURE_DELETE_OBJECTS"));
            Object args[] =
            { rb.getString(desc.getMCWInfo().getDisplayName()), deleteObjects };
            msg = msgFmt.format(args);
        }

            return msg;
    }

    /**
     * Carries the bean's otype, the drop-force flag for window groups, and either the cached
     * snames/onames or the bean's sname and oname; empty names are not stored.
     */
    protected AdminObjectContext getContextForOperation(PageInfo pageInfo)
    {
            HttpServletRequest request = pageInfo.getServletRequest();
            AdminObjectContext context = new AdminObjectContext();
            Object bean = getMainBean(pageInfo);
            String otype = getMainBeanType(bean);
            Vector snames = (Vector) getCachedObject(pageInfo, "",
                                                     otype + "@@" +
                                                     "multiOpSnames");
            Vector onames = (Vector) getCachedObject(pageInfo, "",
                                                     otype + "@@" +
                                                     "multiOpOnames");
            if(otype != null && !otype.equals(""))
                context.setContextAttribute("otype", otype);
            // Window groups also pass their drop-force setting, for single and multi-object
            // operations alike, since it is set before the early return.
            if (bean instanceof WindowGroup)
                context.setContextAttribute("dropForce", ((WindowGroup) bean).getDropForce());
            if (onames != null) {
                context.setContextAttribute("snames",snames);
                context.setContextAttribute("onames",onames);
                return context;
            }
            String sname = getMainBeanSchema(bean);
            if(sname != null && !sname.equals(""))
                context.setContextAttribute("sname", sname);
            String oname = getMainBeanName(bean);
            if(oname != null && !oname.equals(""))
                context.setContextAttribute("oname", oname);
            return context;
    }

    /**
     * Request-log state shared by all instances; enableRequestLog stays null until the first log
     * call opens the file.
     */
    static Boolean enableRequestLog = null;
    static PrintStream requestLogFilePS = null;
    static String separator = null;

    /**
     * Reads EnableRequestLog, false by default; when on, opens RequestLogFile or
     * ORACLE_HOME/sysman/log/request.log for appending and reads Separator, a comma by default.
     */
    private static synchronized void openRequestLogFile(PageInfo pageInfo) {
        enableRequestLog =
                new Boolean(System.getProperty(/*NOT.TO.BE.TRANSLATED*/"EnableRequestLog",
                                               "false"));
        if (enableRequestLog.booleanValue()) {
            String requestLogFile =
                System.getProperty(/*NOT.TO.BE.TRANSLATED*/"RequestLogFile",
                                   null);
            if (requestLogFile == null) {
                String rootDir =
                    System.getProperty(/*NOT.TO.BE.TRANSLATED*/"ORACLE_HOME");
                requestLogFile =
                        rootDir + File.separator + "sysman" + File.separator +
                        "log" + File.separator + "request.log";
            }
            separator =
                    System.getProperty(/*NOT.TO.BE.TRANSLATED*/"Separator");
            if (separator == null) separator = ",";
            try {
                requestLogFilePS =
                        new PrintStream(new FileOutputStream(requestLogFile,
                                                             true));
            } catch (Exception e) {
                // A failure to open turns logging off, and since the flag is then not null the
                // file is not tried again.
                enableRequestLog = new Boolean(false);
                requestLogFilePS = null;
            }

        }
    }

    /**
     * The first call decides once whether logging is on; writes are done under the stream's lock
     * and flushed per line.
     */
    public static void logRequestString(PageInfo pageInfo, String msg) {
        if (enableRequestLog == null) openRequestLogFile(pageInfo);
        if (enableRequestLog.booleanValue()) {
            synchronized (requestLogFilePS) {
                requestLogFilePS.println(msg);
                requestLogFilePS.flush();
            }
        }
    }

    /**
     * Writes METHOD and REQUESTURL, with the query string for GET.
     */
    public static void logRequestAction(PageInfo pageInfo) throws IOException {
        if (enableRequestLog == null) openRequestLogFile(pageInfo);
        if (enableRequestLog.booleanValue()) {
            HttpServletRequest request = pageInfo.getServletRequest();
            synchronized (requestLogFilePS) {
                String meth =
                    request.getMethod();
                requestLogFilePS.println("METHOD=" +
                                         meth);
                requestLogFilePS.print("REQUESTURL=" +
                                       request.getRequestURI());
                if (meth.equals("GET")) {
                    requestLogFilePS.println(/*NOT.TO.BE.TRANSLATED*/"?" +
                                             request.getQueryString());
                } else {
                    // Other methods end the URL line with an empty println and add NAMES and
                    // VALUES joined by the separator, empty values written as EMPTY_STRING, e.g.
                    // NAMES=x,y and VALUES=EMPTY_STRING,2.
                    String names = "";
                    String values = "";
                    Enumeration theEnum =
                        request.getParameterNames();
                    if (theEnum.hasMoreElements()) {
                        String name =
                            (String)theEnum.nextElement();
                        String value =
                            request.getParameter(name);
                        if (value == null ||
                            value.equals("")) value =
                                    /*NOT.TO.BE.TRANSLATED*/"EMPTY_STRING";
                        values = value;
                        names = name;
                        while (theEnum.hasMoreElements()) {
                            name =
                                    (String)theEnum.nextElement();
                            value =
                                    request.getParameter(name);
                            if (value == null ||
                                value.equals("")) value =
                                        /*NOT.TO.BE.TRANSLATED*/"EMPTY_STRING";
                            values += separator + value;
                            names += separator + name;
                        }
                    }
                    requestLogFilePS.println();
                    requestLogFilePS.println("NAMES=" +
                                             names);
                    requestLogFilePS.println("VALUES=" +
                                             values);
                }
                // A blank line closes each record.
                requestLogFilePS.println();
                requestLogFilePS.flush();
            }
        }
    }

    /**
     * Runs before event handling: without a connection in DB Console mode redirectIfNotLoggedIn is
     * called for its side effects, and a non-null forward from the DV roles check ends the
     * request.
     */
    public PageForward handleRequest(String path, Map properties,
                                    Map queryParams, ServletContext context,
                                    HttpServletRequest request,
                                    HttpServletResponse response) throws
            IOException, ServletException {

        PageInfo pageInfo =
            new PageInfo(path, properties, queryParams, context, request,
                         response);

        PageForward pgFwd = null;

        // In DB console mode without a connection (e.g. after a session timeout),
        // try to log in again before checking the DV roles.
        if(DVRolesCheckUtil.isDBConsoleModeAndEMConnectionNull(pageInfo, getEMConnection(pageInfo)))
        {
          redirectIfNotLoggedIn(pageInfo); //Try re-login 
        }       
        pgFwd = DVRolesCheckUtil.checkDVRoles(pageInfo,getEMConnection(pageInfo) );
        if (pgFwd != null) {
          return pgFwd;
        }
        return super.handleRequest(path, properties, queryParams, context, request,
                              response);
    }

    /**
     * Central dispatcher. XML-initialized requests skip the login check; object events reset and
     * rebuild the bean; other events go to their handlers and onEvent gets the rest. A forward
     * wins; otherwise the page is checked, cached as pageName, prepared, set as the file name, and
     * null is returned.
     */
    protected PageForward handleEvent(PageInfo pageInfo) throws
            ServletException, IOException {
        HttpServletRequest request = pageInfo.getServletRequest();

        boolean xmlInit = isXmlInitRequested(pageInfo);
        PageForward loginPage = xmlInit ? null: redirectIfNotLoggedIn(pageInfo);

        if(loginPage!=null)
            return loginPage;
        String event = Em2goUtil.getParameterFromRequest(request,
                                                         "event");
        // A missing event becomes "" and ends up in onEvent.
        if(event == null)
            event = "";
        String src = request.getParameter("source");
        if(event.equals("noDelete"))
        {
            // The back URL is screened, so an off-server one becomes the search redisplay URL.
            String backURL = request.getParameter("backURL");
            PageForward pf = new PageForward(URLUtil.getURL(getLocalURL(pageInfo, backURL),new HashMap()),true);
            setPageForward(pageInfo, pf);
            return pf;
        }
        if (logger.isDebugEnabled()) {
            String target = request.getParameter("target");
            String type = request.getParameter("type");
            logger.debug("## " + this.getClass().getName() +
                         ": event=\"" + event + "\"");
            logger.debug("## " + this.getClass().getName() +
                         ": target=\"" + target + "\"");
            logger.debug("## " + this.getClass().getName() +
                         ": type=\"" + type + "\"");
            if (target == null)
                logger.debug("****** ERROR ****** target is null");

        }

        String newPage = null;
        boolean objectOperation = false;
        // Object events are recognised only with a non-empty otype parameter.
        String otype = request.getParameter("otype");
        if(otype != null && !otype.equals("")){
            objectOperation = true;
        }
        if (objectOperation) {
            if (event.equals("doDelete"))
                newPage = onDoDelete(pageInfo);
            else if (event.equals("create") || event.equals("edit") ||
                     event.equals("loadjava") || event.equals("dropjava") ||
                     event.equals("createLike") || event.equals("view") ||
                     event.equals("showDDL") ||
                     event.equals("createIndex") ||
                     event.equals("createTrigger") ||
                     event.equals("createSynonym") ||
                     event.equals("objectPrivilege") ||
                     event.equals("grantPrivilege") ||
                     event.equals("displayContents") ||
                     event.equals("compilecommit") ||
                     event.equals("compile") || event.equals("delete") ||
                     event.equals("lockUser") ||
                     event.equals("showgrantees") ||
                     event.equals("unlockUser") ||
                     event.equals("expirepasswd") ||
                     event.equals("storageLayoutTab")) {
                resetBean(pageInfo);
                // The bean is rebuilt at once so problems such as a failed create like appear
                // before the page is chosen.
                if (xmlInit)
                    getXmlInitializedBean(pageInfo);
                else
                    getMainBean(pageInfo);
                // set the page forward when create like failed for a temporary tablespace group
                if(request.getAttribute("operation_failed") != null && request.getParameter("cancelURL") != null){

                    // The forward to the TMPTBSGRP search page carries FAILED_TO_CREATELIKE as
                    // operation_information; it is set only when a cancelURL parameter exists.
                    String searchurl = request.getContextPath() + "/console/database/databaseObjectsSearch";
                    Hashtable props = new Hashtable();

                    props.put("event", "redisplay");
                    props.put("otype", "TMPTBSGRP");

                    ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(),
                      request);
                    props.put("operation_information", rbtmp.getString("FAILED_TO_CREATELIKE"));
                    props.put("target",request.getParameter("target"));
                    props.put("type",request.getParameter("type"));

                    String forwardurl = URLUtil.getURL(searchurl,props);
                    PageForward pageFwd = new PageForward(forwardurl,true);
                    setPageForward(pageInfo, pageFwd);
                }

                // delete shows the confirmation only when validateDelete passes; otherwise the
                // search page is shown again for the same otype, sname and oname.
                if (event.equals("delete")) {
                    if(validateDelete(pageInfo))
                        newPage = onDelete(pageInfo);
                    else
                    {
                        String searchURL = request.getContextPath() +
                                           "/console/database/databaseObjectsSearch";
                        Hashtable props =
                            new Hashtable();
                        props.put("event", "redisplay");
                        props.put("otype",
                                  otype);
                        if (request.getParameter("sname") !=
                            null)
                            props.put("sname",
                                      request.getParameter("sname"));
                        if (request.getParameter("oname") !=
                            null)
                            props.put("oname",
                                      request.getParameter("oname"));
                        String url =
                                URLUtil.getURL(searchURL,
                                               props);
                        PageForward pf =
                            new PageForward(ParamUtil.appendParams(url,
                                                                   "target,type",
                                                                   request),
                                            true);
                        setPageForward(pageInfo, pf);
                    }
                }
                else if (event.equals("showDDL") )
                    newPage = handleShowDDL(pageInfo);
            }
        }
        // The empty branch skips the event chain when an object event already chose a page.
        if(newPage != null)
            ;
        else if (event.equals("cancel"))
            newPage = onCancel(pageInfo);
        else if (event.equals("goto"))
            newPage = handleGoto(pageInfo);
        else if (event.equals("sort"))
            newPage = handleSort(pageInfo);
        else if (event.equals("showSql")) {
            // When handleCacheMgrTimeout reports true, no page is chosen here.
            if(handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
                newPage = null;
            else
                newPage = handleShowSql(pageInfo);
        }
        else if(event.equals("operationsGo"))
            newPage = handleOperationsGo(pageInfo);
        else if (event.equals("finishShowSql")) {
            if(handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
                newPage = null;
            else
                newPage = handleFinishShowSql(pageInfo);
        }
        else if (event.equals("apply"))
            newPage = handleApply(pageInfo);
        else if (event.equals("submitJob"))
            newPage = handleSubmitJob(pageInfo);
        else if (event.equals("applyJobSubmit"))
            newPage = handleApplyJobSubmit(pageInfo);
        else if (event.equals("revert"))
            newPage = handleRevert(pageInfo);
        else if (event.equals("editFromView"))
            newPage = handleEditFromView(pageInfo);
        else if (event.equals("switchRacInstance")) {
            // switchRacInstance rebuilds the current URL with the chosen instance as target and
            // event=doLoad and returns it directly; an empty instance falls through.
            String target = request.getParameter("instance");
            if (target != null && !target.equals("")) {
                String forwardURL = request.getRequestURI() + "?" + request.getQueryString();
                HashMap props = new HashMap();
                props.put("target", target);
                props.put("event", "doLoad");
                forwardURL = RacTargetUtil.replaceUrl(forwardURL, props);
                return new PageForward(forwardURL, true);
            }
        }
        else if (event.equals("launchExecuteSQL")) {
            newPage = handleLaunchExecuteSQL(pageInfo);
            }
        else if (TimePickerSegmentHandler.isTimePickerEvent(event, src)) {
            super.handleEvent(pageInfo);
            onSubmitForm(pageInfo);
            // The subclass names the return page after a time picker event; null falls back to
            // getNewPage.
            newPage = getTimePickerReturnPage(pageInfo);
        }
        else if (handleCacheMgrTimeout(pageInfo,request.getParameter("otype")))
            newPage = null;
        else {
            newPage = onEvent(event, pageInfo);
        }

        // A forward from any handler wins; one without a path goes to the session timeout page.
        PageForward pageFwd = getPageForward(pageInfo);
        if(pageFwd!=null){
            if(pageFwd.getPath()==null)
            {
                return new PageForward(request.getContextPath() +
                                       "/console/database/sessionTimeout",
                                       true);
            }
            return pageFwd;
        }
        if(newPage == null)
            newPage = getNewPage(pageInfo);
        // A page and a bean are both needed; otherwise the main error text is cached under
        // sessionctrller_mainerrorkey and the user goes to the session timeout page with target
        // and type.
        if (!validateFileNameState(newPage, pageInfo)) {
            if(request.getAttribute("errors") != null){
                Hashtable errors = (Hashtable)request.getAttribute("errors");
                setCachedError(pageInfo, "sessionctrller_mainerrorkey", errors.get("mainText"));
            }
            return new PageForward(ParamUtil.appendParams(request.getContextPath() +
                                                          "/console/database/sessionTimeout",
                                                          "target,type",
                                                          request), true);
        }

        // The page name is cached so _getHelpTopic can match shared pages later.
        setCachedObject(pageInfo, "pageName", newPage);
        Object bean = getMainBean(pageInfo);
        if(bean != null && bean instanceof DBObject){
            DBObject dbObject = (DBObject) bean;
            // Choice bean and update messages are prepared only for existing, initialized objects.
            if( !dbObject.isCreating() && dbObject.isInitialized() ) {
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
    protected String getTimePickerReturnPage(PageInfo pageInfo){
        return null;
    }

    /**
     * Status values become message regions: operation_successful, then operation_information, then
     * operation_failed, each from attribute first and parameter second; only the first found is
     * shown.
     */
    protected void setUpdateMsgInfo(PageInfo pageInfo){
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                              request);

        String successMsg = (String)request.getAttribute("operation_successful");
        if (successMsg == null)
            successMsg = request.getParameter("operation_successful");
        String infoMsg = (String)request.getAttribute("operation_information");
        if (infoMsg == null)
            infoMsg = request.getParameter("operation_information");
        String errorMsg = (String)request.getAttribute("operation_failed");
        if (errorMsg == null)
            errorMsg = request.getParameter("operation_failed");
        if(successMsg != null)
        {
            Hashtable info = new Hashtable();
            info.put("titleText",
                     (rb.getString("UPDATE_MESSAGE")));
            info.put("mainText",successMsg);
            request.setAttribute("info", info);
        }
        else if(infoMsg != null)
        {
            Hashtable info = new Hashtable();
            info.put("titleText",
                     (rb.getString("INFORMATION")));
            info.put("mainText",infoMsg);
            request.setAttribute("info", info);
        }
        else if(errorMsg != null)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText",
                       (rb.getString("ERRORS")));
            errors.put("mainText",errorMsg);
            request.setAttribute("errors", errors);
        }

        // createOK=true comes from onApply's forward after a create; a cached prevEvent such as
        // CREATE_TRIGGER picks the TRIGGER label for SUCCESS_CREATE_SCHEMA_OBJ, otherwise
        // SUCCESS_CREATE_OBJ is used.
        boolean createOK = false;
        if(request.getParameter("createOK")!=null)
        {
            createOK = request.getParameter("createOK").equals("true")?true:false;
        }

        if(createOK)
        {
            String msg = null;
            String otype = null;
            MessageFormat msgFmt = null;
            String prevEvent = (String) getCachedObject(pageInfo, "prevEvent");
            if (prevEvent != null) {
                if (prevEvent.equals("CREATE_LIKE"))
                    otype = request.getParameter("otype");
                else if (prevEvent.equals("CREATE_SYNONYM"))
                    otype = "SYNONYM";
                else if (prevEvent.equals("CREATE_INDEX"))
                    otype = "INDEX";
                else if (prevEvent.equals("CREATE_TRIGGER"))
                    otype = "TRIGGER";
                else if (prevEvent.equals("AUDIT"))
                    otype = "AUDIT_ITEM";
            }
            if (otype != null) {
                msgFmt =
                        new MessageFormat(rb.getString("SUCCESS_CREATE_SCHEMA_OBJ"));
                Object[] args = { rb.getString(otype) };
                msg = msgFmt.format(args);
            } else
            msg = rb.getString("SUCCESS_CREATE_OBJ");
            // Only an errors attribute that is a String replaces the create message; a Hashtable
            // there leaves the create message in place.
            String errors = (request.getAttribute("errors") instanceof String) ? (String) request.getAttribute("errors") : null;
            if (errors != null && errors.length() > 0) {
                Hashtable info = new Hashtable();
                info.put("titleText", (rb.getString("UPDATE_MESSAGE")));
                info.put("mainText", errors);
                request.setAttribute("info", info);
                request.setAttribute("errors", null);
            } else if (msg != null && msg.length() > 0) {
                Hashtable info = new Hashtable();
                info.put("titleText", (rb.getString("UPDATE_MESSAGE")));
                info.put("mainText", msg);
                request.setAttribute("info", info);
            }
        }
        else
        {
            // Without createOK, an error cached under sharedKey or the default key is shown.
            String msg = null;
            String key = request.getParameter("sharedKey");
            if (key != null)
                msg = (String) getCachedError(pageInfo, key);
            else
                msg = (String) getCachedError(pageInfo);
            if (msg != null && msg.length() > 0) {
                Hashtable errors = new Hashtable();
                errors.put("titleText", (rb.getString("ERRORS")));
                errors.put("mainText", msg);
                request.setAttribute("errors", errors);
            }
        }

        // get the cancelURL from the request, otherwise from the cache

        String cancelUrl = null ;

        cancelUrl = request.getParameter("cancelURL") ;
        if ( cancelUrl == null )
            cancelUrl =  (String)getCachedObject(pageInfo,  "cancelURL");
        // A missing cancel URL becomes the search redisplay URL and an off-server one is replaced
        // the same way before it is exposed and cached.
        cancelUrl = (cancelUrl == null) ?  getSearchRedisplayUrl(pageInfo) : getLocalURL(pageInfo, cancelUrl);
        request.setAttribute("cancelURL", cancelUrl );

        setCachedObject(pageInfo, "cancelURL",cancelUrl);
    }

    /**
     * Both page and bean are required; getBean may build the bean as a side effect.
     */
    protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
    {
       return fileName != null && getBean(pageInfo) != null;
    }

    /**
     * DB-admin-only installs go to the database home; otherwise the instance sitemap for the
     * session's target and type, or the context root with "/" when either is missing.
     */
    public String getDBHome(PageInfo pageInfo) {
            HttpServletRequest request = pageInfo.getServletRequest();
            HttpSession session = request.getSession(true);
            String url = null;
        if(LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request))
            url = request.getContextPath() + "/console/database/home?event=doLoad&pageNum=3";
        else
        {
            String target = (String)session.getAttribute("target");
            String type = (String)session.getAttribute("type");
            url = request.getContextPath() ;
            if(target != null && type != null)
                url += "/console/database/instance/sitemap?event=doLoad&target="+target+"&type="+type+"&pageNum=3";
            else
                url  +="/";
            }
            return url;
    }

    /**
     * EDIT_OBJ_HDR by default, CREATE_OBJ_HDR while creating, VIEW_OBJ_HDR for event=view or
     * viewmode=true, view winning over create. Example: otype Index, oname IX1 and event=view
     * format the view header with {"Index", "IX1"}.
     */
    public String getHeader(PageInfo pageInfo,String otype,String oname) {
            String msgID = "EDIT_OBJ_HDR";
            HttpServletRequest request = pageInfo.getServletRequest();
            Object args[] = null;
        args = new Object[2];
        args[0] = otype;
        args[1] = oname;

        BaseAdminObject bean = null;
        // The bean keys are tried in the reverse of _getBean's order.
        Object object = getCachedObject(pageInfo, "mainEmoBean");
        if ( object == null  )
        {
             object = getCachedObject(pageInfo, "objectBean");
        }

        if ( object == null  )
        {
             object = getCachedObject(pageInfo, "defaultBean");
        }

        if( null != object && object instanceof BaseAdminObject )
        {
             bean = (BaseAdminObject) object;
        }
        if ( null != bean && bean.isCreating() )
        {
             msgID = "CREATE_OBJ_HDR";
        }

        String event = request.getParameter("event");
        String mode = (String)request.getAttribute("viewmode");
        String pageName = request.getParameter("pageName");
        // The Tablespace view page is always shown in view mode.
        if("Tablespace".equals(args[0]) && "/database/storage/tablespace/viewPage".equals(pageName))
            mode = "true";
        if(null != event && event.equals("view")){
            msgID = "VIEW_OBJ_HDR";
        } else if((mode!=null && mode.equals("true"))) {
            msgID = "VIEW_OBJ_HDR";
        }
        String header = "";
        MessageFormat msgFmt = null;
        if(null != msgID)
        {
             msgFmt = new MessageFormat(getString(msgID,pageInfo));
        }
        if(null != msgFmt)
        {
             header = msgFmt.format(args);
        }
            return header;
    }

    protected String getString(String MsgID,PageInfo pageInfo) {
            HttpServletRequest request = pageInfo.getServletRequest();
            String name = DBObjectMsg.class.getName();
            ResourceBundle rb = NLSUtil.getBundle(name, request);
            return rb.getString(MsgID);
    }

    /**
     * otype=schema means the type is in objectType. Examples: otype=schema with objectType=index
     * gives "INDEX"; otype=Table gives "TABLE"; neither gives null.
     */
    protected final String getRealOType(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String otype = request.getParameter("otype");
        if((otype == null) || (otype.equalsIgnoreCase("schema")))
            otype = request.getParameter("objectType");
        if(otype != null)
            otype = otype.toUpperCase();
        return otype;
    }
    /******************************************
    validateSomething() function is to be used
    whereon a validation is required on otype.
    These are invoked before actual item's
    command handler commands are executed.
    Methods here should return true if any
    validation is successful else false
    *******************************************/

    protected boolean validateDelete(PageInfo pageInfo){
        // Only resource groups are checked by default; the bean decides, and its errors, with the
        // validation title, are cached under "errors" for the next render.
        boolean valid = true;
        HttpServletRequest request = pageInfo.getServletRequest();

        String otype = getRealOType(pageInfo);
        // Validation is done in RsrcgrpBean.validateDelete
        if ( null != otype && otype.equalsIgnoreCase("RESOURCE_GROUP") ){
            Object bean = getMainBean(pageInfo);
            if(null != bean && bean instanceof RsrcgrpBean) {
                RsrcgrpBean rgrpBean = (RsrcgrpBean) bean;
                String oname = request.getParameter("oname");
                Hashtable errors = new Hashtable();
                valid = rgrpBean.validateDelete(oname, errors );
                if(errors != null && !errors.isEmpty()) {
                        errorsSetup(errors,request);
                        setCachedObject(pageInfo, "errors",errors);
                }
            }
        }

        return valid;
    }

    /**
     * Example: context "/em" and url "/database/y" give "/em/console/database/y".
     */
    public String resolveURLPrefix(PageInfo pageInfo, String url)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String urlPrefix=request.getContextPath();
        String resolvedURL = urlPrefix + "/console" + url;
        return resolvedURL;
    }

    /**
     * logger takes debug messages and exception traces; cat takes directory-object GUID lookup
     * errors.
     */
    private static Category logger =
        Category.getInstance("em.db.adm.misc");
    private static Category cat =
        Category.getInstance("oracle.sysman.db.adm.sec");

    /**
     * The whole stack trace is logged as one error entry.
     */
    protected static final void logException(Throwable t) {
        StringWriter stack = new StringWriter(1000);
        t.printStackTrace(new PrintWriter(stack));
        logger.error(stack.toString());
    }

    public String getCachedKey(PageInfo pageInfo,String key)
    {
        StringBuffer newkey = new StringBuffer(key);
        String param = getSname(pageInfo);

        if (param != null && !param.equals(""))
            newkey.append("@@").append(param);
        param = getOname(pageInfo);
        if (param != null && !param.equals(""))
            newkey.append("@@").append(param);

        return newkey.toString();
    }

    /**
     * Every two-argument get and remove and three-argument set here goes through getCachedKey;
     * wider inherited overloads do not.
     */
    public  Object getCachedObject(PageInfo pageInfo, String key) {
        Object obj = super.getCachedObject(pageInfo, getCachedKey(pageInfo, key));
        return obj;
    }

    public  void setCachedObject(PageInfo pageInfo, String key, Object value)
    {

        super.setCachedObject(pageInfo, getCachedKey(pageInfo, key), value);
    }

    public  void removeCachedObject(PageInfo pageInfo, String key)
    {

        super.removeCachedObject(pageInfo, getCachedKey(pageInfo, key));
    }

    /**
     * Fallback for redirects that are missing or fail the local check.
     */
    protected String getSearchRedisplayUrl(PageInfo pageInfo)
    {
         HttpServletRequest request = pageInfo.getServletRequest();
         String url = request.getContextPath() + DBController.SEARCH_PG_REDISPLAY;
         url = ParamUtil.appendParams(url, DBController.SEARCH_PG_PARAMS, request );
         return url;
    }

    /**
     * Null passes through unchanged; a URL that isLocalURL rejects becomes the search redisplay
     * URL, so the callers only forward to paths on this server.
     */
    private String getLocalURL(PageInfo pageInfo, String url)
    {
        if (url == null || isLocalURL(url))
            return url;
        return getSearchRedisplayUrl(pageInfo);
    }

    /**
     * Rejects any control character or backslash anywhere in the text, then a trimmed URL starting
     * with "//". Without a colon the URL is local; with one it is local only if a '/', '?' or '#'
     * comes first.
     */
    private static boolean isLocalURL(String url)
    {
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c < ' ' || c == '\\')
                return false;
        }
        String u = url.trim();
        if (u.startsWith("//"))
            return false;
        int colon = u.indexOf(':');
        if (colon < 0)
            return true;
        int slash = u.indexOf('/');
        int query = u.indexOf('?');
        int frag = u.indexOf('#');
        return (slash >= 0 && slash < colon) || (query >= 0 && query < colon)
               || (frag >= 0 && frag < colon);
    }

    /**
     * Without an object type nothing happens. A cached choice bean is reused with the current main
     * bean and locale; otherwise a new one is built and cached under this controller's class name
     * through inherited methods, without suffix.
     */
    protected void setupChoiceBeanInfo(PageInfo pageInfo)
    {
        String real_otype = getRealOType(pageInfo);
        if (real_otype != null && real_otype.trim().length() != 0) {
            DBObjectsOperationsChoiceInfo choiceBean = (DBObjectsOperationsChoiceInfo)getCachedObject(pageInfo,
                    this.getClass().getName(), "operationsChoiceBean");
            if (choiceBean != null) {
                choiceBean.setMainObjectBean(getMainBean(pageInfo));
                choiceBean.setLocale(NLSUtil.getClientLocale(pageInfo.getServletRequest()));
                pageInfo.getServletRequest().setAttribute("operationsChoiceBean", choiceBean);
                return;
            }
            choiceBean = new DBObjectsOperationsChoiceInfo(pageInfo, real_otype,
                    DBObjectDescriptors.getDescriptor(real_otype),
                    NLSUtil.getClientLocale(pageInfo.getServletRequest()), getEMConnection(pageInfo),
                    getMainBean(pageInfo));
            setCachedObject(pageInfo, this.getClass().getName(), "operationsChoiceBean", choiceBean);
            pageInfo.getServletRequest().setAttribute("operationsChoiceBean", choiceBean);
        }
    }

    /**
     * Page paths used by handleShowDDL, onDelete and _getHelpTopic; the dependency pages only get
     * fixed help topics.
     */
    static final String SHOW_DDL_PAGE = "/database/showDDL";
    static final String DELETE_CONFIRM = "/database/confirmation";
    static final String DELETE_CONFIRM_WITH_OPTION = "/database/confirmationWithOptions";
    public static final String SHOW_SQL_PAGE = "/database/showSQL";

    static final String SHOW_DEPENDENCIES_PAGE = "/database/showdep/showDependencies";
    static final String SHOW_DEPENDENTS_PAGE   = "/database/showdep/showDependents";

    // Streamliners to avoid typo mistakes

    static final String JAVASCRIPT              = "JAVASCRIPT";
    /**
     * Replacement value for request attributes of parameters containing the JAVASCRIPT word in
     * onDelete.
     */
    static final String HASH                    = "#";

    /**
     * Parameters copied onto the search redisplay URL so the search returns for the same target
     * and object type.
     */
    static final String SEARCH_PG_PARAMS        = "target,type,objectType,otype";
    public static final String SEARCH_PG_REDISPLAY = "/console/database/databaseObjectsSearch?event=redisplay";
    /**
     * Appended to login and session timeout URLs so those pages keep the current target.
     */
    public static final String DB_PARAMS        = "target,type";

    // Overriding default help topic map

    protected static Map    m_sHelpMap = null;

  // Initialization types of the called methods
  protected static final int INITIALIZE_NONE = 0;
  /**
   * Levels for getBeanForInstantiation: NONE only builds, INITIALIZE calls initialize(),
   * INITIALIZE_ALL calls initializeAll().
   */
  protected static final int INITIALIZE = 1;
  protected static final int INITIALIZE_ALL = 2;

  public void setModalLOVDest(PageInfo pageInfo,
                          String requestAttribute,
                          String baseUrl,
                          String event,
                          String destPageName,
                          String uniqueParams,
                          String callBack) {
    // Delegates with no destination field.
    setModalLOVDest(pageInfo, requestAttribute, null, baseUrl, event,
                    destPageName, uniqueParams, callBack);
  }

  public void setModalLOVDest(PageInfo pageInfo,
                              String requestAttribute,
                              String fieldName,
                              String baseUrl,
                              String event,
                              String destPageName,
                              String uniqueParams,
                              String callBack) {
    HttpServletRequest request = pageInfo.getServletRequest();
    StringBuffer lovDest = new StringBuffer("");
    if (fieldName != null && fieldName.length() > 0)
      lovDest = lovDest.append("destField='").append(fieldName).append("';");
    // Example with fieldName COL: "destField='COL';javascript:openWindow(window,
    // '<url>','lovWindow',{width:600, height:500},true,'dialog',<callBack>);return false;" goes
    // into the named request attribute.
    lovDest = lovDest.append("javascript:openWindow(window, '").
      append(getLOVDestUrl(pageInfo, baseUrl, event, destPageName,
                           uniqueParams)).append("',").
      append("'lovWindow',").
      append("{width:600, height:500},").
      append("true,").
      append("'dialog',").
      append(callBack).
      append(");").
      append("return false;");

    request.setAttribute(requestAttribute, lovDest.toString());
  }

  public void setNonModalLOVDest(PageInfo pageInfo, String requestAttribute,
      String baseUrl, String event, String destPageName, String uniqueParams) {
    HttpServletRequest request = pageInfo.getServletRequest();
    // Stores "javascript:launchLov('<url>',700,500)" in the named attribute.
    StringBuffer lovDest = new StringBuffer("javascript:launchLov('");
    lovDest = lovDest.append(getLOVDestUrl(pageInfo, baseUrl, event, destPageName,
                                           uniqueParams)).
      append("',700,500)");

    request.setAttribute(requestAttribute, lovDest.toString());
  }

  /**
   * Carries event, target, type and pageName, plus sname, oname and otype when present.
   * uniqueParams must begin with one separator character and hold name=value, e.g. "&owner=APP"
   * adds owner=APP.
   */
  protected String getLOVDestUrl(PageInfo pageInfo,
                                 String baseUrl,
                                 String event,
                                 String destPageName,
                                 String uniqueParams){
    HttpServletRequest request = pageInfo.getServletRequest();
    String lovDest = new String();
    Hashtable props = new Hashtable();
    props.put("event", event);
    props.put("target", request.getParameter("target"));
    props.put("type", request.getParameter("type"));
    props.put("pageName", destPageName);
    if (request.getParameter("sname") != null)
      props.put("sname", request.getParameter("sname"));
    if (request.getParameter("oname") != null)
      props.put("oname", request.getParameter("oname"));
    if (request.getParameter("otype") != null)
      props.put("otype", request.getParameter("otype"));
    if (uniqueParams != null)
      props.put(uniqueParams.substring(1, uniqueParams.indexOf("=")),
                uniqueParams.substring(uniqueParams.indexOf("=") + 1));
    lovDest = URLUtil.getURL(request.getContextPath() + "/console" + baseUrl, props);
    return lovDest;
  }

  protected String getErrorKey(PageInfo pageInfo) {
    HttpServletRequest request = pageInfo.getServletRequest();
    String objectType = getRealOType(pageInfo);
    String sname = request.getParameter("sname");
    String objectName = request.getParameter("oname");
    StringBuffer key = new StringBuffer("dbError");

    if(objectType !=null && !objectType.equals("")) {
      key.append("@@" + objectType);
    }
    if(sname !=null && !sname.equals("")) {
      key.append("@@" + sname);
    }
    if(objectName !=null && !objectName.equals("")) {
      key.append("@@" + objectName);
    }
    return key.toString();
  }


  public static boolean isXmlInitRequested(PageInfo pageInfo){
    return isXmlInitRequested(pageInfo.getServletRequest());
  }

  /**
   * Only initMethod=xml counts; a null request is treated as not requested.
   */
  public static boolean isXmlInitRequested(HttpServletRequest request){
    return request!= null && "xml".equals(request.getParameter("initMethod"));
  }

  /**
   * objectBean, then defaultBean, then a new XML bean; a found bean is cached under all three keys
   * with the request's cancelURL.
   */
  protected Object getXmlInitializedBean(PageInfo pageInfo){

    HttpServletRequest request = pageInfo.getServletRequest();
    Object bean = getCachedObject(pageInfo, "objectBean");
    if (bean == null)
      bean = getCachedObject(pageInfo, "defaultBean");
    if (bean == null)
      bean = getNewXmlInitializedBean(pageInfo);
    if (bean != null) {
      setCachedObject(pageInfo, "defaultBean", bean);
      setCachedObject(pageInfo, "objectBean", bean);
      setCachedObject(pageInfo, "mainEmoBean", bean);
      setCachedObject(pageInfo,
                      "cancelURL",
                      request.getParameter("cancelURL"));
    }
    return bean;
  }

  /**
   * The otype is used as sent, not upper-cased; failures print a stack trace only with debug
   * logging on and give null.
   */
  private Object getNewXmlInitializedBean(PageInfo pageInfo) {
    HttpServletRequest request = pageInfo.getServletRequest();
    String objectType = request.getParameter("otype");
    AdminObject object = null;
    try {
      object = instantiateBeanWithXml(pageInfo);
      if (object != null && object instanceof DBObject) {
        DBObject dbObject = (DBObject)object;
        DBObjectDescriptor objectDesc =
            DBObjectDescriptors.getDescriptor(objectType);

        dbObject.setURLPrefix(request.getContextPath());
        if (objectDesc != null) {
          objectDesc.getCommandHandler().setLocale(NLSUtil.getClientLocale(request));
          String controllerURL = objectDesc.getUrl();
          dbObject.setDefaultControllerURL(request.getContextPath() +
                                           controllerURL);
        }

        dbObject.setDBObjectType(objectType);
        dbObject.setIsEnterpriseMode(
            EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
      }
    } catch (AdminObjectException e) {
      if (logger.isDebugEnabled())
        e.printStackTrace();
    } catch (Exception e) {
      if (logger.isDebugEnabled())
        e.printStackTrace();
    }
    if (object == null) {
      // Note that no object could be instantiated from XML.
      if (logger.isDebugEnabled())
        logger.debug("Null xml instantiated object.");
    }
    return object;
  }

  private AdminObject instantiateBeanWithXml(PageInfo pageInfo) throws
      AdminObjectException {
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletContext context = pageInfo.getServletContext();
    String schemaName = request.getParameter("sname");
    String objectName = request.getParameter("oname");
    String guid = request.getParameter("guid");
    // A missing or non-numeric version makes parseInt throw; getNewXmlInitializedBean catches it
    // and returns null.
    int version = Integer.parseInt(request.getParameter("version"));
    int objectType = getEncodedType(request);
    // Without a handler instance the result is null; otherwise sname and oname are cached before
    // the static getBLObject call.
    XmlInitHandler h = XmlInitHandler.instance();
    if (h != null) {
      setCachedObject(pageInfo, "sname", schemaName);
      setCachedObject(pageInfo, "oname", objectName);
      return XmlInitHandler.getBLObject(request, context, guid, version, schemaName,
                                        objectName, objectType);
    }
    return null;
  }

  /**
   * An unknown otype gives a null map entry whose unboxing throws, which is caught and leaves -1,
   * as for a missing otype.
   */
  private static int getEncodedType(HttpServletRequest request) {
    String objectType = request.getParameter("otype");
    int typecode = -1;
    if (objectType != null) {
      try {
        typecode = (Integer) SpecListDescriptors.s_bitPosTypeIDMap.get(objectType);
      } catch (Exception e) {
        if (logger.isDebugEnabled())
          logger.debug("getEncodedType(): " + objectType);
      }
    }
    return typecode;
  }

  /**
   * Case-insensitive, e.g. "refresh_group" gives "refGroup"; null or unlisted gives "". CUBE,
   * DIMENSION, MEASFLDR and XMLSCHEMA, accepted by isSchemaObject, have no entry.
   */
  public static String getSchemaObjectDest(String otype) {
    if (otype == null)
      return "";
    if ("TABLE".equalsIgnoreCase(otype))
      return "table";
    if ("INDEX".equalsIgnoreCase(otype))
      return "index";
    if ("VIEW".equalsIgnoreCase(otype))
      return "view";
    if ("SYNONYM".equalsIgnoreCase(otype))
      return "synonym";
    if ("SEQUENCE".equalsIgnoreCase(otype))
      return "sequence";
    if ("DATABASE_LINK".equalsIgnoreCase(otype))
      return "dbLink";
    if ("MATERIALIZED_VIEW".equalsIgnoreCase(otype))
      return "mView";
    if ("MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype))
      return "mViewLog";
    if ("REFRESH_GROUP".equalsIgnoreCase(otype))
      return "refGroup";
    if ("PACKAGE".equalsIgnoreCase(otype))
      return "package";
    if ("PACKAGE_BODY".equalsIgnoreCase(otype))
      return "packagebody";
    if ("PROCEDURE".equalsIgnoreCase(otype))
      return "procedure";
    if ("FUNCTION".equalsIgnoreCase(otype))
      return "function";
    if ("TRIGGER".equalsIgnoreCase(otype))
      return "trigger";
    if ("JAVASOURCE".equalsIgnoreCase(otype))
      return "javaSource";
    if ("JAVACLASS".equalsIgnoreCase(otype))
      return "javaClass";
    if ("ARRAYTYPE".equalsIgnoreCase(otype))
      return "arraytype";
    if ("OBJECTTYPE".equalsIgnoreCase(otype))
      return "objecttype";
    if ("TABLETYPE".equalsIgnoreCase(otype))
      return "tabletype";
    return "";
  }

/**
 * Case-insensitive; null or blank text is false.
 */
public static boolean isSchemaObject(String otype){
    boolean    isSchemaObj = false;
     if (otype !=null && otype.trim().length() > 0 &&
         (
        "TABLE".equalsIgnoreCase(otype)             ||  "INDEX".equalsIgnoreCase(otype)                 ||
        "VIEW".equalsIgnoreCase(otype)              ||  "SYNONYM".equalsIgnoreCase(otype)               ||
        "SEQUENCE".equalsIgnoreCase(otype)          ||  "DATABASE_LINK".equalsIgnoreCase(otype)         ||
        "CUBE".equalsIgnoreCase(otype)              ||  "DIMENSION".equalsIgnoreCase(otype)             ||
        "MEASFLDR".equalsIgnoreCase(otype)          ||
        "MATERIALIZED_VIEW".equalsIgnoreCase(otype) ||  "MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype) ||
        "REFRESH_GROUP".equalsIgnoreCase(otype)     ||  "PACKAGE".equalsIgnoreCase(otype)               ||
        "PACKAGE_BODY".equalsIgnoreCase(otype)      ||  "PROCEDURE".equalsIgnoreCase(otype)             ||
        "FUNCTION".equalsIgnoreCase(otype)          ||  "TRIGGER".equalsIgnoreCase(otype)               ||
        "JAVASOURCE".equalsIgnoreCase(otype)        ||  "JAVACLASS".equalsIgnoreCase(otype)             ||
        "ARRAYTYPE".equalsIgnoreCase(otype)         ||  "OBJECTTYPE".equalsIgnoreCase(otype)            ||
        "TABLETYPE".equalsIgnoreCase(otype)         ||  "XMLSCHEMA".equalsIgnoreCase(otype))
        ){
        isSchemaObj = true;
    }
    return isSchemaObj;
}

  public static String getCleanORAError(String errorMsg, Locale locale) {
    Pattern p = Pattern.compile("ORA-06512|ORA-06550");
    Matcher m = p.matcher(errorMsg);
    String displayMsg = " ";
    if (m.find()) {
      int matchIndex = m.start();
      if (matchIndex > 0) {
        displayMsg = errorMsg.substring(0, matchIndex);
      }

      ResourceBundle rb =
        ResourceBundle.getBundle(DBObjectMsg.class.getName(),
                                 locale);
      Object[] arguments = new Object[] { displayMsg };
      displayMsg = MessageFormat.format(rb.getString("CHECK_LOG_FOR_DETAILS"),
                                        arguments);

      if (logger.isDebugEnabled()) logger.debug("Detailed Error is : " +
                                                errorMsg);
    } else
      displayMsg = errorMsg;
    return displayMsg;
  }

    /**
     * Subclasses return true to have setRequestAttributes list the RAC instances.
     */
    protected boolean willingToShowInstList(){
        return false;
    }


    // for setting the security token in the bean.

    protected void setSecurityToken(PageInfo pageInfo,DBObject bean)
    {

            // Same rule as getNewBean: the security context's internal ID, or a single space
            // without a context.
            HttpServletRequest request = pageInfo.getServletRequest();

            String xsrfToken = " ";

        EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
        if(securityContext != null)
        {
            xsrfToken = securityContext.getInternalID();
        }
        bean.setXsrfToken(xsrfToken);

    }

      // Common method to set the error message when Security problem occurs.

      private  void setSecurityErrors(HttpServletRequest request )
      {
              // Reuses the SQL_ERROR title with UNAUTHORIZED_OP_ERR as the text, in the request's
              // errors attribute.
              Hashtable errors = new Hashtable();
          ResourceBundle rb =NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                        request);
          errors.put("titleText", (rb.getString("SQL_ERROR")));
          errors.put("mainText", rb.getString("UNAUTHORIZED_OP_ERR"));
          request.setAttribute("errors", errors);
      }

    // -------------- Common Method to verify the method and security tokenized ID

    protected boolean verifyMethodAndSecurityToken(PageInfo pageInfo)
    {
            // Two checks: the method must be POST, with a null method treated as GET, and when the
            // session has a security context the form parameter it names must validate against its
            // internal ID. Without a context only the method is checked; each failure sets the
            // errors attribute.
            boolean ret = true;
            HttpServletRequest request = pageInfo.getServletRequest();
        final String postReq = "POST";
        String methodName = "GET";
          if(request.getMethod() != null)
              methodName = request.getMethod().toUpperCase();
          // check if request method used is a POST or not
          if(!postReq.equals(methodName))
          {
              setSecurityErrors(request);
              return false;
          }

          // Now get the security context associated to this session. For verifying
          // the security tokenized ID

        EMSecurityContext securityContext = EMServletUtil.getSecurityContext(request.getSession());
        if(securityContext != null)
        {
         // Now Get the time-coff ID stored in the hidden variable and session cookie and match
         String timecoffID = request.getParameter(securityContext.getXSRFFormParamName());
         // The token is read from the parameter whose name the security context supplies.
         boolean validatetimecoff = securityContext.validateInternalID(timecoffID);
         if(!validatetimecoff)
         {
             ret = false;
             setSecurityErrors(request);
         }
     }
     return ret;
    }

    /**
     * Returns the given URL if it points into this server (no scheme and no
     * network path), otherwise the search redisplay URL.
     */
    private String getLocalRedirectUrl(String url, PageInfo pageInfo)
    {
      // Null or empty is returned unchanged; on the trimmed text, control characters, a leading
      // "//", "\" or "/\", or a colon before the first slash and first '?' all fall back to the
      // search page.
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
      return url;
    }
    

	// Returns true if the url is relative or points to the host of the request
	private static boolean isLocalURL(HttpServletRequest request, String url) {
		// The control-character check runs on the trimmed text, and a '#' before the colon also
		// means there is no scheme.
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
		// Example: "x?a=b:c" has '?' before the colon, so it has no scheme and is accepted as
		// relative.
		boolean hasScheme = colon >= 0 && (slash < 0 || colon < slash)
				&& (query < 0 || colon < query) && (hash < 0 || colon < hash);
		if (!hasScheme) {
			return true;
		}
		// Only http and https may point to a host; any other scheme is rejected.
		String scheme = u.substring(0, colon).toLowerCase(Locale.ENGLISH);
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
}
