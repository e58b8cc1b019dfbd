/*
 * Models a chain through three objects. Its own ChainAttributes hold comments, interval and
 * enabled. Two component objects, steps and rules, each keep a List of ChainRowAttributes in their
 * current attributes. Load fills the chain row first, then the steps and rules lists, and only
 * after all three queries succeed does it call pseudoCommit on both components. The page works
 * column by column: each getter gathers one value index across all rows into an array. Each setter
 * writes an array back into that index, growing the list as needed. revert restores the chain and
 * both components together.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.Attributes;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A scheduler chain with its steps and rules. An existing one is loaded from
 * DBA_SCHEDULER_CHAINS, _CHAIN_STEPS and _CHAIN_RULES. The page gives the steps and the rules as
 * columns, one value a row (stepName, stepType, ... ruleName, ruleCondition, ...); the rows are as
 * many as the names, so a row left out is dropped.
 */
public class Chain extends SchemaObject
{
    /**
     * Both components are bound to this chain and read their rows from it, as the loader and
     * setters below show.
     */
    private final ChainSteps m_steps = new ChainSteps(this);
    private final ChainRules m_rules = new ChainRules(this);

    public Chain()
    {
        setCurrentAttributes(new ChainAttributes());
        setOriginalAttributes(new ChainAttributes());
    }

    public EMObjectSQLGenerator getSQLGenerator()
    {
        // A fresh generator is returned on every call.
        return new ChainSQLGenerator();
    }

    public EMObjectInitializer getInitializer()
    {
        return new EMObjectInitializer()
        {
            public void initialize(Attributes attrs, EMConnection conn) throws AdminObjectException
            {
                load((ChainAttributes) attrs, conn);
            }
        };
    }

    public void initializeAll() throws AdminObjectException
    {
        if (!isCreating())
            initialize();
    }

    /** A new chain is in the connected user's schema unless the page names another. */
    protected void initCreating()
    {
        setSchemaName(Schedule.defaultSchema(getSchemaName(), getEMConnection()));
    }

    /** The steps and rules go back to their loaded values too. */
    public void revert()
    {
        // The chain's own attributes revert first, then the step rows, then the rule rows.
        super.revert();
        m_steps.revert();
        m_rules.revert();
    }

