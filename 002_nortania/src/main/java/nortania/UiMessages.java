/*
 * Central source of the fixed English texts for change navigation, find and replace, clipboard,
 * take-block, layout, go-to-line and scroll synchronisation actions. Each method returns a
 * literal, except the three action labels built from another text through Messages2.appendEllipsis
 * and the three that choose between two texts by search direction.
 */
package nortania;

public final class UiMessages {
    /**
     * Label and name return the same text but are separate methods, so one can change without the
     * other.
     */
    public static String nextChangeLabel() {
        return "Next Change";
    }

    public static String nextChangeName() {
        return "Next Change";
    }

    public static String nextChangeTooltip() {
        return "Go to next change.";
    }

    public static String previousChangeLabel() {
        return "Previous Change";
    }

    /**
     * Abbreviated form of the text previousChangeLabel returns; the two change independently.
     */
    public static String previousChangeShortLabel() {
        return "Prev. Change";
    }

    public static String previousChangeTooltip() {
        return "Go to previous change.";
    }

    public static String textToFindLabel() {
        return "Text to Find";
    }

    public static String caseSensitiveLabel() {
        return "Case sensitive";
    }

    public static String forwardLabel() {
        return "Forward";
    }

    public static String backwardLabel() {
        return "Backward";
    }

    public static String directionLabel() {
        return "Direction";
    }

    public static String findTextTitle() {
        return "Find Text";
    }

    /**
     * Also the base of findActionLabel, so changing it changes both texts.
     */
    public static String findLabel() {
        return "Find";
    }

    public static String findNextLabel() {
        return "Find Next";
    }

    public static String findNextTooltip() {
        return "Find the next occurrence of the previously found text.";
    }

    public static String findPreviousLabel() {
        return "Find Previous";
    }

    public static String findPreviousTooltip() {
        return "Find the previous occurrence of the previously found text.";
    }

    public static String fromCursorLabel() {
        return "From cursor";
    }

    public static String entireScopeLabel() {
        return "Entire scope";
    }

    public static String originLabel() {
        return "Origin";
    }

    /**
     * Direction-free message; noOccurrencesInScopeMessage gives texts naming the end or beginning
     * of the document.
     */
    public static String noOccurrencesMessage() {
        return "No (more) occurrences have been found.";
    }

    public static String undoLabel() {
        return "Undo";
    }

    public static String undoTooltip() {
        return "Undo last change.";
    }

    public static String redoLabel() {
        return "Redo";
    }

    public static String redoTooltip() {
        return "Redo last undone change.";
    }

    public static String copyLabel() {
        return "Copy";
    }

    /**
     * The copy and cut tooltips both describe a no-selection case that acts on the current line.
     */
    public static String copyTooltip() {
        return "Copy the selected text to the clipboard. If none is selected, the whole current line is copied.";
    }

    public static String cutLabel() {
        return "Cut";
    }

    public static String cutTooltip() {
        return "Cut the selected text and put it into the clipboard. If none is selected, the whole current line will be cut.";
    }

    public static String pasteLabel() {
        return "Paste";
    }

    public static String pasteTooltip() {
        return "Paste the clipboard text at the current position. If text is selected, it will be replaced.";
    }

    /**
     * Block, short and tooltip forms for each take direction; the left and right sets mirror each
     * other word for word.
     */
    public static String takeLeftBlockLabel() {
        return "Take Left Block";
    }

    public static String takeLeftLabel() {
        return "Take Left";
    }

    public static String takeLeftTooltip() {
        return "Take the left block to the right. Depending on the left block, this will insert, replace or delete at the right.";
    }

    public static String takeRightBlockLabel() {
        return "Take Right Block";
    }

    public static String takeRightLabel() {
        return "Take Right";
    }

    public static String takeRightTooltip() {
        return "Take the right block to the left. Depending on the right block, this will insert, replace or delete at the left.";
    }

    public static String leftBesideRightLabel() {
        return "Left Beside Right";
    }

    public static String leftBesideRightTooltip() {
        return "Show the left file beside the right file.";
    }

    public static String leftAboveRightLabel() {
        return "Left Above Right";
    }

    public static String leftAboveRightTooltip() {
        return "Show the left file above the right file.";
    }

    public static String findActionLabel() {
        return Messages2.appendEllipsis(UiMessages.findLabel());
    }

    public static String findSelectionTooltip() {
        return "Find (the selected) text.";
    }

    /**
     * Built from goToLineTitle, so both share one text apart from what appendEllipsis adds.
     */
    public static String goToLineLabel() {
        return Messages2.appendEllipsis(UiMessages.goToLineTitle());
    }

    public static String goToLineTooltip() {
        return "Navigate to a line by its number.";
    }

    public static String goToLineTitle() {
        return "Go to Line";
    }

    public static String lineNumberLabel() {
        return "Line Number";
    }

    public static String synchronizeScrollingLabel() {
        return "Synchronize Scrolling";
    }

    public static String synchronizeScrollingTooltip() {
        return "If selected, scrolling in one file causes the other file to scroll, too.";
    }

    /**
     * findTitle and findLabel hold the same word separately; only findLabel feeds findActionLabel.
     */
    public static String findTitle() {
        return "Find";
    }

    /**
     * Built from replaceLabel, not replaceTitle, though both hold the same word.
     */
    public static String replaceActionLabel() {
        return Messages2.appendEllipsis(UiMessages.replaceLabel());
    }

    public static String replaceTooltip() {
        return "Find text and replace it with another.";
    }

    public static String replaceWithLabel() {
        return "Replace With";
    }

    public static String replaceLabel() {
        return "Replace";
    }

    public static String replaceTitle() {
        return "Replace";
    }

    /**
     * forward true gives the question about the beginning and false the one about the end, the
     * edge opposite the search direction.
     */
    public static String continueFromStartPrompt(boolean forward) {
        return forward ? "Do you want to continue from the beginning of the document?" : "Do you want to continue from the end of the document?";
    }

    /**
     * forward true names the end of the document and false the beginning, the edge in the search
     * direction.
     */
    public static String noOccurrencesInScopeMessage(boolean forward) {
        return forward ? "No occurrences have been found until the end of the document." : "No occurrences have been found until the beginning of the document.";
    }

    /**
     * Names the edge a search starts from: Beginning for forward, End for backward.
     */
    public static String findFromEdgeLabel(boolean forward) {
        return forward ? "Find from Beginning" : "Find from End";
    }
}
