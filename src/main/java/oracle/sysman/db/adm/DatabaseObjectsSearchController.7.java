package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.db.rac.util.RacTargetUtil;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.util.stats.StatsBean;
import oracle.sysman.util.jdbc.EMConnection;

public class DatabaseObjectsSearchController
  extends DBController
{

  protected String handleGo(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
   
    String sChoice = (String)request.getParameter("optionChoice"); 
    
    DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
    boolean bMultiSel = dataSource.isMultipleSelection();
    int index = 0;
    Vector indexes = null;
    
    // Only single-selection data sources set index. With multiple selection, index stays 0, so any
    // branch below that reads row data uses the first row.
    if (!bMultiSel)
    	index = getSelectedIndex(pageInfo);
    else
    	indexes = getSelectedIndexes(pageInfo); 
    
    DBObjectDescriptor desc = dataSource.getDescriptor();
     
    DBObjectCommandHandler commHandler = desc.getCommandHandler();
    commHandler.setLocale(oracle.sysman.emSDK.util.jdk.NLSUtil.getClientLocale(request));
    ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
    
    // Every branch returns null, so the current page is redisplayed. The outcome travels in
    // request attributes: "operation_successful", or "operation_failed" and "errors" when an
    // exception is caught.
    try {
   	    if (sChoice == null)
	       return null;
	    else if (sChoice.equals("DISPLAY_CONTENTS") || sChoice.equals("VIEW_DATA"))
	       return "/database/dbObjectsList";
	    else if (sChoice.equals("MAKE_READONLY") 
	        || sChoice.equals("MAKE_WRITABLE") 
	        ) {
   		   AdminObjectContext context = new AdminObjectContext();
   		   
   		   // Column 8 of the row holds the tablespace type. UNDO tablespaces are rejected before
   		   // the command runs, and the thrown exception reaches the catch block below, which turns
   		   // it into an error message.
   		   String sTablespaceType = (String)dataSource.getDataAt(index, 8);  // get tablespace type
   		   
   		   if ("UNDO".compareToIgnoreCase(sTablespaceType) ==  0)      
   	          throw new java.lang.Exception(rb.getString("DISALLOW_UNDO_TABLESPACE"));
   
   		   int nameColumnIndex = desc.getNameColumnIndex();

           // A descriptor reports -1 when its rows have no name column. In that case no "oname"
           // attribute is set in the context.
           if (nameColumnIndex != -1){
	          String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
	          context.setContextAttribute("oname", oname);
           }
   		   DBObject emo = (DBObject)commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
   
           request.setAttribute("operation_successful", rb.getString("SUCCESS_OPERATION_TBS"));
           // The cached search bean is cleared before onSearch, so the list is searched again and
           // reflects the change just made.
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
  	    	
  	        // Only redo log rows run these commands. For any other object type this branch does
  	        // nothing and still returns null.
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
  	                  
  	              // A row whose thread differs from this session's thread belongs to another
  	              // instance. The command is then run over a connection to that instance, because
  	              // a log switch or checkpoint only acts on the local thread.
  	              if (thread != conn.getThreadNumber()) { 

  	                  String targetName = request.getParameter("target");
  	                  String targetType = request.getParameter("type");
  	                  
  	                  // use the cluster target
  	                  
  	                  if (targetType != null && targetType.equals("oracle_database")) {
  	                	  // A single-instance target name is mapped to its cluster target, so the
  	                	  // meta connection below can reach any instance of the cluster.
  	                	  targetName = RacTargetUtil.getRacTargetName(pageInfo.getServletContext(), 
  	                			  pageInfo.getServletRequest(), targetName, targetType, false);
  	                	  targetType = "rac_database";
  	                  }
  	                  
  	                  DBMetaConnectionMgr mgr = getMetaConnectionMgr(pageInfo);
  	                  DBMetaConnection metaConn = mgr.getMetaConnection(targetName, targetType);
  	                  String inst = conn.getInstanceName(thread);
  	                  
  	          	      // If the instance name or the meta connection cannot be found, or the
  	          	      // connection attempt fails, conn ends up null. That null is passed unchanged
  	          	      // to the command handler below.
  	          	      if (inst != null && metaConn != null){
  	          		      try {
  	          		          // The connection is opened to the instance that owns the selected
  	          		          // thread.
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
			  	  // For SIZING_ADVICE the handler may return an Integer interval. Any other
			  	  // result, including null, leaves currInterval at 0, which selects the no-data
			  	  // message.
			  	  Object obj = commHandler.commandIssued(sChoice, conn, context);
			  	
			  	  String confirmation = null;
			  	  int currInterval = 0;
			  	  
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
			  		  // An interval of 0 is treated as "no advice collected yet". For example, a
			  		  // returned 30 produces the with-data message with argument "30".
			  		  if(currInterval == 0){
			  			  if(this.getEMConnection(pageInfo).isVersionEqualOrHigher("10.1.0.0"))
			  				  confirmation = rb.getString("MSG_SIZING_ADVICE_10I_NO_DATA");
			  			  else
			  				  confirmation = rb.getString("MSG_SIZING_ADVICE_NO_DATA");
			  		  }
			  		  else{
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
			  	  request.setAttribute("objectSearchBean", null);
			  	  onSearch(pageInfo);
			  	  onRedisplay(pageInfo);
	        }
			
			return null;
  	    }
		else if (sChoice.equals("ANALYZE")) {
		  
			// ANALYZE runs no command here. It only republishes the cached search bean, or the
			// current bean if nothing is cached, so the page can be redrawn.
			DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
		    if(searchBean == null){
		    	searchBean = (DBObjectsDataSource)getBean(pageInfo);
		    }
		    request.setAttribute("objectSearchBean", searchBean);
			
		  return null;
		}
		else if (sChoice.equals("DM_TASK_EXECUTE") || sChoice.equals("DM_TASK_TERMINATE")) {
            
			AdminObjectContext context = new AdminObjectContext();
   		   	String oname = null;	
   		   	// The schema and name are copied from the selected row when the descriptor defines
   		   	// those columns. The name also fills the single argument of the success message.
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

           
           request.setAttribute("operation_successful", msgFmt.format(args));
           request.setAttribute("objectSearchBean", null);
           onSearch(pageInfo);
           onRedisplay(pageInfo); 
   		   
		   return null;
		}
		
		// Any optionChoice not matched above falls through to the "not implemented" message.
		showNotImplMsg(request, pageInfo);  // unimplemented operation
 	    
 	    return null;
    } catch (Exception e) {
    	// The failed choice becomes the error title and the exception text becomes the body. The
    	// search bean and operations choice bean are then restored so the page can redisplay the
    	// same list.
    	request.setAttribute("operation_failed", e.toString());
    	
    	Hashtable errors = new Hashtable();
    	errors.put("titleText", (String)sChoice);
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
  
  /**
   * Builds a redirect to the statistics page for the selected row. It returns null, with an
   * "errors" attribute set, when a SYS object is chosen without sufficient privileges.
   */
  protected PageForward analyze(PageInfo pageInfo, DBObjectsDataSource dataSource, int index){
		  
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
       	    	// On 10.0 and higher, the ANALYZE ANY DICTIONARY privilege is checked. On older
       	    	// versions, a system privilege check is used instead.
       	    	if(conn.isVersionEqualOrHigher("10.0")){
	       	    	hasPrivs = StatsBean.getHasAnalyzeAnyDictPrivs(conn);
       	    	} else{
 	       	    	hasPrivs = StatsBean.getHasSysPrivs(conn);
       	    		
       	    	}
       	    	
       	    	//  if this is SYSDBA login allow
       	    	String role = DBLoginUtil.getRole(pageInfo);
       	    	// A SYSDBA login is always allowed, whatever the privilege check returned.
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
       
		  // cancelURL and pageNum let the statistics page return to the same search page.
		  props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

		  // call the analyze page. Record name of the page
		  // to be redisplayed after analysis

		  props.put("event", "start");
		  props.put("pageNum", getCachedObject(pageInfo, "pageNum"));

		  String controllerURL = request.getContextPath() + "/console/database/stats/stats";
		  String analyzeURL = URLUtil.getURL(controllerURL, props);
		  // The target and type request parameters are appended, so the next page addresses the
		  // same database.
		  PageForward pf = new PageForward(ParamUtil.appendParams(analyzeURL,"target,type", request), true);
		
		  return pf;
  }
  
  /**
   * Builds a redirect to the data browser for the selected row, passing its schema and name when
   * the descriptor defines those columns.
   */
  protected PageForward ViewData(PageInfo pageInfo, DBObjectsDataSource dataSource, int index){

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
  
  /**
   * Builds a redirect to the dependencies page. Unlike the other forwards, target and type are put
   * into the URL properties directly, as empty strings when absent.
   */
  protected PageForward showDependencies(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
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
	  
	  // For the ALL_SCHEMA_TYPE listing, the real object type is read from the column just after
	  // the name column.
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

  /**
   * Returns null, after restoring the search bean, when the contents cannot be shown.
   * canDisplayContents has already stored the error details in the request.
   */
  protected PageForward onDisplayContents(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
	  HttpServletRequest request = pageInfo.getServletRequest();
	  HashMap props = new HashMap();
	  Hashtable errors = new Hashtable();
	  String theURL;

	  DBObjectDescriptor desc = dataSource.getDescriptor();
	  String otype = dataSource.getRealObjectType();
	  
	  // check for those cases in which we cannot display contents.  If this case exists we get out now
	  boolean bCanDisplay = canDisplayContents(pageInfo, errors, otype);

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
  
  /**
   * Tables and views always qualify. A synonym qualifies only when it refers to a local table or
   * view. Every other type returns false; for a synonym the false result comes with an "errors"
   * attribute.
   */
  protected boolean canDisplayContents(PageInfo pageInfo, Hashtable errors, String otype) {
	  HttpServletRequest request = pageInfo.getServletRequest();
	  ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

	  String sChoice = (String)request.getParameter("optionChoice"); 
	  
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
 	    
	 	// The synonym is shown as schema.name when a non-empty schema is known, otherwise as the
	 	// name alone.
	 	String objectName = "";
	    if (sname!= null && !sname.equals(""))
	     objectName = sname + "." + oname;
	    else
	    	objectName = oname;
	    
      	// The error title is looked up using the optionChoice value itself as the resource key.
      	errors.put("titleText", rb.getString(sChoice));     
        
	  	desc.getMCWInfo().getColumnNames();
	  	refOtype = getSynRefObjectType(pageInfo);
	 
	  	// A synonym that points to a table or view is refused only when it refers to an object
	  	// over a database link.
	  	if (refOtype.equalsIgnoreCase("TABLE") || refOtype.equalsIgnoreCase("VIEW")) {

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
  
  /**
   * Finds the REF_OBJECT_TYPE column by name and reads it for the selected row. It returns an
   * empty string when the column is absent.
   */
  protected String getSynRefObjectType(PageInfo pageInfo){
	  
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
  
  /**
   * A synonym counts as remote when its LINK column is present and non-null for the selected row.
   * When the column is absent, the result is false.
   */
  protected boolean synonymOnRemoteObject(PageInfo pageInfo){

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
  
  /**
   * Republishes the cached search bean, falling back to the current bean, so the list page can be
   * redrawn after an error.
   */
  protected void restoreObjectSearchBean(PageInfo pageInfo) {	  
	  HttpServletRequest request = pageInfo.getServletRequest();
	  DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
	  if(searchBean == null){
	  	searchBean = (DBObjectsDataSource)getBean(pageInfo);
	  }
	  request.setAttribute("objectSearchBean", searchBean);
  }
  
  /**
   * Builds a redirect to the segment shrink page. The object type is resolved the same way as in
   * showDependencies.
   */
  protected PageForward shrinkSegments(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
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
	  
	  // For ALL_SCHEMA_TYPE, the column after the name column supplies the type.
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
}
