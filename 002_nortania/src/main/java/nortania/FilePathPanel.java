/*
 * Builds an error dialog that shows a message label, a title label, the abbreviated path of a file
 * in a read-only field, and a button that runs an OpenFolderAction. These are laid out in a
 * five-column grid, with an error icon on the left. The path text is computed once in the
 * constructor, so the field shows the path as it was at construction. addButtons always adds a
 * force-exit button and makes it the default when no other button was added.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public final class FilePathPanel extends AbortableDialog
{
  private final String label;
  final File file;
  private final String title;
  private final String text;

  public FilePathPanel(String label, String title, File file, boolean canRetry,
    @NotNull ShellProvider shellProvider)
  {
    super(2160, canRetry, shellProvider);

    this.label = label;
    this.title = title;
    this.file = file;
    // Stored as display text at construction, while file keeps the full File for other users of
    // this dialog.
    this.text = PathMap.abbreviatePath(file);
  }

  @Override
  protected void addButtons(@NotNull ButtonPanel buttonPanel)
  {
    Button defaultBtn = null;

    if (okButton.isEnabled())
    {
      // The ok button is added only while it is enabled; otherwise defaultBtn stays null and the
      // exit button becomes the default below.
      defaultBtn = buttonPanel.addButton(okButton, ButtonKind.CANCEL);
    }

    Button exitBtn = createForceExitButton(buttonPanel);

    setDefaultButton(defaultBtn != null ? defaultBtn : exitBtn);
  }

  @Override
  protected @NotNull Control createContent(@NotNull Composite parent)
  {
    Composite panel = WidgetFactory.createPanel(parent);

    Control label1 = ControlFactory.createSimpleLabel(label, QSwt.getResources().getSystemFont(), panel);
    // The width scales 400 by the DPI factor; for example, a factor of 2 gives 800.
    Control label2 = ControlFactory.createLabel(title,
      QSwt.getResources().getFixedFont(), 400 * GuiUtils.getDpiFactor(panel), panel);

    Button button = ComponentFactory.createButton(new OpenFolderAction(this, "Copy", panel), panel);
    MnemonicAssigner mnemonicAss = MnemonicAssigner.createAutoRoot();
    // The button is handed to a newly created MnemonicAssigner, so it gets an access key within
    // this panel.
    mnemonicAss.addButton(button);

    Text text1 = new Text(panel, SWT.READ_ONLY | SWT.BORDER);
    text1.setText(text);

    // Columns: icon, a sized column, the filling label column, a second sized column, and the
    // button column. The five rows alternate fixed rows with rows sized by character height.
    TableGridLayout tl = TableGridLayout.create(panel);
    tl.addFixedColumn(); // icon
    tl.addFixedColumnSized();
    tl.addFillColumn(); // label
    tl.addFixedColumnSized2();
    tl.addFixedColumn(); // button

    tl.addFixedRow();
    tl.addRowSizedByCharHeight();
    tl.addFixedRow();
    tl.addRowSizedByCharHeight();
    tl.addFixedRow();

    // The icon spans all five rows of column 0. Both labels start in the filling column and
    // stretch through the button column, while the path field and the button share the last row.
    tl.placeControl(WidgetFactory.createImageLabel(Icons.getErrorIcon(), panel), 0, 0, 5, 1, true, true, false, true);
    tl.placeControl(label1, 0, 2, 1, 3);
    tl.placeControl(label2, 2, 2, 1, 3);
    tl.placeControl(text1, 4, 2, 1, 1, false, true, false, true);
    tl.placeControl(button, 4, 4);

    return panel;
  }
}
