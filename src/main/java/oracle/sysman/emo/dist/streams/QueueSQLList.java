/*
 * Holds the SQL and PL/SQL text, as string constants, that reads and manages queues in an Oracle
 * database through the data dictionary, V$/GV$ views and the DBMS_AQADM, DBMS_PROPAGATION_ADM and
 * DBMS_STREAMS_ADM packages. The class has no state or methods, so callers choose a constant and
 * fill it in. Constants with ? are bound as statement parameters in the order the marks appear.
 * Constants with %s are filled by text formatting before they run. A quoted %s lands inside a SQL
 * string literal, while an unquoted %s must already be a PL/SQL expression such as a number,
 * TRUE/FALSE or a package constant.
 */
package oracle.sysman.emo.dist.streams;

public class QueueSQLList
{
  /**
   * These are PL/SQL constant names, not values, so they go into the unquoted queue_type slot of
   * CREATE_QUEUE or CREATE_EXCEPTION_QUEUE as written.
   */
  public static final String NORMAL_QUEUE_TYPE = "DBMS_AQADM.NORMAL_QUEUE";
  public static final String EXCEPTION_QUEUE_TYPE = "DBMS_AQADM.EXCEPTION_QUEUE";
  
  /**
   * Returns one row per queue with its flags coded as numbers. Queue type maps NORMAL_QUEUE to 0,
   * NON_PERSISTENT_QUEUE to 1 and any other type to 2. Payload, enable, recipients, compatibility
   * and secure columns are each 1 or 0. The outer join to schedules yields one row per schedule,
   * and GROUP BY folds them back into one. For example, failures 3 and 2 sum to 5, and a queue
   * with no schedule gets NULL, which NVL turns into 0. Binds are an owner pattern and an
   * upper-case name pattern.
   */
  public static final String populateQueueList = "select name, q.queue_table, q.owner, " +
			"DECODE(TRIM(queue_type), 'NORMAL_QUEUE', 0, 'NON_PERSISTENT_QUEUE', 1, 2), " +
			"DECODE(TRIM(object_type), 'SYS.ANYDATA', 1, 0), " +
			"DECODE(TRIM(enqueue_enabled), 'YES', 1, 0), " +
			"DECODE(TRIM(dequeue_enabled), 'YES', 1, 0), NVL(SUM(s.failures), 0), " +
			"q.user_comment, DECODE(t.RECIPIENTS, 'MULTIPLE',1,0),  DECODE(SUBSTR(t.COMPATIBLE,1,3), '8.0', 1, 0), " +
                        "DECODE(TRIM(t.SECURE), 'YES', 1, 0) " +
                        "from sys.dba_queues q, sys.dba_queue_tables t, sys.dba_queue_schedules s " +
                        "where q.owner like ? and UPPER(q.name) like ? and q.owner = t.owner and " +
                        "q.queue_table = t.queue_table and q.owner = s.schema(+) and q.name = s.qname(+) " +
			"GROUP BY name, q.owner, q.queue_table, queue_type, " +
			"object_type, enqueue_enabled, dequeue_enabled, q.user_comment,  " +
			"t.RECIPIENTS, t.COMPATIBLE, t.SECURE ORDER BY 1";

  
 /**
  * Same twelve columns and binds as populateQueueList, but rows owned by the four listed schemas
  * are dropped before the LIKE patterns apply.
  */
 public static final String populateNonSystemQueueList = "select name, q.queue_table, q.owner, " +
			"DECODE(TRIM(queue_type), 'NORMAL_QUEUE', 0, 'NON_PERSISTENT_QUEUE', 1, 2), " +
			"DECODE(TRIM(object_type), 'SYS.ANYDATA', 1, 0), " +
			"DECODE(TRIM(enqueue_enabled), 'YES', 1, 0), " +
			"DECODE(TRIM(dequeue_enabled), 'YES', 1, 0), NVL(SUM(s.failures), 0), " +
			"q.user_comment, DECODE(t.RECIPIENTS, 'MULTIPLE',1,0),  DECODE(SUBSTR(t.COMPATIBLE,1,3), '8.0', 1, 0), " +
                        "DECODE(TRIM(t.SECURE), 'YES', 1, 0) " +
			"from sys.dba_queues q, sys.dba_queue_tables t, sys.dba_queue_schedules s " +
                        "where  q.owner not in ('SYS', 'SYSTEM', 'SYSMAN', 'DBSNMP') and "+
                        "q.owner like ? and UPPER(q.name) like ? and q.owner = t.owner and "+
                        "q.queue_table = t.queue_table and q.owner = s.schema(+) and q.name = s.qname(+) " +
			"GROUP BY name, q.owner, q.queue_table, queue_type, " +
			"object_type, enqueue_enabled, dequeue_enabled, q.user_comment,  " +
			"t.RECIPIENTS, t.COMPATIBLE, t.SECURE ORDER BY 1";

