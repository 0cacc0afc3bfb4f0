package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * A popup list of the completions for the text before the caret of an input control. The key combination opens it;
 * while it is open, the arrow keys choose an entry, Enter applies it, Escape closes the list, and typing filters it.
 */
public abstract class CompletionPopupBase implements Listener {
    private static final int MAX_ENTRIES = 200;
    private static final int VISIBLE_ROWS = 12;

    private final TextAccess text;
    private final CompletionProvider provider;
    private final int keyCombination;
    private Shell shell;
    private Table table;
    private List entries;

    protected CompletionPopupBase(@NotNull TextAccess text, @NotNull CompletionProvider provider, int keyCombination) {
        this.text = text;
        this.provider = provider;
        this.keyCombination = keyCombination;
        Control control = text.getControl();
        control.addListener(SWT.KeyDown, this);
        control.addListener(SWT.FocusOut, this);
        control.addListener(SWT.Dispose, this);
    }

    /**
     * Puts the chosen entry into the text.
     */
    protected abstract void applyEntry(@NotNull CompletionEntry entry);

    protected void configureItem(@NotNull CompletionEntry entry, @NotNull TableItem row) {
        row.setText(entry.getDisplayText());
    }

    /**
     * @return whether typing the character filters the open list.
     */
    protected boolean isPrintable(char ch) {
        return !Character.isISOControl(ch);
    }

    /**
     * @return whether the first entry is chosen when the list opens.
     */
    protected boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.type == SWT.Dispose) {
            close();
        } else if (event.type == SWT.FocusOut) {
            // a click into the list moves the focus there; the list stays open then
            event.display.asyncExec(new Runnable() {
                @Override
                public void run() {
                    if (table != null && !table.isDisposed() && table.getDisplay().getFocusControl() != table) {
                        close();
                    }
                }
            });
        } else if (event.type == SWT.DefaultSelection) {
            applySelected();
        } else if (isOpen()) {
            handleKeyInList(event);
        } else if (((event.stateMask & SWT.MODIFIER_MASK) | event.keyCode) == keyCombination) {
            event.doit = false;
            refresh();
        }
    }

    /**
     * Shows the completions of the text before the caret, or closes the list if there are none.
     */
    final void refresh() {
        if (text.getControl().isDisposed()) {
            return;
        }
        String query = text.getText().substring(0, text.getCaretPosition());
        entries = provider.complete(query, MAX_ENTRIES);
        if (entries.isEmpty()) {
            close();
            return;
        }
        if (!isOpen()) {
            open();
        }
        table.removeAll();
        for (Object entry : entries) {
            configureItem((CompletionEntry)entry, new TableItem(table, SWT.NONE));
        }
        if (isSelectionEnabled()) {
            table.setSelection(0);
        }
        Rectangle caret = text.getCaretBounds();
        Point location = text.getControl().toDisplay(caret.x, caret.y + caret.height);
        int rows = Math.min(entries.size(), VISIBLE_ROWS);
        Rectangle trim = shell.computeTrim(0, 0, 300, rows * table.getItemHeight());
        shell.setBounds(location.x, location.y, trim.width, trim.height + table.getBorderWidth() * 2);
        shell.setVisible(true);
    }

    private boolean isOpen() {
        return shell != null && !shell.isDisposed();
    }

    private void open() {
        shell = new Shell(text.getControl().getShell(), SWT.ON_TOP | SWT.TOOL);
        shell.setLayout(new FillLayout());
        table = new Table(shell, SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
        table.addListener(SWT.DefaultSelection, this);
    }

    private void close() {
        if (isOpen()) {
            shell.dispose();
        }
        shell = null;
        table = null;
        entries = null;
    }

    private void handleKeyInList(Event event) {
        switch (event.keyCode) {
        case SWT.ESC:
            close();
            event.doit = false;
            break;
        case SWT.CR:
        case SWT.KEYPAD_CR:
            event.doit = !applySelected();
            break;
        case SWT.ARROW_UP:
        case SWT.ARROW_DOWN:
        case SWT.PAGE_UP:
        case SWT.PAGE_DOWN:
            int step = event.keyCode == SWT.ARROW_UP ? -1 : event.keyCode == SWT.ARROW_DOWN ? 1
                : event.keyCode == SWT.PAGE_UP ? -VISIBLE_ROWS : VISIBLE_ROWS;
            int index = Math.max(0, Math.min(table.getItemCount() - 1, table.getSelectionIndex() + step));
            table.setSelection(index);
            event.doit = false;
            break;
        default:
            if (isPrintable(event.character) || event.keyCode == SWT.BS || event.keyCode == SWT.DEL) {
                // filter once the text has the typed character
                event.display.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (isOpen()) {
                            refresh();
                        }
                    }
                });
            }
            break;
        }
    }

    // applies the chosen entry and closes the list; false if none is chosen
    private boolean applySelected() {
        int index = table != null ? table.getSelectionIndex() : -1;
        if (index < 0) {
            return false;
        }
        CompletionEntry entry = (CompletionEntry)entries.get(index);
        close();
        text.getControl().setFocus();
        applyEntry(entry);
        return true;
    }
}
