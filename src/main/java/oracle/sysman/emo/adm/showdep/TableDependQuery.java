/*
 * Builds and runs Oracle data-dictionary queries that list, for one table, the objects it depends
 * on and the objects that depend on it. Every query returns six columns in the same order: an
 * object type, a name, an owner, a HARD or SOFT flag, a relation label, and an optional detail
 * such as a constraint or partition name. Each listing method first calls a parent method
 * (getDependencies or getDependents). It then hands execute an array of SQL strings and a parallel
 * array of bind-value arrays, so entry i of one must match entry i of the other. Which queries are
 * built depends on the database version, on whether editions are enabled, and, for dependencies,
 * on the partition and IOT flags that checkTableType sets before the tablespace queries are
 * chosen.
 */
package oracle.sysman.emo.adm.showdep;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.util.check.SQLCheckUtil;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Table-specific dependency queries. The two flags are written by checkTableType and read later in
 * getDependencies, so they carry state between those steps of one call.
 */
public class TableDependQuery extends DependQuery
{

	/**
	 * True only when dba_tables reports the table's partitioned column as "YES". It selects the
	 * DBA_PART_* and partition tablespace queries.
	 */
	private boolean m_partitioned = false;
	/**
	 * True only when dba_tables reports iot_type "IOT". It moves the tablespace lookup from
	 * DBA_TABLES to the table's 'IOT - TOP' index.
	 */
	private boolean m_bIOT = false;

	/*******************************************************************************/
    // Constructor
    /*******************************************************************************/
	public TableDependQuery( EMConnection conn ){
        super(conn);
    }

    /**
     * Static, so the source type "TABLE" can be read without a connection or an instance.
     */
    static public String getQuerySourceType() {return "TABLE" ;}

