/*
 * Action named after a fixed label; running it sets that label as the search pattern of the target
 * FindObjectPanel.
 */
package nortania;

final class NamedAction extends ActionBase {
    private final FindObjectPanel target;
    private final String label;

    public NamedAction(FindObjectPanel target, String label) {
        super();
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            this.target = target;
            // The label is not null-checked, so a null label is passed to setName and setPattern
            // as it is.
            this.label = label;
            this.setName(label);
        }
    }

    @Override
    protected void run() {
        this.target.setPattern(this.label);
    }
}
