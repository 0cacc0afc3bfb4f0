package nortania;

/**
 * What a {@link RowRenderer} needs to know about the column it paints in.
 */
public interface ViewColumn {
	/** Whether the row painted is selected (its icon is then drawn in the selected variant). */
	boolean isSelected();
}
