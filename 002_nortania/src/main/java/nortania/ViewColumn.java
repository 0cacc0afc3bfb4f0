package nortania;

/**
 * What a {@link RowRenderer} needs to know about the column it paints in.
 */
public interface ViewColumn {
	/** The size of the icons in pixels. */
	int getIconSize();
}
