package nortania;

/**
 * Editor pane that can be shown or hidden, given options, and refreshed.
 */
public interface ViewListener extends EditorPane {

	public void setVisible(boolean apply);

	public void setItems(SyncOptions target);

	public void refresh();
}
