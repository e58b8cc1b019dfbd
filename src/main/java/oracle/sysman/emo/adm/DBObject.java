/*
 * Base for database administration beans that turn an object's attributes into DDL and apply it
 * over an EMConnection. In edit mode a subclass initializer loads attributes from the database,
 * either fully or one flag group at a time, or from XML. In create mode initCreating fills in
 * defaults instead. The subclass SQL generator then builds create, edit or drop statements from
 * this bean. commit() runs those statements directly on the connection and then pseudo-commits
 * registered child components, while commit(String) wraps them in one PL/SQL block and hands it to
 * a scheduler job. The bean also keeps UI state: locale, header, URL prefix, topology display mode
 * and token.
 */
package oracle.sysman.emo.adm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.db.adm.AdminObjectInfoException;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.util.check.CheckFailedException;
import oracle.sysman.emo.adm.instance.initparam.InitParameters;
import oracle.sysman.emo.adm.instance.memory.Memory;
import oracle.sysman.emo.adm.instance.rsrcgrp.RsrcgrpBean;
import oracle.sysman.emo.adm.instance.rsrcmap.RsrcmapBean;
import oracle.sysman.emo.adm.instance.rsrcpln.RsrcplnBean;
import oracle.sysman.emo.adm.instance.scheduler.Chain;
import oracle.sysman.emo.adm.instance.scheduler.GlobalAttributes;
import oracle.sysman.emo.adm.instance.scheduler.Job;
import oracle.sysman.emo.adm.instance.scheduler.JobClass;
import oracle.sysman.emo.adm.instance.scheduler.Program;
import oracle.sysman.emo.adm.instance.scheduler.Schedule;
import oracle.sysman.emo.adm.instance.scheduler.Window;
import oracle.sysman.emo.adm.instance.scheduler.WindowGroup;
import oracle.sysman.emo.adm.olap.dimension.DimensionBean;
import oracle.sysman.emo.adm.schema.dblink.DbLink;
import oracle.sysman.emo.adm.schema.index.Index;
import oracle.sysman.emo.adm.schema.java.javasource.JavaSource;
import oracle.sysman.emo.adm.schema.mview.MView;
import oracle.sysman.emo.adm.schema.mvlog.MViewLog;
import oracle.sysman.emo.adm.schema.objtype.arraytype.ArrayType;
import oracle.sysman.emo.adm.schema.objtype.objecttype.ObjectType;
import oracle.sysman.emo.adm.schema.objtype.tabletype.TableType;
import oracle.sysman.emo.adm.schema.refgroup.RefGroup;
import oracle.sysman.emo.adm.schema.sequence.Sequence;
import oracle.sysman.emo.adm.schema.srctype.plsqlobject.Function;
import oracle.sysman.emo.adm.schema.srctype.plsqlobject.Packagebody;
import oracle.sysman.emo.adm.schema.srctype.plsqlobject.Procedure;
import oracle.sysman.emo.adm.schema.srctype.trigger.Trigger;
import oracle.sysman.emo.adm.schema.synonym.Synonym;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.adm.schema.view.View;
import oracle.sysman.emo.adm.security.dirobject.DirObject;
import oracle.sysman.emo.adm.security.profiles.ProfileBean;
import oracle.sysman.emo.adm.security.role.Role;
import oracle.sysman.emo.adm.security.user.User;
import oracle.sysman.emo.adm.storage.archivelog.Archivelog;
import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.emo.adm.storage.rbsegment.Rbsegment;
import oracle.sysman.emo.adm.storage.redoLog.RedoLogBean;
import oracle.sysman.emo.adm.storage.tablespace.Tablespace;
import oracle.sysman.emo.adm.storage.tmptbsgrp.TmptbsGroup;
import oracle.sysman.emo.dist.streams.Queue;
import oracle.sysman.emo.perf.bean.advfrwk.AdvisorTasksObject;
import oracle.sysman.emo.perf.bean.sql.SqlUtil;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.w3c.dom.Node;

/**
 * Subclasses supply getInitializer, initializeAll and getSQLGenerator; remove() also casts the
 * generator to DBObjectSQLGenerator, so a generator used for removal must be of that type.
 */
