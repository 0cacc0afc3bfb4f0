/*
 * Base XML node that holds the key and type attributes. Subclasses check their own attribute names
 * first and fall back to the setAttribute and getAttribute dispatch here.
 */
package nortania;

/**
 * Elements used to write the contents of a model to a xml file.
 */
public abstract class BaseElement extends AbstractXmlNode {
	private String key;
	private String type;

	protected BaseElement(String tag) {
		super(tag);
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = StringUtils.intern(key);
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = StringUtils.intern(type);
	}

	@Override
	public String toString() {
		return key + "(" + type + ")";
	}

	@Override
	public void setAttribute(String name, String value) {
		// Any name other than key or type is silently ignored here, and getAttribute returns null
		// for it.
		if (name.equals("key")) {
			setKey(value);
		} else if (name.equals("type")) {
			setType(value);
		}
	}

	@Override
	public String getAttribute(String name) {
		if (name.equals("key")) {
			return getKey();
		} else if (name.equals("type")) {
			return getType();
		}
		return null;
	}
}
