/*
 * Holds the SQL queries and PL/SQL blocks for Resource Manager work as string constants: listing
 * plans, consumer groups and plan directives, finding the top plan, and dropping or activating a
 * plan. Most queries filter on status with `status <> 'PENDING' OR status IS NULL`, because the
 * inequality alone is not true for a null status and would drop those rows. A `?` marks a bind
 * parameter for a prepared statement, while the drop block uses a `%s` marker that is replaced in
 * the text. Several variants exist for the same data: the plan-list pair and the active-plan pair
 * read the top plan from different sources, and the directive queries differ in how many columns
 * they return.
 */
package oracle.sysman.emo.adm.instance.rsrcpln;

/**
 * data access object, interacts with the database.
 * This class contains a list of SQL statements used by the package to access the DB.
 */

public class RsrcplnSQLList
{
    // Lists of resource elements
    public static final String RsrcplnAvailPlans =
        "SELECT plan " +
        "FROM sys.dba_rsrc_plans " +
        "WHERE (status <> 'PENDING' OR status IS NULL)";

    /**
     * Returns one column of consumer group names, using the same status filter as the plan list
     * above.
     */
    public static final String RsrcplnAvailGroups =
        "SELECT consumer_group " +
        "FROM sys.dba_rsrc_consumer_groups " +
        "WHERE (status <> 'PENDING' OR status IS NULL)";


    /**
     * Returns one column, group_directive, taken from the group directives view.
     */
    public static final String RsrcplnAvailGroupDirectives =
        "SELECT group_directive FROM sys.dba_rsrc_group_directives WHERE (status <> 'PENDING' OR status IS NULL)";


    /**
     * UNION merges consumer group names and plan names into one column labelled consumer_group and
     * removes duplicate names.
     */
    public static final String RsrcplnAvailGroupsSubplans =
        "SELECT consumer_group " +
        "FROM sys.dba_rsrc_consumer_groups " +
        "WHERE (status <> 'PENDING' OR status IS NULL)" +
        "UNION " +
        "SELECT plan " +
        "FROM sys.dba_rsrc_plans " +
        "WHERE (status <> 'PENDING' OR status IS NULL)";

    // get all the consumer groups reachable from a particular plan, following its sub plans
    public static final String RsrcplnAvailGroupsSubplansWithinAPlan =
        "select unique group_or_subplan " +
        "from sys.dba_rsrc_plan_directives " +
        "where type = 'CONSUMER_GROUP' " +
        "start with plan = ? " +
        "connect by prior group_or_subplan = plan";

    // Get the currently active/top plan
    public static final String RsrcplnActivePlan_pre10 =
              "SELECT upper(value) value "+
              "FROM v$parameter "+
              "WHERE name = 'resource_manager_plan' "+
              "AND rownum <= 1 ";

    /**
     * Reads the top plan from v$rsrc_plan rather than from the parameter. It aliases the column as
     * value, as the pre10 variant does, so either result can be read by the same column name. It
     * yields no row when no row has is_top_plan set to TRUE.
     */
    public static final String RsrcplnActivePlan =
              "SELECT upper(name) value "+
              "FROM v$rsrc_plan "+
               "WHERE is_top_plan='TRUE' "+
              "AND rownum <= 1 ";

    // Plan information: plan name, status, comments for the plan
    public static final String RsrcplnNoStatusPlanList11 =
              "SELECT plan, status, comments "+
              "FROM sys.dba_rsrc_plans "+
              "WHERE plan like ? AND (status <> 'PENDING' OR status IS NULL)";

    /**
     * Has the same text as RsrcplnNoStatusPlanList11. The single bind is a LIKE pattern, so '%'
     * lists every non-pending plan.
     */
    public static final String RsrcplnNoStatusPlanList =
              "SELECT plan, status, comments "+
              "FROM sys.dba_rsrc_plans "+
              "WHERE plan like ? AND (status <> 'PENDING' OR status IS NULL)";

   /**
    * Inner query a always holds exactly one row: the union with the row from dual keeps it from
    * being empty, and rownum<=1 keeps only one row. Because of that, the cross join never removes
    * plans. DECODE gives 'ACTIVE' for the plan equal to a.value and null for the others. For
    * example, with plans A and B and B as the top plan, the rows are (A, null) and (B, 'ACTIVE').
    */
   public static final String RsrcplnPlanList =
              "SELECT p.plan, DECODE( p.plan, a.value, 'ACTIVE', null ), p.comments, '' " +
              "FROM sys.dba_rsrc_plans p, ( " +
                                          "SELECT upper(u.name) value " +
                                         "FROM ( " +
                                         "      SELECT name " +
                                         "      FROM v$rsrc_plan " +
                                         "      WHERE is_top_plan='TRUE' " +
                                         "      UNION select '' from dual " +
                                            ") u " +
                                           "WHERE rownum<=1 " +
                                        "ORDER BY u.name  " +
                                        ") a " +
                             "WHERE p.plan like ? AND (p.status <> 'PENDING' OR p.status IS NULL)" +
                          "ORDER BY p.plan";

