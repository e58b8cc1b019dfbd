/*
 * Checks the clone wizard's pages, choosing the checks by the bean's page name (mostly by its
 * ending). Every fault goes through error(), which writes nothing once errors holds an entry, and
 * several checks also test errors.isEmpty() first, so one fault stops the later checks. Warnings
 * go to their own table, and most are added only while errors stays empty. The destination options
 * page also runs the conversion checks by briefly swapping the bean's page name. Two static
 * helpers look a target up in the repository and read the bean's text properties by introspection.
 */
package oracle.sysman.db.util.dbclone;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import oracle.jdbc.OracleConnection;
import oracle.sysman.db.util.convert.ConvertBeanValidator;
import oracle.sysman.emSDK.creds.DBHostCredsBean;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The checks of the clone wizard's pages, made on the values of the page the user leaves
 * (the bean's page name). Each fault puts a title and its message in errors; the first one found
 * is shown.
 */
public class DBCloneBeanValidator implements DBCloneSqlList
{
    private final DBCloneBean m_bean;
    private final ResourceBundle m_rb;

    public DBCloneBeanValidator(DBCloneBean bean)
    {
        m_bean = bean;
        // The bundle is read once, here, so messages come from the bundle the bean had when this
        // validator was made.
        m_rb = bean.getCloneBundle();
    }

    public void validate(Hashtable errors, Hashtable warnings, Hashtable infos, Hashtable messageTypes)
    {
        String page = m_bean.getPageName();
        if (page.endsWith("dbClone_SourceOptions"))
        {
            // The working directory is needed only when a new backup is staged or an existing one
            // is used.
            if (m_bean.getIsNewBackupStaging() || m_bean.useExistingBackup())
                checkDirectory(errors, m_bean.getSrcBsLocation(), "WORKING_DIR");
            // Runs even after a directory fault, but checkHostCreds returns at once when errors is
            // not empty, so the credentials are not tested then.
            checkHostCreds(errors, m_bean.getSrcHostCredsBean());
        }
        else if (page.endsWith("dbClone_ArchivingMode"))
        {
            // switching the archiving mode, or a cold clone, shuts the source down: the user is warned
            if (m_bean.getSwitchArchivingMode())
                checkDirectory(errors, m_bean.getArchDir(), "ARCHIVE_DIR");
            // With a bad archive directory, only the error is shown and the shutdown warning
            // waits.
            if (errors.isEmpty() && (m_bean.getSwitchArchivingMode() || m_bean.isColdCloneMode()))
            {
                warnings.put("titleText", m_rb.getString("WARNING_TITLE_TEXT"));
                warnings.put("mainText", m_bean.getArchivingInstruction());
            }
        }
        else if (page.endsWith("dbClone_SelectDest"))
        {
            // The first empty field ends the chain, and the credentials are tested only when the
            // host and home are both given.
            if (m_bean.getDestHostName().length() == 0)
                error(errors, "DEST_HOST_EMPTY", null);
            else if (m_bean.getDestOracleHome().length() == 0)
                error(errors, "DEST_ORACLE_HOME_EMPTY", null);
            else
                checkHostCreds(errors, m_bean.getDestHostCredsBean());
        }
        else if (page.indexOf("dbClone_DestOptions") >= 0)
        {
            // Matched by containing the name, not by ending, so page names with a suffix after it
            // also get these checks.
            if (m_bean.getDestGlobalDbName().length() == 0)
                error(errors, "DEST_GLOBAL_DB_NAME_EMPTY", null);
            else if (m_bean.getDestSid().length() == 0)
                error(errors, "DEST_SID_EMPTY", null);
            else if (!m_bean.getIsSameHost() && !m_bean.getIsNewBackupDuplicate())
                checkDirectory(errors, m_bean.getDestBsLocation(), "WORKING_DIR");
            if (errors.isEmpty() && m_bean.getConvertASMFlag())
            {
                // The conversion validator picks its checks by page name, so the name is swapped
                // for its page and put back afterwards, or the next validation of this bean would
                // run the wrong page's checks.
                String name = m_bean.getPageName();
                m_bean.setPageName(ConvertBeanValidator.DEST_OPTIONS_PAGE);
                m_bean.validateConvert(errors, warnings, infos, messageTypes);
                m_bean.setPageName(name);
            }
        }
        else if (page.endsWith("dbClone_AdvDestOptions"))
        {
            // The number is the column of the destination name in each table.
            checkFileTable(errors, m_bean.getDatafileListTable(), 4);
            checkFileTable(errors, m_bean.getControlfileListTable(), 1);
            checkFileTable(errors, m_bean.getLogfileListTable(), 3);
            checkFileTable(errors, m_bean.getTempfileListTable(), 4);
            // Warnings about existing files come only once every table has passed.
            if (errors.isEmpty())
            {
                warnExisting(warnings, m_bean.getDatafileListTable(), 4);
                warnExisting(warnings, m_bean.getControlfileListTable(), 1);
                warnExisting(warnings, m_bean.getLogfileListTable(), 3);
                warnExisting(warnings, m_bean.getTempfileListTable(), 4);
            }
        }
        else if (page.endsWith("dbClone_MultiplexLocationsOmf"))
        {
            // Blank locations are skipped, so a page with all five blank passes.
            String[] locs = {m_bean.getLocationOmf_1(), m_bean.getLocationOmf_2(), m_bean.getLocationOmf_3(),
                             m_bean.getLocationOmf_4(), m_bean.getLocationOmf_5()};
            for (int i = 0; i < locs.length; i++)
                if (locs[i] != null && locs[i].trim().length() > 0)
                    checkDirectory(errors, locs[i], "LOCATION");
        }
        else if (page.endsWith("dbClone_DestConfig"))
        {
            // Compared exactly, so case and blanks count.
            if (!m_bean.getDestDBPassword().equals(m_bean.getDestDBRepeatPassword()))
                error(errors, "PASSWORDS_DIFFER", null);
        }
        else if (page.endsWith("dbClone_Schedule"))
        {
            if (m_bean.getJobName().length() == 0)
                error(errors, "JOB_NAME_EMPTY", null);
        }
    }

    /** Each destination name of the file table is given, and the folder it names is no file. */
    private void checkFileTable(Hashtable errors, DBCloneUIDataSource table, int column)
    {
        // A missing table, or one with no rows, checks nothing.
        DBCloneDataSource source = table == null ? null : (DBCloneDataSource) table.getTwoDDataSource();
        // Stops at the first faulty row.
        for (int i = 0; source != null && i < source.getRowCount() && errors.isEmpty(); i++)
        {
            String name = (String) source.getDataAt(i, column);
            // Log file rows (name in column 3) name the file in the message by column 1, and the
            // other tables use column 0.
            if (name == null || name.trim().length() == 0)
                error(errors, "DEST_FILE_NAME_EMPTY", (String) source.getDataAt(i, column == 3 ? 1 : 0));
            else
                checkDirectory(errors, DBCloneUtil.getDirAboveLeaf(name.trim()), "LOCATION");
        }
    }

    /**
     * Warns once of each destination file that exists already (on this machine, which stands for
     * the hosts here): the clone overwrites it.
     */
    private void warnExisting(Hashtable warnings, DBCloneUIDataSource table, int column)
    {
        DBCloneDataSource source = table == null ? null : (DBCloneDataSource) table.getTwoDDataSource();
        for (int i = 0; source != null && i < source.getRowCount(); i++)
        {
            // The names already warned of are kept on the bean and put() returns null only the
            // first time, so a name is warned of once across repeated validations. Each warning is
            // keyed by its file name, so several can stand together.
            String name = ((String) source.getDataAt(i, column)).trim();
            if (new File(name).isFile() && m_bean.m_warnedFileNames.put(name, name) == null)
            {
                warnings.put("titleText", m_rb.getString("WARNING_TITLE_TEXT"));
                warnings.put(name, MessageFormat.format(m_rb.getString("FILE_EXISTS_WARN"), new Object[] {name}));
            }
        }
    }

    /**
     * A location is given and is not a file: the hosts' files are this machine's here, so a
     * location that exists as a file is refused; one that does not exist yet is made by the job.
     */
    private void checkDirectory(Hashtable errors, String location, String what)
    {
        // A blank location gives the key what + "_EMPTY", e.g. "WORKING_DIR_EMPTY" for
        // "WORKING_DIR".
        if (location == null || location.trim().length() == 0)
            error(errors, what + "_EMPTY", null);
        else if (new File(location.trim()).isFile())
            error(errors, "LOCATION_NOT_DIRECTORY", location.trim());
    }

    /** The host credentials are given and are a user of the host. */
    private void checkHostCreds(Hashtable errors, DBHostCredsBean creds)
    {
        if (!errors.isEmpty())
            return;
        if (creds.getUserName() == null || creds.getUserName().length() == 0 || creds.getSecretPassword().length() == 0)
            error(errors, "HOST_CREDS_EMPTY", null);
        else
        {
            // A null message means the credentials were accepted. Any other message is shown as it
            // is, not looked up in the bundle.
            String message = creds.validateCreds(m_bean.getPageInfo());
            if (message != null)
            {
                errors.put("titleText", m_rb.getString("ERR_TITLE_TEXT"));
                errors.put("mainText", message);
            }
        }
    }

    private void error(Hashtable errors, String key, String arg)
    {
        if (!errors.isEmpty())
            return;
        errors.put("titleText", m_rb.getString("ERR_TITLE_TEXT"));
        errors.put("mainText", MessageFormat.format(m_rb.getString(key), new Object[] {arg}));
    }

    /** Whether the console knows the target (a row of its targets); if not, errors says so. */
    public static void verifyTargetExists(String name, String type, Hashtable errors, DBCloneBean bean)
    {
        OracleConnection conn = null;
        PreparedStatement ps = null;
        try
        {
            // A new connection per call, closed together with the statement in the finally block.
            conn = bean.getFreshRepConnection();
            ps = conn.prepareStatement(GET_MANAGED_TARGET_NAME);
            ps.setString(1, name);
            ps.setString(2, type);
            ResultSet rs = ps.executeQuery();
            // No matching row means the console does not know the name and type pair.
            if (!rs.next())
            {
                errors.put("titleText", bean.getCloneBundle().getString("ERR_TITLE_TEXT"));
                errors.put("mainText", bean.getCloneBundle().getString("INVALID_TGT"));
            }
        }
        catch (SQLException e)
        {
            // A query failure gets its own title, with the database's message as the text.
            errors.put("titleText", bean.getCloneBundle().getString("SQL_EXCEPTION_ERR"));
            errors.put("mainText", e.getMessage());
        }
        finally
        {
            JDBCUtil.close(ps);
            JDBCUtil.close(conn);
        }
    }

    /** The bean's readable text properties, by name (passwords left out). */
    public static Hashtable _readParamsFromBean(DBCloneBean bean) throws Exception
    {
        Hashtable params = new Hashtable();
        // Only readable properties of type String are kept, which also drops getClass's "class".
        // Names holding "password" in any case, such as destDBPassword, are left out.
        PropertyDescriptor[] props = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        for (int i = 0; i < props.length; i++)
        {
            if (props[i].getReadMethod() == null || props[i].getPropertyType() != String.class
                || props[i].getName().toLowerCase().indexOf("password") >= 0)
                continue;
            Object value = props[i].getReadMethod().invoke(bean);
            // Hashtable refuses null values, so unset properties are simply absent from the
            // result.
            if (value != null)
                params.put(props[i].getName(), value);
        }
        return params;
    }
}
