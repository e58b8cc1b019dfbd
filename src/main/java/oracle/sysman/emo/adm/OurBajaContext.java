/*
 * Groups the servlet context, servlet, request and response of one request into a single object
 * whose four references are fixed when it is built and cannot be changed afterwards.
 */
package oracle.sysman.emo.adm;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet objects of the request a monitoring object serves.
 */
public class OurBajaContext
{
    private final ServletContext m_context;
    private final Servlet m_servlet;
    private final HttpServletRequest m_request;
    private final HttpServletResponse m_response;

    /**
     * Each argument is stored exactly as given, and none is checked, so a null argument stays null
     * in its field.
     */
    public OurBajaContext(ServletContext context, Servlet servlet, HttpServletRequest request, HttpServletResponse response)
    {
        m_context = context;
        m_servlet = servlet;
        m_request = request;
        m_response = response;
    }
}
