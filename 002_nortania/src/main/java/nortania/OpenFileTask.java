/*
 * Drives opening a file into one side. As a yes/no handler it either saves the side first or skips
 * saving, then schedules the file chooser. The chooser reports back through accept, and openFile
 * builds a CompareFile for the chosen path and submits a loader that pairs it with the other
 * side's current file.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.QSwt;

final class OpenFileTask extends YesNoHandler implements Runnable, Handler {
    final boolean left;
    final File file;
    final CompareFile compareFile;
    final CompareSession session;

    OpenFileTask(CompareSession session, boolean left, File file, CompareFile compareFile) {
        this.session = session;
        this.left = left;
        this.file = file;
        this.compareFile = compareFile;
    }

    @Override
    protected void onYes() {
        // Saves only if the side changed; RefreshAction4, which wraps this task, continues
        // afterwards.
        this.session.saveSide(this.left, true, new RefreshAction4(this));
    }

    @Override
    protected void onNo() {
        this.scheduleRun();
    }

    final void scheduleRun() {
        // runLater defers the chooser instead of opening it inside the current call.
        QSwt.runLater(this);
    }

    @Override
    public void run() {
        FileChooser.open(null, null, "Open " + (this.left?"Left":"Right") + " File").show(this.file, this.session.owner, this);
    }

    public void openFile(File f) {
        if(f == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            // The new CompareFile keeps the settings and separator state of the side's previous
            // file.
            CompareFile selected = new CompareFile(f, this.compareFile);
            CompareResultLoader loader = this.left?new CompareResultLoader(this.session, selected, this.session.rightFile):new CompareResultLoader(this.session, this.session.leftFile, selected);
            this.session.compareService.accept(loader);
        }
    }

    @Override
    public void accept(Object value) {
        this.openFile((File)value);
    }
}
