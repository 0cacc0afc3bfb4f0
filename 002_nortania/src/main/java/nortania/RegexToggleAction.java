/*
 * Selectable action that switches regular-expression matching for a FindObjectPanel on or off. It
 * keeps the flag in the panel's configuration when the panel has one, and in its own field
 * otherwise. After a toggle it notifies the panel's listeners and reruns the search. A change
 * listener on the panel calls syncState, so the checked state follows the current flag.
 */
package nortania;

final class RegexToggleAction extends ActionBase {
    private final FindObjectPanel target;
    private boolean regexEnabled;

    public RegexToggleAction(FindObjectPanel target) {
        super();
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            this.target = target;
            this.setName("Regular Expressions");
            this.setToolTip("Interpret the search pattern as regular expression.");
            this.setSelectable(true);
            target.addChangeListener(new RegexToggleListener(this));
            // Sets the initial checked state from the configuration, or from the field when there
            // is no configuration.
            this.syncState();
        }
    }

    @Override
    protected void run() {
        FindObjectConfiguration config = this.target.getConfiguration();
        // With a configuration the new value is the opposite of the configuration's flag: useRegex
        // false gives true, which is then written back. Without one, the local field is flipped.
        this.regexEnabled = config != null ? !config.isUseRegex() : !this.regexEnabled;
        if (config != null) {
            config.setUseRegex(this.regexEnabled);
        }

        this.target.notifyListeners();
        this.target.search(true);
    }

    public boolean isRegexEnabled() {
        FindObjectConfiguration config = this.target.getConfiguration();
        return config != null ? config.isUseRegex() : this.regexEnabled;
    }

    final void syncState() {
        FindObjectConfiguration config = this.target.getConfiguration();
        this.setSelected(config != null ? config.isUseRegex() : this.regexEnabled);
    }
}
