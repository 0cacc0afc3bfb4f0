package nortania;

import org.eclipse.swt.widgets.Display;

import com.miratra.sync.gui.QSwt;

/**
 * Thread that watches whether the GUI thread stays responsive.
 * <p>
 * Every few seconds a counting task is posted to the GUI thread. If it has not run after
 * 2 seconds, the watcher waits 9 more seconds and then logs the owner's diagnostic output,
 * as a warning if the task has run meanwhile, else as an error. A much longer measured time
 * than slept is taken as the machine waking up and is only logged as info.
 * </p>
 */
class WakeUpWatcher extends Thread {
	final LeveledLog logger;
	final Display display;
	final StartupSupport owner;

	WakeUpWatcher(StartupSupport owner, String name, Display display, LeveledLog logger) {
		super(name);

		this.owner = owner;
		this.display = display;
		this.logger = logger;
	}

	@Override
	public void run() {
		do {
			Sleeper.sleep(3.0D);

			int[] counter = new int[1];
			CounterTask task = new CounterTask(this, counter);
			long start = System.currentTimeMillis();
			if (this.display.isDisposed()) return;
			QSwt.runLater(task);

			Sleeper.sleep(2.0D);

			long end = System.currentTimeMillis();
			if (this.display.isDisposed()) {
				return;
			}

			if (end - start > 2500L) {
				this.logger.info("Machine woke up?");
				continue;
			}

			synchronized (task) {
				if (counter[0] == 1) {
					continue;
				}
			}

			Sleeper.sleep(9.0D);
			if (System.currentTimeMillis() - end > 11500L) {
				this.logger.info("Machine woke up?");
				continue;
			}

			LogLevel level;
			synchronized (task) {
				level = counter[0] == 1 ? LogLevel.WARN : LogLevel.ERROR;
			}

			level.log(this.logger, StartupSupport.threadDump());
		}
		while (true);
	}
}
