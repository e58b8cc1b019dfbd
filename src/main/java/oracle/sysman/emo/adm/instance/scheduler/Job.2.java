package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.rsc.inst.JobsMsg;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Bean behind the scheduler job create, edit and view pages. Per-job values live in the
 * JobAttributes returned by getCurrentAttributes(). The fields here hold the choice lists and the
 * paging state of the program and job class pickers.
 */
public class Job extends SchemaObject
{
    private GenDataObjectList m_priorityList = null;

    private GenDataObjectList m_booleanList = null;

    private GenDataObjectList m_loggingList = null;

    private GenDataObjectList m_credentialNameList = null;

    private GenDataObjectList m_actionTypeList = null;

    private GenDataObjectList m_optionList = null;

    private GenDataObjectList m_programList = null;

    private String m_programOwner = "";

    private String m_programName = "";

    private int m_programVal = 1;

    private boolean m_bNewProgSearch = true;

    private GenDataObjectList m_classList = null;

    private String m_className = "";

    private int m_classVal = 1;

    private boolean m_bNewClassSearch = true;

    public Vector getPlsqlList()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        Vector sqlVector = new Vector();
        sqlVector.addElement(current.m_plsql);
        return sqlVector;
    }

    public Vector getViewPlsqlList()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        Vector sqlVector = new Vector();
        sqlVector.addElement(checkForBlank(current.m_plsql));
        return sqlVector;
    }

    public void setInternalProcSchema(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_spSchema = val;
    }

    public String getInternalProcSchema()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_spSchema;
    }

    public void setProcSchema(String val)
    {
        setInternalProcSchema(BeanUtils.prepForSQL(val));
    }

    /**
     * Values are stored in SQL-ready form by setProcSchema and turned back by prepForDisplay here.
     * A null stored value reads back as an empty string.
     */
    public String getProcSchema()
    {
        String name = getInternalProcSchema();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public void setInternalProc(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_sp = val;
    }

    public String getInternalProc()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_sp;
    }

    public void setProc(String val)
    {
        setInternalProc(BeanUtils.prepForSQL(val));
    }

    /**
     * Null reads back as an empty string. Otherwise the stored SQL form is converted for display,
     * mirroring setProc.
     */
    public String getProc()
    {
        String name = getInternalProc();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public String getProcSchemaName()
    {
        return getProcSchemaName(false);
    }

    /**
     * Builds "schema.name". The schema part and its dot are left out when the schema is blank.
     * When isQuotes is true, each dot-separated part of the name is quoted on its own, so a
     * package procedure gets each part wrapped separately.
     */
    public String getProcSchemaName(boolean isQuotes)
    {
        String schema = getProcSchema();
        String name = getProc();
        String fullName = "";

        if ((schema != null) && (schema.trim().length() > 0))
        {
            if (isQuotes == true)
            {
                schema = BeanUtils.addQuotes(schema);
            }
            fullName = schema + ".";
        }
        if ((name != null) && (name.trim().length() > 0))
        { // name was entered
            if (isQuotes == true)
            {

                // It is possible that the name entered is of the form - pkg.proc
                // In this case we must add quotes around pkg and also around proc
                // e.g. - "pkg"."proc"

                String completeName = "";

                // StringTokenizer drops empty tokens, so a name like "a..b" yields two quoted
                // parts joined by a single dot.
                StringTokenizer st = new StringTokenizer(name, ".");

                while (st.hasMoreTokens() == true)
                {
                    completeName += BeanUtils.addQuotes(st.nextToken());

                    if (st.hasMoreTokens() == true)
                    {
                        completeName += ".";
                    }
                }

                name = completeName;
            }
            fullName += name;
        }

        return fullName;
    }

    public String getViewProc()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return checkForBlank(current.m_sp);
    }

    public void setExe(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_exe = val;
    }

    public String getExe()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_exe;
    }

    public String getViewExe()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return checkForBlank(current.m_exe);
    }

    public void setInternalChainSchema(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_chainSchema = val;
    }

    public String getInternalChainSchema()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_chainSchema;
    }

    public void setChainSchema(String val)
    {
        setInternalChainSchema(BeanUtils.prepForSQL(val));
    }

    /**
     * Null reads back as an empty string, mirroring setChainSchema.
     */
    public String getChainSchema()
    {
        String name = getInternalChainSchema();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public void setInternalChain(String val)
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        current.m_chain = val;
    }

    public String getInternalChain()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return current.m_chain;
    }

    public void setChain(String val)
    {
        setInternalChain(BeanUtils.prepForSQL(val));
    }

    /**
     * Null reads back as an empty string, mirroring setChain.
     */
    public String getChain()
    {
        String name = getInternalChain();
        if (name == null)
        {
            name = "";
            return "";
        }
        return BeanUtils.prepForDisplay(name);
    }

    public String getChainSchemaName()
    {
        return getChainSchemaName(false);
    }

    /**
     * Unlike the procedure variant, the chain name is quoted as one whole piece, not split on
     * dots.
     */
    public String getChainSchemaName(boolean isQuotes)
    {
        String schema = getChainSchema();
        String name = getChain();
        String fullName = "";

        if ((schema != null) && (schema.trim().length() > 0))
        {
            if (isQuotes == true)
            {
                schema = BeanUtils.addQuotes(schema);
            }
            fullName = schema + ".";
        }
        if ((name != null) && (name.trim().length() > 0))
        {
            if (isQuotes == true)
            {
                name = BeanUtils.addQuotes(name);
            }
            fullName += name;
        }

        return fullName;
    }

    public String getViewChain()
    {
        JobAttributes current = (JobAttributes) getCurrentAttributes();
        return checkForBlank(current.m_chain);
    }

    /**
     * Checkbox parameters are only sent when checked. Presence of a parameter, whatever its value,
     * means "TRUE", and absence means "FALSE". Every event flag is therefore overwritten on each
     * call.
     */
    public void setRaiseEvents(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        if (request.getParameter("eventStarted") == null)
        {
            setEventStarted("FALSE");
        }
        else
        {
            setEventStarted("TRUE");
        }

        if (request.getParameter("eventBroken") == null)
        {
            setEventBroken("FALSE");
        }
        else
        {
            setEventBroken("TRUE");
        }

        if (request.getParameter("eventChainStalled") == null)
        {
            setEventChainStalled("FALSE");
        }
        else
        {
            setEventChainStalled("TRUE");
        }

        if (request.getParameter("eventCompleted") == null)
        {
            setEventCompleted("FALSE");
        }
        else
        {
            setEventCompleted("TRUE");
        }

        if (request.getParameter("eventDisabled") == null)
        {
            setEventDisabled("FALSE");
        }
        else
        {
            setEventDisabled("TRUE");
        }

        if (request.getParameter("eventFailed") == null)
        {
            setEventFailed("FALSE");
        }
        else
        {
            setEventFailed("TRUE");
        }

        if (request.getParameter("eventSchLimitReached") == null)
        {
            setEventSchLimitReached("FALSE");
        }
        else
        {
            setEventSchLimitReached("TRUE");
        }

        if (request.getParameter("eventStopped") == null)
        {
            setEventStopped("FALSE");
        }
        else
        {
            setEventStopped("TRUE");
        }

        if (request.getParameter("eventSucceeded") == null)
        {
            setEventSucceeded("FALSE");
        }
        else
        {
            setEventSucceeded("TRUE");
        }
    }

    // utility method used to see if we are creating or editing a job
    public boolean getIsEditing()
    {
        return isEditing();
    }

    /**
     * The edit header appends "schema.job" directly after the localized label with no added
     * separator.
     */
    public String getHeader()
    {

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        String header = "";
        if (isCreating())
        {
            header = rb.getString("CREATE_JOB");
        }
        else
        {
            header = rb.getString("EDIT_JOB") + getSchemaName() + "." + getJobName();
        }
        return header;
    }

    // builds the header "<VIEW_JOB_STATUS>:SCH.JOB_NAME"
    public String getViewRunHeader()
    {

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        return (rb.getString("VIEW_JOB_STATUS") + ":" + getSchemaName() + "." + getJobName());
    }

    public String getViewHeader()
    {

        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());
        return (rb.getString("VIEW_JOB") + getSchemaName() + "." + getJobName());
    }

    public String getSchemaURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        String url = "job?event=selectSchemaName&state=create";

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    public String getQueueURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        String url = "job?event=selectQueueName&state=create";

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    /**
     * Unlike getQueueURL, the target is an absolute path under the context root, so the popup
     * resolves the same way from any page.
     */
    public String getQueueURLWithPath(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();
        String mode = "create";

        // Add common properties to the map
        props.put("event", "selectQueueName");
        props.put("state", mode);

        String url = URLUtil.getURL((request.getContextPath() + "/console/database/instance/schr/job"), props, null, true);

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    /**
     * Rebuilt on every call in the current locale. "jval" 1 is the highest priority and 5 the
     * lowest.
     */
    public GenDataObjectList getPriorityList()
    {

        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_priorityList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("VERY_HIGH"));
        row.put("jval", "1");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("HIGH"));
        row.put("jval", "2");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("MEDIUM"));
        row.put("jval", "3");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("LOW"));
        row.put("jval", "4");
        m_priorityList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("VERY_LOW"));
        row.put("jval", "5");
        m_priorityList.addItem(row);

        return (m_priorityList);
    }

    /**
     * Rebuilt on every call; the submitted values are the literal strings TRUE and FALSE.
     */
    public GenDataObjectList getBooleanList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_booleanList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("TRUE"));
        row.put("jval", "TRUE");
        m_booleanList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("FALSE"));
        row.put("jval", "FALSE");
        m_booleanList.addItem(row);

        return (m_booleanList);
    }

    /**
     * The submitted values are DBMS_SCHEDULER constant names, not literals, so they are meant to
     * be placed unquoted into generated PL/SQL.
     */
    public GenDataObjectList getLoggingList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_loggingList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("FULL"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_FULL");
        m_loggingList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("RUNS"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_RUNS");
        m_loggingList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("OFF"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_OFF");
        m_loggingList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("FAILED_RUNS"));
        row.put("jval", "DBMS_SCHEDULER.LOGGING_FAILED_RUNS");
        m_loggingList.addItem(row);

        return (m_loggingList);
    }

    /**
     * Rebuilt from the database on every call. Each entry shows and submits
     * "OWNER.CREDENTIAL_NAME".
     */
    public GenDataObjectList getCredentialNameList()
    {
        m_credentialNameList = new GenDataObjectList(false);

        PreparedStatement stmt = null;
        ResultSet result = null;

        try
        {
            stmt = getEMConnection().prepareStatement("  select OWNER, CREDENTIAL_NAME from ALL_SCHEDULER_CREDENTIALS");
            result = stmt.executeQuery();

            // Add an initial empty row

            DictionaryData firstRow = new DictionaryData();
            firstRow.put("jtext", "");
            firstRow.put("jval", "");
            m_credentialNameList.addItem(firstRow);

            // If prepareStatement or executeQuery throws, this loop is never reached and the list
            // stays empty, without the blank row.
            while ((result != null) && result.next())
            {
                int i = 1;
                DictionaryData row = new DictionaryData();
                // Column order in the select is owner first, then credential name, read by
                // position.
                String rowData = result.getString(i++) + "." + result.getString(i++);
                row.put("jtext", rowData);
                row.put("jval", rowData);
                m_credentialNameList.addItem(row);
            }
        }
        catch (SQLException e)
        {
        }
        finally
        {
            JDBCUtil.close(stmt, result);
        }
        return (m_credentialNameList);
    }

    /**
     * The values are the job action type keywords placed in the generated call; the text is the
     * localized label.
     */
    public GenDataObjectList getActionTypeList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_actionTypeList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("PLSQL"));
        row.put("jval", "PLSQL_BLOCK");
        m_actionTypeList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("PROC"));
        row.put("jval", "STORED_PROCEDURE");
        m_actionTypeList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("EXECUTABLE"));
        row.put("jval", "EXECUTABLE");
        m_actionTypeList.addItem(row);

        return (m_actionTypeList);
    }

    /**
     * "Use default" submits TRUE and "user defined" submits FALSE.
     */
    public GenDataObjectList getOptionList()
    {
        // Retrieve the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        m_optionList = new GenDataObjectList(false);

        DictionaryData row = new DictionaryData();
        row.put("jtext", rb.getString("USE_DEFAULT"));
        row.put("jval", "TRUE");
        m_optionList.addItem(row);

        row = new DictionaryData();
        row.put("jtext", rb.getString("USER_DEFINED"));
        row.put("jval", "FALSE");
        m_optionList.addItem(row);

        return (m_optionList);
    }

    /**
     * In edit mode the popup URL also carries the job's schema and name, so the picker can return
     * to the job being edited.
     */
    public String getProgURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();
        String mode = "create";

        if (!isCreating())
        {
            mode = "edit";

            // Add edit specific properties to the map
            props.put("sname", getInternalSchemaName());
            props.put("oname", getName());
        }

        // Add common properties to the map
        props.put("event", "selProgramName");
        props.put("state", mode);

        String url = URLUtil.getURL("job", props, null, true);

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    public String getProgramOwner()
    {
        return m_programOwner;
    }

    /**
     * Unquoted input is upper-cased to match the dictionary's stored case. A double-quoted value
     * keeps its exact case for the LIKE search.
     */
    public void setProgramOwner(String owner)
    {
        m_programOwner = owner;

        // upper case the value only if its not double quoted
        if (SearchKeyUtils.isDoubleQuoted(owner) == false)
        {
            m_programOwner = m_programOwner.toUpperCase();
        }
    }

    public String getProgramName()
    {
        return m_programName;
    }

    /**
     * Same case rule as setProgramOwner.
     */
    public void setProgramName(String name)
    {
        m_programName = name;

        // upper case the value only if its not double quoted
        if (SearchKeyUtils.isDoubleQuoted(name) == false)
        {
            m_programName = m_programName.toUpperCase();
        }
    }

    public int getProgramVal()
    {
        return m_programVal;
    }

    public int getProgramMinValue()
    {
        return 1;
    }

    /**
     * Valid only after getProgramList has built m_programList.
     */
    public int getProgramBlockSize()
    {
        return m_programList.getBlockSize();
    }

    public int getProgramMaxValue()
    {
        return m_programList.getMax();
    }

    public void setProgramSearch(boolean val)
    {
        m_bNewProgSearch = val;
    }

    /**
     * start is one-based, as in m_programVal. Requires getProgramList to have run first, since
     * m_programList is dereferenced. With 25 rows per page, start 26 sets the list start to row
     * index 25, the second page. When all rows fit in one block the list start stays put, but
     * m_programVal still records the value.
     */
    public void setProgramStart(int start)
    {
        // only move the start when there are more rows than a block size
        int blocksize = m_programList.getBlockSize();
        if (m_programList.getMax() > blocksize)
        {
            m_programList.setStart(start - 1);
        }
        m_programVal = start;
    }

    /**
     * The program list is cached between requests. A new query runs only when there is no list yet
     * or setProgramSearch(true) has flagged a new search. Otherwise paging would re-query and lose
     * the current page.
     */
    public DataObjectList getProgramList()
    {
        if (m_programList != null && !m_bNewProgSearch)
        {
            return m_programList;
        }

        // A fresh search always starts again at the first row.
        m_programVal = 1;

        PreparedStatement stmt = null;
        ResultSet result = null;
        m_programList = new GenDataObjectList();

        try
        {
            stmt = getEMConnection().prepareStatement(
                    " SELECT owner, program_name FROM all_scheduler_programs WHERE owner like ? AND program_name like ?");

            // An empty or null owner filter binds "%", so LIKE matches every owner. A non-empty
            // one goes through convertSearchKey first.
            if (m_programOwner != null && !m_programOwner.equals(""))
            {
                stmt.setString(1, SearchKeyUtils.convertSearchKey(m_programOwner));
            }
            else
            {
                stmt.setString(1, "%");
            }

            if (m_programName != null && !m_programName.equals(""))
            {
                stmt.setString(2, SearchKeyUtils.convertSearchKey(m_programName));
            }
            else
            {
                stmt.setString(2, "%");
            }

            result = stmt.executeQuery();

            while ((result != null) && result.next())
            {
                int i = 1;
                DictionaryData oneRow = new DictionaryData();
                String owner = result.getString(i++);
                String name = result.getString(i++);
                oneRow.put("owner", owner);
                oneRow.put("name", name);
                // The raw owner and name stay in "owner"/"name" for reuse as identifiers. The
                // "downer"/"dname" copies are formatted for display.
                oneRow.put("downer", BeanUtils.prepForDisplay(owner));
                oneRow.put("dname", BeanUtils.prepForDisplay(name));
                m_programList.addItem(oneRow);
            }
        }
        catch (SQLException e)
        {
        }
        finally
        {
            JDBCUtil.close(stmt, result);
        }

        // Pages hold 25 rows. setStart takes a zero-based row index, while m_programVal is
        // one-based, so value 1 maps to start 0.
        m_programList.setBlockSize(25);
        m_programList.setStart(m_programVal - 1);
        // Clearing the flag makes later calls in the same search reuse this list.
        m_bNewProgSearch = false;

        return m_programList;
    }

    /**
     * Two equal-width columns, matching the owner and name headers in getProgramColHeader.
     */
    public DataObjectList getProgramColFormats()
    {
        // create the required number of columns in the table, currently 2.
        GenDataObjectList list = new GenDataObjectList(false);

        DictionaryData column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "50%");
        list.addItem(column);

        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "50%");
        list.addItem(column);

        return list;
    }

    public DataObjectList getProgramColHeader()
    {
        ResourceBundle rb = ResourceBundle.getBundle(JobsMsg.class.getName(), getLocale());

        // create the required number of columns in the table, currently 2.
        GenDataObjectList list = new GenDataObjectList(false);
        DictionaryData column = new DictionaryData();
        column.put("text", rb.getString("OWNER"));
        list.addItem(column);

        column = new DictionaryData();
        column.put("text", rb.getString("NAME"));
        list.addItem(column);

        return list;
    }

    /**
     * Same URL pattern as getProgURL, for the job class picker.
     */
    public String getJobClassURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();
        String mode = "create";

        if (!isCreating())
        {
            mode = "edit";

            // Add edit specific properties to the map
            props.put("sname", getInternalSchemaName());
            props.put("oname", getName());
        }

        // Add common properties to the map
        props.put("event", "selClassName");
        props.put("state", mode);

        String url = URLUtil.getURL("job", props, null, true);

        return ("javascript:openWindow(window, '" + ParamUtil.appendParams(url, "target,type", request) + "',"
                + "'lovWindow'," + "{width:700, height:500}," + "true," + "'dialog'," + "myCallBack);" + "return false;");
    }

    /**
     * cancelURL points back to the job's view page, so leaving the class page returns to this job.
     */
    public String getViewJobClassURL(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        HashMap props = new HashMap();

        // Add view job class specific properties to the map
        props.put("sname", getInternalSchemaName());
        props.put("oname", getJobClass());
        props.put("event", "view");
        props.put("cancelURL", getJobsLink(pageInfo, "database/instance/schr/job"));

        String url = URLUtil
                .getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/class", props, null, true);

        return ParamUtil.appendParams(url, "target,type", request);
    }

    /**
     * Returns a URL that points to the requested page of the current job
     *
     * @param pageInfo  The PageInfo object of the current request
     * @param page      The requested page
     * @return          The requested URl
     */
    public String getJobsLink(PageInfo pageInfo, String page)
    {
        HttpServletRequest request = pageInfo.getServletRequest();

        // The initial capacity is only a hint; the map grows to hold the four entries.
        HashMap props = new HashMap(1);

        // Add job specific properties to the map
        props.put("sname", getInternalSchemaName());
        props.put("oname", getName());
        props.put("event", "view");
        props.put("pageName", page);

        String url = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "database/instance/schr/job", props, null,
                true);

        return ParamUtil.appendParams(url, "target,type", request);
    }

    public String getClassName()
    {
        return m_className;
    }

    /**
     * Same case rule as setProgramOwner: upper-case unless double-quoted.
     */
    public void setClassName(String name)
    {
        m_className = name;

        // upper case the value only if its not double quoted
        if (SearchKeyUtils.isDoubleQuoted(name) == false)
        {
            m_className = m_className.toUpperCase();
        }
    }

    public int getClassVal()
    {
        return m_classVal;
    }

    public int getClassMinValue()
    {
        return 1;
    }

    /**
     * Valid only once m_classList has been assigned.
     */
    public int getClassBlockSize()
    {
        return m_classList.getBlockSize();
    }

    public int getClassMaxValue()
    {
        return m_classList.getMax();
    }

    public void setClassSearch(boolean val)
    {
        m_bNewClassSearch = val;
    }

    /**
     * Same paging rule as setProgramStart, applied to the job class list. m_classList must already
     * be set or this throws.
     */
    public void setClassStart(int start)
    {
        // only move the start when there are more rows than a block size
        int blocksize = m_classList.getBlockSize();
        if (m_classList.getMax() > blocksize)
        {
            m_classList.setStart(start - 1);
        }
        m_classVal = start;
    }

}
