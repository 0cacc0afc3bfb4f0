/*
 * Writes a SettingsScope's columns and rows as plain text: a title line, a dashed line, then one
 * line per row. Each line ends with rowTerminator, and cells within a line are joined by
 * columnSeparator. Column widths are measured first as the longest of the header text and every
 * cell's getText. When alignColumns is set, each cell is then padded to that width on the side
 * given by isRightAligned. With no columns nothing is written and the writer is not flushed.
 */
package nortania;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import com.miratra.sync.gui.Column;

public final class TextTableWriter {

	private final SettingsScope table;
	private final String columnSeparator;
	private final String rowTerminator;
	private final boolean alignColumns;

	public TextTableWriter(final SettingsScope table, final String columnSeparator, final String rowTerminator, final boolean alignColumns) {
		this.table = table;
		this.columnSeparator = columnSeparator;
		this.rowTerminator = rowTerminator;
		this.alignColumns = alignColumns;
	}

	public void writeTable(final boolean includeHidden, final Writer writer) throws IOException {
		final List<Column> columns = this.table.getColumns();
		if (columns.isEmpty()) {
			return;
		}
		// includeHidden selects getSortedRows; otherwise getRows is used. The same list feeds both
		// width measurement and output, so each width fits every written cell.
		final List<?> itemsToWrite = includeHidden ? this.table.getSortedRows() : this.table.getRows();
		final int[] columnWidths = computeWidths(columns, itemsToWrite);

		writeHeader(columns, columnWidths, writer);
		for (final Object item : itemsToWrite) {
			writeRow(item, columns, columnWidths, writer);
		}
		writer.flush();
	}

	private int[] computeWidths(final List<Column> columns, final List<?> items) {
		final int[] result = new int[columns.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = maxWidth(items, columns.get(i));
		}
		return result;
	}

	private int maxWidth(final List<?> items, final Column column) {
		// Widths count characters: a header "Size" with cells "7" and "12345" gives 5.
		int result = column.getHeaderText().length();
		for (final Object item : items) {
			result = Math.max(result, column.getText(item).length());
		}
		return result;
	}

	private void writeHeader(final List<Column> columns, final int[] columnWidths, final Writer writer) throws IOException {
		final StringBuffer titles = new StringBuffer();
		final StringBuffer separators = new StringBuffer();
		for (int i = 0; i < columnWidths.length; i++) {
			final int length = columnWidths[i];
			final Column column = columns.get(i);
			final String title = column.getHeaderText();
			final boolean isRight = column.isRightAligned();

			if (i > 0) {
				titles.append(this.columnSeparator);
				separators.append(this.columnSeparator);
			}
			appendCell(title, isRight, length, titles);
			// The dashed line is built padded to the full width, so it spans the column even when
			// alignColumns is off.
			appendCell(StringUtils.padEnd("", length, '-'), isRight, length, separators);
		}
		writer.write(titles.toString());
		writer.write(this.rowTerminator);
		writer.write(separators.toString());
		writer.write(this.rowTerminator);
	}

	private void writeRow(final Object item, final List<Column> columns, final int[] columnWidths, final Writer writer) throws IOException {
		final StringBuffer line = new StringBuffer();
		for (int i = 0; i < columnWidths.length; i++) {
			final int length = columnWidths[i];
			final Column column = columns.get(i);
			final String cell = column.getText(item);
			final boolean isRight = column.isRightAligned();

			if (i > 0) {
				line.append(this.columnSeparator);
			}
			appendCell(cell, isRight, length, line);
		}
		writer.write(line.toString());
		writer.write(this.rowTerminator);
	}

	private void appendCell(final String cell, final boolean isRight, final int length, final StringBuffer line) {
		// Without alignment the cell is appended as is, and the widths only shape the dashed line.
		if (this.alignColumns) {
			if (isRight) {
				StringUtils.appendPadLeft(cell, length, line);
			} else {
				StringUtils.appendPadRight(cell, length, line);
			}
		} else {
			line.append(cell);
		}
	}

}
