package oracle.sysman.emo.adm;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emo.adm.instance.scheduler.WindowGroup;
import oracle.sysman.emo.adm.instance.scheduler.WindowGroupSQLGenerator;
import oracle.sysman.emo.adm.instance.rsrcpln.RsrcplnSQLList;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Carries out the commands on database objects that need no page of their own: DELETE (one
 * object), MULTI_DELETE, and the actions run in place (COMPILE, ENABLE, DISABLE, MAKE_READONLY,
 * MAKE_WRITABLE, SWITCH_LOGFILE, FORCE_CHECKPOINT, CLEAR_LOGFILE, SIZING_ADVICE). It builds the
 * DDL from the operation context: otype, sname and oname for one object, or the snames and onames
 * lists; for a TABLE deleteOption ("0" drop, "1" delete the rows, "2" truncate) and deleteCascade;
 * for a DATAFILE dfTablespace and dfType (DATAFILE or TEMPFILE). The scheduler's objects are dropped
 * with its PL/SQL, a window group as its generator writes it, forced when dropForce is TRUE.
 */
public class DBObjectCommandHandler
{
    /**
     * Messages use the JVM's default locale until setLocale is called.
     */
    private Locale m_locale = Locale.getDefault();

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    /**
     * Runs the command. Returns the current MTTR target in seconds (an Integer, 0 when not set)
     * for SIZING_ADVICE, null otherwise.
     */
    public Object commandIssued(String command, EMConnection conn, AdminObjectContext context)
        throws SQLException, DBObjectCommandException
    {
        // DELETE and MULTI_DELETE are dispatched before the connection check. Their execute makes
        // the same check, so a null connection fails either way.
        if ("DELETE".equals(command))
            return onDelete(conn, context);
        if ("MULTI_DELETE".equals(command))
            return onMultiDelete(conn, context);
        if (conn == null)
            throw new SQLException(getMessage("NO_DB_CONNECTION", null));
        // SIZING_ADVICE only reads a parameter and runs no DDL.
        if ("SIZING_ADVICE".equals(command))
            return getMTTRTarget(conn);
        // Statements run one at a time. If one fails, the rest are not run and the earlier ones
        // are not undone here.
        execute(conn, getCommandSQLs(command, context));
        return null;
    }

    /** The SQL of the command, as run: a String for DELETE, a String[] for the others. */
    public Object getSqlForDisplay(String command, AdminObjectContext context) throws DBObjectCommandException
    {
        if ("DELETE".equals(command))
            return getDeleteSQL(context);
        if ("MULTI_DELETE".equals(command))
            return getDeleteSQLs(context);
        return getCommandSQLs(command, context);
    }

    public Object onDelete(EMConnection con, AdminObjectContext context) throws SQLException, DBObjectCommandException
    {
        execute(con, new String[] {getDeleteSQL(context)});
        return null;
    }

    public Object onMultiDelete(EMConnection con, AdminObjectContext context)
        throws SQLException, DBObjectCommandException
    {
        execute(con, getDeleteSQLs(context));
        return null;
    }

    /** The name of the object the context is about (oname). */
    protected String getObjectName(AdminObjectContext context)
    {
        return (String) context.getContextAttribute("oname");
    }

    protected String getDeleteSQL(AdminObjectContext context) throws DBObjectCommandException
    {
        return getDeleteSQL(context, (String) context.getContextAttribute("sname"), getObjectName(context));
    }

    /** One statement per object of the snames and onames lists (snames may be empty). */
    protected String[] getDeleteSQLs(AdminObjectContext context) throws DBObjectCommandException
    {
        String[][] names = getNames(context);
        String[] sqls = new String[names.length];
        for (int i = 0; i < names.length; i++)
            sqls[i] = getDeleteSQL(context, names[i][0], names[i][1]);
        return sqls;
    }

