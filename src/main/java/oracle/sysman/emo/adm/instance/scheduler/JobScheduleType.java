package oracle.sysman.emo.adm.instance.scheduler;

/**
 * The schedule part of a scheduler job: bound to the schedule type attributes of the job's current
 * attributes (the job rebinds it when those are replaced).
 */
public class JobScheduleType extends ScheduleType
{
    /**
     * Bound to attrs; the job rebinds it through setScheduleTypeAttributes.
     */
    public JobScheduleType(Job job, ScheduleTypeAttributes attrs)
    {
        super(attrs);
    }
}
