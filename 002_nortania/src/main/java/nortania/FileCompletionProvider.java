/*
 * Produces path completions by splitting the typed query at its last separator into a directory
 * part and a name prefix. The directory is used as-is when absolute, otherwise mapped through the
 * PathMapper and, if still relative, resolved against currentDir. Files there whose names start
 * with the prefix, ignoring case, become FileEntry items sorted by FileEntryComparator. bindToText
 * attaches a CompletionPopup to a text field using the shared accelerator.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.AcceleratorKeys;
import org.eclipse.swt.widgets.Text;

public class FileCompletionProvider implements CompletionProvider {
	// Ctrl+Space
	public static final AcceleratorKeys DEFAULT_CACHE = AcceleratorKeys.of(262144, 32);
	/**
	 * Static, so every provider's popup uses the same key combination.
	 */
	private static AcceleratorKeys sharedCache = DEFAULT_CACHE;
	private final PathMapper resolver;
	private final boolean excludeFiles;
	/**
	 * Base for relative queries; while null, relative and separator-free queries yield an empty
	 * list.
	 */
	private File currentDir;

	public static AcceleratorKeys getCache() {
		AcceleratorKeys $result = sharedCache;
		if ($result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return $result;
	}

	public FileCompletionProvider(PathMapper resolver, boolean excludeFiles) {
		if (resolver == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		this.resolver = resolver;
		this.excludeFiles = excludeFiles;
	}

	@Override
	public List complete(String query, int limit) {
		// Takes whichever separator occurs last, so both '/' and the platform separator split the
		// query; -1 means none.
		int sep = Math.max(query.lastIndexOf(File.separatorChar), query.lastIndexOf('/'));
		File baseDir;
		String prefix;
		if (sep >= 0) {
			// Example: "src/ma" gives sep 3, dirPart "src/" and later name "ma".
			String dirPart = query.substring(0, sep + 1);
			File candidate = new File(dirPart);
			if (candidate.isAbsolute()) {
				baseDir = candidate;
				prefix = null;
			} else {
				// Kept so completions stay relative, e.g. "src/" + "main" rather than an absolute
				// path.
				prefix = dirPart;
				baseDir = resolver.toFile(dirPart);
				if (!baseDir.isAbsolute()) {
					if (currentDir == null) {
						List $result = Collections.emptyList();
						if ($result == null) {
							throw new IllegalStateException("@NotNull method must not return null");
						}
						return $result;
					}
					baseDir = new File(currentDir, prefix);
				}
			}
		} else {
			if (currentDir == null) {
				List $result = Collections.emptyList();
				if ($result == null) {
					throw new IllegalStateException("@NotNull method must not return null");
				}
				return $result;
			}
			baseDir = currentDir;
			prefix = null;
		}
		List files = FileUtils.listFiles(baseDir);
		// With sep -1 this is the whole query; an empty name matches every file.
		String name = query.substring(sep + 1).toLowerCase();
		removeNonMatching(name, files);
		// a single exact match leaves nothing to complete
		if (files.size() == 1 && ((File) files.iterator().next()).getName().equalsIgnoreCase(name)) {
			List $result = Collections.emptyList();
			if ($result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			}
			return $result;
		}
		if (files.isEmpty()) {
			List $result = Collections.emptyList();
			if ($result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			}
			return $result;
		}
		List entries = new ArrayList(files.size());
		for (File file : (List<File>) files) {
			// The excluded flag becomes FileEntry.hidden, which both CompletionPopup and
			// FileEntryComparator read.
			entries.add(createEntry(file, isBrowsable(file), isExcluded(file), prefix));
		}
		sortEntries(entries);
		if (entries == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return entries;
	}

	public final void bindToText(Text control) {
		if (control == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		attachPopup(new TextFieldAdapter(control), this);
	}

	/**
	 * Returning false keeps a browsable entry from getting a trailing separator, so accepting it
	 * does not trigger the re-list.
	 */
	protected boolean acceptFile(File candidate) {
		return true;
	}

	private FileEntry createEntry(File file, boolean browsable, boolean excluded, String prefix) {
		String name = file.getName();
		char separator = File.separatorChar;
		String path = file.getAbsolutePath();
		if (prefix != null) {
			path = prefix + name;
			// Relative completions use '/' whatever the platform separator is.
			separator = '/';
		}
		if (browsable && acceptFile(file)) {
			path = path + separator;
		}
		return new FileEntry(browsable, excluded, path, name);
	}

	private void sortEntries(List entries) {
		Collections.sort(entries, new FileEntryComparator(this));
	}

	private void removeNonMatching(String prefix, Collection items) {
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			if (!matchesPrefix((File) iterator.next(), prefix)) {
				iterator.remove();
			}
		}
	}

	private boolean matchesPrefix(File file, String query) {
		// The query is already lower-cased by complete, so only the file name needs lowering.
		if (query.length() > 0 && !file.getName().toLowerCase().startsWith(query)) {
			return false;
		}
		return true;
	}

	private boolean isExcluded(File file) {
		if (file.isHidden()) {
			return true;
		}
		// Hidden files are always excluded; regular files are too when excludeFiles is set.
		return excludeFiles && file.isFile();
	}

	private static void attachPopup(TextAccess target, FileCompletionProvider provider) {
		if (target == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		if (provider == null) {
			throw new IllegalArgumentException("Argument " + "1" + " for @NotNull parameter must not be null");
		}
		// Modifiers and key code are ORed into the single accelerator value passed to the popup.
		new CompletionPopup(target, provider, sharedCache.getModifiers() | sharedCache.getKeyCode(), target);
	}

	private static boolean isBrowsable(File file) {
		if (file.isDirectory()) {
			return true;
		}
		// Besides directories, only macOS names containing ".app" after their first character
		// count, e.g. "Mail.app"; a name of just ".app" does not.
		String name = file.getName();
		// application bundles on macOS
		return Platform.isMac() && name.lastIndexOf(".app") > 0;
	}
}
