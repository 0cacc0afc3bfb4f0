package nortania;

import com.miratra.sync.gui.ValueListener;

/**
 * Change listener that resyncs a RegexToggleAction's checked state whenever the FindObjectPanel
 * reports a change.
 */
class RegexToggleListener implements ValueListener {
    final RegexToggleAction owner;

    RegexToggleListener(RegexToggleAction owner) {
        this.owner = owner;
    }

    public void onChanged(FindObjectConfiguration config) {
        // The configuration argument is unused; syncState reads the panel's current configuration
        // itself.
        this.owner.syncState();
    }

    @Override
    public void accept(Object config) {
        // Casts the received value to FindObjectConfiguration, so any other type throws
        // ClassCastException.
        this.onChanged((FindObjectConfiguration) config);
    }
}