    private String getDeleteSQL(AdminObjectContext context, String sname, String oname)
        throws DBObjectCommandException
    {
        String otype = (String) context.getContextAttribute("otype");
        // An empty or null name is refused before any SQL is built.
        if (oname == null || oname.length() == 0)
            throw new DBObjectCommandException(getMessage("NO_OBJECT_NAME", otype));
        if ("TABLE".equals(otype))
        {
            Object option = context.getContextAttribute("deleteOption");
            // deleteOption is compared as a String. Any other value, or none, drops the table.
            if ("1".equals(option))
                return "DELETE FROM " + qualify(sname, oname);
            if ("2".equals(option))
                return "TRUNCATE TABLE " + qualify(sname, oname);
            // String.valueOf turns a missing value into "null", so only a value that reads true in
            // any case cascades. Both "TRUE" and Boolean.TRUE work.
            boolean cascade = "true".equalsIgnoreCase(String.valueOf(context.getContextAttribute("deleteCascade")));
            return "DROP TABLE " + qualify(sname, oname) + (cascade ? " CASCADE CONSTRAINTS" : "");
        }
        if ("DATAFILE".equals(otype))
        {
            Object fileType = context.getContextAttribute("dfType");
            // The tablespace goes in as a quoted name and the file as a string literal with its
            // quotes escaped. dfType defaults to DATAFILE, so TEMPFILE must be given for a temp
            // file.
            return "ALTER TABLESPACE " + BeanUtils.addQuotes((String) context.getContextAttribute("dfTablespace")) + " DROP "
                + (fileType == null ? "DATAFILE" : fileType) + " '" + BeanUtils.escapeQuote(oname) + "'";
        }
        if ("REDOLOG".equals(otype))
            return "ALTER DATABASE DROP LOGFILE GROUP " + Integer.parseInt(oname.trim());
        if ("RESOURCE_PLAN".equals(otype))
            return String.format(RsrcplnSQLList.RsrcplnDropPlan, BeanUtils.escapeQuote(oname));
        // The lower-cased otype names the procedure, so CHAIN gives drop_chain. The
        // schema-qualified name goes in as one literal, with its quotes escaped.
        if ("JOB".equals(otype) || "SCHEDULE".equals(otype) || "CHAIN".equals(otype) || "JOB_CLASS".equals(otype))
            return "BEGIN\n  sys.dbms_scheduler.drop_" + otype.toLowerCase() + "('"
                + BeanUtils.escapeQuote(qualify(sname, oname)) + "');\nEND;\n";
        if ("WINDOW_GROUP".equals(otype))
        {
            WindowGroup group = new WindowGroup();
            group.setName(oname);
            boolean force = "true".equalsIgnoreCase(String.valueOf(context.getContextAttribute("dropForce")));
            group.setDropForce(force ? "TRUE" : "FALSE");
            // Only the generator's first statement is used.
            return (String) WindowGroupSQLGenerator.getInstance().getDropSQLs(group).elementAt(0);
        }
        // This check must come before the DATABASE_LINK one, or a public link would be dropped as
        // a private one. Public objects get no schema prefix.
        if ("PUBLIC".equals(sname) && ("SYNONYM".equals(otype) || "DATABASE_LINK".equals(otype)))
            return "DROP PUBLIC " + getKeyword(otype) + " " + BeanUtils.addQuotes(oname);
        // A private link gets no schema prefix.
        if ("DATABASE_LINK".equals(otype))
            return "DROP DATABASE LINK " + BeanUtils.addQuotes(oname);
        // Every other type needs a keyword in its descriptor, or COMMAND_NOT_SUPPORTED is thrown.
        // USER gets CASCADE, so the user's objects are dropped with it.
        return "DROP " + getKeyword(otype) + " " + qualify(sname, oname) + ("USER".equals(otype) ? " CASCADE" : "");
    }