public abstract class DBObject extends AdminObject implements Validation {
      /**
       * setInitializationType rejects any value of NUMBER_OF_INITIALIZATION_TYPE (1) or above, so
       * DB_INITIALIZATION_DATA_SOURCE is the only non-negative type it accepts.
       */
      public static final int DB_INITIALIZATION_DATA_SOURCE = 0;
      public static final int NUMBER_OF_INITIALIZATION_TYPE = 1;
      private int	m_initializerType = DB_INITIALIZATION_DATA_SOURCE;	
      /**
       * Component objects added by register and removed by deregister; commit pseudo-commits them
       * and reinitialize reinitializes them, in the order they were registered.
       */
      private Vector m_children = new Vector();
      private EMConnection m_conn = null;
      private Locale m_locale = Locale.getDefault();
      private String m_defaultHeader = "";
      private boolean m_isEnterpriseMode = false;
      /**
       * Bit mask of the attribute groups loaded so far; setInitialized(int) ORs bits in and
       * isInitialized(int) tests them, so after loading flags 1 and 4 the mask is 5,
       * isInitialized(5) is true and isInitialized(2) is false.
       */
      private int m_currentInit = 0;
      private String m_type = "";
      /**
       * When true, commit() passes its statements through tagSqls, which appends m_targetTag to
       * each non-empty one as a trailing SQL comment.
       */
      private boolean m_isTargetSqlTagged = false;
      private String m_targetTag = "";
      public String m_xsrfToken = " ";
      /**
       * Toggled by switchTopologyDisplayMode; chooses whether getDisplayModeText and
       * getTopologyHeaderText read the TABULAR_ or the GRAPHICAL_ bundle keys.
       */
      protected boolean m_isDefaultDisplayMode = true;
      private boolean m_xmlInitialized = false;
      /**
       * Three binds: the job name, the PL/SQL block run as the job action, and the comments text;
       * the job has no start date or repeat interval, is created enabled, and has auto_drop FALSE
       * so its definition is kept after it runs.
       */
      public static final String SUBMIT_SCHEDULER_JOB = 
      		" BEGIN DBMS_SCHEDULER.CREATE_JOB ( " +
      		"job_name => ?," +
      		"job_type => 'PLSQL_BLOCK'," +
      		"job_action => ?," +
    		"start_date => NULL," +
    		"repeat_interval => NULL," +
    		"enabled => TRUE," +
    		"auto_drop => FALSE," +
    		"comments => ?);" +
    		"  END; ";
      /**
       * Single bind: the name of the scheduler job to run.
       */
      public static final String RUN_JOB = " BEGIN" +
	      							   " DBMS_SCHEDULER.RUN_JOB( job_name => ?);"+
	      							   " END ;";


	/**
	 * Used by commit(String) to log the generated PL/SQL block at debug level.
	 */
	private Category cat = Category.getInstance("oracle.sysman.emo.adm");

      /**
       * Acts only while the bean is not yet initialized, so repeated calls do nothing; in edit
       * mode the initializer fills the current attributes from the connection before
       * super.initialize marks the bean done, and in create mode initCreating runs and the flag is
       * set directly.
       */
      public void initialize() throws AdminObjectException {
            if (isEditing() && !isInitialized()) {
                  getInitializer().initialize(getCurrentAttributes(), getEMConnection());
                  super.initialize();
            }
            else if (isCreating() && !isInitialized()) {
                  initCreating();
                  setInitialized(true);
            }
      } 	
	  
	/**
	 * return object type
     */
      public String getMType()
      {
		return m_type;
	  }
      
      /**
       * Set Edit mode
       */
      public void setEditMode() {
    	  setMode(1);    	  
      }
      
      /**
       * Set Create mode
       */
      public void setCreateMode() {
    	  setMode(0);
      }
      
      /**
       * In edit mode it loads just the attribute group named by flag, unless that group's bits are
       * already set, and records the bits; otherwise it falls back to initialize(). For example, a
       * second initialize(2) finds bit 2 set, calls initialize(), and that does nothing because
       * the bean is already initialized.
       */
      public void initialize(int flag) throws AdminObjectException {
            if (isEditing() && !isInitialized(flag)) {
                  getInitializer().initialize(getCurrentAttributes(), getEMConnection(), flag);
                  setInitialized(flag);
                  // Only the first partial load marks the whole bean initialized and clears the
                  // modified state; later partial loads leave both as they are.
                  if (!isInitialized()) {
                        setModified(false);
                        setInitialized(true);
                  }
            }
            else
                  initialize();
      }

