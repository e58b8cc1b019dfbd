package oracle.sysman.emo.adm;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.db.adm.BaseController;
import oracle.sysman.emo.perf.hist.ExceptionLogger;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * An abstract base class for database monitoring objects.
 */
public abstract class DBMonitoringObject
{
  private int           m_prefetchRows      = 100;
  private Locale        m_locale            = Locale.getDefault();
  private NumberFormat  m_numberFormat      = NumberFormat.getInstance();

  private boolean       m_bInit             = false;
  private Timestamp     m_timestamp         = null;
  
  private String        m_targetName = null;
  private String        m_targetType = null;
  
  private Object        m_credentials[] = null;
  private Map           m_pageProperties;

  private String      m_contextPath = null;
  
  private EMConnection m_conn;
  
  // Time zone of the target
  private TimeZone m_targetTz;

  /**
     Time zone offset of the target. If -1, it is computed on first use and cached.
   */
  private int m_timezoneOffset = -1;
  private int m_sgaTZOffset = -1;
  
  private String m_token;
  
  /**
   * Get the XSRF token assigned to this monitoring object instance.
   * 
   * @return
   */
  public String getXsrfToken ()
  {
    return m_token;
  }
  
  /**
   * Set the XSRF token associated with this monitoring object instance.
   * 
   * @param token
   */
  public void setXsrfToken (String token)
  {
    m_token = token;
  }

  /**
     Abstract method to obtain the header which can be used by EM to 'describe' the report.
   */
  public abstract String getHeader();

  /**
     Stores the connection, resets the cached time zone and calls {@link #init(EMConnection)}.
     @param conn An EM connection to be used for subsequent queries.
   */
  public void initialize(EMConnection conn) throws Exception
  {
    m_conn = conn;
    // Forces now() to look the time zone up again on the new connection; m_timezoneOffset stays
    // cached from any earlier connection.
    m_targetTz = null;
    
    init(conn);
    
    // Only reached when init() does not throw, so a failed init leaves the flag as it was.
    setInit(true);
  }
  public void setupConnection(EMConnection conn) throws Exception
  {
	// Same connection reset as initialize(), but init() is not called, so the object is marked
	// uninitialized until initialize() or refresh() runs.
	m_conn = conn;
	// Clears the cached time zone so now() looks it up again on the new connection; the cached
	// offset is not cleared.
	m_targetTz = null;
	setInit(false);
  }
    
  public EMConnection getConnection()
  {
    return m_conn;
  }

  /**
   * Returns null when conn is null, and the default time zone when the lookup fails, so callers
   * can only tell "no connection" apart.
   */
  private TimeZone getTimeZone(EMConnection conn)
  {
    TimeZone tz = null;
    if (conn != null)
    {
      try
      {
        tz = conn.getInstanceTimeZone();
      }
      catch (SQLException sqlx)
      {
        ExceptionLogger logger = new ExceptionLogger("em.database");
        if (logger.isErrorEnabled())
        {
          logger.error("Error determining target's time zone: " + sqlx.getMessage());
          logger.logStackTrace(sqlx);
        }
        // Fall back to the local default time zone
        tz = TimeZone.getDefault();
      }
    }
    return tz;
  }

  /**
   * Get the time zone offset provided by the target's time zone.
   * The offset is looked up once and cached.
   * 
   * @return
   */
  public int getTimeZoneOffset()
  {
    int tz_offset;
    // -1 marks "not computed", but getTimeZoneOffset(conn) also returns -1 with no connection, so
    // in that case the lookup is retried on every call.
    if (m_timezoneOffset == -1)
    {   
      tz_offset = m_timezoneOffset = getTimeZoneOffset(m_conn);
    }
    else
    {
      tz_offset = m_timezoneOffset;
    }
    return tz_offset;

  }
  
  /**
   * Get the time zone offset for a target using a connection to the target. 
   * 
   * @param conn
   * @return
   */
  public int getTimeZoneOffset(EMConnection conn)
  {
    int tz_offset = -1;
    
    TimeZone tz = getTimeZone(conn);
    if (tz != null)
    {
      // Raw offset only, with no daylight saving adjustment, unlike now().
      tz_offset = tz.getRawOffset();
    }
    
    return tz_offset;
  }
  
  /**
     Returns the time zone offset used to correct timestamps in the SGA dumps,
     as set by {@link #setSgaTZOffset(int)}; -1 if not set.
  */
  public int getSgaTZOffset()
  {
    return m_sgaTZOffset;
  }


  /**
     Set the time zone offset required to correct timestamps found in the SGA dumps.
    
     @param offset the tz offset
  */
  public void setSgaTZOffset(int offset)
  {
    m_sgaTZOffset = offset;
  }

  /**
    Returns the current timestamp from the perspective of the 
    target's time zone.
    
    @return 
      the time at the target instance
  */
  public Timestamp now()
  {
    Timestamp now = null; 
    if (m_targetTz == null)
    {
      m_targetTz = getTimeZone(getConnection());
      
    }
    
    if (m_targetTz != null)
    {
      // Calculate the time at the target instance
      Calendar targetTime = Calendar.getInstance(m_targetTz);
      Calendar localTime = Calendar.getInstance();
      // Difference between target and local wall-clock offsets including DST; e.g. a target at
      // UTC+2 with DST (3h) and a local server at UTC+0 gives 10800000 ms, so now is shifted three
      // hours ahead.
      int tzOffset =  targetTime.get(Calendar.ZONE_OFFSET) + targetTime.get(Calendar.DST_OFFSET) -
        (localTime.get(Calendar.ZONE_OFFSET) + localTime.get(Calendar.DST_OFFSET));
      
       // Shifts the epoch millis so the Timestamp, read in the local zone, shows the target's
       // wall-clock time.
       now = new Timestamp(System.currentTimeMillis() + tzOffset);
    }
    
    // Null when there is no connection, and getTimestamp() then keeps retrying.
    return now;
  }
  

