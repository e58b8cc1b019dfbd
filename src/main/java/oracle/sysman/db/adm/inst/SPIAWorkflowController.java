package oracle.sysman.db.adm.inst;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The base of the SQL performance analysis workflows, whose one form creates a task and its trials
 * as one job: once submitted, the user goes back to the analyzer's home page.
 */
public abstract class SPIAWorkflowController extends SPIAController
{
  protected void redirectToSqlReplayHomePage(PageInfo pageInfo)
  {
    // Sends the user to the analyzer's home page, which opens on its refresh event.
    setPageForward(pageInfo, new PageForward(getSummaryURL(pageInfo), true));
  }
}
