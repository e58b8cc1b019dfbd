package oracle.sysman.emo.adm.security;

import java.util.Vector;

/**
 * A list of consumer group privileges (ConsumerGroupPriv).
 */
public class ConsumerGroupPrivList extends Vector
{
}
