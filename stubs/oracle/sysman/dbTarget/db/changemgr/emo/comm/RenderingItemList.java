// Stand-in for the console framework's oracle.sysman.dbTarget.db.changemgr.emo.comm.RenderingItemList
// (outside code, not available): the rows of a page table, shown a block at a time. Called members only.
package oracle.sysman.dbTarget.db.changemgr.emo.comm;

import oracle.sysman.eml.mntr.util.GenDataObjectList;

public class RenderingItemList extends GenDataObjectList
{
    public RenderingItemList(boolean blocked, int blockSize)
    {
        super(blocked, blockSize);
    }

    /** Removes the row at the index, counted from the first row of the whole list. */
    public void removeActualItem(int index)
    {
        removeItem(index);
    }
}
