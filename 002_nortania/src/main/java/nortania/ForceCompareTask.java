/*
 * Handles OK in the binary-file prompt by opening the held entries without the text filter.
 */
package nortania;

import java.util.List;

class ForceCompareTask extends ResultHandler {
    final List entries;
    final FilePairOpener filePairOpener;

    ForceCompareTask(final FilePairOpener openFilePair, final List entries) {
        this.filePairOpener = openFilePair;
        this.entries = entries;
    }

    @Override
    protected void onOk() {
        filePairOpener.openFilePairs(entries);
    }
}
