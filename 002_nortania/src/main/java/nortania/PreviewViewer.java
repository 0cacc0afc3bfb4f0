/*
 * Compare viewer used by ChangesPreviewController, with optional header labels above the left and
 * right panes. The superclass constructor receives all layout and focus settings. The controller
 * field is assigned before createHeaders runs, so anything that call triggers can read it.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

class PreviewViewer extends SyncContext {

  final ChangesPreviewController controller;

  PreviewViewer(ChangesPreviewController manager, Composite parent, boolean showToolBar, boolean showStatus, boolean showCenterControl, boolean linesVisible, boolean registerActions, CompareView options, FocusPolicyOwner focusPolicyProvider, ListenerSource listenerSource) {
    super(parent, showToolBar, showStatus, showCenterControl, linesVisible, registerActions, options, focusPolicyProvider, listenerSource);
    this.controller = manager;
    createHeaders();
  }

  @Override
  protected Control createLeftControl(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // A controller that is not editable gets no header control. Otherwise the new label is also
    // stored in the controller's field.
    if (!controller.editable) {
      return null;
    }
    controller.leftLabel = new Label(parent, SWT.NONE);
    return controller.leftLabel;
  }

  @Override
  protected Control createRightControl(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (!controller.editable) {
      return null;
    }
    controller.rightLabel = new Label(parent, SWT.NONE);
    return controller.rightLabel;
  }
}
