/*
 * Normalizes identifier text between the form used in SQL and the form shown on screen, and
 * converts numbers and object type names to and from their form values. prepForSQL upper-cases
 * unquoted names and strips quotes from quoted ones, while prepForDisplay wraps names that are not
 * all upper case in double quotes, so the two roughly undo each other. The other helpers double
 * single quotes for SQL literals, map negative integers to blank text and back, and flag quote or
 * backslash characters.
 */
package oracle.sysman.db.adm.util;

import oracle.sysman.emSDK.util.jdk.BeanUtil;

/**
 * Java Bean related utilities (for checking values and assisting with form population)
 *
 */

public class BeanUtils extends BeanUtil
{


    public synchronized static String prepForSQL(String value)
    {

        if (value != null)
        {

            // A name keeps its case only when it arrives wrapped in double quotes, as in Oracle
            // quoted identifiers.
            boolean shouldUpperCase = true;
            value = value.trim();

            // A double-quoted identifier keeps its case and loses the quotes
            if (value.length() > 2 && value.charAt(0) == '\"' && value.charAt(value.length() - 1) == '\"')
            {
                shouldUpperCase = false;
                value = value.substring(1, value.length() - 1);
            }

            if ( shouldUpperCase == true)
            {
                value = value.toUpperCase();
            }

        }
        else
        {
            // Null becomes an empty string, so callers never get null back.
            value = "";
        }

        return value;
    }

    public synchronized static String dnNameprepForSQL(String value)
    {

        if (value != null)
        {

            value = value.trim();

            if (value.length() > 2 && value.charAt(0) == '\"' && value.charAt(value.length() - 1) == '\"')
            {
                value = value.substring(1, value.length() - 1);
            }

        }
        else
        {
            value = "";
        }

        return value;
    }


    public synchronized static String prepForDisplay(String value)
    {

        if (value != null)
        {
            value = value.trim();

            // The value is quoted only if upper-casing changes it, so Emp becomes "Emp" in quotes
            // and EMP stays as it is; null is returned unchanged.
            if (!value.toUpperCase().equals(value))
            {
                if (value.length() > 0)
                {
                    if (value.charAt(0) != '\"')
                    {
                        value = "\"" + value + "\"";
                    }
                }
            }
        }

        return value;

    }

    public synchronized static String addQuotes(String value)
    {

        if (value != null)
        {
            if (value.length() > 0)
            {
                if (value.charAt(0) != '\"')
                {
                    value = "\"" + value + "\"";
                }
            }
        }

        return value;

    }


    public synchronized static String convertObjType(String oldType)
    {
        if ( oldType == null )
            return new String("");
        int len = oldType.length();
        if ( len == 0 )
            return oldType;

        String newType = new String("");
        String subType = oldType;
        int idx = oldType.indexOf(" ");
        if ( idx == -1 )
            return oldType.toUpperCase();
        // Each space becomes an underscore, so package body gives PACKAGE_BODY, and two spaces in
        // a row give two underscores.
        while ( idx != -1)
        {
            newType = newType + subType.substring(0,idx);
            newType = newType + "_";
            subType = subType.substring(idx+1);
            idx = subType.indexOf(" ");
        }

        newType = newType + subType;
        return newType.toUpperCase();
    }


    public synchronized static String suppressValues(int inValue)
    {
        String value = "";

        // Negative values show as blank text, and the String overload maps blank text back to -1.
        if (inValue >= 0)
        {
            value = Integer.toString(inValue);
        }

        return value;

    }

    public synchronized static int suppressValues(String inValue) throws NumberFormatException
    {
        int value = -1;

        if ((inValue != null) && (inValue.trim().length() > 0))
        {
            // Text that is not a number throws NumberFormatException.
            value = new Integer(inValue).intValue();
        }

        return (value);

    }

    public static String escapeQuote(String ddl)
    {
        if ( ddl == null )
        {
            return ddl;
        }
        StringBuffer newddl = new StringBuffer();
        char c;

        for (int i = 0, len = ddl.length(); i < len; i++)
        {
            c = ddl.charAt(i);
            newddl.append(c);
            // Each single quote is doubled for a SQL string literal, so O'Brien becomes O''Brien.
            if ( c == '\'' )
            {
                newddl.append('\'');	
            }
        }

        return newddl.toString();
    }
    
    /**
     * Returns true if input param contains a single quote, a backslash or a double quote.
     * @param name the text to check
     * @return boolean
     */
    public static boolean containsSpecialChar(String name)
	{
		// name must not be null, since contains is called on it directly.
		if (!(name.contains("'") || name.contains("\\") || name.contains("\"")))

		{
			return false;
		}
		
		return true;
	}
}
