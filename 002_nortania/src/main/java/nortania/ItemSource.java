package nortania;

/**
 * Two sequences of items, accessible by index.
 */
public interface ItemSource extends Grid {
    Object getLeftItem(int index);

    Object getRightItem(int index);
}
