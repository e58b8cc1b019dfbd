package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.sec.UserMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Controller for Database/Objects search page.
 */
public class DatabaseObjectsSearchController extends DBController
{

	/**
	 * Dispatches the operation named by the "optionChoice" request parameter against the selected
	 * row or rows of the search bean. Returns a redirect PageForward when the operation continues
	 * on another page, and null when the search page itself should be redisplayed, with any
	 * message placed in request attributes.
	 */
	protected PageForward onGo(PageInfo pageInfo) throws ServletException, IOException
	{
		
		HttpServletRequest request = pageInfo.getServletRequest();

		String choice = request.getParameter("optionChoice");


		// The form is bound before any branch runs, so the bean and the selection reflect this
		// submit. The returned table is passed to operationAvailableForIndex, and the catch block
		// replaces it.
		Hashtable errors = onSubmitForm(pageInfo);
		DBObjectsDataSource bean = (DBObjectsDataSource)getBean(pageInfo);
		
		// Only one of index or indexes is filled. In single-selection mode indexes stays null, so
		// the multi-row loops below must run only when the bean is multi-select.
		boolean multiSelection = bean.isMultipleSelection();

		int index = 0;
		Vector indexes = null;

		if (!multiSelection)
		{
			index = getSelectedIndex(pageInfo);
		}
		else
		{
			indexes = getSelectedIndexes(pageInfo);
		}
		try
		{
			// A request without optionChoice does nothing and redisplays the page. The selection
			// has already been read above.
			if (choice == null)
				return null;

			// This is the same bean as "bean" above, fetched again. The branches below mix the two
			// names.
			DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
			DBObjectDescriptor desc = dataSource.getDescriptor();
			DBObjectCommandHandler commHandler = desc.getCommandHandler();
			// The command handler is given the client locale before any command is issued, so
			// messages it produces match the browser's language.
			commHandler.setLocale(NLSUtil.getClientLocale(request));

			// Handle Static operations first.
			if (choice.equals("DISPLAY_CONTENTS") || choice.equals("VIEW_DATA"))
			{
				return onDisplayContents(pageInfo,bean,index);
			}
			else if (choice.equals("View Data"))
			{
				return ViewData(pageInfo,bean,index);
			}
			else if (choice.equals("SHOW_DEPENDENCIES"))
			{
				return showDependencies(pageInfo,bean,index);
			}
			else if (choice.equals("ANALYZE"))
			{
				return analyze(pageInfo,bean,index);
			}
			else if (choice.equals("SEGMENT_SHRINK"))
			{
				return shrinkSegments(pageInfo,bean,index);
			}
			// Online/offline is handled for tablespaces, datafiles and rollback segments
			else if (choice.equals("PLACE_ONLINE") || choice.equals("TAKE_OFFLINE"))
			{				
				// The form is bound a second time here. If the object type is neither DATAFILE,
				// TABLESPACE nor RB_SEGMENT, control falls out of the chain and the method returns
				// null.
				onSubmitForm(pageInfo);
				if ((dataSource.getRealObjectType().equals("DATAFILE")) ||
						(dataSource.getRealObjectType().equals("TABLESPACE")))
				{
					return onGoStorage(pageInfo,bean);
				}
				else if (dataSource.getRealObjectType().equals("RB_SEGMENT"))
				{						
					return onGoRbsegment(pageInfo,bean);
				}

			}
			else if(choice.equals("ADD_DATAFILE"))
			{
				// Adding a datafile only goes through the storage flow for tablespaces. Any other
				// object type opens the edit page instead.
				if(dataSource.getRealObjectType().equals("TABLESPACE")){
					//check for bigfile tablespaces
					EMConnection conn = getEMConnection(pageInfo);
					// The bigfile lookup runs only on a non-null connection reporting version
					// 10.1.0 or higher. Otherwise the storage flow proceeds with no check.
					if(conn != null && conn.isVersionEqualOrHigher("10.1.0")){		
						PreparedStatement stmt = null;
						ResultSet result = null;
						int nameColumnIndex = desc.getNameColumnIndex();
						// If the descriptor has no name column, the query runs with an empty name,
						// matches no row, and the storage flow proceeds.
						String oname = "";
						if (nameColumnIndex != -1) { 
							oname = (String) dataSource.getDataAt(index, nameColumnIndex);

						}
						try{
							stmt = conn.prepareStatement("SELECT bigfile FROM dba_tablespaces WHERE tablespace_name = ?");
							stmt.setString(1,oname);
							result = stmt.executeQuery();
							// A single "YES" row, compared without regard to case, blocks the
							// operation. A localized validation error is set and the search page
							// is redisplayed.
							while(result.next())
							{
								if(result.getString(1).equalsIgnoreCase("YES"))								
								{
									Hashtable bigfileErrors = new Hashtable();
									ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
									ResourceBundle storageRb = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
									bigfileErrors.put("titleText", rb.getString("VALIDATION_ERROR"));
									bigfileErrors.put("mainText", storageRb.getString("BFT_DATAFILE_ERROR"));
									request.setAttribute("errors", bigfileErrors);
									return null;								
								}
							}
							// This is reached when no row says YES, including when the tablespace
							// is not found.
							return onGoStorage(pageInfo,bean);								
						}
						catch(SQLException e){
							Hashtable sqlerror = new Hashtable();
							ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
							sqlerror.put("titleText", rb.getString("SQL_ERROR"));
							sqlerror.put("mainText", e.getMessage());
							request.setAttribute("errors", sqlerror);
							return null;
						}
						finally{
							// The statement and result set are closed on every path, including the
							// early returns inside the try.
							JDBCUtil.close(stmt, result);
						}
					}
					else{
						return onGoStorage(pageInfo,bean);		
					}
				}
				else{
					return onEdit(pageInfo);
				}

			}
			else if (choice.equals("SHRINK"))
			{
				return onGoRbsegment(pageInfo,bean);
			}
			else if(choice.equals("GENERATE_DDL"))
			{
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname = "";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				// The current page name is cached so the target page can return here.
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));
				props.put("backURL", getSearchRedisplayUrl(pageInfo));
				props.put("event", "showDDL");

				String otype = dataSource.getRealObjectType(); 
				// For indexes, a false result from operationAvailableForIndex stops the DDL
				// request and redisplays the search page.
				if (otype.equalsIgnoreCase("INDEX")) {
					boolean retval = operationAvailableForIndex(pageInfo,errors);
					if (retval == false)
					{
						return null;
					}
				}

				String url = desc.getUrl();
				// In the all-schema-types search the real type of a row is read from the column
				// right after the name column. Its own descriptor then supplies the target URL.
				// This assumes nameColumnIndex is not -1 here.
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);

