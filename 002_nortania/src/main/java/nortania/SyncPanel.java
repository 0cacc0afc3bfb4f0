/*
 * Dialog where the user picks the checkpoint date, reviews the rows SyncItemBuilder derives from
 * it and chooses which to synchronize. createContent builds the widgets, sets the first date and
 * fills the table, and later date changes refill it through SyncDateListener. When the action
 * fires, onAction records the selected rows and both checkbox states, which SynchronizeCompletion
 * then reads through the getters.
 */
package nortania;

import com.miratra.sync.gui.WindowStateSource;
import com.miratra.sync.gui.WidgetFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class SyncPanel extends ButtonDialog
{
  private final DateTimeEditor dateModel = new DateTimeEditor();
  /**
   * Filled by onAction and empty until then.
   */
  private final List checkedItems = new ArrayList();
  
  private SettingsScope table;
  private CheckboxField checkPointField;
  private CheckboxField profileLink;
  /**
   * Copy of the comparisons given to the constructor; every refresh rebuilds the rows from this
   * full list.
   */
  private final List items;
  private boolean profileModified;
  private boolean checkPointAllowed;
  /**
   * Null when the current project is not a saved profile, which switches the dialog to the
   * no-profile link.
   */
  private final CheckPointStore checkPointStore;
  private final DirectorySettings directorySettings;
  
  public SyncPanel(List itms, CheckPointStore checkPointStore, DirectorySettings directorySettings, WindowStateSource dialogParent, @NotNull ShellProvider dialogParent2)
  {
    super(268437616, dialogParent2);
    
    this.checkPointStore = checkPointStore;
    this.directorySettings = directorySettings;
    items = new ArrayList(itms);
    
    setTitle(SynchronizeStrings.getName());
    
    loadSettings("synchronize", 700, dialogParent);
  }
  
  protected Control createContent(Composite parent)
  {
    if (parent == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    
    Composite area = WidgetFactory.createPanel(parent);
    Spacing spacing = new Spacing();
    
    Control datePanel = dateModel.createControl(spacing, area);
    Label dateLabel = dateModel.createLabel(SynchronizeStrings.getCheckPointTitle(), area);
    
    table = new SettingsScope(true, area);
    table.addColumn(new SyncCheckedModel());
    table.addColumn(new SyncActionColumn());
    table.addColumn(new SyncChangeColumn());
    table.addColumn(new SyncFileColumn());
    table.setSize(7, 300);
    
    String summary = ProfileStrings.pruneEmptyDirectoriesLabel();
    profileLink = new CheckboxField(summary, area);
    // The prune-empty-directories checkbox starts from the directory settings; its final state is
    // what onAction records as profileModified.
    profileLink.setSelected(directorySettings.isPruneEmptyDirectories());
    
    Control checkPointPanel = null;

    
    if (checkPointStore != null) {
      Composite checkPointComposite = WidgetFactory.createPanel(area);
      checkPointField = new CheckboxField(SynchronizeStrings.getStoreCheckPointLabel(), checkPointComposite);
      // Storing the checkpoint is on by default.
      checkPointField.setSelected(true);
      
      TableGridLayout.attachControl(checkPointField.getInputControl());
      checkPointPanel = checkPointComposite;
      
      // A profile with no checkpoint yet starts from the current time.
      dateModel.setDate(checkPointStore.getCheckPoint() != null ? checkPointStore.getCheckPoint() : new Date());
    } else {
      // Without a profile no checkpoint checkbox exists, so checkPointField stays null and
      // onAction reports checkpoints as allowed; the store handed on is null anyway.
      checkPointPanel = WidgetFactory.createLink(SynchronizeStrings.getNoProfileMessage(), new ProfileInfoListener(this), area);
      dateModel.setDate(new Date());
    }
    
    // Needs the table and the date set above. setDate ran before the listener existed, so it
    // triggered no refresh of its own.
    refreshItems();
    dateModel.addListener(new SyncDateListener(this));
    
    layoutSession.addLabel(dateLabel);
    
    profileLink.accept(layoutSession);
    if (checkPointField != null)
      checkPointField.accept(layoutSession);
    // Four columns with the last one filling; rows are added in index order, so the table at row 3
    // gets the fill row, and the checkbox and checkpoint panel sit on fixed rows 5 and 7.
    TableGridLayout layout = TableGridLayout.create(area);
    layout.addFixedColumn();
    layout.addFixedColumnSized2();
    layout.addFixedColumn();
    layout.addFillColumn();
    
    layout.addFixedRow(0, spacing);
    
    layout.addGlueRow();
    layout.addRowSizedByCharWidth();
    layout.addFillRow();
    layout.addRowSizedByCharWidth();
    layout.addFixedRow();
    layout.addRowSizedByCharHeight();
    layout.addFixedRow();
    
    layout.placeControl(dateLabel, 0, 0, false, true, false, true);
    layout.placeControl(datePanel, 0, 2, 2, 1);
    
    layout.placeControl(table.getControl(), 3, 0, 1, 4);
    layout.placeControl(profileLink.getInputControl(), 5, 0, 1, 4);
    layout.placeControl(checkPointPanel, 7, 0, 1, 4);
    
    if (area == null)
    {

      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0])); }
    return area;
  }
  
















  protected void onAction()
  {
    // SynchronizeCompletion reads these through the getters rather than the widgets.
    profileModified = profileLink.isSelected();
    // True when there is no checkpoint checkbox at all.
    checkPointAllowed = ((checkPointField == null) || (checkPointField.isSelected()));
    
    // Rows reflect the last refresh plus any check changes; conflict rows are never collected,
    // because they start unselected and can't be checked.
    List items = table.getItems();
    for (Iterator iterator = items.iterator(); iterator.hasNext();)
    {
      SyncItem row = (SyncItem)iterator.next();
      
      if (row.isSelected()) {
        checkedItems.add(row);
      }
    }
    super.onAction();
  }
  
  public List getCheckedItems()
  {
    List result = checkedItems;
    if (result == null)
    {

      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0])); }
    return result;
  }
  
  public boolean isProfileModified() {
    return profileModified;
  }
  
  public boolean isCheckPointAllowed() {
    return checkPointAllowed;
  }
  





  /**
   * Only valid once createContent has created the table; each call replaces the current rows and
   * drops their check states.
   */
  final void refreshItems()
  {
    List items2 = SyncItemBuilder.buildItems(items, dateModel.getDate());
    table.setItems(items2);
    table.configure();
  }
}
