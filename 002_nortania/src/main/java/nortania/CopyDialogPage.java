/*
 * Confirmation dialog for a planned copy or delete run. createContent shows the confirmation text,
 * the source and target directories resolved through the plan's PathResolver, and one or two
 * checkboxes preset from DirectorySettings. When the user accepts, onAction copies the checkbox
 * states into fields and back into the settings. createOperation later uses those fields to build
 * the SyncJob from the plan.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.WidgetFactory;
import com.miratra.sync.gui.QSwt;

final class CopyDialogPage extends ButtonDialog
{
	private final SyncPlan plan;
	private final FolderComparison root;
	/**
	 * When true, a second checkbox for empty directories is shown.
	 */
	private final boolean mirrored;
	private final DirectorySettings copyOptions;
	private CheckboxField sideOptionsBox;
	private CheckboxField mainOptionsBox;
	/**
	 * Set only in onAction; both flags stay false until then.
	 */
	private boolean deleteOrphans;
	private boolean copyOrphans;

	public CopyDialogPage(SyncPlan plan, FolderComparison root, String title, boolean mirrored, DirectorySettings copyOptions,
	    ShellProvider errorHandler)
	{
		// SWT shell style bits
		super(268437616, errorHandler);
		this.plan = plan;
		this.root = root;
		this.mirrored = mirrored;
		this.copyOptions = copyOptions;

		setTitle(title);
	}

	@Override
	protected @NotNull Control createContent(final @NotNull Composite parent)
	{
		final Composite panel = WidgetFactory.createPanel(parent);

		int sourceCount = plan.countSourceSide();
		int targetCount = plan.countTargetSide();

		TextField sourceBox;
		// The source row appears only when the plan counts at least one source-side entry.
		if (sourceCount > 0)
		{
			sourceBox = TextField.create("Source Directory", panel);
			sourceBox.setText(PathMap.abbreviatePath(sourceDirectory(plan, this.root)));
		} else
		{
			sourceBox = null;
		}
		
		TextField targetBox = TextField.create("Target Directory", panel);
		targetBox.setText(PathMap.abbreviatePath(targetDirectory(plan, this.root)));
		
		mainOptionsBox = new CheckboxField(ProfileStrings.pruneEmptyDirectoriesLabel(), panel);
		
		String confirmMessage = SyncJob.confirmMessage(sourceCount, targetCount);
		// The second checkbox exists only for mirrored dialogs, so every later use null-checks it.
		sideOptionsBox = this.mirrored ? new CheckboxField(ProfileStrings.emptyDirectoriesLabel(), panel) : null;
		
		mainOptionsBox.setSelected(copyOptions.isPruneEmptyDirectories());
		if (sideOptionsBox != null)
		{
			sideOptionsBox.setSelected(copyOptions.isAddRemoveEmptyDirectories());
		}
		// Both checkboxes are handed to the layout session before the grid is built.
		mainOptionsBox.accept(layoutSession);
		if (sideOptionsBox != null)
		{
			sideOptionsBox.accept(layoutSession);
		}
		
		// The grid has two fixed columns and one fill column, and rows are appended top to bottom
		// in the order below.
		TableGridLayout layout = TableGridLayout.create(panel);

		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();

		final int textWidth = 400;

		// The wrap width is 400 scaled by the DPI factor; a factor of 2, for example, gives 800.
		Control confirmLabel = ControlFactory.createLabel(confirmMessage, QSwt.getResources().getSystemFont(), textWidth * GuiUtils.getDpiFactor(panel),
		    panel);

		// The confirmation label spans all three columns of its row.
		layout.placeControl(confirmLabel, layout.addFixedRow(), 0, 1, 3);

		layout.addRowSizedByCharHeight();

		if (sourceBox != null)
		{
			layout.placePanel(sourceBox, layout.addFixedRow(), 0);
			layout.addRowSizedByCharWidth();
		}

		layout.placePanel(targetBox, layout.addFixedRow(), 0);

		layout.addRowSizedByCharHeight();

		layout.placeControl(mainOptionsBox.getInputControl(), layout.addFixedRow(), 0, 1, 3, false, true, false, false);

		if (sideOptionsBox != null)
		{
			layout.addRowSizedByCharWidth();

			layout.placeControl(sideOptionsBox.getInputControl(), layout.addFixedRow(), 0, 1, 3, false, true, false, false);
		}

		return panel;
	}

	@Override
	protected void onAction()
	{
		// The choices are read before super.onAction runs, because createOperation depends on
		// these fields.
		deleteOrphans = mainOptionsBox.isSelected();
		copyOptions.setPruneEmptyDirectories(deleteOrphans);

		if (sideOptionsBox != null)
		{
			copyOrphans = sideOptionsBox.isSelected();
			copyOptions.setAddRemoveEmptyDirectories(copyOrphans);
		} else
		{
			// Without the side checkbox, no empty-directory copying is requested.
			copyOrphans = false;
		}

		super.onAction();
	}

	public SyncJob createOperation(SyncNotifier notifier, @NotNull FileLocks fileLocks)
	{
		// Meaningful only after onAction; before that, both flags are still false.
		return plan.createJob(deleteOrphans, copyOrphans, notifier, fileLocks);
	}

	private static File sourceDirectory(SyncPlan plan, FolderComparison root)
	{
		return plan.getPathResolver().sourceFile(root);
	}

	private static File targetDirectory(SyncPlan plan, FolderComparison root)
	{
		return plan.getPathResolver().targetFile(root);
	}
}
