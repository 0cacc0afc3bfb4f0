package nortania;

/** Told when a tree is enabled or disabled. */
public interface EnabledListener {
	void enabledChanged();
}
