// Stand-in for the console framework's oracle.sysman.eml.ecm.inv.EcmInvBean (outside code, not available):
// the configuration region of a home page (patches, policy violations). No inventory here: the region is a
// link to the policy violations page.
package oracle.sysman.eml.ecm.inv;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.sysman.emSDK.svlt.PageInfo;

public class EcmInvBean
{
    public void register(String name) { }
    public void setFormName(String name) { }
    public void setOracleHomeLocation(String location) { }
    public void setHostName(String host) { }
    public void createInventoryTable(PageInfo pageInfo) { }

    public UINode getGroupCPFData(ServletContext context, HttpServletRequest request, String target, String type, String destUrl)
    {
        return new StyledTextBean("Policy violations: " + destUrl, "OraLink");
    }
}
