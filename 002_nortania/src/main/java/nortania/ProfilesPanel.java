/*
 * Modal, resizable profile-manager dialog that lists Projects in a table. Its rename, new and
 * remove actions are shared by buttons and a context menu, and rename is also the default action.
 * createContent builds the widgets, then layoutContent starts editing rootSettings with the
 * profile serializer. execute fills the table from a Profiles object and prepare writes the
 * table's items back, so both depend on createContent having set the panel and list fields.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.WidgetFactory;

final class ProfilesPanel extends FileOperationTask {
  private final Profiles              rootSettings;
  private final DisplayContext provider;
  private final ShellProvider      context2;

  private SettingsScope panel;
  private TableView<Project>  list;

  /**
   * The Profiles last passed to loadSettings; applyListToSettings writes into this object.
   */
  private Profiles currentSettings;


  public ProfilesPanel(final Profiles rootSettings,
                                final DisplayContext provider,
                                final ShellProvider context2) {
    super(SWT.DIALOG_TRIM |
          SWT.APPLICATION_MODAL |
          SWT.RESIZE, context2);

    if (rootSettings == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (provider == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (context2 == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    this.rootSettings = rootSettings;
    this.provider = provider;
    this.context2 = context2;
    setTitle(ProfileManagerTexts.getProfileManagerName());
  }


  protected void applyListToSettings(final Profiles settings) {
    // Writes into currentSettings rather than into the argument, so loadSettings must have run
    // first or this throws NullPointerException.
    this.currentSettings.setProjects(list.getItems());
  }


  protected void loadSettings(final Profiles settings) {
    this.currentSettings = settings;
    // Clearing before addAll keeps a reload from appending copies of the previous items.
    this.list.getItems().clear();
    this.list.getItems().addAll(settings.getProjects());
    // Selection happens after the items are in the table, so the recently used project is already
    // present.
    this.panel.selectProfile(settings.getLastRecentlyUsedProject());
  }


  @Override
  protected Control createContent(final Composite composite) {
    if (composite == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    final Composite container = WidgetFactory.createPanel(composite);

    // The panel must exist before the list and the actions, because the table view and every
    // action are built on it.
    this.panel = new SettingsScope(false, container);
    this.panel.setLabelProvider(new ProfileLabelProvider());
    this.panel.initialize();
    this.panel.setSize(new Point(280, 200));

    // The table is created inside the panel with a fresh ObservableList model, whose items
    // loadSettings later replaces.
    this.list = new TableView<Project>(panel);
    this.list.setModel(new ObservableList());
    TableDndInstaller.install(list);

    final TableSelection<Project> tableSelection =
        TableSelection.create(this.list);

    // Actions,
    final RenameProfileAction renameAction =
        new RenameProfileAction(tableSelection, this.panel, this.context2);
    final NewProfileCommand   newCommand =
        new NewProfileCommand(tableSelection, this.panel, this.context2);
    final RemoveProfileCommand  removeCommand =
        new RemoveProfileCommand(tableSelection, this, this.list, this.provider);
    this.panel.setDefaultAction(renameAction);

    // Buttons,
    final Button newButton = createButton(newCommand, this.layoutSession, container);
    final Button renameButton = createButton(renameAction, this.layoutSession, container);
    final Button removeButton = createButton(removeCommand, this.layoutSession, container);

    // Menus,
    final MenuBuilder menuBuilder = new MenuBuilder(false, getShell());
    menuBuilder.addItem(renameAction);
    menuBuilder.addItem(newCommand);
    menuBuilder.updateSeparator();
    menuBuilder.addItem(removeCommand);
    this.panel.setMenu(menuBuilder.getMenu());

    // Six rows and three columns are added here. The button cells 0, 2 and 4 fall on the three
    // fixed rows, with rows 1 and 3 between them. The panel control spans 6 by 1 from the origin.
    final TableGridLayout gridLayout = TableGridLayout.create(container);
    gridLayout.addFillColumn();
    gridLayout.addFixedColumnSized();
    gridLayout.addFixedColumn();
    gridLayout.addFixedRow();
    gridLayout.addRowSizedByCharWidth();
    gridLayout.addFixedRow();
    gridLayout.addRowSizedByCharHeight();
    gridLayout.addFixedRow();
    gridLayout.addFillRow();
    gridLayout.placeControl(renameButton, 0, 2);
    gridLayout.placeControl(newButton, 2, 2);
    gridLayout.placeControl(removeButton, 4, 2);
    gridLayout.placeControl(this.panel.getControl(), 0, 0, 6, 1);

    if (container == null) {
      throw new IllegalStateException(
          String.format("@NotNull method must not return null"));
    }
    return container;
  }


  @Override
  protected void layoutContent(final Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    super.layoutContent(shell);
    // Called after super.layoutContent so the widgets built in createContent exist before editing
    // of rootSettings begins.
    start(this.rootSettings, Profiles.createSerializer());
  }


  public Project resolveProfile(final Project project) {
    if (project == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    // A null result from transform already fails in checkNotNull; the second check below only
    // guards the declared non-null return.
    final Project resolved =
        (Project)Assertions.checkNotNull(transform(project));
    if (resolved == null) {
      throw new IllegalStateException(
          String.format("@NotNull method must not return null"));
    }
    return resolved;
  }


  private Button createButton(final ActionBase action,
                                     final MnemonicAssigner mnemonics,
                                     final Composite composite) {
    // The action is added to the panel as well as getting a button, and the button goes to the
    // mnemonic assigner shared by all three buttons.
    this.panel.addAction(action);

    final Button button = ComponentFactory.createButton(action, composite);
    mnemonics.addButton(button);

    return button;
  }


  @Override
  protected void execute(final Storable object) {
    loadSettings((Profiles)object);
  }


  @Override
  protected void prepare(final Storable object) {
    applyListToSettings((Profiles)object);
  }
}
