/*
 * Completion popup for file paths that writes the chosen entry's path into the target field and
 * puts the caret at its end. Rows for entries flagged hidden get a different system foreground
 * color.
 */
package nortania;

import org.eclipse.swt.widgets.TableItem;

final class CompletionPopup extends CompletionPopupBase {
	final TextAccess target;

	CompletionPopup(TextAccess text, CompletionProvider provider, int flag,
			TextAccess target) {
		super(text, provider, flag);
		this.target = target;
	}

	@Override
	protected void applyEntry(CompletionEntry entry) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		target.setText(entry.getPath());
		target.setSelection(entry.getLength(), entry.getLength());
		// Runs later on the UI thread; the task calls refresh when the accepted path ends in a
		// separator, so choosing a directory lists its contents.
		target.getControl().getDisplay().asyncExec(new CompletionRefreshTask(this));
	}

	@Override
	protected boolean isSelectionEnabled() {
		return true;
	}

	@Override
	protected boolean isPrintable(char ch) {
		// Accepts every character from space upward; control characters below space are not
		// treated as typed text.
		return ch >= ' ';
	}

	@Override
	protected void configureItem(CompletionEntry entry, TableItem row) {
		super.configureItem(entry, row);
		if (((FileEntry) entry).hidden) {
			row.setForeground(row.getDisplay().getSystemColor(16));
		}
	}
}
