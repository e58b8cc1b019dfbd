package oracle.sysman.db.adm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectsDataSource;

/**
  Controls the behavior of the DatabaseObjectsSearch page.
 */
public class DatabaseObjectsSearchController extends DBController
{

  /**
   * Returns true when at least one row is selected. With an empty selection it sets up the
   * redisplay page and an "errors" request attribute, and returns false so the caller can stop the
   * action.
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
      // Messages come from the DBObjectMsg bundle in the locale of the request, so the error text
      // follows the browser's language.
      ResourceBundle     rb      =
        ResourceBundle.getBundle(DBObjectMsg.class.getName(),
                                 request.getLocale());

      // send an error message back to the page
      setRequestAttributes(pageInfo); 
      // Request attributes are set first, then the redisplay file name is set on pageInfo, so the
      // page is shown again with the error instead of moving on.
      pageInfo.setFileName(onRedisplay(pageInfo));
      
      // The page reads the message from the "errors" request attribute. It looks up the
      // "titleText" and "mainText" keys, so these key names must match what the page expects.
      Hashtable errors = new Hashtable();
      errors.put("titleText",rb.getString("ERRORS"));
      errors.put("mainText",rb.getString("ERROR_SELECT_VALUES"));
      
      request.setAttribute("errors",errors);
      error = true;   
    }
    
    return !error;
  }
 
  
  /**
   * Opens the object page for the selected row with event "refresh". The bean is reset first so
   * state left from the search does not carry over.
   */
  protected PageForward onMViewRefresh(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
    super.resetBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor desc             = dataSource.getDescriptor(); 
    int                schemaColumnIndex= desc.getSchemaColumnIndex();
    int                nameColumnIndex  = desc.getNameColumnIndex();
    HashMap            props            = new HashMap();
    String             sname            = "";
    String             oname            = "";
    
    // A column index of -1 means the descriptor has no schema column. In that case "sname" is left
    // out of the URL rather than sent empty.
    if (schemaColumnIndex != -1)
    {
      sname = (String)dataSource.getDataAt(index,schemaColumnIndex);
      props.put("sname",sname);      
    }
    
    // As with the schema, "oname" is only added when the descriptor has a name column.
    if (nameColumnIndex != -1)
    {
      oname = (String)dataSource.getDataAt(index,nameColumnIndex);
      props.put("oname",oname);      
    }
    
    // The previous page name and the cancel URL are cached on pageInfo. They are also passed as
    // parameters, so the target page can return here by either route.
    setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
    // getSearchRedisplayUrl is called again for the cached copy. Both values come from the same
    // call on the same pageInfo.
    props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
    setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
    props.put("event", "refresh");
    props.put("fromSearch","true");   
    
    String otype  = dataSource.getRealObjectType();
    String url    = desc.getUrl();
    // The descriptor URL is relative to the web application, so the context path is put in front.
    // For example, context "/em" with "/console/x" gives "/em/console/x".
    url = request.getContextPath()+url;
    
    props.put("otype",otype); 
        
    // URLUtil builds the query string from props. Every entry put into props before this line
    // becomes a request parameter of the forward.
    String   fullURL = URLUtil.getURL(url,props);
    // The "target" and "type" parameters of the current request are copied onto the new URL. The
    // target page then works on the same database target. The true flag is passed as shown to
    // PageForward.
    PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL,"target,type",request),true);
    return pageFwd;           
  }

  /**
   * Same flow as onMViewRefresh, but it sends event "explain" to the object page of the selected
   * row.
   */
  protected PageForward onMViewExplain(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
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

  /**
   * Same flow as onMViewRefresh, but it sends event "explainRewrite".
   */
  protected PageForward onMViewExplainRewrite(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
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
  
  /**
   * Same flow as onMViewRefresh, but it sends event "analyze".
   */
  protected PageForward onMViewAnalyze(PageInfo pageInfo,DBObjectsDataSource dataSource, int index)
  {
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
  
  /**
   * Same flow as the other materialized view actions. It also passes "pageName" and a "backURL"
   * equal to the cancel URL, and sends event "tuneMView".
   */
  protected PageForward onMViewTune(PageInfo pageInfo, DBObjectsDataSource dataSource ,int index )  
  {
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
    // pageName is copied from the current request. It is null when the request has no such
    // parameter.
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
    
    // The path is fixed here instead of taken from the descriptor, so it does not depend on the
    // object type.
    String url   = request.getContextPath() +"/console/database/rec/flashback";
    // set the cancel URL to where we are.
    props.put("cancelURL",this.getSearchRedisplayUrl(pageInfo));
    props.put("event","flashbackTable");    
    
    String fullURL = URLUtil.getURL(url, props);
    
    return new PageForward(ParamUtil.appendParams(fullURL,"target,type",request), true);
    
  }

  /**
   * Forwards to the flashback page with the schema and name of the selected row. The event value
   * is set below.
   */
  protected PageForward onGoFlashbackRowHistory(PageInfo pageInfo,DBObjectsDataSource dataSource, int index) 
                                   throws ServletException, IOException
  {  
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
  
  /**
   * Forwards to the flashback page with event "flashbackTxn". The schema and name come from the
   * selected row.
   */
  protected PageForward onGoFlashbackTxnHistory(PageInfo pageInfo,DBObjectsDataSource dataSource, int index) 
                                   throws ServletException, IOException
  {  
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
  
  /**
   * Forwards to the "/console/database/rec/ftx" page with event "flashbackTxGo". It uses the
   * schema and name of the selected row.
   */
  protected PageForward onGoFlashbackTransaction(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) 
                                   throws ServletException, IOException
  {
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
    HttpServletRequest request       = pageInfo.getServletRequest();
    DBObjectDescriptor desc          = dataSource.getDescriptor();
    HashMap            props         = new HashMap();
    int schemaColumnIndex            = desc.getSchemaColumnIndex();
    int nameColumnIndex              = desc.getNameColumnIndex();
    String sname = "";
   // Both sname and oname are optional, as in the other actions. A missing column only drops that
   // parameter.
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
  
}
