/*
 * Creator registered by DateFormatSettings.createFactory. Each call returns a new
 * DateFormatSettings that has not been loaded.
 */
package nortania;

final class DateSettingsFactory implements ObjectCreator {
  @Override
  public Storable create() {
    return new DateFormatSettings();
  }
}
