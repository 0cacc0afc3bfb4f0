/*
 * Copies the panel's latest fraction and status text into its progress bar and label.
 */
package nortania;

class ProgressLabelUpdater implements Runnable {
    final ProgressPanel panel;

    ProgressLabelUpdater(ProgressPanel c) {
        this.panel = c;
    }

    @Override
    public void run() {
        // Returns if the label is disposed, or if a bar exists and is disposed; having no bar does
        // not by itself stop the update.
        if (this.panel.progressBar != null && this.panel.progressBar.isDisposed() || this.panel.statusLabel.isDisposed()) {
            return;
        }

        // NaN marks an unknown total, and the widgets are left as they are.
        if (Double.isNaN(this.panel.progressFraction)) {
            return;
        }

        // Turns the fraction into a clamped percent: 0.756 rounds to 76, and values outside 0 to 1
        // are pinned to 0 or 100.
        int selectedPercent = RangeUtils.clamp(0, (int) Math.round(this.panel.progressFraction * 100d), 100);
        synchronized (this.panel) {
            if (this.panel.progressBar != null) {
                this.panel.progressBar.setSelection(selectedPercent);
            }
            this.panel.statusLabel.setText(StringUtils.nullToEmpty(this.panel.statusText));
        }
    }
}
