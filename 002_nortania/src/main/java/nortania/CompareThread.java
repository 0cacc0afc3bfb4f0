/*
 * Runs at minimum priority in the background and computes line-based changes for files of a
 * compare tree. startCompare replaces the queue with every file that has no change data yet,
 * ordered by FileItemComparator, and onEntryUpdated pushes refreshed entries to the front. The
 * execute loop takes entries through takeNext, which locks each one in FileLocks. It then compares
 * the entry, builds its changes only when the entry is changed, not binary and line-based
 * evaluation is enabled, unlocks it, and always reports it through SyncNotifier. pendingItems is
 * shared between callers and the worker and is guarded by this object's monitor.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CompareThread extends NamedThread implements SyncListener {
	private static final LeveledLog logger = Logging.getLogger("nortania.directory.changesThread");
	/**
	 * Guarded by synchronized(this); index 0 is the next entry to process.
	 */
	private final List pendingItems = new ArrayList();
	private final FileLocks itemQueue;
	private final SyncNotifier resultReporter;
	private final ValueFactory settingsHolder;
	/**
	 * Set by startCompare and handed to ChangesBuilder for every later build.
	 */
	private boolean quickCompare;

	public CompareThread(final FileLocks jobQueue, final SyncNotifier resultReporter, final ValueFactory settingsHolder) {
		super("Compare-Thread");

		if (jobQueue == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (resultReporter == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (settingsHolder == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			this.itemQueue = jobQueue;
			this.resultReporter = resultReporter;
			this.settingsHolder = settingsHolder;
			this.setPriority(Thread.MIN_PRIORITY);
			// The thread registers for entry updates and starts only after every field is
			// assigned, so execute never sees a half-built object.
			this.resultReporter.addListener(this);
			this.start();
		}
	}

	@Override
	protected void execute() {
		// Passes Integer.MAX_VALUE to the scanner where DirectoryCompare's default comparator
		// passes 1024.
		final DefaultFileComparator comparator = new DefaultFileComparator(new InvalidCharacterScanner(
				Integer.MAX_VALUE));

		while (true) {
			FileComparison node;
			// takeNext returns null when it wakes to an empty queue, for example after an
			// interrupt, so the loop simply asks again.
			do {
				node = this.takeNext();
			} while (node == null);

			try {
				logger.debug("Processing file " + node.getName() + ".");

				try {
					node.compare(ProgressListener3.NONE, comparator);

					// Each continue still runs both finally blocks, so a skipped entry is still
					// unlocked and reported.
					if (node.getComparisonStatus() == ComparisonStatus.unchanged) {
						continue;
					}

					if (node.getContentType() == ContentType.BINARY) {
						continue;
					}

					// Settings are read again for each file, so turning line-based evaluation off
					// affects the next entry without a restart.
					if (!((ProfileSettings) this.settingsHolder
							.build())
							.getCompareSettings()
							.isEvaluateLineBased()) {
						continue;
					}

					(new ChangesBuilder(node)).buildChanges(this.quickCompare);
				} finally {
					// Unlocks before the outer finally reports the entry.
					this.itemQueue.unlock(node);
				}
			} catch (final IOException ioe) {
				// An IOException drops only this entry; the loop goes on with the next.
				continue;
			} finally {
				// every taken entry is reported exactly once, whatever happened to it
				this.resultReporter.notifyEntry(node, false);
			}
		}
	}

	@Override
	public synchronized void onEntryUpdated(final FileComparison entry, final boolean notify, final boolean forced) {
		if (entry == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (!notify) {
			return;
		} else {
			entry.clearChanges();
			this.pendingItems.add(0, entry);
			this.notifyAll();
		}
	}

	@Override
	public void onBatchEnd() {
	}

	/**
	 * Replaces any queue left from an earlier run and wakes the worker.
	 */
	public synchronized void startCompare(final FolderComparison rootNode, final boolean quickCompare) {
		this.quickCompare = quickCompare;
		this.pendingItems.clear();
		// Only files with no change data are queued, and the Set removes duplicates before
		// sorting.
		this.pendingItems.addAll(collectUnchangedFiles(rootNode));
		Collections.sort(this.pendingItems, new FileItemComparator());
		this.notifyAll();
	}

	/**
	 * Waits at most once while the queue is empty; an interrupt is swallowed and the caller sees
	 * null if the queue is still empty.
	 */
	private FileComparison takeNext() {
		while (true) {
			try {
				synchronized (this) {
					if (this.pendingItems.isEmpty()) {
						this.wait();
					}
				}
			} catch (final InterruptedException ie) {
			}

			synchronized (this) {
				if (this.pendingItems.isEmpty()) {
					return null;
				}

				final FileComparison node = (FileComparison) this.pendingItems.remove(0);
				logger.debug("Checking file " + node.getName() + ".");

				// A file locked elsewhere moves to the tail; the 0.1 sleep happens while holding
				// the monitor, so startCompare and onEntryUpdated block for its length.
				if (!this.itemQueue.tryLock(node)) {
					// locked elsewhere: requeue at the end and retry shortly
					this.pendingItems.add(node);
					logger.debug("File " + node.getFileSpec() + " is locked.");
					Sleeper.sleep(0.1);
				} else {
					// Skipped and unlocked only when the entry has changes or is unchanged and
					// also has no content type; for example, an entry with changes and TEXT
					// content is still returned.
					if ((node.getChanges() != null)
							|| (node.getComparisonStatus() == ComparisonStatus.unchanged)) {
						if (node.getContentType() == null) {
							logger.debug("File " + node.getName() + " has state/is unchanged.");
							this.itemQueue.unlock(node);
							continue;
						}
					}

					return node;
				}
			}
		}
	}

	/**
	 * Walks the whole tree and keeps only files whose getChanges() is null.
	 */
	private static Set collectUnchangedFiles(final FolderComparison rootNode) {
		final Set items = new HashSet();
		final List files = new ArrayList();
		collectFilesRecursively(rootNode, files);
		final Iterator in = files.iterator();

		while (in.hasNext()) {
			final FileComparison node = (FileComparison) in.next();

			if (node.getChanges() == null) {
				items.add(node);
			}
		}

		return items;
	}

	private static void collectFilesRecursively(final FolderComparison rootNode, final List files) {
		// Adds this folder's file entries, then recurses into each child folder, so descendants
		// follow their ancestors in the list.
		files.addAll(rootNode.getItems());

		final Iterator in = rootNode.getChildren().iterator();

		while (in.hasNext()) {
			collectFilesRecursively((FolderComparison) in.next(), files);
		}
	}
}
