// Stand-in for the console framework's oracle.sysman.emSDK.util.help.Help (outside code, not
// available): the help topic of the page, kept in the request. Called members only.
package oracle.sysman.emSDK.util.help;

import javax.servlet.http.HttpServletRequest;

public class Help
{
    public static final String HELP_TOPIC_ATTR = "helpTopic";

    public static void setHelpTopic(HttpServletRequest request, String topic)
    {
        request.setAttribute(HELP_TOPIC_ATTR, topic);
    }
}
