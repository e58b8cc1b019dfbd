// Stand-in for the console framework's oracle.sysman.eml.admin.rep.blackout.BlackoutUtil (outside code, not
// available): the target's blackouts, from the repository's table MGMT$BLACKOUTS of the stand-in database.
package oracle.sysman.eml.admin.rep.blackout;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.EMConnection;

public class BlackoutUtil
{
    static final String SESSION_ATTR = BlackoutUtil.class.getName();

    /**
     * The blackout the target is in (blackoutName, createdBy, target, type), when it is in exactly one active
     * blackout; else null.
     */
    public static HashMap getBlackoutForTarget(String target, String type, HttpServletRequest request, ServletContext context)
    {
        try
        {
            EMConnection conn = (EMConnection) ((ConnectionService) ServiceUtil.getService(
                context, ConnectionService.class.getName())).getConnection(request);
            PreparedStatement ps = conn.prepareStatement("SELECT BLACKOUT_NAME, CREATED_BY FROM MGMT$BLACKOUTS "
                + "WHERE TARGET_NAME = ? AND TARGET_TYPE = ? AND STATUS = 'Started'");
            ps.setString(1, target);
            ps.setString(2, type);
            ResultSet rs = ps.executeQuery();
            HashMap blackout = null;
            int count = 0;
            while (rs.next() && ++count == 1)
            {
                blackout = new HashMap();
                blackout.put("blackoutName", rs.getString(1));
                blackout.put("createdBy", rs.getString(2));
                blackout.put("target", target);
                blackout.put("type", type);
            }
            ps.close();
            if (count == 1)
                request.getSession(true).setAttribute(SESSION_ATTR, blackout);
            return count == 1 ? blackout : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Forgets the blackout kept in the session by getBlackoutForTarget. */
    public static void clearSessionProperties(HttpSession session)
    {
        if (session != null)
            session.removeAttribute(SESSION_ATTR);
    }
}
