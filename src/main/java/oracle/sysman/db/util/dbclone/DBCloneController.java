/*
 * Runs a multi-step web wizard that clones a database. Each request's "event" parameter is routed
 * by handleEvent to a handler, which updates the session's DBCloneBean and returns the name of the
 * page to render. handleEvent first resets the cached bean on reset events, applies the login
 * redirect rules and checks that the request is a POST carrying the session's security token, and
 * only then dispatches; finally it stores the chosen page on PageInfo and publishes the bean and
 * message bundles as request attributes. The bean is cached under the key "dbCloneBean" and
 * created lazily by getBean, so every handler works on the same wizard state across requests.
 * Numbered train steps map to page names, with one extra step when a new backup set is taken of a
 * NOARCHIVELOG source, and _getCloneAttributes turns the finished bean into a DBCloneAttributes
 * object for job submission.
 */
package oracle.sysman.db.util.dbclone;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.jdbc.OracleConnection;
import oracle.sysman.db.adm.LoginController;
import oracle.sysman.db.adm.LovController;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.clone.DBCloneCommonMsg;
import oracle.sysman.db.rsc.convert.ConvertMsg;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.db.util.convert.ConvertController;
import oracle.sysman.dbTarget.db.changemgr.emo.util.CMUIUtils;
import oracle.sysman.emSDK.data.TableUIDataSource;
import oracle.sysman.emSDK.data.TwoDDataSource;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.page.prog.ProcessBean;
import oracle.sysman.emSDK.page.prog.ProgressPageUtils;
import oracle.sysman.emSDK.page.rfs.RfsMsgBean;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.host.admin.HostAdminUtils;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.emo.util.DBVerify;
import oracle.sysman.emo.util.dbclone.DBCloneAttributes;
import oracle.sysman.emo.util.dbclone.xml.TemplateManager;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.servlet.ServletUtil;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * DBCloneController implements the controller of the database clone wizard. It
 * contains the methods onEvent(), getSourceOptionPageName(),
 * getArchivingModePageName(), getSelectDestPageName(), getDestPageName(),
 * getDestConfigPageName(), getSchedulePageName(), getReviewPageName(),
 * getAdvDestPageName(), getConfirmationPageName(), getWarningPageName() and
 * _handleContinue().
 */
