/*
 * Actions on a compare node that take the node's folder, or else its pair, turn it into a string
 * through the getPath hook and copy that string to the clipboard. Each factory builds one
 * subclass, and building an action also registers it with the node.
 */
package nortania;

import com.miratra.sync.gui.GuiUtils;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public abstract class FileOpenAction extends ObjectAction<CompareNode>
{
  public static ActionBase createLeftOpener(CompareNode page, Display display)
  {
    return new LeftFileOpenAction(page, display);
  }
  
  public static ActionBase createRightOpener(CompareNode page, Display display)
  {
    return new RightFileOpenAction(page, display);
  }
  
  public static ActionBase createItemOpener(CompareNode page, Display display)
  {
    return new ItemFileOpenAction(page, display);
  }
  
  /**
   * The action registers itself with the node here, before any subclass constructor body has run.
   */
  protected FileOpenAction(@NotNull CompareNode page, @NotNull Display display) {
    super(page);
    
    this.display = display;
    page.add(this);
  }
  
  protected boolean accepts(CompareNode page)
  {
    if (page == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    // Enabled nodes are refused; otherwise the action applies only when there is a pair or folder
    // to take a path from.
    if (page.isEnabled()) {
      return false;
    }
    return (page.getPair() != null) || (page.getFolder() != null);
  }
  






  protected void executeOn(CompareNode page)
  {
    if (page == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    // The folder wins when both are set; accepts only lets through nodes where at least one of
    // them is non-null.
    ComparisonItem item = page.getFolder();
    if (item == null) {
      item = page.getPair();
    }
    
    String path = getPath(item);
    
    GuiUtils.copyToClipboard(path, display);
  }
  
  protected abstract String getPath(ComparisonItem item);
  
  private final Display display;
}
