package oracle.sysman.emo.adm.instance.scheduler;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a scheduler schedule, in the form its SQL uses: the schedule bean (start,
 * repeat and end, the calendar expression or the queue event), and the repeat interval, start and
 * end date expressions as read or last made from it.
 */
public class ScheduleAttributes extends Attributes
{
    DBScheduleBean m_scheduleBean = new DBScheduleBean();
    String m_rExpr = "";
    String m_startDateExpr = "";
    String m_endDateExpr = "";
    String m_comments = "";

    /** A copy with its own schedule bean, so that editing one leaves the other as it was. */
    public Object clone()
    {
        // The strings are shared; being immutable, they need no copy.
        ScheduleAttributes copy = (ScheduleAttributes) super.clone();
        copy.m_scheduleBean = (DBScheduleBean) m_scheduleBean.clone();
        return copy;
    }
}
