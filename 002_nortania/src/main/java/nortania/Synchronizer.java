/*
 * Confirms and then carries out a synchronization. The static synchronize sorts the selected rows
 * into a plan for TO_RIGHT rows and one for TO_LEFT rows, then asks for confirmation with their
 * counts; on approval SynchronizeStarter creates an instance. Its create runs the left plan, then
 * the right one, against a single timestamp, and stores that timestamp as the checkpoint only when
 * both finish normally.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Synchronizer
		implements SortableFactory
{

	public static void synchronize(@NotNull List syncItems, @NotNull FileLocks session,
											SyncNotifier handler, OperationConsumer prompt,
											boolean modifiedProfile,
													CheckPointStore checkPoint, ShellProvider parentContext) {
		final List leftItems;
		leftItems = new ArrayList();
		final List rightItems;
		rightItems = new ArrayList();

		List list = syncItems;
		for ( int i = 0, length = list.size(); i < length; i++ ) {
			final SyncItem syncItem;
			syncItem = (SyncItem) list.get(i);

			// Unchecked rows are skipped here; CONFLICT rows match neither branch below, so they
			// are skipped too.
			if ( !syncItem.isSelected() )
				continue;

			final FileComparison comparison;
			comparison = syncItem.getItem();
			final SyncDirection result;
			result = syncItem.getResult();
			if ( result == SyncDirection.TO_RIGHT ) {
				leftItems.add(comparison);
				continue;
			}
			if ( result == SyncDirection.TO_LEFT )
				rightItems.add(comparison);
		}

		final SyncPlan syncLeft;
		syncLeft = SyncPlan.create(leftItems, new ForwardPathResolver());

		final SyncPlan syncRight;
		syncRight = SyncPlan.create(rightItems, new ReversePathResolver());

		// SyncPlan.create may yield null; with both null the method returns with no dialog and
		// leaves the checkpoint untouched.
		if ( syncLeft == null && syncRight == null )
			return;

		final int totalSrc;
		// A left plan with 3 source and 2 target entries and a right plan with 1 and 4 give
		// totalSrc 4 and totalTgt 6 for the confirmation message.
		totalSrc = 0 + ( syncLeft != null ? syncLeft.countSourceSide() : 0)
				+ (syncRight != null ? syncRight.countSourceSide() : 0);

		final int totalTgt;
		totalTgt = 0 + (syncLeft != null ? syncLeft.countTargetSide() : 0)
				+ (syncRight != null ? syncRight.countTargetSide() : 0);

		final String name;
		name = SynchronizeStrings.getName();

		final String message;
		message = SyncJob.confirmMessage(totalSrc, totalTgt);

		final String detailMessage;
		detailMessage = "Press " + Messages2.getCancelText() + " to abort.";

		final String verification;
		verification = "Synchronize";

		final String checkboxLabel;
		checkboxLabel = null;

		final boolean approvedByDefault;
		approvedByDefault = false;

		final CheckboxDialog dialog;
		dialog = new CheckboxDialog(name, message, detailMessage, verification, approvedByDefault, checkboxLabel, parentContext);

		// Work starts only from SynchronizeStarter.onOk.
		dialog.show(new SynchronizeStarter(prompt, syncLeft, syncRight, session, handler, modifiedProfile, checkPoint));
	}

	private Synchronizer(@Nullable SyncPlan syncLeft, @Nullable SyncPlan syncRight,
								@NotNull FileLocks session,
												SyncNotifier handler, boolean modifiedProfile, CheckPointStore checkPoint)
	{
		// At least one plan must be non-null, which the early return in synchronize ensures.
		Assertions.check(syncRight != null || syncLeft != null);

		this.leftResult = syncLeft;
		this.rightResult = syncRight;
		this.session = session;
		this.handler = handler;
		this.markSynced = modifiedProfile;
		this.checkPoint = checkPoint;
	}

	public ResultHandler2 create(@NotNull ProgressListener3 progress, @NotNull CancelToken cancelVerifier)
			throws CancelledException4 {
		cancelVerifier.setCancelled(true);
		try {
			// One timestamp serves both plan runs and becomes the stored checkpoint, so it marks
			// the start of the run, not its end.
			final Date now = new Date();

			int leftTotal = 0;
			if ( leftResult != null )
				leftTotal += leftResult.countSourceSide() + leftResult.countTargetSide();
			int total = leftTotal;
			if (rightResult != null)
				total += rightResult.countSourceSide() + rightResult.countTargetSide();

			// the left plan covers the first part of the progress, the right plan the rest
			final ProgressListener3 leftProgress = SubProgress.of(progress, 0, leftTotal, total);
			// With leftTotal 10 and a right plan of 5, total is 15: the left plan reports over 0
			// to 10 and the right over 10 to 15.
			final ProgressListener3 rightProgress = SubProgress.of(progress, leftTotal, total, total);

			if ( leftResult != null ) {
				// Left runs first; if it throws an IOException, the right plan is not run and no
				// checkpoint is stored.
				leftResult.createJob( markSynced, false, handler, session).execute( now.getTime(), leftProgress, cancelVerifier);
			}
			if (rightResult != null) {
				rightResult.createJob( markSynced, false, handler, session).execute( now.getTime(), rightProgress, cancelVerifier);
			}

			// Reached only when both runs returned normally, so a cancellation or I/O error keeps
			// the old checkpoint.
			if ( checkPoint != null) {
				checkPoint.setCheckPoint(now);
			}
		} catch (IOException caught) {
			messages.error(caught.getMessage(), caught);
			// The failure result shows the error to the user; the null return below means success.
			return new SyncFailure(this, caught);
		} finally {
			cancelVerifier.setCancelled(false);
		}
		return null;
	}

	private static final LeveledLog messages;

	private final SyncPlan leftResult;
	private final SyncPlan rightResult;
	private final FileLocks session;
	private final SyncNotifier handler;
	private final boolean markSynced;
	private final CheckPointStore checkPoint;


	// Accessor for SynchronizeStarter; the last argument is not used.
	Synchronizer(SyncPlan syncLeft, SyncPlan syncRight, FileLocks session,
						SyncNotifier handler, boolean modifiedProfile, CheckPointStore checkPoint,
							SynchronizeStarter starter)
	{
		this(syncLeft, syncRight, session, handler, modifiedProfile, checkPoint);
	}

	static {
		// Log category for I/O errors that create reports.
		messages = Logging.getLogger("nortania.directory.synchronize");
	}
}
