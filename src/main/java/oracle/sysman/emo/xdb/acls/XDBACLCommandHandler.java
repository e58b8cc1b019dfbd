/*
 * Deletes XML DB resources for the admin framework, wrapping the inherited single and multiple
 * delete in a commit on success or a rollback on failure. Each object name is split on "/" and
 * every segment not ending in "xml" is checked as a simple SQL name before the name is placed in a
 * PL/SQL block that calls DBMS_XDB.DeleteResource. One shared handler is handed out by
 * getInstance. All logging goes to the "em.xdb" log4j category, and debug output is written only
 * when debug is enabled there.
 */
package oracle.sysman.emo.xdb.acls;

import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.util.check.CheckFailedException;
import oracle.sysman.emSDK.util.check.SQLCheckUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Command handler class for XDB ACL objects
 */
public class XDBACLCommandHandler extends DBObjectCommandHandler
{
    /**
     * Created on the first getInstance call; with the private constructor this is the only
     * instance.
     */
    private static XDBACLCommandHandler instance = null;
    private static final Category m_logger = Category.getInstance("em.xdb");

    /**
     * Gets the instance of the class
     * 
     * @return  XDBACLCommandHandler instance of this class
     */
    public static synchronized XDBACLCommandHandler getInstance()
    {
        // The method is synchronized, so two threads making the first call cannot each create a
        // handler.
        if(instance == null){
            instance = new XDBACLCommandHandler();
        }
        return instance;
    }

    public Object onDelete(EMConnection con, AdminObjectContext context) throws SQLException,DBObjectCommandException{
        logDebugMessage("XDBACLCommandHandler.onDelete() called... ");
        try{
            // The commit runs only if the inherited delete returns without throwing, so on failure
            // this method commits nothing and attempts a rollback instead.
            super.onDelete(con, context);
            con.commit();
        }
        catch(SQLException excp){
            try{
                // An error from the rollback is discarded, so the caller sees the exception that
                // caused the failure rather than the rollback one.
                con.rollback();
            }
            catch (SQLException sqle) {
                // rollback failure is ignored; the original exception is rethrown
            }
            logException("SQL Exception in committing XDBACLObject", excp, Priority.ERROR);
            throw excp;
        }
        catch(DBObjectCommandException dbObjCmdExcp){
            try{
                con.rollback();
            }
            catch (SQLException sqle) {
                // rollback failure is ignored; the original exception is rethrown
            }
            logException("DBObjectCommandException in committing XDBACLObject", dbObjCmdExcp, Priority.ERROR);
            throw dbObjCmdExcp;
        }
        // Success returns null; a failure reaches the caller only as the rethrown exception.
        return null;
    }//onDelete(EMConnection,AdminObjectContext)
    
    /**
     *
     * @param con EMConnection
     * @param context AdminObjectContext
     */
    public Object onMultiDelete(EMConnection con, AdminObjectContext context) throws SQLException, DBObjectCommandException{
        logDebugMessage("XDBACLCommandHandler.onMultiDelete() called... ");
        try{
            // Same commit-or-rollback pattern as onDelete, with one commit after the inherited
            // method has handled every selected object.
            super.onMultiDelete(con, context);
            con.commit();
        }
        catch(SQLException excp){
            try{
                con.rollback();
            }
            catch (SQLException sqle) {
                // rollback failure is ignored; the original exception is rethrown
            }
            logException("SQL Exception in committing XDBACLObject", excp, Priority.ERROR);
            throw excp;
        }
        catch(DBObjectCommandException dbObjCmdExcp){
            try{
                con.rollback();
            }
            catch (SQLException sqle) {
                // rollback failure is ignored; the original exception is rethrown
            }
            logException("DBObjectCommandException in committing XDBACLObject", dbObjCmdExcp, Priority.ERROR);
            throw dbObjCmdExcp;
        }
        return null;
    }//onMultiDelete(EMConnection,AdminObjectContext)
    
