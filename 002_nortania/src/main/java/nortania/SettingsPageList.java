/*
 * Groups five settings pages and moves a ProfileSettings' values into and out of them.
 * applySettings loads each page from its part of the settings, and resetSettings stores each page
 * back, in the same page order.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

public final class SettingsPageList {
  private final ShowSettingsOptions fileSettings;
  private final CompareSettingsPage folderSettings;
  private final FileFiltersPage filterSettings;
  private final DirectoryFiltersPage ignoreSettings;
  private final FileEncodingOptions hiddenSettings;


  public SettingsPageList(final String executableLabel) {
    this.fileSettings =
        new ShowSettingsOptions(executableLabel);
    this.folderSettings = new CompareSettingsPage();
    this.filterSettings = new FileFiltersPage();
    this.ignoreSettings = new DirectoryFiltersPage();
    this.hiddenSettings = new FileEncodingOptions();
  }


  public List getPages() {
    // Returns a new list in fixed order on every call, so callers may change the list without
    // affecting the fields.
    final List pages = new ArrayList();
    pages.add(this.fileSettings);
    pages.add(this.folderSettings);
    pages.add(this.filterSettings);
    pages.add(this.ignoreSettings);
    pages.add(this.hiddenSettings);
    return pages;
  }


  public void applySettings(final ProfileSettings settings) {
    this.fileSettings.load(settings);
    this.folderSettings.loadSettings(settings.getCompareSettings());
    // The file-filter and directory-filter pages both read the same filter object, each through
    // its own methods.
    this.filterSettings.loadFilters(settings.getCompareSettings().getFilter());
    this.ignoreSettings.loadSettings(settings.getCompareSettings().getFilter());
    this.hiddenSettings.load(settings.getEncodingSettings());
  }


  public void resetSettings(final ProfileSettings settings)
      throws ReportableException {
    // Pages store in order, so if a later page throws ReportableException, the earlier pages have
    // already written their values into settings.
    this.fileSettings.store(settings);
    this.folderSettings.saveSettings(settings.getCompareSettings());
    this.filterSettings.saveFilters(settings.getCompareSettings().getFilter());
    this.ignoreSettings.saveSettings(settings.getCompareSettings().getFilter());
    this.hiddenSettings.store(settings.getEncodingSettings());
  }
}
