package oracle.sysman.emo.util.dbclone.xml;

import java.util.ArrayList;

import oracle.sysman.emo.util.convert.TargetAttributes;

/**
 * The template of a database to clone: what it says of itself and its files. The lists have the
 * layout of TargetAttributes' lists (a title, the column names, the column types, then the rows).
 */
public class TemplateAttributes extends TargetAttributes
{
    /** The console target (of type oracle_database) the template was read for. */
    public String targetName;
    /** Rows: name, tablespace, status, size (KB), destination name, file id. */
    public ArrayList datafileList;
    /** Rows: directory object, path, destination path. */
    public ArrayList directoryObjList;
    /** Rows: file, owner, table, directory object, id. */
    public ArrayList externalFileList;
    /** Rows: parameter, value, destination value (archive destinations and the recovery area). */
    public ArrayList archivedLogDestList;
}
