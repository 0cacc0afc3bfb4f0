/*
 * Keeps files in insertion order for iteration, plus a map from case-normalized name to file for
 * lookups. compareEntries uses one index per side to pair left and right entries by name.
 */
package nortania;

import com.miratra.sync.gui.CaseUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class NameIndex {
	private final Collection files = new ArrayList();
	private final Map filesByName = new HashMap();

	public NameIndex() {
	}

	public Collection getFiles() {
		return this.files;
	}

	public File findByName(final String name) {
		// Returns null when no file has this normalized name, which compareEntries treats as a
		// one-sided entry.
		final String key = CaseUtil.normalizeCase(name);
		return (File) this.filesByName.get(key);
	}

	public void add(final File file) {
		if (file == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// If two names normalize to the same key, the list keeps both files but the map keeps
			// only the later one.
			this.files.add(file);
			final String key = CaseUtil.normalizeCase(file.getName());
			this.filesByName.put(key, file);
		}
	}
}
