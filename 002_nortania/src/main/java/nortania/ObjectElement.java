/*
 * Element for the obj tag, adding an id attribute to the key and type kept by BaseElement; id is
 * handled here and every other name is passed up.
 */
package nortania;

import java.util.Arrays;
import java.util.List;

/**
 * Xml element for an object.
 */
final class ObjectElement extends BaseElement {
	/**
	 * Fixed list returned by attributeNames and shared by all instances.
	 */
	private static final List ATTRIBUTE_NAMES = Arrays.asList(new String[] { "key",
			"type", "id" });

	private String id;

	public ObjectElement() {
		super("obj");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setAttribute(String name, String value) {
		if (name.equals("id")) {
			setId(value);
		} else {
			super.setAttribute(name, value);
		}
	}

	@Override
	public String getAttribute(String name) {
		if (name.equals("id")) {
			return id;
		} else {
			return super.getAttribute(name);
		}
	}

	@Override
	public List attributeNames() {
		return ATTRIBUTE_NAMES;
	}
}
