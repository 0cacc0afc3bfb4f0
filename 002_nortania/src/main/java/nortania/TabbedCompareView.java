/*
 * Settings page with two tabs over one two-pane ComparePanel. The constructor gets an editor
 * object for the document's CompareEditorSettings from CompareEditorSettings.createEditor.
 * initialize fills the panel from that editor's settings and applyChanges writes the panel back
 * into them. setOptionChecked writes the editor back, and also the document cloner when checked;
 * onCancel only refreshes the listener.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

import com.miratra.sync.gui.WidgetFactory;

final class TabbedCompareView implements SettingsPage {

  private final ComparePanel myComparePanel;
  private final ObjectCloner mySession;
  final ObjectCloner myDocument;
  final ViewListener myCloser;

  TabbedCompareView(ObjectCloner presentation, ViewListener closer) {
    super();
    myDocument = presentation;
    myCloser = closer;
    myComparePanel = new ComparePanel(true);
    mySession = CompareEditorSettings.createEditor((CompareEditorSettings)presentation.getResult());
  }

  @Override
  public void loadState(MnemonicAssigner assigner) {
    if (assigner == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Each panel call gets its own child assigner.
    myComparePanel.loadState(assigner.createChild());
    myComparePanel.applyTheme(assigner.createChild());
  }

  @Override
  public Control createControl(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    TabFolder folder = WidgetFactory.createTabFolder(parent);
    {
      // The general tab gets the panel's createControl and the compare tab its createControls.
      // Both must be built before initialize, which reads the panel's fields.
      Composite composite = WidgetFactory.createTab(folder, CompareLabels.generalGroupName());
      myComparePanel.createControl(composite);
    }
    {
      Composite composite = WidgetFactory.createTab(folder, CompareLabels.compareGroupName());
      myComparePanel.createControls(composite);
    }
    return folder;
  }

  @Override
  public boolean hasOptionCheckbox() {
    return true;
  }

  @Override
  public void initialize() {
    myComparePanel.updateFrom((CompareEditorSettings)mySession.getResult());
  }

  @Override
  public void applyChanges() {
    myComparePanel.saveTo((CompareEditorSettings)mySession.getResult());
  }

  @Override
  public void setOptionChecked(boolean checked) {
    // The session is written back whatever the flag is, the document only when checked.
    mySession.writeBack();
    if (checked) {
      myDocument.writeBack();
    }
  }

  @Override
  public void onCancel() {
    myCloser.refresh();
  }
}
