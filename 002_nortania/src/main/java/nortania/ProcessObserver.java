package nortania;

import java.io.File;
import java.util.List;

/**
 * Is told when a child process has been started and when it produces output.
 */
public interface ProcessObserver {
    void processStarted(List command, File workingDirectory, ProcessControl process);

    void outputRead(int count);
}
