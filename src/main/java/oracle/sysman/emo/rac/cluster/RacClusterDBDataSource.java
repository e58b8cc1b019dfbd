package oracle.sysman.emo.rac.cluster;

import java.util.List;

import oracle.sysman.emo.rac.RacBaseDataSource;

/**
 * The cluster databases of a cluster: name, status, number of instances, and the instances with
 * their hosts and statuses.
 */
public class RacClusterDBDataSource extends RacBaseDataSource
{
    public RacClusterDBDataSource(List rows)
    {
        // Four columns, as RacCluster.init builds them: name, status, instance count and instance
        // text.
        super(4, rows);
    }
}
