/*
 * Wraps a log4j category looked up by name once at construction; plain messages and throwables are
 * both logged at error level, and callers can check that level first.
 */
package oracle.sysman.emo.perf.hist;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

/**
 * Logs errors with their stack traces to a log4j category.
 */
public class ExceptionLogger
{
    private Category m_cat;

    public ExceptionLogger(String category)
    {
        m_cat = Category.getInstance(category);
    }

    public boolean isErrorEnabled()
    {
        return m_cat.isEnabledFor(Level.ERROR);
    }

    public void error(String msg)
    {
        m_cat.error(msg);
    }

    public void logStackTrace(Throwable t)
    {
        // The throwable's own message becomes the entry's text, with its stack trace attached.
        m_cat.error(t.getMessage(), t);
    }
}