    /**
     * Has the same four-column shape as RsrcplnPlanList, but takes the active plan from the
     * resource_manager_plan parameter and returns the literal 'Window' as the fourth column.
     */
    public static final String RsrcplnPlanList_pre10 =
              "SELECT p.plan, DECODE( p.plan, a.value, 'ACTIVE', null ), p.comments,'Window' " +
              "FROM sys.dba_rsrc_plans p, ( " +
                                          "SELECT upper(value) value " +
                                          "FROM v$parameter " +
                                          "WHERE name = 'resource_manager_plan' " +
                                          "AND rownum <= 1  " +
                                          ") a " +
              "WHERE p.plan like ? AND (p.status <> 'PENDING' OR p.status IS NULL)" +
              "ORDER BY p.plan";

   /**
    * Returns the name of the connected instance.
    */
   public static final String RsrcplnInstanceName =
              "SELECT instance_name FROM v$instance";

   /**
    * The %s is substituted into the text before execution, inside single quotes. The pending area
    * is cleared first so that leftover pending changes in the session are discarded. It is then
    * created, the plan is deleted, and the area is submitted so that the delete takes effect.
    */
   public static final String RsrcplnDropPlan =
            "BEGIN\n " +
            "dbms_resource_manager.clear_pending_area();\n " +
            "dbms_resource_manager.create_pending_area();\n " +
            "dbms_resource_manager.delete_plan( plan=> '%s' );\n " +
            "dbms_resource_manager.submit_pending_area();\n " +
            "END;";
 // the package may have started a pending area - close it
   public static final String RsrcplnClosePendingArea =
         "BEGIN\n " +
         "dbms_resource_manager.clear_pending_area();\n " +
         "dbms_resource_manager.create_pending_area();\n " +
         "dbms_resource_manager.submit_pending_area();\n " +
         "END;";


   /**
    * Returns the plans that hold a directive pointing at the bound group or subplan, that is, its
    * parent plans.
    */
   public static final String RsrcplnParentPlans =
       "SELECT plan FROM sys.dba_rsrc_plan_directives WHERE group_or_subplan = ? AND (status <> 'PENDING' OR status IS NULL)";

  /**
   * Returns 19 columns. The other directive queries share this column order as a prefix, so the
   * leading columns can be read by the same positions in every variant.
   */
  public static final String RsrcplnDirectives =
       "SELECT group_or_subplan, type, "+
       "cpu_p1, cpu_p2, cpu_p3, cpu_p4, cpu_p5, cpu_p6, cpu_p7, cpu_p8, "+
       "parallel_degree_limit_p1, comments, active_sess_pool_p1, queueing_p1, "+
       "switch_group, switch_time, switch_estimate, "+
       "max_est_exec_time, "+
       "undo_pool "+
       "FROM sys.dba_rsrc_plan_directives "+
       "WHERE plan = ? AND (status <> 'PENDING' OR status IS NULL)";

    /**
     * Returns 27 columns: the 24 of RsrcplnDirectives11 plus three more. NVL turns an unset
     * MAX_UTILIZATION_LIMIT into '-1'. That column has no alias, so it is read by position.
     */
    public static final String RsrcplnDirectives11202 =
       "SELECT group_or_subplan, type, "+
       "cpu_p1, cpu_p2, cpu_p3, cpu_p4, cpu_p5, cpu_p6, cpu_p7, cpu_p8, "+
       "parallel_degree_limit_p1, comments, active_sess_pool_p1, queueing_p1, "+
       "switch_group, switch_time, switch_estimate, "+
       "max_est_exec_time, "+
       "undo_pool, "+
       "max_idle_time, max_idle_blocker_time, switch_time_in_call,"+
       "switch_io_reqs, switch_io_megabytes,"+
       "nvl(MAX_UTILIZATION_LIMIT,'-1'), parallel_target_percentage,PARALLEL_QUEUE_TIMEOUT "+
       "FROM sys.dba_rsrc_plan_directives "+
       "WHERE plan = ? AND (status <> 'PENDING' OR status IS NULL)";
     


