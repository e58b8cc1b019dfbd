package oracle.sysman.emo.adm.instance.scheduler;

import oracle.cabo.ui.data.DataObjectList;

/**
 * The queue picker's table: one row per queue of the queue data source.
 */
public class QueueUIDataSource implements DataObjectList
{
    private final QueueDataSource m_source;

    public QueueUIDataSource(QueueDataSource source)
    {
        m_source = source;
    }

    public int getLength()
    {
        // Every call goes through getRows. Only the first call reads the queues; later calls reuse
        // the rows.
        return m_source.getRows().size();
    }

    public Object getItem(int index)
    {
        return m_source.getRows().elementAt(index);
    }
}
