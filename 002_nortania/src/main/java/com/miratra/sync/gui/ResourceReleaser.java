/*
 * Disposes the shared resource cache and clears its static reference, after which getResources
 * returns null.
 */
package com.miratra.sync.gui;

final class ResourceReleaser implements Runnable {

	public void run() {
		QSwt.resources.dispose();
		QSwt.resources = null;
	}

}