      /**
       * Initialize object according to xml source.
       */
      public void initializeAll(Node xml, EMConnection repConn, String blGuid, int blVersion) throws AdminObjectException
      {
    	  initialize(xml, repConn, blGuid, blVersion);
      }

      /**
       * Initialize object according to xml source.
       * @throws AdminObjectException if the object does not support xml initialization
       */    
      public void initialize(Node xml, EMConnection repConn, String blGuid, int blVersion) throws AdminObjectException
      {
    	// Succeeds only for an editing bean that is not yet initialized and whose subclass returns
    	// an XML initializer; every other case, including an already initialized bean, ends in the
    	// exception below.
    	if (isEditing() && !isInitialized()) {
      		EMObjectXmlInitializer xmlInitializer = getXmlInitializer();
      		if (xmlInitializer != null) {
      			xmlInitializer.initialize(getCurrentAttributes(), xml, repConn, blGuid, blVersion);
      			super.initialize();
      			// Set after super.initialize so isXmlInitialized can tell an XML-loaded bean from
      			// one loaded from the database.
      			setXmlInitialized(true);
      			return;
      		}
      	}
      	throw new AdminObjectException("Initializing with xml source is not supported for the object.");
      }
    
      /**
       * Obtain xmlInitializer
       * This should be overrided by subclass if it supports xml initialization
       */
      public EMObjectXmlInitializer getXmlInitializer()
      {
    	  // With this default, initialize(Node, ...) always throws for a subclass that does not
    	  // override it.
    	  return null;
      }
      
      /**
       * true if this bean is initialized with xml
       */
      public final boolean isXmlInitialized()
      {
    	  return m_xmlInitialized;
      }
    
      protected final void setXmlInitialized(boolean xmlInitialized)
      {
    	  m_xmlInitialized = xmlInitialized;
      }

      /**
       * True only when every bit of flag is already in the mask; a flag of 0 always tests true.
       */
      public final boolean isInitialized(int flag) {
            return (m_currentInit & flag) == flag; 
      }
        
      protected final void setInitialized(int flag) {
            m_currentInit |= flag;
      }
      
      public abstract EMObjectInitializer getInitializer();
      
      public abstract void initializeAll() throws AdminObjectException;
 
      public abstract EMObjectSQLGenerator getSQLGenerator();
      
      /**
       * In edit mode the full attribute set is loaded first, so the create statements describe the
       * whole existing object; the generator is asked for create SQL in both modes.
       */
      public Vector getDefinitionSQLs() throws AdminObjectException {    	
        	if (isEditing()) {
        		initializeAll();          
        	}  
            return getSQLGenerator().getCreateSQLs(this);      
      }
      
      /**
       * Edit mode is refused with an unchecked exception; the DDL of an existing object is
       * obtained through getDefinitionSQLs instead.
       */
      public Vector getCreateSQLs() {
            if (isEditing())
                  throw new RuntimeException("Calling getCreateSQLs in edit mode.");
            return getSQLGenerator().getCreateSQLs(this);
      }
      
      public Vector getEditSQLs() {
            return getSQLGenerator().getEditSQLs(this);
      }      
 
      protected void initCreating()
      {}
      
      public void setInitializationType (int type)
	  {
			if (type >= NUMBER_OF_INITIALIZATION_TYPE)
				  throw new RuntimeException ("Wrong initialization type.");
			m_initializerType = type; 
	  }

      public int getInitializationType ()
	  {
			return m_initializerType;
	  }

      public EMConnection getEMConnection() {
            return m_conn;
      }
      
      /**
       * Set the connection. Subclass can override to ensure it 
       * is propagated to other components
       */
      public void setEMConnection(EMConnection conn) {
            m_conn = conn;
      }

