// Stand-in for the console framework's oracle.cabo.ui.data.ServletRequestDataSet (outside code, not
// available): the values a page table sent with the request, read by the table's name. Called members only.
package oracle.cabo.ui.data;

import javax.servlet.http.HttpServletRequest;

public class ServletRequestDataSet
{
    private final HttpServletRequest m_request;
    private final String m_name;

    public ServletRequestDataSet(HttpServletRequest request, String name)
    {
        m_request = request;
        m_name = name;
    }

    /** The values of the table's parameter named name:key (e.g. name:selected). */
    public String[] getValues(String key)
    {
        return m_request.getParameterValues(m_name + ":" + key);
    }
}
