/*
 * Creates SWT labels whose style and text follow two global switches. One switch adds a trailing
 * colon to the label text; the other selects a wrapping style. The switches are static, so a
 * change affects every label created afterwards.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public final class Labels {
	private static boolean colonEnabled;
	private static boolean wrapEnabled;

	public static Label createLabel(String name, Composite parent) {
		if (parent == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		// wrapEnabled selects one of two style values.
		Label label = new Label(parent, wrapEnabled ? 131072 : 16384);
		label.setText(withColon(name));
		return label;
	}

	/**
	 * Also stores the editor on the label under the data key "editor".
	 */
	public static Label createLabel(String name, EditorBase editor, Composite parent) {
		Label label = createLabel(name, parent);
		label.setData("editor", editor);
		return label;
	}

	public static void setColonEnabled(boolean enabled) {
		colonEnabled = enabled;
	}

	public static void setWrapEnabled(boolean enabled) {
		wrapEnabled = enabled;
	}

	/**
	 * A null name gives "". With colons enabled, "Name" becomes "Name:", while "Name:" and a blank
	 * name, for which trimToNull returns null, stay as they are.
	 */
	public static String withColon(String name) {
		if (name == null) {
			return "";
		}
		if (colonEnabled && !name.endsWith(":") && StringUtils.trimToNull(name) != null) {
			return name + ':';
		}
		return name;
	}
}
