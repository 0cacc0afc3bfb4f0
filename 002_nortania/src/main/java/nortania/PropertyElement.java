/*
 * Element for the prop tag, holding a value attribute beside the key and type kept by BaseElement.
 * setAttribute and getAttribute serve value here and delegate every other name to the base class.
 */
package nortania;

import java.util.Arrays;
import java.util.List;

/**
 * Xml element for a property.
 */
final class PropertyElement extends BaseElement {
    /**
     * Names reported by attributeNames, in this order.
     */
    private static final List ATTRIBUTE_NAMES = Arrays
            .asList(new String[] { "key", "value", "type" });

    private String value;

    public PropertyElement() {
        super("prop");
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setAttribute(String name, String value) {
        if (name.equals("value")) {
            setValue(value);
        } else {
            super.setAttribute(name, value);
        }
    }

    @Override
    public String getAttribute(String name) {
        if (name.equals("value")) {
            return value;
        } else {
            return super.getAttribute(name);
        }
    }

    @Override
    public List attributeNames() {
        return ATTRIBUTE_NAMES;
    }
}
