package oracle.sysman.emo.adm.instance.scheduler;

import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

/**
 * SQL generator of a scheduler job. A job writes its own create and edit statements when it
 * commits (they bind values); the generator gives the statement that drops it.
 */
public class JobSQLGenerator extends DBObjectSQLGenerator
{
    public static JobSQLGenerator getSQLGenerator()
    {
        return new JobSQLGenerator();
    }

    public Vector getDropSQLs(DBObject object)
    {
        Job job = (Job) object;
        String name = BeanUtils.addQuotes(job.getInternalSchemaName()) + "." + BeanUtils.addQuotes(job.getName());
        String[] bindings = {BeanUtils.escapeQuote(name)};
        Vector stmts = new Vector();
        stmts.addElement(doSubs("BEGIN\n  sys.dbms_scheduler.drop_job( job_name => '%s');\nEND;\n", bindings));
        return stmts;
    }
}
