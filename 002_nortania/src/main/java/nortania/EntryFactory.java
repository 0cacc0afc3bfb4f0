/*
 * Creates one comparison node for a named entry under a parent folder.
 */
package nortania;

import java.io.IOException;

public interface EntryFactory {
	Object create(final String name, final String renamedName, final FolderComparison parent, final ProgressListener3 progress)
			throws IOException;
}
