/*
 * Fills a static map from object type keys to descriptors once, at class load, and answers lookups
 * on it. The static block calls add for each type; add turns the short page path and bean class
 * into full ones, splits the column and operation lists, and gives every descriptor it builds the
 * same shared command handler. XDBACL is the one entry put in directly, with a handler of its own.
 * getDescriptor upper-cases the key and reads the map; the overload taking a connection ignores
 * it.
 */
package oracle.sysman.emo.adm;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emo.xdb.acls.XDBACLCommandHandler;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The registry of the object types the object search offers: object type (TABLE, DATABASE_LINK,
 * ...) to its descriptor. Column layouts that callers rely on: INDEX has the index type right
 * after the name; DATAFILE has the tablespace and the status after the name; TABLESPACE has its
 * contents at 7 and 8 (read for TEMPORARY and for UNDO); REDOLOG has the thread# at 3; SYNONYM
 * has the LINK and REF_OBJECT_TYPE columns.
 */
public class DBObjectDescriptors
{
    /**
     * Keys are the type names exactly as passed to add, all upper case, so getDescriptor's
     * upper-casing lets "table" find TABLE. Only the static block writes the map.
     */
    private static final Map s_descriptors = new HashMap();
    /**
     * Every descriptor built by add holds this one instance; its locale is shared, so setLocale
     * through any of these descriptors changes the messages for all of them.
     */
    private static final DBObjectCommandHandler s_handler = new DBObjectCommandHandler();

    /**
     * Operation list shared by PROCEDURE, FUNCTION and PACKAGE; add splits it on commas into the
     * array getOperations returns.
     */
    private static final String SCHEMA_OBJECT_OPS =
        "CREATE_LIKE,COMPILE,CREATE_SYNONYM,GENERATE_DDL,OBJECT_PRIVS,SHOW_DEPENDENCIES";

