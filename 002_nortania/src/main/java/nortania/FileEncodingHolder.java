/*
 * Adapts an EncodingSettings2 panel, which works with encoding names, to FileEncoding values.
 * getEncoding maps a null name to FileEncoding.getDefault, and setEncoding passes a null encoding
 * through to the panel as a null name.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.Nullable;

public final class FileEncodingHolder {
	/**
	 * Each holder owns its own panel, created together with the holder.
	 */
	private final EncodingSettings2 encodingPanel = new EncodingSettings2();

	public Composite createControl(final Spacing spacing,
								   final Composite parent) {
		return encodingPanel.createControl(spacing, parent);
	}

	public FileEncoding getEncoding() {
		final String encodingName = encodingPanel.getEncoding();
		return encodingName != null ? FileEncoding.forName(encodingName) : FileEncoding.getDefault();
	}

	public void setEncoding(@Nullable final FileEncoding encoding) {
		final String encodingName;
		if (encoding != null) {
			encodingName = encoding.getName();
		} else {
			encodingName = null;
		}

		encodingPanel.setEncoding(encodingName);
	}

	public void attach(final MnemonicAssigner mnemonicAssigner) {
		encodingPanel.attach(mnemonicAssigner);
	}
}
