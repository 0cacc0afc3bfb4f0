/*
 * Tests the notification center through its public calls: each test builds a center over a
 * NotificationSettings store, subscribes one or more windows and posts notifications built by
 * notice(), then reads back what each window lists. A null subscription makes a notification
 * global, and a subscription binds it to one window. The two restart tests save the same store
 * object the center was created with, load it again from the temporary file and build a fresh
 * center on it. Dismissals and removals made for good must be found again there. Assertions
 * compare description strings, so they check both what is listed and its order.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.miratra.sync.gui.RichTextSink;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the notification center (kept in notifications.xml): what is published, replaced, dropped with its
 * window, dismissed, and what stays dismissed after a restart.
 */
class NotificationCenterImplTest {
	/**
	 * JUnit injects a fresh temporary directory for each test, so every restart test writes its
	 * own notifications.xml.
	 */
	@TempDir
	File dir;

	/**
	 * The description is "notice " + command + "-" + argument, e.g. notice("update", "1", null)
	 * gives "notice update-1", which is the string descriptions() returns for the assertions.
	 * fillContent writes nothing because no test renders the notification.
	 */
	private static Notification notice(String command, String argument, NotificationAction subscription) {
		return new Notification(command, argument, "notice " + command + "-" + argument, Severity2.INFO, subscription, true) {
			@Override
			public void fillContent(RichTextSink sink) {
			}
		};
	}

	/**
	 * Keeps list order, so equal lists prove both which notifications are shown and where they
	 * stand.
	 */
	private static List descriptions(List notifications) {
		final List result = new ArrayList();
		for (Object notification : notifications) {
			result.add(((Notification) notification).getDescription());
		}
		return result;
	}

	@Test
	void notificationsKeepTheirOrderAndANewerOneReplacesTheOlderOfTheSameCommand() {
		final NotificationCenter center = NotificationCenterImpl.create(new NotificationSettings());
		final NotificationAction window = center.subscribe("file-compare");
		center.post(notice("update", "1", null));
		center.post(notice("license", "x", window));
		// The expected list holds license-x before update-2: posting update-2 drops update-1 and
		// appends the newer one at the end, not in the older one's place.
		center.post(notice("update", "2", null));

		assertEquals(Arrays.asList("notice license-x", "notice update-2"), descriptions(window.getNotifications()));
	}

	@Test
	void aWindowSeesItsOwnAndGlobalNotificationsButNotThoseOfOtherWindows() {
		final NotificationCenter center = NotificationCenterImpl.create(new NotificationSettings());
		final NotificationAction first = center.subscribe("file-compare");
		final NotificationAction second = center.subscribe("directory-compare");
		center.post(notice("global", "g", null));
		center.post(notice("mine", "m", first));

		assertEquals(Arrays.asList("notice global-g", "notice mine-m"), descriptions(first.getNotifications()));
		// The global notification reaches both windows; the one bound to the first window reaches
		// only that window.
		assertEquals(Arrays.asList("notice global-g"), descriptions(second.getNotifications()));
	}

	@Test
	void notificationsOfAClosedWindowExpireWithIt() {
		final NotificationCenter center = NotificationCenterImpl.create(new NotificationSettings());
		final NotificationAction window = center.subscribe("file-compare");
		final NotificationAction other = center.subscribe("file-merge");
		center.post(notice("mine", "m", window));
		// Disposing before the second post checks both that the window's own notification goes and
		// that a later post aimed at the disposed window is not shown anywhere.
		window.dispose();
		center.post(notice("late", "l", window));

		assertTrue(window.getNotifications().isEmpty());
		assertTrue(other.getNotifications().isEmpty());
	}

	@Test
	void aNotificationDoneForGoodIsNotPublishedAgainEvenAfterARestart() throws Exception {
		final File file = new File(dir, "notifications.xml");
		final NotificationSettings store = new NotificationSettings();
		final NotificationCenter center = NotificationCenterImpl.create(store);
		final NotificationAction window = center.subscribe("w");
		final Notification skipped = notice("survey", "s1", null);
		center.post(skipped);
		center.post(notice("later", "l", null));
		center.remove(skipped, true);
		// This removes a new instance equal in command and argument, yet the assertion below still
		// lists later-l, so only the removal of the posted skipped instance takes effect here.
		center.remove(notice("later", "l", null), true);
		assertEquals(Arrays.asList("notice later-l"), descriptions(window.getNotifications()));

		store.save(file);
		// Loading the saved file into a new store and center acts as a restart; the fresh set is
		// passed as load's second argument.
		final NotificationCenter restarted = NotificationCenterImpl.create(NotificationSettings.load(file, new HashSet()));
		final NotificationAction again = restarted.subscribe("w");
		restarted.post(notice("survey", "s1", null));
		restarted.post(notice("survey", "s2", null));
		// survey-s1 stays hidden after the restart while survey-s2 with the same command is shown,
		// so removal for good is remembered per command and argument.
		assertEquals(Arrays.asList("notice survey-s2"), descriptions(again.getNotifications()));
	}

	@Test
	void aNotificationRemovedForNowIsPublishedAgain() {
		final NotificationCenter center = NotificationCenterImpl.create(new NotificationSettings());
		final NotificationAction window = center.subscribe("w");
		final Notification reminder = notice("remind", "r", null);
		center.post(reminder);
		// With false the notification leaves the list but is not remembered, so the equal notice
		// posted below is listed again.
		center.remove(reminder, false);
		assertTrue(window.getNotifications().isEmpty());

		center.post(notice("remind", "r", null));
		assertEquals(1, window.getNotifications().size());
	}

	@Test
	void aDismissedNotificationStaysDismissedAfterARestart() throws Exception {
		final File file = new File(dir, "notifications.xml");
		final NotificationSettings store = new NotificationSettings();
		final NotificationTracker tracker = NotificationCenterImpl.create(store).asView();
		final Notification notice = notice("update", "5.0", null);
		assertFalse(tracker.isDismissed(notice));
		tracker.markRead(notice);
		assertTrue(tracker.isDismissed(notice));
		// Dismissal is per argument: marking update 5.0 read leaves update 5.1 undismissed, and
		// the restart checks repeat both results.
		assertFalse(tracker.isDismissed(notice("update", "5.1", null)));

		store.save(file);
		final NotificationTracker restarted = NotificationCenterImpl.create(NotificationSettings.load(file, new HashSet())).asView();
		assertTrue(restarted.isDismissed(notice("update", "5.0", null)));
		assertFalse(restarted.isDismissed(notice("update", "5.1", null)));
	}
}
