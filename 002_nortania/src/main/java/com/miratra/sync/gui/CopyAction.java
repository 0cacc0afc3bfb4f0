/*
 * Action that copies the selected text of a StyledText widget to the clipboard, enabled only while
 * something is selected.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

import nortania.ActionBase;

public class CopyAction extends ActionBase {
    private final StyledText text;

    public CopyAction(final StyledText styledText) {
        super("Copy");
        text = styledText;
        updateEnabled();
    }

    @Override
    protected boolean isEnabledAllowed() {
        // The selection's x and y are its start and end offsets, so equal values mean an empty
        // selection.
        final Point selection = text.getSelection();
        return selection.x != selection.y;
    }

    @Override
    protected void run() {
        final String selected = text.getSelectionText();
        if (selected.length() == 0) {
            return;
        }
        GuiUtils.copyToClipboard(selected, text.getDisplay());
    }
}
