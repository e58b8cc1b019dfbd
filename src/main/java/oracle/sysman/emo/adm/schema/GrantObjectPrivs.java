package oracle.sysman.emo.adm.schema;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * A grant of privileges on one schema object (schema name and name) to users or roles; it is
 * always new, and committing it runs the GRANT.
 */
public class GrantObjectPrivs extends SchemaObject
{
    private String[] m_privileges = new String[0];
    private String[] m_grantees = new String[0];
    private boolean m_grantOption;

    /** The privileges to grant, e.g. SELECT, UPDATE, EXECUTE. */
    public String[] getPrivileges()
    {
        return m_privileges;
    }

    public void setPrivileges(String[] privileges)
    {
        m_privileges = privileges;
    }

    /** The users and roles to grant the privileges to. */
    public String[] getGrantees()
    {
        return m_grantees;
    }

    public void setGrantees(String[] grantees)
    {
        m_grantees = grantees;
    }

    /** Whether the grantees may grant the privileges on. */
    public boolean getGrantOption()
    {
        return m_grantOption;
    }

    public void setGrantOption(boolean grantOption)
    {
        m_grantOption = grantOption;
    }

    /** The object's name, as the page's oname parameter gives it. */
    public void setOname(String oname)
    {
        setName(oname);
    }

    public void initializeAll()
    {
    }

    /** Nothing is loaded: the grant is new. */
    public EMObjectInitializer getInitializer()
    {
        return new EMObjectInitializer()
        {
            public void initialize(Attributes attrs, EMConnection conn)
            {
            }
        };
    }

    /** GRANT privileges ON schema.name TO grantees [WITH GRANT OPTION]; none without both lists. */
    public EMObjectSQLGenerator getSQLGenerator()
    {
        return new EMObjectSQLGenerator()
        {
            public String getCreateSQL(BaseAdminObject object)
            {
                if (m_privileges.length == 0 || m_grantees.length == 0)
                    return null;
                StringBuffer sql = new StringBuffer("GRANT ");
                for (int i = 0; i < m_privileges.length; i++)
                    sql.append(i == 0 ? "" : ", ").append(m_privileges[i].trim().toUpperCase());
                sql.append(" ON ").append(BeanUtils.addQuotes(getSchemaName())).append('.')
                   .append(BeanUtils.addQuotes(getName())).append(" TO ");
                for (int i = 0; i < m_grantees.length; i++)
                    sql.append(i == 0 ? "" : ", ").append(BeanUtils.addQuotes(BeanUtils.prepForSQL(m_grantees[i])));
                if (m_grantOption)
                    sql.append(" WITH GRANT OPTION");
                return sql.toString();
            }
        };
    }
}
