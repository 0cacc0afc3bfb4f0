/*
 * Copies the comparison table of a CompareNode's session to the clipboard as text. The action
 * registers itself with the node in its constructor. accepts allows it only when the node is not
 * enabled, holds a folder pair and has at least one child. The column separator and the alignment
 * flag come from prefixed system properties.
 */
package nortania;

import java.io.IOException;
import java.io.StringWriter;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.GuiUtils;

final class CopyContentAction extends ObjectAction<CompareNode> {
	private final static String columnSeparator =
			SystemProperties.getPrefixedProperty("copyContent.columnSeparator", "\t");
	/**
	 * Alignment defaults to on only when the separator contains no tab, so the default tab
	 * separator gives unaligned columns.
	 */
	private final static boolean alignColumns =
			SystemProperties.getPrefixedBoolean("copyContent.alignColums", !columnSeparator.contains("\t"));

	private final Display display;

	public CopyContentAction(@NotNull final CompareNode compareTree,
							 @NotNull final Display display) {
		super(compareTree);
		this.display = display;

		compareTree.add(this);
	}

	@Override
	protected boolean accepts(@NotNull final CompareNode object) {
		if (object.isEnabled()) {
			return false;
		}

		if (!object.isFolderPair()) {
			return false;
		}

		return object.getChildren().size() > 0;
	}

	@Override
	protected void executeOn(@NotNull final CompareNode model) {
		copyTable(model.getSession());
	}

	private void copyTable(@NotNull final ComparisonModel session) {
		final TextTableWriter tableWriter = session.createTableWriter(columnSeparator, "\n", alignColumns);

		final StringWriter writer = new StringWriter();
		try {
			// An IOException is swallowed, and whatever text was written before it is still
			// copied.
			tableWriter.writeTable(session.getSelectedCount() > 0, writer);
		} catch (IOException e) {
		}

		GuiUtils.copyToClipboard(writer.toString(), display);
	}
}
