/*
 * Holds a wizard's pages in the order they were added, together with the current page, the set of
 * disabled pages and the control created for each page. getPreviousPage and getNextPage skip
 * disabled pages. setCurrentPage and setPageEnabled notify the registered listeners, such as the
 * step indicator. A page added after createControls has no control, and getControl throws for it.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ChangeNotifier;
import com.miratra.sync.gui.ValueListener;

final class PageSequence {

    private final List pages = new ArrayList();
    /**
     * Pages excluded from navigation; any page not in this set counts as enabled.
     */
    private final Set disabledPages = new HashSet();
    private final Map controls = new HashMap();
    private final ChangeNotifier listeners = new ChangeNotifier();
    /**
     * Null until the first page is added.
     */
    private WizardPage current;

    public PageSequence() {
    }

    public List getPages() {
        return Collections.unmodifiableList(this.pages);
    }

    /**
     * Throws IndexOutOfBoundsException if no page has been added.
     */
    public WizardPage getFirstPage() {
        return (WizardPage)this.pages.get(0);
    }

    @NotNull
    public WizardPage getCurrentPage() {
        WizardPage current = this.current;
        if (current == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return current;
    }

    /**
     * Making a page current also re-enables it, so a disabled page can still be shown directly.
     */
    public void setCurrentPage(@NotNull WizardPage page) {
        if (page == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.current = page;
        this.disabledPages.remove((Object)page);
        this.listeners.fire(this);
    }

    public void createControls(@NotNull Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // May run only once, and needs at least one page.
        Assertions.check(this.controls.isEmpty());
        Assertions.check(this.pages.size() > 0);
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            WizardPage page = (WizardPage)it.next();
            Control control = page.createControl(parent);
            this.controls.put((Object)page, (Object)control);
        }
    }

    public void addPage(@NotNull WizardPage page) {
        if (page == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Adding the same page twice fails the assertion; the first page added becomes the current
        // page.
        Assertions.check(!this.pages.contains((Object)page));
        this.pages.add((Object)page);
        if (this.current == null) {
            this.current = page;
        }
    }

    /**
     * Steps back one index at a time until it reaches an enabled page. It returns null at the
     * first page, or when every earlier page is disabled. Example: pages A, B, C with B disabled;
     * getPreviousPage(C) tries B, skips it, and returns A.
     */
    public WizardPage getPreviousPage(@NotNull WizardPage page) {
        if (page == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        do {
            int index;
            if ((index = this.pages.indexOf((Object)page)) < 1) {
                return null;
            }
            page = (WizardPage)this.pages.get(index - 1);
        } while (!this.isPageEnabled(page));
        return page;
    }

    /**
     * Steps forward past disabled pages and returns null once the last page has been passed.
     * Example: pages A, B, C with B disabled; getNextPage(A) returns C, and getNextPage(C) returns
     * null.
     */
    public WizardPage getNextPage(@NotNull WizardPage page) {
        if (page == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        do {
            int index;
            if ((index = this.pages.indexOf((Object)page) + 1) == this.pages.size()) {
                return null;
            }
            page = (WizardPage)this.pages.get(index);
        } while (!this.isPageEnabled(page));
        return page;
    }

    public boolean isPageEnabled(WizardPage page) {
        Assertions.check(this.pages.contains((Object)page));
        return !this.disabledPages.contains((Object)page);
    }

    /**
     * Listeners are notified even when the page's state does not change.
     */
    public void setPageEnabled(WizardPage page, boolean enabled) {
        Assertions.check(this.pages.contains((Object)page));
        if (enabled) {
            this.disabledPages.remove((Object)page);
        } else {
            this.disabledPages.add((Object)page);
        }
        this.listeners.fire(this);
    }

    public void addListener(ValueListener listener) {
        this.listeners.addListener(listener);
    }

    /**
     * Throws IllegalStateException if no control has been created for this page.
     */
    @NotNull
    public Control getControl(@NotNull WizardPage page) {
        if (page == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        Control control = (Control)this.controls.get((Object)page);
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return control;
    }
}