    /*******************************************************************************/
    // Dependencies
    /*******************************************************************************/
    public void getDependencies( String name, String schema )
    	throws AdminObjectException
    {
        super.getDependencies( name, schema );

        String typeSql = null;

        // Each array is named by the order of its values, and each query takes the one whose order
        // matches its ? placeholders. For example, clusterSql filters O.NAME before U.NAME, so it
        // takes paramName_Schema.
        String[] paramSchema_Name = new String[]{schema, name};
        String[] paramName_Schema = new String[]{name, schema};
        String[] paramSchema_Name_Schema_Name = new String[]{schema, name, schema, name};

        // The TAB$ column spliced into clusterSql's join to the cluster object: BOBJ# from 8.0 on,
        // CLU# before.
        String clusterColumn;

        // Three cases. With editions, the column-type query reads the current-edition object view
        // and also filters on u.type#. From 8.0 the same query reads OBJ$. Before 8.0 there is no
        // type query, so typeSql stays empty.
        if ( editionsEnabled() )
        {
            clusterColumn = "BOBJ#";
            // Column types with typecode 108 are reported as OBJECT TYPE and 122 as ARRAY TYPE,
            // and the final filter keeps only those two typecodes. The string starts with " UNION
            // ", which is stripped before use.
            typeSql = " UNION "
                + "SELECT distinct decode(tt.typecode, 108, 'OBJECT TYPE', 122, 'ARRAY TYPE', NULL), "
                + "ot.name, ut.name, 'HARD', 'TYPE', NULL "
                + "FROM sys.col$ c, sys.\"_CURRENT_EDITION_OBJ\" o, sys.hist_head$ h, sys.user$ u, "
                + "sys.coltype$ ac, sys.\"_CURRENT_EDITION_OBJ\" ot, sys.user$ ut, sys.type$ tt "
                + "WHERE o.obj# = c.obj# "
                + "AND o.owner# = u.user# "
                + "AND c.obj# = h.obj#(+) "
                + "AND c.intcol# = h.intcol#(+) "
                + "AND bitand(c.property, 32) = 0 /* not hidden column */ "
                + "AND c.obj# = ac.obj#(+) "
                + "AND c.col# = ac.col#(+) "
                + "AND ac.toid = ot.oid$(+) "
                + "AND ot.owner# = ut.user#(+) "
                + "AND (o.type# in (3, 4) /* cluster, view */ "
                + "  OR "
                + "   (o.type# = 2 "
                + "    /* tables, excluding iot - overflow and nested tables */ "
                + "    AND "
                + "    not exists "
                + "(select null "
                + "             from sys.tab$ t "
                + "            where t.obj# = o.obj# "
                + "              and (bitand(t.property, 512) = 512 or "
                + "                        bitand(t.property, 8192) = 8192)))) "
                + "AND u.name = ? AND o.name = ? "
                + "AND tt.toid = ac.toid "
                + "AND (tt.typecode = 108 OR tt.typecode = 122) "
                + "AND u.type# !=2 ";
        }
        else if ( compareDBVersionTo( "8.0" ) >= 0 )
        {
            clusterColumn = "BOBJ#";
            typeSql = " UNION "
            + "SELECT distinct decode(tt.typecode, 108, 'OBJECT TYPE', 122, 'ARRAY TYPE', NULL), "
            + "ot.name, ut.name, 'HARD', 'TYPE', NULL "
            + "FROM sys.col$ c, sys.obj$ o, sys.hist_head$ h, sys.user$ u, "
            + "sys.coltype$ ac, sys.obj$ ot, sys.user$ ut, sys.type$ tt "
            + "WHERE o.obj# = c.obj# "
            + "AND o.owner# = u.user# "
            + "AND c.obj# = h.obj#(+) "
            + "AND c.intcol# = h.intcol#(+) "
            + "AND bitand(c.property, 32) = 0 /* not hidden column */ "
            + "AND c.obj# = ac.obj#(+) "
            + "AND c.col# = ac.col#(+) "
            + "AND ac.toid = ot.oid$(+) "
            + "AND ot.owner# = ut.user#(+) "
            + "AND (o.type# in (3, 4) /* cluster, view */ "
            + "  OR "
            + "   (o.type# = 2 "
            + "    /* tables, excluding iot - overflow and nested tables */ "
            + "    AND "
            + "    not exists "
            + "(select null "
            + "             from sys.tab$ t "
            + "            where t.obj# = o.obj# "
            + "              and (bitand(t.property, 512) = 512 or "
            + "                        bitand(t.property, 8192) = 8192)))) "
            + "AND u.name = ? AND o.name = ? "
            + "AND tt.toid = ac.toid "
            + "AND (tt.typecode = 108 OR tt.typecode = 122) ";
        }
        else
        {
            clusterColumn = "CLU#";
            typeSql = "";
        }

        // Check for partitions
        String tableTSQuery;
        String partitionsTSQuery;
        // Sets m_partitioned and m_bIOT, which choose the tablespace queries below, so it must run
        // before them. Both flags are cleared first, so each call reflects only the current
        // table.
        checkTableType( schema, name );
        
        // Every branch below sets tableTSQuery, so it always starts with " UNION " when stripped
        // later. partitionsTSQuery stays empty unless the table is partitioned.
        partitionsTSQuery = "";
        tableTSQuery = "";
        // Four cases. A partitioned IOT reads its default and partition tablespaces through the
        // 'IOT - TOP' index. A partitioned heap table reads DBA_PART_TABLES and
        // DBA_TAB_PARTITIONS. A plain IOT reads its top index. Anything else reads DBA_TABLES,
        // where a temporary table yields no row.
        if (m_partitioned)
        {
            if ( m_bIOT )
            {
                tableTSQuery = " UNION SELECT 'TABLESPACE', p.DEF_TABLESPACE_NAME, " +
                                "NULL, 'HARD', 'STORAGE', NULL FROM SYS.DBA_PART_INDEXES p, DBA_INDEXES i " +
                                "WHERE p.owner = ?  AND p.table_name = ? AND i.owner = p.owner AND " +
                                "p.index_name = i.index_name AND i.index_type = 'IOT - TOP'";
                partitionsTSQuery = " UNION SELECT 'TABLESPACE', p.TABLESPACE_NAME, NULL, 'HARD', 'STORAGE', "
                    + "p.PARTITION_NAME FROM DBA_IND_PARTITIONS p, DBA_INDEXES i WHERE p.index_owner = ? "
                    + "AND p.index_owner = i.owner and i.table_name = ? and i.index_name = p.index_name and "
                    + "i.index_type = 'IOT - TOP'";
            }
            else 
            {
                tableTSQuery = " UNION SELECT 'TABLESPACE', DEF_TABLESPACE_NAME, NULL, 'HARD', 'STORAGE', NULL "
                    + "FROM SYS.DBA_PART_TABLES "
                    + "WHERE owner = ? AND table_name = ?";
                partitionsTSQuery = " UNION SELECT 'TABLESPACE', TABLESPACE_NAME, NULL, 'HARD', 'STORAGE', "
                    + "PARTITION_NAME FROM DBA_TAB_PARTITIONS "
                    + "WHERE table_owner = ? AND table_name = ?";
            }
        }
        else if ( m_bIOT )
        {
            tableTSQuery = " UNION SELECT distinct 'TABLESPACE', TABLESPACE_NAME, NULL, 'HARD', " +
                            "'STORAGE', NULL FROM SYS.DBA_INDEXES " +
                            "WHERE owner = ? AND table_name = ? AND " +
                            "index_type = 'IOT - TOP'";
        }
        else
        {
            tableTSQuery = " UNION SELECT distinct 'TABLESPACE', TABLESPACE_NAME, NULL, "
                    + "'HARD', 'STORAGE', NULL "
                    + "FROM SYS.DBA_TABLES "
                    + "WHERE owner = ? AND table_name = ? "
                    + "AND TEMPORARY <> 'Y'";
        }
        
        // Build the schema text used by many sqls
        String userSql = "SELECT 'USER', " + SQLCheckUtil.enquoteLiteral(schema)
                       + ", NULL, 'HARD', 'OWNER', NULL"
                       + " FROM DUAL ";
        // A schema containing a double quote drops the owner query as an empty string instead of
        // inlining it. Otherwise the schema goes in as a literal quoted by enquoteLiteral.
        if (schema.indexOf('"') >= 0)
        {
            userSql = "";
        }
        
        // Build table tablespaces only
        {
            // Remove the "UNION " string from the begining
            String tableTSSql = tableTSQuery.substring( 7 );
            // The substring above removes exactly the seven characters of " UNION " so the table
            // query can lead. partitionsTSQuery keeps its own prefix and joins as a UNION branch.
            // For a partitioned heap table this gives "SELECT ... FROM SYS.DBA_PART_TABLES ...
            // UNION SELECT ... FROM DBA_TAB_PARTITIONS ...".
            tableTSSql += partitionsTSQuery;            
            tableTSQuery = tableTSSql;
        }
        
        String clusterSql = null;
        // With editions, the cluster query reads the current-edition object view and filters on
        // the user type# of both owners. Otherwise it reads OBJ$. Both versions bind the table
        // name before the owner.
        if ( editionsEnabled() )
        {
            clusterSql = "SELECT distinct 'CLUSTER', CO.NAME, CU.NAME, 'HARD', 'CLUSTER', NULL "
                + "FROM SYS.\"_CURRENT_EDITION_OBJ\" O, SYS.USER$ U, SYS.TAB$ T, SYS.\"_CURRENT_EDITION_OBJ\" CO, SYS.USER$ CU "
                + "WHERE O.OWNER# = U.USER# AND CO.OWNER# = CU.USER# "
                + "AND O.NAME = ? AND U.NAME = ? AND "
                + "T.OBJ# = O.OBJ# "
                + "AND T." + clusterColumn + " = CO.OBJ# AND U.TYPE# !=2 AND CU.TYPE# !=2 ";
        }
        else
        {
            clusterSql = "SELECT distinct 'CLUSTER', CO.NAME, CU.NAME, 'HARD', 'CLUSTER', NULL "
                + "FROM SYS.OBJ$ O, SYS.USER$ U, SYS.TAB$ T, SYS.OBJ$ CO, SYS.USER$ CU "
                + "WHERE O.OWNER# = U.USER# AND CO.OWNER# = CU.USER# "
                + "AND O.NAME = ? AND U.NAME = ? AND "
                + "T.OBJ# = O.OBJ# "
                + "AND T." + clusterColumn + " = CO.OBJ#  ";
        }
        // tables referenced by this table's foreign keys
        String tableSql = "SELECT distinct 'TABLE', other.table_name, other.owner, 'HARD', "
                    + "'FK_REF_OBJECT', this.constraint_name "
                    + "FROM SYS.DBA_CONSTRAINTS this, SYS.DBA_CONSTRAINTS other "
                    + "WHERE other.constraint_name = this.r_constraint_name AND "
                    + "this.owner = ? AND this.table_name = ? "
                    + "AND this.constraint_type = 'R' AND this.r_owner = other.owner";
        
        // snapshot depend table
        String snapshotSql = "SELECT distinct 'SNAPSHOT', name, owner, 'HARD', 'SNAPSHOT', NULL "
                           + "FROM DBA_SNAPSHOTS "
                           + "WHERE table_name = ? AND owner = ?";
        // snapshot_logs depends table
        String snapshotLogSql = "SELECT distinct 'SNAPSHOT LOG', log_table, log_owner, 'HARD', 'SNAPSHOT_LOG', NULL "
                              + "FROM DBA_SNAPSHOT_LOGS "
                              + "WHERE master = ? AND log_owner = ? ";
        
        // remove the "UNION " string from the begining of the typesql
        String objTabTypesSql = "";
        // typeSql is empty before 8.0. Stripping only when it is non-empty keeps substring(7) from
        // throwing StringIndexOutOfBoundsException on "", and objTabTypesSql then stays empty.
        if ( !typeSql.equals("") )
        {
            objTabTypesSql = typeSql.substring( 7 );
        }
        // The order of this array fixes the order of parametersBinding below, entry for entry.
        String[] sqls = new String[]
        {
            clusterSql, // tables in parent cluster
            objTabTypesSql, // object and array types of the columns
            snapshotSql, // snapshot depend table
            snapshotLogSql, // snapshot_logs depends table            
            tableSql, // table dependent on other tables
            tableTSQuery, // table and partitions tablespace
            userSql // schema user
        };
        
        // A partitioned table appends a second query with its own owner and name placeholders, so
        // four values are bound. Otherwise only two are bound; a non-partitioned IOT, for
        // instance, binds just {schema, name}.
        String[] paramTableTSSql = (partitionsTSQuery.trim().length() > 0)?paramSchema_Name_Schema_Name:paramSchema_Name;
        
        // Matched by position to sqls: cluster (name, schema); types (schema, name); snapshot and
        // snapshot log (name, schema); foreign keys and tablespaces (schema, name).
        String[][] parametersBinding = new String[][]
        { 
          paramName_Schema,
          paramSchema_Name,
          paramName_Schema,
          paramName_Schema,
          paramSchema_Name,
          paramTableTSSql,
          null
        }; // userSql has the schema inlined as a literal, so it binds no parameters
        
        execute( sqls, parametersBinding );
    }

