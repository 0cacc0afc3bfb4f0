/*
 * Per-profile settings: comparison options, encoding choices and two display flags, saved and
 * restored through the Storable interface. The two nested settings objects are created on first
 * access by their getters. The flags are plain fields; displayFileTimeState starts true and
 * showCompareSettingsOnRefresh starts false.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ProfileSettings implements Storable {
  private CompareOptions compareSettings;
  private EncodingSettings encodingSettings;
  private boolean showCompareSettingsOnRefresh;
  private boolean displayFileTimeState = true;

  public CompareOptions getCompareSettings() {
    if (compareSettings == null) {
      compareSettings = new CompareOptions();
    }
    return compareSettings;
  }

  public EncodingSettings getEncodingSettings() {
    if (encodingSettings == null) {
      encodingSettings = new EncodingSettings();
    }
    return encodingSettings;
  }

  public boolean isShowCompareSettingsOnRefresh() {
    return showCompareSettingsOnRefresh;
  }

  public void setShowCompareSettingsOnRefresh(boolean showCompareSettingsOnRefresh) {
    this.showCompareSettingsOnRefresh = showCompareSettingsOnRefresh;
  }

  public boolean isDisplayFileTimeState() {
    return displayFileTimeState;
  }

  public void setDisplayFileTimeState(boolean displayFileTimeState) {
    this.displayFileTimeState = displayFileTimeState;
  }

  /**
   * Writes the nested fields directly rather than through the lazy getters, so a section never
   * accessed reaches the writer as null.
   */
  public void save(@NotNull SettingsWriter writer) throws ConfigException {
    if (writer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      writer.setStorable("compare", this.compareSettings);
      writer.setStorable("encoding", this.encodingSettings);
      writer.setBoolean("showCompareSettingsOnRefresh", this.showCompareSettingsOnRefresh);
      writer.setBoolean("displayFileTimeState", this.displayFileTimeState);
    }
  }

  /**
   * Each current value is passed as the default, so keys absent from storage leave the existing
   * setting in place. The nested objects are replaced by whatever the reader returns.
   */
  public void load(@NotNull SettingsReader reader) throws ConfigException {
    if (reader == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.compareSettings = (CompareOptions) reader.getStorable("compare", this.compareSettings);
      this.encodingSettings = (EncodingSettings) reader.getStorable("encoding", this.encodingSettings);
      this.showCompareSettingsOnRefresh = reader.getBoolean("showCompareSettingsOnRefresh", this.showCompareSettingsOnRefresh);
      this.displayFileTimeState = reader.getBoolean("displayFileTimeState", this.displayFileTimeState);
    }
  }
}