    /* *
     * @param objContext AdminObjectContext
     * @throws DBObjectCommandException
     * @return String
     */
    protected String getDeleteSQL(AdminObjectContext objContext) throws DBObjectCommandException{    
    	logDebugMessage("##### XDBACLCommandHandler.getDeleteSQL() called... ");     
        
    	String objectName = getObjectName(objContext);
		try {
			StringTokenizer tokens = new StringTokenizer(objectName, "/");
			if (tokens != null)
			{	    	
				while (tokens.hasMoreTokens()){
					String elem = tokens.nextToken();
					// Example: "/sys/acls/my_acl.xml" splits into "sys", "acls" and "my_acl.xml";
					// the first two are checked and the last is skipped, because matches needs the
					// whole segment to end in "xml". Empty segments from a leading or doubled
					// slash never appear, since StringTokenizer drops them.
					if (!elem.matches(".*xml")){	// if element does not end with xml ex. index.xml
						SQLCheckUtil.SimpleSQLName(elem);	// validate it
					}		    		
				}
			}
		} catch (CheckFailedException cfe) {
			// Only the message of the validation failure is carried into the command exception.
			throw new DBObjectCommandException (cfe.getMessage());
		}        	
    	
        // Builds the PL/SQL block through the private String overload.
        String delSQL = getDeleteSQL(objectName);
        logDebugMessage("##### XDBACLCommandHandler.getDeleteSQL() returned: " + delSQL);
        return delSQL;
    }

        protected String[] getDeleteSQLs(AdminObjectContext context) throws DBObjectCommandException{
        String[] arrSQLs = null;
            Vector snames = (Vector)context.getContextAttribute("snames");
        Vector onames = (Vector)context.getContextAttribute("onames");    
        
        // One SQL string per object name, kept in the same order as onames.
        arrSQLs = new String[onames.size()];
        logDebugMessage("Object names are: "+onames);
        String objectName=null;
        for (int i = 0; i < arrSQLs.length; i++){
            objectName = onames.get(i).toString();
            
            // Names are checked one by one as in the single-object case; the first invalid name
            // throws and ends the loop, so no partly filled array is returned.
            try {
                StringTokenizer tokens = new StringTokenizer(objectName, "/");
                if (tokens != null)
                {                   
                    while (tokens.hasMoreTokens()){
                        String elem = tokens.nextToken();
                        if (!elem.matches(".*xml")){	// if element does not end with xml ex. index.xml
                            SQLCheckUtil.SimpleSQLName(elem);	// validate it
                        }		    		
                    }
                }
            } catch (CheckFailedException cfe) {
                throw new DBObjectCommandException (cfe.getMessage());
            }                
            arrSQLs[i] = getDeleteSQL(objectName);
        }            
        return arrSQLs;
    }//getDeleteSQLs(AdminObjectContext)
        
    /**
     * DEBUG messages go through logDebugMessage and are dropped when debug is off; other
     * priorities are logged directly.
     */
    protected void logMessage(String msg, Priority priority)
    {
        if(priority.equals(Priority.DEBUG))
        {
            logDebugMessage(msg);
        } else
        {
            m_logger.log(priority, msg);
        }
    }//logMessage(String, Priority)
    
    /**
     * Same routing as logMessage, with the throwable passed along so its stack trace is logged.
     */
    protected void logException(String msg, Throwable th, Priority priority)
    {
        if(priority.equals(Priority.DEBUG))
        {
            logDebugMessage(msg, th);
        } else
        {
            m_logger.log(priority, msg, th);
        }
    }//logException(String, Throwable, Priority)
    
    protected void logDebugMessage(String msg)
    {
        // The check skips the log call entirely while debug is disabled.
        if(m_logger.isDebugEnabled())
        {
            m_logger.log(Priority.DEBUG, msg);
        }
    }//logDebugMessage(String)
    
    protected void logDebugMessage(String msg, Throwable th)
    {
        if(m_logger.isDebugEnabled()){
            m_logger.log(Priority.DEBUG, msg, th);
        }
    }//logDebugMessage(String, Throwable)

    /**
     * Example: the name "/a/O'Neil.xml" gives three lines: "BEGIN",
     * "DBMS_XDB.DeleteResource('/a/O''Neil.xml');" and "END;", each ending in a newline.
     */
    private String getDeleteSQL(String objectName){
    	
        StringBuffer buff = new StringBuffer();
        buff.append("BEGIN\n");
    	buff.append("DBMS_XDB.DeleteResource(");
        buff.append("'"); 
        // quotes are doubled so the name stays inside the PL/SQL string literal
        buff.append(objectName.replace("'", "''"));
        buff.append("'"); 
        buff.append(");\n");
        buff.append("END;\n");          

        return buff.toString();
    }//getDeleteSQL(String)
    
        /**
         * Private, so getInstance is the only way to obtain the handler.
         */
        private XDBACLCommandHandler()
    {
    }
}
