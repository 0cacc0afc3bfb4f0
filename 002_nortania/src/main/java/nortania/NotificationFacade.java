/*
 * Wires a notification source to a panel and to a status bar button. The constructor builds one
 * NotificationPanel that both paths share. attach creates a StatusBarNotifier on the given form
 * and registers it as the source's listener. createComponentFactory returns a factory that builds
 * that same panel's control inside a composite it is given.
 */
package nortania;

public final class NotificationFacade {
  final NotificationPanel panel;
  private final NotificationCenter context;
  private final NotificationAction source;

  public NotificationFacade(NotificationCenter context, NotificationAction source) {
    if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else if (source == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    } else {
      this.context = context;
      this.source = source;
      this.panel = new NotificationPanel(context);
    }
  }

  public void attach(FormBuilder formBuilder) {
    if (formBuilder == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      StatusBarNotifier notifier = new StatusBarNotifier(this.panel, formBuilder, this.context, NotificationIcons.getNotificationIcons());
      this.source.setListener(notifier);
    }
  }

  public Function createComponentFactory() {
    return new PanelComponentFactory(this);
  }
}
