/*
 * Find-and-replace dialog for one editor view. Find builds a TextFinder from the pattern, case and
 * direction fields, saves them into SearchSettings, and searches. Once a finder exists, Replace
 * swaps the current selection for the replacement text, selects the new text and searches again.
 * Editing the pattern or a failed search clears the finder, so the next click starts over.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

import java.util.StringTokenizer;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import com.miratra.sync.gui.WidgetFactory;

public final class SearchReplaceDialog extends LayoutDialog implements EditorListener {
	private final EditorView view;
	private final ActionBase findAction;
	private final ActionBase replaceAction;
	private final SearchSettings settings;
	private final int historyLimit;

	private EditableComboField findCombo;
	private EditableComboField replaceCombo;
	private CheckboxField caseSensitive;
	private BooleanChoiceField direction;
	/**
	 * Null until the first Find or Replace. While it is non-null, Replace acts on the current
	 * selection.
	 */
	TextFinder finder;

	public static void show(@NotNull final EditorView view, @NotNull final SearchSettingsProvider provider, @NotNull final ShellProvider shellProvider) {
		(new SearchReplaceDialog(view, provider, shellProvider)).show(new NullResultCallback());
	}

	private SearchReplaceDialog(final EditorView view, final SearchSettingsProvider provider, @NotNull final ShellProvider shellProvider) {
		super(2160, shellProvider);
		this.view = view;
		this.settings = provider.getSettings();
		this.historyLimit = provider.getSearchHistoryLimit();
		this.findAction = new FindAction(this, UiMessages.findTitle());
		this.replaceAction = new ReplaceAction(this, UiMessages.replaceTitle());

		setTitle(UiMessages.replaceLabel());
	}

	/**
	 * Find is the default button, and the close button returns result -1.
	 */
	protected void addButtons(@NotNull final ButtonPanel panel) {
		final Button find = panel.addButton(findAction, ButtonKind.AFFIRMATION);
		final Button replace = panel.addButton(replaceAction, ButtonKind.AFFIRMATION);
		panel.addButton(new ResultAction(this, Messages2.getCloseText(), -1), ButtonKind.CANCEL);

		setDefaultButton(find);
		layoutSession.addButton(find);
		layoutSession.addButton(replace);
	}

	public void onEditorChanged(@NotNull final EditorBase pattern) {
		// Only edits to the pattern matter here. They refresh the button state and drop the
		// finder, so Replace never reuses a match found with an old pattern.
		if (pattern == findCombo) {
			prepareShell();
			finder = null;
		}
	}

	@NotNull
	protected Control createContent(@NotNull final Composite wrapper) {
		final Composite component = WidgetFactory.createPanel(wrapper);
		this.findCombo = createEditableCombo(UiMessages.textToFindLabel(), component);
		findCombo.setItemsPreserving(settings.getPreviousSearches(), true);
		fillSearchText(view.getText());

		this.replaceCombo = createEditableCombo(UiMessages.replaceWithLabel(), component);
		replaceCombo.setItemsPreserving(settings.getPreviousReplaces(), true);
		final Control group = createOptionsRow(component);
		findCombo.addListener(this);
		findCombo.finish();
		// The prefill was set before the listener was added, so the button state is set here
		// directly.
		prepareShell();
		findCombo.accept(layoutSession);
		replaceCombo.accept(layoutSession);
		caseSensitive.accept(layoutSession);
		direction.accept(layoutSession);

		// Rows 0, 2 and 4 hold the pattern, the replacement and the options, and the options group
		// spans all three columns. Rows 1 and 3 stay empty as spacing.
		final TableGridLayout layout = TableGridLayout.create(component);
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.addRowSizedByCharHeight();
		layout.addFixedRow();
		layout.placePanel(findCombo, 0, 0);
		layout.placePanel(replaceCombo, 2, 0);
		layout.placeControl(group, 4, 0, 1, 3);

		return component;
	}

	private Control createOptionsRow(@NotNull Composite wrapper) {
		final Composite component = WidgetFactory.createPanel(wrapper);
		caseSensitive = new CheckboxField(UiMessages.caseSensitiveLabel(), component);
		caseSensitive.setSelected(settings.isCaseSensitive());
		// A direction value of true means backward: it is loaded from isBackward and later passed
		// to TextFinder as the backward flag.
		direction = BooleanChoiceField.create(UiMessages.directionLabel(), UiMessages.forwardLabel(), UiMessages.backwardLabel(), false, component);
		direction.setValue(settings.isBackward());

		final TableGridLayout layout = TableGridLayout.create(component);
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.placeWrapper(caseSensitive, 0, 0, 1, 3);
		layout.placePanel(direction, 2, 0);

		return component;
	}

	private void prepareShell() {
		final boolean patternPresent = findCombo.getTextOrNull() != null;
		findAction.setEnabledFlag(patternPresent);
		replaceAction.setEnabledFlag(patternPresent);
	}

	/**
	 * Null text leaves the combo unchanged. Otherwise the first non-empty line is used: two
	 * newlines followed by abc, a newline and def gives abc.
	 */
	private void fillSearchText(final String text) {
		if (text == null) {
			return;
		}

		final StringTokenizer tokenizer = new StringTokenizer(text, "\n", false);
		while (tokenizer.hasMoreTokens()) {
			final String line = tokenizer.nextToken();
			if (line.length() == 0) {
				continue;
			}
			findCombo.setValue(line);
			break;
		}
	}

	final void doFind() {
		// Find always rebuilds the finder from the current fields, so option changes apply at
		// once.
		finder = this.createFinder();
		runFind();
	}

	final void doReplace() {
		// With a finder from an earlier search, the current selection is taken as its match and
		// replaced. Without one, Replace only finds.
		if (finder != null) {
			final Point cursorLocation = view.getCaretLocation();
			// The caret x and y may come in either order, so min and abs give the selection start
			// and its length.
			final int startIndex = Math.min(cursorLocation.x, cursorLocation.y);
			final int selectionLength = Math.abs(cursorLocation.x - cursorLocation.y);
			final int oldCharCount = view.getCharCount();

			final String replaceText = replaceCombo.getText();
			settings.addPreviousReplace(replaceText, historyLimit);

			view.setText(replaceText);

			final int newCharCount = view.getCharCount();

			// The selection end shifts by the change in document length. Example: in a 100-char
			// text, replacing selection 10 to 15 with ab leaves 97 chars, so the new selection is
			// 10 to 12.
			view.setSelection(startIndex, startIndex + selectionLength + newCharCount - oldCharCount);
		} else {
			finder = this.createFinder();
		}

		runFind();
	}

	private void runFind() {
		// Passing true keeps the finder's own direction, because TextFinder searches backward when
		// this flag equals its backward setting.
		finder.find(view, true, new ConfirmationCallback(this));
	}

	private TextFinder createFinder() {
		// Find and Replace are enabled only when this value is non-null. The method also stores
		// the pattern and options in settings. fromStart is false, so the search begins at the
		// caret.
		final String patternText = Assertions.checkNotNull(findCombo.getTextOrNull());
		final boolean caseSensitiveFlag = caseSensitive.isSelected();
		final boolean backwardFlag = direction.getValue();

		settings.addPreviousSearch(patternText, historyLimit);
		settings.setCaseSensitive(caseSensitiveFlag);
		settings.setBackward(backwardFlag);

		return new TextFinder(patternText, caseSensitiveFlag, backwardFlag, false);
	}

	private EditableComboField createEditableCombo(String label, final Composite wrapper) {
		if (wrapper == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}

    EditableComboField f = new EditableComboField(label, wrapper);
    f.setWidthInChars(30);
    return f;
  }
}