      /**
       * Chooses create or edit statements by mode, builds one anonymous block with one execute
       * immediate per statement, and submits it as a scheduler job under jobName.
       */
      public String commit(String jobName) throws AdminObjectException
      { 
    		// Create or edit statements, by mode, are wrapped in one anonymous PL/SQL block so a
    		// single scheduler job runs them all.
    		Vector jobAction = isCreating() ? getCreateSQLs() : getEditSQLs(); 
			jobAction.iterator();
			jobAction.trimToSize();
    		String[] jobArray = new String[jobAction.size()];
    		String submitString = null;
    		for(int i = 0; i < jobArray.length; i++)
			{
				jobArray[i] = (String)jobAction.elementAt(i);
				// BEGIN is prepended at the first statement and END; appended after the last, so
				// statements A and B give BEGIN, then execute immediate 'A';, then execute
				// immediate 'B';, then END; on separate lines; with no statements the block stays
				// null.
				if(i == 0)
					submitString = "BEGIN\n";
				// quotes inside the statement are doubled so the literal stays intact
				submitString = submitString + " execute" + " " + "immediate" + " " + "'"
						+ (jobArray[i] == null ? null : jobArray[i].replace("'", "''")) + "'" +";" + "\n";
				if(i == jobArray.length - 1)
					submitString = submitString + "END;";
			}
    		
    		// Returns the job name on success, or null when there is no connection.
    		String jobError = submitJob(jobName, submitString);
    		cat.debug("job array" + submitString);
    	
			// A null from submitJob (no connection) is returned as null; any other result is
			// reported as the string succ, not the job name.
			if (jobError == null)
				return jobError;
			else 
				return "succ";
      }

	/**
	 * With no connection it returns null without touching the database; otherwise it creates the
	 * job with jobName, the given action block and the comment test, and returns jobName.
	 */
	public String submitJob(String jobName, String jobAction) throws AdminObjectException {
		
		ResultSet result               = null;
		OracleCallableStatement callableStmt = null;
		OracleCallableStatement callableStmt1 = null;
		String sSql = SUBMIT_SCHEDULER_JOB;
		String nSql = RUN_JOB;
		
		try {			
			if(getEMConnection() == null)
				return null;
			callableStmt = (OracleCallableStatement) getEMConnection().prepareCall(sSql);
			callableStmt.setString(1, jobName);
			callableStmt.setString(2, jobAction);			
			callableStmt.setString(3, "test");
			callableStmt.execute();
			callableStmt1 = (OracleCallableStatement) getEMConnection().prepareCall(nSql);
			callableStmt1.setString(1, jobName);
			
			return jobName;
									
		} catch (SQLException e) {
	        // The driver message is the single format argument to the localized FAILED_TO_COMMIT
	        // pattern, and the result is passed through SqlUtil.cleanORAErrors in this bean's
	        // locale.
	        MessageFormat fmt = new MessageFormat(getBundle(DBObjectMsg.class.getName()).getString("FAILED_TO_COMMIT"));
            Object[] args = new Object[]{e.getMessage()};
			throw new AdminObjectException(SqlUtil.cleanORAErrors(fmt.format(args), getLocale()));
		}
        finally
        {
            //Close the CallableStatement objects
            JDBCUtil.close(callableStmt);
            // The finally block runs on every exit from the try, including the early null return
            // and the wrapped exception.
            JDBCUtil.close(callableStmt1);
            
        }
		
	}  
      
