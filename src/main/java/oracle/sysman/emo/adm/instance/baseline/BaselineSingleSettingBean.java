package oracle.sysman.emo.adm.instance.baseline;

/**
 * The settings of a single baseline. Its range type is 0 for the snapshots around the time
 * picker's span, 1 for its own span of time.
 */
public class BaselineSingleSettingBean extends BaselineSettingBean
{
    /**
     * The default 0 takes the snapshots around the time picker's span.
     */
    private int m_rangeType = 0;

    public int getRangeType()
    {
        return m_rangeType;
    }

    public void setRangeType(int type)
    {
        m_rangeType = type;
    }
}
