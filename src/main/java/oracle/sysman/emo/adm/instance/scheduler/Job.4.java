package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleResultSet;
import oracle.sysman.db.adm.util.NamedStringComparator;
import oracle.sysman.db.adm.util.NamedValueComparator;
import oracle.sysman.db.adm.util.TimestampComparator;
import oracle.sysman.db.rsc.inst.JobsMsg;
import oracle.sysman.db.util.ColumnInfo;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.instance.scheduler.chain.ChainTopoUtil;
import oracle.sysman.emo.adm.instance.scheduler.chain.IChainTopo;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

public class Job extends SchemaObject
{
    private static final Category m_log = Category.getInstance(Job.class) ;

    /**
     * Maps the scheduler action type to a localized label; unknown, null or empty types show as
     * empty text.
     */
    public String getDisplayActionType ()
    {
			JobAttributes current = (JobAttributes) getCurrentAttributes();

			if ((current.m_actionType == null) || (current.m_actionType.equals("")))
			{
				return "";
			}
      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

			if ("PLSQL_BLOCK".equals (current.m_actionType))
			{
				return rb.getString("PLSQL");
			}
			else if ("STORED_PROCEDURE".equals (current.m_actionType))
			{
				return rb.getString("PROC");
			}
			else if ("EXECUTABLE".equals (current.m_actionType))
			{
				return rb.getString("EXECUTABLE");
			}
			else if ("CHAIN".equals (current.m_actionType))
			{
				return rb.getString("CHAIN");
			}
			else 
			{
				return "";
			}

    }

    /**
     * Priority 1 is the highest and 5 the lowest; any other value, including null, shows as empty
     * text.
     */
    public String getDisplayPriority()
    {
			JobAttributes current = (JobAttributes) getCurrentAttributes();

      ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

			if ("1".equals(current.m_priority))
			{
				return rb.getString("VERY_HIGH");
			}
			else if ("2".equals(current.m_priority))
			{
				return rb.getString("HIGH");
			}
			else if ("3".equals(current.m_priority))
			{
				return rb.getString("MEDIUM");
			}
			else if ("4".equals(current.m_priority))
			{
				return rb.getString("LOW");
			}
			else if ("5".equals(current.m_priority))
			{
				return rb.getString("VERY_LOW");
			}
			else 
			{
				return "";
			}

    }


    /**
     * Strips every carriage return from the text, leaving bare line feeds; null and empty text are
     * returned as given.
     */
    private String processAction(String action)
    {
        if ((action == null) || (action.equals("")))
        {
            return action;
        }
        
        StringBuffer sb = new StringBuffer(action);
        int len = sb.length();
        char ch;
        // i and len step back after each deletion so the character that slides into position i is
        // checked too; "a\r\r\nb" becomes "a\nb".
        for (int i=0; i<len; i++)
        {
            ch = sb.charAt(i);
            if (ch == '\r')
            {
                sb.deleteCharAt(i);
                i--;
                len--;
            }
        }
        return sb.toString();
    }

    /***********************
    *    show history
    ***********************/
    
    private GenDataObjectList m_histList = null;

    private int m_histVal = 1;

    /**
     * These history accessors need initHistory to have run first, since m_histList starts out
     * null.
     */
    public int getHistBlockSize () 
    { 
        return m_histList.getBlockSize();
    }

    public int getHistValue () 
    { 
        return m_histVal;
    }        

    public int getHistMinValue ()
    {
        return 1;
    }

    public int getHistMaxValue ()
    {
        return  m_histList.getMax();
    }

    public DataObjectList getHistList()
    {
        return m_histList;
    }

    /**
     * Widths add up to 100% across the log id, date, operation and status columns.
     */
    public DataObjectList getHistColFormats() 
    {  
        GenDataObjectList list = new GenDataObjectList(false);

        DictionaryData column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "25%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "30%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "20%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "25%");
        list.addItem(column);

        return list;
    }

    public DataObjectList getHistColHeader()
    {        
        return m_histList.getColumnData();
    }

