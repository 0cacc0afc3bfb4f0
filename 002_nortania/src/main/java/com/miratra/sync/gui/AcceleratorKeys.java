/*
 * A value type for one key stroke, kept as an SWT modifier mask and a key code with letters
 * upper-cased, so equals, hashCode and matches ignore letter case. It converts to and from the
 * single SWT accelerator int, which is also the form that write and read store as a decimal
 * string. It renders a readable label with Mac-specific modifier names. Several factory and getter
 * names are aliases of one another.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.ConfigException;
import nortania.Platform;
import nortania.SettingsReader;
import nortania.SettingsWriter;

/**
 * An immutable key stroke: SWT modifier mask plus SWT key code.
 */
public final class AcceleratorKeys {
	private final int modifiers;
	private final int keyCode;

	private AcceleratorKeys(int modifiers, int keyCode) {
		// Bits outside MODIFIER_MASK are dropped, so key code bits passed here cannot leak into
		// the modifiers.
		this.modifiers = modifiers & SWT.MODIFIER_MASK;
		// For example, 's' and 'S' give the same stroke.
		this.keyCode = Character.isLetter(keyCode) ? Character.toUpperCase(keyCode) : keyCode;
	}

	@NotNull
	public static AcceleratorKeys of(int modifiers, int keyCode) {
		return new AcceleratorKeys(modifiers, keyCode);
	}

	@NotNull
	public static AcceleratorKeys create(int modifiers, int keyCode) {
		return of(modifiers, keyCode);
	}

	@NotNull
	public static AcceleratorKeys keystroke(int modifiers, int keyCode) {
		return of(modifiers, keyCode);
	}

	/** The key stroke of an SWT accelerator value (modifier mask | key code). */
	@NotNull
	public static AcceleratorKeys fromAccelerator(int accelerator) {
		final int mods = accelerator & SWT.MODIFIER_MASK;
		// The modifier bits are a subset of the accelerator, so subtracting them clears them; e.g.
		// SWT.CTRL | 'S' splits into CTRL and 'S'.
		return of(mods, accelerator - mods);
	}

	public static void write(@NotNull String key, @Nullable AcceleratorKeys keyStroke, @NotNull SettingsWriter writer) {
		// A null stroke writes a null value, which read turns back into null.
		writer.setString(key, keyStroke != null ? String.valueOf(keyStroke.getAccelerator()) : null);
	}

	@Nullable
	public static AcceleratorKeys read(@NotNull String key, @NotNull SettingsReader reader) throws ConfigException {
		final String value = reader.getString(key, null);
		// Missing, blank and non-numeric values all read as no stroke instead of failing.
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return fromAccelerator(Integer.parseInt(value.trim()));
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	public int getModifiers() {
		return modifiers;
	}

	public int getModifierMask() {
		return modifiers;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public int getKey() {
		return keyCode;
	}

	public int getKeyMask() {
		return keyCode;
	}

	/**
	 * Whether nothing is pending: the key is set, not only modifiers (the accelerator field keeps
	 * following the pressed modifiers until a key completes the stroke).
	 */
	public boolean isEmpty() {
		return keyCode != 0;
	}

	/** The SWT accelerator value, as for MenuItem.setAccelerator(int). */
	public int getAccelerator() {
		return modifiers | keyCode;
	}

	/** Whether the given SWT key event is this key stroke. */
	public boolean matches(int stateMask, int eventKeyCode) {
		final int code = Character.isLetter(eventKeyCode) ? Character.toUpperCase(eventKeyCode) : eventKeyCode;
		// Modifiers must match exactly, so pressing Ctrl+Shift+S does not match a Ctrl+S stroke.
		return (stateMask & SWT.MODIFIER_MASK) == modifiers && code == keyCode;
	}

	@NotNull
	public String toDisplayString() {
		final StringBuilder sb = new StringBuilder();
		final boolean mac = Platform.isMac();
		// The order is fixed as Ctrl, Alt, Shift, Command; e.g. CTRL|SHIFT with 's' shows
		// Ctrl+Shift+S, and on a Mac ALT shows as Option.
		if ((modifiers & SWT.CTRL) != 0) {
			sb.append("Ctrl+");
		}
		if ((modifiers & SWT.ALT) != 0) {
			sb.append(mac ? "Option+" : "Alt+");
		}
		if ((modifiers & SWT.SHIFT) != 0) {
			sb.append("Shift+");
		}
		if ((modifiers & SWT.COMMAND) != 0) {
			sb.append(mac ? "Cmd+" : "Win+");
		}
		sb.append(keyName(keyCode));
		return sb.toString();
	}

	@NotNull
	public String format() {
		return toDisplayString();
	}

	@NotNull
	public String getLabel() {
		return toDisplayString();
	}

	@NotNull
	static String keyName(int keyCode) {
		if (keyCode >= SWT.F1 && keyCode <= SWT.F20) {
			// The F-keys form one range, e.g. SWT.F1 + 4 shows F5; keypad digits likewise give Num
			// 0 to Num 9.
			return "F" + (keyCode - SWT.F1 + 1);
		}
		if (keyCode >= SWT.KEYPAD_0 && keyCode <= SWT.KEYPAD_9) {
			return "Num " + (keyCode - SWT.KEYPAD_0);
		}
		switch (keyCode) {
		// No key gives an empty name, so a modifier-only stroke shows as e.g. Ctrl+.
		case 0: return "";
		case SWT.ARROW_UP: return "Up";
		case SWT.ARROW_DOWN: return "Down";
		case SWT.ARROW_LEFT: return "Left";
		case SWT.ARROW_RIGHT: return "Right";
		case SWT.PAGE_UP: return "Page Up";
		case SWT.PAGE_DOWN: return "Page Down";
		case SWT.HOME: return "Home";
		case SWT.END: return "End";
		case SWT.INSERT: return "Insert";
		case SWT.DEL: return "Delete";
		case SWT.BS: return "Backspace";
		case SWT.CR: return "Enter";
		case SWT.KEYPAD_CR: return "Enter";
		case SWT.TAB: return "Tab";
		case SWT.ESC: return "Esc";
		case ' ': return "Space";
		case SWT.KEYPAD_ADD: return "Num +";
		case SWT.KEYPAD_SUBTRACT: return "Num -";
		case SWT.KEYPAD_MULTIPLY: return "Num *";
		case SWT.KEYPAD_DIVIDE: return "Num /";
		case SWT.KEYPAD_DECIMAL: return "Num .";
		case SWT.PAUSE: return "Pause";
		case SWT.PRINT_SCREEN: return "Print";
		default:
			// Other special keys show their code without the SWT key code bit after #; plain
			// characters show as themselves.
			return (keyCode & SWT.KEYCODE_BIT) != 0 ? "#" + (keyCode & ~SWT.KEYCODE_BIT) : String.valueOf((char)keyCode);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AcceleratorKeys)) {
			return false;
		}
		final AcceleratorKeys other = (AcceleratorKeys)o;
		return modifiers == other.modifiers && keyCode == other.keyCode;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal strokes hash alike.
		return 31 * modifiers + keyCode;
	}

	@Override
	public String toString() {
		return toDisplayString();
	}
}
