/*
 * Adds items to a Menu through a MenuBuilder for a given context; the column index may be null.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.MenuBuilder;

public interface MenuContributor {
  boolean isAvailable();

  void populateMenu(int context, @Nullable Integer columnIndex, @NotNull Menu menu, @NotNull MenuBuilder menuBuilder);
}
