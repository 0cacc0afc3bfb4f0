/*
 * Shows syntax highlighting entries in a two-column table, language and patterns, with move
 * controls beside it. It opens a LanguagePatternsPage to edit an entry's file patterns. buildPanel
 * creates the table and its TableMoveBehavior, so it must run before getScheduler, setFilter or
 * setSource, which use them. The table holds an empty list until setSource swaps in the settings'
 * entries. The move behavior calls back through executeWithCallback and execute, which cast the
 * row object to an entry.
 */
package nortania;

import java.util.Collections;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.WidgetFactory;

public final class LanguagePatternsController implements MoveBehaviorListener {

    private final ShellProvider shellProvider;

    /**
     * Set only by buildPanel, and null until then.
     */
    private TableView table;
    private TableMoveBehavior mover;

    public LanguagePatternsController(ShellProvider shellProvider) {
        this.shellProvider = shellProvider;
    }

    @Override
    public ObservableList getScheduler() {
        return table.getModel();
    }

    public void mergeItem(SyncPanel2 n, SyntaxHighlightingSettingsEntry mutableValue, Handler handler) {
    }

    /**
     * Opens a page titled with the entry's language and passes it the entry together with
     * cancelCallback.
     */
    public void showItem(
            SyntaxHighlightingSettingsEntry mutableValue,
            SyncPanel2 listeners,
            Runnable cancelCallback
    ) {
        new LanguagePatternsPage(
                mutableValue.getLanguage(),
                shellProvider
        ).setPendingValue(
                mutableValue,
                cancelCallback
        );
    }

    public void buildPanel(Composite right) {
        final Composite composite2 = WidgetFactory.createPanel(right);
        final SettingsScope scope = new SettingsScope(
                true,
                composite2
        );
        String language = "Language";
        scope.addColumn(new LanguageColumnLabels(
                this,
                "Language"
        ));
        scope.addColumn(new PatternColumnLabels(
                this,
                "Patterns"
        ));
        scope.setPreferredSize(new Point(
                400,
                120
        ));
        // The table is initially sorted on the Language column.
        scope.setSortSpecs(new SortSpec[]{
                new SortSpec(
                        "Language",
                        false
                )
        });
        final Control listeners = scope.createControl();
        table = new TableView(scope);
        table.setModel(new ObservableList());
        mover = new TableMoveBehavior(
                table,
                this
        );
        // The move behavior gets no left or bottom panel and an empty list of extra actions.
        mover.setLeftPanel((AbstractTableAction) null);
        mover.setBottomPanel(null);
        final Control control2 = mover.buildControl(
                Collections.<ActionBase>emptyList(),
                composite2
        );
        // Lines up the table's control with the move behavior's control.
        SyncPanel2.alignControls(
                listeners,
                control2
        );
    }

    public void setFilter(MnemonicAssigner b) {
        mover.applyAll(b);
    }

    public void setSource(SyntaxHighlightingSettings settings) {
        // Replaces the table model with the settings' entry list.
        table.setModel(settings.getEntries());
    }

    @Override
    public void executeWithCallback(
            Object obj,
            SyncPanel2 listeners,
            Runnable cancelCallback
    ) {
        showItem(
                (SyntaxHighlightingSettingsEntry) obj,
                listeners,
                cancelCallback
        );
    }

    @Override
    public void execute(
            SyncPanel2 n,
            Object obj,
            Handler handler
    ) {
        mergeItem(
                n,
                (SyntaxHighlightingSettingsEntry) obj,
                handler
        );
    }
}
