package nortania;

/**
 * Callback receiving the SearchState object whose contents were replaced.
 */
public interface SearchStateListener {
    void onStateChanged(SearchState state);
}
