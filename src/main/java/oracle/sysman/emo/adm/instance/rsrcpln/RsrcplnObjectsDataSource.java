package oracle.sysman.emo.adm.instance.rsrcpln;

import java.sql.SQLException;

import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectsDataSource;

/**
 * The object search for resource plans: the plans (PLAN, STATUS ACTIVE for the plan in use,
 * COMMENTS, WINDOW) by the plan list of RsrcplnSQLList, the active plan read as the database
 * version has it (the top plan of v$rsrc_plan, before 10 the resource_manager_plan parameter).
 */
public class RsrcplnObjectsDataSource extends DBObjectsDataSource
{
    protected String getQuery(DBObjectDescriptor desc) throws SQLException
    {
        // The version is checked on each call, so it always matches the current connection; 10.1
        // and higher read the active plan from v$rsrc_plan.
        return getEMConnection().isVersionEqualOrHigher("10.1")
            ? RsrcplnSQLList.RsrcplnPlanList : RsrcplnSQLList.RsrcplnPlanList_pre10;
    }
}
