// Stand-in for the console's front servlet and page renderer (outside code, not available): finds the page
// controller of /console/<path> in console-pages.properties, runs it and follows its PageForward. A page is
// shown by one plain generic view: the page name, the messages and the request attributes' beans.
package consolehost;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.cabo.ui.data.DataObjectList;
import oracle.sysman.db.adm.RootController;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.util.jdbc.EMConnection;

public class ConsoleServlet extends HttpServlet
{
    private final Properties m_registry = new Properties();
    private final Map<String, RootController> m_controllers = new ConcurrentHashMap<String, RootController>();

    public ConsoleServlet() throws IOException
    {
        try (InputStream in = ConsoleServlet.class.getResourceAsStream("/console-pages.properties"))
        {
            m_registry.load(in);
        }
    }

    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        String path = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
        RootController controller = getController(m_registry.getProperty(path));
        if (controller == null)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "No page " + path + " in this console");
            return;
        }
        markTargetDown(request);
        PageForward forward = controller.handleRequest(path, new HashMap(), request.getParameterMap(),
                                                       getServletContext(), request, response);
        if (response.isCommitted())
            return;
        if (forward == null || forward.getPath() == null)
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "The page controller gave no page to go to");
        else if (forward.isRedirect())
        {
            String url = forward.getPath();
            if (url.startsWith("/console"))
                url = request.getContextPath() + url;
            response.sendRedirect(url);
        }
        else
            render(forward.getPath(), request, response);
    }

    /**
     * The console knows from its repository whether the request's target is down (status 0 in
     * MGMT_CURRENT_AVAILABILITY): it tells the pages in the session, under the name they read, so
     * that they offer the host login.
     */
    private void markTargetDown(HttpServletRequest request) throws ServletException
    {
        ConnectionService connSrv = (ConnectionService) getServletContext().getAttribute(ConnectionService.class.getName());
        if (request.getParameter("target") == null || connSrv == null)
            return;
        try (PreparedStatement stmt = ((EMConnection) connSrv.getConnection(request)).prepareStatement(
                 "SELECT a.current_status FROM mgmt_current_availability a, mgmt_targets t "
                 + "WHERE t.target_name = ? AND t.target_type = ? AND a.target_guid = t.target_guid"))
        {
            stmt.setString(1, request.getParameter("target"));
            stmt.setString(2, request.getParameter("type"));
            ResultSet rs = stmt.executeQuery();
            request.getSession(true).setAttribute("isTargetDown" + request.getParameter("target") + request.getParameter("target_type"),
                                                  rs.next() && rs.getInt(1) == 0 ? "true" : null);
        }
        catch (SQLException e)
        {
            throw new ServletException(e);
        }
    }

    /** The one instance of the registered controller class; null when unregistered. */
    private RootController getController(String className)
    {
        if (className == null)
            return null;
        return m_controllers.computeIfAbsent(className, name ->
        {
            try
            {
                return (RootController) Class.forName(name).getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The generic page view. */
    private void render(String page, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<!DOCTYPE html><html><head><title>" + esc(page) + "</title></head><body>");
        out.println("<h1 class=\"page\">" + esc(page) + "</h1>");
        for (String kind : new String[] {"errors", "info"})
        {
            Object messages = request.getAttribute(kind);
            if (messages instanceof Map && ((Map) messages).isEmpty())
                continue;
            if (messages instanceof Map)
            {
                // a form's field errors are keyed by the field's name
                Map fields = new java.util.TreeMap((Map) messages);
                fields.keySet().removeAll(java.util.Arrays.asList("titleText", "mainText"));
                out.println("<div class=\"" + kind + "\"><b>" + esc(((Map) messages).get("titleText"))
                            + "</b> " + esc(((Map) messages).get("mainText")) + (fields.isEmpty() ? "" : " " + esc(fields))
                            + "</div>");
            }
            else if (messages != null)
                out.println("<div class=\"" + kind + "\">" + esc(messages) + "</div>");
        }
        for (String name : Collections.list(request.getAttributeNames()))
        {
            Object bean = request.getAttribute(name);
            if (name.equals("errors") || name.equals("info") || name.startsWith("javax.") || name.startsWith("org.eclipse.")
                || name.startsWith(RootController.class.getName()) || bean == null)
                continue;
            out.println("<h2 id=\"" + esc(name) + "\">" + esc(name) + " <small>" + esc(bean.getClass().getName()) + "</small></h2>");
            if (isSimple(bean) || isSimpleList(bean))
                out.println("<p class=\"value\">" + esc(text(bean)) + "</p>");
            else
                renderBean(out, bean);
        }
        out.println("</body></html>");
    }

    /** The bean's readable properties with plain values (passwords left out) and lists, then its rows. */
    private void renderBean(PrintWriter out, Object bean)
    {
        out.println("<table class=\"bean\">");
        try
        {
            for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors())
            {
                Method getter = p.getReadMethod();
                // a getter giving a StringBuffer builds statements (and may mark the bean's rows), and one that
                // declares exceptions does work (builds, queries): no value to show
                if (getter == null || p.getName().toLowerCase().contains("password") || p.getPropertyType() == StringBuffer.class
                    || getter.getExceptionTypes().length > 0)
                    continue;
                Object value;
                try
                {
                    getter.setAccessible(true);
                    value = getter.invoke(bean);
                }
                catch (Exception e)
                {
                    continue;
                }
                if (isSimple(value) || isSimpleList(value))
                    out.println("<tr><th>" + esc(p.getName()) + "</th><td>" + esc(text(value)) + "</td></tr>");
                else if (method(value, "getDataAt", int.class, int.class) != null)
                {
                    out.println("<tr><th>" + esc(p.getName()) + "</th><td>");
                    renderRows(out, value);
                    out.println("</td></tr>");
                }
                else if (value instanceof DataObjectList)
                {
                    out.println("<tr><th>" + esc(p.getName()) + "</th><td><ul class=\"list\">");
                    for (int i = 0; i < ((DataObjectList) value).getLength(); i++)
                        out.println("<li>" + esc(((DataObjectList) value).getItem(i)) + "</li>");
                    out.println("</ul></td></tr>");
                }
            }
        }
        catch (java.beans.IntrospectionException e)
        {
            out.println("<tr><td>" + esc(e) + "</td></tr>");
        }
        out.println("</table>");
        renderRows(out, bean);
    }

    /** The rows of a table data source: int getRowCount(), int getColumnCount(), Object getDataAt(row, col). */
    private void renderRows(PrintWriter out, Object source)
    {
        Method rows = method(source, "getRowCount");
        Method cols = method(source, "getColumnCount");
        Method cell = method(source, "getDataAt", int.class, int.class);
        if (rows == null || cols == null || cell == null)
            return;
        try
        {
            int rowCount = ((Number) rows.invoke(source)).intValue();
            int colCount = ((Number) cols.invoke(source)).intValue();
            out.println("<table class=\"rows\" border=\"1\">");
            for (int r = 0; r < rowCount; r++)
            {
                out.print("<tr>");
                for (int c = 0; c < colCount; c++)
                    out.print("<td>" + esc(text(cell.invoke(source, r, c))) + "</td>");
                out.println("</tr>");
            }
            out.println("</table>");
        }
        catch (Exception e)
        {
            out.println("<p class=\"rowsError\">" + esc(e.getCause() != null ? e.getCause() : e) + "</p>");
        }
    }

    private static Method method(Object o, String name, Class... params)
    {
        try
        {
            Method m = o.getClass().getMethod(name, params);
            m.setAccessible(true);
            return m;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static boolean isSimple(Object v)
    {
        return v == null || v instanceof CharSequence || v instanceof Number || v instanceof Boolean
            || v instanceof Character || v instanceof Date || v instanceof Enum;
    }

    private static boolean isSimpleList(Object v)
    {
        if (v instanceof Collection)
            return ((Collection) v).stream().allMatch(ConsoleServlet::isSimple);
        if (v instanceof Map)
            return ((Map) v).keySet().stream().allMatch(ConsoleServlet::isSimple)
                && ((Map) v).values().stream().allMatch(ConsoleServlet::isSimple);
        if (v != null && v.getClass().isArray())
        {
            for (int i = 0; i < Array.getLength(v); i++)
                if (!isSimple(Array.get(v, i)))
                    return false;
            return true;
        }
        return false;
    }

    private static String text(Object v)
    {
        if (v != null && v.getClass().isArray())
        {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(v); i++)
                sb.append(i > 0 ? ", " : "").append(Array.get(v, i));
            return sb.append("]").toString();
        }
        return String.valueOf(v);
    }

    /** The text in HTML; null as nothing. */
    static String esc(Object o)
    {
        String s = o == null ? "" : String.valueOf(o);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray())
        {
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