    /**
     * Lists objects that depend on the table: dictionary dependencies as SOFT rows, then as HARD
     * rows triggers, indexes, tables whose foreign keys point here, snapshots, snapshot logs and
     * synonyms.
     */
    public void getDependents( String name, String schema ) 
    	throws AdminObjectException
    {
        super.getDependents( name, schema );

        String indexTypeClause = "";

        final String[] paramSchema_Name = new String[]{schema, name};
        final String[] paramName_Schema = new String[]{name,   schema};
        // Five schema/name pairs for the five placeholder pairs in unionSql. In order they serve
        // the dependencies, the triggers, the snapshot-log subquery (log_owner, master), the
        // indexes and the constraints.
        final String[] paramUnionSql =
            new String[]{schema, name, schema, name, schema, name, schema, name, schema, name};

        // From 8.0 the index branch skips indexes of type 'IOT - TOP' and 'LOB'. Before 8.0 the
        // clause stays empty and all indexes on the table are listed.
        if( compareDBVersionTo("8.0") >= 0 )
        {
        	indexTypeClause =
        	  " AND index_type != 'IOT - TOP' AND index_type != 'LOB'";
        }

        // Triggers named as a log_trigger of a snapshot log on this table are left out. The
        // foreign key branch finds R constraints in the same owner that reference one of this
        // table's constraints, and reports the referencing constraint's name.
        String unionSql =
            "SELECT type, name, owner, 'SOFT', 'REFERENCED', NULL "
          + "FROM SYS.DBA_DEPENDENCIES "
          + "WHERE referenced_type = 'TABLE' AND "
          + "referenced_owner = ? AND referenced_name = ?  AND "
          + "type != 'UNDEFINED' "
          + "UNION "
          + "SELECT 'TRIGGER', trigger_name, owner, 'HARD', 'ON_OBJECT', NULL "
          + "FROM SYS.DBA_TRIGGERS "
          + "WHERE table_owner = ? AND table_name = ? AND "
          + "trigger_name NOT IN (SELECT log_trigger FROM SYS.DBA_SNAPSHOT_LOGS WHERE "
          + "log_owner = ? AND master = ?) "
          + " UNION "
          + "SELECT 'INDEX', index_name, "
          + "owner, 'HARD', 'ON_OBJECT', NULL FROM SYS.DBA_INDEXES "
          + "WHERE table_owner = ? AND table_name = ? "
          + indexTypeClause
          + " UNION "
          + "SELECT 'TABLE', other.table_name, other.owner, 'HARD', "
          + "'FK_REF_OBJECT', other.constraint_name "
          + "FROM SYS.DBA_CONSTRAINTS this, SYS.DBA_CONSTRAINTS other "
          + "WHERE this.constraint_name = other.r_constraint_name AND "
          + "this.owner = ?"
          + " AND this.table_name = ? "
          + "AND other.constraint_type = 'R' AND other.r_owner = this.owner";

        String synonymSql =
            "SELECT distinct 'SYNONYM', synonym_name, owner, 'HARD', 'ON_OBJECT', "
          + "NULL FROM SYS.DBA_SYNONYMS "
          + "WHERE table_owner = ? AND table_name = ?";

        // This query filters master before master_owner, so it takes paramName_Schema.
        String snapshotSql =
            "SELECT distinct 'SNAPSHOT', name, owner, 'HARD', 'ON_OBJECT', NULL "
          + "FROM SYS.DBA_SNAPSHOTS "
          + "WHERE master = ? AND master_owner = ?";

        String snapshotLogSql =
            "SELECT distinct 'SNAPSHOT LOG', log_table, log_owner, 'HARD', 'ON_OBJECT', NULL "
          + "FROM SYS.DBA_SNAPSHOT_LOGS "
          + "WHERE master = ? AND log_owner = ?";

        final String[] sqls = new String[]
        {
            unionSql,
            snapshotSql,
            snapshotLogSql, 
            synonymSql,
        };

        // Matched entry for entry with sqls: the union takes ten values, the snapshot and snapshot
        // log queries take name before schema, and the synonym query takes schema before name.
        final String[][] parametersBinding = new String[][]
        { 
          paramUnionSql,
          paramName_Schema,
          paramName_Schema,
          paramSchema_Name
        };

        execute( sqls, parametersBinding );
    }

