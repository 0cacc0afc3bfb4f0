package nortania;

/**
 * Callback run after every modification of a search field's text.
 */
public interface SearchChangeListener {
    void onTextChanged();
}
