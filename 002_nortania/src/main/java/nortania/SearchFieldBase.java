/*
 * Base for search fields, with a native subclass and a custom subclass. detectNativeSearch tests
 * once per display whether SWT keeps the search cancel icon, lets a system property override the
 * result, and stores it in a static flag. create reads that flag to pick NativeSearchField or
 * CustomSearchField, so detection must run first, or the custom field is always used.
 * createSearchControl asks the subclass to build its widgets, which must set textField. Every
 * later method works on that text, so none of them may run before it.
 */
package nortania;

import com.miratra.sync.gui.KeyBindings;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class SearchFieldBase {
    /**
     * Static, so one detection result applies to every search field created afterwards.
     */
    private static boolean nativeSearchEnabled;
    /**
     * Set by the subclass in createControl and used by nearly every method below.
     */
    protected Text textField;
    protected Menu menu;
    private boolean enabled = true;

    protected abstract Control createControl(String label, boolean border, int minWidth, Composite parent);

    public static void detectNativeSearch(Display display) {
        if (display == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            Shell testShell = new Shell(display);
            // Builds a throwaway search text with style 896, which is SWT.SEARCH with both icons,
            // and treats native search as supported when the cancel-icon bit is still in the
            // widget's style.
            boolean searchSupported = ((new Text(testShell, 896)).getStyle() & 256 /* SWT.ICON_CANCEL */) != 0;
            testShell.dispose();
            // The system property "ui.search.useNative" can force the choice, and the detected
            // support is the default.
            nativeSearchEnabled = SystemProperties.getPrefixedBoolean("ui.search.useNative", searchSupported);
        }
    }

    public static SearchFieldBase create() {
        return (SearchFieldBase)(nativeSearchEnabled ? new NativeSearchField() : new CustomSearchField());
    }

    protected SearchFieldBase() {
    }

    public final Control createSearchControl(String label, boolean border, int minWidth, Composite parent) {
        if (label == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else {
            Object textControl;
            if (Platform.isMac()) {
                Composite wrapper = WidgetFactory.createPanel(parent);
                Control input = this.createControl(label, border, minWidth, wrapper);
                // Style 2056 is SWT.BORDER with SWT.READ_ONLY. The hidden combo and the search
                // input are placed in the same single cell, 0,0.
                Combo comboControl = new Combo(wrapper, 2056);
                comboControl.setVisible(false);
                TableGridLayout layout = TableGridLayout.create(wrapper);
                layout.addFillColumn();
                layout.addFillRow();
                layout.placeControl(comboControl, 0, 0, 1, 1, false, true, false, true);
                layout.placeControl(input, 0, 0, 1, 1, false, true, false, true);
                textControl = wrapper;
            } else {
                textControl = this.createControl(label, border, minWidth, parent);
            }

            // Relies on createControl having assigned textField; if it had not, this would fail
            // with a NullPointerException.
            TextUtils.prepareControl((Control) this.textField);
            // Disposing the text also disposes any popup menu set on the field.
            this.textField.addListener(12, new CloseMenuListener(this));
            return (Control)textControl;
        }
    }

    /**
     * Returns the text field, not the wrapper that createSearchControl returns, and throws when no
     * control has been created yet.
     */
    public final Control getControl() {
        Text control = this.textField;
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return control;
        }
    }

    public final String getSearchText() {
        // Strips spaces and tabs with flags true and false, the same order as trimStart and
        // trimEnd in TextInputBase, then turns an empty result into null.
        return StringUtils.emptyToNull(StringUtils.stripOptional(this.textField.getText(), " \t", true, false));
    }

    public void setText(String text) {
        TextUtils.setText(text, this.textField);
    }

    public final void setMenu(Menu menu) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            // Disposes any menu set earlier before taking the new one, so only one menu is live at
            // a time.
            this.closeMenu();
            this.menu = menu;
        }
    }

    protected final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean state) {
        // Refreshes only on a real change, so repeating the current state does nothing.
        if (this.enabled != state) {
            this.enabled = state;
            this.refreshEnabled();
        }
    }

    protected void refreshEnabled() {
        this.textField.setEnabled(this.enabled);
    }

    public final void addAction(ActionBase action) {
        if (action == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            KeyBindings.bind(action, this.textField);
        }
    }

    public final void focus() {
        this.textField.setFocus();
    }

    public final void addChangeListener(SearchChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            this.textField.addModifyListener(new TextChangeListener(this, listener));
        }
    }

    public final void attachKeyHandler(Control control) {
        KeyboardHandler handler = new KeyboardHandler(this, control);
        // One handler receives traverse (31), key up (2) and key down (1) events of the text.
        this.textField.addListener(31, handler);
        this.textField.addListener(2, handler);
        this.textField.addListener(1, handler);
    }

    boolean isUpArrow(Event event) {
        // Only an unmodified arrow counts; with Shift or any other modifier held, stateMask is
        // non-zero and this returns false.
        return event.keyCode == 16777217 /* SWT.ARROW_UP */ && event.stateMask == 0;
    }

    final boolean isDownArrow(Event event) {
        return event.keyCode == 16777218 /* SWT.ARROW_DOWN */ && event.stateMask == 0;
    }

    /**
     * Safe to call repeatedly: the field is nulled after disposal, so the menu is disposed only
     * once.
     */
    final void closeMenu() {
        if (menu != null) {
            menu.dispose();
            menu = null;
        }

    }
}