  // Same, but for 9.0. No "secure" queue in 9.0.
  public static final String populate90QueueList =
                        "select name, q.queue_table, q.owner, " +
			"DECODE(TRIM(queue_type), 'NORMAL_QUEUE', 0, 'NON_PERSISTENT_QUEUE', 1, 2), " +
			"DECODE(TRIM(t.object_type), 'SYS.ANYDATA', 1, 0), " +
			"DECODE(TRIM(enqueue_enabled), 'YES', 1, 0), " +
			"DECODE(TRIM(dequeue_enabled), 'YES', 1, 0),  " +
                        "NVL(SUM(s.failures), 0), " +
			"q.user_comment, DECODE(t.RECIPIENTS, 'MULTIPLE',1,0),  " +
                        "DECODE(SUBSTR(t.COMPATIBLE,1,3), '8.0', 1, 0) " +
			"from sys.dba_queues q, sys.dba_queue_tables t, " +
                        "sys.dba_queue_schedules s where q.owner like ? and " +
                        "UPPER(q.name) like ? and q.owner = t.owner and "+
                        "q.queue_table = t.queue_table and q.owner = s.schema(+) and " +
                        "q.name = s.qname(+) " +
			" GROUP BY name, q.owner, q.queue_table, queue_type, " +
			"object_type, enqueue_enabled, dequeue_enabled, q.user_comment, " +
			"t.RECIPIENTS, t.COMPATIBLE ORDER BY 1 ";
			
  /**
   * Binds the queue name first and the owner second, the reverse of the list queries. Queue type
   * uses the same 0/1/2 coding as populateQueueList.
   */
  public static final String getQueueInfo = 
 			"select queue_table, "+
			"DECODE(TRIM(queue_type), 'NORMAL_QUEUE', 0, 'NON_PERSISTENT_QUEUE', 1, 2), "+
			"max_retries, retry_delay, "+ 
			"DECODE(TRIM(enqueue_enabled), 'YES', 1, 0), "+
                        "DECODE(TRIM(dequeue_enabled), 'YES', 1, 0), "+
			"retention, user_comment from sys.dba_queues where name = ? "+
			"AND owner = ?";
			
  /**
   * Matches the name case-sensitively, unlike the list queries. It returns the trimmed text of
   * type and state instead of numeric codes.
   */
  public static final String GET_QUEUE_LIST = ("select name, queue_table, owner, TRIM(queue_type), TRIM(enqueue_enabled), TRIM(dequeue_enabled), user_comment from sys.dba_queues where name like ?");
  /**
   * Format order is name, max_retries, retry_delay, retention and comment. The three numeric slots
   * are unquoted, so they must be numeric text or NULL.
   */
  public static final String EDIT_QUEUE = ("begin DBMS_AQADM.ALTER_QUEUE(queue_name => '%s', "+
  				"max_retries => %s, retry_delay => %s, "+
				"retention_time => %s, comment => '%s');  end; ");

  public static final String EDIT_EXCEPTION_QUEUE = ("begin DBMS_AQADM.ALTER_QUEUE(queue_name => '%s', "+
				"comment => '%s');  end; ");

