/*
 * Presents a SyntaxTextView as a list of rows and labels indexed by line. Every method delegates
 * to the view; getLineTexts and getLineIds copy all lines into fresh arrays, while the rest answer
 * one query per call.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SyncLineList implements RowModel, LabelModel {
    private final SyntaxTextView textView;

    public SyncLineList(@NotNull SyntaxTextView textView) {
        if (textView == null) {
            throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
        }
        this.textView = textView;
    }

    public RowNode getLineItem(int line) {
        // Throws ClassCastException if the view's row is not a RowNode.
        return (RowNode) textView.getRow(line);
    }

    @Override
    public int getSize() {
        return textView.getSize();
    }

    @Override
    @NotNull
    public String getLabel(int line) {
        String label = textView.getLabel(line);
        if (label == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return label;
    }

    public long getTimestamp() {
        return textView.getModCount();
    }

    public void setModified(boolean modified) {
        textView.customRefresh(modified);
    }

    @NotNull
    public String[] getLineTexts() {
        // Size is read once, so the array reflects the line count at call time.
        int size = textView.getSize();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = textView.getLabel(i);
        }
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @NotNull
    public int[] getLineIds() {
        int[] result = new int[textView.getSize()];
        for (int i = 0; i < result.length; i++) {
            // Each row's level is used as its id and must not be negative.
            int id = ((RowNode) textView.getRow(i)).getLevel();
            Assertions.check(id >= 0);
            result[i] = id;
        }
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public boolean isTextAvailable() {
        return textView.isLoaded();
    }

    @Override
    public Object getRow(int line) {
        // Same row as getLineItem, typed as Object for RowModel.
        return getLineItem(line);
    }
}
