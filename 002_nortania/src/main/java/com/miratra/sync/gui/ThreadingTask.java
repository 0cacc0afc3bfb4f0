/*
 * A single action with no arguments or result, run through execute.
 */
package com.miratra.sync.gui;

interface ThreadingTask {
    void execute();
}
