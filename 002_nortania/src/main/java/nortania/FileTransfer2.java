package nortania;

import java.io.File;
import java.io.IOException;

interface FileTransfer2 extends FileTransfer {
    RepositoryPath getRemotePath();

    File fetch(File local) throws IOException;

    void transfer(File source, File destination, ReportSource reportSource) throws ExecException;
}
