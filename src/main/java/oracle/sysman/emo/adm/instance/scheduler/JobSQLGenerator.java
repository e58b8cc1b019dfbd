package oracle.sysman.emo.adm.instance.scheduler;

import java.util.Vector;

import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

/**
 * SQL generator of a scheduler job. A job writes its own create and edit statements when it
 * commits (they bind values); it is dropped by DBObjectCommandHandler, as the scheduler's other
 * objects are.
 */
public class JobSQLGenerator extends DBObjectSQLGenerator
{
    public static JobSQLGenerator getSQLGenerator()
    {
        return new JobSQLGenerator();
    }

    public Vector getDropSQLs(DBObject object)
    {
        return null;
    }
}
