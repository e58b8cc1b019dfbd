package oracle.sysman.emo.perf.bean.spia;

import java.sql.SQLException;

import oracle.sysman.emSDK.sch.ScheduleBean;

/**
 * The comparison of two trials of an analysis task on a metric, run as a scheduler job.
 */
public class TrialsComparisonBean
{
  private Analysis m_analysis;
  private String m_trial1Name;
  private String m_trial2Name;
  /**
   * ELAPSED_TIME is the default metric, as in the workflow jobs.
   */
  private String m_comparisonMetric = "ELAPSED_TIME";
  private ScheduleBean m_scheduleBean;

  public void setAnalysis(Analysis analysis) { m_analysis = analysis; }
  public String getTrial1Name() { return m_trial1Name; }
  public void setTrial1Name(String name) { m_trial1Name = name; }
  public String getTrial2Name() { return m_trial2Name; }
  public void setTrial2Name(String name) { m_trial2Name = name; }
  public String getComparisonMetric() { return m_comparisonMetric; }
  public void setComparisonMetric(String metric) { m_comparisonMetric = metric; }
  public ScheduleBean getScheduleBean() { return m_scheduleBean; }
  public void setScheduleBean(ScheduleBean schedule) { m_scheduleBean = schedule; }

  /** The trials of the task to choose from. */
  public String[] getTrials()
  {
    // setAnalysis must be called first; a null analysis throws NullPointerException.
    return m_analysis.getTrials();
  }

  /**
   * Submits the job that compares the two trials as the execution execName of the task.
   * @return the job's name
   */
  public String compareTwoTrials(String execName, String jobName) throws SQLException
  {
    // Unset trial names reach the compare call as NULL literals.
    String action = "BEGIN " + m_analysis.compareCall(execName, m_trial1Name, m_trial2Name, m_comparisonMetric) + " END;";
    return m_analysis.submitJob(jobName, action, m_scheduleBean);
  }
}
