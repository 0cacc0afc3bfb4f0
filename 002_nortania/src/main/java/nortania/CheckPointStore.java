/*
 * Holds one checkpoint date and persists it through the settings reader and writer under the key
 * "checkPoint". SyncPanel reads it as its starting date, and Synchronizer or SynchronizeCompletion
 * overwrite it after a run.
 */
package nortania;

import java.util.Date;

public class CheckPointStore
  implements Storable
{
  public Date getCheckPoint() {
    return checkPoint;
  }
  
  public void setCheckPoint(Date checkPoint) {
    this.checkPoint = checkPoint;
  }
  
  public void save(SettingsWriter sw)
  {
    if (sw == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    SettingsAccessor.writeDate(sw, "checkPoint", checkPoint);
  }
  
  public void load(SettingsReader sr) throws ConfigException
  {
    if (sr == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    checkPoint = SettingsAccessor.readDate(sr, "checkPoint", checkPoint);
  }
  
  /**
   * May be null until set or loaded; SyncPanel then starts from the current time instead.
   */
  private Date checkPoint;
}
