/*
 * Extends UpdaterLauncher with three operations: a JRE directory path, a temporary archive created
 * from a local file, and an extraction from source to destination that may fail with
 * ExecException.
 */
package nortania;

import java.io.File;
import java.io.IOException;

interface FileTransfer2 extends UpdaterLauncher {
    RepositoryPath getJreDirectory();

    File createTempJreArchive(File local) throws IOException;

    void extractJre(File source, File destination, ReportSource reportSource) throws ExecException;
}
