package nortania;

/**
 * Is told when a model has changed.
 */
public interface ModelListener {
    void onResult(ModelEvent event);
}
