/*
 * Registers the editor's actions, each identified by an IdentifierValue constant, in both a menu
 * node and an action registry, and attaches their key strokes. Every bind method goes through
 * bindAction, which adds the id to the menu node, registers label and tooltip with the registry,
 * and returns the KeyStrokeBuilder used to chain a single key stroke or a pair. The group methods
 * fix the menu order, such as undo and redo followed by a separator before cut, copy and paste.
 */
package nortania;

import com.miratra.sync.gui.KeyModifiers;
import org.jetbrains.annotations.NotNull;

public final class EditorKeyBindings {
    public static final IdentifierValue undoAction = IdentifierValue.of("edit-undo");
    public static final IdentifierValue redoAction = IdentifierValue.of("edit-redo");
    public static final IdentifierValue cutAction = IdentifierValue.of("edit-cut");
    public static final IdentifierValue copyAction = IdentifierValue.of("edit-copy");
    public static final IdentifierValue pasteAction = IdentifierValue.of("edit-paste");
    public static final IdentifierValue gotoLineAction = IdentifierValue.of("goto-line");
    public static final IdentifierValue findAction = IdentifierValue.of("search-find");
    public static final IdentifierValue findNextAction = IdentifierValue.of("search-next");
    public static final IdentifierValue findPreviousAction = IdentifierValue.of("search-previous");
    public static final IdentifierValue replaceAction = IdentifierValue.of("search-replace");
    public static final IdentifierValue settingsAction = IdentifierValue.of("view-settings");

    /**
     * Public on its own and also called by bindEditKeys, so copy gets the same label, tooltip and
     * key stroke wherever it is bound.
     */
    public static void bindCopy(MenuNode2 builder,
            ActionRegistry actionBuilder) {
        bindAction(builder, actionBuilder, copyAction, UiMessages.copyLabel(), UiMessages.copyTooltip())
                .bindKeyStroke(67, KeyModifiers.PRIMARY);
    }

    public static void bindEditKeys(MenuNode2 builder,
            ActionRegistry actionBuilder) {
        bindAction(builder, actionBuilder, undoAction, UiMessages.undoLabel(), UiMessages.undoTooltip())
                .bindKeyStroke(90, KeyModifiers.PRIMARY);
        // Redo uses the same key code as undo, with an extra modifier bit ORed onto the primary
        // modifier.
        bindAction(builder, actionBuilder, redoAction, UiMessages.redoLabel(), UiMessages.redoTooltip())
                .bindKeyStroke(90, KeyModifiers.PRIMARY | 131072);
        // The separator divides undo and redo from the clipboard actions in the menu.
        builder.addSeparator();
        bindAction(builder, actionBuilder, cutAction, UiMessages.cutLabel(), UiMessages.cutTooltip())
                .bindKeyStroke(88, KeyModifiers.PRIMARY);
        bindCopy(builder, actionBuilder);
        bindAction(builder, actionBuilder, pasteAction, UiMessages.pasteLabel(), UiMessages.pasteTooltip())
                .bindKeyStroke(86, KeyModifiers.PRIMARY);
    }

    public static void bindSearchKeys(MenuNode2 builder, boolean replaceEnabled,
            ActionRegistry actionBuilder) {
        bindAction(builder, actionBuilder, findAction, UiMessages.findLabel(), UiMessages.findSelectionTooltip())
                .bindKeyStroke(70, KeyModifiers.PRIMARY);
        // Find next is bound with bindKeyStrokePair: one key code with the primary modifier and a
        // second key code with modifier 0.
        bindAction(builder, actionBuilder, findNextAction, UiMessages.findNextLabel(), UiMessages.findNextTooltip())
                .bindKeyStrokePair(71, KeyModifiers.PRIMARY, 16777228, 0);
        // Find previous repeats the find-next pair with the same extra modifier bit added to both
        // strokes.
        bindAction(builder, actionBuilder, findPreviousAction, UiMessages.findPreviousLabel(),
                UiMessages.findPreviousTooltip())
                .bindKeyStrokePair(71, KeyModifiers.PRIMARY | 131072, 16777228, 131072);
        // Replace is registered only when the caller allows it; otherwise neither the menu nor the
        // registry learns of it.
        if (replaceEnabled) {
            bindAction(builder, actionBuilder, replaceAction, UiMessages.replaceLabel(), UiMessages.replaceTooltip())
                    .bindKeyStroke(82, KeyModifiers.PRIMARY);
        }
    }

    public static void bindGotoLine(MenuNode2 builder,
            ActionRegistry actionBuilder) {
        bindAction(builder, actionBuilder, gotoLineAction, UiMessages.goToLineLabel(), UiMessages.goToLineTooltip())
                .bindKeyStrokePair(74, 4194304, 71, 262144);
    }

    public static void bindSettings(MenuNode2 builder,
            ActionRegistry actionBuilder) {
        // Settings gets a menu entry and a registry entry but no key stroke; its label and tooltip
        // come from SettingsLabels.
        bindAction(builder, actionBuilder, settingsAction, SettingsLabels.getDisplayTitle(),
                SettingsLabels.getDescription());
    }

    @NotNull
    public static KeyStrokeBuilder bindAction(@NotNull MenuNode2 rootContainer,
            @NotNull ActionRegistry host, @NotNull IdentifierValue actionId, @NotNull String label,
            @NotNull String hint) {
        // These checks reject null before the menu node is touched, so a bad call leaves both the
        // menu and the registry unchanged.
        if (rootContainer == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        if (host == null) {
            throw new IllegalArgumentException(
                    "Argument " + "1" + " for @NotNull parameter must not be null");
        }
        if (actionId == null) {
            throw new IllegalArgumentException(
                    "Argument " + "2" + " for @NotNull parameter must not be null");
        }
        if (label == null) {
            throw new IllegalArgumentException(
                    "Argument " + "3" + " for @NotNull parameter must not be null");
        }
        if (hint == null) {
            throw new IllegalArgumentException(
                    "Argument " + "4" + " for @NotNull parameter must not be null");
        }
        rootContainer.addAction(actionId);
        KeyStrokeBuilder builder = host.add(actionId, label, hint);
        // A null from host.add is turned into an IllegalStateException, so callers can chain key
        // binding on the result without a check.
        if (builder == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return builder;
    }
}
