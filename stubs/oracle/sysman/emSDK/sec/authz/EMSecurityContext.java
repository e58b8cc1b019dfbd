// Stand-in for the console framework's oracle.sysman.emSDK.sec.authz.EMSecurityContext (outside code,
// not available): the console session's security context, holding the token that forms send back
// against cross-site request forgery. Called members only.
package oracle.sysman.emSDK.sec.authz;

import java.util.UUID;

public class EMSecurityContext
{
    /** The form parameter that carries the token. */
    public static final String XSRF_FORM_PARAM = "XSRF_TOKEN";

    private final String m_internalID = UUID.randomUUID().toString();

    /** The session's token, put into forms. */
    public String getInternalID()
    {
        return m_internalID;
    }

    public String getXSRFFormParamName()
    {
        return XSRF_FORM_PARAM;
    }

    /** Whether a token sent back by a form is this session's token. */
    public boolean validateInternalID(String id)
    {
        return m_internalID.equals(id);
    }
}
