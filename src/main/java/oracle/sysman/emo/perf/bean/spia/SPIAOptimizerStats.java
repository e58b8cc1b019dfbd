package oracle.sysman.emo.perf.bean.spia;

import java.sql.SQLException;

import oracle.sysman.emSDK.sch.ScheduleBean;

/**
 * The optimizer statistics workflow: once new statistics are gathered, one job creates the task,
 * takes the performance before from the tuning set, runs it with the new statistics and compares.
 */
public class SPIAOptimizerStats extends SpiaParameterChange
{
  private boolean m_optimizerStatsGathered = false;

  public boolean getOptimizerStatsGathered() { return m_optimizerStatsGathered; }
  public void setOptimizerStatsGathered(boolean gathered) { m_optimizerStatsGathered = gathered; }

  public String createWorkflowJob(ScheduleBean schedule) throws SQLException
  {
    // CONVERT SQLSET takes the before performance from the set's stored statistics without running
    // it. The compare names must match these two execution names.
    String calls = trialCall("CONVERT SQLSET", "BEFORE_STATS_CHANGE", null, null)
      + " " + trialCall("TEST EXECUTE", "AFTER_STATS_CHANGE", null, null)
      + " " + compareCall("STATS_CHANGE_COMPARISON", "BEFORE_STATS_CHANGE", "AFTER_STATS_CHANGE", "ELAPSED_TIME");
    // The suffix is fixed, unlike the timestamped names of single-trial jobs.
    return submitJob(getTaskNameForSql() + "_OPTIMIZER_STATS", createTaskBlock(calls), schedule);
  }
}