    /**
     * A type key given twice would leave only the later descriptor in the map; each key here
     * appears once.
     */
    static
    {
        // Schema at column 0 and name at column 1 line up with the two LIKE parameters, owner
        // first and then table_name, which are bound with the schema key and then the name key.
        add("TABLE", "TABLE", "schema/table", "schema.table.Table", "TABLES", 0, 1,
            "OWNER,TABLE_NAME,TABLESPACE_NAME,PARTITIONED,NUM_ROWS,LAST_ANALYZED",
            "SELECT owner, table_name, tablespace_name, partitioned, num_rows, last_analyzed FROM sys.dba_tables"
            + " WHERE owner LIKE ? AND table_name LIKE ? ORDER BY owner, table_name",
            "CREATE_LIKE,CREATE_INDEX,CREATE_SYNONYM,CREATE_TRIGGER,VIEW_DATA,GENERATE_DDL,OBJECT_PRIVS,"
            + "SHOW_DEPENDENCIES,ANALYZE,REORGANIZE,FLASHBACK_TABLE,AUDIT");
        // INDEX_TYPE is column 2, right after INDEX_NAME at 1, the place callers read it from.
        add("INDEX", "INDEX", "schema/index", "schema.index.Index", "INDEXES", 0, 1,
            "OWNER,INDEX_NAME,INDEX_TYPE,TABLE_OWNER,TABLE_NAME,UNIQUENESS,TABLESPACE_NAME,STATUS",
            "SELECT owner, index_name, index_type, table_owner, table_name, uniqueness, tablespace_name, status"
            + " FROM sys.dba_indexes WHERE owner LIKE ? AND index_name LIKE ? ORDER BY owner, index_name",
            "CREATE_LIKE,GENERATE_DDL,SHOW_DEPENDENCIES,ANALYZE,REORGANIZE");
        // A null column list makes add use the dba_objects column names, which match the select
        // list of objectsSql.
        add("VIEW", "VIEW", "schema/view", "schema.view.View", "VIEWS", 0, 1, null, objectsSql("VIEW"),
            "CREATE_LIKE,VIEW_DATA,COMPILE,CREATE_SYNONYM,GENERATE_DDL,OBJECT_PRIVS,SHOW_DEPENDENCIES");
        // The sixth column is the smallest object_type of a non-synonym object with the target's
        // owner and name, or UNDEFINED when there is none; a PACKAGE and a PACKAGE BODY both named
        // X give PACKAGE, and a synonym of a synonym gives UNDEFINED.
        add("SYNONYM", "SYNONYM", "schema/synonym", "schema.synonym.Synonym", "SYNONYMS", 0, 1,
            "OWNER,SYNONYM_NAME,TABLE_OWNER,TABLE_NAME,LINK,REF_OBJECT_TYPE",
            "SELECT s.owner, s.synonym_name, s.table_owner, s.table_name, s.db_link,"
            + " NVL((SELECT MIN(o.object_type) FROM sys.dba_objects o WHERE o.owner = s.table_owner"
            + " AND o.object_name = s.table_name AND o.object_type <> 'SYNONYM'), 'UNDEFINED')"
            + " FROM sys.dba_synonyms s WHERE s.owner LIKE ? AND s.synonym_name LIKE ? ORDER BY 1, 2",
            "VIEW_DATA,GENERATE_DDL,SHOW_DEPENDENCIES");
        add("SEQUENCE", "SEQUENCE", "schema/sequence", "schema.sequence.Sequence", "SEQUENCES", 0, 1,
            "SEQUENCE_OWNER,SEQUENCE_NAME,MIN_VALUE,MAX_VALUE,INCREMENT_BY,LAST_NUMBER",
            "SELECT sequence_owner, sequence_name, min_value, max_value, increment_by, last_number"
            + " FROM sys.dba_sequences WHERE sequence_owner LIKE ? AND sequence_name LIKE ? ORDER BY 1, 2",
            "CREATE_LIKE,CREATE_SYNONYM,GENERATE_DDL,OBJECT_PRIVS,SHOW_DEPENDENCIES");
        // The key has an underscore but the DDL keyword has a space; the command handler uses this
        // keyword only for a PUBLIC link and writes DROP DATABASE LINK itself otherwise.
        add("DATABASE_LINK", "DATABASE LINK", "schema/dbLink", "schema.dblink.DbLink", "DATABASE_LINKS", 0, 1,
            "OWNER,DB_LINK,USERNAME,HOST,CREATED",
            "SELECT owner, db_link, username, host, created FROM sys.dba_db_links"
            + " WHERE owner LIKE ? AND db_link LIKE ? ORDER BY 1, 2",
            "GENERATE_DDL,SHOW_DEPENDENCIES");
        add("PROCEDURE", "PROCEDURE", "schema/procedure", "schema.srctype.plsqlobject.Procedure", "PROCEDURES",
            0, 1, null, objectsSql("PROCEDURE"), SCHEMA_OBJECT_OPS);
        add("FUNCTION", "FUNCTION", "schema/function", "schema.srctype.plsqlobject.Function", "FUNCTIONS",
            0, 1, null, objectsSql("FUNCTION"), SCHEMA_OBJECT_OPS);
        add("PACKAGE", "PACKAGE", "schema/package", "schema.srctype.plsqlobject.Package", "PACKAGES",
            0, 1, null, objectsSql("PACKAGE"), SCHEMA_OBJECT_OPS);
        // dba_objects and DDL spell this type PACKAGE BODY; COMPILE for PACKAGE_BODY is built by
        // the handler as ALTER PACKAGE ... COMPILE BODY rather than from this keyword.
        add("PACKAGE_BODY", "PACKAGE BODY", "schema/packagebody", "schema.srctype.plsqlobject.Packagebody",
            "PACKAGE_BODIES", 0, 1, null, objectsSql("PACKAGE BODY"), "COMPILE,GENERATE_DDL,SHOW_DEPENDENCIES");
        add("TRIGGER", "TRIGGER", "schema/trigger", "schema.srctype.trigger.Trigger", "TRIGGERS", 0, 1, null,
            objectsSql("TRIGGER"), "ENABLE,DISABLE,COMPILE,GENERATE_DDL,SHOW_DEPENDENCIES");
        add("JAVASOURCE", "JAVA SOURCE", "schema/javaSource", "schema.java.javasource.JavaSource", "JAVASOURCES",
            0, 1, null, objectsSql("JAVA SOURCE"), "COMPILE,GENERATE_DDL,SHOW_DEPENDENCIES");
        // A null bean class gives a null getEMOClassName; COMPILE is still offered and becomes
        // ALTER JAVA CLASS "S"."N" COMPILE.
        add("JAVACLASS", "JAVA CLASS", "schema/javaClass", null, "JAVACLASSES", 0, 1, null,
            objectsSql("JAVA CLASS"), "COMPILE,SHOW_DEPENDENCIES");
        add("MATERIALIZED_VIEW", "MATERIALIZED VIEW", "schema/mView", "schema.mview.MView", "MATERIALIZED_VIEWS",
            0, 1, null, objectsSql("MATERIALIZED VIEW"),
            "MVIEW_REFRESH,MVIEW_ANALYZE,MVIEW_EXPLAIN,EXPLAIN_REWRITE,GENERATE_DDL,SHOW_DEPENDENCIES");
        // ARRAYTYPE, TABLETYPE and OBJECTTYPE share the keyword TYPE, so a drop of any of them is
        // DROP TYPE; collTypesSql tells the two collection kinds apart by coll_type.
        add("ARRAYTYPE", "TYPE", "schema/arraytype", "schema.objtype.arraytype.ArrayType", "ARRAYTYPES", 0, 1,
            "OWNER,TYPE_NAME,ELEM_TYPE_NAME", collTypesSql("VARYING ARRAY"), "CREATE_LIKE,GENERATE_DDL,SHOW_DEPENDENCIES");
        add("TABLETYPE", "TYPE", "schema/tabletype", "schema.objtype.tabletype.TableType", "TABLETYPES", 0, 1,
            "OWNER,TYPE_NAME,ELEM_TYPE_NAME", collTypesSql("TABLE"), "CREATE_LIKE,GENERATE_DDL,SHOW_DEPENDENCIES");
        add("OBJECTTYPE", "TYPE", "schema/objecttype", "schema.objtype.objecttype.ObjectType", "OBJECTTYPES", 0, 1,
            "OWNER,TYPE_NAME,ATTRIBUTES,METHODS",
            "SELECT owner, type_name, attributes, methods FROM sys.dba_types WHERE typecode = 'OBJECT'"
            + " AND owner LIKE ? AND type_name LIKE ? ORDER BY 1, 2",
            "CREATE_LIKE,GENERATE_DDL,SHOW_DEPENDENCIES");
        add("DIMENSION", "DIMENSION", "olap/dimension", "olap.dimension.DimensionBean", "DIMENSIONS", 0, 1, null,
            objectsSql("DIMENSION"), "GENERATE_DDL,SHOW_DEPENDENCIES");
        // A null keyword makes a generic drop of a cube fail with COMMAND_NOT_SUPPORTED, and the
        // empty operation string gives no list actions.
        add("CUBE", null, "olap/cube", null, "CUBES", 0, 1, "OWNER,CUBE_NAME",
            "SELECT owner, cube_name FROM sys.dba_cubes WHERE owner LIKE ? AND cube_name LIKE ? ORDER BY 1, 2", "");
        add("MEASFLDR", null, "olap/measfldr", null, "MEASFLDRS", 0, 1, "OWNER,MEASURE_FOLDER_NAME",
            "SELECT owner, measure_folder_name FROM sys.dba_measure_folders WHERE owner LIKE ?"
            + " AND measure_folder_name LIKE ? ORDER BY 1, 2", "");

        // Contents twice: callers read it at 7 (TEMPORARY) and at 8 (UNDO).
        add("TABLESPACE", "TABLESPACE", "storage/tablespace", "storage.tablespace.Tablespace", "TABLESPACES", -1, 0,
            "TABLESPACE_NAME,SIZE_MB,USED_MB,USED_PCT,STATUS,DATAFILES,EXTENT_MANAGEMENT,TYPE,CONTENTS",
            "SELECT t.tablespace_name, f.mb, f.mb - NVL(s.mb, 0), ROUND(100 * (f.mb - NVL(s.mb, 0)) / NULLIF(f.mb, 0), 2),"
            + " t.status, f.files, t.extent_management, t.contents, t.contents FROM sys.dba_tablespaces t"
            + " LEFT JOIN (SELECT tablespace_name, SUM(bytes) / 1048576 mb, COUNT(*) files FROM"
            + " (SELECT tablespace_name, bytes FROM sys.dba_data_files UNION ALL"
            + " SELECT tablespace_name, bytes FROM sys.dba_temp_files) GROUP BY tablespace_name) f"
            + " ON f.tablespace_name = t.tablespace_name"
            + " LEFT JOIN (SELECT tablespace_name, SUM(bytes) / 1048576 mb FROM sys.dba_free_space"
            + " GROUP BY tablespace_name) s ON s.tablespace_name = t.tablespace_name"
            + " WHERE t.tablespace_name LIKE ? ORDER BY 1",
            "ADD_DATAFILE,CREATE_LIKE,GENERATE_DDL,MAKE_LOCAL,MAKE_READONLY,MAKE_WRITABLE,PLACE_ONLINE,TAKE_OFFLINE,"
            + "REORGANIZE_TBSPC,SHOW_SEGMENTS,SHRINK_ADVICE_TS");
        // Data files and temp files are listed together; aliasing online_status to status lets
        // both halves of the UNION ALL share a column, and dividing by 1048576 gives MB, so
        // 104857600 bytes shows as 100. Tablespace and status sit at 1 and 2, after the file name
        // at 0.
        add("DATAFILE", null, "storage/datafile", "storage.datafile.Datafile", "DATAFILES", -1, 0,
            "FILE_NAME,TABLESPACE_NAME,STATUS,SIZE_MB,AUTOEXTENSIBLE",
            "SELECT file_name, tablespace_name, status, mb, autoextensible FROM"
            + " (SELECT file_name, tablespace_name, online_status status, bytes / 1048576 mb, autoextensible"
            + " FROM sys.dba_data_files UNION ALL SELECT file_name, tablespace_name, status, bytes / 1048576,"
            + " autoextensible FROM sys.dba_temp_files) WHERE file_name LIKE ? ORDER BY 2, 1",
            "CREATE_LIKE,PLACE_ONLINE,TAKE_OFFLINE");
        // The query has no parameter, so no search key filters it. The name column is group#,
        // which the handler parses as an int for DROP LOGFILE GROUP and CLEAR LOGFILE GROUP.
        add("REDOLOG", null, "storage/redoLog", "storage.redoLog.RedoLogBean", "REDOLOGS", -1, 0,
            "GROUP#,STATUS,MEMBERS,THREAD#,SIZE_MB,SEQUENCE#,ARCHIVED",
            "SELECT group#, status, members, thread#, bytes / 1048576, sequence#, archived FROM v$log ORDER BY 1",
            "SWITCH_LOGFILE,FORCE_CHECKPOINT,CLEAR_LOGFILE,SIZING_ADVICE,CREATE_LIKE,GENERATE_DDL");
        // A drop here becomes DROP ROLLBACK SEGMENT "NAME", with no schema since the schema column
        // is -1.
        add("RB_SEGMENT", "ROLLBACK SEGMENT", "storage/rbsegment", "storage.rbsegment.Rbsegment", "RB_SEGMENTS",
            -1, 0, "SEGMENT_NAME,STATUS,TABLESPACE_NAME,OWNER",
            "SELECT segment_name, status, tablespace_name, owner FROM sys.dba_rollback_segs"
            + " WHERE segment_name LIKE ? ORDER BY 1",
            "CREATE_LIKE,PLACE_ONLINE,TAKE_OFFLINE,SHRINK");
        // No parameter; rows come ordered by thread# and then sequence#.
        add("ARCHIVELOG", null, "storage/archivelog", "storage.archivelog.Archivelog", "ARCHIVELOGS", -1, 0,
            "NAME,THREAD#,SEQUENCE#,FIRST_TIME,COMPLETION_TIME",
            "SELECT name, thread#, sequence#, first_time, completion_time FROM v$archived_log ORDER BY 2, 3", "");
        // The second column counts the member tablespaces of each group.
        add("TMPTBSGRP", null, "storage/tmptbsgrp", "storage.tmptbsgrp.TmptbsGroup", "TMPTBSGRPS", -1, 0,
            "GROUP_NAME,TABLESPACES",
            "SELECT group_name, COUNT(*) FROM sys.dba_tablespace_groups WHERE group_name LIKE ?"
            + " GROUP BY group_name ORDER BY 1",
            "CREATE_LIKE");
        // No parameter, so every control file is listed whatever the search keys.
        add("CONTROLFILE", null, "storage/controlfile", "storage.controlfile.Controlfile", "CONTROLFILES", -1, 0,
            "NAME,STATUS", "SELECT name, status FROM v$controlfile ORDER BY 1", "");

        // The handler appends CASCADE to every USER drop, so the user's objects go with it.
        add("USER", "USER", "security/user", "security.user.User", "USERS", -1, 0,
            "USERNAME,ACCOUNT_STATUS,EXPIRY_DATE,DEFAULT_TABLESPACE,TEMPORARY_TABLESPACE,PROFILE,CREATED",
            "SELECT username, account_status, expiry_date, default_tablespace, temporary_tablespace, profile, created"
            + " FROM sys.dba_users WHERE username LIKE ? ORDER BY 1",
            "CREATE_LIKE,GENERATE_DDL,LOCK_USER,UNLOCK_USER,EXPIREPASSWD");
        add("ROLE", "ROLE", "security/role", "security.role.Role", "ROLES", -1, 0, "ROLE,PASSWORD_REQUIRED",
            "SELECT role, password_required FROM sys.dba_roles WHERE role LIKE ? ORDER BY 1",
            "CREATE_LIKE,GENERATE_DDL,SHOW_GRANTEES");
        // DISTINCT gives one row per profile, since dba_profiles holds one row per resource limit.
        add("PROFILE", "PROFILE", "security/profile", "security.profiles.ProfileBean", "PROFILES", -1, 0, "PROFILE",
            "SELECT DISTINCT profile FROM sys.dba_profiles WHERE profile LIKE ? ORDER BY 1", "CREATE_LIKE,GENERATE_DDL");
        // The key DIRECTORY_OBJECT maps to the DDL keyword DIRECTORY.
        add("DIRECTORY_OBJECT", "DIRECTORY", "security/dirObject", "security.dirobject.DirObject", "DIRECTORY_OBJECTS",
            -1, 0, "DIRECTORY_NAME,DIRECTORY_PATH,OWNER",
            "SELECT directory_name, directory_path, owner FROM sys.dba_directories WHERE directory_name LIKE ? ORDER BY 1",
            "CREATE_LIKE");

        // Resource plans are listed by RsrcplnObjectsDataSource.
        add("RESOURCE_PLAN", null, "instance/rsrcpln", "instance.rsrcpln.RsrcplnBean", "RESOURCE_PLANS", -1, 0,
            "PLAN,STATUS,COMMENTS,WINDOW", null, "ACTIVATE,DEACTIVATE,CREATE_LIKE,GENERATE_DDL");
        // The IS NULL test keeps groups with no status, which the <> comparison alone would drop.
        add("RESOURCE_GROUP", null, "instance/rsrcgrp", "instance.rsrcgrp.RsrcgrpBean", "RESOURCE_GROUPS", -1, 0,
            "CONSUMER_GROUP,COMMENTS",
            "SELECT consumer_group, comments FROM sys.dba_rsrc_consumer_groups WHERE consumer_group LIKE ?"
            + " AND (status <> 'PENDING' OR status IS NULL) ORDER BY 1",
            "CREATE_LIKE,GENERATE_DDL");
        // The scheduler job page (not listed by the object search): its delete and edit links.
        add("JOB", null, "instance/schr/job", "instance.scheduler.Job", "JOBS", 0, 1, null, null, "");

        // The scheduler's objects and the workload repository's baselines: their pages (each bean's
        // generator writes its PL/SQL; DBObjectCommandHandler drops the scheduler's). No list of the
        // object search offers them.
        add("SCHEDULE", null, "instance/schr/schedule", "instance.scheduler.Schedule", "SCHEDULES", 0, 1, null, null, "");
        // A null query means the object search lists no chains; the handler drops one through
        // dbms_scheduler.drop_chain with the quoted, schema-qualified name.
        add("CHAIN", null, "instance/schr/chain", "instance.scheduler.Chain", "CHAINS", 0, 1, null, null, "");
        // A schema column of -1 marks job classes as outside schemas; with no sname the handler
        // passes just the quoted name to drop_job_class.
        add("JOB_CLASS", null, "instance/schr/class", "instance.scheduler.JobClass", "JOB_CLASSES", -1, 0, null, null, "");
        // A window group drop is the first statement WindowGroupSQLGenerator returns, with force
        // taken from dropForce.
        add("WINDOW_GROUP", null, "instance/schr/windowGroup", "instance.scheduler.WindowGroup", "WINDOW_GROUPS", -1, 0,
            null, null, "");
        // No keyword and no handler branch for BASELINE, so a generic drop ends in
        // COMMAND_NOT_SUPPORTED.
        add("BASELINE", null, "instance/baseline", "instance.baseline.BaselineBean", "BASELINES", -1, 0, null, null, "");
        // XML DB ACLs: listed by the ACL search (XDBACLSearchUIXBean), deleted by their own handler.
        s_descriptors.put("XDBACL", new DBObjectDescriptor(null, "/console/database/xdb/XDBACL", null, -1, 0,
            new DBObjectDescriptor.MCWInfo("XDBACLS", new String[] {"NAME", "PATH", "OWNER"}), null, new String[0],
            XDBACLCommandHandler.getInstance()));
    }