    public void initHistory (PageInfo pageInfo)
    {
			ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        PreparedStatement stmt = null;
        OracleResultSet rs = null;
			
        m_histList = new GenDataObjectList();
				
        try
        {
            ServletContext context = pageInfo.getServletContext();
            HttpServletRequest request = pageInfo.getServletRequest();
                
            // Rows come newest first; the table's initial sort state below is set to match that
            // order.
            stmt = getEMConnection().prepareStatement("SELECT log_id,  CAST(log_date AS TIMESTAMP), to_char(log_date, 'TZH:TZM'), sys_extract_utc(log_date), operation, status FROM all_scheduler_job_log " +
                                  "WHERE  owner = ? AND job_name = ? ORDER by log_date desc");

            stmt.setString(1,getInternalSchemaName());
            stmt.setString(2,getName());

            rs = (OracleResultSet)stmt.executeQuery();
            
            while ( (rs != null) && rs.next())
            {
                int i = 1;
                int logID = rs.getInt(i++);

                Timestamp sDate = rs.getTimestamp(i++);
                String stimezone = rs.getString(i++);                

                stimezone = (stimezone == null) ? "" : stimezone;
                String sexpr = "";
                // The displayed date is the local timestamp plus its offset, e.g. "... +05:30"; a
                // null date shows as an empty string.
                if (sDate != null) {
                    sexpr = NLSUtil.getFormattedDate(context, request, sDate) + " " + stimezone;
                }

                // The fourth column, the UTC value, is kept as a Timestamp so the date column
                // sorts by actual instant rather than by displayed text or local time.
                Timestamp startDate = rs.getTimestamp(i++);

                String op = rs.getString(i++);
                op = (op == null) ? "" : op;
                        
                String status = rs.getString(i++);
                status = (status == null) ? "" : status;

                DictionaryData oneRow = new DictionaryData();
                oneRow.put("log_id", new Integer(logID));
                oneRow.put("completion_status", status);
                oneRow.put("operation", op);
                oneRow.put("log_date", sexpr);
                // A blank placeholder stands in for a null date so the map always holds a value
                // for the timestamp comparator.
                if (startDate == null)
                	oneRow.put("log_date_ts", " "); 
                else
                	oneRow.put("log_date_ts", startDate);
                oneRow.put("histDest", getEditHistLink(pageInfo, logID, null));
                    
                m_histList.addItem(oneRow);
            }

        }
        catch(SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            HttpServletRequest request = pageInfo.getServletRequest();
            request.setAttribute("errors",errors);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }


        // The four sort columns must follow the same order as the widths in getHistColFormats and
        // the keys put on each row.
        ColumnInfo[] columnInfoArray = new ColumnInfo[4];
        columnInfoArray[0] = new ColumnInfo( rb.getString("LOG_ID"),
                                             new NamedValueComparator("log_id"),
                                             true ) ;
        columnInfoArray[1] = new ColumnInfo( rb.getString("LOG_DATE"),
                                             new TimestampComparator("log_date_ts"),
                                             true ) ;
        columnInfoArray[2] = new ColumnInfo( rb.getString("OPERATION"),
                                             new NamedStringComparator("operation"),
                                             true );
        columnInfoArray[3] = new ColumnInfo( rb.getString("STATUS"),
                                             new NamedStringComparator("completion_status"),
                                             true );
        m_histList.setColumnInfo(columnInfoArray);
        m_histList.setSortState(1, false);
        m_histList.setBlockSize(25);
        // The list is 0-based while m_histVal is 1-based, so the first page is start 0.
        m_histList.setStart (m_histVal-1);
    }

    public String getEditHistLink(PageInfo pageInfo, int logID, String cancelURL)
    {
        return getEditHistLink(pageInfo, logID+"", null, cancelURL);
    }

    /**
     * Empty fromPage or cancelURL values are left out of the link rather than sent blank.
     */
    public String getEditHistLink(PageInfo pageInfo, String logID, String fromPage, String cancelURL)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        HashMap props = new HashMap(5);
        props.put("event", "viewHist");
        props.put("log_id", logID);
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
        
        if ( (fromPage != null) && (!fromPage.equals("")) )
            props.put("fromPage", fromPage);

