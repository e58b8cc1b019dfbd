package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsOperationsChoiceInfo;
import oracle.sysman.util.jdbc.EMConnection;

public class DatabaseObjectsSearchController extends DBController 
{
  /**
   * Prepares the search bean for the object type given by the "otype" request parameter.
   * Returns null when no object type is given.
   **/
  private DBObjectsDataSource setupSearchBean( PageInfo pageInfo )
  {               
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
      request.setAttribute("objectType", selectedOType);
    }

    searchBean = (DBObjectsDataSource)getBean(pageInfo);

    // The "schema" check is case-insensitive and comes first. A type that counts as a schema
    // object is never routed to the storage, security or fixed-name branches.
    if( otype.equalsIgnoreCase( "schema" ) || isSchemaObject(pageInfo, otype))
    {
      searchBean.setEMConnection(getEMConnection(pageInfo));
      searchBean.setObjectSet( 1 );
      
      setObjectType(pageInfo);
      setSchemaNameForRepMode(pageInfo, searchBean);
    }    
    else if (isStorageObject(otype))  //storage
    {
      searchBean.setObjectSet( 34 );
      setObjectType(pageInfo);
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
        // A null connection counts as not holding the role, so the bean gets object set 35 rather
        // than 38.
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
      handleDirObjectSysdbaCheck(searchBean,pageInfo);
    } 
      else if( otype.equalsIgnoreCase( "tmptbsgrp" ))
          {
            searchBean.setObjectSet(24);
            searchBean.setObjectName("%");          
          }  
    else if (otype.equalsIgnoreCase("analytic"))
    {
      // Unlike its neighbours, "analytic" leaves the object name pattern unchanged instead of
      // setting it to "%".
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
    
    setObjectSpecificSearchOption(pageInfo);

    return searchBean;
  }

  private void handleDirObjectSysdbaCheck(DBObjectsDataSource searchBean,PageInfo pageInfo) {
      
      String role=getEMConnection(pageInfo).getConnectingRole();
      // The role comparison is exact and case-sensitive, so "SYSDBA" or a null role both hide the
      // delete, view and options actions.
      if (role == null || !role.equals("sysdba"))
      {
          searchBean.setCanDelete(false);
          searchBean.setCanView(false);
          searchBean.setHasOptions(false);
      }
  }

  /**
   * The selectedObjectType request parameter takes precedence over getRealOType. The resulting
   * value is converted once and set on both the search bean and the operations choice bean so they
   * agree.
   */
  private void setObjectType( PageInfo pageInfo )
  {    
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectsOperationsChoiceInfo choiceBean = getOperationsChoiceBean(pageInfo);
    
    HttpServletRequest request = pageInfo.getServletRequest();
    String realOType = request.getParameter("selectedObjectType");
    // If selectedObjectType is available in the query string use it
    if( realOType == null )
    {
      realOType = getRealOType(pageInfo);    
    }

    // The cache is only updated when a type is found, so a null keeps the previously cached type.
    // The null is still passed to convertObjType below.
    if( realOType != null )
    {
      setCachedObject( pageInfo, "objectSearchBeanOtype", realOType );
    } 
        
    searchBean.setRealObjectType( BeanUtils.convertObjType(realOType) );    
    choiceBean.setRealObjectType( BeanUtils.convertObjType(realOType) );
  }  
  
  /**
   * When the Search operation is invoked, it is assumed that the form is in a valid
   * state. Hence, Form Validation is not performed.
   **/
  private String onSearchEvent(PageInfo pageInfo) throws ServletException, IOException 
  {
    String newPage = null;
    
    // Take care of search
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");
    
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    
    // setupSearchBean returns null only when otype is null, so the bean used after this check is
    // never null.
    if( otype != null )
    {
      // The bean is reset before setup, so settings from an earlier search do not carry into the
      // new object set.
      resetBean(pageInfo);

      searchBean = setupSearchBean(pageInfo);    
      setCachedObject(pageInfo, "objectSearchBean", searchBean);      

      boolean skipSearch = searchBean.getSkipSearch();

      // When otype is present but skipSearch is false, no page is chosen and the method returns
      // null.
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
    boolean snameValid = ((sname != null) && (sname.trim().length() != 0));
    boolean onameValid = ((oname != null) && (oname.trim().length() != 0));
    
    String snameQuoted = sname;
    String onameQuoted = oname;
    
    // Quoting happens only when both parts are present. For example, (null, "A.B") yields A.B
    // unquoted, while ("S", "A.B") quotes only the object part.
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
      // For example, ("SCOTT", "EMP") gives "SCOTT.EMP" and (" ", "EMP") gives "EMP". If both
      // parts are blank or null, the result is "".
      if(fullObjName.trim().length() != 0)
        fullObjName += ".";
        // Despite the indentation, this line is outside the separator check and runs whenever the
        // object name is valid.
        fullObjName += onameQuoted;
    }
    
    return fullObjName;
  }  
  
  // Implementation of the search criteria object.
  class DBObjectSearchCriteria
  {
    public String m_sname = "";
    public String m_oname = "";
    public String m_status = "";
    /**
     * A search index of 1 is the default that the shorter constructors pass on, and status
     * defaults to "".
     */
    public int m_indexSearchBy=1;
  
    public DBObjectSearchCriteria( String sname, String oname )
    {
      this(sname,oname,"");
    }
    public DBObjectSearchCriteria( String sname, String oname, String status )
    {
        this(sname,oname,status,1);
    }
  
    public DBObjectSearchCriteria( String sname, String oname, String status, int indexSearchBy )
    {      
      m_sname = sname;
      m_oname = oname;
      m_status = status;
      m_indexSearchBy = indexSearchBy;
    }    
  }  
}