      /**
       * Executes each non-null, non-empty statement in order; if none ran, it throws
       * AdminObjectInfoException with the RESTORED_ORIGINAL message instead of committing. A SQL
       * failure part way through leaves the earlier statements applied and skips super.commit and
       * the child pseudo-commits.
       */
      public void commit() throws AdminObjectException 
      {
            if (m_conn == null)
                  throw new AdminObjectException("There is no existing database connection");
            try {
                   Vector stmts = null;
                           
                  // In neither mode stmts stays null, which leads to the no-statements exception
                  // below.
                  if (isEditing())
                        stmts = getEditSQLs();
                  else if (isCreating())
                        stmts = getCreateSQLs();
                  
                  // Tagging happens before execution so the statements sent to the database carry
                  // the tag.
                  if (isTargetSqlTagged())
                  {
                	  tagSqls(stmts);
                  }
                  
                  boolean noStmts = true;
                  if (null != stmts && !stmts.isEmpty())
                  {
                	  for (int i=0; i<stmts.size(); i++)
                	  {
                		  String stmt = (String)stmts.elementAt(i);
                		  if (null != stmt && 0 != stmt.length())
                		  {
                			  noStmts = false;
                			  executeDDL(stmt);
                		  }
                	  }
                  }

                  if (noStmts)
                  {
                    ResourceBundle rb = getBundle(DBObjectMsg.class.getName());
                      String objectNotChanged = rb.getString("RESTORED_ORIGINAL");
                    throw new AdminObjectInfoException(objectNotChanged);
                  }
                  // Reached only after every statement has run without error; children are
                  // pseudo-committed after the base commit.
                  super.commit();
                Vector objects = getContainees();
                int num = objects.size();
                // The cast holds for entries added through register, which accepts only
                // ComponentDBObject.
                for (int i = 0; i < num; i ++) 
                     ((ComponentDBObject)objects.elementAt(i)).pseudoCommit();
            }
            catch (SQLException e) {
                  MessageFormat fmt = new MessageFormat(getBundle(DBObjectMsg.class.getName()).getString("FAILED_TO_COMMIT"));
                  Object[] args = new Object[]{e.getMessage()};
                  throw new AdminObjectException(SqlUtil.cleanORAErrors(fmt.format(args), getLocale())); 
            }
            catch (CheckFailedException cfe)
		    {
                  // Check failures are formatted in this bean's locale and passed on without the
                  // ORA error cleanup used for SQL errors.
                  MessageFormat fmt = new MessageFormat(getBundle(DBObjectMsg.class.getName()).getString("FAILED_TO_COMMIT"),getLocale());
                  Object[] args = new Object[]{cfe.getMessage()};
                  throw new AdminObjectException(fmt.format(args));
			} 
      }      
       
      /**
       * Drop statements from the generator run in order on the connection; a null list runs
       * nothing, and the first SQL error stops the loop and is wrapped.
       */
      public void remove() throws AdminObjectException 
        {
              if (m_conn == null)
                    throw new AdminObjectException("There is no existing database connection");
              Vector stmts = ((DBObjectSQLGenerator)getSQLGenerator()).getDropSQLs(this);
              try {
                    for (int i = 0; stmts != null && i < stmts.size(); i ++)
                          m_conn.executeDDL((String)stmts.elementAt(i));
            }
              catch (SQLException e) {
                    throw new AdminObjectException(SqlUtil.cleanORAErrors("Failed to remove the table: " + e.getMessage(), getLocale()));
              } 
        }        
 
      protected void register(ComponentDBObject obj) 
        {
              m_children.addElement(obj); 
        }
 
        protected void deregister(ComponentDBObject obj) 
        {
              m_children.removeElement(obj);
        }
        
      protected Vector getContainees() 
        {
              return m_children;
        }
        
      /**
       * Only in edit mode: the base state is reinitialized first, then each registered child in
       * turn.
       */
      public void reinitialize() throws AdminObjectException 
        {
              if (isEditing()) {
                    super.reinitialize();
                    Vector objects = getContainees();
                    int num = objects.size();
                    for (int i = 0; i < num; i ++) 
                          ((ComponentDBObject)objects.elementAt(i)).reinitialize();
              }
        }
 
        /**
         * A null list from the generator becomes a one-element list holding an empty string, so
         * callers always get a non-null Vector; an empty list from the generator is returned
         * unchanged.
         */
        public Vector getSqlList() 
        {
              Vector sqlVector = isCreating()?getCreateSQLs():getEditSQLs();
              if (sqlVector == null) {
                    sqlVector = new Vector(1);
                    sqlVector.addElement("");
              }
              return sqlVector;
        }
        
        public void setTargetSqlTagged(boolean flag)
        {
        	m_isTargetSqlTagged = flag;
        }
        
        public boolean isTargetSqlTagged()
        {
        	return m_isTargetSqlTagged;
        }
        
        public void setTargetTag(String tag)
        {
        	m_targetTag = tag;
        }
        
        public String getTargetTag()
        {
        	return m_targetTag;
        }
        
