package nortania;

/**
 * Marker type passed to SearchStateListener callbacks; it declares no methods.
 */
public interface SearchState {
}
