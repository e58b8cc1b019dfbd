package oracle.sysman.db.adm.inst;

/**
 * The time picker segment of a page: its controls post their events with the segment as the
 * request's source.
 */
public class TimePickerSegmentHandler
{
    /** The source name of the segment's controls begins with this. */
    public static final String SOURCE_PREFIX = "timePicker";

    /** Whether the event came from a time picker segment. */
    public static boolean isTimePickerEvent(String event, String source)
    {
        // Both an event and a source are needed. The match is on the prefix only, so
        // "timePickerEnd" counts.
        return event != null && event.length() > 0 && source != null && source.startsWith(SOURCE_PREFIX);
    }
}
