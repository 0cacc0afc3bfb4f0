/*
 * Shows one notification at a time in a bordered composite, with previous and next buttons, wheel
 * navigation and a close label. setNotifications stores a copy of the list. Once the deferred
 * ContainerUpdater has set container, it either hides the panel for an empty list or calls
 * showNotification. showNotification re-sorts the copy, marks the outgoing notification dismissed
 * and rebuilds the single row. navigate is called by the buttons and by the wheel and moves one
 * step in the sorted order.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.RichTextBuilder;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

final class NotificationPanel {
  final NotificationCenter context;
  /*Notifications shown by the panel */
  List notifications;
  /*Notification being displayed */
  private Notification current;
  /*Panel holding the displayed notification, set once the control has been created */
  Composite container;

  public NotificationPanel(NotificationCenter context) {
    if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    this.notifications = Collections.emptyList();
    this.context = context;
  }

  public Control createControl(Composite container) {
    if (container == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // Only one control per panel is expected. Once the deferred update has set container, this
      // check rejects any further call.
      Assertions.check(this.container == null);
      Composite composite = new Composite(container, SWT.BORDER);
      FillLayout layout = new FillLayout();
      layout.marginHeight = 10;
      layout.marginWidth = 10;
      composite.setLayout(layout);
      PanelWheelListener wheelListener = new PanelWheelListener(this);
      composite.addListener(SWT.MouseWheel, wheelListener);
      composite.addListener(SWT.Dispose, wheelListener);
      composite.setData("MouseWheel", wheelListener);
      // container is assigned later by ContainerUpdater, so until that task runs setNotifications
      // only stores the list and renders nothing.
      QSwt.runLater(new ContainerUpdater(this, composite));
      if (composite == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return composite;
      }
    }
  }

  public void setNotifications(List notifications) {
    if (notifications == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // changed compares sizes only, so a list of the same length with different entries counts as
      // unchanged.
      boolean changed = this.notifications.size() != notifications.size();
      this.notifications = new ArrayList(notifications);
      if (this.container != null && !this.container.isDisposed()) {
        if (notifications.isEmpty()) {
          this.container.setVisible(false);
        } else {
          // A size change re-shows current, which marks it dismissed and forces a rebuild. An
          // unchanged size passes null, which rebuilds only when current has left the list.
          this.showNotification(changed ? this.current : null);
        }

      }
    }
  }

  /*Shows the next notification for a positive direction, the previous one for a negative direction. */
  void navigate(int beforeOrAfter) {
    // indexOf gives -1 when current is absent, so a forward step then shows the first entry and a
    // backward step does nothing. With three entries and current at index 2, navigate(1) changes
    // nothing.
    final int currentIndex = this.notifications.indexOf(this.current);
    if (currentIndex < this.notifications.size() - 1 && beforeOrAfter > 0) {
      this.showNotification((Notification) this.notifications.get(currentIndex + 1));
    } else if (currentIndex > 0 && beforeOrAfter < 0) {
      this.showNotification((Notification) this.notifications.get(currentIndex - 1));
    }
  }

  /**
   * Requires a non-empty list and a container that has been set, which setNotifications checks
   * before calling.
   */
  private void showNotification(Notification messageToShow) {
    final NotificationTracker tracker = this.context.asView();
    // Sorting happens before the outgoing notification is marked dismissed. That notification
    // therefore keeps its slot in this rendering and moves behind the undismissed ones only on the
    // next sort.
    Collections.sort(this.notifications, new NotificationComparator(this, tracker));
    if (messageToShow != null) {
      if (this.current != null) {
        tracker.markDismissed(this.current);
      }
      this.current = messageToShow;
    }

    // When messageToShow is null and current is still listed, nothing is redrawn. A current that
    // has left the list falls back to the first, highest-ranked entry.
    if (this.current != null && this.notifications.contains(this.current)) {
      if (messageToShow == null) {
        return;
      }
    } else {
      this.current = (Notification) this.notifications.get(0);
    }
    // Redraw is turned off while the row is replaced and turned back on in finally, so a failure
    // during the build does not leave redraw disabled.
    this.container.setRedraw(false);

    try {
      Control[] children = this.container.getChildren();
      final int childCount = children.length;
      // The container holds at most one row, and the old row is disposed before the new one is
      // created.
      if (childCount == 1) {
        children[0].dispose();
      }
      this.createNotificationRow(this.current, this.container);
      this.container.layout();
      this.resizeToContent();
    } finally {
      this.container.setRedraw(true);
    }

    this.container.setVisible(true);
  }

  /**
   * With a DPI factor of 1 and a preferred width of 500, the height is taken from computeSize at
   * width 300. The hinted width is then the larger of that result's width and 500. The parent is
   * laid out again so it picks up the new hint.
   */
  private void resizeToContent() {
    Point size = ControlBounds.getPreferredSize(this.container);
    int namePreferredSize = size.x;
    int preferredMaxWidth = 300 * GuiUtils.getDpiFactor(this.container);
    if (size.x > preferredMaxWidth) {
      size = this.container.computeSize(preferredMaxWidth, SWT.DEFAULT);
    }

    size.x = Math.max(size.x, namePreferredSize);
    ControlBounds.setSizeHint(this.container, size);
    this.container.getParent().layout();
  }

  /**
   * Builds the row for one notification: an icon and navigation column, then the message, the
   * close label and the rich detail text.
   */
  private void createNotificationRow(final Notification notification, Composite parent) {
    if (notification == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    } else {
      RichTextBuilder builder = new RichTextBuilder();
      notification.fillContent(builder);
      Composite subContainer = WidgetFactory.createPanel(parent);
      Label iconLabel = new Label(subContainer, 0);
      iconLabel.setImage(this.iconFor(notification));
      Button previousButton = new Button(subContainer, 8404996);
      Button nextButton = new Button(subContainer, 8519684);
      NavigationListener navigationListener = new NavigationListener(this, previousButton, nextButton);
      previousButton.addListener(13, navigationListener);
      nextButton.addListener(13, navigationListener);
      int index = this.notifications.indexOf(notification);
      boolean hasPrevious = index > 0;
      // With three entries, index 0 has previous disabled and next enabled. A lone entry hides
      // both buttons instead of disabling them.
      boolean hasNext = index >= 0 && index < this.notifications.size() - 1;
      if (!hasPrevious && !hasNext) {
        previousButton.setVisible(false);
        nextButton.setVisible(false);
      } else {
        previousButton.setEnabled(hasPrevious);
        nextButton.setEnabled(hasNext);
      }

      TableGridLayout bulletLayout = new TableGridLayout(subContainer);
      bulletLayout.addFixedColumn();
      bulletLayout.addGlueColumn();
      bulletLayout.addFixedColumn();
      int row = bulletLayout.addFixedRow();
      bulletLayout.placeControl(iconLabel, row, 0, 1, 3, false, false, false, false);
      bulletLayout.addRowSizedByCharWidth();
      row = bulletLayout.addFixedRow();
      bulletLayout.placeControl(previousButton, row, 0);
      bulletLayout.placeControl(nextButton, row, 2);
      String description  = notification.getDescription();
      // The position prefix is added only when there are several entries: index 1 of 3 gives "2/3:
      // " before the description.
      if (this.notifications.size() > 1) {
        description = index + 1 + "/" + this.notifications.size() + ": " + description;
      }

      // One-element array used as an out-parameter. Each createStyledText call raises it to the
      // width of its widest word, and the result sizes the fill column.
      final int[] maxLineWidth = new int[1];
      Control messageComponent = this.createMessageControl(description, maxLineWidth, subContainer);
      Control closeButton = this.createCloseButton(this.current, subContainer);
      // The close label is created for every row but shown only for persistent notifications.
      closeButton.setVisible(notification.isPersistent());
      Control detailComponent = this.createDetailControl(notification, builder, maxLineWidth, subContainer);
      TableGridLayout layout = TableGridLayout.create(subContainer);
      layout.addFixedColumn();
      layout.addFixedColumnSized();
      layout.addFillColumn(maxLineWidth[0]);
      layout.addFixedColumnSized();
      layout.addFixedColumn();
      int firstRow = layout.addFixedRow();
      layout.placeControl(messageComponent, firstRow, 2);
      layout.placeControl(closeButton, firstRow, 4, true, true, false, true);
      layout.addRowSizedByCharWidth();
      layout.placeControl(detailComponent, layout.addFixedRow(), 2, 1, 3);
      layout.addGlueRow();
      layout.placeLayout(bulletLayout, firstRow, 0, layout.lastRowIndex() - firstRow + 1, 1, true, true, false, false);
    }
  }

  /**
   * Any severity other than ERROR or WARNING, INFO included, gets the info icon.
   */
  private Image iconFor(Notification notification) {
    Image image;
    switch (notification.getSource()) {
      case ERROR:
        image = Icons.getErrorIcon();
        break;
      case WARNING:
        image = Icons.getWarningIcon();
        break;
      case INFO:
      default:
        image = Icons.getInfoIcon();
    }

    return image;
  }

  private Control createCloseButton(final Notification notification, Composite parent) {
    Label closeButton = new Label(parent, 0);
    closeButton.setImage(Icons.getErrorSmallIcon());
    closeButton.addMouseListener(new CloseListener2(this, notification));
    closeButton.setCursor(QSwt.getSystemCursor(21));
    return closeButton;
  }

  /**
   * Puts a read-only, wrapping StyledText in its own zero-margin panel. A first pass puts each
   * space-separated word on its own line, so the measured width is the widest word. A second pass
   * shows the real text with a width hint of its preferred width capped at 400 times the DPI
   * factor, for example 800 at factor 2.
   */
  private StyledText createStyledText(String text, RichTextBuilder builder, Font font, int[] maxLineWidth, Composite parent) {
    Composite container = WidgetFactory.createPanel(parent);
    container.setBackground(parent.getBackground());
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    container.setLayout(layout);
    StyledText styledText = new StyledText(container, SWT.WRAP | SWT.READ_ONLY);
    styledText.setCaret((Caret) null);
    styledText.setBackground(parent.getBackground());
    styledText.setFont(font);
    StyleRange[] styles = null;
    if (builder != null) {
      // The style ranges are fetched once and applied again after each setText. Without a builder
      // the text stays plain and gets no bullets.
      styles = builder.getStyleRanges(styledText);
    }
        /*Set whitespace-replaced text to check horizontal size ignoring word wrap and maximize the line length.*/
    styledText.setText(text.replace(' ', '\n'));
    if (styles != null) {
      styledText.setStyleRanges(styles);
    }

    Point size = ControlBounds.getPreferredSize(styledText);
    maxLineWidth[0] = Math.max(size.x, maxLineWidth[0]);
        /*Add text again with whitespace. */
    styledText.setText(text);
    if (styles != null) {
      styledText.setStyleRanges(styles);
      builder.applyBullets(styledText);
    }

    size = ControlBounds.getPreferredSize(styledText);
    GridData data = new GridData(4, 4, true, true);
    int preferredMaxWidth = 400 * GuiUtils.getDpiFactor(styledText);
    data.widthHint = Math.min(size.x, preferredMaxWidth);
    styledText.setLayoutData(data);
    ControlBounds.relayout(container);
    // After the relayout the hint goes back to SWT.DEFAULT, so later layouts of the parent can
    // resize the text freely.
    data.widthHint = -1;
    return styledText;
  }

  private Control createMessageControl(String message, int[] maxLineWidth, Composite container) {
    StyledText text = this.createStyledText(message, null, QSwt.getResources().getSystemFont(), maxLineWidth, container);
    return text.getParent();
  }

  private Control createDetailControl(Notification request, RichTextBuilder builder, int[] maxLineWidth, Composite container) {
    StyledText text = this.createStyledText(builder.getText(), builder, QSwt.getResources().getSmallFont(), maxLineWidth, container);
    Listener resetCursor = new LinkListener(this, text, request);
    text.addListener(16, resetCursor);
    text.addListener(4, resetCursor);
    return text.getParent();
  }
}
