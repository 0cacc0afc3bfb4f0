/*
 * Abstract base for a notification. It holds a command name, an optional argument, a description,
 * a severity source, an optional owning subscription and a persistent flag. Subclasses render the
 * content through fillContent. NotificationCenterImpl replaces older entries by command name alone
 * and tracks dismissal by getKey, which joins the command name and the argument. dispatchTo
 * reports the notification as done to a listener.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;
import org.jetbrains.annotations.NotNull;

public abstract class Notification {
    private final String commandName;
    private final String argument;
    private final String description;
    private final Severity2 source;
    private final NotificationAction subscription;
    private final boolean persistent;

    public abstract void fillContent(RichTextSink sink);

    /**
     * Prepends "command-"; for example, "sync" gives "command-sync".
     */
    public static String commandPrefix(String command) {
        return "command-" + command;
    }

    /**
     * argument and subscription may be null. The number in each message is the position of the
     * rejected parameter.
     */
    protected Notification(@NotNull String commandName, String argument, @NotNull String description, @NotNull Severity2 source, NotificationAction subscription, boolean persistent) {
        if (commandName == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else if (description == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 2));
        } else if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 3));
        } else {
            this.commandName = commandName;
            this.argument = argument;
            this.description = description;
            this.source = source;
            this.subscription = subscription;
            this.persistent = persistent;
        }
    }

    @Override
    public String toString() {
        // For example, source S, key "update-x", subscription "main" and description "D" give "S
        // [update-x] (to: main) D".
        StringBuilder builder = new StringBuilder();
        builder.append(this.source);
        builder.append(" [");
        builder.append(this.getKey());
        builder.append("] ");
        // The "(to: …)" part appears only when a subscription is set.
        if (this.subscription != null) {
            builder.append("(to: ");
            builder.append(this.subscription.toString());
            builder.append(") ");
        }

        builder.append(this.description);
        return builder.toString();
    }

    final String getKey() {
        // A null argument joins as the text "null"; for example, "update" with no argument gives
        // "update-null".
        String key = this.commandName + '-' + this.argument;
        if (key == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return key;
        }
    }

    @NotNull
    public final String getCommandName() {
        String commandName = this.commandName;
        if (commandName == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return commandName;
        }
    }

    @NotNull
    public final String getDescription() {
        String description = this.description;
        if (description == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return description;
        }
    }

    public final Severity2 getSource() {
        return this.source;
    }

    public final NotificationAction getSubscription() {
        return this.subscription;
    }

    public final boolean isPersistent() {
        return this.persistent;
    }

    /**
     * Only null is rejected; any other name is accepted unchanged.
     */
    public void validateName(@NotNull String name) {
        if (name == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        }
    }

    public void dispatchTo(@NotNull LicenseListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            // Passing false means the center removes the notification without telling the store to
            // skip it later.
            listener.onNotificationDone(this, false);
        }
    }

}
