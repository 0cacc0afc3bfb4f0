/*
 * Makes links in a StyledText usable: releasing the left button on a link opens it, a context-menu
 * request offers link actions or a copy item, hovering shows a tooltip for the link, and losing
 * focus clears the selection. A link is any style range under the point that has a link-style
 * underline and a String in its data. The StyleSpec decides what opening, menus and tooltips do.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StyledTextLinkListener implements Listener {
    @NotNull private final StyledText styledText;
    @NotNull private final StyleSpec linkHandler;

    /**
     * Registers one instance for the four event types that handleEvent dispatches on.
     */
    public static StyledTextLinkListener install(final StyledText styledText, final StyleSpec linkHandler) {
        final StyledTextLinkListener helper = new StyledTextLinkListener(styledText, linkHandler);
        styledText.addListener(SWT.MouseUp, helper);
        styledText.addListener(SWT.MenuDetect, helper);
        styledText.addListener(SWT.MouseMove, helper);
        styledText.addListener(SWT.FocusOut, helper);
        return helper;
    }

    /**
     * Takes coordinates relative to the widget. getOffsetAtLocation throws
     * IllegalArgumentException when the point is not over text, which is reported as no link.
     */
    @Nullable
    public static String linkAt(final StyledText styledText, final int x, final int y) {
        try {
            final int start = styledText.getOffsetAtLocation(new Point(x, y));
            final StyleRange range = styledText.getStyleRangeAtOffset(start);
            if (range == null || !range.underline || range.underlineStyle != SWT.UNDERLINE_LINK) {
                return null;
            }
            if (range.data instanceof String) {
                return (String) range.data;
            }
        } catch(IllegalArgumentException ex) {
            return null;
        }
        return null;
    }

    private StyledTextLinkListener(@NotNull final StyledText styledText, @NotNull final StyleSpec linkHandler) {
        super();
        this.styledText = styledText;
        this.linkHandler = linkHandler;
    }

    @Override
    public void handleEvent(final Event event) {
        if (event.type == SWT.MouseUp && event.button == 1) {
            onMouseUp(event);
        } else if (event.type == SWT.MenuDetect && event.detail == 0) {
            showContextMenu(event);
        } else if (event.type == SWT.MouseMove) {
            updateTooltip(event);
        } else if (event.type == SWT.FocusOut) {
            resetSelection();
        }
    }

    private void onMouseUp(final Event event) {
        if (styledText.getSelectionCount() > 0) {
            // Links are not followed while text is selected.
            return;
        }
        final String uri = linkAt(styledText, event.x, event.y);
        if (uri != null) {
            linkHandler.openLink(uri);
        }
    }

    private void showContextMenu(final Event event) {
        final MenuBuilder builder = new MenuBuilder(false, styledText.getShell());
        // MenuDetect gives display coordinates, so they are converted for the lookup while the
        // menu is placed with the original ones.
        final Point location = styledText.toControl(event.x, event.y);
        final String uri = linkAt(styledText, location.x, location.y);
        if (uri != null) {
            linkHandler.showLinkMenu(uri, builder, styledText);
        } else {
            // Away from links the menu offers copying, which is disabled when nothing is selected.
            builder.addItem(new CopyAction(styledText));
        }
        // A link handler may add no items, in which case no menu appears.
        if (builder.isEmpty()) {
            return;
        }
        final Menu contextMenu = builder.getMenu();
        MenuPopups.installAutoPosition(contextMenu);
        contextMenu.setLocation(event.x, event.y);
        contextMenu.setVisible(true);
    }

    /**
     * Moving the caret to offset 0 drops any selection, so a later click follows links again.
     */
    private void resetSelection() {
        styledText.setSelection(0);
    }

    private void updateTooltip(final Event event) {
        String tip = null;
        final String uri = linkAt(styledText, event.x, event.y);
        if (uri != null) {
            tip = linkHandler.linkTooltip(uri);
        }
        // A null tip clears the tooltip once the cursor leaves a link.
        styledText.setToolTipText(tip);
    }
}
