package oracle.sysman.emo.adm;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.db.rsc.DBObjectMsg;

/**
 * A message shown at the top of a page: its title, its text and its type ("error", "info", ...).
 */
public class ErrorBean
{
    private String m_message;
    private String m_title;
    /**
     * An error unless setMessageType says otherwise.
     */
    private String m_messageType = "error";

    public ErrorBean(String message, String title)
    {
        m_message = message;
        m_title = title;
    }

    /** The error of a failed operation, titled in the client's language. */
    public ErrorBean(Locale locale, Throwable e)
    {
        // A throwable without a message shows its toString, e.g. java.lang.NullPointerException.
        // The title is the bundle's ERROR text.
        this(e.getMessage() == null ? e.toString() : e.getMessage(),
             ResourceBundle.getBundle(DBObjectMsg.class.getName(), locale == null ? Locale.getDefault() : locale).getString("ERROR"));
    }

    public String getMessage()
    {
        return m_message;
    }

    public String getTitle()
    {
        return m_title;
    }

    public String getMessageType()
    {
        return m_messageType;
    }

    public void setMessageType(String messageType)
    {
        m_messageType = messageType;
    }
}