        public void tagSqls(Vector stmts)
        {
            if (null != stmts && !stmts.isEmpty())
            {
          	  for (int i=0; i<stmts.size(); i++)
          	  {
          		  String stmt = (String)stmts.elementAt(i);
          		  if (null != stmt && 0 != stmt.length())
          		  {
          			  stmt = stmt + " /* " + getTargetTag() + " */";
          			  stmts.set(i, stmt);
          		  }
          	  }
            }
        }

      /**
       * The slash is added once, as the last element after all statements, and only for the listed
       * types; other types get getSqlList unchanged.
       */
      public Vector getSqlListForSqlPlus() 
        {
            // procedural objects need a trailing "/" to be run from SQL*Plus
            if(this  instanceof RsrcgrpBean ||
                this  instanceof RsrcplnBean|| this  instanceof RsrcmapBean ||
                this instanceof Job || this instanceof Chain || this instanceof Schedule || this instanceof Program 
                || this instanceof JobClass || this instanceof Window || this instanceof WindowGroup || this instanceof GlobalAttributes
                || this instanceof DimensionBean || this instanceof Queue || this instanceof MView || this instanceof MViewLog
                || this instanceof RefGroup || this instanceof oracle.sysman.emo.adm.schema.srctype.plsqlobject.Package||this instanceof Packagebody 
                || this instanceof Procedure || this instanceof Function || this instanceof Trigger
                || this instanceof JavaSource
                || this instanceof ArrayType || this instanceof ObjectType || this instanceof TableType || this instanceof AdvisorTasksObject)
            {
          	  Vector list = getSqlList();
          	  list.add(new String("/"));
          	  return list;
            }
            else
                return getSqlList();
        }
      
      /**
       * Always false outside enterprise mode; otherwise true only for the listed types, and every
       * type that gets a trailing slash in getSqlListForSqlPlus is in this list too.
       */
      public boolean isLaunchExecuteSQLRendered() 
      {
      	if (!m_isEnterpriseMode)
      		return false;
      		
      	if (this instanceof User || this instanceof Role || this instanceof ProfileBean || this instanceof DirObject  
        	|| this instanceof Tablespace || this instanceof Datafile || this instanceof Rbsegment || this instanceof RedoLogBean || this instanceof TmptbsGroup|| this instanceof Archivelog || this instanceof Memory || this instanceof InitParameters
        	|| this instanceof RsrcgrpBean|| this instanceof RsrcplnBean|| this instanceof RsrcmapBean
            || this instanceof Job || this instanceof Chain || this instanceof Schedule || this instanceof Program 
            || this instanceof JobClass || this instanceof Window || this instanceof WindowGroup || this instanceof GlobalAttributes
            || this instanceof DimensionBean || this instanceof Queue || this instanceof MView || this instanceof MViewLog || this instanceof RefGroup
        	|| this instanceof Table 
        	|| this instanceof Index
        	|| this instanceof View 
        	|| this instanceof Synonym 
        	|| this instanceof Sequence 
        	|| this instanceof DbLink 
        	|| this instanceof oracle.sysman.emo.adm.schema.srctype.plsqlobject.Package||this instanceof Packagebody 
            || this instanceof Procedure || this instanceof Function || this instanceof Trigger
            || this instanceof JavaSource
            || this instanceof ArrayType || this instanceof ObjectType || this instanceof TableType 
            || this instanceof AdvisorTasksObject)
      	  return true;
      	else
      	  return false;
      }
      
      public Locale getLocale() 
      {
      	return m_locale;
      }
      public void setLocale(Locale l)
      {
      	m_locale = l;
      }
      
      public boolean getIsEnterpriseMode()
      {
      	return m_isEnterpriseMode;
      }
      
      public void setIsEnterpriseMode(boolean isEnterpriseMode) 
      {
      	m_isEnterpriseMode = isEnterpriseMode;
      }
      /**
       * The base adds no errors; subclasses override this to put their validation errors into the
       * table.
       */
      public void validate(Hashtable errors) {}

	/**
	 * Needs m_conn to be set; commit() checks for a connection before it reaches this call.
	 */
	public void executeDDL(String sql) throws SQLException
	{
		m_conn.executeDDL(sql);
	}

