/*
 * Base for a drop listener that takes exactly one dropped file-system path. It registers on a
 * control for file transfers, refuses other data types while dragging, and checks the dropped path
 * against the allowed kinds. An accepted path goes to onFileDropped. The static helpers attach a
 * SelectAllTextInput to a Text, each with its own pair of boolean flags.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public abstract class FileDropTarget extends DropTargetAdapter {
	private final boolean allowFiles;
	private final boolean allowDirectories;

	/**
	 * Called only for a single non-null path that exists as an allowed file or directory.
	 */
	protected abstract void onFileDropped(String path);

	/**
	 * The created object is not stored; each helper differs only in the two flags it passes.
	 */
	public static void enableFileDrop(Text text) {
		new SelectAllTextInput(text, true, false);
	}

	public static void enableDirectoryDrop(Text text) {
		new SelectAllTextInput(text, false, true);
	}

	public static void enableFileAndDirectoryDrop(Text text) {
		new SelectAllTextInput(text, true, true);
	}

	/**
	 * At least one of files or directories must be allowed, checked by assertion. The drop target
	 * accepts copy, move and default operations, and only the file transfer type.
	 */
	FileDropTarget(Control control, boolean allowFiles, boolean allowDirectories) {
		Assertions.check(allowFiles || allowDirectories);
		this.allowFiles = allowFiles;
		this.allowDirectories = allowDirectories;
		DropTarget dropTarget = new DropTarget(control, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
		dropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance() });
		dropTarget.addDropListener(this);
	}

	public void dragEnter(DropTargetEvent dropTargetEvent) {
		// Setting the operation to none makes the control refuse the drag; the same check repeats
		// when the user changes the operation.
		if (!FileTransfer.getInstance().isSupportedType(dropTargetEvent.currentDataType)) {
			dropTargetEvent.detail = DND.DROP_NONE;
		}
	}

	public void dragOperationChanged(DropTargetEvent dropTargetEvent) {
		if (!FileTransfer.getInstance().isSupportedType(dropTargetEvent.currentDataType)) {
			dropTargetEvent.detail = DND.DROP_NONE;
		}
	}

	public void drop(DropTargetEvent dropTargetEvent) {
		if (!FileTransfer.getInstance().isSupportedType(dropTargetEvent.currentDataType)) {
			return;
		}
		// A drop of several items is ignored entirely, not narrowed to its first path.
		String[] paths = (String[]) ((String[]) dropTargetEvent.data);
		if (paths != null && paths.length == 1) {
			String path = paths[0];
			if (path == null)
				return;

			if (!this.accepts(new File(path)))
				return;

			this.onFileDropped(path);
		}
	}

	/**
	 * A path that neither is a directory nor a regular file, for example one that no longer
	 * exists, is refused.
	 */
	private boolean accepts(File file) {
		if (file.isDirectory()) {
			return this.allowDirectories;
		}
		if (file.isFile()) {
			return this.allowFiles;
		}
		return false;
	}
}
