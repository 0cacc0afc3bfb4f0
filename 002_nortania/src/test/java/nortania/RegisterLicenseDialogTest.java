package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.sync.gui.QSwt;

/**
 * Register licence: a malformed licence file chosen in the dialog is reported and not installed.
 */
class RegisterLicenseDialogTest {
	@TempDir
	Path settingsDir;

	@Test
	void malformedLicenseFileIsReportedAndNotInstalled() throws IOException {
		Display display = Display.getCurrent();
		if (display == null) {
			display = QSwt.createDisplay("NortaNiaTest", null);
		}
		UpdateScheduleImpl checker = new UpdateScheduleImpl(settingsDir.toFile(), LicensePolicyTest.audit("1"), new Logger2() {
			@Override
			public void error(String message, Throwable t) {
			}

			@Override
			public void fatal(String message, Throwable t) {
			}
		});
		checker.setLicenseDirectory(settingsDir.toFile());
		LicenseUpdater store = new LicenseUpdater("http://127.0.0.1:9/license", checker, new LicensePolicy(), new ProxySettings(),
				new ReportSource(), ProxyCredentials.NONE, new ScheduleView(checker), LicensePolicyTest.audit("1"), new LicenseTexts2Impl(true));
		File offered = Files.write(settingsDir.resolve("offered.license"),
				"this is no licence file\n\u0000\u0001garbage".getBytes(StandardCharsets.ISO_8859_1)).toFile();

		Shell parent = new Shell(display);
		try {
			BaseDialog2 dialog = store.createCheck(null, null, MessageDialogTest.providerFor(parent));
			int[] result = { -1 };
			dialog.show(r -> result[0] = r);
			Shell shell = dialog.getShell();
			Text path = findText(shell);
			assertNotNull(path);
			path.setText(offered.getAbsolutePath());
			Button register = MessageDialogTest.findButton(shell, RegisterTexts.getRegisterLabel().replace("&", ""));
			MessageDialogTest.runEventsUntil(display, register::isEnabled);
			assertTrue(register.isEnabled());
			register.notifyListeners(SWT.Selection, new Event());

			List<Shell> before = Arrays.asList(parent, shell);
			Shell[] report = { null };
			MessageDialogTest.runEventsUntil(display, () -> {
				for (Shell s : Display.getCurrent().getShells()) {
					if (!before.contains(s) && !s.isDisposed() && s.isVisible()) {
						report[0] = s;
					}
				}
				return report[0] != null;
			});

			assertNotNull(report[0], "the refusal is reported");
			assertTrue(texts(report[0]).contains(LicenseStrings.getChooseFileMessage()), texts(report[0]).toString());
			assertFalse(shell.isDisposed());
			assertEquals(-1, result[0]);
			assertFalse(checker.getLicenseFile().exists());
			assertNull(checker.getLicenseBytes(false));
			assertEquals(1, settingsDir.toFile().list().length, Arrays.toString(settingsDir.toFile().list()));
			report[0].dispose();
		}
		finally {
			parent.dispose();
		}
	}

	private static Text findText(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text text = findText(child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static List<String> texts(Control control) {
		List<String> result = new ArrayList<>();
		if (control instanceof Label) {
			result.add(((Label) control).getText());
		} else if (control instanceof Link) {
			result.add(((Link) control).getText());
		} else if (control instanceof StyledText) {
			result.add(((StyledText) control).getText());
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				result.addAll(texts(child));
			}
		}
		return result;
	}
}
