package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.stor.RbsegmentMsg;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class DatabaseObjectsSearchController extends DBController 
{
  private String getSynRefObjSQL(EMConnection conn)
  {  
    // Excludes a synonym that resolves to itself and all partition and subpartition rows, so that
    // at most one object type is expected per synonym.
    String qry = "SELECT o.object_type FROM sys.dba_synonyms s, sys.dba_objects o WHERE s.owner = ? AND o.owner = s.table_owner AND s.synonym_name = ? AND o.object_name = s.table_name AND not(o.object_name = s.synonym_name AND o.owner = s.owner AND o.object_type = 'SYNONYM') AND o.object_type not like '% PARTITION' AND o.object_type not like '% SUBPARTITION'";

    // The default query goes through the dba_ views. Sessions with the extra privileges or the
    // monitor role read the dictionary base tables instead, with the same two bind parameters in
    // the same order: synonym owner, then synonym name.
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
    // Any query failure leaves mode empty, which is treated as manual undo management, so the
    // normal page is shown.
    if(mode.equalsIgnoreCase("AUTO"))
    {
      Hashtable errHash = new Hashtable();
      ResourceBundle rb = NLSUtil.getBundle(RbsegmentMsg.class.getName(), req);
      errHash.put("mainText", rb.getString("AUTO_UNDO_MGMT_DB"));
      req.setAttribute("errors", errHash);
      setRequestAttributes(pi);
      // With automatic undo the page is redisplayed with an error, and true tells the caller to
      // stop processing.
      pi.setFileName(onRedisplay(pi));
      return true;
    }
    else
      return false;
  }
  
  private boolean isTempDatafile(PageInfo pi, String tbsName)
  {
    pi.getServletRequest();
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    EMConnection conn = getEMConnection(pi);
    boolean bTemp = false;

    try
    {
      // The product of the two DECODEs is 1 only when the tablespace is both temporary and locally
      // managed, and 0 otherwise.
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
      // A nonzero result from the procedure means droppable. If the call fails, the default of
      // true is returned.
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
    HttpServletRequest req = pi.getServletRequest();
    EMConnection conn = getEMConnection(pi);
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    String otype = null;
    String oname = req.getParameter("oname");
    String sname = req.getParameter("sname");

    try
    {
      // Forces the catch path, so a missing connection returns null rather than throwing.
      if(conn == null)
        throw new SQLException();

      pstmt = conn.prepareStatement(getSynRefObjSQL(conn));
      pstmt.setString(1, sname);
      pstmt.setString(2, oname);
      rset = pstmt.executeQuery();
      if(rset.next())
        otype = rset.getString(1);
      // A TYPE target is refined using the referenced owner and name taken from the rsname and
      // roname parameters. A collection becomes ARRAYTYPE or TABLETYPE, a type not found in
      // dba_coll_types becomes OBJECTTYPE, and any other collection kind stays TYPE.
      if(otype != null && otype.equalsIgnoreCase("TYPE"))
      {
        // The first statement and result set are closed here because the variables are reused for
        // the second query. The finally block only closes whatever they hold last.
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
    // Null means the synonym was not found or a database error occurred. Both cases look the same
    // to the caller.
    return otype;
  }

  public String getCachedKey(PageInfo pi, String cacheKey)
  {
    StringBuffer newKey = new StringBuffer(cacheKey);
    HttpServletRequest req = pi.getServletRequest();
    String otype = req.getParameter("otype");

    if(otype != null)
    {
      if(otype.equalsIgnoreCase("schema"))
      {
        otype = (String)req.getAttribute("objectType");
        if(otype == null)
          otype = req.getParameter("objectType");
        if(otype != null)
          newKey = newKey.append("@@").append(req.getParameter("otype").toUpperCase()).append("@@").append(otype.toUpperCase());
      }
      else
      {
        // In em2go, the objectSearchBeanOtype entry itself is kept under its plain key. This lets
        // the fallback branch below read it back without knowing the type.
        if(!EMServletUtil.isEm2goApp(req)||
              !("objectSearchBeanOtype".equals(cacheKey)))
        {
          // selectedObjectType takes precedence over otype in the key.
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
        // The cached value is appended as stored, without upper-casing.
        String otype1 = (String)getCachedObject(pi, "objectSearchBeanOtype");
        if(otype1 != null)
        {
          newKey = newKey.append("@@").append(otype1);
        }
      }
    }
    return newKey.toString();
  }

  private boolean isSchemaObject(PageInfo pi, String cache)
  {
    boolean isSchemaObj = isSchemaObject(cache);

    if(isSchemaObj)
    {
      // Marks the request as a schema object search. getCachedKey reads these same attributes to
      // build the key.
      pi.getServletRequest().setAttribute("objectType", cache);
      pi.getServletRequest().setAttribute("otype", "schema");
    }
    return isSchemaObj;
  }

  private boolean isStorageObject(String cache)
  {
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
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    if(searchBean != null)
    {
      String otype = searchBean.getObjectType();
      int objectSet = searchBean.getObjectSet();

      // Object set 34 covers storage objects. Before 10.2.0, datafiles cannot be deleted, and
      // archive logs are limited to listing only.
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
    Object object = getBean(pageInfo);
    String header = "";

    if(object != null && object instanceof DBObjectsDataSource)
    {
      DBObjectsDataSource searchBean = (DBObjectsDataSource)object;

      // The header stays empty until the bean has both an object types id and a descriptor.
      if(searchBean.getObjectTypesId() != null && searchBean.getDescriptor() != null)
        header = ((DBObjectsDataSource)object).getPluralDisplayName();
    }
    return header;
  }

  private String getObjectCompileStatusMsg(PageInfo pi, AdminObjectContext context) throws DBObjectCommandException, SQLException
  {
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
      // One query runs per selected object, and sname and oname are read by the same index. If
      // onames is shorter than snames, elementAt throws.
      for(int i = 0; i < size; i++)
      {
        String s = (String)sname.elementAt(i);
        o = (String)oname.elementAt(i);
        String status = "";

        // A missing connection is turned into an SQLException. This method declares that
        // exception, so the caller sees it instead of an empty message.
        if(conn == null)
          throw new SQLException();    
        // check if it is valid.
        pstmt = conn.prepareStatement("select status from sys.dba_objects where owner=? and object_name=? and object_type=?");
        pstmt.setString(1, s);    
        pstmt.setString(2, o);
        pstmt.setString(3, otype);
        rset = pstmt.executeQuery();
        // An object with no row in dba_objects for this owner, name and type is not counted as
        // invalid, and the success message is shown for it.
        if(rset.next() && (rset.getString(1).equalsIgnoreCase("INVALID")))
        {
          // Each invalid object is appended as "owner.name, ", so the list always ends in a
          // trailing ", " that is removed before the message is built.
          invalidObjects += BeanUtils.prepForDisplay(s)+"."+BeanUtils.prepForDisplay(o);
          invalidObjects += ", ";
        }
        // Each statement is closed before the next iteration replaces it. The finally block only
        // closes the last one, for instance when the loop exits early with an exception.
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
      // Only reached when at least one object was invalid, so the string is at least 2 characters
      // long; "A.B, C.D, " becomes "A.B, C.D".
      invalidObjects = invalidObjects.substring(0, invalidObjects.length() - 2);
      Object[] args = {rb.getString(id), invalidObjects};
      msgFmt = new MessageFormat(rb.getString("OBJECTS_COMPILED_WITH_ERROR"));
      msg = msgFmt.format(args); 
    }
    return msg;
  }
  
  private String getObjectEnableDisableSucMsg(PageInfo pi, AdminObjectContext context) throws DBObjectCommandException
  {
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
    // Any option other than ENABLE, including a missing one, produces the disabled message.
    boolean bEnable = opId.equals("ENABLE");
    MessageFormat msgFmt = null;
    // A single named object uses the singular message. Otherwise the snames and onames lists give
    // a comma-separated plural message.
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
        // The separator is added only between items, so nothing needs trimming afterwards.
        if(i != (size - 1))
          objects += ", ";
      }
      Object[] args = {rb.getString(id), objects };
      msgFmt = (bEnable)?new MessageFormat(rb.getString("OBJECTS_SUC_ENABLED")):
              new MessageFormat(rb.getString ("OBJECTS_SUC_DISABLED"));
      return msgFmt.format(args);
    }
  }

}
