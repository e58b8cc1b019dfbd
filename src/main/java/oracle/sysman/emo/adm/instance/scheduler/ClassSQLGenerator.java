/*
 * Produces PL/SQL blocks that call sys.dbms_scheduler to create or alter a job class. getCreateSQL
 * writes a single create_job_class call that carries only the attributes that are set. getEditSQLs
 * compares current and original ClassAttributes field by field. For each of six attributes it
 * emits set_attribute when a non-empty value changed, or set_attribute_null when a value was
 * cleared. It then wraps the whole sequence in one BEGIN/END block, or returns null when nothing
 * differs. Attribute calls name the class through addSYS, which adds a SYS owner to names without
 * a dot.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

public class ClassSQLGenerator extends DBObjectSQLGenerator
	{
	public static ClassSQLGenerator getSQLGenerator()
	{
		return new ClassSQLGenerator();
	}

	/**
	 * Returns null or empty input unchanged, adds "SYS." when the text has no dot, and otherwise
	 * returns it as is; for example "LOW_CLASS" becomes "SYS.LOW_CLASS" while "HR.LOW_CLASS" stays
	 * unchanged.
	 */
	public String addSYS(String s)
	{
		if (s == null || s.equals(""))
		{
			return s;
		}
		else
		{
			int i = s.indexOf(".");
			if (i == -1)
			{
				//add SYS.
				return ("SYS." + s);

			}
			else
				return s;
		}

	}

	public String getCreateSQL(BaseAdminObject obj)
	{
		StringBuffer strbuf = new StringBuffer();
		JobClass sched = (JobClass) obj;
		String jobClassName = sched.getName();
		validateSimpleSQLName(jobClassName);
		strbuf.append("BEGIN\n");
		strbuf.append("  sys.dbms_scheduler.create_job_class( \n");
		String log = sched.getLoggingLevel();
		// Logging level, log history and purge policy are written unquoted as PL/SQL expressions,
		// while resource group, service and comments become quoted literals passed through
		// escapeQuote.
		if (log != null && !log.equals(""))
		{
			strbuf.append("     logging_level => " + log + ",\n");
		}
		String logHist = sched.getLogHistory();
		if (logHist != null && !logHist.equals(""))
		{
			strbuf.append("     log_history => " + logHist + ",\n");
		}
		String rscGroup = sched.getRscGroup();
		if (rscGroup != null && !rscGroup.equals(""))
		{
			strbuf.append("     resource_consumer_group => '" + BeanUtils.escapeQuote(rscGroup) + "',\n");
		}
		String service = sched.getService();
		if (service != null && !service.equals(""))
		{
			strbuf.append("     service => '" + BeanUtils.escapeQuote(service) + "',\n");
		}
		String comment = sched.getComments();
		if (comment != null && !comment.equals(""))
		{
			strbuf.append("     comments => '" + BeanUtils.escapeQuote(comment) + "',\n");
		}
		String purgePolicy = sched.getPurgePolicy();
		if (purgePolicy != null && !purgePolicy.equals(""))
		{
			strbuf.append("     log_purge_policy => " + purgePolicy + ",\n");
		}
		//JOB_CLASS_NAME
		strbuf.append("     job_class_name => '"
				+ BeanUtils.addQuotes(sched.getName())
				+ "');\n");
		strbuf.append("END;\n");
		return strbuf.toString();
	}

	/**
	 * attrVal is substituted without quotes, so callers wrap string values themselves, as
	 * getEditSQLs does for resource group, service and comments.
	 */
	public String getAttrSQL(BaseAdminObject base, String attrName, String attrVal)
	{
		JobClass obj = (JobClass) base;
		String args[] = new String[3];
		// The name goes through addQuotes first, and addSYS then sees that quoted text when
		// deciding whether a dot is present.
		args[0] = addSYS(BeanUtils.addQuotes(obj.getName()));
		args[1] = attrName;
		args[2] = attrVal;
		return doSubs("  sys.dbms_scheduler.set_attribute( name => '%s', attribute => '%s', value => %s); \n", args);
	}

	public String getAttrNullSQL(BaseAdminObject base, String attrName)
	{
		JobClass obj = (JobClass) base;
		String args[] = new String[2];
		args[0] = addSYS(BeanUtils.addQuotes(obj.getName()));
		args[1] = attrName;
		return doSubs("  sys.dbms_scheduler.set_attribute_null( name => '%s', attribute => '%s'); \n", args);
	}

	public Vector getEditSQLs(BaseAdminObject base)
	{
		Vector v = new Vector();
		StringBuffer strbuf = new StringBuffer();
		JobClass obj = (JobClass) base;
		// check each attr.. 
		ClassAttributes current = (ClassAttributes) obj.getCurrentAttributes();
		ClassAttributes original = (ClassAttributes) obj.getOriginalAttributes();
		// Each attribute follows the same three cases: current non-empty and different from
		// original gives set_attribute; current null or empty while original is non-empty gives
		// set_attribute_null; otherwise nothing. For example, original comments "nightly" with
		// empty current comments yields a set_attribute_null call for comments.
		if (current.m_loggingLevel != null && !current.m_loggingLevel.equals(""))
		{
			if (!current.m_loggingLevel.equals(original.m_loggingLevel))
			{
				String attrName = "logging_level";
				String attrVal = current.m_loggingLevel;
				strbuf.append(getAttrSQL(base, attrName, attrVal));
			}
		}
		else
		{
			if (original.m_loggingLevel != null && !original.m_loggingLevel.equals(""))
			{
				//need to unset the attr
				String attrName = "logging_level";
				strbuf.append(getAttrNullSQL(base, attrName));
			}
		}

		if (current.m_logHistory != null && !current.m_logHistory.equals(""))
		{
			if (!current.m_logHistory.equals(original.m_logHistory))
			{
				String attrName = "log_history";
				String attrVal = current.m_logHistory;
				strbuf.append(getAttrSQL(base, attrName, attrVal));
			}
		}
		else
		{
			if (original.m_logHistory != null && !original.m_logHistory.equals(""))
			{
				//need to unset the attr
				String attrName = "log_history";
				strbuf.append(getAttrNullSQL(base, attrName));
			}
		}

		if (current.m_rscGroup != null && !current.m_rscGroup.equals(""))
		{
			if (!current.m_rscGroup.equals(original.m_rscGroup))
			{
				String attrName = "resource_consumer_group";
				String attrVal = "'" + BeanUtils.escapeQuote(current.m_rscGroup) + "'";
				strbuf.append(getAttrSQL(base, attrName, attrVal));
			}
		}
		else
		{
			if (original.m_rscGroup != null && !original.m_rscGroup.equals(""))
			{
				//need to unset the attr
				String attrName = "resource_consumer_group";
				strbuf.append(getAttrNullSQL(base, attrName));
			}
		}

		if (current.m_service != null && !current.m_service.equals(""))
		{
			if (!current.m_service.equals(original.m_service))
			{
				String attrName = "service";
				String attrVal = "'" + BeanUtils.escapeQuote(current.m_service) + "'";
				strbuf.append(getAttrSQL(base, attrName, attrVal));
			}
		}
		else
		{
			if (original.m_service != null && !original.m_service.equals(""))
			{
				//need to unset the attr
				String attrName = "service";
				strbuf.append(getAttrNullSQL(base, attrName));
			}
		}
		//		log_purge_policy

		if (current.m_purgePolicy != null && !current.m_purgePolicy.equals(""))
		{
			if (!current.m_purgePolicy.equals(original.m_purgePolicy))
			{
				String attrName = "log_purge_policy";
				String attrVal = current.m_purgePolicy;
				strbuf.append(getAttrSQL(base, attrName, attrVal));
			}
		}
		else
		{
			if (original.m_purgePolicy != null && !original.m_purgePolicy.equals(""))
			{
				//need to unset the attr
				String attrName = "log_purge_policy";
				strbuf.append(getAttrNullSQL(base, attrName));
			}
		}
		if (current.m_comments != null && !current.m_comments.equals(""))
		{
			if (!current.m_comments.equals(original.m_comments))
			{
				String attrName = "comments";
				String attrVal = "'" + BeanUtils.escapeQuote(current.m_comments) + "'";
				strbuf.append(getAttrSQL(base, attrName, attrVal));
			}
		}
		else
		{
			if (original.m_comments != null && !original.m_comments.equals(""))
			{
				//need to unset the attr
				String attrName = "comments";
				strbuf.append(getAttrNullSQL(base, attrName));
			}
		}

		// BEGIN is inserted only when at least one call was produced, so the result is either a
		// one-element Vector holding the whole block or null.
		if (strbuf.length() > 0)
		{
			strbuf.insert(0, "BEGIN\n");
			strbuf.append("END;\n");
			v.addElement(strbuf.toString());
			return v;
		}
		else
			return null;
	}

	public Vector getDropSQLs(DBObject obj)
	{
		return null;
	}

}