  /**
   * Bind-parameter form of EDIT_QUEUE, with five parameters in the same order.
   */
  public static final String EDIT_QUEUE2 =  ("begin DBMS_AQADM.ALTER_QUEUE(queue_name => ?, "+
  				"max_retries => ?, retry_delay => ?, "+
				"retention_time => ?, comment => ?);  end; ");

  public static final String EDIT_EXCEPTION_QUEUE2 = ("begin DBMS_AQADM.ALTER_QUEUE(queue_name => ?, "+
				"comment => ?);  end; ");
  /**
   * Takes six binds: propagation name, source queue, destination queue, database link, rule set
   * and negative rule set.
   */
  public static final String CREATE_PROPAGATION = ("BEGIN \n"+
                   "  DBMS_PROPAGATION_ADM.CREATE_PROPAGATION( \n"+
                   "     propagation_name      => ?,   \n"+
                   "    source_queue          => ?,   \n"+
                   "    destination_queue     => ?,   \n"+
                   "    destination_dblink   => ?,   \n"+
				"    rule_set_name         => ?,   \n"+
				"    negative_rule_set_name    => ?);  \n"+
				"END; ");

  /**
   * Format form of CREATE_PROPAGATION with a seventh, unquoted slot, so queue_to_queue takes a
   * PL/SQL boolean literal.
   */
  public static final String CREATE_PROPAGATION_102 = 
	 "BEGIN " +
	  "  DBMS_PROPAGATION_ADM.CREATE_PROPAGATION( " +
	  "     propagation_name      => '%s',  " +
	  "     source_queue          => '%s',  " +
	  "     destination_queue     => '%s',  " +
	  "     destination_dblink    => '%s',  " +
	  "      rule_set_name         => '%s',  " +
	  "     negative_rule_set_name    => '%s', " +
	  "     queue_to_queue    => %s);  " +
	  "END; ";

  /**
   * The unquoted queue_type slot expects NORMAL_QUEUE_TYPE or EXCEPTION_QUEUE_TYPE. The numeric
   * slots must be numeric text.
   */
  public static final String CREATE_QUEUE = 
	  "begin " +
	  "DBMS_AQADM.CREATE_QUEUE (" +
	  "queue_name => '%s', " +
	  "queue_table => '%s', " +
	  "queue_type => %s, " +
	  "max_retries => %s, " +
	  "retry_delay => %s, " +
	  "retention_time => %s, " +
	  "comment       => '%s'); end;";
	    
  /**
   * Leaves out retries, delay and retention and passes only name, table, type and comment.
   */
  public static final String CREATE_EXCEPTION_QUEUE = 
	  "begin " +
	  "DBMS_AQADM.CREATE_QUEUE (" +
	  "queue_name => '%s', " +
	  "queue_table => '%s', " +
	  "queue_type => %s, " +
	  "comment       => '%s'); end;";

	  
  /**
   * The enqueue and dequeue slots are unquoted and take TRUE or FALSE.
   */
  public static final String START_QUEUE = 
	  "begin " +
	  "DBMS_AQADM.START_QUEUE (" +
	  "queue_name => '%s', enqueue => %s, dequeue => %s); end;";
	  
  /**
   * Like START_QUEUE, plus an unquoted wait flag as the fourth value.
   */
  public static final String STOP_QUEUE = 
	  "begin " +
	  "DBMS_AQADM.STOP_QUEUE (" +
	  "queue_name => '%s', " +
	  "enqueue => %s, dequeue => %s, wait => %s); end;";

  /**
   * The multiple_consumers slot is unquoted and takes a boolean literal.
   */
  public static final String CREATE_NP_QUEUE = 
	  "begin " +
	  "DBMS_AQADM.CREATE_NP_QUEUE (" +
	  "queue_name => '%s', multiple_consumers => %s, " +
	  "comment => '%s'); end;";	  

  public static final String DROP_QUEUE = "begin DBMS_AQADM.DROP_QUEUE (queue_name => '%s'); end;";


