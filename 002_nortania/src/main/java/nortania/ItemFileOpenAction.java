/*
 * Supplies the item's name rather than a file path, for the item opener of FileOpenAction.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class ItemFileOpenAction extends FileOpenAction
{
  ItemFileOpenAction(CompareNode page, Display display)
  {
    super(page, display);
  }
  
  protected String getPath(ComparisonItem pair)
  {
    return pair.getName();
  }
}
