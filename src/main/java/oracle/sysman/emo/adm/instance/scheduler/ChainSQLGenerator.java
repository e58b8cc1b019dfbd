/*
 * Builds the PL/SQL that creates or alters a scheduler chain. getCreateSQL produces one
 * BEGIN...END block that calls create_chain and then appends the step and rule text from the
 * chain's ChainSteps and ChainRules objects. If the chain is enabled, the block ends with an
 * enable call. getEditSQLs compares the current and original attributes and emits set_attribute or
 * set_attribute_null only for the comments or evaluation interval that changed. It then adds the
 * step and rule edit text and places disable and enable calls around the whole change. getAttrSQL
 * and getAttrNullSQL fill format strings for those attribute calls.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

import org.apache.log4j.Category;

public class ChainSQLGenerator extends DBObjectSQLGenerator
{
   private static Category logger = Category.getInstance("oracle.sysman.emo.adm.instance.scheduler");

   /**
    * Returns null, so callers must check for it.
    */
   public Vector getDropSQLs( DBObject object ) {
      return(null);
   }

   public String getCreateSQL( BaseAdminObject object ) {
      StringBuffer strbuf = new StringBuffer();
      Chain chain = (Chain) object;
      ChainAttributes current = (ChainAttributes) chain.getCurrentAttributes();
   
      String name = chain.getName();
      // The name and schema are validated because they go into the text through addQuotes and are
      // not escaped.
      validateSimpleSQLName(name);
      validateSimpleSQLName(chain.getSchemaName());

      strbuf.append("BEGIN\n");
      strbuf.append("  sys.dbms_scheduler.create_chain( \n");
      
      String comment = chain.getComments();
      if ((comment != null) && (!comment.equals(""))) {
         strbuf.append("     comments => '"+BeanUtils.escapeQuote(comment)+"',\n");
      }
      String interval = chain.getEvalInterval();
      if ((interval != null) && (!interval.equals(""))) {
         // The interval text is read as a number of minutes, so "5" becomes numtodsinterval('5',
         // 'minute').
         String newval = "numtodsinterval('"+BeanUtils.escapeQuote(interval)+"', 'minute')";
         strbuf.append("     evaluation_interval => "+newval+",\n");
      }

      String fullNameWithQuotes = BeanUtils.addQuotes(chain.getSchemaName())+"."+BeanUtils.addQuotes(chain.getName());
      // chain_name is written last because it closes the create_chain call. The step and rule text
      // follows it inside the same block, so those calls run after the chain exists.
      strbuf.append("     chain_name => '"+fullNameWithQuotes+"');\n");

      strbuf.append(chain.getChainSteps().getCreateSQL());
      strbuf.append(chain.getChainRules().getCreateSQL());

      String enabled = chain.getEnabled();
      // The chain is enabled only when the flag is exactly "TRUE", and only after its steps and
      // rules are defined.
      if ((enabled != null) && (enabled.equals("TRUE"))) {      
        strbuf.append("  sys.dbms_scheduler.enable('"+fullNameWithQuotes+"'); \n");
      }
      strbuf.append("END;\n");

      return strbuf.toString();
   }
   
   // returns the actual statements under the vector
   public Vector getEditSQLs( BaseAdminObject object )
   {      
      Vector stmts = new Vector();
      StringBuffer strbuf = new StringBuffer();
      Chain obj = (Chain) object;
      ChainAttributes current = (ChainAttributes) obj.getCurrentAttributes();
      ChainAttributes original = (ChainAttributes) obj.getOriginalAttributes();
      
      // A non-empty comment that differs from the original is set. An emptied comment that was
      // non-empty before is set to null. When both are empty, nothing is emitted.
      if ((current.getComments() != null) && (!current.getComments().equals(""))) {                        
         if (!current.getComments().equals(original.getComments())) {
            strbuf.append(getAttrSQL(object, "comments", "'"+BeanUtils.escapeQuote(current.getComments())+"'"));
         }
      } else if ((original.getComments() != null) && (!original.getComments().equals(""))) {
         strbuf.append(getAttrNullSQL(object, "comments"));
      }
      
      // If new is not empty
      if ((current.getEvalInterval() != null) && (!current.getEvalInterval().equals(""))) {                        
         // If new and old are different, set attribute to new value
         if (!current.getEvalInterval().equals(original.getEvalInterval())) {
            String newval = "numtodsinterval('"+BeanUtils.escapeQuote(current.getEvalInterval())+"', 'minute')";
            strbuf.append(getAttrSQL(object, "evaluation_interval", newval));
         }
      } else if ((original.getEvalInterval() != null) && (!original.getEvalInterval().equals(""))) {
         // new is empty, and was not empty previously, so set the value to null.
         strbuf.append(getAttrNullSQL(object, "evaluation_interval"));
      }
      
      // Step and rule changes also count toward the length test below, so a rule change alone
      // still triggers the disable and enable calls.
      strbuf.append(obj.getChainSteps().getEditSQL());
      strbuf.append(obj.getChainRules().getEditSQL());
      
      String fullNameWithQuotes = BeanUtils.addQuotes(obj.getSchemaName())+"."+BeanUtils.addQuotes(obj.getName());
      if (strbuf.length()>0) {
         // Disable, and then Re-enable if necessary
         if ("TRUE".equals(original.getEnabled())) {
            // The disable call is inserted at the front so it runs before any change. For example,
            // with original TRUE and current FALSE and a changed comment, the output is disable
            // followed by set_attribute, with no enable.
            strbuf.insert(0,"  sys.dbms_scheduler.disable('"+fullNameWithQuotes+"'); \n");
         }
         if ("TRUE".equals(current.getEnabled())) {
            strbuf.append("  sys.dbms_scheduler.enable('"+fullNameWithQuotes+"'); \n");
         }
      } else {
         // Nothing else changed; only toggle the enabled state
         if ((current.getEnabled() != null) && (!current.getEnabled().equals(original.getEnabled()))) {
            if ("TRUE".equals(current.getEnabled())) {
               strbuf.append("  sys.dbms_scheduler.enable('"+fullNameWithQuotes+"'); \n");
            } else {
               strbuf.append("  sys.dbms_scheduler.disable('"+fullNameWithQuotes+"'); \n");
            }
         }
      }
      
      // With no changes the method returns null rather than an empty Vector. Otherwise the Vector
      // holds a single block.
      if (strbuf.length()>0) {
         strbuf.insert(0,"BEGIN\n");
         strbuf.append("END;\n");
         
         stmts.addElement(strbuf.toString());
         return stmts;
      } else {
         return null;
      }
   }
    
   /**
    * attrVal goes into the text unquoted, so the caller must supply a quoted literal or an SQL
    * expression. The bindings are handed to doSubs in the order of the format's %s markers.
    */
   public String getAttrSQL(BaseAdminObject object, String attrName, String attrVal) {
      Chain obj = (Chain ) object;
      String fmt = "  sys.dbms_scheduler.set_attribute( name => '%s', attribute => '%s', value => %s); \n";
      String[] bindings = new String[3];
      bindings[0] = BeanUtils.addQuotes(obj.getSchemaName())+"."+BeanUtils.addQuotes(obj.getName());
      bindings[1] = attrName;
      bindings[2] = attrVal;
      return doSubs(fmt, bindings);
   }

   /**
    * Takes the same name and attribute bindings as getAttrSQL but sends no value.
    */
   public String getAttrNullSQL(BaseAdminObject object, String attrName) {
      Chain obj = (Chain ) object;
      String fmt = "  sys.dbms_scheduler.set_attribute_null( name => '%s', attribute => '%s'); \n";
      String[] bindings = new String[2];
      bindings[0] = BeanUtils.addQuotes(obj.getSchemaName())+"."+BeanUtils.addQuotes(obj.getName());
      bindings[1] = attrName;
      return doSubs(fmt, bindings);
   }
}
