package oracle.sysman.db.util.convert;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.db.rsc.convert.ConvertMsg;

/**
 * The checks of the conversion wizard's pages, and number helpers for sizes given as text.
 */
public class ConvertBeanValidator
{
    public static final String STARTING_PAGE = "database/convert/convert_StartingPage";
    public static final String DEST_OPTIONS_PAGE = "database/convert/convert_DestOptions";

    private final ConvertBean m_bean;

    public ConvertBeanValidator(ConvertBean bean)
    {
        m_bean = bean;
    }

    /** Checks the values of the bean's page; errors get the title and the message of the first fault. */
    public void validate(Hashtable errors, Hashtable warnings, Hashtable infos, Hashtable messageTypes)
    {
        // The bundle is taken before the checks because error() needs it for both the title and
        // the message.
        ResourceBundle rb = m_bean.getConvertBundle();
        String page = m_bean.getPageName();
        if (STARTING_PAGE.equals(page))
        {
            // The ASM login is tried only when a SYS password was typed, so an empty password
            // never reaches the ASM instance.
            if (m_bean.getSysPassword().length() == 0)
                error(errors, rb, "SYS_PASSWORD_EMPTY");
            else
                m_bean.validateAsmLogin(errors);
        }
        else if (DEST_OPTIONS_PAGE.equals(page))
        {
            // A file system destination needs no disk group. The recovery area size is checked
            // only when a disk group for recovery files is given, and it must be a number larger
            // than 0.
            if (!m_bean.getUseFileSystem() && m_bean.getDiskGroupForDF().length() == 0)
                error(errors, rb, "DISK_GROUP_EMPTY");
            else if (m_bean.getDiskGroupForRF().length() > 0
                     && !firstStringNumberLarger(m_bean.getRecoveryAreaSize(), "0", errors, m_bean.getBeanLocale()))
                error(errors, rb, "RECOVERY_AREA_SIZE_INVALID");
        }
    }

    private static void error(Hashtable errors, ResourceBundle rb, String key)
    {
        // Only the first fault is kept. If number() has already put NOT_A_NUMBER into errors, that
        // message stays and RECOVERY_AREA_SIZE_INVALID is dropped.
        if (errors.isEmpty())
        {
            errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
            errors.put("mainText", rb.getString(key));
        }
    }

    /** Whether the first number is larger than the second; text that is no number puts an error in errors. */
    public static boolean firstStringNumberLarger(String first, String second, Hashtable errors, Locale locale)
    {
        BigDecimal a = number(first, errors, locale), b = number(second, errors, locale);
        // This is false when either text is no number, so an unreadable size never counts as
        // larger.
        return a != null && b != null && a.compareTo(b) > 0;
    }

    /** The sum of the two numbers, as text; text that is no number puts an error in errors and counts as 0. */
    public static String addString(String first, String second, Hashtable errors, Locale locale)
    {
        BigDecimal a = number(first, errors, locale), b = number(second, errors, locale);
        // A text that is no number adds 0. For example, "10" and "x" give "10", and errors says
        // that "x" is no number.
        return (a == null ? BigDecimal.ZERO : a).add(b == null ? BigDecimal.ZERO : b).toPlainString();
    }

    private static BigDecimal number(String s, Hashtable errors, Locale locale)
    {
        try
        {
            // Spaces around the number are allowed. A null text also throws a RuntimeException
            // here and is reported like any other text that is no number.
            return new BigDecimal(s.trim());
        }
        catch (RuntimeException e)
        {
            ResourceBundle rb = ResourceBundle.getBundle(ConvertMsg.class.getName(), locale == null ? Locale.getDefault() : locale);
            errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
            // Unlike error(), this replaces any title and message already in errors.
            errors.put("mainText", MessageFormat.format(rb.getString("NOT_A_NUMBER"), new Object[] {s}));
            return null;
        }
    }
}
