/*
 * Holds one column's sort order as a settings record. The two-argument constructor builds it
 * directly, while the no-argument constructor followed by load fills it from stored settings; save
 * writes the same two keys that load reads.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The sort order of one table column: the column id and whether it sorts descending.
 */
public final class SortSpec implements Storable {
	private String columnId;
	private boolean descending;

	public SortSpec() {
	}

	public SortSpec(@NotNull String columnId, boolean descending) {
		if (columnId == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.columnId = columnId;
		this.descending = descending;
	}

	public String getColumnId() {
		return columnId;
	}

	public boolean isDescending() {
		return descending;
	}

	@Override
	public String toString() {
		return columnId + (descending ? " desc" : " asc");
	}

	@Override
	public void save(@NotNull SettingsWriter writer) {
		writer.setString("columnId", columnId);
		writer.setBoolean("descending", descending);
	}

	@Override
	public void load(@NotNull SettingsReader reader) throws ConfigException {
		// Each key falls back to the current field value, so on a default-constructed instance an
		// absent columnId key leaves the field null, which the check below rejects.
		columnId = reader.getString("columnId", columnId);
		descending = reader.getBoolean("descending", descending);
		if (columnId == null) {
			throw new ConfigException("Sort order without a column id");
		}
	}
}
