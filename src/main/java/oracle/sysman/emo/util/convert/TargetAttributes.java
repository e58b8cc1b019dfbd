package oracle.sysman.emo.util.convert;

import java.util.ArrayList;

/**
 * The database a conversion works on: its common attributes and its file lists. Each list holds a
 * title, the column names (String[]), the column types (int[], java.sql.Types), then one String[]
 * per row.
 */
public class TargetAttributes
{
    /**
     * Created with the object. The file lists stay null until a reader fills them; their entries 0
     * to 2 are the header, and rows start at index 3.
     */
    public CommonAttributes commAttr = new CommonAttributes();
    /** Rows: tablespace, size (KB), status, contents, destination, tablespace. */
    public ArrayList tablespaceList;
    /** Rows: name, destination name, status. */
    public ArrayList controlFileList;
    /** Rows: group, member, size (KB), destination member, status. */
    public ArrayList logFileList;
    /** Rows: name, tablespace, status, size (KB), destination name, file id, autoextensible, next, maximum. */
    public ArrayList tempFileList;
    /** Rows: parameter, value, destination value (the recovery area settings). */
    public ArrayList recoveryFileList;
}
