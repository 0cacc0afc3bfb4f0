/*
 * Supplies the absolute path of the item's right-hand file, for the left opener factory of
 * FileOpenAction.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class LeftFileOpenAction extends FileOpenAction
{
  LeftFileOpenAction(CompareNode page, Display display)
  {
    super(page, display);
  }
  
  protected String getPath(ComparisonItem pair)
  {
    return pair.getRightFile().getAbsolutePath();
  }
}
