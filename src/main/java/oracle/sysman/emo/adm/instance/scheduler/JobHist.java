/*
 * Holds one log entry as strings set by a caller. Every string getter passes its field through
 * view, so null or "" reads as the bundle's NONE text. Setters store values as given, and
 * getShowDetails returns the plain flag.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.ResourceBundle;

/**
 * One entry of a scheduler job's log, with the run details when the entry is a run. A blank value
 * reads as the bundle's NONE text.
 */
public class JobHist
{
    /**
     * Fixed at construction. Every blank read looks up "NONE" here, so a bundle without that key
     * makes getString throw MissingResourceException.
     */
    private final ResourceBundle m_rb;
    private String m_logID;
    private String m_name;
    private String m_owner;
    private String m_logDate;
    private String m_operation;
    private String m_status;
    private String m_userName;
    private String m_logInfo;
    private boolean m_showDetails = false;
    private String m_errorNo;
    private String m_reqStartDate;
    private String m_actualStartDate;
    private String m_runDuration;
    private String m_instID;
    private String m_sessionID;
    private String m_processID;
    private String m_cpuUsed;
    private String m_details;

    public JobHist(ResourceBundle rb)
    {
        m_rb = rb;
    }

    /**
     * Only null and "" count as blank; a value of spaces is returned as it is.
     */
    private String view(String value)
    {
        return (value == null || value.length() == 0) ? m_rb.getString("NONE") : value;
    }

    /**
     * Each getter returns the NONE text for an unset field, so a fresh entry reads NONE everywhere
     * except getShowDetails.
     */
    public String getLogID() { return view(m_logID); }
    public void setLogID(String val) { m_logID = val; }
    public String getName() { return view(m_name); }
    public void setName(String val) { m_name = val; }
    public String getOwner() { return view(m_owner); }
    public void setOwner(String val) { m_owner = val; }
    public String getLogDate() { return view(m_logDate); }
    public void setLogDate(String val) { m_logDate = val; }
    public String getOperation() { return view(m_operation); }
    public void setOperation(String val) { m_operation = val; }
    public String getStatus() { return view(m_status); }
    public void setStatus(String val) { m_status = val; }
    public String getUserName() { return view(m_userName); }
    public void setUserName(String val) { m_userName = val; }
    public String getLogInfo() { return view(m_logInfo); }
    public void setLogInfo(String val) { m_logInfo = val; }
    /** Whether the entry has run details. */
    public boolean getShowDetails() { return m_showDetails; }
    /**
     * Unlike the strings, this flag is never replaced by NONE and stays false until set.
     */
    public void setShowDetails(boolean val) { m_showDetails = val; }
    public String getErrorNo() { return view(m_errorNo); }
    public void setErrorNo(String val) { m_errorNo = val; }
    public String getReqStartDate() { return view(m_reqStartDate); }
    public void setReqStartDate(String val) { m_reqStartDate = val; }
    public String getActualStartDate() { return view(m_actualStartDate); }
    public void setActualStartDate(String val) { m_actualStartDate = val; }
    /** In minutes. */
    public String getRunDuration() { return view(m_runDuration); }
    /**
     * Stored as given; the getter's minutes unit is not checked here.
     */
    public void setRunDuration(String val) { m_runDuration = val; }
    public String getInstID() { return view(m_instID); }
    public void setInstID(String val) { m_instID = val; }
    public String getSessionID() { return view(m_sessionID); }
    public void setSessionID(String val) { m_sessionID = val; }
    public String getProcessID() { return view(m_processID); }
    public void setProcessID(String val) { m_processID = val; }
    /** In seconds. */
    public String getCpuUsed() { return view(m_cpuUsed); }
    /**
     * Stored as given; the getter's seconds unit is not checked here.
     */
    public void setCpuUsed(String val) { m_cpuUsed = val; }
    public String getDetails() { return view(m_details); }
    /**
     * The last field; like the others, a null or "" value reads as NONE.
     */
    public void setDetails(String val) { m_details = val; }
}
