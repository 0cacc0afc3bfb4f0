/*
 * Base for labeled text inputs that post-process their raw text. Subclasses supply the raw text,
 * the control, the value setter and the finish hook. Raw text is stripped using an optional
 * pattern and two trim flags, both true by default. getTextOrNull maps empty or missing text to
 * null, and getText maps missing text to an empty string. finish runs onFinish at most once.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class TextInputBase extends LabeledControl {
    /**
     * Null by default; setPattern stores an empty pattern as null.
     */
    private String pattern;
    private boolean trimStart = true;
    private boolean trimEnd = true;
    private boolean finished;

    public abstract void setValue(String value);

    public abstract Control getControl();

    protected abstract String getRawText();

    protected abstract void onFinish();

    protected TextInputBase(String labelText, Composite parent) {
        super(labelText, parent);
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
    }

    /**
     * For example, raw text that strips to "" gives null here, and null raw text gives null as
     * well.
     */
    public final String getTextOrNull() {
        String resolvedText = this.getProcessedText();
        if (resolvedText == null) {
            return null;
        }
        return resolvedText.length() == 0 ? null : resolvedText;
    }

    public final String getText() {
        String resolvedText = this.getProcessedText();
        if (resolvedText != null) {
            if (resolvedText == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return resolvedText;
        } else {
            if ("" == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return "";
        }
    }

    public final void setPattern(String pattern) {
        this.pattern = StringUtils.emptyToNull(pattern);
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * The flag is set before onFinish runs, so a call to finish from inside onFinish does nothing.
     */
    public void finish() {
        if (!this.finished) {
            this.finished = true;
            this.onFinish();
        }
    }

    /**
     * A null raw text stays null and is not passed to stripOptional.
     */
    private String getProcessedText() {
        String rawText = this.getRawText();
        return rawText == null ? null : StringUtils.stripOptional(rawText, this.pattern, this.trimStart, this.trimEnd);
    }
}
