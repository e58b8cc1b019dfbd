package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.sec.UserMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

public class DatabaseObjectsSearchController extends DBController {
  //~ Static fields/initializers ---------------------------------------------

  private static final Category m_logger =
    Category
      .getInstance("em.jobs");

  //~ Instance methods -------------------------------------------------------

  /* Display status messages (error, info, update...) */
  protected void displayAdequateMessage(PageInfo pageInfo) {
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

        if ((fullObjName.length() > 0) && (otype != null)) {
          MessageFormat msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_OBJ_WITH_ARGS"));

          Object[] args = { otype, fullObjName };

          msg = msgFmt.format(args);
        } else
          msg = rb.getString("SUCCESS_CREATE_OBJ");
      }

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

  protected PageForward onView(PageInfo pageInfo)
    throws ServletException, IOException {
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectsDataSource dataSource =
      (DBObjectsDataSource) getBean(pageInfo);
    int index = getSelectedIndex(pageInfo);
    Hashtable errors =
      new Hashtable();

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

    // View on index is available only for non-lob index
    if (otype.equalsIgnoreCase("INDEX") &&
        !operationAvailableForIndex(pageInfo, errors)) {
      return null;
    }

		// get view url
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
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put("otype", otype);
    props.put("event", "view");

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

    HttpServletRequest request = pageInfo.getServletRequest();
		// Set the parameters for the next page
    DBObjectsDataSource dataSource =
      (DBObjectsDataSource) getBean(pageInfo);

    String otype = dataSource.getRealObjectType();

    removeCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpSnames");
    removeCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpOnames");

    boolean bMultiSel =
      dataSource.isMultipleSelection();
    int index = 0;
    Vector indexes = null;

    if (!bMultiSel) {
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
      props.put("deleteURL", getDeleteURL(pageInfo, index, dataSource));

      // The public user group cannot be modified/dropped/etc, so warn the user & stop
      if (
        "USER".equals(dataSource.getRealObjectType()) &&
          "PUBLIC".equals((String) dataSource.getDataAt(index, nameColumnIndex))
      ) {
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
        pageInfo.setFileName(
					"/database/dbObjectsList"
        );

        return null;
      }

			if (
				otype.equalsIgnoreCase("DATABASE_LINK") &&
				!operationAvailableForDbLink(pageInfo)
			) {
        return null;
      }
			if (
        otype.equalsIgnoreCase("DATAFILE") &&
        !operationAvailableForDatafile(pageInfo)
			) {
        return null;
      }

			// get the delete url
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

      String fullURL = URLUtil.getURL(url, props);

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
      setCachedObject(
        pageInfo,
        "",
        (dataSource.getRealObjectType() + "@@" + "multiOpOnames"),
        onames
      );

      props.put("event", "delete");
      props.put("backURL", getSearchRedisplayUrl(pageInfo));
      props.put("deleteURL", getDeleteURL(pageInfo, index, dataSource));

      if (
        otype.equalsIgnoreCase("DATABASE_LINK") &&
          !operationAvailableForDbLink(pageInfo)
      ) {
        return null;
      }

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
    String objectType = searchBean.getRealObjectType();

    return onDoDelete(
      pageInfo,
      objectType
    );
  }

  // get the cancel url for create page
  protected String getCreateCancelURL(PageInfo pageInfo) {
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
}
