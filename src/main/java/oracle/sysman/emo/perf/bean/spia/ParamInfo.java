package oracle.sysman.emo.perf.bean.spia;

/**
 * An initialization parameter of the database: its current value and whether a session can change
 * it ("TRUE"/"FALSE").
 */
public class ParamInfo
{
  public String value;
  /**
   * Filled through String.valueOf, so a null column arrives as the text "null".
   */
  public String issesModifiable;
}
