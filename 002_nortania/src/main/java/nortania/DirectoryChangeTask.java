/*
 * Resets the comparison model for a new directory pair; setProject queues it to run later on the
 * UI thread.
 */
package nortania;

import java.io.File;

class DirectoryChangeTask implements Runnable {
    final File leftDir;
    final File rightDir;
    final Project pair;
    final SyncSession session;

    DirectoryChangeTask(final SyncSession session, final File left, final File right, final Project pair) {
        this.session = session;
        this.leftDir = left;
        this.rightDir = right;
        this.pair = pair;
    }

    @Override
    public void run() {
        session.comparisonModel.setInput(null);
        // Busy is set only when both sides are existing directories.
        session.setBusy(leftDir != null && leftDir.isDirectory() && rightDir != null && rightDir.isDirectory());
        session.comparisonModel.setInput(pair.getFilterConfiguration());
        session.fireSessionChanged();
    }
}
