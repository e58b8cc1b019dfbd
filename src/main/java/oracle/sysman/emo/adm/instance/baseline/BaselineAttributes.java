package oracle.sysman.emo.adm.instance.baseline;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The attributes of a baseline: its name, its type (BaselineConst) and, for the moving window, its
 * size in days. As loaded they are the baseline's details.
 */
public class BaselineAttributes extends Attributes
{
    /**
     * The defaults are those of a baseline that is not found: an empty name, the static type and a
     * window size of 0.
     */
    String m_baselineName = "";
    int m_baselineTypeID = BaselineConst.BASELINE_TYPE_STATIC;
    int m_mwSize = 0;

    public String getBaselineName()
    {
        return m_baselineName;
    }

    public int getBaselineTypeID()
    {
        return m_baselineTypeID;
    }
}
