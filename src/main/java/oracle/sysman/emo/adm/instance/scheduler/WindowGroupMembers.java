package oracle.sysman.emo.adm.instance.scheduler;

import java.util.Vector;

/**
 * The member windows of a window group, one row each: the window's name. Initialized once they are
 * loaded or given by the page.
 */
public class WindowGroupMembers implements Cloneable
{
    Vector m_rows = new Vector();
    boolean m_initialized = false;

    public boolean isInitialized()
    {
        return m_initialized;
    }

    public int getRowCount()
    {
        return m_rows.size();
    }

    public int getColumnCount()
    {
        return 1;
    }

    public Object getDataAt(int row, int col)
    {
        // There is only column 0; any other column throws.
        return ((String[]) m_rows.get(row))[col];
    }

    /** A copy with its own list of rows. */
    public Object clone()
    {
        try
        {
            WindowGroupMembers copy = (WindowGroupMembers) super.clone();
            // The String[] rows are shared, so replace a row rather than write into it, or the
            // copy changes too.
            copy.m_rows = new Vector(m_rows);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
