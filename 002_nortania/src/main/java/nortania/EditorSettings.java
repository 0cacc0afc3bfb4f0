/*
 * Holds the editor options and exposes them through four interfaces; save and load write and read
 * the seven boolean flags under fixed string keys. Every boolean except focusNextChange defaults
 * to true. The search history limit and the lazily created SearchSettings are not part of save or
 * load.
 */
package nortania;

public final class EditorSettings implements SmartEditSettings, SearchSettingsProvider, Storable, FocusPolicyOwner {
    private boolean focusNextChange;
    private boolean smartHome = true;
    private boolean homeEndToLine = true;
    private boolean cursorLeftRightLimitToLine = true;
    private boolean smartEnterAutoIndent = true;
    private boolean smartEnterDeleteWhitespace = true;
    private boolean smartEnterIgnoreEmptyLines = true;
    /**
     * Read back through getSearchHistoryLimit, which bounds it first.
     */
    private int scrollLines = 10;
    private SearchSettings navigator;

    /**
     * Getters and fields pair by position: isCaretNavigation returns smartHome, isAlternateMode
     * homeEndToLine, isSmartHome cursorLeftRightLimitToLine, and the three indent getters return
     * the three smartEnter flags in order.
     */
    @Override
    public boolean isCaretNavigation() {
        return this.smartHome;
    }

    @Override
    public boolean isAlternateMode() {
        return this.homeEndToLine;
    }

    @Override
    public boolean isSmartHome() {
        return this.cursorLeftRightLimitToLine;
    }

    @Override
    public boolean isAutoIndentEnabled() {
        return this.smartEnterAutoIndent;
    }

    @Override
    public boolean isIndentSelectionEnabled() {
        return this.smartEnterDeleteWhitespace;
    }

    @Override
    public boolean isIndentMatchingEnabled() {
        return this.smartEnterIgnoreEmptyLines;
    }

    @Override
    public FocusPolicy getFocusPolicy() {
        // Only two policies come out: FOCUS_NEXT_CHANGE when the flag is set, NONE otherwise.
        return this.focusNextChange ? FocusPolicy.FOCUS_NEXT_CHANGE : FocusPolicy.NONE;
    }

    @Override
    public SearchSettings getSettings() {
        return this.getOrCreateNavigator();
    }

    @Override
    public int getSearchHistoryLimit() {
        // The value is passed through RangeUtils.clamp with 3 and 50 as bounds and stored back, so
        // the field keeps the bounded value after the first read.
        this.scrollLines = RangeUtils.clamp(3, this.scrollLines, 50);
        return this.scrollLines;
    }

    public void setFocusNextChange(boolean focusNextChange) {
        this.focusNextChange = focusNextChange;
    }

    public void setSmartHome(boolean smartHome) {
        this.smartHome = smartHome;
    }

    public void setHomeEndToLine(boolean homeEndToLine) {
        this.homeEndToLine = homeEndToLine;
    }

    public void setCursorLeftRightLimitToLine(boolean cursorLeftRightLimitToLine) {
        this.cursorLeftRightLimitToLine = cursorLeftRightLimitToLine;
    }

    public void setSmartEnterAutoIndent(boolean smartEnterAutoIndent) {
        this.smartEnterAutoIndent = smartEnterAutoIndent;
    }

    public void setSmartEnterDeleteWhitespace(boolean smartEnterDeleteWhitespace) {
        this.smartEnterDeleteWhitespace = smartEnterDeleteWhitespace;
    }

    public void setSmartEnterIgnoreEmptyLines(boolean smartEnterIgnoreEmptyLines) {
        this.smartEnterIgnoreEmptyLines = smartEnterIgnoreEmptyLines;
    }

    /**
     * Created on the first call and then returned each time, so callers share one SearchSettings.
     */
    public SearchSettings getOrCreateNavigator() {
        if (this.navigator == null) {
            this.navigator = new SearchSettings();
        }
        return this.navigator;
    }

    @Override
    public void save(SettingsWriter writer) {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Some stored keys differ from the field names; save and load must use the same key for
        // each flag, or stored values stop being read back.
        writer.setBoolean("smartHome", this.smartHome);
        writer.setBoolean("homeEndToLineNotDocument", this.homeEndToLine);
        writer.setBoolean("cursorLeftRightLimitToLine", this.cursorLeftRightLimitToLine);
        writer.setBoolean("smartEnterAutoIndent", this.smartEnterAutoIndent);
        writer.setBoolean("smartEnterDeleteWhitespace", this.smartEnterDeleteWhitespace);
        writer.setBoolean("smartEnterIgnoreEmptyLinesForIndentation", this.smartEnterIgnoreEmptyLines);
        writer.setBoolean("focusNextChangeAfterTakingChange", this.focusNextChange);
    }

    @Override
    public void load(SettingsReader reader) throws ConfigException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Each read uses the current field as its default, so a missing key leaves the field
        // unchanged.
        this.smartHome = reader.getBoolean("smartHome", this.smartHome);
        this.homeEndToLine = reader.getBoolean("homeEndToLineNotDocument", this.homeEndToLine);
        this.cursorLeftRightLimitToLine = reader.getBoolean("cursorLeftRightLimitToLine", this.cursorLeftRightLimitToLine);
        this.smartEnterAutoIndent = reader.getBoolean("smartEnterAutoIndent", this.smartEnterAutoIndent);
        this.smartEnterDeleteWhitespace = reader.getBoolean("smartEnterDeleteWhitespace", this.smartEnterDeleteWhitespace);
        this.smartEnterIgnoreEmptyLines = reader.getBoolean("smartEnterIgnoreEmptyLinesForIndentation", this.smartEnterIgnoreEmptyLines);
        this.focusNextChange = reader.getBoolean("focusNextChangeAfterTakingChange", this.focusNextChange);
    }
}
