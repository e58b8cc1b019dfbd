/*
 * Builds DBMS_SCHEDULER PL/SQL blocks to create, drop and edit a window group. Create and drop
 * each return a one-element Vector. Editing compares the group's enabled flag and member list with
 * their original values and returns up to three blocks in this order: enable or disable, add
 * members, remove members. Member differences match window names in the first column of the
 * members table against the first element of each original row.
 */
package oracle.sysman.emo.adm.instance.scheduler;

import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectSQLGenerator;

public class WindowGroupSQLGenerator extends DBObjectSQLGenerator
{
  /**
   * Shared instance created on the first getInstance call; the public constructor still lets
   * callers make separate instances.
   */
  private static WindowGroupSQLGenerator s_instance = null;

  public WindowGroupSQLGenerator()
  {
  }

  public static WindowGroupSQLGenerator getInstance()
  {
    if(s_instance == null)
    {
      s_instance = new WindowGroupSQLGenerator();
    }
    return s_instance;
  }

  @Override
  public Vector getCreateSQLs(BaseAdminObject object)
  {
    Vector v = new Vector();
    WindowGroup windowGroup = (WindowGroup)object;
    v.add(getCreateSQL(object));
    
    return v;
  }

  public String getCreateSQL(BaseAdminObject object)
  {
    WindowGroup windowGroup = (WindowGroup)object;
    String sql = "BEGIN\n  DBMS_SCHEDULER.CREATE_WINDOW_GROUP(\n    group_name=>'%s',\n    window_list=>'%s');\nEND;\n";

    String name = windowGroup.getName();
    validateSimpleSQLName(name);
    String[] bindings = new String[2];
    bindings[0] = BeanUtils.addQuotes(windowGroup.getName());
    // The member list from getMemberNames goes into window_list as is, inside the single-quoted
    // literal.
    bindings[1] = windowGroup.getMemberNames();
    
    return doSubs(sql,bindings);
  }
  
  @Override
  public Vector getDropSQLs(DBObject object)
  {
    Vector v = new Vector();
    v.add(getDropSQL(object));
    
    return v;
  }
  

  private String getDropSQL(BaseAdminObject object)
  {
    String sql = "BEGIN\n  DBMS_SCHEDULER.DROP_WINDOW_GROUP(\n    group_name=>'%s',\n    force=>%s);\nEND;\n";
    WindowGroup windowGroup = (WindowGroup)object;
    
    String[] bindings = new String[2];
    bindings[0] = BeanUtils.addQuotes(windowGroup.getName());
    // getDropForce is inserted unquoted, so its text must be a PL/SQL boolean such as TRUE or
    // FALSE.
    bindings[1] = windowGroup.getDropForce();
    
    return doSubs(sql,bindings);
  }
  
  @Override
  public Vector getEditSQLs(BaseAdminObject object)
  {
    WindowGroup windowGroup = (WindowGroup)object;
    WindowGroupAttributes attrs = (WindowGroupAttributes)windowGroup.getCurrentAttributes();
    Vector v = new Vector();
    
    String enabledSql = getEditEnabledSQL(windowGroup);
    if(enabledSql != null && !enabledSql.equals(""))
    {
      v.add(enabledSql);
    }
    
    // When the member table was never initialized, only the enabled change is returned and member
    // comparison is skipped.
    if(!windowGroup.getMembers().isInitialized())
    {
      return v;
    }
    
    String addMemberSql = getAddMemberSQL(windowGroup);
    if(addMemberSql != null && !addMemberSql.equals(""))
    {
      v.add(addMemberSql);
    }
    
    String removeMemberSql = getRemoveMemberSQL(windowGroup);
    if(removeMemberSql != null && !removeMemberSql.equals(""))
    {
      v.add(removeMemberSql);
    }
    
    return v;
  }
  
  private String getEditEnabledSQL(WindowGroup windowGroup)
  {
    // An unchanged flag yields "", which getEditSQLs leaves out; a new value of "FALSE" gives
    // DISABLE with force TRUE, and any other new value gives ENABLE, whose template has only one
    // placeholder.
    if(!windowGroup.getOriginalEnabled().equals(windowGroup.getEnabled()))
    {
      String sql = "BEGIN\n  DBMS_SCHEDULER.ENABLE(\n    name=>'%s');\nEND;\n";
      if(windowGroup.getEnabled().equals("FALSE"))
      {
        sql = "BEGIN\n  DBMS_SCHEDULER.DISABLE(\n    name=>'%s',\n    force=>%s);\nEND;\n";
      }
      
      String[] bindings = new String[2];
      bindings[0] = "\"SYS\"."+BeanUtils.addQuotes(windowGroup.getName());
      bindings[1] = "TRUE";
      
      return doSubs(sql,bindings);
    }
    else
    {
      return "";
    }
  }
  
  private String getAddMemberSQL(WindowGroup windowGroup)
  {
    WindowGroupMembers members = windowGroup.getMembers();
    Vector origRows = windowGroup.getOriginalMemberRows();
    String addedMembers = "";
    // Collects current members missing from the original rows, joined by commas. For example,
    // original A,B and current B,C add only C; the trailing comma is removed before substitution.
    for(int i=0;i<members.getRowCount();++i)
    {
      String winName = (String)members.getDataAt(i, 0);

      // check if member in orig list
      boolean found = false;
      for(int j=0;j<origRows.size();++j)
      {
        String[] origArg = (String[])origRows.get(j);
        if(winName.equals(origArg[0]))
        {
          found = true;
          break;
        }
      }
      
      if(!found)
      {
        addedMembers += BeanUtils.addQuotes(winName)+",";
      }
     
    }
    
    if(addedMembers.equals(""))
    {
      return "";
    }
    
    addedMembers = addedMembers.substring(0,addedMembers.length()-1);
    
    String sql = "BEGIN\n  DBMS_SCHEDULER.ADD_WINDOW_GROUP_MEMBER(\n    group_name=>'%s',\n    window_list=>'%s');\nEND;\n";

    String[] bindings = new String[2];
    bindings[0] = BeanUtils.addQuotes(windowGroup.getName());
    bindings[1] = addedMembers;
    return doSubs(sql,bindings);
  }
  
  private String getRemoveMemberSQL(WindowGroup windowGroup)
  {
    WindowGroupMembers members = windowGroup.getMembers();
    Vector origRows = windowGroup.getOriginalMemberRows();
    String removedMembers = "";
    // Mirrors getAddMemberSQL the other way: original members absent from the current table are
    // removed. With original A,B and current B,C, only A is removed.
    for(int i=0;i<origRows.size();++i)
    {
      String[] origArg = (String[])origRows.get(i);
      boolean found = false;
      for(int j=0;j<members.getRowCount();++j)
      {
        String winName = (String)members.getDataAt(j, 0);

        if(winName.equals(origArg[0]))
        {
          found = true;
          break;
        }
      }
      
      if(!found)
      {
        removedMembers += BeanUtils.addQuotes(origArg[0])+",";
      }
     
    }
    
    if(removedMembers.equals(""))
    {
      return "";
    }
    
    removedMembers = removedMembers.substring(0,removedMembers.length()-1);
    
    String sql = "BEGIN\n  DBMS_SCHEDULER.REMOVE_WINDOW_GROUP_MEMBER(\n    group_name=>'%s',\n    window_list=>'%s');\nEND;\n";
    String[] bindings = new String[2];
    bindings[0] = BeanUtils.addQuotes(windowGroup.getName());
    bindings[1] = removedMembers;
    return doSubs(sql,bindings);
  }
}
