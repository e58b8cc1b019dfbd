/*
 * Holds the advisor pages' single English text, the Advisor Central title, under one key for
 * bundle lookup.
 */
package oracle.sysman.db.rsc.inst;

import java.util.ListResourceBundle;

/**
 * Messages of the advisor pages.
 */
public class AdvisorTasksMsg extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"ADVISORY_CENTRAL", "Advisor Central"},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
