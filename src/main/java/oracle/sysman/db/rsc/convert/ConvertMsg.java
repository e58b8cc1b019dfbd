package oracle.sysman.db.rsc.convert;

import java.util.ListResourceBundle;

public class ConvertMsg extends ListResourceBundle
{
    protected Object[][] getContents() { return new Object[0][]; }
}
