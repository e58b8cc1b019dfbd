// Stand-in for the console framework's oracle.sysman.emSDK.page.prog.ProcessBean (outside code, not
// available): what the console's progress page shows while a long step runs (messages, steps, where
// to go after) and the object that does the work. Called members only.
package oracle.sysman.emSDK.page.prog;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ProcessBean
{
    private Object m_processingObject;
    private String m_primaryMessage;
    private String m_secondaryMessage;
    private String m_pageHeader;
    private String m_errorURL;
    private String m_returnURL;
    private String m_selectedGlobalTabOrButton;
    private String m_selectedGlobalHeader;
    private final List m_steps = new ArrayList();

    public void setProcessingObject(Object o) { m_processingObject = o; }
    public Object getProcessingObject() { return m_processingObject; }
    public void setPrimaryMessage(String s) { m_primaryMessage = s; }
    public void setSecondaryMessage(String s) { m_secondaryMessage = s; }
    public void setPageHeader(String s) { m_pageHeader = s; }
    public void setErrorURL(String s) { m_errorURL = s; }
    public String getErrorURL() { return m_errorURL; }
    public void setReturnURL(String s) { m_returnURL = s; }
    public String getReturnURL() { return m_returnURL; }
    public void setSelectedGlobalTabOrButton(String s) { m_selectedGlobalTabOrButton = s; }
    public void setSelectedGlobalHeader(String s) { m_selectedGlobalHeader = s; }

    /** Adds a step: the name of the processing object's method that runs it, and its label. */
    public void addStep(String method, String label)
    {
        m_steps.add(new String[] {method, label});
    }

    public List getSteps() { return m_steps; }

    /** Keeps this bean in the session for the progress page. */
    public void storeData(HttpServletRequest request)
    {
        request.getSession(true).setAttribute(ProcessBean.class.getName(), this);
    }
}
