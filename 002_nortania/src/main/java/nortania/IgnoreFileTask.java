/*
 * On OK, adds the stored path to the file exclude patterns of the given filter settings through
 * IgnoreListAction.addIgnoreEntry.
 */
package nortania;

class IgnoreFileTask extends ResultHandler {
  final FilterSettings settings;
  final String path;
  final IgnoreListAction action;


  IgnoreFileTask(final IgnoreListAction action, final FilterSettings filterSettings,
      final String path) {
    this.action = action;
    this.settings = filterSettings;
    this.path = path;
  }


  @Override
  protected void onOk() {
    this.action.addIgnoreEntry(this.settings.getFileExcludes(), this.path);
  }
}
