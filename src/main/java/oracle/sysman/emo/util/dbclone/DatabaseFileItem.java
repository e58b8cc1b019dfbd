package oracle.sysman.emo.util.dbclone;

/**
 * One file of the database to clone (data, control, log or temp file): its source name and the
 * name it gets at the destination.
 */
public class DatabaseFileItem
{
    public String name;
    public String newName;
    public String status;
    public String datafileID;
    public String tempFileID;
    public String logGroup;

    public String toString()
    {
        // Without a source name only the new name is shown, which is null when that is unset too.
        // The clone parameters hold this text for each file.
        return name == null ? newName : name + " -> " + newName;
    }
}
