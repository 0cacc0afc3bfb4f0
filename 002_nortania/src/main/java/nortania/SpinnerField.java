package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An integer within [min, max], entered in a text field.
 */
public final class SpinnerField {
    private final EmailField field;
    private final int min;
    private final int max;

    public SpinnerField(@NotNull EmailField field, int min, int max) {
        this.field = field;
        this.min = min;
        this.max = max;
    }

    public void setValue(int value) {
        field.setValue(String.valueOf(value));
    }

    /**
     * @throws ReportableException if the text is no integer within [min, max].
     */
    public int getValue() throws ReportableException {
        String message = "Please enter a number from " + min + " to " + max + ".";
        int value;
        try {
            value = Integer.parseInt(field.getText());
        } catch (NumberFormatException e) {
            throw new ReportableException(field, message);
        }
        if (value < min || value > max) {
            throw new ReportableException(field, message);
        }
        return value;
    }
}
