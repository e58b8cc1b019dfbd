/*
 * Builds PL/SQL anonymous blocks that call the dbms_workload_repository package to create, resize
 * or rename baselines, using the settings held in a baseline bean. getCreateSQL picks one of three
 * block shapes from the setting bean: a repeating template, a single template over a time range,
 * or a baseline between two snapshot IDs. The two private lookup methods find those IDs in the
 * instance's snapshot list. getEditSQL either changes the moving window size or renames a baseline
 * from its original name to its current one. Both methods return null when the database ID cannot
 * be read, so callers must handle a null result.
 */
package oracle.sysman.emo.adm.instance.baseline;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emSDK.util.check.CheckFailedException;
import oracle.sysman.emSDK.util.check.SQLCheckUtil;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.emo.model.OraInstance;
import oracle.sysman.emo.perf.bean.TimePickerImpl;
import oracle.sysman.emo.perf.hist.NoSuchInstanceException;

public class BaselineSQLGenerator extends EMObjectSQLGenerator implements
         BaselineConst
{

  /**
   * Shared instance, created on the first getInstance call and returned by every later call.
   */
  private static BaselineSQLGenerator s_instance = null;

  public static BaselineSQLGenerator getInstance()
  {
    if (s_instance == null)
    {
      s_instance = new BaselineSQLGenerator();
    }

    return s_instance;
  }

//------------------------------------------------------------------------------
//
//  Private methods
//
//------------------------------------------------------------------------------

  private BaselineSQLGenerator()
  {
  }

  /**
   * Returns the ID of the latest snapshot taken at or before the given time, so the baseline
   * covers the start. It relies on the timestamp and ID arrays being aligned by index and sorted
   * ascending. Example with snapshots at 10:00, 11:00 and 12:00: a start of 11:30 or 11:00 stops
   * the loop at i=2 and gives the 11:00 snapshot; 9:00 gives the first snapshot; 13:00 ends the
   * loop at i=3 and gives the last.
   */
  private int getStartSnapshotID( OraInstance instance, Calendar time )
            throws SQLException, NoSuchInstanceException
  {
    if (instance == null)
    {
      throw new NoSuchInstanceException();
    }

    Timestamp[] allTimestamps = instance.getSnapshotTimestamps();
    int[] allSnapshotIDs = instance.getSnapshotIDs();

    long startTimeInMilliSec = time.getTime().getTime(); 

    // -1 means there are no snapshots; getCreateSQL writes it unchanged into the generated block.
    if( allTimestamps.length == 0 || allSnapshotIDs.length == 0 )
    {
      return -1;
    }
    int i = 0, index;

    for ( ; i < allTimestamps.length; i++)
    {
      long timeInMilliSec = allTimestamps[i].getTime();
      if( startTimeInMilliSec < timeInMilliSec )
      {
        break;
      }
    }

    index = ( i == 0 ? 0 : i - 1 );

    return allSnapshotIDs[index]; 
  }
  
   /**
    * Mirror of getStartSnapshotID: scans backwards and returns the earliest snapshot taken at or
    * after the given time. Example with snapshots at 10:00, 11:00 and 12:00: an end of 11:30
    * breaks at i=1 and gives 12:00; 11:00 breaks at i=0 and gives 11:00; 9:00 ends the loop at
    * i=-1 and gives the first snapshot.
    */
   private int getEndSnapshotID( OraInstance instance, Calendar time )
            throws SQLException, NoSuchInstanceException
  {

    if (instance == null)
    {
      throw new NoSuchInstanceException();
    }

    Timestamp[] allTimestamps = instance.getSnapshotTimestamps();
    int[] allSnapshotIDs = instance.getSnapshotIDs();

    if( allTimestamps.length == 0 || allSnapshotIDs.length == 0 )
    {
      return -1;
    }
    
    long endTimeInMilliSec = time.getTime().getTime(); 

    int i = allTimestamps.length - 1, index;

    for ( ; i >= 0; i--)
    {
      long timeInMilliSec = allTimestamps[i].getTime();
      if( endTimeInMilliSec > timeInMilliSec )
      {
        break;
      }
    }

    // When the end lies after the last snapshot, the loop breaks at the last index and i+1 would
    // be out of bounds, so the last snapshot is used instead.
    index = ( i == (allTimestamps.length - 1) ? (allTimestamps.length - 1) : i + 1 );

    return allSnapshotIDs[index];
  }

  private boolean isFutureTime( Calendar endTime )
  {
    // Every end time is currently treated as lying in the future
    return true;
  }

//------------------------------------------------------------------------------
//
//  Public methods
//
//------------------------------------------------------------------------------
   public String getCreateSQL( BaseAdminObject object )
   {
      StringBuffer strbuf = new StringBuffer(); 
      BaselineBean baseline = (BaselineBean)object;

      BaselineSettingBean settingBean = baseline.getSettingBean();
      String name = settingBean.getBaselineName();
      String dbid = null; 
      Calendar startTime = null;
      Calendar endTime = null;
      // This pattern and the 'YYYY-MM-DD HH24:MI:SS' mask in the to_date calls describe the same
      // layout, so changing one requires changing the other.
      SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      // The name is checked before any database access. CheckFailedException propagates unchecked,
      // since this method declares no throws clause.
      if(BeanUtils.containsSpecialChar(name))
      {
        throw new CheckFailedException("The name must not contain special characters");
      }

      // The database ID is embedded in every generated block. If it cannot be read, no SQL is
      // produced at all.
      try 
      { 
        long id = baseline.getEMConnection().getDBID();
        dbid = new Long(id).toString();
      } 
      catch (SQLException e) 
      { 
        return null;
      }

      if ( settingBean instanceof BaselineRepeatingSettingBean)
      {
        BaselineRepeatingSettingBean rpt = (BaselineRepeatingSettingBean)settingBean;
        // Converts the 12-hour picker value to a 24-hour hour_in_day. Example: 9 PM gives 9 + 12
        // = 21, 12 AM gives 0 and 12 PM gives 12.
        int hid = rpt.getRepeatHour() % 12 + ( rpt.isRepeatAM() ? 0 : 12 );
        int duration = rpt.getDurationHour();
        int expiration = rpt.getRetentionHour();
        String startTimeStr = "to_date('" + f.format(rpt.getStartTime().getTime()) 
                                          + "', 'YYYY-MM-DD HH24:MI:SS')";
        String endTimeStr = "to_date('" + f.format(rpt.getEndTime().getTime()) 
                                        + "', 'YYYY-MM-DD HH24:MI:SS')";

        String frequencyDay = null;

        // Frequency type 0 means every day. Any other type uses the bean's own day string.
        if( 0 == rpt.getFrequencyType() )
        {
          frequencyDay = "ALL";
        }
        else 
        {
          frequencyDay = rpt.getFrequencyDayString();
        }

        strbuf.append("BEGIN\n");
        strbuf.append("  dbms_workload_repository.create_baseline_template( \n"); 
        // Numeric settings are written as quoted string literals. The name is quoted through
        // enquoteLiteral and serves as both the baseline prefix and the template name.
        strbuf.append("     day_of_week => '" + frequencyDay + "',\n");           
        strbuf.append("     hour_in_day => '" + hid + "',\n");
        strbuf.append("     duration => '" + duration + "',\n");
        strbuf.append("     expiration => '" + expiration + "',\n");
        strbuf.append("     start_time => " + startTimeStr + ",\n");
        strbuf.append("     end_time => " + endTimeStr + ",\n");
        strbuf.append("     baseline_name_prefix => " + SQLCheckUtil.enquoteLiteral(name) + ",\n");
        strbuf.append("     template_name => " + SQLCheckUtil.enquoteLiteral(name) + ",\n");
        strbuf.append("     dbid => '" + dbid + "'); \n");
        strbuf.append("END;\n");
      }
      else if ( settingBean instanceof BaselineSingleSettingBean)
      {
          BaselineSingleSettingBean sgl = (BaselineSingleSettingBean)settingBean;
          int rangeType = sgl.getRangeType();
          TimePickerImpl tp = baseline.getTimePickerBean();
          int startSnapId = -1;
          int endSnapId = -1;

          // Range type 0 takes its window from the time picker. Any other type takes it from the
          // single setting bean.
          if( 0 == rangeType ) 
          {
            startTime = tp.getStartTime();
            endTime = tp.getEndTime();
          }
          else
          {
            startTime = sgl.getStartTime();
            endTime = sgl.getEndTime();
          }

          // isFutureTime always returns true, so range type 1 always produces a template. Every
          // other range type falls through to the snapshot lookup.
          if ( ( 1 == rangeType ) && isFutureTime(endTime) )
          {
            String startTimeStr = "to_date('" + f.format(startTime.getTime()) 
                                              + "', 'YYYY-MM-DD HH24:MI:SS')";
            String endTimeStr = "to_date('" + f.format(endTime.getTime()) 
                                            + "', 'YYYY-MM-DD HH24:MI:SS')";

            strbuf.append("BEGIN\n");
            strbuf.append("  dbms_workload_repository.create_baseline_template( \n"); 
            strbuf.append("     start_time => " + startTimeStr + ",\n");          
            strbuf.append("     end_time => " + endTimeStr + ",\n");
            strbuf.append("     baseline_name => " + SQLCheckUtil.enquoteLiteral(name) + ",\n");
            strbuf.append("     template_name => " + SQLCheckUtil.enquoteLiteral(name) + ",\n");
            strbuf.append("     expiration =>  null,\n");
            strbuf.append("     dbid => '" + dbid + "'); \n");
            strbuf.append("END;\n");
          }
          else 
          {
            // Any failure in the snapshot lookup, including a missing instance, makes the method
            // return null instead of partial SQL.
            try
            { 
              startSnapId = getStartSnapshotID( tp.getWaitsBean().getInstance(), startTime );
              endSnapId = getEndSnapshotID( tp.getWaitsBean().getInstance(), endTime );
            } 
            catch (Exception e) 
            { 
              return null;
              /* do we need to warn the user here? */ 
            }

            strbuf.append("BEGIN\n");
            // The IDs come from widening the picked window out to the surrounding snapshots.
            strbuf.append("  dbms_workload_repository.create_baseline( \n"); 
            strbuf.append("     start_snap_id => '" + startSnapId + "',\n");                    
            strbuf.append("     end_snap_id => '" + endSnapId + "',\n");                    
            strbuf.append("     baseline_name => " + SQLCheckUtil.enquoteLiteral(name) + ",\n");
            strbuf.append("     dbid => '" + dbid + "',\n");   
            strbuf.append("     expiration =>  null);\n");            
            strbuf.append("END;\n");
          }
      }

      // If the setting bean is neither a repeating nor a single setting bean, nothing is appended
      // and an empty string is returned.
      return strbuf.toString();
   }

   public String getEditSQL( BaseAdminObject object )
   {
      StringBuffer strbuf = new StringBuffer(); 
      BaselineBean baseline = (BaselineBean)object;
      String dbid = null;
      long id;

      try 
      { 
        id = baseline.getEMConnection().getDBID();
        dbid = new Long(id).toString();
      }  
      catch (SQLException e) 
      { 
        return null;
      }

      // Every type other than 1 is treated as a rename. Only the moving window type can change its
      // size.
      int type = baseline.getDetailsBean().getBaselineTypeID();

      if( type == 1 ) // moving window
      {
        int size = baseline.getMWSize();

        strbuf.append("BEGIN\n");
        strbuf.append("  dbms_workload_repository.modify_baseline_window_size( \n"); 
        strbuf.append("     window_size => '" + size + "',\n");
        // The numeric id is appended here; its text is the same as the dbid string.
        strbuf.append("     dbid => '" + id + "');\n");
        strbuf.append("END;\n");
      }
      else
      {
        String curName = baseline.getBaselineName();
        // The old name comes from the original attributes and the new name from the bean. The
        // rename block is produced even when the two names are the same.
        String origName = ((BaselineAttributes)baseline.getOriginalAttributes()).getBaselineName();

        strbuf.append("BEGIN\n");
        strbuf.append("  dbms_workload_repository.rename_baseline( \n"); 
        strbuf.append("     old_baseline_name => " + SQLCheckUtil.enquoteLiteral(origName) + ",\n");
        strbuf.append("     new_baseline_name => " + SQLCheckUtil.enquoteLiteral(curName) + ",\n");
        strbuf.append("     dbid => '" + id + "');\n");
        strbuf.append("END;\n");  
      }

      return strbuf.toString();
   }
}
