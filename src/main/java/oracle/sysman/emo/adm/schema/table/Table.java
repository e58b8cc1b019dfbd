package oracle.sysman.emo.adm.schema.table;

import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * A table. The pages of this project use it for its delete options (the delete confirmation); it
 * loads no attributes of its own.
 */
public class Table extends SchemaObject
{
    /**
     * The defaults are drop ("0") and no cascade.
     */
    private String m_deleteOption = "0";
    private boolean m_deleteCascade = false;

    /** How the table is deleted: "0" drop, "1" delete its rows, "2" truncate. */
    public String getDeleteOption()
    {
        return m_deleteOption;
    }

    public void setDeleteOption(String deleteOption)
    {
        m_deleteOption = deleteOption;
    }

    /** Whether a drop also drops the constraints that refer to the table. */
    public boolean getDeleteCascade()
    {
        return m_deleteCascade;
    }

    public void setDeleteCascade(boolean deleteCascade)
    {
        m_deleteCascade = deleteCascade;
    }

    /**
     * Made once with the table; getTableColumns always returns this same instance.
     */
    private TableColumns m_tableColumns = new TableColumns();

    /** The columns part of the table. */
    public TableColumns getTableColumns()
    {
        return m_tableColumns;
    }

    public EMObjectInitializer getInitializer()
    {
        return new EMObjectInitializer()
        {
            // The table loads no attributes, so initializing reads nothing from the database.
            public void initialize(Attributes attrs, EMConnection conn)
            {
            }
        };
    }

    public void initializeAll()
    {
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        return new DBObjectSQLGenerator()
        {
            public Vector getDropSQLs(DBObject object)
            {
                // The object must be a Table; any other DBObject fails the cast.
                Table table = (Table) object;
                Vector stmts = new Vector();
                // One statement, read from the schema name, the name and the cascade flag only,
                // e.g. DROP TABLE <schema>.<name> CASCADE CONSTRAINTS when getDeleteCascade is
                // true.
                stmts.addElement("DROP TABLE " + BeanUtils.addQuotes(table.getSchemaName()) + "."
                                 + BeanUtils.addQuotes(table.getName())
                                 + (table.getDeleteCascade() ? " CASCADE CONSTRAINTS" : ""));
                return stmts;
            }
        };
    }
}
