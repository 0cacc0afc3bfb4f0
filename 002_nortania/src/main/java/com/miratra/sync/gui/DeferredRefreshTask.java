/*
 * Later syncs the panel body with its expanded state; the disposed check covers a tree destroyed
 * before the task runs.
 */
package com.miratra.sync.gui;

class DeferredRefreshTask implements Runnable {
    final DeferredRefreshListener owner;

    DeferredRefreshTask(DeferredRefreshListener owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.owner.tree.isDisposed()) {
            return;
        }

        this.owner.owner.syncBodyVisibility();
    }
}
