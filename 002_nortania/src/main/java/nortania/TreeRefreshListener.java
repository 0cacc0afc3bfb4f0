package nortania;

/** Told when a tree has been refreshed from its model. */
public interface TreeRefreshListener {
	void refreshed();
}
