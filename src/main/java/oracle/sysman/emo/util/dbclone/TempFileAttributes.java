package oracle.sysman.emo.util.dbclone;

/**
 * A temp file of the database to clone, with the settings it is created with at the destination.
 */
public class TempFileAttributes
{
    public String fileID;
    public String tableSpace;
    public String size;
    public String autoExtend;
    public String nextSize;
    public String maxSize;

    public String toString()
    {
        // Tablespace, file id and size, separated by spaces. The autoextend settings are not
        // shown.
        return tableSpace + " " + fileID + " " + size;
    }
}
