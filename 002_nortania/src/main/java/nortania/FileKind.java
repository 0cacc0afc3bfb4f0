/*
 * Kinds of entry: plain files, executables, archives and items inside archives.
 */
package nortania;

public enum FileKind
{
   FILE, EXECUTABLE, ARCHIVE,
   ARCHIVE_FILE, ARCHIVE_LINK, ARCHIVE_EXECUTABLE
}
