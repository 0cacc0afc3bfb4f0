/*
 * Contract for a page body: it builds its control under a parent, registers mnemonics with an
 * assigner and supplies a title.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface PageContent {
    Control createControl(Composite parent);

    void configure(MnemonicAssigner assigner);

    String getTitle();
}
