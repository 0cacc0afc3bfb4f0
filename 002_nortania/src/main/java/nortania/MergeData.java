/*
 * Immutable value holder for the lines, changed flags and titles of the left, base and right sides
 * of a merge.
 */
package nortania;

import java.util.Collections;
import java.util.List;

public class MergeData {

    private final List leftItems;
    private final List baseItems;
    private final List rightItems;
    private final boolean leftChanged;
    private final boolean baseChanged;
    private final boolean rightChanged;
    private final String leftTitle;
    private final String baseTitle;
    private final String rightTitle;

    /**
     * Lists are stored as given, without copying, and any of them may be null.
     */
    public MergeData(final List _leftItems, final List _baseItems, final List _rightItems, boolean _leftChanged, final boolean _baseChanged, boolean _rightChanged, String _leftTitle, final String _baseTitle, String _rightTitle) {
        leftItems = _leftItems;
        baseItems = _baseItems;
        rightItems = _rightItems;
        leftChanged = _leftChanged;
        baseChanged = _baseChanged;
        rightChanged = _rightChanged;
        leftTitle = _leftTitle;
        baseTitle = _baseTitle;
        rightTitle = _rightTitle;
    }

    public List getLeftItems() {
        // Returns a read-only view over the stored list rather than a copy, so later changes to
        // the list passed to the constructor still show, and null stays null. The other two list
        // getters work the same way.
        return leftItems != null ? Collections.unmodifiableList(leftItems) : null;
    }

    public List getBaseItems() {
        return baseItems != null ? Collections.unmodifiableList(baseItems) : null;
    }

    public List getRightItems() {
        return rightItems != null ? Collections.unmodifiableList(rightItems) : null;
    }

    /**
     * Flags and titles are returned exactly as they were passed in.
     */
    public boolean isLeftChanged() {
        return leftChanged;
    }

    public boolean isBaseChanged() {
        return baseChanged;
    }

    public boolean isRightChanged() {
        return rightChanged;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }
}