public class DBCloneController extends ConvertController implements
        DBCloneConstants {
    // The logger.
    private final static Category m_logger = Category
            .getInstance("em.jobs.dbclone");

    /**
     * Called by handleEvent when no handler chose a page name; it falls back to the train-step
     * mapping in getDefaultPage.
     */
    protected String getNewPage(PageInfo pageInfo) {
        return getDefaultPage(pageInfo);
    }

    /**
     * Maps the wizard train step in the "value" request parameter to a page name and records that
     * step on the bean as its nav value. When the request has no step, it uses the step remembered
     * when a warning page was shown. Returns null when no step is known, when there is no
     * PageInfo, or when the step is not one of the mapped numbers.
     */
    protected String getDefaultPage(PageInfo pageInfo) {
        if (pageInfo != null) {
            HttpServletRequest request = pageInfo.getServletRequest();
            String value = request.getParameter("value");
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            // With no step on the request, resume the step saved by setPageOnWarning, and clear it
            // so a later request without a step does not jump back there again.
            if ((bean != null) && (value == null)) {
                value = bean.getCurrentPageIndexOnWarning();
                bean.setPageOnWarning(null, null);
            }
            if (value != null) {
                value = DBCloneUtil.trimReqParam(value);
                // Collects messages from setJobProperties when the schedule step is entered; any
                // entries are shown on the schedule page.
                Hashtable errors = new Hashtable();

                if (m_logger.isEnabledFor(Priority.DEBUG)) {
                    m_logger
                            .debug("DBCloneController.getDefaultPage(): archivelog mode: " +
                                   bean.getSrcDbMode());
                }

                boolean noArchiveLogMode = false;

                // Six steps is the default train length. The NOARCHIVELOG case below raises it to
                // seven by inserting the archiving-mode page right after source options, which
                // moves every later step one place further along.
                bean.setMaxNavValue(6);

                // If it is a new backupset && NOARCHIVELOG mode, we have 7
                // steps
				if (bean.getIsNewBackupSet() &&
					(bean.getSrcDbMode().equals("NOARCHIVELOG"))) {
					noArchiveLogMode = true;
					bean.setMaxNavValue(7);
				}

                // Worked example: value "4" with a new backup set of a NOARCHIVELOG source lands
                // on destination options, while in the six-step train the same value lands on
                // destination configuration.
                if (value.equals("1")) {
                    bean.setNavValue(Integer.parseInt("1"));
                    if (m_logger.isEnabledFor(Priority.DEBUG)) {
                        m_logger
                                .debug("DBCloneController.getDefaultPage(): Train index: " +
                                       bean.getTrainIndex());
                        m_logger
                                .debug("DBCloneController.getDefaultPage(): Max Nav Value: " +
                                       bean.getMaxNavValue());
                        m_logger
                                .debug("DBCloneController.getDefaultPage(): Nav Value: " +
                                       bean.getNavValue());
                    }

                    return getSourceOptionPageName(request);
                } else if (value.equals("2")) {
                    bean.setNavValue(Integer.parseInt("2"));
                    if (m_logger.isEnabledFor(Priority.DEBUG)) {
                        m_logger
                                .debug("DBCloneController.getDefaultPage(): Train index: " +
                                       bean.getTrainIndex());
                        m_logger
                                .debug("DBCloneController.getDefaultPage(): Max Nav Value: " +
                                       bean.getMaxNavValue());
                        m_logger
                                .debug("DBCloneController.getDefaultPage(): Nav Value: " +
                                       bean.getNavValue());
                    }

                    // Step 2 is the archiving-mode page only in the seven-step train; otherwise it
                    // is destination selection.
                    if (noArchiveLogMode) {
                        return getArchivingModePageName(request);
                    } else {
                        return getSelectDestPageName(request);
                    }
                } else if (value.equals("3")) {
                    bean.setNavValue(Integer.parseInt("3"));

                    if (noArchiveLogMode) {
                        return getSelectDestPageName(request);
                    } else {
                        return getDestPageName(pageInfo);
                    }
                } else if (value.equals("4")) {
                    bean.setNavValue(Integer.parseInt("4"));

                    if (noArchiveLogMode) {
                        return getDestPageName(pageInfo);
                    } else {
                        return getDestConfigPageName(pageInfo);
                    }
                } else if (value.equals("5")) {
                    bean.setNavValue(Integer.parseInt("5"));

                    if (noArchiveLogMode) {
                        return getDestConfigPageName(pageInfo);
                    } else {
                        // Job properties are filled just before the schedule page is shown, so any
                        // problem with them appears on that page.
                        bean.setJobProperties(errors);
                        if ((errors != null) && !errors.isEmpty()) {
                            request.setAttribute("errors", errors);
                        }
                        return getSchedulePageName(request);
                    }
                } else if (value.equals("6")) {
                    bean.setNavValue(Integer.parseInt("6"));

                    if (noArchiveLogMode) {
                        bean.setJobProperties(errors);
                        if ((errors != null) && !errors.isEmpty()) {
                            request.setAttribute("errors", errors);
                        }

                        return getSchedulePageName(request);
                    } else {
                        return getReviewPageName(request);
                    }
                } else if (value.equals("7")) {
                    // Step 7 is the review page in the seven-step train but the confirmation page
                    // in the six-step train; only the former records the nav value.
                    if (noArchiveLogMode) {
                        bean.setNavValue(Integer.parseInt("7"));

                        return getReviewPageName(request);
                    } else {
                        return getConfirmationPageName(request);
                    }
                } else if (value.equals("8")) {
                    // Step 8 exists only in the seven-step train. In the six-step train it is
                    // logged as an unknown page and falls through to null.
                    if (noArchiveLogMode) {
                        return getConfirmationPageName(request);
                    } else if (m_logger.isEnabledFor(Priority.ERROR)) {
                        m_logger
                                .error("DBCloneController.getDefaultPage(): No such page!");
                    }
                }
            }
        }
        // Null tells handleEvent that no page could be chosen from the step value.
        return null;
    }

    /**
     * Discards the cached wizard bean, both the request attribute and the cache entry, so the
     * following getBean call builds and caches a fresh bean for the new run.
     */
    protected void resetBean(PageInfo pageInfo) {
        HttpServletRequest l_request = pageInfo.getServletRequest();
        l_request.removeAttribute("dbCloneBean");
        removeCachedObject(pageInfo, "dbCloneBean");
        // getBean rebuilds the bean here because the cache entry was just removed.
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if ((bean != null) && m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger.debug("DBCloneController.resetBean(): Bean reset.");
        }
    }

    /**
     * Same reset as resetBean, plus ECM-context setup. The cancel URLs point back to the functions
     * page and to a resetECM event, and the new bean is flagged as ECM so later initialization and
     * the login rules take the ECM paths.
     */
    protected void resetBeanECM(PageInfo pageInfo) {
        if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger.debug("DBCloneController.resetBeanECM(): Enter ECM context.");
        }
        HttpServletRequest l_request = pageInfo.getServletRequest();
        l_request.removeAttribute("dbCloneBean");
        removeCachedObject(pageInfo, "dbCloneBean");
        setCancelURLForECMContext(pageInfo);

        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean != null) {
            // getBeanForInitialization, _handleContinue and _redirectIfNotLoggedIn all branch on
            // this flag.
            bean.setECMContext(true);
            if (m_logger.isEnabledFor(Priority.DEBUG)) {
                m_logger
                        .debug("DBCloneController.resetBeanECM(): Bean reset for ECM context.");
            }
        }
    }

    /**
     * Returns the cached DBCloneBean, refreshing its locale and PageInfo on every call because
     * those belong to the current request. If none is cached, it builds one with the console user
     * name, URL prefix, request locale and security token, and caches it under "dbCloneBean".
     */
    protected Object getBean(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBCloneBean bean = null;
        bean = (DBCloneBean) getCachedObject(pageInfo, "dbCloneBean");
        if (bean != null) {
            // The client locale replaces the bean's locale only when one is known; otherwise the
            // earlier locale stays.
            if (NLSUtil.getClientLocale(request) != null) {
                bean.setBeanLocale(NLSUtil.getClientLocale(request));
            }
            bean.setPageInfo(pageInfo);
            return bean;

        }

        if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger.debug("DBCloneController.getBean(): Initialize bean");
        }

        // First request of a run, or the first one after a reset: every later handler sees this
        // same instance through the cache.
        bean = new DBCloneBean();
        bean.setEMUsrname(LoginUtil.getUserName(request));
        bean.setURLPrefix(resolveURLPrefix(pageInfo, ""));
        bean.setPageInfo(pageInfo);
        bean.setBeanLocale(request.getLocale());
        // The token is placed on the bean before caching, so the pages rendered from this bean
        // have it from the first response.
        setSecurityToken(pageInfo, bean);
        setCachedObject(pageInfo, "dbCloneBean", bean);
        return bean;
    } // getBean(PageInfo)

    /**
     * Validate target DB is open.
     * 
     */
    private static void checkTargetDBOpenMode(DBCloneBean bean, Hashtable errors,
                                              ResourceBundle rb) {
        //Check if target DB is open
        String openMode = null;
        // Any open mode other than "OPEN", compared case-insensitively, adds the not-open error. A
        // SQLException instead puts the SQL error title and the exception message into the table.
        // Callers check the table after each check.
        try {
            openMode =
                    TemplateManager.getDBOpenMode(bean.getBeanEMConnection());
            if (!openMode.equalsIgnoreCase("OPEN")) {
                errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
                errors.put("mainText", rb.getString("DATABASE_NOT_OPEN"));
            }
        } catch (SQLException e) {
            errors.put("titleText", rb.getString("SQL_EXCEPTION_ERR"));
            errors.put("mainText", e.getMessage());
        }
    }

    /**
     * Returns whether the request asks for clone test mode.
     * 
     */
    private static boolean isCloneTestMode(HttpServletRequest request) {
        // Only the exact lowercase string "true" enables clone test mode; null, "TRUE" or "1" do
        // not.
        String cloneTest = request.getParameter("cloneTest");
        if (cloneTest != null && cloneTest.equals("true"))
			return true;
		return false;
	}

    /**
     * Validate target DB is not the repository DB
     * 
     */
    private static void checkTargetDBisRepositoryDB(HttpServletRequest request,
                                                    DBCloneBean bean,
                                                    Hashtable errors,
                                                    ResourceBundle rb) {
		/* Already in clone test mode */
        if (bean.getCloneTest())
			return;
		
		/* Check if it is in CT mode */
        if ( isCloneTestMode(request) ) {
            // In clone test mode the repository check is skipped, and the mode is stored on the
            // bean so later calls return at the first test without reading the request.
            bean.setCloneTest(true);
            return;
        }
        
        //Make sure target DB is not the same database as the
        //repository DB
        boolean targetDBisRepositoryDB = false;
        try {
            // Uses the target connection and a fresh repository connection; when both point to the
            // same database, an error is recorded.
            targetDBisRepositoryDB =
                    TemplateManager.targetDBisRepositoryDB(bean.getBeanEMConnection(),
                                                           bean.getFreshRepConnection());
            if (targetDBisRepositoryDB) {
                errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
                errors.put("mainText", rb.getString("TARGET_IS_REPOSITORY"));
            }
        } catch (SQLException e) {
            errors.put("titleText", rb.getString("SQL_EXCEPTION_ERR"));
            errors.put("mainText", e.getMessage());
        }
    }

    /**
     * Validate target DB does not have any read-only tablespaces
     * 
     */
    private static void checkReadOnlyTbs(DBCloneBean bean,
                                         Hashtable errors,
                                         ResourceBundle rb) {
        // Adds an error when the target database has any read-only tablespace; a SQLException is
        // reported in the same title/main shape as the other checks.
        try {
            if (TemplateManager.targetDBhasReadOnlyTbs(bean.getBeanEMConnection())) {
                errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
                errors.put("mainText", rb.getString("READONLY_TBS"));
            }
        } catch (SQLException e) {
            errors.put("titleText", rb.getString("SQL_EXCEPTION_ERR"));
            errors.put("mainText", e.getMessage());
        }
    }

    /**
     * Adds an error when the target has an offline datafile inside an online tablespace, using the
     * same error shape as the other target checks.
     */
    private static void checkOfflineDbfOnlineTbs(DBCloneBean bean,
                                                 Hashtable errors,
                                                 ResourceBundle rb) {
        try {
            if (TemplateManager.targetDBhasOfflineDbfInOnlineTbs(bean.getBeanEMConnection())) {
                errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
                errors.put("mainText",
                           rb.getString("OFFLINE_DATAFILE_ONLINE_TBS"));
            }
        } catch (SQLException e) {
            errors.put("titleText", rb.getString("SQL_EXCEPTION_ERR"));
            errors.put("mainText", e.getMessage());
        }
    }

    /**
     * Prepares the bean when the user continues from the starting page outside the ECM context. It
     * records the source database and opens the repository connection. For a new backup set or an
     * existing RMAN backup, it also logs into the source and runs the target checks in order. Any
     * failure puts the errors on the request and returns the starting page name; null means
     * success, and _handleContinue then moves to source options.
     */
    protected String initializeBean(PageInfo pageInfo, DBCloneBean bean) {
        HttpServletRequest request = pageInfo.getServletRequest();
        // The request bundle is used only for the null-bean message; after that the bean's own
        // clone bundle supplies every text.
        ResourceBundle rb =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
        Hashtable errors = new Hashtable();
        if (bean == null) {
            errors.put("titleText", rb.getString("INTERNAL_ERR"));
            errors.put("mainText", rb.getString("INVALID_TGT"));
            request.setAttribute("errors", errors);
            return getStartingPageName(pageInfo.getServletContext(), request);
        }
        rb = bean.getCloneBundle();
        String target = request.getParameter("target");
        // A missing or whitespace-only target is rejected before any connection is opened.
        if ((target == null) || (target.trim().length() == 0)) {
            errors.put("titleText", rb.getString("INTERNAL_ERR"));
            errors.put("mainText", rb.getString("INVALID_TGT"));
            request.setAttribute("errors", errors);
            return getStartingPageName(pageInfo.getServletContext(), request);
        } else {
            bean.setSrcDbName(target);
        }

        // getConnection reports its failures into the errors table rather than throwing, which is
        // why the table is checked right after.
        bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors, request.getLocale()));
        if ((errors != null) && !errors.isEmpty()) {
            request.setAttribute("errors", errors);
            return getStartingPageName(pageInfo.getServletContext(), request);
                        }
        bean.setConsolePath(DBCloneUtil.getConsolePath(pageInfo));
        bean.setBeanLocale(request.getLocale());
        bean.setPageInfo(pageInfo);

        // Source credentials and the source connection are needed only when the backup is taken
        // from, or read through, the running source; other usages only resolve the source host
        // name.
        if (bean.getIsNewBackupSet() || bean.getIsExistingRMANBackup()) {
            // Makes sure a session exists before the source login values are read through
            // DBLoginUtil.
            request.getSession(true);
            bean.setSrcDBUsername(DBLoginUtil.getUsername(pageInfo));
            bean.setSrcDBPassword(DBLoginUtil.getPassword(pageInfo));
            bean.setSrcDBRole(DBLoginUtil.getRole(pageInfo));

            bean.setBeanEMConnection(getEMConnection(pageInfo));

            // Each check is followed by an early return, so only the first failing check's message
            // reaches the page and later checks never run against a rejected target.
            checkTargetDBOpenMode(bean, errors, rb);
			if ((errors != null) && !errors.isEmpty()) {
				request.setAttribute("errors", errors);
                return getStartingPageName(pageInfo.getServletContext(),
											request);
            }
			
			// check if it a repository DB only if it is new backup set
			// not for existing backup set 
			if (bean.getIsNewBackupSet()) {
				// Skipped for an existing RMAN backup, so only a new backup set of the repository
				// database itself is refused.
				checkTargetDBisRepositoryDB(request, bean, errors, rb);
			}
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }

            checkReadOnlyTbs(bean, errors, rb);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }

            checkOfflineDbfOnlineTbs(bean, errors, rb);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }
            // "source" selects which side of the bean gets default values; handleGoto later passes
            // "destination" for the other side.
            bean.setDefaultBeanProperties(errors, "source");
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }
            bean.initExternalFileListTable(errors);
        } else {
            // Non-backup usages skip the source login and only resolve the source host.
            bean.setSrcDbHostName(errors);
        }

        // Errors from these final steps do not stop the wizard: they are attached to the request,
        // but null is still returned, so the source options page shows them.
        bean.setUniqueSequence(errors);
        bean.setJobProperties(errors);
        bean.setDefaultStorageType();
        if ((errors != null) && !errors.isEmpty()) {
            request.setAttribute("errors", errors);
        }
        return null;
    } // initializeBean(PageInfo, DBCloneBean)

    /**
     * Initializes the bean for the ECM Context
     */
    private String initializeBeanECM(PageInfo pageInfo, DBCloneBean bean) {
        // ECM-context version of initializeBean. The target is read only for a new backup set,
        // each failure also publishes the bean as "dbCloneBean", the other usages force backup
        // type BS_SAVED, and job properties are not filled here.
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
        Hashtable errors = new Hashtable();
        // With no bean there is nothing to initialize, so the invalid-target message is shown on
        // the starting page.
        if (bean == null) {
            errors.put("titleText", rb.getString("INTERNAL_ERR"));
            errors.put("mainText", rb.getString("INVALID_TGT"));
            request.setAttribute("errors", errors);
            return getStartingPageName(pageInfo.getServletContext(), request);
        }

        bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors, request.getLocale()));
        if ((errors != null) && !errors.isEmpty()) {
            request.setAttribute("errors", errors);
            return getStartingPageName(pageInfo.getServletContext(), request);
                        }
        bean.setConsolePath(DBCloneUtil.getConsolePath(pageInfo));
        bean.setBeanLocale(request.getLocale());
        bean.setPageInfo(pageInfo);

        // In ECM context only the new backup set path needs a source database; other usages name
        // the host and database on the starting page instead.
        if (bean.getIsNewBackupSet()) {
            String target = request.getParameter("target");
            if ((target == null) || (target.trim().length() == 0)) {
                errors.put("titleText", rb.getString("INTERNAL_ERR"));
                errors.put("mainText", rb.getString("INVALID_TGT"));
                request.setAttribute("errors", errors);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            } else {
                bean.setSrcDbName(target);
            }

            request.getSession(true);
            bean.setSrcDBUsername(DBLoginUtil.getUsername(pageInfo));
            bean.setSrcDBPassword(DBLoginUtil.getPassword(pageInfo));
            bean.setSrcDBRole(DBLoginUtil.getRole(pageInfo));

            bean.setBeanEMConnection(getEMConnection(pageInfo));

            checkTargetDBOpenMode(bean, errors, rb);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                // Unlike the non-ECM path, the bean is put on the request with each failure, so
                // the starting page can still show the user's ECM choices.
                request.setAttribute("dbCloneBean", bean);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }

            // Runs for every new backup set here, including clone test mode, which
            // checkTargetDBisRepositoryDB itself handles.
            checkTargetDBisRepositoryDB(request, bean, errors, rb);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                request.setAttribute("dbCloneBean", bean);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }

            checkReadOnlyTbs(bean, errors, rb);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                request.setAttribute("dbCloneBean", bean);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }

            checkOfflineDbfOnlineTbs(bean, errors, rb);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                request.setAttribute("dbCloneBean", bean);
                return getStartingPageName(pageInfo.getServletContext(),
                                           request);
            }
            // Errors from the defaults are not checked before the external file table is built;
            // they surface together at the end.
            bean.setDefaultBeanProperties(errors, "source");
            bean.initExternalFileListTable(errors);
        } else {
            // Without a new backup set, ECM clones always use a saved backup set and only need the
            // source host.
            bean.setBackupType("BS_SAVED");
            bean.setSrcDbHostName(errors);
        }

        bean.setUniqueSequence(errors);
        bean.setDefaultStorageType();
        if ((errors != null) && !errors.isEmpty()) {
            request.setAttribute("errors", errors);
        }
        return null;
    } // initializeBeanECM(PageInfo, DBCloneBean)

    /**
     * Returns no navigator path links for the wizard pages.
     */
    public Link[] getNavigatorPath(PageInfo pageInfo) {
        return null;
    } // getNavigatorPath(PageInfo)

    /**
     * Dispatches the events that handleEvent does not handle itself. Each event name maps to one
     * handler that returns a page name, or null to let getDefaultPage decide. Unknown names go to
     * ConvertController.onEvent. The request's "type" is copied onto the bean before any branch.
     */
    protected String onEvent(String event, PageInfo pageInfo)
            throws ServletException, IOException {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        String type = request.getParameter("type");
        bean.setType(type);

        if (event != null) {
            event = DBCloneUtil.trimReqParam(event);
            if (event.equals("reset")) {
                return _handleReset(pageInfo);
            } else if (event.equals("resetECM")) {
                return _handleResetECM(pageInfo);
            } else if (event.equals("startWizECM")) {
                return _handleStartWizECM(pageInfo);
            } else if (event.equals("continueEvent")) {
                return _handleContinue(pageInfo);
            } else if (event.equals("submitCloneJob")) {
                // Job submission runs inside a DBCloneProcessBean built from the current bean, the
                // client locale and the target connection.
                DBCloneProcessBean processBean =
                    new DBCloneProcessBean(bean,
                                           NLSUtil.getClientLocale(request),
                                           getEMConnection(pageInfo));

                processBean.startProcessing();

                // The process is kept in the cached process table under its id, so later "refresh"
                // events from the progress page can poll it through onRefresh.
                Hashtable processTable = getProcessTable(pageInfo);
                processTable.put(processBean.getProcessId(), processBean);
                request.setAttribute("processId",
                                     processBean.getProcessId());
                request.setAttribute("processImage",
                                     request.getContextPath() +
                                     "/images/processl.gif");
                return "database/dbclone/dbClone_SubmitProcess";
            } else if (event.equals("refresh")) {
                return onRefresh(pageInfo);
            } else if (event.equals("customize")) {
                return _handleCustomize(pageInfo);
            } else if (event.equals("applyCustomize")) {
                return _handleApplyCustomize(pageInfo);
            } else if (event.equals("revertCustomize")) {
                return _handleRevertCustomize(pageInfo);
            } else if (event.equals("cancelCustomize")) {
                return _handleCancelCustomize(pageInfo);
            } else if (event.equals("populateDfDir")) {
                // The six populate events share one handler and differ only in the bean table
                // whose rows receive the override directory.
                return _handlePopulateAllDir(pageInfo, "datafileListTable");
            } else if (event.equals("populateCfDir")) {
                return _handlePopulateAllDir(pageInfo, "controlfileListTable");
            } else if (event.equals("populateLfDir")) {
                return _handlePopulateAllDir(pageInfo, "logfileListTable");
            } else if (event.equals("populateTfDir")) {
                return _handlePopulateAllDir(pageInfo, "tempfileListTable");
            } else if (event.equals("populateDoDir")) {
                return _handlePopulateAllDir(pageInfo,
                                             "directoryObjListTable");
            } else if (event.equals("populateEfDir")) {
                return _handlePopulateAllDir(pageInfo,
                                             "externalFileListTable");
            } else if (event.equals("searchHost")) {
                return _handleSearchHost(pageInfo);
            } else if (event.equals("selectDatabase")) {
                return _handleSelectDatabase(pageInfo);
            } else if (event.equals("selectHost")) {
                return _handleSelectHost(pageInfo);
            } else if (event.equals("changeDatabaseSearchCriteria")) {
                return _handleSelectDatabaseChangeSearch(pageInfo);
            } else if (event.equals("changeHostSearchCriteria")) {
                return _handleSelectHostChangeSearch(pageInfo);
            } else if (event.equals("show")) {
                return _handleShowDatabaseFiles(pageInfo);
            } else if (event.equals("hide")) {
                return _handleHideDatabaseFiles(pageInfo);
            } else if (event.equals("warningNo")) {
                return _handleWarningNo(pageInfo);
            } else if (event.equals("warningYes")) {
                return _handleWarningYes(pageInfo);
            } else if (event.equals("multiplexOmf")) {
                return handleMultiplexOmf(pageInfo);
            } else if (event.equals("applyMultiplexOmf")) {
                return handleApplyMultiplexOmf(pageInfo);
            } else if (event.equals("cancelMultiplexOmf")) {
                return handleCancelMultiplexOmf(pageInfo);
            } else if (event.equals("viewRedologsControlfilesOmf")) {
                return handleViewRedologsControlfilesOmf(pageInfo);
            } else if (event.equals("finishViewRedologsControlfilesOmf")) {
                return handleFinishViewRedologsControlfilesOmf(pageInfo);
            } else if (event.equals("viewSourceDatabaseFiles")) {
                return handleViewSourceDatabaseFiles(pageInfo);
            } else if (event.equals("finishViewSourceDatabaseFiles")) {
                return handleFinishViewSourceDatabaseFiles(pageInfo);
            } else if (event.equals("asmLogin")) {
                return _handleAsmLogin(pageInfo);
            } else if (event.equals("addAsmTaget")) {
                return _handleAddAsmTarget(pageInfo);
            } else if (event.equals("asmYes")) {
                return _handleAsmYes(pageInfo);
            } else if (event.equals("asmNo")) {
                return _handleAsmNo(pageInfo);
            } else if (event.equals("changeUseRecArea")) {
                return _handleChangeRecArea(pageInfo);
            } else if (event.equals("handleLaunch")) {
                return handleLaunch(pageInfo);
			} else if (event.equals("toggleFileTransfer")) {
				// Copies the posted form into the bean, ignoring any conversion errors, then
				// redisplays the destination page so the file-transfer fields reflect the toggle.
				BeanUtils.setPropertiesFromRequest(bean, request, new Hashtable());
				return getDestPageName(pageInfo);
			} else if (event.equals("addMaskCancel")) {
				return handleAddMaskCancel(pageInfo);
			} else if (event.equals("addMask")) {
				return handleAddMask(pageInfo);
			} else if (event.equals("bulkAdd")) {
				return handleBulkAdd(pageInfo);
			} else if (event.equals("bulkRemove")) {
				return handleBulkRemove(pageInfo);
			} else if (event.equals("searchMask")) {
	            return handleSearchMask(pageInfo);
            } else
                return super.onEvent(event, pageInfo);
        }
        // A null event produces no page; handleEvent then falls back to getNewPage.
        return null;
    } // onEvent(String, PageInfo)

    /**
     * Returns the posted pageName, but redirects the two shared convert pages to this wizard's own
     * versions. For example "/database/convert/convert_AdvDestOptions" becomes "/" plus the mapped
     * ASM advanced destination page; the leading slash keeps the same form as the posted name.
     */
    protected String getPage(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        String page = request.getParameter("pageName");


        if (page != null &&
            page.equals("/database/convert/convert_AdvDestOptions")) {
            page = "/" + getAdvDestAsmPageName(request);
        } else if (page != null &&
                   page.equals("/database/convert/convert_RedologsControlfiles")) {
            page = "/" + getRedologPageName(request);
        }
        return page;
    } // getPage(PageInfo)

    /**
     * Handles the "sort" event. The two mask tables are sorted through the UIX helper, and any
     * other table named by "source" is read from the bean by reflection. A TwoDDataSource table is
     * sorted by the posted column, and the same page is always returned. Any exception is rethrown
     * as a ServletException.
     */
    protected String handleSort(PageInfo pageInfo) throws ServletException,
                                                          IOException {
        /* Gather the latest info from the page */
        onSubmitForm(pageInfo);
        
        HttpServletRequest request = pageInfo.getServletRequest();
        String pageName = getPage(pageInfo); // Subclass override may change page name.
        request.setAttribute("selectDatabaseDestination",
                             getSelectDatabaseDestination());
        request.setAttribute("selectHostDestination",
                             getSelectHostDestination());
        try {
            String source = request.getParameter("source");

			// The mask tables are GenDataObjectList lists rather than TwoDDataSource tables, so
			// they need the separate sort path.
			if ( (source != null && !source.equals("")) &&
				 ("searchMaskTable".equals(source) || "selectedMaskTable".equals(source)) ) {
				return handleUIXTableSort(pageInfo, source, pageName);
			}
            
			if ((source == null) || source.equals(""))
                return pageName;
            // "source" names a bean property, for example "datafileListTable", which is read by
            // reflection through getSourceObject.
            Object sourceObject = getSourceObject(pageInfo, source);
            if (sourceObject != null) {
                if (sourceObject instanceof TwoDDataSource) {
                    TwoDDataSource twoDDataSource =
                        (TwoDDataSource) sourceObject;
                    String value = request.getParameter("value");
                    if ((value == null) || value.equals(""))
                        return pageName;
                    // "value" carries the column index; a non-numeric value throws and ends up as
                    // the ServletException below.
                    int columnIndex = Integer.parseInt(value);
                    String state = request.getParameter("state");
                    // The direction flag is true unless the posted state is exactly "ascending"; a
                    // missing state also yields true.
                    twoDDataSource.sort(columnIndex,
                                        ((state == null) ||
                                         !state.equals("ascending")));
                    // Paged tables go back to their first row, so the sorted result is shown from
                    // the top.
                    if (twoDDataSource instanceof TableUIDataSource)
                        ((TableUIDataSource) twoDDataSource).setIndexOfFirstVisibleRow(0);
                    return pageName;
                }
            }
            return pageName;
        } catch (Exception e) {
            throw new ServletException(e.toString());
        }
    } // handleSort(PageInfo)

    /**
     * Reads the bean property named by source through BeanUtils; returns null only when there is
     * no bean, and reflection failures propagate to handleSort.
     */
    protected Object getSourceObject(PageInfo pageInfo, String source) throws IntrospectionException,
                                                                              InvocationTargetException,
                                                                              IllegalAccessException {
        Object bean = getBean(pageInfo);
        if (bean == null)
            return null;
        return (BeanUtils.readBeanProperty(bean, source));
    } // getSourceObject(PageInfo, String)

    /**
     * Sets the bean's RAC and 11g-or-higher flags from the target connection. A cluster_database
     * parameter of "true" marks RAC, and a version at or above 11.0.0.0.0 marks 11g or higher.
     * Without a target parameter the bean is assumed to be 11g or higher; with a target but no
     * connection, neither flag changes.
     */
    public void _isTargetDb11gNotRac(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();

        String target = request.getParameter("target");
		String targetDbVersion = null;

        if (target != null) {
            boolean isTarget11gFlag = false;

            if (getEMConnection(pageInfo) != null) {
				boolean isRacFlag = false;
				try {
					// A SQLException here is logged and shown as a request error, but the method
					// goes on with the RAC flag left false.
					String racValue =
						getEMConnection(pageInfo).getDatabaseParameter("cluster_database");
					if (racValue != null &&
						racValue.equalsIgnoreCase("true"))
					isRacFlag = true;
				} catch (SQLException e) {
					m_logger.error("DBCloneController._isTargetDb11gNotRac(): SQLException: " +
								   e.getMessage()); 
					ResourceBundle rb =
						NLSUtil.getBundle(DBCloneCommonMsg.class.getName(),
										  request);
					Hashtable errors = new Hashtable();
					errors.put("titleText", rb.getString("SQL_EXCEPTION_ERR"));
					errors.put("mainText", e.getMessage());
					request.setAttribute("errors", errors);
				}				
                targetDbVersion = getEMConnection(pageInfo).getDBVersion();

                // compareVersion returning zero or more sets the flag; a target version that
                // compares below 11.0.0.0.0 leaves it false.
                if (TemplateManager.compareVersion(targetDbVersion,
                                            "11.0.0.0.0") >= 0) {
                    isTarget11gFlag = true;
                } else {
                    isTarget11gFlag = false;
                }
				
                if (m_logger.isDebugEnabled()) {
                    m_logger
                            .debug("DBCloneController._isTargetDb11gNotRac() : target : " +
                                   target + 
								   "; \t isTarget11gFlag : " + isTarget11gFlag +
								   "; \t isRacFlag :" + isRacFlag
								   );
                }

                bean.setIsRac(isRacFlag);
                bean.setIs11gOrHigher(isTarget11gFlag) ;
            }
        }
		else {
			// With no target on the request, the 11g-or-higher flag is set to true, so the wizard
			// does not force the STAGING clone type.
			bean.setIs11gOrHigher(true) ;
		}
    } // _isTargetDb11gNotRac(PageInfo)
    
    /**
     * Handles "reset". handleEvent has already replaced the cached bean through resetBean, so this
     * fills the fresh bean with type, target, test mode and version flags, then shows the starting
     * page.
     */
    private String _handleReset(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        String type = request.getParameter("type");
        String target = request.getParameter("target");
        bean.setType(type);
        bean.setSrcDbName(target);
        if (isCloneTestMode(request)) {
            bean.setCloneTest(true);
		}
		_isTargetDb11gNotRac(pageInfo);
        return getStartingPageName(pageInfo.getServletContext(), request);
    } // _handleReset(PageInfo)

	/**
	 * Handle reset event for the ECM context.
	 */
    private String _handleResetECM(PageInfo pageInfo) {
        // ECM counterpart of _handleReset; it does not probe the target version, because in ECM
        // context the target is chosen later on the starting page.
        HttpServletRequest request = pageInfo.getServletRequest();
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        String type = request.getParameter("type");
        String target = request.getParameter("target");
        bean.setType(type);
        bean.setSrcDbName(target);
		if (isCloneTestMode(request)) {
			bean.setCloneTest(true);
		}
        return getStartingPageName(pageInfo.getServletContext(), request);
    } // _handleResetECM(PageInfo)

	/**
	 * Handle start of the wizard in the ECM context.
	 */
    private String _handleStartWizECM(PageInfo pageInfo) {
        // Just shows the starting page; handleEvent reaches this event when the SYSDBA check
        // redirects a continue request back to the start.
        return getStartingPageName(pageInfo.getServletContext(), pageInfo.getServletRequest());
    } // _handleStartWizECM(PageInfo)

	/**
	 * Initializes the bean and moves on to the source options page.
	 */
    protected String _handleContinue(PageInfo pageInfo) {
        // Handles "continueEvent" from the starting page. It copies the form into the bean,
        // obtains the bean to initialize, runs the context's initializer and, on success, sets the
        // train length and lands on step 1, the source options page. A non-null result from an
        // initializer is an error page and is returned as it is.
        if (pageInfo != null) {
            HttpServletRequest request = pageInfo.getServletRequest();
            onSubmitForm(pageInfo);
            DBCloneBean bean = getBeanForInitialization(pageInfo);
            if (bean != null) {
                String returnPage = null;
                if (!bean.getIsECMContext()) {
                    returnPage = initializeBean(pageInfo, bean);
                } else {
                    returnPage = initializeBeanECM(pageInfo, bean);
                }
                if (returnPage != null)
                    return returnPage;
                if (m_logger.isEnabledFor(Priority.DEBUG)) {
                    m_logger.debug("DBCloneController._handleContinue(): archivelog mode: " +
                                   bean.getSrcDbMode());
                }

                // Same train-length rule as getDefaultPage: seven steps only for a new backup set
                // of a NOARCHIVELOG source, otherwise six.
                bean.setMaxNavValue(6);

                // If it is a new backupset && NOARCHIVELOG mode, we have 7
                // steps
                if (bean.getIsNewBackupSet() &&
                    (bean.getSrcDbMode().equals("NOARCHIVELOG"))) {
                    bean.setMaxNavValue(7);
                }
                bean.setNavValue(Integer.parseInt("1"));
                return getSourceOptionPageName(request);
            } else {
                return null;
            }
        } else {
            return null;
        }
    } // _handleContinue(PageInfo)

    /**
     * Applies version-driven defaults to the cached bean. In ECM context it then replaces the bean
     * with a fresh one that carries over only the starting-page choices, so state from an earlier
     * run does not reach the new wizard. Outside ECM the same bean is returned.
     */
    private DBCloneBean getBeanForInitialization(PageInfo pageInfo) {
        DBCloneBean oldBean = (DBCloneBean) getBean(pageInfo);
        boolean isECMContext = oldBean.getIsECMContext();
		// Targets below 11g are forced to the STAGING clone type.
		if (!oldBean.getIs11gOrHigher()) {
			oldBean.setNewCloneType("STAGING");
		}
		// Sources at 10.1 or lower are forced to the saved-backup-set type.
		if (oldBean.getIs101OrLower()) {
			oldBean.setBackupType("BS_SAVED");
		}
        if (!isECMContext) {
            return oldBean;
        }

        String bsUsage = oldBean.getBsUsage();
        String hostName = oldBean.getHostName();
		String dbName = oldBean.getDatabaseName();
		String newCloneType = oldBean.getNewCloneType();
		String backupType = oldBean.getBackupType();
		String type = oldBean.getType();
		boolean cloneTest = oldBean.getCloneTest();

        // Removing the cache entry makes the getBean call below build a new bean with a new
        // security token.
        removeCachedObject(pageInfo, "dbCloneBean");
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        bean.setECMContext(isECMContext);
        bean.setBsUsage(bsUsage);
        bean.setHostName(hostName);
        bean.setDatabaseName(dbName);
        bean.setNewCloneType(newCloneType);
        bean.setBackupType(backupType);
        bean.setType(type);
        bean.setCloneTest(cloneTest);
        setCachedObject(pageInfo, "dbCloneBean", bean);
        return bean;
    } // getBeanForInitialization(PageInfo)

    /**
     * Returns the table of submitted clone processes keyed by process id, creating it in the
     * controller cache on first use so that submit and refresh share it.
     */
    protected Hashtable getProcessTable(PageInfo pageInfo) {
        Hashtable processTable =
            (Hashtable) getCachedObject(pageInfo, "processTable");
        if (processTable == null) {
            processTable = new Hashtable();
            setCachedObject(pageInfo, "processTable", processTable);
        }
        return processTable;
    } // getProcessTable(PageInfo)

    /**
     * Polls a submitted clone job by the "processId" parameter. A missing or unknown id goes
     * straight to the confirmation page, and a running job shows the progress page again. A
     * finished job is removed from the table and its error or success message is shown on the
     * confirmation page.
     */
    private String onRefresh(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);

        Hashtable processTable = getProcessTable(pageInfo);
        Hashtable errors = new Hashtable();
        String processId = request.getParameter("processId");
        if (processId != null) {
            DBCloneProcessBean processBean =
                (DBCloneProcessBean) processTable.get(processId);
            // The id is no longer in the table, for example after an earlier refresh already
            // collected the finished job.
            if (processBean == null) {
                return "database/dbclone/dbClone_Confirm";
            }
            if (!processBean.isProcessingDone()) {
                request.setAttribute("processId", processId);
                request.setAttribute("processImage",
                                     request.getContextPath() +
                                     "/images/processl.gif");
                return "database/dbclone/dbClone_SubmitProcess";
            } else {
                // Removed before building the message, so each finished job is reported once.
                processTable.remove(processId);

                String errorMsg = processBean.getProcessingError();
                if (errorMsg != null) {
                    // The processing error is appended to the internal-error text, which forms the
                    // main message.
                    errors.put("mainText",
                               rb.getString("INTERNAL_ERR") + errorMsg);
                    errors.put("titleText", rb.getString("SUBMIT_FAIL"));
                    request.setAttribute("errors", errors);
                } else {
					Hashtable confirmation = new Hashtable();
					confirmation.put("titleText",
									rb.getString("SUBMIT_SUC_TITLETEXT"));
					confirmation.put("mainText",
									rb.getString("SUBMIT_SUC_MESSAGE"));
					if (request != null) {
						request.setAttribute("confirmation", confirmation);
					}
				}
                return "database/dbclone/dbClone_Confirm";
            }
        } else {
            return "database/dbclone/dbClone_Confirm";
        }
    } // onRefresh(PageInfo)

    /**
     * Renders a throwable's stack trace into a string, starting with a 1000-character buffer, for
     * logging and error display when no message is available.
     */
    private static final String getStackTrace(Throwable t) {
        StringWriter stack = new StringWriter(1000);
        t.printStackTrace(new PrintWriter(stack));
        return stack.toString();
    } // getStackTrace(Throwable)

    /**
     * Opens the advanced destination page from destination options. Raw device and OMF layouts
     * have their own handlers. For file-system layouts, the file tables are rebuilt only when the
     * common directory or destination name differ from the saved values, and the current tables
     * are backed up so cancel can restore them.
     */
    public String _handleCustomize(PageInfo pageInfo) {
        if (pageInfo != null) {
            Hashtable errors = new Hashtable();
            onSubmitForm(pageInfo);
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            if (bean.getUseRawDeviceFlag()) {
                return _handleCustomizeRawDevice(pageInfo);
            } else if (bean.getUseOMFFlag()) {
                return handleCustomizeOmf(pageInfo);
            } else {
				HttpServletRequest request = pageInfo.getServletRequest();

				String oldAllDir = "";
				String oldDbName = "";
				boolean changed = true;

				if (bean != null) {

					oldAllDir = bean.getOldAllDir();
					oldDbName = bean.getOldDestDbName();

				}
				if (bean != null) {
				
					// If both the directory and the name still match the saved values, the tables
					// are kept, so per-file edits from an earlier visit survive.
					if (oldAllDir != null &&
						oldAllDir.equals(bean.getAllDir()) && oldDbName != null &&
							oldDbName.equals(bean.getCustomizeCompString()))
							{
								//Do not perform an initialization of the table
								changed = false;
							}
							//if the common directory or the database name changed, do a full table initialization
							if (changed) {
								// The saved directory and name are reset after the rebuild, so the
								// next visit compares against the values just used.
								bean.setUpTableInitialSettings(errors);
								bean.resetOldAllDir();
								bean.resetOldDestDbName();
							}

					//Keep the current values for a later cancel
					bean.backOldDatasourceForCancel();
				}

				
				// A failed rebuild keeps the user on destination options with the errors instead
				// of opening the advanced page.
				if ((errors != null) && !errors.isEmpty()) {
					request.setAttribute("errors", errors);
					return getDestPageName(pageInfo);
				} else {
					return getAdvDestPageName(pageInfo);
				}
			}
        } else {
            return null;
        }
    } // _handleCustomize(PageInfo)

    /**
     * Applies the advanced destination page. Validation errors and infos both keep the user on
     * that page; infos are shown through the errors attribute with message type "info". Otherwise
     * warnings lead to the warning page and a clean result returns to destination options.
     */
    public String _handleApplyCustomize(PageInfo pageInfo) {
        if (pageInfo != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            ResourceBundle rb =
                NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
            Hashtable errors = new Hashtable();
            Hashtable warnings = new Hashtable();
            Hashtable infos = new Hashtable();
            Hashtable messageTypes = new Hashtable();

            onSubmitForm(pageInfo);
            if (bean != null)
                bean.validate(errors, warnings, infos, messageTypes);
			//begin to update err, warn, and info validation messages
            if ((messageTypes != null) && !messageTypes.isEmpty()) {
                request.setAttribute("messageTypes", messageTypes);
			} 
			//checking log message types
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                request.setAttribute("messages", errors);
                return getAdvDestPageName(pageInfo);
            } else if ((infos != null) && !infos.isEmpty()) {
                request.setAttribute("errors", infos);
                request.setAttribute("messages", infos);
                bean.setMesgType("info");
                return getAdvDestPageName(pageInfo);
            } else {
                // The customized flag is moved to its warning counterpart, so _handleWarningYes
                // can still show the "applied" message after a warning page.
                if (bean.isFilenamesCustomized()) {
					Hashtable info = new Hashtable();
					info.put("Applied", rb.getString("APPLIED"));
					request.setAttribute("info", info);
					bean.setFilenamesCustomizedForWarning(true);
					bean.setFilenamesCustomized(false);
				}

				if (bean.getUseRawDeviceFlag()) {
					// For raw devices, a successful apply marks the database file names as given.
					bean.setIsDatabaseFilesSpecified(true);
				}

                if ((warnings != null) && !warnings.isEmpty()) {
					//if warning message displays ...
					request.setAttribute("warnings", warnings);
					// The advanced page is remembered with no step index: "No" on the warning page
					// returns there, and "Yes" goes on to destination options.
					bean.setPageOnWarning(getAdvDestPageName(pageInfo), null);
					return getWarningPageName(request);
                } else {
					return getDestPageName(pageInfo);
				}
			}
		} else
            return null;
	} // _handleApplyCustomize(PageInfo)


    /**
     * Handles "revertCustomize": rebuilds the file tables from defaults, shows any errors together
     * with the "reverted" message, and returns to destination options.
     */
    public String _handleRevertCustomize(PageInfo pageInfo) {
        if (pageInfo != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            ResourceBundle rb =
                NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
            Hashtable errors = new Hashtable();
            if (bean != null) {
                // no old directory choice: the tables are made again from the template
                bean.m_oldAllDir = null;
                // Because the saved directory was cleared just above, the rebuild cannot keep the
                // old directory choice.
                bean.setUpTableInitialSettings(errors);
                bean.resetOldDestDbName();
            }

            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
            }
            Hashtable info = new Hashtable();
            info.put("Reverted", rb.getString("REVERTED"));
            if (request != null) {
                request.setAttribute("info", info);

            }
            return getDestPageName(pageInfo);
        } else {
            return null;
        }
    } // _handleRevertCustomize(PageInfo)

    /**
     * Restores the state backed up when the customize page was opened, either the OMF locations or
     * the file tables, and returns to destination options with a "cancelled" message.
     */
    public String _handleCancelCustomize(PageInfo pageInfo) {
        if (pageInfo != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            ResourceBundle rb =
                NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
            if (bean != null) {
                if (bean.getUseOMFFlag()) {
                    bean.setOmfLocationsOnCancel();
                } else {
                    bean.setDatasourceOnCancel();
                }
            }

            Hashtable info = new Hashtable();
            info.put("Cancelled", rb.getString("CANCELLED"));
            if (request != null) {
                request.setAttribute("info", info);
            }
            return getDestPageName(pageInfo);
        } else {
            return null;
        }
    } // _handleCancelCustomize(PageInfo)

    /**
     * OMF version of customize. The tables are rebuilt only when a directory was saved earlier and
     * it differs from the current one; a null saved value leaves them as they are. The OMF
     * locations are then backed up for cancel.
     */
    public String handleCustomizeOmf(PageInfo pageInfo) {
        if (pageInfo != null) {
            onSubmitForm(pageInfo);
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
			String oldAllDir = bean.getOldAllDir();
			//If allDir is not null and the value of AllDir was changed, 
			//then do a full table initialization
			if (oldAllDir != null &&
				!oldAllDir.equals(bean.getAllDir())) {
				Hashtable errors = new Hashtable();
				bean.setUpTableInitialSettings(errors);
				bean.resetOldAllDir();
			}
			bean.backOldOmfLocationsForCancel();

            return getAdvDestPageName(pageInfo);
        } else {
            return null;
        }
    } // handleCustomizeOmf(PageInfo)

    /**
     * Raw-device version of customize: backs up the current file tables for cancel and opens the
     * advanced page without rebuilding anything.
     */
    public String _handleCustomizeRawDevice(PageInfo pageInfo) {
        if (pageInfo != null) {
            onSubmitForm(pageInfo);
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            bean.backOldDatasourceForCancel();
            return getAdvDestPageName(pageInfo);
        } else {
            return null;
        }
    } // _handleCustomizeRawDevice(PageInfo)

    /**
     * All page-name getters pass a base page path through DBCloneUtil.mapHelpPage, and some add a
     * qualifier such as "ASM", "RAW" or "OMF"; handlers compare the results against base paths
     * with indexOf or equals.
     */
    protected String getStartingPageName(ServletContext ctx,
                                         HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_StartingPage");
    }

    protected String getSourceOptionPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_SourceOptions");
    }

    protected String getSourceOptionPageName(PageInfo pageInfo) {
        return getSourceOptionPageName(pageInfo.getServletRequest());
    }

    protected String getArchivingModePageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_ArchivingMode");
    }

    protected String getSelectDestPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_SelectDest");
    }

    protected String getAsmPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_AsmInstance");
    }

    protected String getAsmLoginPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_AsmInstanceLogin");
    }

    protected String getDestPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_DestOptions");
    }

    /**
     * Chooses the destination options variant from host and storage. Same host uses
     * dbClone_DestOptions and a different host uses dbClone_DestOptionsDiffHost, each with an
     * "ASM" qualifier when converting to ASM. Raw devices always use dbClone_DestOptions with
     * "RAW", on either host.
     */
    protected String getDestPageName(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean.getIsSameHost()) {
            if (bean.getConvertASMFlag())
                return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                               "database/dbclone/dbClone_DestOptions", "ASM");
            else if (bean.getUseRawDeviceFlag())
                return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                               "database/dbclone/dbClone_DestOptions", "RAW");
            else
                return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                               "database/dbclone/dbClone_DestOptions");
        } else {
            if (bean.getConvertASMFlag())
                return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                               "database/dbclone/dbClone_DestOptionsDiffHost",
                                               "ASM");
            else if (bean.getUseRawDeviceFlag())
                return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                               "database/dbclone/dbClone_DestOptions", "RAW");
            else
                return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                               "database/dbclone/dbClone_DestOptionsDiffHost");
        }
    }

    protected String getDestConfigPageName(PageInfo pageInfo) {
        return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                       "database/dbclone/dbClone_DestConfig");
    }

    protected String getAddMaskScriptPageName(PageInfo pageInfo) {
        return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
		                               "database/dbclone/dbClone_AddMaskScript");
	}

    protected String getMultiplexPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_MultiplexLocations");
    }

    protected String getMultiplexOmfPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_MultiplexLocationsOmf");
    }

    protected String getRedologPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_RedologsControlfiles");
    }

    protected String getRedologOmfPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_RedologsControlfilesOmf");
    }

    /**
     * The ASM conversion case uses the "ASM" qualified variant of the source files page.
     */
    protected String getViewSourceDatabaseFilesPageName(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean.getConvertASMFlag())
            return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                           "database/dbclone/dbClone_ViewSourceDatabaseFiles",
                                           "ASM");
        else
            return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                           "database/dbclone/dbClone_ViewSourceDatabaseFiles");
    }

    protected String getSchedulePageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_Schedule");
    }

    protected String getReviewPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_Review");
    }

    protected String getAdvDestPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_AdvDestOptions");
    }

    /**
     * With OMF enabled, the "OMF" qualified variant of the advanced destination page is used; the
     * multiplex handlers return here through getDoneOmfMultiplexPageName.
     */
    protected String getAdvDestPageName(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean.getUseOMFFlag())
            return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                           "database/dbclone/dbClone_AdvDestOptions", "OMF");
        else
            return DBCloneUtil.mapHelpPage(pageInfo.getServletRequest(),
                                           "database/dbclone/dbClone_AdvDestOptions");
    }

    protected String getDoneOmfMultiplexPageName(PageInfo pageInfo) {
        return getAdvDestPageName(pageInfo);
    }

    protected String getAdvDestAsmPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_AdvDestOptionsAsm");
    }

    protected String getConfirmationPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_Confirm");
    }

    protected String getWarningPageName(HttpServletRequest request) {
        return DBCloneUtil.mapHelpPage(request, "database/dbclone/dbClone_Warning");
    }

    /**
     * Fills a whole file table with its override directory and redisplays the advanced page; a
     * null table name or missing bean returns null.
     */
    public String _handlePopulateAllDir(PageInfo pageInfo, String sourceName) {
        if (sourceName != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            // Runs after getBean on the same cached instance, so the override directory just
            // posted is in the bean before _populateAllDir reads it.
            onSubmitForm(pageInfo);
            if (bean != null) {
                _populateAllDir(sourceName, bean);
                return getAdvDestPageName(pageInfo);
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Refreshes the repository connection and rebuilds the destination selection table; either
     * failure is shown on the same select-destination page.
     */
    public String _handleSearchHost(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        onSubmitForm(pageInfo);
        Hashtable errors = new Hashtable();
        HttpServletRequest request = pageInfo.getServletRequest();
        if (bean != null) {
            bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors, request.getLocale()));
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return getSelectDestPageName(request);
            }
            bean.initSelectDestTable(errors);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
            }
            return getSelectDestPageName(request);
        } else {
            return null;
        }
    } // _handleSearchHost(PageInfo)

    /**
     * Opens the database list-of-values page. It refreshes the repository connection and builds
     * the selectable database table, and sets the JavaScript destination so a pick fills the
     * wizard's databaseName field.
     */
    private String _handleSelectDatabase(PageInfo pageInfo) {
        if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger
                    .debug("DBCloneController._handleSelectDatabase(): Enter");
        }

        if (pageInfo != null) {
            HttpServletRequest request = pageInfo.getServletRequest();
            onSubmitForm(pageInfo);
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            Hashtable errors = new Hashtable();

            if (bean != null) {
                bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors, request.getLocale()));
                if ((errors != null) && !errors.isEmpty()) {
                    request.setAttribute("errors", errors);
                    return "database/dbclone/dbClone_SelectDatabase";
                }
                bean.initSelectDatabaseTable(errors);
                if ((errors != null) && !errors.isEmpty()) {
                    request.setAttribute("errors", errors);
                    return "database/dbclone/dbClone_SelectDatabase";
                }

                // Set only when both steps succeeded, so the popup can send the choice back to the
                // opener form.
                request.setAttribute("selectDatabaseDestination",
                                     getSelectDatabaseDestination());
                if (m_logger.isEnabledFor(Priority.DEBUG)) {
                    m_logger
                            .debug("DBCloneController._handleSelectDatabase(): Launched");
                }
                return "database/dbclone/dbClone_SelectDatabase";
            }
            return null;
        } else {
            return null;
        }
    } // _handleSelectDatabase(PageInfo)

    /**
     * Host counterpart of _handleSelectDatabase: builds the host table and targets the opener's
     * hostName field.
     */
    private String _handleSelectHost(PageInfo pageInfo) {
        if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger.debug("DBCloneController._handleSelectHost(): Enter");
        }

        if (pageInfo != null) {
            HttpServletRequest request = pageInfo.getServletRequest();
            onSubmitForm(pageInfo);
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            Hashtable errors = new Hashtable();

            if (bean != null) {
                bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors, request.getLocale()));
                if ((errors != null) && !errors.isEmpty()) {
                    request.setAttribute("errors", errors);
                    return "database/dbclone/dbClone_SelectHost";
                }
                bean.initSelectHostTable(errors);
                if ((errors != null) && !errors.isEmpty()) {
                    request.setAttribute("errors", errors);
                    return "database/dbclone/dbClone_SelectHost";
                }
                request.setAttribute("selectHostDestination",
                                     getSelectHostDestination());
                if (m_logger.isEnabledFor(Priority.DEBUG)) {
                    m_logger
                            .debug("DBCloneController._handleSelectHost(): Launched");
                }
                return "database/dbclone/dbClone_SelectHost";
            }
            return null;
        } else {
            return null;
        }
    } // _handleSelectHost(PageInfo)

    /**
     * Re-runs the database search with the criteria just posted; the table is rebuilt from the
     * bean's search fields on each call.
     */
    private String _handleSelectDatabaseChangeSearch(PageInfo pageInfo) {
        onSubmitForm(pageInfo);
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        Hashtable errors = new Hashtable();
        HttpServletRequest request = pageInfo.getServletRequest();
        if (bean != null) {
            bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors, request.getLocale()));
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return "database/dbclone/dbClone_SelectDatabase";
            }
            bean.initSelectDatabaseTable(errors);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return "database/dbclone/dbClone_SelectDatabase";
            }
            request.setAttribute("selectDatabaseDestination",
                                 getSelectDatabaseDestination());
            return "database/dbclone/dbClone_SelectDatabase";
        } else {
            return null;
        }
    } // _handleSelectDatabaseChangeSearch(PageInfo)

    /**
     * Re-runs the host search with the criteria just posted, with the same error handling as
     * _handleSelectHost.
     */
    private String _handleSelectHostChangeSearch(PageInfo pageInfo) {
        onSubmitForm(pageInfo);
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        Hashtable errors = new Hashtable();
        HttpServletRequest request = pageInfo.getServletRequest();
        if (bean != null) {
            bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors, request.getLocale()));
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return "database/dbclone/dbClone_SelectHost";
            }
            bean.initSelectHostTable(errors);
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return "database/dbclone/dbClone_SelectHost";
            }
            request.setAttribute("selectHostDestination",
                                 getSelectHostDestination());
            return "database/dbclone/dbClone_SelectHost";
        } else {
            return null;
        }
    } // _handleSelectHostChangeSearch(PageInfo)

    /**
     * Expands the file lists on the review page; the flag stays on the bean until "hide".
     */
    public String _handleShowDatabaseFiles(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        onSubmitForm(pageInfo);
        if (bean != null) {
            bean.setShowDatabaseFiles(true);
            return getReviewPageName(pageInfo.getServletRequest());
        } else {
            return null;
        }
    } // _handleShowDatabaseFiles(PageInfo)

    public String _handleHideDatabaseFiles(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        onSubmitForm(pageInfo);
        if (bean != null) {
            bean.setShowDatabaseFiles(false);
            return getReviewPageName(pageInfo.getServletRequest());
        } else {
            return null;
        }
    } // _handleHideDatabaseFiles(PageInfo)

    /**
     * Handles "No" on the warning page by returning to the page where the warning arose. If that
     * page is destination selection, the private repository connection is handed to LovController
     * again, as handleGoto does on entering that step, so its list pickers keep working.
     */
    public String _handleWarningNo(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean != null) {
            String curPageOnWarning = bean.getCurrentPageOnWarning();
            if ((curPageOnWarning != null) &&
                (curPageOnWarning.indexOf("database/dbclone/dbClone_SelectDest") >= 0)) {
                Hashtable errors = new Hashtable();
                LovController.setSpecialEMConnection(pageInfo,
                                                     (EMConnection) bean.getPrivateRepConn(pageInfo,
                                                                                           errors,
                                                                                           bean.getBeanLocale()));
            }
            //Return the page on which warning occurred
            return curPageOnWarning;
        }
        return null;
    } // _handleWarningNo(PageInfo)

    /**
     * Handles "Yes" on the warning page. A warning from the advanced destination page continues to
     * destination options with recovery-location validation turned off, so the same warning does
     * not come back. Other pages return null.
     */
    public String _handleWarningYes(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean != null) {
            String curPageOnWarning =
                bean.getCurrentPageOnWarning();
           //Handle a warning raised on the advanced destination page
			if (curPageOnWarning != null &&
                curPageOnWarning.equals("database/dbclone/dbClone_AdvDestOptions")) {

				// The "applied" message deferred by _handleApplyCustomize is shown now and its
				// flag cleared.
				if (bean.isFilenamesCustomizedForWarning()) {
					HttpServletRequest request = pageInfo.getServletRequest();
					ResourceBundle rb =
						NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
					Hashtable info = new Hashtable();
					info.put("Applied", rb.getString("APPLIED"));
					request.setAttribute("info", info);
					bean.setFilenamesCustomizedForWarning(false);
                }
                bean.setIsDBRecoveryLocsValidationRequired(false);
			   return getDestPageName(pageInfo);
			}
		}
        // Null makes handleEvent call getDefaultPage, which resumes the train step saved by
        // setPageOnWarning in handleGoto.
        return null;
    } // _handleWarningYes(PageInfo)

    /**
     * Runs the parent's continue logic for the ASM instance page. When it returns the source
     * options page name, the wizard proceeds to destination selection; any other result shows the
     * ASM instance page again.
     */
    public String _handleAsmYes(PageInfo pageInfo) {
        String page = super._handleContinue(pageInfo);

        if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger
                    .debug("DBCloneController._handleAsmYes(): page name: " +
                           page);
        }

        if ((page != null) && page.equals("database/dbclone/dbClone_SourceOptions")) {
            return getSelectDestPageName(pageInfo.getServletRequest());
        } else {
            return getAsmPageName(pageInfo.getServletRequest());
        }
    } // _handleAsmYes(PageInfo)

    public String _handleAsmNo(PageInfo pageInfo) {
        return getSelectDestPageName(pageInfo.getServletRequest());
    } // _handleAsmNo(PageInfo)

    /**
     * Runs the parent's continue logic for the ASM login. When it returns the source options page
     * name, the private repository connection is closed and null is returned, so getDefaultPage
     * resumes the step that initASM saved. Otherwise the ASM login page is shown again.
     */
    public String _handleAsmLogin(PageInfo pageInfo) {
        String page = super._handleContinue(pageInfo);

        if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger
                    .debug("DBCloneController._handleAsmLogin(): page name: " +
                           page);
        }

        if ((page != null) && page.equals("database/dbclone/dbClone_SourceOptions")) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            bean.closePrivateRepConn();
            return null;
        } else {
            return getAsmLoginPageName(pageInfo.getServletRequest());
        }
    } // _handleAsmLogin(PageInfo)

    /**
     * Target of the link built by getASMAddLink; it shows the ASM instance page.
     */
    public String _handleAddAsmTarget(PageInfo pageInfo) {
        return getAsmPageName(pageInfo.getServletRequest());
     } // _handleAddAsmTarget(PageInfo)

    /**
     * Opens the OMF multiplex page after backing up the current multiplex locations, so cancel can
     * restore them.
     */
    public String handleMultiplexOmf(PageInfo pageInfo) {
        if (pageInfo != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            onSubmitForm(pageInfo);
            if (bean != null) {
                bean.backOldMultiplexLocationsForCancelOmf();
            }
            return getMultiplexOmfPageName(pageInfo.getServletRequest());
        } else {
            return null;
        }
    } // handleMultiplexOmf(PageInfo)

    /**
     * Applies the OMF multiplex page, using the convert bundle for its messages. Errors and infos
     * keep the user on the multiplex page. Warnings go to the warning page with the advanced page
     * as the return point, and a clean apply returns to the advanced page with an "applied"
     * message.
     */
    public String handleApplyMultiplexOmf(PageInfo pageInfo) {
        if (pageInfo != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            ResourceBundle rb =
                NLSUtil.getBundle(ConvertMsg.class.getName(), request);
            Hashtable errors = new Hashtable();
            Hashtable warnings = new Hashtable();
            Hashtable infos = new Hashtable();
            Hashtable messageTypes = new Hashtable();

            onSubmitForm(pageInfo);
            if (bean != null) {
                bean.validate(errors, warnings, infos, messageTypes);
            }
			//begin to update err, warn, and info validation messages
            if ((messageTypes != null) && !messageTypes.isEmpty()) {
                request.setAttribute("messageTypes", messageTypes);
            } 
			//Update log message types:  Error, Info, or Warn (error)
			if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                request.setAttribute("messages", errors);
                return getMultiplexOmfPageName(request);
            } else if ((infos != null) && !infos.isEmpty()) {
                request.setAttribute("errors", infos);
                request.setAttribute("messages", infos);
                bean.setMesgType("info");
                return getMultiplexOmfPageName(request);
            } else if ((warnings != null) && !warnings.isEmpty()) {
                request.setAttribute("warnings", warnings);
                bean.setPageOnWarning(getAdvDestPageName(pageInfo), null);
                return getWarningPageName(request);
            } else {
                Hashtable info = new Hashtable();
                info.put("Applied", rb.getString("MULTIPLEX_APPLIED"));
                request.setAttribute("info", info);
                return getDoneOmfMultiplexPageName(pageInfo);
            }
        } else {
            return null;
        }
    } // handleApplyMultiplexOmf(PageInfo)

    /**
     * Restores the multiplex locations backed up by handleMultiplexOmf and returns to the advanced
     * page with a "cancelled" message.
     */
    public String handleCancelMultiplexOmf(PageInfo pageInfo) {
        if (pageInfo != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            HttpServletRequest request = pageInfo.getServletRequest();
            ResourceBundle rb =
                NLSUtil.getBundle(ConvertMsg.class.getName(), request);
            if (bean != null) {
                bean.setMultiplexLocationsOnCancelOmf();
            }
            Hashtable info = new Hashtable();
            info.put("Cancelled", rb.getString("MULTIPLEX_CANCELLED"));
            if (request != null) {
                request.setAttribute("info", info);
            }
            return getDoneOmfMultiplexPageName(pageInfo);
        } else {
            return null;
        }
    } // handleCancelMultiplexOmf(PageInfo)

    /**
     * Stores the current multiplex form before showing the OMF redo log and control file view, so
     * its edits are kept on return.
     */
    public String handleViewRedologsControlfilesOmf(PageInfo pageInfo) {
        if (pageInfo != null) {
            onSubmitForm(pageInfo);
            return getRedologOmfPageName(pageInfo.getServletRequest());
        } else {
            return null;
        }
    } // handleViewRedologsControlfilesOmf(PageInfo)

    public String handleFinishViewRedologsControlfilesOmf(PageInfo pageInfo) {
        return getMultiplexOmfPageName(pageInfo.getServletRequest());
    } // handleFinishViewRedologsControlfilesOmf(PageInfo)

    /**
     * Stores the current form before showing the source database files view; the ASM variant is
     * chosen from the bean.
     */
    public String handleViewSourceDatabaseFiles(PageInfo pageInfo) {
        if (pageInfo != null) {
            onSubmitForm(pageInfo);
            return getViewSourceDatabaseFilesPageName(pageInfo);
        } else {
            return null;
        }
    } // handleViewSourceDatabaseFiles(PageInfo)

    public String handleFinishViewSourceDatabaseFiles(PageInfo pageInfo) {
        return getReviewPageName(pageInfo.getServletRequest());
    } // handleFinishViewSourceDatabaseFiles(PageInfo)

    /**
     * Copies the matching override directory into every row of the named table, but only when that
     * override is not blank. For example "logfileListTable" with override "/u02/redo" calls
     * populateAllLfDir, while an override of "  " or an unknown table name changes nothing.
     */
    public void _populateAllDir(String sourceName, DBCloneBean bean) {
        String dir = "";
        if (sourceName.equals("datafileListTable")) {
            dir = bean.getOverrideDfDir();
            if ((dir != null) && (dir.trim().length() != 0)) {
                bean.populateAllDfDir();
            }
        } else if (sourceName.equals("controlfileListTable")) {
            dir = bean.getOverrideCfDir();
            if ((dir != null) && (dir.trim().length() != 0)) {
                bean.populateAllCfDir();
            }
        } else if (sourceName.equals("logfileListTable")) {
            dir = bean.getOverrideLfDir();
            if ((dir != null) && (dir.trim().length() != 0)) {
                bean.populateAllLfDir();
            }
        } else if (sourceName.equals("tempfileListTable")) {
            dir = bean.getOverrideTfDir();
            if ((dir != null) && (dir.trim().length() != 0)) {
                bean.populateAllTfDir();
            }
        } else if (sourceName.equals("directoryObjListTable")) {
            dir = bean.getOverrideDoDir();
            if ((dir != null) && (dir.trim().length() != 0)) {
                bean.populateAllDoDir();
            }
        } else if (sourceName.equals("externalFileListTable")) {
            dir = bean.getOverrideEfDir();
            if ((dir != null) && (dir.trim().length() != 0)) {
                bean.populateAllEfDir();

            }
        }
    } // _populateAllDir(String, DBCloneBean)

    /**
     * After the recovery-area choice is posted, stays on the advanced page in clone context with
     * OMF, and otherwise shows destination options again.
     */
    public String _handleChangeRecArea(PageInfo pageInfo) {
        onSubmitForm(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if ((bean != null) && bean.getCloneContext() && bean.getUseOMFFlag()) {
            return getAdvDestPageName(pageInfo);
        } else {
            return getDestPageName(pageInfo);
        }
    } // _handleChangeRecArea(PageInfo)

	/**
	 * Handles add of bulk masks.
	 */
	private String handleBulkAdd(PageInfo pageInfo) {
		/* Gather the latest info from the page */
		onSubmitForm(pageInfo); 
		// Adds the selected masks in bulk. doBulkAddSelectedMask reports whether the user may
		// leave the add-mask page; if not, that page is shown again with any errors, otherwise the
		// wizard returns to destination configuration.
		DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
		Hashtable errors = new Hashtable();
		HttpServletRequest request = pageInfo.getServletRequest();

		if (bean == null)
			return null;

		// Clears the branched-step flag set by handleAddMask, because this path leaves the
		// add-mask branch.
		bean.setIsBranchedStepAdd(false);
		boolean gotoNextPage = bean.doBulkAddSelectedMask(errors);

		if ((errors != null) && !errors.isEmpty()) {
			request.setAttribute("errors", errors);
			request.setAttribute("messages", errors);
		}
		
		if (gotoNextPage == false)
			return getAddMaskScriptPageName(pageInfo);
		
		return getDestConfigPageName(pageInfo);
	} // handleBulkAdd(PageInfo)

	/**
	 * Handles removal of bulk masks.
	 */
	private String handleBulkRemove(PageInfo pageInfo) {
		/* Gather the latest info from the page */
		onSubmitForm(pageInfo); 
		DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
		Hashtable errors = new Hashtable();
		HttpServletRequest request = pageInfo.getServletRequest();

		if (bean == null)
			return null;
		
		// Removes the selected masks, with any errors shown on the destination configuration page.
		bean.doBulkRemoveSelectedMask(errors);
		if ((errors != null) && !errors.isEmpty()) {
			request.setAttribute("errors", errors);
			request.setAttribute("messages", errors);
	    }
		
		return getDestConfigPageName(pageInfo);
	} // handleBulkRemove(PageInfo)

    /**
     * Handles Search button on add mask page
     */
    private String handleSearchMask(PageInfo pageInfo) {
        /* Gather the latest info from the page */
        onSubmitForm(pageInfo);
        // Runs the mask search with freshly set repository and target connections, so a search
        // after a long pause does not use stale ones. A SQLException shows its message, or the
        // stack trace when there is no message. The add-mask page is shown in every case.
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        Hashtable errors = new Hashtable();
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb =
			NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);

        if (bean != null) {
            try {
                bean.setRepConnection(DBCloneBean.getConnection(pageInfo, errors,
                                                                request.getLocale()));
                bean.setBeanEMConnection(getEMConnection(pageInfo));
                bean.populateSearchMask();
            } catch (SQLException e) {
                // The stack trace is used when the exception has no message, so the log entry is
                // never just "null".
                if (e.getMessage() != null) {
                    m_logger.error("DBCloneController.handleSearchMask(): Exception: " +
                                   e.getMessage());
                } else {
                    m_logger.error("DBCloneController.handleSearchMask(): Exception: " +
                                   getStackTrace(e));
                }
                errors.put("titleText", rb.getString("SUBMIT_FAIL"));
                if (e.getMessage() != null)
					errors.put("mainText", e.getMessage());
				else
                    errors.put("mainText", getStackTrace(e));
                request.setAttribute("errors", errors);
            }
        }
        
		/* Go back to the same page in any case! */
		return getAddMaskScriptPageName(pageInfo);
    } // handleSearchMask(PageInfo)

	/**
	 * Handles add Mask.
	 */
    private String handleAddMask(PageInfo pageInfo) {
        /* Gather the latest info from the page  */
		onSubmitForm(pageInfo);
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();

        if (bean == null)
			return null;
		
		// Entering the add-mask branch clears earlier search results and sets the branched-step
		// flag that bulk add and cancel clear again.
		bean.resetSearchMask();
		bean.setIsBranchedStepAdd(true);

		/* Check if masking is not enabled */
		if (!bean.getRunPostCloneMask()) {
			// When post-clone masking is off, the page still opens but shows an information
			// message explaining why.
			Hashtable errors = new Hashtable();
			errors.put("titleText", bean.getCloneBundle().getString("INFO_TITLE_TEXT"));
			errors.put("mainText", bean.getCloneBundle().getString("MASKING_IS_NOT_ENABLED"));
            request.setAttribute("errors", errors);
		}
		
		return getAddMaskScriptPageName(pageInfo);
    } // handleAddMask(PageInfo)

	/**
	 * Handles Cancel of Add Mask Page.
	 */
    private String handleAddMaskCancel(PageInfo pageInfo) {
        /* Gather the latest info from the page */
        onSubmitForm(pageInfo);
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean == null)
			return null;

		// Leaving the branch without adding anything only clears the branched-step flag.
		bean.setIsBranchedStepAdd(false);
		
		return getDestConfigPageName(pageInfo);		
	} // handleAddMaskCancel(PageInfo)

    /**
     * Handles sorting columns for UI:Table
     */
    private String handleUIXTableSort(PageInfo pageInfo, String source, String page) {
        // Sorts one of the two mask lists together with its header list, using the sort parameters
        // on the request. Before sorting, the table's value is set to 1. An unknown source or
        // missing list returns the page unchanged.
        HttpServletRequest request = pageInfo.getServletRequest();
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean == null)
			return page;

		GenDataObjectList ds = null;
        GenDataObjectList headers = null;
		
		/* Get the data list and header list */
        if ("searchMaskTable".equals(source)) {
            ds = (GenDataObjectList) bean.getSearchMask();
            headers = (GenDataObjectList) bean.getSearchMaskHeaders();
			bean.setSearchMaskValue(1);
        } else if ("selectedMaskTable".equals(source)) {
            ds = (GenDataObjectList) bean.getSelectedMask();
            headers = (GenDataObjectList) bean.getSelectedMaskHeaders();
			bean.setSelectedMaskValue(1);
        }

		/* Sort this data */
        if (ds != null)
			CMUIUtils.sort(ds, headers, request); 
		
        return page;
     }  // handleUIXTableSort(PageInfo, String, String) 

    /**
     * Handles navigation for UI:Table
     */
    private void handleUIXTableNavigate(PageInfo pageInfo, String source) {
        // Lets the bean handle paging of the search-mask or selected-mask table; other source
        // names are ignored.
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean == null)
			return;
        if ("searchMaskTable".equals(source))
			bean.handleSearchMaskTableNavigation();
        else if ("selectedMaskTable".equals(source))
			bean.handleSelectedMaskTableNavigation();
	} // handleUIXTableNavigate(PageInfo, String)

	/**
	 * Copies the posted form fields into the bean. Depending on the posted page it also fills the
	 * source credentials, destination credentials or schedule bean. ckBox names the checkbox
	 * properties of that page, and it is passed to BeanUtils with the other fields. Returns the
	 * conversion errors, or null when there are none.
	 */
	protected Hashtable onSubmitForm(PageInfo pageInfo) {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean == null)
			return null;
        
		HttpServletRequest request = pageInfo.getServletRequest();
        Hashtable errors = new Hashtable();
        String pageName = request.getParameter("pageName");
        Vector ckBox = new Vector();
		
        // Pages are matched with indexOf, so names with a leading slash, such as those from
        // getPage, match as well.
        if ((pageName != null) &&
            (pageName.indexOf("database/dbclone/dbClone_SourceOptions") >= 0)) {
			/* Compress Backup files is needed only for 10g and higher*/
			if (bean.getIs10gOrHigher())
				ckBox.add("compressBackupFiles");
			BeanUtils.setPropertiesFromRequest(bean.getSrcHostCredsBean(),
											   request, errors);
		}

        if (pageName != null &&
            pageName.indexOf("database/dbclone/dbClone_DestConfig") >= 0) {
            ckBox.add("runPostCloneScripts");
            ckBox.add("configureDatabase");
            ckBox.add("registerDatabase");
        }

        if (pageName != null &&
            pageName.indexOf("database/dbclone/dbClone_SelectDest") >= 0) {
            BeanUtils.setPropertiesFromRequest(bean.getDestHostCredsBean(),
                                               request, errors);
        }

        if (pageName != null &&
            pageName.indexOf("database/convert/convert_StartingPage") >= 0) {
            ckBox.add("saveAsmPrefCreds");
        }

		// The main bean is filled after the credential beans and before the schedule bean, on
		// every submission whatever the page.
		BeanUtils.setPropertiesFromRequest(bean, request, errors, ckBox);

        if ((pageName != null) &&
            (pageName.indexOf("database/dbclone/dbClone_Schedule") >= 0)) {
            ScheduleBean schBean = bean.getScheduleBean();
            if (schBean != null)
				BeanUtils.setPropertiesFromRequest(schBean, request, errors);
         }
		
		if (errors != null && !errors.isEmpty()) 
			return errors;
		else
			return null;
	} // onSubmitForm(PageInfo)
	
    // Processing object run by the progress page
    public class ProcessingCode {
        /**
         * Set by setMsgNum and carried with the processing object.
         */
        int msgNum = 0;
        DBCloneBean mainBean = null;
        String dbName = "";
        /**
         * Session of the request that built this object.
         */
        HttpSession session = null;
        public ProcessingCode() {
        } // ProcessingCode:ProcessingCode()
        
        public void setMsgNum(int n) {
            msgNum = n;
         }  // ProcessingCode:setMsgNum(int)
         
        public void setSession(HttpSession s) {
            session = s;
        } // ProcessingCode:setSession(HttpSession)

        public void setSrcDbName(String dbNm) {
            dbName = dbNm;
        } // ProcessingCode:setSrcDbName(String)
        
        public void setMainBean(DBCloneBean mb) {
            mainBean = mb;
        } // ProcessingCode:setMainBean(DBCloneBean)
        
         /**
          * Copies the stored database name into the stored bean; setMainBean must have been called
          * first, otherwise mainBean is still null.
          */
         public void setSrcDbNameOnBean() {
             mainBean.setSrcDbName(dbName);
         } // ProcessingCode:setSrcDbNameOnBean()
    } // ProcessingCode class
   

    /**
     * Builds a progress-page ProcessBean whose single step calls setSrcDbNameOnBean on a
     * ProcessingCode. It has fixed error and return URLs back into the wizard at steps 1 and 2.
     * The ProcessBean is stored on the request and handed to ProgressPageUtils.
     */
    private void showProcessingPage(PageInfo pageInfo ) {

        HttpServletRequest request = pageInfo.getServletRequest();
        String l_page = request.getParameter("pageName");
        String table = request.getParameter("selectDestTable:selected");
        String wizardIndex = request.getParameter("value");
        DBCloneBean mainBean = (DBCloneBean) getBean(pageInfo);
        ProcessingCode processingObject = new ProcessingCode();
        String target = request.getParameter("target");
        String type = request.getParameter("type");
        ResourceBundle bundle =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
        processingObject.setSession(request.getSession());
        processingObject.setMainBean(mainBean);
        processingObject.setSrcDbName(target);
        // The target name is also set on the bean right away, before the progress machinery runs
        // the same step.
        processingObject.setSrcDbNameOnBean();
        
        
        ProcessBean pb = new ProcessBean();
        pb.setProcessingObject(processingObject);
        pb.setPrimaryMessage("PrimaryMsg");
        // The step name is the name of the ProcessingCode method to be run for it.
        pb.addStep("setSrcDbNameOnBean", "" );
        pb.setPageHeader("PRGROESSSSSSSSSSS");
        pb.setSecondaryMessage("secondary msg");
        
        pb.setErrorURL(request.getContextPath() + "/console/database/dbclone/dBClone?target=database&type=oracle_database&value=1" +
                       "&cancelURL=/em/console/database/instance/sitemap%3Ftype%3Doracle_database%26target%3Ddatabase%26event%3DdoLoad%26pageNum%3D4"
                       );
        pb.setReturnURL(request.getContextPath() + "/console/database/dbclone/dBClone?target=database&type=oracle_database&value=2" +
                        "&cancelURL=/em/console/database/instance/sitemap%3Ftype%3Doracle_database%26target%3Ddatabase%26event%3DdoLoad%26pageNum%3D4"
                       );

        pb.setSelectedGlobalTabOrButton("targets");
        pb.setSelectedGlobalHeader("allTargets");
        pb.storeData(request);
        ProgressPageUtils.getPageForwardForProgressPage(request, pb);
     } // showProcessingPage(PageInfo)

	/**
	 * Handles train navigation ("goto"). It stores the form, runs the setup for the step being
	 * entered and validates when moving forward. Errors or infos keep the current page, and
	 * warnings send the user to the warning page. Otherwise it records the step and returns null,
	 * so getDefaultPage maps the new step to its page.
	 */
	protected String handleGoto(PageInfo pageInfo)
            throws ServletException, IOException {
        HttpServletRequest request = pageInfo.getServletRequest();
        String l_page = request.getParameter("pageName");
        String wizardIndex = request.getParameter("value");
		DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        
		// Leaving source options also prepares the progress page for setting the source name.
		if ((l_page != null) &&
			(l_page.indexOf("/database/dbclone/dbClone_SourceOptions") >= 0)) {
			showProcessingPage(pageInfo);
		}
		else if (l_page != null &&
				 l_page.indexOf("database/dbclone/dbClone_DestOptions") >= 0 &&
				 !bean.getIsSameHost())
			l_page = getDestPageName(pageInfo);
		
		ResourceBundle rb =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
        Hashtable errors = new Hashtable();
        Hashtable warnings = new Hashtable();
        Hashtable infos = new Hashtable();
        Hashtable messageTypes = new Hashtable();

		// The form is stored after any page-name adjustment but before any step setup, so that
		// setup sees the user's latest values.
		onSubmitForm(pageInfo);

		// The list-of-values JavaScript targets are set for every goto, so popups opened from any
		// step can send a choice back.
		request.setAttribute("selectDatabaseDestination",
                             getSelectDatabaseDestination());
        request.setAttribute("selectHostDestination",
                             getSelectHostDestination());

		String sourceName = request.getParameter("source");
		if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger
                    .debug("DBCloneController.handleGoto(): PAGE_NAME: " +
                           l_page);
            m_logger
                    .debug("DBCloneController.handleGoto(): VALUE_NAME: " +
                           wizardIndex);
			m_logger.debug("DBCloneController.handleGoto(): SOURCE_NAME: " +
						   sourceName);
        }
        
		/* Handle navigation for UI:Table */
        if ((sourceName != null) &&
            (("searchMaskTable".equals(sourceName)) ||
			 ("selectedMaskTable".equals(sourceName)))) {
            // Paging inside a mask table shows the same page again without validation or step
            // setup.
            handleUIXTableNavigate(pageInfo, sourceName);
            return l_page;
        }
        
		/* Handle navigation within the tables */
		if (sourceName != null &&
			(DBCloneUtil.trimReqParam(sourceName).equals("selectHostTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("selectDatabaseTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("selectDestTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("archivedLogsTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("datafileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("controlfileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("logfileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("tempfileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("directoryObjListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("externalFileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewDatafileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewControlfileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewLogfileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewTempfileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewDirectoryObjListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewExternalFileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewSourceDatafileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewSourceTempfileListTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("viewControlfileListTableForMultiplex") || 
			 DBCloneUtil.trimReqParam(sourceName).equals("datafileListTableConvert") || 
			 DBCloneUtil.trimReqParam(sourceName).equals("logfileListTableConvert") || 
			 DBCloneUtil.trimReqParam(sourceName).equals("controlfileListTableConvert") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("reviewArchivedLogsTable") ||
			 DBCloneUtil.trimReqParam(sourceName).equals("viewLogfileListTableForMultiplex")
			)) {

            /* Gather the latest info on the page */
            onGoto(pageInfo);
            // Paging inside any of these tables likewise skips validation and step setup and keeps
            // the current page.
            return l_page;
        }

		/* Train indexes of the wizard steps */
		String select_dest_index, dest_options_index, config_index;

		// The steps for destination selection, destination options and configuration depend on the
		// train length. For example, with a new backup set of a NOARCHIVELOG source, "3" is
		// destination selection; otherwise "3" is destination options.
		if (bean.getSrcDbMode().equals("NOARCHIVELOG")
				&& !bean.useExistingBackup()) {
			select_dest_index = "3";
			dest_options_index = "4";
			config_index = "5";
		}
		else {
			select_dest_index = "2";
			dest_options_index = "3";
			config_index = "4";
		}

		/* Determine if we are going forward or backward */
		boolean goingForward = false;
		// Moving forward is decided by string comparison of the step values. For example, going
		// from "2" to "3" is forward, and with no step recorded yet every move counts as forward.
		// Single-digit steps compare correctly as strings.
		String oldIndex = bean.getVisitingIndex();

		if ((oldIndex == null) || (oldIndex.length() == 0)
			|| ((wizardIndex != null) && (wizardIndex.compareTo(oldIndex) > 0))) {
			goingForward = true;
		}

		boolean selectedHostChanged = false;
		boolean globalDbNameChanged = false;

		/* On moving to the destination options page */
		if ((wizardIndex != null)
			&& (DBCloneUtil.trimReqParam(wizardIndex).equals(dest_options_index))) {

			/* Reset destination host properties */
			boolean changed = false;

			/* Check if destination host and Oracle Home have changed */
			if (bean.isReselectHostOracleHome()) {
				// A new destination host or home directory is adopted, and the destination
				// defaults are treated as stale.
				bean.setSelectedHostOracleHome();
				changed = true;
				selectedHostChanged = true;
			}

			boolean needCheckDbName = true;
			//Default the rest of the destination values
			if ((bean != null) && (!bean.isDefaultDestPropSet() || changed)) {
				// The destination defaults are set the first time, or after a host change. The
				// database-name check below is then skipped, since the name was just defaulted and
				// the tables rebuilt with it.
				bean.setDefaultBeanProperties(errors, "destination");
				bean.initOmfLocations(errors);
				bean.resetOldDestDbName();
				needCheckDbName = false;
				globalDbNameChanged = true;
			}
			if (needCheckDbName && goingForward) {
				//if the global dbName is changed, then we do a full table initialization
				String oldDbName = bean.getOldDestDbName();
				// A changed global database name since the last defaulting rebuilds the file
				// tables and OMF locations, so file names follow the new name.
				if (oldDbName != null &&
					!oldDbName.equals(bean.getDestGlobalDbName())) {
					bean.setUpTableInitialSettings(errors);
					bean.initOmfLocations(errors);
					bean.resetOldDestDbName();
					globalDbNameChanged = true;
				}
				
			}

			/* Existing backups always reinitialize the tables */
			if (((!bean.getIsNewBackupSet()) || (bean.getIsExistingRMANBackup()))
				&& goingForward) {
				bean.setUpTableInitialSettings(errors);
			}
		}

		/* On moving to the destination configuration page */
		if ((wizardIndex != null)
			&& (DBCloneUtil.trimReqParam(wizardIndex).equals(config_index))) {
            // The schedule bean is set up on each entry to the configuration step, using the
            // client locale and a locale-specific date format.
            bean.initScheduleBean();
			ScheduleBean schBean = bean.getScheduleBean();
			if (schBean != null) {
				schBean.setLocale( NLSUtil.getClientLocale(request) );
				schBean.setUseLocaleDateFormat(true);
			}

			//if the user changed the common directory, apply it to the whole table
			String oldAllDir = bean.getOldAllDir();
			if (oldAllDir != null &&
				!oldAllDir.equals(bean.getAllDir())) {
				bean.setUpTableInitialSettings(errors);
				bean.resetOldAllDir();
			}

			// For ASM conversion, the default datafile locations are also prepared for the
			// customization page.
			if (bean.getConvertASMFlag()) {
				bean.setDefaultDatafileLocationsForCustomization();
            }
        }

        if (bean != null) {
            if (goingForward) {
                // Validation runs only when moving forward, so going back to an earlier step is
                // never blocked by the current page's errors.
                bean.validate(errors, warnings, infos, messageTypes);
                if ((messageTypes != null) && !messageTypes.isEmpty()) {
                    request.setAttribute("messageTypes", messageTypes);
                } 
				//Update log message types:  Error, Info, or Warn (error)
				if ((errors != null) && !errors.isEmpty()) {
                    request.setAttribute("errors", errors);
                    request.setAttribute("messages", errors);
                    return l_page;
                } else if ((infos != null) && !infos.isEmpty()) {
                    // Infos also stop navigation; they are shown through the errors attribute with
                    // message type "info".
                    request.setAttribute("errors", infos);
                    request.setAttribute("messages", infos);
                    bean.setMesgType("info");
                    return l_page;
                }
            }

            if (wizardIndex != null &&
                DBCloneUtil.trimReqParam(wizardIndex).equals(select_dest_index)) {
                if (goingForward) {
                    // Source defaults for the other backup usages are set here, because
                    // initializeBean sets them only for a new backup set or an existing RMAN
                    // backup.
                    if ((!bean.getIsNewBackupSet()) &&
                        (!bean.getIsExistingRMANBackup())) {
						bean.setDefaultBeanProperties(errors, "source");
						if ((errors != null) && (!errors.isEmpty()))
							request.setAttribute("errors", errors);
                    }

                    //Prefill the destination host Oracle home
                    if (!bean.getIsNewBackupSet()) {
						// True for existing backups and false for a new backup set; the flag is
						// passed as it stands to prefillDestHostOracleHome.
						bean.prefillDestHostOracleHome(true);
                    } else {
						bean.prefillDestHostOracleHome(false);
					}

                }

                // On every entry to destination selection, forward or back, the list pickers get
                // the bean's private repository connection. That connection is closed again when
                // the user moves forward into destination options.
                LovController.setSpecialEMConnection(pageInfo,
                                                     (EMConnection) bean.getPrivateRepConn(pageInfo,
                                                                                           errors,
                                                                                           bean.getBeanLocale()));
                //Prefill the destination host credentials
                bean.prefillDestHostUsernamePassword();
            }

            if ((wizardIndex != null) &&
                DBCloneUtil.trimReqParam(wizardIndex).equals(dest_options_index) &&
                selectedHostChanged) {
                // A new host resets the default file-transfer choice.
                bean.setDefaultFileTransfer();
            }

            /* Set default values for destination host properties */
            if (wizardIndex != null &&
                DBCloneUtil.trimReqParam(wizardIndex).equals(dest_options_index)) {
                // The network configuration location is defaulted only when moving forward. The
                // admin location and registration name are re-defaulted whenever the host or the
                // global name changed.
                if (goingForward)
                    bean.setDefaultNetConfigFileLocation();
                if (selectedHostChanged || globalDbNameChanged) {
                    bean.setDefaultAdminLocation();
                    bean.setDefaultRegisterDBName();
                }
            }

            if ((wizardIndex != null) && goingForward &&
                DBCloneUtil.trimReqParam(wizardIndex).equals(dest_options_index)) {
                // Reacts to storage or host changes on entering destination options. A file system
                // rebuilds the tables and OMF locations. ASM that is not yet connected, or a new
                // host, hands the request to initASM, which chooses its own page. Raw devices
                // clear the file names and mark them as not yet given.
                if (bean.getFileSystemFlag() &&
                    (bean.IsStorageTypeChanged() || selectedHostChanged)) {
                    //Reinitialize the table on destination datasource change or host/Oracle home change
                    bean.setUpTableInitialSettings(errors);
                    bean.initOmfLocations(errors);
                } else if (bean.getConvertASMFlag() &&
                           (!bean.getIsAsmConnected() ||
                            selectedHostChanged)) {
                    return initASM(pageInfo, bean, errors, warnings, infos,
                                   messageTypes, l_page, wizardIndex);
                } else if (bean.getUseRawDeviceFlag() &&
                           (bean.IsStorageTypeChanged() ||
                            selectedHostChanged)) {
                    bean.clearDatabaseFileNames();
                    bean.setIsDatabaseFilesSpecified(false);
                }
            }
			
            // Close the private repository connection
            if ((wizardIndex != null) && goingForward &&
                DBCloneUtil.trimReqParam(wizardIndex).equals(dest_options_index)) {
                // The private repository connection opened for destination selection is released
                // once the user has moved past it.
                bean.closePrivateRepConn();
            }
			
            // Warnings store the page and step on the bean and show the warning page. "No" returns
            // to the page, and "Yes" or a request without a step resumes the step through
            // getDefaultPage. Without warnings, the step becomes the new visiting index for the
            // next forward check.
            if ((warnings != null) && !warnings.isEmpty()) {

                // Warnings go to the warning page
                request.setAttribute("warnings", warnings);
                bean.setPageOnWarning(l_page,
                                      DBCloneUtil.trimReqParam(wizardIndex));
                return getWarningPageName(request);
            } else
                bean.setVisitingIndex(wizardIndex);
        }
        // Null lets handleEvent map the requested step to its page through getDefaultPage.
        return null;
    } // handleGoto(PageInfo)

    /**
     * Opens the remote file selector for the source or destination host. It fills an RfsMsgBean
     * with host, credentials, start directory, list name, fetch type and cache key, then builds
     * the selector URL and forwards to it. The page name returned is null, because the forward
     * decides.
     */
    private String handleLaunch(PageInfo pageInfo)
            throws IOException, ServletException {
        HttpServletRequest request = pageInfo.getServletRequest();
        String l_page = request.getParameter("pageName");
        String wizardIndex = request.getParameter("value");

        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        String hostName = "";
        String username = "";
        String password = "";
        String startDir = "";
        // get request params
        String lovName = request.getParameter("lovName");
        String fetchType = request.getParameter("fetchType");
        // The fetch type maps "dir" to RFS_DIRS and "file" to RFS_FILES; anything else, including
        // a missing value, maps to RFS_ALL.
        if (fetchType == null)
            fetchType = "RFS_ALL";
        else {
            if (fetchType.equals("dir"))
                fetchType = "RFS_DIRS";
            else if (fetchType.equals("file"))
                fetchType = "RFS_FILES";
            else
                fetchType = "RFS_ALL";
        }

        // The source host is browsed from source options and the archiving-mode page, starting in
        // the source home only for a new backup set or RMAN backup. Every other page browses the
        // destination host from the destination home.
        if ((l_page != null) &&
            ((l_page.indexOf("database/dbclone/dbClone_SourceOptions") >= 0) ||
             (l_page.indexOf("database/dbclone/dbClone_ArchivingMode") >= 0))) {
            hostName = bean.getSrcHostName();
            username = bean.getSrcHostUserName();
            password = bean.getSrcHostPassword();
            if (bean.getIsNewBackupSet() || bean.getIsExistingRMANBackup())
                startDir = bean.getSrcOracleHome();
        } else {
            hostName = bean.getDestHostName();
            username = bean.getDestHostUserName();
            password = bean.getDestHostPassword();
            startDir = bean.getDestOracleHome();
        }

        RfsMsgBean rfsmsgBean = new RfsMsgBean();
        rfsmsgBean.setHostName(hostName);
        rfsmsgBean.setHostUserName(username);
        rfsmsgBean.setHostPassword(password);
        // Specify the starting directory at which RFS should start the browsing
        rfsmsgBean.setCurDir(startDir);
        // Specify the unique name for the lov used for IPM caching
        rfsmsgBean.setLovName(lovName);
        //Specify the type of files fetch to RFS should perform during launch:
        //RFS_FILES (for files), RFS_DIRS (for directories) and RFS_ALL (for both).
        rfsmsgBean.setFetchFileType(fetchType); // what type of objects to be displayed


        //Cache key along with the LOV name identifies which IPM cache data
        //is used across different launches within RFS
        rfsmsgBean.setCacheKey(this.getClass().getName() +
                               lovName); // used for IPM caching

        // The selector URL carries the host as target, type "host" and event "launch".
        Hashtable props = new Hashtable();
        props.put("target", rfsmsgBean.getHostName());
        props.put("type", "host");

        Hashtable event = new Hashtable();
        props.put("event", "launch");
        String remoteFileSelectorURL =
            URLUtil.getURL(ServletUtil.getServletContextPath(request,
                                                             "page/rfs/remoteFileSelector"),
                           props, event);

        // setIpmData stores the RfsMsgBean for the selector and returns the URL to use.
        remoteFileSelectorURL =
                HostAdminUtils.setIpmData(pageInfo, rfsmsgBean, true, remoteFileSelectorURL,
                                          this.getClass().getName());

        // handleEvent returns this forward in place of any page name.
        setPageForward(pageInfo, new PageForward(remoteFileSelectorURL, true));
        return null;
    } // handleLaunch(PageInfo)

    /**
     * Prepares ASM conversion when entering destination options. It first initializes the convert
     * side of the bean, from the template for saved backup sets or from the source otherwise. If
     * an ASM target exists it starts the ASM login; if not, it reports the problem with a link to
     * add one.
     */
    protected String initASM(PageInfo pageInfo, DBCloneBean bean,
                             Hashtable errors, Hashtable warnings,
                             Hashtable infos, Hashtable messageTypes,
                             String l_page, String wizardIndex) {
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);


        if (!bean.getIsNewBackupSet() && !bean.getIsExistingRMANBackup()) {
            super.initializeBeanFromTemplate(pageInfo, bean,
                                             bean.initializeTargetAttributes());
        } else {
            super.initializeBean(pageInfo, bean);
            super.setMoreDefaultBeanProperties(bean, errors);
            // Errors from the extra defaults keep the user on the current page.
            if ((errors != null) && !errors.isEmpty()) {
                request.setAttribute("errors", errors);
                return l_page;
            }
        }

        bean.setIsDefaultDiskGroupsSet(false);
        // The ASM login uses the destination host credentials.
        bean.setHostUserName(bean.getDestHostUserName());
        bean.setHostPassword(bean.getDestHostPassword());
        if (bean.getIsASMTargetExist()) {
            // The page and step are saved first, so when the ASM login returns null,
            // getDefaultPage resumes this step.
            bean.setPageOnWarning(l_page,
                                  DBCloneUtil.trimReqParam(wizardIndex));
            bean.setVisitingIndex(wizardIndex);

            setupASMLoginPage(pageInfo, bean);
            String asmPassword = bean.getSysPassword();
            // If the password is already known, the login is tried at once. validateConvert then
            // decides: with no errors the login result is used, otherwise the ASM login page is
            // shown.
            if ((asmPassword != null) && (asmPassword.length() != 0)) {
                String newPage = _handleAsmLogin(pageInfo);
                String pageName = bean.getPageName();
                // The page name is switched to the convert starting page only for validateConvert,
                // then restored, so the bean validates as that page would.
                bean.setPageName("database/convert/convert_StartingPage");
                bean.validateConvert(errors, warnings, infos, messageTypes);
                bean.setPageName(pageName);
                //errors are set when connecting to ASM fails
                if (errors.size() == 0) {
                    return newPage;
                }
            }
            return getAsmLoginPageName(request);
        } else {
            // The link label is stored in errors with an empty value, and its URL in msgUrls under
            // the same label, so the page can show the label as a link.
            Hashtable errUrls = new Hashtable();
            errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
            errors.put("mainText", getNoASMTargetMsg(request));
            errors.put(rb.getString("ADD_ASM_INSTANCE_TARGET"), "");
            errUrls.put(rb.getString("ADD_ASM_INSTANCE_TARGET"),
                        getASMAddLink(request));
            request.setAttribute("errors", errors);
            request.setAttribute("msgUrls", errUrls);
            return l_page;
        }
    } // initASM(PageInfo, DBCloneBean, Hashtable, Hashtable, Hashtable, Hashtable, String, String)

    /**
     * For example target "db1" and type "oracle_database" give
     * "dBClone?event=addAsmTaget&target=db1&type=oracle_database". Values are appended as they
     * are, and a missing parameter appears as "null".
     */
    protected String getASMAddLink(HttpServletRequest request) {
        return "dBClone?event=addAsmTaget" + getTargetInfoForLink(request);
    } // getASMAddLink(HttpServletRequest)

    /**
     * Message shown by initASM when no ASM target exists.
     */
    protected String getNoASMTargetMsg(HttpServletRequest request) {
        ResourceBundle rb =
			NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);
		return rb.getString("ASM_TARGET_NOT_EXIST_ERR");
	} // getNoASMTargetMsg(HttpServletRequest)

    /**
     * Builds the target and type query suffix from the current request, with no encoding.
     */
    protected static String getTargetInfoForLink(HttpServletRequest request) {
        String target = request.getParameter("target");
        String type = request.getParameter("type");
        return ("&target=" + target + "&type=" + type);
    } // getTargetInfoForLink(HttpServletRequest)

    /**
     * Entry point for each wizard request, run in a fixed order: reset, login redirect, cache
     * timeout, security check, event dispatch, the continue checks, any forward, page choice and
     * finally request attributes. The result is either a forward or null, with the page name
     * stored on PageInfo.
     */
    protected PageForward handleEvent(PageInfo pageInfo) throws ServletException,
                                                                IOException {
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("## ENTERING HANDLEVENT...");
        }

        HttpServletRequest request = pageInfo.getServletRequest();
        String event = request.getParameter("event");
        String newPage = null;

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("## " + getClass().getName() + ": event=\"" +
                           event + "\"");
        }

        // A missing event becomes "", so the string comparisons below need no null checks.
        if (event == null) {
            event = "";
        } else if (event.equals("reset")) {
            // Resets happen before the login check, so the redirect logic already works on the
            // fresh bean.
            resetBean(pageInfo);
        } else if (event.equals("resetECM")) {
            resetBeanECM(pageInfo);
        }

        // _redirectIfNotLoggedIn also updates the bean, the cache and possibly the page file name,
        // so it runs in every mode even when its forward is not used.
        PageForward loginPage = redirectIfNotLoggedIn(pageInfo);
        // Only enterprise mode forwards to the login page here
        if ((loginPage != null) &&
            EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()))
            return loginPage;

        // A cache-manager timeout ends the request with its own forward; a forward without a path
        // means the session-timeout page.
        if (handleCacheMgrTimeout(pageInfo,  request.getParameter("otype"))) {
            PageForward pageFwd = getPageForward(pageInfo);
            if (pageFwd != null) {
                if (pageFwd.getPath() == null) {
                    return new PageForward(request.getContextPath() +
                                           "/console/database/sessionTimeout",
                                           true);
                }
                if (m_logger.isDebugEnabled()) {
                    m_logger.debug("PageForward path 1: " + pageFwd.getPath());
                }
                return pageFwd;
            }
        }

        // "reset" and "addAsmTaget" are exempt from the POST and token check; the ASM link from
        // getASMAddLink is a plain link with no form token.
        boolean requestVerified = event.equals("reset") ||
            event.equals("addAsmTaget") ||
            verifyMethodAndSecurityToken(pageInfo);

        if (!requestVerified) {
            // A failed check shows the starting page, with the errors already set by
            // verifyMethodAndSecurityToken.
            newPage = getStartingPageName(pageInfo.getServletContext(),
                                          request);
            if (m_logger.isDebugEnabled())
                m_logger.debug("DBCloneController verifyMethodAndSecurityToken failure: newPage = "
                               + newPage);
        } else if (event.equals("cancel")) {
            newPage = onCancel(pageInfo);
        } else if (event.equals("goto")) {
            newPage = handleGoto(pageInfo);
        } else if (event.equals("sort")) {
            newPage = handleSort(pageInfo);
        } else if (event.equals("finish")) {
            newPage = handleFinish(pageInfo);
        } else if (event.equals("start")) {
            newPage = handleStart(pageInfo);
        } else if (event.equals("apply")) {
            newPage = onApply(pageInfo);
        } else {
            newPage = onEvent(event, pageInfo);
        }

        // After a verified continue, the source target must exist. Any failure is replaced with
        // one generic invalid-target message on the starting page.
        if (requestVerified && event != null && event.equals("continueEvent")) {
            String bsUsage = request.getParameter("bsUsage");
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);

            Hashtable errors = new Hashtable();
            String targetName = bean.getSrcDbName();
            String targetType = bean.getType();
            DBCloneBeanValidator.verifyTargetExists(targetName, targetType,
                                                    errors, bean);
            if ((errors != null) && !errors.isEmpty()) {
                ResourceBundle rb =
						NLSUtil.getBundle(DBCloneCommonMsg.class.getName(),
                              request);

                errors = new Hashtable();
                errors.put("titleText", rb.getString("ERR_TITLE_TEXT"));
                errors.put("mainText", rb.getString("INVALID_TGT"));
                request.setAttribute("errors", errors);

                newPage =
                        getStartingPageName(pageInfo.getServletContext(),
                                            request);
            } else {
                // An existing backup set on a target of version 10.2 or later is forwarded to the
                // testdb page with the target and type.
                if ((bsUsage != null) &&
                    bsUsage.equals("EXISTING_BS") &&
                    ((getEMConnection(pageInfo) != null) &&
                     (getEMConnection(pageInfo).isVersionEqualOrHigher("10.2")))) {
                    HashMap props = new HashMap();
                    props.put("target", request.getParameter("target"));
                    props.put("type", request.getParameter("type"));
                    String baseURL =
                        URLUtil.getURL(request.getContextPath() + "/" + "console/database/testdb",
                                       props);
                    setPageForward(pageInfo,
                                   new PageForward(baseURL, true));
                } else {
                    // The SYSDBA rules may set the page file name to the starting page. In that
                    // case the starting page is chosen here too, so the continue handler's page is
                    // not used.
                    redirectIfSysNotLoggedIn(pageInfo);
                    String redirectPageName = pageInfo.getFileName();

                    if ((redirectPageName != null) &&
                        redirectPageName.equals("database/dbclone/dbClone_StartingPage")) {
                        if (m_logger.isDebugEnabled()) {
                            m_logger
                                    .debug("DBCloneController.handleEvent(): redirectPageName: " +
                                           redirectPageName);
                        }
                        event = "startWizECM";
                        newPage =
                                getStartingPageName(pageInfo.getServletContext(),
                                                    request);
                    }
                }
            }
        }

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("## 1. newPage = " + newPage);
        }

        // A forward set by any handler takes priority over the chosen page name.
        PageForward pageFwd = getPageForward(pageInfo);
        if (pageFwd != null) {
            if (pageFwd.getPath() == null) {
                return new PageForward(request.getContextPath() +
                                       "/console/database/sessionTimeout",
                                       true);
            }
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("PageForward path 2: " + pageFwd.getPath());
            }
            return pageFwd;
        }

        if (newPage == null) {
            newPage = getNewPage(pageInfo);
        }

		// A page name that fails the inherited file-name check ends at the session-timeout page.
		if (!validateFileNameState(newPage, pageInfo)) {
			return new PageForward(request.getContextPath() +
								   "/console/database/sessionTimeout",
								   true);
        }

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("## 2. newPage = " + newPage);
        }

        // The file name is set before the request attributes, because setRequestAttributes reads
        // it to choose which credentials bean the page sees.
        pageInfo.setFileName(newPage);
        setRequestAttributes(pageInfo);
        return null;
    } // handleEvent(PageInfo)

    /**
     * Uses the parent's login redirect when SYSDBA credentials are required, and this class's
     * ECM-aware redirect otherwise.
     */
    protected PageForward redirectIfNotLoggedIn(PageInfo pageInfo) throws ServletException,
                                                                          IOException {
        if (useSYSDBACreds()) {
            if (m_logger.isEnabledFor(Priority.DEBUG)) {
                m_logger
                        .debug("DBCloneController.redirectIfNotLoggedIn(): calling parent");
            }
            return super.redirectIfNotLoggedIn(pageInfo);
        } else {
            if (m_logger.isEnabledFor(Priority.DEBUG)) {
                m_logger
                        .debug("DBCloneController.redirectIfNotLoggedIn(): calling _redirectIfNotLoggedIn()!");
            }
            return _redirectIfNotLoggedIn(pageInfo);
        }
    } // redirectIfNotLoggedIn(PageInfo)

    /**
     * Login redirect used when SYSDBA credentials are not required. It records the starting-page
     * choices on the bean and decides whether the user must log in to the chosen database. It
     * returns a forward to the login page, or null to let handleEvent continue. Where errors
     * arise, it sets the page file name to the starting page and returns null.
     */
    protected PageForward _redirectIfNotLoggedIn(PageInfo pageInfo) throws ServletException,
                                                                           IOException {
        HttpServletRequest request = pageInfo.getServletRequest();
        String event = request.getParameter("event");
        String backupType = request.getParameter("backupType");
        String bsUsage = request.getParameter("bsUsage");
        // Without an event, or on resetECM, nothing is checked; resetECM is the cancel target set
        // by setCancelURLForECMContext, so it must pass without a login.
        if (event == null) {
            if (m_logger.isEnabledFor(Priority.DEBUG)) {
                m_logger
                        .debug("DBCloneController._redirectIfNotLoggedIn(): Null event!");
            }
            return null;
        } else if (event.equals("resetECM")) {
            if (m_logger.isEnabledFor(Priority.DEBUG)) {
                m_logger
                        .debug("DBCloneController._redirectIfNotLoggedIn(): RESET_EVENT_ECM");
            }
            return null;
        }

        EMConnection emConnection = getEMConnection(pageInfo);
        ResourceBundle rb =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);

        String refererUrl = request.getRequestURI();
        String queryString = request.getQueryString();
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        if (bean == null)
			return null;
		
        Hashtable errors = new Hashtable();
        HashMap prop = null;
        HttpSession session = request.getSession(true);
        String type = request.getParameter("type");
        String newCloneType = request.getParameter("newCloneType");

        // A missing type defaults to a single-instance database.
        if (type == null) {
            type = "oracle_database";
		}
		
        bean.setType(type);

		/* Reset ECM context */
        if (event.equals("reset")) {
			if (m_logger.isEnabledFor(Priority.DEBUG))
				m_logger
                        .debug("DBCloneController._redirectIfNotLoggedIn(): RESET_EVENT");
			// A plain reset always leaves the ECM context.
			bean.setECMContext(false);
		}
	
        if (emConnection == null) {
            // Without a connection, ECM events other than continue go on without a login, because
            // no database has been chosen yet.
            if (bean.getIsECMContext() && !event.equals("reset")) {
                if (!event.equals("continueEvent")) {
                    return null;
                } else {
                    String value = request.getParameter("bsUsage");
                    if (m_logger.isEnabledFor(Priority.DEBUG)) {
                        m_logger
                                .debug("DBCloneController._redirectIfNotLoggedIn(): ECM context!");
                        m_logger
                                .debug("DBCloneController._redirectIfNotLoggedIn(): bsUsage: " +
                                       value);
                    }
                    // An existing backup set names a host, so the host target is verified and
                    // remembered, and no database login is needed.
                    if ((value != null) && value.equals("EXISTING_BS")) {

                        DBCloneBeanValidator.verifyTargetExists(request.getParameter("hostName"),
                                                                "host", errors,
                                                                bean);

                        bean.setBsUsage("EXISTING_BS");
                        bean.setNewCloneType(newCloneType);
						bean.setHostName(request.getParameter("hostName"));
						bean.setDatabaseName(request.getParameter("databaseName"));
						bean.setBackupType(request.getParameter("backupType"));				

						// A missing host or database target shows the invalid-target message on
						// the starting page.
						if ((errors != null) && !errors.isEmpty()) {
							errors.put("titleText",
									   rb.getString("ERR_TITLE_TEXT"));
							errors.put("mainText", rb.getString("INVALID_TGT"));
							request.setAttribute("errors", errors);
							pageInfo.setFileName(getStartingPageName(pageInfo.getServletContext(), request));
							return null;
						}

						request.setAttribute("target", request.getParameter("hostName"));
						request.setAttribute("type", "host");

						setCachedObject(pageInfo, "dbCloneBean", bean);
						return null;
					} else {
						// A new backup set names a database. After it is verified, the login state
						// is reset and the post-login URL is rebuilt to repeat continueEvent at
						// step 1 with the chosen target and type.
						String target = request.getParameter("databaseName");
						DBCloneBeanValidator.verifyTargetExists(target, type,
																errors, bean);

						bean.setBsUsage("NEW_BS");
						bean.setNewCloneType(newCloneType);
						bean.setBackupType(request.getParameter("backupType"));
						bean.setHostName(request.getParameter("hostName"));
						bean.setDatabaseName(request.getParameter("databaseName")); 
                        if ((errors != null) && !errors.isEmpty()) {
                            errors.put("titleText",
                                       rb.getString("ERR_TITLE_TEXT"));
                            errors.put("mainText",
                                       rb.getString("INVALID_TGT"));
                            request.setAttribute("errors", errors);

							pageInfo.setFileName(getStartingPageName(pageInfo.getServletContext(), request));
                            return null;
                        }

                        request.setAttribute("target", target);
                        request.setAttribute("type", type);

                        setCachedObject(pageInfo, "dbCloneBean", bean);

                        LoginController.resetLoginState(request, target, type);
                        refererUrl = request.getRequestURI();
                        prop = new HashMap();
                        prop.put("target", target);
                        prop.put("type", type);
                        prop.put("event", "continueEvent");
						prop.put("value", "1");
					}
                }
            }

            if (m_logger.isEnabledFor(Priority.DEBUG)) {
                m_logger
                        .debug("DBCloneController._redirectIfNotLoggedIn(): Need to log in!");
            }

			// The rebuilt continue URL takes priority; otherwise the original query string is
			// kept, so the login returns to the same request.
			if (prop != null) {
				refererUrl = URLUtil.getURL(refererUrl, prop);
			} else if (queryString != null) {
				refererUrl = refererUrl + "?" + queryString;
			}

			setPostLoginRedirect(pageInfo, refererUrl);

			if (m_logger.isEnabledFor(Priority.DEBUG)) {
                if (refererUrl == null)
					m_logger
                            .debug("DBCloneController._redirectIfNotLoggedIn(): refererUrl: NULL!");
				else
					m_logger
                            .debug("DBCloneController._redirectIfNotLoggedIn(): refererUrl: " +
                                   refererUrl);
			}

			// In embedded console mode the login runs directly; otherwise the cancel URL is set
			// for the current context.
			if (bean.getIsECMContext()) {
				if (EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext())) {
					LoginController.getLoginBean(pageInfo);
					LoginController.doLogin(pageInfo);
				} else {
					setCancelURLForECMContext(pageInfo);
				}
			} else {
				setCancelURLForDBContext(pageInfo);
			}

			// The login page keeps the target and type parameters of the current request.
			String loginURL = 
				ParamUtil.appendParams(request.getContextPath() + "/console/database/login",
									   "target,type", request);
            return new PageForward(loginURL, true);
        } else {
            if (bean.getIsECMContext() && event.equals("continueEvent")) {
                String value = request.getParameter("bsUsage");
                if (m_logger.isEnabledFor(Priority.DEBUG)) {
                    if (value == null)
						m_logger
                                .debug("DBCloneController._redirectIfNotLoggedIn(): bsUsage: NULL");
					else
						m_logger
                                .debug("DBCloneController._redirectIfNotLoggedIn(): bsUsage: " +
                                       value);
				}

				// Even with a connection, an ECM continue for a new backup set requires a login to
				// the database chosen on the starting page, using the same redirect as above.
				if ((value != null) && !value.equals("EXISTING_BS")) {
					if (m_logger.isEnabledFor(Priority.DEBUG))
						m_logger
                                .debug("DBCloneController._redirectIfNotLoggedIn(): Need to log in!");

					String target = request.getParameter("databaseName");
					DBCloneBeanValidator.verifyTargetExists(target, type,
															errors, bean);

					bean.setBsUsage("NEW_BS");
					bean.setNewCloneType(newCloneType);
					bean.setBackupType(request.getParameter("backupType"));
					bean.setHostName(request.getParameter("hostName"));
					bean.setDatabaseName(request.getParameter("databaseName"));
					if ((errors != null) && !errors.isEmpty()) {
						errors.put("titleText",
								   rb.getString("ERR_TITLE_TEXT"));
						errors.put("mainText", rb.getString("INVALID_TGT"));
						request.setAttribute("errors", errors);
						pageInfo.setFileName(getStartingPageName(pageInfo.getServletContext(), request));
						return null;
					}

					request.setAttribute("target", target);
					request.setAttribute("type", type);

					setCachedObject(pageInfo, "dbCloneBean", bean);

					LoginController.resetLoginState(request, target, type);
					refererUrl = request.getRequestURI();
					prop = new HashMap();
					prop.put("target", target);
					prop.put("type", type);
					prop.put("event", "continueEvent");
					prop.put("value", "1");

					refererUrl = URLUtil.getURL(refererUrl, prop);
					setPostLoginRedirect(pageInfo, refererUrl);

					if (m_logger.isEnabledFor(Priority.DEBUG)) {
						if (refererUrl == null)
							m_logger
                                    .debug("DBCloneController._redirectIfNotLoggedIn(): refererUrl: NULL!");
						else
							m_logger
                                    .debug("DBCloneController._redirectIfNotLoggedIn(): refererUrl: " +
                                           refererUrl);
					}

					if (!EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext())) {
						setCancelURLForECMContext(pageInfo);
					}

					String loginURL =
						ParamUtil.appendParams(request.getContextPath() + "/console/database/login",
											   "target,type", request);
					return new PageForward(loginURL, true);
				}

				// With no backup-set usage posted, the new backup set is assumed and nothing else
				// is recorded.
				if (value == null) {
					bean.setBsUsage("NEW_BS");
					return null;
				} else if ((value != null) && value.equals("EXISTING_BS")) {

                    DBCloneBeanValidator.verifyTargetExists(request.getParameter("hostName"),
                                                            "host", errors,
                                                            bean);

                    bean.setBsUsage("EXISTING_BS");
                    bean.setNewCloneType(newCloneType);
					bean.setBackupType(request.getParameter("backupType"));
					bean.setHostName(request.getParameter("hostName"));
					bean.setDatabaseName(request.getParameter("databaseName")); 

					if ((errors != null) && !errors.isEmpty()) {
						errors.put("titleText",
								   rb.getString("ERR_TITLE_TEXT"));
						errors.put("mainText", rb.getString("INVALID_TGT"));
						request.setAttribute("errors", errors);
						pageInfo.setFileName(getStartingPageName(pageInfo.getServletContext(), request));
						return null;
					}
				}

                // An existing backup set makes the host the request's target for the pages that
                // follow.
                request.setAttribute("target", request.getParameter("hostName"));
                request.setAttribute("type", "host");

				setCachedObject(pageInfo, "dbCloneBean", bean);
				return null;
			}
		}

        if (m_logger.isEnabledFor(Priority.DEBUG)) {
            m_logger
                    .debug("DBCloneController._redirectIfNotLoggedIn(): No need to login!");
        }
        return null;
    } // _redirectIfNotLoggedIn(PageInfo)

    /**
     * Enforces the prerequisites for a duplicate from a new backup set. The target must be 11g or
     * higher, and the database login role must be SYSDBA; otherwise an error is shown and the page
     * file name is set to the starting page. When both hold, an information message confirms the
     * choice. The method returns null and communicates only through request attributes and the
     * page file name.
     */
    protected PageForward redirectIfSysNotLoggedIn(PageInfo pageInfo) throws ServletException,
                                                                             IOException {
        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();
        ResourceBundle rb =
            NLSUtil.getBundle(DBCloneCommonMsg.class.getName(), request);

        Hashtable errors = new Hashtable();
        Hashtable warnings = new Hashtable();
        Hashtable infos = new Hashtable();
        Hashtable messageTypes = new Hashtable();

        if (bean != null) {
            String newBS = request.getParameter("bsUsage");
            String newCloneType = request.getParameter("newCloneType");

			// Values not posted with this request fall back to the choices stored on the bean.
			if (newCloneType == null)
				newCloneType = bean.getNewCloneType();
			
			if (newBS == null)
				newBS = bean.getBsUsage();

            String targetDbVersion = null;
            // Get the current DB version from the Target DB
            String targetDbName = request.getParameter("target");
            if (targetDbName != null) {
                // Starts from the bean's flag, which the connection's version replaces when a
                // connection exists.
                boolean isTarget11gFlag = bean.getIs11gOrHigher();

                if (getEMConnection(pageInfo) != null) {
                    targetDbVersion = getEMConnection(pageInfo).getDBVersion();
                    if (m_logger.isDebugEnabled()) {
                        m_logger
                                .debug("DBCloneController.redirectIfSysNotLoggedIn() : targetDbName : " +
                                       targetDbName + 
									   "; \t isTarget11gFlag : " +
									   isTarget11gFlag);
					}

					if (TemplateManager.compareVersion(targetDbVersion,
													   "11.0.0.0.0") >= 0) {
						isTarget11gFlag = true;
					} else {
						isTarget11gFlag = false;
					}
				}

				if (m_logger.isDebugEnabled()) {
					m_logger
							.debug("DBCloneController.redirectIfSysNotLoggedIn() : newBS : " +
								   newBS + 
								   "; \t newCloneType :" + newCloneType);
				}

                //Enforce the user to login as SYSDBA, if it is a duplicate operation
				if ((newBS != null) && newBS.equals("NEW_BS") && 
					(newCloneType != null) && newCloneType.equals("DUPLICATE")) {
					String dbRoleName = DBLoginUtil.getRole(pageInfo);
					if (m_logger.isDebugEnabled()) {
						m_logger.debug("DBCloneController.redirectIfSysNotLoggedIn() : dbRoleName : " +
									dbRoleName + "; ");
					}

					// The version error wins over the role error; a null role passes the role
					// check.
					if (!isTarget11gFlag) {
						Object[] args = new Object[] { targetDbName };
						errors.put("mainText", MessageFormat.format(bean
							.getValidationBundle().getString(
									"TARGETDB_NOT_11G_ERROR"), args));
						request.setAttribute("errors", errors);
						request.setAttribute("messages", errors);
						request.setAttribute("messageTypes", messageTypes);
						pageInfo.setFileName(getStartingPageName(pageInfo
								.getServletContext(), request));
					} else if (dbRoleName != null
							&& !dbRoleName.equalsIgnoreCase("SYSDBA")) {
                        errors.put("mainText",
                                   rb.getString("USER_NOT_SYS_ERROR"));
                        request.setAttribute("errors", errors);
                        request.setAttribute("messages", errors);
                        request.setAttribute("messageTypes", messageTypes);
                        pageInfo.setFileName(getStartingPageName(pageInfo.getServletContext(),
                                           request));
                    } else {
                        // displaying information message to
                        // confirm right choice of backup set usage
                        infos.put("titleText", "Information");                            
						infos.put("mainText", bean.getValidationBundle().getString(
										"DUPLICATE_INSTRUCTION"));
						infos.put("", bean.getValidationBundle().getString(
										"DUPLICATE_INSTRUCTION"));
						request.setAttribute(
								   "info",
								   infos);
						bean.setMesgType("info");
					}
				}
			}
        }
        return null;
    } // redirectIfSysNotLoggedIn(PageInfo)

	/**
	 * Set the Cancel URL for the DB Context
	 */
	private void setCancelURLForDBContext(PageInfo pageInfo) throws ServletException, IOException {
        // Sets the cancel URL for the database context. In embedded console mode it logs in
        // directly, clears any forward and returns. Otherwise it points to the database home page
        // for administrators limited to the database, and to the target's sitemap for everyone
        // else; rac_database targets use the RAC sitemap. The URL is stored on the request and in
        // the login controller's cache.
        HttpServletRequest request = pageInfo.getServletRequest();

        if (EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext())) {
			LoginController.getLoginBean(pageInfo);
			LoginController.doLogin(pageInfo);
			setPageForward(pageInfo, null);
			return;		
		}
        String cancelURL;
        if (LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request)){
			cancelURL =
                request.getContextPath() + "/console/database/home" +
                "?event=doLoad&pageNum=3";
		}
		else { 
			String target = "";
			if (request.getParameter("target") != null)
				target = request.getParameter("target");
			String type = "";
			if (request.getParameter("type") != null)
				type = request.getParameter("type");
            cancelURL =
                request.getContextPath() + "/console/database/instance/sitemap" +
                "?event=doLoad" +
                "&target=" + target +
                "&type=" + type +
                "&pageNum=4";
            if(type != null && type.equals("rac_database")){
                cancelURL =
                    request.getContextPath() + "/console/rac/racSitemap" +
                    "?event=doLoad" +
                    "&target=" + target +
                    "&type=" + type +
                    "&pageNum=4";
                
            }
			}
		request.setAttribute("cancelURL", cancelURL);
		setCachedObject(pageInfo, LoginController.class.getName(), "cancelURL", cancelURL);
	} // setCancelURLForDBContext(PageInfo)
	
	/**
	 * Set the Cancel URL for the ECM Context.
	 */
	private void setCancelURLForECMContext(PageInfo pageInfo) {
		// The wizard's cancel goes to the functions page, while cancel on the login page returns
		// to the wizard with resetECM, which _redirectIfNotLoggedIn lets through without a login.
		HttpServletRequest request = pageInfo.getServletRequest();
		
		String cancelURL = 	request.getContextPath() + "/console/functions";

		request.setAttribute("cancelURL", cancelURL);
        String dbLoginCancelURL =
            request.getContextPath() + 
			"/console/database/dbclone/dBClone?event=resetECM";
        setCachedObject(pageInfo, LoginController.class.getName(), "cancelURL",
                        dbLoginCancelURL);		
    } // setCancelURLForECMContext(PageInfo)

    /**
     * Publishes the wizard state for the page after the parent's attributes. The same bean is
     * exposed as dbCloneBean, credsBean and convertBean, so any page using one of those names sees
     * it. The clone and convert bundles are exposed as well.
     */
    protected void setRequestAttributes(PageInfo pageInfo) {
        super.setRequestAttributes(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();

        if (request != null) {
            DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
            request.setAttribute("dbCloneBean",  bean);
            request.setAttribute("credsBean", bean);
            request.setAttribute("dbCloneBundle",
                                 new BundleDataObject(NLSUtil.getBundle(DBCloneCommonMsg.class.getName(),
                                                                        request)));
            request.setAttribute("scheduleBean", bean.getScheduleBean());
            request.setAttribute("convertBean", bean);
            request.setAttribute("convertBundle", new BundleDataObject(bean.getConvertBundle()));
            request.setAttribute("dbCloneOEMBundle",
                                 DBCloneCommonMsg.class.getName());

            String source = request.getParameter("source");
            String pageName = request.getParameter("pageName");
            String pageNum = null;
            // Paging a list-of-values table without a step value keeps the popup's JavaScript
            // target, so a pick still reaches the opener.
            if (source != null && source.equals("selectDatabaseTable")) {
                pageNum = request.getParameter("value");
                if (pageNum == null &&
                    pageName.equals("database/dbclone/dbClone_SelectDatabase"))
					request.setAttribute("selectDatabaseDestination",
                                         getSelectDatabaseDestination());
            } else if (source != null && source.equals("selectHostTable")) {
                pageNum = request.getParameter("value");
                if (pageNum == null &&
                    pageName.equals("database/dbclone/dbClone_SelectHost"))
					request.setAttribute("selectHostDestination",
                                         getSelectHostDestination());
            }

            // Credential Bean based on the page
            String newPage = pageInfo.getFileName();            
            // The source options and destination selection pages see their own host credentials
            // bean under credsBean instead of the main bean; this relies on the file name set by
            // handleEvent.
            if (newPage != null &&
                newPage.indexOf("database/dbclone/dbClone_SourceOptions") >= 0) {
                request.setAttribute("credsBean", bean.getSrcHostCredsBean());
            } else if (newPage != null &&
                newPage.indexOf("database/dbclone/dbClone_SelectDest") >= 0) {
                request.setAttribute("credsBean", bean.getDestHostCredsBean());
            }
        }
    } // setRequestAttributes(PageInfo)

	/**
	 * Picks the cancel URL in order: the request parameter, then the session attribute, then the
	 * parent's URL outside ECM or the functions page in ECM. The first two are stored on the bean.
	 */
	protected String getCancelURL(PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        HttpSession session = request.getSession(true);
        String cancelURL = request.getParameter("cancelURL");
        if (cancelURL == null || cancelURL.equals(""))
			cancelURL = (String) session.getAttribute("cancelURL");

        DBCloneBean bean = (DBCloneBean) getBean(pageInfo);
        bean.setCancelURL(cancelURL);

        if (cancelURL != null && !cancelURL.equals(""))
			return cancelURL;
		
		if (!bean.getIsECMContext())
			return super.getCancelURL(pageInfo);
		else
			return request.getContextPath() + "/console/functions";
	} // getCancelURL(PageInfo)

    /**
     * JavaScript URL for the database popup; the chosen value goes into databaseName of the
     * opener's dbCloneForm, so that form and field name must match the wizard page.
     */
    private String getSelectDatabaseDestination() {
        return "javascript:lovSelect(window.opener.document.dbCloneForm.databaseName)";
    } // getSelectDatabaseDestination()

    private String getSelectHostDestination() {
        return "javascript:lovSelect(window.opener.document.dbCloneForm.hostName)";
    } // getSelectHostDestination()

    /**
     * Prefixes the path with the context path and "/console"; for example context "/em" and url ""
     * give "/em/console".
     */
    public String resolveURLPrefix(PageInfo pageInfo, String url) {
        HttpServletRequest request = pageInfo.getServletRequest();

        String urlPrefix = null;

        // Get the URL prefix for the application we are in.
        urlPrefix = request.getContextPath();

        String resolvedURL = urlPrefix + "/console" + url;

        return resolvedURL;
    } // resolveURLPrefix(PageInfo, String)

    /**
     * Copies the clone settings of the bean into the given attributes.
     */

    public static DBCloneAttributes _getCloneAttributes(DBCloneBean bean,
														DBCloneAttributes attributes) throws SQLException,
																			 				 NumberFormatException {

		// Copies everything the clone job needs from the bean into attributes and returns it; a
		// null bean returns null. The file lists passed depend on the storage choice, and the
		// backup set locations depend on whether the hosts match or NFS is used. Some steps also
		// write back into the bean, such as the NFS destination location.
		if (m_logger.isDebugEnabled()) {
            m_logger
                    .debug("DBCloneController.DBCloneAttributes() : BN : " +
                           bean + "; \t attributes : " + attributes);
        }
        if (bean != null) {

            attributes.setUniqueSrcSubDir(bean.getUniqueSrcSubDir());
            attributes.setUniqueDestSubDir(bean.getUniqueDestSubDir());

			// With NFS, the destination backup set location is taken from the NFS field, since
			// both hosts see the same path.
			if (bean.isNfsMounted()) {
                // copy destBsLocationNfs to destBsLocation
                bean.setDestBsLocation(bean.getDestBsLocationNfs());
                // When isNT() is true, backslashes in the first two positions are doubled; for
                // example "\\srv\bs" becomes "\\\\srv\bs", while later backslashes are kept as
                // they are.
                if (bean.isNT()) {
                    char[] charArray = bean.getDestBsLocationNfs().toCharArray();
                    StringBuffer buffer = new StringBuffer();
                    for(int i = 0; i < charArray.length; i++){
                        buffer.append(charArray[i]);
                        if(i <= 1 && charArray[i] == '\\')
                            buffer.append('\\');
                    }
                    String tempdir = buffer.toString(); //doubles a backslash in the first two characters of the path
                    bean.setDestBsLocation(tempdir);
                }
            }

			attributes.setSrcAttributes(bean.getSrcHostName(),
										bean.getSourceDBName(),
										bean.getSrcSID(),
										bean.getSrcOracleHome(),
										bean.getSrcHostUserName(),
										bean.getSrcHostPassword(),
										bean.getSrcPDPRuntime(),
										bean.getSrcHostCredsBean().getPdpValues(),
										bean.getSrcBsLocation(),
										bean.getSrcDBUsrname(),
										bean.getSrcDBPassword(),
										bean.getCompatibleDbVersion());

			attributes.setDestAttributes(bean.getDestHostName(),
										bean.getDestGlobalDbName(),
										bean.getDestSid(),
										bean.getDestOracleHome(),
										bean.getDestHostUserName(),
										bean.getDestHostPassword(),
										bean.getDestPDPRuntime(),
										bean.getDestHostCredsBean().getPdpValues(),
										bean.getDestBsLocation());

			attributes.setDestDirAttributes(bean.getDfDir(),
											bean.getCfDir(),	
											bean.getLfDir());

			// A file system without OMF, or raw devices, passes every list, including control
			// files, directory objects, external files and archived logs. OMF passes no control
			// file list and nulls for the last three. ASM passes datafiles and tempfiles with
			// their tablespace maps, plus the spfile name and log archive destination.
			if (((bean.getFileSystemFlag()) && (!bean.getUseOMFFlag())) ||
				(bean.getUseRawDeviceFlag())) {
				attributes.setDatabaseFiles(bean._getDatabaseFiles(bean.getDatafileListTable(),
																   "datafileListTable"),
											bean._getDatabaseFiles(bean.getControlfileListTable(),
																   "controlfileListTable"),
											bean._getDatabaseFiles(bean.getLogfileListTable(),
																   "logfileListTable"),
											bean._getDatabaseFiles(bean.getTempfileListTable(),
																   "tempfileListTable"),
											bean._getTempfileAttributes(bean.getTempfileListTable(),
																		"tempfileListTable"),
											bean._getLogfileSizes(bean.getLogfileListTable(),
																  "logfileListTable"),
											bean._getDirObjAttributes(bean.getDirectoryObjListTable()),
											bean._getExternalFileAttributes(bean.getCombinedExternalFileListTable()),
											bean._getArchivedLogLocAttr(bean.getArchivedLogsTableForBackend()));							

			}
			else if (bean.getFileSystemFlag() && bean.getUseOMFFlag()) {
				attributes.setDatabaseFiles(bean._getDatabaseFiles(bean.getDatafileListTable(),
																   "datafileListTable"),
											null,
											bean._getDatabaseFiles(bean.getLogfileListTable(),
																   "logfileListTable"),
											bean._getDatabaseFiles(bean.getTempfileListTable(),
																   "tempfileListTable"),
											bean._getTempfileAttributes(bean.getTempfileListTable(),
																		"tempfileListTable"),
											bean._getLogfileSizes(bean.getLogfileListTable(),
																  "logfileListTable"),
											null, null, null);
			}
			else if (bean.getConvertASMFlag()) {
				attributes.setDatabaseFiles(bean._getDatabaseFilesASM(bean.getDatafileListTable(),
																	  "datafileListTable",
																	  bean.getUseFileSystem(),
																	  bean.getTablespaceHash("DATAFILE")),
											null,
											bean._getDatabaseFiles(bean.getLogfileListTable(),
																   "logfileListTable"),	
											bean._getDatabaseFilesASM(bean.getTempfileListTable(),
																	  "tempfileListTable",
																	  bean.getUseFileSystem(),
																	  bean.getTablespaceHash("TEMPORARY")),
											bean._getTempfileAttributes(bean.getTempfileListTable(),
																		"tempfileListTable"),
											bean._getLogfileSizes(bean.getLogfileListTable(),
																  "logfileListTable"),
											null, null, null);
				if (bean.getIsSpfileUsed()) {
					attributes.setSpfileName(bean.getUniqueSpfileNameForBackend());
				}
				attributes.setLogArchiveDest(bean.getLogArchiveDest());
			}

			attributes.setJobAttributes(bean.getJobName(),
										bean.getJobDescription(),
										bean.getScheduleBean());
         
			// Template related attributes
			attributes.setTemplateAttributes(bean.getTemplateAttributes());
			
            attributes.setRepConnection(bean.getFreshRepConnection());

            attributes.setEMConnection(bean.getBeanEMConnection());

			attributes.setDestDBUsername(bean.getDestDBUsername());
			attributes.setDestDBPassword(bean.getDestDBPassword());

			// Same-host cloning uses the source backup set location; across hosts, only an NFS
			// mount sets it, to the destination location.
			if (bean.getIsSameHost()) {
				attributes.setSameHostCloning(bean.getSrcBsLocation());
            }
			//if destination backup set is on NFS, then
            else if (bean.isNfsMounted()) {
				attributes.setSameHostCloning(bean.getDestBsLocation());
            }

			// The backup set is retained only when the delete choice is exactly "RETAIN_BS".
			if (bean.getBsDelete().equals("RETAIN_BS"))
				attributes.setRetainBackupSet(true);
			attributes.setColdCloneMode(bean.isColdCloneMode());
			// An RMAN duplicate from a new backup also passes its channel count.
			if (bean.getIsNewBackupDuplicate()) {
                attributes.setUseRMANDuplicate(true);
                attributes.setNoOfAllocatedChannels(bean.getNoOfAllocatedChannels());
            }

			//If user chooses to Use Existing Backup Set
					
			if (bean.useExistingBackup()) {
						
				//backup set location on source host
				String srcBSLocation = null;
				//Location to restore backup before hand in cold clone mode or duplicate
				String destBSLocation = null;
				// An existing RMAN backup passes its working directory and backup pieces.
				if (bean.getIsExistingRMANBackup()) {
                    attributes.setUseRMANBackup(true, bean.isBackupArchivingMode(), bean.getLevelOneBackupFlag());
                    //pass the RMAN working directory to the backend
                    attributes.setRMANBackup(bean.getRmanWorkingLoc(),
                                             bean.getControlfileBackupPiece(),
                                             bean.getDatafileBackupPiece(),
                                             bean.getRedologBackupPiece(),
                                             bean.getBackupPieces()
                                             );
                }

				// Same host reads the existing backup set from the user's source location and
				// moves it to the source location. NFS reads and uses the shared destination
				// location. Other hosts read from the source location and move it to the
				// destination location.
				if (bean.getIsSameHost()) {
					//source and destination hosts are same
					//backup set location is where source user specified
					srcBSLocation = bean.getExistingSrcBsLocation();
					//location where the backup set should be moved to is again the user specified location
					destBSLocation = bean.getSrcBsLocation();
                }
				else if (bean.isNfsMounted()) {
                    srcBSLocation = bean.getDestBsLocation();
                    destBSLocation = bean.getDestBsLocation();
                } else {
                    //hosts are different
                    //backup set location is where source user specified
                    srcBSLocation = bean.getExistingSrcBsLocation();
                    //location where the backup set should be moved to is again the user specified location
                    destBSLocation = bean.getDestBsLocation();
                }
				attributes.setUseExistingBackupSet(srcBSLocation);
                attributes.setDestLocationForExistingBS(destBSLocation);
            }

				// FTP is set on the attributes only when the bean uses it.
				if (bean.isFtpUsed())
					attributes.setFtpForFileTransfer( true );
					
			//use DB Recovery File Dest
					
			if (bean.getUseDbRecoveryFileDest()) {

				// A null archive directory means the recovery file destination is used instead of
				// a log archive directory.
				attributes.setArchDestProperties(null,
				bean.isAutoArchiving()) ;

				}
			else {
			//Use Log Archive Dest
				attributes.setArchDestProperties(bean.getArchDir(),
												 bean.isAutoArchiving()) ;
				}

			//Source DB pfile
			attributes.setSrcDBPfile(bean.getSrcPfile()) ;

			attributes.setLocale(bean.getBeanLocale()) ;
					
			attributes.setPasswordFileUsage(bean.getSrcPasswordFile()) ;

			attributes.setAdminDumpDirs(bean.getAdminDumpDirs());

			/* add dirToken to pass this to wrapper script */
			attributes.setDirToken(bean.getDirToken());

			if (bean.getNetConfigFileLocationForBackEnd() != null)
				attributes.setNetConfigFileLocation(bean.getNetConfigFileLocationForBackEnd());

			//If the database is to be registered, pass the registration name
			if (bean.isRegisterDatabase())
				attributes.setRegisterDBName(bean.getRegisterDBName());

			attributes.setNFSMount(bean.isNfsMounted());

			// Backup compression is passed only for 10g or higher sources, matching the checkbox
			// that onSubmitForm accepts only for them.
			if (bean.getIs10gOrHigher())
				attributes.setCompressBackupFiles(bean.getCompressBackupFiles());

			// OMF related
			if (bean.getFileSystemFlag()) {
                // A file system with OMF passes its database area, recovery area, its size and the
                // multiplex locations.
                attributes.setUseFileSystem(true);
					if (bean.getUseOMFFlag()) {
                    attributes.setUseOmf(true);
					attributes.setDatabaseArea(bean.getDatabaseArea());
                    attributes.setRecoveryArea(bean.getRecoveryArea());
					attributes.setUseOMFRecArea(bean.getUseOMFRecArea());
					attributes.setRecoveryAreaSize(bean.getRecoveryAreaSizeOmfForBackend());
					attributes.setMultiplexLocs(bean.getMultiplexLocsOmf());
				}
			}

			// ASM related
			if (bean.getConvertASMFlag()) {
                // ASM passes the disk groups as the database and recovery areas, plus the recovery
                // area size and multiplex locations.
                attributes.setUseAsm(true);
                attributes.setDatabaseArea(bean.getDiskGroupForDFForBackend());
                attributes.setRecoveryArea(bean.getDiskGroupForRFForBackend());
                attributes.setUseOMFRecArea(bean.getUseOMFRecArea());
                attributes.setRecoveryAreaSize(bean.getRecoveryAreaSizeForBackend());
                attributes.setMultiplexLocs(bean.getMultiplexLocsForBackend());
            }

			// set up the omsPerlPath
			attributes.setOmsPerlPath(bean.getPerlLocationOnOMS());

			// Post-customization actions
			if (bean.getConfigureDatabase()) {
                // Post-clone configuration passes the passwords, HTTP port and the ASM login
                // details together.
                attributes.setConfigureDatabase(bean.getConfigureDatabase(),
												bean.getSyspassword(),
												bean.getDbsnmppassword(),
												bean.getSysmanpassword(),
												bean.getHttpport(),
												bean.getAsmOracleHome(),
												bean.getAsmSID(),
												bean.getAsmPort(),
												bean.getAsmRole(),
												bean.getAsmUsername(),
												bean.getSysPassword());
			}
					
				//if user specifies his own script, then pass the script to backend
			attributes.setCustomerScript(bean.getCustomerScript());
					
			if (bean.getShowOracleBase()) {
				attributes.setOracleBase(bean.getOracleBase());
                }

			// The source recovery-area flag and the filtered and modified initialization
			// parameters are passed as they are.
			attributes.setSrcRecoveryAreaSet(bean.isRecoveryAreaSet());
			attributes.setFilteredParams(bean.getFilteredParams());
			attributes.setModifiedParams(bean.getModifiedParams());
			attributes.setModifiedValues(bean.getModifiedValues());

			//Oracle home of the listener
			if (bean.getShowListenerOracleHome()) {
				attributes.setListenerOracleHome(bean.getListenerOracleHome());
                }

			// Masking
			if (bean.getRunPostCloneMask()) {
				// The mask script is sent only when masking is enabled and a script buffer exists.
				StringBuffer buf = bean.getMaskScript();
				if (buf != null) {
					attributes.setRunPostCloneMask(true);
					attributes.setMaskScript(buf.toString());
				}
			}

			// Oracle home of the listener
			if (bean.getShowListenerOracleHome()) {
				attributes.setListenerOracleHome(bean.getListenerOracleHome());
				}

			// The same attributes object that was passed in is returned, now filled.
			return attributes;
		}

        return null;
    } // _getCloneAttributes(DBCloneBean, DBCloneAttributes)

    /**
     * Asks DBVerify for the agent version of the requested target. The result list holds the exit
     * value, severity, error text and version at positions 0 to 3. A non-empty error text, or a
     * null required version, gives false; otherwise the agent version must compare at or above the
     * required one.
     */
    private boolean isAgentVersionCompatible(String version,
                                             PageInfo pageInfo) {
        HttpServletRequest request = pageInfo.getServletRequest();
        OracleConnection repConn =
            DBCloneBean.getConnection(pageInfo, new Hashtable(), request.getLocale());
        String target = request.getParameter("target");
        String targetType = request.getParameter("type");
        ArrayList params =
            DBVerify.getAgentVersion(repConn, target, targetType, request.getLocale());

        String exitVal = (String) params.get(0);
        String severity = (String) params.get(1);
        String errMsg = (String) params.get(2);
        if (errMsg.length() != 0) {
            if (m_logger.isEnabledFor(Priority.ERROR)) {
                m_logger
                        .error("DBCloneController.isAgentVersionCompatible(): Error: " +
                               errMsg);
            }
            return false;
        }
        String agentVersion = (String) params.get(3);
        if (version != null)
			return (TemplateManager.compareVersion(agentVersion, version) >= 0);
		else
			return false;
	} // isAgentVersionCompatible(String, PageInfo)

	/**
	 * Return the sitemap page number of the Database Home Page.
	 */
	protected String getSitemapPageNum() {
			// The Database Home sitemap page number, "4", matches the pageNum used in the sitemap
			// cancel URLs.
			return "4";
	} // getSitemapPageNum()

	/**
	 * Copies the session security context's internal id onto the bean as its form token. Without a
	 * security context the bean gets a single space instead of null.
	 */
	protected void setSecurityToken( PageInfo pageInfo, DBCloneBean bean ) {
		HttpServletRequest request = pageInfo.getServletRequest();
		String xsrfToken = " "; // Not null
		EMSecurityContext securityContext = EMServletUtil.getSecurityContext( request.getSession());	  
		if( securityContext != null ) {
			xsrfToken = securityContext.getInternalID();
		}
		bean.setXsrfToken(xsrfToken) ;
	} // setSecurityToken( PageInfo, DBCloneBean )
	
    /**
     * Puts the unauthorized-operation error, with the SQL error title from DBObjectMsg, on the
     * request for the starting page.
     */
    private void setSecurityErrors( HttpServletRequest request ) {
		Hashtable errors = new Hashtable() ;
		ResourceBundle rb = NLSUtil.getBundle( DBObjectMsg.class.getName(), request );
		errors.put("titleText", rb.getString("SQL_ERROR"));
		errors.put("mainText", rb.getString("UNAUTHORIZED_OP_ERR"));
		request.setAttribute("errors", errors);
	}

	/**
	 * Accepts a request only if it is a POST, compared after upper-casing, with a missing method
	 * treated as GET. When the session has a security context, the token parameter it names must
	 * also validate. For example, a GET request, or a POST whose token does not validate, sets the
	 * security errors and returns false. Without a security context, any POST passes.
	 */
	protected boolean verifyMethodAndSecurityToken( PageInfo pageInfo ) {
		boolean ret = true ;
		HttpServletRequest request = pageInfo.getServletRequest();
		String postReq = "POST" ;
		String methodName = "GET" ;
		
		if (request.getMethod() != null) {
			methodName = request.getMethod().toUpperCase() ;
		}
		
		if (!postReq.equals(methodName)) {
			setSecurityErrors( request ) ;
		    return false ;
		}
		
		EMSecurityContext securityContext =
			EMServletUtil.getSecurityContext(request.getSession());
		  
		if( securityContext != null ) {
			String timecoffID = request.getParameter(securityContext.getXSRFFormParamName());
			boolean validatetimecoff = securityContext.validateInternalID(timecoffID);
			if ( ! validatetimecoff ) {
				ret = false ;
				setSecurityErrors( request ) ;
			}
		}

		return ret ;
	}  // verifyMethodAndSecurityToken(PageInfo)

} // DBCloneController class