    private String m_urlPrefix = null;
    /**
     * Set the context for webdb module. This is needed to resolve
     * the application url correctly.
     */
    public void setURLPrefix(String urlPrefix)
    {
    	m_urlPrefix = urlPrefix;
    }
    
    public String getURLPrefix()
    {
    	return m_urlPrefix;
    }
    
    /**
     * Resolve the logical url to physical url with proper urlPrefix.
     * Note: m_urlPrefix should be set properly
     */
    public String resolveURLPrefix(String url)
    {
    	// With no prefix, url /x resolves to /console/x; with prefix /p it resolves to
    	// /p/console/x.
    	if (m_urlPrefix == null)
        {
        	return "/console" + url;
        }
    	else
    	{
    		return m_urlPrefix + "/console" + url;
    	}
    }
    
    private String m_defaultControllerURL = null;
    
    public void setDefaultControllerURL(String defaultControllerURL)
    {
    	m_defaultControllerURL = defaultControllerURL;
    }
    
    public String getDefaultControllerURL()
    {
    	return m_defaultControllerURL;
    }
    
    /**
     * Set header
     */
    public void setHeader(String header)
    {
    	m_defaultHeader = header;
    }
    /**
     * Get header
     */
    public String getHeader()
    {
    	return m_defaultHeader;
    }
    
    /**
     * Get the resource bundle.
     */
    private ResourceBundle getBundle(String className)
    {
    	ResourceBundle rb = ResourceBundle.getBundle(className, getLocale());
    	return rb;
    }
    
    /**
     * Get title
     */
	public String getTitle() {
		// Use pattern from SDKUIMsg
		String msg;
		Object args[] = new Object[1];
		args[0] = getHeader();
		// The header is the single argument to the TITLE pattern; this lookup passes no locale, so
		// it uses the JVM default locale rather than m_locale.
		msg = MessageFormat.format(ResourceBundle.getBundle(SDKUIMsg.class.getName()).getString("TITLE"), args);
		return msg;
	}
    
    public void setDBObjectType(String type)
    {
    	m_type = type;
    }
    
    public String getDBObjectType()
    {
    	return m_type;
    }
    /**
     * Compares the type case-insensitively: index in create mode gives true, while TABLE in create
     * mode gives false because tables qualify only when editing.
     */
    public boolean getDisplaySubmitJob()
    {
    	if (("INDEX".equalsIgnoreCase(m_type) && isCreating()) || 
    			("MATERIALIZED_VIEW".equalsIgnoreCase(m_type) && isCreating()) ||
    				("TABLE".equalsIgnoreCase(m_type) && isEditing()))
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * True if the connected database supports FILEMAP option
     */
    public boolean isFileMapSupported()
    {
       	return getEMConnection().isOptionSupported((short) 23);
    } 
    
    public boolean isDefaultDisplayMode()
    {
    	return m_isDefaultDisplayMode;
    }

    public void switchTopologyDisplayMode()
    {
    	// Each call flips the mode, so two calls restore the original texts from
    	// getDisplayModeText and getTopologyHeaderText.
    	m_isDefaultDisplayMode = !m_isDefaultDisplayMode;
    }
    
    public String getDisplayModeText()
    {
    	ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale);
    	
    	if (m_isDefaultDisplayMode == true)
    	{
    		
    		return rb.getString("TABULAR_TOPO_BUTTON_TEXT");
    	}
    	else
    	{
    		return rb.getString("GRAPHICAL_TOPO_BUTTON_TEXT");
    	}
    }
    
    
    public String getTopologyHeaderText()
    {
    	ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale);
    	if (m_isDefaultDisplayMode == true)
    	{
    		return rb.getString("TABULAR_TOPO_HEADER_TEXT");
    	}
    	else
    	{
    		return rb.getString("GRAPHICAL_TOPO_HEADER_TEXT");
    	}
    }
    
    public boolean getMappingDisabled()
    {
    	// Requires a connection; returns true for every connecting role except SYSDBA, which is
    	// matched case-insensitively.
    	return !getEMConnection().getConnectingRole().equalsIgnoreCase("SYSDBA");
    }

    public void setXsrfToken(String str) {
	// Stored exactly as given; until set, the token is a single space.
	m_xsrfToken = str;
    }

    public String getXsrfToken() {
	return m_xsrfToken;
    }

}
