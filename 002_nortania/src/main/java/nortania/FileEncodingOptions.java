/*
 * Settings page with one encoding chooser for files from the left directory and one for files from
 * the right. createControl lays the two choosers out under their labels, and configure hands both
 * to the same mnemonic assigner. load copies the left and right encodings from an EncodingSettings
 * into the choosers. store writes the choosers' values back, and a chooser with no name stores the
 * default encoding.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

public final class FileEncodingOptions implements PageContent {
	private final FileEncodingHolder leftEncoding = new FileEncodingHolder();
	private final FileEncodingHolder rightEncoding = new FileEncodingHolder();

	@Override
	public String getTitle() {
		return "File Encoding";
	}

	@Override
	@NotNull
	public Control createControl(@NotNull final Composite parent) {
		final Composite panel = WidgetFactory.createPanel(parent);

		// One fill column and seven rows: labels go in rows 0 and 4 and choosers in rows 2 and 6.
		// The odd rows are spacers, and the one between the two sides is sized by character
		// height.
		final TableGridLayout layout = TableGridLayout.create(panel);
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.addRowSizedByCharHeight();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();

		layout.placeLabel("Files from left Directory", 0, 0);
		final Composite leftPanel = leftEncoding.createControl(new Spacing(), panel);
		layout.placeControl(leftPanel, 2, 0);
		layout.placeLabel("Files from right Directory", 4, 0);
		final Composite rightPanel = rightEncoding.createControl(new Spacing(), panel);
		layout.placeControl(rightPanel, 6, 0);

		return panel;
	}

	@Override
	public void configure(@NotNull final MnemonicAssigner mnemonicAssigner) {
		leftEncoding.attach(mnemonicAssigner);
		rightEncoding.attach(mnemonicAssigner);
	}

	public void load(final EncodingSettings settings) {
		leftEncoding.setEncoding(settings.getLeftEncoding());
		rightEncoding.setEncoding(settings.getRightEncoding());
	}

	public void store(final EncodingSettings settings) {
		settings.setLeftEncoding(leftEncoding.getEncoding());
		settings.setRightEncoding(rightEncoding.getEncoding());
	}
}