    /** The descriptor of the object type, e.g. TABLE; null for a type the search does not offer. */
    public static DBObjectDescriptor getDescriptor(String otype)
    {
        // A null type returns null without a lookup; a type that was never added also gets null
        // from the map.
        return otype == null ? null : (DBObjectDescriptor) s_descriptors.get(otype.toUpperCase());
    }

    /** As getDescriptor(otype): no registered type's descriptor depends on the database. */
    public static DBObjectDescriptor getDescriptor(String otype, EMConnection conn)
    {
        // The connection is not read, so both overloads return the same descriptor.
        return getDescriptor(otype);
    }

    /** The list of dba_objects rows of one type: OWNER, OBJECT_NAME, STATUS, CREATED, LAST_DDL_TIME. */
    private static String objectsSql(String objectType)
    {
        // The type is put into the text as a quoted literal and only the owner and name keys are
        // bound, in that order.
        return "SELECT owner, object_name, status, created, last_ddl_time FROM sys.dba_objects WHERE object_type = '"
            + objectType + "' AND owner LIKE ? AND object_name LIKE ? ORDER BY owner, object_name";
    }

    /** The collection types of one kind: OWNER, TYPE_NAME, ELEM_TYPE_NAME. */
    private static String collTypesSql(String collType)
    {
        // Built as objectsSql is: the kind is a literal, and owner and type name are the two
        // parameters.
        return "SELECT owner, type_name, elem_type_name FROM sys.dba_coll_types WHERE coll_type = '" + collType
            + "' AND owner LIKE ? AND type_name LIKE ? ORDER BY 1, 2";
    }

    /**
     * schemaColumn and nameColumn index into the columns list after splitting; -1 for schemaColumn
     * means the type is outside schemas.
     */
    private static void add(String otype, String sqlKeyword, String path, String emoClass, String displayName,
                            int schemaColumn, int nameColumn, String columns, String sql, String operations)
    {
        // The default names line up with objectsSql's select list, the query each type with a null
        // column list uses.
        if (columns == null)
            columns = "OWNER,OBJECT_NAME,STATUS,CREATED,LAST_DDL_TIME";
        // The empty-string check is needed because "".split(",") returns one empty string rather
        // than an empty array, which would offer a blank action; a null bean class stays null
        // instead of becoming a bare package name.
        s_descriptors.put(otype, new DBObjectDescriptor(sqlKeyword, "/console/database/" + path,
            emoClass == null ? null : "oracle.sysman.emo.adm." + emoClass, schemaColumn, nameColumn,
            new DBObjectDescriptor.MCWInfo(displayName, columns.split(",")), sql,
            operations.length() == 0 ? new String[0] : operations.split(","), s_handler));
    }
}
