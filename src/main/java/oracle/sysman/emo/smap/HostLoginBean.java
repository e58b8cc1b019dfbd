package oracle.sysman.emo.smap;

import oracle.sysman.emSDK.creds.DBHostCredsBean;

/**
 * The host login of a target whose database is down: the host user, which reads the
 * instance's memory, and the page to go back to once logged in.
 */
public class HostLoginBean
{
    private String m_sgaUser;
    private String m_sgaPasswd;
    private String m_refererURL;
    private DBHostCredsBean m_hostCredsBean;

    /** Starts a new login. */
    public void init()
    {
        // reinit clears the user and password; the referer and the credentials bean, which reinit
        // keeps, are cleared only here.
        reinit();
        m_refererURL = null;
        m_hostCredsBean = null;
    }

    /** Forgets the user and password after a failed login; the page to go back to stays. */
    public void reinit()
    {
        m_sgaUser = null;
        m_sgaPasswd = null;
    }

    public String getSgaUser()
    {
        return m_sgaUser;
    }

    public void setSgaUser(String sgaUser)
    {
        m_sgaUser = sgaUser;
    }

    public void setSgaPasswd(String sgaPasswd)
    {
        m_sgaPasswd = sgaPasswd;
    }

    public String getRefererURL()
    {
        return m_refererURL;
    }

    public void setRefererURL(String refererURL)
    {
        m_refererURL = refererURL;
    }

    public DBHostCredsBean getHostCredsBean()
    {
        return m_hostCredsBean;
    }

    public void setHostCredsBean(DBHostCredsBean hostCredsBean)
    {
        m_hostCredsBean = hostCredsBean;
    }
}
