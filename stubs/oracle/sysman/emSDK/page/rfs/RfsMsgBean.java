// Stand-in for the console framework's oracle.sysman.emSDK.page.rfs.RfsMsgBean (outside code, not
// available): what the console's remote file selector is launched with (host, credentials, start
// folder, kind of entries shown). Called members only.
package oracle.sysman.emSDK.page.rfs;

public class RfsMsgBean
{
    private String m_hostName;
    private String m_hostUserName;
    private String m_hostPassword;
    private String m_curDir;
    private String m_lovName;
    private String m_fetchFileType;
    private String m_cacheKey;

    public String getHostName() { return m_hostName; }
    public void setHostName(String s) { m_hostName = s; }
    public void setHostUserName(String s) { m_hostUserName = s; }
    public void setHostPassword(String s) { m_hostPassword = s; }
    public void setCurDir(String s) { m_curDir = s; }
    public String getLovName() { return m_lovName; }
    public void setLovName(String s) { m_lovName = s; }
    public void setFetchFileType(String s) { m_fetchFileType = s; }
    public void setCacheKey(String s) { m_cacheKey = s; }
}
