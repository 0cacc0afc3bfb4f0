package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

import com.miratra.sync.gui.MenuBuilder;

/**
 * Draws extra rows (annotations) below lines of a text pane.
 */
public interface LineDecorator {
    void install(QStyledText text, ColorScheme colors);

    void uninstall();

    void updateFont();

    /**
     * @return the extra height in pixels below the line, or null if the line has none.
     */
    Integer getLineWidth(int line);

    void fillMenu(Menu menu, Point point, MenuBuilder builder);
}
