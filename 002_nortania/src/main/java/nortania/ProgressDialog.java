/*
 * Dialog that asks for a line number through an EmailField wrapped in a SpinnerField built with 1
 * and the constructor's style value. Every edit revalidates the value and passes the result to
 * getLogger().setEnabledFlag. Confirming stores the parsed value, which getResult then returns.
 * createContent must run before onEditorChanged or onAction, because both read controller, which
 * createContent creates.
 */
package nortania;

import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ProgressDialog extends BaseDialog implements EditorListener {
   /**
    * Passed to SpinnerField after the value 1; FilteredBlockEditor supplies the editor's line
    * count here.
    */
   private final int style;
   /**
    * Null until createContent has run.
    */
   private SpinnerField controller;
   /**
    * Last confirmed value; it stays 0 until onAction completes.
    */
   private int result2;

   public ProgressDialog(int style, @NotNull ShellProvider context) {
      super(268437600, null, null, context);
      if (context == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else {
         this.style = style;
         this.setTitle(UiMessages.goToLineTitle());
      }
   }

   @Override
   public void onEditorChanged(@NotNull EditorBase editor) {
      if (editor == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         this.updateOkState();
      }
   }

   @NotNull
   @Override
   protected Control createContent(@NotNull Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         Composite panel = WidgetFactory.createPanel(parent);
         EmailField field = EmailField.create(UiMessages.lineNumberLabel(), panel);
         this.controller = new SpinnerField(field, 1, this.style);
         field.selectAll();
         field.addListener(this);
         // Sets the initial enabled state before any input arrives.
         this.updateOkState();
         TableGridLayout layout = TableGridLayout.create(panel);
         layout.addFixedColumn();
         layout.addFixedColumnSized2();
         layout.addFillColumn();
         layout.addFixedRow();
         layout.placePanel(field, 0, 0);
         if (panel == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return panel;
         }
      }
   }

   @Override
   protected void onAction() {
      try {
         this.result2 = this.controller.getValue();
      } catch (ReportableException e) {
         // A ReportableException here is wrapped in a BugException rather than shown to the user.
         throw new BugException(e);
      }

      super.onAction();
   }

   public int getResult() {
      return this.result2;
   }

   private void updateOkState() {
      boolean valid = false;

      try {
         // The returned value is discarded; only whether getValue throws matters.
         this.controller.getValue();
         valid = true;
      } catch (ReportableException e) {
      }

      this.getLogger().setEnabledFlag(valid);
   }
}
