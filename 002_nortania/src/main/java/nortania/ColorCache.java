/*
 * Holds one SWT Color per syntax style, each created from the highlighting settings when the cache
 * is built. A lookup throws IllegalStateException for any style that is not loaded, for example
 * after disposeColors and before the next reload. reload disposes the old colors before it creates
 * new ones, so a settings change takes effect.
 */
package nortania;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public final class ColorCache {

    public static ColorCache create(
        SyntaxHighlightingSettings settings,
        Display display
    ) {
        return new ColorCache(
            settings,
            display
        );
    }

    /**
     * Keys are the SyntaxStyle values from SyntaxStyle.ALL, and values are the Color each one maps
     * to.
     */
    private final Map colors = new HashMap();
    private final SyntaxHighlightingSettings settings;
    private final Display display;

    private ColorCache(
        SyntaxHighlightingSettings settings,
        Display display
    ) {
        this.settings = settings;
        this.display = display;
        loadColors();
    }

    public Color getColor(SyntaxStyle style) {
        if (style == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        final Color color = (Color) colors.get(style);
        if (color == null) {
            throw new IllegalStateException(String.format(
                    "@NotNull method must not return null"
            ));
        }
        return color;
    }

    public void disposeColors() {
        // SWT colors hold system resources, so each one is disposed before the map is emptied.
        for (final Color color : (Collection<Color>) colors.values()) {
            color.dispose();
        }
        colors.clear();
    }

    public void reload() {
        disposeColors();
        loadColors();
    }

    private void loadColors() {
        for (final SyntaxStyle style : (List<SyntaxStyle>) SyntaxStyle.ALL) {
            final Color color = settings.getColor(style).createColor(display);
            colors.put(
                style,
                color
            );
        }
    }
}