  /**
   * Format order is queue table, storage clause, queue name, queue user and comment, all quoted.
   */
  public static final String CREATE_STREAMS_QUEUE = "begin " +
	  "DBMS_STREAMS_ADM.SET_UP_QUEUE(" +
	  "queue_table => '%s', storage_clause => '%s', " +
	  "queue_name => '%s', queue_user => '%s', " +
	  "comment  => '%s'); end;";
  /**
   * The first column is the count still in memory, for example 10 messages with 4 spilled gives 6.
   * Binds are queue name, then schema.
   */
  public static final String BUFFQ_STATS = 
	  "SELECT (NUM_MSGS - SPILL_MSGS), " +
	  "NUM_MSGS, CNUM_MSGS, SPILL_MSGS, CSPILL_MSGS " +
	  "FROM V$BUFFERED_QUEUES  WHERE QUEUE_NAME = ? AND QUEUE_SCHEMA = ?";
	
	
  public static final String BUFFQ_PUB_STATS = "SELECT SENDER_NAME," +
	  "SENDER_ADDRESS,NUM_MSGS, CNUM_MSGS, LAST_ENQUEUED_MSG " +
	  "FROM V$BUFFERED_PUBLISHERS " +
	  "WHERE  QUEUE_NAME = ? AND QUEUE_SCHEMA = ? " +
	  "ORDER BY 1";

  /**
   * Binds are queue name, then schema. Rows come back sorted by subscriber name.
   */
  public static final String BUFFQ_SUBS_STATS = 
          "SELECT SUBSCRIBER_NAME, SUBSCRIBER_ADDRESS, NUM_MSGS, CNUM_MSGS, " +
          "TOTAL_SPILLED_MSG, TOTAL_DEQUEUED_MSG from V$BUFFERED_SUBSCRIBERS "+
          " WHERE QUEUE_NAME = ? AND QUEUE_SCHEMA = ? ORDER BY 1";
	
  //Query for RAC env
  public static final String BUFFQ_STATS_RAC = "SELECT (NUM_MSGS - SPILL_MSGS), " +
	  "NUM_MSGS, CNUM_MSGS, SPILL_MSGS, CSPILL_MSGS " +
	  "FROM GV$BUFFERED_QUEUES a, GV$INSTANCE b "+
          " WHERE QUEUE_NAME = ? AND QUEUE_SCHEMA = ? and a.INST_ID=b.INST_ID and instance_name = ? ";
	
  /**
   * Joins the publisher view to GV$INSTANCE on INST_ID so a third bind, the instance name, limits
   * rows to one instance.
   */
  public static final String BUFFQ_PUB_STATS_RAC = "SELECT SENDER_NAME," +
	  "SENDER_ADDRESS,NUM_MSGS, CNUM_MSGS, LAST_ENQUEUED_MSG " +
	  "FROM GV$BUFFERED_PUBLISHERS a, GV$INSTANCE b "+
           " WHERE QUEUE_NAME = ? AND QUEUE_SCHEMA = ? and a.INST_ID=b.INST_ID and instance_name = ? ";

  /**
   * Same instance filter as BUFFQ_PUB_STATS_RAC, with queue name, schema and instance name as
   * binds.
   */
  public static final String BUFFQ_SUBS_STATS_RAC = 
          "SELECT SUBSCRIBER_NAME, SUBSCRIBER_ADDRESS, NUM_MSGS, CNUM_MSGS, " +
          "TOTAL_SPILLED_MSG, TOTAL_DEQUEUED_MSG from GV$BUFFERED_SUBSCRIBERS a, GV$INSTANCE b "+
          " WHERE QUEUE_NAME = ? AND QUEUE_SCHEMA = ? and a.INST_ID=b.INST_ID and instance_name = ? ";

  /**
   * Five-bind form of CREATE_PROPAGATION without the negative rule set.
   */
  public static final String CREATE_PROPAGATION_92 = ("BEGIN \n"+
			 "  DBMS_PROPAGATION_ADM.CREATE_PROPAGATION( \n"+
			 "     propagation_name      => ?,   \n"+
			 "    source_queue          => ?,   \n"+
			 "    destination_queue     => ?,   \n"+
			 "    destination_dblink   => ?,   \n"+
				   "    rule_set_name         => ?);   \n"+
				   "END; ");

