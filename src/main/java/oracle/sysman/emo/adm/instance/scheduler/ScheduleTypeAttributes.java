package oracle.sysman.emo.adm.instance.scheduler;

/**
 * How a scheduler job is scheduled. The UI schedule type picks the part that counts: "1" the
 * schedule bean's start, repeat and end; "2" a PL/SQL repeat interval; "3" a named schedule; "4" a
 * window; "6" an event on a queue; "7" a calendar (iCal) expression kept in the schedule bean.
 */
public class ScheduleTypeAttributes implements Cloneable
{
    DBScheduleBean m_scheduleBean = new DBScheduleBean();
    /**
     * "1" by default: the schedule bean's start, repeat and end.
     */
    String m_uiScheduleType = "1";
    String m_repeatInterval = "";
    /** The calendar expression last made from the schedule bean. */
    String m_repeatIntervalCal = "";
    /** The start and end dates last made from the schedule bean, as SQL expressions. */
    String m_startDateExpr = "";
    String m_endDateExpr = "";
    String m_scheduleSchema = "";
    String m_scheduleName = "";
    String m_windowSchema = "";
    String m_windowName = "";
    boolean m_stopWinExit = false;

    /** A copy with its own schedule bean, so that editing one leaves the other as it was. */
    public Object clone()
    {
        try
        {
            // The strings and the flag are shared as they are; only the bean needs its own copy.
            ScheduleTypeAttributes copy = (ScheduleTypeAttributes) super.clone();
            copy.m_scheduleBean = (DBScheduleBean) m_scheduleBean.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot happen, since the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
