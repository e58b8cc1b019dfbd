package oracle.sysman.db.rsc.clone;

import java.util.ListResourceBundle;

public class DBCloneCommonMsg extends ListResourceBundle
{
    protected Object[][] getContents() { return new Object[0][]; }
}