    /**
     * Same as getDependents, also starting with the parent's getDependents. The union gains a
     * sixth branch listing the table's own check constraints (type 'C') as TABLE rows with
     * relation CHECK and the constraint name.
     */
    public void getCheckDependents(String name, String schema)
    throws AdminObjectException
    {
       super.getDependents(name, schema);

       String indexTypeClause = "";

       final String[] paramSchema_Name = new String[]
       {
           schema, name
       };
       final String[] paramName_Schema = new String[]
       {
           name, schema
       };
       // Twelve values: the five pairs used by getDependents plus (owner, table_name) for the
       // check-constraint branch, which comes last in the union.
       final String[] paramUnionSql = new String[]
       {
           schema, name, schema, name, schema, name, schema, name, schema, name, schema, name
       };

       // As in getDependents, the index type filter applies only from 8.0 on.
       if (compareDBVersionTo("8.0") >= 0)
       {
           indexTypeClause = " AND index_type != 'IOT - TOP' AND index_type != 'LOB'";
       }

       String unionSql = "SELECT type, name, owner, 'SOFT', 'REFERENCED', NULL "
           + "FROM SYS.DBA_DEPENDENCIES " + "WHERE referenced_type = 'TABLE' AND "
           + "referenced_owner = ? AND referenced_name = ? AND " + "type != 'UNDEFINED' "
           + "UNION "
           + "SELECT 'TRIGGER', trigger_name, owner, 'HARD', 'ON_OBJECT', NULL "
           + "FROM SYS.DBA_TRIGGERS " + "WHERE table_owner = ? AND table_name = ? AND "
           + "trigger_name NOT IN (SELECT log_trigger FROM SYS.DBA_SNAPSHOT_LOGS WHERE "
           + "log_owner = ? AND master = ?) " + " UNION "
           + "SELECT 'INDEX', index_name, " + "owner, 'HARD', 'ON_OBJECT', NULL "
           + "FROM SYS.DBA_INDEXES " + "WHERE table_owner = ? AND table_name = ? "
           + indexTypeClause
           + " UNION "
           + "SELECT 'TABLE', other.table_name, other.owner, 'HARD', "
           + "'FK_REF_OBJECT', other.constraint_name "
           + "FROM SYS.DBA_CONSTRAINTS this, SYS.DBA_CONSTRAINTS other "
           + "WHERE this.constraint_name = other.r_constraint_name AND "
           + "this.owner = ?"
           + " AND this.table_name = ? " + "AND other.constraint_type = 'R' AND other.r_owner = this.owner"
           + " UNION "
           + "SELECT 'TABLE', table_name, owner, 'HARD', 'CHECK', constraint_name "
           + "FROM SYS.DBA_CONSTRAINTS "
           + "WHERE owner = ?"
           + " AND table_name = ? "
           + "AND constraint_type = 'C'";

       String synonymSql = "SELECT distinct 'SYNONYM', synonym_name, owner, 'HARD', 'ON_OBJECT', "
           + "NULL FROM SYS.DBA_SYNONYMS " + "WHERE table_owner = ? AND table_name = ?";

       String snapshotSql = "SELECT distinct 'SNAPSHOT', name, owner, 'HARD', 'ON_OBJECT', NULL "
           + "FROM SYS.DBA_SNAPSHOTS " + "WHERE master = ? AND master_owner = ?";

       String snapshotLogSql = "SELECT distinct 'SNAPSHOT LOG', log_table, log_owner, 'HARD', 'ON_OBJECT', NULL "
           + "FROM SYS.DBA_SNAPSHOT_LOGS " + "WHERE master = ? AND log_owner = ?";

       final String[] sqls = new String[]
       {unionSql, snapshotSql, snapshotLogSql, synonymSql,};

       final String[][] parametersBinding = new String[][]
       {paramUnionSql, paramName_Schema, paramName_Schema, paramSchema_Name};

       execute(sqls, parametersBinding);
   }


    public boolean isConstrRelevant() { return true; }

    /**
     * Reads the partitioned and iot_type columns for one table into the two flags. Both flags are
     * cleared first; before 8.0 it then returns at once and both flags stay false. If no row
     * matches, both flags stay false.
     */
    protected void checkTableType(String schemaName, String tableName) throws AdminObjectException
    {
        m_partitioned = false;
        m_bIOT = false;
        if ( compareDBVersionTo( "8.0" ) < 0 )
            return;

        String sql = "SELECT partitioned, iot_type FROM sys.dba_tables WHERE owner=? AND table_name=?";
        String [] parameters ={schemaName, tableName};

        // Execute SQL commend and get data
        String [][]result = initialize( sql, parameters );
        // Get result size
        int len = result.length;

        // Process results
        if (len > 0) // If SQL has result
        {
            // Only the first row is read, with columns in the SELECT list's order. The values must
            // equal "YES" and "IOT" exactly, so any other value, including null, leaves that flag
            // false.
            if ( "YES".equals(result[0][0]) )
                m_partitioned = true;
            // Get IOT type
            if ( "IOT".equals(result[0][1]) )
                m_bIOT = true;
    }
    }
};