    /** The statements of an in-place action, one per object (one in all for the instance-wide ones). */
    private String[] getCommandSQLs(String command, AdminObjectContext context) throws DBObjectCommandException
    {
        String otype = (String) context.getContextAttribute("otype");
        // The instance-wide commands come first because they need no names, so no oname is
        // required for them.
        if ("SWITCH_LOGFILE".equals(command))
            return new String[] {"ALTER SYSTEM SWITCH LOGFILE"};
        if ("FORCE_CHECKPOINT".equals(command))
            return new String[] {"ALTER SYSTEM CHECKPOINT"};
        String[][] names = getNames(context);
        String[] sqls = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            String name = qualify(names[i][0], names[i][1]);
            // The PACKAGE_BODY test must come first. The general form would give "ALTER PACKAGE
            // BODY ... COMPILE".
            if ("COMPILE".equals(command) && "PACKAGE_BODY".equals(otype))
                sqls[i] = "ALTER PACKAGE " + name + " COMPILE BODY";
            else if ("COMPILE".equals(command) || "ENABLE".equals(command) || "DISABLE".equals(command))
                sqls[i] = "ALTER " + getKeyword(otype) + " " + name + " " + command;
            else if ("MAKE_READONLY".equals(command) || "MAKE_WRITABLE".equals(command))
                sqls[i] = "ALTER TABLESPACE " + name + ("MAKE_READONLY".equals(command) ? " READ ONLY" : " READ WRITE");
            else if ("CLEAR_LOGFILE".equals(command))
                sqls[i] = "ALTER DATABASE CLEAR LOGFILE GROUP " + Integer.parseInt(names[i][1].trim());
            else
                throw new DBObjectCommandException(getMessage("COMMAND_NOT_SUPPORTED", command));
        }
        // With an empty onames list the loop does not run, so the command is not checked and an
        // empty array is returned.
        return sqls;
    }

    /**
     * The objects of the context as (schema, name) pairs: sname and oname, or the snames and
     * onames lists, whose schemas are null when snames does not match onames.
     */
    private String[][] getNames(AdminObjectContext context) throws DBObjectCommandException
    {
        // An onames list takes precedence over oname.
        Vector onames = (Vector) context.getContextAttribute("onames");
        if (onames == null)
        {
            String oname = getObjectName(context);
            // Only a null oname is refused here; an empty one gets through.
            if (oname == null)
                throw new DBObjectCommandException(getMessage("NO_OBJECT_NAME", context.getContextAttribute("otype")));
            return new String[][] {{(String) context.getContextAttribute("sname"), oname}};
        }
        Vector snames = (Vector) context.getContextAttribute("snames");
        String[][] names = new String[onames.size()][];
        for (int i = 0; i < names.length; i++)
        {
            // Schemas are paired by position only when both lists have the same size. Otherwise
            // every name goes unqualified; 3 onames with 2 snames give three unqualified names.
            String sname = snames != null && snames.size() == names.length ? (String) snames.elementAt(i) : null;
            names[i] = new String[] {sname, (String) onames.elementAt(i)};
        }
        return names;
    }

    private String getKeyword(String otype) throws DBObjectCommandException
    {
        DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype);
        // Unknown types, and types registered without a keyword, cannot go into the general DDL.
        if (desc == null || desc.getSqlKeyword() == null)
            throw new DBObjectCommandException(getMessage("COMMAND_NOT_SUPPORTED", otype));
        return desc.getSqlKeyword();
    }

    /** The fast_start_mttr_target parameter in seconds; 0 when it is not set. */
    private Integer getMTTRTarget(EMConnection conn) throws SQLException
    {
        String value = conn.getDatabaseParameter("fast_start_mttr_target");
        // A missing or blank value counts as 0. A non-number throws NumberFormatException.
        return Integer.valueOf(value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim()));
    }

    private void execute(EMConnection conn, String[] sqls) throws SQLException
    {
        if (conn == null)
            throw new SQLException(getMessage("NO_DB_CONNECTION", null));
        for (int i = 0; i < sqls.length; i++)
            conn.executeDDL(sqls[i]);
    }

    /** The name in double quotes, or the schema-qualified name when there is a schema. */
    private static String qualify(String sname, String oname)
    {
        // An empty schema counts as none. For example, sname SCOTT and oname EMP give the two
        // quoted names joined by a dot.
        return (sname == null || sname.length() == 0 ? "" : BeanUtils.addQuotes(sname) + ".") + BeanUtils.addQuotes(oname);
    }

    private String getMessage(String key, Object arg)
    {
        ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale);
        // The argument is wrapped in a one-element array, so a null arg is formatted as "null" in
        // {0}. A missing key throws MissingResourceException.
        return MessageFormat.format(rb.getString(key), new Object[] {arg});
    }
}
