/*
 * Combines search settings and pane registration with access to a settings page, an action bar and
 * display-bound control creation.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

public interface CompareView extends SearchSettingsProvider, EditorPaneRegistry {

  public abstract ReportSource getSettingsPage();

  public abstract DiffColorScheme createControl(Display display);

  public abstract SyntaxHighlightingSettings getActionBar();
}
