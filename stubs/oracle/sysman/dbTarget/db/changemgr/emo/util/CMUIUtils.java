// Stand-in for the console framework's oracle.sysman.dbTarget.db.changemgr.emo.util.CMUIUtils (outside
// code, not available): paging and sorting of a page table from the table's goto and sort events.
// Called members only.
package oracle.sysman.dbTarget.db.changemgr.emo.util;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.mntr.util.GenDataObjectList;

public class CMUIUtils
{
    /**
     * Shows the block starting at the row the goto event names ("value", counted from 1); returns
     * that row, or -1 when the request names none.
     */
    public static int navigate(GenDataObjectList list, HttpServletRequest request)
    {
        String value = request.getParameter("value");
        if (list == null || value == null)
            return -1;
        try
        {
            int start = Integer.parseInt(value.trim());
            list.setStart(start - 1);
            return start;
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * Sorts the list by the column the sort event names ("value", the column's index), "ascending"
     * unless "state" says descending, and shows the first block.
     */
    public static void sort(GenDataObjectList list, GenDataObjectList headers, HttpServletRequest request)
    {
        String value = request.getParameter("value");
        if (list == null || value == null)
            return;
        try
        {
            list.sort(Integer.parseInt(value.trim()), !"descending".equals(request.getParameter("state")));
            list.setStart(0);
        }
        catch (NumberFormatException e)
        {
        }
    }
}
