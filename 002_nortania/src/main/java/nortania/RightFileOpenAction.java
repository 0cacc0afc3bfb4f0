/*
 * Supplies the absolute path of the item's left-hand file, for the right opener factory of
 * FileOpenAction.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class RightFileOpenAction extends FileOpenAction
{
  RightFileOpenAction(CompareNode page, Display display)
  {
    super(page, display);
  }
  
  protected String getPath(ComparisonItem pair)
  {
    return pair.getLeftFile().getAbsolutePath();
  }
}
