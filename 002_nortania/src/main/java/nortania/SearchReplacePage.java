/*
 * Find-only dialog that collects a pattern, case sensitivity, direction and origin, starting from
 * SearchSettings and the editor text. Confirming saves every choice back into the settings and
 * builds a TextFinder, which getFinder returns to SearchDoneCallback. The OK action is enabled
 * only while the pattern combo has text, which also keeps the finder's pattern non-empty.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import com.miratra.sync.gui.WidgetFactory;

public final class SearchReplacePage extends ButtonDialog implements EditorListener {
	private final String text;
	private final SearchSettings settings;
	private final int historyLimit;
	private EditableComboField textCombo;
	private CheckboxField caseSensitive;
	private BooleanChoiceField direction;
	private BooleanChoiceField scope;

	/**
	 * Stays null until onAction runs.
	 */
	private TextFinder finder;

	public SearchReplacePage(final String text, @NotNull final SearchSettings settings, final int historyLimit, @NotNull final ShellProvider shellProvider) {
		super(2160, shellProvider);
		this.text = text;
		this.settings = settings;
		this.historyLimit = historyLimit;
		setTitle(UiMessages.findTextTitle());
		// The object returned by getLogger gets the find title here; updateButtons enables and
		// disables it.
		getLogger().setName(UiMessages.findTitle());
	}

	public void onEditorChanged(@NotNull final EditorBase pattern) {
		updateButtons();
	}

	@NotNull
	protected Control createContent(@NotNull final Composite wrapper) {
		final Composite component = WidgetFactory.createPanel(wrapper);
		textCombo = new EditableComboField(UiMessages.textToFindLabel(), component);
		textCombo.setWidthInChars(30);
		textCombo.addListener(this);

		final Control group = createOptionsRow(component);
		updateButtons();

		textCombo.setItemsPreserving(settings.getPreviousSearches(), true);
		caseSensitive.setSelected(settings.isCaseSensitive());
		direction.setValue(settings.isBackward());
		// A scope value of true means entire scope. It later becomes the finder's fromStart flag,
		// so the first find starts at the document edge.
		scope.setValue(settings.isEntireScope());

		// Prefills the pattern with the first non-empty line of the editor text, as
		// SearchReplaceDialog does.
		if (text != null) {
			final StringTokenizer tokenizer = new StringTokenizer(text, "\n", false);
			while (tokenizer.hasMoreTokens()) {
				final String line = tokenizer.nextToken();
				if (line.length() == 0) {
					continue;
				}
				textCombo.setValue(line);
				break;
			}
		}

		textCombo.finish();
		// The button state is set again because the prefill may have changed the pattern.
		updateButtons();
		// All four fields register with one new auto-root assigner.
		final MnemonicAssigner mnemonicAssigner = MnemonicAssigner.createAutoRoot();
		textCombo.accept(mnemonicAssigner);
		caseSensitive.accept(mnemonicAssigner);
		direction.accept(mnemonicAssigner);
		scope.accept(mnemonicAssigner);

		// Row 0 holds the pattern, and row 2 holds the options across all three columns; row 1 is
		// spacing.
		final TableGridLayout layout = TableGridLayout.create(component);
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharHeight();
		layout.addFixedRow();
		layout.placePanel(textCombo, 0, 0);
		layout.placeControl(group, 2, 0, 1, 3);

		return component;
	}

	protected void onAction() {
		settings.addPreviousSearch(this.textCombo.getText(), historyLimit);
		settings.setCaseSensitive(this.caseSensitive.isSelected());
		settings.setBackward(this.direction.getValue());
		settings.setEntireScope(this.scope.getValue());
		final String patternText = this.textCombo.getTextOrNull();

		// The finder is assigned before super.onAction runs, and scope becomes its fromStart flag.
		finder = new TextFinder(patternText, caseSensitive.isSelected(),
		                                                      direction.getValue(),
		                                                      scope.getValue());
		super.onAction();
	}

	public TextFinder getFinder() {
		return finder;
	}

	/**
	 * Rows 0, 2 and 4 hold case, direction and origin, with rows 1 and 3 as spacing.
	 */
	private Control createOptionsRow(final Composite wrapper) {
		final Composite component = WidgetFactory.createPanel(wrapper);
		caseSensitive = new CheckboxField(UiMessages.caseSensitiveLabel(), component);
		direction = BooleanChoiceField.create(UiMessages.directionLabel(), UiMessages.forwardLabel(), UiMessages.backwardLabel(), false, component);
		scope = BooleanChoiceField.create(UiMessages.originLabel(), UiMessages.fromCursorLabel(), UiMessages.entireScopeLabel(), false, component);

		final TableGridLayout layout = TableGridLayout.create(component);
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.placeWrapper(caseSensitive, 0, 0, 1, 3);
		layout.placePanel(direction, 2, 0);
		layout.placePanel(scope, 4, 0);

		return component;
	}

	private void updateButtons() {
		this.getLogger().setEnabledFlag(this.textCombo.getTextOrNull() != null);
	}
}
