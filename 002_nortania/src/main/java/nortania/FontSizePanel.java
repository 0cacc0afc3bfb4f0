/*
 * Font tab panel: a font family combo, an editable size combo and a multi-line preview that shows
 * the sample text in the chosen font. createControl must run first, since loadSettings and the
 * preview read its widgets. Any change in either combo calls onEditorChanged, which validates the
 * fields through saveSettings into a private FontSettings and swaps in a new preview font. The
 * panel owns that font and disposes it when it is replaced or when the preview widget is disposed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

public final class FontSizePanel implements EditorListener {
  @NotNull
  private final FontSettings fontSettings = new FontSettings();

  private ComboField fontList;
  private EditableComboField sizeList;
  private Text previewText;
  /**
   * Font currently shown in the preview; the panel created it and must dispose it.
   */
  private Font previewFont;

  /**
   * Set while loadSettings fills the combos, so their change notifications don't rebuild the
   * preview once per field; loadSettings refreshes it once at the end.
   */
  private boolean updating;

  @Override
  public void onEditorChanged(@NotNull final EditorBase editor) {
    if (updating) {
      return;
    }

    updatePreview();
  }

  public void loadSettings(final FontSettings p) {
    updating = true;
    try {
      // previewText must already exist, so createControl has to run before this.
      p.initDefaultFont(previewText.getDisplay());

      final String selectedFont = p.getFontFamily();
      // With no families listed, the saved family is added as the only item so that setText can
      // select it.
      if (fontList.getItemCount() == 0) {
        fontList.setItems(Collections.singletonList(selectedFont));
      }

      fontList.setText(selectedFont);

      sizeList.selectValue(String.valueOf(p.getFontSize()));
    } finally {
      updating = false;
    }

    // Runs after the finally block, so updating is false again and the refresh is not suppressed.
    updatePreview();
  }

  /**
   * Leaves out unchanged unless both checks pass. For example, "abc" fails to parse and raises the
   * first message, while "41" parses but fails the 6 to 40 range check. Either exception names
   * sizeList as the field to report.
   */
  public void saveSettings(final FontSettings out) throws ReportableException {
    final int fontSize;
    try {
      fontSize = Integer.parseInt(sizeList.getText());
    } catch (NumberFormatException e) {
      throw new ReportableException(sizeList, "Please enter a " + SettingsLabels.getFontSizeUnit() + " in the range from " + 6 + " to " + 40 + ".");
    }

    if (!RangeUtils.isBetween(6L, fontSize, 40L)) {
      throw new ReportableException(sizeList, "The entered " + SettingsLabels.getFontSizeUnit() + " is not within the range from " + 6 + " to " + 40 + ".");
    }

    out.setFontFamily(fontList.getText());
    out.setFontSize(fontSize);
  }

  public void createControl(final Composite c) {
    final Composite p = WidgetFactory.createPanel(c);

    fontList = new ComboField(SettingsLabels.getFontFamilyLabel(), p);
    final ArrayList<String> fonts = new ArrayList<String>(FontSettings.listFontFamilies(p.getDisplay()));
    // Sorted with the shared string comparator before the list is filled.
    Collections.sort(fonts, Comparisons.STRING_COMPARATOR);
    fontList.setItems(fonts);

    sizeList = new EditableComboField(SettingsLabels.getFontSizeLabel(), p);
    sizeList.getCombo().removeAll();
    // every size up to 20, above that only every second one
    for (int size = 6; size <= 40; size++) {
      sizeList.addItem(String.valueOf(size));
      // Tracing the extra increment gives 6 through 20, then 22, 24 and so on up to 40. Typed odd
      // sizes above 20 are still accepted, because saveSettings checks only the range.
      if (size >= 20) {
        size++;
      }
    }

    previewText = new Text(p, SWT.MULTI | SWT.BORDER);
    previewText.setText(getSampleText());
    // Releases previewFont when the text widget is disposed, so the font does not outlive the
    // panel.
    previewText.addListener(SWT.Dispose, new PreviewFontListener(this));

    fontList.addListener(this);
    sizeList.addListener(this);

    // Seven columns and five rows. Row 0 holds the family field at column 0 and the size field at
    // column 4. Row 2 holds the preview label and row 4, the fill row, holds the preview text;
    // both span all seven columns. Rows 1 and 3 are sized by character height and width and hold
    // nothing.
    final TableGridLayout g = TableGridLayout.create(p);

    g.addFixedColumn();
    g.addFixedColumnSized2();
    g.addFillColumn();
    g.addFixedColumnSized();
    g.addFixedColumn();
    g.addFixedColumnSized2();
    g.addFixedColumn();
    g.addFixedRow();
    g.addRowSizedByCharHeight();
    g.addFixedRow();
    g.addRowSizedByCharWidth();
    g.addFillRow();

    g.placePanel(fontList, 0, 0);
    g.placePanel(sizeList, 0, 4);
    g.placeControl(
      Labels.createLabel(SettingsLabels.getPreviewLabel(), p),
      2,
      0,
      1,
      7,
      false,
      true,
      false,
      false
    );
    g.placeControl(previewText, 4, 0, 1, 7);
  }

  public void setOptions(final MnemonicAssigner a) {
    fontList.accept(a);
    sizeList.accept(a);
  }

  private void updatePreview() {
    try {
      // saveSettings doubles as validation here; on invalid input the old preview font stays in
      // place.
      saveSettings(fontSettings);
    } catch (ReportableException ignore) {
      return;
    }

    final Font font = fontSettings.getFont(previewText.getDisplay());
    // The new font is set on the widget before the old one is disposed, so the widget never holds
    // a disposed font.
    previewText.setFont(font);

    disposeFont();
    previewFont = font;
  }

  /**
   * Safe to call twice, because the reference is cleared; it is package-private for
   * PreviewFontListener.
   */
  final void disposeFont() {
    if (previewFont == null) {
      return;
    }

    previewFont.dispose();
    previewFont = null;
  }

  private String getSampleText() {
    final StringBuilder r = new StringBuilder();

    // Covers codes 0x20 through 0x7F and starts a new line at every multiple of 16 except the
    // first. This gives six lines of 16 characters, the first beginning with a space.
    for (int c = 0x20; c < 0x80; c++) {
      if ((c & 0xf) == 0 && r.length() > 0) {
        r.append('\n');
      }

      r.append((char)c);
    }

    return r.toString();
  }
}
