// Stand-in for the console framework's oracle.sysman.emSDK.util.jdk.BeanUtil (outside code, not available): called members only.
package oracle.sysman.emSDK.util.jdk;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class BeanUtil
{
    /** The value of the bean's readable property of the name; null when it has none. */
    public static Object readBeanProperty(Object bean, String name)
        throws java.beans.IntrospectionException, java.lang.reflect.InvocationTargetException, IllegalAccessException
    {
        PropertyDescriptor[] props = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        for (int i = 0; i < props.length; i++)
            if (props[i].getName().equals(name) && props[i].getReadMethod() != null)
                return props[i].getReadMethod().invoke(bean);
        return null;
    }

    /** Sets each writable property of the bean that the request has a parameter for. */
    public static void setPropertiesFromRequest(Object bean, HttpServletRequest request, Hashtable errors)
    {
        setPropertiesFromRequest(bean, request, errors, null);
    }

    /**
     * As the 3-argument form; a property named in checkboxNames that the request lacks is set to
     * false (an unchecked box is not sent). A value that can't be converted, or a setter that
     * throws, puts the property name and the message into errors.
     */
    public static void setPropertiesFromRequest(Object bean, HttpServletRequest request, Hashtable errors,
                                                Vector checkboxNames)
    {
        if (bean == null)
            return;
        PropertyDescriptor[] props;
        try
        {
            props = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        }
        catch (Exception e)
        {
            errors.put(bean.getClass().getName(), String.valueOf(e.getMessage()));
            return;
        }
        for (int i = 0; i < props.length; i++)
        {
            Method setter = props[i].getWriteMethod();
            Class type = props[i].getPropertyType();
            String name = props[i].getName();
            if (setter == null || type == null)
                continue;
            String value = request.getParameter(name);
            if (value == null && checkboxNames != null && checkboxNames.contains(name))
                value = "false";
            if (value == null)
                continue;
            try
            {
                Object arg;
                if (type == String.class)
                    arg = value;
                else if (type == String[].class)
                    arg = request.getParameterValues(name) == null ? new String[] {value} : request.getParameterValues(name);
                else if (type == boolean.class || type == Boolean.class)
                    arg = Boolean.valueOf(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on")
                                          || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("y")
                                          || value.equals("1"));
                else if (type == int.class || type == Integer.class)
                    arg = Integer.valueOf(value.trim());
                else if (type == long.class || type == Long.class)
                    arg = Long.valueOf(value.trim());
                else if (type == double.class || type == Double.class)
                    arg = Double.valueOf(value.trim());
                else
                    continue;
                setter.invoke(bean, arg);
            }
            catch (InvocationTargetException e)
            {
                errors.put(name, String.valueOf(e.getCause().getMessage()));
            }
            catch (Exception e)
            {
                errors.put(name, String.valueOf(e.getMessage()));
            }
        }
    }
}
