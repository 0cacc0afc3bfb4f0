package nortania;

import java.util.Collection;
import java.util.Set;

/**
 * Narrows a set chosen from a collection of elements.
 */
public interface SetFilter {
    Set filter(Collection all, Set set);
}