    private void load(ChainAttributes attrs, EMConnection conn) throws AdminObjectException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // The interval is turned into whole minutes: 1 day, 2 hours and 30 minutes gives 1440
            // + 120 + 30 = 1590. The empty order-by string works because only one row is expected.
            stmt = query(conn, "SELECT comments, EXTRACT(DAY FROM evaluation_interval) * 1440 + EXTRACT(HOUR FROM "
                + "evaluation_interval) * 60 + EXTRACT(MINUTE FROM evaluation_interval), enabled FROM dba_scheduler_chains", "");
            rs = stmt.executeQuery();
            // With no row, the defaults remain: empty comments and interval, and enabled set to
            // FALSE.
            if (rs.next())
            {
                attrs.m_comments = Schedule.text(rs.getString(1));
                attrs.m_evalInterval = Schedule.text(rs.getString(2));
                attrs.m_enabled = Schedule.text(rs.getString(3));
            }
            JDBCUtil.close(stmt, rs);
            // rs is cleared so that if the next query fails, the finally block does not close the
            // old result set a second time.
            rs = null;
            // COALESCE fills columns 2 and 3 with the program's owner and name, or the event
            // schedule's when the step has no program.
            stmt = query(conn, "SELECT step_name, step_type, COALESCE(program_owner, event_schedule_owner), "
                + "COALESCE(program_name, event_schedule_name), pause, skip FROM dba_scheduler_chain_steps", " ORDER BY 1");
            rs = stmt.executeQuery();
            // Rows are appended to the list the steps component currently holds.
            List steps = ((ChainStepsAttributes) m_steps.getCurrentAttributes()).m_steps;
            while (rs.next())
                steps.add(read(rs, new ChainStepAttributes()));
            JDBCUtil.close(stmt, rs);
            rs = null;
            stmt = query(conn, "SELECT rule_name, condition, action, comments FROM dba_scheduler_chain_rules", " ORDER BY 1");
            rs = stmt.executeQuery();
            List rules = ((ChainRulesAttributes) m_rules.getCurrentAttributes()).m_rules;
            while (rs.next())
                rules.add(read(rs, new ChainRuleAttributes()));
            // These run only after both lists are filled, so a failing query throws before either
            // component is committed.
            m_steps.pseudoCommit();
            m_rules.pseudoCommit();
        }
        catch (SQLException e)
        {
            throw new AdminObjectException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /** The query of the chain's rows in a dictionary table, then ordered as given. */
    private PreparedStatement query(EMConnection conn, String select, String orderBy) throws SQLException
    {
        // WHERE is appended after the select, so the caller's ORDER BY comes last; " ORDER BY 1"
        // sorts by step or rule name.
        PreparedStatement stmt = conn.prepareStatement(select + " WHERE owner = ? AND chain_name = ?" + orderBy);
        stmt.setString(1, getSchemaName());
        stmt.setString(2, getName());
        return stmt;
    }

    private static ChainRowAttributes read(ResultSet rs, ChainRowAttributes row) throws SQLException
    {
        // JDBC columns start at 1, hence i + 1. The row's array must be at least as long as the
        // select: six columns for steps and four for rules.
        for (int i = 0; i < rs.getMetaData().getColumnCount(); i++)
            row.m_values[i] = Schedule.text(rs.getString(i + 1));
        return row;
    }

    /** A copy of the rows, each row copied. */
    static List copyRows(List rows)
    {
        List copy = new ArrayList();
        for (int i = 0; i < rows.size(); i++)
            copy.add(((ChainRowAttributes) rows.get(i)).clone());
        return copy;
    }

    private List steps()
    {
        return ((ChainStepsAttributes) m_steps.getCurrentAttributes()).m_steps;
    }

    private List rules()
    {
        return ((ChainRulesAttributes) m_rules.getCurrentAttributes()).m_rules;
    }

    private static String[] column(List rows, int col)
    {
        // Index i of the array is row i, in list order.
        String[] values = new String[rows.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((ChainRowAttributes) rows.get(i)).m_values[col];
        return values;
    }

    /**
     * Sets a column of the rows, adding rows as needed; the names (column 0) also set how many
     * rows there are.
     */
    private static void setColumn(List rows, int col, String[] values, boolean steps)
    {
        // Any column longer than the list adds blank rows of the right kind. For example, four
        // types against two rows adds two rows.
        while (rows.size() < values.length)
            rows.add(steps ? (Object) new ChainStepAttributes() : new ChainRuleAttributes());
        // Only the names column shrinks the list: three rows and two names removes the last row.
        // Other columns never remove rows.
        while (col == 0 && rows.size() > values.length)
            rows.remove(rows.size() - 1);
        for (int i = 0; i < values.length; i++)
            ((ChainRowAttributes) rows.get(i)).m_values[col] = values[i].trim();
    }

    public ChainSteps getChainSteps()
    {
        return m_steps;
    }

    public ChainRules getChainRules()
    {
        return m_rules;
    }

    public String getComments()
    {
        return ((ChainAttributes) getCurrentAttributes()).m_comments;
    }

    public void setComments(String comments)
    {
        ((ChainAttributes) getCurrentAttributes()).m_comments = comments;
    }

    /** Every how many minutes the rules are evaluated besides the chain's events; blank for none. */
    public String getEvalInterval()
    {
        return ((ChainAttributes) getCurrentAttributes()).m_evalInterval;
    }

    public void setEvalInterval(String minutes)
    {
        ((ChainAttributes) getCurrentAttributes()).m_evalInterval = minutes;
    }

    /** TRUE or FALSE. */
    public String getEnabled()
    {
        return ((ChainAttributes) getCurrentAttributes()).m_enabled;
    }

    public void setEnabled(String enabled)
    {
        ((ChainAttributes) getCurrentAttributes()).m_enabled = enabled;
    }

    public String[] getStepName()
    {
        // A loaded chain's names come back in name order, because the load sorts by name.
        return column(steps(), 0);
    }

    public void setStepName(String[] names)
    {
        // Called with column 0, so the length of this array sets how many step rows remain.
        setColumn(steps(), 0, names, true);
    }

    /** PROGRAM or EVENT_SCHEDULE. */
    public String[] getStepType()
    {
        return column(steps(), 1);
    }

    public void setStepType(String[] types)
    {
        setColumn(steps(), 1, types, true);
    }

    public String[] getStepObjectSchema()
    {
        return column(steps(), 2);
    }

    public void setStepObjectSchema(String[] schemas)
    {
        setColumn(steps(), 2, schemas, true);
    }

    /** The program, or the event schedule, of each step. */
    public String[] getStepObjectName()
    {
        return column(steps(), 3);
    }

    public void setStepObjectName(String[] names)
    {
        setColumn(steps(), 3, names, true);
    }

    public String[] getStepPause()
    {
        return column(steps(), 4);
    }

    public void setStepPause(String[] flags)
    {
        setColumn(steps(), 4, flags, true);
    }

    public String[] getStepSkip()
    {
        return column(steps(), 5);
    }

    public void setStepSkip(String[] flags)
    {
        setColumn(steps(), 5, flags, true);
    }

    public String[] getRuleName()
    {
        return column(rules(), 0);
    }

    public void setRuleName(String[] names)
    {
        // Like setStepName, the number of rule names sets how many rule rows remain.
        setColumn(rules(), 0, names, false);
    }

    public String[] getRuleCondition()
    {
        return column(rules(), 1);
    }

    public void setRuleCondition(String[] conditions)
    {
        setColumn(rules(), 1, conditions, false);
    }

    public String[] getRuleAction()
    {
        return column(rules(), 2);
    }

    public void setRuleAction(String[] actions)
    {
        setColumn(rules(), 2, actions, false);
    }

    public String[] getRuleComment()
    {
        return column(rules(), 3);
    }

    public void setRuleComment(String[] comments)
    {
        setColumn(rules(), 3, comments, false);
    }
}
