/*
 * Decides where a display Activate event, logged as a dock icon click, goes. A static list of
 * frames is shared by every listener instance. Frames most recently brought to front come first.
 * handleEvent restores and activates the first frame whose shell still exists, dropping disposed
 * ones as it goes. It only falls through to the subclass hook when no shells are open at all.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.LeveledLog;
import nortania.Logging;

public abstract class DockClickListener implements Listener {
  private static final LeveledLog logger = Logging.getLogger("dock.listener");

  /**
   * Ordered most-recent first and shared across all instances; holds FrameWindow objects, not
   * shells.
   */
  private final static List dockedShells = new ArrayList();

  /**
   * Pushes given shell to the top of shells to which the dock icon clicks are redirected.
   *
   * @param frame frame whose shell will be activated on next dock click
   */
  public static void bringToFront(@NotNull FrameWindow frame) {
    // Removing before inserting keeps each frame in the list at most once, so calling this twice
    // leaves a single entry at index 0.
    dockedShells.remove(frame);
    dockedShells.add(0, frame);
  }

  public static void removeShell(@NotNull FrameWindow frame) {
    dockedShells.remove(frame);
  }

  private final Display display;

  protected abstract void onDockClick();

  protected DockClickListener(@NotNull Display display) {
    this.display = display;
  }

  public void handleEvent(Event event) {
    logger.info("Dock icon clicked");

    // The first live shell wins and ends the method with doit false. Each disposed shell met
    // before it is removed through the iterator and logged with a stack trace.
    for (Iterator iterator = dockedShells.iterator(); iterator.hasNext();) {
      FrameWindow frame = (FrameWindow) iterator.next();
      Shell shell = frame.getShell();
      if (shell.isDisposed() == false) {
        shell.setMinimized(false);
        shell.forceActive();
        event.doit = false;
        return;
      } else {
        iterator.remove();
        logger.error("Shell is already disposed " + frame, new Throwable());
      }
    }

    // Reached only when no listed frame is live; any other open shell still suppresses the default
    // handling.
    Shell[] shells = display.getShells();
    if (shells.length > 0) {
      event.doit = false;
      return;
    }
    // Only with zero shells does the subclass react, and doit is then left true.
    onDockClick();
    event.doit = true;
  }

  public void install() {
    display.addListener(SWT.Activate, this);
  }
}
