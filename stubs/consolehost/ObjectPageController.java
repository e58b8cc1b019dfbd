// Stand-in for the object pages of the larger console (the table page and the XML DB ACL page here;
// those pages are not in this project): it runs the generic flows that DBController gives them, such as
// the delete confirmation that the object search and the ACL search redirect to, and nothing of its own.
// A type whose admin bean is not in this project (the XML DB ACL) is shown without one.
package consolehost;

import oracle.sysman.db.adm.DBController;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;

public class ObjectPageController extends DBController
{
    protected AdminObject instantiateBean(PageInfo pageInfo, String event) throws AdminObjectException
    {
        return hasNoBean(pageInfo) ? null : super.instantiateBean(pageInfo, event);
    }

    protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
    {
        return hasNoBean(pageInfo) ? fileName != null : super.validateFileNameState(fileName, pageInfo);
    }

    private boolean hasNoBean(PageInfo pageInfo)
    {
        DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(getRealOType(pageInfo));
        return desc != null && desc.getEMOClassName() == null;
    }
}