  /**
   * Adds the "/" terminator SQL*Plus needs to run the last statement, only when the list is
   * non-empty and does not already end with it; this changes the list returned by getSqlList().
   */
  public Vector getSqlListForSqlPlus()
  {
    Vector v = getSqlList();
    if(v != null && v.size() > 0)
    {
      if(!v.elementAt(v.size()-1).equals("/"))
        v.add(new String("/"));
    }

    return v;
  }

  public Vector getSqlList()
  {
    // Default list holds one empty string, so getSqlListForSqlPlus() would add "/" after it.
    Vector v = new Vector(1);
    v.addElement("");
    return(v);
  }
  /**
   * Method to convey if subclass DBMonitoringObject should render LaunchSQLPad button.
   * 
   * @return boolean true -- render LaunchExecuteSQL button, else false
   */
  public boolean isLaunchExecuteSQLRendered()
  {
    return false;
  }

  public void refresh(EMConnection conn) throws Exception
  {
    initialize(conn); 
  }

  /**
     Set the number of rows to be pre-fetched when using a ResultSet. The default is 100.
     @param rows the prefetch rows size
    */
  public void setPrefetchRows(int rows)
  {
    m_prefetchRows = rows;
  }

  public int getPrefetchRows()
  {
    return m_prefetchRows;
  }

  /**
   * Returns the current locale. Derivative objects don't have to do anything with this, but
   * they may want to.
   * @return The current locale
   */
  public Locale getLocale()
  {
    return m_locale;
  }

  /**
   * Sets the current locale. This will set the {@link NumberFormat} instance used by
   * derivative classes to format numbers. If derivative classes want fine control of the formatting
   * of numbers, they need to override this method.
   * @param locale the locale to use
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
    // Replaces the default instance with a locale-specific one limited to two fraction digits;
    // before this call the default-locale instance is used, with its own defaults.
    m_numberFormat = NumberFormat.getNumberInstance(locale);
    m_numberFormat.setMaximumFractionDigits(2);
  }

  /**
   * Formats a double value. The NumberFormat instance used to format the value is the value
   * set in {@link #setLocale(Locale)}.
   * @param d The double value to format
   * @return String representation of the double value.
   */
  public String formatDouble(double d)
  {
    return m_numberFormat.format(d);
  }

  /** Returns the target name associated with this monitoring object */
  public String getTargetName() 
  {
     return m_targetName;
  }

  /** Sets the target name associated with this monitoring object */
  public void setTargetName(String name) 
  {
    m_targetName = name;
  }

  /** Returns the target type associated with this monitoring object */
  public String getTargetType() 
  {
     return m_targetType;
  }

  /** Sets the target type associated with this monitoring object */
  public void setTargetType(String type) 
  {
    m_targetType = type;
  }

  /** 
   * Sets a flag that indicates whether or not this object has been initialized. 
   * @param b The value of the flag.
   */
  protected void setInit( boolean b )
  {
    m_bInit = b;
  }
  
  /**
   * Obtains the value of the intialization flag; whether or not this object has had its
   * init() method called.
   * @return The value of the flag.
   */
  protected boolean getInit()
  {
    return m_bInit;
  }

  /**
   * Set the timestamp represented by this object. Useful for reports that show data as of a point
   * in time, and which have periodic refresh requests.
   * @param time The time
   */
  public void setTimestamp( Timestamp time )
  {
    m_timestamp = time;
  }

  /**
   * Obtains the timestamp value associated with this object.
   * @return the timestamp value associated with this object; may be null.
   */
  public Timestamp getTimestamp()
  {
    if (m_timestamp == null)
    {
      //
      // This is the earliest point at which we can know what 'now' is.
      //
      setTimestamp(now());
    }
    return m_timestamp;
  }
  /**
     Sub-classes implement this method to set themselves up using the given connection.
     @param conn An EM connection to be used for subsequent queries.
   */
  protected abstract void init(EMConnection conn) throws Exception ;

  public void setCredentials( Object[] l )
  {
    m_credentials = l;
  }
  
  public Object[] getCredentials()
  {
    return m_credentials;
  }
  
  public OurBajaContext getBajaContext()
  {
    // Expects credentials ordered as servlet context, request, response; throws if credentials
    // were never set or are shorter than three.
    return new OurBajaContext( (ServletContext) m_credentials[0], null, (HttpServletRequest) m_credentials[1], (HttpServletResponse) m_credentials[2] );
  }
  
  public HttpServletRequest getServletRequest()
  {
    HttpServletRequest req = null;
    // The request bound to the current thread takes precedence; the stored credentials are used
    // only when there is none.
    req = BaseController.getThreadLocalRequest();
    if (req == null)
      req = (HttpServletRequest) m_credentials[1];
    return req;
  }
  
  public ServletContext getServletContext()
  {
    ServletContext context = null;
    // Throws NullPointerException if setCredentials() has not been called.
    context = ( ServletContext )m_credentials[ 0 ] ;
   return context; 
  }
  
  public void setPageProperties( Map p )
  {
    m_pageProperties = p;
  }
  
  public Map getPageProperties()
  {
    return m_pageProperties;
  }

  public void setContextPath(String cp)
  {
    m_contextPath = cp;
  }
  public String getContextPath()
  {
    return m_contextPath;
  }  

}
