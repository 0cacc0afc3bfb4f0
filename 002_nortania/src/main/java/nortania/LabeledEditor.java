package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled text field; its value is the text, stripped of the pattern characters at both ends.
 */
public abstract class LabeledEditor extends TextInputBase {
    protected LabeledEditor(String label, @NotNull Composite parent) {
        super(label, parent);
    }

    @NotNull
    public abstract Text getTextControl();

    @Override
    public Control getControl() {
        return getInputControl();
    }

    @Override
    public final void setValue(String value) {
        TextUtils.setText(value, getTextControl());
    }

    public final void setText(String value) {
        setValue(value);
    }

    public final String getValue() {
        return getText();
    }

    public final void configure(@NotNull MnemonicAssigner assigner) {
        accept(assigner);
    }

    public final void setEnabled(boolean enabled) {
        setEnabled2(enabled);
    }

    @Override
    protected String getRawText() {
        return getTextControl().getText();
    }

    /**
     * From now on every change of the text is told to the listeners.
     */
    @Override
    protected void onFinish() {
        getTextControl().addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                fireChanged();
            }
        });
    }
}
