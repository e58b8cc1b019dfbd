package oracle.sysman.emo.rac;

import java.util.List;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emo.util.UIXDataSource;

/**
 * A table of the cluster pages. Besides its rows it keeps the names (column 0) of the rows the
 * user selected, and the request it is shown for.
 */
public class RacBaseDataSource extends UIXDataSource
{
    private Vector m_selected = new Vector();
    /**
     * Transient: not kept when the object is serialized.
     */
    private transient ServletContext m_context;
    private transient HttpServletRequest m_request;

    public RacBaseDataSource(int columnCount)
    {
        super(columnCount);
    }

    public RacBaseDataSource(int columnCount, List rows)
    {
        super(columnCount);
        setRows(rows);
    }

    public void setServletContext(ServletContext context) { m_context = context; }
    public void setServletRequest(HttpServletRequest request) { m_request = request; }

    /** The first visible row, counted from 0. */
    public void setIndexOfFirstVisibleRow(int index)
    {
        // The start index counts from 1: index 0 gives 1.
        setStartIndex(index + 1);
    }

    /** The names of the selected rows. */
    public Vector getSelectedItems() { return m_selected; }
    /**
     * Stores a copy, so later changes to the caller's vector do not touch the selection; null
     * gives an empty selection.
     */
    public void setSelectedItems(Vector selected) { m_selected = selected == null ? new Vector() : new Vector(selected); }

    /** Takes the rows and the selection of the other table. */
    public void copyFrom(RacBaseDataSource other)
    {
        // The selection is copied through setSelectedItems, so the two tables do not share it.
        setRows(other.m_rows);
        setShowAll(other.isShowAll());
        setSelectedItems(other.m_selected);
    }
}
