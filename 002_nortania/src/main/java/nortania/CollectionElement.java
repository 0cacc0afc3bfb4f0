package nortania;

import java.util.Arrays;
import java.util.List;

/**
 * A xml element for an collection of "property values".
 */
final class CollectionElement extends BaseElement {
    private static final List ATTRIBUTE_NAMES = Arrays
            .asList(new String[] { "key", "type" });

    public CollectionElement() {
        super("collection");
    }

    @Override
    public List attributeNames() {
        return ATTRIBUTE_NAMES;
    }
}