					// Find the descriptor matching to
					// this object type and get the url from
					// there.
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}

				// Descriptor URLs are context-relative, so the servlet context path is prepended
				// before the query string is built.
				url = request.getContextPath()+url;
				props.put("otype", otype);
				
				// The PUBLIC user group is refused. The user goes back to the search with an
				// informational message instead of the DDL page. This check uses the resolved
				// otype, so it also applies to rows of an all-types search.
				if (otype.equals("USER") && "PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String returnUrl = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(returnUrl, true);
					return pageFwd;				
				}				

				String fullURL = URLUtil.getURL(url, props);

				// The target and type request parameters are carried over so the next page keeps
				// the same monitored target.
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("CREATE_SYNONYM")){

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				//if the search is a redisplay, returns to search redisplay. Or if it is a search
				//then returns to search
				String cancelUrl = "";
				// Cancel goes back to a redisplay only when the current search was already for
				// synonyms. From any other search it runs a fresh synonym search.
				if(dataSource.getRealObjectType() != null && dataSource.getRealObjectType().equals("SYNONYM"))
				{
					cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay" +"&otype=schema&objectType=SYNONYM";

				}
				else
				{
					cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search" +"&otype=schema&objectType=SYNONYM";

				}
				cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);

				props.put("cancelURL", cancelUrl);
				// The cancel URL is both passed on the link and cached, so the create page can
				// find it either way.
				setCachedObject(pageInfo,"cancelURL",cancelUrl);
				props.put("event","createSynonym");

				DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor("SYNONYM");
				String url = objectDesc.getUrl();
				url = request.getContextPath()+url;
				String otype = dataSource.getRealObjectType();
				props.put("otype", "SYNONYM");
				String fullURL = URLUtil.getURL(url, props);
				fullURL = ParamUtil.appendParams(fullURL, "target,type", request);
				PageForward pageFwd = new PageForward(fullURL,true);
				return pageFwd;

			}
			else if(choice.equals("CREATE_INDEX")){

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}

				// The type is taken from getRealOType after conversion, not from the bean. An
				// XMLTABLE source leads to the XML index creation page, and everything else to the
				// plain index page.
				String finalOType = BeanUtils.convertObjType((getRealOType(pageInfo)));

				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				String cancelUrl = "";
				DBObjectDescriptor objectDesc;
				// Example: a table listed in an XML_INDEX search redisplays that search on cancel.
				// Reached from a table search, it starts a fresh XML_INDEX search.
				if (finalOType.equals("XMLTABLE"))
				{
					//if the search is a redisplay, returns to search redisplay. Or if it is a search
					//then returns to search
					if (dataSource.getRealObjectType() != null &&
							dataSource.getRealObjectType().equals("XML_INDEX"))
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay";
					}
					else
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search";
					}
					objectDesc = DBObjectDescriptors.getDescriptor("XML_INDEX");
					props.put("otype", "XML_INDEX");
					cancelUrl=cancelUrl +"&otype=schema&objectType=XML_INDEX";
				}
				else{
					//if the search is a redisplay, returns to search redisplay. Or if it is a search
					//then returns to search
					if (dataSource.getRealObjectType() != null &&
							dataSource.getRealObjectType().equals("INDEX"))
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay";
					}
					else
					{
						cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search";
					}
					objectDesc = DBObjectDescriptors.getDescriptor("INDEX");
					props.put("otype", "INDEX");
					cancelUrl=cancelUrl +"&otype=schema&objectType=INDEX";
				}


				cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);

				props.put("cancelURL", cancelUrl);
				setCachedObject(pageInfo,"cancelURL",cancelUrl);

				props.put("event","createIndex");



				String url = objectDesc.getUrl();
				url = request.getContextPath()+url;
				String fullURL = URLUtil.getURL(url, props);

				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if (choice.equals("CREATE_TRIGGER")){

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				String cancelUrl = "";

				//if the search is a redisplay, returns to search redisplay. Or if it is a search
				//then returns to search
				if (dataSource.getRealObjectType() != null &&
						dataSource.getRealObjectType().equals("TRIGGER"))
				{

				  cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=redisplay" +"&otype=schema&objectType=TRIGGER";
				}
				else
				{
					cancelUrl = request.getContextPath()+"/console/database/databaseObjectsSearch?event=search" +"&otype=schema&objectType=TRIGGER";
				}

				cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);

				props.put("cancelURL", cancelUrl);
				setCachedObject(pageInfo,"cancelURL",cancelUrl);
				props.put("event","createTrigger");

				DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor("TRIGGER");
				String url = objectDesc.getUrl();
				url = request.getContextPath()+url;           
				props.put("otype","TRIGGER");
				// The object type being searched is sent as well, so the trigger page knows what
				// kind of object the trigger is for.
				props.put("objectType",dataSource.getRealObjectType());
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if (choice.equals("OBJECT_PRIVS"))
			{
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
				props.put("event","objectPrivilege");

				String otype = dataSource.getRealObjectType();
				// Object privileges use a fixed page unless the row comes from an all-schema-types
				// search. In that case the row's own descriptor URL is used.
				String url = "/console/database/schema/objectPrivs";
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}

				url = request.getContextPath()+url;
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);

				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;


			}
			else if (choice.equals("CREATE_LIKE"))
			{
				String otype= dataSource.getRealObjectType();
				// Create-like for a rollback segment is refused when isUndoMgmt reports automatic
				// undo management. The page is simply redisplayed.
				if(otype.equalsIgnoreCase("RB_SEGMENT"))
				{
					boolean undoMgrOn = isUndoMgmt(pageInfo);
					if(undoMgrOn == true )
					{
						return null;
					}
				}

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
				props.put("event","createLike");

				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);

					// Find the descriptor matching to
					// this object type and get the url from
					// there.
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}

				url = request.getContextPath()+url;
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("MIGRATE_T0_ENT_USERS")){
				Vector migrationUserList = new Vector();
				// In multi-select mode with nothing selected, nothing is collected and the page is
				// redisplayed. In single mode the row at index is always taken.
				if (dataSource.isMultipleSelection()){
					if(!hasSelections(pageInfo))
					{
						return null;
					}

					for(int i=0;i<indexes.size();i++){
						migrationUserList.add(dataSource.getDataAt(((Integer)indexes.get(i)).intValue(),desc.getNameColumnIndex()));
					}                   
				}
				else{               
					migrationUserList.add(dataSource.getDataAt(index, desc.getNameColumnIndex()));            
				} 
				request.setAttribute("MIGRATION_USER_LIST", migrationUserList);
				// This is a server-side forward (false), not a redirect, so the
				// MIGRATION_USER_LIST request attribute reaches the target page.
				return new PageForward("database/EntDBSec/UMU",false);
			}
			else if(choice.equals("COMPILE")){

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				// A single compile opens the object's compile page. A multi-row compile is issued
				// here at once through the command handler.
				if (!multiSelection){

					if (schemaColumnIndex != -1) {
						String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
						props.put("sname", sname);
					}
					if (nameColumnIndex != -1) {
						String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
						props.put("oname", oname);
					}
					setCachedObject(pageInfo,"prevPage",request.getParameter("pageName"));

					props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
					setCachedObject(pageInfo,"cancelURL",getSearchRedisplayUrl(pageInfo));
					props.put("event","compile");

					String otype = dataSource.getRealObjectType();
					String url = desc.getUrl();
					url = request.getContextPath()+url;           
					props.put("otype", otype);
					String fullURL = URLUtil.getURL(url, props);
					PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
					return pageFwd;
				}
				else{
					if(!hasSelections(pageInfo))
					{
						return null;
					}
					Vector snames = new Vector();
					Vector onames = new Vector();
					// snames and onames are filled in the same row order. If the descriptor lacks
					// a column, that list stays empty rather than holding nulls.
					if(schemaColumnIndex != -1){
						for(int i = 0 ; i < indexes.size(); i++){
							int ind = (Integer)indexes.elementAt(i);
							String sname = (String)dataSource.getDataAt(ind, schemaColumnIndex);
							snames.add(sname);                      
						}
					}
					if(nameColumnIndex != -1){
						for(int i = 0 ; i < indexes.size() ; i++){
							int ind = (Integer)indexes.elementAt(i);
							String oname = (String)dataSource.getDataAt(ind, nameColumnIndex);                                                 
							onames.add(oname);
						}
					}
					AdminObjectContext context = new AdminObjectContext();
					context.setContextAttribute("snames",snames);
					context.setContextAttribute("onames",onames);
					context.setContextAttribute("otype",dataSource.getRealObjectType());                    
					commHandler.commandIssued(choice, getEMConnection(pageInfo), context);
					// The status message is built from the context after the command runs. The
					// search is then rerun and redisplayed so the listing shows new states.
					request.setAttribute("operation_successful",getObjectCompileStatusMsg(pageInfo, context));
					onSearch(pageInfo);
					onRedisplay(pageInfo);
					return null;
				}
			}
			else if(choice.equals("ENABLE") || choice.equals("DISABLE")){

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				AdminObjectContext context = new AdminObjectContext();
				context.setContextAttribute("otype",dataSource.getRealObjectType());
				// Enable or disable always runs in place. Single mode fills sname and oname, and
				// multi mode fills the parallel snames and onames lists in the same context.
				if (!multiSelection){
					if (schemaColumnIndex != -1) {
						String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
						context.setContextAttribute("sname",sname);
					}
					if (nameColumnIndex != -1) {
						String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
						context.setContextAttribute("oname",oname);
					}                  
					commHandler.commandIssued(choice, getEMConnection(pageInfo), context);
				}
				else{
					if(!hasSelections(pageInfo))
					{
						return null;
					}
					Vector snames = new Vector();
					Vector onames = new Vector();
					if(schemaColumnIndex != -1){
						for(int i = 0 ; i < indexes.size(); i++){
							int ind = (Integer)indexes.elementAt(i);
							String sname = (String)dataSource.getDataAt(ind, schemaColumnIndex);
							snames.add(sname);                      
						}
					}
					if(nameColumnIndex != -1){
						for(int i = 0 ; i < indexes.size() ; i++){
							int ind = (Integer)indexes.elementAt(i);
							String oname = (String)dataSource.getDataAt(ind, nameColumnIndex);                                                 
							onames.add(oname);
						}
					}
					context.setContextAttribute("snames",snames);
					context.setContextAttribute("onames",onames);                   
					DBObject emo = (DBObject) commHandler.commandIssued(choice, getEMConnection(pageInfo), context);

				}
				request.setAttribute("operation_successful",getObjectEnableDisableSucMsg(pageInfo, context));
				onSearch(pageInfo);
				onRedisplay(pageInfo);           
				return null;
			}
			else if(choice.equals("LOCK_USER")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				// The same PUBLIC refusal appears in every user-account branch below: grant,
				// revoke, expire and unlock. It uses the row name as read, and is empty when there
				// is no name column.
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","lockUser");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("GRANT_CONNECT")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","grantConnect");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("REVOKE_CONNECT")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","revokeConnect");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("GRANT_DVACCTMGR")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","grantdvAcctmgr");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("REVOKE_DVACCTMGR")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","revokedvAcctmgr");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("UNLOCK_USER")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","unlockUser");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("ACTIVATE") || choice.equals("DEACTIVATE")){
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();


				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}

				String otype = dataSource.getRealObjectType();

				// The leading comma in ",pageName" is kept as written. The same redisplay URL
				// serves as both the cancel and the back target.
				String cancelURL = ParamUtil.appendParams(getSearchRedisplayUrl(pageInfo),",pageName",request);

				String event = "activate";   
				if(choice.equals("DEACTIVATE")){
					event = "deactivate";
				}
				props.put("cancelURL", cancelURL);
				props.put("otype", otype);
				props.put("backURL", cancelURL);
				props.put("event",event);
				String url = desc.getUrl();
				url = request.getContextPath()+url;              
				url = URLUtil.getURL(url,props);
				url = ParamUtil.appendParams(url, "target,type,pageName", request);
				PageForward pageFwd = new PageForward(url,true);
				// The option choice is cleared on the bean, so a later redisplay of the search
				// does not repeat activate or deactivate.
				bean.setOptionChoice("");
				return pageFwd;

			}
			else if(choice.equals("EXPIREPASSWD")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				String oname="";
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}
				if ("PUBLIC".equals(oname)) {
					ResourceBundle userRb =
					ResourceBundle.getBundle(UserMsg.class.getName(), request.getLocale());
					String url = appendURLParam(getSearchRedisplayUrl(pageInfo), "operation_information", userRb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
					PageForward pageFwd = new PageForward(url, true);
					return pageFwd;				
				}				
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","expirepasswd");
				props.put("backURL", getSearchRedisplayUrl(pageInfo));

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}          
				url = request.getContextPath()+url;              
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("ACTIVATE_DEACTIVE")){
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				HashMap props = new HashMap();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")){
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}                
				url = request.getContextPath()+url;
				props.put("otype", otype);
				props.put("event","editActiveInstance");
				props.put("from","databaseObjectsSearch");
				props.put("cancelURL",getSearchRedisplayUrl(pageInfo));

				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;


			}
			else if(choice.equals("SHOW_GRANTEES")){

				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				// This branch builds its parameters in a Hashtable rather than a HashMap.
				// Hashtable rejects null values, so a null sname or oname read from the row throws
				// NullPointerException, which lands in the catch below.
				Hashtable props = new Hashtable();

				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					props.put("sname", sname);
				}
				if (nameColumnIndex != -1) {
					String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					props.put("oname", oname);
				}               
				props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
				props.put("event","showgrantees");

				String otype = dataSource.getRealObjectType();
				String url = desc.getUrl();
				if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				{
					otype = (String)dataSource.getDataAt(index, nameColumnIndex+1);
					DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
					url = objectDesc.getUrl();
				}
				url = request.getContextPath()+url;
				props.put("otype", otype);
				String fullURL = URLUtil.getURL(url, props);
				PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
				return pageFwd;

			}
			else if(choice.equals("SHOW_STGLAYOUT"))
			{
				return onGoShowStgLayout(pageInfo,bean,index);
			}
			else if(choice.equals("FLASHBACK_TABLE"))
			{
				return onGoFlashbackTable(pageInfo,bean,index);
			}
			else if(choice.equals("FLASHBACK_BY_ROW_VERSIONS"))
			{
				return onGoFlashbackRowHistory(pageInfo,bean,index);
			}
			else if(choice.equals("FLASHBACK_TRANSACTION"))
			{
				return onGoFlashbackTransaction(pageInfo,bean,index);
			}
			else if(choice.equals("LOGMINER"))
			{
				return onGoLogMiner(pageInfo,bean,index);
			}
			else if(choice.equals("REORGANIZE"))
			{
				return onGoReorganizeSchemaObject(pageInfo,bean,index);
			}
			else if(choice.equals("REORGANIZE_TBSPC"))
			{
				return onGoReorganizeTablespace(pageInfo,bean,index);
			}
			else if(choice.equals("MAKE_LOCAL"))
			{
				return onGoMakeLocal(pageInfo,bean,index);
			}
			else if(choice.equals("SHRINK_ADVICE_TS"))
			{
				return onGoShrinkAdviceTs(pageInfo,bean,index);
			}
			else if(choice.equals("SHRINK_ADVICE_SCHEMA"))
			{
				return onGoShrinkAdviceSchema(pageInfo,bean,index);
			}
			else if(choice.equals("MVIEW_REFRESH"))
			{
				return onMViewRefresh(pageInfo,bean,index);
			}
			else if(choice.equals("MVIEW_ANALYZE"))
			{
				return onMViewAnalyze(pageInfo,bean,index);
			}
			else if(choice.equals("MVIEW_EXPLAIN"))
			{
				return onMViewExplain(pageInfo,bean,index);
			}
			else if(choice.equals("EXPLAIN_REWRITE"))
			{
				return onMViewExplainRewrite(pageInfo,bean,index);
			}
			else if(choice.equals("SHOW_SEGMENTS"))
			{
				return onShowSegments(pageInfo,bean,index);
			}
			else if(choice.equals("AUDIT"))
			{
				return onAudit(pageInfo,bean,index);
			}

		}
		catch(Exception e)
		{
			request.setAttribute("operation_failed", e.toString());
			errors = new Hashtable();
			errors.put("titleText", choice);
			errors.put("mainText", e.toString());
			request.setAttribute("errors", errors);                

			DBObjectsDataSource searchBean=(DBObjectsDataSource)getCachedObject(pageInfo,"objectSearchBean");
			if(searchBean==null)
			{
				searchBean=(DBObjectsDataSource)getBean(pageInfo);
			}                
			request.setAttribute("objectSearchBean",searchBean);
			request.setAttribute("operationsChoiceBean",getOperationsChoiceBean(pageInfo));
			return null;

		}
		// This is reached when the choice matches no branch, or when PLACE_ONLINE or TAKE_OFFLINE
		// is used on an unsupported type. The page is redisplayed.
		return null;
	}
}
