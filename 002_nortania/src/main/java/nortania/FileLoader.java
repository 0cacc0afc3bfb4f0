/*
 * Declares one method taking a File, a moreFiles flag and a ShellProvider, returning an
 * AbortableDialog.
 */
package nortania;

import java.io.File;

public interface FileLoader {
   AbortableDialog open(File file, boolean moreFiles, ShellProvider app);
}
