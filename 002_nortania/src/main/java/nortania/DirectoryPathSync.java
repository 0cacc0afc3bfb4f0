package nortania;

import org.eclipse.swt.widgets.Shell;

class DirectoryPathSync extends HistoryMenuBuilder
{
	final DirectoryCompareDialog dialog;

	DirectoryPathSync(final DirectoryCompareDialog dialog,final boolean compare,final boolean merge,final Shell shell)
	{
		this.dialog=dialog;
		super(compare,merge,shell);
	}

	@Override protected void addItem(final String pathA,final String pathB,final boolean folder,final boolean forMerge)
	{
		dialog.leftDirectory.setPath(pathA);
		dialog.rightDirectory.setPath(pathB);
	}
}
