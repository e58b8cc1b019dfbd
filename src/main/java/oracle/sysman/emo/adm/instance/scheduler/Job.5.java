package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleResultSet;
import oracle.sysman.db.adm.LinkingUtil;
import oracle.sysman.db.adm.inst.schr.JobsBean;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.DoubleComparator;
import oracle.sysman.db.adm.util.NamedStringComparator;
import oracle.sysman.db.adm.util.NamedValueComparator;
import oracle.sysman.db.adm.util.TimestampComparator;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.inst.JobsMsg;
import oracle.sysman.db.util.ColumnInfo;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class Job extends SchemaObject
{
    private GenDataObjectList m_runChainList          = null;
    private int               m_runChainVal           = 1;

    private GenDataObjectList m_refreshChoiceList     = null;
    private String            m_refreshChoice         = "RT";
    private boolean           m_isShowTopo            = true;
    private Date              m_topoDate              = null;
    private boolean           m_isStatusShowTopo      = true;

    private String            m_runStatus             = "";

    /**
     * Get the current run chain value
     * @return int current run chain value
     */
    public int getRunChainValue()
    {
        return m_runChainVal;
    }

    /**
     * Get the run chain minimum value
     * @return int minimum value
     */
    public int getRunChainMinValue()
    {
        return 1;
    }

    /**
     * Get the run chain maximum value
     * @return int maximum value
     */
    public int getRunChainMaxValue()
    {
        // This depends on initRunChain having built the list. Before that, m_runChainList is null.
        return m_runChainList.getMax();
    }

    /**
     * Get the run chain list
     * @return DataObjectList run chain list
     */
    public DataObjectList getRunChainList()
    {
        return m_runChainList;
    }

    /**
     * Get the run chain column formats
     */
    public DataObjectList getRunChainColFormats()
    {
        // The ten identical entries give one format per column of the run chain grid, in the same
        // order as the ColumnInfo array built in initRunChain.
        GenDataObjectList runChainFormats = new GenDataObjectList(false);

        DictionaryData oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        oneCol = new DictionaryData();
        oneCol.put("columnDataFormat", "textFormat");
        oneCol.put("width", "10%");
        runChainFormats.addItem(oneCol);

        return runChainFormats;
    }

    /**
     * Get the run chain column header
     * @return DataObjectList run chain column header list
     */
    public DataObjectList getRunChainColHeader()
    {
        return m_runChainList.getColumnData();
    }

    /**
     * Convert the state returned from all_scheduler_running_chains to the localized state value displayed to the user
     * @param rb the resource bundle for getting back the localized string
     * @param state the state value from the catalog
     * @return String the state value displayed to the user, or the state itself if it has no localized form
     */
    private String convertState(ResourceBundle rb, String state)
    {
        // A state with no entry in the bundle falls back to the raw catalog value, so unknown
        // states still appear in the grid.
        String val;
        try
        {
            val = rb.getString(state);
        }
        catch (MissingResourceException e)
        {
            return state;
        }
        if (val == null)
        {
            return state;
        }

        return val;
    }

    /**
     * Init the run status of a running chain
     */
    private void initRunChainStatus(PageInfo pageInfo)
    {
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                     getLocale());

        //
        //Get the state of the job
        //
        String sql = "SELECT j.state" +
                     " FROM all_scheduler_jobs j" +
                     " WHERE j.job_subname is NULL" + 
                     " AND j.job_name = ? AND j.owner = ?"; 

        EMConnection jdbcConn = this.getEMConnection();

        if (jdbcConn == null)
        {
            //connect failed
            return;
        }

        //Get the servlet's request object
        pageInfo.getServletContext();
        HttpServletRequest request = pageInfo.getServletRequest();
        PreparedStatement stmt = null;
        OracleResultSet rs = null;

        try
        {
            stmt = this.getEMConnection().prepareStatement(sql);

            stmt.setString(1, getName());
            stmt.setString(2, getInternalSchemaName());

            rs = (OracleResultSet)stmt.executeQuery();

            //Read the job state from the first row
            if (rs != null)
            {
                // Only the first row is used, because of the break below. States other than
                // RUNNING and CHAIN_STALLED are kept in their raw catalog form.
                while (rs.next())
                {
                    int i = 1;
                    m_runStatus = rs.getString(i++);
                    m_runStatus = (m_runStatus == null)?"":m_runStatus;

                    if ("RUNNING".equals(m_runStatus))
                    {
                        m_runStatus = rb.getString("RUNNING");
                    }
                    else if ("CHAIN_STALLED".equals(m_runStatus))
                    {
                        m_runStatus = rb.getString("CHAIN_STALLED");
                    }
                    break;
                }
            }
        }
        catch (SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);

            return;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /**
     * Init the run chain list
     */
    public HashMap initRunChain(PageInfo pageInfo)
    {
        // The job state is read first so m_runStatus is set even when the chain query below fails.
        initRunChainStatus(pageInfo);

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                     getLocale());

        PreparedStatement stmt = null;
        OracleResultSet   rs = null;

        m_runChainList = new GenDataObjectList();
        HashMap stepStateMap = new HashMap();

        try
        {
            //Get the context and request objects for utility retrieval purposes
            ServletContext context = pageInfo.getServletContext();
            HttpServletRequest request =
                pageInfo.getServletRequest();
            // The column order here fixes the rs.getString(i++) order below. Duration is turned
            // into minutes truncated to two decimals. For example, 1 day 2 hours 3 minutes 30
            // seconds gives 1440 + 120 + 3 + 0.5 = 1563.5.
            stmt =
                this.getEMConnection().prepareStatement("SELECT step_name, chain_owner, chain_name, state, error_code, CAST(start_date AS TIMESTAMP), to_char(start_date, 'TZH:TZM'), TRUNC(EXTRACT(DAY FROM duration)*24*60+EXTRACT(HOUR FROM duration)*60+EXTRACT(MINUTE FROM duration)+EXTRACT(SECOND FROM duration)/60,2),  skip, pause, step_job_subname, step_job_log_id, job_subname FROM all_scheduler_running_chains WHERE job_name=? AND owner=?");

            stmt.setString(1, getName());
            stmt.setString(2, getInternalSchemaName());

            rs = (OracleResultSet)stmt.executeQuery();

            ArrayList stepInfoList = new ArrayList();

            //Now parse out the return result set and store in grid data object
            while ((rs != null) && (rs.next()))
            {
                // The stepInfo slots are 0 job subname, 1 step name, 2 step job subname and 3 raw
                // state, which is the layout getIdStateMap expects. Slot 3 keeps the unlocalized
                // state even though the grid shows the localized one.
                int i = 1;
                String [] stepInfo = new String[4];
                DictionaryData oneRow = new DictionaryData();
                String stepName = rs.getString(i++);
                stepName = (stepName == null)?"":stepName;
                oneRow.put("step_name", stepName);
                stepInfo[1] = stepName;

                String chainOwner = rs.getString(i++);
                chainOwner = (chainOwner == null)?"":chainOwner;
                oneRow.put("chain_owner", chainOwner);

                String chainName = rs.getString(i++);
                chainName = (chainName == null)?"":chainName;
                oneRow.put("chain_name", chainName);

                String state = rs.getString(i++);
                state = (state == null)?"":state;
                oneRow.put("state", convertState(rb, state));
                stepInfo[3] = state;

                String errorCode = rs.getString(i++);

                // An empty error code stays an empty string so the cell is blank. Any other value
                // is parsed to an Integer so NamedValueComparator sorts it by number. A value that
                // is not an integer would throw NumberFormatException here.
                if ((errorCode == null) || (errorCode.equals("")))
                {
                    oneRow.put("error_code", "");
                }
                else
                {
                    oneRow.put("error_code", new Integer(errorCode));
                }

                //Get the start date and its time zone
                Timestamp sDate = rs.getTimestamp(i++);
                String stimezone = rs.getString(i++);
                stimezone = (stimezone == null)?"":stimezone;

                String sexpr = "";

                if (sDate != null)
                {
                    sexpr =
                            NLSUtil.getFormattedDate(context, request, sDate) +
                            " " + stimezone;
                }

                oneRow.put("start_date", sexpr);

                // The display column holds formatted text, so sorting uses this separate raw
                // Timestamp. A blank string stands in when there is no start date.
                if (sDate == null)
                {
                    oneRow.put("start_date_ts", " ");
                }
                else
                {
                    oneRow.put("start_date_ts", sDate);
                }

                String duration = rs.getString(i++);
                duration = (duration == null)?"":duration;
                oneRow.put("duration", duration);

                String skip = rs.getString(i++);
                skip = (skip == null)?"":skip;
                oneRow.put("skip", skip);

                String pause = rs.getString(i++);
                pause = (pause == null)?"":pause;
                oneRow.put("pause", pause);

                m_runChainList.addItem(oneRow);

                String stepJobSubName = rs.getString(i++);
                stepJobSubName = (stepJobSubName == null)?"":stepJobSubName;
                stepInfo[2] = stepJobSubName;

                String logIDstr = rs.getString(i++);

                if ((logIDstr == null) || (logIDstr.equals("")))
                {
                    oneRow.put("log_id", "");
                }
                else
                {
                    // A log id that does not parse as an int leaves the cell blank and adds no
                    // history link instead of failing the whole list.
                    int logID = -1;

                    try
                    {
                        logID = Integer.parseInt(logIDstr);
                        oneRow.put("log_id", new Integer(logID));
                        //
                        // Add edit history parameters
                        //
                        oneRow.put("histDest",
                                   this.
                                   getEditHistLink(pageInfo, logIDstr, "running",
                                                   null));
                    }
                    catch (Exception e)
                    {
                        oneRow.put("log_id", "");
                    }
                }

                String jobSubName = rs.getString(i++);
                jobSubName = (jobSubName == null)?"":jobSubName;
                oneRow.put("jobSubName", jobSubName);
                stepInfo[0] = jobSubName;
                stepInfoList.add(stepInfo);
            }

            // This runs only when the query succeeded. After a SQLException the method returns the
            // empty map, and m_runChainList keeps only the rows read before the error.
            stepStateMap = getIdStateMap(stepInfoList);
        }
        catch (SQLException e)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());

            HttpServletRequest request = pageInfo.getServletRequest();

            request.setAttribute("errors", errors);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }

        // There are ten columns, matching the ten format entries from getRunChainColFormats. Each
        // comparator key must equal a key put into the row data above.
        ColumnInfo [] colInfos = new ColumnInfo[10];
        colInfos[0] = new ColumnInfo(rb.getString("STATE"),
                                     new NamedStringComparator("state"), true);
        colInfos[1] = new ColumnInfo(rb.getString("STEP_NAME"),
                                     new NamedStringComparator("step_name"),
                                     true);
        colInfos[2] = new ColumnInfo(rb.getString("CHAIN_OWNER"),
                                     new NamedStringComparator("chain_owner"),
                                     true);
        colInfos[3] = new ColumnInfo(rb.getString("CHAIN_NAME"),
                                     new TimestampComparator("chain_name"),
                                     true);
        colInfos[4] = new ColumnInfo(rb.getString("ERROR_CODE"),
                                     new NamedValueComparator("error_code"),
                                     true);
        colInfos[5] = new ColumnInfo(rb.getString("START_DATE"),
                                     new TimestampComparator("start_date_ts"),
                                     true);
        colInfos[6] = new ColumnInfo(rb.getString("DURATION"),
                                     new DoubleComparator("duration"), true);
        colInfos[7] = new ColumnInfo(rb.getString("SKIP"),
                                     new NamedStringComparator("skip"), true);
        colInfos[8] = new ColumnInfo(rb.getString("PAUSE"),
                                     new NamedStringComparator("pause"), true);
        colInfos[9] = new ColumnInfo(rb.getString("LOG_ID"),
                                     new NamedValueComparator("log_id"), true);

        m_runChainList.setColumnInfo(colInfos);

        //
        // Set default sort state and paging
        //
        m_runChainList.setSortState(1, false);
        // Paging shows 25 rows per block. m_runChainVal is 1-based and the list start is 0-based,
        // so 1 maps to row 0.
        m_runChainList.setBlockSize(25);
        m_runChainList.setStart(m_runChainVal-1);

        return stepStateMap;
    }
    
    /**
     * Construct the mapping of step id to state. Entries are removed from the list as they are mapped.
     */
    public HashMap getIdStateMap(ArrayList stepInfoList)
    {
        HashMap jobSubNameIDMap = new HashMap();    //mapping for the job_subname to step id
        HashMap idStateMap = new HashMap();
        
        //at the beginning, the list is from all_scheduler_running_chains, and it looks like
        //[0--jobSubName, 1--stepName, 2--stepJobSubName, 3--state]
        
        if(stepInfoList != null)
        {
            //Get all the top_level id first
            int size = stepInfoList.size();
            // Rows with an empty job subname are steps of the top-level chain, so their step name
            // is their full id. The loop advances i only when nothing was removed, because
            // remove(i) shifts the next row into slot i.
            for(int i=0;i<size;)
            {
                String [] stepInfo = (String[])stepInfoList.get(i);
                if(stepInfo[0] == null || stepInfo[0].equals(""))
                {
                    idStateMap.put(stepInfo[1], stepInfo[3]);
                    stepInfoList.remove(i);
                    size--;
                    // A top-level step that runs a nested chain has its own step job subname. Its
                    // child rows carry that value as their job subname, so this map links each
                    // child back to the parent's id.
                    if(stepInfo[2] != null && (!(stepInfo[2].equals(""))))
                    {
                        //this is for the steps inside a nested chain
                        jobSubNameIDMap.put(stepInfo[2], stepInfo[1]);
                    }
                    continue;
                }
                i++;
            }
            
            int csize = stepInfoList.size();     //get the rest
            int osize;
            
            // Each pass maps the rows whose parent id is already known and removes them. It
            // repeats until a pass removes nothing. Rows whose parent never appears stay in the
            // list unmapped, and the loop still ends because csize can only shrink.
            do
            {
                // All rows have been mapped, so there is no need for another pass.
                if(csize <= 0)      //check if the list from all_scheduler_running_chains is exhausted
                {
                    return idStateMap;
                }
                
                osize = csize;
                
                for(int i=0;i<csize;)
                {
                    String [] stepInfo = (String[])stepInfoList.get(i);
                    String parentID = (String)jobSubNameIDMap.get(stepInfo[0]);
                    if(parentID != null)
                    {
                        // Nested ids are dotted paths. For example, step B inside the chain run by
                        // top-level step A gets "A.B", and a step C one level deeper gets "A.B.C".
                        String id = parentID+"."+stepInfo[1];
                        idStateMap.put(id, stepInfo[3]);
                        stepInfoList.remove(i);
                        csize--;
                        
                        // This step runs a chain of its own, so its dotted id becomes the parent
                        // id for the rows under it on later passes.
                        if(stepInfo[2] != null && (!(stepInfo[2].equals(""))))
                        {
                            //this is for the steps inside a nested chain
                            jobSubNameIDMap.put(stepInfo[2], id);
                        }
                        continue;
                    }
                    
                    i++;
                }
            }while(osize != csize);
        }
        
        return idStateMap;
    }


    /**
     * Get the refresh choice list
     * @return GenDataObjectList refresh choice list
     */
    public GenDataObjectList getRefreshChoiceList()
    {
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                     getLocale());

        // The list is rebuilt on each call. "RT_60" is the choice shown as a one-minute refresh
        // and "RT" is the manual one, which is also the default held in m_refreshChoice.
        m_refreshChoiceList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("REAL_TIME_1MIN"));
        row.put("jval", "RT_60");
        m_refreshChoiceList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("REAL_TIME_MANUAL"));
        row.put("jval", "RT");
        m_refreshChoiceList.addItem(row);

        return m_refreshChoiceList;
    }

    /**
     * Set the refresh choice.
     * @return void. 
     */
    public void setRefreshChoice(String val)
    {
        m_refreshChoice = val;
    }

    /**
     * Get the current setting for the refresh choice
     * @return String refresh choice. 
     */
    public String getRefreshChoice()
    {
        return m_refreshChoice;
    }

    /**
     * Set the showing of the topology. 
     * @return void.  
     */
    public void setShowTopo(boolean val)
    {
        m_isShowTopo = val;
    }

    /**
     * Get the topology date
     * @return Date topology date. 
     */
    public Date getTopoDate()
    {
        return m_topoDate;
    }

    /**
     * Get the current state of whether or not to show the topology. 
     * @return boolean true to show topology. 
     */
    public boolean getShowTopo()
    {
        return m_isShowTopo;
    }

    /**
     * Set the showing of the current status topology. 
     * @return void.  
     */
    public void setStatusShowTopo(boolean val)
    {
        m_isStatusShowTopo = val;
    }

    /**
     * Get the current state of whether or not to show the current status on the topology. 
     * @return boolean true to show status. 
     */
    public boolean getStatusShowTopo()
    {
        return m_isStatusShowTopo;
    }

    /**
     * Evaluate the status of a running chain
     */
    public void evalRunningChain(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        // Both parts are quoted with BeanUtils.addQuotes so mixed-case names reach the scheduler
        // call unchanged.
        String jobName = BeanUtils.addQuotes(getSchemaName()) + "." + 
            BeanUtils.addQuotes(getJobName());

        String sql =
            "BEGIN \n  dbms_scheduler.evaluate_running_chain( job_name => ?); \nEND;\n";
        boolean hasException = false;
        PreparedStatement stmt = null;

        try
        {
            EMConnection conn = getEMConnection();
            stmt = conn.prepareStatement(sql);

            stmt.clearParameters();
            stmt.setString(1, jobName);
            stmt.execute();

            // The evaluation is committed before initRunChain rereads the running chains.
            conn.commit();
        }
        catch (SQLException e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);
        }
        catch (Exception e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));

            if (e != null)
            {
                errors.put("mainText", e.toString());
            }
            
            request.setAttribute("errors", errors);
        }
        finally
        {
            JDBCUtil.close(stmt);
        }

        if (!hasException)
        {
            initRunChain(pageInfo);

            ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(), request);
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);

            MessageFormat msgFmt = null;

            msgFmt = new MessageFormat(jrb.getString("EVALUATE_CHAIN_MSG"));

            Object[] args = { jobName };
            String msg = msgFmt.format(args);

            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("CONFIRMATION"));
            info.put("mainText", msg);
            request.setAttribute("info", info);
        }
    }

    /**
     * Set the running step (skip or pause)
     */
    public void alterRunningChain(PageInfo pageInfo, int index, boolean skip)
    {
        // The index refers to the list built by initRunChain. Before that list exists, or when the
        // index yields no row, nothing is changed.
        if (m_runChainList == null)
        {
            return;
        }

        DictionaryData data = (DictionaryData)m_runChainList.getItem(index);

        if (data == null)
        {
            return;
        }

        String jobSubName = (String)data.selectValue(null, "jobSubName");
        String stepName = (String)data.selectValue(null, "step_name");

        String vstr = "";

        if(skip)
        {
            vstr = (String)data.selectValue(null, "skip");
        }
        else
        {
            vstr = (String)data.selectValue(null, "pause");
        }

        String sname = getInternalSchemaName();
        String oname = getName();
        boolean value = false;

        // The new value is the opposite of the current one only when the current value is "FALSE".
        // Any other value, including an empty string, sets the attribute to FALSE.
        if ("FALSE".equals(vstr))
        {
            value = true;
        }

        HttpServletRequest request = pageInfo.getServletRequest();
        String jobName = BeanUtils.addQuotes(sname) + "." + BeanUtils.addQuotes(oname);
        
        // A step inside a nested chain is addressed by adding its quoted job subname to the quoted
        // owner and job name.
        if(jobSubName != null && !jobSubName.equals(""))
        {
            jobName += ("." + BeanUtils.addQuotes(jobSubName));
        }
        
        // The boolean value is written into the SQL text, and one of the two statements is chosen,
        // instead of being bound as a parameter. Only the job name, step name and attribute name
        // are bound.
        String sql =
            "BEGIN \n  dbms_scheduler.alter_running_chain( job_name => ?, step_name => ?, attribute => ?, value => TRUE); \nEND;\n";

        if (!value)
        {
            sql =
                "BEGIN \n  dbms_scheduler.alter_running_chain( job_name => ?, step_name => ?, attribute => ?, value => FALSE); \nEND;\n";
        }

        boolean hasException = false;
        PreparedStatement stmt = null;

        try
        {
            EMConnection conn = getEMConnection();
            stmt = conn.prepareStatement(sql);

            stmt.clearParameters();
            stmt.setString(1, jobName);
            stmt.setString(2, stepName);

            if(skip)
            {
                stmt.setString(3, "skip");
            }
            else
            {
                stmt.setString(3, "pause");
            }

            stmt.execute();

            // The change is committed before the list is reloaded, so the reload sees the new skip
            // or pause value.
            conn.commit();
        }
        catch (SQLException e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));
            errors.put("mainText", e.toString());
            request.setAttribute("errors", errors);
        }
        catch (Exception e)
        {
            hasException = true;
            ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(),
                                                         getLocale());

            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERROR"));

            if (e != null)
            {
                errors.put("mainText", e.toString());
            }
            
            request.setAttribute("errors", errors);
        }
        finally
        {
            JDBCUtil.close(stmt);
        }

        // The grid is refreshed and a confirmation is shown only when the call succeeded. On
        // failure only the error attribute is set.
        if (!hasException)
        {
            initRunChain(pageInfo);

            ResourceBundle jrb = NLSUtil.getBundle(JobsMsg.class.getName(),
                                                   request);
            ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
                                                  request);

            MessageFormat msgFmt = null;

            if(skip)
            {
                msgFmt = new MessageFormat(jrb.getString("SKIP_CHANGE"));
            }
            else
            {
                msgFmt = new MessageFormat(jrb.getString("PAUSE_CHANGE"));
            }

            Object[] args = { stepName };
            String msg = msgFmt.format(args);

            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("CONFIRMATION"));
            info.put("mainText", msg);
            request.setAttribute("info", info);
        }
    }

    /**
     * Add information to the url
     */
    private String getOwnerUrl(PageInfo pageInfo, String cancelURL)
    {
        HttpServletRequest request =
            pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String target = request.getParameter("target");
        String type = request.getParameter("type");

        // If either parameter is missing, both are cleared so the link never carries only one of
        // the two.
        if((target == null) || (type == null))
        {
            target = "";
            type = "";
        }

        return LinkingUtil.getObjectURL("view", "", sname, "USER", "", cancelURL, target, type);
    }
    
    /**
     * Get the owner url for the view run page
     * @return String url for the owner
     */
    public String getViewRunOwnerUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();

        String cancelURL = JobsBean.getViewRunURL(pageInfo, sname, oname);

        return getOwnerUrl(pageInfo, cancelURL);
    }

    /**
     * Get the owner url for the view page
     * @return String url for the owner
     */
    public String getViewOwnerUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();

        String cancelURL = JobsBean.getEventURL(pageInfo, sname, oname, "view");

        return getOwnerUrl(pageInfo, cancelURL);
    }
    
    /**
     * Add information to the url which is the program or chain url.
     */
    private String getCmdUrl(PageInfo pageInfo, String cancelURL)
    {
        HttpServletRequest request =
            pageInfo.getServletRequest();

        String cmdType = getCmdType();

        // Command type "5" links to the chain page and "1" links to the program page. Any other
        // type gets a null URL.
        if("5".equals(cmdType))
        {
            //Chain
            String cname = getInternalChain();
            
            if(cname == null)
            {
                cname = "";
            }
            
            String csname = getInternalChainSchema();
    
            //default back to the job's schema
            if (csname == null || csname.trim().length() <= 0)
            {
                csname = getInternalSchemaName();
            }

            HashMap props = new HashMap(4);
            props.put("event", "view");
            props.put("sname", csname);
            props.put("oname", cname);
            props.put("cancelURL", cancelURL);
            String url = URLUtil.getURL(request.getContextPath() +
                                        request.getServletPath() + "/" +
                                        "database/instance/schr/chain", props,
                                        null, true);

            return ParamUtil.appendParams(url, "target,type", request);
           
        }
        else if("1".equals(cmdType))
        {
            String name = getProgramSchemaName(true);
            
            if(name == null)
            {
                name = "";
            }
            
            //Program
            HashMap props = new HashMap(3);
            props.put("event", "view");
            props.put("oname", name);   
            props.put("cancelURL", cancelURL);
            String url = URLUtil.getURL(request.getContextPath() +
                                        request.getServletPath() + "/" +
                                        "database/instance/schr/program", props,
                                        null, true);
                
            return ParamUtil.appendParams(url, "target,type", request);
        }

        return null;
    }
    
    /**
     * Get the command (program or chain) url for the run page. 
     * @param pageInfo pageInfo object
     * @return String url for going to the command page
     */
    public String getViewRunCmdUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();
        String cancelURL = JobsBean.getViewRunURL(pageInfo, sname, oname);

        return getCmdUrl(pageInfo, cancelURL);
    }

    /**
     * Get the command ( program or chain) url for the view page
     * @return String url for going to the command page
     */
    public String getViewCmdUrl(PageInfo pageInfo)
    {
        pageInfo.getServletRequest();

        String sname = getInternalSchemaName();
        String oname = getName();

        String cancelURL = JobsBean.getEventURL(pageInfo, sname, oname, "view");

        return getCmdUrl(pageInfo, cancelURL);
    }    
}
