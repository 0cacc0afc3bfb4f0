/*
 * Label text with an optional mnemonic character and an optional hint. setLabel parses a string
 * where a single & marks the next character as mnemonic, && is a literal ampersand and text after
 * a tab is the hint; getDisplayText rebuilds such a string from the parts.
 */
package com.miratra.sync.gui;

public final class MnemonicLabel {
	/**
	 * Index -1 matches no position, so every & is just doubled: "A&B" becomes "A&&B".
	 */
	public static String escapeAmpersands(String text) {
		StringBuilder out = new StringBuilder();
		appendEscaped(text, -1, out);
		return out.toString();
	}
	private String text;
	private String hint;
	/**
	 * A zero char means no mnemonic; index -1 means its position in text is unknown.
	 */
	private char mnemonic;
	private int mnemonicIndex;
	public MnemonicLabel() {
		this.text = ""; //$NON-NLS-1$
		this.hint = ""; //$NON-NLS-1$
		this.mnemonic = '\0';
		this.mnemonicIndex = -1;
	}
	public String getText() {
		String text = this.text;
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return text;
	}
	
	public void setText(String text) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		this.text = text;
	}
	
	public void setHint(String hint) {
		if (hint == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		this.hint = hint;
	}
	
	public char getMnemonic() {
		return this.mnemonic;
	}
	
	public void setMnemonic(char mnemonic) {
		this.mnemonic = mnemonic;
	}
	
	public void setMnemonicIndex(int index0) {
		this.mnemonicIndex = index0;
	}
	
	public String getDisplayText() {
		int mnemonicIndex = -1;
		if (this.mnemonic != '\0') {
			char upperMnemonic = Character.toUpperCase(this.mnemonic);
			// The stored index is used only if it is in range and holds the mnemonic ignoring
			// case; otherwise the first case-insensitive match wins. Example: text "Save As",
			// mnemonic 'a', index -1 gives "S&ave As".
			if (this.mnemonicIndex >= 0 && this.mnemonicIndex < this.text.length() && upperMnemonic == Character.toUpperCase(this.text.charAt(this.mnemonicIndex))) {
				mnemonicIndex = this.mnemonicIndex;
			} else {
				for (int i = 0; i < this.text.length(); i++) {
					if (Character.toUpperCase(this.text.charAt(i)) == upperMnemonic) {
						mnemonicIndex = i;
						break;
					}
				}
			}
		}
		StringBuilder out = new StringBuilder();
		appendEscaped(this.text, mnemonicIndex, out);
		if (this.hint.length() > 0) {
			out.append('\t');
			out.append(this.hint);
		}
		return out.toString();
	}
	
	/**
	 * Example: "Save &As" followed by a tab and "Ctrl+S" yields text "Save As", hint "Ctrl+S",
	 * mnemonic 'A' at index 5.
	 */
	public void setLabel(String label) {
		if (label == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		int tabPos = label.indexOf('\t');
		if (tabPos >= 0) {
			this.hint = label.substring(tabPos + 1);
			label = label.substring(0, tabPos);
		} else {
			this.hint = ""; //$NON-NLS-1$
		}
		this.mnemonic = '\0';
		this.mnemonicIndex = -1;
		StringBuilder out = new StringBuilder(label.length());
		boolean markMnemonic = false;
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			// A lone & is dropped and flags the next character; a second & right after it falls
			// through and is kept literally; a trailing single & is lost.
			if (c == '&') {
				if (!markMnemonic) {
					markMnemonic = true;
					continue;
				}
			} else if (markMnemonic) {
				this.mnemonic = c;
				this.mnemonicIndex = out.length();
			}
			markMnemonic = false;
			out.append(c);
		}
		this.text = out.toString();
	}
	
	private static void appendEscaped(String label, int mnemonicIndex, StringBuilder out) {
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			// Each & is doubled so it shows literally; the marker & goes right before the mnemonic
			// character.
			if (c == '&') {
				out.append('&');
			}
			if (i == mnemonicIndex) {
				out.append('&');
			}
			out.append(c);
		}
	}

}
