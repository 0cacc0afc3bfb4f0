package nortania;

/**
 * Lets a view listener be registered.
 */
public interface ListenerSource {

	public void addViewListener(ViewListener viewListener);
}