   /**
    * Returns 24 columns: the 22 of RsrcplnDirectives10 plus switch_io_reqs and
    * switch_io_megabytes.
    */
   public static final String RsrcplnDirectives11 =
       "SELECT group_or_subplan, type, "+
       "cpu_p1, cpu_p2, cpu_p3, cpu_p4, cpu_p5, cpu_p6, cpu_p7, cpu_p8, "+
       "parallel_degree_limit_p1, comments, active_sess_pool_p1, queueing_p1, "+
       "switch_group, switch_time, switch_estimate, "+
       "max_est_exec_time, "+
       "undo_pool, "+
       "max_idle_time, max_idle_blocker_time, switch_time_in_call,"+
       "switch_io_reqs, switch_io_megabytes "+
       "FROM sys.dba_rsrc_plan_directives "+
       "WHERE plan = ? AND (status <> 'PENDING' OR status IS NULL)";

  /**
   * Returns 22 columns: the 19 base columns plus max_idle_time, max_idle_blocker_time and
   * switch_time_in_call.
   */
  public static final String RsrcplnDirectives10 =
       "SELECT group_or_subplan, type, "+
       "cpu_p1, cpu_p2, cpu_p3, cpu_p4, cpu_p5, cpu_p6, cpu_p7, cpu_p8, "+
       "parallel_degree_limit_p1, comments, active_sess_pool_p1, queueing_p1, "+
       "switch_group, switch_time, switch_estimate, "+
       "max_est_exec_time, "+
       "undo_pool, "+
       "max_idle_time, max_idle_blocker_time, switch_time_in_call "+
       "FROM sys.dba_rsrc_plan_directives "+  
       "WHERE plan = ? AND (status <> 'PENDING' OR status IS NULL)";

  /**
   * Returns only the first 12 columns: name, type, the eight cpu levels, parallel_degree_limit_p1
   * and comments.
   */
  public static final String RsrcplnDirectives817 =
       "SELECT group_or_subplan, type, "+
       "cpu_p1, cpu_p2, cpu_p3, cpu_p4, cpu_p5, cpu_p6, cpu_p7, cpu_p8, "+
       "parallel_degree_limit_p1, comments "+
       "FROM sys.dba_rsrc_plan_directives "+
       "WHERE plan = ? AND (status <> 'PENDING' OR status IS NULL)";

   /**
    * Takes two binds in order: the plan name, then the sid. Single quotes in the name are doubled
    * before it is placed in the ALTER SYSTEM text, so O'X becomes 'O''X'. A null name appends a
    * bare pair of quotes. When an spfile is in use the setting is written with scope BOTH;
    * otherwise it applies to memory only. A null sid is filled from v$instance before switch_plan
    * is called.
    */
   public static final String RsrcplnActivatePlan =
    "DECLARE \n" +
    "    spfileValue VARCHAR2(100); \n" +
    "    oname VARCHAR2(100) := ?; \n" +
    "    sid VARCHAR2(100) := ?; \n" +
    "    myexecute varchar2(200):='alter system set resource_manager_plan = '; \n" +
    "BEGIN \n" +
    "    select value into spfileValue from v$parameter where name = 'spfile'; \n" +
    "    if oname is null or oname = '' then \n" +
    "        myexecute := myexecute||''''''; \n" +
    "    else \n" +
    "        myexecute := myexecute||''''||replace(oname,'''','''''')||''''; \n" +
    "    end if; \n" +
    "    IF spfileValue is not NULL then \n" +
    "        EXECUTE IMMEDIATE myexecute||' scope=BOTH'; \n" +
    "    ELSE \n" +
    "        EXECUTE IMMEDIATE myexecute||' scope=memory'; \n" +
    "    END IF; \n" +
    "    if sid is null then \n" +
    "        select INSTANCE_NAME into sid from v$instance;\n" +
    "    end if; \n"+
    "    dbms_resource_manager.switch_plan( plan_name => oname , sid => sid  );\n"+
    "END;\n";
   
    /**
     * The row whose end_time is null is the plan history entry that is still open.
     */
    public static final String RsrcplnAutoSwitchEnabled = "SELECT allowed_automated_switches " +
              "FROM  v$rsrc_plan_history WHERE end_time is NULL";

    /**
     * Lists every scheduler window with its resource plan, sorted by plan.
     */
    public static final String Rsrcplnwindows="select window_name,resource_plan from all_scheduler_windows  order by resource_plan ";
    /**
     * Lists the windows whose resource_plan equals the bound plan name.
     */
    public static final String Rsrcplnwindow="select window_name,resource_plan from sys.all_scheduler_windows WHERE resource_plan = ? ";
    /**
     * Reads the io_capable flag from dba_rsrc_capability.
     */
    public static final String Rsrcplncapability="SELECT io_capable FROM dba_rsrc_capability ";

}
