/*
 * Passes each progress path through QSwt.runSync to a ResultRunnable, which sets that path as the
 * filter of the given filter state.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

final class ResultDispatcher implements ProgressListener {

    final FilterState filter;

    public ResultDispatcher(
            FilterState filter
    ) {
        this.filter = filter;
    }

    @Override
    public void onProgress(RepositoryPath path) {
        QSwt.runSync(new ResultRunnable(
            this,
            path
        ));
    }
}
