/*
 * Pairs a zero-based line index with a tri-state bullet flag for later rendering.
 */
package com.miratra.sync.gui;

class BulletEntry {
    final int lineIndex;
    final Boolean bulleted;

    public BulletEntry(final int line, final Boolean puncture) {
        super();
        lineIndex = line;
        bulleted = puncture;
    }
}
