package oracle.sysman.emo.adm.security;

/**
 * The privilege to switch to a resource consumer group.
 */
public class ConsumerGroupPriv
{
    /**
     * Public and mutable; whatever the constructor receives, null included, is kept.
     */
    public String groupName;

    public ConsumerGroupPriv(String groupName)
    {
        this.groupName = groupName;
    }
}
