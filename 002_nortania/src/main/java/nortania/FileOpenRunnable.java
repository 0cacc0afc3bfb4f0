/*
 * Opens a file through a FileLoader once per BugFile session and keeps the resulting dialog as the
 * session's handler. A later run only calls getLogger on that handler. The first run counts the
 * report, decides whether error dialogs may show, opens the file and shows the dialog with a
 * ClearCacheListener.
 */
package nortania;

import java.io.File;

class FileOpenRunnable implements Runnable {
    final FileLoader owner;
    final File file;
    final ShellProvider context;
    final BugFile session;

    FileOpenRunnable(BugFile bugSession, FileLoader fileLoader, File file, ShellProvider provider) {
        session = bugSession;
        owner = fileLoader;
        this.file = file;
        context = provider;
    }

    @Override
    public void run() {
        if (session.handler != null) {
            session.handler.getLogger();
        } else {
            ++session.reportCount;
            // A limit of zero means no limit. With a limit of 3, reports 1 to 3 get showErrors
            // true and the fourth gets false.
            boolean showErrors = BugFile.maxDialogsToShow == 0 || session.reportCount <= BugFile.maxDialogsToShow;
            AbortableDialog logger = owner.open(file, showErrors, context);
            session.handler = logger;
            logger.show(new ClearCacheListener(this));
        }
    }
}