        if ( (cancelURL != null) && (!cancelURL.equals("")) )
            props.put("cancelURL", cancelURL);

        String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null, true);
        
        // The target and type parameters of the current request are carried over so the linked
        // page stays on the same target.
        return ParamUtil.appendParams(url, "target,type", request);
    }

		/**
		 * Picks the run-chain, status or history list from pageName, building it first if needed,
		 * then sorts by the requested column.
		 */
		public void handleSort(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String pageName = request.getParameter("pageName");
        GenDataObjectList list = null;

        boolean ascending;

        if ("run".equals(pageName))
        {
            if (m_runChainList == null)
            {
							initRunChain(pageInfo);
            }
            list = m_runChainList;
        }
        else if ("status".equals(pageName))
        {
            String logID = request.getParameter("log_id");
            // The status list is rebuilt when the requested log_id differs from the one it was
            // built for; a missing log_id parameter throws here.
            if ( (m_statusList == null) || (! logID.equals(m_logID)) )
            {
							initStatusDetail(pageInfo);
            }
            list = m_statusList;
        }
        else
        {
            if (m_histList == null)
            {
                initHistory(pageInfo);
            }
            list = m_histList;            
        }

        String sortValue = request.getParameter("value");
        String sortState = request.getParameter("state");
        int columnIndex = 0;

        if (sortValue != null)
        {
            try
            {
                // A non-numeric column value falls back to column 0.
                columnIndex = Integer.parseInt(sortValue);
            }
            catch (NumberFormatException e)
            {
                // Don't do anything.
            }

            // With no sort state given the column is sorted ascending; any value other than
            // "ascending" means descending.
            if (sortState == null || sortState.trim().equals(""))
            {
                list.sort(columnIndex);
                list.setSortState(columnIndex, true);
                sortState = "ascending";
            }
            else
            {
                ascending = false;
                if ("ascending".equals(sortState))
                {
                    ascending = true;
                }
                else
                {
                    sortState = "descending";
                }

                list.sort(columnIndex, !ascending);
                list.setSortState(columnIndex, !ascending);
            }
        }
    }

    /**
     * Moves the chosen list to the page starting at the 1-based row in "value"; paging only
     * changes when there are more rows than one block.
     */
    public void handleNavigation(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String pageName = request.getParameter("pageName");
        GenDataObjectList  list = null;
        if ("run".equals(pageName))
        {
            list = m_runChainList;
        }
        else if ("status".equals(pageName))
        {
            String logID = request.getParameter("log_id");
            // As with sorting, a missing log_id parameter throws here.
            if (! logID.equals(m_logID))
            {
                initStatusDetail(pageInfo);
            }
            list = m_statusList;
        }
        else
        {
            list = m_histList;
        }

        if (list == null)
            return;
    
        String value = request.getParameter("value");
        
        if (value == null)
            value = "1";    

        int blocksize = list.getBlockSize();

        if (list.getMax() > blocksize)
        {
            int start = 1;
            
            if (value != null)
            {
                try
                {
                    start = Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                {
                    // Do nothing
                }
            }

            list.setStart(start-1);
            
            // The 1-based start is remembered per list so the page controls show the current
            // position.
            if (list == m_runChainList)
                m_runChainVal = start;
            else if (list == m_statusList)
                m_statusVal = start;
            else
                m_histVal = start;
                        
        }
    }

    private JobHist m_jobHist = null;

    public JobHist getJobHist()
    {
        return m_jobHist ;
    }

    public void initHistDetail(PageInfo pageInfo, int index)
    {
			ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        HttpServletRequest request = pageInfo.getServletRequest();
        
        String id = request.getParameter("log_id");

        int logID = -1;
        try
        {
            logID = Integer.parseInt(id);
        }
        catch (NumberFormatException e)
        {
            // Don't do anything.
        }

        // A missing log_id parameter makes parseInt throw and leaves -1, so the id is then taken
        // from the given row of the history list; a malformed but present value stays -1.
        if (id == null)
        {
            logID = getLogID(index);
        }

        if (m_jobHist == null)
        {
            m_jobHist = new JobHist(rb);
        }
        m_jobHist.setLogID(logID+"");

        ServletContext context = pageInfo.getServletContext();

        PreparedStatement stmt = null;
        OracleResultSet rs = null;

        try
        {
					boolean is10b2 = getEMConnection().isVersionEqualOrHigher("10.1.0.1") ;
                stmt = getEMConnection().prepareStatement("SELECT job_name, owner, CAST(log_date AS TIMESTAMP), to_char(log_date, 'TZH:TZM'), operation, status, user_name, additional_info FROM all_scheduler_job_log WHERE log_id = ?");
                stmt.setInt(1, logID);
            
                rs = (OracleResultSet)stmt.executeQuery();
            
                if ( (rs != null) && rs.next())
                {
                    int i = 1;

                    String val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setName(val);

                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setOwner(val);

                    Timestamp ldate = rs.getTimestamp(i++);                
                    String ltimezone = rs.getString(i++);
        
                    ltimezone = (ltimezone == null) ? "" : ltimezone;
                    String lexpr = "";
                    if (ldate != null) 
                    	lexpr = NLSUtil.getFormattedDate(context, request, ldate) + " " + ltimezone;

                    m_jobHist.setLogDate(lexpr);

                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setOperation(val);
                    
                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setStatus(val);

                    val = rs.getString(i++);
                    val = (val == null) ? "" : val;
                    m_jobHist.setUserName(val);

                    val = null;
                    if (is10b2)
                    {
                        Clob data = rs.getClob(i++);
                        if (data != null)
                        {
													long length_ = data.length();
													// Only the first 32768 characters of additional_info
													// are read; a shorter CLOB is read whole, so a
													// 100-character CLOB gives length 100.
													int length = 32768;

													if (length > length_)
														length = (int) length_;
													val = data.getSubString(1,length) ;
                        }
                    }
                    else         
                        val = rs.getString(i++);                
                
                    val = (val == null) ? "" : val;                                
                    m_jobHist.setLogInfo(val);
                    
                    // The log statement is closed before the run-details query reuses stmt and rs,
                    // so the finally block only has to close the second pair.
                    JDBCUtil.close(stmt, rs);                    

                    boolean is102 = getEMConnection().isVersionEqualOrHigher("10.2");
                    if(is102)
                    {
                        // On 10.2 or later cpu_used is read as an interval and summed to seconds,
                        // e.g. 1 day 0:01:05 gives 86465; older releases divide a numeric cpu_used
                        // by 100 instead.
                        stmt = getEMConnection().prepareStatement("SELECT error#, CAST(req_start_date AS TIMESTAMP), to_char(req_start_date, 'TZH:TZM'), CAST(actual_start_date AS TIMESTAMP), to_char(actual_start_date, 'TZH:TZM'),  TRUNC(EXTRACT(DAY FROM run_duration)*24*60+EXTRACT(HOUR FROM run_duration)*60+EXTRACT(MINUTE FROM run_duration)+EXTRACT(SECOND FROM run_duration)/60,2),  instance_id, session_id, slave_pid, EXTRACT(DAY FROM cpu_used)*24*60*60+EXTRACT(HOUR FROM cpu_used)*60*60+EXTRACT(MINUTE FROM cpu_used)*60+EXTRACT(SECOND FROM cpu_used),  additional_info FROM all_scheduler_job_run_details WHERE log_id = ?");
                    }  
                    else
                    {
                        stmt = getEMConnection().prepareStatement("SELECT error#, CAST(req_start_date AS TIMESTAMP), to_char(req_start_date, 'TZH:TZM'), CAST(actual_start_date AS TIMESTAMP), to_char(actual_start_date, 'TZH:TZM'),  TRUNC(EXTRACT(DAY FROM run_duration)*24*60+EXTRACT(HOUR FROM run_duration)*60+EXTRACT(MINUTE FROM run_duration)+EXTRACT(SECOND FROM run_duration)/60,2),  instance_id, session_id, slave_pid, cpu_used/100, additional_info FROM all_scheduler_job_run_details WHERE log_id = ?");
                    }
                    stmt.setInt(1, logID);
            
                    rs = (OracleResultSet)stmt.executeQuery();

                    // With no row in all_scheduler_job_run_details the history entry is still
                    // shown, just without the details section.
                    if ( (rs != null) && rs.next() )
                    {
                        i = 1;

                        m_jobHist.setShowDetails(true);
                
                        m_jobHist.setErrorNo(rs.getInt(i++)+"");
                
                        Timestamp tdate = rs.getTimestamp(i++);
                        String ttimezone = rs.getString(i++);
                
                        ttimezone = (ttimezone == null) ? "" : ttimezone;
                        String expr = "";
                        if (tdate != null) 
                        	expr = NLSUtil.getFormattedDate(context, request, tdate) + " " + ttimezone;

                        m_jobHist.setReqStartDate(expr);

                        tdate = rs.getTimestamp(i++);
                        ttimezone = rs.getString(i++);
                
                        ttimezone = (ttimezone == null) ? "" : ttimezone;
                        expr = "";
                        if (tdate != null) 
                        	expr = NLSUtil.getFormattedDate(context, request, tdate) + " " + ttimezone;

                        m_jobHist.setActualStartDate(expr);

                        m_jobHist.setRunDuration(rs.getDouble(i++)+"");
                        
                        m_jobHist.setInstID(rs.getInt(i++)+"");
                        
                        m_jobHist.setSessionID(rs.getString(i++));
                        m_jobHist.setProcessID(rs.getString(i++));

                        m_jobHist.setCpuUsed(rs.getDouble(i++)+"");

                        String detail = rs.getString(i++);
                        detail = (detail == null) ? "" : detail;                    
                        m_jobHist.setDetails(detail);
                    }
                    else
                    {
                        m_jobHist.setShowDetails(false);
                    }
                }
        }
        catch (SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);            
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /**
     * The row index is into m_histList as currently sorted, and initHistory must have run first or
     * this throws on a null list.
     */
    public int getLogID(int row)
    {
        GenDataObjectList list = m_histList;
        DictionaryData data = (DictionaryData) list.getItem(row);
        Integer id = ((Integer)data.selectValue(null, "log_id"));                    
        int logID = id.intValue();
        return logID;
    }

    public String getViewURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        HashMap props = new HashMap(3);

        props.put("event", "view");
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());

        String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null, true);
        return ParamUtil.appendParams(url, "target,type", request);
    }

    private String m_fromPage = "";

    public void setFromPage (String page)
    {
        m_fromPage = page;
    }

    public String getFromPage ()
    {
        return m_fromPage;
    }
    
    private boolean m_needInit = false;
    
    public void setNeedInit(boolean needInit)
    {
        m_needInit = needInit;
    }

    public boolean getNeedInit()
    {
        return m_needInit;
    }

    /**
     * The locale is passed on to the initializer and to the schedule beans of both current and
     * original attributes so all of them format text the same way.
     */
    @Override
    public void setLocale(Locale val)
    {
        super.setLocale(val);
        DBJobInitializer oinit = (DBJobInitializer) getInitializer();
        oinit.setLocale(val);
        JobAttributes current = (JobAttributes) getCurrentAttributes() ;
        JobAttributes orig = (JobAttributes) getOriginalAttributes();
        if ((current != null) && (current.m_scheduleTypeAttributes.m_scheduleBean != null))
        {
            current.m_scheduleTypeAttributes.m_scheduleBean.setLocale(val);
        }
        if ((orig != null) && (orig.m_scheduleTypeAttributes.m_scheduleBean != null))
        {
            orig.m_scheduleTypeAttributes.m_scheduleBean.setLocale(val);
        }
    }

    public boolean getJobExist()
    {
			JobAttributes current  = (JobAttributes) getCurrentAttributes();
			return current.m_jobExist;
    }

    /**
     * Command type 4 always counts as executable; anything other than 1 never does. For type 1 the
     * program's type is looked up.
     */
    public boolean isStopExe()
    {
			boolean isExe = false ;

			JobAttributes current  = (JobAttributes) getCurrentAttributes();
			if ("4".equals(current.m_cmdType)) 
				return true;
			if (! "1".equals(current.m_cmdType)) 
				return false ;

			PreparedStatement stmt = null ;
			ResultSet result = null;

			String oname = getInternalProgram();
			if ( (oname==null) || (oname.trim().length()<=0))
				return false;

			String sname = getInternalProgramSchema() ;
			// With no program schema the job's own schema is used.
			if ( (sname==null) || (sname.trim().length()<=0))
				sname = getInternalSchemaName() ;

			try
			{
				stmt = getEMConnection().prepareStatement("SELECT decode(program_type, 'EXECUTABLE', 1, 0) FROM all_scheduler_programs WHERE program_name=? AND owner=? ");
				stmt.setString(1, oname);
				stmt.setString(2, sname);

				result = stmt.executeQuery();
				if (result!=null && result.next())
				{
					int i = 1 ;
					if (result.getInt(i++) == 1)
                    {
                        isExe =  true;
                    }
				}
			}
			catch (SQLException exc)
			{
				return isExe ;
			}
			finally
			{
				JDBCUtil.close(stmt, result);
			}
			return isExe ;			
    }

    private ScheduleType m_scheduleType = null  ;

    public ScheduleType getScheduleTypeBean ()
    {
        return m_scheduleType ;
    }

    // reset the values in the schedule type to the current attributes
    @Override
    public void revert()
    {
        // After the attributes are reset the schedule type bean is pointed at the reset schedule
        // attributes so the form shows the same values.
        super.revert();
        JobAttributes current  = (JobAttributes) getCurrentAttributes();
        m_scheduleType.setScheduleTypeAttributes(current.m_scheduleTypeAttributes);
    }

    public boolean getIsChain()
    {
			JobAttributes current  = (JobAttributes) getCurrentAttributes();
			if ("CHAIN".equals(current.m_actionType)) 
				return true;
			return false;
    }

			// get chain detail
    private Date m_topoDate = null;
    
    /**
     * Loads the chain topology by reflection; with no chain name it returns without touching
     * m_topoDate.
     */
    public void initChain(PageInfo pageInfo, HashMap stateIDMap)
    {
        String oname = getInternalChain() ;
    
        if ( (oname==null) || (oname.trim().length()<=0))
            return;

        String sname = getInternalChainSchema() ;
        // With no chain schema the job's own schema is used.
        if ( (sname==null) || (sname.trim().length()<=0))
        {
            sname = getInternalSchemaName() ;
        }

        try
        {
            IChainTopo chainTopo = (IChainTopo) Class.forName("oracle.sysman.emo.adm.instance.scheduler.chain.ChainTopoDataSource").newInstance() ;
            chainTopo.refreshChain(pageInfo, getEMConnection(), sname, oname, null, null, null, null, stateIDMap);
        }
        catch (ClassNotFoundException exc)
        {
            m_log.debug("ClassNotFoundException: " + exc.getMessage());

            if (m_log.isDebugEnabled())
                m_log.debug("ClassNotFoundException: " + exc.getMessage());
        }
        catch (InstantiationException exc)
        {
            m_log.debug("Can't instantiate class: " + exc.getMessage());

            if (m_log.isDebugEnabled())
                m_log.debug("Can't instantiate class: " + exc.getMessage());
        }
        catch (IllegalAccessException exc) 
        {
            m_log.debug("Illegal access: " + exc.getMessage());

            if (m_log.isDebugEnabled())
                m_log.debug("Illegal access: " + exc.getMessage());
        }

        // The refresh time is recorded even when loading the topology class failed.
        m_topoDate = new Date() ;
    }    

    public boolean getIsChainSupport()
    {
        return ChainTopoUtil.isChainSupported();
    }

    public boolean getIsShowChain()
    {
        return getIsChain() && getIsChainSupport();
    }

    /*************************
    * Run Chain
    *************************/

    private GenDataObjectList m_runChainList = null;

    private int m_runChainVal = 1;

    public int getRunChainBlockSize () 
    { 
        return m_runChainList.getBlockSize();
    }  

    /*************************
    * Status detail
    *************************/

    private GenDataObjectList m_statusList = null;

    private int m_statusVal = 1;

    private String m_logID = "";
}
