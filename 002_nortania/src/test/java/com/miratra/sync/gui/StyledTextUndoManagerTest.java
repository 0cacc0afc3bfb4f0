/*
 * Tests StyledTextUndoManager on a multi-line StyledText: undo and redo of typed and replaced
 * text, loss of the redo history on a new edit, a capacity limit, and the Mod1+Z and Mod1+Shift+Z
 * keys. Each test gets a fresh shell in setUp, and tearDown disposes of it.
 */
package com.miratra.sync.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StyledTextUndoManagerTest {
    // the display the program creates, or the one a test before made
    static Display display() {
        // The Display.getCurrent() check keeps a display from being created when this thread
        // already has one.
        if (QSwt.getResources() == null && Display.getCurrent() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    private Shell shell;
    private StyledText text;

    @BeforeEach
    void setUp() {
        shell = new Shell(display());
        text = new StyledText(shell, SWT.MULTI);
    }

    @AfterEach
    void tearDown() {
        shell.dispose();
    }

    /**
     * Each character is inserted at the caret and the caret is then moved past it, so every
     * character is a separate change and a separate undo step.
     */
    private void type(String s) {
        for (char c : s.toCharArray()) {
            text.insert(String.valueOf(c));
            text.setCaretOffset(text.getCaretOffset() + 1);
        }
    }

    // sends the key as a KeyDown, as the program's AcceleratorHandler hands it to the text before the menu; returns
    // whether the key is still unhandled (else the menu's Undo would undo a second time)
    private boolean press(int stateMask, int keyCode) {
        Event event = new Event();
        event.keyCode = keyCode;
        event.stateMask = stateMask;
        event.doit = true;
        text.notifyListeners(SWT.KeyDown, event);
        return event.doit;
    }

    @Test
    void typedTextUndoesAndRedoes() {
        StyledTextUndoManager undo = new StyledTextUndoManager(text);
        type("abc");
        assertTrue(undo.canUndo());
        assertFalse(undo.canRedo());

        // "abc" undoes to "ab", and two more undos leave "". Redo then restores the text in order,
        // with the caret after it, at offset 2 for "ab".
        undo.undo();
        assertEquals("ab", text.getText());
        undo.undo();
        undo.undo();
        assertEquals("", text.getText());
        assertFalse(undo.canUndo());

        undo.redo();
        undo.redo();
        assertEquals("ab", text.getText());
        assertEquals(2, text.getCaretOffset());
        undo.redo();
        assertEquals("abc", text.getText());
        assertFalse(undo.canRedo());
    }

    @Test
    void replacedTextComesBack() {
        StyledTextUndoManager undo = new StyledTextUndoManager(text);
        text.setText("hello world");
        // clear drops the setText change, so the only step left is the replacement of "hello" by
        // "bye".
        undo.clear();
        text.replaceTextRange(0, 5, "bye");
        assertEquals("bye world", text.getText());

        undo.undo();
        assertEquals("hello world", text.getText());
        undo.redo();
        assertEquals("bye world", text.getText());
    }

    @Test
    void aNewEditDropsTheRedoHistory() {
        StyledTextUndoManager undo = new StyledTextUndoManager(text);
        type("ab");
        undo.undo();
        assertTrue(undo.canRedo());
        // "ab" undone gives "a", and typing "x" then empties the redo stack and gives "ax".
        type("x");
        assertFalse(undo.canRedo());
        assertEquals("ax", text.getText());
    }

    @Test
    void keepsOnlyTheNewestEditsUpToItsCapacity() {
        // With capacity 2, only the edits typing "b" and "c" are kept, so two undos reach "a" and
        // the first character cannot be undone.
        StyledTextUndoManager undo = new StyledTextUndoManager(text, 2);
        type("abc");
        undo.undo();
        undo.undo();
        assertFalse(undo.canUndo());
        assertEquals("a", text.getText());
    }

    @Test
    void mod1ZUndoesAndMod1ShiftZRedoesOnlyInAnEditableText() {
        StyledTextUndoManager undo = new StyledTextUndoManager(text);
        type("ab");

        // Mod1+Z undoes and Mod1+Shift+Z redoes, each consuming the key; a plain z is left
        // unhandled, and since no text is inserted by the event, the text stays "ab".
        assertFalse(press(SWT.MOD1, 'z'));
        assertEquals("a", text.getText());
        assertFalse(press(SWT.MOD1 | SWT.SHIFT, 'z'));
        assertEquals("ab", text.getText());
        assertTrue(press(0, 'z'));
        assertEquals("ab", text.getText());

        // In a read-only text the shortcut is left unhandled and the history stays intact.
        text.setEditable(false);
        assertTrue(press(SWT.MOD1, 'z'));
        assertEquals("ab", text.getText());
        assertTrue(undo.canUndo());
    }
}
