/*
 * Holds up to three editors in a fixed order, filled front to back, for placement into three
 * layout columns.
 */
package nortania;

public final class EditorSlots {
  
  private LabeledControl editor1;
  private LabeledControl editor2;
  private LabeledControl editor3;
  
  
  
  public LabeledControl getEditor1() {
    return editor1;
  }
  
  public LabeledControl getEditor2() {
    return editor2;
  }
  
  public LabeledControl getEditor3() {
    return editor3;
  }
  
  private boolean contains(LabeledControl editor) {
    // Identity comparison, so only the same instance counts as present.
    return editor1 == editor || editor2 == editor || editor3 == editor;
  }
  
  /**
   * Fills the first empty slot; a fourth editor throws.
   */
  final void add(LabeledControl editor) {
    if (editor1 == null) {
      editor1 = editor;
    }
    else if (editor2 == null) {
      editor2 = editor;
    }
    else if (editor3 == null) {
      editor3 = editor;
    }
    else 
      throw new BugException("too much editors added");
  }
  
  final void addIfAbsent(LabeledControl editor) {
    if (contains(editor)) {
      return;
    }
    add(editor);
  }
}
