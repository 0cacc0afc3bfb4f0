package nortania;

/** Told when the selected nodes of a tree change. */
public interface TreeSelectionListener {
	void selectionChanged();
}
