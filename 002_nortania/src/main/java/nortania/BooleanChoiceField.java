/*
 * Radio-group field with two options whose selection is written with select and read with
 * getSelectedValue as a boolean.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

public final class BooleanChoiceField extends RadioGroupField {
    public static BooleanChoiceField create(
            String caption,
            String trueButton,
            String falseButton,
            boolean selectFirst,
            Composite parent
    ) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        } else {
            // The factory always passes false for compactOwnerFields and no field margins. Only
            // the parent is checked here.
            return new BooleanChoiceField(caption, trueButton, falseButton, false, null, selectFirst, parent);
        }
    }

    private BooleanChoiceField(
            String caption,
            String trueButton,
            String falseButton,
            boolean compactOwnerFields,
            Spacing fieldMargins,
            boolean selectFirst,
            Composite view
    ) {
        super(caption, compactOwnerFields, HashStrategy.EQUALITY, fieldMargins, (Composite) view);

        // This check runs after the super call, so a null view has already been handed to the
        // superclass constructor.
        if (view == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        } else {
            // The two options get opposite flags from selectFirst, so one receives true and the
            // other false.
            this.addOption(trueButton, selectFirst);
            this.addOption(falseButton, !selectFirst);
        }
    }

    public void setValue(boolean value) {
        this.select(value);
    }

    public boolean getValue() {
        // Unboxing throws NullPointerException if getSelectedValue returns null.
        boolean result = (Boolean) this.getSelectedValue();
        return result;
    }
}
