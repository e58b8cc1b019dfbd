package oracle.sysman.emo.perf.bean.spia;

import java.sql.SQLException;

import oracle.sysman.emSDK.sch.ScheduleBean;

/**
 * The upgrade workflow, in two jobs. Before the upgrade: create the task and collect the
 * performance before, by running the tuning set on the database to upgrade through a link when it
 * is of a higher release (10.2 on), else from the tuning set itself. After the upgrade: run the set
 * here, or on another database through a link, and compare.
 */
public class SpiaUpgrade extends Analysis
{
  private boolean m_higher = true;
  private String m_dbLinkPre;
  private boolean m_sameDb = true;

  public boolean getHigher() { return m_higher; }
  public void setHigher(boolean higher) { m_higher = higher; }
  public String getDbLinkPre() { return m_dbLinkPre; }
  public void setDbLinkPre(String link) { m_dbLinkPre = link; }
  public boolean getSameDb() { return m_sameDb; }
  public void setSameDb(boolean same) { m_sameDb = same; }
  /** Whether the trial after the upgrade runs on another database than this one. */
  public boolean getDifferentDb() { return !m_sameDb; }

  public String createWorkflowJob(ScheduleBean schedule) throws SQLException
  {
    String before = m_higher
      ? trialCall("TEST EXECUTE", "BEFORE_UPGRADE", null, "'DATABASE_LINK', " + literal(m_dbLinkPre.toUpperCase()))
      : trialCall("CONVERT SQLSET", "BEFORE_UPGRADE", null, null);
    return submitJob(getTaskNameForSql() + "_PRE_UPGRADE", createTaskBlock(before), schedule);
  }

  /** Submits the job that collects the performance after the upgrade and compares, at once. */
  public String completeUpgrade() throws SQLException
  {
    String after = trialCall("TEST EXECUTE", "AFTER_UPGRADE", null,
                             getDifferentDb() ? "'DATABASE_LINK', " + literal(getDbLink().toUpperCase()) : null);
    // BEFORE_UPGRADE must match the execution name from the pre-upgrade job for the compare to
    // find it.
    String action = "BEGIN " + after + " " + compareCall("UPGRADE_COMPARISON", "BEFORE_UPGRADE", "AFTER_UPGRADE", "ELAPSED_TIME") + " END;";
    // A null schedule makes submitJob start the job at once.
    return submitJob(getTaskNameForSql() + "_POST_UPGRADE", action, null);
  }
}
