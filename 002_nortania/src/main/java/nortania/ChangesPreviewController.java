/*
 * Drives a compare preview inside a content panel that shows either the diff viewer or a message
 * panel. createControl must run first, because it builds the viewer and the message panel that
 * every other method uses. setCurrentInput records which input is expected. showData and showError
 * apply a result only when their input is that same object, so results for an older input are
 * dropped. showData records the displayed file and input, notifies the update listener and the
 * boolean callback, and feeds the side and center items to the viewer. showStatus shows or hides a
 * busy popup anchored on the viewer.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.TransientPopup;
import com.miratra.sync.gui.WidgetFactory;

public final class ChangesPreviewController {

  private static final LeveledLog LOG = Logging.getLogger("sc.changesPreview");

  private final ChangeSetData data;
  /**
   * PreviewViewer reads this to decide whether the left and right header labels are created.
   */
  final boolean editable;
  /**
   * When non-null, the viewer gets copy-left and copy-right actions and its center control is
   * hidden after each update.
   */
  final ChangeSelectionHandler handler;
  private final CompareView options;
  private final CompareEditorSettings settings;

  private final TransientPopup busy;

  Label leftLabel;
  Label rightLabel;
  SyncContext viewer;
  private ContentPanel container;
  private Composite panel;
  private CLabel messageLabel;
  private boolean hasData;
  private ChangeSetData currentData;
  private Object currentInput;
  private Object shownInput;
  private StyledTextAnnotations annotations;
  DocumentProvider currentFile;
  private UpdateCallback listener;
  private BooleanCallback callback;

  public ChangesPreviewController(boolean editable, ChangeSelectionHandler handler, CompareView options, CompareEditorSettings settings) {
    super();
    if (options == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    // Empty fallback with no items and NONE granularity, displayed when showData receives null
    // data.
    data = new ChangeSetData(null, null, null, null, null, SelectionGranularity.NONE, SelectionGranularity.NONE, null, null, false);
    busy = new TransientPopup();
    this.editable = editable;
    this.handler = handler;
    this.options = options;
    this.settings = settings;
  }

  public void setListener(UpdateCallback listener) {
    if (listener == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Only one listener may be set, so a second call fails this check.
    Assertions.check(this.listener == null);
    this.listener = listener;
  }

  public boolean isDisposed() {
    return container.isDisposed();
  }

  public void showError(Object input, Throwable problem) {
    if (problem == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    QSwt.checkSwtThread();
    // This is an identity comparison, so an error for an input that is no longer current is
    // ignored.
    if (currentInput != input) {
      return;
    }

    // Both panes are cleared before switching to the message panel.
    viewer.update(Collections.emptyList(), Collections.emptyList(), SelectionGranularity.NONE, SelectionGranularity.NONE, ChangeNavigationMode.TO_FIRST_CHANGE, false, null, null, null);
    hasData = false;
    if (callback != null) {
      callback.onChanged(false);
    }
    container.showControl(panel);
    messageLabel.setText("Error: " + problem.getMessage());
    messageLabel.setImage(PreviewImages.getFailureImage());
  }

  public void showData(Object input, DocumentProvider file, ChangeSetData data, ChangeNavigationMode autoNavigation) {
    if (autoNavigation == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }

    QSwt.checkSwtThread();
    if (currentInput != input) {
      LOG.info("ignoring " + (file != null ? file.getPresenter() : "<null>"));
      return;
    }

    if (container.isDisposed()) {
      return;
    }

    container.showControl(viewer.getControl());
    if (callback != null) {
      // The callback gets true only for non-null data whose flag is set; null data reports false.
      callback.onChanged(data != null && data.isFlagged());
    }
    // currentData keeps the null, while the local variable below switches to the empty fallback
    // for drawing.
    hasData = data != null;
    this.currentData = data;
    if (data == null) {
      data = this.data;
    }
    this.currentFile = file;
    // shownInput changes only here, so getShownInput reports the input whose data was last
    // displayed, not merely the one last requested.
    this.shownInput = currentInput;
    if (this.listener != null) {
      this.listener.onUpdate();
    }
    if (file != null) {
      LOG.info("setting file content " + file.getPresenter() + " (scrolling: " + autoNavigation + ")");
    }
    List centerItems = data.getCenterItems();
    // The center is hidden only when there are no center items and a handler exists. For example,
    // a handler with null centerItems gives true.
    viewer.setCenterHidden(centerItems == null && handler != null);

    StyledTextAnnotations effectiveAnnotations;
    // Annotations are passed on only when they exist and setInput accepts the input; otherwise the
    // viewer is updated without annotations.
    if (input != null && annotations != null && annotations.setInput(input)) {
      effectiveAnnotations = annotations;
    } else {
      effectiveAnnotations = null;
    }

    viewer.update(data.getLeftItems(), data.getRightItems(), data.getLeftState(), data.getRightState(), autoNavigation, false, data.getLeftTitle(), data.getRightTitle(), effectiveAnnotations);
    viewer.setChanges(centerItems != null ? centerItems : Collections.emptyList(), data.getExtras());
    // With a handler the center is hidden again after the update, whatever the earlier
    // setCenterHidden call decided.
    if (handler != null) {
      viewer.setCenterHidden(true);
    }
  }

  public void showStatus(int counter, String message) {
    // A zero counter hides the popup. Any other value shows it unless it is already showing, so
    // the text of a visible popup is not refreshed.
    if (counter == 0) {
      busy.hide();
      return;
    }

    if (busy.isShowing()) {
      return;
    }
    busy.show(message, counter, false, (Control)Assertions.checkNotNull(viewer.getAnchor()), PopupPlacement.DEFAULT);
  }

  public Composite createControl(Composite parent, boolean annoted, BooleanCallback callback) {
    this.callback = callback;
    container = new ContentPanel(parent);

    // Whether a handler is set controls the center control, and annoted is passed for both line
    // visibility and action registration.
    viewer = new PreviewViewer(this, container, true, true, handler != null, annoted, annoted, options, new FocusPolicyProvider(this), settings);
    if (handler != null) {
      viewer.setCopyLeftAction(new CopyLeftAction(this));
      viewer.setCopyRightAction(new CopyRightAction(this));
    }

    viewer.setPreferredSize(new Point(350, 100));

    // The message panel is created as a second child of the same container that showError and
    // showData switch between.
    createMessagePanel(container);
    return container;
  }

  public SyncContext getViewer() {
    if (viewer == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return viewer;
  }

  void setCurrentInput(Object input) {
    this.currentInput = input;
  }

  public Object getShownInput() {
    return shownInput;
  }

  public DocumentProvider getCurrentFile() {
    return currentFile;
  }


  private void createMessagePanel(Composite parent) {
    panel = WidgetFactory.createPanel(parent);

    messageLabel = new CLabel(panel, SWT.NONE);

    // The layout has one fixed column, one fill column and a single fill row for the message
    // label.
    TableGridLayout layout = TableGridLayout.create(panel);
    layout.addFixedColumn(3);
    layout.addFillColumn();
    layout.addFillRow();

    layout.placeControl(messageLabel, 0, 1);
  }
}
