// Stand-in for the console framework's oracle.sysman.emSDK.conf.ConfigManager (outside code, not
// available): the console's configuration properties. Called members only.
package oracle.sysman.emSDK.conf;

import java.util.Properties;

import javax.servlet.ServletContext;

public class ConfigManager
{
    private final Properties m_props;

    public ConfigManager(Properties props)
    {
        m_props = props;
    }

    /** The configuration the host keeps in the context under this class name; else the system properties. */
    public static ConfigManager getInstance(ServletContext context)
    {
        Object mgr = context == null ? null : context.getAttribute(ConfigManager.class.getName());
        return mgr != null ? (ConfigManager) mgr : new ConfigManager(System.getProperties());
    }

    public String getProperty(String name)
    {
        return m_props.getProperty(name);
    }
}
