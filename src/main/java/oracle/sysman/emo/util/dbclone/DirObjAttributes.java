package oracle.sysman.emo.util.dbclone;

/**
 * A directory of the database to clone (a directory object, an external file's directory, an
 * archive destination): its name, its source path and the path it gets at the destination.
 */
public class DirObjAttributes
{
    public String dirName;
    public String dir;
    public String newDir;
    public String id;

    public String toString()
    {
        // Example: "DATA: /u01/x -> /u02/x". With no name, the "name: " prefix is left out; null
        // paths show as "null".
        return (dirName == null ? "" : dirName + ": ") + dir + " -> " + newDir;
    }
}
