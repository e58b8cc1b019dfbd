package oracle.sysman.emo.adm;

import java.util.Hashtable;

/**
 * A bean that checks its own values before they are applied.
 */
public interface Validation
{
    /**
     * Puts a message into errors for each value that is not valid.
     */
    public void validate(Hashtable errors);
}
