package oracle.sysman.emo.adm;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The actions a page offers on the objects of one type (the optionChoice values, e.g. COMPILE,
 * SHOW_DEPENDENCIES), from the type's descriptor, with their names in the client's language.
 * The main bean is the bean of the page; for the object search, the search, whose object type and
 * descriptor it follows (a search that offers no actions has none).
 */
public class DBObjectsOperationsChoiceInfo
{
    private String m_realObjectType;
    private DBObjectDescriptor m_descriptor;
    private Locale m_locale;
    private Object m_mainObjectBean;

    /**
     * pageInfo and conn are not kept.
     */
    public DBObjectsOperationsChoiceInfo(PageInfo pageInfo, String realObjectType, DBObjectDescriptor descriptor,
                                         Locale locale, EMConnection conn, Object mainObjectBean)
    {
        m_realObjectType = realObjectType;
        m_descriptor = descriptor;
        m_locale = locale;
        m_mainObjectBean = mainObjectBean;
    }

    public void setMainObjectBean(Object mainObjectBean)
    {
        m_mainObjectBean = mainObjectBean;
    }

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    public void setDescriptor(DBObjectDescriptor descriptor)
    {
        m_descriptor = descriptor;
    }

    /** Sets the object type and, with it, its registered descriptor. */
    public void setRealObjectType(String realObjectType)
    {
        m_realObjectType = realObjectType;
        m_descriptor = DBObjectDescriptors.getDescriptor(realObjectType);
    }

    /**
     * The actions offered, action to its name, in the order of the descriptor: for a search, the
     * descriptor of its current object type.
     */
    public Map getOptions()
    {
        // Keeps the descriptor's order; a repeated operation is kept once, at its first place.
        Map options = new LinkedHashMap();
        DBObjectDescriptor desc = m_descriptor;
        // A search's descriptor is read on every call, so the options follow its current object
        // type.
        if (m_mainObjectBean instanceof DBObjectsDataSource)
        {
            DBObjectsDataSource search = (DBObjectsDataSource) m_mainObjectBean;
            // A search that offers no actions gives an empty map.
            desc = search.isHasOptions() ? search.getDescriptor() : null;
        }
        if (desc == null)
            return options;
        ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(),
                                                     m_locale == null ? Locale.getDefault() : m_locale);
        // Each operation is also its bundle key; a key missing from the bundle throws
        // MissingResourceException.
        String[] operations = desc.getOperations();
        for (int i = 0; i < operations.length; i++)
            options.put(operations[i], rb.getString(operations[i]));
        return options;
    }
}
