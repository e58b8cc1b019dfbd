/*
 * Generates PL/SQL calls that define and drop the rules of a scheduler chain. The text has no
 * BEGIN/END of its own, so it must be placed inside an enclosing block. getCreateSQL emits one
 * define_chain_rule call for each rule in the current attributes. getEditSQL matches original and
 * current rules by name: it creates new rules, re-creates changed ones, and drops the ones that
 * are gone. The chain name is read from the parent Chain, run through BeanUtils.addQuotes, and
 * joined with a dot in both paths.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

import org.apache.log4j.Category;

public class ChainRulesSQLGenerator extends DBObjectSQLGenerator
{
   private static Category logger = Category.getInstance("oracle.sysman.emo.adm.instance.scheduler");
   
   /**
    * Returns null rather than an empty Vector, so callers must check for null before iterating.
    */
   public Vector getDropSQLs( DBObject object ) {
      return(null);
   }

   public String getCreateSQL( BaseAdminObject object ) {
      StringBuffer strbuf = new StringBuffer();
      // Both casts throw ClassCastException unless the object is a ChainRules whose parent is a
      // Chain.
      ChainRules rules = (ChainRules) object;
      Chain chain = (Chain) rules.getParentAdminObject();
      String chainName = BeanUtils.addQuotes(chain.getSchemaName())+"."+BeanUtils.addQuotes(chain.getName());
      ChainRulesAttributes current = (ChainRulesAttributes) rules.getCurrentAttributes();
        
      List ruleList = current.getRuleList();
      int size = ruleList.size();
      // Rules are emitted in list order. An empty rule list returns an empty string.
      for (int i=0; i<size; i++) {
         ChainRuleAttributes rule = (ChainRuleAttributes) ruleList.get(i);
         appendRuleCreateSQL(strbuf, rule, chainName);
      }
      logger.debug("string is "+strbuf.toString());
      return strbuf.toString();
   }
   
   private void appendRuleCreateSQL(StringBuffer strbuf, ChainRuleAttributes rule, String chainName) {
      String ruleName = rule.getRuleName();
      String cond = rule.getCondition(); // Don't quote here because we are putting in single quotes when we glue it together.
      String action = rule.getRuleAction();
      String comm = rule.getComment();
        
      // The rule name is validated rather than escaped, because it is placed inside quotes as it
      // stands. The condition, comments and action go through escapeQuote instead.
      validateSimpleSQLName(ruleName);
        
      strbuf.append("  sys.dbms_scheduler.define_chain_rule( \n");
      strbuf.append("     chain_name => '"+chainName+"',\n");
      strbuf.append("     condition => '"+BeanUtils.escapeQuote(cond)+"',\n");
      // rule_name is passed only when the name is non-empty and the flag is exactly "FALSE".
      // Otherwise the call omits it.
      if ((ruleName != null) && (!ruleName.equals("")) && "FALSE".equals(rule.getSystemGeneratedFlag())) {
         strbuf.append("     rule_name => '"+ruleName+"',\n");
      }
      if ((comm != null) && (!comm.equals(""))) {
         strbuf.append("     comments => '"+BeanUtils.escapeQuote(comm)+"',\n");
      }
      // action is always written last because it closes the call with ");".
      strbuf.append("     action => '"+BeanUtils.escapeQuote(action)+"');\n");
   }
    
   private void appendRuleDropSQL(StringBuffer strbuf, String ruleName, String chainName) {
      // A null or empty name emits nothing, so a rule without a name is never dropped.
      if ((ruleName != null) && (!ruleName.equals(""))) {
         validateSimpleSQLName(ruleName);
                
         strbuf.append("  sys.dbms_scheduler.drop_chain_rule( \n");
         strbuf.append("     chain_name => '"+chainName+"',\n");
         strbuf.append("     rule_name => '"+ruleName+"');\n");
      }
   }

   public String getEditSQL( BaseAdminObject object ) {
      StringBuffer strbuf = new StringBuffer();
      ChainRules obj = (ChainRules) object;
      Chain chain = (Chain) obj.getParentAdminObject();
      String chainName = BeanUtils.addQuotes(chain.getSchemaName())+"."+BeanUtils.addQuotes(chain.getName());
      ChainRulesAttributes current = (ChainRulesAttributes) obj.getCurrentAttributes();
      ChainRulesAttributes original = (ChainRulesAttributes) obj.getOriginalAttributes();
        
      //First build a map of the original
      HashMap rulesMap = new HashMap();
      List rulesOrig = original.getRuleList();
      Iterator it = rulesOrig.iterator();
      while(it.hasNext()) {
         ChainRuleAttributes rule = (ChainRuleAttributes) it.next();
         rulesMap.put(rule.getRuleName(),rule);
      }
        
      List rulesCurr = current.getRuleList();
      Iterator it1 = rulesCurr.iterator();
      while(it1.hasNext()) {
         ChainRuleAttributes ruleCurrent = (ChainRuleAttributes) it1.next();
         String ruleName = ruleCurrent.getRuleName();
         Object ruleOrig =  rulesMap.get(ruleName);
         if (ruleOrig == null) {
            appendRuleCreateSQL(strbuf, ruleCurrent, chainName); // If it was not found, it is new so append it
         } else {
            // Found, so check if it is equal and if not, re-create SQL
            if (!ruleCurrent.equals(ruleOrig)) {
               if (!"FALSE".equals(ruleCurrent.getSystemGeneratedFlag())) {
                  appendRuleDropSQL(strbuf, ruleName, chainName); // Redefined without its name, so drop the old one
               }
               appendRuleCreateSQL(strbuf, ruleCurrent, chainName);
            }
            // Matched rules are removed from the map so that the entries left over are exactly
            // those missing from the current list. For example, with original {R1, R2} and current
            // {R1 changed, R3}: R1 is re-created, R3 is created and R2 is dropped.
            rulesMap.remove(ruleName);    
         }
      }
      
      // Remaining elements in the map do not exist in the current so delete them
      it = rulesMap.keySet().iterator();
      while (it.hasNext()) {
         String ruleName = (String) it.next();
         appendRuleDropSQL(strbuf, ruleName, chainName);
      }      
      
      logger.debug("editsql string is "+strbuf.toString());
      return strbuf.toString();
   }
}
