package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.rec.RecoveryMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectsDataSource;

import org.apache.log4j.Category;

public class DatabaseObjectsSearchController extends DBController
{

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
    HttpServletRequest request = pageInfo.getServletRequest();

    HashMap props = new HashMap();

    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();

    // Column 7 of the result row holds the tablespace type. Only the exact, case-sensitive value
    // "TEMPORARY" is sent to the information message.
    String type = (String)dataSource.getDataAt(index, 7);

    // Temporary tablespaces have no segment map, so the user is sent back to the search page with
    // a message instead of the segment page.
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

    // Unlike the temporary-tablespace early return, the normal path also records the forward on
    // pageInfo.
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

    // The caller's "target" and "type" request parameters are carried over so the audit page acts
    // on the same database target.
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
    // Rollback segments and storage objects share this cache-key format, so a multi-select run for
    // one object type only clears and replaces the name list stored for that same type, e.g.
    // "RB_SEGMENT@@multiOpOnames".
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
        // For "ALL_SCHEMA_TYPE" the real type sits in the column right after the name. This value
        // is assigned after "otype" has already been put into props, so the URL still carries
        // "ALL_SCHEMA_TYPE".
        otype = (String) dataSource.getDataAt(index, nameColumnIndex + 1);
      }
      String showdepURL = URLUtil.getURL(controllerURL, props);
      PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request), true);
      setPageForward(pageInfo, pf);
      return pf;
    }
    // With multiple selection and nothing selected, the method returns null, so no page forward is
    // set and no name list is cached.
    if (!hasSelections(pageInfo))
    {
      // Unlike the single-select path, nothing is recorded with setPageForward here.
      return null;
    }
    Vector onames = new Vector();
    // When the descriptor has no name column (-1), an empty name list is still cached, so the
    // target controller always finds a Vector under this key.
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
    Hashtable errors = null;
    String sChoice = request.getParameter("optionChoice");
    errors = new Hashtable();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    // The option choice itself is used as the resource key for the title, so a missing or unknown
    // choice makes getString throw.
    errors.put("titleText",
        rb.getString(sChoice));
    errors.put("mainText", rb.getString("NOT_IMPL_YET"));
    request.setAttribute("errors", errors);
    restoreObjectSearchBean(pageInfo);
  }

  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    // A navigator path is built only for the object list and object search pages; every other page
    // gets null.
    if (!pageInfo.getFileName().equals("/database/dbObjectsList")
      && !pageInfo.getFileName().equals("/database/dbObjectsSearch"))
    {
      return null;
    }

    Vector links = new Vector();
    String pageNumStr = (String)getCachedObject (pageInfo, "pageNum");
    // The default page number is 5 when nothing usable is cached. A cached value that is not
    // numeric throws NumberFormatException.
    int pageNum = 5;
    if (pageNumStr != null && pageNumStr.trim().length()!=0)
      pageNum = new Integer(pageNumStr).intValue();
    DBObjectLinkFactory.addTargetLinks(pageInfo, links, pageNum);
    DBObjectsDataSource ds = (DBObjectsDataSource) getBean(pageInfo);
    DBObjectDescriptor desc = ds.getDescriptor();
    // Without a descriptor, only the target links are returned and there is no search-result link.
    if( null != desc)
    {
      // Get plural name from ds
      String id = desc.getMCWInfo().getDisplayName();
      HttpServletRequest request = pageInfo.getServletRequest();
      ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
      // A display name is needed to look up the plural label; rb.getString throws
      // MissingResourceException if the key is absent.
      if( null!= id)
      {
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
    // These session caches belong to the search page and are cleared together, so a new search
    // does not reuse an old list, criteria or tablespace.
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
    // The key is built from the real object type, the same way as in onGoRbsegment, so datafile
    // and tablespace selections are kept apart, e.g. "datafile@@multiOpOnames".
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
      // Only datafile and tablespace set a page and controller. Any other type leaves
      // controllerURL empty and no pageName is added.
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

    // With multiple selection and nothing selected, null is returned and the old name list,
    // cleared above, stays removed.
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
    // This repeats the type routing of the single-select branch; both branches must stay in step
    // when a type is added.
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
    HttpServletRequest request = pageInfo.getServletRequest();
    // The cancel URL is kept both in the cache and as a request parameter, so the reorg flow can
    // return to this search either way.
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

    // sname is read only when a name column exists. The schema index is not checked here, so a
    // descriptor with a name column must also have a schema column.
    if (nameColumnIndex != -1)
    {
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
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    Hashtable errors = new Hashtable();

    // The privilege check fills errors, but that Hashtable is local and is not put on the request
    // here. A null return leaves the page without a forward.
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
    // The type is fixed as "TABLESPACE" in upper case; the result of getRealObjectType just above
    // is not used.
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
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    Hashtable errors = new Hashtable();

    if (!privsAvailableForSegmentAdvisor(pageInfo, errors))
      return null;
    //Get the selected object attributes
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    int schemaColumnIndex = desc.getSchemaColumnIndex();

    // As with reorg, the schema index is read without a -1 check whenever a name column exists.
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

  private static final Category m_logger = Category.getInstance("em.jobs");
  protected static final String USER_OTYPE = "user";

    protected static final String ARCHIVELOG_OTYPE = "archivelog";

    protected static final String REDOLOG_OTYPE = "redolog";

    /**
     * Displays the recycle bin task page.
     */
    protected PageForward onShowRecycleBin(PageInfo pageInfo) throws javax.servlet.ServletException, java.io.IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // The recycle bin needs a compatible setting of "10" or higher. Lower settings put an
        // error table on the request and return null so the current page is shown again.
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
        String cancelURL = request.getContextPath() + "/console/database/databaseObjectsSearch?event=redisplay";
        // The cancel URL goes back to the search with event=redisplay and keeps the object-type
        // parameters, so the same result list is shown again.
        cancelURL = ParamUtil.appendParams(cancelURL, "target,type,objectType,otype", request);
        props.put("cancelURL", cancelURL);

        // This relies on a search bean already being cached under "objectSearchBean"; the code
        // does not check it for null.
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        DBObjectDescriptor desc = searchBean.getDescriptor();
        String id = desc.getMCWInfo().getDisplayName();
        ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
        String pluralName = rb.getString(id);
        props.put("plural_name", pluralName);
        String fullURL = URLUtil.getURL(url, props);

        PageForward pf = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
        setPageForward(pageInfo, pf);
        return pf;
    }

}
