package oracle.sysman.emo.perf.bean.spia;

import java.sql.SQLException;

import oracle.sysman.emSDK.sch.ScheduleBean;

/**
 * The storage cell simulation workflow: one job creates the task, runs its tuning set without and
 * with the cell simulation and compares the data moved between cells and database.
 */
public class SpiaSage extends Analysis
{
  public String createWorkflowJob(ScheduleBean schedule) throws SQLException
  {
    // Cell simulation is switched per trial by an execution parameter, not by the session. The
    // compare measures IO_INTERCONNECT_BYTES.
    String calls = trialCall("TEST EXECUTE", "CELL_SIMULATION_DISABLED", null, "'CELL_SIMULATION_ENABLED', 'FALSE'")
      + " " + trialCall("TEST EXECUTE", "CELL_SIMULATION_ENABLED", null, "'CELL_SIMULATION_ENABLED', 'TRUE'")
      + " " + compareCall("CELL_SIMULATION_COMPARISON", "CELL_SIMULATION_DISABLED", "CELL_SIMULATION_ENABLED",
                          "IO_INTERCONNECT_BYTES");
    // Fixed suffix: one workflow job name per task.
    return submitJob(getTaskNameForSql() + "_SAGE", createTaskBlock(calls), schedule);
  }
}
