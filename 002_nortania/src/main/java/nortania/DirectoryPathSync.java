/*
 * Feeds entries picked from the path history menu into the dialog's left and right path editors.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

class DirectoryPathSync extends HistoryMenuBuilder
{
	final DirectoryCompareDialog dialog;

	DirectoryPathSync(final DirectoryCompareDialog dialog,final boolean compare,final boolean merge,final Shell shell)
	{
		super(compare,merge,shell);
		this.dialog=dialog;
	}

	/**
	 * The folder and forMerge flags are ignored; pathA always goes left and pathB right.
	 */
	@Override protected void addItem(final String pathA,final String pathB,final boolean folder,final boolean forMerge)
	{
		dialog.leftDirectory.getPathEditor().setValue(pathA);
		dialog.rightDirectory.getPathEditor().setValue(pathB);
	}
}