  /**
   * Binds owner, then name. The subquery resolves the queue's QID, and when no queue matches, the
   * outer query returns no rows.
   */
  public static final String GET_QUEUE_MESSAGE_STATISTICS = 
	  "select waiting, ready, expired, total_wait, average_wait from " +
	  "V$AQ where QID = (select QID from sys.DBA_QUEUES where " +
	  "owner = ? AND name = ?)";

 /**
  * Takes the QID directly, as returned by GET_QUEUE_MESSAGE_ID. Reading GV$AQ with no instance
  * filter can give more than one row for one QID.
  */
 public static final String GET_QUEUE_MESSAGE_STATISTICS_RAC = 
	  "select waiting, ready, expired, total_wait, average_wait from " +
	  "GV$AQ where QID = ?";

  public static final String GET_QUEUE_MESSAGE_ID = 
	  "select QID from sys.DBA_QUEUES where owner = ? AND name = ?";

  /**
   * Casts the three DATE columns to TIMESTAMP. GET_817_PROPAGATION_STATISTICS returns the same
   * columns in the same order as plain DATE values.
   */
  public static final String GET_PROPAGATION_STATISTICS = "select " +
	  "destination, schedule_disabled, total_number, total_bytes, total_time, " +
	  "cast(start_date as TIMESTAMP), start_time, cast(next_run_date as TIMESTAMP), next_run_time, " +
	  "session_id, instance, avg_number, avg_size, avg_time, max_bytes, max_number, " +
	  "failures, cast(last_error_date as TIMESTAMP), last_error_time, last_error_msg from " +
	  "dba_queue_schedules where schema=? AND qname=? order by destination";
	  
  public static final String GET_817_PROPAGATION_STATISTICS =
	  "select destination, schedule_disabled, total_number, total_bytes, " +
	  "total_time, start_date, start_time, next_run_date, next_run_time, " +
	  "session_id, instance, avg_number, avg_size, avg_time, max_bytes, " +
	  "max_number, failures, last_error_date, last_error_time, " +
	  "last_error_msg from dba_queue_schedules where schema=? AND qname=? order by destination";

  /**
   * DISTINCT folds rows that differ only in delivery mode into one row per destination.
   * GET_DIFF_PROP_STATS_FOR_102 then reads each destination's per-mode counters.
   */
  public static final String GET_COMMON_PROPAGATION_STATISTICS_FOR_102 = 
        "select DISTINCT destination, schedule_disabled, cast(start_date as TIMESTAMP), " +
	  "start_time, cast(next_run_date as TIMESTAMP), next_run_time, " +
	  "session_id, instance, failures, " +
	  "cast(last_error_date as TIMESTAMP), last_error_time, last_error_msg " +
         "from dba_queue_schedules where schema=? AND qname=?  order by destination";

  /**
   * The third bind is a destination, such as one returned by
   * GET_COMMON_PROPAGATION_STATISTICS_FOR_102. It yields one row per message delivery mode.
   */
  public static final String GET_DIFF_PROP_STATS_FOR_102 = 
        "select " +
	  "TRIM(MESSAGE_DELIVERY_MODE), avg_number, avg_size, " +
	  "avg_time, max_bytes, max_number, total_number, total_bytes, total_time " +
	  "from dba_queue_schedules where schema=? AND qname=? and destination=? ";

  /**
   * Finds the queue's OWNER_INSTANCE through its queue table and maps that number to an instance
   * name. Binds are owner, then queue name.
   */
  public static final String GET_QUEUE_OWNING_INST_NAME = 
	  "select instance_name from gv$instance where  " + 
	  "instance_number = ( select OWNER_INSTANCE from dba_queue_tables a, dba_queues b where  " + 
	  "(a.owner = b.owner) and (a.queue_table = b.queue_table) and (b.owner = ?) and (b.name = ?))";

}
