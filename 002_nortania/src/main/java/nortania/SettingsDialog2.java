/*
 * Resizable "Settings" dialog that edits a ProfileSettings through the five pages of a
 * SettingsPageList, using the profile serializer. layoutContent starts editing the given settings
 * after createContent2 has added the pages. prepare loads a settings object into the pages, and
 * execute stores the pages back into one, which may fail with ReportableException.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

final class SettingsDialog2 extends SettingsOperationTask {
  private final ProfileSettings settings;
  private final SettingsPageList pages;


  public SettingsDialog2(final ProfileSettings settings,
      final String[] executableLabel, final ShellProvider context) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE, "Settings",
        executableLabel, Profiles.createSerializer(), context);
    if (settings == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (executableLabel == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (context == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    this.settings = settings;
    // The pages receive "Display" as their label, whatever label array the dialog was given.
    this.pages = new SettingsPageList("Display");
  }


  @Override
  protected void createContent2(final Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    for(final PageContent page : (List<PageContent>) this.pages.getPages()) {
      addContentPage(page, null, parent);
    }
  }


  protected void applySettings(final ProfileSettings settings) {
    // Loads the values of the given settings into the pages.
    this.pages.applySettings(settings);
  }


  protected void resetSettings(final ProfileSettings settings) throws ReportableException {
    // Stores the page values into the given settings; a ReportableException from any page passes
    // up to execute's caller.
    this.pages.resetSettings(settings);
  }


  @Override
  protected void layoutContent(final Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    super.layoutContent(shell);
    // start runs after super.layoutContent, so the pages added by createContent2 exist when
    // editing begins.
    start(this.settings);
  }


  @Override
  protected void execute(final Storable object)
      throws ReportableException {
    resetSettings((ProfileSettings)object);
  }


  @Override
  protected void prepare(final Storable object) {
    applySettings((ProfileSettings)object);
  }
}
