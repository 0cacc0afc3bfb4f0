/*
 * Settings page with four tabs: Font, Behavior, Colors and Languages. It moves values between
 * those panels and a TextSettings object. createControl must run before loadSettings, because the
 * font panel reads its widgets there. configure gives each group its own child mnemonic assigner.
 * The Behavior tab stacks the actions panel above behaviorPanel.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

public final class TextSettingsPage implements PageContent {
  @NotNull
  private final String title;

  @NotNull
  private final FontSizePanel fontPanel = new FontSizePanel();

  @NotNull
  private final FocusPanelController behaviorPanel = new FocusPanelController();

  @NotNull
  private final EditOptionsPage actionsPanel = new EditOptionsPage();

  @NotNull
  private final MergeOptionsPanel colorsPanel;

  @NotNull
  private final LanguagePatternsController languagesPanel;

  public TextSettingsPage(final String title, boolean isInConflict, ShellProvider shellProvider) {
    this.title = title;
    colorsPanel = new MergeOptionsPanel(isInConflict);
    languagesPanel = new LanguagePatternsController(shellProvider);
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite parent) {
    final TabFolder tabFolder = WidgetFactory.createTabFolder(parent);

    fontPanel.createControl(WidgetFactory.createTab(tabFolder, "Font"));

    createBehaviorPanel(WidgetFactory.createTab(tabFolder, "Behavior"));

    colorsPanel.createControls(WidgetFactory.createTab(tabFolder, "Colors"));

    languagesPanel.buildPanel(WidgetFactory.createTab(tabFolder, "Languages"));

    return tabFolder;
  }

  @Override
  public void configure(@NotNull final MnemonicAssigner assigner) {
    fontPanel.setOptions(assigner.createChild());

    colorsPanel.attachTo(assigner.createChild());

    // behaviorPanel and actionsPanel share one child assigner; both sit on the Behavior tab.
    final MnemonicAssigner behaviorAssigner = assigner.createChild();
    behaviorPanel.setHandler(behaviorAssigner);
    actionsPanel.loadDefaults(behaviorAssigner);

    languagesPanel.setFilter(assigner.createChild());
  }

  public void loadSettings(final TextSettings settings) {
    fontPanel.loadSettings(settings.getFont());

    // colorsPanel gets both the colors and the syntax highlighting. If none was loaded,
    // getSyntaxHighlighting creates a default and fills its entries.
    colorsPanel.load(settings.getColors(), settings.getSyntaxHighlighting());

    // behaviorPanel and actionsPanel both read the same EditorSettings object.
    behaviorPanel.applyFocusPolicy(settings.getActions());
    actionsPanel.loadSettings(settings.getActions());

    languagesPanel.setSource(settings.getSyntaxHighlighting());
  }

  public void saveSettings(final TextSettings settings) throws ReportableException {
    // Stops at the first ReportableException. With an invalid font size the later panels save
    // nothing, and the font settings are left unchanged.
    fontPanel.saveSettings(settings.getFont());

    colorsPanel.save(settings.getColors(), settings.getSyntaxHighlighting());

    behaviorPanel.storeFocusPolicy(settings.getActions());
    actionsPanel.saveSettings(settings.getActions());
  }

  private void createBehaviorPanel(final Composite parent) {
    final Composite p = WidgetFactory.createPanel(parent);

    // One fill column and three rows: the actions panel in row 0, a gap sized by character height
    // in row 1, and behaviorPanel in row 2.
    final TableGridLayout g = TableGridLayout.create(p);
    g.addFillColumn();
    g.addFixedRow();
    g.addRowSizedByCharHeight();
    g.addFixedRow();

    g.placeControl(actionsPanel.createControl(p), 0, 0);

    g.placeControl(behaviorPanel.createControl(p), 2, 0);
  }

}
